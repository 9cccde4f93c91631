package com.evvara.commponent.module.bi;

/**
 * Names of the pages and events that PageEventManager records.
 */
public class PageEventConstants {
    public static final String UMENG_CONNECT_BLE_SUCCESSFULLY = "umeng_connect_ble_successfully";
    public static final String UMENG_CONNECT_BLE_FAILED = "umeng_connect_ble_failed";
    public static final String PAGE_DEVICE_NOTIFICATION = "page_device_notification";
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
    public static final String EVENT_SPORT_FORMULATE_PLAN = "event_sport_formulate_plan";
    public static final String EVENT_PLAN_DETAIL_SHARE = "event_plan_detail_share";
    public static final String EVENT_PLAN_DETAIL_STOP = "event_plan_detail_stop";
    public static final String PAGE_PLAN_DETAIL = "page_plan_detail";
}
