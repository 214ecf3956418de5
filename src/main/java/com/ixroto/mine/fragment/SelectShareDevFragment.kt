/*
 * Shows a paged, pull-to-refresh list of shared devices and lets the user delete one after a
 * confirm dialog. The fragment observes three LiveData streams from DeviceShareViewModel: the
 * loading flag drives the spinner and ends refreshing, errors show a fixed message, and each data
 * batch goes to the adapter along with whether the view model is on page 1. onViewBing sets up the
 * list, footer, empty view and refresh listener, then starts the first load. A successful delete
 * also removes the local record, lowers a stored device count and posts an event.
 */
package com.ixroto.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.mine.R
import com.miterel.aisee.mine.databinding.MineSelectDeviceListFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.addLoadMoreListener
import com.ixroto.base.extra.refresh
import com.ixroto.base.view.RefreshLayout
import com.ixroto.mine.adapter.SelectShareDeviceAdapter
import com.ixroto.mine.bean.ShareDevice
import com.ixroto.mine.viewmodel.DeviceShareViewModel

class SelectShareDevFragment : BaseFragment<MineSelectDeviceListFragmentBinding>() {

    private val adapter: SelectShareDeviceAdapter by lazy { createAdapter() }
    private val viewMode: DeviceShareViewModel by lazy {
        ViewModelProvider(this)[DeviceShareViewModel::class.java]
    }

    override fun getViewBind(): MineSelectDeviceListFragmentBinding {
        return MineSelectDeviceListFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.mLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hindLoading()
                // Clearing the flag once loading ends lets the load-more listener request another
                // page.
                mbIsLoadMore = false
                binding.rvRefreshLayout.stopRefreshing()
            }
        }
        viewMode.mErrorValue.observe(this) {
            showErrorMsg(getString(com.miterel.aisee.res.R.string.http_request_failed))
        }

        viewMode.mShareDeviceData.observe(this) {
            binding.rvRefreshLayout.stopRefreshing()
            // The second argument is true only while the view model is on its first page, so the
            // adapter can tell a fresh load from an appended page.
            adapter.refresh(it, viewMode.page == 1)
            mbIsLoadMore = false
        }
    }

    override fun onViewBing() {
        binding.rvList.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            it.setHasFixedSize(true)
            // The second lambda hands the mbIsLoadMore flag to the listener; the first lambda asks
            // the view model for the next page.
            it.addLoadMoreListener({
                // The flag copies the view model's isLoadMore state before the request. It stays
                // set until a data batch arrives or loading stops.
                mbIsLoadMore = viewMode.isLoadMore
                viewMode.loadMore()
            }, { mbIsLoadMore })
        }

        adapter.onMenuClickListener = object : SelectShareDeviceAdapter.OnMenuClickListener {
            override fun onMenuClick(deviceInfo: ShareDevice, resId: Int) {
                // Only the delete icon is handled; clicks with any other view id are ignored.
                if (resId == R.id.iv_del) {
                    delDev(deviceInfo.dev)
                }
            }
        }

        adapter.addFooterView(
            LayoutInflater.from(adapter.context).inflate(R.layout.mine_list_footer, null)
        )
        addEmptyView()
        binding.rvRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                refreshData()
            }
        })
        // First load, run only after the list and listeners are set up.
        refreshData()
    }

    private fun refreshData() {
        viewMode.refresh(true)
    }

    private fun createAdapter(): SelectShareDeviceAdapter {
        return SelectShareDeviceAdapter()
    }

    private fun addEmptyView() {
        val view = layoutInflater.inflate(R.layout.mine_select_device_list_empty, null)
        val tvNoDevice = view.findViewById<TextView>(R.id.tv_no_device)
        tvNoDevice.text = resources.getString(com.miterel.aisee.res.R.string.no_get_device)
        adapter.setEmptyView(view)
    }

    /**
     * Shared by the loading and data observers and by the load-more listener.
     */
    private var mbIsLoadMore = false

    private fun delDev(dev: DeviceInfo) {
        val title = String.format(
            resources.getString(com.miterel.aisee.res.R.string.del_share_device_tip),
            dev.devName
        )
        showConfirmDialog(title) {
            showLoading()
            viewMode.deleteDeviceInfo(dev, {
                //删除本地缓存数据
                RoomDataBase.deleteDeviceInfo(dev.did)
                val allCount =
                    SharedPreferencesUtil.getInt("device_all_count")
                // The stored count is read and written back one lower, so 5 becomes 4.
                SharedPreferencesUtil.putInt("device_all_count", allCount - 1)

                // Each of the three callbacks hides the loading view, so it is closed on success
                // and on both other outcomes.
                hindLoading()
                // The event carries the deleted device's did.
                EventBusUtil.eventBus.post(Event.DeleteDeviceFinish(dev.did))
            }, { _, _ ->
                hindLoading()
            }, {
                hindLoading()
            })
        }
    }
}
