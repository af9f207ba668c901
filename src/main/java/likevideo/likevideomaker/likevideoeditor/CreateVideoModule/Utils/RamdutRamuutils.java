package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import likevideo.likevideomaker.likevideoeditor.R;

/**
 * Folders and files of the video flow. root_directory, on external storage and named by the
 * string root_directory, is scratch space that the screens empty: it holds the downloaded
 * templates and their unzipped files. Cropped images and renders go to the app's cache folder,
 * watermarked and saved videos to folders of their own, so emptying the scratch space keeps them.
 * Every folder path ends with a separator.
 */
public class RamdutRamuutils {
    public static File root_directory;
    public static File download_directory;
    static File data_directory;
    /**
     * Folder of the current template's files under the data directory; "" when they lie in it
     * directly.
     */
    public static String templateFolder = "";

    private static String scratchFolder(Context context, String name) {
        root_directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.root_directory));
        File folder = new File(root_directory, name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static String getCacheDirectoryPath(Context context) {
        File folder = new File(context.getCacheDir(), "video");
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static String getDataDirectoryPath(Context context) {
        String path = scratchFolder(context, "data");
        data_directory = new File(path);
        return path;
    }

    public static String getDownloadDirectoryPath(Context context) {
        String path = scratchFolder(context, "download");
        download_directory = new File(path);
        return path;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The gallery folder that saved videos go to and My Videos lists.
     */
    public static File getGalleryFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + File.separator + context.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    /**
     * A new file name in the gallery folder.
     */
    public static String getExternalOutputFileName(Context context) {
        return new File(getGalleryFolder(context), "VID_" + getDateString() + ".mp4").getAbsolutePath();
    }

    public static void copyFile(String from, String to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copyStream(in, out);
        }
    }

    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void broadcastForFileSave(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * A folder of that name on external storage, outside root_directory; the path has no trailing
     * separator.
     */
    public static String makeAppFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
    }
}
