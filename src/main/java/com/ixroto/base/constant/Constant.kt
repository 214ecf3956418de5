/*
 * Gathers the app's fixed values in one singleton object: string keys, integer codes for sharing,
 * carriers, push vendors, update states, message-page actions and verification, plus two language
 * lookup maps. Nothing here has methods or mutable state. Every const val is a compile-time
 * constant that the Kotlin compiler inlines at each use site. languageMap and languageConfig are
 * ordinary vals, built when the object is first initialized. Language handling runs through both
 * maps in turn: a display name gives a country code, and that country code gives a language code.
 * Some values are shared by more than one name, so code comparing against them cannot tell those
 * names apart.
 */
package com.ixroto.base.constant

import java.util.Locale

/**
 * A Kotlin object, so there is exactly one instance, reached as Constant.NAME from anywhere, with
 * no constructor for callers to invoke.
 */
object Constant {
    /**
     * Holds the same string as APP_ID, so any comparison or lookup treats the two identically;
     * changing one value without the other makes them diverge.
     */
    const val QC_CODE_SHARE_APP_ID = "5"
    const val APP_ID = "5"
    const val SP_GUIDE = "guide"
    const val SP_LOGIN = "login"  // 是否登录
    const val SP_LOGIN_SAVE = "login_save"  // 是否保存密码
    const val SP_LOGIN_MODE = "login_mode"  // 登录方式
    const val SP_SAVE_ACCOUNT = "save_account"  // 保存的账号
    const val SP_LANGUAGE_CODE = "language_code"  // 选择语言编码
    const val SP_SERVICE_IP = "service_ip"  // 服务器ip
    const val SP_SERVICE_LANG = "service_lang"
    const val SP_APP_SERVICE_SUPPORT_AI = "server_support_ai"
    const val SP_APP_SERVICE_SELECTED_AI = "server_selected_ai"
    /**
     * Like many keys in this object, this value ends with an underscore, while others such as
     * SP_TOKEN do not. Only the literal string matters to code that reads or writes with it.
     * Renaming the constant is therefore harmless, but editing its string value points that code
     * at a different key.
     */
    const val SP_LIVE_HD_TYPE = "live_hp_type_"  // 视频播放模式
    const val SP_SERVICE_OPEN = "service_open"  // 服务器开启状态
    const val SP_NOTICE_OPEN = "notice_open"  // 通知开关
    const val SP_FLOAT_VIDEO_OPEN = "float_video_open"  // 小窗口开关
    const val SP_TOKEN = "token"  // token
    const val SP_IF_CSTO = "if_csto_"
    const val SP_SAVE_LIVE_SCREEN_TYPE = "live_screen"  // 保存最后选择的相同屏幕数量
    const val SP_SAVE_LIVE_DEVS = "liveDevs_uid_"  // 保存最后选择的播放设备
    const val SP_LIVE_LAST_VIDEO_QUALITY = "sp_live_last_video_quality"  // 直播视频质量
    const val SP_BIND_TIME = "bind_time_"  // 设备最后一次绑定的时间
    const val SP_LTE_SINGLE = "lte_single_"  // 设备是否是单向类型
    const val SP_LTE_TYPE = "lte_type_"  // 设备lte类型
    const val SP_PUSH_INFO_REGISTER_ID = "push_info_register_id"  // 通知id
    const val SP_PUSH_INFO_TK = "push_info_token"  // 推送信息token
    const val SP_AGREE_AGREEMENT = "agree_agreement"  // 同意隐私协议
    const val SP_NOW_BUY_CLOUD_STORAGE_DID = "now_buy_cloud_storage_did"  // 正在购买云存储设备
    const val SP_NOW_BUY_CLOUD_STORAGE_ORDER_NO = "now_buy_cloud_storage_order_no_"  // 正在购买云存储订单号
    const val SP_DEVICE_MANUFACTURE = "device_manufacture_"
    const val SP_DEVICE_NEW_4_HINT_SHOW = "device_new_4_hint_show_"  // 保存新4版本提示是否已经展示
    const val SP_DEVICE_RESTART_STATE = "device_restart_state_"
    const val SP_APP_UUID = "app_uuid"  // AppUuid
    const val SP_LAST_CHECK_LOGIN_TOKEN_TIME =
        "sp_last_check_login_time"  // 最后一次检查是否登录过期的时间
    /**
     * Declared as Long, so it can go straight into Long arithmetic or into calls taking a Long
     * without conversion; its unit is not fixed by this object.
     */
    const val VERIFY_SMS_DELAY = 120L  // 验证短信间隔
    //-----------------------------------设备信息-------------------------
    const val SP_DEVICE_SELECTED = "device_selected_"
    const val SP_DEVICE_NVR_SUB_COUNT = "device_nvr_sub_count_"  // 设备子槽数量
    const val SP_DEVICE_IP = "device_ip_"  // 设备ip
    const val SP_DEVICE_NEW_H264_TYPE = "device_new_h264_type"  // 设备新版本h264类型
    const val SP_DEVICE_NEW_MJPEG_TYPE = "device_new_mjpeg_type"  // 设备新版本mjpeg类型
    const val SP_DEVICE_NEW_ENCODER_TYPE = "device_new_encoder_type_"  // 编码类型 0-h264 3-h265
    const val SP_DEVICE_FLASH_VERSION = "device_flash_version_"  // 更新升级闪存
    const val SP_DEVICE_MCU_VERSION = "device_mcu_version_"  // 更新升级MCU
    const val SP_DEVICE_UPDATE_VER = "device_update_ver_"  // 版本信息
    const val SP_DEVICE_SMART_ALARM_STATE = "device_smart_alarm_state_"  // 智能报警状态
    const val SP_DEVICE_NEWS_SOUND_ALARM_STATE = "device_news_sound_alarm_state_"  // 声音报警状态
    const val SP_DEVICE_NEWS_GO_TO_BUY_AI_ALARM_HOOK = "device_news_go_to_buy_ai_alarm_hook_"  //  ai报警钩子
    const val SP_DEVICE_ZOOM_NUM = "device_zoom_num_"  // 云台倍数
    const val SP_DEVICE_NAME_ = "did_name_"  // 设备名称
    const val SP_DEVICE_PICTURE_1 = "did_picture_1_"  // 预览图1
    const val SP_DEVICE_PICTURE_2 = "did_picture_2_"  // 预览图2
    const val SP_DEVICE_PICTURE_3 = "did_picture_3_"  // 预览图3
    const val SP_DEVICE_CLOUD = "did_cloud_"  // 设备云厂商
    const val SP_DEVICE_WIFI_FREE_CLOUD_FIRST_REQ = "device_wifi_free_cloud_fist_req_"  // wifi设备免费云查询
    const val SP_BATTERY_VOLUME = "battery_volume_"  // 电量
    const val SP_DEVICE_CONFIG_ON_CLOUD = "device_config_on_cloud_"  // 配网是否在展示
    const val SP_DEVICE_ALARM_HOUR_REMAINING = "device_alarm_hour_remaining"  // 总增值时长
    const val SP_DEVICE_ALARM_DAYS_REMAINING = "device_alarm_days_remaining"  // 总增值天数
    const val SP_DEVICE_FREE_VIDEO_APPLY_FOR = "device_free_video_apply_for_"  // 申领免费视频
    const val SP_DEVICE_FREE_VIDEO_END_TIME = "device_free_video_end_time_"  // 免费云结束时间
    const val SP_DEVICE_NEWS_OLD_FREE_VIDEO_END_TIME =
        "device_news_old_free_video_"  // 旧免费云结束时间
    const val SP_DEVICE_SUMMARIES_EVENID_SHOW = "device_summaries+eventId_show"  // 消息事件id展示
    const val SP_DEVICE_DETECTION_STATE = "device_detection_state_"  // 算法状态
    const val SP_DEVICE_FILE_IS_DOWNLOAD = "device_file_is_download_"  // 文件下载是否完成
    const val SP_DEVICE_IS_SWITCH_CAMERA = "device_is_switch_camera_"  // 是否需要切换摄像头
    const val SP_DEVICE_IS_SUPPORT_CLOUD = "device_is_support_cloud_"  // 设备是否支持云
    const val SP_DEVICE_IS_SUPPORT_SENIOR_AI_ALARM =
        "device_is_support_senior_ai_alarm_"  // 设备是否支持高级ai报警
    const val SP_DEVICE_FREE_CLOUD_STATE = "device_free_cloud_state_"  // 设备免费云状态
    const val SP_DEVICE_CLOUD_STATE_SWITCH = "device_cloud_state_switch_"  // 设备云存储开关状态
    const val SP_DEVICE_IS_SUPPORT_AI_ALARM = "device_is_support_ai_alarm_"  // 设备是否支持AI报警
    const val SP_DEVICE_CLOUD_ORDER_STATE_SHOW =
        "device_cloud_order_state_show_"  // 设备云存储状态展示
    const val SP_DEVICE_CLOUD_CARD_RECORD_MODE =
        "device_cloud_card_record_mode_"  // 设备云卡录制状态
    const val SP_MSG_DEVICE_CLOUD_ORDER_STATE_SHOW =
        "msg_device_cloud_order_state_show_"  // 设备云存储状态展示
    const val SP_DEVICE_CLOUD_ORDER_STATE_HOME_SHOW =
        "device_cloud_order_state_home_show_"  // 设备云存储状态展示
    const val SP_DEVICE_CLOUD_SUIT_TIME_SHOW = "device_cloud_suit_time_show_"  // 套餐时间展示
    const val SP_DEVICE_CLOUD_SUIT_TIME_HOME_SHOW =
        "device_cloud_suit_time_home_show_"  // 套餐时间展示
    const val SP_DEVICE_CLOUD_FIRST_SHOW = "device_cloud_first_show_"
    const val SP_DEVICE_CLOUD_ORDER_STATE_COUNT =
        "device_cloud_order_state_count_"  // 设备云使用状态展示消息条数
    const val SP_DEVICE_CLOUD_SUIT_TIME_DAYS =
        "device_cloud_suit_time_days_"  // 套餐天数不足，消息弹窗
    const val SP_DEVICE_CLOUD_SUIT_TIME_DAYS_HOME =
        "device_cloud_suit_time_days_home_"  // 设备套餐剩余天数提示展示
    const val SP_DEVICE_CLOUD_ORDER_STATE_COUNT_HOME =
        "device_cloud_order_state_count_home_"  // 设备云使用状态查看绑卡展示消息条数
    const val SP_DEVICE_CLOUD_RECORD_COUNT =
        "device_cloud_record_count_"  // 设备云使用状态展示消息条数
    const val SP_DEVICE_CLOUD_RECORD_TIME_SHOW =
        "device_cloud_record_time_"
    const val SP_DEVICE_CLOUD_CARD_STATE_SHOW =
        "device_cloud_card_state_show_"  // 设备云卡使用状态展示弹窗
    const val SP_DEVICE_CLOUD_PENDING_PAYMENT_SHOW =
        "device_cloud_pendingp_ayment_show_"  // 设备云购买列表待付款订单弹窗展示
    const val SP_DEVICE_4G_FREE_CLOUD_FIRST_REQ =
        "device_4g_free_cloud_fist_req_"  //设备4G免费云查询
    const val SP_DEVICE_CLICK_PAY_BUTTON =
        "device_click_pay_button_"  //购买云存储列表 待支付提示框总条数
    /**
     * Per its comment only 0 and 1 are meaningful; a stored value outside those two matches
     * neither documented state.
     */
    const val SP_DEVICE_SHOW_HINT_DIALOG =
        "device_show_hint_dialog_"  // 弹窗展示 0-未展示，1-已展示
    const val SP_MSG_POINT_SHOW_HINT_DIALOG =
        "msg_point_show_hint_dialog_"  // 主页消息红点 弹窗展示 0-未展示，1-已展示
    const val SP_DEVICE_LIVE_AI_SERVICE_HINT_SHOW =
        "device_live_ai_service_hint_show_"  //直播AI识别提示展示
    const val SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME =
        "device_live_ai_service_hint_time_"  //直播AI识别提示时间
    const val SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME_TWO =
        "device_live_ai_service_hint_time_two_"  //直播AI识别提示时间二
    const val SP_DEVICE_LIVE_AI_SERVICE_HINT_COUNT =
        "device_live_ai_service_hint_count_"  //直播AI识别提示次数
    const val SP_DEVICE_HAVE_TF = "device_have_tf_"  //主页刷新免费领取事件时记录历史TF卡状态
    const val SP_DEVICE_IS_VIDEO_RECORD =
        "device_is_video_record_"  //主页刷新免费领取事件时记录历史视频录制状态
    const val SP_DEVICE_ALL_COUNT = "device_all_count"  //设备创建总数量
    const val SP_AI_CHECK_MSG_COUNT_SHOW = "ai_check_msg_count_show"  //AI checked后消息提醒次数
    const val SP_DEVICE_LOCAL_PLAYBACK_TIME_BAR_HINT_SHOW =
        "device_local_playback_time_bar_hint_show_"  //时移条提示展示
    const val SP_DEVICE_COMMERCIALIZATION_HOOK =
        "device_commercialization_hook_"  //设备商业化标签展示
    const val SP_DEVICE_FUNCTION_UPLOAD = "device_function_upload_"  //首页是否上传设备功能
    const val SP_DEVICE_ALARM_ORDER_SHOW = "device_alarm_order_show_"  //AI报警下单成功
    const val SP_DEVICE_FIRST_SHOW_FREE_SEARCH_COUNT =
        "device_first_show_free_search_count_"  //首次展示免费查询次数
    const val SP_DEVICE_FIRST_SHOW_FREE_SEARCH_NONE =
        "device_first_show_free_search_none_"  //未查询到免费查询次数
    const val SP_DEVICE_PUSH_MID = "device_push_mid_"  //设备厂商mid
    const val SP_DEVICE_FIST_AI_ALARM_UPGRADE_HINT =
        "device_ai_alarm_upgrade_hint_"  //首次进入AI报警升级提示
    const val SP_DEVICE_FIST_AI_ANALYSIS_UPGRADE_HINT =
        "device_ai_analysis_upgrade_hint_"  //首次进入AI识别升级提示
    const val SP_DEVICE_FIST_MSG_FUNCTION_HINT_SHOW =
        "device_fist_msg_function_hint_show_"  //首次消息功能提示展示
    const val SP_DEVICE_FIRST_LIVE_AI_INIT =
        "device_detection_first_live_ai_init_"  //首次实时AI进入初始化
    const val SP_DEVICE_SHOW_LIVE_AI_DIALOG =
        "device_show_live_ai_dialog_"  //是否展示实时ai弹窗
    const val SP_DEVICE_SHOW_LIVE_AI_NEW =
        "device_show_live_ai_new_"  //是否展示实时ai新标识图片
    const val SP_DEVICE_IS_CLOUD_CARD =
        "device_is_cloud_card_"  //是否从playback对应的云卡
    const val SP_DEVICE_IS_SUPPORT_H2654 =
        "device_is_support_h2564_"
    const val SP_DEVICE_SEARCH_HISTORY =
        "device_search_history_"  //搜索历史
    const val SP_DEVICE_SD_CARD_TOTAL =
        "device_sd_card_total_"  //卡总内存
    const val SP_DEVICE_SD_CARD_FREE =
        "device_sd_card_free_"  //卡剩余内存
    const val SP_DEVICE_NEWS_FIRST_AI_SHOW_AD =
        "device_news_first_ai_show_ad_"  //首次AI识别未购买广告
    const val SP_MSG_SOUND_AI_HINT_SHOW =
        "msg_sound_ai_hint_show_"  //声音提示AI提醒
    const val SP_MSG_SOUND_AI_HINT_TIME =
        "msg_sound_ai_hint_time_"  //声音提示AI提醒时间
    const val SP_DEVICE_TAB_POSITION = "device_tab_position_"  //设备实时，云端，SD位置

