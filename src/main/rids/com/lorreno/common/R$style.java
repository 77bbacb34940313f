/*
 * Style resource IDs with type byte 0x10; names starting with a capital come first because
 * uppercase sorts before lowercase, so AppTheme gets entry 0x0009 while checkbox_style gets
 * 0x045e.
 */
package com.lorreno.common;

public final class R$style {
        public static final int AppTheme = 0x7f100009;
        public static final int AppThemeFullStatusBarGrayTheme = 0x7f10000a;
        public static final int AppThemeGrey = 0x7f10000b;
        public static final int AppThemeGreyStatusBarWhite = 0x7f10000c;
        public static final int AppThemeWhite = 0x7f10000d;
        public static final int BottomDialogStyle = 0x7f100120;
        public static final int Common_Theme_Transparent = 0x7f100125;
        public static final int FullStatusBarTheme = 0x7f100128;
        public static final int FullTheme = 0x7f100129;
        /**
         * checkbox_style and checkbox_style_circle share their names with the drawables 0x7f070090
         * and 0x7f070091, but these two are style IDs, not drawables.
         */
        public static final int checkbox_style = 0x7f10045e;
        public static final int checkbox_style_circle = 0x7f10045f;
        public static final int loading_dialog = 0x7f100461;
    }
