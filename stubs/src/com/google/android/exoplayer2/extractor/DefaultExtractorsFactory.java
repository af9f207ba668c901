/* Stand-in for ExoPlayer (not served here): only the members this app calls. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
