/*
 * Shows the phone's local pictures or videos in a two-column grid, with a date filter (a month
 * calendar) and a device filter, an edit mode that selects items for deletion, and previews on
 * tap. State lives in AlbumViewModel: onDate observes its LiveData and pushes each change into the
 * adapters, placeholders and filter panels. onViewBing wires clicks back to view-model calls such
 * as selectTime, selectDevice, editMode and del. The fragment also serves as the view model's
 * LocalQueryCallBack, so local album queries and file deletions run through queryAlbum and
 * delAlbum. A delayed tap on the picture button loads the first list.
 */
package com.ixroto.media.fragment

import com.ixroto.base.view.selector.SelectorGroup
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Album
import com.ixroto.base.bean.AlbumItem
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.onDateChanged
import com.ixroto.base.extra.openEdit
import com.ixroto.base.extra.refresh
import com.ixroto.base.utils.deleteImgAndUpdateGallery
import com.ixroto.base.utils.getLocalAlbumByType
import com.ixroto.base.utils.parseMsgDate
import com.ixroto.base.utils.parseTimeMillis
import com.ixroto.base.utils.startImageRotate
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.media.AlbumMainActivity
import com.ixroto.media.adapter.SelectAlbumAdapter
import com.ixroto.media.adapter.SelectDeviceAdapter
import com.ixroto.media.bean.DeviceItem
import com.ixroto.media.helper.AlbumSingleHelper
import com.ixroto.media.view.AlbumSingleButton
import com.ixroto.media.viewmodel.AlbumViewModel
import com.sdk.debug.LogUtils
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.media.R
import com.miterel.aisee.media.databinding.MediaAlbumActivityBinding
import com.miterel.aisee.media.databinding.MediaAlbumEmptyPicItemBinding
import com.miterel.aisee.media.databinding.MediaAlbumEmptyVideoItemBinding
import com.miterel.aisee.res.R as RES_R

import java.io.File
import java.time.LocalDate

