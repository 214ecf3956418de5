/*
 * Binds the media_album_preview_play_success layout, a RelativeLayout root, together with the
 * single ImageView that has the id iv_bg. bind checks that the ImageView exists before building
 * the object. Both inflate overloads end in bind.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;

public final class MediaAlbumPreviewPlaySuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  private MediaAlbumPreviewPlaySuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumPreviewPlaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPreviewPlaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from it and the layout root is
    // returned. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_preview_play_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPreviewPlaySuccessBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the missing view's id.
    int id;
    missingId: {
      // There is only one lookup, so a missing iv_bg is the only way to reach the throw below.
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      return new MediaAlbumPreviewPlaySuccessBinding((RelativeLayout) rootView, ivBg);
    }
    // The id is turned into its resource name for the message. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
