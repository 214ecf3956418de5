/*
 * Shows the users a device is shared with and lets the user delete a share, change a shared user's
 * permission level, or start a new share by QR code or by number. The view model's share-user list
 * drives the adapter, the `count` field and the count label. The device type is fetched through
 * `queryDevType` and cached in `devType`. The share buttons need that type to decide whether to
 * ask for the share-all state before posting a fragment result with the `shareAll` and
 * `shareVideo` flags. `queryShareUser` runs when the view is set up and again each time the
 * fragment is shown after being hidden.
 */
package com.ixroto.mine.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.mine.databinding.MineShareDeviceMenuFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.ShareUser
import com.ixroto.base.extra.refresh
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.mine.adapter.ShareUserAdapter
import com.ixroto.mine.viewmodel.DeviceShareViewModel

class ShareDeviceMenuFragment : BaseFragment<MineShareDeviceMenuFragmentBinding>() {

    /**
     * Device id read once from the "did" argument and passed to every view-model call made here.
     */
    private val mDid: String by lazy { arguments?.getString("did") ?: "" }

    private val adapter by lazy { ShareUserAdapter() }
    private val viewMode by lazy {
        ViewModelProvider(this)[DeviceShareViewModel::class.java]
    }

    /**
     * Set from the `shareAllState` reply for LCD devices, or forced to false for other devices,
     * just before a share result is posted.
     */
    var shareAll = false
    private var shareVideo = false

    /**
     * Size of the last observed share-user list; both share buttons check it before sharing.
     */
    private var count = 0

    private var devType: String = ""
    override fun getViewBind(): MineShareDeviceMenuFragmentBinding {
        return MineShareDeviceMenuFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Observed with the fragment as lifecycle owner, so updates stop after it is destroyed.
        // Each emission replaces the adapter data, updates `count` and fills the formatted string
        // with the list size, rendered as HTML.
        viewMode.mShareUserData.observe(this) {
            adapter.refresh(it)
            count = it.size
            binding.tvShareCount.text =
                Html.fromHtml(
                    String.format(
                        getString(com.miterel.aisee.res.R.string.share_user_count), it.size
                    ), Html.FROM_HTML_MODE_LEGACY
                )
        }
    }

    /**
     * Reloads the list when the fragment is shown again, so changes made while it was hidden
     * appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            queryShareUser()
        }
    }

    override fun onViewBing() {
        binding.apply {
            rlUserList.layoutManager =
                LinearLayoutManager(rlUserList.context, RecyclerView.VERTICAL, false)
            rlUserList.adapter = adapter
            rlUserList.setHasFixedSize(true)
            adapter.setOnItemClickListener { _, _, position ->
                itemClickEvent(adapter.data[position])
            }
            // Only a confirmed delete calls the view model; on success the list is reloaded and
            // the user is also removed from the adapter at once.
            adapter.delCallBack = { user ->
                showConfirmDialog(
                    getString(com.miterel.aisee.res.R.string.del_the_share_user),
                    {
                        viewMode.delShareUser(mDid, user.sharedId) {
                            viewMode.getShareUser(mDid)
                            showSuccessMsg(getString(com.miterel.aisee.res.R.string.del_success))
                            adapter.remove(user)
                            adapter.notifyDataSetChanged()
                        }
                    })
            }
            rlQrcode.setOnClickListener {
                // Five or more existing shares block a new one: with count 5 an error is shown,
                // while with count 4 sharing goes ahead.
                if (count > 4) {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.most_share_user_count))
                    return@setOnClickListener
                }
                // The flags put in the bundle are read after `shareAction` has set them for this
                // device.
                shareAction {
                    setFragmentResult("share_qrcode", bundleOf("shareAll" to shareAll, "shareVideo" to shareVideo))
                }
            }
            rlNumber.setOnClickListener {
                if (count > 4) {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.most_share_user_count))
                    return@setOnClickListener
                }
                shareAction {
                    setFragmentResult("share_number", bundleOf("shareAll" to shareAll, "shareVideo" to shareVideo))
                }
            }
        }
        queryShareUser()
    }

    /**
     * Gets the device type, then sets `shareVideo` from whether it has an LCD. For LCD devices it
     * waits for the share-all state before running `action`; for other devices it clears
     * `shareAll` and runs `action` at once.
     */
    private fun shareAction(action: () -> Unit) {
        shareType {
            shareVideo = DeviceUtil.isHaveLcd(it)
            if (shareVideo) {
                shareVideo { action() }
            } else {
                shareAll = false
                action()
            }
        }
    }

