/*
 * Builds an encrypted QR code for sharing a device at a permission level picked from a selector
 * added to the layout. A selector choice sets authType and asks DeviceShareViewModel for a sign.
 * When mQrCode emits, the sign, device ids and auth are packed into a QrcodeShareInfo, turned into
 * JSON, encrypted and drawn in both a small and a large image. On error a retry label asks for the
 * sign again, and showQrcode refreshes the buttons on resume and when the fragment is shown again.
 */
package com.ixroto.mine.fragment

import com.ixroto.base.view.selector.SelectorGroup
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.mine.databinding.MineQrcodeShareDeviceFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.QrcodeShareInfo
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.extra.userInfo
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.Screen
import com.ixroto.mine.helper.ShareSingleHelper
import com.ixroto.mine.helper.createQrCode
import com.ixroto.mine.viewmodel.DeviceShareViewModel
import com.sdk.debug.LogUtils

class QrcodeShareDeviceFragment : BaseFragment<MineQrcodeShareDeviceFragmentBinding>() {

	/**
	 * Set to 1, 2 or 3 by the selector and stays 0 until a choice is made.
	 */
	private var authType = 0 // 权限类型：直播；直播+回放；全部
	private var helper : ShareSingleHelper? = null
	/**
	 * Read only in showQrcode, where true disables the all button; nothing in this class sets it.
	 */
	var shareAll = false // 全部是否共享，默认关闭为false
	var shareVideo = false // 云端视频是否共享，默认关闭为false

	var _did = ""

	override fun getViewBind(): MineQrcodeShareDeviceFragmentBinding {
		return MineQrcodeShareDeviceFragmentBinding.inflate(layoutInflater)
	}

	private val viewMode: DeviceShareViewModel by lazy {
		ViewModelProvider(this).get(DeviceShareViewModel::class.java)
	}

	override fun onDate(savedInstanceState: Bundle?) {
		_did = arguments?.getString("did")?:""
		//二维码数据
		viewMode.mQrCode.observe(this) {
			binding.tvTryIt.visibility = View.GONE
			val qrCode = QrcodeShareInfo()
			qrCode.fromId = AesUtil.decrypt(userInfo.uid.toString(),"YOUR_AES_KEY_HERE")
				qrCode.did = _did
			qrCode.devId = it.devId
			qrCode.sign = it.sign
			qrCode.time = it.time
			qrCode.auth = authType

			LogUtils.e("qrCode: did=$_did, auth=$authType")

			// The whole JSON payload is encrypted, so the code carries ciphertext rather than
			// readable fields.
			setQrCode(AesUtil.encrypt(qrCode.toJson(),"YOUR_AES_KEY_HERE"))
		}
		//二维码生成异常
		viewMode.qrCodeError.observe(this) {
			binding.tvTryIt.visibility = View.VISIBLE
			// The lambda reads authType when clicked, so a retry uses the level selected at that
			// moment.
			binding.tvTryIt.setOnClickListener { viewMode.getSign(_did,authType) }
			binding.ivQrcode.setImageDrawable(null)
			binding.ivBitQrcode.setImageDrawable(null)
		}
	}

	override fun onViewBing() {
		binding.ivQrcode.setOnClickListener {
			binding.flBigQrcodeLayout.visibility = View.VISIBLE
		}

		binding.ivBitQrcode.setOnClickListener {
			binding.flBigQrcodeLayout.visibility = View.GONE
		}
		addShareSingleView()
	}

	private fun addShareSingleView() {

		val shareSingleViewBinding = ShareSingleHelper.crete(binding.root)
		// Unchecked events return at once, so each switch of level sends one sign request.
		shareSingleViewBinding.listener = SelectorGroup.StateListener { groupTag, tag, isChecked ->
			if (!isChecked) return@StateListener
			if (groupTag == shareSingleViewBinding.SHARE_TAG_GROUP) {
				if (tag == shareSingleViewBinding.SHARE_TAG_LOOK) {
					authType = 1
					viewMode.getSign(_did,authType)
				} else if (tag == shareSingleViewBinding.SHARE_TAG_LOOK_PLAYBACK) {
					authType = 2
					viewMode.getSign(_did,authType)
				} else if (tag == shareSingleViewBinding.SHARE_TAG_ALL) {
					// 所有
					shareAllAction {
						authType = 3
						viewMode.getSign(_did,authType)
					}
				}
			}
		}
		shareSingleViewBinding.build()
		helper = shareSingleViewBinding

		// Called after build and after helper is stored, so later helper calls reach the same
		// view.
		shareSingleViewBinding.lookBtnClick()

	}

	private fun shareAllAction(action: () -> Unit) {
		// Without shareVideo the all level is granted at once; otherwise a failed cloud-video
		// check disables the all button and falls back to the live-view option.
		if (shareVideo) {
			checkVideoShare {
				val isFailed = it
				helper?.allBtnEnabled(!isFailed)

				if (isFailed) {
					showErrorMsg(getString(R.string.share_all_fail_tip))
					helper?.lookBtnClick()
				} else {
					action()
				}
			}
		} else {
			action()
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		if (!hidden) {
			// When the fragment is shown again, the buttons are refreshed and then the live-view
			// option is selected.
			showQrcode {
				helper?.lookBtnClick()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		showQrcode()
	}

	private fun showQrcode(action: () -> Unit = {}) {
		// Does nothing until addShareSingleView has set helper.
		helper?.apply {
			showVideoBottom(shareVideo)
			val isFailed = shareAll
			allBtnEnabled(!isFailed)

			action.invoke()
		}
	}

	private fun checkVideoShare(action: (Boolean) -> Unit) {
		// 检查云端视频是否共享
		viewMode.shareAllState(_did) { action(it) }
	}

	private fun setQrCode(qrCode:String) {
		//设置二维码
		binding.run {
			ivQrcode.createQrCode(qrCode)
			ivBitQrcode.createQrCode(qrCode,Screen.dip2px(requireContext(),311F))
			// 1800000 ms is 30 minutes, so the shown expiry is the local clock plus 30 minutes.
			tvQrTime.text = "${getString(R.string.qr_code_expired_date)}${(System.currentTimeMillis()+1800000).toYYYYMMDD_HHMMSS()}"
		}

	}
}
