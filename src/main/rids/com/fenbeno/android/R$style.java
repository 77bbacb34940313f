/*
 * Resource identifiers for the app's three style resources, including Spalash.
 */
package com.fenbeno.android;

public final class R$style {
  public static final int Base_Theme_Browserandroid = 2131755100;

  public static final int BrowserAndroid = 2131755297;

  public static final int Spalash = 2131755417;
}
