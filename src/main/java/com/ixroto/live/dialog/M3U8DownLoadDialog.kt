/*
 * Downloads a list of .ts segment URLs one at a time into numbered files under the app cache's
 * m3u8 folder, then joins them into one all.ts file, remuxes it to an MP4 and copies that MP4 to a
 * second path. createDownLoadInfo must be called before the view is created, because onViewCreated
 * starts the download at index 0 right away. Each segment's onDownloadSuccess callback starts the
 * next one, so segments download strictly in order, and after the last one toMp4 runs on the IO
 * dispatcher. A failed segment deletes the cached segments, and the retry button rebuilds the
 * lists and starts over.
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

/**
 * M3U8视频下载弹框
 */
class M3U8DownLoadDialog:DownLoadFragmentDialog(),DownloadListener {

    /**
     * 下载管理类
     */
    private val downLoadManager:DownloadManager  by lazy {
        // Built from the application context on first use; onDestroy calls destroy on this same
        // instance.
        DownloadService.getDownloadManager(App.app)
    }

    /**
     * 下载视频的url
     */
    private val m3u8DownLoadUrlList by lazy { arrayListOf<String>() }

    /**
     * 下载视频的信息
     */
    private val m3u8DownInfoList by lazy { arrayListOf<DownloadInfo>() }

    /**
     * 下载视频的路径
     */
    private val m3u8DownTsFilePathList by lazy { arrayListOf<String>() }

    /**
     * 当前下载的视频的index
     */
    private var downLoadIndex = 0

    /**
     * 当前下载的信息
     */
    private var nowDownLoadInfo:DownloadInfo ?= null

    /**
     * Shared scratch file for the joined segments; it is created empty on first access and deleted
     * again after each merge attempt.
     */
    private val allTsFilePath:String by lazy{
        createFile("all.ts")
    }

    /**
     * m3u8格式的视频url
     */
    private var nowDownLoadUrls:List<String>?=null

    /**
     * Kept from createDownLoadInfo so a retry can rebuild the downloads and toMp4 can pass it to
     * createVideoPath.
     */
    private var did:String = ""

