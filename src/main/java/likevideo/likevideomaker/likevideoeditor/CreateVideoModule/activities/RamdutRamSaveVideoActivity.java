/*
 * Shows a rendered or downloaded video in an ExoPlayer view, toggles play and pause, saves the
 * video to the gallery, shares it to a chosen app or through a chooser, and leaves with or without
 * keeping it. The static string RamdutRamStringUtils.identify_save_act picks the mode. When it
 * equals "DownloaddeActivity", the video comes from the "videopath" intent extra and nothing is
 * saved or deleted. Otherwise the video is the render at RamdutRamWaterdialogactivity.output_path,
 * held in videoUrl. The player is built in onResume and released in onPause, while isVideoSaved
 * and newFilePath are shared state that the home, back, share and dialog handlers read to decide
 * whether to save first, delete the render, or share the gallery copy.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.provider.RamdutRamAccountProvider;
import likevideo.likevideomaker.likevideoeditor.R;
import likevideo.likevideomaker.likevideoeditor.RamdutRamAdsClass;
import likevideo.likevideomaker.likevideoeditor.activity.MainActivity;

public class RamdutRamSaveVideoActivity extends BaseActivity {

    RelativeLayout iv_home;
    ImageView iv_more_app,iv_back,iv_whatsapp, iv_facebook, iv_instagram, iv_twitter,pauseBtn,playBtn;
    RelativeLayout cv_next;
    Button bt_full_player;
    PlayerView playerView;
    SimpleExoPlayer simpleExoPlayer;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    /**
     * Seek target used when playback ends; the ended handler resets the position to 0 before
     * seeking, so the video loops from its start.
     */
    int currentWindow = 0;
    boolean isPlayerIsPlaying=true;
    /**
     * Set by saveVideoToGallery; while it is false, videoUrl still names the temporary render, and
     * the dialogs delete that file when the user leaves.
     */
    boolean isVideoSaved=false;
    long playbackPosition = 0;
    private AdView mAdView;
    /**
     * Path of the gallery copy; it only holds a value after saveVideoToGallery has run, so share
     * code saves first before reading it.
     */
    String newFilePath;
    Dialog saveVideoDialog;
    public ProgressDialog adProgressDialog;
    /**
     * The pending messages of these handlers are removed in onDestroy, so none of their callbacks
     * run after the activity is gone.
     */
    Handler adHandler = new Handler();
    Handler saveDialogHandler =new Handler();
    Dialog goBackDialog;
    Handler backDialogHandler=new Handler();
    /**
     * Starts as the render path read in onCreate; after a successful save it is replaced by the
     * gallery copy path, so later playback and deletes act on the copy.
     */
    String videoUrl="";
    RamdutRamAccountProvider accountProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out fullscreen from the
        // first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ramdut_ram_save);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // for  screen on when play video
        // Removes the folder named by R.string.root_directory under external storage, with
        // everything inside it, each time this screen is created.
        String extendedPath = Environment.getExternalStorageDirectory().toString();
        String myDir = getString(R.string.root_directory);
        deleteFolder(new File(extendedPath + "/" + myDir + "/"), getString(R.string.root_directory));
        // Outside downloaded mode, the shared root directory is also removed; File.delete only
        // succeeds on a file or an empty directory.
        if (!RamdutRamStringUtils.identify_save_act.equals("DownloaddeActivity")) {

            if (RamdutRamuutils.root_directory.exists()) {
                RamdutRamuutils.root_directory.delete();
            }
        }
        playerView = findViewById(R.id.pv_video_player);
        playBtn=findViewById(R.id.iv_play);
        pauseBtn=findViewById(R.id.iv_pause);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cv_next=findViewById(R.id.cv_next);
        // Shows a fullscreen ad, creating the shared ads object first if MainActivity has none
        // yet, then runs onClickHome, which either leaves or asks whether to save.
        cv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(MainActivity.adsClass !=null) {
                    MainActivity.adsClass.showFacebookFullscreenAds();
                }else {
                    MainActivity.adsClass=new RamdutRamAdsClass(RamdutRamSaveVideoActivity.this);
                    MainActivity.adsClass.showFacebookFullscreenAds();
                }

                onClickHome();
            }
        });
        bt_full_player = findViewById(R.id.bt_full_player);
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayer();
            }
        });
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWhatsapp();
            }
        });
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFacebook();
            }
        });
        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInstagram();
            }
        });
        iv_twitter = findViewById(R.id.iv_twitter);
        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTwitter();
            }
        });
        // Clears the whole task and restarts MainActivity with the "ToHome" extra; unlike
        // onClickHome, it neither checks isVideoSaved nor deletes the render.
        iv_home =  findViewById(R.id.imghome);
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RamdutRamSaveVideoActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
            }
        });
        iv_more_app =  findViewById(R.id.iv_more_app);
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });

        // The dialogs are built once here and reused by onClickHome and showGoBackDialog; the
        // player itself is not created here but in onResume, which runs right after onCreate.
        accountProvider = RamdutRamAccountProvider.sharedClass(RamdutRamSaveVideoActivity.this);
        videoUrl = RamdutRamWaterdialogactivity.output_path;
        setPlayerInPortrait();
        initSaveVideoDialog();
        initWantToBackDialog();

    }
    /**
     * Deletes depth-first, so a directory's children are removed before the directory itself,
     * which File.delete needs. If a contains b/c.mp4 and d.mp4, the loop deletes d.mp4, recurses
     * to delete c.mp4 and then b, and finally deletes a. When listFiles returns null, because the
     * path is missing or not a directory, nothing is deleted.
     */
    private void deleteFolder(File dir, String folderName) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {

                String strFile = files[i].toString();
                File file = new File(strFile);
                if (file.isDirectory()) {
                    deleteFolder(file, file.getName());

                } else {
                    if (file.exists())
                        file.delete();//removed
                }
                System.out.println(strFile);
            }
            if (dir.exists())
                dir.delete();//directory removed
        } else System.out.println("Empty Folder");
    }

    /**
     * Releasing and nulling the player lets onResume build a new one; since the position is not
     * kept, returning to the screen replays from the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setExoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        saveDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
    }

    public void setPlayerInPortrait() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        RamdutRamuutils.dpToPx(this, 254);
    }

    /**
     * Builds a new player on each call, so callers must release any previous instance first. The
     * media source is chosen by mode: the "videopath" extra in downloaded mode, videoUrl
     * otherwise. A string that names an existing local file is read through
     * DefaultDataSourceFactory. Any other string falls back to videoUrl through the HTTP data
     * source factory, even in downloaded mode.
     */
    public void setExoPlayer() {

        try {
            // The inline BandwidthMeter always reports a bitrate of 0 and accepts no listeners, so
            // adaptive selection gets no bandwidth estimate; a failure here is only logged.
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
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

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }
            }));
             simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this,trackSelector);
        }catch (Exception e)
        {
            Log.e("videoActivity","exp_player"+e.toString());
        }

        dataSourceFactory=new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri;
        // The next button is hidden in downloaded mode, because that flow has nothing to save and
        // leaves with finish instead.
        if (RamdutRamStringUtils.identify_save_act.equals("DownloaddeActivity")) {
            cv_next.setVisibility(View.GONE);
            String path = getIntent().getStringExtra("videopath");

            videoUri = Uri.parse(path);
        } else
        {

            cv_next.setVisibility(View.VISIBLE);
            videoUri = Uri.parse(videoUrl);
        }

        File file_download=new File(videoUri.toString());
        if(file_download.exists()){
            mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(this, "ua"),new DefaultExtractorsFactory(), null, null);
        }else
        {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory,extractorsFactory, null, null);
        }

        playerView.setPlayer(simpleExoPlayer);
        // resetPosition is true and resetState false; playback starts at once, and the flag is set
        // to match, so the first tap on the player pauses.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setPlayWhenReady(true);
        isPlayerIsPlaying = true;
        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {

        // Each new player gets its own listener; apart from logging, only STATE_ENDED acts, by
        // seeking back to the start and playing again.
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC","onTimelineChanged");

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC","onTracksChanged");

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC","onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC","onPlayerStateChanged");
                try {
                    if (simpleExoPlayer != null) {
                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                break;
                            case Player.STATE_ENDED:
                                // restart playback from the beginning
                                playbackPosition = 0;
                                simpleExoPlayer.seekTo(currentWindow,playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(true);
                                break;
                            case Player.STATE_READY:
                                break;
                            case Player.STATE_IDLE:
                                break;
                            default:
                                break;
                        }
                    }
                }catch ( Error e){
                    Log.e("ERROR",e.toString());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC","onRepeatModeChanged");

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC","onShuffleModeEnabledChanged");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC","onPlayerError");

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC","onPositionDiscontinuity");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC","onPlaybackParametersChanged");

            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC","onSeekProcessed");

            }
        });
    }

    /**
     * The pause icon appears for 1000 ms as feedback and is then hidden again, so it works as a
     * brief flash rather than a lasting control; nothing happens without a player.
     */
    public void playVideoPlaying(){
        if(simpleExoPlayer!=null)
        {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            },1000);
        }
    }

    /**
     * Also called from onPause before the player is released; with no player, neither the icons
     * nor playback change.
     */
    public void pauseVideoPlaying(){
        if(simpleExoPlayer!=null)
        {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            },1000);
        }

    }

    /**
     * showGoBackDialog stops playback before asking, and the dialog's cancel button resumes it.
     */
    public void onClickBack(){
        showGoBackDialog();
    }

    /**
     * Once the video is saved the user goes straight on; otherwise playback pauses and the
     * non-cancelable save dialog decides between keeping and discarding the render.
     */
    public void onClickHome(){
        if(isVideoSaved){
            openMainActivity();
        }else {

            pauseVideoPlaying();
            saveVideoDialog.show();
        }
    }

    /**
     * isPlayerIsPlaying is set true by setExoPlayer, which starts playback on every new player. It
     * is otherwise only changed here, not by dialogs or onPause.
     */
    public void onClickVideoPlayer(){
        if(isPlayerIsPlaying){
            pauseVideoPlaying();
        }else {
            playVideoPlaying();
        }
        isPlayerIsPlaying=!isPlayerIsPlaying;
    }

    /**
     * The second toast shows only when the save succeeded, and by then videoUrl already holds the
     * gallery copy path.
     */
    public void onClickDownload(){
        if(isVideoSaved){
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + videoUrl, Toast.LENGTH_SHORT).show();
        }else {
            saveVideoToGallery();
            if (isVideoSaved)
                Toast.makeText(this, "Video Saved to "+ videoUrl, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag is set before the copy and cleared again, with a message, when copyFile throws;
     * callers check it before they share or leave. The order then matters: copy, tell the media
     * scanner about the copy, delete the temporary render, point videoUrl at the copy, and rebuild
     * the player so playback reads the new file instead of the deleted one.
     */
    public void saveVideoToGallery(){
        try {

            isVideoSaved = true;
            newFilePath = RamdutRamuutils.getExternalOutputFileName(RamdutRamSaveVideoActivity.this);
            RamdutRamuutils.copyFile(videoUrl, newFilePath);
            RamdutRamuutils.broadcastForFileSave(this, new File(newFilePath));
            // After this delete the render is gone, so videoUrl must be reassigned before the
            // player is rebuilt.
            Log.d("Deleted", "" + new File(videoUrl).delete());
            videoUrl = newFilePath;
            // setExoPlayer always creates a fresh instance, so the old one is stopped and released
            // here, or it would keep holding the now-deleted file.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
            simpleExoPlayer = null;
            setExoPlayer();

        }catch (IOException e)
        {
            Log.e("Error: ",e.toString());
            isVideoSaved = false;
            Toast.makeText(this, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In downloaded mode back simply closes; otherwise it takes the same save-or-leave path as the
     * next button, only without the ad. The on-screen back arrow also routes here.
     */
    @Override
    public void onBackPressed() {
        if (RamdutRamStringUtils.identify_save_act.equals("DownloaddeActivity")) {
            finish();
        } else {
            onClickHome();
        }
    }

    /**
     * Pauses before finishing so the icons and player state agree while the activity closes.
     */
    public void goBackToActivity(){
        pauseVideoPlaying();
        finish();
    }

    /**
     * Only playWhenReady is cleared, without the icon flash that pauseVideoPlaying shows; the
     * dialog's cancel button sets it back to true.
     */
    public void showGoBackDialog(){
        if(simpleExoPlayer!=null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        goBackDialog.show();
    }

    /**
     * CLEAR_TOP removes every activity above RamdutRamCreateMainActivity when it is already in the
     * back stack, which is how this screen gets closed, since this method does not call finish.
     */
    public void openMainActivity(){
        Intent intent = new Intent(RamdutRamSaveVideoActivity.this, RamdutRamCreateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A package counts as installed only if it has a launch intent; otherwise a toast asks the
     * user to install it. The other three share buttons follow the same check with their own
     * package names.
     */
    public void onClickWhatsapp() {
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
            shareVideoWithPackage("com.whatsapp");
        } else {
            Toast.makeText(this, "install whatsapp", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickFacebook() {
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {

            shareVideoWithPackage("com.facebook.katana");
        } else {
            Toast.makeText(this, "install facebok", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickInstagram() {
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
            shareVideoWithPackage("com.instagram.android");

        } else {
            Toast.makeText(this, "install instgram", Toast.LENGTH_SHORT).show();

        }

    }

    public void onClickTwitter() {

        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null)
        {
            shareVideoWithPackage("com.twitter.android");

        } else {
            Toast.makeText(this, "install twitter", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In downloaded-video mode this shares the "videopath" file. Otherwise saving first
     * guarantees newFilePath is set before it is shared; a failed save shares nothing.
     */
    public void onClickMore() {
        if (RamdutRamStringUtils.identify_save_act.equals("DownloaddeActivity")) {
            shareVideoWIthShareIntent(getIntent().getStringExtra("videopath"));
            return;
        }
        if (!isVideoSaved) {
            saveVideoToGallery();
        }
        if (isVideoSaved)
            shareVideoWIthShareIntent(newFilePath);
    }

    /**
     * The dialog is non-cancelable, so back or an outside tap cannot dismiss it; the user must
     * pick discard or save.
     */
    public void initSaveVideoDialog() {
        saveVideoDialog = new Dialog(RamdutRamSaveVideoActivity.this, R.style.ThemeWithCorners1);
        saveVideoDialog.setContentView(R.layout.ramdut_ram_dialog_without_save);
        saveVideoDialog.setCancelable(false);
        Button btCancel = saveVideoDialog.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSaveVideoDialog();
                // Discard path: this dialog only shows while the video is unsaved, so videoUrl is
                // still the temporary render and is deleted before leaving.
                Log.d("Deleted",""+new File(videoUrl).delete());
                openMainActivity();

            }
        });
        Button btSave = saveVideoDialog.findViewById(R.id.bt_save);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button keeps the render: it is saved to the gallery, then the user returns.
                // A failed save stays on this screen.
                hideSaveVideoDialog();
                saveVideoToGallery();
                if (isVideoSaved)
                    openMainActivity();

            }
        });

    }


    /**
     * Guarded so that calling it with the dialog not built or already hidden does nothing.
     */
    public void hideSaveVideoDialog(){
        if(saveVideoDialog!=null && saveVideoDialog.isShowing()){
            saveVideoDialog.dismiss();
        }
    }

    /**
     * Confirmation dialog for leaving back to the previous screen; cancel resumes playback, while
     * yes leaves and may delete the render.
     */
    public void initWantToBackDialog(){

        goBackDialog=new Dialog(RamdutRamSaveVideoActivity.this,R.style.ThemeWithCorners1);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.ramdut_ram_dialog_go_back);
        goBackDialog.setCancelable(false);
        Button btCancel=goBackDialog.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
                if(simpleExoPlayer!=null) {
                    simpleExoPlayer.setPlayWhenReady(true);
                }
            }
        });
        Button btYes=goBackDialog.findViewById(R.id.bt_yes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
                // After a save, videoUrl points at the gallery copy, so the delete is limited to
                // the unsaved case to keep the user's saved video.
                if(!isVideoSaved){
                    Log.d("Deleted",""+new File(videoUrl).delete());
                }
                goBackToActivity();
            }
        });

    }
    public void hideGoBackDialog(){
        if(goBackDialog!=null && goBackDialog.isShowing()){
            goBackDialog.dismiss();
        }
    }


    /**
     * In downloaded-video mode this shares the path from the "videopath" extra. Otherwise it saves
     * first if needed, so newFilePath points at the gallery copy rather than the temporary render;
     * a failed save shares nothing.
     */
    public void shareVideoWithPackage(String pkg_name) {

        File newFile;
        if (RamdutRamStringUtils.identify_save_act.equals("DownloaddeActivity")) {
            // Resets the next button's visibility per mode, the same way setExoPlayer does.
            cv_next.setVisibility(View.GONE);
            String path = getIntent().getStringExtra("videopath");
            newFile = new File(path);
        } else {
            if (!isVideoSaved) {
                saveVideoToGallery();
                if (!isVideoSaved)
                    return;
            }
            cv_next.setVisibility(View.VISIBLE);
            newFile = new File(newFilePath);
        }

        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared for this app, or getUriForFile throws.
        final Uri videoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);
        // setPackage limits the chooser to the requested app; the stream is the content Uri, and
        // the text adds the share message and store link. Any exception from starting the chooser
        // is only logged.
        if (getPackageManager().getLaunchIntentForPackage(pkg_name) != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage(pkg_name);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, RamdutRamStringUtils.SHARE_TEXT + " " + RamdutRamStringUtils.PLAY_STORE_URL);
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", "" + e);
            }
        }
    }



}
