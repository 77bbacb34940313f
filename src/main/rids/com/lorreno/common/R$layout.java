/*
 * Layout resource IDs, with type byte 0x0b, that inflation calls take to build view hierarchies;
 * entry numbers increase in name order, starting from baseui_root_empty at 0x0037.
 */
package com.lorreno.common;

public final class R$layout {
        /**
         * Shares its name with mipmap baseui_root_empty (0x7f0d0001), but the two differ in type
         * byte, 0x0b against 0x0d, and cannot be swapped for each other.
         */
        public static final int baseui_root_empty = 0x7f0b0037;
        public static final int common_dialog_confirm = 0x7f0b0038;
        public static final int common_permission_description_popup = 0x7f0b0039;
        public static final int common_title_bar = 0x7f0b003a;
        public static final int common_view_screenshot_preview = 0x7f0b003b;
        public static final int dialog_custom = 0x7f0b004e;
        public static final int dialog_dial = 0x7f0b004f;
        public static final int dialog_photo_option = 0x7f0b0051;
        public static final int dialog_support_bank = 0x7f0b0052;
        public static final int item_car_register_state = 0x7f0b005a;
        public static final int item_support_bank_list = 0x7f0b0062;
        public static final int layout_empty = 0x7f0b0066;
        public static final int layout_error = 0x7f0b0067;
        public static final int loading = 0x7f0b0068;
        public static final int pickerview_custom_lunar = 0x7f0b00a2;
        public static final int space_view = 0x7f0b00b0;
        public static final int view_banner_viewpager = 0x7f0b00b6;
        public static final int view_keyboard = 0x7f0b00b7;
        public static final int view_keyboard_item = 0x7f0b00b8;
    }
