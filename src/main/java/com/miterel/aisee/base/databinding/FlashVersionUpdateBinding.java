package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.flash_version_update, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class FlashVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout llDownloadLayout;

  @NonNull
  public final LinearLayout llHintMessageLayout;

  @NonNull
  public final LinearLayout llSuccessLayout;

  @NonNull
  public final ProgressBar seekbarProgress;

  @NonNull
  public final TextView tvFailState;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUpdateMessage;

  private FlashVersionUpdateBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSure, @NonNull Button btnUpdate, @NonNull LinearLayout llDownloadLayout,
      @NonNull LinearLayout llHintMessageLayout, @NonNull LinearLayout llSuccessLayout,
      @NonNull ProgressBar seekbarProgress, @NonNull TextView tvFailState,
      @NonNull TextView tvProgress, @NonNull TextView tvUpdateMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.btnUpdate = btnUpdate;
    this.llDownloadLayout = llDownloadLayout;
    this.llHintMessageLayout = llHintMessageLayout;
    this.llSuccessLayout = llSuccessLayout;
    this.seekbarProgress = seekbarProgress;
    this.tvFailState = tvFailState;
    this.tvProgress = tvProgress;
    this.tvUpdateMessage = tvUpdateMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.flash_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views under rootView in the order below and throws NullPointerException
   * naming the first one absent.
   */
  @NonNull
  public static FlashVersionUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ll_download_layout;
      LinearLayout llDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadLayout == null) {
        break missingId;
      }

      id = R.id.ll_hint_message_layout;
      LinearLayout llHintMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHintMessageLayout == null) {
        break missingId;
      }

      id = R.id.ll_success_layout;
      LinearLayout llSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSuccessLayout == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      ProgressBar seekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.tv_fail_state;
      TextView tvFailState = ViewBindings.findChildViewById(rootView, id);
      if (tvFailState == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_update_message;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      return new FlashVersionUpdateBinding((FrameLayout) rootView, btnCancel, btnSure, btnUpdate,
          llDownloadLayout, llHintMessageLayout, llSuccessLayout, seekbarProgress, tvFailState,
          tvProgress, tvUpdateMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