    //SD卡状态
    const val SP_DEVICE_SD_STATE_SHOW = "device_sd_state_show_"
    const val SP_DEVICE_SD_PLAYBACK_AI_FIRST_SHOW =
        "device_sd_playback_ai_first_show_"  //SD AI识别首次展示弹窗
    const val SP_DEVICE_CLOUD_PLAYBACK_AI_FIRST_SHOW =
        "device_cloud_playback_ai_first_show_"  //CLOUD AI识别首次展示弹窗
    const val SP_DEVICE_PLAYBACK_AI_SLIDE_HINT_SHOW =
        "device_playback_ai_slide_hint_show_"  //AI识别滑动操作新增轨道录制提示标签

    const val SP_HOME_AI_MSG_COUNT = "home_ai_msg_count"  //AI消息数量
    const val SP_HOME_AI_MSG_TIME_SHOW = "hime_ai_msg_tiem_show"  //AI消息时间
    const val SP_MSG_HINT_NOT_SHOW = "msg_hint_not_show"

    const val SP_HOME_CHECK_NOTIFY = "home_check_notify"  //检查提示

    //setting
    const val SP_SETTING_NOTICE_CHECK_NOTIFY =
        "setting_notice_check_notify"  //检查提示

    //设置
    const val JUMP_TYPE_SET_PWD = 97

