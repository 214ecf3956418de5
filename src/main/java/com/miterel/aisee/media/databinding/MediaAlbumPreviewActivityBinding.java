/*
 * Binds the media_album_preview_activity layout, a LinearLayout root, together with its
 * FrameLayout that has the id fl_fragment_container. bind builds the object only after that lookup
 * succeeds, so a binding never holds a null view. Both inflate overloads end in bind.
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

public final class MediaAlbumPreviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  private MediaAlbumPreviewActivityBinding(@NonNull LinearLayout rootView,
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
  public static MediaAlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from it and the returned view is the
    // layout root, which bind then casts. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPreviewActivityBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the missing view's id.
    int id;
    missingId: {
      // This is the same id name as in the main activity layout. Lookups search only under the
      // given rootView, so the two layouts can share it.
      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      return new MediaAlbumPreviewActivityBinding((LinearLayout) rootView, flFragmentContainer);
    }
    // The id is turned back into its resource name for the message. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
