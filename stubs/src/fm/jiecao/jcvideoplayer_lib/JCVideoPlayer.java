/* Stand-in for the JC video player library (not served here): this app plays no video through it. */
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayer {
    public static void releaseAllVideos() {
    }
}
