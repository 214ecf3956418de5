/*
 * Lists the user's own cameras with how many users each is shared with, using two chained
 * requests. loadDevices fetches the own devices (tabType 1). showShareCount then fetches the share
 * numbers and merges them by did into ShareDevice rows for the adapter. The load runs on every
 * resume and on pull-to-refresh. The refresh indicator stops when the first request fails or when
 * the second one completes.
 */
package com.ixroto.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.R
import com.miterel.aisee.mine.databinding.MineSelectDeviceListFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.refresh
import com.ixroto.base.http.HttpClient
import com.ixroto.base.view.RefreshLayout
import com.ixroto.mine.adapter.SelectMyDeviceAdapter
import com.ixroto.mine.bean.ShareDevice

/**
 * 我的设备: the user's own cameras with how many users each is shared with; a tap opens its
 * sharing screen.
 */
class SelectMyDevFragment : BaseFragment<MineSelectDeviceListFragmentBinding>() {

    /**
     * The click handler reads the rows by position from this adapter's data.
     */
    private val adapter = SelectMyDeviceAdapter()

    override fun getViewBind() = MineSelectDeviceListFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        binding.rvList.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }
        // The tapped position indexes adapter.data, and that row's did is passed to the share
        // screen.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/mine/ShareDeviceActivity")
                .withString("did", adapter.data[position].did).navigation()
        }
        // The empty view is inflated without a parent; the adapter shows it when the list has no
        // rows.
        val empty = layoutInflater.inflate(R.layout.mine_select_device_list_empty, null)
        empty.findViewById<TextView>(R.id.tv_no_device).text = getString(com.miterel.aisee.res.R.string.no_get_device)
        adapter.setEmptyView(empty)
        binding.rvRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                loadDevices()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        loadDevices()
    }

    /** The user's own cameras (tabType 1), as the server lists them. */
    private fun loadDevices() {
        // The request asks only for page 1 with 100 rows.
        httpRequest({ HttpClient.api.queryDevPage(mapOf("tabType" to "1", "page" to "1", "rows" to "100").json()) }, {
            // A null list is treated as empty, and the count request still runs with no devices.
            showShareCount(it?.list.orEmpty().map { d -> d.convertDeviceInfo() })
        }, { _, msg ->
            showErrorMsg(msg)
            // On failure the second request never runs, so the refresh indicator has to stop here.
            binding.rvRefreshLayout.stopRefreshing()
        }, {})
    }

    private fun showShareCount(own: List<DeviceInfo>) {
        // The empty body asks for the counts of all devices at once. For example, if nums holds
        // did A with num 2, row A shows 2, and devices missing from nums show 0.
        httpRequest({ HttpClient.api.getUserSharedNumWithDid(mapOf<String, String>().json()) }, { nums ->
            adapter.refresh(own.map { dev ->
                ShareDevice(dev.devName, dev.did, dev = dev, shareNum = nums?.firstOrNull { it.did == dev.did }?.num ?: 0)
            })
        }, { _, _ -> adapter.refresh(own.map { ShareDevice(it.devName, it.did, dev = it) }) }, {
            // The indicator stops whether the counts loaded or not. If they failed, the rows are
            // still shown, without a shareNum.
            binding.rvRefreshLayout.stopRefreshing()
        })
    }
}
