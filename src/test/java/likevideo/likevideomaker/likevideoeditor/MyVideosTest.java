/*
 * Checks the My Videos grid and the screens it opens, using two 1 s videos in the gallery folder,
 * with the older one dated a minute earlier. myVideos builds the grid and waits until every video
 * has a cell. cell reads a cell by position, and touchNameRow sends a real finger down and up, so
 * the hold time decides between a tap and a long press. The tests cover the listing order with
 * opening, sharing and deleting; a tap that plays a video on the save screen; and a long press
 * that opens the template player, whose create and delete buttons are then used.
 */
package likevideo.likevideomaker.likevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamDownloadedVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamSaveVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamVideoPlayActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;

/** My Videos, opened from the template home's drawer, with two saved videos. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The template home screen, used as the Context for the gallery folder path.
     */
    RamdutRamCreateMainActivity home;
    File older;
    File newer;

    @Before
    public void twoSavedVideos() throws Exception {
        TestMedia.prepare();
        home = Robolectric.buildActivity(RamdutRamCreateMainActivity.class).setup().get();
        File saved = RamdutRamuutils.getGalleryFolder(home);
        older = TestMedia.video(new File(saved, "VID_older.mp4"), 1);
        newer = TestMedia.video(new File(saved, "VID_newer.mp4"), 1);
        // Dated 60 s before newer, so the newest-first order does not depend on how fast the two
        // files were written.
        older.setLastModified(newer.lastModified() - 60_000);
    }

    private RamdutRamDownloadedVideoActivity myVideos() throws InterruptedException {
        RamdutRamDownloadedVideoActivity myVideos = Robolectric.buildActivity(RamdutRamDownloadedVideoActivity.class).setup().get();
        GridView grid = myVideos.findViewById(R.id.gv_videos);
        // Waits until every item has a child view, since cell reads children by position.
        TestMedia.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return myVideos;
    }

    private static View cell(Activity myVideos, int position) {
        // A child index equals the adapter position only while all cells are laid out, which
        // myVideos waits for.
        return ((GridView) myVideos.findViewById(R.id.gv_videos)).getChildAt(position);
    }

    /** A finger down on the name row of the cell at this position, held, then lifted, as a user touches it. */
    private static void touchNameRow(GridView grid, int position, long holdMillis) {
        View cell = grid.getChildAt(position);
        View row = cell.findViewById(R.id.tv_theme_name);
        // Child positions are relative to their parent, so the cell's offset plus the row's offset
        // plus half the row's size gives the row's centre in grid coordinates.
        float x = cell.getLeft() + row.getLeft() + row.getWidth() / 2f;
        float y = cell.getTop() + row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Running the main looper for the hold lets the long-press timer fire: a 50 ms hold stays
        // a tap, and 1000 ms passes the platform's long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // The lift reuses the down time, so the grid treats both events as one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the lift posted, such as the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsSavedVideosNewestFirstThenOpensSharesAndDeletesThem() throws Exception {
        RamdutRamDownloadedVideoActivity myVideos = myVideos();
        // Cells show full paths, newest first.
        assertEquals(newer.getPath(), ((TextView) cell(myVideos, 0).findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals(older.getPath(), ((TextView) cell(myVideos, 1).findViewById(R.id.tv_theme_name)).getText().toString());
        // The static empty-state view stays hidden while videos exist.
        assertEquals(View.GONE, RamdutRamDownloadedVideoActivity.videoErrorView.getVisibility());

        cell(myVideos, 0).findViewById(R.id.iv_theme_image).performClick();
        Intent view = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The thumbnail opens the newer file by its file Uri.
        assertEquals(Uri.fromFile(newer), view.getData());

        cell(myVideos, 1).findViewById(R.id.iv_share).performClick();
        // The share intent is wrapped in a chooser, and its stream Uri comes from the app's
        // FileProvider.
        Uri shared = shadowOf(myVideos).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(myVideos.getPackageName() + ".provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("VID_older.mp4"));

        // Deleting cell 0 twice removes newer first; older then moves into position 0.
        for (File video : new File[]{newer, older}) {
            cell(myVideos, 0).findViewById(R.id.iv_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Deletion finishes later, so the test waits for the file to go.
            TestMedia.waitFor(() -> !video.exists());
        }
        assertEquals(0, ((GridView) myVideos.findViewById(R.id.gv_videos)).getAdapter().getCount());
        // With no videos left, the empty-state view shows.
        assertEquals(View.VISIBLE, RamdutRamDownloadedVideoActivity.videoErrorView.getVisibility());
    }

    @Test
    public void aTappedCellPlaysThatVideoInTheSaveScreen() throws Exception {
        RamdutRamDownloadedVideoActivity myVideos = myVideos();
        // A 50 ms hold is a tap, here on the older video.
        touchNameRow(myVideos.findViewById(R.id.gv_videos), 1, 50);
        Intent open = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(RamdutRamSaveVideoActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<RamdutRamSaveVideoActivity> screen = Robolectric.buildActivity(RamdutRamSaveVideoActivity.class, open).setup();
        Activity saveScreen = screen.get();
        PlayerView playerView = saveScreen.findViewById(R.id.pv_video_player);
        // The save screen's player loads the older video by its path.
        assertEquals(older.getPath(), ((SimpleExoPlayer) playerView.getPlayer()).getMediaSource().getUri().toString());
        // paused, left and back: the new player plays, and the next tap pauses it
        saveScreen.findViewById(R.id.bt_full_player).performClick();
        screen.pause().resume();
        saveScreen.findViewById(R.id.bt_full_player).performClick();
        // One tap after resuming leaves the new player paused, so it had been playing.
        assertFalse(((SimpleExoPlayer) playerView.getPlayer()).getPlayWhenReady());
        // Next is hidden when the save screen shows a video that is already saved.
        assertEquals(View.GONE, saveScreen.findViewById(R.id.cv_next).getVisibility());
        // A fake launcher entry makes the messaging package that the share button targets look
        // installed.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(saveScreen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsapp);
        saveScreen.findViewById(R.id.iv_whatsapp).performClick();
        Intent share = shadowOf(saveScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes straight to that package.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("VID_older.mp4"));
        saveScreen.findViewById(R.id.iv_more_app).performClick();
        Intent more = shadowOf(saveScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // More-apps shares the gallery file itself through the FileProvider.
        assertEquals(FileProvider.getUriForFile(saveScreen, saveScreen.getPackageName() + ".provider", older),
                more.getParcelableExtra(Intent.EXTRA_STREAM));
        // The gallery still holds just the two videos, so sharing made no copy.
        assertEquals(2, older.getParentFile().list().length);
        saveScreen.onBackPressed();
        // Backing out closes the screen and keeps the saved video.
        assertTrue(saveScreen.isFinishing());
        assertTrue(older.exists());
        // The save screen's static mode flag outlives the activity, so it is cleared here.
        RamdutRamStringUtils.identify_save_act = "";
    }

    @Test
    public void aLongTappedCellOpensTheTemplatePlayerWhoseCreateDownloadsTheTemplate() throws Exception {
        // Template 1, 2 s long with two slots, is zipped into the temporary folder, and the folder
        // is served so that create can download it.
        TestMedia.template(folder.getRoot(), "1", 2, "9:16", "1:1");
        TestMedia.serve(folder.getRoot());
        // Static state is set directly, since no tap in the home list comes before this player.
        RamdutRamHomeVideoListAdapter.click_pos = 0;
        RamdutRamVideoPlayerAct.simpleExoPlayer = null; // no template preview has played since the app started
        RamdutRamDownloadedVideoActivity myVideos = myVideos();
        // A 1000 ms hold is a long press, here on the newer video.
        touchNameRow(myVideos.findViewById(R.id.gv_videos), 0, 1000);
        // The player is started for a result, with DELETED_VIDEO as the request code.
        ShadowActivity.IntentForResult open = shadowOf(myVideos).getNextStartedActivityForResult();
        assertEquals(RamdutRamDownloadedVideoActivity.DELETED_VIDEO, open.requestCode);
        assertEquals(RamdutRamVideoPlayActivity.class.getName(), shadowOf(myVideos).getNextStartedActivity().getComponent().getClassName());
        // The player gets the newer video's path.
        assertEquals(newer.getPath(), open.intent.getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final));

        ActivityController<RamdutRamVideoPlayActivity> screen = Robolectric.buildActivity(RamdutRamVideoPlayActivity.class, open.intent).setup();
        RamdutRamVideoPlayActivity templatePlayer = screen.get();
        // Waits until the create button shows before using the screen.
        TestMedia.waitFor(() -> templatePlayer.findViewById(R.id.create_button).getVisibility() == View.VISIBLE);
        PlayerView playerView = templatePlayer.findViewById(R.id.pv_video_player);
        assertEquals(newer.getPath(), ((SimpleExoPlayer) playerView.getPlayer()).getMediaSource().getUri().toString());
        assertEquals(View.VISIBLE, templatePlayer.findViewById(R.id.ll_video_action).getVisibility());
        // paused, left and back: the new player plays, and the next tap pauses it
        templatePlayer.findViewById(R.id.bt_full_player).performClick();
        Object pausedPlayer = playerView.getPlayer();
        screen.pause().resume();
        // Resuming swaps in a new player, so the test waits for a different instance.
        TestMedia.waitFor(() -> playerView.getPlayer() != pausedPlayer);
        templatePlayer.findViewById(R.id.bt_full_player).performClick();
        assertFalse(((SimpleExoPlayer) playerView.getPlayer()).getPlayWhenReady());

        // With storage access granted, create goes on to download the template.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        templatePlayer.findViewById(R.id.create_button).performClick();
        Intent images = TestMedia.waitForNextScreen(templatePlayer, RamdutSelectImageActivity.class);
        // The image screen asks for the template's 2 images.
        TestMedia.assertImageScreenAsksFor(images, 2);
        Robolectric.buildActivity(RamdutSelectImageActivity.class, images).setup().get().onBackPressed();

        templatePlayer.findViewById(R.id.cv_delete).performClick();
        // Delete removes the video file at once.
        assertFalse(newer.exists());
        // The player's result goes back to My Videos, which drops the deleted cell.
        shadowOf(myVideos).receiveResult(open.intent, shadowOf(templatePlayer).getResultCode(), shadowOf(templatePlayer).getResultIntent());
        assertEquals(1, ((GridView) myVideos.findViewById(R.id.gv_videos)).getAdapter().getCount());
    }
}
