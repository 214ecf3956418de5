/*
 * Hosts one settings screen for a single device, swapping many page fragments in and out of
 * R.id.fl_fragment_container. The intent extras are read lazily: deviceInfo and fromType are
 * copied into the activity-scoped SettingViewMode in onDate, and fromType then picks the first
 * page in onViewBing. Each public show method sets the bar title, the right-button text and
 * visibility, and sometimes the status bar colour, and then calls showFragment, so other code can
 * move between pages by calling it. back() maps whichever fragment is visible to its parent page,
 * or finishes the activity at the top of each branch. NoCacheLazy is a Lazy that forgets its value
 * after it has been read.
 */
package com.ixroto.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.setting.R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceSettingActivityBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.truncate
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.fragment.DeviceAiAlarmAddEditFragment
import com.ixroto.setting.fragment.DeviceAiAlarmDetectionFragment
import com.ixroto.setting.fragment.DeviceAiDetectionSettingFragment
import com.ixroto.setting.fragment.DeviceAiHelperSettingFragment
import com.ixroto.setting.fragment.DeviceAlarmNoticeFragment
import com.ixroto.setting.fragment.DeviceAlarmSettingFragment
import com.ixroto.setting.fragment.DeviceDetectionSettingFragment
import com.ixroto.setting.fragment.DeviceInfoFragment
import com.ixroto.setting.fragment.DeviceLightModeFragment
import com.ixroto.setting.fragment.DevicePirSettingFragment
import com.ixroto.setting.fragment.DeviceProtectionSettingDetailFragment
import com.ixroto.setting.fragment.DeviceProtectionSettingFragment
import com.ixroto.setting.fragment.DevicePtzControlFragment
import com.ixroto.setting.fragment.DeviceRecordPlanAddFragment
import com.ixroto.setting.fragment.DeviceRecordVideoManagerFragment
import com.ixroto.setting.fragment.DeviceRepairFragment
import com.ixroto.setting.fragment.DeviceScreenTimeOutFragment
import com.ixroto.setting.fragment.DeviceSetPicFragment
import com.ixroto.setting.fragment.DeviceSettingFragment
import com.ixroto.setting.fragment.DeviceSettingMoveFollowFragment
import com.ixroto.setting.fragment.DeviceSettingPetTrackingFragment
import com.ixroto.setting.fragment.DeviceSettingStreetLightSettingFragment
import com.ixroto.setting.fragment.DeviceSettingVoiceFragment
import com.ixroto.setting.fragment.DeviceSoundSourceFragment
import com.ixroto.setting.fragment.DeviceSoundSourceSettingFragment
import com.ixroto.setting.fragment.DeviceStreetDefaultLightSettingFragment
import com.ixroto.setting.fragment.DeviceStreetHighLightSettingFragment
import com.ixroto.setting.fragment.DeviceStreetLightProtectionFragment
import com.ixroto.setting.fragment.DeviceStreetProtectionDetailFragment
import com.ixroto.setting.fragment.DeviceTfRecordFragment
import com.ixroto.setting.fragment.DeviceTimeZoneSettingFragment
import com.ixroto.setting.fragment.DeviceVoiceSettingFragment
import com.ixroto.setting.fragment.DeviceWifiSettingFragment
import com.ixroto.setting.fragment.DeviceWorkModeFragment
import com.ixroto.setting.fragment.FeedingPlanFragment
import com.ixroto.setting.fragment.FeedingServerAlFragment
import com.ixroto.setting.fragment.RegularFeedingSetFragment
import com.ixroto.setting.viewmode.SettingViewMode
import kotlin.Lazy
import ppcs.sdk.cmd.TimerPlan

@Route(path = "/setting/DeviceSettingActivity")
class DeviceSettingActivity : BaseActivity<SettingDeviceSettingActivityBinding>() {

    /**
     * Read once from the "deviceInfo" extra; onDate asserts it with !!, so starting this activity
     * without that extra throws in onDate.
     */
    private val deviceInfo: DeviceInfo? by lazy {
        intent.getParcelableExtra("deviceInfo")
    }

