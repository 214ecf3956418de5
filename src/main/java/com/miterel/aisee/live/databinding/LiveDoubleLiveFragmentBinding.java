/*
 * Gives typed access to the views of the live_double_live_fragment layout through public final
 * fields, so callers do not repeat id lookups. A caller either inflates the layout through one of
 * the two inflate methods, which end in bind, or passes an existing root view straight to bind.
 * bind looks up each required id among the root's descendants in a fixed order. It wraps ten of
 * the found views in other binding classes and hands everything to the private constructor. The
 * first id it cannot find stops the work with a NullPointerException. Once built, the object never
 * changes, and getRoot returns the LinearLayout the lookups started from.
 */
package com.miterel.aisee.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.miterel.aisee.live.R;
import com.ixroto.base.view.CircularPZTView;
import com.ixroto.base.view.ItemImageView;
import com.ixroto.base.view.QnScrollView;
import com.ixroto.live.view.DragNsFrameLayout;
import com.sdk.media.IPCVideoViewPanel;

/**
 * Implements ViewBinding so that code written against that interface can ask for the root view.
 * Every field is final and set once by the constructor, so the same view instances stay reachable
 * for as long as this object lives, even if the views themselves are later changed.
 */
public final class LiveDoubleLiveFragmentBinding implements ViewBinding {
  /**
   * Private, unlike the other fields, and reached only through getRoot. It is the view bind was
   * called on, cast to LinearLayout, so the top element of the layout must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object rather than a view: bind found the view with id cloud_order_view and
   * passed it to LiveCloudOrderFragmentBinding.bind. The view itself stays reachable through that
   * binding's getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  public final LiveCloudOrderFragmentBinding cloudOrderView;

  /**
   * The FrameLayout fields from here through frVideoContainerLayout are plain container
   * references. Each one was found by the snake-case form of its field name (flAiUpgrade from
   * R.id.fl_ai_upgrade), and the runtime class of that view must be FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout flAiUpgrade;

  @NonNull
  public final FrameLayout flAlarmOrder;

  @NonNull
  public final FrameLayout flCloudOrder;

  @NonNull
  public final FrameLayout flHpVideoQuality;

  @NonNull
  public final FrameLayout flHpZoom;

  @NonNull
  public final FrameLayout flPtzLayout;

  @NonNull
  public final FrameLayout flVideoPanelOne;

  @NonNull
  public final FrameLayout flVideoPanelTwo;

  @NonNull
  public final FrameLayout flVideoQuality;

  @NonNull
  public final FrameLayout frIpc;

  @NonNull
  public final FrameLayout frVideoContainerLayout;

  /**
   * iAiUpgrade through iZoom follow the same pattern as cloudOrderView. Each holds the binding of
   * another layout, built from a view found by id in this one, not the view itself.
   */
  @NonNull
  public final LiveUpgradeAiFragmentBinding iAiUpgrade;

  @NonNull
  public final LiveAiAlarmOrderHintBinding iAlarmOrderLayout;

  @NonNull
  public final LiveHpOpticsZoomLayoutBinding iHpZoom;

  @NonNull
  public final LiveLteLaggingUpgradeBinding iLteLaggingLayout;

  /**
   * iScale and iScale2 share the class LiveScaleLayoutBinding but come from two different ids,
   * i_scale and i_scale2. They are two independent objects, so updating one leaves the other as it
   * was.
   */
  @NonNull
  public final LiveScaleLayoutBinding iScale;

  @NonNull
  public final LiveScaleLayoutBinding iScale2;

  /**
   * iSpZoom and iZoom likewise share LiveOpticsZoomLayoutBinding over two different views, while
   * iHpZoom above uses the separate class LiveHpOpticsZoomLayoutBinding.
   */
  @NonNull
  public final LiveOpticsZoomLayoutBinding iSpZoom;

  @NonNull
  public final LiveOpticsZoomLayoutBinding iZoom;

  /**
   * The ImageView fields come in several matching sets, such as ivPtzUp/Down/Left/Right,
   * ivCarPtz*, ivHpPtz* and ivHpCarPtz*, each set with its own Bg view. Every one is a distinct
   * view with its own id, so changing one set does not affect the others.
   */
  @NonNull
  public final ImageView ivArrowHp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivBullseye;

  @NonNull
  public final ImageView ivCarPtzBg;

  @NonNull
  public final ImageView ivCarPtzDown;

  @NonNull
  public final ImageView ivCarPtzLeft;

  @NonNull
  public final ImageView ivCarPtzRight;

  @NonNull
  public final ImageView ivCarPtzUp;

  @NonNull
  public final ImageView ivGoToAiAlarmClose;

  @NonNull
  public final ImageView ivHp;

  @NonNull
  public final ImageView ivHpBattery;

  @NonNull
  public final ImageView ivHpCarPtzBg;

  @NonNull
  public final ImageView ivHpCarPtzDown;

  @NonNull
  public final ImageView ivHpCarPtzLeft;

  @NonNull
  public final ImageView ivHpCarPtzRight;

  @NonNull
  public final ImageView ivHpCarPtzUp;

  @NonNull
  public final ImageView ivHpPtzBg;

  @NonNull
  public final ImageView ivHpPtzDown;

  @NonNull
  public final ImageView ivHpPtzLeft;

  @NonNull
  public final ImageView ivHpPtzRight;

  @NonNull
  public final ImageView ivHpPtzUp;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPtz;

  @NonNull
  public final ImageView ivPtzBg;

  @NonNull
  public final ImageView ivPtzClose;

  @NonNull
  public final ImageView ivPtzDown;

  @NonNull
  public final ImageView ivPtzLeft;

  @NonNull
  public final ImageView ivPtzRight;

  @NonNull
  public final ImageView ivPtzUp;

  @NonNull
  public final ImageView ivRecord;

  /**
   * Typed as ItemImageView rather than ImageView, and so is ivScreenShotShow2. The view under that
   * id must be of that class for bind to succeed, and callers get its own API without a cast.
   */
  @NonNull
  public final ItemImageView ivScreenShotShow1;

  @NonNull
  public final ItemImageView ivScreenShotShow2;

  @NonNull
  public final ImageView ivShot;

  @NonNull
  public final ImageView ivTalk;

  @NonNull
  public final ImageView ivVideoPanelOne;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Typed as the Lottie library's LottieAnimationView, so callers can drive its animation calls
   * directly from this field.
   */
  @NonNull
  public final LottieAnimationView lavTalk;

  /**
   * LinearLayout fields run from here to llVoiceLayout. Two fields with the ll prefix,
   * llHpBottomLayout and llKbsLayout, are RelativeLayouts, so the prefix does not give the type.
   */
  @NonNull
  public final LinearLayout llArrowHp;

  @NonNull
  public final LinearLayout llBase;

  @NonNull
  public final LinearLayout llBatteryLteLayout;

  @NonNull
  public final LinearLayout llBottomMenuLayout;

  @NonNull
  public final LinearLayout llCommon;

  @NonNull
  public final LinearLayout llGoToAiAlarmLayout;

