/*
 * Binds a layout whose RelativeLayout root holds a radio group with two compat radio buttons, two
 * plain views and a frame container. inflate creates the tree, and bind checks all six ids before
 * the private constructor stores them as final fields. The binding wires nothing together, so
 * callers attach listeners and change the container's contents through these references.
 */
package com.miterel.aisee.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.mine.R;

public final class MineSelectDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  /**
   * Typed only as View, so bind accepts any view class at this id without a cast failure.
   */
  @NonNull
  public final View lineMyDevice;

  @NonNull
  public final View lineShareDevice;

  @NonNull
  public final AppCompatRadioButton rbMyDevice;

  @NonNull
  public final AppCompatRadioButton rbShareDevice;

  /**
   * Found by its own id, like the buttons; bind does not check that the buttons are children of
   * this group.
   */
  @NonNull
  public final RadioGroup rgDevice;

  private MineSelectDeviceActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flFragmentContainer, @NonNull View lineMyDevice,
      @NonNull View lineShareDevice, @NonNull AppCompatRadioButton rbMyDevice,
      @NonNull AppCompatRadioButton rbShareDevice, @NonNull RadioGroup rgDevice) {
    this.rootView = rootView;
    this.flFragmentContainer = flFragmentContainer;
    this.lineMyDevice = lineMyDevice;
    this.lineShareDevice = lineShareDevice;
    this.rbMyDevice = rbMyDevice;
    this.rbShareDevice = rbShareDevice;
    this.rgDevice = rgDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineSelectDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false during inflation, and the root is added afterwards only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static MineSelectDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_select_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id of the six and reports that one. For example, without
   * rb_share_device the search ends there and rg_device is never looked up.
   */
  @NonNull
  public static MineSelectDeviceActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.line_my_device;
      View lineMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (lineMyDevice == null) {
        break missingId;
      }

      id = R.id.line_share_device;
      View lineShareDevice = ViewBindings.findChildViewById(rootView, id);
      if (lineShareDevice == null) {
        break missingId;
      }

      id = R.id.rb_my_device;
      AppCompatRadioButton rbMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (rbMyDevice == null) {
        break missingId;
      }

      id = R.id.rb_share_device;
      AppCompatRadioButton rbShareDevice = ViewBindings.findChildViewById(rootView, id);
      if (rbShareDevice == null) {
        break missingId;
      }

      id = R.id.rg_device;
      RadioGroup rgDevice = ViewBindings.findChildViewById(rootView, id);
      if (rgDevice == null) {
        break missingId;
      }

      // The root is cast directly, so a root of another class throws a ClassCastException rather
      // than the missing-view exception.
      return new MineSelectDeviceActivityBinding((RelativeLayout) rootView, flFragmentContainer,
          lineMyDevice, lineShareDevice, rbMyDevice, rbShareDevice, rgDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
