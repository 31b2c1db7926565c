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
 * their tokens, bound devices, orders (unpaid unless a test's own call says otherwise) and, for
 * every other path, what the app wrote, answered back on reads. Replies carry the fields the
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
            put(account, "token", UUID.randomUUID().toString().replace("-", ""));
            put(account, "username", name);
            accounts.put(name, account);
        }
        put(account, "passwd", password);
        return account.optString("uid");
    }

    public synchronized String tokenOf(String name) {
        return accounts.get(name).optString("token");
    }

    /** The devices bound to the account with this uid, as the device list answers them. */
    public synchronized List<JSONObject> devicesOf(String uid) {
        return new ArrayList<>(devicesFor(uid).values());
    }

    /** Marks an order paid; every order is unpaid until a test says so. */
    public synchronized void setPaid(String orderId) {
        put(orders.get(orderId), "orderStatus", "PAY_SUCCESS");
    }

    // ---- HTTP ----

    synchronized Reply handle(String method, String path, Map<String, String> params, String contentType, byte[] body) {
        String p = path.toLowerCase();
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
            JSONObject reply = ok(4000);
            put(reply, "exist", accounts.containsKey(first(params, "account", "username")) ? 1 : 0);
            return json(reply);
        }
        if (p.contains("/repass")) {
            JSONObject account = accounts.get(first(params, "account", "phone", "email", "username"));
            if (account == null) {
                return json(error(4102, "account not found"));
            }
            put(account, "passwd", first(params, "passwd", "password"));
            return json(ok(4000));
        }
        if (p.contains("passlost") || p.contains("send-sms") || p.contains("email_code")) {
            return json(ok(p.contains("/garvetia/") ? 4000 : 0));
        }
        if (p.endsWith("/sendsmscode")) {
            JSONObject reply = new JSONObject();
            put(reply, "code", "OK");
            put(reply, "hint", "code sent");
            return json(reply);
        }
        if (p.endsWith("/authimg")) {
            return new Reply(200, "image/png", captcha());
        }
        if (p.contains("check-version") || p.endsWith("update.xml")) {
            return "xml".equals(params.get("ret")) || p.endsWith(".xml")
                    ? new Reply(200, "text/xml", "<?xml version=\"1.0\"?><update><version>0</version></update>")
                    : json(ok(0));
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
            JSONObject device = new JSONObject();
            put(device, "bid", bid);
            put(device, "", bid);
            put(device, "uid", bid);
            put(device, "name", bid);
            put(device, "nick", bid);
            put(device, "role", 1005);
            put(device, "status", 1);
            devicesFor(params.get("uid")).put(bid, device);
            pushDeviceList(params.get("uid"));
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
        boolean list = p.matches(".*(list|page|record|history|msg|alarm)[^/]*$");
        put(reply, "data", written.containsKey(key) ? written.get(key) : list ? new JSONArray() : new JSONObject());
        if (list) {
            put(reply, "list", new JSONArray());
            put(reply, "alarms", new JSONArray());
            put(reply, "total", 0);
        }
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

    private JSONObject accountOf(String uid) {
        for (JSONObject account : accounts.values()) {
            if (account.optString("uid").equals(uid)) {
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
