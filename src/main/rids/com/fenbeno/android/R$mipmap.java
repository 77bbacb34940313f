/*
 * Integer resource identifiers for mipmap images: launcher icons, logos, splash images, and eight
 * main images named with two digits. In those names the first digit runs from one to four and the
 * second is one or two.
 */
package com.fenbeno.android;

public final class R$mipmap {
  public static final int ic_launcher = 2131558410;

  public static final int ic_launcher_round = 2131558411;

  public static final int logo = 2131558428;

  public static final int main11 = 2131558429;

  public static final int main12 = 2131558430;

  public static final int main21 = 2131558431;

  public static final int main22 = 2131558432;

  public static final int main31 = 2131558433;

  public static final int main32 = 2131558434;

  public static final int main41 = 2131558435;

  public static final int main42 = 2131558436;

  public static final int splash_logo = 2131558443;

  public static final int splash_tv = 2131558444;
}
