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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestMedia.prepare();
    }

    @Test
    public void videoLengthsAndFfmpegProgressAreInMilliseconds() throws Exception {
        Activity app = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        File video = TestMedia.video(folder.newFile("two.mp4"), 2);
        assertEquals(2000, RamdutRamVideoControl.getDuration(app, Uri.parse(video.getPath())), 50);
        assertEquals(0, RamdutRamVideoControl.getDuration(app, Uri.parse(folder.getRoot() + "/missing.mp4")));
        assertEquals(3_725_500, RamdutRamVideoControl.progressDurationInMs("01:02:05.50"));
    }

    @Test
    public void fullScreenAdsShowAtMostOnceEveryTwentySeconds() {
        BaseActivity screen = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        assertTrue(screen.checkTimeValidation());
        assertFalse(screen.checkTimeValidation());
    }

    @Test
    public void aMissingTemplateZipFailsAsAnError() throws Exception {
        try {
            RamdutRamZipFileManager.unZipDirectory(folder.getRoot() + "/missing.zip", folder.newFolder("out").getPath());
            throw new AssertionError("unzipped a broken zip");
        } catch (IOError expected) {
            assertTrue(expected.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void aFailedWatermarkStaysWithAMessage() throws Exception {
        Activity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        RamdutRamuutils.getDataDirectoryPath(home); // as the template's download does before
        Activity watermark = Robolectric.buildActivity(RamdutRamWaterdialogactivity.class, new Intent()
                .putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, folder.getRoot() + "/missing.mp4")).setup().get();
        TestMedia.waitFor(() -> "Failed to save Video".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(watermark).peekNextStartedActivity());
    }

    @Test
    public void anUnsavedVideoAsksBeforeLeavingAndDiscardDeletesIt() throws Exception {
        Activity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        RamdutRamuutils.getDataDirectoryPath(home); // as the template's download does before
        File watermarked = TestMedia.video(new File(RamdutRamuutils.makeAppFolder("LIKEVideoStatus"), "VID_1.mp4"), 1);
        RamdutRamWaterdialogactivity.output_path = watermarked.getPath();
        RamdutRamStringUtils.identify_save_act = "Watermarkactivity";
        RamdutRamSaveVideoActivity saveScreen = Robolectric.buildActivity(RamdutRamSaveVideoActivity.class).setup().get();
        saveScreen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        assertFalse(watermarked.exists());
        assertEquals(RamdutRamCreateMainActivity.class.getName(), shadowOf(saveScreen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(RamdutRamuutils.getExternalOutputFileName(home)).getParentFile().list().length > 0);
    }

    @Test
    public void theImageScreenWantsEverySlotFilledBeforeCreating() throws Exception {
        Activity app = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        TestMedia.template(folder.getRoot(), "1", 1, "9:16", "1:1");
        RamdutRamZipFileManager.unzip(new File(folder.getRoot(), "1.zip"), new File(RamdutRamuutils.getDataDirectoryPath(app)));
        RamdutSelectImageActivity images = Robolectric.buildActivity(RamdutSelectImageActivity.class).setup().get();
        TextView count = images.findViewById(R.id.tv_selected_image_count);
        TestMedia.waitFor(() -> count.getText().toString().equals("Selected images : (0/2)"));
        images.findViewById(R.id.cv_done).performClick();
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(images).peekNextStartedActivity());
    }

    @Test
    public void withNoSongLongEnoughTheAudioListIsEmptyAndUseAsksForASong() throws Exception {
        TestMedia.MediaStoreProvider.install(List.of(), List.<Object[]>of(new Object[]{"/music/short.m4a", "short.m4a", "Album", 1, 9999}));
        RamdutAudioListActivity songs = Robolectric.buildActivity(RamdutAudioListActivity.class,
                new Intent().putExtra("DURATION", 10)).setup().get();
        TestMedia.waitFor(() -> songs.findViewById(R.id.no_audio_view).getVisibility() == View.VISIBLE);
        songs.clickedAudioUse(0);
        assertEquals("Something went wrong. Please select audio again", ShadowToast.getTextOfLatestToast());
    }
}
