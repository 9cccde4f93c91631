/*
 * Converts between a stored string and a JSONArray, and turns text that does not parse into an
 * empty array.
 */
package com.evvara.module.data.entity.convert;

import com.evvara.common.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrConverter {
    private static final String TAG = "HealthConverter";

    public JSONArray getValue(String value){
        JSONArray jsonArray ;
        try {
            jsonArray = new JSONArray(value);
        }catch (JSONException e){
            // A parse failure is logged with the raw value and replaced by an empty array, so
            // malformed text yields no JSONException to the caller.
            LogUtils.e(TAG,"getValue JSONException value: " ,value);
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    public String storeValue(JSONArray jsonArray){
        return jsonArray.toString();
    }
}
