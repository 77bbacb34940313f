/*
 * String resource IDs, with type byte 0x0f under package 0x7f, which code turns into text through
 * the resource system at run time. Most entries carry the common_permission_ prefix, and because
 * numbering follows name order they form one unbroken run of 53 IDs, from
 * common_permission_access_media_location at 0x002e to common_permission_vpn at 0x0062. Each
 * constant is only a key: the text it resolves to depends on the device configuration, so
 * comparing these ints says nothing about the wording shown.
 */
package com.lorreno.common;

public final class R$string {
        /**
         * base_call (0x001f) is the lowest string ID here and the only entry whose name sorts
         * before the common_ group.
         */
        public static final int base_call = 0x7f0f001f;
        public static final int common_go_open = 0x7f0f002d;
        public static final int common_permission_access_media_location = 0x7f0f002e;
        /**
         * The _api29 and _api30 variants are two separate IDs, 0x002f and 0x0030; the suffix is
         * just part of the name, and nothing in this class chooses between them.
         */
        public static final int common_permission_activity_recognition_api29 = 0x7f0f002f;
        public static final int common_permission_activity_recognition_api30 = 0x7f0f0030;
        public static final int common_permission_alarms_reminders = 0x7f0f0031;
        public static final int common_permission_alert = 0x7f0f0032;
        public static final int common_permission_all_file_access = 0x7f0f0033;
        public static final int common_permission_allow_notifications = 0x7f0f0034;
        public static final int common_permission_allow_notifications_access = 0x7f0f0035;
        public static final int common_permission_apps_with_usage_access = 0x7f0f0036;
        public static final int common_permission_background_default_option_label = 0x7f0f0037;
        public static final int common_permission_background_location_fail_hint = 0x7f0f0038;
        public static final int common_permission_background_sensors_fail_hint = 0x7f0f0039;
        public static final int common_permission_body_sensors = 0x7f0f003a;
        public static final int common_permission_body_sensors_background = 0x7f0f003b;
        public static final int common_permission_calendar = 0x7f0f003c;
        public static final int common_permission_call_logs = 0x7f0f003d;
        public static final int common_permission_camera = 0x7f0f003e;
        public static final int common_permission_camera_reason = 0x7f0f003f;
        /**
         * common_permission_colon and common_permission_comma sit among the permission names only
         * through sorting, at 0x0040 and 0x0041, between camera_reason and contacts.
         */
        public static final int common_permission_colon = 0x7f0f0040;
        public static final int common_permission_comma = 0x7f0f0041;
        public static final int common_permission_contacts = 0x7f0f0042;
        public static final int common_permission_denied = 0x7f0f0043;
        public static final int common_permission_description_title = 0x7f0f0044;
        public static final int common_permission_display_over_other_apps = 0x7f0f0045;
        public static final int common_permission_do_not_disturb_access = 0x7f0f0046;
        public static final int common_permission_fail_assign_hint = 0x7f0f0047;
        public static final int common_permission_fail_hint = 0x7f0f0048;
        public static final int common_permission_get_installed_apps = 0x7f0f0049;
        public static final int common_permission_goto_setting_page = 0x7f0f004a;
        public static final int common_permission_granted = 0x7f0f004b;
        public static final int common_permission_ignore_battery_optimize = 0x7f0f004c;
        public static final int common_permission_image_and_video = 0x7f0f004d;
        public static final int common_permission_install_unknown_apps = 0x7f0f004e;
        public static final int common_permission_location = 0x7f0f004f;
        public static final int common_permission_location_background = 0x7f0f0050;
        public static final int common_permission_location_reason = 0x7f0f0051;
        public static final int common_permission_manual_assign_fail_background_location_hint = 0x7f0f0052;
        public static final int common_permission_manual_assign_fail_background_sensors_hint = 0x7f0f0053;
        public static final int common_permission_manual_assign_fail_hint = 0x7f0f0054;
        public static final int common_permission_manual_fail_hint = 0x7f0f0055;
        public static final int common_permission_media_location_hint_fail = 0x7f0f0056;
        public static final int common_permission_microphone = 0x7f0f0057;
        public static final int common_permission_modify_system_settings = 0x7f0f0058;
        public static final int common_permission_music_and_audio = 0x7f0f0059;
        public static final int common_permission_nearby_devices = 0x7f0f005a;
        public static final int common_permission_phone = 0x7f0f005b;
        public static final int common_permission_picture_in_picture = 0x7f0f005c;
        public static final int common_permission_post_notifications = 0x7f0f005d;
        public static final int common_permission_sms = 0x7f0f005e;
        public static final int common_permission_storage = 0x7f0f005f;
        public static final int common_permission_storage_reason = 0x7f0f0060;
        public static final int common_permission_unknown = 0x7f0f0061;
        public static final int common_permission_vpn = 0x7f0f0062;
        public static final int common_think_again = 0x7f0f0063;
        public static final int confirm = 0x7f0f0064;
        public static final int empty_path = 0x7f0f0070;
        /**
         * function_end_monitor_screenshot (0x0076) sorts before function_start_monitor_screenshot
         * (0x0077) because 'e' precedes 's', so the lower ID says nothing about which step comes
         * first.
         */
        public static final int function_end_monitor_screenshot = 0x7f0f0076;
        public static final int function_start_monitor_screenshot = 0x7f0f0077;
    }
