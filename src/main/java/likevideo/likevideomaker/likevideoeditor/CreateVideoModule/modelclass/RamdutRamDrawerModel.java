package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

/**
 * A drawer row: its title and its icon's drawable id.
 */
public class RamdutRamDrawerModel {
    private final String name;
    private final int image;

    public RamdutRamDrawerModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
