/*
 * Wraps a downloader library's DownloadManager behind string task ids. startDownload creates the
 * manager on first use, builds a DownloadInfo and attaches a listener that turns library events
 * into DownloadCallback calls tagged with the task id. It then records the info in a concurrent
 * map, which pause, resume and cancel use to look tasks up by id. Unknown ids are ignored.
 */
package com.ixroto.base.utils

import android.content.Context

import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.DownloadListener
import com.ixuea.android.downloader.callback.DownloadManager
import com.ixuea.android.downloader.domain.DownloadInfo

import java.util.concurrent.ConcurrentHashMap

object DownloadManagerUtil {

    private var downloadManager: DownloadManager? = null
    /**
     * Maps each id to the DownloadInfo given to the manager. Failure and cancel events, plus
     * cancel calls, remove entries, and a reused id replaces the earlier entry.
     */
    private val tasks = ConcurrentHashMap<String, DownloadInfo>()

    /**
     * 初始化下载管理器
     */
    private fun init(context: Context) {
        // Keeps the first manager, created from the application context so that no activity is
        // held.
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(context.applicationContext)
        }
    }

    /**
     * 开始下载
     * @param taskId String 任务id
     * @param url String 下载地址
     * @param filePath String 文件路径
     */
    fun startDownload(context: Context, taskId: String, url: String, filePath: String, callback: DownloadCallback) {
        init(context)
        val downloadInfo = DownloadInfo.Builder()
            .setUrl(url)
            .setPath(filePath)
            .build()
        downloadInfo.downloadListener = object : DownloadListener {
            override fun onStart() {
                callback?.onStart(taskId)
            }

            override fun onWaited() {
                super.onWaited()
            }

            override fun onPaused() {
                super.onPaused()
                callback?.onPaused(taskId)
            }

            override fun onDownloading(progress: Long, size: Long, speed: Long) {
                // Percentage of bytes done, truncated: 512 of 2048 gives 25.
                val p = (((progress.toDouble() / size) * 100.0).toInt())
                callback?.onProgress(taskId, p)
            }

            override fun onRemoved() {
                super.onRemoved()
            }

            override fun onDownloadSuccess() {
                super.onDownloadSuccess()
                callback?.onSuccess(taskId, filePath)
            }

            override fun onDownloadFailed() {
                super.onDownloadFailed()
                // Removing the entry here means a failed task can no longer be paused or resumed
                // by id.
                val taskInfo = tasks.remove(taskId)
                val errorMsg = taskInfo?.errorMsg ?: ""
                callback?.onError(taskId, errorMsg)
            }

            override fun onCanceled() {
                super.onCanceled()
                tasks.remove(taskId)
                callback?.onCanceled(taskId)
            }
        }
        tasks[taskId] = downloadInfo
        downloadManager?.download(downloadInfo)
    }

    /**
     * 暂停下载
     * @param taskId String 任务id
     */
    fun pause(taskId: String) {
        val taskInfo = tasks[taskId]
        if (taskInfo != null)
            downloadManager?.pause(taskInfo)
    }

    /**
     * 恢复下载
     * @param taskId String 任务id
     */
    fun resume(taskId: String) {
        val taskInfo = tasks[taskId]
        // Resuming hands the same DownloadInfo back to download rather than building a new one.
        if (taskInfo != null)
            downloadManager?.download(taskInfo)
    }

    /**
     * 取消下载
     * @param taskId String 任务id
     */
    fun cancel(taskId: String) {
        val taskInfo = tasks[taskId]
        if (taskInfo != null) {
            downloadManager?.remove(taskInfo)
            tasks.remove(taskId)
        }
    }

    /**
     * 暂停所有下载
     */
    fun pauseAll() {
        tasks.values.forEach {
            downloadManager?.pause(it)
        }
    }

    /**
     * 取消所有下载
     */
    fun cancelAll() {
        tasks.values.forEach {
            downloadManager?.remove(it)
        }
        // Clearing after the loop drops every id, so later pause or resume calls for them do
        // nothing.
        tasks.clear()
    }


    /**
     * Every method receives the task id given to startDownload, and onProgress gets a whole
     * percentage.
     */
    interface DownloadCallback {
        fun onStart(taskId: String)
        fun onProgress(taskId: String, progress: Int)
        fun onSuccess(taskId: String, filePath: String)
        fun onPaused(taskId: String)
        fun onCanceled(taskId: String)
        fun onError(taskId: String, errorMsg: String)
    }

}
