/*
 * Sends and receives the settings messages exchanged with a peer, each as a flat JSON object with
 * "method", "from" and "to" keys. Each outbound method fills a JSONObject with the method name,
 * the local uid from core.getUid() and the target id, then schedules a NamedRunnable on engine
 * whose run passes json.toString() to core.sendMessage. Incoming messages reach handleMethod,
 * which picks fields by method name, falls back to SettingsType defaults and hands the values plus
 * the sender id to listener. Most requests "x" pair with a reply "x_result".
 */
package com.brivaro.garvetia.core.module.settings;

import com.brivaro.garvetia.api.GARVETIAListener;
import com.brivaro.garvetia.core.iface.GARVETIAModule;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.utils.ELog;
import com.brivaro.garvetia.utils.MsgEntity;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the references passed to the constructor. Each call builds and sends its own JSON and
 * shares no per-message state with other calls.
 */
public class SettingManager implements GARVETIAModule {
    public static final String TAG = "SettingManager";
    /**
     * Receives every decoded incoming message from handleMethod. If it is null, each recognised
     * method throws NullPointerException when dispatched.
     */
    private GARVETIAListener listener = null;
    /**
     * Supplies the local uid written as "from" and performs the actual send.
     */
    private GARVETIACoreImpl core = null;
    /**
     * Every outbound message goes out through a task given to its schedule method, so the send
     * happens when engine runs that task.
     */
    private GARVETIAEngineImpl engine;
    private UserManager userModule;

    public SettingManager(GARVETIACoreImpl core, GARVETIAEngineImpl engine, UserManager userModule, GARVETIAListener listener) {
        this.core = core;
        this.engine = engine;
        this.listener = listener;
        this.userModule = userModule;
    }

