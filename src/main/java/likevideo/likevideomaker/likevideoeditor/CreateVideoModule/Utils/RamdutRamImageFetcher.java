/*
 * Queries MediaStore's external images for each file's path and album name, ordered by date added,
 * newest first, and groups them into album folders. A LinkedHashMap keyed by album name keeps the
 * folders in the order of their first, and so newest, image. Each folder's files stay newest
 * first. The returned list is a new ArrayList over the map's values.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAlbumFile;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamAlbumFolder;

/**
 * The device's images from MediaStore, newest first, one folder per album.
 */
public class RamdutRamImageFetcher {

    public ArrayList<RamdutRamAlbumFolder> getAllImage(Context context) {
        LinkedHashMap<String, RamdutRamAlbumFolder> folders = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor no folder is made and the returned list is empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Folders are keyed by display name only, so two albums with the same name share
                // one folder.
                RamdutRamAlbumFolder folder = folders.get(album);
                if (folder == null) {
                    folder = new RamdutRamAlbumFolder(album);
                    folders.put(album, folder);
                }
                folder.getAlbumFiles().add(new RamdutRamAlbumFile(path));
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }
}