    //分享类型
    const val SHARE_TYPE_ONLY_LOOK = 1 //实时仅播放
    /**
     * The share types are the contiguous integers 1 to 3, so a check against the range 1..3 covers
     * every defined type and any other value matches none of them.
     */
    const val SHARE_TYPE_LOOK_AND_VIDEO = 2 //实时播放+语音
    const val SHARE_TYPE_LOOK_AND_VIDEO_AND_CALL = 3 //实时播放+语音+门铃

    //广告配置
    const val SP_APP_AD_CONFIG = "app_ad_config"
    const val SP_APP_AD_LAST_TIME = "app_ad_last_time"
    const val SP_APP_AD_SHOW_NATIVE = "app_ad_show_native"
    const val SP_APP_AD_INSERT_SHOW_NUM_CONFIG = "app_ad_insert_show_num_config"

    //一键登录协议
    const val ONE_KEY_LOGIN_AGREE_URL =
        "https://wap.cmpassport.com/resources/html/contract.html"

    //实时设置
    const val SP_PTZ_LEFT_RIGHT_MIRROR = "ptz_left_right_mirror_"  //云台左右镜像
    const val SP_PTZ_UP_DOWN_MIRROR = "ptz_up_down_mirror_"  //云台上下镜像
    const val SP_DECODE_OPEN = "decode_open"  //硬解开关
    const val SP_AI_HELPER_CHECKED =  "ai_helper_checked_"  //助手标签点击
    const val SP_ALARM_CHECKED =  "alarm_checked_"  //布防标签点击

