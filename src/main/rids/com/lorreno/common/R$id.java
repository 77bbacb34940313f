/*
 * View ID constants, with type byte 0x08 under package 0x7f, which layouts assign to views and
 * code passes to lookups such as findViewById. An ID is not tied to any one layout, so the same
 * constant can mark views in several layouts. Entry indices rise in name order, from avi at 0x005c
 * to year at 0x02c6.
 */
package com.lorreno.common;

public final class R$id {
        public static final int avi = 0x7f08005c;
        public static final int btnCancel = 0x7f080068;
        public static final int btnOK = 0x7f080069;
        public static final int cancel = 0x7f08006f;
        public static final int cb_lunar = 0x7f080072;
        public static final int cl_dialog_share = 0x7f080080;
        /**
         * year, month, day, hour, min and second are six independent IDs whose values do not
         * follow the field order here, because numbering goes by name: day is 0x0097 while year is
         * 0x02c6.
         */
        public static final int day = 0x7f080097;
        public static final int dialog_content = 0x7f0800a4;
        public static final int dialog_view = 0x7f0800a5;
        public static final int empty = 0x7f0800bc;
        public static final int hour = 0x7f0800f0;
        public static final int indicatorView = 0x7f0800f8;
        public static final int itemBingCarNew = 0x7f0800fe;
        public static final int itemBingCarNewIv = 0x7f0800ff;
        public static final int itemBingCarNewParent = 0x7f080100;
        public static final int iv_back = 0x7f080107;
        public static final int iv_cancel = 0x7f08010a;
        public static final int iv_delete = 0x7f08010e;
        public static final int iv_empty = 0x7f08010f;
        public static final int iv_error = 0x7f080110;
        public static final int iv_state = 0x7f080123;
        public static final int iv_success = 0x7f080124;
        public static final int keyboard = 0x7f08012e;
        public static final int keyboardBottom = 0x7f08012f;
        public static final int keyboardFinish = 0x7f080130;
        public static final int keyboardRecyclerview = 0x7f080131;
        public static final int line_left = 0x7f08013a;
        public static final int line_right = 0x7f08013b;
        public static final int ll_empty = 0x7f080140;
        public static final int ll_error = 0x7f080141;
        public static final int llbottom = 0x7f080148;
        /**
         * loading as a view ID (0x7f08014a) is distinct from the layout loading (0x7f0b0068);
         * passing one where the other is expected still compiles, since both are plain ints, but
         * resolves to a different resource or to none.
         */
        public static final int loading = 0x7f08014a;
        public static final int loadingText = 0x7f08014b;
        public static final int loadingView = 0x7f08014c;
        public static final int min = 0x7f080178;
        public static final int month = 0x7f08017a;
        public static final int name = 0x7f08019a;
        public static final int photo = 0x7f0801c1;
        public static final int recyclerView = 0x7f0801e6;
        public static final int right_image = 0x7f0801ed;
        public static final int screenshot_path = 0x7f0801fe;
        public static final int screenshot_preview = 0x7f0801ff;
        public static final int second = 0x7f08021d;
        public static final int take = 0x7f080254;
        public static final int timepicker = 0x7f080266;
        public static final int title = 0x7f080267;
        public static final int toolbar = 0x7f08026b;
        public static final int tvLeft = 0x7f080277;
        public static final int tvMessage = 0x7f080278;
        public static final int tvRight = 0x7f080279;
        /**
         * tvTitle and tv_title are two separate IDs, 0x7f08027a and 0x7f08029f, so a view tagged
         * with one is not found by a lookup that uses the other.
         */
        public static final int tvTitle = 0x7f08027a;
        public static final int tv_cancel = 0x7f08027f;
        public static final int tv_content = 0x7f080282;
        public static final int tv_empty = 0x7f080285;
        public static final int tv_error = 0x7f080286;
        public static final int tv_finish = 0x7f080287;
        public static final int tv_permission_description_message = 0x7f08028d;
        public static final int tv_phone = 0x7f08028e;
        public static final int tv_right_text = 0x7f080291;
        public static final int tv_time_title = 0x7f08029e;
        public static final int tv_title = 0x7f08029f;
        public static final int viewPager2 = 0x7f0802b3;
        public static final int view_line = 0x7f0802b5;
        public static final int year = 0x7f0802c6;
    }
