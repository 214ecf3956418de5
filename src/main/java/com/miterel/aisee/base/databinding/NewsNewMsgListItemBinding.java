package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixroto.base.view.CroppedImageView;
import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.news_new_msg_list_item, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class NewsNewMsgListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMediaLayout;

  @NonNull
  public final ImageView ivAiLock;

  @NonNull
  public final ImageView ivBgLine;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CroppedImageView ivMessageImg;

  @NonNull
  public final ImageView ivMsgLock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CheckBox ivSelectState;

  @NonNull
  public final LottieAnimationView lavPlaying;

  @NonNull
  public final LinearLayout llAiLock;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAdText;

  @NonNull
  public final TextView tvAiAdText;

  @NonNull
  public final TextView tvAiLook;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGoBuyCloud;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private NewsNewMsgListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMediaLayout, @NonNull ImageView ivAiLock, @NonNull ImageView ivBgLine,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull CroppedImageView ivMessageImg,
      @NonNull ImageView ivMsgLock, @NonNull ImageView ivPlay, @NonNull CheckBox ivSelectState,
      @NonNull LottieAnimationView lavPlaying, @NonNull LinearLayout llAiLock,
      @NonNull TextView tvAction, @NonNull TextView tvAdText, @NonNull TextView tvAiAdText,
      @NonNull TextView tvAiLook, @NonNull TextView tvDate, @NonNull TextView tvGoBuyCloud,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flMediaLayout = flMediaLayout;
    this.ivAiLock = ivAiLock;
    this.ivBgLine = ivBgLine;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivMessageImg = ivMessageImg;
    this.ivMsgLock = ivMsgLock;
    this.ivPlay = ivPlay;
    this.ivSelectState = ivSelectState;
    this.lavPlaying = lavPlaying;
    this.llAiLock = llAiLock;
    this.tvAction = tvAction;
    this.tvAdText = tvAdText;
    this.tvAiAdText = tvAiAdText;
    this.tvAiLook = tvAiLook;
    this.tvDate = tvDate;
    this.tvGoBuyCloud = tvGoBuyCloud;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewMsgListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewMsgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.news_new_msg_list_item, parent, false);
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
  public static NewsNewMsgListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_media_layout;
      FrameLayout flMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMediaLayout == null) {
        break missingId;
      }

      id = R.id.iv_ai_lock;
      ImageView ivAiLock = ViewBindings.findChildViewById(rootView, id);
      if (ivAiLock == null) {
        break missingId;
      }

      id = R.id.iv_bg_line;
      ImageView ivBgLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBgLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_message_img;
      CroppedImageView ivMessageImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageImg == null) {
        break missingId;
      }

      id = R.id.iv_msg_lock;
      ImageView ivMsgLock = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgLock == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      CheckBox ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.lav_playing;
      LottieAnimationView lavPlaying = ViewBindings.findChildViewById(rootView, id);
      if (lavPlaying == null) {
        break missingId;
      }

      id = R.id.ll_ai_lock;
      LinearLayout llAiLock = ViewBindings.findChildViewById(rootView, id);
      if (llAiLock == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_ad_text;
      TextView tvAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvAdText == null) {
        break missingId;
      }

      id = R.id.tv_ai_ad_text;
      TextView tvAiAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAdText == null) {
        break missingId;
      }

      id = R.id.tv_ai_look;
      TextView tvAiLook = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLook == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_go_buy_cloud;
      TextView tvGoBuyCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBuyCloud == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NewsNewMsgListItemBinding((LinearLayout) rootView, flMediaLayout, ivAiLock,
          ivBgLine, ivClose, ivIcon, ivMessageImg, ivMsgLock, ivPlay, ivSelectState, lavPlaying,
          llAiLock, tvAction, tvAdText, tvAiAdText, tvAiLook, tvDate, tvGoBuyCloud, tvTime,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
