package com.zenteria.progressindicator;

public final class R {
  public static final class color {
    public static final int black=0x7f05001e;
    public static final int circleProgressCompleteEndGradient=0x7f05002b;
    public static final int circleProgressCompleteStartGradient=0x7f05002c;
    public static final int circleProgressIncompleteEndGradient=0x7f05002d;
    public static final int circleProgressIncompleteStartGradient=0x7f05002e;
    public static final int coral_blue=0x7f050034;
    public static final int dark_blue=0x7f050035;
    public static final int light_gray=0x7f05004d;
    public static final int text_gray=0x7f050079;
    public static final int white=0x7f05007c;
  }
  public static final class dimen {
    public static final int circleProgressRadius=0x7f060052;
    public static final int circleProgressThickness=0x7f060053;
    public static final int curvedTextPadding=0x7f060059;
    public static final int curvedTextRadius=0x7f06005a;
    public static final int curvedTextViewTextSize=0x7f06005b;
  }
  public static final class drawable {
    public static final int cardinal_bird=0x7f07005e;
    public static final int circle_progress_background=0x7f07005f;
    public static final int circle_progress_foreground=0x7f070060;
  }
  public static final class id {
    public static final int circle_progress_bar=0x7f08004a;
    public static final int compliance_layout=0x7f08004f;
    public static final int compliance_observations=0x7f080052;
    public static final int compliance_total_count=0x7f080054;
  }
  public static final class layout {
    public static final int activity_main=0x7f0a001d;
  }
  public static final class string {
    public static final int app_name=0x7f0d0021;
    public static final int content_description=0x7f0d002e;
    public static final int curved_text_value=0x7f0d002f;
    public static final int home_screen_observations=0x7f0d0046;
    public static final int home_screen_observed_compliance=0x7f0d0047;
    public static final int percent_value=0x7f0d005d;
    public static final int total_observations=0x7f0d0072;
  }
  public static final class style {
    public static final int AppTheme=0x7f0e0009;
  }
}
