package likevideo.likevideomaker.likevideoeditor.utils;

public class Constants {
    /**
     * URL of the template video being previewed; its file name picks the watermark logo.
     */
    public static String SelVideoUrl = "";
}
