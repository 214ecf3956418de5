/*
 * Wraps the root of the media_album_list_footer layout, a LinearLayout with no child views held.
 * The inflate overloads inflate the layout and pass its root to bind, which only checks for null
 * and casts it.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miterel.aisee.media.R;

public final class MediaAlbumListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MediaAlbumListFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from the parent while the call still
    // returns the footer's root. Passing true for attachToParent needs a non-null parent, or
    // addView is called on null.
    View root = inflater.inflate(R.layout.media_album_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumListFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless rootView is a LinearLayout.
    return new MediaAlbumListFooterBinding((LinearLayout) rootView);
  }
}
