/*
 * Lets the user replace the pictures stored on a device and send them back. Device picture data
 * from the shared SettingViewMode arrives as one byte buffer plus a list of lengths, is split into
 * separate pictures, and is shown in a three-column grid. Tapping a cell checks media permission,
 * opens the system image picker, turns the picked item into a file path, and launches a crop
 * screen sized to the device's picture width and height; the cropped bytes then replace that cell.
 * The confirm button packs every picture back into one buffer with a length array and sends it.
 */
package com.ixroto.setting.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.miterel.aisee.setting.databinding.SettingDeviceSetPicFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingPicCutOutActivity
import com.ixroto.setting.adapter.PicSelectAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceSetPicFragment: BaseFragment<SettingDeviceSetPicFragmentBinding>() {

    /**
     * Index of the tapped grid cell. It is kept across the picker and crop round trips so that
     * dealSelectPic knows which picture to replace.
     */
    private var nowSelectPosition = 0

    private val picSelectAdapter by lazy { PicSelectAdapter() }
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    private lateinit var launch: ActivityResultLauncher<Intent>
    private lateinit var cropPicLaunch :ActivityResultLauncher<Intent>

    /**
     * Picture size reported by the device and passed to the crop screen. Both stay 0 until
     * getDevicePicLiveData first emits.
     */
    private var picW = 0
    private var picH = 0


    override fun getViewBind(): SettingDeviceSetPicFragmentBinding {
        return SettingDeviceSetPicFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The result launchers are registered here, and registerForActivityResult requires
     * registration before the fragment is started, so this method must run that early.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getDevicePicLiveData.observe(this) {
            picW = it.width
            picH = it.height
            val picDataList = mutableListOf<ByteArray?>()
            var pos = 0
            // Slices picData in order using the lengths: lengths [100, 0, 50] give byte ranges
            // 0..100 and 100..150. Zero-length entries are skipped, so the list can hold fewer
            // pictures than picLength has entries.
            it.picLength.forEach { l->
                LogUtils.e("picLength:$l")
                if (l > 0) {
                    picDataList.add(it.picData.copyOfRange(pos, pos + l))
                    pos += l
                }
            }
            picSelectAdapter.addPicDataList(picDataList)
        }

        viewMode.setDevicePicLiveData.observe(this) {
            // Any state hides the loading indicator; only state 0 shows success.
            hindLoading()
            if (it.state == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            }
        }

        // If the permission is denied, nothing happens; the picker opens only after a grant.
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    launchSelectMedia()
                }
            }

        // A cancelled pick is ignored.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                parseImagePath(it.data)
            }
        }

        cropPicLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                dealSelectPic(it.data)
            }
        }

    }

    override fun onViewBing() {
        binding.rvSelectPic.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.rvSelectPic.adapter = picSelectAdapter

        picSelectAdapter.setOnClickListener(object : PicSelectAdapter.ItemSelectListener {
            override fun onItemSelect(position: Int) {
                nowSelectPosition = position
                checkMediaPermission()

            }
        })

        binding.btnSure.setOnClickListener {
            setBgToDevice()
        }
    }


    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    /**
     * Android 13 and later use READ_MEDIA_IMAGES, while older versions use READ_EXTERNAL_STORAGE.
     * If the permission is already granted, the picker opens at once.
     */
    private fun checkMediaPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                permissionLaunch.launch(

                    Manifest.permission.READ_MEDIA_IMAGES

                )
            } else {
                launchSelectMedia()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                launchSelectMedia()
            }
        }
    }

    private fun launchSelectMedia() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        launch.launch(intent)
    }

    private fun startCropPicLaunch(picPath :String){
        val intent = DeviceSettingPicCutOutActivity
            .startDeviceSettingPicCutOutActivity(
                requireActivity(),
                picPath,
                picW,
                picH
            )
        cropPicLaunch.launch(
            intent
        )
    }

    /**
     * Looks up the MediaStore DATA column for the picked content URI to get a file path, then
     * starts cropping. A null intent or URI, a missing column, an empty cursor or a null path each
     * end here without cropping.
     */
    private fun parseImagePath(intent: Intent?) {

        intent?.let {
            it.data?.let {
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = requireActivity().contentResolver.query(
                    it,
                    filePathColumn,
                    null,
                    null,
                    null
                )
                cursor?.let { c ->
                    val picturePath = c.use {
                        val columnIndex = it.getColumnIndex(filePathColumn[0])
                        if (columnIndex < 0 || !it.moveToFirst()) null else it.getString(columnIndex)
                    } ?: return@let
                    startCropPicLaunch(picturePath)
                }

            }
        }

    }
    /**
     * The crop screen returns the image bytes in the "data" extra, and they replace the picture at
     * nowSelectPosition.
     */
    private fun dealSelectPic(intent: Intent?){
        intent?.let {
            val byteData = it.getByteArrayExtra("data")
            byteData?.let { data->
                picSelectAdapter.replace(data,nowSelectPosition)
            }
        }
    }

    /**
     * Concatenates the adapter's pictures and records each one's size. For example, sizes 3 and 2
     * give picLength [3, 2, 0, 0, 0] and a 5-byte buffer. If every picture is empty, nothing is
     * sent.
     */
    private fun setBgToDevice() {
        val picData = picSelectAdapter.getPicData()
        var size = 0
        val picLength = IntArray(5)
        picData.forEachIndexed { index, bytes ->
            picLength[index] = bytes.size
            size += bytes.size
        }
        if (size > 0) {
            val reqData = ByteArray(size)
            var pos = 0
            picData.forEach {
                System.arraycopy(it, 0, reqData, pos, it.size)
                pos += it.size
            }
            // The setDevicePicLiveData observer hides this indicator when the device replies.
            showLoading()

            viewMode.setDevicePic(1090,
                picW, picH,picLength, reqData)

        }
    }

}
