/*
 * Turns the inflated live_cloud_card_play_back_fragment layout into one object of typed view
 * references, so callers reach each child through a field instead of repeated id lookups. Both
 * inflate overloads inflate the layout, optionally attach it to a parent, and then hand the root
 * to bind. bind looks up every required child by id and stops at the first one that is absent,
 * throwing with that id's resource name. Three children are included sub-layouts, so bind wraps
 * each in its own binding class and nests that object here. Every reference is final and set once
 * in the private constructor, so a binding describes exactly one inflated view tree.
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
 * Holds references into a single inflated tree, and implements ViewBinding so generic code can
 * read the root through getRoot without knowing the layout.
 */
public final class LiveCloudCardPlayBackFragmentBinding implements ViewBinding {
    /**
     * Root of the tree; kept private and typed as LinearLayout because bind casts the view it
     * receives to that type, so only getRoot exposes it.
     */
    private final LinearLayout rootView;
    /**
     * Every view field is public and final, assigned once by the constructor and never changed; a
     * view that must be swapped needs a new binding made from a new tree.
     */
    public final Button btnCancel;
    public final Button btnDownload;
    public final FrameLayout flCloudPanel;
    public final FrameLayout flHpMenu;
    public final FrameLayout flMenuPanel;
    public final FrameLayout flSdStateTextLayout;
    public final FrameLayout frErrorLayout;
    /**
     * The three include fields hold nested bindings rather than raw views; their children are
     * reached through them, for example iCloudCardAdLayout's own fields, and not through this
     * class.
     */
    public final LiveCloudCardUpgradeAdBinding iCloudCardAdLayout;
    public final LiveCloudCardTotalAdBinding iCloudCardTotalAd;
    public final LiveUpgreadeRecordCloudAdBinding iUpgreadeRecordCloudAd;
    public final ImageView ivBack;
    public final ImageView ivCloseHint;
    public final ImageView ivHp;
    public final ImageView ivHpChannel;
    public final ImageView ivHpScreenshot;
    public final ImageView ivLastCalendar;
    public final ImageView ivNextCalendar;
    public final ImageView ivNoMsg;
    public final ImageView ivNoSummaryHint;
    public final ImageView ivPlayStatue;
    /**
     * ItemImageView comes from the shared base view package, so lookups keep that subtype and its
     * own methods work on this field without a cast.
     */
    public final ItemImageView ivScreenShotShow;
    public final LinearLayout llCloudBottomLayout;
    public final LinearLayout llCloudMenuLayout;
    public final LinearLayout llErrorLayout;
    public final LinearLayout llHpTitleLayout;
    public final LinearLayout llKeyEnevt;
    public final LinearLayout llLoading;
    public final LinearLayout llLoadingSummaryHint;
    public final LinearLayout llMenuLayout;
    /**
     * Despite the ll prefix this field is a ScrollView, because the lookup in bind is typed that
     * way; code that treats it as a LinearLayout will not compile.
     */
    public final ScrollView llNoMsg;
    public final LinearLayout llNoSummaryHint;
    public final LinearLayout llPlaybackMenuLayout;
    public final LinearLayout llSpMenu;
    public final LinearLayout llSummaryHint;
    public final LinearLayout llSwitchAndTime;
    public final LinearLayout llSwitchPlaybackLayout;
    public final RelativeLayout rlAiAlarmSlideHint;
    /**
     * Of the four lists only rvMessageList uses LoadMoreRecycler; the other three are plain
     * RecyclerView, so any paging behaviour that class adds is available on the message list
     * alone.
     */
    public final RecyclerView rvCloudPlayBackList;
    public final LoadMoreRecycler rvMessageList;
    public final RecyclerView rvSummaryList;
    public final RecyclerView rvTagList;
    /**
     * Two separate TimeBarView instances are bound; each is its own view, so state set on one is
     * not reflected on the other by this class.
     */
    public final TimeBarView tbPlaybackBar;
    public final TimeBarView tbvHpPlaybackBar;
    public final TextView tvAiResultHint;
    public final TextView tvCalendar;
    public final TextView tvCashDetail;
    public final TextView tvChannel;
    public final TextView tvCheckDetail;
    public final TextView tvCloudPlayBack;
    public final TextView tvDeviceTitle;
    public final TextView tvEndTime;
    public final TextView tvEndTimeRect;
    public final TextView tvFile;
    public final TextView tvHpChannel;
    public final TextView tvHpCurrTime;
    public final TextView tvHpScreenshot;
    public final TextView tvHpVoice;
    public final TextView tvLive;
    public final TextView tvLocad;
    public final TextView tvLocalPlayBack;
    public final TextView tvMessagePlay;
    public final TextView tvNoAuthCheckPlayback;
    public final TextView tvNoMsg;
    public final TextView tvNoResultHint;
    public final TextView tvOpenTime;
    public final TextView tvOpenTimeRect;
    public final TextView tvReload;
    public final TextView tvRetractExpand;
    public final TextView tvSearchEvent;
    public final TextView tvShot;
    public final TextView tvVoice;
    /**
     * The start time uses a TimeWheelLayout from the wheel picker library, while the end time
     * further down uses a single WheelView from the related wheel view library, so the two pickers
     * expose different APIs.
     */
    public final TimeWheelLayout twlStartTimeSelect;
    /**
     * Typed as plain View because the lookup for v_red_hint asks for no subtype; only generic View
     * methods such as visibility apply without a cast.
     */
    public final View vRedHint;
    /**
     * VideoView here is the player view from the xyz.doikki library imported above, not the
     * android.widget one.
     */
    public final VideoView vvCloudPanel;
    public final WheelView wvEndTimeSelect;

