/*
 * Holds typed references to the views of one inflated screen layout, built in a fixed sequence:
 * inflate turns the layout resource into a view tree, and bind looks up each required child by
 * resource id and passes them all to the private constructor. The root is a LinearLayout that is
 * exposed twice, through getRoot and through llContainer. Most children are MenuItemView rows,
 * with a few image, text and container views. Every reference is final, so the object stays tied
 * to the tree it was bound to, and a new tree needs a new bind call.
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
import com.ixroto.base.view.MenuItemView;

/**
 * Instances come only from inflate or bind because the constructor is private, so each field holds
 * a view that the lookup has already shown to be non-null.
 */
public final class MineMineFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object that is stored in
   * llContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frFlowContainer;

  /**
   * Declared as MenuItemView, so the layout must use that class at this id; findChildViewById is
   * generic, and a view of another class fails with a ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final MenuItemView ivAlbum;

  @NonNull
  public final ImageView ivAvater;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llBuy;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final MenuItemView mivApDirect;

  @NonNull
  public final MenuItemView mivHelp;

  @NonNull
  public final MenuItemView mivSetting;

  @NonNull
  public final RelativeLayout rlAccountLayout;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final MenuItemView tvAi;

  @NonNull
  public final MenuItemView tvCouldStroge;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final MenuItemView tvLte;

  @NonNull
  public final MenuItemView tvOrder;

  @NonNull
  public final MenuItemView tvQxHelper;

  @NonNull
  public final MenuItemView tvShare;

  @NonNull
  public final MenuItemView tvSmartCheck;

  /**
   * Only stores the views. All lookups and null checks happen in bind first, so a missing view
   * never reaches this constructor.
   */
  private MineMineFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frFlowContainer, @NonNull MenuItemView ivAlbum,
      @NonNull ImageView ivAvater, @NonNull ImageView ivScan, @NonNull LinearLayout llBuy,
      @NonNull LinearLayout llContainer, @NonNull MenuItemView mivApDirect,
      @NonNull MenuItemView mivHelp, @NonNull MenuItemView mivSetting,
      @NonNull RelativeLayout rlAccountLayout, @NonNull TextView tvAccount,
      @NonNull MenuItemView tvAi, @NonNull MenuItemView tvCouldStroge, @NonNull TextView tvCount,
      @NonNull MenuItemView tvLte, @NonNull MenuItemView tvOrder,
      @NonNull MenuItemView tvQxHelper, @NonNull MenuItemView tvShare,
      @NonNull MenuItemView tvSmartCheck) {
    this.rootView = rootView;
    this.frFlowContainer = frFlowContainer;
    this.ivAlbum = ivAlbum;
    this.ivAvater = ivAvater;
    this.ivScan = ivScan;
    this.llBuy = llBuy;
    this.llContainer = llContainer;
    this.mivApDirect = mivApDirect;
    this.mivHelp = mivHelp;
    this.mivSetting = mivSetting;
    this.rlAccountLayout = rlAccountLayout;
    this.tvAccount = tvAccount;
    this.tvAi = tvAi;
    this.tvCouldStroge = tvCouldStroge;
    this.tvCount = tvCount;
    this.tvLte = tvLte;
    this.tvOrder = tvOrder;
    this.tvQxHelper = tvQxHelper;
    this.tvShare = tvShare;
    this.tvSmartCheck = tvSmartCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached
   * anywhere; the caller adds it later.
   */
  @NonNull
  public static MineMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and then adds the root by hand, so bind receives the
   * layout root and not the parent. When attachToParent is true the parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static MineMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching still lets the inflater give the root layout parameters
    // that suit that parent.
    View root = inflater.inflate(R.layout.mine_mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in turn inside the labeled block. The first miss breaks out while id
   * still holds that id, so the exception names exactly the absent view. For example, if iv_scan
   * is missing, the search stops there after iv_avater was found, and no later id is tried.
   */
  @NonNull
  public static MineMineFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fr_flow_container;
      FrameLayout frFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (frFlowContainer == null) {
        break missingId;
      }

      id = R.id.iv_album;
      MenuItemView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_avater;
      ImageView ivAvater = ViewBindings.findChildViewById(rootView, id);
      if (ivAvater == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_buy;
      LinearLayout llBuy = ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for, because findChildViewById only looks
      // below the root. If the root is not a LinearLayout, this cast throws a ClassCastException
      // instead of the missing-view exception.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.miv_ap_direct;
      MenuItemView mivApDirect = ViewBindings.findChildViewById(rootView, id);
      if (mivApDirect == null) {
        break missingId;
      }

      id = R.id.miv_help;
      MenuItemView mivHelp = ViewBindings.findChildViewById(rootView, id);
      if (mivHelp == null) {
        break missingId;
      }

      id = R.id.miv_setting;
      MenuItemView mivSetting = ViewBindings.findChildViewById(rootView, id);
      if (mivSetting == null) {
        break missingId;
      }

      id = R.id.rl_account_layout;
      RelativeLayout rlAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_ai;
      MenuItemView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      id = R.id.tv_could_stroge;
      MenuItemView tvCouldStroge = ViewBindings.findChildViewById(rootView, id);
      if (tvCouldStroge == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_lte;
      MenuItemView tvLte = ViewBindings.findChildViewById(rootView, id);
      if (tvLte == null) {
        break missingId;
      }

      id = R.id.tv_order;
      MenuItemView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_qx_helper;
      MenuItemView tvQxHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvQxHelper == null) {
        break missingId;
      }

      id = R.id.tv_share;
      MenuItemView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_smart_check;
      MenuItemView tvSmartCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartCheck == null) {
        break missingId;
      }

      return new MineMineFragmentBinding((LinearLayout) rootView, frFlowContainer, ivAlbum,
          ivAvater, ivScan, llBuy, llContainer, mivApDirect, mivHelp, mivSetting, rlAccountLayout,
          tvAccount, tvAi, tvCouldStroge, tvCount, tvLte, tvOrder, tvQxHelper, tvShare,
          tvSmartCheck);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks any required view fail at bind time rather than when
    // the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
