// Stands in for the ixuea android-downloader's DownloadService (com.ixuea.android.downloader, not
// served here): hands out the process's one download manager.
package com.ixuea.android.downloader;

import android.content.Context;

import com.ixuea.android.downloader.callback.DownloadManager;

public final class DownloadService {

    private static OkHttpDownloadManager manager;

    private DownloadService() {
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (manager == null || manager.isDestroyed()) {
            manager = new OkHttpDownloadManager();
        }
        return manager;
    }
}
