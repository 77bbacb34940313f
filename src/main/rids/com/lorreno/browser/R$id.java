/*
 * Browser view identifiers, set in a static block so they are not compile-time constants and other
 * classes read them at runtime.
 */
package com.lorreno.browser;

public final class R$id {
  public static final int ivBack;
  public static final int ivClose;
  public static final int progressBar;
  public static final int toolbar;
  public static final int tv_right_text;
  public static final int tv_title;

  static {
    ivBack = 2131230979;
    ivClose = 2131230980;
    progressBar = 2131231181;
    toolbar = 2131231339;
    tv_right_text = 2131231377;
    tv_title = 2131231391;
  }
}
