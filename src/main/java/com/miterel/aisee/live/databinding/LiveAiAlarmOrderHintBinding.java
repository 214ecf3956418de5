/*
 * Gives typed access to the close icon and the two text views of the live_ai_alarm_order_hint
 * layout, whose root is a RelativeLayout. The inflate overloads inflate that layout and pass its
 * root to bind, and bind can also be used alone on an already inflated view. bind searches for
 * iv_alarm_close, tv_alarm_buy and tv_alarm_hint in that order. It builds the binding only if all
 * three are found, and otherwise throws naming the first missing ID.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.live.R;

public final class LiveAiAlarmOrderHintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlarmClose;

  @NonNull
  public final TextView tvAlarmBuy;

  @NonNull
  public final TextView tvAlarmHint;

  /**
   * Private, so instances are created only by bind, after all three lookups have returned non-null
   * views.
   */
  private LiveAiAlarmOrderHintBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAlarmClose, @NonNull TextView tvAlarmBuy, @NonNull TextView tvAlarmHint) {
    this.rootView = rootView;
    this.ivAlarmClose = ivAlarmClose;
    this.tvAlarmBuy = tvAlarmBuy;
    this.tvAlarmHint = tvAlarmHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAiAlarmOrderHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAiAlarmOrderHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater compute the root's layout params from it, while
    // attachToRoot false leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.live_ai_alarm_order_hint, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAiAlarmOrderHintBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If both tv_alarm_buy and tv_alarm_hint are absent, the exception names tv_alarm_buy, because
    // it is checked first.
    missingId: {
      id = R.id.iv_alarm_close;
      ImageView ivAlarmClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmClose == null) {
        break missingId;
      }

      id = R.id.tv_alarm_buy;
      TextView tvAlarmBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmBuy == null) {
        break missingId;
      }

      id = R.id.tv_alarm_hint;
      TextView tvAlarmHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmHint == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; otherwise ClassCastException
      // is thrown after all lookups have passed.
      return new LiveAiAlarmOrderHintBinding((RelativeLayout) rootView, ivAlarmClose, tvAlarmBuy,
          tvAlarmHint);
    }
    // Looks up the resource name for the ID left in id, so the message names the missing view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
