/*
 * Reads and writes a few values in the default SharedPreferences file: a long under a local key,
 * and three strings under keys from RamdutRamStringUtils. Each setter saves with apply(), which
 * updates memory at once and writes to disk in the background. Each getter falls back to 0 or an
 * empty string when its key was never written.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils.RamdutRamStringUtils;

public class RamdutRamAccountProvider {

    private static final String VIDEO_TIME = "key_Selected";
    private final SharedPreferences sharedPreferences;

    /**
     * Each call builds a new instance, so separate instances share data only through the
     * preferences file they wrap.
     */
    public static RamdutRamAccountProvider sharedClass(Context context) {
        return new RamdutRamAccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public void setVideoTime(long time) {
        sharedPreferences.edit().putLong(VIDEO_TIME, time).apply();
    }

    public String getVideoTime() {
        // The stored long comes back as text, so an unset key reads as "0".
        return String.valueOf(sharedPreferences.getLong(VIDEO_TIME, 0));
    }


    public RamdutRamAccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setTime(String time) {
        sharedPreferences.edit().putString(RamdutRamStringUtils.FULLSCREEN_AD_DISPAY_TIME, time).apply();
    }

    public String getTime() {
        return sharedPreferences.getString(RamdutRamStringUtils.FULLSCREEN_AD_DISPAY_TIME, "");
    }

    public void setCheckAppVersionTime(String checkAppVersionTime) {
        sharedPreferences.edit().putString(RamdutRamStringUtils.LATEST_RELEASE_CHECKED_TIME, checkAppVersionTime).apply();
    }

    public String getCheckAppVersionTime() {
        return sharedPreferences.getString(RamdutRamStringUtils.LATEST_RELEASE_CHECKED_TIME, "");
    }

    public void setOneSignalDeviceId(String deviceId) {
        sharedPreferences.edit().putString(RamdutRamStringUtils.ONESIGNAL_ID, deviceId).apply();
    }

    public String getOneSignalDeviceId() {
        return sharedPreferences.getString(RamdutRamStringUtils.ONESIGNAL_ID, "");
    }
}
