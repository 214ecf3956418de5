/*
 * Connects the views of the news_message_play_fragment layout, which has a LinearLayout root, to
 * typed final fields so callers can reach them without their own findViewById calls. A caller
 * either inflates the layout through one of the two inflate methods or hands an already inflated
 * root to bind; both paths end in bind, which looks up every required view by id in a fixed order
 * and passes them all to the private constructor. Five of the ids point at included layouts, and
 * those views are wrapped in their own binding classes before storage. If any lookup comes back
 * null, bind throws instead of returning a partly filled binding, so an instance always has every
 * field set.
 */
package com.miterel.aisee.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miterel.aisee.base.databinding.MonthCalendarBinding;
import com.miterel.aisee.base.databinding.MsgAiAlarmAdBinding;
import com.miterel.aisee.news.R;
import com.ixroto.base.view.AutoVideoView;
import com.ixroto.base.view.CroppedImageView;
import com.ixroto.base.view.LoadMoreRecycler;
import com.ixroto.base.view.RefreshLayout;

/**
 * The constructor is private, so callers get an instance only through bind or inflate; the object
 * has no behaviour beyond holding the references bind resolved.
 */
public final class NewsMessagePlayFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * view it receives to LinearLayout, so the layout's top element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Video view from the ixroto base library, found by the avv_player id; it is the first id bind
   * resolves.
   */
  @NonNull
  public final AutoVideoView avvPlayer;

  @NonNull
  public final ConstraintLayout clPlayLayout;

  @NonNull
  public final FrameLayout frPlayerLayout;

  /**
   * Binding for the included layout with id i_ai_alarm_ad. The field holds the nested binding
   * object rather than the raw View, so its children are reached through that object's own fields.
   */
  @NonNull
  public final MsgAiAlarmAdBinding iAiAlarmAd;

  /**
   * Nested binding built from the view with id i_img_message_upgrade by calling
   * NewsImgMessageUpgradeBinding.bind on it.
   */
  @NonNull
  public final NewsImgMessageUpgradeBinding iImgMessageUpgrade;

  /**
   * Nested binding built from the view with id i_sound_ai_alarm_layout by calling
   * MsgSoundAiAlarmAdBinding.bind on it.
   */
  @NonNull
  public final MsgSoundAiAlarmAdBinding iSoundAiAlarmLayout;

  @NonNull
  public final ImageView icLastMsg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivGoToAiAlarmClose;

  @NonNull
  public final ImageView ivHp;

  @NonNull
  public final ImageView ivHpBack;

  @NonNull
  public final ImageView ivLastDay;

  /**
   * Declared as CroppedImageView, not plain ImageView, so callers can use that class's own methods
   * without casting.
   */
  @NonNull
  public final CroppedImageView ivMsgImg;

  @NonNull
  public final ImageView ivNextDay;

  @NonNull
  public final ImageView ivNextMsg;

  @NonNull
  public final ImageView ivNoSummaryHint;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivStartPause;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llAiAlarmOrder;

  @NonNull
  public final LinearLayout llAiBuyLayout;

  @NonNull
  public final LinearLayout llAiContent;

  @NonNull
  public final LinearLayout llBottomLayout;

  /**
   * Despite the ll prefix, this holds a NewsMessagePlayBuyLayoutBinding wrapped around the view
   * with id ll_buys_layout, not a LinearLayout.
   */
  @NonNull
  public final NewsMessagePlayBuyLayoutBinding llBuysLayout;

  /**
   * Declared as a FrameLayout even though its name starts with ll, because the lookup for
   * ll_cloud_buy_layout is typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout llCloudBuyLayout;

  @NonNull
  public final FrameLayout llCloudOrderLayout;

  @NonNull
  public final LinearLayout llDataLayout;

  @NonNull
  public final LinearLayout llGoToAiAlarmLayout;

  @NonNull
  public final LinearLayout llHpTitleLayout;

  /**
   * Declared as a FrameLayout even though its name starts with ll, because the lookup for
   * ll_image_layout is typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout llImageLayout;

  @NonNull
  public final LinearLayout llKeyEnevt;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llLoadingSummaryHint;

  @NonNull
  public final LinearLayout llNoSummaryHint;

  @NonNull
  public final LinearLayout llNoVideoLayout;

  @NonNull
  public final LinearLayout llPlaybackMenuLayout;

  @NonNull
  public final LinearLayout llSeekBarLayout;

  @NonNull
  public final LinearLayout llSmartAlarmIcon;

  @NonNull
  public final LinearLayout llSoundAlarmIcon;

  @NonNull
  public final LinearLayout llSummaryHint;

  /**
   * Nested MonthCalendarBinding from the base module, built from the view with id month_calender;
   * the field keeps that spelling.
   */
  @NonNull
  public final MonthCalendarBinding monthCalender;

  @NonNull
  public final RelativeLayout rlEmpty;

  /**
   * Refresh container from the ixroto base library, found by the rl_refresh_layout id.
   */
  @NonNull
  public final RefreshLayout rlRefreshLayout;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  /**
   * List view of the LoadMoreRecycler type; rvSummaryList and rvTagList, by contrast, are plain
   * RecyclerView.
   */
  @NonNull
  public final LoadMoreRecycler rvMessageList;

  @NonNull
  public final RecyclerView rvSummaryList;

  @NonNull
  public final RecyclerView rvTagList;

  /**
   * Declared as a plain android SeekBar, found by the seekBar_normal id, which has a capital B.
   */
  @NonNull
  public final SeekBar seekBarNormal;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvAlarmEnent;

  @NonNull
  public final TextView tvAlarmOrderBuy;

  @NonNull
  public final TextView tvAlarmOrderTitle;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvBuyAiAlarm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvCurrTimeEnd;

  @NonNull
  public final TextView tvCurrTimeNormal;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvErrorCrash;

  @NonNull
  public final TextView tvGoBuyAiAlarm;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvLocad;

  @NonNull
  public final TextView tvNoMsg;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvOrderBuy;

  @NonNull
  public final TextView tvOrderMsg;

  @NonNull
  public final TextView tvPlayBack;

  @NonNull
  public final TextView tvRePlay;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView tvRetractExpand;

  @NonNull
  public final TextView tvSearchEvent;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvVipTip;

  /**
   * Takes one argument per field, in the same order as the field declarations. bind is the only
   * caller, and by the time it calls, every argument has passed a null check.
   */
  private NewsMessagePlayFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoVideoView avvPlayer, @NonNull ConstraintLayout clPlayLayout,
      @NonNull FrameLayout frPlayerLayout, @NonNull MsgAiAlarmAdBinding iAiAlarmAd,
      @NonNull NewsImgMessageUpgradeBinding iImgMessageUpgrade,
      @NonNull MsgSoundAiAlarmAdBinding iSoundAiAlarmLayout, @NonNull ImageView icLastMsg,
      @NonNull ImageView ivBack, @NonNull ImageView ivDel, @NonNull ImageView ivDownload,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivGoToAiAlarmClose, @NonNull ImageView ivHp,
      @NonNull ImageView ivHpBack, @NonNull ImageView ivLastDay,
      @NonNull CroppedImageView ivMsgImg, @NonNull ImageView ivNextDay,
      @NonNull ImageView ivNextMsg, @NonNull ImageView ivNoSummaryHint, @NonNull ImageView ivShare,
      @NonNull ImageView ivStartPause, @NonNull ImageView ivVoice,
      @NonNull LinearLayout llAiAlarmOrder, @NonNull LinearLayout llAiBuyLayout,
      @NonNull LinearLayout llAiContent, @NonNull LinearLayout llBottomLayout,
      @NonNull NewsMessagePlayBuyLayoutBinding llBuysLayout,
      @NonNull FrameLayout llCloudBuyLayout, @NonNull FrameLayout llCloudOrderLayout,
      @NonNull LinearLayout llDataLayout, @NonNull LinearLayout llGoToAiAlarmLayout,
      @NonNull LinearLayout llHpTitleLayout, @NonNull FrameLayout llImageLayout,
      @NonNull LinearLayout llKeyEnevt, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llLoadingSummaryHint, @NonNull LinearLayout llNoSummaryHint,
      @NonNull LinearLayout llNoVideoLayout, @NonNull LinearLayout llPlaybackMenuLayout,
      @NonNull LinearLayout llSeekBarLayout, @NonNull LinearLayout llSmartAlarmIcon,
      @NonNull LinearLayout llSoundAlarmIcon, @NonNull LinearLayout llSummaryHint,
      @NonNull MonthCalendarBinding monthCalender, @NonNull RelativeLayout rlEmpty,
      @NonNull RefreshLayout rlRefreshLayout, @NonNull RelativeLayout rlTitleLayout,
      @NonNull LoadMoreRecycler rvMessageList, @NonNull RecyclerView rvSummaryList,
      @NonNull RecyclerView rvTagList, @NonNull SeekBar seekBarNormal, @NonNull TextView tvAiTitle,
      @NonNull TextView tvAlarm, @NonNull TextView tvAlarmEnent, @NonNull TextView tvAlarmOrderBuy,
      @NonNull TextView tvAlarmOrderTitle, @NonNull TextView tvBuy, @NonNull TextView tvBuyAiAlarm,
      @NonNull TextView tvCancel, @NonNull TextView tvContext, @NonNull TextView tvCurrTimeEnd,
      @NonNull TextView tvCurrTimeNormal, @NonNull TextView tvCurrentDate,
      @NonNull TextView tvCurrentDay, @NonNull TextView tvDelete, @NonNull TextView tvDeviceName,
      @NonNull TextView tvErrorCrash, @NonNull TextView tvGoBuyAiAlarm, @NonNull TextView tvLive,
      @NonNull TextView tvLocad, @NonNull TextView tvNoMsg, @NonNull TextView tvOffline,
      @NonNull TextView tvOrderBuy, @NonNull TextView tvOrderMsg, @NonNull TextView tvPlayBack,
      @NonNull TextView tvRePlay, @NonNull TextView tvReload, @NonNull TextView tvRetractExpand,
      @NonNull TextView tvSearchEvent, @NonNull TextView tvSelectAll, @NonNull TextView tvTitle,
      @NonNull TextView tvUpload, @NonNull TextView tvVipTip) {
    // Each argument is assigned unchanged to the field of the same name; nothing is copied or
    // checked again here.
    this.rootView = rootView;
    this.avvPlayer = avvPlayer;
    this.clPlayLayout = clPlayLayout;
    this.frPlayerLayout = frPlayerLayout;
    this.iAiAlarmAd = iAiAlarmAd;
    this.iImgMessageUpgrade = iImgMessageUpgrade;
    this.iSoundAiAlarmLayout = iSoundAiAlarmLayout;
    this.icLastMsg = icLastMsg;
    this.ivBack = ivBack;
    this.ivDel = ivDel;
    this.ivDownload = ivDownload;
    this.ivEmpty = ivEmpty;
    this.ivGoToAiAlarmClose = ivGoToAiAlarmClose;
    this.ivHp = ivHp;
    this.ivHpBack = ivHpBack;
    this.ivLastDay = ivLastDay;
    this.ivMsgImg = ivMsgImg;
    this.ivNextDay = ivNextDay;
    this.ivNextMsg = ivNextMsg;
    this.ivNoSummaryHint = ivNoSummaryHint;
    this.ivShare = ivShare;
    this.ivStartPause = ivStartPause;
    this.ivVoice = ivVoice;
    this.llAiAlarmOrder = llAiAlarmOrder;
    this.llAiBuyLayout = llAiBuyLayout;
    this.llAiContent = llAiContent;
    this.llBottomLayout = llBottomLayout;
    this.llBuysLayout = llBuysLayout;
    this.llCloudBuyLayout = llCloudBuyLayout;
    this.llCloudOrderLayout = llCloudOrderLayout;
    this.llDataLayout = llDataLayout;
    this.llGoToAiAlarmLayout = llGoToAiAlarmLayout;
    this.llHpTitleLayout = llHpTitleLayout;
    this.llImageLayout = llImageLayout;
    this.llKeyEnevt = llKeyEnevt;
    this.llLoading = llLoading;
    this.llLoadingSummaryHint = llLoadingSummaryHint;
    this.llNoSummaryHint = llNoSummaryHint;
    this.llNoVideoLayout = llNoVideoLayout;
    this.llPlaybackMenuLayout = llPlaybackMenuLayout;
    this.llSeekBarLayout = llSeekBarLayout;
    this.llSmartAlarmIcon = llSmartAlarmIcon;
    this.llSoundAlarmIcon = llSoundAlarmIcon;
    this.llSummaryHint = llSummaryHint;
    this.monthCalender = monthCalender;
    this.rlEmpty = rlEmpty;
    this.rlRefreshLayout = rlRefreshLayout;
    this.rlTitleLayout = rlTitleLayout;
    this.rvMessageList = rvMessageList;
    this.rvSummaryList = rvSummaryList;
    this.rvTagList = rvTagList;
    this.seekBarNormal = seekBarNormal;
    this.tvAiTitle = tvAiTitle;
    this.tvAlarm = tvAlarm;
    this.tvAlarmEnent = tvAlarmEnent;
    this.tvAlarmOrderBuy = tvAlarmOrderBuy;
    this.tvAlarmOrderTitle = tvAlarmOrderTitle;
    this.tvBuy = tvBuy;
    this.tvBuyAiAlarm = tvBuyAiAlarm;
    this.tvCancel = tvCancel;
    this.tvContext = tvContext;
    this.tvCurrTimeEnd = tvCurrTimeEnd;
    this.tvCurrTimeNormal = tvCurrTimeNormal;
    this.tvCurrentDate = tvCurrentDate;
    this.tvCurrentDay = tvCurrentDay;
    this.tvDelete = tvDelete;
    this.tvDeviceName = tvDeviceName;
    this.tvErrorCrash = tvErrorCrash;
    this.tvGoBuyAiAlarm = tvGoBuyAiAlarm;
    this.tvLive = tvLive;
    this.tvLocad = tvLocad;
    this.tvNoMsg = tvNoMsg;
    this.tvOffline = tvOffline;
    this.tvOrderBuy = tvOrderBuy;
    this.tvOrderMsg = tvOrderMsg;
    this.tvPlayBack = tvPlayBack;
    this.tvRePlay = tvRePlay;
    this.tvReload = tvReload;
    this.tvRetractExpand = tvRetractExpand;
    this.tvSearchEvent = tvSearchEvent;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
    this.tvUpload = tvUpload;
    this.tvVipTip = tvVipTip;
  }

  /**
   * Satisfies the ViewBinding contract. The return type is narrowed to LinearLayout, so callers
   * get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, which is the same object inflate created when the binding
    // came from inflate.
    return rootView;
  }

  /**
   * Convenience form for a caller that will add the root to a hierarchy itself.
   */
  @NonNull
  public static NewsMessagePlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the three-argument version never reaches
    // parent.addView on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must not be
   * null, because the code calls parent.addView on it directly.
   */
  @NonNull
  public static NewsMessagePlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false even when the caller asked to attach. With true,
    // LayoutInflater would return the parent instead of the layout's own LinearLayout root, and
    // bind needs the layout's own root to cast and search.
    View root = inflater.inflate(R.layout.news_message_play_fragment, parent, false);
    // Attaches after inflation so the inflated root, not the parent, is what gets bound and
    // returned. A non-null parent given with attachToParent false is still passed to the inflater,
    // so layout parameters come from it while the view stays detached.
    if (attachToParent) {
      // Called only when the caller asked to attach; with a null parent this line throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Binds the freshly inflated root, so inflate fails the same way bind does if the layout is
    // missing a required id.
    return bind(root);
  }

  /**
   * Resolves every required child id of rootView in a fixed order and builds the binding only when
   * all of them are found. It can be called on a root from inflate or on a root inflated
   * elsewhere, as long as that root is a LinearLayout that holds every required id.
   */
  @NonNull
  public static NewsMessagePlayFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    // Labeled block: each failed lookup leaves the block with id still set to the id that failed,
    // and the code after the block turns that id into the exception message. A successful run
    // returns from inside the block and never reaches that code.
    missingId: {
      // id is assigned before each lookup, not after it, so on a break it names the view that was
      // missing. For example, if only ll_loading is absent, every earlier lookup succeeds, id
      // becomes R.id.ll_loading, the check fails, and the message names ll_loading.
      id = R.id.avv_player;
      // findChildViewById searches the root's descendants for the id; the root view itself is not
      // matched.
      AutoVideoView avvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (avvPlayer == null) {
        break missingId;
      }

      // Lookups run in this alphabetical id order. When several views are missing, only the first
      // one in this order is reported.
      id = R.id.cl_play_layout;
      ConstraintLayout clPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (clPlayLayout == null) {
        break missingId;
      }

      id = R.id.fr_player_layout;
      FrameLayout frPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (frPlayerLayout == null) {
        break missingId;
      }

      id = R.id.i_ai_alarm_ad;
      // An included layout is looked up as a plain View because its binding class, not this one,
      // knows its inner structure.
      View iAiAlarmAd = ViewBindings.findChildViewById(rootView, id);
      if (iAiAlarmAd == null) {
        break missingId;
      }
      // The nested bind runs right away, before any later id in this layout is checked. Anything
      // that call throws leaves this method at once, so a failure inside the included layout shows
      // up instead of the missing-id message built below.
      MsgAiAlarmAdBinding binding_iAiAlarmAd = MsgAiAlarmAdBinding.bind(iAiAlarmAd);

      id = R.id.i_img_message_upgrade;
      View iImgMessageUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (iImgMessageUpgrade == null) {
        break missingId;
      }
      // Same pattern as the alarm ad include: look up a raw View, null-check it, then wrap it in
      // its own binding.
      NewsImgMessageUpgradeBinding binding_iImgMessageUpgrade = NewsImgMessageUpgradeBinding.bind(iImgMessageUpgrade);

      id = R.id.i_sound_ai_alarm_layout;
      View iSoundAiAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (iSoundAiAlarmLayout == null) {
        break missingId;
      }
      // MsgSoundAiAlarmAdBinding is imported from nowhere in this file, so it resolves from this
      // binding's own package.
      MsgSoundAiAlarmAdBinding binding_iSoundAiAlarmLayout = MsgSoundAiAlarmAdBinding.bind(iSoundAiAlarmLayout);

      id = R.id.ic_last_msg;
      ImageView icLastMsg = ViewBindings.findChildViewById(rootView, id);
      if (icLastMsg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_go_to_ai_alarm_close;
      ImageView ivGoToAiAlarmClose = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToAiAlarmClose == null) {
        break missingId;
      }

      id = R.id.iv_hp;
      ImageView ivHp = ViewBindings.findChildViewById(rootView, id);
      if (ivHp == null) {
        break missingId;
      }

      id = R.id.iv_hp_back;
      ImageView ivHpBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHpBack == null) {
        break missingId;
      }

      id = R.id.iv_last_day;
      ImageView ivLastDay = ViewBindings.findChildViewById(rootView, id);
      if (ivLastDay == null) {
        break missingId;
      }

      id = R.id.iv_msg_img;
      // The generic return of findChildViewById is inferred as CroppedImageView here. If the view
      // with this id is of a different class, the mismatch surfaces as a ClassCastException at
      // this assignment, not as the missing-view exception.
      CroppedImageView ivMsgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgImg == null) {
        break missingId;
      }

      id = R.id.iv_next_day;
      ImageView ivNextDay = ViewBindings.findChildViewById(rootView, id);
      if (ivNextDay == null) {
        break missingId;
      }

      id = R.id.iv_next_msg;
      ImageView ivNextMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivNextMsg == null) {
        break missingId;
      }

      id = R.id.iv_no_summary_hint;
      ImageView ivNoSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSummaryHint == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_start_pause;
      ImageView ivStartPause = ViewBindings.findChildViewById(rootView, id);
      if (ivStartPause == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.ll_ai_alarm_order;
      LinearLayout llAiAlarmOrder = ViewBindings.findChildViewById(rootView, id);
      if (llAiAlarmOrder == null) {
        break missingId;
      }

      id = R.id.ll_ai_buy_layout;
      LinearLayout llAiBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAiBuyLayout == null) {
        break missingId;
      }

      id = R.id.ll_ai_content;
      LinearLayout llAiContent = ViewBindings.findChildViewById(rootView, id);
      if (llAiContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_buys_layout;
      // The ll_buys_layout id belongs to an include, so the view found is wrapped in
      // NewsMessagePlayBuyLayoutBinding instead of being cast to a layout class.
      View llBuysLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBuysLayout == null) {
        break missingId;
      }
      NewsMessagePlayBuyLayoutBinding binding_llBuysLayout = NewsMessagePlayBuyLayoutBinding.bind(llBuysLayout);

      id = R.id.ll_cloud_buy_layout;
      // Typed as FrameLayout. The layout's element with this id has to be a FrameLayout or a
      // subclass, or the assignment fails with a ClassCastException.
      FrameLayout llCloudBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCloudBuyLayout == null) {
        break missingId;
      }

      id = R.id.ll_cloud_order_layout;
      FrameLayout llCloudOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCloudOrderLayout == null) {
        break missingId;
      }

      id = R.id.ll_data_layout;
      LinearLayout llDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDataLayout == null) {
        break missingId;
      }

      id = R.id.ll_go_to_ai_alarm_layout;
      LinearLayout llGoToAiAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (llGoToAiAlarmLayout == null) {
        break missingId;
      }

      id = R.id.ll_hp_title_layout;
      LinearLayout llHpTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHpTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_image_layout;
      FrameLayout llImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llImageLayout == null) {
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

      id = R.id.ll_no_summary_hint;
      LinearLayout llNoSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llNoSummaryHint == null) {
        break missingId;
      }

      id = R.id.ll_no_video_layout;
      LinearLayout llNoVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llNoVideoLayout == null) {
        break missingId;
      }

      id = R.id.ll_playback_menu_layout;
      LinearLayout llPlaybackMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackMenuLayout == null) {
        break missingId;
      }

      // The id ll_seekBar_layout mixes cases, and the lookup has to use exactly that resource name
      // to match.
      id = R.id.ll_seekBar_layout;
      LinearLayout llSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.ll_smart_alarm_icon;
      LinearLayout llSmartAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (llSmartAlarmIcon == null) {
        break missingId;
      }

      id = R.id.ll_sound_alarm_icon;
      LinearLayout llSoundAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (llSoundAlarmIcon == null) {
        break missingId;
      }

      id = R.id.ll_summary_hint;
      LinearLayout llSummaryHint = ViewBindings.findChildViewById(rootView, id);
      if (llSummaryHint == null) {
        break missingId;
      }

      // month_calender is the fifth and last included layout in this method; its binding class
      // comes from the base module's databinding package.
      id = R.id.month_calender;
      View monthCalender = ViewBindings.findChildViewById(rootView, id);
      if (monthCalender == null) {
        break missingId;
      }
      // The calendar binding is built before the remaining ids are checked, so a failure inside it
      // stops the method before rl_empty and the later lookups run.
      MonthCalendarBinding binding_monthCalender = MonthCalendarBinding.bind(monthCalender);

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.rl_refresh_layout;
      // RefreshLayout comes from the ixroto base library and is resolved like any other typed
      // view.
      RefreshLayout rlRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout rlTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleLayout == null) {
        break missingId;
      }

      id = R.id.rv_message_list;
      // Typed as LoadMoreRecycler; the two lists that follow are resolved as plain RecyclerView.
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

      id = R.id.seekBar_normal;
      // seekBar_normal resolves to a standard SeekBar, so the normal SeekBar listener API applies
      // to it.
      SeekBar seekBarNormal = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNormal == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_alarm_enent;
      TextView tvAlarmEnent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmEnent == null) {
        break missingId;
      }

      id = R.id.tv_alarm_order_buy;
      TextView tvAlarmOrderBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmOrderBuy == null) {
        break missingId;
      }

      id = R.id.tv_alarm_order_title;
      TextView tvAlarmOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_buy_ai_alarm;
      TextView tvBuyAiAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyAiAlarm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_curr_time_end;
      TextView tvCurrTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_curr_time_normal;
      TextView tvCurrTimeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrTimeNormal == null) {
        break missingId;
      }

      id = R.id.tv_current_date;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView tvCurrentDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDay == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_error_crash;
      TextView tvErrorCrash = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCrash == null) {
        break missingId;
      }

      id = R.id.tv_go_buy_ai_alarm;
      TextView tvGoBuyAiAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBuyAiAlarm == null) {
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

      id = R.id.tv_no_msg;
      TextView tvNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMsg == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_order_buy;
      TextView tvOrderBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderBuy == null) {
        break missingId;
      }

      id = R.id.tv_order_msg;
      TextView tvOrderMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMsg == null) {
        break missingId;
      }

      id = R.id.tv_play_back;
      TextView tvPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_re_play;
      TextView tvRePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvRePlay == null) {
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

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tv_vip_tip;
      // tv_vip_tip is the last id checked. Reaching past this check means every required view and
      // every nested binding was created without error.
      TextView tvVipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTip == null) {
        break missingId;
      }

      // Every local passed here has been null-checked. The cast to LinearLayout is the one step
      // that is not guarded and throws a ClassCastException if the root is a different kind of
      // view.
      return new NewsMessagePlayFragmentBinding((LinearLayout) rootView, avvPlayer, clPlayLayout,
          frPlayerLayout, binding_iAiAlarmAd, binding_iImgMessageUpgrade,
          binding_iSoundAiAlarmLayout, icLastMsg, ivBack, ivDel, ivDownload, ivEmpty,
          ivGoToAiAlarmClose, ivHp, ivHpBack, ivLastDay, ivMsgImg, ivNextDay, ivNextMsg,
          ivNoSummaryHint, ivShare, ivStartPause, ivVoice, llAiAlarmOrder, llAiBuyLayout, llAiContent,
          llBottomLayout, binding_llBuysLayout, llCloudBuyLayout, llCloudOrderLayout, llDataLayout,
          llGoToAiAlarmLayout, llHpTitleLayout, llImageLayout, llKeyEnevt, llLoading,
          llLoadingSummaryHint, llNoSummaryHint, llNoVideoLayout, llPlaybackMenuLayout,
          llSeekBarLayout, llSmartAlarmIcon, llSoundAlarmIcon, llSummaryHint, binding_monthCalender,
          rlEmpty, rlRefreshLayout, rlTitleLayout, rvMessageList, rvSummaryList, rvTagList,
          seekBarNormal, tvAiTitle, tvAlarm, tvAlarmEnent, tvAlarmOrderBuy, tvAlarmOrderTitle, tvBuy,
          tvBuyAiAlarm, tvCancel, tvContext, tvCurrTimeEnd, tvCurrTimeNormal, tvCurrentDate,
          tvCurrentDay, tvDelete, tvDeviceName, tvErrorCrash, tvGoBuyAiAlarm, tvLive, tvLocad,
          tvNoMsg, tvOffline, tvOrderBuy, tvOrderMsg, tvPlayBack, tvRePlay, tvReload, tvRetractExpand,
          tvSearchEvent, tvSelectAll, tvTitle, tvUpload, tvVipTip);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into the full resource name, in the form package:id/entry, so the message names the view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message names the resource. No
    // binding is returned in that case, so callers never hold a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
