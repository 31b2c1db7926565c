package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the camera SDK's config codec, which is not served. A device config travels as
 * JSON {"Name": fullName, "SessionID": id, fullName: value}; a channel's config is named
 * "Name.[channel]".
 */
public class HandleConfigData<T> {
    private T obj;

    public static String getFullName(String name, int channel) {
        return channel < 0 ? name : name + ".[" + channel + "]";
    }

    public static String getSendData(String fullName, String sessionId, Object value) {
        JSONObject root = new JSONObject(true);
        root.put("Name", fullName);
        root.put("SessionID", sessionId);
        root.put(fullName, value instanceof org.json.JSONObject ? JSON.parse(value.toString()) : value);
        return root.toJSONString();
    }

    /** Parses the value named by the JSON's "Name" into cls (the first item of a list); false if absent. */
    public boolean getDataObj(String json, Class<T> cls) {
        try {
            JSONObject root = JSON.parseObject(json);
            Object value = root.get(root.getString("Name"));
            if (value instanceof JSONArray) {
                value = ((JSONArray) value).isEmpty() ? null : ((JSONArray) value).get(0);
            }
            if (!(value instanceof JSONObject)) {
                return false;
            }
            obj = ((JSONObject) value).toJavaObject(cls);
            return obj != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public T getObj() {
        return obj;
    }
}
