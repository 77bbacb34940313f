/*
 * Color resource IDs, all with package byte 0x7f and type byte 0x05; the names are in ASCII order
 * and the entry numbers rise with them, so uppercase color_E3E3E3 (0x0046) comes before lowercase
 * color_e6000000 (0x0047).
 */
package com.lorreno.common;

public final class R$color {
        /**
         * Shares its name with the attribute backgroundCircleColor but is a separate ID,
         * 0x7f050027 rather than 0x7f030043, so choosing R$color or R$attr decides which resource
         * a lookup reaches.
         */
        public static final int backgroundCircleColor = 0x7f050027;
        public static final int black = 0x7f05002c;
        public static final int buttonDisableBg = 0x7f050033;
        public static final int colorAccent = 0x7f05003a;
        public static final int color_0D000000 = 0x7f05003d;
        public static final int color_1F2322 = 0x7f05003e;
        public static final int color_333333 = 0x7f05003f;
        public static final int color_54CCCCCC = 0x7f050041;
        public static final int color_999999 = 0x7f050043;
        public static final int color_CCCCCC = 0x7f050045;
        public static final int color_E3E3E3 = 0x7f050046;
        public static final int color_e6000000 = 0x7f050047;
        public static final int color_f5f5f5 = 0x7f050048;
        public static final int indicator_selected = 0x7f050085;
        public static final int indicator_unselected = 0x7f050086;
        public static final int line_1 = 0x7f050087;
        /**
         * These are static final ints with constant initializers, so javac copies the values into
         * every class that reads them; changing a value here without recompiling those classes
         * leaves the old number in use.
         */
        public static final int mainColor = 0x7f050224;
        public static final int secondColor = 0x7f05030f;
        public static final int secondColor_v2 = 0x7f050310;
        public static final int secondColor_v4 = 0x7f050311;
        public static final int secondColor_v5 = 0x7f050312;
        public static final int secondColor_v6 = 0x7f050313;
        public static final int text_color_content_v0 = 0x7f050320;
        public static final int text_color_content_v1 = 0x7f050321;
        public static final int text_color_content_v2 = 0x7f050322;
        public static final int text_color_content_v3 = 0x7f050323;
        public static final int text_color_title = 0x7f050324;
        public static final int text_deep_color = 0x7f050325;
        public static final int text_lightest_color = 0x7f050326;
        public static final int trans = 0x7f050335;
        public static final int white = 0x7f050339;
        public static final int windowBackground = 0x7f05033b;
    }
