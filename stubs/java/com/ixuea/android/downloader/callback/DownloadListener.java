// Stands in for the ixuea android-downloader's DownloadListener (com.ixuea.android.downloader, not
// served here): the events of one download, delivered on the main thread.
// A Java interface, so implementations may take the failure as DownloadException or
// DownloadException?. onStart has no body: classes that extend a Fragment take Fragment's.
// The defaults hand each event on to its other form (with speed, without the exception, removal
// as a cancel), for listeners written against those.
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.exception.DownloadException;

public interface DownloadListener {

    void onStart();

    default void onWaited() {
    }

    default void onPaused() {
    }

    default void onDownloading(long progress, long size) {
    }

    /** speed is in bytes per second. */
    default void onDownloading(long progress, long size, long speed) {
        onDownloading(progress, size);
    }

    default void onRemoved() {
        onCanceled();
    }

    default void onCanceled() {
    }

    default void onDownloadSuccess() {
    }

    default void onDownloadFailed(DownloadException e) {
        onDownloadFailed();
    }

    default void onDownloadFailed() {
    }
}
