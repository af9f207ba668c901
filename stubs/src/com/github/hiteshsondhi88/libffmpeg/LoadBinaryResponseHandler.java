/* Stand-in for the FFmpeg Android library (its binary is Android's): runs Debian's ffmpeg instead. */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
