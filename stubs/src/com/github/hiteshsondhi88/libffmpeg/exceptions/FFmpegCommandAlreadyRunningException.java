/* Stand-in for the FFmpeg Android library (its binary is Android's): runs Debian's ffmpeg instead. */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