    //实时配置
    const val SD_STATE_BANNER_CLOSE_TIME = "sd_state_banner_close_time_"


    //消息页面广告弹窗
    const val SP_AD_POPUPS_CURRENT_TIME = "sp_ad_popups_current_time_"  //记录当前广告弹窗本次显示时间
    const val SP_AD_POPUPS_CURRENT_NUMBER =
        "sp_ad_popups_current_number_"  //记录已经弹出广告弹窗的次数
    const val SP_AD_POPUPS_PERIOD_SHOW =
        "sp_ad_popups_perios_show"  // 记录广告弹窗是否展示过 0：未展示  1：已经展示

    /**
     * Maps each language's display name to a country code taken from java.util.Locale constants,
     * for example "English" to "GB" and "简体中文" to "CN". mapOf with several pairs keeps insertion
     * order, so iterating yields the seven entries in the order listed. Looking up a name that is
     * not listed returns null from get.
     */
    val languageMap = mapOf(
        "English" to Locale.UK.country, "Francais" to Locale.FRANCE.country,
        "Deutsch" to Locale.GERMANY.country, "日本语" to Locale.JAPAN.country,
        "Italiano" to Locale.ITALY.country, "简体中文" to Locale.CHINA.country,
        "繁体中文" to Locale.TAIWAN.country
    )

