/*
 * Plays a looping preview of the video picked in the home list and, when the create button is
 * tapped, downloads the matching template zip, unzips it into the app data directory and hands off
 * to checkAndOpenSelectImageActivity. The shared position RamdutRamHomeVideoListAdapter.click_pos
 * indexes both RamdutRamCreateMainActivity.VideoList for the preview URL and ZipList for the
 * download URL, so the two lists must line up entry for entry. Playback runs through a static
 * SimpleExoPlayer that setExoPlayer builds, tap handlers toggle and onDestroy releases. A
 * DownloadManager callback feeds progress into a non-cancelable dialog, while an AdMob
 * interstitial and a Facebook native banner load alongside.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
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
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamVideoControl;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamZipFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.R;
import likevideo.likevideomaker.likevideoeditor.utils.Constants;

import okhttp3.OkHttpClient;

public class RamdutRamVideoPlayerAct extends BaseActivity {
    private static final String TAG = "RamdutRamVideoPlayerAct";
    /**
     * Set by downloadFile from ZipList at the current click position; it is public static, so
     * other classes can read it after this activity has started a download.
     */
    public static String templateZipUrl;
    /**
     * Filled in onCreate from RamdutRamVideoControl.getDuration, divided by 1000 and cast to int,
     * so a return value of 15500 is stored as 15.
     */
    public static int duration;
    /**
     * Static, so one player instance is shared; setExoPlayer replaces it, and onDestroy releases
     * it and sets it to null, which the null checks in the pause paths rely on.
     */
    public static SimpleExoPlayer simpleExoPlayer;
    public ProgressDialog adProgressDialog;
    AdRequest adRequest;
    private LinearLayout adView;
    LinearLayout adsLayout;
    RelativeLayout btn_create;
    DefaultHttpDataSourceFactory dataSourceFactory;
    Dialog downloadDialog;
    DownloadManager downloadManager;
    RoundedHorizontalProgressBar downloadProgress;
    ExtractorsFactory extractorsFactory;
    int fileDownloadingId;
    ImageView img_play_pause;
    boolean isVideoStarted;
    MediaSource mediaSource;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    PlayerView playerView;
    TrackSelector trackSelector;
    RelativeLayout videoPreviewLayout;
    String videoUrl;
    /**
     * Window index and position used when the listener seeks back to the start after STATE_ENDED;
     * playbackPosition is reset to 0 there.
     */
    int currentWindow = 0;
    /**
     * True while playing; setExoPlayer sets it to true, and onClickVideoPlayer flips it after each
     * tap so the next tap does the opposite.
     */
    boolean isPlayerIsPlaying = true;
    boolean isShowDownloadDialog = false;
    /**
     * Percentage from the previous progress callback, passed in so each progress animation starts
     * where the last one stopped.
     */
    int lastPercentage = 0;
    private boolean pause = true;
    long playbackPosition = 0;
    InterstitialAd interstitialAd = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ramdut_ram_video_player);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full_screen));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("FBADS", "Google Interstitial ad failed to load: " + error);
                // Requests a new interstitial straight after a failure, so one is more likely to
                // be ready when the create button is tapped.
                interstitialAd.loadAd(adRequest);
                // Load the next interstitial.

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

            }
        });
        nativeBannerAd  = new NativeBannerAd(this, getString(R.string.native_baner_videoplayer));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });


        // Request an ad
        nativeBannerAd.loadAd();
        downloadDialog = new Dialog(this);
        this.btn_create = findViewById(R.id.btn_create);
        this.playerView = findViewById(R.id.pv_video_player);
        this.videoPreviewLayout = findViewById(R.id.rl_video_preview);
        this.videoPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickVideoPlayer();
            }
        });
        this.img_play_pause = findViewById(R.id.img_play_pause);
        // Shown by onPause; tapping it releases the old player and builds a fresh one, and because
        // prepare resets the position the preview restarts from the beginning.
        this.img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleExoPlayer.release();
                setExoPlayer();
                img_play_pause.setVisibility(View.GONE);
            }
        });

        // The preview URL comes from the shared list at the adapter's last clicked position and
        // must be set before setExoPlayer reads it.
        this.videoUrl = RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos);
        this.isVideoStarted = false;
        setExoPlayer();
        // Downloads go through an OkHttp-backed manager with a pool of three threads; the id that
        // add returns is kept in fileDownloadingId so cancelDownload can stop that request.
        this.downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
        duration = (int) (RamdutRamVideoControl.getDuration(this, Uri.parse(RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos))) / 1000);
        this.btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the interstitial when it is ready, or asks for a new one when it is not;
                // in both cases the download starts right after.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }else{
                    interstitialAd.loadAd(adRequest);
                }
                onStartButtonTap();
            }
        });
        setDownloadDialog();
        simpleExoPlayer.setPlayWhenReady(true);
        try {
            // Clears the app's root folder on external storage at startup, then deletes both
            // RamdutRamuutils directories; any exception is swallowed, so a missing folder or
            // missing permission does not stop the screen from opening.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            deleteFolder(file, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        } catch (Exception unused) {
        }
    }

    /**
     * Fills the native banner layout from the loaded ad's metadata and registers it for clicks and
     * impressions.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches views that may be registered from an earlier load before the new ad view is
        // bound.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        // Create a AdOptionsView to add to the AdChoicesContainer.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The choices container is cleared first, so only one options view sits at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }

    /**
     * Toggles playback on taps on the preview overlay, using isPlayerIsPlaying to pick the action
     * and then flipping it.
     */
    public void onClickVideoPlayer() {
        if (this.isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        this.isPlayerIsPlaying = !this.isPlayerIsPlaying;
    }

    public void playVideoPlaying() {
        // Hiding the overlay reveals the player, and pauseVideoPlaying shows it again, so the
        // overlay is both the paused cover and the tap target.
        this.videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            this.videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Runs the same storage cleanup as onCreate and stops playback before the default back
     * handling closes the screen.
     */
    public void onBackPressed() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            deleteFolder(file, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        } catch (Exception unused) {
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        super.onBackPressed();
    }

    /**
     * Deletes a directory tree depth first, working through each listing from its last entry to
     * its first, so every directory is emptied before delete is called on it.
     */
    private void deleteFolder(File dir, String folderName) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; in that case
        // nothing is deleted and "Empty Folder" is printed.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                if (file.isDirectory()) {
                    deleteFolder(file, file.getName());
                } else if (file.exists()) {
                    file.delete();
                }
                System.out.println(path);
            }
            // Runs after all children are handled, since File.delete fails on a directory that
            // still has entries.
            if (dir.exists()) {
                dir.delete();
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    /**
     * Pausing leaves the player prepared but shows the play/pause button, whose tap handler
     * rebuilds the player.
     */
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            this.img_play_pause.setVisibility(View.VISIBLE);
        }
        // Also stops any videos held by the JCVideoPlayer library.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Starts the template download only when both storage permissions are granted; otherwise it
     * only shows a toast.
     */
    public void onStartButtonTap() {
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            downloadFile();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
            }
            return;
        }
        Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
    }

    private boolean checkStoragePermission() {
        // Both read and write external storage permissions must be granted; one without the other
        // returns false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void downloadFile() {
        // The zip URL uses the same click_pos as the preview URL in onCreate, so it names the
        // template for the video being shown.
        templateZipUrl = RamdutRamCreateMainActivity.ZipList.get(RamdutRamHomeVideoListAdapter.click_pos);
        this.downloadDialog.show();
        this.isShowDownloadDialog = true;
        // The request retries up to three times, three seconds apart, and reports progress once
        // per second to the inner Callback.
        this.fileDownloadingId = this.downloadManager.add(new DownloadRequest.Builder().url(templateZipUrl).downloadCallback(new Callback()).retryTime(3).retryInterval(3, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS).allowedNetworkTypes(2).build());
    }

    public void hideDownloadDialog() {
        if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
            this.downloadDialog.dismiss();
        }
    }

    /**
     * Builds the download dialog; because it can't be cancelled by back or by an outside touch, it
     * closes only through its cancel button, success or failure.
     */
    public void setDownloadDialog() {
        this.downloadDialog = new Dialog(this);
        this.downloadDialog.setContentView(R.layout.ramdut_ram_download_dialog);
        this.downloadDialog.setCanceledOnTouchOutside(false);
        this.downloadDialog.setCancelable(false);
        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.downloadProgress = this.downloadDialog.findViewById(R.id.rh_progress_bar);
        ((Button) this.downloadDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDownload(view);
            }
        });
    }

    /**
     * Clears the dialog flag, cancels the request by the id saved in downloadFile and hides the
     * dialog.
     */
    public void cancelDownload(View view) {
        this.isShowDownloadDialog = false;
        if (this.downloadManager != null) {
            this.downloadManager.cancel(this.fileDownloadingId);
        }
        hideDownloadDialog();
    }

    public void setExoPlayer() {
        try {
            // The adaptive selection factory gets a bandwidth meter that reports no listeners and
            // a bitrate estimate of 0.
            this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                public TransferListener getTransferListener() {
                    return null;
                }

                public void addEventListener(Handler handler, EventListener eventListener) {
                }

                public void removeEventListener(EventListener eventListener) {
                }

                public long getBitrateEstimate() {
                    return 0;
                }
            }));
            // When creation throws, the exception is only logged and the method goes on to use
            // whatever simpleExoPlayer currently holds.
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, this.trackSelector);
        } catch (Exception e) {
            Log.e(TAG, "exp_player" + e);
        }
        Constants.SelVideoUrl = this.videoUrl;
        Log.e(TAG, "setExoPlayer: "+ videoUrl);
        // Streams the preview over HTTP with "exoplayer_video" as the user agent, and uses the
        // default extractors to read the container format.
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        this.mediaSource = new ExtractorMediaSource(Uri.parse(this.videoUrl), this.dataSourceFactory, this.extractorsFactory, null, null);
        this.playerView.setPlayer(simpleExoPlayer);
        // The second argument resets the position to the start, and the third keeps the existing
        // state.
        simpleExoPlayer.prepare(this.mediaSource, true, false);
        // REPEAT_MODE_ALL loops the single preview until it is paused or released.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        this.isPlayerIsPlaying = true;
        // Listeners are attached to each newly created player, because earlier ones stayed with
        // the released instance.
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    // Buffering is ignored, STATE_ENDED restarts the video from the start, and the
                    // first STATE_READY marks the video as started.
                    if (simpleExoPlayer != null && playbackState != Player.STATE_BUFFERING) {
                        if (playbackState != Player.STATE_READY) {
                            if (playbackState == Player.STATE_ENDED && simpleExoPlayer != null) {
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                            }
                        } else if (!isVideoStarted) {
                            isVideoStarted = true;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            public void onPositionDiscontinuity(int reason) {
            }

            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                Log.d("PlayerABC", "onPlayerError");
            }

            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
    }

    /**
     * Download listener; onSuccess unzips the archive and moves on, while onFailure and a failed
     * unzip both close the dialog and show "Download failed".
     */
    private class Callback extends DownloadCallback {
        private Callback() {
        }

        public void onStart(int downloadId, long totalBytes) {
            Log.e("onStart: ", "");
        }

        public void onRetry(int downloadId) {
            Log.d(TAG, "retry downloadId: " + downloadId);
        }

        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            // The multiplication is done in long before dividing, so 512 of 2048 bytes gives
            // 100*512/2048 = 25 without int overflow.
            int progress = (int) ((100 * bytesWritten) / totalBytes);
            Log.d("DOWNLOAD_PROGRESS", " " + progress);
            downloadProgress.animateProgress(0, lastPercentage, progress);
            lastPercentage = progress;
        }

        public void onSuccess(int downloadId, String filePath) {
            Toast.makeText(RamdutRamVideoPlayerAct.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
            try {
                // Unzips into the app data directory; on an IOException the dialog closes, a
                // failure toast is shown and the zip file is left in place.
                RamdutRamZipFileManager.unzip(new File(filePath), new File(RamdutRamuutils.getDataDirectoryPath(RamdutRamVideoPlayerAct.this)));
            } catch (IOException e) {
                e.printStackTrace();
                hideDownloadDialog();
                Toast.makeText(RamdutRamVideoPlayerAct.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The size is read before the delete on the next line, because length reports 0 once
            // the file is gone.
            long size = new File(filePath).length();
            Log.d("DELETED ", " " + new File(filePath).delete());

            // The preview is paused before moving on, and the dialog is hidden only after
            // checkAndOpenSelectImageActivity returns.
            pauseVideoPlaying();
            checkAndOpenSelectImageActivity(false);
            hideDownloadDialog();
            Log.d(TAG, "success: " + downloadId + " size: " + size);
        }

        public void onFailure(int downloadId, int statusCode, String errMsg) {
            Log.d(TAG, "fail: " + downloadId + " " + statusCode + " " + errMsg);
            hideDownloadDialog();
            Toast.makeText(RamdutRamVideoPlayerAct.this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Pauses, releases and nulls the static player, so later null checks in this class skip it
     * instead of touching a released instance.
     */
    public void onDestroy() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        super.onDestroy();
    }
}
