/*
 * Receives a download outcome, dismisses the progress dialog and shows a result dialog on the host
 * activity. The fileUrl argument is not read.
 */
package com.ixroto.news.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.dialog.NormalDownloadStateDialog

internal class DownloadMsgResultCallback(
    private val downloadDialog: NormalDownLoadDialog,
    private val host: MessagePlayFragment
) : (Boolean, String) -> Unit {
    override fun invoke(downloadResult: Boolean, fileUrl: String) {
        downloadDialog.dismiss()
        // Success shows the result dialog with its default look. Failure restyles it with a
        // failure icon, retry text, a failure title, a red title colour and a dark confirm colour.
        if (downloadResult) {
            NormalDownloadStateDialog(host.requireActivity()).show()
        } else {
            NormalDownloadStateDialog(host.requireActivity()).apply {
                setIcon(R.mipmap.ic_no_big)
                setDes(host.getString(R.string.place_again_one))
                setTitle(host.getString(R.string.video_download_fail))
                setTitleTextColor(host.resources.getColor(R.color.color_ff2525))
                setSureTextColor(host.resources.getColor(R.color.color_333333))
            }.show()
        }
    }
}
