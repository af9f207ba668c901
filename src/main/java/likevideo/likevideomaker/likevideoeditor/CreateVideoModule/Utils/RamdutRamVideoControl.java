/*
 * Both methods give milliseconds, so a render's progress position and its total length can be
 * divided directly into a percentage.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import android.content.Context;
import android.net.Uri;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Lengths of videos, in milliseconds.
 */
public class RamdutRamVideoControl {

    /**
     * The video's length, or 0 when it cannot be read.
     */
    public static long getDuration(Context context, Uri uri) {
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        retriever.setDataSource(uri.toString());
        String duration = retriever.extractMetadata("duration");
        retriever.release();
        // Missing "duration" metadata gives 0; any other text must parse as a whole number or
        // parseLong throws.
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * ffmpeg's "HH:MM:SS.ss" position, e.g. "00:01:05.50" gives 65500.
     */
    public static long progressDurationInMs(String time) {
        String[] parts = time.trim().split(":");
        // Hours and minutes parse as integers, and only the seconds part keeps its fraction.
        double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        return Math.round(seconds * 1000);
    }
}
