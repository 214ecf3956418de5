// Stands in for the ixuea android-downloader's DownloadInfo (com.ixuea.android.downloader, not
// served here): one download's URL, target file, listener and state.
package com.ixuea.android.downloader.domain;

import com.ixuea.android.downloader.callback.DownloadListener;

public class DownloadInfo {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_ERROR = 5;
    public static final int STATUS_REMOVED = 6;

    private final String id;
    private final String url;
    private final String path;
    private volatile DownloadListener downloadListener;
    private volatile int status = STATUS_NONE;
    private volatile long size;
    private volatile long progress;
    private volatile String errorMsg;

    private DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
        this.id = String.valueOf((url + path).hashCode());
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Total bytes, or 0 while unknown. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes written to the file so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** The last failure's message, or null. */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            if (url == null || path == null) {
                throw new IllegalStateException("url and path are required");
            }
            return new DownloadInfo(url, path);
        }
    }
}