    /**
     * Empty when the intent or the "showType" extra is missing; any non-empty value makes back()
     * finish the activity at once instead of walking up the page tree.
     */
    private val showType: String by lazy {
        intent?.getStringExtra("showType") ?: ""
    }

    /**
     * Defaults to FROM_DEVICE_LIST (0) when the extra is absent. It chooses the first page, the
     * initial title and the right-button text; for example, 2 opens the AI alarm add/edit page
     * with the ai_detection title and save as the right text.
     */
    private val fromType: Int by lazy {
        intent?.getIntExtra("fromType", FROM_DEVICE_LIST) ?: FROM_DEVICE_LIST
    }

    /**
     * ViewModelProvider(this) scopes the model to this activity, so the same instance is returned
     * on every access until onDestroy calls release().
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(this).get(SettingViewMode::class.java)
    }

    /**
     * This page fragment and the ones below are built on first show and then kept, so reopening a
     * page shows the same instance with whatever state it still holds.
     */
    private val deviceSettingFragment: DeviceSettingFragment by lazy {
        DeviceSettingFragment()
    }

    private val deviceInfoFragment: DeviceInfoFragment by lazy {
        DeviceInfoFragment()
    }
    private val deviceAlarmSettingFragment: DeviceAlarmSettingFragment by lazy {
        DeviceAlarmSettingFragment()
    }
    private val deviceVoiceSettingFragment: DeviceVoiceSettingFragment by lazy {
        DeviceVoiceSettingFragment()
    }

    private val deviceDetectionSettingFragment: DeviceDetectionSettingFragment by lazy {
        DeviceDetectionSettingFragment()
    }

    private val deviceRepairFragment: DeviceRepairFragment by lazy {
        DeviceRepairFragment()
    }

    private val deviceAiDetectionSettingFragment: DeviceAiDetectionSettingFragment by lazy {
        DeviceAiDetectionSettingFragment()
    }
    private val deviceLightModeFragment: DeviceLightModeFragment by lazy {
        DeviceLightModeFragment()
    }

    private val deviceWifiSettingFragment: DeviceWifiSettingFragment by lazy {
        DeviceWifiSettingFragment()
    }

    private val deviceTimeZoneSettingFragment: DeviceTimeZoneSettingFragment by lazy {
        DeviceTimeZoneSettingFragment()
    }

    private val devicePirSettingFragment: DevicePirSettingFragment by lazy {
        DevicePirSettingFragment()
    }
    private val deviceProtectionSettingFragment: DeviceProtectionSettingFragment by lazy {
        DeviceProtectionSettingFragment()
    }

    private val deviceProtectionSettingDetailFragment: DeviceProtectionSettingDetailFragment by lazy {
        DeviceProtectionSettingDetailFragment()
    }
    private val deviceRecordVideoManagerFragment: DeviceRecordVideoManagerFragment by lazy {
        DeviceRecordVideoManagerFragment()
    }
    private val deviceTfRecordFragment: DeviceTfRecordFragment by lazy {
        DeviceTfRecordFragment()
    }
    private val deviceRecordPlanAddFragment: DeviceRecordPlanAddFragment by lazy {
        DeviceRecordPlanAddFragment()
    }
    private val deviceWorkModeFragment: DeviceWorkModeFragment by lazy {
        DeviceWorkModeFragment()
    }
    private val deviceSettingMoveFollowFragment: DeviceSettingMoveFollowFragment by lazy {
        DeviceSettingMoveFollowFragment()
    }
    private val deviceSettingPetTrackingFragment: DeviceSettingPetTrackingFragment by lazy {
        DeviceSettingPetTrackingFragment()
    }
    private val devicePtzControlFragment: DevicePtzControlFragment by lazy {
        DevicePtzControlFragment()
    }
    private val deviceAiHelperSettingFragment: DeviceAiHelperSettingFragment by lazy {
        DeviceAiHelperSettingFragment()
    }

