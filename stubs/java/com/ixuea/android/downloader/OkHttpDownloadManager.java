// Stands in for the ixuea android-downloader's download engine (com.ixuea.android.downloader, not
// served here): fetches each file with OkHttp on a worker thread, resumes a paused file with a
// Range request, and reports to the listener on the main thread.
package com.ixuea.android.downloader;

import android.os.Handler;
import android.os.Looper;

import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each file here is fetched in a single request by one worker thread, and its state lives only in
 * the in-memory DownloadInfo. The library can split one file across several threads and keeps its
 * download records in a database, so they survive a restart.
 */
class OkHttpDownloadManager implements DownloadManager {

    private static final int THREADS = 3;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<DownloadInfo, Task> tasks = new ConcurrentHashMap<>();
    private volatile boolean destroyed;

    boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void download(DownloadInfo info) {
        if (info == null || destroyed || tasks.containsKey(info)) {
            return;
        }
        Task task = new Task(info);
        tasks.put(info, task);
        info.setStatus(DownloadInfo.STATUS_WAIT);
        post(info, DownloadListener::onWaited);
        task.future = executor.submit(task);
    }

    @Override
    public void pause(DownloadInfo info) {
        if (info != null && stop(info)) {
            info.setStatus(DownloadInfo.STATUS_PAUSED);
            post(info, DownloadListener::onPaused);
        }
    }

    @Override
    public void pauseAll() {
        for (DownloadInfo info : new ArrayList<>(tasks.keySet())) {
            pause(info);
        }
    }

    @Override
    public void remove(DownloadInfo info) {
        if (info == null) {
            return;
        }
        stop(info);
        new File(info.getPath()).delete();
        info.setProgress(0);
        info.setStatus(DownloadInfo.STATUS_REMOVED);
        post(info, DownloadListener::onRemoved);
    }

    @Override
    public void destroy() {
        destroyed = true;
        pauseAll();
        executor.shutdown();
    }

    /** Cancels a running or waiting task; false when the info had none. */
    private boolean stop(DownloadInfo info) {
        Task task = tasks.remove(info);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    private interface Event {
        void deliver(DownloadListener listener);
    }

    private void post(DownloadInfo info, Event event) {
        mainHandler.post(() -> {
            DownloadListener listener = info.getDownloadListener();
            if (listener != null) {
                event.deliver(listener);
            }
        });
    }

    private class Task implements Runnable {
        final DownloadInfo info;
        volatile boolean canceled;
        volatile Call call;
        volatile Future<?> future;

        Task(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            canceled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
            Future<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            info.setErrorMsg(null);
            post(info, DownloadListener::onStart);
            File file = new File(info.getPath());
            long offset = file.exists() ? Math.min(info.getProgress(), file.length()) : 0;
            Request.Builder request = new Request.Builder().url(info.getUrl());
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            try {
                call = client.newCall(request.build());
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new DownloadException("HTTP " + response.code() + " for " + info.getUrl());
                    }
                    if (response.code() != 206) {
                        offset = 0; // the server sent the whole file
                    }
                    ResponseBody body = response.body();
                    long length = body == null ? -1 : body.contentLength();
                    info.setSize(length < 0 ? 0 : offset + length);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    write(body, file, offset);
                }
                if (canceled) {
                    return;
                }
                tasks.remove(info);
                info.setSize(info.getProgress());
                info.setStatus(DownloadInfo.STATUS_COMPLETED);
                post(info, l -> l.onDownloading(info.getProgress(), info.getSize(), 0));
                post(info, DownloadListener::onDownloadSuccess);
            } catch (Exception e) {
                if (canceled) {
                    return; // paused or removed: its event is already sent
                }
                tasks.remove(info);
                DownloadException error = e instanceof DownloadException
                        ? (DownloadException) e
                        : new DownloadException(String.valueOf(e.getMessage()), e);
                info.setErrorMsg(error.getMessage());
                info.setStatus(DownloadInfo.STATUS_ERROR);
                post(info, l -> l.onDownloadFailed(error));
            }
        }

        private void write(ResponseBody body, File file, long offset) throws IOException {
            if (body == null) {
                return;
            }
            long started = System.nanoTime() / 1_000_000;
            long lastReport = started - PROGRESS_INTERVAL_MS;
            long written = offset;
            try (InputStream in = body.byteStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                int n;
                while (!canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    info.setProgress(written);
                    long now = System.nanoTime() / 1_000_000;
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        long elapsed = Math.max(1, now - started);
                        long speed = (written - offset) * 1000 / elapsed;
                        long progress = written;
                        long size = info.getSize();
                        post(info, l -> l.onDownloading(progress, size, speed));
                    }
                }
            }
            info.setProgress(written);
        }
    }
}