    /**
     * Private so that bind is the only way to build a binding, which guarantees every argument
     * passed its null check first; parameters follow the same order as the fields and the call in
     * bind, so adding a view means editing the field list, this signature and that call together.
     */
    private LiveCloudCardPlayBackFragmentBinding(LinearLayout rootView, Button btnCancel, Button btnDownload, FrameLayout flCloudPanel, FrameLayout flHpMenu, FrameLayout flMenuPanel, FrameLayout flSdStateTextLayout, FrameLayout frErrorLayout, LiveCloudCardUpgradeAdBinding iCloudCardAdLayout, LiveCloudCardTotalAdBinding iCloudCardTotalAd, LiveUpgreadeRecordCloudAdBinding iUpgreadeRecordCloudAd, ImageView ivBack, ImageView ivCloseHint, ImageView ivHp, ImageView ivHpChannel, ImageView ivHpScreenshot, ImageView ivLastCalendar, ImageView ivNextCalendar, ImageView ivNoMsg, ImageView ivNoSummaryHint, ImageView ivPlayStatue, ItemImageView ivScreenShotShow, LinearLayout llCloudBottomLayout, LinearLayout llCloudMenuLayout, LinearLayout llErrorLayout, LinearLayout llHpTitleLayout, LinearLayout llKeyEnevt, LinearLayout llLoading, LinearLayout llLoadingSummaryHint, LinearLayout llMenuLayout, ScrollView llNoMsg, LinearLayout llNoSummaryHint, LinearLayout llPlaybackMenuLayout, LinearLayout llSpMenu, LinearLayout llSummaryHint, LinearLayout llSwitchAndTime, LinearLayout llSwitchPlaybackLayout, RelativeLayout rlAiAlarmSlideHint, RecyclerView rvCloudPlayBackList, LoadMoreRecycler rvMessageList, RecyclerView rvSummaryList, RecyclerView rvTagList, TimeBarView tbPlaybackBar, TimeBarView tbvHpPlaybackBar, TextView tvAiResultHint, TextView tvCalendar, TextView tvCashDetail, TextView tvChannel, TextView tvCheckDetail, TextView tvCloudPlayBack, TextView tvDeviceTitle, TextView tvEndTime, TextView tvEndTimeRect, TextView tvFile, TextView tvHpChannel, TextView tvHpCurrTime, TextView tvHpScreenshot, TextView tvHpVoice, TextView tvLive, TextView tvLocad, TextView tvLocalPlayBack, TextView tvMessagePlay, TextView tvNoAuthCheckPlayback, TextView tvNoMsg, TextView tvNoResultHint, TextView tvOpenTime, TextView tvOpenTimeRect, TextView tvReload, TextView tvRetractExpand, TextView tvSearchEvent, TextView tvShot, TextView tvVoice, TimeWheelLayout twlStartTimeSelect, View vRedHint, VideoView vvCloudPanel, WheelView wvEndTimeSelect) {
        // Plain field assignments with no checks or copies; the references point at the live views
        // inside the inflated tree.
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDownload = btnDownload;
        this.flCloudPanel = flCloudPanel;
        this.flHpMenu = flHpMenu;
        this.flMenuPanel = flMenuPanel;
        this.flSdStateTextLayout = flSdStateTextLayout;
        this.frErrorLayout = frErrorLayout;
        // These three receive already-built sub-bindings, not views, since bind wrapped each
        // included root before reaching the constructor.
        this.iCloudCardAdLayout = iCloudCardAdLayout;
        this.iCloudCardTotalAd = iCloudCardTotalAd;
        this.iUpgreadeRecordCloudAd = iUpgreadeRecordCloudAd;
        this.ivBack = ivBack;
        this.ivCloseHint = ivCloseHint;
        this.ivHp = ivHp;
        this.ivHpChannel = ivHpChannel;
        this.ivHpScreenshot = ivHpScreenshot;
        this.ivLastCalendar = ivLastCalendar;
        this.ivNextCalendar = ivNextCalendar;
        this.ivNoMsg = ivNoMsg;
        this.ivNoSummaryHint = ivNoSummaryHint;
        this.ivPlayStatue = ivPlayStatue;
        this.ivScreenShotShow = ivScreenShotShow;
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
        this.llSpMenu = llSpMenu;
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
        this.tvCheckDetail = tvCheckDetail;
        this.tvCloudPlayBack = tvCloudPlayBack;
        this.tvDeviceTitle = tvDeviceTitle;
        this.tvEndTime = tvEndTime;
        this.tvEndTimeRect = tvEndTimeRect;
        this.tvFile = tvFile;
        this.tvHpChannel = tvHpChannel;
        this.tvHpCurrTime = tvHpCurrTime;
        this.tvHpScreenshot = tvHpScreenshot;
        this.tvHpVoice = tvHpVoice;
        this.tvLive = tvLive;
        this.tvLocad = tvLocad;
        this.tvLocalPlayBack = tvLocalPlayBack;
        this.tvMessagePlay = tvMessagePlay;
        this.tvNoAuthCheckPlayback = tvNoAuthCheckPlayback;
        this.tvNoMsg = tvNoMsg;
        this.tvNoResultHint = tvNoResultHint;
        this.tvOpenTime = tvOpenTime;
        this.tvOpenTimeRect = tvOpenTimeRect;
        this.tvReload = tvReload;
        this.tvRetractExpand = tvRetractExpand;
        this.tvSearchEvent = tvSearchEvent;
        this.tvShot = tvShot;
        this.tvVoice = tvVoice;
        this.twlStartTimeSelect = twlStartTimeSelect;
        this.vRedHint = vRedHint;
        this.vvCloudPanel = vvCloudPanel;
        this.wvEndTimeSelect = wvEndTimeSelect;
    }

