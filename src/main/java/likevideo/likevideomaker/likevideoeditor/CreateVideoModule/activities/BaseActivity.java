/*
 * Copies a raw resource into the app cache as logo.png and gives every subclass a preferences
 * helper built in onCreate. getlogo picks the resource from the file name at the end of
 * Constants.SelVideoUrl, deletes any earlier logo.png, then streams the resource through copyFile.
 * It returns true once the file is written and false on an IOException.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamPreferen;
import likevideo.likevideomaker.likevideoeditor.utils.Constants;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public RamdutRamPreferen preferenc;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built here, so a subclass can read preferenc only after calling
        // super.onCreate.
        preferenc = new RamdutRamPreferen(getApplicationContext());
    }


    public boolean getlogo() {
        getAssets();
        File f = new File(getCacheDir() + File.separator + "logo.png");
        // Any earlier copy is removed so each call writes the file fresh rather than over old
        // bytes.
        if (f.exists()) f.delete();
        try {
            // Takes the text after the last slash, so ".../x/12.mp4" gives "12.mp4"; with no
            // slash, lastIndexOf returns -1 and the whole string is kept.
            String filename = Constants.SelVideoUrl.substring(Constants.SelVideoUrl.lastIndexOf("/") + 1);
            Log.e("filename", "" + filename);
            int rawid = 0;
            // The seven listed names select raw resource "ba"; every other name selects
            // "final_logo".
            if (filename.equals("10.mp4") || filename.equals("11.mp4") ||
                    filename.equals("12.mp4") || filename.equals("13.mp4") ||
                    filename.equals("14.mp4") || filename.equals("16.mp4") || filename.equals("9.mp4")) {

                rawid = getResources().getIdentifier("ba", "raw", getPackageName());

            } else {
                rawid = getResources().getIdentifier("final_logo", "raw", getPackageName());

            }
            // If getIdentifier found nothing it returned 0, and openRawResource then throws
            // Resources.NotFoundException, which is not an IOException and so escapes this method.
            InputStream in = getResources().openRawResource(rawid);
            FileOutputStream out = new FileOutputStream(f.getAbsolutePath());
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: ", e);
            return false;
        }
    }

    /**
     * Moves the data in 1024-byte chunks, writing only the count each read returned, until read
     * reports -1 at end of stream.
     */
    private void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }

    }
}
