package com.miterel.aisee.res;

public final class R {

    private R() {
    }

    public static final class array {

        private array() {
        }

        public static int aov_time = 0x7f030000;

        public static int min_time = 0x7f030002;

        public static int time_zone = 0x7f030003;

        public static int week = 0x7f030004;

        public static int week_en = 0x7f030005;
    }

    public static final class attr {

        private attr() {
        }

        public static int arrow = 0x7f04004b;

        public static int background_color = 0x7f040065;

        public static int direction = 0x7f0401bf;

        public static int endColor = 0x7f0401eb;

        public static int height = 0x7f04025d;

        public static int icon = 0x7f04027c;

        public static int leftContent = 0x7f0403a9;

        public static int offset = 0x7f040470;

        public static int radius = 0x7f0404c9;

        public static int shadow_color = 0x7f0404f4;

        public static int shadow_size = 0x7f0404f5;

        public static int showArrow = 0x7f040504;

        public static int showIcon = 0x7f04050b;

        public static int showLine = 0x7f04050c;

        public static int showPoint = 0x7f04050f;

        public static int showSwitch = 0x7f040510;

        public static int startColor = 0x7f04052b;

        public static int tag = 0x7f040571;

        public static int text = 0x7f040576;

        public static int text_select_color = 0x7f0405aa;

        public static int text_size = 0x7f0405ab;

        public static int text_unselect_color = 0x7f0405ac;

        public static int title = 0x7f0405c8;

        public static int tvHint = 0x7f0405fa;
    }

    public static final class color {

        private color() {
        }

        public static int black = 0x7f060030;

        public static int color_000000 = 0x7f060040;

        public static int color_00000000 = 0x7f060041;

        public static int color_0004b8bf = 0x7f060042;

        public static int color_003333 = 0x7f060043;

        public static int color_00f5ff = 0x7f060044;

        public static int color_04b8bf = 0x7f060045;

        public static int color_058484 = 0x7f060046;

        public static int color_111111 = 0x7f060047;

        public static int color_1465738f = 0x7f060048;

        public static int color_15191e = 0x7f060049;

        public static int color_18272d = 0x7f06004a;

        public static int color_19000000 = 0x7f06004b;

        public static int color_198afe = 0x7f06004c;

        public static int color_1BD6DF = 0x7f06004d;

        public static int color_1a000000 = 0x7f06004e;

        public static int color_1b2639 = 0x7f06004f;

        public static int color_1bc7cf = 0x7f060050;

        public static int color_2004b8bf = 0x7f060051;

        public static int color_211bc7cf = 0x7f060052;

        public static int color_2264c2 = 0x7f060053;

        public static int color_2275FF = 0x7f060054;

        public static int color_24ff9137 = 0x7f060055;

        public static int color_26ffffff = 0x7f060056;

        public static int color_27d9e0 = 0x7f060057;

        public static int color_2eecba7b = 0x7f060058;

        public static int color_301bc7cf = 0x7f060059;

        public static int color_30ff9137 = 0x7f06005a;

        public static int color_33000000 = 0x7f06005b;

        public static int color_331bc7cf = 0x7f06005c;

        public static int color_333333 = 0x7f06005d;

        public static int color_363D46 = 0x7f06005e;

        public static int color_3FF2F5 = 0x7f06005f;

        public static int color_3b2810 = 0x7f060060;

        public static int color_424F5C = 0x7f060061;

        public static int color_47adff = 0x7f060062;

        public static int color_4CE7EE = 0x7f060063;

        public static int color_4d000000 = 0x7f060064;

        public static int color_4d020202 = 0x7f060065;

        public static int color_4d2275FF = 0x7f060066;

        public static int color_5990fe = 0x7f060067;

        public static int color_5c000000 = 0x7f060068;

        public static int color_5c18272d = 0x7f060069;

        public static int color_60000000 = 0x7f06006a;

        public static int color_6015191E = 0x7f06006b;

        public static int color_614001 = 0x7f06006c;

        public static int color_627688 = 0x7f06006d;

        public static int color_63FF5F = 0x7f06006e;

        public static int color_64000000 = 0x7f06006f;

        public static int color_641001 = 0x7f060070;

        public static int color_645f5b = 0x7f060071;

        public static int color_65738f = 0x7f060072;

        public static int color_666666 = 0x7f060073;

        public static int color_66ffffff = 0x7f060074;

        public static int color_6981fd = 0x7f060075;

        public static int color_768299 = 0x7f060076;

        public static int color_80000000 = 0x7f060077;

        public static int color_80020202 = 0x7f060078;

        public static int color_826deb = 0x7f060079;

        public static int color_84898f = 0x7f06007a;

        public static int color_88000000 = 0x7f06007b;

        public static int color_88333333 = 0x7f06007c;

        public static int color_888888 = 0x7f06007d;

        public static int color_88ffffff = 0x7f06007e;

        public static int color_8eadff = 0x7f06007f;

        public static int color_948572 = 0x7f060080;

        public static int color_969799 = 0x7f060081;

        public static int color_979ea6 = 0x7f060082;

        public static int color_99000000 = 0x7f060083;

        public static int color_9904b8bf = 0x7f060084;

        public static int color_999999 = 0x7f060085;

        public static int color_99ffffff = 0x7f060086;

        public static int color_9a000000 = 0x7f060087;

        public static int color_9a4806 = 0x7f060088;

        public static int color_9c000000 = 0x7f060089;

        public static int color_9c15191e = 0x7f06008a;

        public static int color_9c794b = 0x7f06008b;

        public static int color_C9D2D8 = 0x7f06008c;

        public static int color_F5F8F9 = 0x7f06008d;

        public static int color_F9F2EA = 0x7f06008e;

        public static int color_F9F5E8 = 0x7f06008f;

        public static int color_F9FAFB = 0x7f060090;

        public static int color_FA6400 = 0x7f060091;

        public static int color_a1a1a1 = 0x7f060092;

        public static int color_a3a4a7 = 0x7f060093;

        public static int color_a7a7a7 = 0x7f060094;

        public static int color_a8ffe7e7 = 0x7f060095;

        public static int color_a9a9a9 = 0x7f060096;

        public static int color_b4b4b4 = 0x7f060097;

        public static int color_b7d6fe = 0x7f060098;

        public static int color_b9823d = 0x7f060099;

        public static int color_bb333333 = 0x7f06009a;

        public static int color_bbbbbb = 0x7f06009b;

        public static int color_bdbdbd = 0x7f06009c;

        public static int color_c1fd03 = 0x7f06009d;

        public static int color_c4c4c4 = 0x7f06009e;

        public static int color_c87432 = 0x7f06009f;

        public static int color_cbcbcb = 0x7f0600a0;

        public static int color_cc000000 = 0x7f0600a1;

        public static int color_cccccc = 0x7f0600a2;

        public static int color_ce9322 = 0x7f0600a3;

        public static int color_d32237 = 0x7f0600a4;

        public static int color_d9d9d9 = 0x7f0600a5;

        public static int color_dadada = 0x7f0600a6;

        public static int color_dddddd = 0x7f0600a7;

        public static int color_deebff = 0x7f0600a8;

        public static int color_dfad6d = 0x7f0600a9;

        public static int color_e0e0e0 = 0x7f0600aa;

        public static int color_e2e2e2 = 0x7f0600ab;

        public static int color_e35963 = 0x7f0600ac;

        public static int color_e6e6e6 = 0x7f0600ad;

        public static int color_e8e8e8 = 0x7f0600ae;

        public static int color_e9eaf1 = 0x7f0600af;

        public static int color_ebebeb = 0x7f0600b0;

        public static int color_ebedf0 = 0x7f0600b1;

        public static int color_ececec = 0x7f0600b2;

        public static int color_edeeee = 0x7f0600b3;

        public static int color_eeeeee = 0x7f0600b4;

        public static int color_eff2f5 = 0x7f0600b5;

        public static int color_f0511f = 0x7f0600b6;

        public static int color_f0f0f0 = 0x7f0600b7;

        public static int color_f1f2f3 = 0x7f0600b8;

        public static int color_f28236 = 0x7f0600b9;

        public static int color_f2f4f5 = 0x7f0600ba;

        public static int color_f3f3f3 = 0x7f0600bb;

        public static int color_f3f7ff = 0x7f0600bc;

        public static int color_f5cb91 = 0x7f0600bd;

        public static int color_f5f5f5 = 0x7f0600be;

        public static int color_f6f6f6 = 0x7f0600bf;

        public static int color_f74444 = 0x7f0600c0;

        public static int color_f7554c = 0x7f0600c1;

        public static int color_f7e1d6 = 0x7f0600c2;

        public static int color_f7f7f7 = 0x7f0600c3;

        public static int color_f8f8f8 = 0x7f0600c4;

        public static int color_f95c2a = 0x7f0600c5;

        public static int color_f99425 = 0x7f0600c6;

        public static int color_f9f2ea = 0x7f0600c7;

        public static int color_fa4904 = 0x7f0600c8;

        public static int color_fa4e2a = 0x7f0600c9;

        public static int color_fa6400 = 0x7f0600ca;

        public static int color_fc5143 = 0x7f0600cb;

        public static int color_fe4c4c = 0x7f0600cc;

        public static int color_ff0000 = 0x7f0600cd;

        public static int color_ff2525 = 0x7f0600ce;

        public static int color_ff2e00 = 0x7f0600cf;

        public static int color_ff323643 = 0x7f0600d0;

        public static int color_ff3d00 = 0x7f0600d1;

        public static int color_ff4012 = 0x7f0600d2;

        public static int color_ff4854 = 0x7f0600d3;

        public static int color_ff5656 = 0x7f0600d4;

        public static int color_ff5924 = 0x7f0600d5;

        public static int color_ff9548 = 0x7f0600d6;

        public static int color_ff9e4e = 0x7f0600d7;

        public static int color_ffc8d2 = 0x7f0600d8;

        public static int color_ffcf91 = 0x7f0600d9;

        public static int color_ffd9d9d9 = 0x7f0600da;

        public static int color_ffe1e6ec = 0x7f0600db;

        public static int color_fffefb = 0x7f0600dc;

        public static int color_ffff6f3 = 0x7f0600dd;

        public static int color_ffff9137 = 0x7f0600de;

        public static int color_ffffff = 0x7f0600df;

        public static int purple_200 = 0x7f060432;

        public static int purple_500 = 0x7f060433;

        public static int purple_700 = 0x7f060434;

        public static int selector_0072db_737d87 = 0x7f06043c;

        public static int selector_333333_1bc7cf = 0x7f06043d;

        public static int selector_333333_1bc7cf_select = 0x7f06043e;

        public static int selector_333333_ffffff = 0x7f06043f;

        public static int selector_666666_333333 = 0x7f060440;

        public static int selector_666666_ffffff = 0x7f060441;

        public static int selector_999999_000000 = 0x7f060442;

        public static int teal_200 = 0x7f060449;

        public static int teal_700 = 0x7f06044a;

        public static int white = 0x7f060497;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_logo = 0x7f0801cf;

        public static int loading_h5_style = 0x7f0802d9;

        public static int loading_style = 0x7f0802da;

        public static int seekbar_progress = 0x7f080371;

        public static int seekbar_progress_0072db_bbc5cd = 0x7f080372;

        public static int seekbar_progress_1bc7cf_999999 = 0x7f080373;

        public static int seekbar_progress_1bc7cf_d9d9d9 = 0x7f080374;

        public static int seekbar_progress_1bc7cf_deebff = 0x7f080375;

        public static int seekbar_progress_2275ff_deebff = 0x7f080376;

        public static int seekbar_progress_ffffff_999999 = 0x7f080377;

        public static int seekbar_thumb = 0x7f080378;

        public static int seekbar_thumb_1bc7cf_oval = 0x7f080379;

        public static int seekbar_thumb_fff_oval = 0x7f08037a;

        public static int seekbar_thumb_ffffff_oval = 0x7f08037b;

        public static int seekbar_update = 0x7f08037c;

        public static int select_ai_play = 0x7f08037d;

        public static int selector_1bc7cf_000000_color = 0x7f08037e;

        public static int selector_1bc7cf_333333_color = 0x7f08037f;

        public static int selector_1bc7cf_666666_color = 0x7f080380;

        public static int selector_1bc7cf_666666_line = 0x7f080381;

        public static int selector_1bc7cf_666666_line_20 = 0x7f080382;

        public static int selector_1bc7cf_999999_oval = 0x7f080383;

        public static int selector_1bc7cf_e2e2e2_4 = 0x7f080384;

        public static int selector_1bc7cf_ececec_6 = 0x7f080385;

        public static int selector_20_04b8bf_1bc7cf = 0x7f080386;

        public static int selector_2275ff_ececec_6 = 0x7f080387;

        public static int selector_666666_000000 = 0x7f080388;

        public static int selector_666666_1bc7cf = 0x7f080389;

        public static int selector_arrow = 0x7f08038a;

        public static int selector_ax_cb = 0x7f08038b;

        public static int selector_back = 0x7f08038c;

        public static int selector_btn_play = 0x7f08038e;

        public static int selector_btn_play_fff = 0x7f08038f;

        public static int selector_btn_play_white = 0x7f080390;

        public static int selector_cb = 0x7f080391;

        public static int selector_cb_album = 0x7f080392;

        public static int selector_cb_cloud_config = 0x7f080393;

        public static int selector_cb_no_select_1bc7cf = 0x7f080394;

        public static int selector_cb_selected = 0x7f080395;

        public static int selector_checked_1bc7cf_333333_color = 0x7f080396;

        public static int selector_d9d9d9_1bc7cf = 0x7f080397;

        public static int selector_d9d9d9_1bc7cf_line_10 = 0x7f080398;

        public static int selector_d9d9d9_line_10_select = 0x7f080399;

        public static int selector_d9d9d9_line_4_select = 0x7f08039a;

        public static int selector_del = 0x7f08039b;

        public static int selector_evaluate_accurate = 0x7f08039c;

        public static int selector_evaluate_average = 0x7f08039d;

        public static int selector_evaluate_not_allowed = 0x7f08039e;

        public static int selector_f0511f_999999_color = 0x7f08039f;

        public static int selector_fbca37_f3f3f3 = 0x7f0803a0;

        public static int selector_fbca37_f4f4f4 = 0x7f0803a1;

        public static int selector_ffffff_1bc7cf = 0x7f0803a2;

        public static int selector_four_mic = 0x7f0803a3;

        public static int selector_four_mic_hp = 0x7f0803a4;

        public static int selector_four_ptz = 0x7f0803a5;

        public static int selector_four_voice = 0x7f0803a6;

        public static int selector_four_voice_hp = 0x7f0803a7;

        public static int selector_funny = 0x7f0803a8;

        public static int selector_live_ptz = 0x7f0803a9;

        public static int selector_live_ptz_bg = 0x7f0803aa;

        public static int selector_lr_ptz_four = 0x7f0803ab;

        public static int selector_lr_ptz_hp = 0x7f0803ac;

        public static int selector_main = 0x7f0803ad;

        public static int selector_mic_state = 0x7f0803ae;

        public static int selector_mine = 0x7f0803af;

        public static int selector_news = 0x7f0803b0;

        public static int selector_original = 0x7f0803b1;

        public static int selector_oval_d9d9d9_ff9137 = 0x7f0803b2;

        public static int selector_playback = 0x7f0803b3;

        public static int selector_ptz_four = 0x7f0803b4;

        public static int selector_ptz_hp = 0x7f0803b5;

        public static int selector_shape_24ff9137_line_ffff9137_4_shape_e8e8e8_4 = 0x7f0803b6;

        public static int selector_shape_331bc7cf_line_1bc7cf_4_shape_e8e8e8_4 = 0x7f0803b7;

        public static int selector_shape_e9eaf1_shape_gradient_2275ff_47adff = 0x7f0803b8;

        public static int selector_share_single = 0x7f0803b9;

        public static int selector_switch_hit_thumb = 0x7f0803ba;

        public static int selector_switch_thumb = 0x7f0803bb;

        public static int selector_switch_track = 0x7f0803bc;

        public static int selector_switch_track_20 = 0x7f0803bd;

        public static int selector_uncle = 0x7f0803be;

        public static int shape_00000000_line_cbcbcb_20 = 0x7f0803bf;

        public static int shape_00f5ff_line_2 = 0x7f0803c0;

        public static int shape_04b8bf_20 = 0x7f0803c1;

        public static int shape_04b8bf_line_20 = 0x7f0803c2;

        public static int shape_198afe_32 = 0x7f0803c3;

        public static int shape_1aff9d95_100 = 0x7f0803c4;

        public static int shape_1aff9d95_8 = 0x7f0803c5;

        public static int shape_1bc7cf_10 = 0x7f0803c6;

        public static int shape_1bc7cf_100 = 0x7f0803c7;

        public static int shape_1bc7cf_100_left = 0x7f0803c8;

        public static int shape_1bc7cf_100_right = 0x7f0803c9;

        public static int shape_1bc7cf_16 = 0x7f0803ca;

        public static int shape_1bc7cf_20 = 0x7f0803cb;

        public static int shape_1bc7cf_24 = 0x7f0803cc;

        public static int shape_1bc7cf_30 = 0x7f0803cd;

        public static int shape_1bc7cf_4 = 0x7f0803ce;

        public static int shape_1bc7cf_50 = 0x7f0803cf;

        public static int shape_1bc7cf_6 = 0x7f0803d0;

        public static int shape_1bc7cf_60 = 0x7f0803d1;

        public static int shape_1bc7cf_8 = 0x7f0803d2;

        public static int shape_1bc7cf_line_10 = 0x7f0803d3;

        public static int shape_1bc7cf_line_100 = 0x7f0803d4;

        public static int shape_1bc7cf_line_20 = 0x7f0803d5;

        public static int shape_1bc7cf_line_4 = 0x7f0803d6;

        public static int shape_1bc7cf_line_50 = 0x7f0803d7;

        public static int shape_1bc7cf_line_6 = 0x7f0803d8;

        public static int shape_1bc7cf_oval = 0x7f0803d9;

        public static int shape_20_04b8bf_60 = 0x7f0803da;

        public static int shape_2275ff_100 = 0x7f0803db;

        public static int shape_2275ff_20 = 0x7f0803dc;

        public static int shape_2275ff_30 = 0x7f0803dd;

        public static int shape_2275ff_6 = 0x7f0803de;

        public static int shape_2275ff_line_2 = 0x7f0803df;

        public static int shape_2275ff_oval = 0x7f0803e0;

        public static int shape_24ff9137_line_ffff9137_4 = 0x7f0803e1;

        public static int shape_26ffffff_35 = 0x7f0803e2;

        public static int shape_2eecba7b_6 = 0x7f0803e3;

        public static int shape_301bc7cf_30 = 0x7f0803e4;

        public static int shape_30e0e9_line_1bc7cf_10 = 0x7f0803e5;

        public static int shape_30e0e9_line_1bc7cf_24 = 0x7f0803e6;

        public static int shape_331bc7cf_line_1bc7cf_4 = 0x7f0803e7;

        public static int shape_3ff2f5_30 = 0x7f0803e8;

        public static int shape_47000000_line_ffffff_100 = 0x7f0803e9;

        public static int shape_4d000000_30 = 0x7f0803ea;

        public static int shape_54f95c2a_line_dff95c2a_100 = 0x7f0803eb;

        public static int shape_60000000_3 = 0x7f0803ec;

        public static int shape_60000000_6 = 0x7f0803ed;

        public static int shape_6015191e_100 = 0x7f0803ee;

        public static int shape_6015191e_50_fff_1 = 0x7f0803ef;

        public static int shape_6015191e_6 = 0x7f0803f0;

        public static int shape_64000000_2 = 0x7f0803f1;

        public static int shape_66000000_0_0_12_12 = 0x7f0803f2;

        public static int shape_666666_line_20 = 0x7f0803f3;

        public static int shape_666666_line_4 = 0x7f0803f4;

        public static int shape_75000000_5 = 0x7f0803f5;

        public static int shape_826deb_100 = 0x7f0803f6;

        public static int shape_826deb_30 = 0x7f0803f7;

        public static int shape_826deb_line_100 = 0x7f0803f8;

        public static int shape_88000000_20 = 0x7f0803f9;

        public static int shape_88000000_4 = 0x7f0803fa;

        public static int shape_88000000_8 = 0x7f0803fb;

        public static int shape_88333333_6 = 0x7f0803fc;

        public static int shape_979ea6_line_10 = 0x7f0803fd;

        public static int shape_99000000_100 = 0x7f0803fe;

        public static int shape_9904b8bf_line_16 = 0x7f0803ff;

        public static int shape_999999_line_100 = 0x7f080400;

        public static int shape_999999_line_20 = 0x7f080401;

        public static int shape_999999_line_30 = 0x7f080402;

        public static int shape_999999_line_4 = 0x7f080403;

        public static int shape_999999_line_50 = 0x7f080404;

