/*
 * Binds the news_search_msg_list_item layout to typed fields for its cropped image, an ImageView
 * and two text views. The one-argument inflate gives a detached root; the three-argument form lets
 * a parent supply layout params. bind then checks the four children in the order ivMessageImg,
 * ivPlay, tvDescription, tvScorePercent, returning a binding only when all exist and otherwise
 * throwing a NullPointerException that names the first missing id.
 */
package com.miterel.aisee.news.databinding;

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

import com.miterel.aisee.news.R;
import com.ixroto.base.view.CroppedImageView;

public final class NewsSearchMsgListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CroppedImageView from another package, so the view under iv_message_img must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CroppedImageView ivMessageImg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvScorePercent;

  private NewsSearchMsgListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CroppedImageView ivMessageImg, @NonNull ImageView ivPlay,
      @NonNull TextView tvDescription, @NonNull TextView tvScorePercent) {
    this.rootView = rootView;
    this.ivMessageImg = ivMessageImg;
    this.ivPlay = ivPlay;
    this.tvDescription = tvDescription;
    this.tvScorePercent = tvScorePercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSearchMsgListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsSearchMsgListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields layout params from parent while leaving the root detached;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.news_search_msg_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSearchMsgListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_message_img;
      CroppedImageView ivMessageImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageImg == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_score_percent;
      TextView tvScorePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvScorePercent == null) {
        break missingId;
      }

      return new NewsSearchMsgListItemBinding((LinearLayout) rootView, ivMessageImg, ivPlay,
          tvDescription, tvScorePercent);
    }
    // Reports the name of the id that broke out of the block, which is the first missing one in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
