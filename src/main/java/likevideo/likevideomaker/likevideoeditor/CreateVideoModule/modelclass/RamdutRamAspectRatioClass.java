/*
 * Holds a mutable pair of ints, x and y, which start at 9 and 16 until a setter replaces them.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass;

public class RamdutRamAspectRatioClass {
    private int x = 9;
    private int y = 16;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
