package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of R.layout.play_back_news_msg_list_item, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class PlayBackNewsMsgListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMediaLayout;

  @NonNull
  public final ImageView ivBgLine;

  @NonNull
  public final CroppedImageView ivMessageImg;

  @NonNull
  public final ImageView ivMsgLock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LottieAnimationView lavPlaying;

  @NonNull
  public final TextView tvTime;

  private PlayBackNewsMsgListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMediaLayout, @NonNull ImageView ivBgLine,
      @NonNull CroppedImageView ivMessageImg, @NonNull ImageView ivMsgLock,
      @NonNull ImageView ivPlay, @NonNull LottieAnimationView lavPlaying,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flMediaLayout = flMediaLayout;
    this.ivBgLine = ivBgLine;
    this.ivMessageImg = ivMessageImg;
    this.ivMsgLock = ivMsgLock;
    this.ivPlay = ivPlay;
    this.lavPlaying = lavPlaying;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayBackNewsMsgListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayBackNewsMsgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.play_back_news_msg_list_item, parent, false);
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
  public static PlayBackNewsMsgListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_media_layout;
      FrameLayout flMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMediaLayout == null) {
        break missingId;
      }

      id = R.id.iv_bg_line;
      ImageView ivBgLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBgLine == null) {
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

      id = R.id.lav_playing;
      LottieAnimationView lavPlaying = ViewBindings.findChildViewById(rootView, id);
      if (lavPlaying == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new PlayBackNewsMsgListItemBinding((LinearLayout) rootView, flMediaLayout, ivBgLine,
          ivMessageImg, ivMsgLock, ivPlay, lavPlaying, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
