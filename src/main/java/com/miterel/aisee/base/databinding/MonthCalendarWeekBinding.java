package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.month_calendar_week, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class MonthCalendarWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MonthCalendarWeekBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthCalendarWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthCalendarWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.month_calendar_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views under rootView in the order below and throws NullPointerException
   * naming the first one absent.
   */
  @NonNull
  public static MonthCalendarWeekBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MonthCalendarWeekBinding((LinearLayout) rootView);
  }
}
