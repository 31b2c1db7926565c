package com.lib.sdk.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera SDK's device ability set, which is not served: the request to the
 * ability server ({"sn": device, "caps": [names]}) and its answer ({"sn": device, "caps":
 * {name: value}}). The stand-in's ability server offers no cloud services: every ability it is
 * asked about answers false, and times answer 0.
 */
public class SysDevAbilityInfoBean {
    private final String devId;
    private final HashMap<String, Object> configs = new HashMap<>();
    private String firstAbility;

    public SysDevAbilityInfoBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public String getSendJson(Context context, String... abilities) {
        JSONObject root = new JSONObject(true);
        root.put("sn", devId);
        root.put("appType", context == null ? "" : context.getPackageName());
        JSONArray caps = new JSONArray();
        for (String ability : abilities) {
            caps.add(ability);
        }
        root.put("caps", caps);
        return root.toJSONString();
    }

    /** The stand-in ability server's answer to a request made by getSendJson. */
    public static String answer(String requestJson) {
        JSONObject request = JSON.parseObject(requestJson);
        JSONObject caps = new JSONObject(true);
        JSONArray asked = request.getJSONArray("caps");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            String name = asked.getString(i);
            caps.put(name, name.endsWith("time") ? (Object) 0 : (Object) Boolean.FALSE);
        }
        JSONObject root = new JSONObject(true);
        root.put("sn", request.getString("sn"));
        root.put("caps", caps);
        return root.toJSONString();
    }

    public boolean parseJson(String json) {
        try {
            JSONObject caps = JSON.parseObject(json).getJSONObject("caps");
            if (caps == null) {
                return false;
            }
            for (Map.Entry<String, Object> e : caps.entrySet()) {
                if (firstAbility == null) {
                    firstAbility = e.getKey();
                }
                configs.put(e.getKey(), e.getValue());
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isConfigSupport(String ability) {
        return Boolean.TRUE.equals(configs.get(ability));
    }

    /** Whether the first ability of the last answer is supported. */
    public boolean isConfigSupport() {
        return firstAbility != null && isConfigSupport(firstAbility);
    }

    public Map<String, Object> isConfigSupports() {
        return new HashMap<>(configs);
    }

    public Object getConfig(String ability) {
        return configs.get(ability);
    }
}
