/*
 * Keeps one health record: final scalar fields plus three JSON containers for named values, extra
 * fields and detail bars. The static create and Companion factories start these containers empty
 * and fill type-specific keys. toJson and fromJson map the record to and from one JSON object with
 * the same keys. The containers are stored by reference, so setOtherValue and callers holding
 * getValues or getOther change the record itself.
 */
package com.evvara.commponent.module.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One health record: a type code (10000 steps, 10001 heart rate, 10002 blood pressure, 10005 sleep,
 * 10007 temperature...), its time in epoch seconds, its source MAC ("Phone" for the phone), its main
 * value and named values.
 */
public class HealthData {
    /** The factories as Java sees a Kotlin companion: HealthData.Companion.create(...). */
    public static final Companion Companion = new Companion();

    private final int type;
    private final long time;
    private final String mac;
    private final float value;
    private final JSONObject values;
    private final JSONObject other;
    private final JSONArray detail;

    /**
     * A null mac is stored as "". The JSON containers are kept as given, not copied.
     */
    public HealthData(int type, long time, String mac, float value, JSONObject values, JSONObject other, JSONArray detail) {
        this.type = type;
        this.time = time;
        this.mac = mac == null ? "" : mac;
        this.value = value;
        this.values = values;
        this.other = other;
        this.detail = detail;
    }

    public static HealthData create(int type, long time, String mac, float value) {
        return new HealthData(type, time, mac, value, new JSONObject(), new JSONObject(), new JSONArray());
    }

    /** A body temperature in °C. */
    public static HealthData createTem(long time, float value, String mac) {
        // Uses type 10007, the temperature code, with the temperature as the main value.
        return create(10007, time, mac, value);
    }

    public int getType() { return type; }

    public long getTime() { return time; }

    public String getMac() { return mac; }

    /**
     * Rounds the float main value: 72.5 gives 73 and 72.4 gives 72.
     */
    public int getValue() { return Math.round(value); }

    public float getValueF() { return value; }

    /**
     * A missing or non-numeric key reads as 0.
     */
    public int getValue(String key) { return values.optInt(key); }

    public double getValueF(String key) { return values.optDouble(key, 0); }

    public int getOtherValue(String key) { return other.optInt(key); }

    public String getOtherValueString(String key) { return other.optString(key); }

    /**
     * Changes the shared other object in place, even though the field itself is final.
     */
    public void setOtherValue(String key, int value) { put(other, key, value); }

    public JSONObject getValues() { return values; }

    public JSONObject getOther() { return other; }

    public JSONArray getDetail() { return detail; }

    /**
     * Entries of detail that are not JSON objects are skipped. Each call builds a new list.
     */
    public List<HealthItem> getDetailList() {
        List<HealthItem> list = new ArrayList<>();
        for (int i = 0; i < detail.length(); i++) {
            JSONObject item = detail.optJSONObject(i);
            if (item != null) list.add(new HealthItem(item));
        }
        return list;
    }

    /** The record as the health cloud keeps it (fromJson reads it back). */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The put helper returns this so calls can chain. JSONObject rejects a NaN or infinite
        // number, so such a value leaves the "value" key out instead of failing.
        put(json, "type", type).put(json, "time", time).put(json, "mac", mac).put(json, "value", value);
        put(json, "values", values).put(json, "other", other).put(json, "detail", detail);
        return json;
    }

    public static HealthData fromJson(JSONObject json) {
        // A missing "value" reads as NaN, and a missing "mac" reads as "".
        return new HealthData(json.optInt("type"), json.optLong("time"), json.optString("mac"), (float) json.optDouble("value"),
                json.optJSONObject("values"), json.optJSONObject("other"), json.optJSONArray("detail"));
    }

    private HealthData put(JSONObject json, String key, Object v) {
        try {
            json.put(key, v);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public static final class Companion {
        public HealthData create(int type, long time, String mac, float value) {
            return HealthData.create(type, time, mac, value);
        }

        public HealthData createStep(int type, long time, String mac, String deviceName, int step, int kcal) {
            // The step count is both the main value and value_step_shallow; the device name goes
            // into other.
            HealthData d = create(type, time, mac, step);
            return d.put(d.values, "value_step_shallow", step).put(d.values, "value_kcal", kcal).put(d.other, "device_name", deviceName);
        }

        /** A sleep segment: its stage and its length in minutes. */
        public HealthData createSleep(int type, long time, String mac, String deviceName, int sleepType, int duration) {
            // The main value is the duration, so getValue() gives the segment's minutes.
            HealthData d = create(type, time, mac, duration);
            return d.put(d.values, "value_sleep_type", sleepType).put(d.values, "value_duration", duration).put(d.other, "device_name", deviceName);
        }

        public HealthData createBP(int type, long time, String mac, int diastolic, int systolic, int heartRate) {
            // The main value is the systolic pressure: a 120/80 reading gives getValue() 120, with
            // both pressures and the heart rate also kept under named keys.
            HealthData d = create(type, time, mac, systolic);
            return d.put(d.values, "value_diastolic", diastolic).put(d.values, "value_systolic", systolic).put(d.values, "value_heart", heartRate);
        }
    }
}
