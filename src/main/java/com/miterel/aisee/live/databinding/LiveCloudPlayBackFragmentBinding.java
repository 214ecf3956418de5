/*
 * Binds the views of one playback-screen layout to typed, final fields, so calling code reaches
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or hands an already inflated root straight to bind.
 * bind looks up each required child by id in a fixed order and wraps four included sub-layouts in
 * their own binding classes. Only after every lookup succeeds does it call the private
 * constructor, so an instance exists only when every required child was found. The fields are set
 * once and never reassigned, so a binding is a fixed snapshot of one view tree and must be rebuilt
 * if that tree is inflated again.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.live.R;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.ixroto.base.view.ItemImageView;
import com.ixroto.base.view.LoadMoreRecycler;
import com.ixroto.live.view.TimeBarView;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Holds one public final reference per required child of the layout, plus the private root.
 * ViewBinding asks only for getRoot, so every other member here is this class's own.
 */
public final class LiveCloudPlayBackFragmentBinding implements ViewBinding {
  /**
   * The root is reached only through getRoot. bind casts the inflated root to LinearLayout, so the
   * layout's top element must be a LinearLayout or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final FrameLayout flCloudAdLayout;

  @NonNull
  public final FrameLayout flCloudPanel;

  @NonNull
  public final FrameLayout flHpMenu;

  @NonNull
  public final FrameLayout flMenuPanel;

  @NonNull
  public final FrameLayout flSdStateTextLayout;

  /**
   * A nested binding, not a raw view: bind wraps the included child in its own binding class, so
   * that sub-layout's inner views are reached through this object's members.
   */
  @NonNull
  public final LiveCheckOtherRecordBinding iCheckOtherRecord;

  /**
   * Another included sub-layout wrapped in its own binding class by bind; its root view sits
   * behind that object rather than in a field of this class.
   */
  @NonNull
  public final LiveCloudAd2Binding iCloudAdLayout;

  /**
   * Also a nested binding. Its inner views come from that class's own bind, run on the child found
   * under this layout's root.
   */
  @NonNull
  public final LiveCloudCardUpgradeAdBinding iCloudCardAdLayout;

  /**
   * The fourth nested binding, built the same way as the other three from an included child found
   * by id.
   */
  @NonNull
  public final LiveCloudWaitPayBinding iCloudWaitPay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseHint;

  @NonNull
  public final ImageView ivHp;

  @NonNull
  public final ImageView ivHpChannel;

  @NonNull
  public final ImageView ivHpScreenshot;

  @NonNull
  public final ImageView ivHpVoice;

  @NonNull
  public final ImageView ivLastCalendar;

  @NonNull
  public final ImageView ivNextCalendar;

  @NonNull
  public final ImageView ivNoMsg;

  @NonNull
  public final ImageView ivNoSummaryHint;

  @NonNull
  public final ImageView ivPlayStatue;

  /**
   * Declared with the custom ItemImageView type. The lookup's generic result is cast to it, so a
   * layout element of another class fails bind with ClassCastException instead of returning null.
   */
  @NonNull
  public final ItemImageView ivScreenShotShow;

  @NonNull
  public final LinearLayout llCheckDetailLayout;

  @NonNull
  public final LinearLayout llCloudBottomLayout;

  @NonNull
  public final LinearLayout llCloudMenuLayout;

  @NonNull
  public final LinearLayout llErrorLayout;

  @NonNull
  public final LinearLayout llHpTitleLayout;

  @NonNull
  public final LinearLayout llKeyEnevt;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llLoadingSummaryHint;

  @NonNull
  public final LinearLayout llMenuLayout;

  /**
   * The field's type is ScrollView, taken from the layout element rather than from the prefix
   * shared with the LinearLayout fields, so it offers ScrollView methods only.
   */
  @NonNull
  public final ScrollView llNoMsg;

  @NonNull
  public final LinearLayout llNoSummaryHint;

  @NonNull
  public final LinearLayout llPlaybackMenuLayout;

  @NonNull
  public final LinearLayout llSummaryHint;

  @NonNull
  public final LinearLayout llSwitchAndTime;

