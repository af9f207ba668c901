package likevideo.likevideomaker.likevideoeditor;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

/**
 * The full-screen ad shown between screens.
 */
public class RamdutRamAdsClass {
    private final InterstitialAd interstitialAd;

    public RamdutRamAdsClass(Activity activity) {
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_full_screen));
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad if one has loaded, else asks for the next one.
     */
    public void showFacebookFullscreenAds() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
        }
    }
}
