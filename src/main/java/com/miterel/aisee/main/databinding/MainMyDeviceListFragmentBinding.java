package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixroto.base.view.LoadMoreRecycler;
import com.ixroto.base.view.RefreshLayout;
import com.miterel.aisee.main.R;

/**
 * A view binding class for the layout {@code main_my_device_list_fragment.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainMyDeviceListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flButtomAlarmOrder;

  @NonNull
  public final FrameLayout flButtomCloudOrder;

  @NonNull
  public final MainDeviceBottomAlarmOrderBinding iBottomAlarmOrder;

  @NonNull
  public final MainDeviceBottomOrderBinding iBottomOrder;

  @NonNull
  public final LoadMoreRecycler lmrList;

  @NonNull
  public final RefreshLayout rlRefreshLayout;

  private MainMyDeviceListFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flButtomAlarmOrder, @NonNull FrameLayout flButtomCloudOrder, @NonNull MainDeviceBottomAlarmOrderBinding iBottomAlarmOrder, @NonNull MainDeviceBottomOrderBinding iBottomOrder, @NonNull LoadMoreRecycler lmrList, @NonNull RefreshLayout rlRefreshLayout) {
    this.rootView = rootView;
    this.flButtomAlarmOrder = flButtomAlarmOrder;
    this.flButtomCloudOrder = flButtomCloudOrder;
    this.iBottomAlarmOrder = iBottomAlarmOrder;
    this.iBottomOrder = iBottomOrder;
    this.lmrList = lmrList;
    this.rlRefreshLayout = rlRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMyDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMyDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_my_device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMyDeviceListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_buttom_alarm_order;
      FrameLayout flButtomAlarmOrder = ViewBindings.findChildViewById(rootView, id);
      if (flButtomAlarmOrder == null) {
        break missingId;
      }

      id = R.id.fl_buttom_cloud_order;
      FrameLayout flButtomCloudOrder = ViewBindings.findChildViewById(rootView, id);
      if (flButtomCloudOrder == null) {
        break missingId;
      }

      id = R.id.i_bottom_alarm_order;
      View iBottomAlarmOrder = ViewBindings.findChildViewById(rootView, id);
      if (iBottomAlarmOrder == null) {
        break missingId;
      }
      MainDeviceBottomAlarmOrderBinding binding_iBottomAlarmOrder = MainDeviceBottomAlarmOrderBinding.bind(iBottomAlarmOrder);

      id = R.id.i_bottom_order;
      View iBottomOrder = ViewBindings.findChildViewById(rootView, id);
      if (iBottomOrder == null) {
        break missingId;
      }
      MainDeviceBottomOrderBinding binding_iBottomOrder = MainDeviceBottomOrderBinding.bind(iBottomOrder);

      id = R.id.lmr_list;
      LoadMoreRecycler lmrList = ViewBindings.findChildViewById(rootView, id);
      if (lmrList == null) {
        break missingId;
      }

      id = R.id.rl_refresh_layout;
      RefreshLayout rlRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlRefreshLayout == null) {
        break missingId;
      }

      return new MainMyDeviceListFragmentBinding((FrameLayout) rootView, flButtomAlarmOrder, flButtomCloudOrder, binding_iBottomAlarmOrder, binding_iBottomOrder, lmrList, rlRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
