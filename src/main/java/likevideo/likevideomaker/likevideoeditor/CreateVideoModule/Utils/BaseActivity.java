/*
 * Base activity shared by the app's video screens: it holds navigation state and the helpers that
 * start the create-video, image-selection, saved-video, player and share screens. Each
 * checkAndOpen method records the target in nextOpenActivityType and related fields, then calls
 * the matching open method, which builds its Intent from that state. The create and select paths
 * clear isOpeningNextActivity and restore isPlayExoPlayer 500 ms after starting the next screen.
 * onCreate loads the account provider before openNextActivity runs, and the static savedVideoPath
 * carries one path across all instances.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamDownloadedVideoActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamVideoPlayActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamWaterdialogactivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutVideoCreatingActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.provider.RamdutRamAccountProvider;

import org.parceler.Parcels;

public class BaseActivity extends AppCompatActivity {

    /**
     * Navigation targets; openNextActivity acts only on CREATE_VIDEO, and the other values are
     * just stored.
     */
    public enum NextOpenActivityType {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE, SELECT_IMAGE, SELECT_SINGLE_IMAGE, ;
    }

    public RamdutRamAccountProvider accountProvider;
    /**
     * Its queued callbacks are dropped in onStop; the 500 ms flag resets below use separate
     * Handlers, so onStop does not cancel them.
     */
    Handler fullScreenHandler = new Handler();
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Marks a navigation in progress; it is cleared by the delayed reset or, in single-image mode,
     * at once.
     */
    public boolean isOpeningNextActivity = false;
    /**
     * Set to false when the create-video screen launches and back to true 500 ms after the create
     * or select screen starts.
     */
    public boolean isPlayExoPlayer = true;
    public boolean isSelectingOneImage = false;

    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    /**
     * Static, so every BaseActivity instance reads whichever path was stored last.
     */
    public static String savedVideoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = RamdutRamAccountProvider.sharedClass(this);
        openNextActivity();

    }

    @Override
    public void onStop() {
        super.onStop();
        fullScreenHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Off the main thread, reports whether this app is in the foreground: true only if a running
     * process named after the package has IMPORTANCE_FOREGROUND, and a null process list gives
     * false.
     */
    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        public Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rate limiter on the time stored in the account provider. When getTime() matches the
     * empty-string check, the current time is stored and true returned. Otherwise it returns true
     * and stores now only if more than 20 seconds have passed; a rejected call leaves the stored
     * time alone. Example: stored 10:00:00, now 10:00:15 gives 15, so false; now 10:00:25 gives
     * 25, so true and 10:00:25 is stored.
     */
    public boolean checkTimeValidation() {
        String mPlanDateLow;
        long ds;
        try {
            Calendar c = Calendar.getInstance();
            // The pattern has second resolution, so the difference is in whole seconds.
            SimpleDateFormat dateLowProgramFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mPlanDateLow = dateLowProgramFormat.format(c.getTime());
            if (accountProvider.getTime() == "") {
                accountProvider.setTime(mPlanDateLow);
                return true;
            } else {

                Date d1 = dateLowProgramFormat.parse(mPlanDateLow);
                Date d3 = dateLowProgramFormat.parse(accountProvider.getTime());
                // Negative if the stored time is later than now, which is ≤ 20 and so rejected.
                ds = (TimeUnit.MILLISECONDS.toSeconds(d1.getTime() - d3.getTime()));
                if (ds <= 20) {
                    return false;
                } else {
                    accountProvider.setTime(mPlanDateLow);
                    return true;
                }

            }
        } catch (Exception ex) {
            Log.e("Exception Date ", "" + ex);
            return false;
        }
    }

    /**
     * Deletes the direct entries of the cache directory. File.delete fails on non-empty
     * subdirectories, and each result is only logged.
     */
    public void cleanAppCacheDirectory() {
        File f = new File(RamdutRamuutils.getCacheDirectoryPath(this));
        File[] files = f.listFiles();
        // The loop runs only when the path exists.
        if (f.exists()) {

            for (File file : files) {
                boolean d = file.delete();
                Log.d("Deleted", "" + d    );
            }
        }
    }

    /**
     * Keeps the caller's list reference for the Intent and pauses playback before launching.
     */
    public void checkAndOpenCreateVideoActivity(ArrayList<String> imageArray) {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        this.imageArray = imageArray;
        isPlayExoPlayer = false ;
        openCreateVideoActivity() ;
    }

    public void openCreateVideoActivity() {
        Intent openCreateVideoActivity = new Intent(this, RamdutVideoCreatingActivity.class);
        // The list is wrapped with Parceler under the IMAGE_ARRAY key.
        openCreateVideoActivity.putExtra(RamdutRamStringUtils.IMAGE_ARRAY, Parcels.wrap(imageArray));
        startActivity(openCreateVideoActivity);
        // Resets the flags after 500 ms on a new Handler of this thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isOpeningNextActivity = false;
                isPlayExoPlayer = true;
            }
        }, 500);
    }

    public void openSelectImageActivity() {
        // In single-image mode no new screen opens from here. The flag clears at once, and only a
        // RamdutVideoCreatingActivity handles the request; from other activities nothing more
        // happens.
        if (isSelectingOneImage) {
            isOpeningNextActivity = false;
            if (this instanceof RamdutVideoCreatingActivity) {
                ((RamdutVideoCreatingActivity) this).openSelectImageActivityForSingleImage();
            }
            return;
        }
        Intent openSelectImageActivity = new Intent(this, RamdutSelectImageActivity.class);
        // Reached only when isSelectingOneImage is false, so this extra always carries false.
        openSelectImageActivity.putExtra(RamdutRamStringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
        startActivity(openSelectImageActivity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isOpeningNextActivity = false;
                isPlayExoPlayer = true;
            }
        }, 500);
    }

    public void checkAndOpenSavedVideoActivity(String savedVideoPath) {
        // Stored first because openSavedVideoActivity and openVideoPlayerActivity read the static
        // field.
        BaseActivity.savedVideoPath = savedVideoPath;
        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        openSavedVideoActivity();
    }

    public void checkAndOpenSelectImageActivity(boolean selectingSingleImage) {
        isOpeningNextActivity = true;
        isSelectingOneImage = selectingSingleImage;
        nextOpenActivityType = NextOpenActivityType.SELECT_IMAGE;
        openSelectImageActivity();
    }

    public void openSavedVideoActivity() {
        if (this instanceof RamdutVideoCreatingActivity) {
            ((RamdutVideoCreatingActivity) this).isVideoCreated = false;
        }
        Intent openSavedVideoActivity = new Intent(this, RamdutRamWaterdialogactivity.class);
        openSavedVideoActivity.putExtra(RamdutRamStringUtils.SAVED_FILE_PATH, savedVideoPath);
        startActivity(openSavedVideoActivity);
    }

    public void openVideoPlayerActivity() {
        Intent openVideoPlayerActivity = new Intent(this, RamdutRamVideoPlayActivity.class);
        openVideoPlayerActivity.putExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final, savedVideoPath);
        // Only the downloaded-videos screen starts the player for a result, with request code
        // DELETED_VIDEO.
        if (this instanceof RamdutRamDownloadedVideoActivity) {
            startActivityForResult(openVideoPlayerActivity, RamdutRamDownloadedVideoActivity.DELETED_VIDEO);
        } else {
            startActivity(openVideoPlayerActivity);
        }
    }


    /**
     * Must only be called on a RamdutVideoCreatingActivity; otherwise the unconditional cast below
     * throws ClassCastException.
     */
    public void openMusicListActivity() {
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;

        ((RamdutVideoCreatingActivity) this).openAudioListActivity();

    }


    public void openNextActivity() {

        // Only a pending create-video request is resumed here.
        switch (nextOpenActivityType) {
            case CREATE_VIDEO:
                openCreateVideoActivity();
                break;
            default:
                break;
        }
    }

    public void shareVideoWIthShareIntent(String videoPath) {
        File file = new File(videoPath);

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException for files outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider",
                file);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        share.setType("video/*");
        // NEW_TASK is set on the inner share Intent, not on the chooser.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        share.putExtra(Intent.EXTRA_TEXT, RamdutRamStringUtils.SHARE_TEXT + " " + RamdutRamStringUtils.PLAY_STORE_URL);
        startActivity(Intent.createChooser(share, "Share File Using!"));
    }
}
