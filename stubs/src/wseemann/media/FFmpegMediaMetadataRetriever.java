/* Stand-in for FFmpegMediaMetadataRetriever (a native library): asks Debian's ffprobe instead. */
package wseemann.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegMediaMetadataRetriever {
    private String path;

    public void setDataSource(String path) {
        this.path = path;
    }

    /** "duration" gives the length in whole milliseconds, as text; null when ffprobe cannot tell. */
    public String extractMetadata(String key) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=" + key,
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String value;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                value = reader.readLine();
            }
            if (process.waitFor() != 0 || value == null) {
                return null;
            }
            return "duration".equals(key) ? String.valueOf(Math.round(Double.parseDouble(value) * 1000)) : value;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return null;
        }
    }

    /** Each extractMetadata runs its own ffprobe, so only the path is held. */
    public void release() {
        path = null;
    }
}
