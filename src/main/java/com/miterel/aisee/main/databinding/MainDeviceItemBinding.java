package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;

/**
 * A view binding class for the layout {@code main_device_item.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLteShop;

  @NonNull
  public final FrameLayout flAiAlarmLayout;

  @NonNull
  public final FrameLayout flCloudStorageLayout;

  @NonNull
  public final FrameLayout flLteCeaseLayout;

  @NonNull
  public final FrameLayout flLteLayout;

  @NonNull
  public final FrameLayout flOfflineLayout;

  @NonNull
  public final FrameLayout flPassErrorLayout;

  @NonNull
  public final FrameLayout flPlaybackLayout;

  @NonNull
  public final FrameLayout flSharedLayout;

  @NonNull
  public final FrameLayout flSimNotMateLayout;

  @NonNull
  public final FrameLayout frFlowContainer;

  @NonNull
  public final MainDeviceBottomOrderBinding iCloudOrder;

  @NonNull
  public final FrameLayout ibglDeviceLastScreen;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivCloudStorage;

  @NonNull
  public final ImageView ivFollowBg0;

  @NonNull
  public final ImageView ivFollowBg1;

  @NonNull
  public final ImageView ivFollowBg2;

  @NonNull
  public final ImageView ivLiveBg;

  @NonNull
  public final ImageView ivPassError;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final LinearLayout llCloudOrder;

  @NonNull
  public final LinearLayout llExpandLayout;

  @NonNull
  public final LinearLayout llMenuLayout;

  @NonNull
  public final TextView tvAiAlarmState;

  @NonNull
  public final TextView tvCloudState;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFromAccount;

  @NonNull
  public final TextView tvLteOperator;

  @NonNull
  public final TextView tvLteShopTip;

  @NonNull
  public final TextView tvOfflineBtn;

  private MainDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnLteShop, @NonNull FrameLayout flAiAlarmLayout, @NonNull FrameLayout flCloudStorageLayout, @NonNull FrameLayout flLteCeaseLayout, @NonNull FrameLayout flLteLayout, @NonNull FrameLayout flOfflineLayout, @NonNull FrameLayout flPassErrorLayout, @NonNull FrameLayout flPlaybackLayout, @NonNull FrameLayout flSharedLayout, @NonNull FrameLayout flSimNotMateLayout, @NonNull FrameLayout frFlowContainer, @NonNull MainDeviceBottomOrderBinding iCloudOrder, @NonNull FrameLayout ibglDeviceLastScreen, @NonNull ImageView ivBattery, @NonNull ImageView ivCloudStorage, @NonNull ImageView ivFollowBg0, @NonNull ImageView ivFollowBg1, @NonNull ImageView ivFollowBg2, @NonNull ImageView ivLiveBg, @NonNull ImageView ivPassError, @NonNull ImageView ivPlayIcon, @NonNull ImageView ivSetting, @NonNull ImageView ivWifi, @NonNull LinearLayout llCloudOrder, @NonNull LinearLayout llExpandLayout, @NonNull LinearLayout llMenuLayout, @NonNull TextView tvAiAlarmState, @NonNull TextView tvCloudState, @NonNull TextView tvDeviceName, @NonNull TextView tvFromAccount, @NonNull TextView tvLteOperator, @NonNull TextView tvLteShopTip, @NonNull TextView tvOfflineBtn) {
    this.rootView = rootView;
    this.btnLteShop = btnLteShop;
    this.flAiAlarmLayout = flAiAlarmLayout;
    this.flCloudStorageLayout = flCloudStorageLayout;
    this.flLteCeaseLayout = flLteCeaseLayout;
    this.flLteLayout = flLteLayout;
    this.flOfflineLayout = flOfflineLayout;
    this.flPassErrorLayout = flPassErrorLayout;
    this.flPlaybackLayout = flPlaybackLayout;
    this.flSharedLayout = flSharedLayout;
    this.flSimNotMateLayout = flSimNotMateLayout;
    this.frFlowContainer = frFlowContainer;
    this.iCloudOrder = iCloudOrder;
    this.ibglDeviceLastScreen = ibglDeviceLastScreen;
    this.ivBattery = ivBattery;
    this.ivCloudStorage = ivCloudStorage;
    this.ivFollowBg0 = ivFollowBg0;
    this.ivFollowBg1 = ivFollowBg1;
    this.ivFollowBg2 = ivFollowBg2;
    this.ivLiveBg = ivLiveBg;
    this.ivPassError = ivPassError;
    this.ivPlayIcon = ivPlayIcon;
    this.ivSetting = ivSetting;
    this.ivWifi = ivWifi;
    this.llCloudOrder = llCloudOrder;
    this.llExpandLayout = llExpandLayout;
    this.llMenuLayout = llMenuLayout;
    this.tvAiAlarmState = tvAiAlarmState;
    this.tvCloudState = tvCloudState;
    this.tvDeviceName = tvDeviceName;
    this.tvFromAccount = tvFromAccount;
    this.tvLteOperator = tvLteOperator;
    this.tvLteShopTip = tvLteShopTip;
    this.tvOfflineBtn = tvOfflineBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_lte_shop;
      Button btnLteShop = ViewBindings.findChildViewById(rootView, id);
      if (btnLteShop == null) {
        break missingId;
      }

      id = R.id.fl_ai_alarm_layout;
      FrameLayout flAiAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (flAiAlarmLayout == null) {
        break missingId;
      }

      id = R.id.fl_cloud_storage_layout;
      FrameLayout flCloudStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (flCloudStorageLayout == null) {
        break missingId;
      }

      id = R.id.fl_lte_cease_layout;
      FrameLayout flLteCeaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLteCeaseLayout == null) {
        break missingId;
      }

      id = R.id.fl_lte_layout;
      FrameLayout flLteLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLteLayout == null) {
        break missingId;
      }

      id = R.id.fl_offline_layout;
      FrameLayout flOfflineLayout = ViewBindings.findChildViewById(rootView, id);
      if (flOfflineLayout == null) {
        break missingId;
      }

      id = R.id.fl_pass_error_layout;
      FrameLayout flPassErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (flPassErrorLayout == null) {
        break missingId;
      }

      id = R.id.fl_playback_layout;
      FrameLayout flPlaybackLayout = ViewBindings.findChildViewById(rootView, id);
      if (flPlaybackLayout == null) {
        break missingId;
      }

      id = R.id.fl_shared_layout;
      FrameLayout flSharedLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSharedLayout == null) {
        break missingId;
      }

      id = R.id.fl_sim_not_mate_layout;
      FrameLayout flSimNotMateLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSimNotMateLayout == null) {
        break missingId;
      }

      id = R.id.fr_flow_container;
      FrameLayout frFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (frFlowContainer == null) {
        break missingId;
      }

      id = R.id.i_cloud_order;
      View iCloudOrder = ViewBindings.findChildViewById(rootView, id);
      if (iCloudOrder == null) {
        break missingId;
      }
      MainDeviceBottomOrderBinding binding_iCloudOrder = MainDeviceBottomOrderBinding.bind(iCloudOrder);

      id = R.id.ibgl_device_last_screen;
      FrameLayout ibglDeviceLastScreen = ViewBindings.findChildViewById(rootView, id);
      if (ibglDeviceLastScreen == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_cloud_storage;
      ImageView ivCloudStorage = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudStorage == null) {
        break missingId;
      }

      id = R.id.iv_follow_bg_0;
      ImageView ivFollowBg0 = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBg0 == null) {
        break missingId;
      }

      id = R.id.iv_follow_bg_1;
      ImageView ivFollowBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBg1 == null) {
        break missingId;
      }

      id = R.id.iv_follow_bg_2;
      ImageView ivFollowBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowBg2 == null) {
        break missingId;
      }

      id = R.id.iv_live_bg;
      ImageView ivLiveBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveBg == null) {
        break missingId;
      }

      id = R.id.iv_pass_error;
      ImageView ivPassError = ViewBindings.findChildViewById(rootView, id);
      if (ivPassError == null) {
        break missingId;
      }

      id = R.id.iv_play_icon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.ll_cloud_order;
      LinearLayout llCloudOrder = ViewBindings.findChildViewById(rootView, id);
      if (llCloudOrder == null) {
        break missingId;
      }

      id = R.id.ll_expand_layout;
      LinearLayout llExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (llExpandLayout == null) {
        break missingId;
      }

      id = R.id.ll_menu_layout;
      LinearLayout llMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMenuLayout == null) {
        break missingId;
      }

      id = R.id.tv_ai_alarm_state;
      TextView tvAiAlarmState = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAlarmState == null) {
        break missingId;
      }

      id = R.id.tv_cloud_state;
      TextView tvCloudState = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudState == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_from_account;
      TextView tvFromAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvFromAccount == null) {
        break missingId;
      }

      id = R.id.tv_lte_operator;
      TextView tvLteOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvLteOperator == null) {
        break missingId;
      }

      id = R.id.tv_lte_shop_tip;
      TextView tvLteShopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLteShopTip == null) {
        break missingId;
      }

      id = R.id.tv_offline_btn;
      TextView tvOfflineBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineBtn == null) {
        break missingId;
      }

      return new MainDeviceItemBinding((LinearLayout) rootView, btnLteShop, flAiAlarmLayout, flCloudStorageLayout, flLteCeaseLayout, flLteLayout, flOfflineLayout, flPassErrorLayout, flPlaybackLayout, flSharedLayout, flSimNotMateLayout, frFlowContainer, binding_iCloudOrder, ibglDeviceLastScreen, ivBattery, ivCloudStorage, ivFollowBg0, ivFollowBg1, ivFollowBg2, ivLiveBg, ivPassError, ivPlayIcon, ivSetting, ivWifi, llCloudOrder, llExpandLayout, llMenuLayout, tvAiAlarmState, tvCloudState, tvDeviceName, tvFromAccount, tvLteOperator, tvLteShopTip, tvOfflineBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
