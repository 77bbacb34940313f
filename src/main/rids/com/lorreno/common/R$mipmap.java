/*
 * Mipmap resource IDs for icons and images, packed as 0x7f, type byte 0x0d and an entry index
 * assigned in name order, running here from 0x0001 to 0x002f. Like every R constant in this
 * package they are plain ints, so the compiler cannot stop a mipmap ID from being handed to an API
 * that expects a layout or a string.
 */
package com.lorreno.common;

public final class R$mipmap {
        public static final int baseui_root_empty = 0x7f0d0001;
        public static final int checkbox = 0x7f0d0002;
        public static final int checkbox_disable = 0x7f0d0003;
        public static final int close_x = 0x7f0d0004;
        public static final int ic_back_black = 0x7f0d0005;
        public static final int ic_close = 0x7f0d0006;
        public static final int ic_right_second = 0x7f0d000e;
        public static final int ic_selected = 0x7f0d000f;
        public static final int ic_unselected = 0x7f0d0010;
        public static final int icon_arrow_right_high_definition = 0x7f0d0011;
        public static final int icon_custom_phone = 0x7f0d0012;
        public static final int icon_deep_ring = 0x7f0d0013;
        public static final int icon_left_arrow = 0x7f0d0014;
        public static final int icon_left_delete = 0x7f0d0015;
        public static final int icon_left_white_arrow = 0x7f0d0016;
        public static final int icon_light_ring = 0x7f0d0017;
        public static final int icon_loading_image = 0x7f0d0018;
        public static final int image_default = 0x7f0d0019;
        public static final int image_no_network = 0x7f0d001a;
        public static final int keyboard_delete = 0x7f0d001b;
        /**
         * toggle_check_false and toggle_check_true are separate entries, 0x002d and 0x002e, and
         * sit next to each other only because their names sort together.
         */
        public static final int toggle_check_false = 0x7f0d002d;
        public static final int toggle_check_true = 0x7f0d002e;
        public static final int update_red_point = 0x7f0d002f;
    }
