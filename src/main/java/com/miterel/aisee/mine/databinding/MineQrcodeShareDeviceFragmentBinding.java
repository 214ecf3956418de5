/*
 * Binds a layout with a RelativeLayout root that holds nine required children: image views, a
 * frame container, two linear hint containers and text views. inflate builds the tree, and bind
 * resolves each child by id in the order the fields are declared, so the first missing one is the
 * one reported. The private constructor only stores the results, and every field stays fixed to
 * the tree it was bound from.
 */
package com.miterel.aisee.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.mine.R;

/**
 * Created only through inflate or bind, and each public field is non-null because bind throws
 * before construction if any lookup fails.
 */
public final class MineQrcodeShareDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBigQrcodeLayout;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBitQrcode;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * The two hint containers are separate required views, so removing either id from the layout
   * makes bind throw even if callers never use that container.
   */
  @NonNull
  public final LinearLayout shareOneHintLayout;

  @NonNull
  public final LinearLayout shareTwoHintLayout;

  @NonNull
  public final TextView tvQrHint;

  @NonNull
  public final TextView tvQrTime;

  @NonNull
  public final TextView tvTryIt;

  private MineQrcodeShareDeviceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBigQrcodeLayout, @NonNull ImageView ivBg,
      @NonNull ImageView ivBitQrcode, @NonNull ImageView ivQrcode,
      @NonNull LinearLayout shareOneHintLayout, @NonNull LinearLayout shareTwoHintLayout,
      @NonNull TextView tvQrHint, @NonNull TextView tvQrTime, @NonNull TextView tvTryIt) {
    this.rootView = rootView;
    this.flBigQrcodeLayout = flBigQrcodeLayout;
    this.ivBg = ivBg;
    this.ivBitQrcode = ivBitQrcode;
    this.ivQrcode = ivQrcode;
    this.shareOneHintLayout = shareOneHintLayout;
    this.shareTwoHintLayout = shareTwoHintLayout;
    this.tvQrHint = tvQrHint;
    this.tvQrTime = tvQrTime;
    this.tvTryIt = tvTryIt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineQrcodeShareDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so bind receives the layout root. The parent, when given,
   * supplies layout parameters and gets the root through addView only when attachToParent is true,
   * which then requires a non-null parent.
   */
  @NonNull
  public static MineQrcodeShareDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_qrcode_share_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before searching, so when a view is missing and the block is left early,
   * id still holds the failing id. For example, if tv_qr_time is absent, the exception names it
   * and tv_try_it is never searched.
   */
  @NonNull
  public static MineQrcodeShareDeviceFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_big_qrcode_layout;
      FrameLayout flBigQrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (flBigQrcodeLayout == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bit_qrcode;
      ImageView ivBitQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBitQrcode == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.share_one_hint_layout;
      LinearLayout shareOneHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareOneHintLayout == null) {
        break missingId;
      }

      id = R.id.share_two_hint_layout;
      LinearLayout shareTwoHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareTwoHintLayout == null) {
        break missingId;
      }

      id = R.id.tv_qr_hint;
      TextView tvQrHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQrHint == null) {
        break missingId;
      }

      id = R.id.tv_qr_time;
      TextView tvQrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQrTime == null) {
        break missingId;
      }

      id = R.id.tv_try_it;
      TextView tvTryIt = ViewBindings.findChildViewById(rootView, id);
      if (tvTryIt == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the library lookup searches only its
      // descendants; a root that is not a RelativeLayout throws a ClassCastException here.
      return new MineQrcodeShareDeviceFragmentBinding((RelativeLayout) rootView, flBigQrcodeLayout,
          ivBg, ivBitQrcode, ivQrcode, shareOneHintLayout, shareTwoHintLayout, tvQrHint, tvQrTime,
          tvTryIt);
    }
    // getResourceName resolves the id to its full resource name, so the message is readable
    // without a table of ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
