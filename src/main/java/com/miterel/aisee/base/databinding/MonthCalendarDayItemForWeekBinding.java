package com.miterel.aisee.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.month_calendar_day_item_for_week, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 */
public final class MonthCalendarDayItemForWeekBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDayItem;

  @NonNull
  public final View tvDayPoint;

  private MonthCalendarDayItemForWeekBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDayItem, @NonNull View tvDayPoint) {
    this.rootView = rootView;
    this.tvDayItem = tvDayItem;
    this.tvDayPoint = tvDayPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthCalendarDayItemForWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthCalendarDayItemForWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.month_calendar_day_item_for_week, parent, false);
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
  public static MonthCalendarDayItemForWeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_day_item;
      TextView tvDayItem = ViewBindings.findChildViewById(rootView, id);
      if (tvDayItem == null) {
        break missingId;
      }

      id = R.id.tv_day_point;
      View tvDayPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvDayPoint == null) {
        break missingId;
      }

      return new MonthCalendarDayItemForWeekBinding((FrameLayout) rootView, tvDayItem, tvDayPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