        public static int shape_999999_line_6 = 0x7f080405;

        public static int shape_999999_oval = 0x7f080406;

        public static int shape_9c000000 = 0x7f080407;

        public static int shape_9c000000_10 = 0x7f080408;

        public static int shape_9c000000_100 = 0x7f080409;

        public static int shape_9c000000_16 = 0x7f08040a;

        public static int shape_9c000000_35 = 0x7f08040b;

        public static int shape_9c000000_50 = 0x7f08040c;

        public static int shape_9c15191e_0_2_2_0 = 0x7f08040d;

        public static int shape_a8ffe7e7_6 = 0x7f08040e;

        public static int shape_abe4e4e4_line_40e4e4e4_100 = 0x7f08040f;

        public static int shape_b9823d_line_100 = 0x7f080410;

        public static int shape_bb333333_6 = 0x7f080411;

        public static int shape_bbbbbb_line_100 = 0x7f080412;

        public static int shape_buy_home_small = 0x7f080413;

        public static int shape_c1fd03_line_ffffff_50 = 0x7f080414;

        public static int shape_c4c4c4_oval = 0x7f080415;

        public static int shape_c9d2db_line_100 = 0x7f080416;

        public static int shape_cc000000_10 = 0x7f080417;

        public static int shape_cloud_status_bg = 0x7f080418;

        public static int shape_d6e7fb_30 = 0x7f080419;

        public static int shape_d9d9d9_10 = 0x7f08041a;

        public static int shape_d9d9d9_60 = 0x7f08041b;

        public static int shape_d9d9d9_line_10 = 0x7f08041c;

        public static int shape_d9d9d9_line_100 = 0x7f08041d;

        public static int shape_d9d9d9_line_4 = 0x7f08041e;

        public static int shape_d9d9d9_line_60 = 0x7f08041f;

        public static int shape_d9d9d9_oval = 0x7f080420;

        public static int shape_d9d9d9_oval_7 = 0x7f080421;

        public static int shape_dadada_10 = 0x7f080422;

        public static int shape_dddddd_f3f3f3_line_4 = 0x7f080423;

        public static int shape_dddddd_ffffff = 0x7f080424;

        public static int shape_dddddd_ffffff_6 = 0x7f080425;

        public static int shape_dddddd_line_100 = 0x7f080426;

        public static int shape_dddddd_line_16 = 0x7f080427;

        public static int shape_dfad6d_1bc7cf_60 = 0x7f080428;

        public static int shape_dfad6d_24 = 0x7f080429;

        public static int shape_dfad6d_4 = 0x7f08042a;

        public static int shape_e1e6ec_20 = 0x7f08042b;

        public static int shape_e2e2e2_4 = 0x7f08042c;

        public static int shape_e8e8e8_4 = 0x7f08042d;

        public static int shape_e9eaf1_30 = 0x7f08042e;

        public static int shape_ececec_6 = 0x7f08042f;

        public static int shape_edeeee_100 = 0x7f080430;

        public static int shape_edeeee_8_e6e6e6_line_1 = 0x7f080431;

        public static int shape_efefef_100 = 0x7f080432;

        public static int shape_eff2f5_4 = 0x7f080433;

        public static int shape_f0511f_2 = 0x7f080434;

        public static int shape_f0511f_60 = 0x7f080435;

        public static int shape_f0511f_line_20 = 0x7f080436;

        public static int shape_f0511f_oval = 0x7f080437;

        public static int shape_f0511f_oval_6 = 0x7f080438;

        public static int shape_f0511f_oval_8 = 0x7f080439;

        public static int shape_f0f0f0_20 = 0x7f08043a;

        public static int shape_f1f2f3_100 = 0x7f08043b;

        public static int shape_f1f2f3_8 = 0x7f08043c;

        public static int shape_f1f2f3_oval = 0x7f08043d;

        public static int shape_f3f3f3_10 = 0x7f08043e;

        public static int shape_f3f3f3_100 = 0x7f08043f;

        public static int shape_f3f7ff_10 = 0x7f080440;

        public static int shape_f4f4f4_20 = 0x7f080441;

        public static int shape_f4f7ff_10 = 0x7f080442;

        public static int shape_f5cb91_20 = 0x7f080443;

        public static int shape_f5cb91_line_d7a05a_10 = 0x7f080444;

        public static int shape_f5cb91_line_d7a05a_50 = 0x7f080445;

        public static int shape_f5f5f5_10 = 0x7f080446;

        public static int shape_f5f5f5_20 = 0x7f080447;

        public static int shape_f5f5f5_4 = 0x7f080448;

        public static int shape_f5f5f5_5 = 0x7f080449;

        public static int shape_f5f5f5_8 = 0x7f08044a;

        public static int shape_f5f5f5_oval = 0x7f08044b;

        public static int shape_f74444_100 = 0x7f08044c;

        public static int shape_f8f8f8_19 = 0x7f08044d;

        public static int shape_f95c2a_10 = 0x7f08044e;

        public static int shape_f95c2a_100 = 0x7f08044f;

        public static int shape_f95c2a_4 = 0x7f080450;

        public static int shape_f95c2a_6 = 0x7f080451;

        public static int shape_f95c2a_f3f3f3_line_4 = 0x7f080452;

        public static int shape_f95c2a_line_4 = 0x7f080453;

        public static int shape_f95c2a_line_6 = 0x7f080454;

        public static int shape_f99425_10_0_0_10 = 0x7f080455;

        public static int shape_f99425_2 = 0x7f080456;

        public static int shape_f9f9f9_8 = 0x7f080457;

        public static int shape_f9fafb_6 = 0x7f080458;

        public static int shape_fa4e2a_10 = 0x7f080459;

        public static int shape_fe4c4c_100 = 0x7f08045a;

        public static int shape_ff2525_oval = 0x7f08045b;

        public static int shape_ff2e00_100 = 0x7f08045c;

        public static int shape_ff2e00_10_0_0_10 = 0x7f08045d;

        public static int shape_ff3d00_100 = 0x7f08045e;

        public static int shape_ff5656_8_no_left_bottom = 0x7f08045f;

        public static int shape_ff5924_6 = 0x7f080460;

        public static int shape_ff6151_6_2 = 0x7f080461;

        public static int shape_ff9137_10 = 0x7f080462;

        public static int shape_ff9137_100 = 0x7f080463;

        public static int shape_ff9137_20 = 0x7f080464;

        public static int shape_ff9137_24 = 0x7f080465;

        public static int shape_ff9137_30 = 0x7f080466;

        public static int shape_ff9137_4 = 0x7f080467;

        public static int shape_ff9137_oval = 0x7f080468;

        public static int shape_ff9137_oval_7 = 0x7f080469;

        public static int shape_ff9e4e_15 = 0x7f08046a;

        public static int shape_ffcf91_60 = 0x7f08046b;

        public static int shape_ffd2d2_100 = 0x7f08046c;

        public static int shape_ffe1d6_line_6 = 0x7f08046d;

        public static int shape_fff3fo_ffe3d5_line_10 = 0x7f08046e;

        public static int shape_fff5d7_fbca37_100 = 0x7f08046f;

        public static int shape_fff5d7_fbca37_20 = 0x7f080470;

        public static int shape_fff6f3_f7e1d6_line_6 = 0x7f080471;

        public static int shape_fffefb_10 = 0x7f080472;

        public static int shape_ffffff = 0x7f080473;

        public static int shape_ffffff_10 = 0x7f080474;

        public static int shape_ffffff_100 = 0x7f080475;

        public static int shape_ffffff_12 = 0x7f080476;

        public static int shape_ffffff_12_12_0_0 = 0x7f080477;

        public static int shape_ffffff_16 = 0x7f080478;

        public static int shape_ffffff_20 = 0x7f080479;

        public static int shape_ffffff_20_20 = 0x7f08047a;

        public static int shape_ffffff_20_60 = 0x7f08047b;

        public static int shape_ffffff_4 = 0x7f08047c;

        public static int shape_ffffff_6 = 0x7f08047d;

        public static int shape_ffffff_8 = 0x7f08047e;

        public static int shape_ffffff_8_8 = 0x7f08047f;

        public static int shape_ffffff_e9e9e9_6 = 0x7f080480;

        public static int shape_ffffff_f95c2a_line_100 = 0x7f080481;

        public static int shape_ffffff_lb_10 = 0x7f080482;

        public static int shape_ffffff_line_10 = 0x7f080483;

        public static int shape_ffffff_line_20 = 0x7f080484;

        public static int shape_ffffff_line_30 = 0x7f080485;

        public static int shape_ffffff_line_4 = 0x7f080486;

        public static int shape_ffffff_line_cirle = 0x7f080487;

        public static int shape_ffffff_line_e7e7e7_100 = 0x7f080488;

        public static int shape_ffffff_rb_10 = 0x7f080489;

        public static int shape_gradient_0004b8bf_04b8bf = 0x7f08048a;

        public static int shape_gradient_00936f2f = 0x7f08048b;

        public static int shape_gradient_04b8bf_0004b8bf = 0x7f08048c;

        public static int shape_gradient_1bc7cf_4ce7ee_30 = 0x7f08048d;

        public static int shape_gradient_1bd6df_4ce7ee_30 = 0x7f08048e;

        public static int shape_gradient_2275ff_af72fd_100 = 0x7f08048f;

        public static int shape_gradient_dfad6d_ffcf91_100 = 0x7f080490;

        public static int shape_gradient_dfad6d_ffcf91_20 = 0x7f080491;

        public static int shape_gradient_dfad6d_ffcf91_4 = 0x7f080492;

        public static int shape_gradient_dfad6d_ffcf91_60 = 0x7f080493;

        public static int shape_gradient_eef6ff_fff7f1_8 = 0x7f080494;

        public static int shape_gradient_f5cb91_d7a05a_50 = 0x7f080495;

        public static int shape_gradient_fa4904_f95c2a_100 = 0x7f080496;

        public static int shape_gradient_ff913a_fe3f3c_32 = 0x7f080497;

        public static int shape_gradient_ff936f2f = 0x7f080498;

        public static int shape_gradient_ff9548_ff4012_100 = 0x7f080499;

        public static int shape_layer_list_progress_drawable = 0x7f08049a;

        public static int shape_line_979ea6_50 = 0x7f08049b;

        public static int shape_line_b7d6fe_5 = 0x7f08049c;

        public static int shape_loading = 0x7f08049d;

        public static int shape_news_time_bg = 0x7f08049e;

        public static int shape_pir_paogress_bg = 0x7f08049f;

        public static int shape_protection_button = 0x7f0804a0;

        public static int shape_switch_thumb = 0x7f0804a1;

        public static int shape_switch_track_off = 0x7f0804a2;

        public static int shape_switch_track_off_20 = 0x7f0804a3;

        public static int shape_switch_track_on = 0x7f0804a4;

        public static int shape_switch_track_on_20 = 0x7f0804a5;

        public static int shape_underlin_1bc7cf = 0x7f0804a6;

        public static int shape_underlin_2275ff = 0x7f0804a7;

        public static int shape_upgrade_ai_service = 0x7f0804a8;

        public static int webview_progress = 0x7f080548;
    }

    public static final class id {

        private id() {
        }

        public static int bottom = 0x7f090178;

        public static int btn = 0x7f090193;

        public static int iv_arrow = 0x7f090430;

        public static int iv_back = 0x7f090437;

        public static int iv_edit = 0x7f09045d;

        public static int iv_icon = 0x7f090486;

        public static int iv_right = 0x7f0904ed;

        public static int iv_right2 = 0x7f0904ee;

        public static int iv_right3 = 0x7f0904ef;

        public static int iv_right_icon = 0x7f0904f0;

        public static int left = 0x7f0907ed;

        public static int line = 0x7f0907f9;

        public static int ll_str = 0x7f0908bc;

        public static int ll_title = 0x7f0908cd;

        public static int right = 0x7f090ad3;

        public static int right_icon = 0x7f090adc;

        public static int rl_container = 0x7f090afb;

        public static int title_container = 0x7f090c40;

        public static int top = 0x7f090c46;

        public static int tv_arrow = 0x7f090cbf;

        public static int tv_content = 0x7f090cf5;

        public static int tv_hint = 0x7f090d61;

        public static int tv_left = 0x7f090d91;

        public static int tv_left_content = 0x7f090d92;

        public static int tv_live_title = 0x7f090d97;

        public static int tv_menu = 0x7f090da4;

        public static int tv_oval_content = 0x7f090de0;

        public static int tv_right = 0x7f090e09;

        public static int tv_right2 = 0x7f090e0a;

        public static int tv_title = 0x7f090e56;

        public static int v_line = 0x7f090ecb;

        public static int v_point = 0x7f090ed1;
    }

    public static final class layout {

        private layout() {
        }

        public static int menu_item = 0x7f0c022b;

        public static int share_single_button = 0x7f0c0355;

        public static int title_layout = 0x7f0c035c;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int free_search_count_bg = 0x7f0f0002;

        public static int free_search_count_none_bg = 0x7f0f0003;

        public static int free_search_count_try_now = 0x7f0f0004;

        public static int ic_1 = 0x7f0f0005;

        public static int ic_1bc7cf_down_arrow = 0x7f0f0006;

        public static int ic_2 = 0x7f0f0007;

        public static int ic_4g = 0x7f0f0008;

        public static int ic_4g_charge_bg = 0x7f0f0009;

        public static int ic_account_arrow = 0x7f0f000a;

        public static int ic_ad_ai_deteation = 0x7f0f000b;

        public static int ic_ad_ai_qa = 0x7f0f000c;

        public static int ic_ad_bg = 0x7f0f000d;

        public static int ic_ad_close_dialog_bg = 0x7f0f000e;

        public static int ic_ad_close_dialog_trumpet = 0x7f0f000f;

        public static int ic_ad_hint_bg = 0x7f0f0010;

        public static int ic_ad_notice = 0x7f0f0011;

        public static int ic_ad_search = 0x7f0f0012;

        public static int ic_ad_sound = 0x7f0f0013;

        public static int ic_ad_summary = 0x7f0f0014;

        public static int ic_add_camera_success = 0x7f0f0015;

        public static int ic_add_device_fail = 0x7f0f0016;

        public static int ic_add_deving = 0x7f0f0017;

        public static int ic_add_fail = 0x7f0f0018;

        public static int ic_add_good = 0x7f0f0019;

        public static int ic_add_p = 0x7f0f001a;

        public static int ic_add_success = 0x7f0f001b;

        public static int ic_ai = 0x7f0f001c;

        public static int ic_ai_ad = 0x7f0f001d;

        public static int ic_ai_ad_big = 0x7f0f001e;

        public static int ic_ai_alarm = 0x7f0f001f;

        public static int ic_ai_alarm_custom_not_activated = 0x7f0f0020;

        public static int ic_ai_alarm_default_type = 0x7f0f0021;

        public static int ic_ai_alarm_help = 0x7f0f0022;

        public static int ic_ai_alarm_not_activated = 0x7f0f0023;

        public static int ic_ai_alarm_not_select = 0x7f0f0024;

        public static int ic_ai_alarm_push_lock = 0x7f0f0025;

        public static int ic_ai_alarm_type_add = 0x7f0f0026;

        public static int ic_ai_alarm_type_add_orange = 0x7f0f0027;

        public static int ic_ai_alarm_upgrade = 0x7f0f0028;

        public static int ic_ai_alarm_upgrade_bg = 0x7f0f0029;

        public static int ic_ai_alarm_upgrade_event = 0x7f0f002a;

        public static int ic_ai_alarm_upgrade_sound = 0x7f0f002b;

        public static int ic_ai_alarm_yes_select = 0x7f0f002c;

        public static int ic_ai_alram = 0x7f0f002d;

        public static int ic_ai_analysis_four = 0x7f0f002e;

        public static int ic_ai_analysis_one = 0x7f0f002f;

        public static int ic_ai_analysis_three = 0x7f0f0030;

        public static int ic_ai_analysis_two = 0x7f0f0031;

        public static int ic_ai_analysis_upgrade = 0x7f0f0032;

        public static int ic_ai_analysis_upgrade_bg = 0x7f0f0033;

        public static int ic_ai_argument_bg = 0x7f0f0034;

        public static int ic_ai_big_ad = 0x7f0f0035;

        public static int ic_ai_buy_bg = 0x7f0f0036;

        public static int ic_ai_call_bg = 0x7f0f0037;

        public static int ic_ai_cry_bg = 0x7f0f0038;

        public static int ic_ai_describe = 0x7f0f0039;

        public static int ic_ai_dialog_bg = 0x7f0f003a;

        public static int ic_ai_hook_bg = 0x7f0f003b;

        public static int ic_ai_hook_close = 0x7f0f003c;

        public static int ic_ai_play_333333 = 0x7f0f003d;

        public static int ic_ai_play_no = 0x7f0f003e;

        public static int ic_ai_play_yes = 0x7f0f003f;

        public static int ic_ai_sound = 0x7f0f0040;

        public static int ic_ai_stabale = 0x7f0f0041;

        public static int ic_ai_tag_animal = 0x7f0f0042;

        public static int ic_ai_tag_baby = 0x7f0f0043;

        public static int ic_ai_tag_crowded = 0x7f0f0044;

        public static int ic_ai_tag_cry = 0x7f0f0045;

        public static int ic_ai_tag_custom = 0x7f0f0046;

        public static int ic_ai_tag_delet = 0x7f0f0047;

        public static int ic_ai_tag_delivery = 0x7f0f0048;

        public static int ic_ai_tag_fall = 0x7f0f0049;

        public static int ic_ai_tag_move = 0x7f0f004a;

        public static int ic_ai_tag_pet = 0x7f0f004b;

        public static int ic_ai_tag_quarrel = 0x7f0f004c;

        public static int ic_ai_tag_rainy = 0x7f0f004d;

        public static int ic_ai_tag_smoke_fire = 0x7f0f004e;

        public static int ic_ai_tag_sos = 0x7f0f004f;

        public static int ic_ai_tag_steal = 0x7f0f0050;

        public static int ic_ai_tag_vehicle = 0x7f0f0051;

        public static int ic_ai_title_bg = 0x7f0f0052;

        public static int ic_alarm = 0x7f0f0053;

        public static int ic_alarm_record = 0x7f0f0054;

        public static int ic_animal = 0x7f0f0055;

        public static int ic_ap = 0x7f0f0057;

        public static int ic_ap_add = 0x7f0f0058;

        public static int ic_ap_direct = 0x7f0f0059;

        public static int ic_ap_pic = 0x7f0f005a;

        public static int ic_app_update_bg = 0x7f0f005b;

        public static int ic_arrow_down = 0x7f0f005c;

        public static int ic_arrow_down_gray = 0x7f0f005d;

        public static int ic_arrow_left_oval = 0x7f0f005e;

        public static int ic_arrow_right_oval = 0x7f0f005f;

        public static int ic_arrow_up = 0x7f0f0060;

        public static int ic_astigmatism_blue_bg = 0x7f0f0061;

        public static int ic_avater = 0x7f0f0062;

        public static int ic_ax_bg = 0x7f0f0063;

        public static int ic_ax_cb_select = 0x7f0f0064;

        public static int ic_baby = 0x7f0f0065;

        public static int ic_baby_4_ad = 0x7f0f0066;

        public static int ic_back = 0x7f0f0067;

        public static int ic_back_black = 0x7f0f0068;

        public static int ic_back_fff = 0x7f0f0069;

        public static int ic_back_gray = 0x7f0f006a;

        public static int ic_back_light = 0x7f0f006b;

        public static int ic_bady = 0x7f0f006c;

        public static int ic_bar_ptz = 0x7f0f006d;

        public static int ic_bar_ptz_checked = 0x7f0f006e;

        public static int ic_battery_0 = 0x7f0f006f;

        public static int ic_battery_1 = 0x7f0f0070;

        public static int ic_battery_1_usb = 0x7f0f0071;

        public static int ic_battery_2 = 0x7f0f0072;

        public static int ic_battery_2_usb = 0x7f0f0073;

        public static int ic_battery_3 = 0x7f0f0074;

        public static int ic_battery_3_usb = 0x7f0f0075;

        public static int ic_battery_4 = 0x7f0f0076;

        public static int ic_battery_4_usb = 0x7f0f0077;

        public static int ic_battery_5 = 0x7f0f0078;

        public static int ic_battery_6 = 0x7f0f0079;

        public static int ic_battery_7 = 0x7f0f007a;

        public static int ic_battery_8 = 0x7f0f007b;

        public static int ic_battery_9 = 0x7f0f007c;

        public static int ic_battery_usb = 0x7f0f007d;

        public static int ic_be_call_hang_up = 0x7f0f007e;

        public static int ic_be_call_hang_up_loading = 0x7f0f007f;

        public static int ic_bg = 0x7f0f0080;

        public static int ic_big_add = 0x7f0f0081;

        public static int ic_big_gray_right_arrow = 0x7f0f0082;

