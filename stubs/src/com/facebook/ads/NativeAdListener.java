/* Stand-in for an ad SDK (ads are not served here): nothing ever loads and no callback is ever made. */
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
