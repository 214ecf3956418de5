/*
 * Holds typed references to the views of the mine_share_single_button layout: a LinearLayout root,
 * a cancel text view, a relative layout, two bottom containers and three ShareSingleButton
 * children. Both inflate overloads end in bind. Bind resolves every child by ID before the
 * constructor runs, so each public field is non-null once a binding exists. A caller can inflate a
 * new layout or pass an already inflated root to bind.
 */
package com.miterel.aisee.mine.databinding;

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

import com.miterel.aisee.mine.R;
import com.ixroto.base.view.selector.ShareSingleButton;

public final class MineShareSingleButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomNoVideo;

  @NonNull
  public final LinearLayout bottomVideo;

  @NonNull
  public final RelativeLayout rlButtonLayout;

  @NonNull
  public final ShareSingleButton ssbAll;

  @NonNull
  public final ShareSingleButton ssbAllV;

  @NonNull
  public final ShareSingleButton ssbLook;

  @NonNull
  public final TextView tvCancel;

  private MineShareSingleButtonBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomNoVideo, @NonNull LinearLayout bottomVideo,
      @NonNull RelativeLayout rlButtonLayout, @NonNull ShareSingleButton ssbAll,
      @NonNull ShareSingleButton ssbAllV, @NonNull ShareSingleButton ssbLook,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.bottomNoVideo = bottomNoVideo;
    this.bottomVideo = bottomVideo;
    this.rlButtonLayout = rlButtonLayout;
    this.ssbAll = ssbAll;
    this.ssbAllV = ssbAllV;
    this.ssbLook = ssbLook;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineShareSingleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineShareSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // which bind needs. Attaching is done separately by addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mine_share_single_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineShareSingleButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each break skips the return with id still holding the ID just tried. For example, if
    // bottom_no_video and bottom_video are found but rl_button_layout is not, the throw below
    // reports R.id.rl_button_layout.
    missingId: {
      id = R.id.bottom_no_video;
      View bottomNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (bottomNoVideo == null) {
        break missingId;
      }

      id = R.id.bottom_video;
      LinearLayout bottomVideo = ViewBindings.findChildViewById(rootView, id);
      if (bottomVideo == null) {
        break missingId;
      }

      id = R.id.rl_button_layout;
      RelativeLayout rlButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlButtonLayout == null) {
        break missingId;
      }

      id = R.id.ssb_all;
      ShareSingleButton ssbAll = ViewBindings.findChildViewById(rootView, id);
      if (ssbAll == null) {
        break missingId;
      }

      id = R.id.ssb_all_v;
      ShareSingleButton ssbAllV = ViewBindings.findChildViewById(rootView, id);
      if (ssbAllV == null) {
        break missingId;
      }

      id = R.id.ssb_look;
      ShareSingleButton ssbLook = ViewBindings.findChildViewById(rootView, id);
      if (ssbLook == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the root to be a
      // LinearLayout; any other root type throws ClassCastException here.
      return new MineShareSingleButtonBinding((LinearLayout) rootView, bottomNoVideo, bottomVideo,
          rlButtonLayout, ssbAll, ssbAllV, ssbLook, tvCancel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
