/*
 * Binds the live_bottom_calendar_fragment layout, whose LinearLayout root contains a single
 * required child, month_calender. That child is exposed as a nested MonthCalendarBinding rather
 * than as a raw view. Both inflate overloads inflate the layout and pass the root to bind. bind
 * finds the child, hands it to MonthCalendarBinding.bind, and stores the result.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.databinding.MonthCalendarBinding;
import com.miterel.aisee.live.R;

public final class LiveBottomCalendarFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a whole binding for the included month calendar layout, so callers reach its views
   * through this object.
   */
  @NonNull
  public final MonthCalendarBinding monthCalender;

  private LiveBottomCalendarFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MonthCalendarBinding monthCalender) {
    this.rootView = rootView;
    this.monthCalender = monthCalender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBottomCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBottomCalendarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to the explicit
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_bottom_calendar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBottomCalendarFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.month_calender;
      // Typed as a plain View because it is not stored directly; the next step wraps it in its own
      // binding.
      View monthCalender = ViewBindings.findChildViewById(rootView, id);
      if (monthCalender == null) {
        break missingId;
      }
      // Anything MonthCalendarBinding.bind throws is not caught here and propagates to the caller
      // of this bind.
      MonthCalendarBinding binding_monthCalender = MonthCalendarBinding.bind(monthCalender);

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new LiveBottomCalendarFragmentBinding((LinearLayout) rootView, binding_monthCalender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
