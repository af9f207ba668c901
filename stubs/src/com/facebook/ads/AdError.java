/* Stand-in for an ad SDK (ads are not served here): nothing ever loads and no callback is ever made. */
package com.facebook.ads;

public final class AdError {
    public String getErrorMessage() {
        return "";
    }
}
