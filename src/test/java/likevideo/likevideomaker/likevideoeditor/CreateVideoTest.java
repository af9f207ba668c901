/*
 * Drives the video-making flow end to end under Robolectric and checks the real media files
 * through TestMedia. Setup unpacks a 3 s template with a 9:16 and a 1:1 slot into the app data
 * directory, and writes a red 9:16 image and a blue 1:1 image to the cache. creatingScreen hands
 * those images to the creating screen the way the image screen does. render presses create, then
 * waits for the watermark screen's intent. The three tests check the rendered frames with the save
 * and share steps, a chosen song's start time, and the replacement of one slot's image.
 */
package likevideo.likevideomaker.likevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamZipFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutAudioListActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamSaveVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamWaterdialogactivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutVideoCreatingActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.fragment.RamdutRamAudioCutBottomFragment;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.utils.Constants;

/** A downloaded 3 s template with a 9:16 and a 1:1 slot, and one cropped image for each. */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoTest {
    /**
     * Each test gets a new temporary folder for its template zip and test media, so tests share no
     * files there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity app;
    /**
     * Cropped image paths in slot order: the red 9:16 image for slot one, then the blue 1:1 image.
     */
    ArrayList<String> images = new ArrayList<>();

    @Before
    public void downloadedTemplateAndCroppedImages() throws Exception {
        TestMedia.prepare();
        app = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        // Writes template 12, 3 s long with a 9:16 and a 1:1 slot, as 12.zip in the temporary
        // folder.
        TestMedia.template(folder.getRoot(), "12", 3, "9:16", "1:1");
        // Unpacks it into the app data directory, where a download of the template would put it.
        RamdutRamZipFileManager.unzip(new File(folder.getRoot(), "12.zip"), new File(RamdutRamuutils.getDataDirectoryPath(app)));
        // Static template length in seconds; the music test reads it back as the DURATION extra of
        // 3.
        RamdutRamVideoPlayerAct.duration = 3;
        String cache = RamdutRamuutils.getCacheDirectoryPath(app);
        // 180 by 320 is exactly 9:16 and 200 by 200 is 1:1, so each image already fits the aspect
        // of its slot.
        images.add(TestMedia.image(new File(cache, "image1.png"), "red", 180, 320).getPath());
        images.add(TestMedia.image(new File(cache, "image2.png"), "blue", 200, 200).getPath());
    }

    /** The creating screen as the image screen opens it once every slot has its crop. */
    private RamdutVideoCreatingActivity creatingScreen() {
        RamdutSelectImageActivity imageScreen = Robolectric.buildActivity(RamdutSelectImageActivity.class).setup().get();
        // Calling this directly skips picking and cropping; with two images for two slots it
        // starts the creating screen.
        imageScreen.checkAndOpenCreateVideoActivity(images);
        // Robolectric records a started activity without launching it, so the recorded intent is
        // replayed to build the creating screen.
        return Robolectric.buildActivity(RamdutVideoCreatingActivity.class, shadowOf(imageScreen).getNextStartedActivity()).setup().get();
    }

    private static File render(RamdutVideoCreatingActivity creating) throws Exception {
        // The create button starts the render, and the watermark screen's intent carries the
        // output path.
        creating.findViewById(R.id.bt_create).performClick();
        File video = new File(TestMedia.waitForNextScreen(creating, RamdutRamWaterdialogactivity.class)
                .getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH));
        // The rendered length must match the 3 s template within 0.1 s.
        assertEquals(3.0, Double.parseDouble(TestMedia.probe(video, "format=duration")), 0.1);
        return video;
    }

    @Test
    public void renderShowsEachImageInTurnThenWatermarksSavesAndShares() throws Exception {
        File rendered = render(creatingScreen());
        // The same point is red at 0.5 s and blue at 2.5 s, so the images appear in slot order,
        // each in its own part of the template.
        TestMedia.assertColour(255, 0, 0, TestMedia.pixel(rendered, 0.5, 180, 320));
        TestMedia.assertColour(0, 0, 255, TestMedia.pixel(rendered, 2.5, 180, 320));
        // With no song chosen the sample rate is 44100 Hz; the music test expects its song's 48000
        // Hz instead.
        assertEquals("44100", TestMedia.probe(rendered, "stream=sample_rate"));

        // The file name in this URL matches template 12; Constants says that name picks the
        // watermark logo.
        Constants.SelVideoUrl = "http://127.0.0.1:8000/12.mp4";
        RamdutRamWaterdialogactivity watermark = Robolectric.buildActivity(RamdutRamWaterdialogactivity.class,
                new Intent().putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, rendered.getPath())).setup().get();
        // Watermarking runs on the rendered file, then opens the save screen with the path of the
        // new file.
        Intent save = TestMedia.waitForNextScreen(watermark, RamdutRamSaveVideoActivity.class);
        File watermarked = new File(save.getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final));
        // At 1 s this pixel must have the colour asserted here, which neither the red nor the blue
        // image has, so the logo covers it.
        TestMedia.assertColour(255, 214, 0, TestMedia.pixel(watermarked, 1, 10, 10));

        RamdutRamSaveVideoActivity saveScreen = Robolectric.buildActivity(RamdutRamSaveVideoActivity.class, save).setup().get();
        // The more-apps button copies the video into the gallery folder before offering it through
        // a share chooser.
        saveScreen.findViewById(R.id.iv_more_app).performClick();
        Intent share = shadowOf(saveScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri comes from the app's FileProvider, whose authority is the package name
        // plus .provider.
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());
        File saved = new File(RamdutRamuutils.getGalleryFolder(app), shared.getLastPathSegment());
        assertTrue(saved.isFile());
        // Saving moves the watermarked file: the gallery copy exists and the source is gone.
        assertFalse(watermarked.exists());
        saveScreen.findViewById(R.id.cv_next).performClick();
        // Next goes back to the template home screen.
        assertEquals(RamdutRamCreateMainActivity.class.getName(), shadowOf(saveScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenMusicFromItsStartTimeReplacesTheTemplateSound() throws Exception {
        // An 8 s, 880 Hz tone at 48000 Hz; its rate differs from the template's 44100 Hz, so the
        // render shows which sound was used.
        String song = TestMedia.ffmpeg(folder.newFile("song.m4a"), "-f", "lavfi", "-i", "sine=f=880:d=8:sample_rate=48000").getPath();
        // Robolectric's media player decodes nothing, so the song's 8000 ms length is registered
        // for its path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // A fake media store with no images and three songs of 2999 ms, 8000 ms and 420000 ms;
        // only the middle song gets a row below.
        TestMedia.MediaStoreProvider.install(List.of(), List.of(
                new Object[]{"/music/short.m4a", "short.m4a", "Album", 1, 2999},
                new Object[]{song, "song.m4a", "Album", 1, 8000},
                new Object[]{"/music/long.m4a", "long.m4a", "Album", 1, 420000}));
        RamdutVideoCreatingActivity creating = creatingScreen();
        creating.findViewById(R.id.bt_music).performClick();
        Intent openList = TestMedia.waitForNextScreen(creating, RamdutAudioListActivity.class);
        // The list is told the template length in seconds.
        assertEquals(3, openList.getIntExtra("DURATION", 0));

        RamdutAudioListActivity songs = Robolectric.buildActivity(RamdutAudioListActivity.class, openList).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_audio_list);
        // Songs load asynchronously, so the test waits for the single row.
        TestMedia.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.cv_use).performClick();
        TestMedia.waitFor(() -> songs.getSupportFragmentManager().getFragments().stream().anyMatch(RamdutRamAudioCutBottomFragment.class::isInstance));
        RamdutRamAudioCutBottomFragment cut = (RamdutRamAudioCutBottomFragment) songs.getSupportFragmentManager().getFragments().stream()
                .filter(RamdutRamAudioCutBottomFragment.class::isInstance).findFirst().get();
        SeekBar startTime = cut.getView().findViewById(R.id.sb_start_time);
        // The latest possible start is the 8 s song minus the 3 s video, which is 5.
        assertEquals(5, startTime.getMax());
        startTime.setProgress(2);
        cut.getView().findViewById(R.id.bt_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // The start time comes back in seconds, as the string 2.
        assertEquals("2", shadowOf(songs).getResultIntent().getStringExtra(RamdutVideoCreatingActivity.START_TIME));

        // Robolectric does not deliver results on its own, so the list's result is handed to the
        // creating screen here.
        shadowOf(creating).receiveResult(openList, Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        assertEquals("song.m4a", ((TextView) creating.findViewById(R.id.tv_music)).getText().toString());
        assertEquals("48000", TestMedia.probe(render(creating), "stream=sample_rate"));
    }

    @Test
    public void tappedImageIsReplacedByANewCropOfItsAspectAndACancelledReplacementKeepsTheTemplate() throws Exception {
        // A 400 by 300 green photo in album Camera, the only image the fake media store lists.
        String photo = TestMedia.image(folder.newFile("photo.png"), "green", 400, 300).getPath();
        TestMedia.MediaStoreProvider.install(List.<Object[]>of(new Object[]{photo, "Camera"}), List.of());
        RamdutVideoCreatingActivity creating = creatingScreen();
        ((LinearLayout) creating.findViewById(R.id.ll_images)).getChildAt(1).performClick();
        // Tapping the second slot opens the image screen to pick a replacement.
        Intent pick = TestMedia.waitForNextScreen(creating, RamdutSelectImageActivity.class);
        assertTrue(pick.getBooleanExtra(RamdutRamStringUtils.SELECTING_ONE_IMAGE, false));
        // The intent asks for a single image and names slot 1 as the one to replace.
        assertEquals(1, pick.getIntExtra("tapped_index", -1));

        RamdutSelectImageActivity imageScreen = Robolectric.buildActivity(RamdutSelectImageActivity.class, pick).setup().get();
        ((RecyclerView) imageScreen.findViewById(R.id.rv_image_list)).getChildAt(0).findViewById(R.id.iv_selected).performClick();
        Intent crop = shadowOf(imageScreen).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen's result goes back to the image screen, which finishes after passing the
        // crop on.
        shadowOf(imageScreen).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(imageScreen.isFinishing());
        // The image screen's result reaches the creating screen and replaces the image in slot 1.
        shadowOf(creating).receiveResult(pick, shadowOf(imageScreen).getResultCode(), shadowOf(imageScreen).getResultIntent());

        // each slot now asks for the aspect of the image it holds: the new square crop, and the first image's 9:16
        LinearLayout shown = creating.findViewById(R.id.ll_images);
        shown.getChildAt(1).performClick();
        Intent again = TestMedia.waitForNextScreen(creating, RamdutSelectImageActivity.class);
        // Cropping the 400 by 300 photo to 1:1 gives 300 by 300, and that pixel size is sent as
        // the aspect.
        assertEquals(List.of(300, 300), List.of(again.getIntExtra("ASPECT_X", 0), again.getIntExtra("ASPECT_Y", 0)));
        shown.getChildAt(0).performClick();
        Intent first = TestMedia.waitForNextScreen(creating, RamdutSelectImageActivity.class);
        // Slot one still sends the 180 by 320 size of its first image.
        assertEquals(List.of(180, 320), List.of(first.getIntExtra("ASPECT_X", 0), first.getIntExtra("ASPECT_Y", 0)));

        RamdutSelectImageActivity cancelled = Robolectric.buildActivity(RamdutSelectImageActivity.class, first).setup().get();
        cancelled.findViewById(R.id.ib_icon_back).performClick();
        shadowOf(creating).receiveResult(first, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        // The cancelled pick leaves the slots as they were, so rendering still gives a 3 s video.
        render(creating);
    }
}
