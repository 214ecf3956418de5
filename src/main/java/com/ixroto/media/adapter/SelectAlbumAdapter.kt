package com.ixroto.media.adapter

import android.media.MediaMetadataRetriever
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.miterel.aisee.media.R
import com.ixroto.base.bean.AlbumItem
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.parseDateStr
import com.ixroto.media.helper.GlideEngine
import com.ixroto.media.viewmodel.AlbumViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectAlbumAdapter :
    BaseQuickAdapter<AlbumItem, BaseViewHolder>(R.layout.media_album_list_item) {

    var callBack: AlbumViewModel.LocalQueryCallBack? = null

    override fun convert(holder: BaseViewHolder, item: AlbumItem) {
        GlideEngine.createGlideEngine().
        loadImage(context, item.path, holder.getView<ImageView>(R.id.iv_bg),
            Screen.dip2px(context, 10f), com.miterel.aisee.res.R.mipmap.ic_live_bg)
        holder.setVisible(R.id.iv_play, item.isVideo)
        holder.setVisible(R.id.tv_video_time, item.isVideo)
        holder.setVisible(R.id.iv_select_state, item.isEdit)
        holder.getView<CheckBox>(R.id.iv_select_state).apply {
            isChecked = item.select
            isClickable = false
        }

        // Duration is read off the main thread on every bind, and the result is applied back on
        // the main thread.
        if (item.isVideo) {
            //解析视频时长
            GlobalScope.launch(Dispatchers.IO) {
                // Any failure (bad path, missing key, non-numeric value) gives 0, which removes
                // the item below.
                val time = try {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(item.path)
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLongOrNull() ?: 0L
                    } finally {
                        // Released in finally so the retriever is freed even when setDataSource
                        // throws.
                        retriever.release()
                    }
                } catch (e: Exception) {
                    0L
                }
                withContext(Dispatchers.Main) {
                    holder.applyVideoTime(time, holder, item)
                }
            }
        }
    }

    /**
     * 选择的文件夹中有无效视频文件，此无效的指的是无法获取到编码信息和视频时长等信息的文件
     * 视频时长小于等于0的视为无效文件，于逻辑层不可见，同时删除此文件。
     */
    private fun BaseViewHolder.applyVideoTime(
        time: Long,
        holder: BaseViewHolder,
        item: AlbumItem
    ) {
        if (time > 0) {
            // Duration is in milliseconds (METADATA_KEY_DURATION) and is shown as mm:ss.
            holder.setText(
                R.id.tv_video_time,
                parseDateStr(time.toString(), "mm:ss")
            )
        } else {
            // Looked up by item, not holder position: a later result for the same item finds -1
            // and neither removes it again nor calls delAlbum twice.
            val p = getItemPosition(item)
            if (p >= 0) {
                notifyItemRemoved(p)
                data.remove(item)

                callBack?.delAlbum(item)
            }
        }
    }


}
