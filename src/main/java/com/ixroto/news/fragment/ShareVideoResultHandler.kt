package com.ixroto.news.fragment

import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.utils.ShareFileUtil

/**
 * Handles the result of the download: dismiss progress dialog
 * and, on success, share the resulting file.
 */
internal class ShareVideoResultHandler(
    private val dialog: NormalDownLoadDialog,
    private val fragment: MessagePlayFragment
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, filePath: String) {
        // Dismissed first, so the progress dialog closes whether or not the download succeeded.
        dialog.dismiss()
        if (success) {
            // On failure nothing is shared and no error is shown.
            ShareFileUtil.run { filePath.shareVideo(dialog.context, ShareErrorHandler(fragment)) }
        }
    }
}
