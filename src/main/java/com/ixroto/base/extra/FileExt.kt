package com.ixroto.base.extra

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixroto.base.app.App
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import ppcs.sdk.cmd.CMD

/*
 * 本地文件: pictures and videos of a device are written under the app's own folder
 * (…/files/Pictures|Movies/<did>/<name>) and copied to the phone's public DCIM/<app> folder, which
 * the gallery shows; isApp false names the public copy.
 */

private val appFilesDir: File
    get() = App.app.getExternalFilesDir(null) ?: App.app.filesDir

private val publicDir: File
    get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), App.app.packageName)

private fun mediaPath(type: String, name: String, did: String, isApp: Boolean): String {
    val dir = if (isApp) File(appFilesDir, "$type/$did") else publicDir
    dir.mkdirs()
    return File(dir, name).absolutePath
}

/** Path of the picture name of device did. */
fun String.createPicPath(did: String, isApp: Boolean = true): String =
    mediaPath(Environment.DIRECTORY_PICTURES, this, did, isApp)

@JvmName("createPicPathOf")
fun createPicPath(name: String, did: String, isApp: Boolean = true): String = name.createPicPath(did, isApp)

/** Path of the video name of device did. */
fun String.createVideoPath(did: String, isApp: Boolean = true): String =
    mediaPath(Environment.DIRECTORY_MOVIES, this, did, isApp)

@JvmName("createVideoPathOf")
fun createVideoPath(name: String, did: String, isApp: Boolean = true): String = name.createVideoPath(did, isApp)

/** Path of a downloaded file in folder dir (the app's cache when isApp, else the public Download folder). */
fun String.createLocalFilePath(dir: String, isApp: Boolean = true): String {
    val folder = if (isApp) File(App.app.cacheDir, dir)
    else File(App.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: App.app.filesDir, dir)
    folder.mkdirs()
    return File(folder, this).absolutePath
}

@JvmName("createLocalFilePathOf")
fun createLocalFilePath(name: String, dir: String, isApp: Boolean = true): String = name.createLocalFilePath(dir, isApp)

/**
 * Copies this file to target (folders made as needed) and tells the media scanner, so a copy in
 * the public folder shows in the gallery. False when the source is missing or the copy fails.
 */
fun String.copyFileToAnyWhere(target: String): Boolean {
    return try {
        val src = File(this)
        if (!src.exists()) return false
        val dst = File(target)
        dst.parentFile?.mkdirs()
        src.copyTo(dst, true)
        MediaScannerConnection.scanFile(App.app, arrayOf(dst.absolutePath), null, null)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

@JvmName("copyFileToAnyWhereOf")
fun copyFileToAnyWhere(from: String, target: String): Boolean = from.copyFileToAnyWhere(target)

/** Writes the bitmap to path as JPEG; false on failure. */
fun Bitmap.saveToFile(path: String): Boolean {
    return try {
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

@JvmName("saveToFileOf")
fun saveToFile(bitmap: Bitmap, path: String): Boolean = bitmap.saveToFile(path)

@JvmName("saveToCacheOf")
fun Bitmap.saveToCache(key: String): String = saveToCache(this, key)

/** Saves the last picture of a live view as the cache file of key (a did); returns its path. */
fun saveToCache(bitmap: Bitmap, key: String): String {
    val path = File(File(App.app.cacheDir, "preview").apply { mkdirs() }, "$key.jpg").absolutePath
    bitmap.saveToFile(path)
    return path
}

/** A new page of list: the first page replaces the rows, later pages are added below. */
fun <T> BaseQuickAdapter<T, *>.refresh(list: List<T>?, isFirstPage: Boolean = true) {
    if (isFirstPage) setList(list) else if (!list.isNullOrEmpty()) addData(list)
}

/** Runs action after every change of the adapter's rows. */
fun RecyclerView.Adapter<*>.onDateChanged(action: () -> Unit) {
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = action()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = action()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = action()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = action()
    })
}

/** Calls loadMore when the list is scrolled to its last row, unless isLoadMore says a load runs. */
fun RecyclerView.addLoadMoreListener(loadMore: () -> Unit, isLoadMore: () -> Boolean) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val count = recyclerView.adapter?.itemCount ?: 0
            if (dy > 0 && count > 0 && !isLoadMore() && manager.findLastVisibleItemPosition() >= count - 1) loadMore()
        }
    })
}

/** 云台信息 per device, as the camera last reported it. */
object PtzExt {
    private val map = ConcurrentHashMap<String, CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP>()

    fun put(did: String, resp: CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP) {
        map[did] = resp
    }

    fun get(did: String): CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP? = map[did]
}
