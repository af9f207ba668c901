/* Stand-in for ExoPlayer (not served here): only the members this app calls. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
