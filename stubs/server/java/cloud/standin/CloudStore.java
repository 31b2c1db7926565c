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
    private final Map<String, JSONObject> shadows = new LinkedHashMap<>();
    private final Map<String, JSONArray> settingsMenus = new LinkedHashMap<>();
    private final Map<String, JSONArray> smartDevices = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> commands = new LinkedHashMap<>();
    private final Map<String, JSONObject> deviceStates = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> accessories = new LinkedHashMap<>();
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

    /** Links a smart device (sid, its role and type) to the master device mid, as its pairing does. */
    public synchronized JSONObject addSmartDevice(String mid, String sid, int role, int type) {
        JSONObject device = new JSONObject();
        put(device, "sid", sid);
        put(device, "nick", sid);
        put(device, "name", sid);
        put(device, "role", role);
        put(device, "type", type);
        smartDevices.computeIfAbsent(mid, k -> new JSONArray()).put(device);
        return device;
    }

    /** Adds a group of rows to the settings menu the server holds for this device type (app_id). */
    public synchronized void addSettingsMenu(int appId, JSONArray rows) {
        settingsMenus.computeIfAbsent(String.valueOf(appId), k -> new JSONArray()).put(rows);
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
            // The smart devices linked to the master device "mid", each reported online.
            JSONArray linked = smartDevices.getOrDefault(params.get("mid"), new JSONArray());
            JSONArray onlines = new JSONArray();
            for (int i = 0; i < linked.length(); i++) {
                JSONObject online = new JSONObject();
                put(online, "sid", linked.optJSONObject(i).optString("sid"));
                put(online, "status", 1);
                onlines.put(online);
            }
            JSONObject reply = ok(0);
            put(reply, "mid", params.get("mid"));
            put(reply, "smart_devices", linked);
            put(reply, "onlines", onlines);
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
            // Version 1 of a device type's menu: the groups of rows a test stored for it (addSettingsMenu), else none.
            if (Long.parseLong(params.getOrDefault("v", "0")) > 0) {
                return json(error(5304, "unchanged"));
            }
            JSONObject data = new JSONObject();
            put(data, "appId", Integer.parseInt(params.getOrDefault("app_id", "0")));
            put(data, "v", 1);
            put(data, "device_default_name", "");
            put(data, "Settings", settingsMenus.getOrDefault(params.get("app_id"), new JSONArray()));
            JSONObject reply = ok(0);
            put(reply, "data", data);
            return json(reply);
        }
        if (p.endsWith("/update_shadow_settings") || p.endsWith("/get_shadow_settings") || p.endsWith("/get_shadow_state")) {
            return shadow(p, params.get("deviceId"), sent);
        }
        if (p.endsWith("/weixin-qrcode")) {
            // A bind ticket for this account and device, which WeChat's scan would bring back here.
            String ticket = "w" + ids.incrementAndGet();
            JSONObject reply = ok(0);
            put(reply, "qrcode", "http://" + address + "/weixin/bind?ticket=" + ticket
                    + "&uid=" + params.get("uid") + "&deviceId=" + params.get("deviceId"));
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

    /**
     * A device's shadow: a write merges the sent fields into its settings and stamps the time;
     * the settings read answers them with that stamp, the state read answers them as the state.
     */
    private Reply shadow(String p, String deviceId, Object sent) {
        JSONObject settings = shadows.computeIfAbsent(String.valueOf(deviceId), k -> new JSONObject());
        JSONObject reply = ok(0);
        if (p.endsWith("/update_shadow_settings")) {
            if (!(sent instanceof JSONObject)) {
                return json(error(4300, "no settings"));
            }
            for (Map.Entry<String, String> field : toMap((JSONObject) sent).entrySet()) {
                put(settings, field.getKey(), ((JSONObject) sent).opt(field.getKey()));
            }
            put(settings, "lastUpdate", System.currentTimeMillis());
            put(reply, "lastUpdate", settings.optLong("lastUpdate"));
            return json(reply);
        }
        put(reply, "lastUpdate", settings.optLong("lastUpdate"));
        put(reply, p.endsWith("/get_shadow_state") ? "state" : "settings", settings);
        return json(reply);
    }

    /** The shadow settings kept for this device (a test reads what the app sent). */
    public synchronized JSONObject shadowOf(String deviceId) {
        return shadows.computeIfAbsent(deviceId, k -> new JSONObject());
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
        JSONObject device = devicesFor(session.uid).get(request.optString("to"));
        if (device != null) {
            return toDevice(device, request);
        }
        if ("getok".equals(method)) {
            put(reply, "token", accountOf(session.uid).optString("token"));
        } else if ("setnick".equals(method)) {
            if (!setNick(session.uid, request)) {
                put(reply, "code", 4300);
            }
        } else if ("unbind_device".equals(method)) {
            devicesFor(session.uid).remove(first(toMap(request), "bid", "", "devid"));
        }
        return reply;
    }

    /** A device's new nick name (setnick: the device under "", the name under "nick"). */
    private boolean setNick(String uid, JSONObject request) {
        JSONObject device = devicesFor(uid).get(request.optString(""));
        if (device != null) {
            put(device, "nick", request.optString("nick"));
        }
        return device != null;
    }

    /**
     * A command relayed to a bound device ("to"): kept in the order it came (commandsTo), and
     * answered as the device does for the commands whose answer the app waits for.
     */
    private JSONObject toDevice(JSONObject device, JSONObject request) {
        commands.computeIfAbsent(device.optString("bid"), k -> new ArrayList<>()).add(request);
        String method = request.optString("method");
        JSONObject reply = ok(4000);
        put(reply, "from", device.optString("bid"));
        if ("download_iot".equals(method) || "change_id".equals(method)) {
            // Done: a Tmall bind order, or the maintenance tool's new device id, which it keeps.
            if ("change_id".equals(method)) {
                put(device, "devId", request.opt("id"));
            }
            put(reply, "method", method + "_response");
            put(reply, "result", 0);
            return reply;
        }
        JSONObject state = deviceStates.computeIfAbsent(device.optString("bid"), k -> new JSONObject());
        if ("deviceinfo_r700".equals(method)) {
            // Its details: the settings it holds, under the names they were set by.
            JSONObject value = new JSONObject(toMap(state));
            put(value, "id", request.opt("id"));
            put(reply, "method", "deviceinfo_r700_result");
            put(reply, "value", value);
            return reply;
        }
        if (method.endsWith("_433_device") || "get_433_devices".equals(method)) {
            return accessories(device, request, reply);
        }
        if ("alarm_get".equals(method)) {
            // A doorbell's alarm settings, as set by alarm_enable / alarm_set.
            JSONObject settings = new JSONObject(toMap(state));
            for (java.util.Iterator<String> it = settings.keys(); it.hasNext(); ) {
                String key = it.next();
                put(reply, key, settings.opt(key));
            }
            put(reply, "method", "alarm_get_result");
            return reply;
        }
        if ("alarm_enable".equals(method) || "alarm_set".equals(method) || "db_light_enable".equals(method)) {
            // A doorbell keeps the fields of a setting (alarm_enable's "enable" as "alarm_enable")
            // and answers <method>_result with result 1: done.
            for (java.util.Iterator<String> it = request.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("method") && !key.equals("from") && !key.equals("to") && !key.equals("id")) {
                    put(state, "enable".equals(key) ? method : key, request.opt(key));
                }
            }
            put(reply, "method", method + "_result");
            put(reply, "result", 1);
            return reply;
        }
        if (method.endsWith("_r700") || method.startsWith("set_m1_")) {
            // The R700/T1 family (and the M1's set_m1_* settings) answers a setting or wake-up with
            // <method>_result, its value the setting's id and val 0: done. A setting <name>_r700 is
            // kept as <name>.
            JSONObject sentValue = request.optJSONObject("value");
            if (sentValue != null && method.endsWith("_r700") && !method.startsWith("wake_up")) {
                put(state, method.substring(0, method.length() - "_r700".length()), sentValue.opt("val"));
            }
            JSONObject value = new JSONObject();
            put(value, "id", request.optJSONObject("value") != null ? request.optJSONObject("value").opt("id") : 0);
            put(value, "val", 0);
            put(reply, "method", method + "_result");
            put(reply, "value", value);
            return reply;
        }
        put(reply, "method", method);
        return reply;
    }

    /**
     * A doorbell's 433 MHz accessories: pairing learns one (a new serial number), the list answers
     * them, an update renames one (type 0) or switches its alarm (other types), a delete drops it.
     */
    private JSONObject accessories(JSONObject device, JSONObject request, JSONObject reply) {
        String method = request.optString("method");
        List<JSONObject> paired = accessories.computeIfAbsent(device.optString("bid"), k -> new ArrayList<>());
        put(reply, "method", method + "_result");
        put(reply, "code", 0);
        if ("get_433_devices".equals(method)) {
            put(reply, "device", new JSONArray(paired));
            return reply;
        }
        if ("add_433_device".equals(method)) {
            JSONObject accessory = new JSONObject();
            put(accessory, "sn", "433" + ids.incrementAndGet());
            put(accessory, "nick", accessory.optString("sn"));
            put(accessory, "enable", 1);
            paired.add(accessory);
            for (java.util.Iterator<String> it = accessory.keys(); it.hasNext(); ) {
                String key = it.next();
                put(reply, key, accessory.opt(key));
            }
            return reply;
        }
        String sn = request.optString("sn");
        put(reply, "sn", sn);
        JSONObject accessory = null;
        for (JSONObject candidate : paired) {
            if (candidate.optString("sn").equals(sn)) {
                accessory = candidate;
            }
        }
        if (accessory == null) {
            put(reply, "code", -1);
        } else if ("del_433_device".equals(method)) {
            paired.remove(accessory);
        } else if (request.optInt("type") == 0) {
            put(accessory, "nick", request.optString("value"));
        } else {
            put(accessory, "enable", Integer.parseInt(request.optString("value", "0")));
        }
        return reply;
    }

    /** The commands the app sent to this device through the engine, oldest first. */
    public synchronized List<JSONObject> commandsTo(String bid) {
        return new ArrayList<>(commands.getOrDefault(bid, new ArrayList<>()));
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
