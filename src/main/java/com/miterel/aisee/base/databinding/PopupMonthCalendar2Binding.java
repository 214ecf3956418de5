package com.miterel.aisee.base.databinding;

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

import com.kizitonwose.calendar.view.CalendarView;
import com.miterel.aisee.base.R;

/**
 * Holds the views of R.layout.popup_month_calendar_2, found once by bind.
 * The constructor is private, so only bind creates instances and no public field is ever null.
 * Written by hand: the build looks for this binding's layout as popup_month_calendar2.xml, while the given
 * PopupCalendar2 inflates R.layout.popup_month_calendar_2.
 */
public final class PopupMonthCalendar2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMonthNext;

  @NonNull
  public final ImageView ivMonthPre;

  @NonNull
  public final LinearLayout llBottomMenuLayout;

  @NonNull
  public final MonthCalendarWeekBinding llMonthContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTopCancel;

  @NonNull
  public final TextView tvTopSure;

  @NonNull
  public final View vBottomShadow;

  @NonNull
  public final CalendarView wcvMonthCalendar;

  private PopupMonthCalendar2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivMonthNext,
      @NonNull ImageView ivMonthPre, @NonNull LinearLayout llBottomMenuLayout,
      @NonNull MonthCalendarWeekBinding llMonthContainer, @NonNull TextView tvDate,
      @NonNull TextView tvTopCancel, @NonNull TextView tvTopSure, @NonNull View vBottomShadow,
      @NonNull CalendarView wcvMonthCalendar) {
    this.rootView = rootView;
    this.ivMonthNext = ivMonthNext;
    this.ivMonthPre = ivMonthPre;
    this.llBottomMenuLayout = llBottomMenuLayout;
    this.llMonthContainer = llMonthContainer;
    this.tvDate = tvDate;
    this.tvTopCancel = tvTopCancel;
    this.tvTopSure = tvTopSure;
    this.vBottomShadow = vBottomShadow;
    this.wcvMonthCalendar = wcvMonthCalendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMonthCalendar2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMonthCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below, once.
    View root = inflater.inflate(R.layout.popup_month_calendar_2, parent, false);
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
  public static PopupMonthCalendar2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_month_next;
      ImageView ivMonthNext = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthNext == null) {
        break missingId;
      }

      id = R.id.iv_month_pre;
      ImageView ivMonthPre = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthPre == null) {
        break missingId;
      }

      id = R.id.ll_bottom_menu_layout;
      LinearLayout llBottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_month_container;
      View llMonthContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMonthContainer == null) {
        break missingId;
      }
      MonthCalendarWeekBinding binding_llMonthContainer =
          MonthCalendarWeekBinding.bind(llMonthContainer);

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_top_cancel;
      TextView tvTopCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTopCancel == null) {
        break missingId;
      }

      id = R.id.tv_top_sure;
      TextView tvTopSure = ViewBindings.findChildViewById(rootView, id);
      if (tvTopSure == null) {
        break missingId;
      }

      id = R.id.v_bottom_shadow;
      View vBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (vBottomShadow == null) {
        break missingId;
      }

      id = R.id.wcv_month_calendar;
      CalendarView wcvMonthCalendar = ViewBindings.findChildViewById(rootView, id);
      if (wcvMonthCalendar == null) {
        break missingId;
      }

      return new PopupMonthCalendar2Binding((LinearLayout) rootView, ivMonthNext, ivMonthPre,
          llBottomMenuLayout, binding_llMonthContainer, tvDate, tvTopCancel, tvTopSure,
          vBottomShadow, wcvMonthCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