    /**
     * Turns a country code from languageMap into a language code, e.g. "CN" to "zh" and "GB" to
     * "en". Both Chinese entries end at "zh", since "CN" and "TW" differ only by country. A caller
     * that keeps only the language code therefore loses the distinction between the two, so keep
     * the country where both must be told apart. Its keys are the same seven country codes that
     * languageMap holds as values, so every name there resolves here.
     */
    val languageConfig = mapOf(
        Locale.UK.country to Locale.UK.language, Locale.FRANCE.country to Locale.FRANCE.language,
        Locale.GERMANY.country to Locale.GERMANY.language, Locale.JAPAN.country to Locale.JAPAN.language,
        Locale.ITALY.country to Locale.ITALY.language, Locale.CHINA.country to Locale.CHINA.language,
        Locale.TAIWAN.country to Locale.TAIWAN.language
    )

    // 归属地查询
    const val CHAIN_UNICOM = 46001
    const val CHAIN_CMCC = 46000
    /**
     * Four codes here belong to the CMCC names (46000, 46008, 46024, 46013) and two to the TELECOM
     * names. Testing for one carrier therefore means matching any of its codes, not a single
     * equality check.
     */
    const val CHAIN_CMCC_1 = 46008
    const val CHAIN_CMCC_2 = 46024
    const val CHAIN_CMCC_3 = 46013
    const val CHAIN_TELECOM = 46011
    const val CHAIN_TELECOM1 = 46110

