/*
 * Holds typed references to the views of the version layout, so callers reach them as fields
 * instead of looking each one up by ID. Both inflate overloads inflate the layout and hand its
 * root to bind. bind finds fourteen required child views by ID, stops at the first one that is
 * absent, and otherwise passes them all to the private constructor. bind can also be called on its
 * own for a view tree that was inflated elsewhere. Every field is final and non-null once
 * construction finishes, so a binding stays tied to the one view tree it was built from.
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

public final class VersionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind fills it by casting the view it receives, so it
   * is the same object the caller passed in, not a copy.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnState;

  @NonNull
  public final AppCompatButton btnUpdate;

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
   * Private, so instances come only from bind, which has already checked every argument for null
   * before any field is set.
   */
  private VersionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnState,
      @NonNull AppCompatButton btnUpdate, @NonNull ImageView ivClose, @NonNull ImageView ivLoadState,
      @NonNull SeekBar seekbarProgress, @NonNull ScrollView slTip, @NonNull TextView tvCancel,
      @NonNull TextView tvLoadState, @NonNull TextView tvLoading, @NonNull TextView tvProgress,
      @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull View vBottom,
      @NonNull LinearLayout vLoading) {
    this.rootView = rootView;
    this.btnState = btnState;
    this.btnUpdate = btnUpdate;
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
   * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached; placing it is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from that parent, while attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.version, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checks run in a fixed order, so when several views are absent the message names the earliest
    // one. For example, with both tv_tip and v_bottom missing, id still holds tv_tip when the
    // break happens.
    missingId: {
      id = R.id.btn_state;
      // findChildViewById searches beneath rootView and returns null when no view there carries
      // the ID; the check below turns that null into a break.
      AppCompatButton btnState = ViewBindings.findChildViewById(rootView, id);
      if (btnState == null) {
        break missingId;
      }

      id = R.id.btn_update;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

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

      // Reached only when all fourteen lookups succeeded. The cast requires the root to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new VersionBinding((FrameLayout) rootView, btnState, btnUpdate, ivClose, ivLoadState,
          seekbarProgress, slTip, tvCancel, tvLoadState, tvLoading, tvProgress, tvTip, tvTitle,
          vBottom, vLoading);
    }
    // Turns the numeric ID left in id into its resource name, in package:type/entry form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
