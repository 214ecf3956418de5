/*
 * Hosts device sharing for the device id passed as the "did" extra, swapping three fragments in
 * one container. The menu fragment is shown first. It posts a "share_qrcode" or "share_number"
 * fragment result that carries the shareVideo and shareAll flags. The matching listener copies
 * those flags onto the QR code or account fragment and shows that fragment. Back, from either the
 * title button or the hardware key, returns from a share fragment to the menu and finishes the
 * activity when the menu is showing.
 */
package com.ixroto.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.miterel.aisee.mine.R
import com.miterel.aisee.mine.databinding.MineShareDeviceActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.mine.fragment.NumberShareDeviceFragment
import com.ixroto.mine.fragment.QrcodeShareDeviceFragment
import com.ixroto.mine.fragment.ShareDeviceMenuFragment

@Route(path = "/mine/ShareDeviceActivity")
class ShareDeviceActivity : BaseActivity<MineShareDeviceActivityBinding>() {

    /**
     * Read once on first use; a missing extra or intent gives an empty string, and that value goes
     * to every fragment as its "did" argument.
     */
    private val did: String by lazy { intent?.getStringExtra("did") ?: "" }
    /**
     * Each fragment is built once and reused, so showing it again reuses the same instance with
     * its earlier state.
     */
    private val shareDeviceMenuFragment: ShareDeviceMenuFragment by lazy {
        ShareDeviceMenuFragment().apply {
            arguments = Bundle().apply { putString("did", did) }
        }
    }
    private val numberShareFragment by lazy {
        NumberShareDeviceFragment().apply {
            arguments = Bundle().apply { putString("did", did) }
        }
    }
    private val qrcodeShareFragment by lazy {
        QrcodeShareDeviceFragment().apply {
            arguments = Bundle().apply { putString("did", did) }
        }
    }


    override fun getViewBind(): MineShareDeviceActivityBinding {
        return MineShareDeviceActivityBinding.inflate(layoutInflater)
    }


    override fun onDate(savedInstanceState: Bundle?) {

    }

    /**
     * Also runs on back from a share fragment, which registers both listeners again under the same
     * keys and shows the menu again.
     */
    override fun onViewBing() {
        // The menu hands on the share way the user picked.
        supportFragmentManager.setFragmentResultListener("share_qrcode", this) { _, b ->
            showQrcodeShareFragment(b.getBoolean("shareVideo"), b.getBoolean("shareAll"))
        }
        supportFragmentManager.setFragmentResultListener("share_number", this) { _, b ->
            showNumberShareFragment(b.getBoolean("shareVideo"), b.getBoolean("shareAll"))
        }
        showFragment(shareDeviceMenuFragment, R.id.fl_fragment_container)
    }

    /**
     * 开启 账号分享
     */
    fun showNumberShareFragment(video: Boolean, all: Boolean) {
        // The flags are written before showFragment, so the fragment already holds them when it is
        // shown.
        numberShareFragment.apply {
            shareAll = all
            shareVideo = video
        }
        showFragment(numberShareFragment, R.id.fl_fragment_container)
    }

    /**
     * 开启 二维码分享
     */
    fun showQrcodeShareFragment(video: Boolean, all: Boolean) {
        qrcodeShareFragment.apply {
            shareAll = all
            shareVideo = video
        }
        showFragment(qrcodeShareFragment, R.id.fl_fragment_container)
    }

    override fun setTitle(): Int {
        return com.miterel.aisee.res.R.string.share_device
    }

    override fun backBtnListen(): View.OnClickListener {
        return View.OnClickListener { onPhoneBackPressed() }
    }

    /**
     * Only the key-down of back is consumed; returning true keeps super from handling it, while
     * the up event and all other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            onPhoneBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A null current fragment is not a ShareDeviceMenuFragment, so it first takes the else branch
     * and shows the menu again, then the null check finishes the activity.
     */
    override fun onPhoneBackPressed() {
        getCurrentVisibleFragment().let {
            if (it is ShareDeviceMenuFragment) {
                finish()
            } else {
                onViewBing()
            }
            if (it == null) {
                finish()
            }
        }
    }

    companion object {
        /**
         * Puts the id under "did", the key the did property reads back.
         */
        fun startShareDeviceActivity(activity: Activity, did: String) {
            val intent = Intent(activity, ShareDeviceActivity::class.java)
            intent.putExtra("did", did)
            activity.startActivity(intent)
        }
    }

}
