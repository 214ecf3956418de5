/*
 * Account tab fragment that shows the user's account and camera count and wires the entry points
 * to other screens. onDate observes the view model's device list to show the count, and onResume
 * refills the account text and reloads that list. The scan button starts the scan activity for a
 * result. A non-empty "result" with RESULT_OK is decrypted into QrcodeShareInfo and sent to
 * shareByQrcode. On success the returned device is saved locally and the list is reloaded, so the
 * count goes up.
 */
package com.ixroto.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineMineFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.QrcodeShareInfo
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.toObject
import com.ixroto.base.extra.userInfo
import com.ixroto.base.http.URLConfig
import com.ixroto.base.utils.AesUtil
import com.ixroto.media.AlbumMainActivity
import com.ixroto.mine.AccountInfoActivity
import com.ixroto.mine.ApDirectActivity
import com.ixroto.mine.SelectDeviceActivity
import com.ixroto.mine.SettingActivity
import com.ixroto.mine.viewmodel.MineViewModel
import java.util.Locale

/**
 * 我的: the account, the number of cameras, and the ways on to the album, sharing, AP direct
 * connection, help and settings; scanning a share QR code adds the shared camera.
 */
@Route(path = "/mine/MineFragment")
class MineFragment : BaseFragment<MineMineFragmentBinding>() {

    /**
     * The view model is created lazily and scoped to this fragment, and the observer and onResume
     * share the same instance.
     */
    private val viewMode by lazy { ViewModelProvider(this)[MineViewModel::class.java] }

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val result = it.data?.getStringExtra("result")
        // A cancelled scan, or one that returns an empty or missing "result", does nothing.
        if (it.resultCode == Activity.RESULT_OK && !result.isNullOrEmpty()) addSharedDevice(result)
    }

    override fun getViewBind() = MineMineFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.allDeviceListLiveData.observe(this) {
            // The count is the size of the whole list; for example, three stored devices show "3".
            binding.tvCount.text = it.size.toString()
        }
    }

    override fun onViewBing() {
        binding.apply {
            rlAccountLayout.setOnClickListener { startActivity(Intent(requireContext(), AccountInfoActivity::class.java)) }
            ivAlbum.setOnClickListener { AlbumMainActivity.startAlbumMainActivity(requireActivity()) }
            tvShare.setOnClickListener { SelectDeviceActivity.startSelectDeviceActivity(requireActivity()) }
            mivApDirect.setOnClickListener { startActivity(Intent(requireContext(), ApDirectActivity::class.java)) }
            mivSetting.setOnClickListener { SettingActivity.startSettingActivity(requireActivity()) }
            mivHelp.setOnClickListener {
                // The help page gets the phone's language code, for example lang=en.
                ARouter.getInstance().build("/web/WebActivity")
                    .withString("url", "${URLConfig.SUPPORT_API}/dist/help?lang=${Locale.getDefault().language}").navigation()
            }
            ivScan.setOnClickListener {
                val postcard = ARouter.getInstance().build("/scan/ScanActivity")
                // completion fills in the postcard's destination class from the route table, so
                // the scan screen can be started with a plain Intent through scanLauncher and its
                // result comes back here.
                LogisticsCenter.completion(postcard)
                scanLauncher.launch(Intent(requireContext(), postcard.destination))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val user = userInfo
        // The e-mail is shown when it is set, and the phone number otherwise.
        binding.tvAccount.text = if (user.email.isNullOrEmpty()) user.phone else user.email
        // The list is reloaded on every resume, so the count reflects devices added or removed on
        // other screens.
        viewMode.getNowAllDeviceList()
    }

    /** The QR code holds the encrypted share info that the sharing phone showed. */
    private fun addSharedDevice(qrCode: String) {
        // Any exception while decrypting or parsing gives null, which is then handled the same as
        // a missing did.
        val info = try {
            AesUtil.decrypt(qrCode, "YOUR_AES_KEY_HERE").toObject(QrcodeShareInfo::class.java)
        } catch (e: Exception) {
            null
        }
        if (info == null || info.did.isEmpty()) {
            // A bad code shows the general request-failed message, and no request is made.
            showErrorMsg(getString(RES_R.string.http_request_failed))
            return
        }
        // The last callback passed to shareByQrcode hides the loading indicator.
        showLoading()
        viewMode.shareByQrcode(info, {
            // The device is saved locally before the reload, so the refreshed count includes it.
            RoomDataBase.insertDeviceInfo(it)
            viewMode.getNowAllDeviceList()
            showSuccessMsg(getString(RES_R.string.add_success))
        }, { _, msg -> showErrorMsg(msg) }, { hindLoading() })
    }
}