    /**
     * Stores the server's share-all state in `shareAll` before handing it to the callback.
     */
    private fun shareVideo(action: (Boolean) -> Unit) {
        viewMode.shareAllState(mDid) {
            shareAll = it
            action(shareAll)
        }
    }

    /**
     * Uses the cached type when there is one and only queries the view model when `devType` is
     * still empty.
     */
    private fun shareType(action: (String) -> Unit) {
        if (devType.isNotEmpty()) {
            action(devType)
        } else {
            getDevType { action(it) }
        }
    }

    private fun getDevType(action: (String) -> Unit) {
        viewMode.queryDevType(mDid) {
            devType = it
            action(it)
        }
    }

    /**
     * Always asks for the device type again, even when it is cached, then loads the share users.
     */
    fun queryShareUser() {
        getDevType {
            devType = it
            viewMode.getShareUser(mDid)
        }
    }

    private fun itemClickEvent(item: ShareUser) {
        val fragment = BottomDialogFragment.create(parentFragmentManager)
        fragment.setViewListener {
            val cbLook = it.findViewById<CheckBox>(com.miterel.aisee.mine.R.id.cb_look)
            val cbLookVideo = it.findViewById<CheckBox>(com.miterel.aisee.mine.R.id.cb_look_video)
            val cbLookAll = it.findViewById<CheckBox>(com.miterel.aisee.mine.R.id.cb_look_all)
            // Uses the cached type, so the "all" option is shown only when the device has an LCD.
            val lcd = DeviceUtil.isHaveLcd(devType)
            cbLookAll.visibility = if (lcd) View.VISIBLE else View.GONE
            // Pre-checks the box for the current level; any other value leaves all three boxes
            // unchecked.
            when (item.auth) {
                "1" -> cbLook.isChecked = true
                "2" -> cbLookVideo.isChecked = true
                "3" -> cbLookAll.isChecked = true
            }
            // Pending choice, changed by the boxes and applied to the item only on confirm.
            var auth = item.auth

            // The three boxes act as a single choice: checking one clears the others, and
            // unchecking leaves the selected auth as it was.
            cbLook.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    auth = "1"
                    cbLookVideo.isChecked = false
                    cbLookAll.isChecked = false
                }
            }
            cbLookVideo.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    auth = "2"
                    cbLook.isChecked = false
                    cbLookAll.isChecked = false
                }
            }
            cbLookAll.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    auth = "3"
                    cbLookVideo.isChecked = false
                    // item.auth is changed on the list item only when the choice is confirmed.
                    cbLook.isChecked = false
                }
            }
            it.findViewById<Button>(com.miterel.aisee.mine.R.id.btn_cancel).setOnClickListener { fragment.dismiss() }
            // Confirm closes the dialog, writes the chosen level to the item, sends it as an Int
            // and reloads the list after the update.
            it.findViewById<Button>(com.miterel.aisee.mine.R.id.btn_sure).setOnClickListener {
                fragment.dismiss()
                item.auth = auth
                // An empty or missing auth falls back to level 1
                viewMode.updateShareUser(item.sharedId, item.auth?.takeIf { auth -> auth.isNotEmpty() }?.toInt() ?: 1) {
                    queryShareUser()
                }
            }
        }
        // The layout must contain the checkbox and button ids that the view listener looks up.
        fragment.setLayoutRes(com.miterel.aisee.mine.R.layout.mine_share_permission_select_dialog)
        fragment.setDimAmount(0.5f)
        fragment.setCancelOutside(true)
        fragment.setWidthMatch(true)
        fragment.show()
    }
}