  @NonNull
  public final LinearLayout llSwitchPlaybackLayout;

  @NonNull
  public final RelativeLayout rlAiAlarmSlideHint;

  /**
   * One of three plain RecyclerView fields. This class sets no adapter or layout manager on any of
   * them, so the owning code must set both before items appear.
   */
  @NonNull
  public final RecyclerView rvCloudPlayBackList;

  /**
   * Typed as the custom LoadMoreRecycler rather than RecyclerView, so its extra members are
   * reachable without a cast.
   */
  @NonNull
  public final LoadMoreRecycler rvMessageList;

  @NonNull
  public final RecyclerView rvSummaryList;

  @NonNull
  public final RecyclerView rvTagList;

  /**
   * One of two TimeBarView fields bound from different ids; code that drives one bar does not
   * affect the other.
   */
  @NonNull
  public final TimeBarView tbPlaybackBar;

  /**
   * The second TimeBarView, found under its own id and held separately from the bar above.
   */
  @NonNull
  public final TimeBarView tbvHpPlaybackBar;

  @NonNull
  public final TextView tvAiResultHint;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCashDetail;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvCloudPlayBack;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvEndTimeRect;

  @NonNull
  public final TextView tvHpChannel;

  @NonNull
  public final TextView tvHpCurrTime;

  @NonNull
  public final TextView tvHpScreenshot;

  @NonNull
  public final TextView tvHpVoice;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvLocad;

  @NonNull
  public final TextView tvLocalPlayBack;

  @NonNull
  public final TextView tvMessagePlay;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvNoAuthCheckPlayback;

  @NonNull
  public final TextView tvNoMsg;

  @NonNull
  public final TextView tvNoResultHint;

  @NonNull
  public final TextView tvOpenTime;

  @NonNull
  public final TextView tvOpenTimeRect;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvRetractExpand;

  @NonNull
  public final TextView tvSearchEvent;

  @NonNull
  public final TextView tvShot;

  @NonNull
  public final TextView tvSolve;

  @NonNull
  public final TextView tvVoice;

  /**
   * A TimeWheelLayout from the wheelpicker library, bound like any other child; this class gives
   * it no data or listener.
   */
  @NonNull
  public final TimeWheelLayout twlStartTimeSelect;

  /**
   * The VideoView type comes from the xyz.doikki player import, not android.widget, so its API is
   * that library's.
   */
  @NonNull
  public final VideoView vvCloudPanel;

