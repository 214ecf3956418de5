package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;

/**
 * A view binding class for the layout {@code main_device_bottom_order.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainDeviceBottomOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCloudSeviceHint;

  @NonNull
  public final TextView tvCloudSeviceState;

  @NonNull
  public final TextView tvOrderAmount;

  @NonNull
  public final TextView tvOrderInfo;

  @NonNull
  public final TextView tvServiceDuration;

  private MainDeviceBottomOrderBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy, @NonNull ImageView ivClose, @NonNull TextView tvCloudSeviceHint, @NonNull TextView tvCloudSeviceState, @NonNull TextView tvOrderAmount, @NonNull TextView tvOrderInfo, @NonNull TextView tvServiceDuration) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivClose = ivClose;
    this.tvCloudSeviceHint = tvCloudSeviceHint;
    this.tvCloudSeviceState = tvCloudSeviceState;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderInfo = tvOrderInfo;
    this.tvServiceDuration = tvServiceDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceBottomOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceBottomOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_bottom_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceBottomOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_cloud_sevice_hint;
      TextView tvCloudSeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_cloud_sevice_state;
      TextView tvCloudSeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSeviceState == null) {
        break missingId;
      }

      id = R.id.tv_order_amount;
      TextView tvOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tv_order_info;
      TextView tvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfo == null) {
        break missingId;
      }

      id = R.id.tv_service_duration;
      TextView tvServiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDuration == null) {
        break missingId;
      }

      return new MainDeviceBottomOrderBinding((LinearLayout) rootView, btnBuy, ivClose, tvCloudSeviceHint, tvCloudSeviceState, tvOrderAmount, tvOrderInfo, tvServiceDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