        public static int ic_big_yes = 0x7f0f0083;

        public static int ic_birds_4_ad = 0x7f0f0084;

        public static int ic_black_right_arrow = 0x7f0f0085;

        public static int ic_ble_phone = 0x7f0f0086;

        public static int ic_bullseye = 0x7f0f0087;

        public static int ic_buy_bg_4g = 0x7f0f0088;

        public static int ic_buy_bg_ai = 0x7f0f0089;

        public static int ic_buy_bg_cloud = 0x7f0f008a;

        public static int ic_buy_close_home_big = 0x7f0f008b;

        public static int ic_buy_close_home_small = 0x7f0f008c;

        public static int ic_calendar = 0x7f0f008d;

        public static int ic_calendar_90 = 0x7f0f008e;

        public static int ic_calender_arrow_enable = 0x7f0f008f;

        public static int ic_calender_arrow_enable_no = 0x7f0f0090;

        public static int ic_calender_back_enable = 0x7f0f0091;

        public static int ic_calender_back_enable_no = 0x7f0f0092;

        public static int ic_calibration = 0x7f0f0093;

        public static int ic_call_answer = 0x7f0f0094;

        public static int ic_call_answer_1 = 0x7f0f0095;

        public static int ic_call_answer_loading = 0x7f0f0096;

        public static int ic_call_avater = 0x7f0f0097;

        public static int ic_call_camera_close = 0x7f0f0098;

        public static int ic_call_camera_open = 0x7f0f0099;

        public static int ic_call_menu = 0x7f0f009a;

        public static int ic_call_mic = 0x7f0f009b;

        public static int ic_call_mic_close = 0x7f0f009c;

        public static int ic_call_mute = 0x7f0f009d;

        public static int ic_call_mute_no = 0x7f0f009e;

        public static int ic_call_ptz = 0x7f0f009f;

        public static int ic_call_ptz_bg = 0x7f0f00a0;

        public static int ic_call_ptz_down = 0x7f0f00a1;

        public static int ic_call_ptz_left = 0x7f0f00a2;

        public static int ic_call_ptz_right = 0x7f0f00a3;

        public static int ic_call_ptz_up = 0x7f0f00a4;

        public static int ic_call_switch_camera = 0x7f0f00a5;

        public static int ic_car_bg = 0x7f0f00a6;

        public static int ic_car_down = 0x7f0f00a7;

        public static int ic_car_left = 0x7f0f00a8;

        public static int ic_car_left_down = 0x7f0f00a9;

        public static int ic_car_left_up = 0x7f0f00aa;

        public static int ic_car_ptz_bg = 0x7f0f00ab;

        public static int ic_car_right = 0x7f0f00ac;

        public static int ic_car_right_down = 0x7f0f00ad;

        public static int ic_car_right_up = 0x7f0f00ae;

        public static int ic_car_round = 0x7f0f00af;

        public static int ic_car_up = 0x7f0f00b0;

        public static int ic_card_move = 0x7f0f00b1;

        public static int ic_card_offline = 0x7f0f00b2;

        public static int ic_card_video = 0x7f0f00b3;

        public static int ic_cb_cloud_no_select = 0x7f0f00b4;

        public static int ic_cb_cloud_select = 0x7f0f00b5;

        public static int ic_cb_no_select = 0x7f0f00b6;

        public static int ic_cb_no_select_1bc7cf = 0x7f0f00b7;

        public static int ic_cb_select = 0x7f0f00b8;

        public static int ic_change_success = 0x7f0f00b9;

        public static int ic_channel = 0x7f0f00ba;

        public static int ic_channel_gray = 0x7f0f00bb;

        public static int ic_circle = 0x7f0f00bc;

        public static int ic_circle_close = 0x7f0f00bd;

        public static int ic_circle_close_gray = 0x7f0f00be;

        public static int ic_click_video_bg = 0x7f0f00bf;

        public static int ic_close = 0x7f0f00c0;

        public static int ic_close_1bc7cf = 0x7f0f00c1;

        public static int ic_close_4_download = 0x7f0f00c2;

        public static int ic_close_ca = 0x7f0f00c3;

        public static int ic_close_ecba7b = 0x7f0f00c4;

        public static int ic_close_eff2f5 = 0x7f0f00c5;

        public static int ic_close_f95c2a = 0x7f0f00c6;

        public static int ic_close_f9f2ea = 0x7f0f00c7;

        public static int ic_close_ffd6dd = 0x7f0f00c8;

        public static int ic_close_fff = 0x7f0f00c9;

        public static int ic_close_fff888 = 0x7f0f00ca;

        public static int ic_close_gray = 0x7f0f00cb;

        public static int ic_close_gray_ff = 0x7f0f00cc;

        public static int ic_close_green = 0x7f0f00cd;

        public static int ic_close_mic = 0x7f0f00ce;

        public static int ic_close_v = 0x7f0f00cf;

        public static int ic_cloud_alarm_ad = 0x7f0f00d0;

        public static int ic_cloud_be_expire = 0x7f0f00d1;

        public static int ic_cloud_buy_bg = 0x7f0f00d2;

        public static int ic_cloud_home_big = 0x7f0f00d3;

        public static int ic_cloud_lock = 0x7f0f00d4;

        public static int ic_cloud_lock_ad = 0x7f0f00d5;

        public static int ic_cloud_normal = 0x7f0f00d6;

        public static int ic_cloud_offline_ad = 0x7f0f00d7;

        public static int ic_cloud_small = 0x7f0f00d8;

        public static int ic_cloud_storage_ad = 0x7f0f00d9;

        public static int ic_cloud_wait_activation = 0x7f0f00da;

        public static int ic_cloud_warn = 0x7f0f00db;

        public static int ic_cloud_will_expire = 0x7f0f00dc;

        public static int ic_cloud_yellow = 0x7f0f00dd;

        public static int ic_cloude = 0x7f0f00de;

        public static int ic_count_bg = 0x7f0f00df;

        public static int ic_crowding = 0x7f0f00e0;

        public static int ic_customer_service_default = 0x7f0f00e1;

        public static int ic_customer_service_left = 0x7f0f00e2;

        public static int ic_customer_service_right = 0x7f0f00e3;

        public static int ic_default_close_gray = 0x7f0f00e4;

        public static int ic_default_delet = 0x7f0f00e5;

        public static int ic_del = 0x7f0f00e6;

        public static int ic_del_able = 0x7f0f00e7;

        public static int ic_del_disable = 0x7f0f00e8;

        public static int ic_delete_000 = 0x7f0f00e9;

        public static int ic_delete_2275ff = 0x7f0f00ea;

        public static int ic_delete_72 = 0x7f0f00eb;

        public static int ic_delete_90 = 0x7f0f00ec;

        public static int ic_delete_gray = 0x7f0f00ed;

        public static int ic_delete_white = 0x7f0f00ee;

        public static int ic_detect_ad = 0x7f0f00ef;

        public static int ic_dev_fcn_select_bg = 0x7f0f00f0;

        public static int ic_dev_name_select_bg = 0x7f0f00f1;

        public static int ic_device = 0x7f0f00f2;

        public static int ic_device_repair = 0x7f0f00f3;

        public static int ic_device_select = 0x7f0f00f4;

        public static int ic_device_unselect = 0x7f0f00f5;

        public static int ic_device_voice = 0x7f0f00f6;

        public static int ic_did = 0x7f0f00f7;

        public static int ic_did_small = 0x7f0f00f8;

        public static int ic_door_ling_1 = 0x7f0f00f9;

        public static int ic_door_ling_2 = 0x7f0f00fa;

        public static int ic_door_ling_3 = 0x7f0f00fb;

        public static int ic_down = 0x7f0f00fc;

        public static int ic_down_arrow = 0x7f0f00fd;

        public static int ic_down_arrow_black = 0x7f0f00fe;

        public static int ic_down_arrow_white = 0x7f0f00ff;

        public static int ic_down_gray = 0x7f0f0100;

        public static int ic_down_point = 0x7f0f0101;

        public static int ic_down_point1 = 0x7f0f0102;

        public static int ic_download_72 = 0x7f0f0103;

        public static int ic_download_90 = 0x7f0f0104;

        public static int ic_download_big = 0x7f0f0105;

        public static int ic_download_black = 0x7f0f0106;

        public static int ic_download_gray = 0x7f0f0107;

        public static int ic_edit = 0x7f0f0108;

        public static int ic_empty_pic = 0x7f0f0109;

        public static int ic_empty_video = 0x7f0f010a;

        public static int ic_error = 0x7f0f010b;

        public static int ic_error_main = 0x7f0f010c;

        public static int ic_evaluate_accurate_0 = 0x7f0f010d;

        public static int ic_evaluate_accurate_1 = 0x7f0f010e;

        public static int ic_evaluate_average_0 = 0x7f0f010f;

        public static int ic_evaluate_average_1 = 0x7f0f0110;

        public static int ic_evaluate_not_allowed_0 = 0x7f0f0111;

        public static int ic_evaluate_not_allowed_1 = 0x7f0f0112;

        public static int ic_every_time_can_see = 0x7f0f0113;

        public static int ic_every_time_can_see_green = 0x7f0f0114;

        public static int ic_expand = 0x7f0f0115;

        public static int ic_fail_load = 0x7f0f0116;

        public static int ic_faile = 0x7f0f0117;

        public static int ic_fall = 0x7f0f0118;

        public static int ic_falls = 0x7f0f0119;

        public static int ic_file_gray = 0x7f0f011a;

        public static int ic_fire_4_ad = 0x7f0f011b;

        public static int ic_fireworks = 0x7f0f011c;

        public static int ic_five_mode = 0x7f0f011d;

        public static int ic_five_start = 0x7f0f011e;

        public static int ic_flash_update_bg = 0x7f0f011f;

        public static int ic_four = 0x7f0f0120;

        public static int ic_four_line = 0x7f0f0121;

        public static int ic_four_live_ptz_down = 0x7f0f0122;

        public static int ic_four_live_ptz_left = 0x7f0f0123;

        public static int ic_four_live_ptz_right = 0x7f0f0124;

        public static int ic_four_live_ptz_up = 0x7f0f0125;

        public static int ic_funny_select = 0x7f0f0126;

        public static int ic_funny_unselect = 0x7f0f0127;

        public static int ic_google = 0x7f0f0128;

        public static int ic_gray_right_arrow = 0x7f0f0129;

        public static int ic_guide_baby = 0x7f0f012a;

        public static int ic_guide_bedroom = 0x7f0f012b;

        public static int ic_guide_car = 0x7f0f012c;

        public static int ic_guide_cat = 0x7f0f012d;

        public static int ic_guide_four_up_big = 0x7f0f012e;

        public static int ic_guide_four_up_small = 0x7f0f012f;

        public static int ic_guide_shop = 0x7f0f0130;

        public static int ic_guide_single_up = 0x7f0f0131;

        public static int ic_hang_up = 0x7f0f0132;

        public static int ic_hang_up_1 = 0x7f0f0133;

        public static int ic_hdr_bg = 0x7f0f0134;

        public static int ic_head = 0x7f0f0135;

        public static int ic_help = 0x7f0f0136;

        public static int ic_hint_left_right_scroll = 0x7f0f0137;

        public static int ic_hint_text_bg = 0x7f0f0138;

        public static int ic_hit = 0x7f0f0139;

        public static int ic_hit_fff = 0x7f0f013a;

        public static int ic_home_bg = 0x7f0f013b;

        public static int ic_home_msg_ai = 0x7f0f013c;

        public static int ic_home_msg_event = 0x7f0f013d;

        public static int ic_home_msg_notice = 0x7f0f013e;

        public static int ic_home_msg_sound = 0x7f0f013f;

        public static int ic_home_search = 0x7f0f0140;

        public static int ic_hp = 0x7f0f0141;

        public static int ic_hp_bar_down_bg = 0x7f0f0142;

        public static int ic_hp_bar_up_bg = 0x7f0f0143;

        public static int ic_hp_channel = 0x7f0f0144;

        public static int ic_hp_channel_bg = 0x7f0f0145;

        public static int ic_hp_channel_white = 0x7f0f0146;

        public static int ic_hp_feeding = 0x7f0f0147;

        public static int ic_hp_fff = 0x7f0f0148;

        public static int ic_hp_gray = 0x7f0f0149;

        public static int ic_hp_live_car = 0x7f0f014a;

        public static int ic_hp_live_pzt = 0x7f0f014b;

        public static int ic_hp_mode = 0x7f0f014c;

        public static int ic_hp_no_feeding = 0x7f0f014d;

        public static int ic_hp_no_live_car = 0x7f0f014e;

        public static int ic_hp_no_live_pzt = 0x7f0f014f;

        public static int ic_hp_no_pet_track = 0x7f0f0150;

        public static int ic_hp_no_ptz = 0x7f0f0151;

        public static int ic_hp_no_ptz_d9d9d9 = 0x7f0f0152;

        public static int ic_hp_no_record = 0x7f0f0153;

        public static int ic_hp_no_record_video = 0x7f0f0154;

        public static int ic_hp_no_talk = 0x7f0f0155;

        public static int ic_hp_no_voice = 0x7f0f0156;

        public static int ic_hp_no_voice_white = 0x7f0f0157;

        public static int ic_hp_nvr_mode = 0x7f0f0158;

        public static int ic_hp_pet_track = 0x7f0f0159;

        public static int ic_hp_ptz_000 = 0x7f0f015a;

        public static int ic_hp_ptz_1bc = 0x7f0f015b;

        public static int ic_hp_ptz_bg = 0x7f0f015c;

        public static int ic_hp_ptz_close_four = 0x7f0f015d;

        public static int ic_hp_ptz_four = 0x7f0f015e;

        public static int ic_hp_ptz_select = 0x7f0f015f;

        public static int ic_hp_record = 0x7f0f0160;

        public static int ic_hp_record_1bc = 0x7f0f0161;

        public static int ic_hp_record_video = 0x7f0f0162;

        public static int ic_hp_record_white = 0x7f0f0163;

        public static int ic_hp_reocrd_000 = 0x7f0f0164;

        public static int ic_hp_screenshot = 0x7f0f0165;

        public static int ic_hp_screenshot_white = 0x7f0f0166;

        public static int ic_hp_shot = 0x7f0f0167;

        public static int ic_hp_shot_000 = 0x7f0f0168;

        public static int ic_hp_sp = 0x7f0f0169;

        public static int ic_hp_sp_000 = 0x7f0f016a;

        public static int ic_hp_talk = 0x7f0f016b;

        public static int ic_hp_talk_000 = 0x7f0f016c;

        public static int ic_hp_talk_1bc = 0x7f0f016d;

        public static int ic_hp_talk_close_four = 0x7f0f016e;

        public static int ic_hp_talk_four = 0x7f0f016f;

        public static int ic_hp_top = 0x7f0f0170;

        public static int ic_hp_voice = 0x7f0f0171;

        public static int ic_hp_voice_000 = 0x7f0f0172;

        public static int ic_hp_voice_1bc = 0x7f0f0173;

        public static int ic_hp_voice_close_four = 0x7f0f0174;

        public static int ic_hp_voice_four = 0x7f0f0175;

        public static int ic_hp_voice_white = 0x7f0f0176;

        public static int ic_i_error = 0x7f0f0177;

        public static int ic_i_success = 0x7f0f0178;

        public static int ic_iccid = 0x7f0f0179;

        public static int ic_index = 0x7f0f017a;

        public static int ic_ipc = 0x7f0f017b;

        public static int ic_ipc_avatar = 0x7f0f017c;

        public static int ic_item_select = 0x7f0f017d;

        public static int ic_item_unselect = 0x7f0f017e;

        public static int ic_laba = 0x7f0f017f;

        public static int ic_last_play = 0x7f0f0180;

        public static int ic_launcher = 0x7f0f0181;

        public static int ic_left_arrow = 0x7f0f0182;

        public static int ic_left_arrow_000 = 0x7f0f0183;

        public static int ic_left_double_arrow_637688 = 0x7f0f0184;

        public static int ic_left_rolate = 0x7f0f0185;

        public static int ic_light = 0x7f0f0186;

        public static int ic_light_big = 0x7f0f0187;

        public static int ic_light_big_30000000 = 0x7f0f0188;

        public static int ic_light_close = 0x7f0f0189;

        public static int ic_light_open = 0x7f0f018a;

        public static int ic_light_setting = 0x7f0f018b;

        public static int ic_line = 0x7f0f018c;

        public static int ic_line_add = 0x7f0f018d;

        public static int ic_ling_ad = 0x7f0f018e;

        public static int ic_live_ai_bg = 0x7f0f018f;

        public static int ic_live_ai_bg_one = 0x7f0f0190;

        public static int ic_live_ai_bg_three = 0x7f0f0191;

        public static int ic_live_ai_bg_two = 0x7f0f0192;

        public static int ic_live_bg = 0x7f0f0193;

        public static int ic_live_car = 0x7f0f0194;

        public static int ic_live_index = 0x7f0f0195;

        public static int ic_live_order_next = 0x7f0f0196;

        public static int ic_live_pzt = 0x7f0f0197;

        public static int ic_live_round_bg = 0x7f0f0198;

        public static int ic_loading = 0x7f0f0199;

        public static int ic_local_playback_move = 0x7f0f019a;

        public static int ic_local_playback_normal = 0x7f0f019b;

        public static int ic_location_icon = 0x7f0f019c;

        public static int ic_lock = 0x7f0f019d;

        public static int ic_logo = 0x7f0f019e;

        public static int ic_logo_bg = 0x7f0f019f;

        public static int ic_look_video = 0x7f0f01a0;

        public static int ic_lte = 0x7f0f01a1;

        public static int ic_lte_blue = 0x7f0f01a2;

        public static int ic_main_no_select = 0x7f0f01a3;

        public static int ic_main_select = 0x7f0f01a4;

        public static int ic_margin_ptz_bg = 0x7f0f01a5;

        public static int ic_media = 0x7f0f01a6;

        public static int ic_menu_call = 0x7f0f01a7;

        public static int ic_message = 0x7f0f01a8;

        public static int ic_message_no_open_bg = 0x7f0f01a9;

        public static int ic_message_no_open_trumpet_bg = 0x7f0f01aa;

        public static int ic_message_open_bg = 0x7f0f01ab;

        public static int ic_mic = 0x7f0f01ac;

        public static int ic_mic_fff = 0x7f0f01ad;

        public static int ic_mic_setting1 = 0x7f0f01ae;

        public static int ic_mine_bg = 0x7f0f01af;

        public static int ic_mine_no_select = 0x7f0f01b0;

        public static int ic_mine_select = 0x7f0f01b1;

        public static int ic_more_mode = 0x7f0f01b2;

        public static int ic_move = 0x7f0f01b3;

        public static int ic_msg_10 = 0x7f0f01b4;

        public static int ic_msg_100 = 0x7f0f01b5;

        public static int ic_msg_101 = 0x7f0f01b6;

        public static int ic_msg_102 = 0x7f0f01b7;

        public static int ic_msg_103 = 0x7f0f01b8;

        public static int ic_msg_104 = 0x7f0f01b9;

        public static int ic_msg_105 = 0x7f0f01ba;

        public static int ic_msg_106 = 0x7f0f01bb;

        public static int ic_msg_108 = 0x7f0f01bc;

        public static int ic_msg_109 = 0x7f0f01bd;

        public static int ic_msg_11 = 0x7f0f01be;

        public static int ic_msg_110 = 0x7f0f01bf;

        public static int ic_msg_111 = 0x7f0f01c0;

        public static int ic_msg_112 = 0x7f0f01c1;

        public static int ic_msg_117 = 0x7f0f01c2;

        public static int ic_msg_12 = 0x7f0f01c3;

        public static int ic_msg_13 = 0x7f0f01c4;

        public static int ic_msg_14 = 0x7f0f01c5;

        public static int ic_msg_15 = 0x7f0f01c6;

        public static int ic_msg_16 = 0x7f0f01c7;

        public static int ic_msg_17 = 0x7f0f01c8;

        public static int ic_msg_18 = 0x7f0f01c9;

        public static int ic_msg_19 = 0x7f0f01ca;

        public static int ic_msg_20 = 0x7f0f01cb;

        public static int ic_msg_21 = 0x7f0f01cc;

        public static int ic_msg_4 = 0x7f0f01cd;

        public static int ic_msg_5 = 0x7f0f01ce;

        public static int ic_msg_6 = 0x7f0f01cf;

        public static int ic_msg_7 = 0x7f0f01d0;

        public static int ic_msg_8 = 0x7f0f01d1;

        public static int ic_msg_9 = 0x7f0f01d2;

        public static int ic_msg_9_blue = 0x7f0f01d3;

        public static int ic_msg_9_golden = 0x7f0f01d4;

        public static int ic_msg_ai_check = 0x7f0f01d5;

        public static int ic_msg_alarm_ai = 0x7f0f01d6;

