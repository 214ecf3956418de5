/*
 * Shows a list of CountryCity items in which a code of -1 marks a letter header and any other code
 * a selectable country. addData appends and refreshes all rows. search rebuilds the shown rows
 * from a list the caller passes in, so the adapter keeps no copy of the full list. The item type 0
 * or 1 follows the same code check, but both types inflate one layout, and onBindViewHolder
 * switches which part of it is visible.
 */
package com.ixroto.account.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.account.R
import com.ixroto.account.CountryCityActivity.CountryCity

/**
 * The flat country list of CountryCityActivity: a row with an empty name and code -1 is the
 * header of its index letter, every other row a country with its dial code.
 */
class CountryCityAdapter : RecyclerView.Adapter<CountryCityAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(countryCity: CountryCity)
    }

    private val data = ArrayList<CountryCity>()
    /**
     * Null until setItemClickListener is called; clicks before then do nothing.
     */
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(list: List<CountryCity>) {
        // Appends without clearing, so calling it twice with the same list shows every entry
        // twice.
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An empty key shows the whole list again; otherwise only countries whose name or dial code
     * contains the key, without headers.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun search(key: String, list: List<CountryCity>) {
        // Clears first, so each search starts from the list passed in, not from the previous
        // result.
        data.clear()
        if (key.isEmpty()) {
            data.addAll(list)
        } else {
            // Headers are dropped while filtering. The name match ignores case and the code match
            // is on its digits, so the key "44" matches code 44 and also code 440.
            data.addAll(list.filter {
                it.code != -1 && (it.name.contains(key, true) || it.code.toString().contains(key))
            })
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (data[position].code == -1) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.account_country_city_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Header rows clear the click listener, since a recycled holder may still carry one from a
        // country row.
        if (item.code == -1) {
            holder.tvIndex.visibility = View.VISIBLE
            holder.llCountry.visibility = View.GONE
            holder.tvIndex.text = item.index
            holder.itemView.setOnClickListener(null)
        } else {
            holder.tvIndex.visibility = View.GONE
            holder.llCountry.visibility = View.VISIBLE
            holder.tvName.text = item.name
            // The dial code is shown with a leading plus, e.g. 86 as +86.
            holder.tvCode.text = "+${item.code}"
            holder.itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvIndex: TextView = view.findViewById(R.id.tv_index)
        val llCountry: View = view.findViewById(R.id.ll_country)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvCode: TextView = view.findViewById(R.id.tv_code)
    }
}
