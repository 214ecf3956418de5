/*
 * Binds the views of the news_search_activity layout to typed fields so callers reach each widget
 * without their own findViewById calls. The static inflate methods build the view tree from that
 * layout and hand its root to bind. bind looks up every required child by id, wraps the included
 * month calendar in its own MonthCalendarBinding, and passes all results to the private
 * constructor. An object exists only when every lookup succeeded, so no field is ever null;
 * otherwise the first missing id ends bind with a NullPointerException that names it. getRoot then
 * gives the LinearLayout for the caller to place.
 */
package com.miterel.aisee.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.databinding.MonthCalendarBinding;
import com.miterel.aisee.news.R;

/**
 * Holds only final references, fixed at construction, and does no work beyond the lookups in bind,
 * so one instance stays valid for as long as the view tree it was bound to.
 */
public final class NewsSearchActivityBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to LinearLayout only after all child
   * lookups succeed, so a missing child is reported before a wrong root type would be.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, while btnNowTryIt is a Button; bind assigns the lookup result to this
   * type, so the view under btn_like must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnLike;

  @NonNull
  public final Button btnNowTryIt;

  @NonNull
  public final TextView btnTime;

  @NonNull
  public final RelativeLayout clFreeSearchCountLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIfYesClose;

  @NonNull
  public final LinearLayout llEventCountLayout;

  @NonNull
  public final LinearLayout llFirstLayout;

  @NonNull
  public final LinearLayout llHistoryLayout;

  @NonNull
  public final LinearLayout llIfYesLayout;

  @NonNull
  public final LinearLayout llSearchResultLayout;

  /**
   * Not a view but the binding of the included calendar layout, built by MonthCalendarBinding.bind
   * from the view found under the month_calender id; that layout's children are reached through it
   * rather than through fields here.
   */
  @NonNull
  public final MonthCalendarBinding monthCalender;

  @NonNull
  public final RadioButton rbLikeMsg;

  @NonNull
  public final RadioButton rbTimeMsg;

  @NonNull
  public final RadioGroup rgMsgType;

  @NonNull
  public final RelativeLayout rlSearchAdLayout;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final TextView tvActivateNote;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvEmptyMsg;

  @NonNull
  public final TextView tvEventCount;

  @NonNull
  public final TextView tvFree;

  /**
   * The ten history fields are looked up in the order 1, 10, 2, 3 and so on up to 9, not in
   * numeric order, which decides which id an error names when several of them are missing.
   */
  @NonNull
  public final TextView tvHistory1;

  @NonNull
  public final TextView tvHistory10;

  @NonNull
  public final TextView tvHistory2;

  @NonNull
  public final TextView tvHistory3;

  @NonNull
  public final TextView tvHistory4;

  @NonNull
  public final TextView tvHistory5;

  @NonNull
  public final TextView tvHistory6;

  @NonNull
  public final TextView tvHistory7;

  @NonNull
  public final TextView tvHistory8;

  @NonNull
  public final TextView tvHistory9;

  @NonNull
  public final TextView tvNowTryIt;

  @NonNull
  public final TextView tvResultCount;

  @NonNull
  public final TextView tvScorePercent;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchTime;

  @NonNull
  public final TextView tvSureReport;

  @NonNull
  public final TextView tvTagHappyBaby;

  @NonNull
  public final TextView tvTagHappyPerson;

  @NonNull
  public final TextView tvTagOldMen;

  @NonNull
  public final TextView tvTagRoad;

  @NonNull
  public final TextView tvTagSmoking;

  @NonNull
  public final TextView tvTagSunDay;

  /**
   * Private, so instances come only from bind; it stores each argument unchanged and checks
   * nothing, relying on bind to have rejected null lookups. The argument order must match the call
   * in bind exactly, because most parameters share the type TextView and a swap would still
   * compile yet wire the wrong view to a field.
   */
  private NewsSearchActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLike,
      @NonNull Button btnNowTryIt, @NonNull TextView btnTime,
      @NonNull RelativeLayout clFreeSearchCountLayout, @NonNull EditText etSearch,
      @NonNull AppCompatImageView ivBack, @NonNull ImageView ivClose,
      @NonNull ImageView ivIfYesClose, @NonNull LinearLayout llEventCountLayout,
      @NonNull LinearLayout llFirstLayout, @NonNull LinearLayout llHistoryLayout,
      @NonNull LinearLayout llIfYesLayout, @NonNull LinearLayout llSearchResultLayout,
      @NonNull MonthCalendarBinding monthCalender, @NonNull RadioButton rbLikeMsg,
      @NonNull RadioButton rbTimeMsg, @NonNull RadioGroup rgMsgType,
      @NonNull RelativeLayout rlSearchAdLayout, @NonNull RecyclerView rvMessageList,
      @NonNull TextView tvActivateNote, @NonNull TextView tvCount, @NonNull TextView tvDate,
      @NonNull TextView tvDeviceName, @NonNull TextView tvEmptyMsg, @NonNull TextView tvEventCount,
      @NonNull TextView tvFree, @NonNull TextView tvHistory1, @NonNull TextView tvHistory10,
      @NonNull TextView tvHistory2, @NonNull TextView tvHistory3, @NonNull TextView tvHistory4,
      @NonNull TextView tvHistory5, @NonNull TextView tvHistory6, @NonNull TextView tvHistory7,
      @NonNull TextView tvHistory8, @NonNull TextView tvHistory9, @NonNull TextView tvNowTryIt,
      @NonNull TextView tvResultCount, @NonNull TextView tvScorePercent,
      @NonNull TextView tvSearch, @NonNull TextView tvSearchTime, @NonNull TextView tvSureReport,
      @NonNull TextView tvTagHappyBaby, @NonNull TextView tvTagHappyPerson,
      @NonNull TextView tvTagOldMen, @NonNull TextView tvTagRoad, @NonNull TextView tvTagSmoking,
      @NonNull TextView tvTagSunDay) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnNowTryIt = btnNowTryIt;
    this.btnTime = btnTime;
    this.clFreeSearchCountLayout = clFreeSearchCountLayout;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivIfYesClose = ivIfYesClose;
    this.llEventCountLayout = llEventCountLayout;
    this.llFirstLayout = llFirstLayout;
    this.llHistoryLayout = llHistoryLayout;
    this.llIfYesLayout = llIfYesLayout;
    this.llSearchResultLayout = llSearchResultLayout;
    this.monthCalender = monthCalender;
    this.rbLikeMsg = rbLikeMsg;
    this.rbTimeMsg = rbTimeMsg;
    this.rgMsgType = rgMsgType;
    this.rlSearchAdLayout = rlSearchAdLayout;
    this.rvMessageList = rvMessageList;
    this.tvActivateNote = tvActivateNote;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.tvDeviceName = tvDeviceName;
    this.tvEmptyMsg = tvEmptyMsg;
    this.tvEventCount = tvEventCount;
    this.tvFree = tvFree;
    this.tvHistory1 = tvHistory1;
    this.tvHistory10 = tvHistory10;
    this.tvHistory2 = tvHistory2;
    this.tvHistory3 = tvHistory3;
    this.tvHistory4 = tvHistory4;
    this.tvHistory5 = tvHistory5;
    this.tvHistory6 = tvHistory6;
    this.tvHistory7 = tvHistory7;
    this.tvHistory8 = tvHistory8;
    this.tvHistory9 = tvHistory9;
    this.tvNowTryIt = tvNowTryIt;
    this.tvResultCount = tvResultCount;
    this.tvScorePercent = tvScorePercent;
    this.tvSearch = tvSearch;
    this.tvSearchTime = tvSearchTime;
    this.tvSureReport = tvSureReport;
    this.tvTagHappyBaby = tvTagHappyBaby;
    this.tvTagHappyPerson = tvTagHappyPerson;
    this.tvTagOldMen = tvTagOldMen;
    this.tvTagRoad = tvTagRoad;
    this.tvTagSmoking = tvTagSmoking;
    this.tvTagSunDay = tvTagSunDay;
  }

  /**
   * Returns the same root on every call; the ViewBinding interface declares View, and this
   * narrower LinearLayout return type lets callers use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to produce layout
   * params from and the root stays unattached; the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static NewsSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches the new root to parent only when attachToParent is true; a true flag requires a
   * non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static NewsSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to it, while false keeps the
    // root detached, so this call returns the layout's own root rather than parent and bind gets
    // the right view.
    View root = inflater.inflate(R.layout.news_search_activity, parent, false);
    if (attachToParent) {
      // Added with the layout params computed above and before bind runs, so if bind then throws,
      // the view stays in parent without a binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child of rootView by id, one after another, and builds the binding
   * only if all 48 are found. Each step stores the id in the shared local id before searching, so
   * id holds the failing id when control reaches the throw. Example: if tv_date is absent, the
   * steps up to tv_count succeed, id becomes R.id.tv_date, the lookup returns null, and the
   * exception names tv_date; later ids are never checked.
   */
  @NonNull
  public static NewsSearchActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The label lets any failed lookup jump past the return straight to the error report with one
    // break, without nesting an if for every view.
    missingId: {
      // Lookups run in the order listed here, so when several views are missing only the first in
      // this order is reported.
      id = R.id.btn_like;
      TextView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_now_try_it;
      // The found view must be a Button or a subclass; a view of another type under this id makes
      // the assignment throw ClassCastException rather than reach the missing-view report.
      Button btnNowTryIt = ViewBindings.findChildViewById(rootView, id);
      if (btnNowTryIt == null) {
        break missingId;
      }

      id = R.id.btn_time;
      TextView btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      id = R.id.cl_free_search_count_layout;
      RelativeLayout clFreeSearchCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (clFreeSearchCountLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_if_yes_close;
      ImageView ivIfYesClose = ViewBindings.findChildViewById(rootView, id);
      if (ivIfYesClose == null) {
        break missingId;
      }

      id = R.id.ll_event_count_layout;
      LinearLayout llEventCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEventCountLayout == null) {
        break missingId;
      }

      id = R.id.ll_first_layout;
      LinearLayout llFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFirstLayout == null) {
        break missingId;
      }

      id = R.id.ll_history_layout;
      LinearLayout llHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryLayout == null) {
        break missingId;
      }

      id = R.id.ll_if_yes_layout;
      LinearLayout llIfYesLayout = ViewBindings.findChildViewById(rootView, id);
      if (llIfYesLayout == null) {
        break missingId;
      }

      id = R.id.ll_search_result_layout;
      LinearLayout llSearchResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResultLayout == null) {
        break missingId;
      }

      id = R.id.month_calender;
      // Fetched as a plain View, with no widget cast, because it is the root of an included layout
      // that MonthCalendarBinding wraps below.
      View monthCalender = ViewBindings.findChildViewById(rootView, id);
      if (monthCalender == null) {
        break missingId;
      }
      // Runs before the lookups that follow, so anything MonthCalendarBinding.bind throws ends
      // this bind before rb_like_msg and the later ids are checked.
      MonthCalendarBinding binding_monthCalender = MonthCalendarBinding.bind(monthCalender);

      id = R.id.rb_like_msg;
      RadioButton rbLikeMsg = ViewBindings.findChildViewById(rootView, id);
      if (rbLikeMsg == null) {
        break missingId;
      }

      id = R.id.rb_time_msg;
      RadioButton rbTimeMsg = ViewBindings.findChildViewById(rootView, id);
      if (rbTimeMsg == null) {
        break missingId;
      }

      id = R.id.rg_msg_type;
      RadioGroup rgMsgType = ViewBindings.findChildViewById(rootView, id);
      if (rgMsgType == null) {
        break missingId;
      }

      id = R.id.rl_search_ad_layout;
      RelativeLayout rlSearchAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchAdLayout == null) {
        break missingId;
      }

      id = R.id.rv_message_list;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.tv_activate_note;
      TextView tvActivateNote = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateNote == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_empty_msg;
      TextView tvEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMsg == null) {
        break missingId;
      }

      id = R.id.tv_event_count;
      TextView tvEventCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEventCount == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_history_1;
      TextView tvHistory1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory1 == null) {
        break missingId;
      }

      // tv_history_10 is checked right after tv_history_1, matching the constructor's parameter
      // order rather than numeric order.
      id = R.id.tv_history_10;
      TextView tvHistory10 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory10 == null) {
        break missingId;
      }

      id = R.id.tv_history_2;
      TextView tvHistory2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory2 == null) {
        break missingId;
      }

      id = R.id.tv_history_3;
      TextView tvHistory3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory3 == null) {
        break missingId;
      }

      id = R.id.tv_history_4;
      TextView tvHistory4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory4 == null) {
        break missingId;
      }

      id = R.id.tv_history_5;
      TextView tvHistory5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory5 == null) {
        break missingId;
      }

      id = R.id.tv_history_6;
      TextView tvHistory6 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory6 == null) {
        break missingId;
      }

      id = R.id.tv_history_7;
      TextView tvHistory7 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory7 == null) {
        break missingId;
      }

      id = R.id.tv_history_8;
      TextView tvHistory8 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory8 == null) {
        break missingId;
      }

      id = R.id.tv_history_9;
      TextView tvHistory9 = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory9 == null) {
        break missingId;
      }

      id = R.id.tv_now_try_it;
      TextView tvNowTryIt = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTryIt == null) {
        break missingId;
      }

      id = R.id.tv_result_count;
      TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCount == null) {
        break missingId;
      }

      id = R.id.tv_score_percent;
      TextView tvScorePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvScorePercent == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_time;
      TextView tvSearchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTime == null) {
        break missingId;
      }

      id = R.id.tv_sure_report;
      TextView tvSureReport = ViewBindings.findChildViewById(rootView, id);
      if (tvSureReport == null) {
        break missingId;
      }

      id = R.id.tv_tag_happy_baby;
      TextView tvTagHappyBaby = ViewBindings.findChildViewById(rootView, id);
      if (tvTagHappyBaby == null) {
        break missingId;
      }

      id = R.id.tv_tag_happy_person;
      TextView tvTagHappyPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvTagHappyPerson == null) {
        break missingId;
      }

      id = R.id.tv_tag_old_men;
      TextView tvTagOldMen = ViewBindings.findChildViewById(rootView, id);
      if (tvTagOldMen == null) {
        break missingId;
      }

      id = R.id.tv_tag_road;
      TextView tvTagRoad = ViewBindings.findChildViewById(rootView, id);
      if (tvTagRoad == null) {
        break missingId;
      }

      id = R.id.tv_tag_smoking;
      TextView tvTagSmoking = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSmoking == null) {
        break missingId;
      }

      id = R.id.tv_tag_sun_day;
      TextView tvTagSunDay = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSunDay == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found; a root that is not a LinearLayout
      // fails with ClassCastException instead of the missing-view error.
      return new NewsSearchActivityBinding((LinearLayout) rootView, btnLike, btnNowTryIt, btnTime,
          clFreeSearchCountLayout, etSearch, ivBack, ivClose, ivIfYesClose, llEventCountLayout,
          llFirstLayout, llHistoryLayout, llIfYesLayout, llSearchResultLayout,
          binding_monthCalender, rbLikeMsg, rbTimeMsg, rgMsgType, rlSearchAdLayout, rvMessageList,
          tvActivateNote, tvCount, tvDate, tvDeviceName, tvEmptyMsg, tvEventCount, tvFree,
          tvHistory1, tvHistory10, tvHistory2, tvHistory3, tvHistory4, tvHistory5, tvHistory6,
          tvHistory7, tvHistory8, tvHistory9, tvNowTryIt, tvResultCount, tvScorePercent, tvSearch,
          tvSearchTime, tvSureReport, tvTagHappyBaby, tvTagHappyPerson, tvTagOldMen, tvTagRoad,
          tvTagSmoking, tvTagSunDay);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a bare number; an id unknown to these resources would make it
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reaches callers of bind and of both inflate methods alike, since each inflate ends by
    // calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