        public static int ic_msg_alarm_notice = 0x7f0f01d7;

        public static int ic_msg_alarm_search = 0x7f0f01d8;

        public static int ic_msg_alarm_sound = 0x7f0f01d9;

        public static int ic_msg_alarm_summary = 0x7f0f01da;

        public static int ic_msg_list = 0x7f0f01db;

        public static int ic_msg_list2 = 0x7f0f01dc;

        public static int ic_msg_lock = 0x7f0f01dd;

        public static int ic_msg_sound = 0x7f0f01de;

        public static int ic_msg_update_function = 0x7f0f01df;

        public static int ic_msg_update_function_1_bg = 0x7f0f01e0;

        public static int ic_msg_vidw_free_1 = 0x7f0f01e1;

        public static int ic_msg_vidw_free_2 = 0x7f0f01e2;

        public static int ic_msg_vidw_free_3 = 0x7f0f01e3;

        public static int ic_network_bg = 0x7f0f01e4;

        public static int ic_network_line_bg = 0x7f0f01e5;

        public static int ic_new_bg = 0x7f0f01e6;

        public static int ic_news_action = 0x7f0f01e7;

        public static int ic_news_ai_upgrade = 0x7f0f01e8;

        public static int ic_news_alarm_coal = 0x7f0f01e9;

        public static int ic_news_alarm_smoke = 0x7f0f01ea;

        public static int ic_news_alarm_tamper = 0x7f0f01eb;

        public static int ic_news_arrow = 0x7f0f01ec;

        public static int ic_news_battery_low = 0x7f0f01ed;

        public static int ic_news_battery_max = 0x7f0f01ee;

        public static int ic_news_car = 0x7f0f01ef;

        public static int ic_news_check_person = 0x7f0f01f0;

        public static int ic_news_empty = 0x7f0f01f1;

        public static int ic_news_find_person = 0x7f0f01f2;

        public static int ic_news_key_evwnts = 0x7f0f01f3;

        public static int ic_news_no_select = 0x7f0f01f4;

        public static int ic_news_person_show = 0x7f0f01f5;

        public static int ic_news_pet = 0x7f0f01f6;

        public static int ic_news_phone_call = 0x7f0f01f7;

        public static int ic_news_play = 0x7f0f01f8;

        public static int ic_news_select = 0x7f0f01f9;

        public static int ic_news_sensor_trigger = 0x7f0f01fa;

        public static int ic_news_system = 0x7f0f01fb;

        public static int ic_news_video_call = 0x7f0f01fc;

        public static int ic_next_play = 0x7f0f01fd;

        public static int ic_no_big = 0x7f0f01fe;

        public static int ic_no_call_answer = 0x7f0f01ff;

        public static int ic_no_camera = 0x7f0f0200;

        public static int ic_no_hit = 0x7f0f0201;

        public static int ic_no_live_car = 0x7f0f0202;

        public static int ic_no_live_pzt = 0x7f0f0203;

        public static int ic_no_loss = 0x7f0f0204;

        public static int ic_no_mic = 0x7f0f0205;

        public static int ic_no_pet_feeding = 0x7f0f0206;

        public static int ic_no_pet_lamp = 0x7f0f0207;

        public static int ic_no_pet_track = 0x7f0f0208;

        public static int ic_no_pet_track2 = 0x7f0f0209;

        public static int ic_no_pic = 0x7f0f020a;

        public static int ic_no_ptz_bg = 0x7f0f020b;

        public static int ic_no_push_notice = 0x7f0f020c;

        public static int ic_no_push_notice_with_red_note = 0x7f0f020d;

        public static int ic_no_record = 0x7f0f020e;

        public static int ic_no_see_pwd = 0x7f0f020f;

        public static int ic_no_voice = 0x7f0f0210;

        public static int ic_no_voice_fff_hold = 0x7f0f0211;

        public static int ic_no_voice_gray = 0x7f0f0212;

        public static int ic_not_select = 0x7f0f0213;

        public static int ic_nvr_camera_offline_bg = 0x7f0f0214;

        public static int ic_nvr_no_video = 0x7f0f0215;

        public static int ic_offline_close = 0x7f0f0216;

        public static int ic_ok = 0x7f0f0217;

        public static int ic_open_mic = 0x7f0f0218;

        public static int ic_operated_ptz = 0x7f0f0219;

        public static int ic_orange_error_i = 0x7f0f021a;

        public static int ic_order = 0x7f0f021b;

        public static int ic_origin = 0x7f0f021c;

        public static int ic_original_select = 0x7f0f021d;

        public static int ic_original_unselect = 0x7f0f021e;

        public static int ic_pause = 0x7f0f021f;

        public static int ic_pet = 0x7f0f0220;

        public static int ic_pet_4_ad = 0x7f0f0221;

        public static int ic_pet_feed = 0x7f0f0222;

        public static int ic_pet_feeding = 0x7f0f0223;

        public static int ic_pet_lamp = 0x7f0f0224;

        public static int ic_pet_track = 0x7f0f0225;

        public static int ic_pet_track2 = 0x7f0f0226;

        public static int ic_pet_track_setting = 0x7f0f0227;

        public static int ic_phone = 0x7f0f0228;

        public static int ic_phone_call_bg = 0x7f0f0229;

        public static int ic_phone_mode = 0x7f0f022a;

        public static int ic_pic = 0x7f0f022b;

        public static int ic_pic_device = 0x7f0f022c;

        public static int ic_picture = 0x7f0f022d;

        public static int ic_pir_hint_close = 0x7f0f022e;

        public static int ic_pir_hint_open = 0x7f0f022f;

        public static int ic_play = 0x7f0f0230;

        public static int ic_play_back_bar = 0x7f0f0231;

        public static int ic_play_full_screen = 0x7f0f0232;

        public static int ic_play_item = 0x7f0f0233;

        public static int ic_play_next = 0x7f0f0234;

        public static int ic_play_next_fff = 0x7f0f0235;

        public static int ic_play_next_white = 0x7f0f0236;

        public static int ic_play_pause = 0x7f0f0237;

        public static int ic_play_pause_fff = 0x7f0f0238;

        public static int ic_play_pause_white = 0x7f0f0239;

        public static int ic_play_pre = 0x7f0f023a;

        public static int ic_play_pre_fff = 0x7f0f023b;

        public static int ic_play_pre_white = 0x7f0f023c;

        public static int ic_play_start = 0x7f0f023d;

        public static int ic_play_start_fff = 0x7f0f023e;

        public static int ic_play_start_white = 0x7f0f023f;

        public static int ic_play_success = 0x7f0f0240;

        public static int ic_play_white = 0x7f0f0241;

        public static int ic_playback = 0x7f0f0242;

        public static int ic_playback_alarm = 0x7f0f0243;

        public static int ic_playback_alarm_pic = 0x7f0f0244;

        public static int ic_playback_bg = 0x7f0f0245;

        public static int ic_playback_download = 0x7f0f0246;

        public static int ic_playback_download_red_dot = 0x7f0f0247;

        public static int ic_playback_full_time = 0x7f0f0248;

        public static int ic_playback_no_select = 0x7f0f0249;

        public static int ic_playback_select = 0x7f0f024a;

        public static int ic_pooergay = 0x7f0f024b;

        public static int ic_popu_bg = 0x7f0f024c;

        public static int ic_popue_right_bg = 0x7f0f024d;

        public static int ic_popup_bg = 0x7f0f024e;

        public static int ic_popup_landscape_bg = 0x7f0f024f;

        public static int ic_popup_video_bg = 0x7f0f0250;

        public static int ic_prompt_box = 0x7f0f0251;

        public static int ic_ptz = 0x7f0f0252;

        public static int ic_ptz_bg = 0x7f0f0253;

        public static int ic_ptz_bg_disable = 0x7f0f0254;

        public static int ic_ptz_down = 0x7f0f0255;

        public static int ic_ptz_down_hp_fff = 0x7f0f0256;

        public static int ic_ptz_down_press = 0x7f0f0257;

        public static int ic_ptz_down_press_hp_fff = 0x7f0f0258;

        public static int ic_ptz_four_bg = 0x7f0f0259;

        public static int ic_ptz_four_bg_able = 0x7f0f025a;

        public static int ic_ptz_four_bg_disable = 0x7f0f025b;

        public static int ic_ptz_four_lr_bg_disable = 0x7f0f025c;

        public static int ic_ptz_left = 0x7f0f025d;

        public static int ic_ptz_left_hp_fff = 0x7f0f025e;

        public static int ic_ptz_left_press = 0x7f0f025f;

        public static int ic_ptz_left_press_hp_fff = 0x7f0f0260;

        public static int ic_ptz_right = 0x7f0f0261;

        public static int ic_ptz_right_hp_fff = 0x7f0f0262;

        public static int ic_ptz_right_press = 0x7f0f0263;

        public static int ic_ptz_right_press_hp_fff = 0x7f0f0264;

        public static int ic_ptz_small = 0x7f0f0265;

        public static int ic_ptz_up = 0x7f0f0266;

        public static int ic_ptz_up_hp_fff = 0x7f0f0267;

        public static int ic_ptz_up_press = 0x7f0f0268;

        public static int ic_ptz_up_press_hp_fff = 0x7f0f0269;

        public static int ic_qian_xun = 0x7f0f026a;

        public static int ic_qr_add = 0x7f0f026b;

        public static int ic_qr_code = 0x7f0f026c;

        public static int ic_qrcode = 0x7f0f026d;

        public static int ic_qrcode_bg = 0x7f0f026e;

        public static int ic_qrcode_bg_gray = 0x7f0f026f;

        public static int ic_quality_dowon = 0x7f0f0270;

        public static int ic_quality_up = 0x7f0f0271;

        public static int ic_qx_helper = 0x7f0f0272;

        public static int ic_rainy_4_ad = 0x7f0f0273;

        public static int ic_rainy_day = 0x7f0f0274;

        public static int ic_reconnect_loading = 0x7f0f0275;

        public static int ic_record = 0x7f0f0276;

        public static int ic_record_fff = 0x7f0f0277;

        public static int ic_record_gray = 0x7f0f0278;

        public static int ic_refresh = 0x7f0f0279;

        public static int ic_refresh_f0511f = 0x7f0f027a;

        public static int ic_refresh_load = 0x7f0f027b;

        public static int ic_replay = 0x7f0f027c;

        public static int ic_reset_scale = 0x7f0f027d;

        public static int ic_reset_scale_fff = 0x7f0f027e;

        public static int ic_retract = 0x7f0f027f;

        public static int ic_reversal = 0x7f0f0280;

        public static int ic_right_1bc7cf = 0x7f0f0281;

        public static int ic_right_arrow = 0x7f0f0282;

        public static int ic_right_arrow_000 = 0x7f0f0283;

        public static int ic_right_arrow_2275ff = 0x7f0f0284;

        public static int ic_right_arrow_disable = 0x7f0f0285;

        public static int ic_right_ff9137 = 0x7f0f0286;

        public static int ic_road_setting = 0x7f0f0287;

        public static int ic_round_2275ff = 0x7f0f0288;

        public static int ic_scale_add = 0x7f0f0289;

        public static int ic_scale_add_fff = 0x7f0f028a;

        public static int ic_scale_cut = 0x7f0f028b;

        public static int ic_scale_cut_fff = 0x7f0f028c;

        public static int ic_scale_hint = 0x7f0f028d;

        public static int ic_scan_add = 0x7f0f028e;

        public static int ic_scan_add_back = 0x7f0f028f;

        public static int ic_scan_add_icon = 0x7f0f0290;

        public static int ic_scan_bg = 0x7f0f0291;

        public static int ic_scan_bottom_left = 0x7f0f0292;

        public static int ic_scan_bottom_right = 0x7f0f0293;

        public static int ic_scan_cm_tip = 0x7f0f0294;

        public static int ic_scan_line = 0x7f0f0295;

        public static int ic_scan_qrcode_pic = 0x7f0f0296;

        public static int ic_scan_tip = 0x7f0f0297;

        public static int ic_scan_top_left = 0x7f0f0298;

        public static int ic_scan_top_right = 0x7f0f0299;

        public static int ic_screen_shot = 0x7f0f029a;

        public static int ic_screen_shot_fff = 0x7f0f029b;

        public static int ic_screen_shot_gray = 0x7f0f029c;

        public static int ic_screen_time_out = 0x7f0f029d;

        public static int ic_sd = 0x7f0f029e;

        public static int ic_search = 0x7f0f029f;

        public static int ic_search_1bc7cf = 0x7f0f02a0;

        public static int ic_search_2275ff = 0x7f0f02a1;

        public static int ic_search_ad = 0x7f0f02a2;

        public static int ic_search_ad_826deb = 0x7f0f02a3;

        public static int ic_search_ad_green = 0x7f0f02a4;

        public static int ic_search_big_ad = 0x7f0f02a5;

        public static int ic_search_gray = 0x7f0f02a6;

        public static int ic_search_msg_image = 0x7f0f02a7;

        public static int ic_search_play = 0x7f0f02a8;

        public static int ic_see_pwd = 0x7f0f02a9;

        public static int ic_seek_circle = 0x7f0f02aa;

        public static int ic_select_arrow = 0x7f0f02ab;

        public static int ic_select_bg = 0x7f0f02ac;

        public static int ic_select_pic_bg = 0x7f0f02ad;

        public static int ic_set_next = 0x7f0f02ae;

        public static int ic_setting = 0x7f0f02af;

        public static int ic_setting_60 = 0x7f0f02b0;

        public static int ic_setting_60_fff = 0x7f0f02b1;

        public static int ic_setting_ai_check = 0x7f0f02b2;

        public static int ic_setting_alarm = 0x7f0f02b3;

        public static int ic_setting_cloude = 0x7f0f02b4;

        public static int ic_setting_detection = 0x7f0f02b5;

        public static int ic_setting_item = 0x7f0f02b6;

        public static int ic_setting_light = 0x7f0f02b7;

        public static int ic_setting_light_big = 0x7f0f02b8;

        public static int ic_setting_ptz = 0x7f0f02b9;

        public static int ic_setting_record = 0x7f0f02ba;

        public static int ic_setting_regular_feed = 0x7f0f02bb;

        public static int ic_setting_share = 0x7f0f02bc;

        public static int ic_setting_tf = 0x7f0f02bd;

        public static int ic_setting_wifi = 0x7f0f02be;

        public static int ic_share = 0x7f0f02bf;

        public static int ic_share_000 = 0x7f0f02c0;

        public static int ic_share_arrow = 0x7f0f02c1;

        public static int ic_share_black = 0x7f0f02c2;

        public static int ic_share_fff = 0x7f0f02c3;

        public static int ic_share_line_fff = 0x7f0f02c4;

        public static int ic_share_list_empty = 0x7f0f02c5;

        public static int ic_share_media = 0x7f0f02c6;

        public static int ic_share_qrcode_bg = 0x7f0f02c7;

        public static int ic_shared_item = 0x7f0f02c8;

        public static int ic_single_0 = 0x7f0f02c9;

        public static int ic_single_0_fff = 0x7f0f02ca;

        public static int ic_single_1 = 0x7f0f02cb;

        public static int ic_single_1_fff = 0x7f0f02cc;

        public static int ic_single_2 = 0x7f0f02cd;

        public static int ic_single_2_fff = 0x7f0f02ce;

        public static int ic_single_3 = 0x7f0f02cf;

        public static int ic_single_3_fff = 0x7f0f02d0;

        public static int ic_single_4 = 0x7f0f02d1;

        public static int ic_single_4_fff = 0x7f0f02d2;

        public static int ic_six_line = 0x7f0f02d3;

        public static int ic_small_add = 0x7f0f02d4;

        public static int ic_small_arrow_left = 0x7f0f02d5;

        public static int ic_small_arrow_right = 0x7f0f02d6;

        public static int ic_smart_check = 0x7f0f02d7;

        public static int ic_smoke = 0x7f0f02d8;

        public static int ic_sound_source = 0x7f0f02d9;

        public static int ic_sp = 0x7f0f02da;

        public static int ic_sp_contract = 0x7f0f02db;

        public static int ic_sp_four = 0x7f0f02dc;

        public static int ic_splash_bg = 0x7f0f02dd;

        public static int ic_splash_bg_one = 0x7f0f02de;

        public static int ic_splash_logo = 0x7f0f02df;

        public static int ic_splash_step_five = 0x7f0f02e0;

        public static int ic_splash_step_five_en = 0x7f0f02e1;

        public static int ic_splash_step_four = 0x7f0f02e2;

        public static int ic_splash_step_four_en = 0x7f0f02e3;

        public static int ic_splash_step_next = 0x7f0f02e4;

        public static int ic_splash_step_next_en = 0x7f0f02e5;

        public static int ic_splash_step_one = 0x7f0f02e6;

        public static int ic_splash_step_one_en = 0x7f0f02e7;

        public static int ic_splash_step_three = 0x7f0f02e8;

        public static int ic_splash_step_three_en = 0x7f0f02e9;

        public static int ic_splash_step_two = 0x7f0f02ea;

        public static int ic_splash_step_two_en = 0x7f0f02eb;

        public static int ic_street_close_light = 0x7f0f02ec;

        public static int ic_street_open_light = 0x7f0f02ed;

        public static int ic_success = 0x7f0f02ee;

        public static int ic_support_ai_bg = 0x7f0f02ef;

        public static int ic_switch_off = 0x7f0f02f0;

        public static int ic_switch_on = 0x7f0f02f1;

        public static int ic_switch_wifi = 0x7f0f02f2;

        public static int ic_switch_wifi_bg = 0x7f0f02f3;

        public static int ic_tag_lock = 0x7f0f02f4;

        public static int ic_talk_close_four = 0x7f0f02f5;

        public static int ic_theft = 0x7f0f02f6;

        public static int ic_thief_4_ad = 0x7f0f02f7;

        public static int ic_three = 0x7f0f02f8;

        public static int ic_three_expand = 0x7f0f02f9;

        public static int ic_three_hp_light = 0x7f0f02fa;

        public static int ic_three_hp_no_voice = 0x7f0f02fb;

        public static int ic_three_hp_ptz = 0x7f0f02fc;

        public static int ic_three_hp_ptz_select = 0x7f0f02fd;

        public static int ic_three_hp_record = 0x7f0f02fe;

        public static int ic_three_hp_record_select = 0x7f0f02ff;

        public static int ic_three_hp_sanpshot = 0x7f0f0300;

        public static int ic_three_hp_screen = 0x7f0f0301;

        public static int ic_three_hp_select_speak = 0x7f0f0302;

        public static int ic_three_hp_speak = 0x7f0f0303;

        public static int ic_three_hp_voice = 0x7f0f0304;

        public static int ic_three_mode = 0x7f0f0305;

        public static int ic_three_retract = 0x7f0f0306;

        public static int ic_time = 0x7f0f0307;

        public static int ic_time_bar_line = 0x7f0f0308;

        public static int ic_timebar = 0x7f0f0309;

        public static int ic_top_point = 0x7f0f030a;

        public static int ic_track_feed = 0x7f0f030b;

        public static int ic_try_it = 0x7f0f030c;

        public static int ic_uncle_select = 0x7f0f030d;

        public static int ic_uncle_unselect = 0x7f0f030e;

        public static int ic_up = 0x7f0f030f;

        public static int ic_up_ad = 0x7f0f0310;

        public static int ic_up_ad_826deb = 0x7f0f0311;

        public static int ic_up_ad_green = 0x7f0f0312;

        public static int ic_up_gray = 0x7f0f0313;

        public static int ic_up_point = 0x7f0f0314;

        public static int ic_up_point1 = 0x7f0f0315;

        public static int ic_upgrade_ai = 0x7f0f0316;

        public static int ic_upgrade_ai_bg = 0x7f0f0317;

        public static int ic_upgrade_ai_event = 0x7f0f0318;

        public static int ic_upgrade_ai_identify = 0x7f0f0319;

        public static int ic_upgrade_ai_notice = 0x7f0f031a;

        public static int ic_upgrade_ai_search = 0x7f0f031b;

        public static int ic_upgrade_ai_voice = 0x7f0f031c;

        public static int ic_user = 0x7f0f031d;

        public static int ic_version_bg = 0x7f0f031e;

        public static int ic_version_icon = 0x7f0f031f;

        public static int ic_very_more = 0x7f0f0320;

        public static int ic_video_ad = 0x7f0f0321;

        public static int ic_video_ad_826deb = 0x7f0f0322;

        public static int ic_video_ad_green = 0x7f0f0323;

        public static int ic_video_call = 0x7f0f0324;

        public static int ic_vip_alarm = 0x7f0f0325;

        public static int ic_vip_check = 0x7f0f0326;

        public static int ic_vip_cloud = 0x7f0f0327;

        public static int ic_vip_infinite = 0x7f0f0328;

        public static int ic_vip_search = 0x7f0f0329;

        public static int ic_voice = 0x7f0f032a;