    private val deviceScreenTimeOutFragment: DeviceScreenTimeOutFragment by lazy {
        DeviceScreenTimeOutFragment()
    }

    private val deviceSetPicFragment: DeviceSetPicFragment by lazy {
        DeviceSetPicFragment()
    }

    private val streetLightSettingFragment: DeviceSettingStreetLightSettingFragment by lazy {
        DeviceSettingStreetLightSettingFragment()
    }

    private val streetHighLightSettingFragment: DeviceStreetHighLightSettingFragment by lazy {
        DeviceStreetHighLightSettingFragment()
    }
    private val streetDefaultLightSettingFragment: DeviceStreetDefaultLightSettingFragment by lazy {
        DeviceStreetDefaultLightSettingFragment()
    }

    private val streetLightProtectionFragment: DeviceStreetLightProtectionFragment by lazy {
        DeviceStreetLightProtectionFragment()
    }

    private val streetLightProtectionDetailFragment: DeviceStreetProtectionDetailFragment by lazy {
        DeviceStreetProtectionDetailFragment()
    }

    private val deviceSoundSourceSettingFragment: DeviceSoundSourceSettingFragment by lazy {
        DeviceSoundSourceSettingFragment()
    }

    /**
     * Built through an ARouter route instead of a constructor, then cast with as Fragment, so a
     * route that yields anything else throws on first access. A "who" argument naming this page is
     * attached before the fragment is first shown.
     */
    private val doorLingHelpFragment: Fragment by lazy {
        val fragment = ARouter.getInstance().build("/add/AddDoorLingHelpFragment").navigation() as Fragment
        val bundle = Bundle().apply {
            putString("who", "AddDoorLingHelpFragment")
        }
        fragment.arguments = bundle
        fragment
    }

    private val deviceSettingVoiceFragment: DeviceSettingVoiceFragment by lazy {
        DeviceSettingVoiceFragment()
    }

    private val regularFeedingSetFragment: RegularFeedingSetFragment by lazy { RegularFeedingSetFragment() }

    private val feedingPlanFragment: FeedingPlanFragment by lazy { FeedingPlanFragment() }

    private val feedingServerAlFragment: FeedingServerAlFragment by lazy { FeedingServerAlFragment() }

    private val deviceAiAlarmAddEditFragment: DeviceAiAlarmAddEditFragment by lazy {
        DeviceAiAlarmAddEditFragment()
    }

    /**
     * Uses noCacheLazy instead of lazy: the first read creates and stores an instance, the second
     * read returns that same one and clears it, and the third read creates a new one. Since
     * showAlarmNoticeFragment reads it once per call, a new fragment appears on every other call.
     */
    private val deviceAlarmNoticeFragment: DeviceAlarmNoticeFragment by noCacheLazy { DeviceAlarmNoticeFragment() }

    private val deviceAiAlarmDetectionFragment: DeviceAiAlarmDetectionFragment by lazy {
        DeviceAiAlarmDetectionFragment()
    }

    private val deviceSoundSourceFragment: DeviceSoundSourceFragment by lazy { DeviceSoundSourceFragment() }

    override fun getViewBind(): SettingDeviceSettingActivityBinding {
        return SettingDeviceSettingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Fills the view model before any page reads it; showDevicePirSettingFragment reads
     * viewMode.deviceInfo, so this has to run first.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.deviceInfo = deviceInfo!!
        viewMode.settingFromWhere = fromType
    }

    /**
     * The check runs before this method shows any page, so it only finds a fragment that was
     * already visible at this point.
     */
    override fun onViewBing() {
        if (getCurrentVisibleFragment() is DeviceSettingFragment) {
            binding.root.findViewById<AppCompatImageView>(RES_R.id.iv_back).setOnClickListener {
                finish()
            }
        }
        // Stored apart from settingFromWhere because back() reads fromDeviceType to decide whether
        // the AI alarm pages close the activity.
        viewMode.fromDeviceType = fromType
        // 2 opens the AI alarm add/edit page, 4 opens AI alarm detection, and every other value,
        // including FROM_DEVICE_LIVE, opens the main settings page.
        if (fromType == FROM_DEVICE_NEWS) {
            showDeviceAiAlarmAddEditFragment()
        } else if (fromType == H5_AI_SETTING) {
            showDeviceAiAlarmDetectionFragment()
        } else {
            showDeviceSettingFragment()
        }

    }

