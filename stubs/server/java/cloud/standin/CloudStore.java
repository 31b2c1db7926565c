package cloud.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * What the cloud stand-in ({@link CloudServer}) keeps in memory, and its answers: accounts and
 * their tokens, SMS codes, bound devices and their ring states, temporary passwords, orders (unpaid
 * unless a test's own call says otherwise) and, for every other path, what the app wrote, answered
 * back on reads. Replies carry the fields the
 * app's parsers read: {@code code} (0, or 4000 on the engine's account paths), {@code reason}
 * and the data.
 */
public final class CloudStore {

    /** An HTTP answer. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One engine connection; it belongs to an account once login_v2 passes. */
    public final class Session {
        private final Consumer<String> sender;
        private String uid;

        Session(Consumer<String> sender) {
            this.sender = sender;
        }

        void onText(String text) {
            try {
                JSONObject request = new JSONObject(text);
                JSONObject reply = engineMessage(this, request);
                if (reply != null) {
                    sender.accept(reply.toString());
                }
            } catch (JSONException e) {
                // not JSON: nothing to answer
            }
        }
    }

    final String address;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> devices = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, Object> written = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> tempPasswords = new LinkedHashMap<>();
    private final Map<String, JSONObject> ringStates = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> voices = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    CloudStore(String address) {
        this.address = address;
    }

    // ---- a test's own calls ----

    /** Creates an account as a sign-up does; returns its uid. */
    public synchronized String addAccount(String name, String password) {
        JSONObject account = accounts.get(name);
        if (account == null) {
            account = new JSONObject();
            put(account, "uid", "u" + ids.incrementAndGet());
            put(account, "bid", "c" + ids.incrementAndGet());
            put(account, "token", UUID.randomUUID().toString().replace("-", ""));
            put(account, "username", name);
            accounts.put(name, account);
        }
        put(account, "passwd", password);
        return account.optString("uid");
    }

    /** Binds a device to the account with this uid, as a finished bind flow does; role is its type. */
    public synchronized JSONObject addDevice(String uid, String bid, int role) {
        JSONObject device = new JSONObject();
        put(device, "bid", bid);
        put(device, "", bid);
        put(device, "uid", bid);
        put(device, "name", bid);
        put(device, "nick", bid);
        put(device, "role", role);
        put(device, "status", 1);
        devicesFor(uid).put(bid, device);
        pushDeviceList(uid);
        return device;
    }

    public synchronized String tokenOf(String name) {
        return accounts.get(name).optString("token");
    }

    /** The devices bound to the account with this uid, as the device list answers them. */
    public synchronized List<JSONObject> devicesOf(String uid) {
        return new ArrayList<>(devicesFor(uid).values());
    }