        public static int ic_voice_change = 0x7f0f032b;

        public static int ic_voice_close_four = 0x7f0f032c;

        public static int ic_voice_fff = 0x7f0f032d;

        public static int ic_voice_fff_hold = 0x7f0f032e;

        public static int ic_voice_four = 0x7f0f032f;

        public static int ic_voice_setting = 0x7f0f0330;

        public static int ic_voice_setting1 = 0x7f0f0331;

        public static int ic_warn = 0x7f0f0332;

        public static int ic_wechat = 0x7f0f0333;

        public static int ic_white_back = 0x7f0f0334;

        public static int ic_white_right_arrow = 0x7f0f0335;

        public static int ic_wifi_fff = 0x7f0f0336;

        public static int ic_wifi_four_live = 0x7f0f0337;

        public static int ic_wifi_single_0 = 0x7f0f0338;

        public static int ic_wifi_single_1 = 0x7f0f0339;

        public static int ic_wifi_single_2 = 0x7f0f033a;

        public static int ic_wifi_single_3 = 0x7f0f033b;

        public static int ic_x = 0x7f0f033c;

        public static int ic_x_circle = 0x7f0f033d;

        public static int ic_xiaodu_ai = 0x7f0f033e;

        public static int ic_xiaodu_ai_bg = 0x7f0f033f;

        public static int ic_yd_sdk_ad_dialog_close = 0x7f0f0340;

        public static int ic_yes_big = 0x7f0f0341;

        public static int ic_yes_green = 0x7f0f0342;

        public static int ic_yes_select = 0x7f0f0343;

        public static int ic_zoom_add = 0x7f0f0344;

        public static int ic_zoom_cut = 0x7f0f0345;

        public static int ic_zoom_reset = 0x7f0f0346;

        public static int img = 0x7f0f0347;

        public static int iv_video_cry_bg = 0x7f0f0348;

        public static int iv_video_customize_bg = 0x7f0f0349;

        public static int iv_video_fall_bg = 0x7f0f034a;

        public static int iv_video_help_bg = 0x7f0f034b;

        public static int iv_video_humanoid_bg = 0x7f0f034c;

        public static int iv_video_pet_bg = 0x7f0f034d;

        public static int iv_video_quarrel_bg = 0x7f0f034e;

        public static int iv_video_smork_bg = 0x7f0f034f;

        public static int no_record = 0x7f0f0352;

        public static int open_notify_bell = 0x7f0f0353;

        public static int open_notify_bg = 0x7f0f0354;

        public static int shape_loading = 0x7f0f0355;
    }

    public static final class raw {

        private raw() {
        }

        public static int ai_check_open = 0x7f110002;

        public static int ble = 0x7f110003;

        public static int calling_start = 0x7f110005;

        public static int connect = 0x7f110006;

        public static int loading = 0x7f110009;

        public static int playing = 0x7f11000b;

        public static int search = 0x7f11000c;

        public static int talk = 0x7f11000d;
    }

    public static final class string {

        private string() {
        }

        public static int abnormal_notice = 0x7f12001b;

        public static int abnormal_sound = 0x7f12001c;

        public static int accurate = 0x7f12001d;

        public static int accurate_detection = 0x7f12001e;

        public static int accurate_identification_and_alarm = 0x7f12001f;

        public static int activate_now = 0x7f120021;

        public static int ad = 0x7f120022;

        public static int ad_blocking_privilege = 0x7f120023;

        public static int ad_des = 0x7f120024;

        public static int add = 0x7f120027;

        public static int add_device = 0x7f120028;

        public static int add_device_fail = 0x7f120029;

        public static int add_device_fail_tittle = 0x7f12002a;

        public static int add_device_hint = 0x7f12002b;

        public static int add_device_one_hint = 0x7f12002c;

        public static int add_device_success = 0x7f12002d;

        public static int add_device_tip = 0x7f12002e;

        public static int add_device_tutorial = 0x7f12002f;

        public static int add_device_two_hint = 0x7f120030;

        public static int add_device_video = 0x7f120031;

        public static int add_fail_hint_message = 0x7f120032;

        public static int add_fail_hint_message_4g = 0x7f120033;

        public static int add_feed_plan = 0x7f120034;

        public static int add_plan = 0x7f120035;

        public static int add_qrcode_tip = 0x7f120036;

        public static int add_success = 0x7f120037;

        public static int added_services = 0x7f120038;

        public static int adults_enter_room = 0x7f120040;

        public static int after_upgrade = 0x7f120041;

        public static int agree = 0x7f12005d;

        public static int agree_one_key_tip = 0x7f12005e;

        public static int agree_tip = 0x7f12005f;

        public static int agreement_content = 0x7f120060;

        public static int agreement_title = 0x7f120061;

        public static int ai_analysis = 0x7f120062;

        public static int ai_analysis_service = 0x7f120063;

        public static int ai_analysis_service_hint = 0x7f120064;

        public static int ai_analysis_upgrade = 0x7f120065;

        public static int ai_anyle_screen_and_find_event = 0x7f120066;

        public static int ai_check_edit_title = 0x7f120067;

        public static int ai_check_msg_title = 0x7f120068;

        public static int ai_check_msg_total = 0x7f120069;

        public static int ai_check_push_sure_close_hint = 0x7f12006a;

        public static int ai_check_push_sure_open_hint = 0x7f12006b;

        public static int ai_close_des = 0x7f12006c;

        public static int ai_color_dm_des = 0x7f12006d;

        public static int ai_describe = 0x7f12006e;

        public static int ai_description_event = 0x7f12006f;

        public static int ai_detect = 0x7f120070;

        public static int ai_detection = 0x7f120071;

        public static int ai_detection_settings = 0x7f120072;

        public static int ai_dm_des = 0x7f120073;

        public static int ai_event_classification = 0x7f120074;

        public static int ai_event_summary = 0x7f120075;

        public static int ai_events = 0x7f120076;

        public static int ai_face_des = 0x7f120077;

        public static int ai_hd = 0x7f120078;

        public static int ai_helper = 0x7f120079;

        public static int ai_helper_ai_assistant = 0x7f12007a;

        public static int ai_helper_voice_control = 0x7f12007b;

        public static int ai_helper_voice_control_close_tip = 0x7f12007c;

        public static int ai_helper_voice_control_dialog_close_tip = 0x7f12007d;

        public static int ai_helper_voice_control_open_tip = 0x7f12007e;

        public static int ai_helper_voice_control_open_tip_light = 0x7f12007f;

        public static int ai_humanoid_des = 0x7f120080;

        public static int ai_identify_service = 0x7f120081;

        public static int ai_light = 0x7f120082;

        public static int ai_light_desc = 0x7f120083;

        public static int ai_new = 0x7f120084;

        public static int ai_notice = 0x7f120085;

        public static int ai_search_content_hint = 0x7f120086;

        public static int ai_search_have_mistake = 0x7f120087;

        public static int ai_search_hint = 0x7f120088;

        public static int ai_search_result_empty_hint = 0x7f120089;

        public static int ai_search_use_hint = 0x7f12008a;

        public static int ai_stsable_mode = 0x7f12008b;

        public static int ai_stsable_mode_hint = 0x7f12008c;

        public static int ai_success = 0x7f12008d;

        public static int ai_voice_function = 0x7f12008e;

        public static int ai_voice_recognition = 0x7f12008f;

        public static int alarm = 0x7f120090;

        public static int alarm_event_analysis = 0x7f120091;

        public static int alarm_event_description = 0x7f120092;

        public static int alarm_interval = 0x7f120093;

        public static int alarm_manager = 0x7f120094;

        public static int alarm_message_interval = 0x7f120095;

        public static int alarm_message_push = 0x7f120096;

        public static int alarm_msg = 0x7f120097;

        public static int alarm_msg_interval = 0x7f120098;

        public static int alarm_notice_back_hint = 0x7f120099;

        public static int alarm_playback = 0x7f12009a;

        public static int alarm_push = 0x7f12009b;

        public static int alarm_push_back_hint = 0x7f12009c;

        public static int alarm_push_save_hint = 0x7f12009d;

        public static int alarm_service = 0x7f12009e;

        public static int alarm_setting = 0x7f12009f;

        public static int alarm_settings = 0x7f1200a0;

        public static int alarm_sound = 0x7f1200a1;

        public static int alarm_str = 0x7f1200a2;

        public static int alarm_time_setting = 0x7f1200a3;

        public static int album_permission_tip = 0x7f1200a4;

        public static int alert_low_hint = 0x7f1200a5;

        public static int alert_windows_hint = 0x7f1200a6;

        public static int all = 0x7f1200a7;

        public static int all_color_dm_des = 0x7f1200a8;

        public static int all_color_light = 0x7f1200a9;

        public static int all_color_light_desc = 0x7f1200aa;

        public static int all_day_key_events = 0x7f1200ab;

        public static int all_day_summary = 0x7f1200ac;

        public static int all_msg = 0x7f1200ad;

        public static int all_new = 0x7f1200ae;

        public static int all_updates = 0x7f1200af;

        public static int allow = 0x7f1200b0;

        public static int already_buy = 0x7f1200b1;

        public static int alway_light = 0x7f1200b3;

        public static int alway_no_record_video = 0x7f1200b4;

        public static int always_work_des = 0x7f1200b5;

        public static int always_work_des_aov = 0x7f1200b6;

        public static int always_work_mode = 0x7f1200b7;

        public static int analysis_abnormality = 0x7f1200b8;

        public static int animal = 0x7f1200ba;

        public static int answer = 0x7f1200bb;

        public static int anytime_see = 0x7f1200bc;

        public static int aov_mode = 0x7f1200bd;

        public static int aov_mode_des = 0x7f1200be;

        public static int ap_add = 0x7f1200bf;

        public static int ap_add_device = 0x7f1200c0;

        public static int ap_direct_connect = 0x7f1200c1;

        public static int ap_direct_connect_hint_one = 0x7f1200c2;

        public static int ap_direct_connect_step = 0x7f1200c3;

        public static int ap_direct_look_device = 0x7f1200c4;

        public static int ap_direct_no_connect_hint_one = 0x7f1200c5;

        public static int ap_direct_no_connect_hint_two = 0x7f1200c6;

        public static int apn_card_config = 0x7f1200c7;

        public static int apn_hint1 = 0x7f1200c8;

        public static int apn_hint2 = 0x7f1200c9;

        public static int apn_id = 0x7f1200ca;

        public static int apn_id_hint = 0x7f1200cb;

        public static int apn_id_hint1 = 0x7f1200cc;

        public static int apn_no_network = 0x7f1200cd;

        public static int apn_password_hint = 0x7f1200ce;

        public static int apn_title = 0x7f1200cf;

        public static int apn_title_hint = 0x7f1200d0;

        public static int apn_user = 0x7f1200d1;

        public static int apn_user_hint = 0x7f1200d2;

        public static int app_name = 0x7f1200d3;

        public static int app_push_alarm_close = 0x7f1200d4;

        public static int app_push_alarm_open = 0x7f1200d5;

        public static int app_version_is_new = 0x7f1200d6;

        public static int apply_for_ai_alarm = 0x7f1200d9;

        public static int apply_to_experien = 0x7f1200da;

        public static int at_home_helper = 0x7f1200db;

        public static int at_home_see_baby_old_man = 0x7f1200dc;

        public static int attention_thing = 0x7f1200dd;

        public static int auto = 0x7f1200df;

        public static int auto_adjust_success = 0x7f1200e0;

        public static int auto_adjusting = 0x7f1200e1;

        public static int auto_search_near_device = 0x7f1200e2;

        public static int auto_search_near_device_fail = 0x7f1200e3;

        public static int auto_search_near_device_result = 0x7f1200e4;

        public static int automatic_deposit = 0x7f1200e5;

        public static int baby = 0x7f1200e6;

        public static int baby_cry = 0x7f1200e7;

        public static int baby_face = 0x7f1200e8;

        public static int baby_quiet = 0x7f1200e9;

        public static int baby_starts_cry = 0x7f1200ea;

        public static int back_and_white = 0x7f1200eb;

        public static int back_white_dm_des = 0x7f1200ec;

        public static int backyard = 0x7f1200ed;

        public static int bad_backup = 0x7f1200ee;

        public static int ball_association = 0x7f1200ef;

        public static int ball_association_des = 0x7f1200f0;

        public static int ball_camera_config = 0x7f1200f1;

        public static int be_add = 0x7f120100;

        public static int be_disabled = 0x7f120101;

        public static int be_enable = 0x7f120102;

        public static int be_expire = 0x7f120103;

        public static int be_expire_order_payment = 0x7f120104;

        public static int be_select_detect_tag_type = 0x7f120105;

        public static int bedroom = 0x7f120106;

        public static int bedroom_ai_hint = 0x7f120107;

        public static int bg_setting = 0x7f120108;

        public static int bind_dev = 0x7f120109;

        public static int bind_dev_news_tip = 0x7f12010a;

        public static int bind_dev_tip = 0x7f12010b;

        public static int bind_email = 0x7f12010c;

        public static int bind_email_success = 0x7f12010d;

        public static int bind_email_tip = 0x7f12010e;

        public static int bind_phone = 0x7f12010f;

        public static int bind_phone_success = 0x7f120110;

        public static int bind_phone_tip = 0x7f120111;

        public static int black_white_color_light = 0x7f120112;

        public static int black_white_color_light_desc = 0x7f120113;

        public static int black_white_color_light_desc_1 = 0x7f120114;

        public static int ble_add_camera = 0x7f120116;

        public static int brain_power = 0x7f12011d;

        public static int bulk_edit = 0x7f120122;

        public static int button = 0x7f120123;

        public static int buy_ai = 0x7f120124;

        public static int buy_ai_alarm_and_use_search_service = 0x7f120125;

        public static int buy_ai_alarm_fast_find_care_event = 0x7f120126;

        public static int buy_ai_detect_fitter_msg = 0x7f120127;

        public static int buy_cloud = 0x7f120128;

        public static int buy_cloud_2_see_full_playback_video = 0x7f120129;

        public static int buy_cloud_look_all_video = 0x7f12012a;

        public static int buy_cloud_look_playback_video = 0x7f12012b;

        public static int calendar = 0x7f12012c;

        public static int calibration = 0x7f12012d;

        public static int call = 0x7f12012e;

        public static int camera_push_notifice_to_you = 0x7f120136;

        public static int can_update = 0x7f120137;

        public static int cancel = 0x7f120138;

        public static int cancel_cloud = 0x7f120139;

        public static int car_ai_hint = 0x7f12013b;

        public static int care_playback_service_upgrage = 0x7f12013c;

        public static int care_state = 0x7f12013d;

        public static int cat_ai_hint = 0x7f12013e;

        public static int chain_mobile_support_tip = 0x7f12013f;

        public static int chain_number = 0x7f120140;

        public static int change_pwd = 0x7f120141;

        public static int change_pwd_success = 0x7f120142;

        public static int channel = 0x7f120143;

        public static int channel_tv = 0x7f120144;

        public static int check_all_playback = 0x7f120148;

        public static int check_all_video = 0x7f120149;

        public static int check_cloud_playback = 0x7f12014a;

        public static int check_code = 0x7f12014b;

        public static int check_code_login = 0x7f12014c;

        public static int check_device_no_sd = 0x7f12014d;

        public static int check_help = 0x7f12014e;

        public static int check_no_tf = 0x7f12014f;

        public static int check_other_record = 0x7f120150;

        public static int check_reason = 0x7f120151;

        public static int check_sd_is_abnormal = 0x7f120152;

        public static int check_solv = 0x7f120153;

        public static int check_today_light = 0x7f120154;

        public static int check_your_device_bad_sd = 0x7f120155;

        public static int check_your_device_need_format = 0x7f120156;

        public static int check_your_device_no_sd = 0x7f120157;

        public static int check_your_device_offline = 0x7f120158;

        public static int child = 0x7f120159;

        public static int china = 0x7f12015a;

        public static int ci = 0x7f12015b;

        public static int click_here_video_call = 0x7f12015d;

        public static int click_one_time_exit = 0x7f12015e;

        public static int click_retry = 0x7f12015f;

        public static int click_this_report = 0x7f120160;

        public static int click_watch = 0x7f120161;

        public static int close = 0x7f120162;

        public static int close_ad = 0x7f120163;

        public static int close_camera = 0x7f120164;

        public static int close_light = 0x7f120165;

        public static int close_light_des = 0x7f120166;

        public static int close_mic = 0x7f120167;

        public static int close_move_dectect_will_no_message = 0x7f120168;

        public static int close_pir_sure_tip = 0x7f120169;

        public static int close_screen = 0x7f12016a;

        public static int cloud_adv = 0x7f12016b;

        public static int cloud_be_expire_days_hint = 0x7f12016c;

        public static int cloud_be_expire_hour_hint = 0x7f12016d;

        public static int cloud_days_expired = 0x7f12016e;

        public static int cloud_encrypted_no_loss_and_bad = 0x7f12016f;

        public static int cloud_expired_days = 0x7f120170;

        public static int cloud_expired_hours = 0x7f120171;

        public static int cloud_free_service_upgrage = 0x7f120172;

        public static int cloud_hours_expired = 0x7f120173;

        public static int cloud_payment_order_hint = 0x7f120174;

        public static int cloud_play = 0x7f120175;

        public static int cloud_playback = 0x7f120176;

        public static int cloud_record_all_day = 0x7f120177;

        public static int cloud_service_days = 0x7f120178;

        public static int cloud_service_month = 0x7f120179;

        public static int cloud_storage_service = 0x7f12017a;

        public static int cloud_tf_change_tip = 0x7f12017b;

        public static int cloud_title = 0x7f12017c;

        public static int cloud_video = 0x7f12017d;

        public static int cloud_vip = 0x7f12017e;

        public static int cloud_vip_hint = 0x7f12017f;

        public static int cloud_vs_sd = 0x7f120180;

        public static int cloud_will_expire_days_hint = 0x7f120181;

        public static int cloud_will_expire_hour_hint = 0x7f120182;

        public static int cmcc = 0x7f120183;

        public static int coal_sensing_playback = 0x7f120184;

        public static int commit_change = 0x7f120185;

        public static int common_functions = 0x7f120186;

        public static int commonly_used_function = 0x7f120199;

        public static int complete = 0x7f12019a;

        public static int config_dev = 0x7f12019b;

        public static int config_dev_alarm_tip = 0x7f12019c;

        public static int config_dev_desc = 0x7f12019d;

        public static int config_dev_share_tip = 0x7f12019e;

        public static int config_wifi = 0x7f12019f;

        public static int confirm_change = 0x7f1201a0;

        public static int confirm_pwd = 0x7f1201a1;

        public static int connect_ble_device = 0x7f1201a2;

        public static int connect_ble_device_hint = 0x7f1201a3;

        public static int connect_fail = 0x7f1201a4;

        public static int connecting = 0x7f1201a5;

        public static int continuous_month = 0x7f1201a7;

        public static int control_deck = 0x7f1201a8;

        public static int copy = 0x7f1201ad;

        public static int copy_iccid_success = 0x7f1201ae;

        public static int copy_id_success = 0x7f1201af;

        public static int copy_success = 0x7f1201b0;

        public static int copy_to = 0x7f1201b1;

        public static int could_month_flg_hint1 = 0x7f1201b2;

        public static int could_month_flg_hint2 = 0x7f1201b3;

        public static int count_use_end = 0x7f1201b4;

        public static int country_city = 0x7f1201b5;

        public static int coverage_days = 0x7f1201b6;

        public static int crowded = 0x7f1201ba;

        public static int cry = 0x7f1201bb;

        public static int cry_for_help = 0x7f1201bc;

        public static int curr_no_device = 0x7f1201bd;

        public static int currently_no_key_event = 0x7f1201be;

        public static int customer_service_title = 0x7f1201bf;

        public static int customize = 0x7f1201c0;

        public static int customize2 = 0x7f1201c1;

        public static int customize_type = 0x7f1201c2;

        public static int cut_no_accurate = 0x7f1201c3;

        public static int daily_price = 0x7f1201c4;

        public static int date = 0x7f1201c5;

        public static int date_4_alarm_ad = 0x7f1201c6;

        public static int datect_every = 0x7f1201c7;

        public static int deadline_time = 0x7f1201c8;

        public static int dear_user = 0x7f1201c9;

        public static int dear_users = 0x7f1201ca;

        public static int default_alarm_sound = 0x7f1201cb;

        public static int default_light = 0x7f1201cc;

        public static int del_fail = 0x7f1201cd;

        public static int del_msg_fail = 0x7f1201ce;

        public static int del_picture = 0x7f1201cf;

        public static int del_selected_msg = 0x7f1201d0;

        public static int del_selected_picture = 0x7f1201d1;

        public static int del_selected_video = 0x7f1201d2;

        public static int del_share_device_tip = 0x7f1201d3;

        public static int del_success = 0x7f1201d4;

