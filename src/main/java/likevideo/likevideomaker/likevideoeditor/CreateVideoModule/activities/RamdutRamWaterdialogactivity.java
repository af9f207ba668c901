/*
 * Burns a logo image onto a saved video with FFmpeg, then hands the result to the save screen.
 * onCreate clears the app's root folder on external storage and reads the input path from the
 * intent. It measures the input's duration, sets up a non-cancelable progress dialog, loads the
 * FFmpeg binary and starts the watermark run. The command overlays logo.png from the cache
 * directory onto the video and writes an MP4 into the LIKEVideoStatus folder.
 * WatermarkResponseHandler turns FFmpeg progress lines into a percentage in the dialog and, on
 * success, opens RamdutRamSaveVideoActivity with the output path and closes this screen.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamVideoControl;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamuutils;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamWaterdialogactivity extends BaseActivity {

    private static final String TAG = "RamdutRamWaterdialogactivity";
    FFmpeg ffmpeg;
    public ProgressDialog progressDialog;
    private String command = "null";
    String videoUrl = "";
    /**
     * Total length of the input, read once in onCreate; onProgress divides elapsed FFmpeg time by
     * it to get the percentage.
     */
    public long durationInMs;
    /**
     * Set in watermarksave before the command starts, and read by the success handler as the extra
     * passed to the save screen.
     */
    public static String output_path;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramdut_ram_watermark_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String rootPath = Environment.getExternalStorageDirectory().toString();
        String rootsName = getString(R.string.root_directory);
        File tempFile = new File((rootPath + "/" + rootsName + "/"));
        // Empties the app root folder on external storage before a new output is produced.
        deleteFolder(tempFile, getString(R.string.root_directory));
        RamdutRamuutils.root_directory.delete();
        videoUrl = getIntent().getStringExtra(RamdutRamStringUtils.SAVED_FILE_PATH);
        // Read before watermarksave runs, because progress lines can only be turned into a
        // percentage once this total is known.
        durationInMs = RamdutRamVideoControl.getDuration(this, Uri.parse(videoUrl));
        progressDialog = new ProgressDialog(RamdutRamWaterdialogactivity.this);
        progressDialog.setMessage(getResources().getString(R.string.apply_loader));
        progressDialog.setCancelable(false);
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        watermarksave();
    }

    /**
     * Deletes a directory tree depth first: each subdirectory is emptied by a recursive call
     * before its own delete, since File.delete removes only empty directories. listFiles returns
     * null for a path that is not a readable directory, and then nothing is deleted.
     */
    private void deleteFolder(File dirFilePath, String folderName) {
        File[] fileList = dirFilePath.listFiles();
        if (fileList != null) {
            for (int i = fileList.length - 1; i >= 0; i--) {
                String pathOfImage = fileList[i].toString();
                File file = new File(pathOfImage);
                if (file.isDirectory())
                    deleteFolder(file, file.getName());
                else if (file.exists()) {
                    file.delete();
                }
                System.out.println(pathOfImage);
            }
            // Removed last, after its children; if any child could not be deleted, this delete
            // fails and the folder stays.
            if (dirFilePath.exists()) {
                dirFilePath.delete();
            }
        } else
            System.out.println("Empty Folder");
    }

    /**
     * Asks the library to prepare its FFmpeg binary. Success and failure are only logged, and a
     * device the library does not support lands in the catch.
     */
    public void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }
    public void watermarksave() {
        progressDialog.show();
        // The current time in milliseconds in the name gives each run a new output file.
        output_path = RamdutRamuutils.makeAppFolder("LIKEVideoStatus") + "/VID_" + System.currentTimeMillis() + ".mp4";
        getlogo();
        // -y overwrites an existing output, and the second input is logo.png in the cache
        // directory. overlay=5:5 places it 5 pixels from the top-left corner, and -c:a copy keeps
        // the audio without re-encoding.
        String[] complexCommand = ("-y -i " + videoUrl+" -i " + getCacheDir() + File.separator + "logo.png -filter_complex overlay=5:5 -preset veryfast -c:a copy " + output_path).split(" ");
        if (complexCommand.length != 0) {
            execFFmpegBinary(complexCommand);
        } else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "null command", Toast.LENGTH_LONG).show();
        }
    }
    private void execFFmpegBinary(final String[] command) {
        try {
            // Each run gets its own handler carrying the argument array for logging. If the
            // library is already running a command, the dialog closes and a failure toast is shown
            // instead.
            ffmpeg.execute(command, new WatermarkResponseHandler(command));
        } catch (FFmpegCommandAlreadyRunningException e) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Callbacks for one FFmpeg run. Both onFailure and onSuccess close the progress dialog, so the
     * non-cancelable dialog never stays up after a finished run.
     */
    class WatermarkResponseHandler extends ExecuteBinaryResponseHandler {
        final String[] commandArray;

        WatermarkResponseHandler(String[] commandArray) {
            this.commandArray = commandArray;
        }

        @Override
        public void onFailure(String s) {
            Log.e(TAG, "Failure command : ffmpeg " + s);
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Failed to save Video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String s) {
            Log.e(TAG, "Succes " + s);
            progressDialog.dismiss();
            // Tells the save screen which flow it came from, so it is set before that screen
            // starts.
            RamdutRamStringUtils.identify_save_act = "Watermarkactivity";
            Intent intent = new Intent(getApplicationContext(), RamdutRamSaveVideoActivity.class);
            intent.putExtra(RamdutRamStringUtils.SAVED_FILE_PATH_Final, output_path);
            startActivity(intent);
            // Finishing removes this transparent dialog screen, so going back from the save screen
            // skips it.
            finish();
        }

        @Override
        public void onProgress(String s) {
            Log.e(TAG, "Progress command : ffmpeg " + s);
            if (s.contains("time=")) {
                // FFmpeg stats lines carry a time=HH:MM:SS.xx field, and the 11 characters after
                // the last time= are passed to progressDurationInMs. For example, time=00:00:05.00
                // is 5 seconds, and against a 20-second video the dialog shows 25%.
                double progress = RamdutRamVideoControl.progressDurationInMs(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16));
                double duration = durationInMs;
                progressDialog.setMessage("Please wait. " + (int) (progress / duration * 100.0) + "%             ");
            }
        }

        @Override
        public void onStart() {
            Log.d(TAG, "Started command : ffmpeg " + commandArray);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "Finished command : ffmpeg " + commandArray);
        }

    }
}
