/*
 * Holds typed references to four child views of the media_album_list_item layout under a
 * RelativeLayout root: two ImageViews, a CheckBox and a TextView. Both inflate overloads inflate
 * the layout and hand its root to bind. bind looks up each child by id and throws if any is
 * absent, so a binding that exists always has all four fields non-null.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;

public final class MediaAlbumListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CheckBox ivSelectState;

  @NonNull
  public final TextView tvVideoTime;

  private MediaAlbumListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivPlay, @NonNull CheckBox ivSelectState, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivPlay = ivPlay;
    this.ivSelectState = ivSelectState;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from the parent while the root itself
    // is returned. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumListItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    // Lookups run in the order iv_bg, iv_play, iv_select_state, tv_video_time. For example, if
    // iv_play is absent, the break leaves id at R.id.iv_play and the last two lookups never run.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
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

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new MediaAlbumListItemBinding((RelativeLayout) rootView, ivBg, ivPlay, ivSelectState,
          tvVideoTime);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