        public static int del_the_share_user = 0x7f1201d5;

        public static int delete = 0x7f1201d6;

        public static int delete_device = 0x7f1201d7;

        public static int delete_device_success = 0x7f1201d8;

        public static int deteced_Rain_4_alarm_ad = 0x7f1201db;

        public static int deteced_baby_4_alarm_ad = 0x7f1201dc;

        public static int deteced_birds_4_alarm_ad = 0x7f1201dd;

        public static int deteced_fire_4_alarm_ad = 0x7f1201de;

        public static int deteced_pet_4_alarm_ad = 0x7f1201df;

        public static int deteced_thief_4_alarm_ad = 0x7f1201e0;

        public static int detect_hint = 0x7f1201e1;

        public static int detect_type_no_save_tip = 0x7f1201e2;

        public static int detect_volume = 0x7f1201e3;

        public static int detected_argument = 0x7f1201e4;

        public static int detected_call = 0x7f1201e5;

        public static int detected_cry = 0x7f1201e6;

        public static int detected_humanoid = 0x7f1201e7;

        public static int detection_screen_sound = 0x7f1201e8;

        public static int detection_settings = 0x7f1201e9;

        public static int detection_type_hind = 0x7f1201ea;

        public static int dev_fcn_title = 0x7f1201eb;

        public static int dev_no_share = 0x7f1201ec;

        public static int dev_offline_playback = 0x7f1201ed;

        public static int dev_share_count = 0x7f1201ee;

        public static int dev_share_count1 = 0x7f1201ef;

        public static int dev_title = 0x7f1201f0;

        public static int device_be_detect = 0x7f1201f1;

        public static int device_be_reset = 0x7f1201f2;

        public static int device_connecting_ple_try_later = 0x7f1201f3;

        public static int device_id = 0x7f1201f4;

        public static int device_id_text = 0x7f1201f5;

        public static int device_info = 0x7f1201f6;

        public static int device_ip = 0x7f1201f7;

        public static int device_is_have_cloud_place_goto_cloud_player_check = 0x7f1201f8;

        public static int device_light = 0x7f1201f9;

        public static int device_name = 0x7f1201fa;

        public static int device_no_sd = 0x7f1201fb;

        public static int device_no_support_cloud = 0x7f1201fc;

        public static int device_no_tf_care = 0x7f1201fd;

        public static int device_now_no_cloud = 0x7f1201fe;

        public static int device_offline = 0x7f1201ff;

        public static int device_offline_every_time_can_look = 0x7f120200;

        public static int device_offline_not_can_playback = 0x7f120201;

        public static int device_offline_reconnect = 0x7f120202;

        public static int device_password_error = 0x7f120203;

        public static int device_power_low_need_more = 0x7f120204;

        public static int device_reboot_fail = 0x7f120205;

        public static int device_reboot_success = 0x7f120206;

        public static int device_reset_fail = 0x7f120207;

        public static int device_reset_success = 0x7f120208;

        public static int device_select = 0x7f120209;

        public static int device_setting = 0x7f12020a;

        public static int device_share = 0x7f12020b;

        public static int device_state = 0x7f12020c;

        public static int device_voice_language = 0x7f12020d;

        public static int did_error_hint = 0x7f12020e;

        public static int disabled = 0x7f12020f;

        public static int disagree = 0x7f120210;

        public static int dm_color = 0x7f120219;

        public static int dm_color_black_white_can_not_both_open = 0x7f12021a;

        public static int dm_color_des = 0x7f12021b;

        public static int dm_env_setting = 0x7f12021c;

        public static int do_not_disturb = 0x7f12021d;

        public static int does_logout_user = 0x7f12021e;

        public static int does_restart_take_effect = 0x7f12021f;

        public static int doorbell_be_pressed = 0x7f120220;

        public static int doorbell_pair = 0x7f120221;

        public static int doorbell_pair_hint_1 = 0x7f120222;

        public static int doorbell_pair_hint_2 = 0x7f120223;

        public static int doorbell_pair_hint_3 = 0x7f120224;

        public static int doorbell_pressed = 0x7f120225;

        public static int doorbell_setting = 0x7f120226;

        public static int download = 0x7f120227;

        public static int download_fail = 0x7f120228;

        public static int download_success = 0x7f120229;

        public static int download_time_can_not_more_ten_min = 0x7f12022a;

        public static int dynamic_record = 0x7f12022b;

        public static int edit = 0x7f12022c;

        public static int edit_record_time = 0x7f12022d;

        public static int email = 0x7f12022e;

        public static int empty_picture = 0x7f12022f;

        public static int empty_video = 0x7f120231;

        public static int enable = 0x7f120232;

        public static int enable_screeen_sound_ai = 0x7f120233;

        public static int end_time = 0x7f120234;

        public static int end_time_should_big_start_time = 0x7f120235;

        public static int enjoy_ai_quality = 0x7f120236;

        public static int event_analysis = 0x7f12023a;

        public static int event_description = 0x7f12023b;

        public static int event_details = 0x7f12023c;

        public static int event_msg = 0x7f12023d;

        public static int every_see_playback = 0x7f12023e;

        public static int exclusive_service_benefits = 0x7f12023f;

        public static int exit = 0x7f120240;

        public static int exit_app_tip = 0x7f120241;

        public static int expand = 0x7f12024b;

        public static int expend_screen = 0x7f12024c;

        public static int experience_precise_recognition = 0x7f12024d;

        public static int expired_day = 0x7f12024e;

        public static int expired_hour = 0x7f12024f;

        public static int expires_in_day = 0x7f120250;

        public static int expires_in_hour = 0x7f120251;

        public static int face_detect = 0x7f120255;

        public static int face_detection = 0x7f120256;

        public static int face_osd = 0x7f120257;

        public static int failed = 0x7f120258;

        public static int failover = 0x7f12025c;

        public static int fall = 0x7f12025d;

        public static int far = 0x7f12025e;

        public static int fast_look_up = 0x7f12025f;

        public static int fast_search = 0x7f120260;

        public static int fast_select = 0x7f120261;

        public static int fast_select_care = 0x7f120262;

        public static int feature_usage = 0x7f120264;

        public static int feed_delete_plan = 0x7f120265;

        public static int feed_number = 0x7f120266;

        public static int feed_plan_hint = 0x7f120267;

        public static int feed_repeat_plan_hint = 0x7f120268;

        public static int feed_select_days_hint = 0x7f120269;

        public static int feedback_success = 0x7f12026a;

        public static int feeding_successful = 0x7f12026b;

        public static int fight = 0x7f12026f;

        public static int file_management = 0x7f120270;

        public static int financial_grade_encryption = 0x7f120271;

        public static int find_device = 0x7f120272;

        public static int find_search_key_event = 0x7f120273;

        public static int fire = 0x7f120274;

        public static int firmware_version = 0x7f120277;

        public static int five_m = 0x7f120279;

        public static int five_scenes = 0x7f12027a;

        public static int five_several = 0x7f12027b;

        public static int flimsy_loss = 0x7f12027c;

        public static int font_door = 0x7f12027d;

        public static int forget_pwd = 0x7f12027e;

        public static int forget_pwd_no = 0x7f12027f;

        public static int format = 0x7f120280;

        public static int format_ad_adjust = 0x7f120281;

        public static int format_ad_hint = 0x7f120282;

        public static int format_attention = 0x7f120283;

        public static int format_attention_cloud_tf = 0x7f120284;

        public static int format_fail_tip = 0x7f120285;

        public static int format_sd_all_record_clear = 0x7f120286;

        public static int format_storage_car = 0x7f120287;

        public static int format_tf_card = 0x7f120288;

        public static int forward_expectation = 0x7f120289;

        public static int found_results_total = 0x7f12028b;

        public static int four_live_count_error = 0x7f12028c;

        public static int four_live_count_limit = 0x7f12028d;

        public static int four_live_count_tip = 0x7f12028e;

        public static int four_live_double_tip = 0x7f12028f;

        public static int four_live_empty_tip = 0x7f120290;

        public static int four_live_max_count = 0x7f120291;

        public static int four_live_min_count = 0x7f120292;

        public static int four_live_title = 0x7f120293;

        public static int four_m = 0x7f120294;

        public static int four_several = 0x7f120295;

        public static int free = 0x7f120296;

        public static int free_ai_alarm_service_finish = 0x7f120297;

        public static int free_ai_search_count = 0x7f120298;

        public static int free_alarm_video_experience_is_over = 0x7f120299;

        public static int free_msg_hint = 0x7f12029a;

        public static int free_search_count_end = 0x7f12029b;

        public static int free_search_count_zero = 0x7f12029c;

        public static int free_search_try = 0x7f12029d;

        public static int free_trial_end = 0x7f12029e;

        public static int free_update = 0x7f12029f;

        public static int free_upgrade_ai_alarm = 0x7f1202a0;

        public static int friday = 0x7f1202a1;

        public static int full_color = 0x7f1202a2;

        public static int function_introduce = 0x7f1202a5;

        public static int funny_voice = 0x7f1202a6;

        public static int garage = 0x7f1202a7;

        public static int get_check_code = 0x7f1202ae;

        public static int get_device = 0x7f1202af;

        public static int go_bind = 0x7f1202bb;

        public static int go_login = 0x7f1202bc;

        public static int go_pay = 0x7f1202bd;

        public static int go_renew = 0x7f1202be;

        public static int go_set_up = 0x7f1202bf;

        public static int go_to_buy = 0x7f1202c0;

        public static int go_to_buy2 = 0x7f1202c1;

        public static int go_to_buy_ai_detect_enjoy_ai_search = 0x7f1202c2;

        public static int go_to_renew = 0x7f1202c3;

        public static int go_to_setting = 0x7f1202c4;

        public static int go_upgrade = 0x7f1202c5;

        public static int goto_buy_ai_detect_unlock_more_service = 0x7f1202ca;

        public static int goto_check = 0x7f1202cb;

        public static int goto_format = 0x7f1202cc;

        public static int goto_open = 0x7f1202cd;

        public static int guess_you_search = 0x7f1202d4;

        public static int guide_step_five_desc = 0x7f1202d5;

        public static int guide_step_five_tile = 0x7f1202d6;

        public static int guide_step_four_desc = 0x7f1202d7;

        public static int guide_step_four_tile = 0x7f1202d8;

        public static int guide_step_next_btn = 0x7f1202d9;

        public static int guide_step_next_desc = 0x7f1202da;

        public static int guide_step_next_tile = 0x7f1202db;

        public static int guide_step_one_desc = 0x7f1202dc;

        public static int guide_step_one_tile = 0x7f1202dd;

        public static int guide_step_three_desc = 0x7f1202de;

        public static int guide_step_three_tile = 0x7f1202df;

        public static int guide_step_two_desc = 0x7f1202e0;

        public static int guide_step_two_tile = 0x7f1202e1;

        public static int gun_camera_config = 0x7f1202e2;

        public static int half_price = 0x7f1202e3;

        public static int hang_up = 0x7f1202e5;

        public static int hap_wifi_connect = 0x7f1202e6;

        public static int hap_wifi_no_connect = 0x7f1202e7;

        public static int happy_person = 0x7f1202e8;

        public static int have_account = 0x7f1202e9;

        public static int have_account2 = 0x7f1202ea;

        public static int have_one_pay_order = 0x7f1202eb;

        public static int hd = 0x7f1202ec;

        public static int height = 0x7f1202ed;

        public static int height_mode_desc = 0x7f1202ee;

        public static int height_mode_title = 0x7f1202ef;

        public static int height_model = 0x7f1202f0;

        public static int height_model_title = 0x7f1202f1;

        public static int hello = 0x7f1202f2;

        public static int help_and_report = 0x7f1202f3;

        public static int hide_screen = 0x7f120392;

        public static int high_definition = 0x7f120393;

        public static int high_light_mode = 0x7f120394;

        public static int history_search_record = 0x7f120395;

        public static int host_setting_formate_tip = 0x7f12039d;

        public static int how_count_event = 0x7f12039e;

        public static int how_device = 0x7f12039f;

        public static int how_pairing_with_doorbee = 0x7f1203a0;

        public static int http_request_failed = 0x7f1203a5;

        public static int humanoid = 0x7f1203aa;

        public static int humanoid_check = 0x7f1203ab;

        public static int humanoid_detection = 0x7f1203ac;

        public static int humanoid_detection_way = 0x7f1203ad;

        public static int humanoid_movement = 0x7f1203ae;

        public static int i_am_sure_this_work = 0x7f1203af;

        public static int i_know = 0x7f1203b0;

        public static int i_read_and_agree = 0x7f1203b1;

        public static int i_read_and_agree_this_report = 0x7f1203b2;

        public static int iccid = 0x7f1203b8;

        public static int identify_no_open = 0x7f1203ba;

        public static int if_close_xx_will_no_this_type_message = 0x7f1203bb;

        public static int image_detection = 0x7f1203bd;

        public static int image_fail_load = 0x7f1203be;

        public static int imei_validation_failed_hint = 0x7f1203bf;

        public static int in_add_device = 0x7f1203c0;

        public static int in_use = 0x7f1203c1;

        public static int increased_cry = 0x7f1203c2;

        public static int indicator_light = 0x7f1203c3;

        public static int input_code = 0x7f1203c5;

        public static int input_email = 0x7f1203c6;

        public static int input_need_anyle_event_type = 0x7f1203c7;

        public static int input_number = 0x7f1203c8;

        public static int input_number_or_email = 0x7f1203c9;

        public static int input_phone_or_email = 0x7f1203ca;

        public static int input_pwd = 0x7f1203cb;

        public static int input_wifi_pwd = 0x7f1203cc;

        public static int input_wifi_ssid = 0x7f1203cd;

        public static int intelligent_qa = 0x7f1203d0;

        public static int intelligent_search = 0x7f1203d1;

        public static int intelligent_upgrade = 0x7f1203d2;

        public static int interval_time = 0x7f1203d3;

        public static int invalid_did = 0x7f1203d4;

        public static int keep_ad = 0x7f1203d9;

        public static int keep_at_least_one_tag = 0x7f1203da;

        public static int key_events = 0x7f1203db;

        public static int key_events_extract = 0x7f1203dc;

        public static int lan_screen = 0x7f120405;

        public static int lang_cn = 0x7f120406;

        public static int lang_en = 0x7f120407;

        public static int lang_es = 0x7f120408;

        public static int lang_settings = 0x7f120409;

        public static int lang_th = 0x7f12040a;

        public static int lang_vi = 0x7f12040b;

        public static int last_one_file = 0x7f12040c;

        public static int later_exper = 0x7f12040d;

        public static int light = 0x7f12040e;

        public static int light_alarm_setting_config_hint = 0x7f12040f;

        public static int light_alarm_setting_hint = 0x7f120410;

        public static int light_day = 0x7f120411;

        public static int light_linear = 0x7f120412;

        public static int light_linear_setting = 0x7f120413;

        public static int light_mode = 0x7f120414;

        public static int light_setting = 0x7f120415;

        public static int light_time = 0x7f120416;

        public static int light_time_des = 0x7f120417;

        public static int light_time_light_linear = 0x7f120418;

        public static int limited_space = 0x7f120419;

        public static int line_add = 0x7f12041a;

        public static int link_alarm = 0x7f12041b;

        public static int live = 0x7f12041c;

        public static int live_be_expire_sound_alarm_hint = 0x7f12041d;

        public static int live_be_expire_sound_alarm_hour_hint = 0x7f12041e;

        public static int live_screen_loading = 0x7f120421;

        public static int live_screen_maximum = 0x7f120422;

        public static int live_screen_minimum = 0x7f120423;

        public static int live_time_out_tip = 0x7f120424;

        public static int live_will_activation_alarm_hint = 0x7f120425;

        public static int live_will_activation_sound_alarm_hint = 0x7f120426;

        public static int live_will_expire_sound_alarm_hint = 0x7f120427;

        public static int live_will_expire_sound_alarm_hour_hint = 0x7f120428;

        public static int load_fail = 0x7f12042a;

        public static int load_fail_retry = 0x7f12042b;

        public static int load_retry = 0x7f12042c;

        public static int load_success = 0x7f12042d;

        public static int loading = 0x7f12042e;

        public static int loading_in = 0x7f12042f;

        public static int loaing = 0x7f120430;

        public static int local_default_video_or_playback = 0x7f120431;

        public static int local_one_key_login = 0x7f120432;

        public static int local_playback = 0x7f120433;

        public static int local_save = 0x7f120434;

        public static int location_tip_desc = 0x7f120435;

        public static int location_tip_title = 0x7f120436;

        public static int login = 0x7f12043a;

        public static int login_out = 0x7f12043b;

        public static int logout_btn = 0x7f12043c;

        public static int logout_dialog_content = 0x7f12043d;

        public static int logout_hint = 0x7f12043e;

        public static int logout_hint1 = 0x7f12043f;

        public static int logout_hint1_1 = 0x7f120440;

        public static int logout_hint1_2 = 0x7f120441;

        public static int logout_hint2 = 0x7f120442;

        public static int logout_hint2_1 = 0x7f120443;

        public static int logout_hint2_2 = 0x7f120444;

        public static int logout_hint2_3 = 0x7f120445;

        public static int logout_hint3 = 0x7f120446;

        public static int logout_hint3_1 = 0x7f120447;

        public static int logout_notice = 0x7f120448;

        public static int logout_success = 0x7f120449;

        public static int logout_tip = 0x7f12044a;

        public static int look_video = 0x7f12044b;

        public static int look_video_playback = 0x7f12044c;

        public static int low = 0x7f12044d;

        public static int low_mode_desc = 0x7f12044e;

        public static int low_mode_title = 0x7f12044f;

        public static int low_power_des = 0x7f120450;

        public static int low_power_mode = 0x7f120451;

        public static int lte_buy = 0x7f120452;

        public static int lte_cease = 0x7f120453;

        public static int lte_expiring_soon = 0x7f120454;

        public static int lte_will_run_out = 0x7f120455;

        public static int luck_get = 0x7f120456;

        public static int luck_you_update_cloud = 0x7f120457;

        public static int luck_your_device_have_ai_alarm = 0x7f120458;

        public static int main = 0x7f120469;

        public static int manual_feeding = 0x7f12046b;

        public static int manufacturer = 0x7f12046c;

        public static int matching_degree = 0x7f12046d;

        public static int maximum_7day = 0x7f120485;

        public static int mcu_version = 0x7f120486;

        public static int me_order = 0x7f120487;

        public static int message_playback_here_can_check = 0x7f120492;

        public static int microphone_permission_required = 0x7f120493;

        public static int microphone_permission_required_tip = 0x7f120494;

        public static int mid_volume = 0x7f120495;

        public static int middle = 0x7f120496;

        public static int mine = 0x7f120497;

        public static int monday = 0x7f1204b0;

        public static int more_accurate_alarm = 0x7f1204b2;

        public static int more_can_10_video = 0x7f1204b3;

        public static int more_can_input_xx_font = 0x7f1204b4;

        public static int more_can_look_30day = 0x7f1204b5;

        public static int more_can_select_xx_detect_tag_type = 0x7f1204b6;

        public static int more_msg_no_accurate = 0x7f1204b7;

        public static int more_msg_no_identify_go_upgrade = 0x7f1204b8;

        public static int more_storage_space = 0x7f1204b9;

        public static int most_share_user_count = 0x7f1204ba;

        public static int move = 0x7f1204bb;

        public static int move_detection = 0x7f1204bc;

        public static int move_follow = 0x7f1204bd;

        public static int move_follow_des = 0x7f1204be;

        public static int move_playback = 0x7f1204bf;

        public static int msg_battery_full = 0x7f1204c0;

        public static int msg_battery_low = 0x7f1204c1;

        public static int msg_be_expire_alarm_hint = 0x7f1204c2;

        public static int msg_be_expire_alarm_hour_hint = 0x7f1204c3;

        public static int msg_call_request = 0x7f1204c4;

        public static int msg_call_video = 0x7f1204c5;

        public static int msg_car = 0x7f1204c6;

        public static int msg_face = 0x7f1204c7;

        public static int msg_functiom_hint1 = 0x7f1204c8;

        public static int msg_functiom_hint2 = 0x7f1204c9;

        public static int msg_functiom_hint3 = 0x7f1204ca;

        public static int msg_functiom_hint4 = 0x7f1204cb;

        public static int msg_functiom_hint5 = 0x7f1204cc;

        public static int msg_gas_alarm = 0x7f1204cd;

        public static int msg_ling_ling = 0x7f1204ce;

        public static int msg_move = 0x7f1204cf;

        public static int msg_no_abnormal_alarm_go_upgrade = 0x7f1204d0;

        public static int msg_no_accurate_go_upgrade = 0x7f1204d1;

        public static int msg_no_alarm_video = 0x7f1204d2;

        public static int msg_no_video = 0x7f1204d3;

        public static int msg_person = 0x7f1204d4;

