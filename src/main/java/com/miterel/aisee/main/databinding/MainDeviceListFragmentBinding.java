package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;

/**
 * A view binding class for the layout {@code main_device_list_fragment.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainDeviceListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final ImageView ivFour;

  @NonNull
  public final ImageView ivSmallAdd;

  @NonNull
  public final Switch switchHit;

  @NonNull
  public final TextView tvMyDeviceList;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvShareDeviceList;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout llContainer;

  private MainDeviceListFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContainer, @NonNull FrameLayout flFragmentContainer, @NonNull ImageView ivFour, @NonNull ImageView ivSmallAdd, @NonNull Switch switchHit, @NonNull TextView tvMyDeviceList, @NonNull TextView tvSearch, @NonNull TextView tvShareDeviceList, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flFragmentContainer = flFragmentContainer;
    this.ivFour = ivFour;
    this.ivSmallAdd = ivSmallAdd;
    this.switchHit = switchHit;
    this.tvMyDeviceList = tvMyDeviceList;
    this.tvSearch = tvSearch;
    this.tvShareDeviceList = tvShareDeviceList;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_four;
      ImageView ivFour = ViewBindings.findChildViewById(rootView, id);
      if (ivFour == null) {
        break missingId;
      }

      id = R.id.iv_small_add;
      ImageView ivSmallAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallAdd == null) {
        break missingId;
      }

      id = R.id.switch_hit;
      Switch switchHit = ViewBindings.findChildViewById(rootView, id);
      if (switchHit == null) {
        break missingId;
      }

      id = R.id.tv_my_device_list;
      TextView tvMyDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_share_device_list;
      TextView tvShareDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDeviceList == null) {
        break missingId;
      }

      LinearLayout llContainer = (LinearLayout) rootView;

      return new MainDeviceListFragmentBinding((LinearLayout) rootView, flContainer, flFragmentContainer, ivFour, ivSmallAdd, switchHit, tvMyDeviceList, tvSearch, tvShareDeviceList, llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
