/*
 * Wraps the root of the media_album_empty_video_item layout, a RelativeLayout with no child views
 * held. Callers get a binding by inflating the layout or by binding a view they already have, and
 * reach the view through getRoot.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miterel.aisee.media.R;

public final class MediaAlbumEmptyVideoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MediaAlbumEmptyVideoItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumEmptyVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumEmptyVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it and still
    // return the layout's own root rather than the parent. Passing true for attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.media_album_empty_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumEmptyVideoItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless rootView is a RelativeLayout.
    return new MediaAlbumEmptyVideoItemBinding((RelativeLayout) rootView);
  }
}
