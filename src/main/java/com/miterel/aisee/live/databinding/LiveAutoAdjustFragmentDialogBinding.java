/*
 * Gives typed access to the six required views of the live_auto_adjust_fragment_dialog layout: a
 * button, a circular progress bar, two images and two text views under a LinearLayout root. Both
 * inflate overloads inflate the layout and delegate to bind. bind can also be called directly on a
 * view inflated elsewhere. bind finds each view by ID in a fixed order, throws naming the first ID
 * that is absent, and otherwise passes all six to the private constructor. The fields are final,
 * so a binding stays tied to the view tree it was built from.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.live.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class LiveAutoAdjustFragmentDialogBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSure;

  /**
   * Typed as CircularProgressBar from the imported third-party library, so callers can use that
   * widget's own methods without casting.
   */
  @NonNull
  public final CircularProgressBar cpbDownloadProgress;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has been checked for null.
   */
  private LiveAutoAdjustFragmentDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSure, @NonNull CircularProgressBar cpbDownloadProgress,
      @NonNull ImageView ivClose, @NonNull ImageView ivSuccess, @NonNull TextView tvProgress,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.cpbDownloadProgress = cpbDownloadProgress;
    this.ivClose = ivClose;
    this.ivSuccess = ivSuccess;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAutoAdjustFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAutoAdjustFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater give the root matching layout params; attaching is done only by
    // the explicit step that follows.
    View root = inflater.inflate(R.layout.live_auto_adjust_fragment_dialog, parent, false);
    // A null parent combined with attachToParent true fails at addView, so callers must supply a
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAutoAdjustFragmentDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The lookup order sets which ID is reported. If both iv_success and tv_title are missing, id
    // holds iv_success at the break, because it is checked earlier.
    missingId: {
      id = R.id.btn_sure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.cpb_download_progress;
      // findChildViewById is generic, so the result is assigned straight to CircularProgressBar.
      // If the view with this ID is of another type, the assignment throws ClassCastException
      // rather than yielding null.
      CircularProgressBar cpbDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException for
      // any other root type.
      return new LiveAutoAdjustFragmentDialogBinding((LinearLayout) rootView, btnSure,
          cpbDownloadProgress, ivClose, ivSuccess, tvProgress, tvTitle);
    }
    // Turns the numeric ID into its resource name, so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
