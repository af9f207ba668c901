/*
 * Walks the template flow under Robolectric: start screen, template home, preview player, then the
 * create button's download and unpacking up to image selection. Each test generates its templates
 * with ffmpeg into a temporary folder and serves them locally, and the activities share state
 * through static fields such as VideoList, ZipList, simpleExoPlayer, duration and click_pos.
 */
package likevideo.likevideomaker.likevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamDownloadedVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.activity.MainActivity;
import likevideo.likevideomaker.likevideoeditor.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class TemplateHomeTest {
    /**
     * Holds the generated templates that serve() exposes; file names must match the configured
     * URLs, 1 and 12.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestMedia.prepare();
    }

    @Test
    public void startScreenAsksForStorageAndOpensHome() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the most recent permission request is inspected, so WRITE_EXTERNAL_STORAGE must be
        // part of that one.
        assertTrue(List.of(shadowOf(start).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        start.findViewById(R.id.bt_create_video).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // once.
        assertEquals(RamdutRamCreateMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsConfiguredTemplatesAndItsDrawerOpensMyVideos() {
        RamdutRamCreateMainActivity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        // Setting up the home fills these static lists; read before any serve() call, they still
        // carry the configured port 8000.
        assertEquals(List.of("http://127.0.0.1:8000/1.mp4", "http://127.0.0.1:8000/12.mp4"), RamdutRamCreateMainActivity.VideoList);
        assertEquals(List.of("http://127.0.0.1:8000/1.zip", "http://127.0.0.1:8000/12.zip"), RamdutRamCreateMainActivity.ZipList);
        assertEquals(2, ((GridView) home.findViewById(R.id.gv_templates)).getAdapter().getCount());
        ((RecyclerView) home.findViewById(R.id.rv_drawer)).getChildAt(0).performClick();
        assertEquals(RamdutRamDownloadedVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps template index on the home grid and opens the preview that the tap starts. */
    private RamdutRamVideoPlayerAct preview(int index) throws Exception {
        // Template 1 gets 2 seconds and two aspects and template 12 gets 3 seconds and three, so
        // index 1 later gives a duration of 3 and asks for 3 images.
        TestMedia.template(folder.getRoot(), "1", 2, "9:16", "1:1");
        TestMedia.template(folder.getRoot(), "12", 3, "9:16", "4:3", "1:1");
        RamdutRamCreateMainActivity home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        // Called after the home's setup, which refills the URL lists with port 8000; in the other
        // order the rewritten URLs would be replaced again.
        TestMedia.serve(folder.getRoot());
        GridView grid = home.findViewById(R.id.gv_templates);
        // Grid children exist once setup() has laid the grid out; index 1 is template 12.
        grid.getChildAt(index).findViewById(R.id.iv_theme_image).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RamdutRamVideoPlayerAct.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(RamdutRamVideoPlayerAct.class, open).setup().get();
    }

    @Test
    public void tappedTemplatePlaysItsPreviewWithPlayPause() throws Exception {
        RamdutRamVideoPlayerAct player = preview(1);
        // The preview is fetched over HTTP on ExoPlayer's own thread, so the main looper is run
        // until the player is ready.
        TestMedia.waitFor(() -> RamdutRamVideoPlayerAct.simpleExoPlayer.getPlaybackState() == Player.STATE_READY);
        String previewUrl = RamdutRamCreateMainActivity.VideoList.get(1);
        assertEquals(previewUrl, RamdutRamVideoPlayerAct.simpleExoPlayer.getMediaSource().getUri().toString());
        assertEquals(previewUrl, Constants.SelVideoUrl);
        assertEquals(3, RamdutRamVideoPlayerAct.duration);
        assertTrue(RamdutRamVideoPlayerAct.simpleExoPlayer.getPlayWhenReady());
        // Each tap flips playWhenReady, so the second tap resumes playing.
        player.findViewById(R.id.rl_video_preview).performClick();
        assertFalse(RamdutRamVideoPlayerAct.simpleExoPlayer.getPlayWhenReady());
        player.findViewById(R.id.rl_video_preview).performClick();
        assertTrue(RamdutRamVideoPlayerAct.simpleExoPlayer.getPlayWhenReady());
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateThenAsksForItsImages() throws Exception {
        RamdutRamVideoPlayerAct player = preview(1);
        player.findViewById(R.id.btn_create).performClick();
        assertEquals("Please allow storage access to create a video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.btn_create).performClick();
        // Download and unpacking outlast the click, so the main looper runs until a screen starts,
        // which must be image selection.
        Intent next = TestMedia.waitForNextScreen(player, RamdutSelectImageActivity.class);
        File templateFolder = new File(RamdutRamuutils.getDataDirectoryPath(player) + RamdutRamuutils.templateFolder);
        // output.mp4 exists only inside the template's zip, so finding it shows the archive was
        // unpacked into the data folder.
        assertTrue(new File(templateFolder, "output.mp4").isFile());

        // 3 is the count of aspects written into template 12's system_log.json.
        TestMedia.assertImageScreenAsksFor(next, 3);
    }

    @Test
    public void aPreviewWithoutItsVideoStillOpensAndATemplateCutShortStaysWithAMessage() throws Exception {
        TestMedia.template(folder.getRoot(), "1", 2, "9:16", "1:1");
        assertTrue(new File(folder.getRoot(), "1.mp4").delete());
        Path zip = new File(folder.getRoot(), "1.zip").toPath();
        // Integer halving keeps only the leading bytes, e.g. 90001 bytes become 45000, which drops
        // the central directory a zip stores at its end.
        Files.write(zip, Arrays.copyOf(Files.readAllBytes(zip), (int) Files.size(zip) / 2));
        Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup();
        TestMedia.serve(folder.getRoot());
        // Set directly instead of a tap, so the player, built here without an intent, takes
        // template 1 at position 0.
        RamdutRamHomeVideoListAdapter.click_pos = 0;
        RamdutRamVideoPlayerAct player = Robolectric.buildActivity(RamdutRamVideoPlayerAct.class).setup().get();
        assertEquals(0, RamdutRamVideoPlayerAct.duration);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.btn_create).performClick();
        TestMedia.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The create tap shows a dialog; after the failure it must be closed and no next screen
        // may start.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(player).peekNextStartedActivity());
    }
}
