/*
 * Binds a layout with a FrameLayout root and one required text view: inflate builds the tree, bind
 * confirms the text view exists, and the private constructor keeps both.
 */
package com.miterel.aisee.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.mine.R;

public final class MineSelectDeviceListEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNoDevice;

  private MineSelectDeviceListEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvNoDevice) {
    this.rootView = rootView;
    this.tvNoDevice = tvNoDevice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSelectDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because after inflating with attach false the
   * root is passed to that parent's addView.
   */
  @NonNull
  public static MineSelectDeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_select_device_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws with the name of tv_no_device; there is no partial
   * result.
   */
  @NonNull
  public static MineSelectDeviceListEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a lookup, so a root of another class throws a
      // ClassCastException here.
      return new MineSelectDeviceListEmptyBinding((FrameLayout) rootView, tvNoDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
