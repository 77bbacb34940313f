/*
 * Resource identifiers for two default pictures, assigned at class initialization rather than as
 * constants.
 */
package com.lorreno.browser;

public final class R$mipmap {
  public static final int smrz_ghm_pic_def;
  public static final int smrz_rxm_pic_def;

  static {
    smrz_ghm_pic_def = 2131558438;
    smrz_rxm_pic_def = 2131558439;
  }
}