    //推送厂商
    const val XIAOMI = 4
    const val MEIZU = 5
    const val HUAWEI = 6
    const val VIVO = 7
    const val OPPO = 8
    const val HONER = 9
    /**
     * GCM is 1 while the vendors above run from 4 to 9, so 2 and 3 are unused in this group and a
     * lookup by value finds no vendor for them.
     */
    const val GCM = 1

    /**
     * Update states are the four distinct values 0 to 3; UPDATE_STATE_NEW has no comment of its
     * own, and no two of these names share a value.
     */
    const val UPDATE_STATE_SUCCESS = 0  // 更新成功
    const val UPDATE_STATE_FAIL = 1  // 更新失败
    const val UPDATE_STATE_LOADING = 2  // 更新中
    const val UPDATE_STATE_NEW = 3

    //全局消息页面
    const val NEWS_ACTION_EDIT_OPEN = 0  // 开启编辑状态
    const val NEWS_ACTION_EDIT_EXIT = 1  // 关闭编辑状态
    const val NEWS_ACTION_EDIT_SELECT_ALL = 2  // 全选
    const val NEWS_ACTION_EDIT_DEL = 3  // 删除
    /**
     * Item-level actions start at 11, leaving a gap after the page-level codes 0 to 3. The seven
     * codes never overlap, so one when expression can dispatch all of them.
     */
    const val NEWS_ACTION_EDIT_SELECT = 11  // 点击选择
    const val NEWS_ACTION_EDIT_NO_SELECT = 12  // 点击取消
    const val NEWS_ACTION_EDIT_BACK = 13  // back

    //验证类型
    const val VERIFY_TYPE_BIND_PHONE = 1  // 绑定手机
    const val VERIFY_TYPE_PHONE = 2  // 验证手机
    const val VERIFY_TYPE_BIND_EMAIL = 3  // 绑定邮箱
    const val VERIFY_TYPE_EMAIL = 4  // 验证邮箱
    /**
     * Equals VERIFY_TYPE_PHONE (2), and VERIFY_TYPE_RESET_EMAIL below equals VERIFY_TYPE_EMAIL
     * (4). A receiver sees only the number, so these pairs are indistinguishable at runtime. In a
     * when that lists both names of a pair, only the first matching branch runs.
     */
    const val VERIFY_TYPE_RESET_PHONE = 2  // 验证手机
    const val VERIFY_TYPE_RESET_EMAIL = 4  // 验证邮箱

}
