/*
 * Binds the media_album_main_activity layout, a LinearLayout root, together with the FrameLayout
 * that has the id fl_fragment_container. bind refuses to build the object unless that FrameLayout
 * is found, so both references in a binding are non-null. The inflate overloads inflate the layout
 * first and then go through bind.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;

public final class MediaAlbumMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  private MediaAlbumMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragmentContainer) {
    this.rootView = rootView;
    this.flFragmentContainer = flFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so its layout params apply and the returned view is the
    // layout root, which bind then casts. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumMainActivityBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the missing view's id.
    int id;
    missingId: {
      // If no view under rootView carries fl_fragment_container, the break skips the return and
      // the id is reported by name below.
      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      return new MediaAlbumMainActivityBinding((LinearLayout) rootView, flFragmentContainer);
    }
    // getResourceName throws Resources.NotFoundException if the id itself is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
