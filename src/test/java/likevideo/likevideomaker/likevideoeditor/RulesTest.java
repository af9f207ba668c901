/*
 * Pins single rules and failure paths, with one short scenario each. They cover duration units,
 * the ad interval, a missing zip, a failed or refused watermark, leaving or failing to save an
 * unsaved video, song row playback, the image count check and an empty song list. Each test builds
 * only the screens it needs and sets static fields directly where a screen reads them.
 */
package likevideo.likevideomaker.likevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.IOError;
import java.util.List;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamVideoControl;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamZipFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutAudioListActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamSaveVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamWaterdialogactivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;

/** The rules and failure paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Each test gets a new temporary folder for its generated media and zips.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestMedia.prepare();
    }

    @Test
    public void videoLengthsAndFfmpegProgressAreInMilliseconds() throws Exception {
        // Built only so the duration reader has a Context.
        Activity app = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        File video = TestMedia.video(folder.newFile("two.mp4"), 2);
        // A 2 s file reads as about 2000 ms, within 50 ms.
        assertEquals(2000, RamdutRamVideoControl.getDuration(app, Uri.parse(video.getPath())), 50);
        // A missing file gives 0 rather than an exception.
        assertEquals(0, RamdutRamVideoControl.getDuration(app, Uri.parse(folder.getRoot() + "/missing.mp4")));
        // 01:02:05.50 is 3,600,000 for the hour, 120,000 for two minutes and 5,500 for 5.50 s, so
        // 3,725,500 ms in all.
        assertEquals(3_725_500, RamdutRamVideoControl.progressDurationInMs("01:02:05.50"));
    }

    @Test
    public void fullScreenAdsShowAtMostOnceEveryTwentySeconds() {
        BaseActivity screen = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        // The first check passes and starts the interval; a second check straight after it is
        // refused.
        assertTrue(screen.checkTimeValidation());
        assertFalse(screen.checkTimeValidation());
    }

    @Test
    public void aMissingTemplateZipFailsAsAnError() throws Exception {
        try {
            // A missing zip surfaces as an IOError wrapping the IOException, so callers see an
            // unchecked error.
            RamdutRamZipFileManager.unZipDirectory(folder.getRoot() + "/missing.zip", folder.newFolder("out").getPath());
            // Reached only if unzipping returned normally.
            throw new AssertionError("unzipped a broken zip");
        } catch (IOError expected) {
            assertTrue(expected.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void aFailedOrBlockedWatermarkStaysWithAMessage() throws Exception {
        Activity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        RamdutRamuutils.getDataDirectoryPath(home); // as the template's download does before
        File render = TestMedia.video(folder.newFile("render.mp4"), 1);
        boolean[] otherCommandFinished = {false};
        // A 3 s null-output command, held to real-time pace by -re, keeps FFmpeg busy while the
        // watermark screen starts.
        FFmpeg.getInstance(home).execute("-re -f lavfi -i anullsrc -t 3 -f null -".split(" "), new ExecuteBinaryResponseHandler() {
            @Override
            public void onFinish() {
                otherCommandFinished[0] = true;
            }
        });
        Activity blocked = Robolectric.buildActivity(RamdutRamWaterdialogactivity.class, new Intent()
                .putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, render.getPath())).setup().get();
        // The refused watermark shows the failure toast at once, and its progress dialog is no
        // longer showing.
        assertEquals("Failed to save Video", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Even after the other command ends, no next screen opens, so the refused run does not
        // start again.
        TestMedia.waitFor(() -> otherCommandFinished[0]);
        assertNull(shadowOf(blocked).peekNextStartedActivity());

        Activity watermark = Robolectric.buildActivity(RamdutRamWaterdialogactivity.class, new Intent()
                .putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, folder.getRoot() + "/missing.mp4")).setup().get();
        // A missing input fails later, once FFmpeg has run, with the same toast.
        TestMedia.waitFor(() -> "Failed to save Video".equals(ShadowToast.getTextOfLatestToast()));
        // No save screen opens after a failed watermark.
        assertNull(shadowOf(watermark).peekNextStartedActivity());
    }

    @Test
    public void anUnsavedVideoAsksBeforeLeavingAndDiscardDeletesIt() throws Exception {
        Activity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        RamdutRamuutils.getDataDirectoryPath(home); // as the template's download does before
        // A 1 s video in that app folder serves as the watermark screen's output.
        File watermarked = TestMedia.video(new File(RamdutRamuutils.makeAppFolder("LIKEVideoStatus"), "VID_1.mp4"), 1);
        RamdutRamWaterdialogactivity.output_path = watermarked.getPath();
        // The save screen reads these statics to find its video and to know it came from
        // watermarking.
        RamdutRamStringUtils.identify_save_act = "Watermarkactivity";
        RamdutRamSaveVideoActivity saveScreen = Robolectric.buildActivity(RamdutRamSaveVideoActivity.class).setup().get();
        saveScreen.onBackPressed();
        // Leaving an unsaved video asks first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // The cancel button deletes the watermarked file and returns to the template home, and
        // nothing reaches the gallery.
        assertFalse(watermarked.exists());
        assertEquals(RamdutRamCreateMainActivity.class.getName(), shadowOf(saveScreen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RamdutRamuutils.getGalleryFolder(home).list().length > 0);
    }

    @Test
    public void aVideoThatCannotBeCopiedToTheGalleryIsNeitherCalledSavedNorShared() throws Exception {
        Activity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        RamdutRamuutils.getDataDirectoryPath(home); // as the template's download does before
        File gallery = RamdutRamuutils.getGalleryFolder(home);
        // A plain file in place of the gallery folder makes every copy into it fail.
        assertTrue(gallery.delete() && gallery.createNewFile()); // a file where the gallery folder goes
        File watermarked = TestMedia.video(new File(RamdutRamuutils.makeAppFolder("LIKEVideoStatus"), "VID_1.mp4"), 1);
        RamdutRamWaterdialogactivity.output_path = watermarked.getPath();
        RamdutRamStringUtils.identify_save_act = "Watermarkactivity";
        RamdutRamSaveVideoActivity saveScreen = Robolectric.buildActivity(RamdutRamSaveVideoActivity.class).setup().get();
        saveScreen.findViewById(R.id.iv_more_app).performClick();
        // Sharing needs the gallery copy, so its failure shows a toast instead.
        assertEquals("Failed to save Video", ShadowToast.getTextOfLatestToast());
        saveScreen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        // Saving from the leave dialog fails the same way: no screen opens and the video stays.
        assertNull(shadowOf(saveScreen).peekNextStartedActivity());
        assertTrue(watermarked.exists());
    }

    @Test
    public void audioRowsPlayTheTappedSongAfterASwitchALeaveOrAnUnreadableSong() throws Exception {
        String[] songs = {"/music/a.m4a", "/music/b.m4a", "/music/broken.m4a"};
        // Two playable 8 s songs, and one whose data source throws an IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[0]), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[1]), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs[2]), new IOException("unreadable"));
        TestMedia.MediaStoreProvider.install(List.of(), List.of(new Object[]{songs[0], "a.m4a", "Album", 1, 8000},
                new Object[]{songs[1], "b.m4a", "Album", 1, 8000}, new Object[]{songs[2], "broken.m4a", "Album", 1, 8000}));
        ActivityController<RamdutAudioListActivity> screen = Robolectric.buildActivity(RamdutAudioListActivity.class,
                new Intent().putExtra("DURATION", 3)).setup();
        RecyclerView rows = screen.get().findViewById(R.id.rv_audio_list);
        TestMedia.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3);
        // a plays and pauses, b plays, then a tapped again plays a
        for (int row : new int[]{0, 0, 1, 0}) {
            rows.getChildAt(row).performClick();
        }
        // The static last-tapped song is a.
        assertEquals(songs[0], RamdutAudioListActivity.lastTappedAudio.getAudioPath());

        // left and back: the row that played plays again at one tap
        screen.pause().resume();
        rows.getChildAt(0).performClick();
        // Waits until the adapter's refresh has been laid out before reading the icons.
        TestMedia.waitFor(() -> !rows.isLayoutRequested());
        // The pause icon on row 0 shows that a is playing.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ic_action_pause).getVisibility());

        // a song that cannot be read: no row plays and nothing can be used
        rows.getChildAt(2).performClick();
        TestMedia.waitFor(() -> !rows.isLayoutRequested());
        // After the unreadable song, row 0's use button is hidden.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.cv_use).getVisibility());
        // Using the failed row shows a toast instead of returning a song.
        screen.get().clickedAudioUse(2);
        assertEquals("Something went wrong. Please select audio again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImageScreenWantsEverySlotFilledBeforeCreating() throws Exception {
        Activity app = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        // A 1 s template with two slots, unpacked into the app data directory.
        TestMedia.template(folder.getRoot(), "1", 1, "9:16", "1:1");
        RamdutRamZipFileManager.unzip(new File(folder.getRoot(), "1.zip"), new File(RamdutRamuutils.getDataDirectoryPath(app)));
        RamdutSelectImageActivity images = Robolectric.buildActivity(RamdutSelectImageActivity.class).setup().get();
        TextView count = images.findViewById(R.id.tv_selected_image_count);
        // The count starts at 0 of the template's 2 slots.
        TestMedia.waitFor(() -> count.getText().toString().equals("Selected images : (0/2)"));
        images.findViewById(R.id.cv_done).performClick();
        // Done with too few images is refused with a toast, and no screen opens.
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(images).peekNextStartedActivity());
    }

    @Test
    public void withNoSongLongEnoughTheAudioListIsEmptyAndUseAsksForASong() throws Exception {
        // 9999 ms is under the 10 s asked for below, so the song is left out.
        TestMedia.MediaStoreProvider.install(List.of(), List.<Object[]>of(new Object[]{"/music/short.m4a", "short.m4a", "Album", 1, 9999}));
        RamdutAudioListActivity songs = Robolectric.buildActivity(RamdutAudioListActivity.class,
                new Intent().putExtra("DURATION", 10)).setup().get();
        TestMedia.waitFor(() -> songs.findViewById(R.id.no_audio_view).getVisibility() == View.VISIBLE);
        // Use at position 0 of an empty list shows the toast rather than returning a song.
        songs.clickedAudioUse(0);
        assertEquals("Something went wrong. Please select audio again", ShadowToast.getTextOfLatestToast());
    }
}
