/*
 * Gives typed access to three views of the main_ai_alarm_msg_count_dialog layout, whose root is a
 * LinearLayout. The inflate overloads build the tree and pass it to bind. bind looks up the buy
 * button, the close image and the title text in that order. If any of them is missing, it throws
 * and names the first absent ID.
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
 * A view binding class for the layout {@code main_ai_alarm_msg_count_dialog.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainAiAlarmMsgCountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBuyTitle;

  private MainAiAlarmMsgCountDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
      @NonNull ImageView ivClose, @NonNull TextView tvBuyTitle) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivClose = ivClose;
    this.tvBuyTitle = tvBuyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAiAlarmMsgCountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAiAlarmMsgCountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the layout's own root. Attaching, when
    // asked, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_ai_alarm_msg_count_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAiAlarmMsgCountDialogBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the ID that failed is still known after the break.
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

      id = R.id.tv_buy_title;
      TextView tvBuyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new MainAiAlarmMsgCountDialogBinding((LinearLayout) rootView, btnBuy, ivClose,
          tvBuyTitle);
    }
    // id still holds the last ID tried, which is the one not found. Its resource name makes the
    // message readable, for example naming iv_close when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
