/*
 * Gives typed access to four views of the main_ai_analysis_upgrade_dialog layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and forward it to bind. bind finds the buy
 * button, the close image, the content container and the title in that order. If any is missing,
 * it throws with the resource name of the first one missing.
 */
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
 * A view binding class for the layout {@code main_ai_analysis_upgrade_dialog.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainAiAnalysisUpgradeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvTitle;

  private MainAiAnalysisUpgradeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBuy, @NonNull ImageView ivClose, @NonNull LinearLayout llContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAiAnalysisUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAiAnalysisUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root manually when asked, so bind always gets the
    // layout's root. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.main_ai_analysis_upgrade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAiAnalysisUpgradeDialogBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block so the failed ID is still available after the break.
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

      id = R.id.ll_content;
      // llContent is a LinearLayout nested below the root and is found by lookup. The root itself
      // is reached only through getRoot().
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root must be a LinearLayout, or the
      // cast throws a ClassCastException.
      return new MainAiAnalysisUpgradeDialogBinding((LinearLayout) rootView, btnBuy, ivClose,
          llContent, tvTitle);
    }
    // Uses the ID recorded just before the failed lookup, so the message names the view that was
    // missing and not a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
