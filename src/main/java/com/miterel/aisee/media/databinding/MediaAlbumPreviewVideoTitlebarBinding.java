/*
 * Holds typed references to four views of the media_album_preview_video_titlebar layout under a
 * RelativeLayout root: two LinearLayouts and two TextViews. The inflate overloads inflate the
 * layout and hand its root to bind. bind searches for each view by id in order and throws at the
 * first one missing, so every field of a returned binding is non-null.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;

public final class MediaAlbumPreviewVideoTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBackBar;

  @NonNull
  public final LinearLayout llShareBar;

  @NonNull
  public final TextView tvCurrTimeBar;

  @NonNull
  public final TextView tvDateBar;

  /**
   * The constructor is private, so the only way to get an instance is through bind or inflate,
   * after all four lookups have succeeded.
   */
  private MediaAlbumPreviewVideoTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBackBar, @NonNull LinearLayout llShareBar,
      @NonNull TextView tvCurrTimeBar, @NonNull TextView tvDateBar) {
    this.rootView = rootView;
    this.llBackBar = llBackBar;
    this.llShareBar = llShareBar;
    this.tvCurrTimeBar = tvCurrTimeBar;
    this.tvDateBar = tvDateBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumPreviewVideoTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPreviewVideoTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from it and the returned view is the
    // layout root. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_preview_video_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPreviewVideoTitlebarBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    // Lookups run in the order ll_back_bar, ll_share_bar, tv_curr_time_bar, tv_date_bar. For
    // example, if ll_share_bar is absent, the message names ll_share_bar and the two text views
    // are never searched for.
    missingId: {
      id = R.id.ll_back_bar;
      LinearLayout llBackBar = ViewBindings.findChildViewById(rootView, id);
      if (llBackBar == null) {
        break missingId;
      }

      id = R.id.ll_share_bar;
      LinearLayout llShareBar = ViewBindings.findChildViewById(rootView, id);
      if (llShareBar == null) {
        break missingId;
      }

      id = R.id.tv_curr_time_bar;
      TextView tvCurrTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrTimeBar == null) {
        break missingId;
      }

      id = R.id.tv_date_bar;
      TextView tvDateBar = ViewBindings.findChildViewById(rootView, id);
      if (tvDateBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new MediaAlbumPreviewVideoTitlebarBinding((RelativeLayout) rootView, llBackBar,
          llShareBar, tvCurrTimeBar, tvDateBar);
    }
    // The id is turned back into its resource name for the message. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