        public static int msg_person_show = 0x7f1204d5;

        public static int msg_pet = 0x7f1204d6;

        public static int msg_push_desc = 0x7f1204d7;

        public static int msg_smoke_alarm = 0x7f1204d8;

        public static int msg_will_activation_alarm_hint = 0x7f1204d9;

        public static int msg_will_expire_alarm_hint = 0x7f1204da;

        public static int msg_will_expire_alarm_hour_hint = 0x7f1204db;

        public static int mute = 0x7f12051a;

        public static int my_device = 0x7f12051b;

        public static int my_info = 0x7f12051c;

        public static int my_media = 0x7f12051d;

        public static int my_order = 0x7f12051e;

        public static int near = 0x7f12051f;

        public static int net_line_search_hint = 0x7f120520;

        public static int net_line_this_device_be_add = 0x7f120521;

        public static int net_work_err = 0x7f120522;

        public static int network_line_add_device = 0x7f120523;

        public static int network_line_hint_one = 0x7f120524;

        public static int network_line_step = 0x7f120525;

        public static int never_shout_down_screen = 0x7f120526;

        public static int new_ai_update_hint = 0x7f120529;

        public static int new_ai_update_title = 0x7f12052a;

        public static int new_pwd = 0x7f12052b;

        public static int new_user_register = 0x7f12052c;

        public static int news = 0x7f12052d;

        public static int news_alarm_order_amount = 0x7f12052e;

        public static int news_alarm_order_days = 0x7f12052f;

        public static int news_alarm_order_package = 0x7f120530;

        public static int news_alarm_order_yuan = 0x7f120531;

        public static int news_all_function_upgrage = 0x7f120532;

        public static int news_be_expire_alarm_hint = 0x7f120533;

        public static int news_be_expire_alarm_hour_hint = 0x7f120534;

        public static int news_expire_alarm_hint = 0x7f120535;

        public static int news_expire_alarm_video = 0x7f120536;

        public static int news_no_activation_alarm_hint = 0x7f120537;

        public static int news_no_activation_alarm_video = 0x7f120538;

        public static int news_no_activation_sound_alarm_hint = 0x7f120539;

        public static int news_now_upgrade = 0x7f12053a;

        public static int news_sound_alarm_order_package = 0x7f12053b;

        public static int news_video_hint = 0x7f12053c;

        public static int news_will_activation_alarm_hint = 0x7f12053d;

        public static int news_will_expire_alarm_hint = 0x7f12053e;

        public static int news_will_expire_alarm_hour_hint = 0x7f12053f;

        public static int newss = 0x7f120540;

        public static int next = 0x7f120541;

        public static int next_step = 0x7f120542;

        public static int noSupportCsto = 0x7f120543;

        public static int no_account = 0x7f120544;

        public static int no_accurate = 0x7f120545;

        public static int no_ad = 0x7f120546;

        public static int no_alarm_message_content = 0x7f120547;

        public static int no_any_message = 0x7f120548;

        public static int no_camera_permission_hint = 0x7f120549;

        public static int no_device = 0x7f12054b;

        public static int no_feed_plan = 0x7f12054c;

        public static int no_get_device = 0x7f12054d;

        public static int no_limit_device = 0x7f12054f;

        public static int no_limit_time = 0x7f120550;

        public static int no_more_data = 0x7f120551;

        public static int no_msg = 0x7f120552;

        public static int no_msg_create = 0x7f120553;

        public static int no_out_lte_car = 0x7f120554;

        public static int no_pir_mode_des = 0x7f120555;

        public static int no_play_next = 0x7f120556;

        public static int no_play_pre = 0x7f120557;

        public static int no_push_hint = 0x7f120558;

        public static int no_record = 0x7f120559;

        public static int no_record_permission_hint = 0x7f12055a;

        public static int no_record_plan_tip = 0x7f12055b;

        public static int no_records = 0x7f12055c;

        public static int no_register_will_auto_register = 0x7f12055d;

        public static int no_sd_permission_hint = 0x7f12055f;

        public static int no_shansuo = 0x7f120560;

        public static int no_share = 0x7f120561;

        public static int no_share_device = 0x7f120562;

        public static int no_support_alarm = 0x7f120564;

        public static int no_support_playback = 0x7f120565;

        public static int no_tag = 0x7f120566;

        public static int no_tf = 0x7f120567;

        public static int no_tip = 0x7f120568;

        public static int no_tip_again = 0x7f120569;

        public static int normal = 0x7f12056b;

        public static int normal_model = 0x7f12056c;

        public static int normal_playback = 0x7f12056d;

        public static int not_afraid_of_losing = 0x7f12056e;

        public static int not_allow = 0x7f12056f;

        public static int not_buy = 0x7f120570;

        public static int not_open = 0x7f120572;

        public static int not_open_des = 0x7f120573;

        public static int not_open_now = 0x7f120574;

        public static int not_save = 0x7f120575;

        public static int not_upgrade = 0x7f120576;

        public static int notice_type_hint = 0x7f120577;

        public static int notify_close_hint = 0x7f120579;

        public static int now_day_no_msg = 0x7f12057a;

        public static int now_day_no_playback_record = 0x7f12057b;

        public static int now_device_no_cloud_can_not_check_history_record = 0x7f12057c;

        public static int now_downloading = 0x7f12057d;

        public static int now_experience = 0x7f12057e;

        public static int now_how_light_linear = 0x7f12057f;

        public static int now_is_last = 0x7f120580;

        public static int now_netword_is_slow = 0x7f120581;

        public static int now_network_type_wifi = 0x7f120582;

        public static int now_pay = 0x7f120583;

        public static int now_pay_last = 0x7f120584;

        public static int now_register = 0x7f120585;

        public static int now_register2 = 0x7f120586;

        public static int now_searching = 0x7f120587;

        public static int now_shop_lte = 0x7f120588;

        public static int now_try_it = 0x7f120589;

        public static int now_update_cloud = 0x7f12058a;

        public static int now_update_cloud_stoarg = 0x7f12058b;

        public static int now_update_try_it = 0x7f12058c;

        public static int now_upgrage_try = 0x7f12058d;

        public static int now_work_mode_tips = 0x7f12058e;

        public static int now_work_mode_tips2 = 0x7f12058f;

        public static int now_you_check_free_msg_buy_cloud_can_check_30day = 0x7f120590;

        public static int now_you_check_free_msg_buy_cloud_can_check_30day2 = 0x7f120591;

        public static int now_you_check_picture_msg_buy_cloud_can_video = 0x7f120592;

        public static int now_you_check_text_msg_buy_cloud_can_video = 0x7f120593;

        public static int number_several = 0x7f120595;

        public static int offline = 0x7f12059a;

        public static int offline_can_playback = 0x7f12059b;

        public static int offline_can_see = 0x7f12059c;

        public static int offline_help = 0x7f12059d;

        public static int offline_look = 0x7f12059e;

        public static int offline_tip_content_4g = 0x7f12059f;

        public static int offline_tip_content_4g_low = 0x7f1205a0;

        public static int offline_tip_content_wifi = 0x7f1205a1;

        public static int offline_tip_content_wifi_low = 0x7f1205a2;

        public static int offline_tip_title = 0x7f1205a3;

        public static int old = 0x7f1205a4;

        public static int old_man_fall = 0x7f1205a5;

        public static int old_pwd = 0x7f1205a6;

        public static int one_device = 0x7f1205a7;

        public static int one_key_format = 0x7f1205a8;

        public static int one_key_tip = 0x7f1205a9;

        public static int one_m = 0x7f1205aa;

        public static int one_several = 0x7f1205ab;

        public static int one_step_hint = 0x7f1205ac;

        public static int online = 0x7f1205ad;

        public static int only_look = 0x7f1205ae;

        public static int only_video = 0x7f1205af;

        public static int only_video_can_download = 0x7f1205b0;

        public static int open = 0x7f1205b1;

        public static int open_ai_alarm_custom_hint = 0x7f1205b2;

        public static int open_ai_alarm_event_title = 0x7f1205b3;

        public static int open_ai_alarm_event_title_custom = 0x7f1205b4;

        public static int open_ai_alarm_hint = 0x7f1205b5;

        public static int open_ai_alarm_service = 0x7f1205b6;

        public static int open_ai_detect_unlock_check_function = 0x7f1205b7;

        public static int open_ble_desc = 0x7f1205b8;

        public static int open_ble_title = 0x7f1205b9;

        public static int open_camera = 0x7f1205ba;

        public static int open_check_free_msg_buy_cloud_can_check_30day = 0x7f1205bb;

        public static int open_cloud = 0x7f1205bc;

        public static int open_cloud_normal = 0x7f1205bd;

        public static int open_cloud_tip1 = 0x7f1205be;

        public static int open_cloud_tip1_msg = 0x7f1205bf;

        public static int open_cloud_tip2 = 0x7f1205c0;

        public static int open_cloud_tip2_msg = 0x7f1205c1;

        public static int open_cloud_tip3 = 0x7f1205c2;

        public static int open_cloud_tip3_msg = 0x7f1205c3;

        public static int open_face_osd = 0x7f1205c4;

        public static int open_humanoid_osd = 0x7f1205c5;

        public static int open_location_desc = 0x7f1205c6;

        public static int open_location_tag = 0x7f1205c7;

        public static int open_location_title = 0x7f1205c8;

        public static int open_no_shansuo_tip = 0x7f1205c9;

        public static int open_no_shansuo_tips = 0x7f1205ca;

        public static int open_notify = 0x7f1205cb;

        public static int open_notify_hint = 0x7f1205cc;

        public static int open_service_unlock_comut_event = 0x7f1205cd;

        public static int open_talk = 0x7f1205ce;

        public static int open_time = 0x7f1205cf;

        public static int open_wifi_desc = 0x7f1205d0;

        public static int open_wifi_title = 0x7f1205d1;

        public static int open_you_check_free_msg_buy_cloud_can_check_30day2 = 0x7f1205d2;

        public static int orchard = 0x7f1205d9;

        public static int order_amount = 0x7f1205da;

        public static int order_details = 0x7f1205db;

        public static int ordinary_mobile = 0x7f1205dc;

        public static int origin_panel = 0x7f1205dd;

        public static int original_voice = 0x7f1205de;

        public static int other = 0x7f1205df;

        public static int other_add_way = 0x7f1205e0;

        public static int other_key_events = 0x7f1205e1;

        public static int other_login_way = 0x7f1205e2;

        public static int out_sing_use_tip = 0x7f1205e3;

        public static int outside_door = 0x7f1205e4;

        public static int pairing_complete = 0x7f1205e5;

        public static int pairing_help = 0x7f1205e6;

        public static int parlor = 0x7f1205e7;

        public static int password = 0x7f1205e8;

        public static int pause = 0x7f1205ee;

        public static int pay_fail = 0x7f1205ef;

        public static int pay_success = 0x7f1205f0;

        public static int payment_can_completed_video = 0x7f1205f1;

        public static int pending_payment = 0x7f1205f2;

        public static int percent_80_select = 0x7f1205f3;

        public static int permission_ble_location_tip_desc = 0x7f1205f4;

        public static int permission_ble_tip_desc = 0x7f1205f5;

        public static int permission_tip_title = 0x7f1205f6;

        public static int person_mode_osd = 0x7f1205ff;

        public static int person_osd = 0x7f120600;

        public static int person_osd_or_face_detect = 0x7f120601;

        public static int pet = 0x7f120602;

        public static int pet2 = 0x7f120603;

        public static int pet_lamp = 0x7f120604;

        public static int pet_track = 0x7f120605;

        public static int phone_number = 0x7f120606;

        public static int phone_or_email = 0x7f120607;

        public static int pic = 0x7f120608;

        public static int picture_detection_sensitivity = 0x7f12060c;

        public static int picture_detection_setting = 0x7f12060d;

        public static int picture_detection_way = 0x7f12060e;

        public static int picture_download_finish = 0x7f12060f;

        public static int picture_flip = 0x7f120610;

        public static int pictures = 0x7f120611;

        public static int pioneer_sound_ai = 0x7f120612;

        public static int pioneer_sound_identify = 0x7f120613;

        public static int pir_alarm_setting_config_hint = 0x7f120614;

        public static int pir_alarm_setting_hint = 0x7f120615;

        public static int pir_alarm_time_des = 0x7f120616;

        public static int pir_des = 0x7f120617;

        public static int pir_des_doorbell = 0x7f120618;

        public static int pir_height_des = 0x7f120619;

        public static int pir_link_msg = 0x7f12061a;

        public static int pir_setting = 0x7f12061b;

        public static int place_again_input_pwd = 0x7f12061c;

        public static int place_again_one = 0x7f12061d;

        public static int place_do_not_shou_down_power = 0x7f12061e;

        public static int place_go_to_album_picture_page_check = 0x7f12061f;

        public static int place_go_to_media_page_check = 0x7f120620;

        public static int place_input_account = 0x7f120621;

        public static int place_input_check_code = 0x7f120622;

        public static int place_input_device_name = 0x7f120623;

        public static int place_input_phone_number = 0x7f120624;

        public static int place_input_pwd = 0x7f120625;

        public static int place_select_end_time = 0x7f120626;

        public static int place_select_start_time = 0x7f120627;

        public static int place_stop_record = 0x7f120628;

        public static int place_sure_delete = 0x7f120629;

        public static int place_sure_unbing_door_bee_hint = 0x7f12062a;

        public static int plan_desc = 0x7f12062c;

        public static int plan_record = 0x7f12062d;

        public static int play = 0x7f12062e;

        public static int play_back_time = 0x7f12062f;

        public static int play_back_way = 0x7f120630;

        public static int play_download_hint = 0x7f120631;

        public static int play_success = 0x7f120632;

        public static int playback = 0x7f120634;

        public static int playback_be_expire_alarm_hint = 0x7f120635;

        public static int playback_be_expire_alarm_hour_hint = 0x7f120636;

        public static int playback_sound_signals = 0x7f120637;

        public static int playback_upgrade = 0x7f120638;

        public static int playback_will_activation_alarm_hint = 0x7f120639;

        public static int playback_will_expire_alarm_hint = 0x7f12063a;

        public static int playback_will_expire_alarm_hour_hint = 0x7f12063b;

        public static int please_input_content = 0x7f12063c;

        public static int please_input_current_account = 0x7f12063d;

        public static int please_input_current_phone_number = 0x7f12063e;

        public static int please_input_dev_name = 0x7f12063f;

        public static int please_input_email = 0x7f120640;

        public static int please_input_email_or_phone_number = 0x7f120641;

        public static int please_input_fc_name = 0x7f120642;

        public static int please_input_number = 0x7f120643;

        public static int please_input_sms_code = 0x7f120644;

        public static int please_sure_delete_device = 0x7f120645;

        public static int please_sure_device_reboot = 0x7f120646;

        public static int please_sure_device_reset = 0x7f120647;

        public static int please_sure_format_tf = 0x7f120648;

        public static int porch = 0x7f120649;

        public static int power_hz = 0x7f12064a;

        public static int precise_detection = 0x7f12064b;

        public static int precise_identify = 0x7f12064c;

        public static int prev = 0x7f12064d;

        public static int preview_key_event_dynamics = 0x7f12064e;

        public static int preview_pic_fail = 0x7f12064f;

        public static int privacy_report = 0x7f120650;

        public static int privilege = 0x7f120651;

        public static int pro_choose_time = 0x7f120652;

        public static int product_upgrade_notice = 0x7f120653;

        public static int protecting = 0x7f120655;

        public static int provide_ai_protection = 0x7f120656;

        public static int ptz = 0x7f120657;

        public static int ptz_arrow_setting = 0x7f120658;

        public static int ptz_control = 0x7f120659;

        public static int ptz_left_right_mirror = 0x7f12065a;

        public static int ptz_up_down_mirror = 0x7f12065b;

        public static int push_alarm = 0x7f12065c;

        public static int pwd_change_success = 0x7f12065f;

        public static int pwd_does_not_comply_with_rules = 0x7f120660;

        public static int pwd_login = 0x7f120661;

        public static int pwd_not_like = 0x7f120662;

        public static int pwd_rule_hint = 0x7f120663;

        public static int qc_code_invalid = 0x7f120664;

        public static int qianxun_assistant = 0x7f120665;

        public static int qr_code_expired_date = 0x7f120666;

        public static int qr_lin_su = 0x7f120667;

        public static int qrcode = 0x7f120668;

        public static int qrcode_add = 0x7f120669;

        public static int qrcode_one_tip = 0x7f12066a;

        public static int qrcode_two_tip = 0x7f12066b;

        public static int quantity_of_electricity = 0x7f12066c;

        public static int quarrel = 0x7f12066d;

        public static int query_one_click_search = 0x7f12066e;

        public static int quickly_search_events = 0x7f12066f;

        public static int rain = 0x7f120670;

        public static int rainy_day = 0x7f120671;

        public static int re_add_device = 0x7f120672;

        public static int re_login = 0x7f120673;

        public static int read_and_agree = 0x7f120674;

        public static int read_and_agree_agreement = 0x7f120675;

        public static int recommend_subscribe_to_cloud_now_have = 0x7f120676;

        public static int recommend_subscribe_to_cloud_storage = 0x7f120677;

        public static int record = 0x7f120678;

        public static int record_file = 0x7f120679;

        public static int record_manager = 0x7f12067a;

        public static int record_time_hint = 0x7f12067b;

        public static int record_video_success = 0x7f12067c;

        public static int reduce_false_alarms_by_eighty = 0x7f12067d;

        public static int reduce_false_positives = 0x7f12067e;

        public static int region_not_supported_hint = 0x7f12067f;

        public static int register_success = 0x7f120680;

        public static int regular_feeding = 0x7f120681;

        public static int reject = 0x7f120682;

        public static int reload_loading = 0x7f120683;

        public static int remain_count = 0x7f120684;

        public static int remember_pwd = 0x7f120685;

        public static int renewal_enjoying_cloud = 0x7f120686;

        public static int repair_device = 0x7f120687;

        public static int repetition_period = 0x7f120688;

        public static int request_camera_permission_content = 0x7f120689;

        public static int request_camera_permission_title = 0x7f12068a;

        public static int request_local_permission_content = 0x7f12068c;

        public static int request_local_permission_title = 0x7f12068d;

        public static int request_record_audio_permission_content = 0x7f12068f;

        public static int request_record_audio_permission_title = 0x7f120690;

        public static int request_storage_permission_content = 0x7f120691;

        public static int request_storage_permission_title = 0x7f120692;

        public static int request_upload_permission_content = 0x7f120693;

        public static int reset_email = 0x7f120694;

        public static int reset_pairing = 0x7f120695;

        public static int reset_pairing_hint = 0x7f120696;

        public static int reset_phone = 0x7f120697;

        public static int reset_pwd_rule = 0x7f120698;

        public static int reset_setting = 0x7f120699;

        public static int reset_success = 0x7f12069a;

        public static int restart = 0x7f1206a2;

        public static int restart_device = 0x7f1206a3;

        public static int restart_failed = 0x7f1206a4;

        public static int restart_failed_hint = 0x7f1206a5;

        public static int restart_successful = 0x7f1206a6;

        public static int restart_successful_hint = 0x7f1206a7;

        public static int retract = 0x7f1206aa;

        public static int retry_play = 0x7f1206ab;

        public static int reversal = 0x7f1206ac;

        public static int road_light = 0x7f1206ad;

        public static int road_setting = 0x7f1206ae;

        public static int safe_first_select_cloud_storage = 0x7f1206af;

        public static int saturday = 0x7f1206b0;

        public static int save = 0x7f1206b1;

        public static int save_safe = 0x7f1206b2;

        public static int save_setting = 0x7f1206b3;

        public static int save_success = 0x7f1206b4;

        public static int scale = 0x7f1206b5;

        public static int scale_hint = 0x7f1206b6;

        public static int scale_qrcode_order_scan_good = 0x7f1206b7;

        public static int scale_screen_can_right_left_scroll = 0x7f1206b8;

        public static int scan_add = 0x7f1206b9;

        public static int scan_device_hint = 0x7f1206ba;

        public static int scan_device_qr_code = 0x7f1206bb;

        public static int scan_device_qr_code_to_add = 0x7f1206bc;

        public static int scan_network_line_two_tip = 0x7f1206bd;

        public static int scan_no_resp = 0x7f1206be;

        public static int scan_no_resp_hint_1 = 0x7f1206bf;

        public static int scan_no_resp_hint_1_tag = 0x7f1206c0;

        public static int scan_no_resp_hint_2 = 0x7f1206c1;

        public static int scan_no_resp_hint_2_tag1 = 0x7f1206c2;

        public static int scan_no_resp_hint_2_tag2 = 0x7f1206c3;

        public static int scan_qrcode_add_device = 0x7f1206c4;

        public static int scan_qrcode_one_tip = 0x7f1206c5;

        public static int scan_qrcode_two_tip = 0x7f1206c6;