    /**
     * Fulfils ViewBinding with a narrower LinearLayout return type, which Java allows as a
     * covariant override.
     */
    @Override
    public LinearLayout getRoot() {
        // Returns the same object that bind received and cast, so it is the view a fragment should
        // return as its content or attach to a container.
        return rootView;
    }

    /**
     * Shortcut for a tree with no parent: passing null means the layout's root gets no layout
     * params from a parent, and nothing is attached.
     */
    public static LiveCloudCardPlayBackFragmentBinding inflate(LayoutInflater inflater) {
        // Delegates with attachToParent false, which matters because the three-argument form calls
        // parent.addView only when that flag is true and parent is null here.
        return inflate(inflater, null, false);
    }

    /**
     * Callers that pass attachToParent as true must also pass a non-null parent, because the code
     * calls addView on it directly.
     */
    public static LiveCloudCardPlayBackFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true; with a
        // non-null parent it still uses that parent to build the root's layout params, and
        // attaching is done by hand just below.
        View root = inflater.inflate(R.layout.live_cloud_card_play_back_fragment, parent, false);
        if (attachToParent) {
            // Attaching after inflation keeps the returned root equal to the layout's own root;
            // had the inflater attached it, inflate would return the parent instead, and bind
            // would search the wrong tree.
            parent.addView(root);
        }
        // All inflate paths end in bind, so a layout missing any required id fails here with the
        // same exception as a direct bind call.
        return bind(root);
    }

    /**
     * Requires rootView to be a LinearLayout, since it is cast at the end; any other type passes
     * every lookup and then fails with a ClassCastException on that cast. Each lookup uses
     * ViewBindings.findChildViewById, which searches the children of rootView rather than the root
     * itself.
     */
    public static LiveCloudCardPlayBackFragmentBinding bind(View rootView) {
        // Kept outside the labelled block and overwritten before each lookup, so when the block
        // exits early it still holds the id of the view that was not found.
        int id;
        // Any missing required child leaves this block and reports its id below.
        missingId: {
        // Lookups run in alphabetical order of id, and the first missing one ends the search; if
        // both btn_download and tv_voice were absent, only btn_download would be reported.
        id = R.id.btn_cancel;
        // The result type comes from the variable's declared type, so a view whose class does not
        // match, such as a plain View under this id, would fail with a ClassCastException here
        // rather than a null.
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            // A labelled break skips every remaining lookup and the constructor call, going
            // straight to the exception after the block.
            break missingId;
        }

        id = R.id.btn_download;
        Button btnDownload = ViewBindings.findChildViewById(rootView, id);
        if (btnDownload == null) {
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

        id = R.id.fr_error_layout;
        FrameLayout frErrorLayout = ViewBindings.findChildViewById(rootView, id);
        if (frErrorLayout == null) {
            break missingId;
        }

        // First of three include lookups: the included root is fetched as a plain View and only
        // then wrapped in its own binding class.
        id = R.id.i_cloud_card_ad_layout;
        View iCloudCardAdLayout = ViewBindings.findChildViewById(rootView, id);
        if (iCloudCardAdLayout == null) {
            break missingId;
        }
        // Called right after the null check, so if the included layout itself lacks one of its
        // required children, that class's bind can throw for an id inside it before any later id
        // here is checked.
        LiveCloudCardUpgradeAdBinding iCloudCardAdLayoutBinding = LiveCloudCardUpgradeAdBinding.bind(iCloudCardAdLayout);

        id = R.id.i_cloud_card_total_ad;
        View iCloudCardTotalAd = ViewBindings.findChildViewById(rootView, id);
        if (iCloudCardTotalAd == null) {
            break missingId;
        }
        // The same wrap-after-check step is done for the second include, so its missing children
        // likewise surface before the ones below.
        LiveCloudCardTotalAdBinding iCloudCardTotalAdBinding = LiveCloudCardTotalAdBinding.bind(iCloudCardTotalAd);

        id = R.id.i_upgreade_record_cloud_ad;
        View iUpgreadeRecordCloudAd = ViewBindings.findChildViewById(rootView, id);
        if (iUpgreadeRecordCloudAd == null) {
            break missingId;
        }
        // Third include wrapped the same way; from here on every lookup is a plain view again.
        LiveUpgreadeRecordCloudAdBinding iUpgreadeRecordCloudAdBinding = LiveUpgreadeRecordCloudAdBinding.bind(iUpgreadeRecordCloudAd);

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

        // Typed to the custom ItemImageView, so the view at iv_screen_shot_show must be that class
        // or a subclass of it.
        id = R.id.iv_screen_shot_show;
        ItemImageView ivScreenShotShow = ViewBindings.findChildViewById(rootView, id);
        if (ivScreenShotShow == null) {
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
        // Declared as ScrollView, which fixes the type of the llNoMsg field; a view of another
        // class under this id would fail the lookup's cast.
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

        id = R.id.ll_sp_menu;
        LinearLayout llSpMenu = ViewBindings.findChildViewById(rootView, id);
        if (llSpMenu == null) {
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
        // The only lookup typed as LoadMoreRecycler; a plain RecyclerView under rv_message_list
        // would not satisfy it.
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

        // Both time bar lookups ask for TimeBarView, and each id must be present; there is no
        // fallback from one bar to the other.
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

        id = R.id.tv_device_title;
        TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceTitle == null) {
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

        id = R.id.tv_voice;
        TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
        if (tvVoice == null) {
            break missingId;
        }

        // The start picker must be a TimeWheelLayout, while the end picker looked up last must be
        // a WheelView, matching the two field types.
        id = R.id.twl_start_time_select;
        TimeWheelLayout twlStartTimeSelect = ViewBindings.findChildViewById(rootView, id);
        if (twlStartTimeSelect == null) {
            break missingId;
        }

        // No subtype is asked for, so any view class placed under v_red_hint passes as long as the
        // id exists.
        id = R.id.v_red_hint;
        View vRedHint = ViewBindings.findChildViewById(rootView, id);
        if (vRedHint == null) {
            break missingId;
        }

        id = R.id.vv_cloud_panel;
        VideoView vvCloudPanel = ViewBindings.findChildViewById(rootView, id);
        if (vvCloudPanel == null) {
            break missingId;
        }

        // Last lookup; reaching the constructor call below means every required id, including the
        // three included roots, was found.
        id = R.id.wv_end_time_select;
        WheelView wvEndTimeSelect = ViewBindings.findChildViewById(rootView, id);
        if (wvEndTimeSelect == null) {
            break missingId;
        }

        // Reached only when no check broke out, so every argument is non-null; the cast of
        // rootView is the one step here that can still throw. The argument order must line up with
        // the constructor's parameter list, because many neighbouring parameters share a type and
        // a swapped pair would still compile.
        return new LiveCloudCardPlayBackFragmentBinding((LinearLayout) rootView, btnCancel, btnDownload,
                flCloudPanel, flHpMenu, flMenuPanel, flSdStateTextLayout, frErrorLayout,
                iCloudCardAdLayoutBinding, iCloudCardTotalAdBinding, iUpgreadeRecordCloudAdBinding, ivBack, ivCloseHint, ivHp, ivHpChannel,
                ivHpScreenshot, ivLastCalendar, ivNextCalendar, ivNoMsg, ivNoSummaryHint,
                ivPlayStatue, ivScreenShotShow, llCloudBottomLayout, llCloudMenuLayout,
                llErrorLayout, llHpTitleLayout, llKeyEnevt, llLoading, llLoadingSummaryHint,
                llMenuLayout, llNoMsg, llNoSummaryHint, llPlaybackMenuLayout, llSpMenu,
                llSummaryHint, llSwitchAndTime, llSwitchPlaybackLayout, rlAiAlarmSlideHint,
                rvCloudPlayBackList, rvMessageList, rvSummaryList, rvTagList, tbPlaybackBar,
                tbvHpPlaybackBar, tvAiResultHint, tvCalendar, tvCashDetail, tvChannel,
                tvCheckDetail, tvCloudPlayBack, tvDeviceTitle, tvEndTime, tvEndTimeRect,
                tvFile, tvHpChannel, tvHpCurrTime, tvHpScreenshot, tvHpVoice, tvLive,
                tvLocad, tvLocalPlayBack, tvMessagePlay, tvNoAuthCheckPlayback, tvNoMsg,
                tvNoResultHint, tvOpenTime, tvOpenTimeRect, tvReload, tvRetractExpand,
                tvSearchEvent, tvShot, tvVoice, twlStartTimeSelect, vRedHint, vvCloudPanel,
                wvEndTimeSelect);
        }
        // Turns the numeric id left over from the failed lookup into its full resource name,
        // package, type and entry, for example ending in id/iv_back when that image view is
        // missing, so the message names the view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so the failure shows at bind time with the exact missing
        // id, instead of later as a null field; callers that expect every id to exist get no
        // partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
