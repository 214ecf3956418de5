/*
 * Holds typed references to the views of the live_local_play_back_fragment layout, so callers can
 * reach each one without their own id lookups. The two inflate methods build the view tree from
 * that layout and pass its root to bind. bind looks up every required child by id, wraps four
 * included sub-layouts in their own binding objects, and hands everything to the private
 * constructor. The only state is a set of final fields, written once in the constructor and never
 * reassigned. If any required id is missing, bind throws instead of returning a partly filled
 * object, so callers either call inflate or inflate the layout themselves and pass the root to
 * bind.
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
import com.ixroto.base.view.ItemImageView;
import com.ixroto.base.view.LoadMoreRecycler;
import com.ixroto.live.view.TimeBarView;
import com.sdk.media.IPCVideoViewPanel;

/**
 * A binding for one inflated copy of the layout, whose root is the LinearLayout returned by
 * getRoot. A new instance comes only from bind, because the constructor is private, and its child
 * fields are filled only after every lookup in bind has found a view.
 */
public final class LiveLocalPlayBackFragmentBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts the view it is given to LinearLayout, so binding
   * a root of any other type throws ClassCastException, and it does so only after all the child
   * lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNowOpen;

  @NonNull
  public final Button btnNowTryIt;

  /**
   * A plain container view, distinct from iCloudAdLayout below, which is a nested binding object
   * rather than a view.
   */
  @NonNull
  public final FrameLayout flCloudAdLayout;

  @NonNull
  public final FrameLayout flHpMenu;

  @NonNull
  public final FrameLayout flSdStateLayout;

  @NonNull
  public final FrameLayout flSdStateTextLayout;

  @NonNull
  public final FrameLayout flTimeBarLayout;

  @NonNull
  public final FrameLayout frErrorLayout;

  /**
   * A nested binding rather than a view: bind finds the included view with id i_cloud_ad_layout
   * and passes it to LiveCloudAd2Binding.bind, so that include's own children are reached through
   * this object.
   */
  @NonNull
  public final LiveCloudAd2Binding iCloudAdLayout;

  /**
   * A nested binding made by passing the view with id i_sd_bad to LiveSdBadBinding.bind.
   */
  @NonNull
  public final LiveSdBadBinding iSdBad;

  /**
   * A nested binding made by passing the view with id i_sd_normal to LiveSdNormalBinding.bind.
   */
  @NonNull
  public final LiveSdNormalBinding iSdNormal;

  /**
   * A nested binding made by passing the view with id i_sd_state_banner to
   * LiveSdStorageBannerBinding.bind.
   */
  @NonNull
  public final LiveSdStorageBannerBinding iSdStateBanner;

  /**
   * Typed as IPCVideoViewPanel, so the element with id ipc_video_panel must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final IPCVideoViewPanel ipcVideoPanel;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseHint;

  @NonNull
  public final ImageView ivHp;

  @NonNull
  public final ImageView ivHpRecordVideo;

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
  public final ImageView ivNoRecordBg;

  @NonNull
  public final ImageView ivNoSummaryHint;

  @NonNull
  public final ImageView ivPlayStatue;

  /**
   * Typed as ItemImageView rather than ImageView, so the element with id iv_screen_shot_show must
   * be that class or a subclass.
   */
  @NonNull
  public final ItemImageView ivScreenShotShow;

  @NonNull
  public final LinearLayout llCheckDetailLayout;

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
   * Despite the ll prefix, this field's type is ScrollView, and bind assigns the view with id
   * ll_no_msg to a ScrollView variable, so that element must be a ScrollView or a subclass.
   */
  @NonNull
  public final ScrollView llNoMsg;

  @NonNull
  public final LinearLayout llNoOpen;

  @NonNull
  public final LinearLayout llNoSummaryHint;

  @NonNull
  public final LinearLayout llPlaybackBottomLayout;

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

  @NonNull
  public final RelativeLayout rlErrorLayout2;

  @NonNull
  public final RecyclerView rvLocalPlayBackList;

  /**
   * Typed as LoadMoreRecycler rather than RecyclerView, unlike the other three lists, so the
   * element with id rv_message_list must be that class or a subclass.
   */
  @NonNull
  public final LoadMoreRecycler rvMessageList;

  @NonNull
  public final RecyclerView rvSummaryList;

  @NonNull
  public final RecyclerView rvTagList;

  /**
   * The first of two TimeBarView fields, bound from id tb_playback_bar. The other,
   * tbvHpPlaybackBar, comes from id tbv_hp_playback_bar, and bind requires both to be present.
   */
  @NonNull
  public final TimeBarView tbPlaybackBar;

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
  public final TextView tvCheckDetail;

  @NonNull
  public final TextView tvCloudPlayBack;

  @NonNull
  public final TextView tvDetectHint;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvFile;

  @NonNull
  public final TextView tvHpChannel;

  @NonNull
  public final TextView tvHpRecordVideo;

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
  public final TextView tvNoAuthCheckPlayback;

  @NonNull
  public final TextView tvNoMsg;

  @NonNull
  public final TextView tvNoRecordVideo;

  @NonNull
  public final TextView tvNoResultHint;

  @NonNull
  public final TextView tvOsd;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordVideo;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvRetractExpand;

  @NonNull
  public final TextView tvSearchEvent;

  @NonNull
  public final TextView tvShot;

  @NonNull
  public final TextView tvTimeBarHint;

  @NonNull
  public final TextView tvVoice;

  /**
   * Stores each reference exactly as passed, without checking anything, and is reached only
   * through the single call at the end of bind. Many neighbouring parameters share a type (for
   * example the long run of TextViews), so if two arguments in that call are swapped the code
   * still compiles but puts the wrong view in a field. The argument order there must therefore
   * track this parameter list exactly.
   */
  private LiveLocalPlayBackFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnNowOpen,
      @NonNull Button btnNowTryIt, @NonNull FrameLayout flCloudAdLayout,
      @NonNull FrameLayout flHpMenu, @NonNull FrameLayout flSdStateLayout,
      @NonNull FrameLayout flSdStateTextLayout, @NonNull FrameLayout flTimeBarLayout,
      @NonNull FrameLayout frErrorLayout, @NonNull LiveCloudAd2Binding iCloudAdLayout,
      @NonNull LiveSdBadBinding iSdBad, @NonNull LiveSdNormalBinding iSdNormal,
      @NonNull LiveSdStorageBannerBinding iSdStateBanner, @NonNull IPCVideoViewPanel ipcVideoPanel,
      @NonNull ImageView ivBack, @NonNull ImageView ivCloseHint, @NonNull ImageView ivHp,
      @NonNull ImageView ivHpRecordVideo, @NonNull ImageView ivHpScreenshot,
      @NonNull ImageView ivHpVoice, @NonNull ImageView ivLastCalendar,
      @NonNull ImageView ivNextCalendar, @NonNull ImageView ivNoMsg,
      @NonNull ImageView ivNoRecordBg, @NonNull ImageView ivNoSummaryHint,
      @NonNull ImageView ivPlayStatue, @NonNull ItemImageView ivScreenShotShow,
      @NonNull LinearLayout llCheckDetailLayout, @NonNull LinearLayout llErrorLayout,
      @NonNull LinearLayout llHpTitleLayout, @NonNull LinearLayout llKeyEnevt,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llLoadingSummaryHint,
      @NonNull LinearLayout llMenuLayout, @NonNull ScrollView llNoMsg,
      @NonNull LinearLayout llNoOpen, @NonNull LinearLayout llNoSummaryHint,
      @NonNull LinearLayout llPlaybackBottomLayout, @NonNull LinearLayout llPlaybackMenuLayout,
      @NonNull LinearLayout llSummaryHint, @NonNull LinearLayout llSwitchAndTime,
      @NonNull LinearLayout llSwitchPlaybackLayout, @NonNull RelativeLayout rlAiAlarmSlideHint,
      @NonNull RelativeLayout rlErrorLayout2, @NonNull RecyclerView rvLocalPlayBackList,
      @NonNull LoadMoreRecycler rvMessageList, @NonNull RecyclerView rvSummaryList,
      @NonNull RecyclerView rvTagList, @NonNull TimeBarView tbPlaybackBar,
      @NonNull TimeBarView tbvHpPlaybackBar, @NonNull TextView tvAiResultHint,
      @NonNull TextView tvCalendar, @NonNull TextView tvCashDetail, @NonNull TextView tvChannel,
      @NonNull TextView tvCheckDetail, @NonNull TextView tvCloudPlayBack,
      @NonNull TextView tvDetectHint, @NonNull TextView tvDeviceTitle, @NonNull TextView tvFile,
      @NonNull TextView tvHpChannel, @NonNull TextView tvHpRecordVideo,
      @NonNull TextView tvHpScreenshot, @NonNull TextView tvHpVoice, @NonNull TextView tvLive,
      @NonNull TextView tvLocad, @NonNull TextView tvLocalPlayBack, @NonNull TextView tvMessagePlay,
      @NonNull TextView tvNoAuthCheckPlayback, @NonNull TextView tvNoMsg,
      @NonNull TextView tvNoRecordVideo, @NonNull TextView tvNoResultHint, @NonNull TextView tvOsd,
      @NonNull TextView tvRecord, @NonNull TextView tvRecordVideo, @NonNull TextView tvReload,
      @NonNull TextView tvRetractExpand, @NonNull TextView tvSearchEvent, @NonNull TextView tvShot,
      @NonNull TextView tvTimeBarHint, @NonNull TextView tvVoice) {
    // Every assignment is independent and the fields are final, so the order of these lines does
    // not matter; each field is set exactly once here.
    this.rootView = rootView;
    this.btnNowOpen = btnNowOpen;
    this.btnNowTryIt = btnNowTryIt;
    this.flCloudAdLayout = flCloudAdLayout;
    this.flHpMenu = flHpMenu;
    this.flSdStateLayout = flSdStateLayout;
    this.flSdStateTextLayout = flSdStateTextLayout;
    this.flTimeBarLayout = flTimeBarLayout;
    this.frErrorLayout = frErrorLayout;
    this.iCloudAdLayout = iCloudAdLayout;
    this.iSdBad = iSdBad;
    this.iSdNormal = iSdNormal;
    this.iSdStateBanner = iSdStateBanner;
    this.ipcVideoPanel = ipcVideoPanel;
    this.ivBack = ivBack;
    this.ivCloseHint = ivCloseHint;
    this.ivHp = ivHp;
    this.ivHpRecordVideo = ivHpRecordVideo;
    this.ivHpScreenshot = ivHpScreenshot;
    this.ivHpVoice = ivHpVoice;
    this.ivLastCalendar = ivLastCalendar;
    this.ivNextCalendar = ivNextCalendar;
    this.ivNoMsg = ivNoMsg;
    this.ivNoRecordBg = ivNoRecordBg;
    this.ivNoSummaryHint = ivNoSummaryHint;
    this.ivPlayStatue = ivPlayStatue;
    this.ivScreenShotShow = ivScreenShotShow;
    this.llCheckDetailLayout = llCheckDetailLayout;
    this.llErrorLayout = llErrorLayout;
    this.llHpTitleLayout = llHpTitleLayout;
    this.llKeyEnevt = llKeyEnevt;
    this.llLoading = llLoading;
    this.llLoadingSummaryHint = llLoadingSummaryHint;
    this.llMenuLayout = llMenuLayout;
    this.llNoMsg = llNoMsg;
    this.llNoOpen = llNoOpen;
    this.llNoSummaryHint = llNoSummaryHint;
    this.llPlaybackBottomLayout = llPlaybackBottomLayout;
    this.llPlaybackMenuLayout = llPlaybackMenuLayout;
    this.llSummaryHint = llSummaryHint;
    this.llSwitchAndTime = llSwitchAndTime;
    this.llSwitchPlaybackLayout = llSwitchPlaybackLayout;
    this.rlAiAlarmSlideHint = rlAiAlarmSlideHint;
    this.rlErrorLayout2 = rlErrorLayout2;
    this.rvLocalPlayBackList = rvLocalPlayBackList;
    this.rvMessageList = rvMessageList;
    this.rvSummaryList = rvSummaryList;
    this.rvTagList = rvTagList;
    this.tbPlaybackBar = tbPlaybackBar;
    this.tbvHpPlaybackBar = tbvHpPlaybackBar;
    this.tvAiResultHint = tvAiResultHint;
    this.tvCalendar = tvCalendar;
    this.tvCashDetail = tvCashDetail;
    this.tvChannel = tvChannel;
    this.tvCheckDetail = tvCheckDetail;
    this.tvCloudPlayBack = tvCloudPlayBack;
    this.tvDetectHint = tvDetectHint;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvFile = tvFile;
    this.tvHpChannel = tvHpChannel;
    this.tvHpRecordVideo = tvHpRecordVideo;
    this.tvHpScreenshot = tvHpScreenshot;
    this.tvHpVoice = tvHpVoice;
    this.tvLive = tvLive;
    this.tvLocad = tvLocad;
    this.tvLocalPlayBack = tvLocalPlayBack;
    this.tvMessagePlay = tvMessagePlay;
    this.tvNoAuthCheckPlayback = tvNoAuthCheckPlayback;
    this.tvNoMsg = tvNoMsg;
    this.tvNoRecordVideo = tvNoRecordVideo;
    this.tvNoResultHint = tvNoResultHint;
    this.tvOsd = tvOsd;
    this.tvRecord = tvRecord;
    this.tvRecordVideo = tvRecordVideo;
    this.tvReload = tvReload;
    this.tvRetractExpand = tvRetractExpand;
    this.tvSearchEvent = tvSearchEvent;
    this.tvShot = tvShot;
    this.tvTimeBarHint = tvTimeBarHint;
    this.tvVoice = tvVoice;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root's real
   * type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. Because no parent is
   * given, LayoutInflater has no parent from which to build layout params for the root; the caller
   * must supply a parent later, for example when it adds the returned root to one.
   */
  @NonNull
  public static LiveLocalPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. If attachToParent is true, parent must not be null, because
   * it is dereferenced to add the root. If it is false, parent may be null and only affects how
   * the root's layout params are made.
   */
  @NonNull
  public static LiveLocalPlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asks to attach. This way
    // LayoutInflater returns the new root itself rather than parent, and that root is what bind
    // needs; when parent is non-null it is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.live_local_play_back_fragment, parent, false);
    // Attaching is done by hand after inflation, so the root is added to parent as its last child
    // before the lookups run. The lookups search below the root, so attaching does not change what
    // bind finds.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind propagates from here. When attachToParent is true, the root has already
    // been added to parent by that point, so it stays attached even if binding fails.
    return bind(root);
  }

  /**
   * Collects every required child in a fixed order, then builds the binding in a single
   * constructor call. The passed view is searched for each id by ViewBindings.findChildViewById,
   * whose generic return is assigned straight to a typed local. A view found under the right id
   * but of the wrong class therefore fails with ClassCastException rather than through the
   * missing-id path below.
   */
  @NonNull
  public static LiveLocalPlayBackFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break. When
    // that happens, id still holds the id that was just looked up.
    missingId: {
      // The order of these lookups decides which id gets reported. If both btn_now_open and
      // tv_voice are missing, only btn_now_open is named, because the first break leaves the block
      // before tv_voice is tried.
      id = R.id.btn_now_open;
      Button btnNowOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnNowOpen == null) {
        break missingId;
      }

      id = R.id.btn_now_try_it;
      Button btnNowTryIt = ViewBindings.findChildViewById(rootView, id);
      if (btnNowTryIt == null) {
        break missingId;
      }

      id = R.id.fl_cloud_ad_layout;
      FrameLayout flCloudAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (flCloudAdLayout == null) {
        break missingId;
      }

      id = R.id.fl_hp_menu;
      FrameLayout flHpMenu = ViewBindings.findChildViewById(rootView, id);
      if (flHpMenu == null) {
        break missingId;
      }

      id = R.id.fl_sd_state_layout;
      FrameLayout flSdStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSdStateLayout == null) {
        break missingId;
      }

      id = R.id.fl_sd_state_text_layout;
      FrameLayout flSdStateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSdStateTextLayout == null) {
        break missingId;
      }

      id = R.id.fl_time_bar_layout;
      FrameLayout flTimeBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (flTimeBarLayout == null) {
        break missingId;
      }

      id = R.id.fr_error_layout;
      FrameLayout frErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (frErrorLayout == null) {
        break missingId;
      }

      // Included layouts are found as plain View, because their real type is not needed here; they
      // are converted to nested bindings just after the null check.
      id = R.id.i_cloud_ad_layout;
      View iCloudAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (iCloudAdLayout == null) {
        break missingId;
      }
      // Runs only once the included view is known to exist. Anything this nested bind throws is
      // not caught here and leaves the method directly, bypassing the missing-id message at the
      // end.
      LiveCloudAd2Binding binding_iCloudAdLayout = LiveCloudAd2Binding.bind(iCloudAdLayout);

      id = R.id.i_sd_bad;
      View iSdBad = ViewBindings.findChildViewById(rootView, id);
      if (iSdBad == null) {
        break missingId;
      }
      // Same pattern as the cloud ad include: the view is null-checked here, and its children are
      // bound by the nested binding's own bind.
      LiveSdBadBinding binding_iSdBad = LiveSdBadBinding.bind(iSdBad);

      id = R.id.i_sd_normal;
      View iSdNormal = ViewBindings.findChildViewById(rootView, id);
      if (iSdNormal == null) {
        break missingId;
      }
      // A third nested binding, built the same way; a failure inside it escapes this method
      // without going through missingId.
      LiveSdNormalBinding binding_iSdNormal = LiveSdNormalBinding.bind(iSdNormal);

      id = R.id.i_sd_state_banner;
      View iSdStateBanner = ViewBindings.findChildViewById(rootView, id);
      if (iSdStateBanner == null) {
        break missingId;
      }
      // The last of the four nested bindings; after this point every lookup is again a direct
      // typed view.
      LiveSdStorageBannerBinding binding_iSdStateBanner = LiveSdStorageBannerBinding.bind(iSdStateBanner);

      // A custom view class; if the layout used a different class under this id, the assignment
      // would throw ClassCastException here, and the id would not be reported through missingId.
      id = R.id.ipc_video_panel;
      IPCVideoViewPanel ipcVideoPanel = ViewBindings.findChildViewById(rootView, id);
      if (ipcVideoPanel == null) {
        break missingId;
      }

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

      id = R.id.iv_hp_record_video;
      ImageView ivHpRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivHpRecordVideo == null) {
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

      id = R.id.iv_no_record_bg;
      ImageView ivNoRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRecordBg == null) {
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

      // Another lookup whose local is a custom class, so the same ClassCastException rule applies
      // to the element with id iv_screen_shot_show.
      id = R.id.iv_screen_shot_show;
      ItemImageView ivScreenShotShow = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShotShow == null) {
        break missingId;
      }

      id = R.id.ll_check_detail_layout;
      LinearLayout llCheckDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCheckDetailLayout == null) {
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

      // Assigned to a ScrollView local to match the field type, whatever the ll prefix suggests.
      id = R.id.ll_no_msg;
      ScrollView llNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (llNoMsg == null) {
        break missingId;
      }

      id = R.id.ll_no_open;
      LinearLayout llNoOpen = ViewBindings.findChildViewById(rootView, id);
      if (llNoOpen == null) {
        break missingId;
      }

      id = R.id.ll_no_summary_hint;
      LinearLayout llNoSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llNoSummaryHint == null) {
        break missingId;
      }

      id = R.id.ll_playback_bottom_layout;
      LinearLayout llPlaybackBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackBottomLayout == null) {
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

      id = R.id.rl_error_layout2;
      RelativeLayout rlErrorLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorLayout2 == null) {
        break missingId;
      }

      id = R.id.rv_local_play_back_list;
      RecyclerView rvLocalPlayBackList = ViewBindings.findChildViewById(rootView, id);
      if (rvLocalPlayBackList == null) {
        break missingId;
      }

      // Requires the LoadMoreRecycler type; a plain RecyclerView under this id would fail the
      // assignment instead of being reported as missing.
      id = R.id.rv_message_list;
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

      // Two TimeBarView lookups in a row with different ids. Each is checked on its own, so if
      // only tbv_hp_playback_bar is absent, the message names that id.
      id = R.id.tb_playback_bar;
      TimeBarView tbPlaybackBar = ViewBindings.findChildViewById(rootView, id);
      if (tbPlaybackBar == null) {
        break missingId;
      }

      id = R.id.tbv_hp_playback_bar;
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

      id = R.id.tv_check_detail;
      TextView tvCheckDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckDetail == null) {
        break missingId;
      }

      id = R.id.tv_cloud_play_back;
      TextView tvCloudPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_detect_hint;
      TextView tvDetectHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectHint == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_file;
      TextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tv_hp_channel;
      TextView tvHpChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvHpChannel == null) {
        break missingId;
      }

      id = R.id.tv_hp_record_video;
      TextView tvHpRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvHpRecordVideo == null) {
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

      id = R.id.tv_no_record_video;
      TextView tvNoRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecordVideo == null) {
        break missingId;
      }

      id = R.id.tv_no_result_hint;
      TextView tvNoResultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultHint == null) {
        break missingId;
      }

      id = R.id.tv_osd;
      TextView tvOsd = ViewBindings.findChildViewById(rootView, id);
      if (tvOsd == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_video;
      TextView tvRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordVideo == null) {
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

      id = R.id.tv_time_bar_hint;
      TextView tvTimeBarHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBarHint == null) {
        break missingId;
      }

      // The final lookup. Passing this check means every required view and include was found, so
      // the constructor below never receives a null child.
      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups, so a root of the wrong type is
      // detected last. The argument order must stay in step with the constructor's parameter
      // order.
      return new LiveLocalPlayBackFragmentBinding((LinearLayout) rootView, btnNowOpen,
          btnNowTryIt, flCloudAdLayout, flHpMenu, flSdStateLayout, flSdStateTextLayout,
          flTimeBarLayout, frErrorLayout, binding_iCloudAdLayout, binding_iSdBad, binding_iSdNormal,
          binding_iSdStateBanner, ipcVideoPanel, ivBack, ivCloseHint, ivHp, ivHpRecordVideo,
          ivHpScreenshot, ivHpVoice, ivLastCalendar, ivNextCalendar, ivNoMsg, ivNoRecordBg,
          ivNoSummaryHint, ivPlayStatue, ivScreenShotShow, llCheckDetailLayout, llErrorLayout,
          llHpTitleLayout, llKeyEnevt, llLoading, llLoadingSummaryHint, llMenuLayout, llNoMsg,
          llNoOpen, llNoSummaryHint, llPlaybackBottomLayout, llPlaybackMenuLayout, llSummaryHint,
          llSwitchAndTime, llSwitchPlaybackLayout, rlAiAlarmSlideHint, rlErrorLayout2,
          rvLocalPlayBackList, rvMessageList, rvSummaryList, rvTagList, tbPlaybackBar,
          tbvHpPlaybackBar, tvAiResultHint, tvCalendar, tvCashDetail, tvChannel, tvCheckDetail,
          tvCloudPlayBack, tvDetectHint, tvDeviceTitle, tvFile, tvHpChannel, tvHpRecordVideo,
          tvHpScreenshot, tvHpVoice, tvLive, tvLocad, tvLocalPlayBack, tvMessagePlay,
          tvNoAuthCheckPlayback, tvNoMsg, tvNoRecordVideo, tvNoResultHint, tvOsd, tvRecord,
          tvRecordVideo, tvReload, tvRetractExpand, tvSearchEvent, tvShot, tvTimeBarHint, tvVoice);
    }
    // Turns the numeric id left by the break into its resource name, whose form ends in
    // type/entry. A missing iv_back, for example, yields a name ending in id/iv_back, which says
    // which layout element to look for.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported with this one exception type, so a caller that wants to
    // recover from a layout without some required child has to catch NullPointerException and read
    // the message to learn which id was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
