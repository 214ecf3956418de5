/*
 * Wraps one inflated mine_share_user_list_item row: a LinearLayout root holding a delete image and
 * two text views. Inflate creates the row and hands it to bind. Bind finds all three children by
 * ID and builds the binding, and an existing row view can be passed to bind directly.
 */
package com.miterel.aisee.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.mine.R;

public final class MineShareUserListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTip;

  private MineShareUserListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDel,
      @NonNull TextView tvPhone, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.tvPhone = tvPhone;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineShareUserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineShareUserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the row root, then adds it to parent only on request;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_share_user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineShareUserListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // A missing child breaks out with id left at that child's ID. If iv_del and tv_phone are found
    // but tv_tip is absent, the message names tv_tip.
    missingId: {
      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Runs only after all three children were found, and the cast needs the row root to be a
      // LinearLayout.
      return new MineShareUserListItemBinding((LinearLayout) rootView, ivDel, tvPhone, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
