/*
 * Gives typed access to the three required views of the live_ai_alarm_msg_count_dialog layout,
 * whose root is a LinearLayout. The inflate overloads inflate that layout and delegate to bind.
 * bind looks up btn_buy, iv_close and tv_buy_title in that order, then either builds the binding
 * or throws with the name of the first ID it could not find.
 */
package com.miterel.aisee.live.databinding;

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

import com.miterel.aisee.live.R;

public final class LiveAiAlarmMsgCountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBuyTitle;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private LiveAiAlarmMsgCountDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuy,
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
  public static LiveAiAlarmMsgCountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAiAlarmMsgCountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can derive the root's layout params from it;
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.live_ai_alarm_msg_count_dialog, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAiAlarmMsgCountDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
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

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiveAiAlarmMsgCountDialogBinding((LinearLayout) rootView, btnBuy, ivClose,
          tvBuyTitle);
    }
    // Resolves the numeric ID of the missing view to its resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
