package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamZipFileManager;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter.RamdutRamHomeVideoListAdapter;
import likevideo.likevideomaker.likevideoeditor.R;
import likevideo.likevideomaker.likevideoeditor.utils.Constants;

import okhttp3.OkHttpClient;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class RamdutRamVideoPlayerAct extends BaseActivity {
    private static final String TAG = "RamdutRamVideoPlayerAct";
    public static String Pos;
    public static int duration;
    public static SimpleExoPlayer simpleExoPlayer;
    public ProgressDialog adProgressDialog;
    AdRequest adRequest1;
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
    int currentWindow = 0;
    boolean isPlayerIsPlaying = true;
    boolean isShowDownloadDialog = false;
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
        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("FBADS", "Google Interstitial ad failed to load: " + error);
                interstitialAd.loadAd(adRequest1);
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
        this.btn_create = (RelativeLayout) findViewById(R.id.btn_create);
        this.playerView = (PlayerView) findViewById(R.id.pv_video_player);
        this.videoPreviewLayout = (RelativeLayout) findViewById(R.id.rl_video_preview);
        this.videoPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RamdutRamVideoPlayerAct.this.onClickVideoPlayer();
            }
        });
        this.img_play_pause = (ImageView) findViewById(R.id.img_play_pause);
        this.img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RamdutRamVideoPlayerAct.simpleExoPlayer.release();
                RamdutRamVideoPlayerAct.this.setExoPlayer();
                RamdutRamVideoPlayerAct.this.img_play_pause.setVisibility(View.GONE);
            }
        });

        this.videoUrl = RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos);
        this.isVideoStarted = false;
        setExoPlayer();
        this.downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
        FFmpegMediaMetadataRetriever fFmpegMediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
        fFmpegMediaMetadataRetriever.setDataSource(RamdutRamCreateMainActivity.VideoList.get(RamdutRamHomeVideoListAdapter.click_pos));
        String durationText = fFmpegMediaMetadataRetriever.extractMetadata("duration");
        duration = durationText == null ? 0 : (int) (Long.parseLong(durationText) / 1000);
        fFmpegMediaMetadataRetriever.release();
        this.btn_create.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }else{
                    interstitialAd.loadAd(adRequest1);
                }
                RamdutRamVideoPlayerAct.this.onStartButtonTap();
            }
        });
        setDownloadDialog();
        simpleExoPlayer.setPlayWhenReady(true);
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            listAllImages(file, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        } catch (Exception unused) {
        }
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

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

    public void onClickVideoPlayer() {
        if (this.isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        this.isPlayerIsPlaying = !this.isPlayerIsPlaying;
    }

    public void playVideoPlaying() {
        this.videoPreviewLayout.setVisibility(View.GONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            this.videoPreviewLayout.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    public void onBackPressed() {
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            listAllImages(file, getString(R.string.root_directory));
            RamdutRamuutils.root_directory.delete();
            RamdutRamuutils.download_directory.delete();
        } catch (Exception unused) {
        }
        SimpleExoPlayer simpleExoPlayer2 = simpleExoPlayer;
        if (simpleExoPlayer2 != null) {
            simpleExoPlayer2.setPlayWhenReady(false);
        }
        super.onBackPressed();
    }

    private void listAllImages(File file, String str) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length - 1; length >= 0; length--) {
                String file2 = listFiles[length].toString();
                File file3 = new File(file2);
                if (file3.isDirectory()) {
                    listAllImages(file3, file3.getName());
                } else if (file3.exists()) {
                    file3.delete();
                }
                System.out.println(file2);
            }
            if (file.exists()) {
                file.delete();
                return;
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    public void onPause() {
        super.onPause();
        SimpleExoPlayer simpleExoPlayer2 = simpleExoPlayer;
        if (simpleExoPlayer2 != null) {
            simpleExoPlayer2.setPlayWhenReady(false);
            this.img_play_pause.setVisibility(View.VISIBLE);
        }
        JCVideoPlayer.releaseAllVideos();
    }

    public void onStartButtonTap() {
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            dowbclick();
            SimpleExoPlayer simpleExoPlayer2 = simpleExoPlayer;
            if (simpleExoPlayer2 != null) {
                simpleExoPlayer2.setPlayWhenReady(false);
                return;
            }
            return;
        }
        Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
    }

    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public void dowbclick() {
        Pos = RamdutRamCreateMainActivity.ZipList.get(RamdutRamHomeVideoListAdapter.click_pos);
        this.downloadDialog.show();
        this.isShowDownloadDialog = true;
        this.fileDownloadingId = this.downloadManager.add(new DownloadRequest.Builder().url(Pos).downloadCallback(new Callback()).retryTime(3).retryInterval(3, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS).allowedNetworkTypes(2).build());
    }

    public void hideDownloadDialog() {
        Dialog dialog = this.downloadDialog;
        if (dialog != null && dialog.isShowing()) {
            this.downloadDialog.dismiss();
        }
    }

    public void setDownloadDialog() {
        this.downloadDialog = new Dialog(this);
        this.downloadDialog.setContentView(R.layout.ramdut_ram_download_dialog);
        this.downloadDialog.setCanceledOnTouchOutside(false);
        this.downloadDialog.setCancelable(false);
        this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.downloadProgress = this.downloadDialog.findViewById(R.id.rh_progress_bar);
        ((Button) this.downloadDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RamdutRamVideoPlayerAct.this.setDownloadDialogVideoPlayActivity(view);
            }
        });
    }

    public void setDownloadDialogVideoPlayActivity(View view) {
        this.isShowDownloadDialog = false;
        DownloadManager downloadManager2 = this.downloadManager;
        if (downloadManager2 != null) {
            downloadManager2.cancel(this.fileDownloadingId);
        }
        hideDownloadDialog();
    }

    public void setExoPlayer() {
        try {
            this.trackSelector = new DefaultTrackSelector(        new AdaptiveTrackSelection.Factory(        new BandwidthMeter() {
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
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, this.trackSelector);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("exp_player");
            sb.append(e.toString());
        }
        Constants.SelVideoUrl = this.videoUrl;
        Log.e(TAG, "setExoPlayer: "+ videoUrl);
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        this.mediaSource = new ExtractorMediaSource(Uri.parse(this.videoUrl), this.dataSourceFactory, this.extractorsFactory, null, null);
        this.playerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.prepare(this.mediaSource, true, false);
        simpleExoPlayer.setRepeatMode(2);
        simpleExoPlayer.setPlayWhenReady(true);
        this.isPlayerIsPlaying = true;
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean z, int i) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (RamdutRamVideoPlayerAct.simpleExoPlayer != null && i != 2) {
                        if (i != 3) {
                            if (i == 4 && RamdutRamVideoPlayerAct.simpleExoPlayer != null) {
                                RamdutRamVideoPlayerAct.this.playbackPosition = 0;
                                RamdutRamVideoPlayerAct.simpleExoPlayer.seekTo(RamdutRamVideoPlayerAct.this.currentWindow, RamdutRamVideoPlayerAct.this.playbackPosition);
                                RamdutRamVideoPlayerAct.simpleExoPlayer.setPlayWhenReady(true);
                            }
                        } else if (!RamdutRamVideoPlayerAct.this.isVideoStarted) {
                            RamdutRamVideoPlayerAct.this.isVideoStarted = true;
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage().toString());
                }
            }

            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            public void onPositionDiscontinuity(int i) {
            }

            public void onTimelineChanged(Timeline timeline, Object obj, int i) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            public void onLoadingChanged(boolean z) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                Log.d("PlayerABC", "onPlayerError");
            }

            public void onRepeatModeChanged(int i) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            public void onShuffleModeEnabledChanged(boolean z) {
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

    private class Callback extends DownloadCallback {
        private Callback() {
        }

        public void onStart(int i, long j) {
            Log.e("onStart: ", "");
        }

        public void onRetry(int i) {
            Log.d(RamdutRamVideoPlayerAct.TAG, "retry downloadId: " + i);
        }

        public void onProgress(int i, long j, long j2) {
            int i2 = (int) ((100 * j) / j2);
            Log.d("DOWNLOAD_PROGRESS", " " + i2);
            RamdutRamVideoPlayerAct.this.downloadProgress.animateProgress(0, RamdutRamVideoPlayerAct.this.lastPercentage, i2);
            RamdutRamVideoPlayerAct.this.lastPercentage = i2;
        }

        public void onSuccess(int i, String str) {
            RamdutRamuutils.getDataDirectoryPath(RamdutRamVideoPlayerAct.this);
            Toast.makeText(RamdutRamVideoPlayerAct.this, "Downloaded successfully", 0).show();
            StringBuilder sb = new StringBuilder();
            sb.append(RamdutRamuutils.getDataDirectoryPath(RamdutRamVideoPlayerAct.this));
            try {
                RamdutRamZipFileManager.unzip(new File(str), new File(sb.toString()));
            } catch (IOException e) {
                e.printStackTrace();
                RamdutRamVideoPlayerAct.this.hideDownloadDialog();
                Toast.makeText(RamdutRamVideoPlayerAct.this, "Download failed", 0).show();
                return;
            }
            long size = new File(str).length();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" ");
            sb2.append(new File(str).delete());
            Log.d("DELETED ", sb2.toString());

            RamdutRamVideoPlayerAct.this.pauseVideoPlaying();
            RamdutRamVideoPlayerAct.this.checkAndOpenSelectImageActivity(false);
            RamdutRamVideoPlayerAct.this.hideDownloadDialog();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("success: ");
            sb3.append(i);
            sb3.append(" size: ");
            sb3.append(size);
            Log.d(RamdutRamVideoPlayerAct.TAG, sb3.toString());
        }

        public void onFailure(int i, int i2, String str) {
            StringBuilder sb = new StringBuilder();
            sb.append("fail: ");
            sb.append(i);
            sb.append(" ");
            sb.append(i2);
            sb.append(" ");
            sb.append(str);
            Log.d(RamdutRamVideoPlayerAct.TAG, sb.toString());
            RamdutRamVideoPlayerAct.this.hideDownloadDialog();
            Toast.makeText(RamdutRamVideoPlayerAct.this, "Download failed", 0).show();
        }
    }
    public void onDestroy() {
        SimpleExoPlayer simpleExoPlayer2 = simpleExoPlayer;
        if (simpleExoPlayer2 != null) {
            simpleExoPlayer2.setPlayWhenReady(false);
            simpleExoPlayer2.release();
            simpleExoPlayer = null;
        }
        super.onDestroy();
    }
}
