/*
 * Receives the picked image paths through a Parceler-wrapped IMAGE_ARRAY extra and copies the
 * template's output.mp4 into the cache. It then builds one ffmpeg command that chains an overlay
 * per image onto that copy. A replaced image comes back under SELECT_SINGLE_IMAGE, and music under
 * SELECT_AUDIO together with RamdutAudioListActivity.lastTappedAudio. The render goes to a
 * timestamped cache file, and its progress is shown as a percentage of the template's length.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import org.parceler.Parcels;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.BaseActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamVideoControl;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAudioClass;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.test.RamdutRamVideoPlayerAct;
import likevideo.likevideomaker.likevideoeditor.R;

/**
 * Shows the picked images in order; a tap on one replaces it with a new crop of the same aspect.
 * Create renders the template's own video with each image fitted and centred over it in turn, for
 * an equal share of its length, and with the chosen music, from its start time, in place of the
 * template's sound; the render goes on to the watermark screen.
 */
public class RamdutVideoCreatingActivity extends BaseActivity {
    /**
     * Result extra with the music start as decimal text. It is parsed as an int and given to
     * ffmpeg's -ss, which reads it as seconds.
     */
    public static final String START_TIME = "START_TIME";
    public static final String SINGLE_IMAGE_PATH = "SINGLE_IMAGE_PATH";
    /**
     * Request codes that tell the image and audio replies apart in onActivityResult.
     */
    static final int SELECT_SINGLE_IMAGE = 1;
    static final int SELECT_AUDIO = 2;
    private static final String TAG = "RamdutVideoCreatingActivity";
    /** A fitted image keeps its own aspect: main_w and main_h are the image's size, iw and ih the video's. */
    private static final String FIT_IMAGE = "scale2ref=w='if(gt(main_w/main_h,iw/ih),iw,ih*main_w/main_h)'"
            + ":h='if(gt(main_w/main_h,iw/ih),iw*main_h/main_w,ih)'";
    /**
     * Becomes true only in onSuccess, after a render has finished.
     */
    public boolean isVideoCreated = false;
    ArrayList<String> imageArray;
    /**
     * Slot being replaced. It is set before the picker opens and read when its result returns, so
     * it must not change in between.
     */
    int tappedIndex;
    int audioStartTime;
    /**
     * Null until music is picked; after that, the render maps this track instead of the template's
     * sound.
     */
    RamdutRamAudioClass selectedAudio;
    LinearLayout imagesLayout;
    TextView musicTextView;
    ProgressDialog progressDialog;
    /**
     * Template length measured by the last createVideo; onProgress divides by it.
     */
    long durationInMs;
    String templateVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramdut_video_creating);
        imageArray = Parcels.unwrap(getIntent().getParcelableExtra(RamdutRamStringUtils.IMAGE_ARRAY));
        imagesLayout = findViewById(R.id.ll_images);
        musicTextView = findViewById(R.id.tv_music);
        findViewById(R.id.bt_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMusicListActivity();
            }
        });
        findViewById(R.id.bt_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
        // Not cancelable, so back does not dismiss it. It stays until onSuccess, onFailure or the
        // already-running case dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.apply_loader));
        progressDialog.setCancelable(false);
        showImages();
        // The image picker's back empties root_directory, the template's folder with it, so the
        // template's video is kept in the cache while this screen is open.
        templateVideo = RamdutRamuutils.getCacheDirectoryPath(this) + "template.mp4";
        try {
            // templateFolder is empty or starts with a separator, so the data path plus
            // templateFolder names the unzipped folder. A failed copy is only logged, and the
            // screen still opens.
            RamdutRamuutils.copyFile(new File(RamdutRamuutils.getDataDirectoryPath(this) + RamdutRamuutils.templateFolder, "output.mp4").getPath(), templateVideo);
        } catch (IOException e) {
            Log.e(TAG, "" + e);
        }
    }

    void showImages() {
        // Cleared first so that redrawing after a replacement does not append a second set of
        // thumbnails.
        imagesLayout.removeAllViews();
        // Thumbnails are 96 dp square; at density 2.0 that is 192 px.
        int size = RamdutRamuutils.dpToPx(this, 96);
        for (int i = 0; i < imageArray.size(); i++) {
            // A final copy of the loop index is needed for the click listener to capture it.
            final int index = i;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            Glide.with(this).load(imageArray.get(i)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tappedIndex = index;
                    checkAndOpenSelectImageActivity(true);
                }
            });
            imagesLayout.addView(imageView);
        }
    }

    /**
     * The tapped image was cropped to its slot's aspect, so its size gives that aspect.
     */
    public void openSelectImageActivityForSingleImage() {
        // inJustDecodeBounds fills in only outWidth and outHeight, without loading pixels. A
        // 1080×1920 crop sends ASPECT_X 1080 and ASPECT_Y 1920. An undecodable file leaves both at
        // -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageArray.get(tappedIndex), options);
        Intent intent = new Intent(this, RamdutSelectImageActivity.class);
        intent.putExtra(RamdutRamStringUtils.SELECTING_ONE_IMAGE, true);
        intent.putExtra("tapped_index", tappedIndex);
        intent.putExtra("ASPECT_X", options.outWidth);
        intent.putExtra("ASPECT_Y", options.outHeight);
        startActivityForResult(intent, SELECT_SINGLE_IMAGE);
    }

    public void openAudioListActivity() {
        Intent intent = new Intent(this, RamdutAudioListActivity.class);
        intent.putExtra("DURATION", RamdutRamVideoPlayerAct.duration);
        startActivityForResult(intent, SELECT_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current image and music as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_SINGLE_IMAGE) {
            // The replacement takes the same slot, so the image order, and with it each image's
            // time window, is kept.
            imageArray.set(tappedIndex, data.getStringExtra(SINGLE_IMAGE_PATH));
            showImages();
        } else if (requestCode == SELECT_AUDIO) {
            // A missing or non-numeric START_TIME makes parseInt throw.
            audioStartTime = Integer.parseInt(data.getStringExtra(START_TIME));
            // The audio is read from the static field at the moment the reply arrives.
            selectedAudio = RamdutAudioListActivity.lastTappedAudio;
            musicTextView.setText(selectedAudio.getAudioName());
        }
    }

    public void createVideo() {
        // Measured on the cache copy; an unreadable file gives 0.
        durationInMs = RamdutRamVideoControl.getDuration(this, Uri.parse(templateVideo));
        // 15000 ms becomes "15.0". It limits each looped image input and the output itself.
        String seconds = String.valueOf(durationInMs / 1000.0);
        // Needs at least one image. With 15 s and 3 images each gets 5.0 s: image 1 shows over
        // 0–5, image 2 over 5–10, image 3 over 10–15. With no images the filter stays empty and
        // trimming it below throws.
        double share = durationInMs / 1000.0 / imageArray.size();
        // Input 0 is the template; -y lets ffmpeg overwrite an existing output file.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-i", templateVideo));
        StringBuilder filter = new StringBuilder();
        // Label of the stream the next image is laid over. It starts as the template's video and
        // then becomes each overlay's output, so the images stack in a chain.
        String background = "0:v";
        for (int i = 1; i <= imageArray.size(); i++) {
            // -loop 1 turns the still image into a stream lasting seconds. Image i-1 becomes input
            // i, matching the input numbers used in the filter.
            command.addAll(Arrays.asList("-loop", "1", "-t", seconds, "-i", imageArray.get(i - 1)));
            // For i=1, two images and 10 s this appends "[1:v][0:v]", the scale,
            // "[image1][base1];[base1][image1]overlay=(W-w)/2:(H-h)/2:enable='between(t,0.0,5.0)'[video1];".
            // A 1000×1000 image over 1080×1920 has ratio 1 > 0.5625, so it is scaled to 1080×1080
            // and centred. between includes both ends, so at t=5.0 the later image lies on top.
            filter.append("[").append(i).append(":v][").append(background).append("]").append(FIT_IMAGE)
                    .append("[image").append(i).append("][base").append(i).append("];")
                    .append("[base").append(i).append("][image").append(i).append("]overlay=(W-w)/2:(H-h)/2:enable='between(t,")
                    .append((i - 1) * share).append(",").append(i * share).append(")'[video").append(i).append("];");
            background = "video" + i;
        }
        // With n images the music is input n+1. Placing -ss before -i seeks that input to the
        // start time.
        if (selectedAudio != null) {
            command.addAll(Arrays.asList("-ss", String.valueOf(audioStartTime), "-i", selectedAudio.getAudioPath()));
        }
        // The timestamp in the name keeps each render from overwriting earlier ones.
        String output = RamdutRamuutils.getCacheDirectoryPath(this) + "video_" + RamdutRamuutils.getDateString() + ".mp4";
        // The substring drops the trailing ';'. "0:a?" lets a template without sound render
        // silently. The final -t caps the output at the template's length, which the music alone
        // could exceed.
        command.addAll(Arrays.asList("-filter_complex", filter.substring(0, filter.length() - 1), "-map", "[" + background + "]",
                "-map", selectedAudio != null ? (imageArray.size() + 1) + ":a" : "0:a?",
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-t", seconds, output));
        progressDialog.show();
        try {
            FFmpeg.getInstance(this).execute(command.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String s) {
                    // Takes the 11 characters after the last "time=". "time=00:00:07.50" gives
                    // 7500 ms, which with durationInMs 15000 shows 50%.
                    if (s.contains("time=")) {
                        long progress = RamdutRamVideoControl.progressDurationInMs(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16));
                        progressDialog.setMessage("Please wait. " + (int) (progress * 100.0 / durationInMs) + "%");
                    }
                }

                @Override
                public void onSuccess(String s) {
                    progressDialog.dismiss();
                    isVideoCreated = true;
                    // The flag is set before the output path is handed on.
                    checkAndOpenSavedVideoActivity(output);
                }

                @Override
                public void onFailure(String s) {
                    Log.e(TAG, "Failure command : ffmpeg " + s);
                    progressDialog.dismiss();
                    Toast.makeText(RamdutVideoCreatingActivity.this, "Failed to create video", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            progressDialog.dismiss();
            Log.e(TAG, "" + e);
        }
    }
}