class AlbumFragment : BaseFragment<MediaAlbumActivityBinding>(),
    AlbumViewModel.LocalQueryCallBack {

    /**
     * Adapter position of the last tapped item; the video preview uses it as the start index into
     * the full list.
     */
    private var preIndex = 0
    /**
     * Whether the last tap outside edit mode hit a video; preViewPicture uses it to choose the
     * preview kind.
     */
    private var preVideo = false
    /**
     * Kept so resetAlbumView can make the picture and video buttons unclickable during edit mode.
     */
    private var mPicBtn: AlbumSingleButton? = null
    private var mVideoBtn: AlbumSingleButton? = null
    lateinit var qnMonthCalender: QnMonthCalender
    private val adapter: SelectAlbumAdapter by lazy {
        SelectAlbumAdapter()
    }

    private val deviceAdapter: SelectDeviceAdapter by lazy {
        SelectDeviceAdapter()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than to the activity.
     */
    private val viewMode: AlbumViewModel by lazy {
        ViewModelProvider(this)[AlbumViewModel::class.java]
    }
    /**
     * Day the month calendar opens on. It is taken from mQueryTime when a date is set, and it
     * becomes today when the date list is empty or "select all" is pressed.
     */
    private var queryDate: LocalDate = LocalDate.now()
    private var maxDate: LocalDate = queryDate

    override fun getViewBind(): MediaAlbumActivityBinding = MediaAlbumActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.apply {
            isLoading.observe(this@AlbumFragment) {
                if (it) {
                    showLoading()
                } else {
                    hindLoading()
                }
            }

            // Entering or leaving edit mode updates the title actions through openEdit, then shows
            // or hides the delete bar and locks or unlocks the filter toggles.
            isEdit.observe(this@AlbumFragment) {
                openEdit(this@AlbumFragment, it)
                resetAlbumView(it)
            }

            //数据
            mData.observe(this@AlbumFragment) {
                // At most one placeholder shows, and only when the list is null or empty: the
                // picture one when querying pictures, the video one otherwise. Both stay hidden
                // while there are items.
                val binding = this@AlbumFragment.binding
                val emptyPicCl = MediaAlbumEmptyPicItemBinding.bind(binding.llEmptyPic.root)
                emptyPicCl.root.visibility = if (it.isNullOrEmpty() && isQueryPic) View.VISIBLE else View.GONE
                val root = MediaAlbumEmptyVideoItemBinding.bind(binding.llEmptyVideo.root).root
                root.visibility = if (it.isNullOrEmpty() && !isQueryPic) View.VISIBLE else View.GONE
                adapter.refresh(it)
            }
            // Each emission rebuilds the calendar, so queryDate must be settled before
            // bindMonthCalendar runs.
            mTimeData.observe(this@AlbumFragment) {
                if (!it.isNullOrEmpty()) {
                    val s = "${mQueryTime.value}"
                    // queryDate is parsed only when a real date was chosen; the default query-time
                    // value leaves queryDate unchanged.
                    if (s != AlbumMainActivity.ALBUM_QUERY_TIME_DEFAULT) {
                        queryDate = LocalDate.parse(s) ?: LocalDate.now()
                    }
                    // Sorting by parsed time puts the latest date string last, and that last entry
                    // becomes maxDate.
                    val list: List<String> = it.sortedBy { msg ->
                        msg.parseTimeMillis()
                    }
                    if (list.isNotEmpty()) {
                        maxDate = LocalDate.parse(list.last())
                    }
                } else {
                    maxDate = LocalDate.now()
                    queryDate = maxDate
                }
                bindMonthCalendar()
            }

            // Devices with an empty stored name are dropped. A "no limit" entry is inserted at
            // index 0, so the list always has at least one row.
            mDeviceData.observe(this@AlbumFragment) {
                val deviceList = it.filter { item ->
                    DeviceInfoSp.getDidName(item.device).isNotEmpty()
                }.toMutableList()
                deviceList.add(0, DeviceItem(getString(RES_R.string.no_limit_device)))
                deviceList.forEach { item: DeviceItem ->
                    LogUtils.e("deviceName:${item.device}")
                }
                deviceAdapter.refresh(deviceList)
            }
            //时间切换
            mTimeToggle.observe(this@AlbumFragment) { check ->
                val iv = binding.ivToggleTime
                iv.startImageRotate(check)
                val ell = binding.ellTime
                ell.hide(!check)
                if (check) {
                    getQueryItem()
                }
            }
            mQueryTime.observe(this@AlbumFragment) {
                binding.tvToggleTime.text = it
            }

            mDeviceToggle.observe(this@AlbumFragment) { check ->
                val iv = binding.ivToggleDevice
                iv.startImageRotate(check)
                val ell = binding.ellDevice
                ell.hide(!check)
                if (check) {
                    getQueryItem()
                }
            }

            mQueryDevice.observe(this@AlbumFragment) {
                binding.tvToggleDevice.text = it
            }

            addLocalQueryCallBack(this@AlbumFragment)
        }
    }


    override fun onViewBing() {
        val binding = this.binding
        setDelView(false)
        adapter.apply {
            // Two columns, with orientation 1 meaning vertical, not reversed.
            binding.recycler.layoutManager = GridLayoutManager(binding.recycler.context, 2, 1, false)
            binding.recycler.adapter = this
            binding.recycler.setHasFixedSize(true)
            binding.recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // The position is -1 for a view not bound to the adapter, and positions at or
                    // beyond data.size belong to the footer. For example, at density 2.75 every
                    // grid item gets 11 px on each side.
                    val position = parent.getChildAdapterPosition(view)
                    // the footer gets no spacing
                    if (position < 0 || position >= data.size) {
                        return
                    }
                    val space = (4 * view.resources.displayMetrics.density).toInt()
                    outRect.set(space, space, space, space)
                }
            })
            // Any change to the adapter data recomputes whether the delete button is enabled.
            onDateChanged {
                checkSelectCount()
            }
            // In edit mode a tap flips the item's selection. Otherwise the tap records whether the
            // item is a video and opens the matching preview.
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                preIndex = position
                if (item.isEdit) {
                    val select = data[position].select
                    data[position].select = !select
                    notifyDataSetChanged()
                } else {
                    preVideo = item.isVideo
                    preViewPicture(data[position])
                }
            }
            callBack = this@AlbumFragment

            // The footer is inflated with no parent, so the layout params of its root are not
            // applied from a container.
            val footView = LayoutInflater.from(context).inflate(R.layout.media_album_list_footer, null)
            addFooterView(footView)
        }

        // The device chosen in the list but not yet confirmed. It is shared by the row click
        // handler and the OK button, and stays null until a row is tapped.
        var selectItem: DeviceItem? = null
        deviceAdapter.apply {
            binding.listDevice.layoutManager = LinearLayoutManager(binding.listDevice.context, LinearLayoutManager.VERTICAL, false)
            binding.listDevice.adapter = this
            binding.listDevice.setHasFixedSize(true)
            // Single choice: every row is cleared first, and then only the tapped row is marked.
            setOnItemClickListener { _, _, i ->
                data.forEach {
                    it.select = false
                }
                val deviceItem = data[i]
                deviceItem.select = true
                selectItem = deviceItem
                notifyDataSetChanged()
            }
        }

        //列表底部
        binding.apply {
            // clickAction runs this action first and then closes both panels, so Cancel clears the
            // device filter and closes the panels.
            btnListCancel.clickAction {
                binding.ellTime.hide(true)
                viewMode.selectDevice(null)
            }
            btnListOk.clickAction {
                // The label is the stored device name, or the "no limit" text when no name is
                // stored, as for the prepended row. It is an empty string when no row was tapped.
                val deviceName = selectItem?.let { item ->
                    val didName = DeviceInfoSp.getDidName(item.device)
                    if (didName.isNullOrEmpty()) {
                        getString(RES_R.string.no_limit_device)
                    } else {
                        didName
                    }
                } ?: ""
                viewMode.selectDevice(selectItem, deviceName)
            }
        }

        //底部按钮
        binding.apply {
            llDel.setOnClickListener {
                showDelDialog()
            }
        }

        //顶部按钮
        binding.apply {
            rlToggleTime.clickAction(openTime = ellTime.visibility == View.GONE)
            rlToggleDevice.clickAction(openDevice = ellDevice.visibility == View.GONE)
            // With all defaults, this view closes both the time and device panels.
            vCloseDevice.clickAction()
        }

        addAlbumSingleView()
        openEdit(this, false)
    }

    /**
     * Enables the delete controls when at least one item is selected; the value is a Boolean, not
     * a count.
     */
    private fun checkSelectCount() {
        val selectCount = adapter.data.filter { a ->
            a.select
        }.any()
        setDelView(selectCount)
    }

    private fun setDelView(enable: Boolean) {
        val binding = this.binding
        binding.tvDel.isEnabled = enable
        binding.ivDel.isEnabled = enable
    }

    /**
     * Builds a new calendar on the month-calendar view each time it is called. Confirming a day
     * sends its formatted date to selectTime. Days found in mTimeData get a marker. Cancel closes
     * the time panel. "Select all" resets to today, caps the calendar at today and clears the date
     * filter.
     */
    private fun bindMonthCalendar() {
        val viewBind = MonthCalendarBinding.bind(binding.monthCalender.root)
        qnMonthCalender = QnMonthCalender(viewBind, queryDate).also {
            it.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
                override fun onSureClick(day: LocalDate) {
                    viewMode.selectTime(day.parseMsgDate())
                }

                override fun isPoint(day: LocalDate): Boolean {
                    return viewMode.mTimeData.value?.run {
                        isNotEmpty() && (this.contains(day.parseMsgDate()))
                    } ?: false
                }

                override fun onSelectDay(day: LocalDate) {

                }

                override fun onCancel() {
                    viewMode.timeToggle(false)
                }

            })
            it.viewBing()
            it.setAllSelectEvent(getString(RES_R.string.select_all)) {
                queryDate = LocalDate.now()
                it.setMaxDate(queryDate)
                viewMode.resetQueryTime()
            }
            // Runs after setup, so the calendar opens on queryDate with the callbacks already
            // attached.
            it.selectDay(queryDate)
        }
    }


    /**
     * The video preview receives the whole adapter list plus preIndex so it can page through
     * items. The picture preview receives only the tapped item. If the host is not
     * AlbumMainActivity, nothing happens.
     */
    private fun preViewPicture(path: AlbumItem) {
        if (requireActivity() is AlbumMainActivity) {
            if (preVideo) {
                (requireActivity() as AlbumMainActivity).showPreVideoFragment(adapter.data.toList(), preIndex)
            } else {
                (requireActivity() as AlbumMainActivity).showPrePictureFragment(listOf(path))
            }
        }
    }

    /**
     * Builds the picture/video selector on the root view. Only checks inside ALBUM_TAG_GROUP
     * trigger a load, and unchecks are ignored.
     */
    private fun addAlbumSingleView() {
        val rootView = binding.root
        AlbumSingleHelper.crete(rootView).apply {
            listener = SelectorGroup.StateListener { group, tag, check ->
                if (check && group == ALBUM_TAG_GROUP) {
                    when (tag) {
                        ALBUM_TAG_PIC -> {
                            viewMode.getPicList()
                        }

                        ALBUM_TAG_VIDEO -> {
                            viewMode.getVideoList()
                        }
                    }
                }
            }
            build()
            mPicBtn = picBtn
            mVideoBtn = videoBtn

            mPicBtn?.apply {
                // The tap is posted 100 ms later on the picture button, so pictures are the
                // initial selection.
                postDelayed({
                    performClick()
                }, 100)
            }

        }
    }

    private fun jumpCheck(action: () -> Unit) {
        showStoragePermission {
            action()
        }
    }

    /**
     * From API 33 the request goes straight to the activity's permission check. Below 33, a
     * confirmation dialog is shown only when READ_EXTERNAL_STORAGE is not granted, and the
     * activity check runs only after the user confirms. A host other than AlbumMainActivity gets
     * no request.
     */
    private fun showStoragePermission(action: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 33) { //Build.VERSION_CODES.TIRAMISU
            if (requireActivity() is AlbumMainActivity) {
                (requireActivity() as AlbumMainActivity).checkPermissionAndJump {
                    action()
                }
            }
        } else if (ActivityCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(RES_R.string.request_storage_permission_content), sureListener = {
                if (requireActivity() is AlbumMainActivity) {
                    (requireActivity() as AlbumMainActivity).checkPermissionAndJump {
                        action()
                    }
                }
            }, cancelListener = {
                //取消
            }, cancel = getString(RES_R.string.not_open), sure = getString(RES_R.string.open), colorId = RES_R.color.color_666666, title = getString(RES_R.string.request_storage_permission_title))
        }
    }

    /**
     * In edit mode the delete bar shows and both filter panels close. The time, device, picture
     * and video controls stop taking clicks until edit mode ends.
     */
    private fun resetAlbumView(it: Boolean) {
        val binding = this.binding
        binding.llDel.visibility = if (it) View.VISIBLE else View.GONE
        toggleAction(viewMode)
        binding.rlToggleTime.isClickable = !it
        binding.rlToggleDevice.isClickable = !it
        mPicBtn?.isClickable = !it
        mVideoBtn?.isClickable = !it
    }


    /**
     * The optional action runs before the panel flags are applied, so an action that changes
     * view-model state is followed by the panel update.
     */
    private fun View.clickAction(openTime: Boolean = false, openDevice: Boolean = false, action: View.OnClickListener? = null) {
        setOnClickListener {
            action?.onClick(it)
            toggleAction(viewMode, openTime, openDevice)
        }
    }

    /**
     * Both toggles are set on every call, so opening one panel closes the other, and the defaults
     * close both.
     */
    private fun toggleAction(model: AlbumViewModel, openTime: Boolean = false, openDevice: Boolean = false) {
        model.timeToggle(openTime)
        model.deviceToggle(openDevice)
    }

    private fun editAlbumList(open: Boolean) {
        viewMode.editMode(open)
    }

    fun rightBtnListen() {
        editAlbumList(true)
    }

    fun leftStrListen() {
        editAlbumList(false)
    }

    /**
     * With 3 items and 2 selected, an unselected item exists, so all 3 become selected. With all 3
     * selected, all are cleared. An empty list changes nothing.
     */
    fun rightStrListen() {
        adapter.data.run {
            // select all unless every item is already selected
            val allSelect = any {
                !it.select
            }
            onEach {
                it.select = allSelect
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes every item whose path equals res. When the list empties, the picture list is
     * reloaded.
     */
    fun delPicture(res: String) {
        adapter.apply {
            data.removeAll { it.path == res }
            notifyDataSetChanged()
            if (data.isEmpty()) {
                viewMode.getPicList()
            }
        }
    }

    /**
     * The dialog appears only when something is selected. Its text depends on whether pictures or
     * videos are being queried.
     */
    private fun showDelDialog() {
        viewMode.apply {
            val size = adapter.data.filter {
                it.select
            }
            if (size.isNotEmpty()) {
                showConfirmDialog(content = getString(if (isQueryPic) RES_R.string.del_selected_picture else RES_R.string.del_selected_video), sureListener = {
                    delSelectItems()
                })
            }
        }
    }

    /**
     * Selected items are removed from the adapter first, and viewMode.del then receives the
     * adapter's remaining data.
     */
    private fun delSelectItems() {
        LogUtils.e("file:删除相片")
        adapter.apply {
            val list = data.filter {
                it.select
            }
            LogUtils.e("file:删除相片:${data.size}")
            LogUtils.e("file:删除相片:${list.size}")
            data.removeAll(list)

            notifyDataSetChanged()
            viewMode.del(data)
        }
    }

    /**
     * Back leaves edit mode when edit mode is on. Otherwise it closes the host activity.
     */
    fun backAction() {
        if (viewMode.isEdit.value == true) {
            editAlbumList(false)
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Called by the view model to load local albums of the requested type, returned as a new
     * mutable list.
     */
    override fun queryAlbum(isPic: Boolean): MutableList<Album> {
        LogUtils.e("deviceName:${isPic}")
        return getLocalAlbumByType(isPic).toMutableList()
    }

    /**
     * Deletes the file at the item's path and returns the helper's success flag to the view model.
     */
    override fun delAlbum(item: AlbumItem): Boolean {
        return deleteImgAndUpdateGallery(File(item.path))
    }


    companion object {
        const val REQUEST_ALBUM_RW = 2338

    }
}
