/*
 * Holds string identifiers for ad slots, each a decimal string keyed by the screen or health
 * metric it belongs to. Every value is distinct and all lie between "1" and "18". Callers compare
 * slot ids as strings, not as numbers.
 */
package f;

public class JQ {
    public final static String HOME_TOP_AD="1";//首页顶部广告
    public final static String HOME_BOTTOM_AD="2";//首页底部广告
    public final static String HEART_RATE_AD="3";//心率广告
    public final static String SLEEP_AD="4";//睡眠广告
    public final static String BLOOD_OXYGEN_AD="5";//血氧广告
    public final static String BLOOD_PRESSURE_AD="6";//血压广告
    public final static String BLOOD_SUGAR_AD="7";//血糖广告
    public final static String WEIGHT_AD="8";//体重广告
    public final static String BODY_TEMPERATURE_AD="9";//体温广告
    public final static String STRESS_AD="10";//压力广告
    public final static String RESPIRATORY_RATE_AD="11";//呼吸频率广告
    public final static String MAITRE_AD="12";
    public final static String IMMUNITY_AD="13";//免疫指数广告
    public final static String HOME_BOTTOM_RIGHT_FLOATING_AD="14";//首页右下浮窗广告
    public final static String MY_STATUS_SLOT_AD="15";//个人中心综合状况位置广告
    public final static String MY_BOTTOM_RIGHT_FLOATING_AD="16";//个人中心右下浮窗广告
    /**
     * The sequence jumps from "16" to "18"; no constant here uses "17".
     */
    public final static String MY_HEALTH_REPORT_AD="18";//个人中心健康报告广告
}
