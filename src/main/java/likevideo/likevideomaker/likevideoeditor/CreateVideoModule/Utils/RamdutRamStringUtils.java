package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

/**
 * Intent extra names, preference keys and share texts used across the video screens.
 */
public class RamdutRamStringUtils {
    public static final String IMAGE_ARRAY = "IMAGE_ARRAY";
    public static final String SELECTING_ONE_IMAGE = "SELECTING_ONE_IMAGE";
    public static final String SAVED_FILE_PATH = "SAVED_FILE_PATH";
    public static final String SAVED_FILE_PATH_Final = "SAVED_FILE_PATH_Final";
    public static final String SHARE_TEXT = "Made with this video maker:";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=likevideo.likevideomaker.likevideoeditor";
    public static final String FULLSCREEN_AD_DISPAY_TIME = "FULLSCREEN_AD_DISPAY_TIME";
    public static final String LATEST_RELEASE_CHECKED_TIME = "LATEST_RELEASE_CHECKED_TIME";
    public static final String ONESIGNAL_ID = "ONESIGNAL_ID";
    /**
     * Which screen opened the save screen: "Watermarkactivity" after a render, "DownloaddeActivity"
     * for a video from My Videos.
     */
    public static String identify_save_act = "";
}
