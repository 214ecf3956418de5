/*
 * Fills a DeviceDetectionMenuAdapter from menuDate and selectIndex. The caller must set both, with
 * title and sureListener, before show, because onCreateView reads them when it builds the view.
 * The view is a plain vertical layout built in code: the title above a RecyclerView. A tapped item
 * updates selectIndex, closes the fragment and only then calls sureListener.
 */
package com.ixroto.setting.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.setting.adapter.DeviceDetectionMenuAdapter

/**
 * A bottom menu with a title and one row per MenuItem, the current one checked; picking a row
 * closes the menu and hands the item to sureListener.
 */
class DeviceDetectionMenuDialogFragment : DialogFragment() {

    interface OnItemClickListener {
        fun onItemClick(menuDate: DeviceDetectionMenuAdapter.MenuItem)
    }

    /**
     * Rows are shown in this order and selectIndex indexes into it; the default -1 points at no
     * entry.
     */
    var menuDate: List<DeviceDetectionMenuAdapter.MenuItem> = emptyList()
    var selectIndex = -1
    var title = ""
    var sureListener: OnItemClickListener? = null

    fun show(manager: FragmentManager) {
        // A fixed tag names this fragment in the FragmentManager.
        show(manager, "DeviceDetectionMenuDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val adapter = DeviceDetectionMenuAdapter().apply {
            addMenuListDate(menuDate)
            setSelectIndex(selectIndex)
            itemClickListener = object : DeviceDetectionMenuAdapter.ItemClickListener {
                override fun onItemClick(item: DeviceDetectionMenuAdapter.MenuItem) {
                    // indexOf uses MenuItem's equals and gives -1 when the item is not in
                    // menuDate.
                    selectIndex = menuDate.indexOf(item)
                    // The dismiss is requested before the callback runs, so the listener runs with
                    // the menu already closing.
                    dismiss()
                    sureListener?.onItemClick(item)
                }
            }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(ctx).apply {
                text = title
                gravity = Gravity.CENTER
                textSize = 16f
                setPadding(0, 32, 0, 32)
            })
            addView(RecyclerView(ctx).apply {
                layoutManager = LinearLayoutManager(ctx)
                this.adapter = adapter
            })
        }
    }
}
