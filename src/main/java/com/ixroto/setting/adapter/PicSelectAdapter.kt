/*
 * Holds five picture slots as nullable byte arrays. Each filled slot is decoded into a bitmap when
 * bound, and an empty slot is drawn as a grey tile. The host loads the slots with addPicDataList
 * and learns of taps through ItemSelectListener, which passes the slot position. After a new
 * picture is picked, the host writes it back with replace, and getPicData reads the result. The
 * item count is fixed, so positions always run from 0 to 4.
 */
package com.ixroto.setting.adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The device's background pictures (up to five slots): each slot shows its picture, or an empty
 * tile, and a tap picks a new picture for that slot.
 */
class PicSelectAdapter : RecyclerView.Adapter<PicSelectAdapter.PicHolder>() {

    /**
     * Every slot exists from the start, and null means empty. The list is never resized, so
     * replace and onBindViewHolder can index any position below MAX_PIC.
     */
    private val pics = MutableList<ByteArray?>(MAX_PIC) { null }
    private var listener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun onItemSelect(position: Int)
    }

    fun setOnClickListener(listener: ItemSelectListener) {
        this.listener = listener
    }

    fun addPicDataList(list: List<ByteArray?>) {
        // Entries past the fifth are dropped, and a shorter list leaves the remaining slots null.
        // For example, a list of two fills slots 0 and 1 and clears slots 2 to 4.
        for (i in 0 until MAX_PIC) pics[i] = list.getOrNull(i)
        notifyDataSetChanged()
    }

    fun replace(data: ByteArray, position: Int) {
        // position must be in 0..4, or the list throws.
        pics[position] = data
        notifyItemChanged(position)
    }

    /** The pictures set, in slot order, empty slots left out. */
    fun getPicData(): List<ByteArray> = pics.filterNotNull().filter { it.isNotEmpty() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicHolder {
        // A 96 dp tile converted to pixels; at density 3.0 it is 288 px square.
        val size = (parent.resources.displayMetrics.density * 96).toInt()
        val iv = ImageView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(8, 8, 8, 8) }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return PicHolder(iv)
    }

    override fun onBindViewHolder(holder: PicHolder, position: Int) {
        val data = pics[position]
        // An empty array counts as no picture, the same as null, which matches the filter in
        // getPicData.
        if (data != null && data.isNotEmpty()) {
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.size))
        } else {
            holder.image.setImageDrawable(null)
            holder.image.setBackgroundColor(Color.parseColor("#FFEEEEEE"))
        }
        // bindingAdapterPosition is read when the tap happens, not when the holder is bound, so
        // the reported slot follows the holder's current place.
        holder.image.setOnClickListener { listener?.onItemSelect(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = MAX_PIC

    class PicHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private companion object {
        const val MAX_PIC = 5
    }
}