    /**
     * Right-button text before any page changes it: save when opened from news, sure otherwise.
     */
    override fun setRightStr(): Int {
        return if (fromType == FROM_DEVICE_NEWS) RES_R.string.save else RES_R.string.sure
    }

    /**
     * Starting title resource; each show method later replaces it through setPageTitle.
     */
    override fun setTitle(): Int {
        return if (fromType == FROM_DEVICE_NEWS || fromType == H5_AI_SETTING) {
            RES_R.string.ai_detection
        } else {
            RES_R.string.device_setting
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model after the base class has finished its own teardown.
        viewMode.release()
    }

    /**
     * Every page title passes through here with truncate(16); right-button text uses a limit of 8
     * in setRightTvStr.
     */
    private fun setPageTitle(title: String) {
        setTitleStr(title.truncate(16))
    }

    private fun setRightTvStr(title: String) {
        setRightTvText(title.truncate(8))
    }

    /**
     * Shows the right button but leaves its text as the previous page set it.
     */
    fun showDeviceSettingVoiceFragment() {
        setPageTitle(getString(RES_R.string.device_voice_language))
        setRightVisibility(View.VISIBLE)
        showFragment(deviceSettingVoiceFragment, R.id.fl_fragment_container)
    }

    fun showAlarmNoticeFragment() {
        setPageTitle(getString(RES_R.string.alarm_push))
        setRightTvStr(getString(RES_R.string.save))
        setRightVisibility(View.VISIBLE)
        // White status bar with the boolean flag set to true; several AI and repair pages use the
        // same call.
        setStatusBarColor(RES_R.color.color_ffffff, true)
        showFragment(deviceAlarmNoticeFragment, R.id.fl_fragment_container)
    }

    fun showDeviceRepairFragment() {
        setPageTitle(getString(RES_R.string.repair_device))
        setStatusBarColor(RES_R.color.color_ffffff, true)
        showFragment(deviceRepairFragment, R.id.fl_fragment_container)
    }

    /**
     * Reading doorLingHelpFragment here builds it through ARouter the first time. The right-button
     * state is left as it was.
     */
    fun showDoorLingHelpFragment() {
        setPageTitle(getString(RES_R.string.doorbell_pair))
        showFragment(doorLingHelpFragment, R.id.fl_fragment_container)

    }

    fun showDeviceAiAlarmAddEditFragment() {
        setPageTitle(getString(RES_R.string.ai_analysis))
        setRightTvStr(getString(RES_R.string.save))
        setRightVisibility(View.VISIBLE)
        setStatusBarColor(RES_R.color.color_ffffff, true)
        showFragment(deviceAiAlarmAddEditFragment, R.id.fl_fragment_container)
    }
    fun showDeviceSoundSourceFragment() {
        setPageTitle(getString(RES_R.string.detection_settings))
        setStatusBarColor(RES_R.color.color_ffffff, true)
        showFragment(deviceSoundSourceFragment, R.id.fl_fragment_container)
    }

    /**
     * Like several show methods below, this one does not touch the right button, so the button
     * keeps whatever visibility and text the previous page left.
     */
    fun showDeviceSettingMoveFollowFragment() {
        setPageTitle(getString(RES_R.string.move_follow))
        showFragment(deviceSettingMoveFollowFragment, R.id.fl_fragment_container)
    }

    fun showPetTrackingFragment() {
        setPageTitle(getString(RES_R.string.pet_track))
        showFragment(deviceSettingPetTrackingFragment, R.id.fl_fragment_container)

    }

    fun showDeviceWorkModeFragment() {
        setPageTitle(getString(RES_R.string.setting_work_mode))
        showFragment(deviceWorkModeFragment, R.id.fl_fragment_container)
    }

    /**
     * The plan goes to the fragment before it is shown. With the default null, no plan is passed,
     * which covers adding a new entry instead of editing one. back() returns from here to the TF
     * record page.
     */
    fun showDeviceRecordPlanAddFragment(timerPlan: TimerPlan? = null) {
        setRightVisibility(View.VISIBLE)
        setRightTvStr(getString(RES_R.string.complete))
        setPageTitle(getString(RES_R.string.edit_record_time))
        deviceRecordPlanAddFragment.setPlanTime(timerPlan)
        showFragment(deviceRecordPlanAddFragment, R.id.fl_fragment_container)
    }

    fun showDeviceAlarmFragment() {
        setPageTitle(getString(RES_R.string.alarm_push))
        showFragment(deviceAlarmSettingFragment, R.id.fl_fragment_container)
    }

    /**
     * requestRefresh runs after showFragment on every call, so returning here from the PIR, AI
     * detection or sound source pages reloads the detection data too.
     */
    fun showDeviceDetectionSettingFragment() {
        setPageTitle(getString(RES_R.string.detection_settings))
        setRightVisibility(View.GONE)
        showFragment(deviceDetectionSettingFragment, R.id.fl_fragment_container)
        deviceDetectionSettingFragment.requestRefresh()
    }

    fun showDeviceSettingFragment() {
        setPageTitle(getString(RES_R.string.device_setting))
        setRightVisibility(View.GONE)
        showFragment(deviceSettingFragment, R.id.fl_fragment_container)
    }

    fun showDeviceInfoFragment() {
        setPageTitle(getString(RES_R.string.device_info))
        showFragment(deviceInfoFragment, R.id.fl_fragment_container)
    }

    fun showVoiceSettingFragment() {
        setRightVisibility(View.VISIBLE)
        setRightTvStr(getString(RES_R.string.sure))
        setPageTitle(getString(RES_R.string.setting_voice))
        showFragment(deviceVoiceSettingFragment, R.id.fl_fragment_container)
    }

    fun showDeviceLightModeFragment() {
        setPageTitle(getString(RES_R.string.light_setting))
        showFragment(deviceLightModeFragment, R.id.fl_fragment_container)
    }

    fun showDeviceWifiSettingFragment() {
        setPageTitle(getString(RES_R.string.setting_network))
        showFragment(deviceWifiSettingFragment, R.id.fl_fragment_container)
    }

    fun showDeviceAiHelperFragment() {
        setPageTitle(getString(RES_R.string.ai_helper))
        showFragment(deviceAiHelperSettingFragment, R.id.fl_fragment_container)
    }

    fun showDeviceTimeZoneSettingFragment() {
        setPageTitle(getString(RES_R.string.time_zone_setting))
        showFragment(deviceTimeZoneSettingFragment, R.id.fl_fragment_container)
    }

    /**
     * Doorbell devices get the doorbell_setting title and all other device types get pir_setting;
     * devType comes from the view model that onDate filled.
     */
    fun showDevicePirSettingFragment() {
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            setPageTitle(getString(RES_R.string.doorbell_setting))
        } else {
            setPageTitle(getString(RES_R.string.pir_setting))
        }
        showFragment(devicePirSettingFragment, R.id.fl_fragment_container)
    }

