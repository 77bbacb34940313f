/*
 * Holds a flat table of int constants, one per named drawable, which other code uses by name
 * instead of writing the raw number. Each field is a compile-time constant, so classes that
 * reference one copy its number into their own bytecode when they are compiled; a changed value
 * here reaches them only if they are rebuilt as well. The names are sorted alphabetically, and the
 * values rise strictly in the same order, all sharing the high prefix 0x7F07. The class has no
 * methods and no mutable state, so order of access and threading do not matter.
 */
package com.google.android.material;

/**
 * The class is final, so no subclass can declare fields that hide these. It carries only static
 * fields, so callers reach each value through the class name, for example
 * R$drawable.mtrl_ic_error, without creating an instance.
 */
public final class R$drawable {
    /**
     * Worked layout in the usual Android resource-ID form: 2131165225 is 0x7F070029. The top byte
     * is 0x7F, the next byte 0x07 is shared by every constant in this class, and the low 16 bits,
     * 0x0029, give the entry index. The last constant, 2131165476, is 0x7F070124, so every entry
     * here fits in the low half-word above that shared prefix.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;
    public static final int abc_action_bar_item_background_material = 2131165226;
    public static final int abc_btn_borderless_material = 2131165227;
    public static final int abc_btn_check_material = 2131165228;
    public static final int abc_btn_check_material_anim = 2131165229;
    /**
     * Names that differ only by a numeric suffix, such as _000 and _015, are separate entries with
     * separate IDs, here 2131165230 and 2131165231. Code that needs one of them must name it
     * directly. Adding an offset to a neighbour's ID is unsound, because the step between
     * neighbouring IDs in this table is not always one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;
    public static final int abc_btn_colored_material = 2131165232;
    public static final int abc_btn_default_mtrl_shape = 2131165233;
    public static final int abc_btn_radio_material = 2131165234;
    public static final int abc_btn_radio_material_anim = 2131165235;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165239;
    public static final int abc_cab_background_internal_bg = 2131165240;
    public static final int abc_cab_background_top_material = 2131165241;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165242;
    public static final int abc_control_background_material = 2131165243;
    public static final int abc_dialog_material_background = 2131165244;
    public static final int abc_edit_text_material = 2131165245;
    public static final int abc_ic_ab_back_material = 2131165246;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165247;
    public static final int abc_ic_clear_material = 2131165248;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165249;
    public static final int abc_ic_go_search_api_material = 2131165250;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165251;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165252;
    public static final int abc_ic_menu_overflow_material = 2131165253;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165254;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165255;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165256;
    public static final int abc_ic_search_api_material = 2131165257;
    public static final int abc_ic_voice_search_api_material = 2131165258;
    public static final int abc_item_background_holo_dark = 2131165259;
    public static final int abc_item_background_holo_light = 2131165260;
    public static final int abc_list_divider_material = 2131165261;
    public static final int abc_list_divider_mtrl_alpha = 2131165262;
    public static final int abc_list_focused_holo = 2131165263;
    public static final int abc_list_longpressed_holo = 2131165264;
    public static final int abc_list_pressed_holo_dark = 2131165265;
    public static final int abc_list_pressed_holo_light = 2131165266;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165267;
    public static final int abc_list_selector_background_transition_holo_light = 2131165268;
    public static final int abc_list_selector_disabled_holo_dark = 2131165269;
    public static final int abc_list_selector_disabled_holo_light = 2131165270;
    public static final int abc_list_selector_holo_dark = 2131165271;
    public static final int abc_list_selector_holo_light = 2131165272;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165273;
    public static final int abc_popup_background_mtrl_mult = 2131165274;
    public static final int abc_ratingbar_indicator_material = 2131165275;
    public static final int abc_ratingbar_material = 2131165276;
    public static final int abc_ratingbar_small_material = 2131165277;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165278;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165280;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165281;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165282;
    public static final int abc_seekbar_thumb_material = 2131165283;
    public static final int abc_seekbar_tick_mark_material = 2131165284;
    public static final int abc_seekbar_track_material = 2131165285;
    public static final int abc_spinner_mtrl_am_alpha = 2131165286;
    public static final int abc_spinner_textfield_background_material = 2131165287;
    public static final int abc_star_black_48dp = 2131165288;
    public static final int abc_star_half_black_48dp = 2131165289;
    public static final int abc_switch_thumb_material = 2131165290;
    public static final int abc_switch_track_mtrl_alpha = 2131165291;
    public static final int abc_tab_indicator_material = 2131165292;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165293;
    public static final int abc_text_cursor_material = 2131165294;
    public static final int abc_text_select_handle_left_mtrl = 2131165295;
    public static final int abc_text_select_handle_middle_mtrl = 2131165296;
    public static final int abc_text_select_handle_right_mtrl = 2131165297;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165298;
    public static final int abc_textfield_default_mtrl_alpha = 2131165299;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_material = 2131165302;
    public static final int abc_vector_test = 2131165303;
    /**
     * The two avd_ entries, 2131165304 and 2131165305, are the last of an unbroken run that starts
     * at 2131165225. The next constant, btn_checkbox_checked_mtrl, jumps to 2131165320, a step of
     * 15, even though the names are adjacent alphabetically.
     */
    public static final int avd_hide_password = 2131165304;
    public static final int avd_show_password = 2131165305;
    /**
     * The eight btn_ entries take eight consecutive values, from 2131165320 through 2131165327,
     * and design_fab_background then jumps to 2131165332.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165320;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165321;
    public static final int btn_checkbox_unchecked_mtrl = 2131165322;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165323;
    public static final int btn_radio_off_mtrl = 2131165324;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165325;
    public static final int btn_radio_on_mtrl = 2131165326;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165327;
    public static final int design_fab_background = 2131165332;
    public static final int design_ic_visibility = 2131165333;
    public static final int design_ic_visibility_off = 2131165334;
    public static final int design_password_eye = 2131165335;
    public static final int design_snackbar_background = 2131165336;
    /**
     * The ic_ entries show irregular spacing even inside a prefix. ic_arrow_back_black_24 is
     * 2131165339 (0x7F07009B), while the next name, ic_clear_black_24, is 2131165346, seven
     * higher.
     */
    public static final int ic_arrow_back_black_24 = 2131165339;
    public static final int ic_clear_black_24 = 2131165346;
    public static final int ic_clock_black_24dp = 2131165348;
    public static final int ic_keyboard_black_24dp = 2131165354;
    public static final int ic_m3_chip_check = 2131165357;
    public static final int ic_m3_chip_checked_circle = 2131165358;
    public static final int ic_m3_chip_close = 2131165359;
    public static final int ic_mtrl_checked_circle = 2131165360;
    public static final int ic_mtrl_chip_checked_black = 2131165361;
    public static final int ic_mtrl_chip_checked_circle = 2131165362;
    public static final int ic_mtrl_chip_close_circle = 2131165363;
    public static final int ic_search_black_24 = 2131165375;
    /**
     * The eleven m3_ entries, 2131165382 through 2131165392, form an unbroken run.
     * material_cursor_drawable follows at 2131165393, so this run continues into the material_
     * group without a break.
     */
    public static final int m3_appbar_background = 2131165382;
    public static final int m3_avd_hide_password = 2131165383;
    public static final int m3_avd_show_password = 2131165384;
    public static final int m3_password_eye = 2131165385;
    public static final int m3_popupmenu_background_overlay = 2131165386;
    public static final int m3_radiobutton_ripple = 2131165387;
    public static final int m3_selection_control_ripple = 2131165388;
    public static final int m3_tabs_background = 2131165389;
    public static final int m3_tabs_line_indicator = 2131165390;
    public static final int m3_tabs_rounded_line_indicator = 2131165391;
    public static final int m3_tabs_transparent_background = 2131165392;
    public static final int material_cursor_drawable = 2131165393;
    public static final int material_ic_calendar_black_24dp = 2131165394;
    public static final int material_ic_clear_black_24dp = 2131165395;
    public static final int material_ic_edit_black_24dp = 2131165396;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165397;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165398;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165399;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165400;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165401;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165402;
    /**
     * From mtrl_bottomsheet_drag_handle at 2131165403 on, every step is exactly one, up to
     * notify_panel_notification_icon_bg at 2131165452. That is fifty entries in total.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131165403;
    /**
     * The ten mtrl_checkbox_button entries take the consecutive values 2131165404 through
     * 2131165413. Each one is a distinct number, so code that switches on these values needs one
     * case per name.
     */
    public static final int mtrl_checkbox_button = 2131165404;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131165405;
    public static final int mtrl_checkbox_button_icon = 2131165406;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165407;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165408;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165409;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165410;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165411;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165412;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165413;
    public static final int mtrl_dialog_background = 2131165414;
    public static final int mtrl_dropdown_arrow = 2131165415;
    public static final int mtrl_ic_arrow_drop_down = 2131165416;
    public static final int mtrl_ic_arrow_drop_up = 2131165417;
    public static final int mtrl_ic_cancel = 2131165418;
    public static final int mtrl_ic_check_mark = 2131165419;
    public static final int mtrl_ic_checkbox_checked = 2131165420;
    public static final int mtrl_ic_checkbox_unchecked = 2131165421;
    public static final int mtrl_ic_error = 2131165422;
    public static final int mtrl_ic_indeterminate = 2131165423;
    public static final int mtrl_navigation_bar_item_background = 2131165424;
    public static final int mtrl_popupmenu_background = 2131165425;
    public static final int mtrl_popupmenu_background_overlay = 2131165426;
    /**
     * The ten mtrl_switch_thumb entries run from 2131165427 through 2131165436. Because values
     * rise strictly down the whole table, no two constants share a value, so any value here maps
     * back to exactly one name by a scan.
     */
    public static final int mtrl_switch_thumb = 2131165427;
    public static final int mtrl_switch_thumb_checked = 2131165428;
    public static final int mtrl_switch_thumb_checked_pressed = 2131165429;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165430;
    public static final int mtrl_switch_thumb_pressed = 2131165431;
    public static final int mtrl_switch_thumb_pressed_checked = 2131165432;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165433;
    public static final int mtrl_switch_thumb_unchecked = 2131165434;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165435;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165436;
    /**
     * mtrl_switch_track sorts after every mtrl_switch_thumb name because "track" follows "thumb"
     * alphabetically. Its value, 2131165437, follows theirs in the same order.
     */
    public static final int mtrl_switch_track = 2131165437;
    public static final int mtrl_switch_track_decoration = 2131165438;
    public static final int mtrl_tabs_default_indicator = 2131165439;
    /**
     * navigation_empty_icon is a single entry at 2131165440. It sits between the mtrl_ group and
     * the notification_ group both in name order and in value.
     */
    public static final int navigation_empty_icon = 2131165440;
    /**
     * The eleven notification_ entries run from 2131165441 through 2131165451.
     * notify_panel_notification_icon_bg follows them at 2131165452 because "notify" sorts after
     * "notification" at the sixth letter.
     */
    public static final int notification_action_background = 2131165441;
    public static final int notification_bg = 2131165442;
    public static final int notification_bg_low = 2131165443;
    public static final int notification_bg_low_normal = 2131165444;
    public static final int notification_bg_low_pressed = 2131165445;
    public static final int notification_bg_normal = 2131165446;
    public static final int notification_bg_normal_pressed = 2131165447;
    public static final int notification_icon_background = 2131165448;
    public static final int notification_template_icon_bg = 2131165449;
    public static final int notification_template_icon_low_bg = 2131165450;
    public static final int notification_tile_bg = 2131165451;
    public static final int notify_panel_notification_icon_bg = 2131165452;
    /**
     * After the unbroken run ends at 2131165452, test_level_drawable is 2131165473, a step of 21.
     * tooltip_frame_dark is then two higher, at 2131165475.
     */
    public static final int test_level_drawable = 2131165473;
    public static final int tooltip_frame_dark = 2131165475;
    /**
     * This is the highest value in the table, 2131165476. Any check that a value belongs to this
     * table by range would use 2131165225 through 2131165476. A value inside that range still
     * needs a match against a declared constant, because not every number in between is used.
     */
    public static final int tooltip_frame_light = 2131165476;
}
