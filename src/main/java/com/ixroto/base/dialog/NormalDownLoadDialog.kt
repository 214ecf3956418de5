/*
 * Shows a progress dialog that downloads a list of media segment URLs one after another into the
 * app cache, joins them into one file and remuxes that into an MP4. createDownLoadInfo must be
 * called before the dialog is shown, because onCreate starts the first download only when URLs are
 * already set. Each success callback starts the next segment from the same listener, so downloads
 * run strictly in order. After the last one, the segments are joined and converted off the main
 * thread, and the result goes to the finish callback. A failure or the cancel button deletes the
 * segment files and closes the dialog.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.DownloadListener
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

class NormalDownLoadDialog(context: Context) : AppCompatDialog(context) {

    private val downLoadManager by lazy {
        DownloadService.getDownloadManager(context)
    }
    /**
     * URLs in the order they will be downloaded; when the list holds exactly one URL, progress is
     * reported per byte instead of per segment.
     */
    private val m3u8DownLoadUrlList by lazy {
        arrayListOf<String>()
    }
    /**
     * The DownloadInfo and local segment path for each URL are kept at the same positions as the
     * URL list, so index n of each list belongs to the same segment.
     */
    private val m3u8DownInfoList by lazy {
        arrayListOf<DownloadInfo>()
    }
    private val m3u8DownTsFilePathList by lazy {
        arrayListOf<String>()
    }
    /**
     * Scratch file that all segments are appended into before remuxing; toMp4 deletes and
     * recreates it on each run.
     */
    private val allTsFilePath by lazy {
        App.app.cacheDir.absolutePath + "/m3u8/allTsFile.ts"
    }
    private var cancelListener: View.OnClickListener? = null
    /**
     * Position of the segment now downloading; it is advanced only in onDownloadSuccess.
     */
    private var downLoadIndex = 0
    private var did: String = ""
    private var nowDownLoadUrls: List<String>? = null
    private var deviceName: String = ""
    /**
     * Receives true and the MP4 name when remuxing returns 1, or false and an empty name
     * otherwise; it does nothing until createDownLoadInfo sets it.
     */
    private var finish: ((Boolean, String) -> Unit) = { _: Boolean, _: String ->
    }

    //下载完成后的mp4
    private var toMp4FileName = ""
    /**
     * Both are set by toMp4; copyToPicture clears the name again, so a second copy returns an
     * empty path.
     */
    private var toMp4FilePath = ""


    //监听下载进度
    private val downloadListener = object : DownloadListener {
        override fun onStart() {

        }

        override fun onWaited() {

        }

        override fun onPaused() {

        }

        override fun onDownloading(progress: Long, size: Long) {
            // Byte progress is shown only for a single URL, e.g. 512 of 1024 bytes gives 50; with
            // several URLs, progress moves once per finished segment.
            if (m3u8DownLoadUrlList.size == 1)
                progress((progress * 100 / size).toInt())
        }

        override fun onRemoved() {
        }

        override fun onDownloadSuccess() {
            downLoadIndex++
            if (downLoadIndex <= m3u8DownLoadUrlList.size - 1) {
                startDownLoad(downLoadIndex)
                // Fraction of segments finished, e.g. with 5 URLs the first success gives 1 / 4 *
                // 100 = 25 and starting the last segment gives 100; with one URL this branch is
                // never reached, so size - 1 is never zero here.
                val p = (downLoadIndex * 1F / (m3u8DownLoadUrlList.size - 1) * 100).toInt()
                progress(p)
            } else {
                // Joining and remuxing run on IO, then finish and dismiss run back on the main
                // thread; only a remux result of 1 counts as success.
                GlobalScope.launch(Dispatchers.Main) {
                    val result = withContext(Dispatchers.IO) { toMp4() }
                    finish(result == 1, toMp4FileName)
                    dismiss()
                }
            }
        }

        override fun onDownloadFailed(e: DownloadException) {
            // No further segment is started after a failure; the caller is told through finish
            // and the dialog closes.
            clearTsCache()
            finish(false, "")
            dismiss()
        }
    }
    private var nowDownLoadInfo: DownloadInfo? = null

    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            // Assigning the attributes back to the window applies them again.
            it.attributes = it.attributes
            it.setGravity(Gravity.CENTER)
        }
        toMp4FileName = ""
        toMp4FilePath = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_download_dialog)
        findViewById<SeekBar>(R.id.seek_bar)?.isEnabled = false
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            // Download state exists only after createDownLoadInfo, so without URLs the button just
            // closes the dialog.
            if (nowDownLoadUrls != null) {
                downLoadManager.pauseAll()
                clearTsCache()
            }
            cancelListener?.onClick(it)
            dismiss()
        }
        // Starts the first segment; later segments are chained from onDownloadSuccess.
        nowDownLoadUrls?.let {
            startDownLoad(downLoadIndex)
        }
    }

    fun progress(progress: Int) {
        LogUtils.e("progress:${progress}")
        findViewById<SeekBar>(R.id.seek_bar)?.progress = progress
        findViewById<TextView>(R.id.tv_progress)?.text = "${progress}%"
    }

    fun setCancelListener(cancelListener: View.OnClickListener) {
        this.cancelListener = cancelListener
    }

    //创建下载路径
    fun createDownLoadInfo(
        downLoadUrls: List<String>,
        did: String,
        deviceName: String,
        finish: ((Boolean, String) -> Unit)
    ): NormalDownLoadDialog {
        this.did = did
        this.nowDownLoadUrls = downLoadUrls
        this.deviceName = deviceName
        this.finish = finish
        // URLs must be in the list before createDownLoad runs, because each segment file is named
        // after its URL's index there, e.g. the third URL becomes 2.ts.
        m3u8DownLoadUrlList.addAll(downLoadUrls)
        downLoadUrls.forEach {
            m3u8DownInfoList.add(createDownLoad(it))
        }
        return this
    }


    private fun createDownLoad(downLoadUrl: String): DownloadInfo {
        val filePath = createFile("${m3u8DownLoadUrlList.indexOf(downLoadUrl)}.ts")
        m3u8DownTsFilePathList.add(filePath)
        return DownloadInfo.Builder().setUrl(downLoadUrl).setPath(filePath).build()
    }

    private fun startDownLoad(index: Int) {
        // onDownloadSuccess checks the index against the URL count before calling this, so the
        // lookup stays in range.
        val downLoadInfo = m3u8DownInfoList[index]
        downLoadInfo.setDownloadListener(downloadListener)
        downLoadManager.download(downLoadInfo)
        nowDownLoadInfo = downLoadInfo
    }

    private fun createFile(fileName: String): String {
        //创建路径
        var m3u8DirStr = App.app.cacheDir.absolutePath
        m3u8DirStr = "$m3u8DirStr/m3u8"
        val dir = File(m3u8DirStr)
        if (!dir.exists()) {
            // Only one directory level is created, directly under the app cache directory.
            dir.mkdir()
        }
        //创建文件
        val tsPath = "$m3u8DirStr/$fileName"
        val tsFile = File(tsPath)
        if (!tsFile.exists()) {
            tsFile.createNewFile()
        }
        return tsPath
    }

    /**
     * Copies the last converted MP4 to the path createVideoPath gives with false as the third
     * argument and returns that path; clearing the name makes later calls return an empty string
     * until toMp4 runs again.
     */
    fun copyToPicture(): String {
        if (toMp4FileName.isNotEmpty()) {
            val toPath = createVideoPath(toMp4FileName, did, false)
            copyFileToAnyWhere(toMp4FilePath, toPath)
            toMp4FileName = ""
            return toPath
        } else {
            return ""
        }
    }

    /**
     * Returns the remuxer's result, or -1 when any step throws; each segment is read fully into
     * memory and deleted right after it is appended, in download order.
     */
    fun toMp4(): Int {
        //拼接m3u8文件
        try {
            val allTsFile = File(allTsFilePath)
            if (allTsFile.exists()) {
                allTsFile.delete()
            }
            allTsFile.createNewFile()
            FileOutputStream(allTsFile, true).use { allFos ->
                m3u8DownTsFilePathList.forEach {
                    val file = File(it)
                    allFos.write(FileInputStream(file).use { input -> input.readBytes() })
                    file.delete()
                }
                allFos.flush()
                allFos.close()
            }
            // 转换成mp4
            toMp4FileName =
                "${deviceName}_${System.currentTimeMillis()}.mp4"
            // The device name plus the current time in milliseconds gives each run its own output
            // file.
            toMp4FilePath = createVideoPath(toMp4FileName, did)
            val toMpFile = File(toMp4FilePath)
            if (toMpFile.exists()) {
                toMpFile.delete()
            }
            LogUtils.e("开始转换")
            // 耗时
            val result = MediaUtil.remuxermp4(
                allTsFilePath,
                toMp4FilePath
            )
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }


    /**
     * Deletes only the segment files; the joined file and any MP4 stay in place.
     */
    private fun clearTsCache() {
        m3u8DownTsFilePathList.forEach {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }


    /**
     * 释放资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The download manager is destroyed whenever the dialog leaves the window, after a normal
        // finish as well as after a cancel.
        downLoadManager.destroy()
    }

}
