/*
 * Holds one album image's path, set once at construction and only read back.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

public class RamdutRamAlbumFile {
    private final String path;

    public RamdutRamAlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