  /**
   * A RelativeLayout despite its ll prefix. Layout params given to its children must therefore be
   * RelativeLayout.LayoutParams.
   */
  @NonNull
  public final RelativeLayout llHpBottomLayout;

  @NonNull
  public final LinearLayout llHpBottomMenu;

  @NonNull
  public final LinearLayout llHpPtzSwitch;

  @NonNull
  public final LinearLayout llHpTitleLayout;

  @NonNull
  public final LinearLayout llHpVideoQuality;

  @NonNull
  public final LinearLayout llIndex;

  /**
   * Also a RelativeLayout, found by id ll_kbs_layout.
   */
  @NonNull
  public final RelativeLayout llKbsLayout;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llPtzSwitch;

  @NonNull
  public final LinearLayout llShotPictureLayout;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llVoiceLayout;

  /**
   * DragNsFrameLayout here and QnScrollView below are project view classes. This object only
   * stores them and never calls into them.
   */
  @NonNull
  public final DragNsFrameLayout nsVideo;

  @NonNull
  public final QnScrollView qnScrollView;

  /**
   * The three RadioButtons and rgLayout are stored as separate fields. bind finds each by its own
   * id and does not check that the buttons sit inside rgLayout.
   */
  @NonNull
  public final RadioButton rbFunny;

  @NonNull
  public final RadioButton rbOriginal;

  @NonNull
  public final RadioButton rbUncle;

  @NonNull
  public final RadioGroup rgLayout;

  /**
   * The rlBase* containers match ivPtz, ivRecord, ivShot, ivTalk and ivVoice by name only. This
   * object keeps no link between a container and the icon inside it.
   */
  @NonNull
  public final RelativeLayout rlBasePtz;

  @NonNull
  public final RelativeLayout rlBaseRecord;

  @NonNull
  public final RelativeLayout rlBaseShot;

  @NonNull
  public final RelativeLayout rlBaseTalk;

  @NonNull
  public final RelativeLayout rlBaseVoice;

  @NonNull
  public final RelativeLayout rlCarPtz;

  @NonNull
  public final RelativeLayout rlHpCarPtz;

  @NonNull
  public final RelativeLayout rlHpPtzLayout;

  @NonNull
  public final RelativeLayout rlPtzLayout;

  /**
   * Two RecyclerViews stored as found. Nothing here sets an adapter or layout manager, so callers
   * must set both before items can appear.
   */
  @NonNull
  public final RecyclerView rvCommon;

  @NonNull
  public final RecyclerView rvMenu;

  /**
   * A further nested binding, of class LiveLiveBuysLayouBinding, built from the view with id
   * sc_buy.
   */
  @NonNull
  public final LiveLiveBuysLayouBinding scBuy;

  /**
   * A plain android.widget.ScrollView, a different class from the QnScrollView held in
   * qnScrollView.
   */
  @NonNull
  public final ScrollView svPtzCar;

  /**
   * TextView fields tvArrowHp through tvZoomScale. Several non-Hp names have a counterpart with Hp
   * in the name (tvKbs/tvHpKbs, tvLte/tvHpLte, tvRecord/tvHpRecord, tvTalk/tvHpTalk,
   * tvVoice/tvHpVoice), and each pair is two separate views.
   */
  @NonNull
  public final TextView tvArrowHp;

  @NonNull
  public final TextView tvCarMotion;

  @NonNull
  public final TextView tvCarPtz;

  @NonNull
  public final TextView tvCloudPlayBack;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvGoBuyAiAlarm;

  @NonNull
  public final TextView tvHpCarMotion;

  @NonNull
  public final TextView tvHpCarPtz;

  @NonNull
  public final TextView tvHpKbs;

  @NonNull
  public final TextView tvHpLte;

  @NonNull
  public final TextView tvHpPetLed;

  @NonNull
  public final TextView tvHpPetTrack;

  @NonNull
  public final TextView tvHpQualityNew;

  @NonNull
  public final TextView tvHpRecord;

  @NonNull
  public final TextView tvHpShot;

  @NonNull
  public final TextView tvHpTalk;

  @NonNull
  public final TextView tvHpVideoQuality;

  @NonNull
  public final TextView tvHpVoice;

  @NonNull
  public final TextView tvKbs;

  @NonNull
  public final TextView tvLte;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOsdTwo;

  @NonNull
  public final TextView tvPetLed;

  @NonNull
  public final TextView tvPetTrack;

  @NonNull
  public final TextView tvQualityNew;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordVideo;

  @NonNull
  public final TextView tvTalk;

  @NonNull
  public final TextView tvVideoQuality;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final TextView tvZoomScale;

  /**
   * vIndexOne and vIndexTwo are typed only as View, so any subclass behaviour needs a cast. Their
   * lookups in bind can never fail on type.
   */
  @NonNull
  public final View vIndexOne;

  @NonNull
  public final View vIndexTwo;

  /**
   * videoPanelOne, videoPanelTwo and their Hp counterparts are IPCVideoViewPanel fields. Each one
   * is paired by name with a LinearLayout border field, and all eight are independent views with
   * their own ids.
   */
  @NonNull
  public final IPCVideoViewPanel videoPanelOne;

  @NonNull
  public final LinearLayout videoPanelOneBorder;

  @NonNull
  public final LinearLayout videoPanelOneBorderHp;

  @NonNull
  public final IPCVideoViewPanel videoPanelOneHp;

  @NonNull
  public final IPCVideoViewPanel videoPanelTwo;

  @NonNull
  public final LinearLayout videoPanelTwoBorder;

  @NonNull
  public final LinearLayout videoPanelTwoBorderHp;

  @NonNull
  public final IPCVideoViewPanel videoPanelTwoHp;

  /**
   * Two CircularPZTView fields, viewCarMotion and viewHpCarMotion, found by ids view_car_motion
   * and view_hp_car_motion.
   */
  @NonNull
  public final CircularPZTView viewCarMotion;

  @NonNull
  public final CircularPZTView viewHpCarMotion;

  /**
   * Stored without an adapter, like the RecyclerViews; callers must attach one before any pages
   * show.
   */
  @NonNull
  public final ViewPager2 vpPage;

