/*
 * Downloads a playlist's segments one at a time into a cache folder, joins them into a single .ts
 * file, remuxes that into an MP4 and copies the result to a second path. createDownLoadInfo must
 * run before the view is created, because onViewCreated starts the segment at downLoadIndex from
 * m3u8DownInfoList. The URL, download-info and file-path lists are filled together, so the same
 * index refers to the same segment in each. Each success callback advances downLoadIndex and
 * starts the next segment, and after the last one the merge and remux run on the IO dispatcher. A
 * failure clears the cached segments and sends the index back to 0 for the cancel button's retry
 * branch.
 */
package com.ixroto.live.dialog

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.DownloadListener
import com.ixuea.android.downloader.callback.DownloadManager
import com.ixuea.android.downloader.domain.DownloadInfo
import com.ixuea.android.downloader.exception.DownloadException
import com.ixroto.base.app.App
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.sdk.debug.LogUtils
import com.sdk.media.util.MediaUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class M3U8CloudTfDownLoadDialog : DownLoadCloudTfFragmentDialog(), DownloadListener {
    /**
     * A single manager from the app context serves every segment, and onDestroy destroys it.
     */
    private val downLoadManager: DownloadManager by lazy { DownloadService.getDownloadManager(App.app) }
    private val m3u8DownLoadUrlList: ArrayList<String> by lazy { arrayListOf() }
    private val m3u8DownInfoList: ArrayList<DownloadInfo> by lazy { arrayListOf() }
    private val m3u8DownTsFilePathList: ArrayList<String> by lazy { arrayListOf() }
    /**
     * Every merge uses this fixed path, so toMp4 deletes and recreates the file each time.
     */
    private val allTsFilePath: String by lazy {
        App.app.cacheDir.absolutePath.plus("/m3u8/allTsFile.ts")
    }
    /**
     * Index of the segment being downloaded. onDownloadSuccess advances it, and onDownloadFailed
     * resets it to 0.
     */
    private var downLoadIndex: Int = 0
    private var did = ""

    /**
     * Runs after every cancel-button branch, including the retry branch, which does not dismiss.
     */
    var closeDismissEvent: () -> Unit = {}

    private var nowDownLoadInfo: DownloadInfo? = null
    private var nowDownLoadUrls: List<String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startDownLoad(downLoadIndex)
        binding.btnCancel.setOnClickListener {
            // 0 pauses everything and deletes cached segments. 1 opens the album. Any other value
            // rebuilds the download infos from the last URL list and starts at downLoadIndex,
            // which a failure set back to the first segment.
            if (downLoadType == 0) {
                downLoadManager.pauseAll()
                clearTsCache()
                dismiss()
            } else if (downLoadType == 1) {
                ARouter.getInstance().build("/media/AlbumActivity")
                    .navigation()
                dismiss()
            } else {
                // Both lists are emptied because createDownLoadInfo appends rather than replaces.
                m3u8DownLoadUrlList.clear()
                m3u8DownInfoList.clear()
                nowDownLoadUrls?.let {
                    createDownLoadInfo(it, did)
                    startDownLoad(downLoadIndex)
                }
            }
            closeDismissEvent()
        }
    }

    /**
     * The URLs are added before the infos are built, so createDownLoad can look up each URL's
     * position for its file name. For three URLs this gives 0.ts, 1.ts and 2.ts in the cache m3u8
     * folder.
     */
    fun createDownLoadInfo(downLoadUrls: List<String>, did: String) {
        this.did = did
        nowDownLoadUrls = downLoadUrls
        m3u8DownLoadUrlList.addAll(downLoadUrls)
        downLoadUrls.forEach {
            m3u8DownInfoList.add(createDownLoad(it))
        }
    }

    /**
     * The listener is set on each info before it is handed to the manager, so this dialog receives
     * that segment's callbacks.
     */
    private fun startDownLoad(downInfoIndex: Int) {
        val downloadInfo = m3u8DownInfoList[downInfoIndex]
        downloadInfo.setDownloadListener(this)
        downLoadManager.download(downloadInfo)
        nowDownLoadInfo = downloadInfo
    }

    private fun createDownLoad(downLoadUrl: String): DownloadInfo {
        val filePath =
            createFile(m3u8DownLoadUrlList.indexOf(downLoadUrl).toString() + "." + "ts")
        m3u8DownTsFilePathList.add(filePath)
        return DownloadInfo.Builder()
            .setUrl(downLoadUrl)
            .setPath(filePath)
            .build()
    }

    /**
     * Creates the m3u8 folder and an empty file inside it when either is missing, then returns the
     * file's path.
     */
    private fun createFile(fileName: String): String {
        val filePath = App.app.cacheDir.absolutePath.plus("/m3u8")
        val m3u8File = File(filePath)
        if (!m3u8File.exists()) {
            m3u8File.mkdir()
        }
        val tsFilePath = filePath.plus("/").plus(fileName)
        val tsFile = File(tsFilePath)
        if (!tsFile.exists()) {
            tsFile.createNewFile()
        }
        return tsFilePath
    }

    /**
     * toMp4 sets both paths, and a successful remux copies the MP4 from the first path to the
     * second.
     */
    private var mp4Path = ""
    private var pictureMp4Path = ""

    /**
     * Returns the remuxer result, where 1 is treated as success, or -1 on any exception. Segments
     * are appended in download order, and each source file is deleted once it has been copied.
     */
    private fun toMp4(): Int {
        try {
            //将所有ts文件合并到一个ts文件中，再转换为mp4
            val allTsFile = File(allTsFilePath)
            if (allTsFile.exists()) {
                allTsFile.delete()
            }
            allTsFile.createNewFile()
            // Append mode makes each segment's bytes follow the previous segment's bytes in list
            // order.
            val fop = FileOutputStream(allTsFile, true)
            m3u8DownTsFilePathList.forEach { tsSourcePath ->
                val tsSourceFile = File(tsSourcePath)
                if (tsSourceFile.exists()) {
                    val fip = FileInputStream(tsSourceFile)
                    // readBytes loads the whole segment into memory before writing it.
                    fop.write(fip.readBytes())
                    fip.close()
                    tsSourceFile.delete()
                }
            }
            fop.flush()
            fop.close()
            // Each path makes its own currentTimeMillis call, so the two file names can differ by
            // a millisecond.
            mp4Path = createVideoPath("${System.currentTimeMillis()}.mp4", did)
            pictureMp4Path = createVideoPath("${System.currentTimeMillis()}.mp4", did, false)
            val mp4File = File(mp4Path)
            // Any file already at the target path is removed before the remuxer writes there.
            if (mp4File.exists()) {
                mp4File.delete()
            }
            LogUtils.e("开始转换")
            return MediaUtil.remuxermp4(allTsFilePath, mp4Path)
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    private fun clearTsCache() {
        m3u8DownTsFilePathList.forEach {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Per-chunk progress is only logged. The dialog's progress moves in onDownloadSuccess.
     */
    override fun onDownloading(progress: Long, size: Long) {
        LogUtils.e("下载成功:" + progress)
    }

    override fun onDownloadSuccess() {
        LogUtils.e("下载成功:" + downLoadIndex)
        try {
            // Runs with 20 for every finished segment and again after a successful remux.
            progress(20)
            downLoadIndex++
            if (downLoadIndex <= m3u8DownLoadUrlList.size - 1) {
                startDownLoad(downLoadIndex)
            } else {
                // After the last segment, the merge runs off the main thread. The merged .ts is
                // deleted whether or not the remux succeeded.
                GlobalScope.launch(Dispatchers.Main) {
                    // toMp4 runs on the IO dispatcher while the result is handled on the main
                    // thread. GlobalScope does not tie the job to the dialog's lifecycle.
                    if (withContext(Dispatchers.IO) { toMp4() } == 1) {
                        copyFileToAnyWhere(mp4Path, pictureMp4Path)
                        progress(20)
                    } else {
                        setDownLoadFail()
                    }
                    val allTsFile = File(allTsFilePath)
                    if (allTsFile.exists()) {
                        allTsFile.delete()
                    }
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            dismiss()
            toastAction(ex.message.toString())
        }
    }

    override fun onDownloadFailed(e: DownloadException?) {
        LogUtils.e("下载失败:" + e?.message)
        setDownLoadFail()
        // A failed segment deletes every cached segment file, so a retry starts from the first one.
        clearTsCache()
        downLoadIndex = 0
    }

    /**
     * Pause, removal and wait states need no handling in this dialog.
     */
    override fun onPaused() {

    }

    override fun onRemoved() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is lazy, so if it was never used before this point, this call creates it
        // just to destroy it.
        downLoadManager.destroy()
    }

    override fun onWaited() {

    }
}
