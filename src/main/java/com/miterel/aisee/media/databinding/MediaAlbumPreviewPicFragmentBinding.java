/*
 * Holds typed references to five views of the media_album_preview_pic_fragment layout under a
 * LinearLayout root: an ImageView, a LinearLayout, a RelativeLayout, a TextView and a
 * SubsamplingScaleImageView from the subsampling-scale-image-view library. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds each view by id in a fixed order and
 * throws at the first one missing, so every field of a returned binding is non-null.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class MediaAlbumPreviewPicFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout llDel;

  @NonNull
  public final RelativeLayout rlPreviewPic;

  @NonNull
  public final SubsamplingScaleImageView sivPreview;

  @NonNull
  public final TextView tvDel;

  private MediaAlbumPreviewPicFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDel, @NonNull LinearLayout llDel, @NonNull RelativeLayout rlPreviewPic,
      @NonNull SubsamplingScaleImageView sivPreview, @NonNull TextView tvDel) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.llDel = llDel;
    this.rlPreviewPic = rlPreviewPic;
    this.sivPreview = sivPreview;
    this.tvDel = tvDel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumPreviewPicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPreviewPicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from it while the layout root is
    // returned. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_album_preview_pic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPreviewPicFragmentBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    // Lookups run in the order iv_del, ll_del, rl_preview_pic, siv_preview, tv_del. For example,
    // if siv_preview is absent, the message names siv_preview and tv_del is never searched for.
    missingId: {
      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.ll_del;
      LinearLayout llDel = ViewBindings.findChildViewById(rootView, id);
      if (llDel == null) {
        break missingId;
      }

      id = R.id.rl_preview_pic;
      RelativeLayout rlPreviewPic = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewPic == null) {
        break missingId;
      }

      id = R.id.siv_preview;
      // The found view is cast to SubsamplingScaleImageView on assignment. A view of another class
      // under siv_preview throws ClassCastException here rather than falling through to the
      // missing-view message.
      SubsamplingScaleImageView sivPreview = ViewBindings.findChildViewById(rootView, id);
      if (sivPreview == null) {
        break missingId;
      }

      id = R.id.tv_del;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new MediaAlbumPreviewPicFragmentBinding((LinearLayout) rootView, ivDel, llDel,
          rlPreviewPic, sivPreview, tvDel);
    }
    // getResourceName gives the package:type/entry name of the missing id, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