  /**
   * A single WheelView from the wheelview library, separate from the TimeWheelLayout above.
   */
  @NonNull
  public final WheelView wvEndTimeSelect;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. The constructor stores the references with no checks of its own. Many
   * parameters share a type, so the argument order in bind must match this list one for one, or
   * views end up in the wrong fields without a compile error.
   */
  private LiveCloudPlayBackFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDownload, @NonNull FrameLayout flCloudAdLayout,
      @NonNull FrameLayout flCloudPanel, @NonNull FrameLayout flHpMenu,
      @NonNull FrameLayout flMenuPanel, @NonNull FrameLayout flSdStateTextLayout,
      @NonNull LiveCheckOtherRecordBinding iCheckOtherRecord,
      @NonNull LiveCloudAd2Binding iCloudAdLayout,
      @NonNull LiveCloudCardUpgradeAdBinding iCloudCardAdLayout,
      @NonNull LiveCloudWaitPayBinding iCloudWaitPay, @NonNull ImageView ivBack,
      @NonNull ImageView ivCloseHint, @NonNull ImageView ivHp, @NonNull ImageView ivHpChannel,
      @NonNull ImageView ivHpScreenshot, @NonNull ImageView ivHpVoice,
      @NonNull ImageView ivLastCalendar, @NonNull ImageView ivNextCalendar,
      @NonNull ImageView ivNoMsg, @NonNull ImageView ivNoSummaryHint,
      @NonNull ImageView ivPlayStatue, @NonNull ItemImageView ivScreenShotShow,
      @NonNull LinearLayout llCheckDetailLayout, @NonNull LinearLayout llCloudBottomLayout,
      @NonNull LinearLayout llCloudMenuLayout, @NonNull LinearLayout llErrorLayout,
      @NonNull LinearLayout llHpTitleLayout, @NonNull LinearLayout llKeyEnevt,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llLoadingSummaryHint,
      @NonNull LinearLayout llMenuLayout, @NonNull ScrollView llNoMsg,
      @NonNull LinearLayout llNoSummaryHint, @NonNull LinearLayout llPlaybackMenuLayout,
      @NonNull LinearLayout llSummaryHint, @NonNull LinearLayout llSwitchAndTime,
      @NonNull LinearLayout llSwitchPlaybackLayout, @NonNull RelativeLayout rlAiAlarmSlideHint,
      @NonNull RecyclerView rvCloudPlayBackList, @NonNull LoadMoreRecycler rvMessageList,
      @NonNull RecyclerView rvSummaryList, @NonNull RecyclerView rvTagList,
      @NonNull TimeBarView tbPlaybackBar, @NonNull TimeBarView tbvHpPlaybackBar,
      @NonNull TextView tvAiResultHint, @NonNull TextView tvCalendar,
      @NonNull TextView tvCashDetail, @NonNull TextView tvChannel,
      @NonNull TextView tvCloudPlayBack, @NonNull TextView tvDelete,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvDownload, @NonNull TextView tvEndTime,
      @NonNull TextView tvEndTimeRect, @NonNull TextView tvHpChannel,
      @NonNull TextView tvHpCurrTime, @NonNull TextView tvHpScreenshot, @NonNull TextView tvHpVoice,
      @NonNull TextView tvLive, @NonNull TextView tvLocad, @NonNull TextView tvLocalPlayBack,
      @NonNull TextView tvMessagePlay, @NonNull TextView tvMsg,
      @NonNull TextView tvNoAuthCheckPlayback, @NonNull TextView tvNoMsg,
      @NonNull TextView tvNoResultHint, @NonNull TextView tvOpenTime,
      @NonNull TextView tvOpenTimeRect, @NonNull TextView tvReload, @NonNull TextView tvRetractExpand,
      @NonNull TextView tvSearchEvent, @NonNull TextView tvShot, @NonNull TextView tvSolve,
      @NonNull TextView tvVoice, @NonNull TimeWheelLayout twlStartTimeSelect,
      @NonNull VideoView vvCloudPanel, @NonNull WheelView wvEndTimeSelect) {
    // Plain field assignments with no copying, so each field refers to the same view object found
    // in the tree.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDownload = btnDownload;
    this.flCloudAdLayout = flCloudAdLayout;
    this.flCloudPanel = flCloudPanel;
    this.flHpMenu = flHpMenu;
    this.flMenuPanel = flMenuPanel;
    this.flSdStateTextLayout = flSdStateTextLayout;
    this.iCheckOtherRecord = iCheckOtherRecord;
    this.iCloudAdLayout = iCloudAdLayout;
    this.iCloudCardAdLayout = iCloudCardAdLayout;
    this.iCloudWaitPay = iCloudWaitPay;
    this.ivBack = ivBack;
    this.ivCloseHint = ivCloseHint;
    this.ivHp = ivHp;
    this.ivHpChannel = ivHpChannel;
    this.ivHpScreenshot = ivHpScreenshot;
    this.ivHpVoice = ivHpVoice;
    this.ivLastCalendar = ivLastCalendar;
    this.ivNextCalendar = ivNextCalendar;
    this.ivNoMsg = ivNoMsg;
    this.ivNoSummaryHint = ivNoSummaryHint;
    this.ivPlayStatue = ivPlayStatue;
    this.ivScreenShotShow = ivScreenShotShow;
    this.llCheckDetailLayout = llCheckDetailLayout;
    this.llCloudBottomLayout = llCloudBottomLayout;
    this.llCloudMenuLayout = llCloudMenuLayout;
    this.llErrorLayout = llErrorLayout;
    this.llHpTitleLayout = llHpTitleLayout;
    this.llKeyEnevt = llKeyEnevt;
    this.llLoading = llLoading;
    this.llLoadingSummaryHint = llLoadingSummaryHint;
    this.llMenuLayout = llMenuLayout;
    this.llNoMsg = llNoMsg;
    this.llNoSummaryHint = llNoSummaryHint;
    this.llPlaybackMenuLayout = llPlaybackMenuLayout;
    this.llSummaryHint = llSummaryHint;
    this.llSwitchAndTime = llSwitchAndTime;
    this.llSwitchPlaybackLayout = llSwitchPlaybackLayout;
    this.rlAiAlarmSlideHint = rlAiAlarmSlideHint;
    this.rvCloudPlayBackList = rvCloudPlayBackList;
    this.rvMessageList = rvMessageList;
    this.rvSummaryList = rvSummaryList;
    this.rvTagList = rvTagList;
    this.tbPlaybackBar = tbPlaybackBar;
    this.tbvHpPlaybackBar = tbvHpPlaybackBar;
    this.tvAiResultHint = tvAiResultHint;
    this.tvCalendar = tvCalendar;
    this.tvCashDetail = tvCashDetail;
    this.tvChannel = tvChannel;
    this.tvCloudPlayBack = tvCloudPlayBack;
    this.tvDelete = tvDelete;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvDownload = tvDownload;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeRect = tvEndTimeRect;
    this.tvHpChannel = tvHpChannel;
    this.tvHpCurrTime = tvHpCurrTime;
    this.tvHpScreenshot = tvHpScreenshot;
    this.tvHpVoice = tvHpVoice;
    this.tvLive = tvLive;
    this.tvLocad = tvLocad;
    this.tvLocalPlayBack = tvLocalPlayBack;
    this.tvMessagePlay = tvMessagePlay;
    this.tvMsg = tvMsg;
    this.tvNoAuthCheckPlayback = tvNoAuthCheckPlayback;
    this.tvNoMsg = tvNoMsg;
    this.tvNoResultHint = tvNoResultHint;
    this.tvOpenTime = tvOpenTime;
    this.tvOpenTimeRect = tvOpenTimeRect;
    this.tvReload = tvReload;
    this.tvRetractExpand = tvRetractExpand;
    this.tvSearchEvent = tvSearchEvent;
    this.tvShot = tvShot;
    this.tvSolve = tvSolve;
    this.tvVoice = tvVoice;
    this.twlStartTimeSelect = twlStartTimeSelect;
    this.vvCloudPanel = vvCloudPanel;
    this.wvEndTimeSelect = wvEndTimeSelect;
  }

  /**
   * Returns the same object bind cast and passed in. The return type narrows ViewBinding's View to
   * LinearLayout, so callers get LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent form: the inflater has no parent to build root layout params from, and nothing
   * is attached. The caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static LiveCloudPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // false is needed here: with a null parent, true would reach parent.addView on null in the
    // three-argument form and throw NullPointerException.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When given, it lets the inflater build
   * the root's layout params even if the view is not attached.
   */
  @NonNull
  public static LiveCloudPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. LayoutInflater
    // returns the parent instead of the new root when it attaches, and bind then searches the
    // parent's tree and casts it. Attaching by hand below keeps root as the layout's own top view.
    View root = inflater.inflate(R.layout.live_cloud_play_back_fragment, parent, false);
    // With attachToParent true, the view is appended as the parent's last child before bind runs.
    // If a lookup then fails, the exception leaves the view attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the required-view checks in bind run on every inflated
    // instance.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, including one inflated elsewhere.
   * ViewBindings.findChildViewById searches the root's children and their subtrees, not the root's
   * own id. It returns null for every id when the root is not a ViewGroup, so such a root fails at
   * the first lookup.
   */
  @NonNull
  public static LiveCloudPlayBackFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported in the exception below.
    int id;
    // break missingId jumps past the block to the code that throws. A full pass returns from
    // inside the block, so the throw runs only after a failed lookup.
    missingId: {
      // Every break comes after an assignment to id. That is what lets the uninitialized id be
      // read after the block under Java's definite-assignment rules.
      id = R.id.btn_cancel;
      // The element type is inferred from the local's declared type. A view with this id but
      // another class gives ClassCastException here, which the null check does not catch.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      // The FrameLayout lookups follow the same pattern. Order matters only for which missing id
      // gets reported when several are absent, since the first failure ends the search.
      id = R.id.fl_cloud_ad_layout;
      FrameLayout flCloudAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (flCloudAdLayout == null) {
        break missingId;
      }

      id = R.id.fl_cloud_panel;
      FrameLayout flCloudPanel = ViewBindings.findChildViewById(rootView, id);
      if (flCloudPanel == null) {
        break missingId;
      }

      id = R.id.fl_hp_menu;
      FrameLayout flHpMenu = ViewBindings.findChildViewById(rootView, id);
      if (flHpMenu == null) {
        break missingId;
      }

      id = R.id.fl_menu_panel;
      FrameLayout flMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (flMenuPanel == null) {
        break missingId;
      }

      id = R.id.fl_sd_state_text_layout;
      FrameLayout flSdStateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSdStateTextLayout == null) {
        break missingId;
      }

      id = R.id.i_check_other_record;
      // Included layouts are looked up as plain View first and wrapped only after the null check.
      // The nested bind therefore always runs on a found view, and whatever it does about its own
      // missing children happens inside that call, not through this block's break.
      View iCheckOtherRecord = ViewBindings.findChildViewById(rootView, id);
      if (iCheckOtherRecord == null) {
        break missingId;
      }
      // The binding, not the View local above, is what later reaches the constructor, so two
      // locals exist for each included layout.
      LiveCheckOtherRecordBinding binditCheckOtherRecord = LiveCheckOtherRecordBinding.bind(iCheckOtherRecord);

      id = R.id.i_cloud_ad_layout;
      View iCloudAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (iCloudAdLayout == null) {
        break missingId;
      }
      // Same look-up-then-wrap step as above, for the second included sub-layout.
      LiveCloudAd2Binding binditCloudAdLayout = LiveCloudAd2Binding.bind(iCloudAdLayout);

      id = R.id.i_cloud_card_ad_layout;
      View iCloudCardAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (iCloudCardAdLayout == null) {
        break missingId;
      }
      // Same look-up-then-wrap step for the third included sub-layout. A failure in its nested
      // bind stops this method before any later lookup runs.
      LiveCloudCardUpgradeAdBinding binditCloudCardAdLayout = LiveCloudCardUpgradeAdBinding.bind(iCloudCardAdLayout);

      id = R.id.i_cloud_wait_pay;
      View iCloudWaitPay = ViewBindings.findChildViewById(rootView, id);
      if (iCloudWaitPay == null) {
        break missingId;
      }
      // Last of the four nested bindings. After it, the lookups return to plain typed views.
      LiveCloudWaitPayBinding binditCloudWaitPay = LiveCloudWaitPayBinding.bind(iCloudWaitPay);

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close_hint;
      ImageView ivCloseHint = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseHint == null) {
        break missingId;
      }

      id = R.id.iv_hp;
      ImageView ivHp = ViewBindings.findChildViewById(rootView, id);
      if (ivHp == null) {
        break missingId;
      }

      id = R.id.iv_hp_channel;
      ImageView ivHpChannel = ViewBindings.findChildViewById(rootView, id);
      if (ivHpChannel == null) {
        break missingId;
      }

      id = R.id.iv_hp_screenshot;
      ImageView ivHpScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivHpScreenshot == null) {
        break missingId;
      }

      id = R.id.iv_hp_voice;
      ImageView ivHpVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivHpVoice == null) {
        break missingId;
      }

      id = R.id.iv_last_calendar;
      ImageView ivLastCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivLastCalendar == null) {
        break missingId;
      }

      id = R.id.iv_next_calendar;
      ImageView ivNextCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivNextCalendar == null) {
        break missingId;
      }

      id = R.id.iv_no_msg;
      ImageView ivNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivNoMsg == null) {
        break missingId;
      }

      id = R.id.iv_no_summary_hint;
      ImageView ivNoSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSummaryHint == null) {
        break missingId;
      }

      id = R.id.iv_play_statue;
      ImageView ivPlayStatue = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatue == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot_show;
      // The cast to the custom ItemImageView happens inside the lookup, so a plain ImageView under
      // this id fails with ClassCastException.
      ItemImageView ivScreenShotShow = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShotShow == null) {
        break missingId;
      }

      id = R.id.ll_check_detail_layout;
      LinearLayout llCheckDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCheckDetailLayout == null) {
        break missingId;
      }

      id = R.id.ll_cloud_bottom_layout;
      LinearLayout llCloudBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCloudBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_cloud_menu_layout;
      LinearLayout llCloudMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCloudMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_error_layout;
      LinearLayout llErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (llErrorLayout == null) {
        break missingId;
      }

      id = R.id.ll_hp_title_layout;
      LinearLayout llHpTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHpTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_key_enevt;
      LinearLayout llKeyEnevt = ViewBindings.findChildViewById(rootView, id);
      if (llKeyEnevt == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_loading_summary_hint;
      LinearLayout llLoadingSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingSummaryHint == null) {
        break missingId;
      }

      id = R.id.ll_menu_layout;
      LinearLayout llMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_no_msg;
      // The local is typed ScrollView to match the field. The layout element under ll_no_msg must
      // be a ScrollView or a subclass of it.
      ScrollView llNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (llNoMsg == null) {
        break missingId;
      }

      id = R.id.ll_no_summary_hint;
      LinearLayout llNoSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llNoSummaryHint == null) {
        break missingId;
      }

      id = R.id.ll_playback_menu_layout;
      LinearLayout llPlaybackMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_summary_hint;
      LinearLayout llSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llSummaryHint == null) {
        break missingId;
      }

      id = R.id.ll_switch_and_time;
      LinearLayout llSwitchAndTime = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchAndTime == null) {
        break missingId;
      }

      id = R.id.ll_switch_playback_layout;
      LinearLayout llSwitchPlaybackLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchPlaybackLayout == null) {
        break missingId;
      }

      id = R.id.rl_ai_alarm_slide_hint;
      RelativeLayout rlAiAlarmSlideHint = ViewBindings.findChildViewById(rootView, id);
      if (rlAiAlarmSlideHint == null) {
        break missingId;
      }

      id = R.id.rv_cloud_play_back_list;
      RecyclerView rvCloudPlayBackList = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudPlayBackList == null) {
        break missingId;
      }

      id = R.id.rv_message_list;
      // The lookup result is cast to LoadMoreRecycler, so a plain RecyclerView under this id would
      // not bind.
      LoadMoreRecycler rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.rv_summary_list;
      RecyclerView rvSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (rvSummaryList == null) {
        break missingId;
      }

      id = R.id.rv_tag_list;
      RecyclerView rvTagList = ViewBindings.findChildViewById(rootView, id);
      if (rvTagList == null) {
        break missingId;
      }

      id = R.id.tb_playback_bar;
      // The two TimeBarView lookups use distinct ids. If both ids pointed at one view, both fields
      // would hold the same object.
      TimeBarView tbPlaybackBar = ViewBindings.findChildViewById(rootView, id);
      if (tbPlaybackBar == null) {
        break missingId;
      }

      id = R.id.tbv_hp_playback_bar;
      // Checked separately from the bar above, so a layout holding only one of the two bars fails
      // here with this id reported.
      TimeBarView tbvHpPlaybackBar = ViewBindings.findChildViewById(rootView, id);
      if (tbvHpPlaybackBar == null) {
        break missingId;
      }

      id = R.id.tv_ai_result_hint;
      TextView tvAiResultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAiResultHint == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_cash_detail;
      TextView tvCashDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCashDetail == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_cloud_play_back;
      TextView tvCloudPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time_rect;
      TextView tvEndTimeRect = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeRect == null) {
        break missingId;
      }

      id = R.id.tv_hp_channel;
      TextView tvHpChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvHpChannel == null) {
        break missingId;
      }

      id = R.id.tv_hp_curr_time;
      TextView tvHpCurrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHpCurrTime == null) {
        break missingId;
      }

      id = R.id.tv_hp_screenshot;
      TextView tvHpScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvHpScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_hp_voice;
      TextView tvHpVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvHpVoice == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tv_locad;
      TextView tvLocad = ViewBindings.findChildViewById(rootView, id);
      if (tvLocad == null) {
        break missingId;
      }

      id = R.id.tv_local_play_back;
      TextView tvLocalPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_message_play;
      TextView tvMessagePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePlay == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_no_auth_check_playback;
      TextView tvNoAuthCheckPlayback = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAuthCheckPlayback == null) {
        break missingId;
      }

      id = R.id.tv_no_msg;
      TextView tvNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMsg == null) {
        break missingId;
      }

      id = R.id.tv_no_result_hint;
      TextView tvNoResultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultHint == null) {
        break missingId;
      }

      id = R.id.tv_open_time;
      TextView tvOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_open_time_rect;
      TextView tvOpenTimeRect = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTimeRect == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.tv_retract_expand;
      TextView tvRetractExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvRetractExpand == null) {
        break missingId;
      }

      id = R.id.tv_search_event;
      TextView tvSearchEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchEvent == null) {
        break missingId;
      }

      id = R.id.tv_shot;
      TextView tvShot = ViewBindings.findChildViewById(rootView, id);
      if (tvShot == null) {
        break missingId;
      }

      id = R.id.tv_solve;
      TextView tvSolve = ViewBindings.findChildViewById(rootView, id);
      if (tvSolve == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.twl_start_time_select;
      TimeWheelLayout twlStartTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (twlStartTimeSelect == null) {
        break missingId;
      }

      id = R.id.vv_cloud_panel;
      // The located view must be the doikki player's VideoView; a platform VideoView under this id
      // fails the cast.
      VideoView vvCloudPanel = ViewBindings.findChildViewById(rootView, id);
      if (vvCloudPanel == null) {
        break missingId;
      }

      id = R.id.wv_end_time_select;
      // The final lookup. Passing its check means every required child exists, and control falls
      // through to the constructor call.
      WheelView wvEndTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (wvEndTimeSelect == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast is the one check made on the root
      // itself: a root of another type throws ClassCastException even with every child present.
      // The argument order here must line up with the constructor's parameters.
      return new LiveCloudPlayBackFragmentBinding((LinearLayout) rootView, btnCancel, btnDownload,
          flCloudAdLayout, flCloudPanel, flHpMenu, flMenuPanel, flSdStateTextLayout,
          binditCheckOtherRecord, binditCloudAdLayout, binditCloudCardAdLayout, binditCloudWaitPay,
          ivBack, ivCloseHint, ivHp, ivHpChannel, ivHpScreenshot, ivHpVoice, ivLastCalendar,
          ivNextCalendar, ivNoMsg, ivNoSummaryHint, ivPlayStatue, ivScreenShotShow,
          llCheckDetailLayout, llCloudBottomLayout, llCloudMenuLayout, llErrorLayout, llHpTitleLayout,
          llKeyEnevt, llLoading, llLoadingSummaryHint, llMenuLayout, llNoMsg, llNoSummaryHint,
          llPlaybackMenuLayout, llSummaryHint, llSwitchAndTime, llSwitchPlaybackLayout,
          rlAiAlarmSlideHint, rvCloudPlayBackList, rvMessageList, rvSummaryList, rvTagList,
          tbPlaybackBar, tbvHpPlaybackBar, tvAiResultHint, tvCalendar, tvCashDetail, tvChannel,
          tvCloudPlayBack, tvDelete, tvDeviceTitle, tvDownload, tvEndTime, tvEndTimeRect, tvHpChannel,
          tvHpCurrTime, tvHpScreenshot, tvHpVoice, tvLive, tvLocad, tvLocalPlayBack, tvMessagePlay,
          tvMsg, tvNoAuthCheckPlayback, tvNoMsg, tvNoResultHint, tvOpenTime, tvOpenTimeRect, tvReload,
          tvRetractExpand, tvSearchEvent, tvShot, tvSolve, tvVoice, twlStartTimeSelect, vvCloudPanel,
          wvEndTimeSelect);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, if
    // btn_cancel is missing, the message ends with something like package:id/btn_cancel instead of
    // a bare integer. An id with no resource entry makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, names the exact missing view. Without it, a null field would
    // only show up later, as an unlabeled NullPointerException at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