    fun showDeviceProtectionSettingFragment() {
        setRightVisibility(View.GONE)
        setPageTitle(getString(RES_R.string.alarm_time_setting))
        showFragment(deviceProtectionSettingFragment, R.id.fl_fragment_container)
    }

    /**
     * No title is set here, so the bar keeps the previous page's title, for example
     * alarm_time_setting when opened from the protection list.
     */
    fun showDeviceProtectionSettingDetailFragment() {
        setRightVisibility(View.VISIBLE)
        setRightTvStr(getString(RES_R.string.save))
        showFragment(
            deviceProtectionSettingDetailFragment,
            R.id.fl_fragment_container
        )
    }

    fun showDeviceRecordVideoManagerFragment() {
        setRightVisibility(View.GONE)
        setPageTitle(getString(RES_R.string.setting_record_mode))
        showFragment(deviceRecordVideoManagerFragment, R.id.fl_fragment_container)
    }

    /**
     * No other method in this class sets the right-button text colour, so the colour set here is
     * not reset when other pages are shown.
     */
    fun showTFRecordFragment() {
        setRightVisibility(View.VISIBLE)
        setPageTitle(getString(RES_R.string.tf_care_record))
        setRightTvStr(getString(RES_R.string.format))
        setRightTvTextColor(getColor(RES_R.color.color_1bc7cf))
        showFragment(deviceTfRecordFragment, R.id.fl_fragment_container)
    }

