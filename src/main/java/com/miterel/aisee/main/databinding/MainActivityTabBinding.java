/*
 * Binds the views of the main_activity_tab layout to typed fields so callers avoid repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by ID in a fixed order and throws if any is absent. bind can also be called
 * directly on a tree that is already inflated. Every field is final, so a binding stays tied to
 * the one tree it was built from.
 */
package com.miterel.aisee.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.main.R;
import com.ixroto.base.view.DragFloatView;

/**
 * A view binding class for the layout {@code main_activity_tab.xml}. Provides direct access to the
 * views that have IDs in the corresponding layout.
 */
public final class MainActivityTabBinding implements ViewBinding {
  /**
   * Root of the tree and the same object as rlContainer, since bind takes both from the one cast
   * of the view it is given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragFloatView customerService;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final FrameLayout flFragmentContainerLayout;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout llDel;

  /**
   * Declared as a plain View, so any layout-specific method needs a cast by the caller.
   */
  @NonNull
  public final View llTitleBar;

  @NonNull
  public final AppCompatRadioButton rbMain;

  @NonNull
  public final AppCompatRadioButton rbMine;

  @NonNull
  public final AppCompatRadioButton rbNews;

  @NonNull
  public final AppCompatRadioButton rbPlayback;

  @NonNull
  public final RadioGroup rgBar;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final View vRbBarMasking;

  private MainActivityTabBinding(@NonNull RelativeLayout rootView,
      @NonNull DragFloatView customerService, @NonNull FrameLayout flFragmentContainer,
      @NonNull FrameLayout flFragmentContainerLayout, @NonNull ImageView ivDel,
      @NonNull LinearLayout llDel, @NonNull View llTitleBar,
      @NonNull AppCompatRadioButton rbMain, @NonNull AppCompatRadioButton rbMine,
      @NonNull AppCompatRadioButton rbNews, @NonNull AppCompatRadioButton rbPlayback,
      @NonNull RadioGroup rgBar, @NonNull RelativeLayout rlContainer, @NonNull TextView tvDel,
      @NonNull View vRbBarMasking) {
    this.rootView = rootView;
    this.customerService = customerService;
    this.flFragmentContainer = flFragmentContainer;
    this.flFragmentContainerLayout = flFragmentContainerLayout;
    this.ivDel = ivDel;
    this.llDel = llDel;
    this.llTitleBar = llTitleBar;
    this.rbMain = rbMain;
    this.rbMine = rbMine;
    this.rbNews = rbNews;
    this.rbPlayback = rbPlayback;
    this.rgBar = rgBar;
    this.rlContainer = rlContainer;
    this.tvDel = tvDel;
    this.vRbBarMasking = vRbBarMasking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of the ViewBinding contract to RelativeLayout, the type that
    // bind casts the root to.
    return rootView;
  }

  @NonNull
  public static MainActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches and the returned root is the layout's own
    // root. Passing parent still lets the root's layout attributes become params suited to that
    // parent.
    View root = inflater.inflate(R.layout.main_activity_tab, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityTabBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on null, so the first missing view in this order is
    // the one reported. For example, if both iv_del and tv_del are absent, the message names
    // iv_del.
    missingId: {
      id = R.id.customer_service;
      DragFloatView customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container_layout;
      FrameLayout flFragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainerLayout == null) {
        break missingId;
      }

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

      id = R.id.ll_title_bar;
      View llTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.rb_main;
      AppCompatRadioButton rbMain = ViewBindings.findChildViewById(rootView, id);
      if (rbMain == null) {
        break missingId;
      }

      id = R.id.rb_mine;
      AppCompatRadioButton rbMine = ViewBindings.findChildViewById(rootView, id);
      if (rbMine == null) {
        break missingId;
      }

      id = R.id.rb_news;
      AppCompatRadioButton rbNews = ViewBindings.findChildViewById(rootView, id);
      if (rbNews == null) {
        break missingId;
      }

      id = R.id.rb_playback;
      AppCompatRadioButton rbPlayback = ViewBindings.findChildViewById(rootView, id);
      if (rbPlayback == null) {
        break missingId;
      }

      id = R.id.rg_bar;
      RadioGroup rgBar = ViewBindings.findChildViewById(rootView, id);
      if (rgBar == null) {
        break missingId;
      }

      // rl_container is the root itself, so it is obtained by casting rather than by a child
      // lookup. A root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_del;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.v_rb_bar_masking;
      View vRbBarMasking = ViewBindings.findChildViewById(rootView, id);
      if (vRbBarMasking == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, which keeps the @NonNull promise
      // on every public field.
      return new MainActivityTabBinding((RelativeLayout) rootView, customerService,
          flFragmentContainer, flFragmentContainerLayout, ivDel, llDel, llTitleBar, rbMain, rbMine,
          rbNews, rbPlayback, rgBar, rlContainer, tvDel, vRbBarMasking);
    }
    // Turns the numeric ID left by the failed lookup into its resource name, in package:type/entry
    // form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
