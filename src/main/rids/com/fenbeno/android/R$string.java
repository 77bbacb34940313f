/*
 * Integer resource identifiers for string resources: the app name and five entries named tag1 to
 * tag5.
 */
package com.fenbeno.android;

public final class R$string {
  public static final int app_name = 2131689501;

  public static final int tag1 = 2131689767;

  public static final int tag2 = 2131689768;

  public static final int tag3 = 2131689769;

  public static final int tag4 = 2131689770;

  public static final int tag5 = 2131689771;
}