    /**
     * Called after every click on the cancel button, whichever branch ran, and after the close
     * icon dismisses the dialog.
     */
    var closeDismissEvent: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IndexOutOfBoundsException unless createDownLoadInfo has added at least one URL
        // before this point, since the info list would be empty.
        startDownLoad(downLoadIndex)
        binding.btnCancel.setOnClickListener {
            // downLoadType selects the button's action: 0 pauses and discards the download, 1
            // opens the album route, and any other value retries.
            if(downLoadType == 0){
                //如果是下载中点击取消则取消所有的下载
                // 下载没有完成,清理缓存文件，包括已完成的缓存
                //取消所有下载
                downLoadManager.pauseAll()
                //清理已下载的缓存
                clearTsCache()
                dismiss()
            }
            else if(downLoadType == 1){
                //跳转至相册
                ARouter.getInstance().build("/media/AlbumActivity").navigation()
                dismiss()
            }else{
                //重试
                m3u8DownLoadUrlList.clear()
                m3u8DownInfoList.clear()
                // The url and info lists are rebuilt in the same order; the cached segments were
                // cleared on failure, so the retry starts again from the first segment.
                nowDownLoadUrls?.let {
                    createDownLoadInfo(it,did)
                    downLoadIndex = 0
                    startDownLoad(downLoadIndex)
                }
            }
            closeDismissEvent()
        }
        binding.ivClose.setOnClickListener {
            // Only a running download (type 0) has segments to pause and delete; in other states
            // the icon just closes.
            if(downLoadType==0){
                //清理已下载的缓存
                downLoadManager.pauseAll()
                clearTsCache()
            }
            dismiss()
            closeDismissEvent()
        }
    }


    /**
     * 添加要下载的视频的地址集合
     */
    fun createDownLoadInfo(downLoadUrls:List<String>,did:String){
        this.did = did
        nowDownLoadUrls = downLoadUrls
        // Segment files are named after a URL's position in this list, so the URLs must be added
        // before createDownLoad runs for each of them; with three URLs the files are 0.ts, 1.ts
        // and 2.ts.
        m3u8DownLoadUrlList.addAll(downLoadUrls)
        downLoadUrls.forEach{
            m3u8DownInfoList.add(createDownLoad(it))
        }
    }

    /**
     * 开始下载
     */
    private fun startDownLoad(index:Int){
        val downLoadInfo=m3u8DownInfoList[index]
        // Registering the dialog as the listener on each info is what chains the downloads,
        // because its onDownloadSuccess starts the next index.
        downLoadInfo.downloadListener=this
        downLoadManager.download(downLoadInfo)
        nowDownLoadInfo=downLoadInfo
    }

    /**
     * 创建下载的内容
     */
    private fun createDownLoad(downLoadUrl:String):DownloadInfo{
        // The segment file is created empty before its download starts, and its path is recorded
        // in list order, which is the order toMp4 joins them in.
        val tsFilePath = createFile("${m3u8DownLoadUrlList.indexOf(downLoadUrl)}.ts")
        m3u8DownTsFilePathList.add(tsFilePath)
        return DownloadInfo.Builder().setUrl(downLoadUrl).setPath(tsFilePath).build()
    }

    /**
     * 根据文件名,创建文件
     */
    private fun createFile(fileName:String):String{
        val dirPath = App.app.cacheDir.absolutePath + "/m3u8"
        val dir = File(dirPath)
        if(!dir.exists()){
            // mkdir creates only the last level, which is enough because the app cache directory
            // already exists.
            dir.mkdir()
        }
        val filePath = "$dirPath/$fileName"
        val file = File(filePath)
        if(!file.exists()){
            file.createNewFile()
        }
        return filePath
    }

    /**
     * 生成已下载的mp4格式文件
     */
    private var mp4Path = ""
    private var pictureMp4Path = ""
    /**
     * Returns the remuxermp4 result, or -1 on any exception. The caller treats only 1 as success.
     */
    private fun toMp4():Int{
        return try {
            //将所有的ts文件合成在一个文件,缓存到本地
            val file = File(allTsFilePath)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            // Opened in append mode on the freshly recreated empty file, so each segment is
            // written after the previous one in list order.
            val mFileOutputStream = FileOutputStream(file, true)
            //按顺序合并ts文件
            m3u8DownTsFilePathList.forEach {
                val tsFile = File(it)
                // A missing segment file is skipped rather than failing the merge; each copied
                // segment is read fully into memory and deleted once appended.
                if (tsFile.exists()) {
                    val mFileInputStream = FileInputStream(tsFile)
                    mFileOutputStream.write(mFileInputStream.readBytes())
                    mFileInputStream.close()
                    tsFile.delete()
                }
            }

            mFileOutputStream.flush()
            mFileOutputStream.close()
            // Both paths are built from the current time in milliseconds and the stored did; the
            // second one, built with the extra false argument, is the copy target used after a
            // successful remux.
            mp4Path = createVideoPath("${System.currentTimeMillis()}.mp4",did)
            //同步相册路径
            pictureMp4Path = createVideoPath("${System.currentTimeMillis()}.mp4",did,false)
            //mp4是否已经存在
            val mp4file = File(mp4Path)
            // Any existing file at the target is removed so the remux writes to a fresh file.
            if (mp4file.exists()) {
                mp4file.delete()
            }
            LogUtils.e("开始转换")
            //开始转码
            MediaUtil.remuxermp4(allTsFilePath, mp4Path)
        } catch (e:Exception){
            e.printStackTrace()
            -1
        }
    }

    /**
     * 清理ts缓存
     */
    private fun clearTsCache(){
        // Deletes every recorded segment file but keeps the path list itself.
        m3u8DownTsFilePathList.forEach {
            val tsFile = File(it)
            if (tsFile.exists()) {
                tsFile.delete()
            }
        }
    }

    override fun onDownloading(progress: Long, size: Long) {
        //下载中...
        LogUtils.e("下载成功:$progress")
    }

    override fun onDownloadSuccess() {
        //下载成功
        LogUtils.e("下载成功:$downLoadIndex")
        progress(20)
        downLoadIndex += 1
        // Same as downLoadIndex < size. For example, with 3 URLs the success of index 2 raises it
        // to 3, and 3 <= 2 fails, so the merge branch runs.
        if(downLoadIndex <= m3u8DownLoadUrlList.size-1){
            //还有要下载的文件
            //先下载完，在生成mp4文件
            startDownLoad(downLoadIndex)
        } else{
            // The merge runs on the main dispatcher with toMp4 moved to Dispatchers.IO, so the UI
            // calls before and after it happen on the main thread; GlobalScope means it is not
            // cancelled when the dialog is destroyed.
            GlobalScope.launch(Dispatchers.Main) {
                //合并所有下载好的文件缓存为Mp4格式到本地
                if (withContext(Dispatchers.IO) { toMp4() } == 1) {
                    //复制到公共路径
                    copyFileToAnyWhere(mp4Path,pictureMp4Path)
                    progress(20)
                } else {
                    setDownLoadFail()
                }
                //清除合并的文件
                val file = File(allTsFilePath)
                // all.ts is deleted whether the remux succeeded or not; the MP4 files are left in
                // place.
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    override fun onDownloadFailed(e: DownloadException?) {
        //下载失败
        LogUtils.e("下载失败:${e?.message}")
        // downLoadIndex is not reset here; the retry branch sets it back to 0.
        setDownLoadFail()
        //清理已下载的缓存
        clearTsCache()
    }

    override fun onPaused() {
        //下载暂停
    }

    override fun onRemoved() {
        //下载移除
    }

    override fun onWaited() {
        //下载等待
    }

    /**
     * Releases the download manager behind the lazy property when the dialog is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放内存
        downLoadManager.destroy()
    }
}
