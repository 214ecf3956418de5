/*
 * Shows devices found by multicast discovery, with each row giving its did and ip. New results are
 * skipped when checkIsLike matches them against one already listed. A result with isHave set gets
 * the tvBeAdd marker and no click handler. If DeviceTempCache reports a password error for its
 * did, it instead behaves like a new device, and tapping it passes the MulticastResult to
 * OnClickItemListener.
 */
package com.ixroto.add.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddSearchDeviceItemBinding
import com.ixroto.add.device.MulticastResult
import com.ixroto.add.device.checkIsLike
import com.ixroto.base.data.temp.DeviceTempCache

class SearchDeviceAdapter : RecyclerView.Adapter<SearchDeviceAdapter.SearchDeviceViewHolder>() {


    /**
     * Null until set. Until then, taps on a row do nothing.
     */
    private var clickItemListener: OnClickItemListener? = null

    private val searchDeviceList: ArrayList<MulticastResult> by lazy {
        arrayListOf<MulticastResult>()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchDeviceViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.add_search_device_item, parent, false)
        return SearchDeviceViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return searchDeviceList.size
    }

    /**
     * Examples: isHave true with no password error shows the marker and the row is not tappable.
     * isHave true with a password error, or isHave false, hides the marker and the row is
     * tappable. Setting a null listener matters because a recycled row view may still hold the
     * handler from an earlier binding.
     */
    override fun onBindViewHolder(holder: SearchDeviceViewHolder, position: Int) {
        val searchDeviceBean = searchDeviceList[position]
        holder.binding.tvDid.text = searchDeviceBean.did
        holder.binding.tvIp.text = searchDeviceBean.ip
        if (searchDeviceBean.isHave && !DeviceTempCache.isPasswordError(searchDeviceBean.did)) {
            holder.binding.tvBeAdd.visibility = View.VISIBLE
        } else {
            holder.binding.tvBeAdd.visibility = View.GONE
        }
        if (searchDeviceBean.isHave && !DeviceTempCache.isPasswordError(searchDeviceBean.did)) {
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener {
                clickItemListener?.onClickItem(searchDeviceBean)
            }
        }
    }

    fun setOnClickItemListener(clickItemListener: OnClickItemListener) {
        this.clickItemListener = clickItemListener
    }

    /**
     * Scans the whole list in order. The first result that checkIsLike accepts ends the call with
     * no add and no redraw, so the cost grows with the list size.
     */
    fun addSearchDeviceData(multicastResult: MulticastResult): Unit {
        for (searchDeviceBean in searchDeviceList) {
            if (checkIsLike(multicastResult, searchDeviceBean)) {
                return
            }
        }
        searchDeviceList.add(multicastResult)
        this.notifyDataSetChanged()
    }


    /**
     * Empties the list and redraws, for example before a new discovery run.
     */
    fun clear() {
        searchDeviceList.clear()
        this.notifyDataSetChanged()
    }


    interface OnClickItemListener {
        fun onClickItem(result: MulticastResult)
    }


    inner class SearchDeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val binding: AddSearchDeviceItemBinding = AddSearchDeviceItemBinding.bind(item)

    }
}
