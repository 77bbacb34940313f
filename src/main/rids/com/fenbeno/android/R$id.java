/*
 * Integer identifiers for views declared in the app's layouts, used to find views by ID. The tab
 * entries come in sets of three per tab, named with ll_, iv_ and tv_ and ending in one through
 * five. Code that works on one tab by position needs all three of that tab's identifiers.
 */
package com.fenbeno.android;

public final class R$id {
  public static final int bottomBar = 2131230820;

  public static final int container = 2131230857;

  public static final int iv_tab_five = 2131231013;

  public static final int iv_tab_four = 2131231014;

  public static final int iv_tab_one = 2131231015;

  public static final int iv_tab_three = 2131231016;

  public static final int iv_tab_two = 2131231017;

  public static final int lin = 2131231031;

  public static final int ll_tab_five = 2131231043;

  public static final int ll_tab_four = 2131231044;

  public static final int ll_tab_one = 2131231045;

  public static final int ll_tab_three = 2131231046;

  public static final int ll_tab_two = 2131231047;

  public static final int main = 2131231069;

  public static final int tv_station_msg = 2131231381;

  public static final int tv_tab_five = 2131231382;

  public static final int tv_tab_four = 2131231383;

  public static final int tv_tab_one = 2131231384;

  public static final int tv_tab_three = 2131231385;

  public static final int tv_tab_two = 2131231386;

  public static final int tv_un_read_msg = 2131231393;
}
