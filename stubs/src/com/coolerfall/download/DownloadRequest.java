/* Stand-in for the coolerfall download library (not served here), written from this app's calls. */
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    final String url;
    final String destinationFilePath;
    final int retryTime;
    final long retryIntervalMs;
    final long progressIntervalMs;
    final DownloadCallback callback;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        destinationFilePath = builder.destinationFilePath;
        retryTime = builder.retryTime;
        retryIntervalMs = builder.retryIntervalMs;
        progressIntervalMs = builder.progressIntervalMs;
        callback = builder.callback;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private int retryTime = 1;
        private long retryIntervalMs = 3000;
        private long progressIntervalMs = 100;
        private DownloadCallback callback = new DownloadCallback();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath) {
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        /**
         * priority and allowedNetworkTypes return the builder without storing anything in this
         * stub, while the coolerfall library keeps both on the request and orders its queue by
         * priority.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
