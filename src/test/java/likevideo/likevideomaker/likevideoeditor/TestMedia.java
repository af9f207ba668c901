package likevideo.likevideomaker.likevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutRamCreateMainActivity;
import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.activities.RamdutSelectImageActivity;

/** Media made with ffmpeg, a template server on 127.0.0.1, a fake MediaStore, and waiting. */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * Before each test. Native graphics look up their JNI classes on first use; from one of
     * Glide's threads that lookup can fail and abort the JVM, so it happens here first. And
     * FileProvider keeps the storage folders of the first test that shared a file, while every
     * test gets folders of its own.
     */
    public static void prepare() throws Exception {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    public static File ffmpeg(File output, String... arguments) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(arguments));
        command.add(output.getPath());
        output.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return output;
    }

    /** A 360x640 video with sound. */
    public static File video(File output, int seconds) throws Exception {
        return ffmpeg(output, "-f", "lavfi", "-i", "testsrc=s=360x640:r=25:d=" + seconds, "-f", "lavfi", "-i",
                "sine=f=440:d=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    public static File image(File output, String colour, int width, int height) throws Exception {
        return ffmpeg(output, "-f", "lavfi", "-i", "color=c=" + colour + ":s=" + width + "x" + height, "-frames:v", "1");
    }

    public static File sound(File output, int seconds) throws Exception {
        return ffmpeg(output, "-f", "lavfi", "-i", "sine=f=880:d=" + seconds);
    }

    /** ffprobe's answer, e.g. "format=duration" or "stream=codec_type". */
    public static String probe(File media, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", media.getPath()).start();
        String answer = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return answer;
    }

    /** The red, green and blue of one pixel of the frame at that time. */
    public static int[] pixel(File video, double seconds, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(),
                "-vf", "crop=2:2:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        process.waitFor();
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    public static void assertColour(int red, int green, int blue, int[] pixel) {
        assertTrue(Math.abs(red - pixel[0]) < 40 && Math.abs(green - pixel[1]) < 40 && Math.abs(blue - pixel[2]) < 40);
    }

    /** Template "name": name.mp4 and name.zip (system_log.json with these aspects, output.mp4). */
    public static void template(File folder, String name, int seconds, String... aspects) throws Exception {
        File video = video(new File(folder, name + ".mp4"), seconds);
        StringBuilder json = new StringBuilder("{\"images\":[");
        for (String aspect : aspects) {
            String[] xy = aspect.split(":");
            json.append(json.length() > 12 ? "," : "").append("{\"aspect\":{\"x\":").append(xy[0]).append(",\"y\":").append(xy[1]).append("}}");
        }
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(new File(folder, name + ".zip").toPath()))) {
            zip.putNextEntry(new ZipEntry("system_log.json"));
            zip.write((json + "]}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("output.mp4"));
            zip.write(Files.readAllBytes(video.toPath()));
        }
    }

    /** Serves the folder on 127.0.0.1 and points the template home's lists at it; returns the base URL. */
    public static String serve(File folder) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String configured = "http://127.0.0.1:8000/";
        RamdutRamCreateMainActivity.VideoList.replaceAll(url -> url.replace(configured, base));
        RamdutRamCreateMainActivity.ZipList.replaceAll(url -> url.replace(configured, base));
        return base;
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits until the activity starts the next screen, checks that it is this one, and gives its intent. */
    public static Intent waitForNextScreen(Activity activity, Class<?> screen) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the image screen as the intent asks and waits until it asks for this many images. */
    public static void assertImageScreenAsksFor(Intent open, int images) throws InterruptedException {
        Activity imageScreen = Robolectric.buildActivity(RamdutSelectImageActivity.class, open).setup().get();
        TextView count = imageScreen.findViewById(R.id.tv_selected_image_count);
        waitFor(() -> count.getText().toString().equals("Selected images : (0/" + images + ")"));
    }

    /** Puts these files into a fake MediaStore: images under their album, sounds with their length. */
    public static final class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> sounds = new ArrayList<>();

        public static void install(List<Object[]> imageRows, List<Object[]> soundRows) {
            images.clear();
            images.addAll(imageRows);
            sounds.clear();
            sounds.addAll(soundRows);
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean audio = uri.getPath().contains("audio");
            MatrixCursor cursor = new MatrixCursor(audio
                    ? new String[]{"_data", "_display_name", "album", "album_id", "duration"}
                    : new String[]{"_data", "bucket_display_name"});
            for (Object[] row : audio ? sounds : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
