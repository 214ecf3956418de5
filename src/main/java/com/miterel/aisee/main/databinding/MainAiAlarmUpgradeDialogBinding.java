/*
 * Gives typed access to ten views of the main_ai_alarm_upgrade_dialog layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and pass it to bind. bind resolves each
 * child by ID in a fixed order and throws on the first one it cannot find. A returned binding
 * therefore always holds non-null references to every view. Each instance stays tied to the single
 * tree it was built from.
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
 * A view binding class for the layout {@code main_ai_alarm_upgrade_dialog.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainAiAlarmUpgradeDialogBinding implements ViewBinding {
  /**
   * The root that bind received, cast to RelativeLayout. It is separate from rlContent, which is a
   * nested view found by its own lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSound;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private MainAiAlarmUpgradeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBuy, @NonNull ImageView ivClose, @NonNull ImageView ivEvent,
      @NonNull ImageView ivSound, @NonNull RelativeLayout rlContent, @NonNull TextView tvClose,
      @NonNull TextView tvContent, @NonNull TextView tvSound, @NonNull TextView tvSummary,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivClose = ivClose;
    this.ivEvent = ivEvent;
    this.ivSound = ivSound;
    this.rlContent = rlContent;
    this.tvClose = tvClose;
    this.tvContent = tvContent;
    this.tvSound = tvSound;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAiAlarmUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAiAlarmUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so bind always receives the layout's root. The parent is
    // passed only to size the root's layout params.
    View root = inflater.inflate(R.layout.main_ai_alarm_upgrade_dialog, parent, false);
    // A true flag with a null parent makes addView fail, so a parent must be supplied whenever
    // attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAiAlarmUpgradeDialogBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so its value survives the break and identifies the
    // missing view.
    int id;
    // Lookups run in the order the constructor takes its arguments, and id is set before each one.
    // For example, if rl_content and tv_title are both absent, the break happens at rl_content and
    // that name is reported.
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

      id = R.id.iv_event;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.rl_content;
      // Unlike the root, this RelativeLayout is a descendant and must be present as a child with
      // this ID.
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sound;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the root type declared in
      // the layout and throws a ClassCastException otherwise.
      return new MainAiAlarmUpgradeDialogBinding((RelativeLayout) rootView, btnBuy, ivClose,
          ivEvent, ivSound, rlContent, tvClose, tvContent, tvSound, tvSummary, tvTitle);
    }
    // Converts the failing ID to its resource name so the exception text shows a readable name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
