package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.miterel.aisee.base.databinding.NewsSelectDeviceDialogBinding
import com.ixroto.base.adapter.SelectTitleAdapter

/**
 * Bottom list of titles (filters) with the current one checked. A tap reports the title at once;
 * the caller dismisses. Same layout as SelectDeviceDialog, without its confirm step.
 */
class SelectTitleDialog(context: Context) : AppCompatDialog(context) {

    private lateinit var binding: NewsSelectDeviceDialogBinding
    private val adapter: SelectTitleAdapter by lazy { SelectTitleAdapter() }
    private var nowSelectIndex = -1
    private var selectTitleList: List<String> = emptyList()
    private var onItemClickListener: SelectTitleAdapter.OnItemClickListener? = null

    fun setNowSelectIndex(index: Int) {
        nowSelectIndex = index
    }

    fun setSelectTitleList(titleList: List<String>) {
        selectTitleList = titleList
    }

    fun setOnItemClickListener(listener: SelectTitleAdapter.OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding = NewsSelectDeviceDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A tap chooses, so the confirm button has no job here.
        binding.btnSure.visibility = View.GONE
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = adapter
        val decoration = DividerItemDecoration(context, LinearLayout.VERTICAL)
        decoration.setDrawable(ColorDrawable(Color.parseColor("#20333333")))
        binding.rvDeviceList.addItemDecoration(decoration)
        // The list is read once here, so set it before show.
        adapter.addTitleList(selectTitleList, nowSelectIndex)
        adapter.onItemClick = object : SelectTitleAdapter.OnItemClickListener {
            override fun onItemClick(title: String) {
                onItemClickListener?.onItemClick(title)
            }
        }
    }
}
