/*
 * Opens one SharedPreferences file under a fixed name in private mode and holds it for this
 * object's lifetime.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences.
 */
public class RamdutRamPreferen {
    private final SharedPreferences preferences;

    public RamdutRamPreferen(Context context) {
        preferences = context.getSharedPreferences("ramdut_ram_preferences", Context.MODE_PRIVATE);
    }
}
