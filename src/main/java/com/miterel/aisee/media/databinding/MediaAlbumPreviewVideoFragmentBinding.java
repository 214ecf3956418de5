/*
 * Holds typed references to the thirteen views of the media_album_preview_video_fragment layout
 * under a ConstraintLayout root. These are text views, image views, linear layouts, a
 * RelativeLayout, a SeekBar and a VideoView from the xyz.doikki.videoplayer package. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks each view up by id in a fixed
 * order, stops at the first one not found and throws with that id's name. So a returned binding
 * has all thirteen fields non-null, and callers can use them without null checks.
 */
package com.miterel.aisee.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.media.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class MediaAlbumPreviewVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currTimeNormal;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llPlayNextNormal;

  @NonNull
  public final LinearLayout llPlayOrPauseNormal;

  @NonNull
  public final LinearLayout llPlayPreNormal;

  @NonNull
  public final RelativeLayout rlPlayBottomNormal;

  @NonNull
  public final SeekBar seekBarNormal;

  @NonNull
  public final TextView totalTimeNormal;

  @NonNull
  public final TextView tvPlayNext;

  @NonNull
  public final TextView tvPlayOrPause;

  @NonNull
  public final TextView tvPlayPre;

  @NonNull
  public final VideoView vVideoPreview;

  /**
   * The constructor is private, so instances come only from bind after every lookup has passed.
   * Its parameter order matches the argument order of the call in bind, so reordering one means
   * reordering the other.
   */
  private MediaAlbumPreviewVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currTimeNormal, @NonNull ImageView ivFullScreen, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llPlayNextNormal, @NonNull LinearLayout llPlayOrPauseNormal,
      @NonNull LinearLayout llPlayPreNormal, @NonNull RelativeLayout rlPlayBottomNormal,
      @NonNull SeekBar seekBarNormal, @NonNull TextView totalTimeNormal,
      @NonNull TextView tvPlayNext, @NonNull TextView tvPlayOrPause, @NonNull TextView tvPlayPre,
      @NonNull VideoView vVideoPreview) {
    this.rootView = rootView;
    this.currTimeNormal = currTimeNormal;
    this.ivFullScreen = ivFullScreen;
    this.ivPlay = ivPlay;
    this.llPlayNextNormal = llPlayNextNormal;
    this.llPlayOrPauseNormal = llPlayOrPauseNormal;
    this.llPlayPreNormal = llPlayPreNormal;
    this.rlPlayBottomNormal = rlPlayBottomNormal;
    this.seekBarNormal = seekBarNormal;
    this.totalTimeNormal = totalTimeNormal;
    this.tvPlayNext = tvPlayNext;
    this.tvPlayOrPause = tvPlayOrPause;
    this.tvPlayPre = tvPlayPre;
    this.vVideoPreview = vVideoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumPreviewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumPreviewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so layout params come from it while the ConstraintLayout
    // root itself is returned for bind to cast. Passing true for attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.media_album_preview_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumPreviewVideoFragmentBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    // Lookups follow the listed order, from curr_time_normal through v_video_preview. For example,
    // if rl_play_bottom_normal is absent, the message names it, and the six lookups after it, from
    // seekBar_normal to v_video_preview, never run.
    missingId: {
      id = R.id.curr_time_normal;
      TextView currTimeNormal = ViewBindings.findChildViewById(rootView, id);
      if (currTimeNormal == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_play_next_normal;
      LinearLayout llPlayNextNormal = ViewBindings.findChildViewById(rootView, id);
      if (llPlayNextNormal == null) {
        break missingId;
      }

      id = R.id.ll_play_or_pause_normal;
      LinearLayout llPlayOrPauseNormal = ViewBindings.findChildViewById(rootView, id);
      if (llPlayOrPauseNormal == null) {
        break missingId;
      }

      id = R.id.ll_play_pre_normal;
      LinearLayout llPlayPreNormal = ViewBindings.findChildViewById(rootView, id);
      if (llPlayPreNormal == null) {
        break missingId;
      }

      id = R.id.rl_play_bottom_normal;
      RelativeLayout rlPlayBottomNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayBottomNormal == null) {
        break missingId;
      }

      // The resource id is written seekBar_normal, with a capital B, while the field is
      // seekBarNormal. The id names must match the layout exactly for the lookup to succeed.
      id = R.id.seekBar_normal;
      SeekBar seekBarNormal = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNormal == null) {
        break missingId;
      }

      id = R.id.total_time_normal;
      TextView totalTimeNormal = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeNormal == null) {
        break missingId;
      }

      id = R.id.tv_play_next;
      TextView tvPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayNext == null) {
        break missingId;
      }

      id = R.id.tv_play_or_pause;
      TextView tvPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayOrPause == null) {
        break missingId;
      }

      id = R.id.tv_play_pre;
      TextView tvPlayPre = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayPre == null) {
        break missingId;
      }

      id = R.id.v_video_preview;
      // The result is cast to the xyz.doikki VideoView type on assignment. A view of another class
      // under v_video_preview throws ClassCastException here, not the missing-view exception.
      VideoView vVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (vVideoPreview == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new MediaAlbumPreviewVideoFragmentBinding((ConstraintLayout) rootView, currTimeNormal,
          ivFullScreen, ivPlay, llPlayNextNormal, llPlayOrPauseNormal, llPlayPreNormal,
          rlPlayBottomNormal, seekBarNormal, totalTimeNormal, tvPlayNext, tvPlayOrPause, tvPlayPre,
          vVideoPreview);
    }
    // getResourceName gives the package:type/entry name of the id that broke out of the block. It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
