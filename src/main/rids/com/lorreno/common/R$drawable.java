/*
 * Drawable resource IDs, each packed as 0x7f, type byte 0x07 and an entry index that grows in name
 * order, from baseui_ddotted_line at 0x007a to shape_sele_next at 0x011e.
 */
package com.lorreno.common;

public final class R$drawable {
        public static final int baseui_ddotted_line = 0x7f07007a;
        public static final int bg_loading = 0x7f07007d;
        /**
         * checkbox_style here (0x7f070090) and the style checkbox_style (0x7f10045e) are different
         * resources with the same name, and the class used to name it chooses which one is loaded.
         */
        public static final int checkbox_style = 0x7f070090;
        public static final int checkbox_style_circle = 0x7f070091;
        public static final int common_ffffff_r4 = 0x7f070092;
        public static final int common_permission_description_popup_bg = 0x7f070093;
        public static final int item_bind_car_new_delete = 0x7f0700c5;
        public static final int pay_shape_corn_white = 0x7f07010d;
        public static final int progress_web = 0x7f07010f;
        public static final int selector_toggle_btn = 0x7f070112;
        public static final int shape_corn_white = 0x7f070113;
        public static final int shape_corn_white8 = 0x7f070114;
        public static final int shape_dialog_cancel_bg = 0x7f070115;
        public static final int shape_dialog_confim_bg = 0x7f070116;
        public static final int shape_dialog_un_select_bg = 0x7f070117;
        public static final int shape_next = 0x7f07011b;
        public static final int shape_next_enable = 0x7f07011c;
        public static final int shape_progress_bar = 0x7f07011d;
        public static final int shape_sele_next = 0x7f07011e;
    }
