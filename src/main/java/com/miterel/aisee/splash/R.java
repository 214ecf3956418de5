package com.miterel.aisee.splash;

public final class R {
  private R() {
  }

  public static final class id {
    public static int btn_step_next = 2131296696;

    public static int iv_img = 2131297438;

    public static int ll_all_layout = 2131298323;

    public static int rl_step_five = 2131299109;

    public static int rl_step_four = 2131299110;

    public static int rl_step_one = 2131299111;

    public static int rl_step_three = 2131299112;

    public static int rl_step_two = 2131299113;

    public static int splash_container = 2131299292;

    public static int tv_agree = 2131299469;

    public static int tv_content = 2131299573;

    public static int tv_desc = 2131299605;

    public static int tv_disagree = 2131299620;

    public static int tv_title = 2131299926;

    public static int viewPager = 2131300082;

    private id() {
    }
  }

  public static final class layout {
    public static int splash_agreement_dialog = 2131493718;

    public static int splash_guide_activity = 2131493719;

    public static int splash_guide_view_item = 2131493720;

    public static int splash_splash_activity = 2131493721;

    private layout() {
    }
  }
}
