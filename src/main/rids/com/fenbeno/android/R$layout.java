/*
 * Resource identifiers for the main activity layout and the bottom navigation bar layout.
 */
package com.fenbeno.android;

public final class R$layout {
  public static final int activity_main = 2131427378;

  public static final int layout_bottom_navigation_bar = 2131427429;
}
