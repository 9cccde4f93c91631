package com.evvara.commponent.module.bi;

/**
 * Names of the pages and events that PageEventManager records.
 */
public class PageEventConstants {
    public static final String UMENG_CONNECT_BLE_SUCCESSFULLY = "umeng_connect_ble_successfully";
    public static final String UMENG_CONNECT_BLE_FAILED = "umeng_connect_ble_failed";
    public static final String PAGE_DEVICE_NOTIFICATION = "page_device_notification";
    public static final String PAGE_MINE_INFO = "page_mine_info";
    public static final String PAGE_EAR_MINE_INFO = "page_ear_mine_info";
    public static final String PAGE_MINE_QR_CODE = "page_mine_qr_code";
    public static final String PAGE_MINE_RANK = "page_mine_rank";
    public static final String PAGE_HOME_STEP = "page_home_step";
    public static final String EVENT_HOME_STEP_WEEK = "event_home_step_week";
    public static final String EVENT_HOME_STEP_MONTH = "event_home_step_month";
    public static final String EVENT_HOME_STEP_YEAR = "event_home_step_year";
    public static final String EVENT_HOME_STEP_ARTICLE_DETAIL = "event_home_step_article_detail";
    public static final String PAGE_HOME_SLEEP = "page_home_sleep";
    public static final String EVENT_HOME_SLEEP_ARTICLE_DETAIL = "event_home_sleep_article_detail";
    public static final String PAGE_HOME_BLOOD_SUGAR = "page_home_blood_sugar";
    public static final String EVENT_HOME_BLOOD_SUGAR_ARTICLE_DETAIL = "event_home_blood_sugar_article_detail";
    public static final String EVENT_REGISTER_VERIFICATION_CODE = "event_register_verification_code";
    public static final String PAGE_REGISTER_SET_PASSWORD = "page_register_set_password";
    public static final String EVENT_SET_PASSWORD_NEXT = "event_set_password_next";
    public static final String EVENT_LOGIN_LOGIN = "event_login_login";
    public static final String PAGE_MY_AND_TA = "page_my_and_ta";
    public static final String PAGE_MY_AND_TA_INVITE = "page_my_and_ta_invite";
    public static final String PAGE_ACCOUNT_FOLLOW = "page_account_follow";
    public static final String EVENT_MY_AND_TA_INVITE = "event_my_and_ta_invite";
    public static final String EVENT_MEMBER_MANAGEMENT = "event_member_management";
    public static final String EVENT_SCAN_CODE_FOLLOW = "event_scan_code_follow";
    public static final String EVENT_ACCOUNT_FOLLOW = "event_account_follow";
    public static final String EVENT_HOME_THIRD_INVITE = "event_home_third_invite";
    public static final String PAGE_MEMBER_MANAGEMENT = "page_member_management";
    public static final String PAGE_HEALTH_WARNING = "page_health_warning";
    public static final String PAGE_HOME_SOOTHING_MUSIC = "page_home_soothing_music";
    public static final String PAGE_HOME_WHITE_NOISE = "page_home_white_noise";
    public static final String PAGE_HOME_BREATHE_TRAIN_COURSE = "page_home_breathe_train_course";
    public static final String EVENT_HOME_SOOTHING_MUSIC = "event_home_soothing_music";
    public static final String EVENT_HOME_WHITE_NOISE = "event_home_white_noise";
    public static final String EVENT_HOME_BREATHE_TRAIN_COURSE = "event_home_breathe_train_course";
    public static final String EVENT_HOME_BREATHE_TRAIN_TOTAL_PLAYBACK = "event_home_breathe_train_total_playback";
    public static final String EVENT_HOME_SOOTHING_MUSIC_TOTAL_PLAYBACK = "event_home_soothing_music_total_playback";
    public static final String EVENT_HOME_WHITE_NOISE_TOTAL_PLAYBACK = "event_home_white_noise_total_playback";
    public static final String EVENT_HOME_SOOTHING_MUSIC_VIP = "event_home_soothing_music_vip";
    public static final String EVENT_HOME_WHITE_NOISE_VIP = "event_home_white_noise_vip";
    public static final String EVENT_HOME_SOOTHING_MUSIC_1 = "event_home_soothing_music_1";
    public static final String EVENT_HOME_SOOTHING_MUSIC_2 = "event_home_soothing_music_2";
    public static final String EVENT_HOME_SOOTHING_MUSIC_3 = "event_home_soothing_music_3";
    public static final String EVENT_HOME_SOOTHING_MUSIC_4 = "event_home_soothing_music_4";
    public static final String EVENT_HOME_WHITE_NOISE_1 = "event_home_white_noise_1";
    public static final String EVENT_HOME_WHITE_NOISE_2 = "event_home_white_noise_2";
    public static final String EVENT_HOME_WHITE_NOISE_3 = "event_home_white_noise_3";
    public static final String EVENT_HOME_WHITE_NOISE_4 = "event_home_white_noise_4";
    public static final String EVENT_HOME_WHITE_NOISE_5 = "event_home_white_noise_5";
    public static final String EVENT_HOME_WHITE_NOISE_6 = "event_home_white_noise_6";
}
