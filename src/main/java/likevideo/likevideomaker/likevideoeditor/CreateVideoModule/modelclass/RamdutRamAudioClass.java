/*
 * Holds one song's name, path, duration, album-art Uri and album name, all set once by the
 * constructor and only read back through the getters.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

import android.net.Uri;

/**
 * One song from the device: duration in milliseconds, image the album art.
 */
public class RamdutRamAudioClass {
    private final String audioName;
    private final String audioPath;
    /**
     * A millisecond count in an int, so comparing it with a length in seconds needs a factor of
     * 1000: an eight-second song is 8000.
     */
    private final int duration;
    private final Uri image;
    private final String albumName;

    public RamdutRamAudioClass(String audioName, String audioPath, int duration, Uri image, String albumName) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.duration = duration;
        this.image = image;
        this.albumName = albumName;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getImage() {
        return image;
    }

    public String getAlbumName() {
        return albumName;
    }
}
