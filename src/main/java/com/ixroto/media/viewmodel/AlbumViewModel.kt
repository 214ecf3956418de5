/*
 * Keeps the album screen's state as LiveData and builds the displayed AlbumItem list by filtering
 * what a host's LocalQueryCallBack returns. The query methods all lead to queryAlbum, which asks
 * the callback for pictures or videos, keeps the paths that pass the time and device filters, and
 * publishes the result to mData. The callback must be registered first, and edit mode and deletion
 * work on the list already in mData.
 */
package com.ixroto.media.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixroto.base.bean.Album
import com.ixroto.base.bean.AlbumItem
import com.ixroto.base.utils.parseDateStr
import com.ixroto.base.utils.queryAlbumDevice
import com.ixroto.base.utils.queryAlbumTime
import com.ixroto.media.AlbumMainActivity.Companion.ALBUM_QUERY_DEV_DEFAULT
import com.ixroto.media.AlbumMainActivity.Companion.ALBUM_QUERY_TIME_DEFAULT
import com.ixroto.media.bean.DeviceItem

import java.text.SimpleDateFormat

import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {

    val isLoading by lazy { MutableLiveData<Boolean>() }
    val isEdit by lazy { MutableLiveData<Boolean>() }
    val mTimeToggle by lazy { MutableLiveData<Boolean>() }
    val mDeviceToggle by lazy { MutableLiveData<Boolean>() }
    val mQueryTime by lazy { MutableLiveData<String>() }
    val mQueryDevice by lazy { MutableLiveData<String>() }

    val mData: MutableLiveData<MutableList<AlbumItem>> by lazy { MutableLiveData() }

    var isQueryPic = true
    /**
     * This is the device key used for filtering. It is kept apart from mQueryDevice, which
     * selectDevice fills with a display name.
     */
    var itemDevice = ALBUM_QUERY_DEV_DEFAULT

    private var localQueryCallBack: LocalQueryCallBack? = null
    val queryAlbumData: MutableLiveData<MutableList<Album>> by lazy { MutableLiveData() }
    val mDeviceData: MutableLiveData<MutableList<DeviceItem>> by lazy { MutableLiveData() }
    val mTimeData: MutableLiveData<MutableList<String>> by lazy { MutableLiveData() }

    fun addLocalQueryCallBack(callBack: LocalQueryCallBack) {
        this.localQueryCallBack = callBack
    }

    fun resetQueryTime() {
        mQueryTime.value = ALBUM_QUERY_TIME_DEFAULT
        queryAlbum(isQueryPic, mQueryTime.value, mQueryDevice.value)
    }

    fun getAlbumList() {
        resetQueryConfig()
        queryAlbum(isQueryPic, mQueryTime.value, mQueryDevice.value)
    }

    fun getPicList() {
        resetQueryConfig()
        queryAlbum(true, mQueryTime.value, mQueryDevice.value)
    }

    fun getVideoList() {
        resetQueryConfig()
        queryAlbum(false, mQueryTime.value, mQueryDevice.value)
    }

    /**
     * No filters are passed, so every entry of the current type is kept. With refresh false, the
     * edit flag is left alone and loading is cleared once the list arrives.
     */
    fun getQueryItem() {
        queryAlbum(isQueryPic, null, null, false)
    }

    private fun refreshAlbumData(newData: MutableList<AlbumItem>, refresh: Boolean = true) {
        // Assigning value notifies observers even when the same list was only changed in place.
        // isLoading is cleared here only when refresh is false.
        viewModelScope.launch { newData.also { mData.value = newData }.apply { if (!refresh) isLoading.value = false } }
    }

    private fun MutableList<AlbumItem>.queryTimes(queryStr: String) {
        mTimeData.value = queryAlbumTime(this, queryStr, ALBUM_QUERY_DEV_DEFAULT).toMutableList()
    }

    private fun MutableList<AlbumItem>.queryDevs(queryStr: String) {
        mDeviceData.value = queryAlbumDevice(this, queryStr, ALBUM_QUERY_TIME_DEFAULT).map { DeviceItem(it) }.toMutableList()
    }

    private fun queryAlbum(isPic: Boolean, time : String? = null, device : String? = null, refresh : Boolean = true) {
        isLoading.value = true
        if (refresh)
            isEdit.postValue(false)
        // This must come before queryLocalAlbum, which reads isQueryPic to choose the media type
        // it asks the callback for.
        isQueryPic = isPic
        val items = mutableListOf<AlbumItem>()
        // Without a registered callback, nothing is queried or published and isLoading stays true.
        queryLocalAlbum {
            it.value?.let { albums ->
                albums.forEach { item ->
                    if (addAlbum(item.path, time, device)) {
                        // SimpleDateFormat treats a numeric duration as milliseconds, so 75000
                        // becomes 01:15 in a time zone with a whole-hour offset.
                        items.add(AlbumItem(isVideo = !isPic, path = item.path, time = SimpleDateFormat("mm:ss").format(item.duration)))
                    }
                }
                refreshAlbumData(items, refresh)
            }
        }
    }

    // An empty or default filter matches everything; otherwise the album's date or path must contain it.
    private fun addAlbum(album: String, time: String?, device: String?) : Boolean {

        // The time filter is checked against the path parsed with the yyyy-MM-dd pattern, so any
        // part of that formatted date also matches.
        val flag1 = time.isNullOrEmpty() || time.indexOf(ALBUM_QUERY_TIME_DEFAULT) != -1 || album.parseDateStr("yyyy-MM-dd").indexOf(time.toString()) != -1
        val flag2 = device.isNullOrEmpty() || device.indexOf(ALBUM_QUERY_DEV_DEFAULT) != -1 || album.indexOf(device.toString()) != -1
        return flag1 && flag2
    }

    private fun queryLocalAlbum(action: (queryAlbumData: MutableLiveData<MutableList<Album>>) -> Unit) {
        localQueryCallBack?.let {
            queryAlbumData.value = it.queryAlbum(isQueryPic)
            action(queryAlbumData)
        }
    }

    fun timeToggle(toggle: Boolean) {
        mTimeToggle.postValue(toggle)
    }

    fun deviceToggle(toggle: Boolean) {
        mDeviceToggle.postValue(toggle)
    }

    private fun resetQueryConfig() {
        mQueryTime.value = ALBUM_QUERY_TIME_DEFAULT
        mQueryDevice.value = ALBUM_QUERY_DEV_DEFAULT
        itemDevice = ALBUM_QUERY_DEV_DEFAULT
    }

    fun selectTime(time : String?) {
        time?.let {
            mQueryTime.value = time
            // Filters by the device key in itemDevice rather than by mQueryDevice, which
            // selectDevice may have set to a display name.
            queryAlbum(isQueryPic, mQueryTime.value, itemDevice)
        }
    }

    fun selectDevice(item: DeviceItem?,devName : String = "") {
        item?.let {
            mQueryDevice.value = devName
            itemDevice = item.device
            queryAlbum(isQueryPic, mQueryTime.value, item.device)
        }
    }

    fun editMode(open: Boolean) {
        mData.value?.let {
            // Entering edit mode needs at least one item, but leaving it is always allowed. Items
            // are changed in place and the same list is published again.
            if (it.size >= 1 || !open) {
                isEdit.postValue(open)
                isLoading.value = true
                it.forEach { itemAlbum ->
                    itemAlbum.isEdit = open
                    if (open.not())
                        itemAlbum.select = false
                }
                refreshAlbumData(it)
            }
        }
    }

    fun del(data: List<AlbumItem>) {
        // Works on a copy, so mData gets a new list rather than being changed in place. If mData
        // has no value, only the isEdit reset below runs.
        mData.value?.toMutableList()?.also {
            isLoading.value = true
            val delData = mutableListOf<AlbumItem>()
            it.filter { state -> !data.contains(state) }.forEach { selectItem ->
                localQueryCallBack?.let {
                    // Only items that the callback reports as deleted are collected for removal; a
                    // false result keeps the item in the list.
                    if (it.delAlbum(selectItem)) delData.add(selectItem)
                }
            }
            if (delData.size > 0)
                it.removeAll { state -> delData.contains(state) }
            it.forEach { m -> m.select = false; m.isEdit = false }
            refreshAlbumData(it)
        }
        isEdit.postValue(false)
    }

    interface LocalQueryCallBack {
        fun queryAlbum(isPic: Boolean): MutableList<Album>
        abstract fun delAlbum(selectItem: AlbumItem): Boolean
    }
}
