/* Stand-in for ExoPlayer (not served here): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
