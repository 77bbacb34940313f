/*
 * Integer resource identifiers for the app's named colors. Code passes these constants to resource
 * lookups instead of the colors themselves, so each value must match the compiled resource table.
 */
package com.fenbeno.android;

public final class R$color {
  public static final int black = 2131034156;

  public static final int colorAccent = 2131034170;

  public static final int colorPrimary = 2131034171;

  public static final int colorPrimaryDark = 2131034172;

  public static final int color_3D3D3D = 2131034176;

  public static final int color_5B5B5B = 2131034178;

  public static final int color_C4C7CE = 2131034180;

  public static final int mainColor = 2131034660;

  public static final int text_black_1 = 2131034910;

  public static final int text_black_2 = 2131034911;

  public static final int white = 2131034937;
}
