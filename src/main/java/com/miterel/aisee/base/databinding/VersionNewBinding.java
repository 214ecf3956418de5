/*
 * Holds typed references to the views of the version_new layout: fourteen required child views
 * plus flAll, which is the FrameLayout root itself. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by ID in a fixed order and throws at the first
 * one that is absent, or else builds the binding through the private constructor. bind can also be
 * used on its own for a tree inflated elsewhere. Because flAll and rootView are the same object,
 * the root can be reached either through the public field or through getRoot.
 */
package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.R;

public final class VersionNewBinding implements ViewBinding {
  /**
   * Private and only returned by getRoot. It holds the very view passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnState;

  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final FrameLayout flAll;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoadState;

  @NonNull
  public final SeekBar seekbarProgress;

  @NonNull
  public final ScrollView slTip;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLoadState;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBottom;

  @NonNull
  public final LinearLayout vLoading;

  /**
   * Private, so only bind creates instances, and only after every looked-up view has passed its
   * null check.
   */
  private VersionNewBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnState,
      @NonNull AppCompatButton btnUpdate, @NonNull FrameLayout flAll, @NonNull ImageView ivClose,
      @NonNull ImageView ivLoadState, @NonNull SeekBar seekbarProgress, @NonNull ScrollView slTip,
      @NonNull TextView tvCancel, @NonNull TextView tvLoadState, @NonNull TextView tvLoading,
      @NonNull TextView tvProgress, @NonNull TextView tvTip, @NonNull TextView tvTitle,
      @NonNull View vBottom, @NonNull LinearLayout vLoading) {
    this.rootView = rootView;
    this.btnState = btnState;
    this.btnUpdate = btnUpdate;
    this.flAll = flAll;
    this.ivClose = ivClose;
    this.ivLoadState = ivLoadState;
    this.seekbarProgress = seekbarProgress;
    this.slTip = slTip;
    this.tvCancel = tvCancel;
    this.tvLoadState = tvLoadState;
    this.tvLoading = tvLoading;
    this.tvProgress = tvProgress;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
    this.vLoading = vLoading;
  }

  /**
   * Returns the root typed as FrameLayout, so callers can use FrameLayout methods on it without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and stays detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root with that parent's
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.version_new, parent, false);
    // With attachToParent true, parent has to be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The order of the lookups decides which ID the exception reports. For example, if iv_close
    // and tv_title are both absent, iv_close is reported because it is checked first.
    missingId: {
      id = R.id.btn_state;
      // findChildViewById looks beneath rootView and returns null when no descendant has the ID,
      // which the check below turns into a break.
      AppCompatButton btnState = ViewBindings.findChildViewById(rootView, id);
      if (btnState == null) {
        break missingId;
      }

      id = R.id.btn_update;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // flAll is the root itself, so it needs no lookup or null check. The cast happens here,
      // before the remaining lookups, so a root that is not a FrameLayout throws
      // ClassCastException without any later view being checked.
      FrameLayout flAll = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_load_state;
      ImageView ivLoadState = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadState == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      SeekBar seekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.sl_tip;
      ScrollView slTip = ViewBindings.findChildViewById(rootView, id);
      if (slTip == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_load_state;
      TextView tvLoadState = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadState == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_loading;
      LinearLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and flAll receive the same
      // object.
      return new VersionNewBinding((FrameLayout) rootView, btnState, btnUpdate, flAll, ivClose,
          ivLoadState, seekbarProgress, slTip, tvCancel, tvLoadState, tvLoading, tvProgress, tvTip,
          tvTitle, vBottom, vLoading);
    }
    // Converts the numeric ID still held in id into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
