/*
 * Groups images under one album name; the list starts empty, and getAlbumFiles hands out that same
 * list, so callers fill it through the getter.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

import java.util.ArrayList;

/**
 * One album of the device's images.
 */
public class RamdutRamAlbumFolder {
    private final String name;
    private final ArrayList<RamdutRamAlbumFile> albumFiles = new ArrayList<>();

    public RamdutRamAlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<RamdutRamAlbumFile> getAlbumFiles() {
        return albumFiles;
    }
}
