/*
 * Resource identifier for the camera permission reason string, assigned at class initialization.
 */
package com.lorreno.browser;

public final class R$string {
  public static final int browser_permission_camera_reason;

  static {
    browser_permission_camera_reason = 2131689510;
  }
}
