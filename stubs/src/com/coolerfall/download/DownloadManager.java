/* Stand-in for the coolerfall download library (not served here), written from this app's calls. */
package com.coolerfall.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads each added request on a pool of worker threads with OkHttp, retrying as asked, and
 * reports start, progress, retries and the result on the main thread. A request without a
 * destination goes to the cache directory under the URL's last path segment. A cancelled request
 * stops, leaves no file and reports nothing more.
 */
public final class DownloadManager {
    private final Context context;
    private final OkHttpDownloader downloader;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Boolean> running = new ConcurrentHashMap<>();

    private DownloadManager(Builder builder) {
        context = builder.context;
        downloader = builder.downloader;
        executor = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    public int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        running.put(id, true);
        executor.execute(() -> download(id, request));
        return id;
    }

    public void cancel(int downloadId) {
        running.remove(downloadId);
    }

    public void release() {
        running.clear();
        executor.shutdownNow();
    }

    private void download(int id, DownloadRequest request) {
        String path = request.destinationFilePath != null ? request.destinationFilePath
                : new File(context.getCacheDir(), Uri.parse(request.url).getLastPathSegment()).getPath();
        File file = new File(path);
        int statusCode = 0;
        String message = "";
        for (int attempt = 0; attempt < Math.max(1, request.retryTime) && running.containsKey(id); attempt++) {
            if (attempt > 0) {
                post(id, () -> request.callback.onRetry(id));
                SystemClock.sleep(request.retryIntervalMs);
            }
            try (Response response = downloader.client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                statusCode = response.code();
                message = response.message();
                if (response.isSuccessful()) {
                    write(id, request, response, file);
                    if (running.remove(id) != null) {
                        mainHandler.post(() -> request.callback.onSuccess(id, path));
                    } else {
                        file.delete();
                    }
                    return;
                }
            } catch (IOException e) {
                message = e.toString();
            }
        }
        int code = statusCode;
        String error = message;
        if (running.remove(id) != null) {
            mainHandler.post(() -> request.callback.onFailure(id, code, error));
        }
    }

    private void write(int id, DownloadRequest request, Response response, File file) throws IOException {
        long total = response.body().contentLength();
        post(id, () -> request.callback.onStart(id, total));
        file.getParentFile().mkdirs();
        long written = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1 && running.containsKey(id)) {
                out.write(buffer, 0, read);
                written += read;
                long now = SystemClock.uptimeMillis();
                if (total > 0 && (now - lastReport >= request.progressIntervalMs || written == total)) {
                    lastReport = now;
                    long done = written;
                    post(id, () -> request.callback.onProgress(id, done, total));
                }
            }
        }
    }

    /** Posts a callback that runs only while the download has not been cancelled. */
    private void post(int id, Runnable callback) {
        mainHandler.post(() -> {
            if (running.containsKey(id)) {
                callback.run();
            }
        });
    }

    public static final class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
