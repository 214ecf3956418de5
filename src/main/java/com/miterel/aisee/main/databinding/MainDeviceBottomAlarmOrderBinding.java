/*
 * Gives typed access to three views of the main_device_bottom_alarm_order layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and pass it to bind. bind finds the buy
 * button, a close image and a hint text in that order. If any is absent, it throws and names the
 * first missing ID.
 */
package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;

/**
 * A view binding class for the layout {@code main_device_bottom_alarm_order.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainDeviceBottomAlarmOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivOrdearClose;

  @NonNull
  public final TextView tvOrderHint;

  private MainDeviceBottomAlarmOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBuy, @NonNull ImageView ivOrdearClose, @NonNull TextView tvOrderHint) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivOrdearClose = ivOrdearClose;
    this.tvOrderHint = tvOrderHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceBottomAlarmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceBottomAlarmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is always the layout's own root. Attaching
    // happens only through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_device_bottom_alarm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceBottomAlarmOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so a break leaves id naming the view that was not
    // found. For example, when both iv_ordear_close and tv_order_hint are absent, iv_ordear_close
    // is reported.
    missingId: {
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.iv_ordear_close;
      ImageView ivOrdearClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOrdearClose == null) {
        break missingId;
      }

      id = R.id.tv_order_hint;
      TextView tvOrderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderHint == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root must be a RelativeLayout, or the cast
      // throws a ClassCastException.
      return new MainDeviceBottomAlarmOrderBinding((RelativeLayout) rootView, btnBuy, ivOrdearClose,
          tvOrderHint);
    }
    // Resolves the numeric ID to its resource name so the unchecked exception carries a readable
    // view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
