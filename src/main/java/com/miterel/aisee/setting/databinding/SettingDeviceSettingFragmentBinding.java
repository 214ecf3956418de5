/*
 * Binds the views of the setting_device_setting_fragment layout to typed, final fields, so that a
 * caller can reach each one without doing its own lookups. A caller either inflates the layout
 * through one of the inflate overloads or passes an already inflated root to bind. Both paths end
 * in bind, which finds every required child by its R.id and hands them all to the private
 * constructor. If any required child is absent, bind throws a NullPointerException naming the
 * first missing id rather than returning a partly filled object. The instance holds no other
 * state, and getRoot returns the LinearLayout under which the fields were found.
 */
package com.miterel.aisee.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.miterel.aisee.setting.R;
import com.ixroto.base.view.MenuItemView;

/**
 * Holds one reference per required view. Instances come only from bind, because the constructor is
 * private. Every field is final, so the references never change after binding. Implementing
 * ViewBinding lets code that works with any binding call getRoot.
 */
public final class SettingDeviceSettingFragmentBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed through getRoot. bind casts the view it
   * receives to LinearLayout, so a root of another type fails with ClassCastException and this
   * field is never set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDeleteDevice;

  @NonNull
  public final AppCompatButton btnRestartDevice;

  @NonNull
  public final ConstraintLayout clDid;

  @NonNull
  public final ConstraintLayout clIccid;

  @NonNull
  public final FrameLayout frFlowContainer;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCloud;

  @NonNull
  public final ImageView ivDetection;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivTf;

  /**
   * View type from the Lottie library. bind looks it up like any other view, so the layout must
   * contain it even if the caller never plays an animation.
   */
  @NonNull
  public final LottieAnimationView lavLoading;

  @NonNull
  public final LinearLayout llAlarmAndDetection;

  @NonNull
  public final LinearLayout llCloudAndShare;

  /**
   * Declared as a ConstraintLayout despite its ll prefix, and callers must treat it by that type.
   * The result of findChildViewById is cast to this type when it is assigned in bind, so a view of
   * a different class under this id would fail there.
   */
  @NonNull
  public final ConstraintLayout llDeviceConnectStateLayout;

  /**
   * Each MenuItemView field comes from the base view package. This class only stores the reference
   * and sets nothing on it, so titles, icons and listeners are up to the code using the binding.
   */
  @NonNull
  public final MenuItemView mivAiDetection;

  @NonNull
  public final MenuItemView mivAiStable;

  @NonNull
  public final MenuItemView mivDeviceBg;

  @NonNull
  public final MenuItemView mivDeviceRepair;

  @NonNull
  public final MenuItemView mivDeviceVoice;

  @NonNull
  public final MenuItemView mivDid;

  @NonNull
  public final MenuItemView mivIccid;

  @NonNull
  public final MenuItemView mivLedLight;

  @NonNull
  public final MenuItemView mivLightSetting;

  @NonNull
  public final MenuItemView mivMove;

  @NonNull
  public final MenuItemView mivPictureFlip;

  @NonNull
  public final MenuItemView mivPtz;

  @NonNull
  public final MenuItemView mivRegularFeeding;

  @NonNull
  public final MenuItemView mivRoad;

  @NonNull
  public final MenuItemView mivScreenCloseSettting;

  @NonNull
  public final MenuItemView mivShare;

  @NonNull
  public final MenuItemView mivSoundSourceSetting;

  @NonNull
  public final MenuItemView mivTime;

  @NonNull
  public final MenuItemView mivTrackFeeding;

  @NonNull
  public final MenuItemView mivVoiceSetting;

  @NonNull
  public final MenuItemView mivWifi;

  @NonNull
  public final MenuItemView mivWorkMode;

  @NonNull
  public final MenuItemView mivXiaoduAi;

  @NonNull
  public final RelativeLayout rlAlarmSetting;

  @NonNull
  public final RelativeLayout rlDetectionSettings;

  @NonNull
  public final RelativeLayout rlGotoShopCloudStorge;

  @NonNull
  public final RelativeLayout rlTfRecordSetting;

  /**
   * Declared type is RelativeLayout, the same as the four rl fields above it, even though its name
   * uses a different prefix.
   */
  @NonNull
  public final RelativeLayout rvDeviceInfo;

  /**
   * TextView fields are only bound here. Any text, copy action or click listener is attached by
   * whoever holds this binding.
   */
  @NonNull
  public final TextView tvCopyDid;

  @NonNull
  public final TextView tvCopyIccid;

  @NonNull
  public final TextView tvDeviceConnectState;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDid;

  @NonNull
  public final TextView tvIccid;

  @NonNull
  public final TextView tvQuantityOfElectricity;

  @NonNull
  public final TextView tvQuantityOfElectricityValue;

  @NonNull
  public final TextView tvState;

  /**
   * Private so that bind is the only source of instances, which ensures every argument is a
   * non-null view found under the root. Many neighbouring parameters share a type. If the order
   * here and the argument list at the end of bind drifted apart, the code would still compile but
   * wire the wrong view to a field.
   */
  private SettingDeviceSettingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDeleteDevice, @NonNull AppCompatButton btnRestartDevice,
      @NonNull ConstraintLayout clDid, @NonNull ConstraintLayout clIccid,
      @NonNull FrameLayout frFlowContainer, @NonNull ImageView ivAlarm, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivCloud, @NonNull ImageView ivDetection, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivTf, @NonNull LottieAnimationView lavLoading,
      @NonNull LinearLayout llAlarmAndDetection, @NonNull LinearLayout llCloudAndShare,
      @NonNull ConstraintLayout llDeviceConnectStateLayout, @NonNull MenuItemView mivAiDetection,
      @NonNull MenuItemView mivAiStable, @NonNull MenuItemView mivDeviceBg,
      @NonNull MenuItemView mivDeviceRepair, @NonNull MenuItemView mivDeviceVoice,
      @NonNull MenuItemView mivDid, @NonNull MenuItemView mivIccid,
      @NonNull MenuItemView mivLedLight, @NonNull MenuItemView mivLightSetting,
      @NonNull MenuItemView mivMove, @NonNull MenuItemView mivPictureFlip,
      @NonNull MenuItemView mivPtz, @NonNull MenuItemView mivRegularFeeding,
      @NonNull MenuItemView mivRoad, @NonNull MenuItemView mivScreenCloseSettting,
      @NonNull MenuItemView mivShare, @NonNull MenuItemView mivSoundSourceSetting,
      @NonNull MenuItemView mivTime, @NonNull MenuItemView mivTrackFeeding,
      @NonNull MenuItemView mivVoiceSetting, @NonNull MenuItemView mivWifi,
      @NonNull MenuItemView mivWorkMode, @NonNull MenuItemView mivXiaoduAi,
      @NonNull RelativeLayout rlAlarmSetting, @NonNull RelativeLayout rlDetectionSettings,
      @NonNull RelativeLayout rlGotoShopCloudStorge, @NonNull RelativeLayout rlTfRecordSetting,
      @NonNull RelativeLayout rvDeviceInfo, @NonNull TextView tvCopyDid,
      @NonNull TextView tvCopyIccid, @NonNull TextView tvDeviceConnectState,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDid, @NonNull TextView tvIccid,
      @NonNull TextView tvQuantityOfElectricity, @NonNull TextView tvQuantityOfElectricityValue,
      @NonNull TextView tvState) {
    // Plain one-to-one assignments. No view is changed or checked again here, because bind has
    // already rejected nulls before calling this constructor.
    this.rootView = rootView;
    this.btnDeleteDevice = btnDeleteDevice;
    this.btnRestartDevice = btnRestartDevice;
    this.clDid = clDid;
    this.clIccid = clIccid;
    this.frFlowContainer = frFlowContainer;
    this.ivAlarm = ivAlarm;
    this.ivAvatar = ivAvatar;
    this.ivCloud = ivCloud;
    this.ivDetection = ivDetection;
    this.ivRefresh = ivRefresh;
    this.ivTf = ivTf;
    this.lavLoading = lavLoading;
    this.llAlarmAndDetection = llAlarmAndDetection;
    this.llCloudAndShare = llCloudAndShare;
    this.llDeviceConnectStateLayout = llDeviceConnectStateLayout;
    this.mivAiDetection = mivAiDetection;
    this.mivAiStable = mivAiStable;
    this.mivDeviceBg = mivDeviceBg;
    this.mivDeviceRepair = mivDeviceRepair;
    this.mivDeviceVoice = mivDeviceVoice;
    this.mivDid = mivDid;
    this.mivIccid = mivIccid;
    this.mivLedLight = mivLedLight;
    this.mivLightSetting = mivLightSetting;
    this.mivMove = mivMove;
    this.mivPictureFlip = mivPictureFlip;
    this.mivPtz = mivPtz;
    this.mivRegularFeeding = mivRegularFeeding;
    this.mivRoad = mivRoad;
    this.mivScreenCloseSettting = mivScreenCloseSettting;
    this.mivShare = mivShare;
    this.mivSoundSourceSetting = mivSoundSourceSetting;
    this.mivTime = mivTime;
    this.mivTrackFeeding = mivTrackFeeding;
    this.mivVoiceSetting = mivVoiceSetting;
    this.mivWifi = mivWifi;
    this.mivWorkMode = mivWorkMode;
    this.mivXiaoduAi = mivXiaoduAi;
    this.rlAlarmSetting = rlAlarmSetting;
    this.rlDetectionSettings = rlDetectionSettings;
    this.rlGotoShopCloudStorge = rlGotoShopCloudStorge;
    this.rlTfRecordSetting = rlTfRecordSetting;
    this.rvDeviceInfo = rvDeviceInfo;
    this.tvCopyDid = tvCopyDid;
    this.tvCopyIccid = tvCopyIccid;
    this.tvDeviceConnectState = tvDeviceConnectState;
    this.tvDeviceName = tvDeviceName;
    this.tvDid = tvDid;
    this.tvIccid = tvIccid;
    this.tvQuantityOfElectricity = tvQuantityOfElectricity;
    this.tvQuantityOfElectricityValue = tvQuantityOfElectricityValue;
    this.tvState = tvState;
  }

  /**
   * Returns the same LinearLayout on every call, the one bind received, so the root and every
   * field always belong to one view tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment. Without a parent, root attributes
   * that need one are not turned into layout params, and the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static SettingDeviceSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDeviceSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true,
    // LayoutInflater would return parent instead of the layout's own root, and bind would then
    // search the parent and cast it to LinearLayout. A non-null parent is still passed so that the
    // root receives layout params generated by that parent.
    View root = inflater.inflate(R.layout.setting_device_setting_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly. The view is added before binding, so if bind then throws, root stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a root that was inflated elsewhere, without inflating again. Both inflate overloads also
   * end here, so every instance passes through these checks.
   */
  @NonNull
  public static SettingDeviceSettingFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The label only scopes the breaks. On success the block ends in return, so control reaches
    // the statements after the block only when a lookup has failed.
    missingId: {
      // id is assigned before each lookup instead of being passed inline, so after a break it
      // still names the exact view that was not found. Example: if only iv_cloud is absent, the
      // first seven lookups succeed, the eighth breaks, and the message names iv_cloud.
      id = R.id.btn_delete_device;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // It returns null when rootView is not a ViewGroup, so a childless root fails at this first
      // check. If two descendants share an id, the match under the earliest child of rootView
      // wins.
      AppCompatButton btnDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDevice == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names, not in layout order. When several views
      // are missing, only the first one in this order is reported, so fixing one may reveal the
      // next.
      id = R.id.btn_restart_device;
      AppCompatButton btnRestartDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartDevice == null) {
        break missingId;
      }

      id = R.id.cl_did;
      ConstraintLayout clDid = ViewBindings.findChildViewById(rootView, id);
      if (clDid == null) {
        break missingId;
      }

      id = R.id.cl_iccid;
      ConstraintLayout clIccid = ViewBindings.findChildViewById(rootView, id);
      if (clIccid == null) {
        break missingId;
      }

      id = R.id.fr_flow_container;
      FrameLayout frFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (frFlowContainer == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cloud;
      ImageView ivCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloud == null) {
        break missingId;
      }

      id = R.id.iv_detection;
      ImageView ivDetection = ViewBindings.findChildViewById(rootView, id);
      if (ivDetection == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_tf;
      ImageView ivTf = ViewBindings.findChildViewById(rootView, id);
      if (ivTf == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.ll_alarm_and_detection;
      LinearLayout llAlarmAndDetection = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmAndDetection == null) {
        break missingId;
      }

      id = R.id.ll_cloud_and_share;
      LinearLayout llCloudAndShare = ViewBindings.findChildViewById(rootView, id);
      if (llCloudAndShare == null) {
        break missingId;
      }

      // The generic result is cast to ConstraintLayout on this assignment. A view of another class
      // under this id throws ClassCastException here rather than breaking out to the missing-view
      // error.
      id = R.id.ll_device_connect_state_layout;
      ConstraintLayout llDeviceConnectStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceConnectStateLayout == null) {
        break missingId;
      }

      id = R.id.miv_ai_detection;
      MenuItemView mivAiDetection = ViewBindings.findChildViewById(rootView, id);
      if (mivAiDetection == null) {
        break missingId;
      }

      id = R.id.miv_ai_stable;
      MenuItemView mivAiStable = ViewBindings.findChildViewById(rootView, id);
      if (mivAiStable == null) {
        break missingId;
      }

      id = R.id.miv_device_bg;
      MenuItemView mivDeviceBg = ViewBindings.findChildViewById(rootView, id);
      if (mivDeviceBg == null) {
        break missingId;
      }

      id = R.id.miv_device_repair;
      MenuItemView mivDeviceRepair = ViewBindings.findChildViewById(rootView, id);
      if (mivDeviceRepair == null) {
        break missingId;
      }

      id = R.id.miv_device_voice;
      MenuItemView mivDeviceVoice = ViewBindings.findChildViewById(rootView, id);
      if (mivDeviceVoice == null) {
        break missingId;
      }

      id = R.id.miv_did;
      MenuItemView mivDid = ViewBindings.findChildViewById(rootView, id);
      if (mivDid == null) {
        break missingId;
      }

      id = R.id.miv_iccid;
      MenuItemView mivIccid = ViewBindings.findChildViewById(rootView, id);
      if (mivIccid == null) {
        break missingId;
      }

      id = R.id.miv_led_light;
      MenuItemView mivLedLight = ViewBindings.findChildViewById(rootView, id);
      if (mivLedLight == null) {
        break missingId;
      }

      id = R.id.miv_light_setting;
      MenuItemView mivLightSetting = ViewBindings.findChildViewById(rootView, id);
      if (mivLightSetting == null) {
        break missingId;
      }

      id = R.id.miv_move;
      MenuItemView mivMove = ViewBindings.findChildViewById(rootView, id);
      if (mivMove == null) {
        break missingId;
      }

      id = R.id.miv_picture_flip;
      MenuItemView mivPictureFlip = ViewBindings.findChildViewById(rootView, id);
      if (mivPictureFlip == null) {
        break missingId;
      }

      id = R.id.miv_ptz;
      MenuItemView mivPtz = ViewBindings.findChildViewById(rootView, id);
      if (mivPtz == null) {
        break missingId;
      }

      id = R.id.miv_regular_feeding;
      MenuItemView mivRegularFeeding = ViewBindings.findChildViewById(rootView, id);
      if (mivRegularFeeding == null) {
        break missingId;
      }

      id = R.id.miv_road;
      MenuItemView mivRoad = ViewBindings.findChildViewById(rootView, id);
      if (mivRoad == null) {
        break missingId;
      }

      id = R.id.miv_screen_close_settting;
      MenuItemView mivScreenCloseSettting = ViewBindings.findChildViewById(rootView, id);
      if (mivScreenCloseSettting == null) {
        break missingId;
      }

      id = R.id.miv_share;
      MenuItemView mivShare = ViewBindings.findChildViewById(rootView, id);
      if (mivShare == null) {
        break missingId;
      }

      id = R.id.miv_sound_source_setting;
      MenuItemView mivSoundSourceSetting = ViewBindings.findChildViewById(rootView, id);
      if (mivSoundSourceSetting == null) {
        break missingId;
      }

      id = R.id.miv_time;
      MenuItemView mivTime = ViewBindings.findChildViewById(rootView, id);
      if (mivTime == null) {
        break missingId;
      }

      id = R.id.miv_track_feeding;
      MenuItemView mivTrackFeeding = ViewBindings.findChildViewById(rootView, id);
      if (mivTrackFeeding == null) {
        break missingId;
      }

      id = R.id.miv_voice_setting;
      MenuItemView mivVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (mivVoiceSetting == null) {
        break missingId;
      }

      id = R.id.miv_wifi;
      MenuItemView mivWifi = ViewBindings.findChildViewById(rootView, id);
      if (mivWifi == null) {
        break missingId;
      }

      id = R.id.miv_work_mode;
      MenuItemView mivWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (mivWorkMode == null) {
        break missingId;
      }

      id = R.id.miv_xiaodu_ai;
      MenuItemView mivXiaoduAi = ViewBindings.findChildViewById(rootView, id);
      if (mivXiaoduAi == null) {
        break missingId;
      }

      id = R.id.rl_alarm_setting;
      RelativeLayout rlAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmSetting == null) {
        break missingId;
      }

      id = R.id.rl_detection_settings;
      RelativeLayout rlDetectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlDetectionSettings == null) {
        break missingId;
      }

      id = R.id.rl_goto_shop_cloud_storge;
      RelativeLayout rlGotoShopCloudStorge = ViewBindings.findChildViewById(rootView, id);
      if (rlGotoShopCloudStorge == null) {
        break missingId;
      }

      id = R.id.rl_tf_record_setting;
      RelativeLayout rlTfRecordSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlTfRecordSetting == null) {
        break missingId;
      }

      // Same rule as the other typed lookups: rv_device_info must be a RelativeLayout or a
      // subclass, or this assignment throws instead of reporting a missing id.
      id = R.id.rv_device_info;
      RelativeLayout rvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_copy_did;
      TextView tvCopyDid = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyDid == null) {
        break missingId;
      }

      id = R.id.tv_copy_iccid;
      TextView tvCopyIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyIccid == null) {
        break missingId;
      }

      id = R.id.tv_device_connect_state;
      TextView tvDeviceConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectState == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_did;
      TextView tvDid = ViewBindings.findChildViewById(rootView, id);
      if (tvDid == null) {
        break missingId;
      }

      id = R.id.tv_iccid;
      TextView tvIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvIccid == null) {
        break missingId;
      }

      id = R.id.tv_quantity_of_electricity;
      TextView tvQuantityOfElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityOfElectricity == null) {
        break missingId;
      }

      id = R.id.tv_quantity_of_electricity_value;
      TextView tvQuantityOfElectricityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityOfElectricityValue == null) {
        break missingId;
      }

      // Last required lookup. Passing it means every field value is non-null, so the constructor
      // call below cannot receive a null.
      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check on the root's own type. It runs after all
      // children are found, so a layout with the right children under another root class fails
      // here with ClassCastException instead of the missing-view error.
      return new SettingDeviceSettingFragmentBinding((LinearLayout) rootView, btnDeleteDevice,
          btnRestartDevice, clDid, clIccid, frFlowContainer, ivAlarm, ivAvatar, ivCloud,
          ivDetection, ivRefresh, ivTf, lavLoading, llAlarmAndDetection, llCloudAndShare,
          llDeviceConnectStateLayout, mivAiDetection, mivAiStable, mivDeviceBg, mivDeviceRepair,
          mivDeviceVoice, mivDid, mivIccid, mivLedLight, mivLightSetting, mivMove, mivPictureFlip,
          mivPtz, mivRegularFeeding, mivRoad, mivScreenCloseSettting, mivShare, mivSoundSourceSetting,
          mivTime, mivTrackFeeding, mivVoiceSetting, mivWifi, mivWorkMode, mivXiaoduAi,
          rlAlarmSetting, rlDetectionSettings, rlGotoShopCloudStorge, rlTfRecordSetting, rvDeviceInfo,
          tvCopyDid, tvCopyIccid, tvDeviceConnectState, tvDeviceName, tvDid, tvIccid,
          tvQuantityOfElectricity, tvQuantityOfElectricityValue, tvState);
    }
    // Reached only after a break. getResourceName turns the failing int id into its full package,
    // type and entry name so the message is readable. It throws Resources.NotFoundException if
    // rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of bind: callers never get a partial binding or null,
    // and the message carries the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
