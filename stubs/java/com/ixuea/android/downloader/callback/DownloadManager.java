// Stands in for the ixuea android-downloader's DownloadManager (com.ixuea.android.downloader, not
// served here): starts, pauses and removes downloads.
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

public interface DownloadManager {

    /** Starts the download, or resumes a paused one from where it stopped. */
    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void pauseAll();

    /** Stops the download and deletes its file. */
    void remove(DownloadInfo downloadInfo);

    /** Pauses everything; the next getDownloadManager makes a new manager. */
    void destroy();
}
