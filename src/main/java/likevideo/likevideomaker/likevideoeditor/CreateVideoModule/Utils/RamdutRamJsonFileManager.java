/*
 * Reads a whole text file into one String, or logs and returns an empty string when anything is
 * thrown, such as for a missing file.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class RamdutRamJsonFileManager {

    public static String readJsonFile(String filePath) {

        try {
            FileInputStream inputStream;
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            // Uses the platform default charset.
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so lines are joined
                // with no separator.
                responseStrBuilder.append(inputStr);
            }
            inputStream.close();
            return responseStrBuilder.toString();

        } catch (Throwable exception) {
            Log.e("FileException>>>>", Log.getStackTraceString(exception));
            return "";
        }

    }
}