    /**
     * Asks the peer to switch its alarm. enable is sent as given; the receiving handleMethod reads
     * a missing value as SettingsType.ALARM_ENABLE. The JSON is built on the calling thread, so
     * "from" is the uid at call time.
     */
    public void setAlarmEnable(final String to, final int enable) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_enable");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    // An IOException is printed and dropped, so the caller gets no sign that the
                    // message was not delivered.
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmEnable";
            }
        });
    }

    /**
     * Reply to alarm_enable carrying a result code; the receiver reads a missing result as 0.
     */
    public void setAlarmEnableResult(final String to, final int result) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_enable_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logged before scheduling, so this entry appears even when the later send fails.
        ELog.v(TAG, "set alarm enable result, to: ", to, ", result: ", result);
        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmEnableResult";
            }
        });
    }

    /**
     * Request with no payload beyond the addresses. The peer's listener gets onAlarmGet, and the
     * answer is expected as alarm_get_result, which getAlarmSettingsResult builds.
     */
    public void getAlarmSettings(final String to) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_get");
            json.put("from", core.getUid());
            json.put("to", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAlarmSettings";
            }
        });
    }

    /**
     * Copies the four values of info under the keys handleMethod reads back. info must be
     * non-null, because its getters are called while the JSON is built.
     */
    public void getAlarmSettingsResult(final String to, final AlarmSettingInfo info) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_get_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("sense_time", info.getSenseTime());
            json.put("sense_sensitivity", info.getSense_sensitivity());
            json.put("ringtone", info.getRingtone());
            json.put("volume", info.getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getAlarmSettingsResult";
            }
        });
    }

    /**
     * Same body as getAlarmSettingsResult under method alarm_set. On receipt every missing key
     * falls back to its SettingsType default; for example, an absent volume becomes 5.
     */
    public void setAlarmSettings(final String to, final AlarmSettingInfo info) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_set");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("sense_time", info.getSenseTime());
            json.put("sense_sensitivity", info.getSense_sensitivity());
            json.put("ringtone", info.getRingtone());
            json.put("volume", info.getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmSettings";
            }
        });
    }

    /**
     * Answers alarm_set with the full set of alarm values rather than a bare code, so the receiver
     * rebuilds a complete AlarmSettingInfo from it.
     */
    public void setAlarmSettingsResult(final String to, final AlarmSettingInfo info) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "alarm_set_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("sense_time", info.getSenseTime());
            json.put("sense_sensitivity", info.getSense_sensitivity());
            json.put("ringtone", info.getRingtone());
            json.put("volume", info.getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setAlarmSettingsResult";
            }
        });
    }

    /**
     * Sends the db_light switch value. The receiver reads a missing enable as
     * SettingsType.DOORBELL_LIGHT_ENABLE (1). No range check is made, so a value such as
     * DOORBELL_LIGHT_AUTO (2) passes through unchanged.
     */
    public void setDoorbellLightEnable(final String to, final int enable) {
        final JSONObject json = new JSONObject();

        try {
            json.put("method", "db_light_enable");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellLightEnable";
            }
        });
    }

    /**
     * Reply to db_light_enable; the receiving side reads result with a default of 0.
     */
    public void setDoorbellLightEnableResult(final String to, final int result) {
        final JSONObject json = new JSONObject();

        try {
            json.put("method", "db_light_enable_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "setDoorbellLightEnableResult";
            }
        });
    }

    /**
     * The level goes under the generic key "param", not "level", which is where the battery_low
     * branch of handleMethod looks for it.
     */
    public void alarmBatteryLow(final String to, final int level) {
        final JSONObject json = new JSONObject();

        try {
            json.put("method", "battery_low");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("param", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "alarmBatteryLow";
            }
        });
    }

    /**
     * Sends status and level together. A receiver that finds no status uses 4, and one that finds
     * no level uses 0.
     */
    public void sendBatteryStatus(final String to, final int status, final int level) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "battery_status");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("status", status);
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "sendBatteryStatus";
            }
        });
    }

    /**
     * Carries only a level under method wifi_status. handleMethod has no wifi_status branch, so an
     * incoming one reaches its unknown-method warning.
     */
    public void sendWifiStatus(final String to, final int level) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "wifi_status");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {

            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "sendBatteryStatus";
            }
        });
    }

    /**
     * size is put under "param" as a long. The receiving storage_low branch reads param with
     * optInt and a default of 0.
     */
    public void alarmStorageLow(final String to, final long size) {
        final JSONObject json = new JSONObject();

        try {
            json.put("method", "storage_low");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("param", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "alarmStorageLow";
            }
        });
    }

    /**
     * Request with no payload. The peer's listener gets onDeviceInfo, and the answer comes back as
     * deviceinfo_result.
     */
    public void getDeviceInfo(final String to) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "deviceinfo");
            json.put("from", core.getUid());
            json.put("to", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public String getName() {
                return "getDeviceInfo";
            }
        });
    }


    /**
     * Writes ten fields of info under the SettingsDeviceInfo key constants, which equal the
     * literals handleMethod reads; serial and model are not sent. In org.json a null value removes
     * the key, so a null string field reaches the receiver as an empty string from optString.
     */
    public void getDeviceInfoResult(final String to, final SettingsDeviceInfo info) {
        final JSONObject json = new JSONObject();

        try {
            json.put("method", "deviceinfo_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put(SettingsDeviceInfo.ALARM_ENABLE, info.getAlarm());
            json.put(SettingsDeviceInfo.BATTERY_LEVEL, info.getBattery());
            json.put(SettingsDeviceInfo.BATTERY_STATUS, info.getBattery_status());
            json.put(SettingsDeviceInfo.STORAGE_TOTAL_SIZE, info.getStorage_total());
            json.put(SettingsDeviceInfo.STORAGE_FREE_SIZE, info.getStorage_free());
            json.put(SettingsDeviceInfo.DB_LIGHT_ENABLE, info.getDb_light());
            json.put(SettingsDeviceInfo.WIFI_CONFIG, info.getWifi_config());
            json.put(SettingsDeviceInfo.WIFI_LEVEL, info.getWifi_level());
            json.put(SettingsDeviceInfo.SW_VERSION, info.getVersion_sw());
            json.put(SettingsDeviceInfo.HW_VERSION, info.getVersion_hw());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "getDeviceInfoResult";
            }
        });
    }

    /**
     * Puts the network name and password into the body. Because the body has a "pwd" key, the
     * receiving handleMethod logs only the method name instead of the full JSON.
     */
    public void changeWifi(final String to, final String ssid, final String pwd) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "change_wifi");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("ssid", ssid);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "changeWifi";
            }
        });
    }

    /**
     * Reply with the result and the ssid but no password, so the receiver logs it in full.
     */
    public void changeWifiResult(final String to, final int result, final String ssid) {
        final JSONObject json = new JSONObject();
        try {
            json.put("method", "change_wifi_result");
            json.put("from", core.getUid());
            json.put("to", to);
            json.put("result", result);
            json.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "changeWifiResult";
            }
        });
    }

    /**
     * Dispatches on msg.method rather than the JSON's own "method" key, through a chain of string
     * comparisons. Fields are read with opt getters, so a missing or mistyped field yields a
     * default instead of an exception.
     */
    @Override
    public void handleMethod(MsgEntity msg) {
        MsgEntity entity = msg;
        JSONObject json = entity.json;
        String method = msg.method;
        // messages carrying a wifi password are logged by method only
        ELog.d(TAG, "json: ", json.has("pwd") ? method : json.toString());
        String from = entity.json.optString("from");
        // A blank sender only triggers a warning. The message is still dispatched with "from" set
        // to the empty string that optString returns for a missing key.
        if (StringUtils.isBlank(from)) {
            ELog.w(TAG, "settings message from addr is error");
        }

        if ("alarm_enable".equals(method)) {
            // An alarm_enable without an enable field is treated as SettingsType.ALARM_ENABLE.
            int enable = entity.json.optInt("enable", SettingsType.ALARM_ENABLE);
            listener.onAlarmEnable(enable, from);
        } else if ("alarm_enable_result".equals(method)) {
            int result = entity.json.optInt("result", 0);
            listener.onAlarmEnableResult(result, from);
        } else if ("alarm_get".equals(method)) {
            listener.onAlarmGet(from);
        } else if ("alarm_get_result".equals(method)) {
            // This four-key parse is repeated for alarm_set and alarm_set_result. For example,
            // {"sense_time":10} gives sense_time 10, sensitivity 3, ringtone 1 and volume 5.
            AlarmSettingInfo info = new AlarmSettingInfo();
            info.setSenseTime(entity.json.optInt("sense_time", SettingsType.DEFAULT_SENSE_TIME));
            info.setSense_sensitivity(entity.json.optInt("sense_sensitivity", SettingsType.DEFAULT_SENSE_SENSITIVITY));
            info.setRingtone(entity.json.optInt("ringtone", SettingsType.DEFAULT_RINGTONE));
            info.setVolume(entity.json.optInt("volume", SettingsType.DEFAULT_VOLUME));

            listener.onAlarmGetResult(from, info);
        } else if ("alarm_set".equals(method)) {
            AlarmSettingInfo info = new AlarmSettingInfo();
            info.setSenseTime(entity.json.optInt("sense_time", SettingsType.DEFAULT_SENSE_TIME));
            info.setSense_sensitivity(entity.json.optInt("sense_sensitivity", SettingsType.DEFAULT_SENSE_SENSITIVITY));
            info.setRingtone(entity.json.optInt("ringtone", SettingsType.DEFAULT_RINGTONE));
            info.setVolume(entity.json.optInt("volume", SettingsType.DEFAULT_VOLUME));


            listener.onAlarmSet(from, info);
        } else if ("alarm_set_result".equals(method)) {
            AlarmSettingInfo info = new AlarmSettingInfo();
            info.setSenseTime(entity.json.optInt("sense_time", SettingsType.DEFAULT_SENSE_TIME));
            info.setSense_sensitivity(entity.json.optInt("sense_sensitivity", SettingsType.DEFAULT_SENSE_SENSITIVITY));
            info.setRingtone(entity.json.optInt("ringtone", SettingsType.DEFAULT_RINGTONE));
            info.setVolume(entity.json.optInt("volume", SettingsType.DEFAULT_VOLUME));

            listener.onAlarmSetResult(from, info);
        } else if ("db_light_enable".equals(method)) {
            int enable = entity.json.optInt("enable", SettingsType.DOORBELL_LIGHT_ENABLE);
            listener.onDbLightEnable(enable, from);
        } else if ("db_light_enable_result".equals(method)) {
            int result = entity.json.optInt("result", 0);
            listener.onDbLightEnableResult(result, from);
        } else if ("deviceinfo".equals(method)) {
            listener.onDeviceInfo(from);
        } else if ("deviceinfo_result".equals(method)) {
            // No explicit defaults here, unlike the alarm branches. Missing numbers become 0 and
            // missing strings become "".
            SettingsDeviceInfo info = new SettingsDeviceInfo();
            int battery = entity.json.optInt("battery_level");
            info.setBattery(battery);
            int battery_status = entity.json.optInt("battery_status");
            info.setBattery_status(battery_status);

            long total = entity.json.optLong("storage_total_size");
            info.setStorage_total(total);
            long free = entity.json.optLong("storage_free_size");
            info.setStorage_free(free);

            String wifi_config = entity.json.optString("wifi_config");
            info.setWifi_config(wifi_config);
            int wifi_level = entity.json.optInt("wifi_level");
            info.setWifi_level(wifi_level);
            int alarm_enable = entity.json.optInt("alarm_enable");
            info.setAlarm(alarm_enable);
            int db_light_enable = entity.json.optInt("db_light_enable");
            info.setDb_light(db_light_enable);

            String hw_version = entity.json.optString("hw_version");
            info.setVersion_hw(hw_version);

            String sw_version = entity.json.optString("sw_version");
            info.setVersion_sw(sw_version);

            listener.onDeviceInfoResult(from, info);
        } else if ("battery_status".equals(method)) {
            // Status 4 is what the listener receives when the field is absent.
            int status = entity.json.optInt("status", 4);
            int level = entity.json.optInt("level", 0);
            listener.onBatteryStatus(status, level, from);
        } else if ("battery_low".equals(method)) {
            int level = entity.json.optInt("param", 0);
            listener.onBatteryLow(level, from);
        } else if ("storage_low".equals(method)) {
            int size = entity.json.optInt("param", 0);
            listener.onStorageLow(size, from);
        } else if ("change_wifi".equals(method)) {
            String ssid = entity.json.optString("ssid");
            // The password is passed to the listener exactly as read, or as "" when absent.
            String pwd = entity.json.optString("pwd");
            listener.onChangeWifi(from, ssid, pwd);
        } else if ("change_wifi_result".equals(method)) {
            int result = entity.json.optInt("result", 0);
            String ssid = entity.json.optString("ssid");
            listener.onChangeWifiResult(from, result, ssid);
        } else {
            ELog.w(TAG, "unknown method: ", entity.method);
        }
    }

    /**
     * Does nothing. No field depends on the role, so every method behaves the same for any role.
     */
    @Override
    public void setRole(GARVETIARoleType roleType) {

    }

    /**
     * Releases nothing: the module holds no resources of its own beyond the constructor's
     * references.
     */
    @Override
    public void close() {

    }


    /**
     * Unlike the builders above, the JSON is built inside run, so "from" is the uid when the task
     * runs. The send sits inside the JSON try, so a JSONException skips the send entirely.
     */
    public void notifyUpgrade(final String buddyId) {

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "devupg");
                    json.put("from", core.getUid());
                    json.put("to", buddyId);
                    try {
                        core.sendMessage(json.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "notifyUpgrade";
            }
        });
    }

    /**
     * Built inside run like notifyUpgrade, but the send has its own try after the build, so it
     * still goes out if a put failed.
     */
    public void upgradeResult(final String buddyId, final int result) {

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "upgrade_result");
                    json.put("from", core.getUid());
                    json.put("to", buddyId);
                    json.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "notifyUpgrade";
            }
        });
    }



    /**
     * Sends count under method upload_log, built and sent inside run with the same two separate
     * try blocks as upgradeResult.
     */
    public void uploadLog(final String buddyId, final int count) {

        engine.schedule(new NamedRunnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "upload_log");
                    json.put("from", core.getUid());
                    json.put("to", buddyId);
                    json.put("count", count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    core.sendMessage(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                return "upload log";
            }
        });
    }


}
