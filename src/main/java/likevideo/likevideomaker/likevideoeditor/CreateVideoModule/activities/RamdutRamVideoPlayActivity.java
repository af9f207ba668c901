/*
 * Plays a template's preview video with ExoPlayer and, when the create button is tapped, downloads
 * and unzips that template's archive before passing control on through
 * checkAndOpenSelectImageActivity. onCreate wires the views and builds the download dialog once;
 * each onResume picks videoUrl, runs GetDataFromLocal to possibly swap in a local output.mp4, and
 * then builds the player in onPostExecute. onPause releases the player and download manager and
 * nulls both, so the next onResume must rebuild them. The shared index
 * RamdutRamHomeVideoListAdapter.click_pos selects the same position in both VideoList (the
 * preview) and ZipList (the archive), so those two lists must stay aligned.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamZipFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.R;

import okhttp3.OkHttpClient;

public class RamdutRamVideoPlayActivity extends BaseActivity {
    FrameLayout playerFrame;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    SimpleExoPlayer simpleExoPlayer;
    PlayerView playerView;
    TrackSelector trackSelector;
    ProgressBar loaderView;
    /**
     * onDestroy clears any pending callbacks on this handler and on downloadHandler.
     */
    Handler adHandler = new Handler();
    CardView createVideoBtn, shareVideoCardView, deleteVideoCardView;
    ImageView pauseBtn, playBtn, ib_icon_back;
    int currentWindow = 0;
    Button bt_full_player;
    Handler downloadHandler = new Handler();
    DownloadManager downloadManager;
    Dialog downloadDialog;
    /**
     * isPlayerIsPlaying mirrors the play/pause toggle, isShowDownloadDialog is set while the
     * download dialog is up, and isVideoStarted makes the create button appear only on the first
     * ready state.
     */
    boolean isPlayerIsPlaying = true, isShowDownloadDialog = false, isVideoStarted = false;
    RoundedHorizontalProgressBar downloadProgress;
    /**
     * Previous download percentage, used as the start value of the next progress animation.
     */
    int lastPercentage = 0;
    /**
     * Id returned by downloadManager.add, needed by both cancel paths to stop the running
     * download.
     */
    int fileDownloadingId;
    long playbackPosition = 0;
    LinearLayout videoActionLayout;
    /**
     * This starts as the clicked entry of the shared video list. onCreate replaces it with the
     * intent extra. Without that extra, onResume resets it to the list entry and GetDataFromLocal
     * may replace it with a local output.mp4; with it, the saved video stays, with its share and
     * delete actions.
     */
    String videoUrl = RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos);

    /**
     * Reads the saved-file extra here, overwriting the list entry set by the field initializer;
     * the dialog is built once and reused across every later pause and resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramdut_ram_video_play);

        playBtn = findViewById(R.id.iv_play);
        pauseBtn = findViewById(R.id.iv_pause);
        loaderView = findViewById(R.id.pb_loader);
        playerFrame = findViewById(R.id.fm_video_frame);
        createVideoBtn = findViewById(R.id.create_button);
        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartButtonTap();
            }
        });
        videoActionLayout = findViewById(R.id.ll_video_action);
        shareVideoCardView = findViewById(R.id.cv_share);
        shareVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonClicked();
            }
        });
        deleteVideoCardView = findViewById(R.id.cv_delete);
        deleteVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteButtonClicked();
            }
        });
        playerView = findViewById(R.id.pv_video_player);
        bt_full_player = findViewById(R.id.bt_full_player);
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickVideoPlayer();
            }
        });
        ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackButtonPressed();
            }
        });
        // May be null when the activity was opened from the list rather than with a saved video;
        // onResume handles that case.
        videoUrl = getIntent().getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final);
        setDownloadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs again after every onPause, which has released the player and download manager, so both
     * are rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When the isOpeningNextActivity flag is set nothing is rebuilt, so the player and
        // download manager released in onPause stay null.
        if (!isOpeningNextActivity) {
            videoUrl = getIntent().getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final);
            if (videoUrl == null) {
                videoUrl = RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos);
                // A list entry is not a saved local file, so the share and delete actions are
                // hidden for it.
                videoActionLayout.setVisibility(View.GONE);
            }
            // The task only chooses videoUrl; the player is built afterwards in onPostExecute on
            // the main thread.
            new GetDataFromLocal().execute();
            // A new manager with a three-thread pool is built on each resume because onPause
            // releases and nulls the previous one.
            downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                    .threadPoolSize(3)
                    .build();
        }

    }

    /**
     * Pausing first updates the play/pause icons while the player still exists; the player is then
     * released and nulled so setExoPlayer's null check allows a fresh one on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();
        if (isShowDownloadDialog && downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    /**
     * Both read and write storage permission must be granted; this only checks them and never asks
     * for them.
     */
    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without both permissions the user only sees a toast and nothing is cleared or downloaded.
     */
    public void onStartButtonTap() {
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            downloadFile();
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickVideoPlayer() {
        // isPlayerIsPlaying is set true by setExoPlayer, which starts every new player with
        // playWhenReady true. The flag flips even when no player exists.
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    public void onBackButtonPressed() {
        goBackToActivity();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    /**
     * Deletes the external root directory tree, then tries to delete the two directories held by
     * RamdutRamuutils; any exception is swallowed so going back always finishes the activity.
     */
    public void goBackToActivity() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            deleteFolder(mediaStorageDir, getString(R.string.root_directory));
            // File.delete only removes empty directories, so these calls succeed only if the
            // folders are already empty.
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        } catch (Exception e) {
        }
        pauseVideoPlaying();
        finish();
    }

    /**
     * Deletes depth first: files are removed and subdirectories recursed into before dir itself,
     * because File.delete fails on a directory that still has entries.
     */
    private void deleteFolder(File dir, String folderName) {
        File listFile[] = dir.listFiles();
        // listFiles returns null when dir is missing or not a directory, which leaves dir alone;
        // an empty directory gives an empty array, so the loop is skipped and dir is still
        // deleted.
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {
                String dataPath = listFile[i].toString();
                File tempFile = new File(dataPath);
                String tempTypei = tempFile.getName();
                {
                    if (tempFile.isDirectory()) {
                        deleteFolder(tempFile, tempTypei);
                    } else {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                    System.out.println(dataPath);

                }
            }
            if (dir.exists()) {
                dir.delete();
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    public void onShareButtonClicked() {
        shareVideoWIthShareIntent(videoUrl);
    }

    /**
     * Deletes the file at videoUrl when it exists, then reports RESULT_OK with an empty intent
     * whether or not anything was deleted.
     */
    public void onDeleteButtonClicked() {

        File file = new File(videoUrl);
        if (file.exists())
            file.delete();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Does nothing without a player; otherwise the pause icon flashes for 1000 ms and then both
     * icons end hidden.
     */
    public void playVideoPlaying() {
        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Mirror of playVideoPlaying: the play icon flashes for 1000 ms and then both icons end
     * hidden.
     */
    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    // Uses a locally extracted output.mp4 for playback when one exists and no saved video was
    // passed in.
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The directory name here, the existence check in downloadFile and the unzip target in
            // onSuccess are all built as data directory path plus templateZipUrl. All three must stay
            // in step, or a downloaded template is never found again.
            File path = new File(RamdutRamuutils.getDataDirectoryPath(RamdutRamVideoPlayActivity.this) + RamdutRamVideoPlayerAct.templateZipUrl);
            // The extra check keeps a passed-in saved video from ever being replaced by the
            // template's output.mp4.
            if (path.exists() && getIntent().getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final) == null) {
                for (File temp : path.listFiles()) {
                    // Only direct children are examined and the first one named output.mp4 wins;
                    // subfolders are not searched.
                    if (temp.getName().equals("output.mp4")) {
                        videoUrl = temp.getAbsolutePath();
                        return null;
                    }
                }

            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground has finished, so any videoUrl written
            // in the background is in place before the player reads it.
            setExoPlayer();
        }
    }

    /**
     * Builds a player only when the isPlayExoPlayer flag is set and none exists, so repeated
     * resumes without a pause never create a second player.
     */
    public void setExoPlayer() {
        if (isPlayExoPlayer && simpleExoPlayer == null) {
            try {
                trackSelector = new DefaultTrackSelector(
                        new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                            @Override
                            public long getBitrateEstimate() {
                                return 0;
                            }

                            @Override
                            public TransferListener getTransferListener() {
                                return null;
                            }

                            @Override
                            public void addEventListener(Handler eventHandler, EventListener eventListener) {

                            }

                            @Override
                            public void removeEventListener(EventListener eventListener) {

                            }
                        })
                );
                simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            } catch (Exception e) {
                // If creation throws, the error is only logged and simpleExoPlayer stays null.
                Log.e("videoActivity", "exp_player" + e.toString());
            }

            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new DefaultExtractorsFactory();
            Uri videoUrls = Uri.parse(videoUrl);
            // videoUrl is tried as a filesystem path: for example a local output.mp4 path exists
            // and is read through DefaultDataSourceFactory, while a remote http URL is no file, so
            // it goes through the HTTP factory.
            File file = new File(videoUrls.toString());
            if (file.exists()) {
                mediaSource = new ExtractorMediaSource(videoUrls, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
            } else {
                mediaSource = new ExtractorMediaSource(videoUrls, dataSourceFactory, extractorsFactory, null, null);
            }
            playerView.setPlayer(simpleExoPlayer);
            // The two flags ask ExoPlayer to reset the playback position but keep the current
            // state when preparing.
            simpleExoPlayer.prepare(mediaSource, true, false);
            // Looping is done by repeat mode; the ended state handler below also restarts from the
            // beginning.
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            simpleExoPlayer.setPlayWhenReady(true);
            // Keeps the toggle flag in step with playWhenReady, so the next tap on the player
            // pauses.
            isPlayerIsPlaying = true;
            setExoPlayerListeners();
        }
    }

    /**
     * Adds one listener per call and is called once for each newly built player; only
     * onPlayerStateChanged acts, the other callbacks just log.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                Log.d("PlayerABC", "onTracksChanged");

            }

            @Override
            public void onLoadingChanged(boolean b) {
                Log.d("PlayerABC", "onLoadingChanged");

            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (simpleExoPlayer != null) {
                        // Buffering shows the loader; ready hides it and, the first time only,
                        // reveals the create button.
                        if (i == Player.STATE_BUFFERING) {
                            loaderView.setVisibility(View.VISIBLE);
                        } else if (i == Player.STATE_READY) {
                            if (!isVideoStarted) {
                                // isVideoStarted is never reset, so the create button is revealed
                                // once per activity instance.
                                isVideoStarted = true;
                                createVideoBtn.setVisibility(View.VISIBLE);
                            }
                            loaderView.setVisibility(View.GONE);
                        } else if (i == Player.STATE_ENDED) {
                            if (simpleExoPlayer != null) {
                                // On end, playback seeks to position 0 of currentWindow, which
                                // stays 0, and resumes.
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }

            }

            @Override
            public void onRepeatModeChanged(int i) {
                Log.d("PlayerABC", "onRepeatModeChanged");

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.d("PlayerABC", "onPlayerError: " + e.toString());

            }

            @Override
            public void onPositionDiscontinuity(int i) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");

            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
    }

    /**
     * Pauses the preview, then either reuses an already unzipped template or downloads the archive
     * from ZipList at click_pos into the download directory.
     */
    public void downloadFile() {
        try {
            if (simpleExoPlayer != null)
                simpleExoPlayer.setPlayWhenReady(false);
            File file = new File(RamdutRamuutils.getDataDirectoryPath(this) + RamdutRamVideoPlayerAct.templateZipUrl);
            // If the template directory for templateZipUrl already exists, the download is skipped
            // entirely.
            if (file.exists()) {
                checkAndOpenSelectImageActivity(false);
            } else {
                downloadDialog.show();
                isShowDownloadDialog = true;
                // The request retries up to five times, two seconds apart, and reports progress
                // every second; allowedNetworkTypes is passed through as given.
                DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder()
                        .url(RamdutRamCreateMainActivity.ZipList.get(RamdutRamHomeVideoListAdapter.click_pos))
                        .retryTime(5)
                        .retryInterval(2, TimeUnit.SECONDS)
                        .progressInterval(1, TimeUnit.SECONDS)
                        .priority(Priority.HIGH)
                        .allowedNetworkTypes(1);
                // The zip lands in the download directory while onSuccess unzips into the data
                // directory, both named by templateZipUrl.
                String destinationPath = RamdutRamuutils.getDownloadDirectoryPath(this) + RamdutRamVideoPlayerAct.templateZipUrl;
                Log.e("destinationPath", ":=====" + destinationPath);
                fileDownloadingId = downloadManager.add(requestBuilder
                        .destinationFilePath(destinationPath)
                        .downloadCallback(new DownloadCallback() {

                            @Override
                            public void onStart(int downloadId, long totalBytes) {
                                Log.e("onStart: ", "");
                            }

                            @Override
                            public void onRetry(int downloadId) {
                                Log.e("onRetry: ", "");

                            }

                            @Override
                            public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                                // Integer percentage: for example 512000 of 2048000 bytes gives
                                // 51200000 / 2048000 = 25.
                                long progress = bytesWritten * 100 / totalBytes;
                                Log.d("DOWNLOAD_PROGRESS", " " + progress);
                                // Animates from the last reported value to the new one, then
                                // stores the new value as the next start.
                                downloadProgress.animateProgress(0, lastPercentage, (int) progress);
                                lastPercentage = (int) progress;
                            }

                            @Override
                            public void onSuccess(int downloadId, String filePath) {
                                Log.e("onSuccess: ", "");
                                try {
                                    Toast.makeText(RamdutRamVideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                    // Unzipping into the data directory path that downloadFile
                                    // checks means the next tap finds the folder and skips the
                                    // download; the archive is deleted afterwards.
                                    RamdutRamZipFileManager.unZipDirectory(filePath, RamdutRamuutils.getDataDirectoryPath(RamdutRamVideoPlayActivity.this) + RamdutRamVideoPlayerAct.templateZipUrl + File.separator);
                                    Log.d("DELETED ", " " + new File(filePath).delete());
                                    pauseVideoPlaying();
                                    checkAndOpenSelectImageActivity(false);
                                    hideDownloadDialog();
                                } catch (Error e) {
                                    Log.e("IOEXCEPTION: ", e.toString());
                                }
                            }

                            @Override
                            public void onFailure(int downloadId, int statusCode, String errMsg) {
                                Log.e("Failed Download: ", errMsg);
                                // The dialog is closed and a toast shown; nothing else is cleaned
                                // up on failure.
                                hideDownloadDialog();
                                Toast.makeText(RamdutRamVideoPlayActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        }).build());
            }
        } catch (Exception ex) {
            Log.e("ERROR: ", ex.toString());
        }
    }

    /**
     * Built once in onCreate; the dialog cannot be dismissed by back or by an outside touch, so
     * only its cancel button or code closes it.
     */
    public void setDownloadDialog() {
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.ramdut_ram_download_dialog);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
        Button bt_cancel = downloadDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag, cancels the download by the id saved in downloadFile, then
                // hides the dialog.
                isShowDownloadDialog = false;
                if (downloadManager != null)
                    downloadManager.cancel(fileDownloadingId);
                hideDownloadDialog();
            }
        });
    }

    /**
     * Runs the same cancel steps as the dialog's cancel button, then opens a store listing page
     * with ACTION_VIEW.
     */
    public void openStoreAfterCancel(View v) {
        isShowDownloadDialog = false;
        if (downloadManager != null)
            downloadManager.cancel(fileDownloadingId);
        hideDownloadDialog();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp")));
    }

    /**
     * Does nothing when the dialog is null or already hidden, so success, failure and both cancel
     * paths can all call it.
     */
    public void hideDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }
}