    /** The last SMS code "sent" to this phone (a test reads it where a user reads the SMS). */
    public synchronized String smsCodeOf(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks an order paid; every order is unpaid until a test says so. */
    public synchronized void setPaid(String orderId) {
        put(orders.get(orderId), "orderStatus", "PAY_SUCCESS");
    }

    // ---- HTTP ----

    synchronized Reply handle(String method, String path, Map<String, String> params, String contentType, byte[] body) {
        String p = path.toLowerCase();
        Object sent = contentType.startsWith("application/json") && body.length > 0
                ? parse(new String(body, StandardCharsets.UTF_8)) : null;
        if (sent instanceof JSONObject) {
            for (Map.Entry<String, String> field : toMap((JSONObject) sent).entrySet()) {
                params.putIfAbsent(field.getKey(), field.getValue());
            }
        }
        if (p.startsWith("/distribute/")) {
            JSONObject reply = ok(0);
            put(reply, "main", address);
            put(reply, "sub", address);
            put(reply, "options", new JSONObject());
            return json(reply);
        }
        if (p.contains("/account/") && (p.endsWith("/signup") || p.endsWith("/signupbyphone"))) {
            String name = first(params, "username", "name", "email", "phone", "account");
            String password = first(params, "passwd", "password");
            if (name == null || password == null) {
                return json(error(4300, "missing account or password"));
            }
            if (accounts.containsKey(name)) {
                return json(error(4400, "account exists"));
            }
            JSONObject reply = ok(4000);
            put(reply, "uid", addAccount(name, password));
            return json(reply);
        }
        if (p.contains("checkaccount")) {
            boolean exists = accounts.containsKey(first(params, "account", "username"));
            JSONObject reply = exists ? ok(4000) : error(4401, "account not registered");
            put(reply, "exist", exists ? 1 : 0);
            return json(reply);
        }
        if (p.contains("/repass")) {
            JSONObject account = accounts.get(first(params, "account", "phone", "email", "username"));
            if (account == null) {
                return json(error(4102, "account not found"));
            }
            if (params.containsKey("checkcode") && !params.get("checkcode").equals(smsCodes.get(account.optString("username")))) {
                return json(error(4604, "wrong check code"));
            }
            put(account, "passwd", first(params, "passwd", "password"));
            return json(ok(4000));
        }
        if (p.contains("send-sms") || p.endsWith("/sendsmscode")) {
            // The code goes to the phone; the reply's hint is the digest the app checks the typed
            // code against (SmsCodeUtils.encryptSmsCode: MD5 of phone + code).
            String phone = first(params, "phone", "account");
            if (phone == null) {
                return json(error(4300, "missing phone"));
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            smsCodes.put(phone, code);
            JSONObject reply = p.contains("send-sms") ? ok(0) : new JSONObject();
            if (!p.contains("send-sms")) {
                put(reply, "code", "OK");
            }
            put(reply, "hint", md5(phone + code));
            return json(reply);
        }
        if (p.contains("passlost") || p.contains("email_code")) {
            // The check code goes to the mailbox; a test reads it with smsCodeOf(account).
            smsCodes.put(String.valueOf(first(params, "account", "email")), String.format("%06d", new java.util.Random().nextInt(1000000)));
            return json(ok(p.contains("/garvetia/") ? 4000 : 0));
        }
        if (p.endsWith("/authimg")) {
            return new Reply(200, "image/png", captcha());
        }
        if (p.contains("check-version") || p.endsWith("update.xml")) {
            return "xml".equals(params.get("ret")) || p.endsWith(".xml")
                    ? new Reply(200, "text/xml", "<?xml version=\"1.0\"?><update><version>0</version></update>")
                    : json(ok(0));
        }
        if (p.endsWith("/v2/login")) {
            // The health robot's sign-in: a plain stand-in that signs in any phone with a password.
            if (first(params, "phone") == null || first(params, "password") == null) {
                return json(error(1, "missing phone or password"));
            }
            JSONObject user = new JSONObject();
            put(user, "phone", params.get("phone"));
            put(user, "nickname", params.get("phone"));
            JSONObject data = new JSONObject();
            put(data, "token", UUID.randomUUID().toString().replace("-", ""));
            put(data, "user", user);
            JSONObject reply = ok(0);
            put(reply, "msg", "ok");
            put(reply, "data", data);
            return json(reply);
        }
        if (p.endsWith(".html")) {
            return new Reply(200, "text/html", "<html><body>" + path + "</body></html>");
        }
        JSONObject account = accountOf(params.get("uid"));
        if (params.containsKey("token") && (account == null || !account.optString("token").equals(params.get("token")))) {
            return json(error(4100, "unauthorized"));
        }
        if (p.endsWith("/get_smart_lock_alarm") || p.endsWith("/get_lock_record")) {
            return lockRecords(p.endsWith("/get_smart_lock_alarm") ? lockAlarms : lockRecords, params);
        }
        if (p.endsWith("/get_device_alarm") || p.endsWith("/get_device_ring")
                || p.endsWith("/del_device_alarm") || p.endsWith("/del_device_ring")) {
            return deviceRecords(p, params, new String(body, StandardCharsets.UTF_8));
        }
        if (p.endsWith("/upload") && contentType.startsWith("multipart/")) {
            return voiceUpload(p, multipart(contentType, body));
        }
        if (p.contains("/voice/")) {
            Reply reply = voices(p, method, params, sent);
            if (reply != null) {
                return reply;
            }
        }
        if (p.contains("file-up") || p.endsWith("/upload")) {
            String fid = "f" + ids.incrementAndGet();
            files.put(fid, body);
            JSONObject reply = ok(p.contains("/garvetia/") ? 4000 : 0);
            put(reply, "fid", fid);
            return json(reply);
        }
        if (p.contains("file-down") || p.contains("pic-down")) {
            byte[] file = files.get(first(params, "fid", "pathId"));
            return file == null ? new Reply(404, "text/plain", "no such file") : new Reply(200, "application/octet-stream", file);
        }
        if (p.endsWith("/unbinddevice")) {
            devicesFor(params.get("uid")).remove(params.get("devSn"));
            pushDeviceList(params.get("uid"));
            return json(ok(0));
        }
        if (p.contains("bind-device-qrcode") || p.endsWith("/binddevice")) {
            String bid = first(params, "qrcode", "devSn");
            if (bid == null) {
                return json(error(4300, "missing device"));
            }
            addDevice(params.get("uid"), bid, 1005);
            JSONObject reply = ok(0);
            put(reply, "bdyname", bid);
            return json(reply);
        }
        if (p.contains("list-smart-devices")) {
            JSONObject reply = ok(0);
            put(reply, "smart_devices", new JSONArray());
            return json(reply);
        }
        if (p.contains("order") && (p.contains("create") || p.contains("pay"))) {
            JSONObject order = new JSONObject();
            put(order, "orderId", "o" + ids.incrementAndGet());
            put(order, "orderStatus", "NOT_PAY");
            orders.put(order.optString("orderId"), order);
            JSONObject reply = ok(0);
            put(reply, "orderId", order.optString("orderId"));
            put(reply, "orderStatus", "NOT_PAY");
            put(reply, "prepayData", "{}");
            JSONObject data = new JSONObject();
            put(data, "orderId", order.optString("orderId"));
            put(data, "prepayData", "{}");
            put(reply, "data", data);
            return json(reply);
        }
        if (p.contains("order") && params.containsKey("orderId")) {
            JSONObject order = orders.get(params.get("orderId"));
            if (order == null) {
                return json(error(4404, "order not found"));
            }
            JSONObject reply = ok(0);
            put(reply, "orderId", order.optString("orderId"));
            put(reply, "orderStatus", order.optString("orderStatus"));
            return json(reply);
        }
        if (p.contains("/temporary/")) {
            return tempPasswords(p, params.get("deviceId"), sent instanceof JSONObject ? (JSONObject) sent : new JSONObject());
        }
        if (p.endsWith("/ringstate")) {
            return ringState(method, params, sent);
        }
        if (p.endsWith("/verification_coupon")) {
            JSONObject reply = error(4404, "coupon not found");
            put(reply, "msg", "coupon not found");
            return json(reply);
        }
        if (p.contains("service-plan") || p.endsWith("/getserviceplan")) {
            JSONObject reply = ok(0);
            put(reply, "timestamp", System.currentTimeMillis());
            put(reply, "servicePlans", new JSONArray());
            return json(reply);
        }
        if (p.endsWith("/get_universal_obj")) {
            // No advertising or service objects here: each object asked for is an empty list.
            JSONObject reply = ok(0);
            JSONArray asked = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                put(reply, asked.optString(i).replaceFirst("^/", ""), new JSONArray());
            }
            return json(reply);
        }
        if (p.endsWith("/get_device_settings")) {
            // No settings menus here: version 1 of every device type's menu is empty.
            if (Long.parseLong(params.getOrDefault("v", "0")) > 0) {
                return json(error(5304, "unchanged"));
            }
            JSONObject data = new JSONObject();
            put(data, "appId", Integer.parseInt(params.getOrDefault("app_id", "0")));
            put(data, "v", 1);
            put(data, "Settings", new JSONArray());
            JSONObject reply = ok(0);
            put(reply, "data", data);
            return json(reply);
        }
        if (p.endsWith("/upload_wallpaper")) {
            return json(ok(0));
        }
        if (p.endsWith("/login-pwd/check")) {
            JSONObject owner = accountOf(params.get("uid"));
            return json(owner != null && owner.optString("passwd").equals(params.get("pwd"))
                    ? ok(0) : error(4101, "wrong password"));
        }
        // Everything else: a write keeps what the app sent, a read answers it back.
        String key = p.replaceAll("(set|save|update|add|edit|create|upload|up|delete|remove|del|get|list|query|down)", "")
                + "|" + params.getOrDefault("uid", "") + "|" + first(params, "deviceId", "device_id", "devid", "devId", "bid", "id");
        boolean write = "POST".equals(method) || p.matches(".*(set|save|update|add|edit|create|upload|delete|remove|del)[^/]*$");
        if (write) {
            if (p.matches(".*(delete|remove|del)[^/]*$")) {
                written.remove(key);
            } else {
                written.put(key, body.length > 0 && contentType.startsWith("application/json")
                        ? parse(new String(body, StandardCharsets.UTF_8)) : new JSONObject(params));
            }
            return json(ok(p.contains("/garvetia/") ? 4000 : 0));
        }
        JSONObject reply = ok(p.contains("/garvetia/") ? 4000 : 0);
        boolean list = p.matches(".*(list|page|record|history|msg|alarm|ring)[^/]*$");
        put(reply, "data", written.containsKey(key) ? written.get(key) : list ? new JSONArray() : new JSONObject());
        if (list) {
            put(reply, "list", new JSONArray());
            put(reply, "alarms", new JSONArray());
            put(reply, "total", 0);
        }
        return json(reply);
    }

    // ---- a device's alarms and rings kept on the cloud (get_device_alarm, get_device_ring) ----

    private final List<JSONObject> deviceAlarms = new ArrayList<>();
    private final List<JSONObject> deviceRings = new ArrayList<>();

    /**
     * A bound device stores an alarm at this time (ms) with its file (type 4: a zip of its pictures,
     * 5: a video, others one picture), which alarm-pic-down gives by fid; returns the alarm.
     */
    public synchronized JSONObject addDeviceAlarm(String bid, long time, int type, byte[] file) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, file);
        JSONObject alarm = new JSONObject();
        put(alarm, "aid", "a" + ids.incrementAndGet());
        put(alarm, "bid", bid);
        put(alarm, "uid", bid);
        put(alarm, "time", time);
        put(alarm, "create", time);
        put(alarm, "type", type);
        put(alarm, "fid", new JSONArray().put(fid));
        deviceAlarms.add(alarm);
        return alarm;
    }

    private final List<JSONObject> lockAlarms = new ArrayList<>();
    private final List<JSONObject> lockRecords = new ArrayList<>();

    /** The lock raises an alarm (alarm: its kind) at this time (ms); a picture, when given, is kept under its fid. */
    public synchronized JSONObject addLockAlarm(String lockId, long time, int alarm, byte[] picture) {
        JSONObject row = new JSONObject();
        put(row, "lock_id", lockId);
        put(row, "lock_aid", "la" + ids.incrementAndGet());
        put(row, "record_id", row.optString("lock_aid"));
        put(row, "alarm", alarm);
        put(row, "time", time);
        put(row, "create_time", time);
        if (picture != null) {
            String fid = "f" + ids.incrementAndGet();
            files.put(fid, picture);
            put(row, "fid", fid);
        }
        lockAlarms.add(row);
        return row;
    }

    /** The lock was opened (type: by fingerprint, password ...) by the user with this identifier at this time (ms). */
    public synchronized JSONObject addLockRecord(String lockId, long time, int type, String identifier) {
        JSONObject row = new JSONObject();
        put(row, "lock_id", lockId);
        put(row, "record_id", "lr" + ids.incrementAndGet());
        put(row, "msg_id", row.optString("record_id"));
        put(row, "lock_detail_id", row.optString("record_id"));
        put(row, "identifier", identifier);
        put(row, "type", type);
        put(row, "state", 1);
        put(row, "time", time);
        put(row, "create_time", time);
        lockRecords.add(row);
        return row;
    }

    /** A lock's alarms or records in [start_time, end_time] (blank: all), newest first. */
    private Reply lockRecords(List<JSONObject> rows, Map<String, String> params) {
        String from = params.getOrDefault("start_time", "");
        String to = params.getOrDefault("end_time", "");
        long start = from.isEmpty() ? 0 : Long.parseLong(from);
        long end = to.isEmpty() ? Long.MAX_VALUE : Long.parseLong(to);
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject row : rows) {
            long time = row.optLong("time");
            if (row.optString("lock_id").equals(params.get("lock_id")) && time >= start && time <= end) {
                matched.add(row);
            }
        }
        matched.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        JSONObject reply = ok(0);
        put(reply, "list", new JSONArray(matched));
        put(reply, "total", matched.size());
        put(reply, "context", "");
        return json(reply);
    }

    /** The rings the cloud still keeps for this device. */
    public synchronized List<JSONObject> deviceRingsOf(String bid) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject ring : deviceRings) {
            if (ring.optString("bid").equals(bid)) {
                kept.add(ring);
            }
        }
        return kept;
    }

    /** The alarms the cloud still keeps for this device. */
    public synchronized List<JSONObject> deviceAlarmsOf(String bid) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject alarm : deviceAlarms) {
            if (alarm.optString("bid").equals(bid)) {
                kept.add(alarm);
            }
        }
        return kept;
    }

    /**
     * Someone rings the bound device at this time (ms); its picture is kept under the ring's fid
     * (twoPart: a preview of two pictures, top and bottom).
     */
    public synchronized JSONObject addDeviceRing(String bid, long time, byte[] picture, boolean twoPart) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, picture);
        JSONObject ring = new JSONObject();
        put(ring, "bid", bid);
        put(ring, "from", bid);
        put(ring, "ringtime", time);
        put(ring, "filetime", time);
        put(ring, "fid", fid);
        put(ring, "has_preview", twoPart ? 1 : 0);
        deviceRings.add(ring);
        return ring;
    }

    /** A device's alarms or rings in [start_time, end_time], newest first; a delete removes those named by aid or fid. */
    private Reply deviceRecords(String p, Map<String, String> params, String body) {
        boolean alarm = p.contains("alarm");
        List<JSONObject> rows = alarm ? deviceAlarms : deviceRings;
        String timeKey = alarm ? "time" : "ringtime";
        if (p.contains("/del_")) {
            Object sent = parse(body);
            JSONObject request = sent instanceof JSONArray ? ((JSONArray) sent).optJSONObject(0) : null;
            JSONArray named = request == null ? null : request.optJSONArray(alarm ? "aid" : "fid");
            if (named == null) {
                return json(error(4300, "nothing to delete"));
            }
            for (int i = 0; i < named.length(); i++) {
                String id = named.optString(i);
                rows.removeIf(row -> row.optString("bid").equals(request.optString("device_id"))
                        && (alarm ? row.optString("aid") : row.optString("fid")).equals(id));
            }
            return json(ok(0));
        }
        long start = Long.parseLong(params.getOrDefault("start_time", "0"));
        long end = Long.parseLong(params.getOrDefault("end_time", String.valueOf(Long.MAX_VALUE)));
        JSONArray list = new JSONArray();
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject row : rows) {
            long time = row.optLong(timeKey);
            if (row.optString("bid").equals(params.get("device_id")) && time >= start && time <= end) {
                matched.add(row);
            }
        }
        matched.sort((a, b) -> Long.compare(b.optLong(timeKey), a.optLong(timeKey)));
        for (JSONObject row : matched) {
            list.put(row);
        }
        JSONObject reply = ok(0);
        put(reply, alarm ? "alarms" : "list", list);
        put(reply, "total", list.length());
        put(reply, "context", "");
        return json(reply);
    }

    /**
     * A recorded voice file posted as a form (file, uid, token, deviceId, duration): kept under a new
     * file id, which the reply gives as fid and data; a cat-eye voice (v2) becomes the device's one voice.
     */
    private Reply voiceUpload(String p, Map<String, Object> form) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, form.get("file") instanceof byte[] ? (byte[]) form.get("file") : new byte[0]);
        if (p.contains("/v2/voice/")) {
            JSONObject voice = new JSONObject();
            put(voice, "deviceId", String.valueOf(form.get("deviceId")));
            put(voice, "fileId", fid);
            put(voice, "duration", Integer.parseInt(String.valueOf(form.getOrDefault("duration", "0"))));
            put(voice, "createTime", System.currentTimeMillis());
            put(voice, "version", 1);
            voices.put(("v2|" + form.get("deviceId")).toLowerCase(), new ArrayList<>(List.of(voice)));
        }
        JSONObject reply = ok(0);
        put(reply, "fid", fid);
        put(reply, "data", fid);
        return json(reply);
    }

    /** Another phone of the device's users saved a leave message (its audio kept as a file); returns the row. */
    public synchronized JSONObject addLeaveMessage(String bid, String userId, String title, int duration, byte[] audio) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, audio);
        JSONObject row = new JSONObject();
        put(row, "id", ids.incrementAndGet());
        put(row, "deviceId", bid);
        put(row, "fileId", fid);
        put(row, "title", title);
        put(row, "duration", duration);
        put(row, "category", 1);
        put(row, "recipient", "");
        put(row, "createTime", System.currentTimeMillis());
        put(row, "userId", userId);
        put(row, "username", userId);
        voices.computeIfAbsent(bid.toLowerCase(), k -> new ArrayList<>()).add(row);
        return row;
    }

    /** A way of opening the lock (type: fingerprint, password, card ...) enrolled on the device, given to a named user (nick, may be empty). */
    public synchronized JSONObject addLockUser(String bid, String nick, String identifier, int type) {
        JSONObject detail = new JSONObject();
        put(detail, "id", String.valueOf(ids.incrementAndGet()));
        put(detail, "deviceId", bid);
        put(detail, "identifier", identifier);
        put(detail, "idenNick", identifier);
        put(detail, "type", type);
        put(detail, "nick", nick);
        voices.computeIfAbsent(("users|" + bid).toLowerCase(), k -> new ArrayList<>()).add(detail);
        return detail;
    }

    /** The lock's unlock methods with the user each is named for. */
    public synchronized List<JSONObject> lockUsersOf(String bid) {
        return new ArrayList<>(voices.getOrDefault(("users|" + bid).toLowerCase(), new ArrayList<>()));
    }

    /** The leave messages the cloud keeps for this device. */
    public synchronized List<JSONObject> leaveMessagesOf(String bid) {
        return new ArrayList<>(voices.getOrDefault(bid.toLowerCase(), new ArrayList<>()));
    }

    /** A device's leave messages: save (add or edit by id), list, remove by id; the v2 single voice: get, remove. */
    private Reply voices(String p, String method, Map<String, String> params, Object sent) {
        String last = p.substring(p.lastIndexOf('/') + 1); // the path is lower case: so are the keys
        if (p.contains("/v2/voice/get/") || p.contains("/v2/voice/remove/")) {
            List<JSONObject> rows = voices.getOrDefault("v2|" + last, new ArrayList<>());
            if (p.contains("/remove/")) {
                voices.remove("v2|" + last);
                return json(ok(0));
            }
            JSONObject reply = rows.isEmpty() ? error(4404, "no voice") : ok(0);
            if (!rows.isEmpty()) {
                put(reply, "data", rows.get(0));
            }
            return json(reply);
        }
        if (p.contains("/voice/device/")) {
            return lockUsers(p, last, sent);
        }
        if (p.endsWith("/voice/save") && sent instanceof JSONObject) {
            JSONObject row = (JSONObject) parse(sent.toString());
            List<JSONObject> rows = voices.computeIfAbsent(row.optString("deviceId").toLowerCase(), k -> new ArrayList<>());
            rows.removeIf(old -> old.optString("id").equals(row.optString("id")));
            if (!row.has("id")) {
                put(row, "id", ids.incrementAndGet());
            }
            put(row, "createTime", System.currentTimeMillis());
            JSONObject owner = accountOf(params.get("uid"));
            put(row, "userId", owner == null ? "" : owner.optString("bid"));
            put(row, "username", owner == null ? "" : owner.optString("username"));
            rows.add(row);
            return json(ok(0));
        }
        if (p.contains("/voice/list/")) {
            JSONObject reply = ok(0);
            put(reply, "data", new JSONArray(voices.getOrDefault(last, new ArrayList<>())));
            return json(reply);
        }
        if (p.contains("/voice/remove/")) {
            boolean removed = false;
            for (List<JSONObject> rows : voices.values()) {
                removed |= rows.removeIf(row -> row.optString("id").equals(last));
            }
            return json(removed ? ok(0) : error(4404, "no such message"));
        }
        return null;
    }

    /**
     * The lock's unlock methods (detail list), grouped by the user they are named for (nick list), and
     * a naming (nick edit: type 1 names the detailIds toNick, 2 renames formNick, 0 unnames formNick,
     * 3 leaves formNick with just the detailIds).
     */
    private Reply lockUsers(String p, String last, Object sent) {
        if (p.contains("/nick/edit")) {
            JSONObject edit = sent instanceof JSONObject ? (JSONObject) sent : new JSONObject();
            List<JSONObject> details = voices.getOrDefault(("users|" + edit.optString("deviceId")).toLowerCase(), new ArrayList<>());
            String from = edit.optString("formNick");
            String to = edit.optString("toNick");
            List<String> named = new ArrayList<>();
            JSONArray detailIds = edit.optJSONArray("detailIds");
            for (int i = 0; detailIds != null && i < detailIds.length(); i++) {
                named.add(detailIds.optString(i));
            }
            int type = edit.optInt("type");
            for (JSONObject detail : details) {
                boolean listed = named.contains(detail.optString("id")) || named.contains(detail.optString("identifier"));
                boolean mine = !from.isEmpty() && from.equals(detail.optString("nick"));
                if ((type == 1 && listed) || (type == 2 && mine)) {
                    put(detail, "nick", to);
                } else if ((type == 0 && mine) || (type == 3 && mine && !listed)) {
                    put(detail, "nick", "");
                } else if (type == 3 && listed) {
                    put(detail, "nick", from);
                }
            }
            return json(ok(0));
        }
        List<JSONObject> details = voices.getOrDefault("users|" + last, new ArrayList<>());
        JSONArray data = new JSONArray();
        if (p.contains("/detail/list/")) {
            for (JSONObject detail : details) {
                data.put(detail);
            }
        } else {
            Map<String, JSONObject> users = new LinkedHashMap<>();
            for (JSONObject detail : details) {
                if (!detail.optString("nick").isEmpty()) {
                    JSONObject user = users.computeIfAbsent(detail.optString("nick"), nick -> {
                        JSONObject u = new JSONObject();
                        put(u, "nick", nick);
                        put(u, "item", new JSONArray());
                        return u;
                    });
                    user.optJSONArray("item").put(detail);
                }
            }
            for (JSONObject user : users.values()) {
                data.put(user);
            }
        }
        JSONObject reply = ok(0);
        put(reply, "data", data);
        return json(reply);
    }

    /** The parts of a multipart/form-data body: a file part as its bytes, a field as its text. */
    private static Map<String, Object> multipart(String contentType, byte[] body) {
        Map<String, Object> form = new LinkedHashMap<>();
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            form.put(name.group(1), part.substring(0, head).contains("filename=")
                    ? value.getBytes(StandardCharsets.ISO_8859_1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A device's temporary passwords: list (still valid), page (expired), create, remove. */
    private Reply tempPasswords(String p, String deviceId, JSONObject sent) {
        List<JSONObject> rows = tempPasswords.computeIfAbsent(String.valueOf(deviceId), k -> new ArrayList<>());
        if (p.endsWith("/create")) {
            JSONObject row = new JSONObject(toMap(sent));
            put(row, "id", ids.incrementAndGet());
            put(row, "type", sent.optInt("type"));
            put(row, "total", sent.optInt("total"));
            put(row, "used", 0);
            rows.add(row);
            return json(ok(0));
        }
        if (p.endsWith("/remove")) {
            JSONArray removed = sent.optJSONArray("ids");
            for (int i = 0; removed != null && i < removed.length(); i++) {
                long id = removed.optLong(i);
                rows.removeIf(row -> row.optLong("id") == id);
            }
            return json(ok(0));
        }
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        boolean expired = p.endsWith("/page");
        JSONArray answer = new JSONArray();
        for (JSONObject row : rows) {
            String end = row.optString("endDate");
            if (expired == (!end.isEmpty() && end.compareTo(now) < 0)) {
                answer.put(row);
            }
        }
        JSONObject reply = ok(0);
        if (expired) {
            JSONObject data = new JSONObject();
            put(data, "list", answer);
            put(reply, "data", data);
        } else {
            put(reply, "data", answer);
        }
        return json(reply);
    }

    /** Ring reminders: the account's devices with their states, one device's state, a change. */
    private Reply ringState(String method, Map<String, String> params, Object sent) {
        JSONObject reply = ok(0);
        if ("POST".equals(method) && sent instanceof JSONObject) {
            ringStates.put(((JSONObject) sent).optString("sn"), (JSONObject) sent);
            return json(reply);
        }
        if (params.containsKey("id")) {
            JSONObject state = ringStates.getOrDefault(params.get("id"), new JSONObject());
            JSONObject data = new JSONObject();
            put(data, "playRing", state.optBoolean("playRing"));
            put(data, "notDisturb", state.optBoolean("notDisturb"));
            put(reply, "data", data);
            return json(reply);
        }
        JSONArray list = new JSONArray();
        for (JSONObject device : devicesFor(params.get("username")).values()) {
            JSONObject state = ringStates.getOrDefault(device.optString("bid"), new JSONObject());
            JSONObject row = new JSONObject();
            put(row, "sn", device.optString("bid"));
            put(row, "bid", device.optString("bid"));
            put(row, "playRing", state.optBoolean("playRing"));
            put(row, "notDisturb", state.optBoolean("notDisturb"));
            list.put(row);
        }
        JSONObject data = new JSONObject();
        put(data, "devices", list);
        put(data, "voiceScenario", new JSONArray());
        put(reply, "data", data);
        return json(reply);
    }

    /** A plain grey image where the app shows a captcha. */
    private static byte[] captcha() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0xC0C0C0);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- WebSocket ----

    synchronized Session openSession(Consumer<String> sender) {
        Session session = new Session(sender);
        sessions.add(session);
        return session;
    }

    synchronized void closeSession(Session session) {
        sessions.remove(session);
    }

    private synchronized JSONObject engineMessage(Session session, JSONObject request) {
        String method = request.optString("method");
        JSONObject reply = ok(4000);
        put(reply, "method", method);
        if ("login_v2".equals(method)) {
            JSONObject account = accounts.get(request.optString("name"));
            if (account == null) {
                put(reply, "code", 4102);
            } else if (!account.optString("passwd").equals(request.optString("token"))) {
                put(reply, "code", 4101);
            } else {
                session.uid = account.optString("uid");
                put(reply, "uid", session.uid);
                put(reply, "", account.optString("bid")); // the client's own bid, under the key WSClient reads it with
                put(reply, "username", account.optString("username"));
                put(reply, "nickname", account.optString("username"));
            }
            return reply;
        }
        if (session.uid == null) {
            put(reply, "code", 4100);
            return reply;
        }
        if ("bdylist".equals(method)) {
            return deviceList(session.uid);
        }
        if ("getok".equals(method)) {
            put(reply, "token", accountOf(session.uid).optString("token"));
        } else if ("unbind_device".equals(method)) {
            devicesFor(session.uid).remove(first(toMap(request), "bid", "", "devid"));
        }
        return reply;
    }

    private JSONObject deviceList(String uid) {
        JSONObject reply = ok(4000);
        put(reply, "method", "bdylist");
        JSONArray list = new JSONArray();
        JSONArray onlines = new JSONArray();
        for (JSONObject device : devicesFor(uid).values()) {
            list.put(device);
            JSONObject online = new JSONObject();
            put(online, "bid", device.optString("bid"));
            put(online, "", device.optString("bid"));
            put(online, "uid", device.optString("uid"));
            put(online, "status", device.optInt("status"));
            onlines.put(online);
        }
        put(reply, "bdylist", list);
        put(reply, "onlines", onlines);
        return reply;
    }

    private void pushDeviceList(String uid) {
        for (Session session : sessions) {
            if (uid != null && uid.equals(session.uid)) {
                session.sender.accept(deviceList(uid).toString());
            }
        }
    }

    // ---- helpers ----

    private Map<String, JSONObject> devicesFor(String uid) {
        return devices.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashMap<>());
    }

    /** The account with this uid (some screens send the user name in its place). */
    private JSONObject accountOf(String uid) {
        for (JSONObject account : accounts.values()) {
            if (account.optString("uid").equals(uid) || account.optString("username").equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object parse(String text) {
        try {
            return text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        } catch (JSONException e) {
            return text;
        }
    }

    private static JSONObject ok(int code) {
        JSONObject reply = new JSONObject();
        put(reply, "code", code);
        put(reply, "reason", "ok");
        return reply;
    }

    private static JSONObject error(int code, String reason) {
        JSONObject reply = new JSONObject();
        put(reply, "code", code);
        put(reply, "reason", reason);
        return reply;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply json(JSONObject reply) {
        return new Reply(200, "application/json; charset=utf-8", reply.toString());
    }
}