        public static int scan_share_qr_code = 0x7f1206c7;

        public static int screen_close_setting = 0x7f1206c8;

        public static int screen_detection = 0x7f1206c9;

        public static int screen_shot = 0x7f1206cc;

        public static int screening = 0x7f1206cd;

        public static int screenshot_picture_success = 0x7f1206ce;

        public static int scroll_check_playback = 0x7f1206cf;

        public static int scroll_find_no_fast = 0x7f1206d0;

        public static int sd = 0x7f1206d1;

        public static int sd_auto_record_history = 0x7f1206d2;

        public static int sd_card_total = 0x7f1206d3;

        public static int sd_care_free = 0x7f1206d4;

        public static int sd_care_record_fill = 0x7f1206d5;

        public static int sd_full_record_hint = 0x7f1206d6;

        public static int sd_is_bad = 0x7f1206d7;

        public static int sd_playback = 0x7f1206d8;

        public static int sd_space_free = 0x7f1206d9;

        public static int sd_state = 0x7f1206da;

        public static int search = 0x7f1206db;

        public static int search_content_describe = 0x7f1206dc;

        public static int search_device = 0x7f1206dd;

        public static int search_events_you_interes = 0x7f1206de;

        public static int search_freely = 0x7f1206df;

        public static int search_mes_if_accurate = 0x7f1206e1;

        public static int search_news_by_type = 0x7f1206e2;

        public static int search_news_report = 0x7f1206e3;

        public static int search_no_device = 0x7f1206e4;

        public static int search_other_key_event = 0x7f1206e5;

        public static int search_result_empty = 0x7f1206e6;

        public static int search_too_often = 0x7f1206e7;

        public static int select_all = 0x7f1206eb;

        public static int select_content = 0x7f1206ec;

        public static int select_date_no_playback = 0x7f1206ed;

        public static int select_day_no_record = 0x7f1206ee;

        public static int select_day_no_video = 0x7f1206ef;

        public static int select_day_video_be_record = 0x7f1206f0;

        public static int select_device = 0x7f1206f1;

        public static int select_device_from_list = 0x7f1206f2;

        public static int select_device_screen_close_time_out = 0x7f1206f3;

        public static int select_interval_time = 0x7f1206f4;

        public static int select_need_anyle_event_find_event = 0x7f1206f5;

        public static int select_one_wifi_from_device_near = 0x7f1206f6;

        public static int select_share_permission = 0x7f1206f7;

        public static int select_sound_to_alarm_sound = 0x7f1206f8;

        public static int select_time = 0x7f1206f9;

        public static int selected_date_greater_then_today = 0x7f1206fa;

        public static int selected_event_type = 0x7f1206fb;

        public static int send_check_code = 0x7f1206fc;

        public static int sent_verification_code_too_frequency = 0x7f1206fe;

        public static int service_close = 0x7f1206ff;

        public static int service_duration = 0x7f120700;

        public static int service_running = 0x7f120701;

        public static int setting = 0x7f120718;

        public static int setting_agreement = 0x7f120719;

        public static int setting_fail = 0x7f12071a;

        public static int setting_language = 0x7f12071b;

        public static int setting_light = 0x7f12071c;

        public static int setting_logout = 0x7f12071d;

        public static int setting_network = 0x7f12071e;

        public static int setting_privacy = 0x7f12071f;

        public static int setting_ptz = 0x7f120720;

        public static int setting_pwd = 0x7f120721;

        public static int setting_record_mode = 0x7f120722;

        public static int setting_success = 0x7f120723;

        public static int setting_version = 0x7f120724;

        public static int setting_voice = 0x7f120725;

        public static int setting_work_mode = 0x7f120726;

        public static int share = 0x7f120727;

        public static int share_all_fail_tip = 0x7f120728;

        public static int share_all_tip = 0x7f120729;

        public static int share_code_error = 0x7f12072a;

        public static int share_device = 0x7f12072b;

        public static int share_device_hint_one = 0x7f12072c;

        public static int share_device_hint_two = 0x7f12072d;

        public static int share_device_no_auth_check_playback = 0x7f12072e;

        public static int share_device_qrcode_tip = 0x7f12072f;

        public static int share_file_error = 0x7f120730;

        public static int share_file_title = 0x7f120731;

        public static int share_setting = 0x7f120732;

        public static int share_user_count = 0x7f120733;

        public static int share_user_list = 0x7f120734;

        public static int shared_from_where = 0x7f120735;

        public static int shop = 0x7f120736;

        public static int shop_ai_hint = 0x7f120737;

        public static int show_light = 0x7f120739;

        public static int show_month_msg = 0x7f12073b;

        public static int show_screen = 0x7f12073c;

        public static int side_door = 0x7f12073d;

        public static int sim_not_mate_device = 0x7f120740;

        public static int six_live_double_tip = 0x7f120741;

        public static int sleep_power_mode = 0x7f120742;

        public static int slove_way = 0x7f120743;

        public static int smart_camera = 0x7f120744;

        public static int smoke = 0x7f120745;

        public static int smoke_detector_playback = 0x7f120746;

        public static int sms_send_code_success = 0x7f120747;

        public static int some_one_call_you = 0x7f120748;

        public static int some_one_pass = 0x7f120749;

        public static int some_one_pass_des = 0x7f12074a;

        public static int some_one_pass_through = 0x7f12074b;

        public static int some_time_more_light = 0x7f12074c;

        public static int sorry_your_understand = 0x7f12074d;

        public static int sort_by_like = 0x7f12074e;

        public static int sort_by_time = 0x7f12074f;

        public static int sound_detection = 0x7f120750;

        public static int sound_identify = 0x7f120751;

        public static int sound_source_setting = 0x7f120752;

        public static int sp = 0x7f120753;

        public static int speak_be_used = 0x7f120754;

        public static int standard_definition = 0x7f120755;

        public static int start_now = 0x7f120757;

        public static int start_time = 0x7f120758;

        public static int start_update_app = 0x7f120759;

        public static int status = 0x7f12075a;

        public static int steal = 0x7f12075c;

        public static int stealing = 0x7f12075d;

        public static int storage_7day = 0x7f12075f;

        public static int storage_days_priority = 0x7f120760;

        public static int storage_not_enough_detail = 0x7f120761;

        public static int storage_not_enough_detail_cloud_tf = 0x7f120762;

        public static int storage_quality_priority = 0x7f120763;

        public static int storage_space = 0x7f120764;

        public static int street_alway_light = 0x7f12076a;

        public static int street_alway_light_des = 0x7f12076b;

        public static int street_light_will_open_in_time = 0x7f12076c;

        public static int submit = 0x7f12076d;

        public static int submit_now = 0x7f12076e;

        public static int submit_one_week_check_msg_view = 0x7f12076f;

        public static int suggest_four_font = 0x7f120770;

        public static int suggest_some_men_font = 0x7f120771;

        public static int summary_all_events = 0x7f120772;

        public static int summary_key_events = 0x7f120773;

        public static int summary_results_hint = 0x7f120774;

        public static int sunday = 0x7f120775;

        public static int support_ai_analysis_alarm_event_hint = 0x7f120776;

        public static int support_ai_hint_context = 0x7f120777;

        public static int support_ai_hint_title = 0x7f120778;

        public static int support_arbitrary_search_hint = 0x7f120779;

        public static int support_custom_tag = 0x7f12077a;

        public static int support_customize_alarm_event_hint = 0x7f12077b;

        public static int support_every_search = 0x7f12077c;

        public static int support_every_search_hint = 0x7f12077d;

        public static int support_you_make_tag = 0x7f12077e;

        public static int sure = 0x7f12077f;

        public static int sure_delete_date_ts = 0x7f120780;

        public static int sure_delete_xx_tag = 0x7f120781;

        public static int switch_camera = 0x7f120782;

        public static int switch_network = 0x7f120783;

        public static int switch_setting_decode = 0x7f120784;

        public static int switch_setting_decode_hint = 0x7f120785;

        public static int switch_setting_float_video = 0x7f120786;

        public static int switch_setting_float_video_hint = 0x7f120787;

        public static int switch_setting_notice = 0x7f120788;

        public static int switch_setting_notice_hint = 0x7f120789;

        public static int switch_setting_service = 0x7f12078a;

        public static int switch_setting_service_hint = 0x7f12078b;

        public static int switch_wifi_hap_connect = 0x7f12078c;

        public static int switch_wifi_hint_connect = 0x7f12078d;

        public static int switch_wifi_hint_one = 0x7f12078e;

        public static int switch_wifi_hint_one_more = 0x7f12078f;

        public static int switch_wifi_hint_two = 0x7f120790;

        public static int switch_wifi_step = 0x7f120791;

        public static int switch_wifi_switch_network = 0x7f120792;

        public static int synchronize_timezone = 0x7f120793;

        public static int system_msg = 0x7f120795;

        public static int system_update = 0x7f120796;

        public static int tag_no_support_img = 0x7f120797;

        public static int talk = 0x7f120798;

        public static int talk_call = 0x7f120799;

        public static int teasing_pets = 0x7f12079a;

        public static int telecom = 0x7f12079b;

        public static int ten_m = 0x7f12079c;

        public static int text_msg_buy_cloud_can_video = 0x7f12079d;

        public static int tf_abnormal = 0x7f12079e;

        public static int tf_care_record = 0x7f12079f;

        public static int tf_format = 0x7f1207a0;

        public static int tf_format_fail = 0x7f1207a1;

        public static int tf_format_success = 0x7f1207a2;

        public static int tf_no_info = 0x7f1207a3;

        public static int tf_state = 0x7f1207a4;

        public static int tf_update_cloud = 0x7f1207a5;

        public static int thirty_m = 0x7f1207a6;

        public static int thirty_s = 0x7f1207a7;

        public static int this_day_no_local_record = 0x7f1207a8;

        public static int this_day_no_record = 0x7f1207a9;

        public static int this_device_be_binding_by_other_user = 0x7f1207aa;

        public static int this_device_not_be_user_app = 0x7f1207ab;

        public static int this_time_be_haved = 0x7f1207ac;

        public static int this_time_no_playback = 0x7f1207ad;

        public static int three_m = 0x7f1207ae;

        public static int three_panel = 0x7f1207af;

        public static int three_scenes = 0x7f1207b0;

        public static int three_several = 0x7f1207b1;

        public static int three_step_hint = 0x7f1207b2;

        public static int thursday = 0x7f1207b3;

        public static int time_4_alarm_ad = 0x7f1207b4;

        public static int time_zone_setting = 0x7f1207b5;

        public static int tip = 0x7f1207b6;

        public static int tips = 0x7f1207b7;

        public static int today = 0x7f1207b8;

        public static int today_key_event = 0x7f1207b9;

        public static int today_no_cloud_playback = 0x7f1207ba;

        public static int today_no_record = 0x7f1207bb;

        public static int today_update_state = 0x7f1207bc;

        public static int top_version_cloud_playback = 0x7f1207be;

        public static int track_feed_hint = 0x7f1207bf;

        public static int track_feeding = 0x7f1207c0;

        public static int tuesday = 0x7f12086f;

        public static int turn_off_mic = 0x7f120870;

        public static int turn_on_mic = 0x7f120871;

        public static int twenty_m = 0x7f120872;

        public static int two_m = 0x7f120873;

        public static int two_several = 0x7f120874;

        public static int two_step_hint = 0x7f120875;

        public static int u_customize = 0x7f120876;

        public static int uncle_voice = 0x7f120878;

        public static int unicom = 0x7f12087a;

        public static int universal_detection = 0x7f12087b;

        public static int unknow = 0x7f12087c;

        public static int unlimit_storage_more_30_look = 0x7f12087f;

        public static int unlimited = 0x7f120880;

        public static int unlimited_capacity = 0x7f120881;

        public static int unlimited_storage_sapce = 0x7f120882;

        public static int unlock_check_function = 0x7f120883;

        public static int unlock_customize_alarm_event = 0x7f120884;

        public static int unlock_customize_event = 0x7f120885;

        public static int unlock_more_sound_ai = 0x7f120886;

        public static int unlock_precise_function = 0x7f120887;

        public static int up_to_9_image = 0x7f12088a;

        public static int update = 0x7f12088b;

        public static int update_ai_can_event = 0x7f12088c;

        public static int update_ai_msg = 0x7f12088d;

        public static int update_ai_title = 0x7f12088e;

        public static int update_can_check_30day = 0x7f12088f;

        public static int update_cloud = 0x7f120890;

        public static int update_content = 0x7f120891;

        public static int update_fail = 0x7f120892;

        public static int update_fail_tip = 0x7f120893;

        public static int update_msg = 0x7f120894;

        public static int update_net_work_will_fast = 0x7f120895;

        public static int update_new_ai_hint = 0x7f120896;

        public static int update_storage = 0x7f120897;

        public static int update_storage_solve = 0x7f120898;

        public static int update_success = 0x7f120899;

        public static int update_tip = 0x7f12089a;

        public static int updating = 0x7f12089b;

        public static int upgrade_7day_storage = 0x7f12089c;

        public static int upgrade_ai_analysis = 0x7f12089d;

        public static int upgrade_ai_enjoy_quality = 0x7f12089e;

        public static int upgrade_ai_quality = 0x7f12089f;

        public static int upgrade_al_alert = 0x7f1208a0;

        public static int upgrade_capacity = 0x7f1208a1;

        public static int upgrade_cloud_can_check_30day = 0x7f1208a2;

        public static int upgrade_cloud_record_day = 0x7f1208a3;

        public static int upgrade_enjoy_7day_free_alarm = 0x7f1208a4;

        public static int upgrade_intelligent_guardian = 0x7f1208a5;

        public static int upgrade_service = 0x7f1208a6;

        public static int upgrade_versatile_ai = 0x7f1208a7;

        public static int upgrage_cloud = 0x7f1208a8;

        public static int upgreade_ai_service = 0x7f1208a9;

        public static int upload_dialog_title = 0x7f1208aa;

        public static int upload_fail = 0x7f1208ab;

        public static int use_account_login = 0x7f1208ac;

        public static int use_ai_search_hint = 0x7f1208ad;

        public static int user_report = 0x7f1208ae;

        public static int username_or_password_error = 0x7f1208af;

        public static int verify_old_email = 0x7f1208b0;

        public static int verify_old_phone = 0x7f1208b1;

        public static int version_skip = 0x7f1208b2;

        public static int version_skip_dev = 0x7f1208b3;

        public static int version_update = 0x7f1208b4;

        public static int version_update_dev = 0x7f1208b5;

        public static int very_recommend = 0x7f1208b6;

        public static int video = 0x7f1208b7;

        public static int video_ai_describe = 0x7f1208b8;

        public static int video_call = 0x7f1208b9;

        public static int video_download_fail = 0x7f1208ba;

        public static int video_download_finish = 0x7f1208bb;

        public static int video_download_hint = 0x7f1208bc;

        public static int video_encryption = 0x7f1208bd;

        public static int video_msg_only_can_check_now = 0x7f1208be;

        public static int video_not_record_goto_upgrade = 0x7f1208bf;

        public static int video_quality = 0x7f1208c0;

        public static int video_record_success = 0x7f1208c1;

        public static int video_share_hint1 = 0x7f1208c2;

        public static int video_share_hint2 = 0x7f1208c3;

        public static int view_analysis_results = 0x7f1208c5;

        public static int view_details = 0x7f1208c6;

        public static int voice = 0x7f1208c7;

        public static int voice_change = 0x7f1208c8;

        public static int voice_change_intercom = 0x7f1208c9;

        public static int voice_volume = 0x7f1208ca;

        public static int walk = 0x7f1208cb;

        public static int wechat_not_install = 0x7f1208cf;

        public static int wednesday = 0x7f1208d0;

        public static int welcome_and_luck = 0x7f1208d1;

        public static int welcome_back = 0x7f1208d2;

        public static int welcome_to_app = 0x7f1208d3;

        public static int what_is_cloud_storage = 0x7f1208d4;

        public static int what_is_this_cloud = 0x7f1208d5;

        public static int wifi_one_tip = 0x7f1208d6;

        public static int wifi_two_tip = 0x7f1208d7;

        public static int will_activation = 0x7f1208d9;

        public static int will_activation_order_payment = 0x7f1208da;

        public static int will_expire = 0x7f1208db;

        public static int will_expire_order_payment = 0x7f1208dc;

        public static int without = 0x7f1208dd;

        public static int work_mode = 0x7f1208de;

        public static int work_mode_des = 0x7f1208df;

        public static int xiaodu_ai = 0x7f1208e0;

        public static int you_can_check_playback_after = 0x7f1208ec;

        public static int you_check_img_message_update_cloud_can_check_video = 0x7f1208ed;

        public static int you_cloud_be_no_need_pay = 0x7f1208ee;

        public static int you_cloud_is_no_pay_and_yes = 0x7f1208ef;

        public static int you_cloud_will_no = 0x7f1208f0;

        public static int you_come_in_alarm_area = 0x7f1208f1;

        public static int you_have_cloud_pay_you_can_check_cloud = 0x7f1208f2;

        public static int you_have_one_cloud_continue_pay = 0x7f1208f3;

        public static int you_have_one_cloud_continue_pay2 = 0x7f1208f4;

        public static int you_have_one_cloud_continue_pay3 = 0x7f1208f5;

        public static int you_have_one_cloud_pay = 0x7f1208f6;

        public static int you_have_one_cloud_pay2 = 0x7f1208f7;

        public static int you_see_more_ten = 0x7f1208f8;

        public static int your_account_be_log_out = 0x7f1208f9;

        public static int your_last_login_be_lose = 0x7f1208fa;

        public static int your_setting_no_save = 0x7f1208fb;

        public static int your_setting_not_save = 0x7f1208fc;
    }

    public static final class style {

        private style() {
        }

        public static int AxStyle_CheckBox = 0x7f13000f;

        public static int DialogActivity = 0x7f13012f;

        public static int Style_CheckBox = 0x7f1301cc;

        public static int Style_EditText = 0x7f1301cd;

        public static int Style_ProgressBar = 0x7f1301ce;

        public static int Theme_Ixroto_iot = 0x7f1302b7;

        public static int WebView_DialogActivity = 0x7f13032c;

        public static int default_protection_button = 0x7f1304bb;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int BubbleLayout_background_color = 0;

        public static int BubbleLayout_direction = 1;

        public static int BubbleLayout_offset = 2;

        public static int BubbleLayout_radius = 3;

        public static int BubbleLayout_shadow_color = 4;

        public static int BubbleLayout_shadow_size = 5;

        public static int GradientTextView_endColor = 0;

        public static int GradientTextView_startColor = 1;

        public static int MenuItemView_arrow = 0;

        public static int MenuItemView_height = 1;

        public static int MenuItemView_icon = 2;

        public static int MenuItemView_leftContent = 3;

        public static int MenuItemView_showArrow = 4;

        public static int MenuItemView_showIcon = 5;

        public static int MenuItemView_showLine = 6;

        public static int MenuItemView_showPoint = 7;

        public static int MenuItemView_showSwitch = 8;

        public static int MenuItemView_title = 9;

        public static int MenuItemView_tvHint = 10;

        public static int Selector_tag = 0;

        public static int Selector_text = 1;

        public static int Selector_text_select_color = 2;

        public static int Selector_text_size = 3;

        public static int Selector_text_unselect_color = 4;

        public static int[] BubbleLayout = new int[]{
                com.miterel.aisee.res.R.attr.background_color,
                com.miterel.aisee.res.R.attr.direction,
                com.miterel.aisee.res.R.attr.offset,
                com.miterel.aisee.res.R.attr.radius,
                com.miterel.aisee.res.R.attr.shadow_color,
                com.miterel.aisee.res.R.attr.shadow_size
        };

        public static int[] GradientTextView = new int[]{
                com.miterel.aisee.res.R.attr.endColor,
                com.miterel.aisee.res.R.attr.startColor
        };

        public static int[] MenuItemView = new int[]{
                com.miterel.aisee.res.R.attr.arrow,
                com.miterel.aisee.res.R.attr.height,
                com.miterel.aisee.res.R.attr.icon,
                com.miterel.aisee.res.R.attr.leftContent,
                com.miterel.aisee.res.R.attr.showArrow,
                com.miterel.aisee.res.R.attr.showIcon,
                com.miterel.aisee.res.R.attr.showLine,
                com.miterel.aisee.res.R.attr.showPoint,
                com.miterel.aisee.res.R.attr.showSwitch,
                com.miterel.aisee.res.R.attr.title,
                com.miterel.aisee.res.R.attr.tvHint
        };

        public static int[] Selector = new int[]{
                com.miterel.aisee.res.R.attr.tag,
                com.miterel.aisee.res.R.attr.text,
                com.miterel.aisee.res.R.attr.text_select_color,
                com.miterel.aisee.res.R.attr.text_size,
                com.miterel.aisee.res.R.attr.text_unselect_color
        };
    }

}
