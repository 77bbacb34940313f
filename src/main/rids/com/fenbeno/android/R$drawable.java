/*
 * Integer resource identifiers for the app's drawables, such as the bottom bar background, the
 * launcher layers and the splash background.
 */
package com.fenbeno.android;

public final class R$drawable {
  public static final int bottom_bar_bg = 2131165319;

  public static final int ic_launcher_background = 2131165355;

  public static final int ic_launcher_foreground = 2131165356;

  public static final int shape_ff1818_r6 = 2131165464;

  public static final int splash_bg = 2131165471;
}
