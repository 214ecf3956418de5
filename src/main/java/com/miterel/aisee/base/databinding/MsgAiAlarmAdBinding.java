package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.msg_ai_alarm_ad, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class MsgAiAlarmAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNowTryIt;

  @NonNull
  public final ImageView ivVoide;

  @NonNull
  public final TextView tvContentOne;

  @NonNull
  public final TextView tvContentThree;

  @NonNull
  public final TextView tvContentTwo;

  @NonNull
  public final TextView tvTitle;

  private MsgAiAlarmAdBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNowTryIt,
      @NonNull ImageView ivVoide, @NonNull TextView tvContentOne, @NonNull TextView tvContentThree,
      @NonNull TextView tvContentTwo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNowTryIt = btnNowTryIt;
    this.ivVoide = ivVoide;
    this.tvContentOne = tvContentOne;
    this.tvContentThree = tvContentThree;
    this.tvContentTwo = tvContentTwo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgAiAlarmAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgAiAlarmAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.msg_ai_alarm_ad, parent, false);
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
  public static MsgAiAlarmAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_now_try_it;
      TextView btnNowTryIt = ViewBindings.findChildViewById(rootView, id);
      if (btnNowTryIt == null) {
        break missingId;
      }

      id = R.id.iv_voide;
      ImageView ivVoide = ViewBindings.findChildViewById(rootView, id);
      if (ivVoide == null) {
        break missingId;
      }

      id = R.id.tv_content_one;
      TextView tvContentOne = ViewBindings.findChildViewById(rootView, id);
      if (tvContentOne == null) {
        break missingId;
      }

      id = R.id.tv_content_three;
      TextView tvContentThree = ViewBindings.findChildViewById(rootView, id);
      if (tvContentThree == null) {
        break missingId;
      }

      id = R.id.tv_content_two;
      TextView tvContentTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTwo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MsgAiAlarmAdBinding((LinearLayout) rootView, btnNowTryIt, ivVoide, tvContentOne,
          tvContentThree, tvContentTwo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
