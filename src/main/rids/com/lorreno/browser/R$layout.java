/*
 * Resource identifier for the browser's web activity layout, set when the class is initialized.
 */
package com.lorreno.browser;

public final class R$layout {
  public static final int activity_web;

  static {
    activity_web = 2131427382;
  }
}