    fun showDeviceAiDetectionSettingFragment() {
        setPageTitle(getString(RES_R.string.ai_detection))
        showFragment(
            deviceAiDetectionSettingFragment,
            R.id.fl_fragment_container
        )

    }

    fun showDevicePtzControlFragment() {
        setPageTitle(getString(RES_R.string.ptz_control))
        showFragment(
            devicePtzControlFragment,
            R.id.fl_fragment_container
        )
    }

    fun showDeviceScreenTimeOutFragment() {
        setPageTitle(getString(RES_R.string.screen_close_setting))
        showFragment(
            deviceScreenTimeOutFragment,
            R.id.fl_fragment_container
        )
    }

    fun showDeviceSetPicFragment() {
        setPageTitle(getString(RES_R.string.bg_setting))
        showFragment(
            deviceSetPicFragment,
            R.id.fl_fragment_container
        )
    }

    /**
     * The street-light hub, the high-light page and the default-light page all share the
     * road_setting title.
     */
    fun showStreetLightSettingFragment() {
        setPageTitle(getString(RES_R.string.road_setting))
        showFragment(
            streetLightSettingFragment,
            R.id.fl_fragment_container
        )
    }

    fun showStreetHighLightSettingFragment() {
        setPageTitle(getString(RES_R.string.road_setting))
        showFragment(
            streetHighLightSettingFragment,
            R.id.fl_fragment_container
        )
    }

    fun showStreetDefaultLightSettingFragment() {
        setPageTitle(getString(RES_R.string.road_setting))
        showFragment(
            streetDefaultLightSettingFragment,
            R.id.fl_fragment_container
        )
    }

    fun showStreetLightProtectionFragment() {
        setPageTitle(getString(RES_R.string.light_time))
        setRightVisibility(View.GONE)
        showFragment(
            streetLightProtectionFragment,
            R.id.fl_fragment_container
        )
    }

    /**
     * Sets no title and no right-button text, so both stay as the street-light protection page
     * left them.
     */
    fun showStreetLightProtectionDetailFragment() {
        setRightVisibility(View.VISIBLE)
        showFragment(
            streetLightProtectionDetailFragment,
            R.id.fl_fragment_container
        )
    }

    fun showDeviceSoundSourceSettingFragment() {
        setPageTitle(getString(RES_R.string.sound_source_setting))
        showFragment(
            deviceSoundSourceSettingFragment,
            R.id.fl_fragment_container
        )
    }

    fun showRegularFeedingFragment() {
        setPageTitle(getString(RES_R.string.regular_feeding))
        setRightVisibility(View.GONE)
        showFragment(regularFeedingSetFragment, R.id.fl_fragment_container)
    }

    fun showFeedingPlanFragment() {
        setPageTitle(getString(RES_R.string.regular_feeding))
        setRightVisibility(View.GONE)
        showFragment(feedingPlanFragment, R.id.fl_fragment_container)
    }

    /**
     * currIndex is handed to the fragment before showing it, so the page opens on the chosen
     * entry; the same instance is reused, so the last index stays until the next call.
     */
    fun showFeedingServerAlFragment(currIndex: Int) {
        setPageTitle(getString(RES_R.string.feed_number))
        setRightVisibility(View.GONE)
        feedingServerAlFragment.currIndex = currIndex
        showFragment(feedingServerAlFragment, R.id.fl_fragment_container)
    }

