package com.ixroto.news.fragment

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.dialog.PicturelDownloadStateDialog
import com.ixroto.base.event.Event
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.news.dialog.MsgHintDialog
import com.sdk.debug.LogUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagePlayFragment :
    BaseFragment<NewsMessagePlayFragmentBinding>(){


    var currentMessageDetail: MessageDetail? = null
    /**
     * Gates both download and share. Below 1, they only show the empty-message error.
     */
    var total = 0
    private var page = 0

    private var nowSelectedDevice: DeviceInfo? = null



    private fun dealDownLoadMsg() {
        // With no messages there is nothing to download. The error shows before any device or
        // cloud check.
        if (total < 1) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (currentMessageDetail != null) {
            if (currentMessageDetail!!.videoUrl.isNullOrEmpty()
                && currentMessageDetail!!.imgPath.isNullOrEmpty()
            ) {
                showErrorMsg(getString(R.string.msg_no_alarm_video))
                return
            }
        }
        // Without a selected device, nothing happens at all.
        if (nowSelectedDevice != null) {
            //判断账号是否有云存
            if (!nowSelectedDevice!!.isHaveCloudStorage) {
                //弹窗提示
                val dialog = MsgHintDialog(requireActivity())
                dialog.setMsg(getString(R.string.video_download_hint))
                dialog.setSureText(getString(R.string.i_know))
                dialog.setSureListener {
                    dialog.dismiss()
                }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
            } else {
                val messageDetail = currentMessageDetail
                // An image-only message (no video URL, non-empty image path) is saved as a
                // picture. Every other message goes to the video download dialog.
                if (messageDetail != null && messageDetail.videoUrl.isNullOrEmpty()
                    && messageDetail.imgPath.isNotEmpty()) {
                    val fileName = "${System.currentTimeMillis()}.jpeg"
                    // Both target paths use one timestamped file name, so the two copies below
                    // match each other and the cached download. The folder comes from
                    // viewMode.deviceInfo, not nowSelectedDevice.
                    val systemPathFile = createPicPath(fileName, viewMode.deviceInfo!!.did)
                    val appPathFile = createPicPath(fileName, viewMode.deviceInfo!!.did,false)

                    // Launched in the view model's scope. The blocking transfer itself runs on the
                    // IO dispatcher inside downloadImageWithCoroutine.
                    viewMode.viewModelScope.launch {
                        val file = downloadImageWithCoroutine(messageDetail.imgPath, fileName)

                        if (file == null){
                            PicturelDownloadStateDialog(requireContext()).apply {
                                setIcon(R.mipmap.ic_no_big)
                                setDes(getString(R.string.place_again_one))
                                setTitle(getString(R.string.video_download_fail))
                                setTitleTextColor(resources.getColor(R.color.color_ff2525))
                                setSureTextColor(resources.getColor(R.color.color_333333))
                            }.show()
                        }else{
                            copyFileToAnyWhere(file.absolutePath,systemPathFile)
                            copyFileToAnyWhere(file.absolutePath,appPathFile)
                            PicturelDownloadStateDialog(requireContext()).show()
                        }

                    }
                } else {
                    downloadMsg()
                }
            }
        }
    }

    // Downloads the image on the IO dispatcher into the cache directory, null on failure
    suspend fun downloadImageWithCoroutine(imageUrl: String?, fileName: String?): File? {
        return withContext(Dispatchers.IO) {
            try {
                // A file of the same name already in the cache directory is overwritten.
                val file = File(requireContext().cacheDir, fileName)
                URL(imageUrl).openStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                file
            } catch (e: Exception) {
                // Any failure, including a null or malformed URL or a null file name, ends here as
                // null, which the caller shows as a failed download.
                null
            }
        }
    }


    private fun downloadMsg() {
        if (currentMessageDetail != null) {
            val downLoadDialog = NormalDownLoadDialog(requireActivity())
            val url = mutableListOf<String>()
            // A single-entry list holding only the video URL. nowSelectedDevice is non-null here
            // because the only caller checks it first.
            url.add(currentMessageDetail!!.videoUrl)
            downLoadDialog.createDownLoadInfo(
                url,
                nowSelectedDevice!!.did,
                nowSelectedDevice!!.devName
            ) { _, _ ->
                downLoadDialog.dismiss()
            }

            downLoadDialog.show()
        }


    }

    private fun dealShareMsg() {
        if (total < 1) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (currentMessageDetail != null) {
            if (currentMessageDetail!!.videoUrl.isNullOrEmpty()
                && currentMessageDetail!!.imgPath.isNullOrEmpty()
            ) {
                showErrorMsg(getString(R.string.msg_no_alarm_video))
                return
            }
        }
        if (nowSelectedDevice != null) {
            //判断账号是否有云存
            if (!nowSelectedDevice!!.isHaveCloudStorage) {
                //弹窗提示
                val dialog = MsgHintDialog(requireActivity())
                dialog.setMsg(getString(R.string.video_share_hint1))
                dialog.setSureText(getString(R.string.i_know))
                dialog.setSureListener {
                    dialog.dismiss()
                }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
            } else {
                val messageDetail = currentMessageDetail
                // The same split as for downloading: an image-only message is shared directly,
                // while a video goes through the download dialog.
                if (messageDetail != null && messageDetail.videoUrl.isNullOrEmpty()
                    && messageDetail.imgPath.isNotEmpty()) {
                    ShareFileUtil.shareImg(messageDetail.imgPath, requireContext()) { }
                } else {
                    //弹窗提示，分享
                    if (SharedPreferencesUtil.getBoolean("msg_hint_not_show")) {
                        shareMsg()
                    } else {
                        val dialog = MsgHintDialog(requireActivity())
                        dialog.setMsg(getString(R.string.video_share_hint2))
                        // The cancel button is hidden, so confirming is the only way on to
                        // shareMsg.
                        dialog.setCancelIsIsShow(false)
                        dialog.setSureText(dialog.context.getString(R.string.i_know))
                        dialog.setSureListener {
                            dialog.dismiss()
                            shareMsg()
                        }
                        dialog.show()
                    }
                }
            }
        }
    }

    private fun shareMsg() {
        if (currentMessageDetail != null) {
            val downLoadDialog = NormalDownLoadDialog(requireActivity())
            val url = mutableListOf<String>()
            // As in downloadMsg, sharing hands the video URL to the download dialog. The only
            // caller has already checked nowSelectedDevice.
            url.add(currentMessageDetail!!.videoUrl)
            downLoadDialog.createDownLoadInfo(
                url,
                nowSelectedDevice!!.did,
                nowSelectedDevice!!.devName
            ) { _, _ ->
                downLoadDialog.dismiss()
            }

            downLoadDialog.show()
        }
    }


    fun requestRefresh(){
        parentFragmentManager.beginTransaction().apply {
            // Detaching and re-attaching destroys and rebuilds this fragment's view. commit()
            // applies this asynchronously, not before requestRefresh returns.
            detach(this@MessagePlayFragment)
            attach(this@MessagePlayFragment)
            commit()
        }

    }

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${toJson(cloudStorageRefresh)}>>")
        // The event may arrive off the main thread, so all view and adapter work is posted to the
        // UI thread.
        runOnUI(this,{
            nowSelectedDevice?.apply {
                // Only the currently selected device reacts. Events for any other did are ignored.
                if (did == cloudStorageRefresh.did) {
                    //update vm
                    viewMode.notifyCloudStorage(did, 1)

                    //update res
                    cstoSuitState = "1"

                    updateHideCloudHook()
                    startLoadSummaryEvent()
                    // Paging restarts at 1 and the old list is cleared, so the reload does not
                    // append to stale entries.
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    newsAdapter.notifyDataSetChanged()

                }

            }

        })

    }


    private fun updateHideCloudHook() {
        runOnUI(this, {
            binding.apply {
                llCloudBuyLayout.isVisible = false
                llCloudOrderLayout.isVisible = false
                llBuysLayout.tvBuyCloudState.setText(R.string.in_use)
                iImgMessageUpgrade.root.isVisible = false

            }

        })


    }
}
