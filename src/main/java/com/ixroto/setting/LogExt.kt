/*
 * Turns a view into a hidden trigger: fifteen taps within five seconds of the first request the
 * device log, whose chunks are streamed into a tar.gz file in the external cache. addClickAction
 * starts the request and opens the file, while onData installs the chunk callback on the view
 * model, so both must be wired. On the last chunk the file is closed, packed into an AES-encrypted
 * zip and shared. The flags isDownloading and hasReceiveLog, the open stream and a main-thread
 * timeout are shared between the click path and the chunk path.
 */
package com.ixroto.setting

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ixroto.base.extra.ioSwitchMain
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.setting.viewmode.SettingViewMode
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor

class LogExt(private val ctx: Context, private val viewMode: SettingViewMode) {
    /**
     * Counts from 1, so the tap that finds 15 is the fifteenth. The first tap schedules a reset
     * back to 1 after CLICK_INTERVAL.
     */
    private var clickCount: Int = 1
    private var logFileOutPutStream: FileOutputStream? = null
    private var logFilePath: String = ""
    private var internalHindLoading: ((String) -> Unit)? = null
    private var isDownloading = false
    private var hasReceiveLog = false // 是否收到日志
    val handler = Handler(Looper.getMainLooper())


    private val resetClickRunnable = Runnable {
        clickCount = 1
    }
    /**
     * Fires only if no chunk has arrived yet. Once any chunk lands, the timeout is removed and
     * later stalls are not timed.
     */
    private val downloadTimeoutRunnable = Runnable {
        if (!hasReceiveLog) {
            isDownloading = false
            closeStreamSafely()
            internalHindLoading?.invoke("日志下载超时")
        }
    }
    fun addClickAction(view: View, sucMsg: (String) -> Unit = {}): LogExt {
        view.setOnClickListener {
            // Taps are ignored while a download is running, so a second request cannot reopen the
            // stream mid-transfer.
            if (isDownloading) return@setOnClickListener
            if (clickCount == 15) {
                sucMsg("日志开始下载")
                isDownloading = true
                hasReceiveLog = false
                clickCount = 1
                logFilePath = buildLogFilePath()
                // The six-second timeout is armed in the request's callback, replacing any earlier
                // one, rather than at tap time.
                viewMode.getDeviceLog {
                    handler.removeCallbacks(downloadTimeoutRunnable)
                    handler.postDelayed(downloadTimeoutRunnable, DOWNLOAD_TIMEOUT)
                }
            } else {
                if (clickCount == 1) {
                    view.removeCallbacks(resetClickRunnable)
                    view.postDelayed(resetClickRunnable, CLICK_INTERVAL)
                }
                clickCount++
            }
        }
        return this
    }

    fun onData(loading: () -> Unit = {}, hindLoading: (String) -> Unit): LogExt {
        this.internalHindLoading = hindLoading
        // Replaces any earlier chunk handler on the view model; chunks are appended in the order
        // they are delivered.
        viewMode.getDeviceLogLiveData = { data ->
            try {
                if (!hasReceiveLog) {
                    hasReceiveLog = true
                    handler.removeCallbacks(downloadTimeoutRunnable)
                }

                logFileOutPutStream?.write(data.buffer)
                // The last chunk is detected when totalSqe equals curSeq + 1. For example, with
                // four chunks, seq 3 ends the transfer.
                if (data.totalSqe == data.curSeq + 1) {
                    logFileOutPutStream?.flush()
                    closeStreamSafely()

                    // 发送日志
                    val zipFilePath = buildLogFilePath(true)
                    buildZipFile(zipFilePath)
                    isDownloading = false
                } else {
                    loading()
                }
            } catch (e: Exception) {
                isDownloading = false
                handler.removeCallbacks(downloadTimeoutRunnable)
                closeStreamSafely()
                internalHindLoading?.invoke(e.message ?: "日志下载失败")
            }
        }
        return this
    }

    /**
     * Besides naming the file, the tar.gz form opens logFileOutPutStream as a side effect. If
     * opening fails, the stream stays null and later writes silently do nothing.
     */
    private fun buildLogFilePath(onlyFileName: Boolean = false): String {
        val fileName =
            """${viewMode.deviceInfo.did}_${toMMDDHHSS(System.currentTimeMillis())}.${if (onlyFileName) "zip" else "tar.gz"}"""
        val path = "${ctx.externalCacheDir?.absolutePath}/$fileName"
        if (!onlyFileName) {
            try {
                logFileOutPutStream = FileOutputStream(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return path
    }

    private fun closeStreamSafely() {
        try {
            logFileOutPutStream?.close()
        } catch (_: Exception) {
        } finally {
            logFileOutPutStream = null
        }
    }

    private fun toMMDDHHSS(time: Long): String {
        // The pattern uses dashes instead of colons in the time part so the result is usable as a
        // file name.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ENGLISH)
        return sdf.format(time)
    }

    private fun buildZipFile(destFilePath: String) {
        ioSwitchMain({
            try {
                val destFilePassword =
                    "${viewMode.deviceInfo.did.split("-").last()}!@".toCharArray()
                val zipFile = ZipFile(destFilePath, destFilePassword)
                val zipParameters = ZipParameters().apply {
                    compressionMethod = CompressionMethod.DEFLATE //压缩方法
                    compressionLevel = CompressionLevel.NORMAL //压缩级别
                    isEncryptFiles = true // 是否设置加密文件
                    encryptionMethod = EncryptionMethod.AES //加密方法
                }

                // 线程压缩
                zipFile.isRunInThread = true

                // 压缩
                zipFile.addFile(logFilePath, zipParameters)

                // 由于压缩是在线程中进行，此处设置等待线程执行完压缩无法向外发送日志
                // 可采用监听zipFile.progressMonitor.state和State.READY来判断是否压缩完成。
                while (zipFile.progressMonitor.state == ProgressMonitor.State.BUSY) {
                    delay(100)
                }
                // Errors from the background compression are only recorded on the monitor, so they
                // are rethrown here to reach the catch.
                zipFile.progressMonitor.exception?.let { throw it }
                // The share result message is passed to the loading callback.
                with(ShareFileUtil) { destFilePath.shareZip(ctx) {
                    internalHindLoading?.invoke(it)
                } }
            }catch (e:Exception){
                internalHindLoading?.invoke(e.message ?: "压缩失败")
            }
        }, {
            internalHindLoading?.invoke("")
        })
    }

    companion object {
        // 点击超时时间
        private const val CLICK_INTERVAL = 5000L
        private const val DOWNLOAD_TIMEOUT = 6_000L
    }
}
