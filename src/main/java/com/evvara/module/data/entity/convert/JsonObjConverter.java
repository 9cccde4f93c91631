/*
 * Converts between a stored string and a JSONObject, and turns text that does not parse into an
 * empty object.
 */
package com.evvara.module.data.entity.convert;

import com.evvara.common.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjConverter {
    private static final String TAG = "JsonObjConverter";

    public JSONObject getValue(String value){
        JSONObject jsonObject;
        try {
            jsonObject= new JSONObject(value);
        }catch (JSONException e){
            // A parse failure is logged with the raw value and replaced by an empty JSONObject, so
            // malformed text yields no JSONException to the caller.
            LogUtils.e(TAG,"getValue JSONException value: " ,value);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public String storeValue(JSONObject value){
        return value.toString();
    }
}