    fun showDeviceAiAlarmDetectionFragment() {
        setPageTitle(getString(RES_R.string.ai_detection_settings))
        setRightVisibility(View.GONE)
        showFragment(deviceAiAlarmDetectionFragment, R.id.fl_fragment_container)
    }


    /**
     * The toolbar back icon and the hardware back key (onPhoneBackPressed) both end in back(), so
     * both follow the same page tree.
     */
    override fun backBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            back()
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * Guava EventBus calls this for each posted SwitchToRepairFragment event and switches to the
     * repair page whatever page is showing.
     */
    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.SwitchToRepairFragment) {
        showDeviceRepairFragment()
    }

    override fun onPhoneBackPressed() {
        back()
    }

    /**
     * Walks one level up the page tree based on the visible fragment's type. The when branches are
     * tested top to bottom, so the first matching type wins, and only the branches that call
     * finish() close the activity.
     */
    fun back() {
        if (showType.isNotEmpty()) {
            finish()
            return
        }
        when (getCurrentVisibleFragment()) {
            is DeviceSettingVoiceFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceSoundSourceSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceStreetProtectionDetailFragment -> {
                showStreetLightProtectionFragment()
            }

            is DeviceStreetLightProtectionFragment -> {
                showStreetLightSettingFragment()
            }

            is DeviceStreetDefaultLightSettingFragment -> {
                showStreetLightSettingFragment()
            }
            is DeviceStreetHighLightSettingFragment -> {
                showStreetLightSettingFragment()
            }

            is DeviceSettingStreetLightSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceScreenTimeOutFragment -> {
                // If checkDataIsChange() returns true, nothing is shown here and the page stays
                // visible; only unchanged data goes straight back to main settings.
                if (!deviceScreenTimeOutFragment.checkDataIsChange()) {
                    showDeviceSettingFragment()
                }
            }

            is DevicePtzControlFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceSettingMoveFollowFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceSettingPetTrackingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceAiDetectionSettingFragment -> {
                showDeviceDetectionSettingFragment()
            }

            is DeviceWorkModeFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceRecordPlanAddFragment -> {
                // The record-plan editor is opened from the TF record page, so back returns there
                // and not to main settings.
                showTFRecordFragment()
            }

            is DeviceRecordVideoManagerFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceProtectionSettingDetailFragment -> {
                showDeviceProtectionSettingFragment()
            }

            is DeviceProtectionSettingFragment -> {
                // Protection list, then PIR settings, then detection settings, then main settings:
                // each back press climbs one of these levels.
                showDevicePirSettingFragment()
            }

            is DevicePirSettingFragment -> {
                showDeviceDetectionSettingFragment()
            }

            is DeviceAlarmSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceInfoFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceVoiceSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceLightModeFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceWifiSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceTimeZoneSettingFragment -> {
                showDeviceSettingFragment()
            }

            is DeviceSetPicFragment -> {
                showDeviceSettingFragment()
            }

            is RegularFeedingSetFragment -> {
                showDeviceSettingFragment()
            }

            is FeedingPlanFragment -> {
                showRegularFeedingFragment()
            }

            is FeedingServerAlFragment -> {
                showFeedingPlanFragment()
            }

            is DeviceAiAlarmAddEditFragment -> {
                // Opened directly from a news entry (fromType 2), the add/edit page is the root,
                // so back closes the activity; otherwise it returns to the AI alarm detection
                // list.
                if (viewMode.fromDeviceType == FROM_DEVICE_NEWS) {
                    finish()
                } else {
                    showDeviceAiAlarmDetectionFragment()
                }
            }

            is DeviceAiAlarmDetectionFragment -> {
                // Opened from the H5 AI setting entry (fromType 4), this page is the root and
                // closes the activity; otherwise it goes back to main settings.
                if (viewMode.fromDeviceType == H5_AI_SETTING) {
                    finish()
                } else {
                    showDeviceSettingFragment()
                }
            }

            is DeviceRepairFragment -> {
                showDeviceSettingFragment()
            }
            is DeviceDetectionSettingFragment -> {
                showDeviceSettingFragment()
            }
            is DeviceSoundSourceFragment -> {
                showDeviceDetectionSettingFragment()
            }
            is DeviceAlarmNoticeFragment -> {
                showDeviceSettingFragment()
            }
            is DeviceAiHelperSettingFragment -> {
                // The AI helper page closes the activity directly instead of returning to main
                // settings.
                finish()
            }

            is DeviceSettingFragment -> {
                finish()
            }

            else -> {

                // Reading isVisible builds doorLingHelpFragment through ARouter if it has not been
                // created yet. When the page is visible, the pairing-reset event is posted before
                // switching, and the return keeps the TF record check below from running.
                if (doorLingHelpFragment.isVisible) {
                    //如果当前显示的是门铃配对帮助页面
                    // 重置配对状态
                    EventBusUtil.eventBus.post(Event.ResetDoorBellPairing())
                    showDeviceRepairFragment()
                    return
                }

                // The TF record page is handled only here, after the doorbell check; any other
                // fragment not matched above leaves the page unchanged.
                if (getCurrentVisibleFragment() is DeviceTfRecordFragment) {
                    showDeviceSettingFragment()
                }
            }
        }
    }

    /**
     * Values passed as the "fromType" extra. FROM_DEVICE_LIVE gets no special case in any check of
     * this class, so it behaves like FROM_DEVICE_LIST, and values not listed here also lead to
     * main settings.
     */
    companion object {
        const val FROM_DEVICE_LIST = 0
        const val FROM_DEVICE_LIVE = 1
        const val FROM_DEVICE_NEWS = 2
        const val H5_AI_SETTING = 4
    }

    /**
     * A Lazy whose stored value is handed out once and then dropped. Reads alternate between
     * creating a value and returning the one just created, so isInitialized is true only between
     * those two reads.
     */
    class NoCacheLazy<T>(private val initializer: () -> T) : Lazy<T> {
        /**
         * Holds either the sentinel or the value made by the last initializer call; the sentinel
         * is compared by identity, so a null result from the initializer can still be stored and
         * returned.
         */
        private var _value: Any? = UNINITIALIZED_VALUE
        /**
         * The instance itself is the monitor, so each NoCacheLazy locks independently.
         */
        private val lock = this

        @Suppress("UNCHECKED_CAST")
        override val value: T
            get() {
                // Fast path without the lock: if a value is stored, return it and clear the slot
                // so the next read builds a fresh one.
                val t = _value
                if (t !== UNINITIALIZED_VALUE) {
                    _value = UNINITIALIZED_VALUE // 读取后立即重置
                    return t as T
                }
                // Checks again under the lock, since another thread may have stored a value after
                // the unlocked read saw the sentinel.
                return synchronized(lock) {
                    val t2 = _value
                    if (t2 !== UNINITIALIZED_VALUE) {
                        _value = UNINITIALIZED_VALUE // 读取后立即重置
                        t2 as T
                    } else {
                        // The initializer runs while the lock is held, and its result is stored as
                        // well as returned, so the read right after this one gets the same object.
                        val value = initializer()
                        _value = value
                        value
                    }
                }
            }

        /**
         * True only after a read has created a value and before the next read has taken it.
         */
        override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

        companion object {
            /**
             * One private sentinel shared by all NoCacheLazy instances; no initializer can return
             * it, so seeing it always means the slot is empty.
             */
            private val UNINITIALIZED_VALUE = Any()
        }
    }

    /**
     * Factory used like lazy in a by delegate, as deviceAlarmNoticeFragment does above.
     */
    fun <T> noCacheLazy(initializer: () -> T): Lazy<T> = NoCacheLazy(initializer)
}
