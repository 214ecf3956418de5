/*
 * Wraps the view tree of the setting_street_protection_detail_fragment layout in an object whose
 * final fields point straight at its child views, so callers reach them without repeated ID
 * searches. Both inflate overloads build the tree from the layout resource and pass its root to
 * bind. bind finds each required child by ID, checks that it exists, and passes all of them to the
 * private constructor. A missing child makes bind throw, so no partly filled instance is ever
 * returned.
 */
package com.miterel.aisee.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.setting.R;
import com.ixroto.setting.view.BubbleLayout;
import com.ixroto.setting.view.ScheduleDayLineEdit;

public final class SettingStreetProtectionDetailFragmentBinding implements ViewBinding {
  /**
   * Set from the view handed to bind, cast to LinearLayout, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final BubbleLayout bubble;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout closeContainer;

  /**
   * One of seven Button fields (fri, mon, sat, sun, thurs, tue, wednes), each bound from the view
   * whose ID has the same name.
   */
  @NonNull
  public final Button fri;

  @NonNull
  public final RelativeLayout hintContainer;

  @NonNull
  public final Button mon;

  @NonNull
  public final ImageView open;

  @NonNull
  public final LinearLayout openContainer;

  @NonNull
  public final ScheduleDayLineEdit rightSchedule;

  @NonNull
  public final Button sat;

  @NonNull
  public final LinearLayout selectContainer;

  @NonNull
  public final TextView selectTime;

  @NonNull
  public final Button sun;

  @NonNull
  public final Button thurs;

  @NonNull
  public final Button tue;

  @NonNull
  public final Button wednes;

  /**
   * Only bind calls this constructor, so every field is non-null once built. The seven Buttons
   * share a type, and so do the four LinearLayout children, so swapping two same-typed arguments
   * in bind would still compile but would bind the wrong views.
   */
  private SettingStreetProtectionDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull BubbleLayout bubble, @NonNull ImageView close,
      @NonNull LinearLayout closeContainer, @NonNull Button fri,
      @NonNull RelativeLayout hintContainer, @NonNull Button mon, @NonNull ImageView open,
      @NonNull LinearLayout openContainer, @NonNull ScheduleDayLineEdit rightSchedule,
      @NonNull Button sat, @NonNull LinearLayout selectContainer, @NonNull TextView selectTime,
      @NonNull Button sun, @NonNull Button thurs, @NonNull Button tue, @NonNull Button wednes) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bubble = bubble;
    this.close = close;
    this.closeContainer = closeContainer;
    this.fri = fri;
    this.hintContainer = hintContainer;
    this.mon = mon;
    this.open = open;
    this.openContainer = openContainer;
    this.rightSchedule = rightSchedule;
    this.sat = sat;
    this.selectContainer = selectContainer;
    this.selectTime = selectTime;
    this.sun = sun;
    this.thurs = thurs;
    this.tue = tue;
    this.wednes = wednes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which is the top of the inflated tree;
    // this is the view to add to a window or parent.
    return rootView;
  }

  @NonNull
  public static SettingStreetProtectionDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing supplies layout parameters for the root and the tree is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingStreetProtectionDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. The parent is used only to build the root's
    // LayoutParams, and addView attaches the view below. With false, inflate returns the layout
    // root itself rather than the parent, and bind needs the layout root.
    View root = inflater.inflate(R.layout.setting_street_protection_detail_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingStreetProtectionDetailFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break out of this labeled block leaves
    // id naming the view that was not found. Lookups run in field order, and the first failure
    // stops the rest. For example, if bottom_container is found but bubble is absent, id equals
    // R.id.bubble at the break.
    missingId: {
      id = R.id.bottom_container;
      // The generic result is cast to the variable's type on assignment, so a view with this ID
      // but another class throws ClassCastException here rather than yielding null.
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bubble;
      BubbleLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_container;
      LinearLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.fri;
      Button fri = ViewBindings.findChildViewById(rootView, id);
      if (fri == null) {
        break missingId;
      }

      id = R.id.hint_container;
      RelativeLayout hintContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintContainer == null) {
        break missingId;
      }

      id = R.id.mon;
      Button mon = ViewBindings.findChildViewById(rootView, id);
      if (mon == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.open_container;
      LinearLayout openContainer = ViewBindings.findChildViewById(rootView, id);
      if (openContainer == null) {
        break missingId;
      }

      id = R.id.right_schedule;
      ScheduleDayLineEdit rightSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rightSchedule == null) {
        break missingId;
      }

      id = R.id.sat;
      Button sat = ViewBindings.findChildViewById(rootView, id);
      if (sat == null) {
        break missingId;
      }

      id = R.id.select_container;
      LinearLayout selectContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectContainer == null) {
        break missingId;
      }

      id = R.id.select_time;
      TextView selectTime = ViewBindings.findChildViewById(rootView, id);
      if (selectTime == null) {
        break missingId;
      }

      id = R.id.sun;
      Button sun = ViewBindings.findChildViewById(rootView, id);
      if (sun == null) {
        break missingId;
      }

      id = R.id.thurs;
      Button thurs = ViewBindings.findChildViewById(rootView, id);
      if (thurs == null) {
        break missingId;
      }

      id = R.id.tue;
      Button tue = ViewBindings.findChildViewById(rootView, id);
      if (tue == null) {
        break missingId;
      }

      id = R.id.wednes;
      Button wednes = ViewBindings.findChildViewById(rootView, id);
      if (wednes == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root is cast to LinearLayout only at
      // this point, after the children have been found.
      return new SettingStreetProtectionDetailFragmentBinding((LinearLayout) rootView,
          bottomContainer, bubble, close, closeContainer, fri, hintContainer, mon, open,
          openContainer, rightSchedule, sat, selectContainer, selectTime, sun, thurs, tue, wednes);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message.
    // getResourceName throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception marks a layout that lacks a view this binding requires, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