  /**
   * Private, so the only way to get an instance is bind, directly or through inflate, and that
   * path has already found every argument. Many parameters share a type, such as the long runs of
   * ImageView and TextView. The compiler therefore cannot catch two swapped arguments in the call
   * at the end of bind, so that call and this parameter list must keep the same order.
   */
  private LiveDoubleLiveFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LiveCloudOrderFragmentBinding cloudOrderView, @NonNull FrameLayout flAiUpgrade,
      @NonNull FrameLayout flAlarmOrder, @NonNull FrameLayout flCloudOrder,
      @NonNull FrameLayout flHpVideoQuality, @NonNull FrameLayout flHpZoom,
      @NonNull FrameLayout flPtzLayout, @NonNull FrameLayout flVideoPanelOne,
      @NonNull FrameLayout flVideoPanelTwo, @NonNull FrameLayout flVideoQuality,
      @NonNull FrameLayout frIpc, @NonNull FrameLayout frVideoContainerLayout,
      @NonNull LiveUpgradeAiFragmentBinding iAiUpgrade,
      @NonNull LiveAiAlarmOrderHintBinding iAlarmOrderLayout,
      @NonNull LiveHpOpticsZoomLayoutBinding iHpZoom,
      @NonNull LiveLteLaggingUpgradeBinding iLteLaggingLayout, @NonNull LiveScaleLayoutBinding iScale,
      @NonNull LiveScaleLayoutBinding iScale2, @NonNull LiveOpticsZoomLayoutBinding iSpZoom,
      @NonNull LiveOpticsZoomLayoutBinding iZoom, @NonNull ImageView ivArrowHp,
      @NonNull ImageView ivBack, @NonNull ImageView ivBattery, @NonNull ImageView ivBullseye,
      @NonNull ImageView ivCarPtzBg, @NonNull ImageView ivCarPtzDown,
      @NonNull ImageView ivCarPtzLeft, @NonNull ImageView ivCarPtzRight,
      @NonNull ImageView ivCarPtzUp, @NonNull ImageView ivGoToAiAlarmClose, @NonNull ImageView ivHp,
      @NonNull ImageView ivHpBattery, @NonNull ImageView ivHpCarPtzBg,
      @NonNull ImageView ivHpCarPtzDown, @NonNull ImageView ivHpCarPtzLeft,
      @NonNull ImageView ivHpCarPtzRight, @NonNull ImageView ivHpCarPtzUp,
      @NonNull ImageView ivHpPtzBg, @NonNull ImageView ivHpPtzDown, @NonNull ImageView ivHpPtzLeft,
      @NonNull ImageView ivHpPtzRight, @NonNull ImageView ivHpPtzUp, @NonNull ImageView ivLight,
      @NonNull ImageView ivPtz, @NonNull ImageView ivPtzBg, @NonNull ImageView ivPtzClose,
      @NonNull ImageView ivPtzDown, @NonNull ImageView ivPtzLeft, @NonNull ImageView ivPtzRight,
      @NonNull ImageView ivPtzUp, @NonNull ImageView ivRecord,
      @NonNull ItemImageView ivScreenShotShow1, @NonNull ItemImageView ivScreenShotShow2,
      @NonNull ImageView ivShot, @NonNull ImageView ivTalk, @NonNull ImageView ivVideoPanelOne,
      @NonNull ImageView ivVoice, @NonNull LottieAnimationView lavTalk,
      @NonNull LinearLayout llArrowHp, @NonNull LinearLayout llBase,
      @NonNull LinearLayout llBatteryLteLayout, @NonNull LinearLayout llBottomMenuLayout,
      @NonNull LinearLayout llCommon, @NonNull LinearLayout llGoToAiAlarmLayout,
      @NonNull RelativeLayout llHpBottomLayout, @NonNull LinearLayout llHpBottomMenu,
      @NonNull LinearLayout llHpPtzSwitch, @NonNull LinearLayout llHpTitleLayout,
      @NonNull LinearLayout llHpVideoQuality, @NonNull LinearLayout llIndex,
      @NonNull RelativeLayout llKbsLayout, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llPtzSwitch, @NonNull LinearLayout llShotPictureLayout,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llVoiceLayout,
      @NonNull DragNsFrameLayout nsVideo, @NonNull QnScrollView qnScrollView,
      @NonNull RadioButton rbFunny, @NonNull RadioButton rbOriginal, @NonNull RadioButton rbUncle,
      @NonNull RadioGroup rgLayout, @NonNull RelativeLayout rlBasePtz,
      @NonNull RelativeLayout rlBaseRecord, @NonNull RelativeLayout rlBaseShot,
      @NonNull RelativeLayout rlBaseTalk, @NonNull RelativeLayout rlBaseVoice,
      @NonNull RelativeLayout rlCarPtz, @NonNull RelativeLayout rlHpCarPtz,
      @NonNull RelativeLayout rlHpPtzLayout, @NonNull RelativeLayout rlPtzLayout,
      @NonNull RecyclerView rvCommon, @NonNull RecyclerView rvMenu,
      @NonNull LiveLiveBuysLayouBinding scBuy, @NonNull ScrollView svPtzCar,
      @NonNull TextView tvArrowHp, @NonNull TextView tvCarMotion, @NonNull TextView tvCarPtz,
      @NonNull TextView tvCloudPlayBack, @NonNull TextView tvDeviceTitle,
      @NonNull TextView tvGoBuyAiAlarm, @NonNull TextView tvHpCarMotion, @NonNull TextView tvHpCarPtz,
      @NonNull TextView tvHpKbs, @NonNull TextView tvHpLte, @NonNull TextView tvHpPetLed,
      @NonNull TextView tvHpPetTrack, @NonNull TextView tvHpQualityNew,
      @NonNull TextView tvHpRecord, @NonNull TextView tvHpShot, @NonNull TextView tvHpTalk,
      @NonNull TextView tvHpVideoQuality, @NonNull TextView tvHpVoice, @NonNull TextView tvKbs,
      @NonNull TextView tvLte, @NonNull TextView tvMessage, @NonNull TextView tvOsdTwo,
      @NonNull TextView tvPetLed, @NonNull TextView tvPetTrack, @NonNull TextView tvQualityNew,
      @NonNull TextView tvRecord, @NonNull TextView tvRecordVideo, @NonNull TextView tvTalk,
      @NonNull TextView tvVideoQuality, @NonNull TextView tvVoice, @NonNull TextView tvZoomScale,
      @NonNull View vIndexOne, @NonNull View vIndexTwo,
      @NonNull IPCVideoViewPanel videoPanelOne, @NonNull LinearLayout videoPanelOneBorder,
      @NonNull LinearLayout videoPanelOneBorderHp,
      @NonNull IPCVideoViewPanel videoPanelOneHp,
      @NonNull IPCVideoViewPanel videoPanelTwo, @NonNull LinearLayout videoPanelTwoBorder,
      @NonNull LinearLayout videoPanelTwoBorderHp,
      @NonNull IPCVideoViewPanel videoPanelTwoHp, @NonNull CircularPZTView viewCarMotion,
      @NonNull CircularPZTView viewHpCarMotion, @NonNull ViewPager2 vpPage) {
    // Plain assignments with no checks. The androidx @NonNull annotations document the contract
    // but do not enforce it at runtime, and bind has already turned any missing view into an
    // exception before this point.
    this.rootView = rootView;
    this.cloudOrderView = cloudOrderView;
    this.flAiUpgrade = flAiUpgrade;
    this.flAlarmOrder = flAlarmOrder;
    this.flCloudOrder = flCloudOrder;
    this.flHpVideoQuality = flHpVideoQuality;
    this.flHpZoom = flHpZoom;
    this.flPtzLayout = flPtzLayout;
    this.flVideoPanelOne = flVideoPanelOne;
    this.flVideoPanelTwo = flVideoPanelTwo;
    this.flVideoQuality = flVideoQuality;
    this.frIpc = frIpc;
    this.frVideoContainerLayout = frVideoContainerLayout;
    this.iAiUpgrade = iAiUpgrade;
    this.iAlarmOrderLayout = iAlarmOrderLayout;
    this.iHpZoom = iHpZoom;
    this.iLteLaggingLayout = iLteLaggingLayout;
    this.iScale = iScale;
    this.iScale2 = iScale2;
    this.iSpZoom = iSpZoom;
    this.iZoom = iZoom;
    this.ivArrowHp = ivArrowHp;
    this.ivBack = ivBack;
    this.ivBattery = ivBattery;
    this.ivBullseye = ivBullseye;
    this.ivCarPtzBg = ivCarPtzBg;
    this.ivCarPtzDown = ivCarPtzDown;
    this.ivCarPtzLeft = ivCarPtzLeft;
    this.ivCarPtzRight = ivCarPtzRight;
    this.ivCarPtzUp = ivCarPtzUp;
    this.ivGoToAiAlarmClose = ivGoToAiAlarmClose;
    this.ivHp = ivHp;
    this.ivHpBattery = ivHpBattery;
    this.ivHpCarPtzBg = ivHpCarPtzBg;
    this.ivHpCarPtzDown = ivHpCarPtzDown;
    this.ivHpCarPtzLeft = ivHpCarPtzLeft;
    this.ivHpCarPtzRight = ivHpCarPtzRight;
    this.ivHpCarPtzUp = ivHpCarPtzUp;
    this.ivHpPtzBg = ivHpPtzBg;
    this.ivHpPtzDown = ivHpPtzDown;
    this.ivHpPtzLeft = ivHpPtzLeft;
    this.ivHpPtzRight = ivHpPtzRight;
    this.ivHpPtzUp = ivHpPtzUp;
    this.ivLight = ivLight;
    this.ivPtz = ivPtz;
    this.ivPtzBg = ivPtzBg;
    this.ivPtzClose = ivPtzClose;
    this.ivPtzDown = ivPtzDown;
    this.ivPtzLeft = ivPtzLeft;
    this.ivPtzRight = ivPtzRight;
    this.ivPtzUp = ivPtzUp;
    this.ivRecord = ivRecord;
    this.ivScreenShotShow1 = ivScreenShotShow1;
    this.ivScreenShotShow2 = ivScreenShotShow2;
    this.ivShot = ivShot;
    this.ivTalk = ivTalk;
    this.ivVideoPanelOne = ivVideoPanelOne;
    this.ivVoice = ivVoice;
    this.lavTalk = lavTalk;
    this.llArrowHp = llArrowHp;
    this.llBase = llBase;
    this.llBatteryLteLayout = llBatteryLteLayout;
    this.llBottomMenuLayout = llBottomMenuLayout;
    this.llCommon = llCommon;
    this.llGoToAiAlarmLayout = llGoToAiAlarmLayout;
    this.llHpBottomLayout = llHpBottomLayout;
    this.llHpBottomMenu = llHpBottomMenu;
    this.llHpPtzSwitch = llHpPtzSwitch;
    this.llHpTitleLayout = llHpTitleLayout;
    this.llHpVideoQuality = llHpVideoQuality;
    this.llIndex = llIndex;
    this.llKbsLayout = llKbsLayout;
    this.llLoading = llLoading;
    this.llPtzSwitch = llPtzSwitch;
    this.llShotPictureLayout = llShotPictureLayout;
    this.llTab = llTab;
    this.llVoiceLayout = llVoiceLayout;
    this.nsVideo = nsVideo;
    this.qnScrollView = qnScrollView;
    this.rbFunny = rbFunny;
    this.rbOriginal = rbOriginal;
    this.rbUncle = rbUncle;
    this.rgLayout = rgLayout;
    this.rlBasePtz = rlBasePtz;
    this.rlBaseRecord = rlBaseRecord;
    this.rlBaseShot = rlBaseShot;
    this.rlBaseTalk = rlBaseTalk;
    this.rlBaseVoice = rlBaseVoice;
    this.rlCarPtz = rlCarPtz;
    this.rlHpCarPtz = rlHpCarPtz;
    this.rlHpPtzLayout = rlHpPtzLayout;
    this.rlPtzLayout = rlPtzLayout;
    this.rvCommon = rvCommon;
    this.rvMenu = rvMenu;
    this.scBuy = scBuy;
    this.svPtzCar = svPtzCar;
    this.tvArrowHp = tvArrowHp;
    this.tvCarMotion = tvCarMotion;
    this.tvCarPtz = tvCarPtz;
    this.tvCloudPlayBack = tvCloudPlayBack;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvGoBuyAiAlarm = tvGoBuyAiAlarm;
    this.tvHpCarMotion = tvHpCarMotion;
    this.tvHpCarPtz = tvHpCarPtz;
    this.tvHpKbs = tvHpKbs;
    this.tvHpLte = tvHpLte;
    this.tvHpPetLed = tvHpPetLed;
    this.tvHpPetTrack = tvHpPetTrack;
    this.tvHpQualityNew = tvHpQualityNew;
    this.tvHpRecord = tvHpRecord;
    this.tvHpShot = tvHpShot;
    this.tvHpTalk = tvHpTalk;
    this.tvHpVideoQuality = tvHpVideoQuality;
    this.tvHpVoice = tvHpVoice;
    this.tvKbs = tvKbs;
    this.tvLte = tvLte;
    this.tvMessage = tvMessage;
    this.tvOsdTwo = tvOsdTwo;
    this.tvPetLed = tvPetLed;
    this.tvPetTrack = tvPetTrack;
    this.tvQualityNew = tvQualityNew;
    this.tvRecord = tvRecord;
    this.tvRecordVideo = tvRecordVideo;
    this.tvTalk = tvTalk;
    this.tvVideoQuality = tvVideoQuality;
    this.tvVoice = tvVoice;
    this.tvZoomScale = tvZoomScale;
    this.vIndexOne = vIndexOne;
    this.vIndexTwo = vIndexTwo;
    this.videoPanelOne = videoPanelOne;
    this.videoPanelOneBorder = videoPanelOneBorder;
    this.videoPanelOneBorderHp = videoPanelOneBorderHp;
    this.videoPanelOneHp = videoPanelOneHp;
    this.videoPanelTwo = videoPanelTwo;
    this.videoPanelTwoBorder = videoPanelTwoBorder;
    this.videoPanelTwoBorderHp = videoPanelTwoBorderHp;
    this.videoPanelTwoHp = videoPanelTwoHp;
    this.viewCarMotion = viewCarMotion;
    this.viewHpCarMotion = viewHpCarMotion;
    this.vpPage = vpPage;
  }

  /**
   * A covariant override of ViewBinding.getRoot: it returns the stored root as a LinearLayout
   * instead of a plain View. After inflate, this is the freshly inflated layout root, not the
   * parent it may have been added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent. It passes parent null and attachToParent false,
   * so the root is never attached and the layout_* attributes on its root element are not turned
   * into LayoutParams.
   */
  @NonNull
  public static LiveDoubleLiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, adds it to parent if asked, then binds it. parent may be null only when
   * attachToParent is false, because otherwise parent.addView is called on it.
   */
  @NonNull
  public static LiveDoubleLiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when the caller wants the view attached. With true,
    // LayoutInflater.inflate would return parent rather than the new layout root, and bind needs
    // the root. Passing parent still lets the inflater build the root's LayoutParams from the
    // parent's type.
    View root = inflater.inflate(R.layout.live_double_live_fragment, parent, false);
    // Attaching by hand here has the same effect as inflating with attachToRoot true, but root
    // still refers to the inflated layout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after addView does not change the result, because the lookups search only below
    // root, and adding root to a parent leaves that subtree as it was.
    return bind(root);
  }

  /**
   * Builds the object from an existing view tree. rootView must be a LinearLayout whose
   * descendants carry every id below, each with a matching class. Lookups run in field order,
   * which is alphabetical by field name, so when several views are missing the one reported is the
   * alphabetically first field.
   */
  @NonNull
  public static LiveDoubleLiveFragmentBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first one not found is reported in the exception.
    int id;
    // A labeled block used as a forward jump: each failed lookup runs break missingId and leaves
    // the block with id still holding the failing resource id. The block ends normally only by
    // returning, so the code after it runs only on a miss. Java keeps labels and variables in
    // separate namespaces, so the label does not clash with the String local of the same name
    // declared after the block.
    missingId: {
      // id is set before each lookup rather than after, so at any break it already names the view
      // that was not found.
      id = R.id.cloud_order_view;
      // ViewBindings.findChildViewById walks rootView's children in order and returns the first
      // match in their subtrees, or null. It never matches rootView itself and returns null for a
      // root that is not a ViewGroup, so such a root would be reported as missing
      // cloud_order_view.
      View cloudOrderView = ViewBindings.findChildViewById(rootView, id);
      if (cloudOrderView == null) {
        break missingId;
      }
      // The found view is wrapped at once, before the next lookup. An exception thrown inside
      // LiveCloudOrderFragmentBinding.bind leaves this method as it is, without the missing-id
      // message, and no later id is looked up.
      LiveCloudOrderFragmentBinding binding_cloudOrderView = LiveCloudOrderFragmentBinding.bind(cloudOrderView);

      // Each lookup like this one assigns straight to a variable of the field's class. The generic
      // return type makes the cast implicit, so a view of another class under this id throws
      // ClassCastException here instead of being reported as missing.
      id = R.id.fl_ai_upgrade;
      FrameLayout flAiUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (flAiUpgrade == null) {
        break missingId;
      }

      id = R.id.fl_alarm_order;
      FrameLayout flAlarmOrder = ViewBindings.findChildViewById(rootView, id);
      if (flAlarmOrder == null) {
        break missingId;
      }

      id = R.id.fl_cloud_order;
      FrameLayout flCloudOrder = ViewBindings.findChildViewById(rootView, id);
      if (flCloudOrder == null) {
        break missingId;
      }

      id = R.id.fl_hp_video_quality;
      FrameLayout flHpVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (flHpVideoQuality == null) {
        break missingId;
      }

      // Worked case: if fl_hp_zoom is absent, the lookups for cloud_order_view through
      // fl_hp_video_quality have already succeeded. id equals R.id.fl_hp_zoom when the break runs,
      // every later lookup is skipped, and the exception text is "Missing required view with ID: "
      // followed by a resource name ending in id/fl_hp_zoom.
      id = R.id.fl_hp_zoom;
      FrameLayout flHpZoom = ViewBindings.findChildViewById(rootView, id);
      if (flHpZoom == null) {
        break missingId;
      }

      id = R.id.fl_ptz_layout;
      FrameLayout flPtzLayout = ViewBindings.findChildViewById(rootView, id);
      if (flPtzLayout == null) {
        break missingId;
      }

      id = R.id.fl_video_panel_one;
      FrameLayout flVideoPanelOne = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPanelOne == null) {
        break missingId;
      }

      id = R.id.fl_video_panel_two;
      FrameLayout flVideoPanelTwo = ViewBindings.findChildViewById(rootView, id);
      if (flVideoPanelTwo == null) {
        break missingId;
      }

      id = R.id.fl_video_quality;
      FrameLayout flVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (flVideoQuality == null) {
        break missingId;
      }

      id = R.id.fr_ipc;
      FrameLayout frIpc = ViewBindings.findChildViewById(rootView, id);
      if (frIpc == null) {
        break missingId;
      }

      id = R.id.fr_video_container_layout;
      FrameLayout frVideoContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (frVideoContainerLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only the binding built from it is kept. The local goes
      // out of scope with the block, and later code reaches the view through
      // binding_iAiUpgrade.getRoot().
      id = R.id.i_ai_upgrade;
      View iAiUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (iAiUpgrade == null) {
        break missingId;
      }
      LiveUpgradeAiFragmentBinding binding_iAiUpgrade = LiveUpgradeAiFragmentBinding.bind(iAiUpgrade);

      id = R.id.i_alarm_order_layout;
      View iAlarmOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (iAlarmOrderLayout == null) {
        break missingId;
      }
      // The same find-then-wrap step as above. A null check comes first, so the nested bind is
      // never handed null.
      LiveAiAlarmOrderHintBinding binding_iAlarmOrderLayout = LiveAiAlarmOrderHintBinding.bind(iAlarmOrderLayout);

      id = R.id.i_hp_zoom;
      View iHpZoom = ViewBindings.findChildViewById(rootView, id);
      if (iHpZoom == null) {
        break missingId;
      }
      LiveHpOpticsZoomLayoutBinding binding_iHpZoom = LiveHpOpticsZoomLayoutBinding.bind(iHpZoom);

      id = R.id.i_lte_lagging_layout;
      View iLteLaggingLayout = ViewBindings.findChildViewById(rootView, id);
      if (iLteLaggingLayout == null) {
        break missingId;
      }
      LiveLteLaggingUpgradeBinding binding_iLteLaggingLayout = LiveLteLaggingUpgradeBinding.bind(iLteLaggingLayout);

      // i_scale and i_scale2 are bound one after the other with the same class, giving two
      // independent LiveScaleLayoutBinding objects over different views.
      id = R.id.i_scale;
      View iScale = ViewBindings.findChildViewById(rootView, id);
      if (iScale == null) {
        break missingId;
      }
      LiveScaleLayoutBinding binding_iScale = LiveScaleLayoutBinding.bind(iScale);

      id = R.id.i_scale2;
      View iScale2 = ViewBindings.findChildViewById(rootView, id);
      if (iScale2 == null) {
        break missingId;
      }
      LiveScaleLayoutBinding binding_iScale2 = LiveScaleLayoutBinding.bind(iScale2);

      id = R.id.i_sp_zoom;
      View iSpZoom = ViewBindings.findChildViewById(rootView, id);
      if (iSpZoom == null) {
        break missingId;
      }
      // i_sp_zoom and i_zoom both go through LiveOpticsZoomLayoutBinding.bind, each producing its
      // own object.
      LiveOpticsZoomLayoutBinding binding_iSpZoom = LiveOpticsZoomLayoutBinding.bind(iSpZoom);

      id = R.id.i_zoom;
      View iZoom = ViewBindings.findChildViewById(rootView, id);
      if (iZoom == null) {
        break missingId;
      }
      LiveOpticsZoomLayoutBinding binding_iZoom = LiveOpticsZoomLayoutBinding.bind(iZoom);

      // Start of the ImageView lookups. Any subclass of ImageView under these ids is accepted,
      // since the implicit cast only checks that the view is an ImageView.
      id = R.id.iv_arrow_hp;
      ImageView ivArrowHp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowHp == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_bullseye;
      ImageView ivBullseye = ViewBindings.findChildViewById(rootView, id);
      if (ivBullseye == null) {
        break missingId;
      }

      id = R.id.iv_car_ptz_bg;
      ImageView ivCarPtzBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPtzBg == null) {
        break missingId;
      }

      id = R.id.iv_car_ptz_down;
      ImageView ivCarPtzDown = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPtzDown == null) {
        break missingId;
      }

      id = R.id.iv_car_ptz_left;
      ImageView ivCarPtzLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPtzLeft == null) {
        break missingId;
      }

      id = R.id.iv_car_ptz_right;
      ImageView ivCarPtzRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPtzRight == null) {
        break missingId;
      }

      id = R.id.iv_car_ptz_up;
      ImageView ivCarPtzUp = ViewBindings.findChildViewById(rootView, id);
      if (ivCarPtzUp == null) {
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

      id = R.id.iv_hp_battery;
      ImageView ivHpBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivHpBattery == null) {
        break missingId;
      }

      id = R.id.iv_hp_car_ptz_bg;
      ImageView ivHpCarPtzBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHpCarPtzBg == null) {
        break missingId;
      }

      id = R.id.iv_hp_car_ptz_down;
      ImageView ivHpCarPtzDown = ViewBindings.findChildViewById(rootView, id);
      if (ivHpCarPtzDown == null) {
        break missingId;
      }

      id = R.id.iv_hp_car_ptz_left;
      ImageView ivHpCarPtzLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHpCarPtzLeft == null) {
        break missingId;
      }

      id = R.id.iv_hp_car_ptz_right;
      ImageView ivHpCarPtzRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHpCarPtzRight == null) {
        break missingId;
      }

      id = R.id.iv_hp_car_ptz_up;
      ImageView ivHpCarPtzUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHpCarPtzUp == null) {
        break missingId;
      }

      id = R.id.iv_hp_ptz_bg;
      ImageView ivHpPtzBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHpPtzBg == null) {
        break missingId;
      }

      id = R.id.iv_hp_ptz_down;
      ImageView ivHpPtzDown = ViewBindings.findChildViewById(rootView, id);
      if (ivHpPtzDown == null) {
        break missingId;
      }

      id = R.id.iv_hp_ptz_left;
      ImageView ivHpPtzLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHpPtzLeft == null) {
        break missingId;
      }

      id = R.id.iv_hp_ptz_right;
      ImageView ivHpPtzRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHpPtzRight == null) {
        break missingId;
      }

      id = R.id.iv_hp_ptz_up;
      ImageView ivHpPtzUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHpPtzUp == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_ptz;
      ImageView ivPtz = ViewBindings.findChildViewById(rootView, id);
      if (ivPtz == null) {
        break missingId;
      }

      id = R.id.iv_ptz_bg;
      ImageView ivPtzBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzBg == null) {
        break missingId;
      }

      id = R.id.iv_ptz_close;
      ImageView ivPtzClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzClose == null) {
        break missingId;
      }

      id = R.id.iv_ptz_down;
      ImageView ivPtzDown = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzDown == null) {
        break missingId;
      }

      id = R.id.iv_ptz_left;
      ImageView ivPtzLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzLeft == null) {
        break missingId;
      }

      id = R.id.iv_ptz_right;
      ImageView ivPtzRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzRight == null) {
        break missingId;
      }

      id = R.id.iv_ptz_up;
      ImageView ivPtzUp = ViewBindings.findChildViewById(rootView, id);
      if (ivPtzUp == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      // Requires an ItemImageView: a plain ImageView under iv_screen_shot_show_1 would throw
      // ClassCastException at this assignment.
      id = R.id.iv_screen_shot_show_1;
      ItemImageView ivScreenShotShow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShotShow1 == null) {
        break missingId;
      }

      id = R.id.iv_screen_shot_show_2;
      ItemImageView ivScreenShotShow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShotShow2 == null) {
        break missingId;
      }

      id = R.id.iv_shot;
      ImageView ivShot = ViewBindings.findChildViewById(rootView, id);
      if (ivShot == null) {
        break missingId;
      }

      id = R.id.iv_talk;
      ImageView ivTalk = ViewBindings.findChildViewById(rootView, id);
      if (ivTalk == null) {
        break missingId;
      }

      id = R.id.iv_video_panel_one;
      ImageView ivVideoPanelOne = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPanelOne == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // The view under lav_talk must be a LottieAnimationView for this assignment to succeed.
      id = R.id.lav_talk;
      LottieAnimationView lavTalk = ViewBindings.findChildViewById(rootView, id);
      if (lavTalk == null) {
        break missingId;
      }

      id = R.id.ll_arrow_hp;
      LinearLayout llArrowHp = ViewBindings.findChildViewById(rootView, id);
      if (llArrowHp == null) {
        break missingId;
      }

      id = R.id.ll_base;
      LinearLayout llBase = ViewBindings.findChildViewById(rootView, id);
      if (llBase == null) {
        break missingId;
      }

      id = R.id.ll_battery_lte_layout;
      LinearLayout llBatteryLteLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLteLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom_menu_layout;
      LinearLayout llBottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.ll_common;
      LinearLayout llCommon = ViewBindings.findChildViewById(rootView, id);
      if (llCommon == null) {
        break missingId;
      }

      id = R.id.ll_go_to_ai_alarm_layout;
      LinearLayout llGoToAiAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (llGoToAiAlarmLayout == null) {
        break missingId;
      }

      // Looked up as RelativeLayout to match its field, whatever the ll_ prefix of the id
      // suggests.
      id = R.id.ll_hp_bottom_layout;
      RelativeLayout llHpBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHpBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_hp_bottom_menu;
      LinearLayout llHpBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (llHpBottomMenu == null) {
        break missingId;
      }

      id = R.id.ll_hp_ptz_switch;
      LinearLayout llHpPtzSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llHpPtzSwitch == null) {
        break missingId;
      }

      id = R.id.ll_hp_title_layout;
      LinearLayout llHpTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHpTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_hp_video_quality;
      LinearLayout llHpVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (llHpVideoQuality == null) {
        break missingId;
      }

      id = R.id.ll_index;
      LinearLayout llIndex = ViewBindings.findChildViewById(rootView, id);
      if (llIndex == null) {
        break missingId;
      }

      // Also typed RelativeLayout; a LinearLayout under ll_kbs_layout would fail the implicit
      // cast.
      id = R.id.ll_kbs_layout;
      RelativeLayout llKbsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llKbsLayout == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_ptz_switch;
      LinearLayout llPtzSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llPtzSwitch == null) {
        break missingId;
      }

      id = R.id.ll_shot_picture_layout;
      LinearLayout llShotPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (llShotPictureLayout == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_voice_layout;
      LinearLayout llVoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceLayout == null) {
        break missingId;
      }

      // Requires the project class DragNsFrameLayout; a plain FrameLayout under ns_video would not
      // pass the implicit cast.
      id = R.id.ns_video;
      DragNsFrameLayout nsVideo = ViewBindings.findChildViewById(rootView, id);
      if (nsVideo == null) {
        break missingId;
      }

      id = R.id.qn_scroll_view;
      QnScrollView qnScrollView = ViewBindings.findChildViewById(rootView, id);
      if (qnScrollView == null) {
        break missingId;
      }

      // Each radio button is found from the root, not from rg_layout, so bind also succeeds if a
      // button sits outside the group.
      id = R.id.rb_funny;
      RadioButton rbFunny = ViewBindings.findChildViewById(rootView, id);
      if (rbFunny == null) {
        break missingId;
      }

      id = R.id.rb_original;
      RadioButton rbOriginal = ViewBindings.findChildViewById(rootView, id);
      if (rbOriginal == null) {
        break missingId;
      }

      id = R.id.rb_uncle;
      RadioButton rbUncle = ViewBindings.findChildViewById(rootView, id);
      if (rbUncle == null) {
        break missingId;
      }

      // Found after its buttons because lookups follow the alphabetical field order, not the
      // nesting of the layout.
      id = R.id.rg_layout;
      RadioGroup rgLayout = ViewBindings.findChildViewById(rootView, id);
      if (rgLayout == null) {
        break missingId;
      }

      id = R.id.rl_base_ptz;
      RelativeLayout rlBasePtz = ViewBindings.findChildViewById(rootView, id);
      if (rlBasePtz == null) {
        break missingId;
      }

      id = R.id.rl_base_record;
      RelativeLayout rlBaseRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseRecord == null) {
        break missingId;
      }

      id = R.id.rl_base_shot;
      RelativeLayout rlBaseShot = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseShot == null) {
        break missingId;
      }

      id = R.id.rl_base_talk;
      RelativeLayout rlBaseTalk = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseTalk == null) {
        break missingId;
      }

      id = R.id.rl_base_voice;
      RelativeLayout rlBaseVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseVoice == null) {
        break missingId;
      }

      id = R.id.rl_car_ptz;
      RelativeLayout rlCarPtz = ViewBindings.findChildViewById(rootView, id);
      if (rlCarPtz == null) {
        break missingId;
      }

      id = R.id.rl_hp_car_ptz;
      RelativeLayout rlHpCarPtz = ViewBindings.findChildViewById(rootView, id);
      if (rlHpCarPtz == null) {
        break missingId;
      }

      id = R.id.rl_hp_ptz_layout;
      RelativeLayout rlHpPtzLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlHpPtzLayout == null) {
        break missingId;
      }

      id = R.id.rl_ptz_layout;
      RelativeLayout rlPtzLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPtzLayout == null) {
        break missingId;
      }

      id = R.id.rv_common;
      RecyclerView rvCommon = ViewBindings.findChildViewById(rootView, id);
      if (rvCommon == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      // Follows the nested-binding pattern: found as a View, then wrapped. The wrapper, not the
      // view, goes to the constructor.
      id = R.id.sc_buy;
      View scBuy = ViewBindings.findChildViewById(rootView, id);
      if (scBuy == null) {
        break missingId;
      }
      LiveLiveBuysLayouBinding binding_scBuy = LiveLiveBuysLayouBinding.bind(scBuy);

      // Requires a ScrollView or a subclass under sv_ptz_car.
      id = R.id.sv_ptz_car;
      ScrollView svPtzCar = ViewBindings.findChildViewById(rootView, id);
      if (svPtzCar == null) {
        break missingId;
      }

      // Start of the TextView lookups. Any TextView subclass under these ids, such as a Button,
      // passes the implicit cast.
      id = R.id.tv_arrow_hp;
      TextView tvArrowHp = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowHp == null) {
        break missingId;
      }

      id = R.id.tv_car_motion;
      TextView tvCarMotion = ViewBindings.findChildViewById(rootView, id);
      if (tvCarMotion == null) {
        break missingId;
      }

      id = R.id.tv_car_ptz;
      TextView tvCarPtz = ViewBindings.findChildViewById(rootView, id);
      if (tvCarPtz == null) {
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

      id = R.id.tv_go_buy_ai_alarm;
      TextView tvGoBuyAiAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBuyAiAlarm == null) {
        break missingId;
      }

      id = R.id.tv_hp_car_motion;
      TextView tvHpCarMotion = ViewBindings.findChildViewById(rootView, id);
      if (tvHpCarMotion == null) {
        break missingId;
      }

      id = R.id.tv_hp_car_ptz;
      TextView tvHpCarPtz = ViewBindings.findChildViewById(rootView, id);
      if (tvHpCarPtz == null) {
        break missingId;
      }

      id = R.id.tv_hp_kbs;
      TextView tvHpKbs = ViewBindings.findChildViewById(rootView, id);
      if (tvHpKbs == null) {
        break missingId;
      }

      id = R.id.tv_hp_lte;
      TextView tvHpLte = ViewBindings.findChildViewById(rootView, id);
      if (tvHpLte == null) {
        break missingId;
      }

      id = R.id.tv_hp_pet_led;
      TextView tvHpPetLed = ViewBindings.findChildViewById(rootView, id);
      if (tvHpPetLed == null) {
        break missingId;
      }

      id = R.id.tv_hp_pet_track;
      TextView tvHpPetTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvHpPetTrack == null) {
        break missingId;
      }

      id = R.id.tv_hp_quality_new;
      TextView tvHpQualityNew = ViewBindings.findChildViewById(rootView, id);
      if (tvHpQualityNew == null) {
        break missingId;
      }

      id = R.id.tv_hp_record;
      TextView tvHpRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvHpRecord == null) {
        break missingId;
      }

      id = R.id.tv_hp_shot;
      TextView tvHpShot = ViewBindings.findChildViewById(rootView, id);
      if (tvHpShot == null) {
        break missingId;
      }

      id = R.id.tv_hp_talk;
      TextView tvHpTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvHpTalk == null) {
        break missingId;
      }

      id = R.id.tv_hp_video_quality;
      TextView tvHpVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvHpVideoQuality == null) {
        break missingId;
      }

      id = R.id.tv_hp_voice;
      TextView tvHpVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvHpVoice == null) {
        break missingId;
      }

      id = R.id.tv_kbs;
      TextView tvKbs = ViewBindings.findChildViewById(rootView, id);
      if (tvKbs == null) {
        break missingId;
      }

      id = R.id.tv_lte;
      TextView tvLte = ViewBindings.findChildViewById(rootView, id);
      if (tvLte == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_osd_two;
      TextView tvOsdTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdTwo == null) {
        break missingId;
      }

      id = R.id.tv_pet_led;
      TextView tvPetLed = ViewBindings.findChildViewById(rootView, id);
      if (tvPetLed == null) {
        break missingId;
      }

      id = R.id.tv_pet_track;
      TextView tvPetTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTrack == null) {
        break missingId;
      }

      id = R.id.tv_quality_new;
      TextView tvQualityNew = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityNew == null) {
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

      id = R.id.tv_talk;
      TextView tvTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvTalk == null) {
        break missingId;
      }

      id = R.id.tv_video_quality;
      TextView tvVideoQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoQuality == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.tv_zoom_scale;
      TextView tvZoomScale = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomScale == null) {
        break missingId;
      }

      // Typed as View, so this lookup fails only when no view with v_index_one exists.
      id = R.id.v_index_one;
      View vIndexOne = ViewBindings.findChildViewById(rootView, id);
      if (vIndexOne == null) {
        break missingId;
      }

      id = R.id.v_index_two;
      View vIndexTwo = ViewBindings.findChildViewById(rootView, id);
      if (vIndexTwo == null) {
        break missingId;
      }

      // The video panels must be IPCVideoViewPanel instances, while their border views only need
      // to be LinearLayouts.
      id = R.id.video_panel_one;
      IPCVideoViewPanel videoPanelOne = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelOne == null) {
        break missingId;
      }

      id = R.id.video_panel_one_border;
      LinearLayout videoPanelOneBorder = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelOneBorder == null) {
        break missingId;
      }

      id = R.id.video_panel_one_border_hp;
      LinearLayout videoPanelOneBorderHp = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelOneBorderHp == null) {
        break missingId;
      }

      id = R.id.video_panel_one_hp;
      IPCVideoViewPanel videoPanelOneHp = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelOneHp == null) {
        break missingId;
      }

      id = R.id.video_panel_two;
      IPCVideoViewPanel videoPanelTwo = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelTwo == null) {
        break missingId;
      }

      id = R.id.video_panel_two_border;
      LinearLayout videoPanelTwoBorder = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelTwoBorder == null) {
        break missingId;
      }

      id = R.id.video_panel_two_border_hp;
      LinearLayout videoPanelTwoBorderHp = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelTwoBorderHp == null) {
        break missingId;
      }

      id = R.id.video_panel_two_hp;
      IPCVideoViewPanel videoPanelTwoHp = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelTwoHp == null) {
        break missingId;
      }

      // Requires CircularPZTView, a project class, under view_car_motion.
      id = R.id.view_car_motion;
      CircularPZTView viewCarMotion = ViewBindings.findChildViewById(rootView, id);
      if (viewCarMotion == null) {
        break missingId;
      }

      id = R.id.view_hp_car_motion;
      CircularPZTView viewHpCarMotion = ViewBindings.findChildViewById(rootView, id);
      if (viewHpCarMotion == null) {
        break missingId;
      }

      // The last id checked. Reaching the return below means every lookup in the block found a
      // view.
      id = R.id.vp_page;
      ViewPager2 vpPage = ViewBindings.findChildViewById(rootView, id);
      if (vpPage == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all lookups. A root of another class
      // that still holds every id therefore fails with ClassCastException rather than the
      // missing-id message. Arguments are positional: binding_* locals go where the constructor
      // expects binding objects, and the rest are the views found above.
      return new LiveDoubleLiveFragmentBinding((LinearLayout) rootView, binding_cloudOrderView,
          flAiUpgrade, flAlarmOrder, flCloudOrder, flHpVideoQuality, flHpZoom, flPtzLayout,
          flVideoPanelOne, flVideoPanelTwo, flVideoQuality, frIpc, frVideoContainerLayout,
          binding_iAiUpgrade, binding_iAlarmOrderLayout, binding_iHpZoom,
          binding_iLteLaggingLayout, binding_iScale, binding_iScale2, binding_iSpZoom, binding_iZoom,
          ivArrowHp, ivBack, ivBattery, ivBullseye, ivCarPtzBg, ivCarPtzDown, ivCarPtzLeft,
          ivCarPtzRight, ivCarPtzUp, ivGoToAiAlarmClose, ivHp, ivHpBattery, ivHpCarPtzBg,
          ivHpCarPtzDown, ivHpCarPtzLeft, ivHpCarPtzRight, ivHpCarPtzUp, ivHpPtzBg, ivHpPtzDown,
          ivHpPtzLeft, ivHpPtzRight, ivHpPtzUp, ivLight, ivPtz, ivPtzBg, ivPtzClose, ivPtzDown,
          ivPtzLeft, ivPtzRight, ivPtzUp, ivRecord, ivScreenShotShow1, ivScreenShotShow2, ivShot,
          ivTalk, ivVideoPanelOne, ivVoice, lavTalk, llArrowHp, llBase, llBatteryLteLayout,
          llBottomMenuLayout, llCommon, llGoToAiAlarmLayout, llHpBottomLayout, llHpBottomMenu,
          llHpPtzSwitch, llHpTitleLayout, llHpVideoQuality, llIndex, llKbsLayout, llLoading,
          llPtzSwitch, llShotPictureLayout, llTab, llVoiceLayout, nsVideo, qnScrollView, rbFunny,
          rbOriginal, rbUncle, rgLayout, rlBasePtz, rlBaseRecord, rlBaseShot, rlBaseTalk,
          rlBaseVoice, rlCarPtz, rlHpCarPtz, rlHpPtzLayout, rlPtzLayout, rvCommon, rvMenu,
          binding_scBuy, svPtzCar, tvArrowHp, tvCarMotion, tvCarPtz, tvCloudPlayBack, tvDeviceTitle,
          tvGoBuyAiAlarm, tvHpCarMotion, tvHpCarPtz, tvHpKbs, tvHpLte, tvHpPetLed, tvHpPetTrack,
          tvHpQualityNew, tvHpRecord, tvHpShot, tvHpTalk, tvHpVideoQuality, tvHpVoice, tvKbs, tvLte,
          tvMessage, tvOsdTwo, tvPetLed, tvPetTrack, tvQualityNew, tvRecord, tvRecordVideo, tvTalk,
          tvVideoQuality, tvVoice, tvZoomScale, vIndexOne, vIndexTwo, videoPanelOne,
          videoPanelOneBorder, videoPanelOneBorderHp, videoPanelOneHp, videoPanelTwo,
          videoPanelTwoBorder, videoPanelTwoBorderHp, videoPanelTwoHp, viewCarMotion, viewHpCarMotion,
          vpPage);
    }
    // Runs only after a break. getResourceName turns the numeric id back into its full
    // package:type/entry name, so the message names the id rather than a raw number. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException. Code that must survive an incomplete layout
    // has to catch it around bind or either inflate method, which both call bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
