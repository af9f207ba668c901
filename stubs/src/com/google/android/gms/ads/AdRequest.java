/* Stand-in for an ad SDK (ads are not served here): nothing ever loads and no callback is ever made. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
