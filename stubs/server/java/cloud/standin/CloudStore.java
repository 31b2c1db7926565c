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
    private final Map<String, List<byte[]>> appLogs = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> facePictures = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> customValues = new LinkedHashMap<>();
    private final java.util.Set<String> overseas = new java.util.HashSet<>();
    private final Map<String, List<JSONObject>> goods = new LinkedHashMap<>();
    private JSONObject appRelease;
    private final Map<String, List<JSONObject>> tempPasswords = new LinkedHashMap<>();
    private final Map<String, JSONObject> ringStates = new LinkedHashMap<>();
    private final Map<String, JSONObject> smartStates = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> shares = new LinkedHashMap<>();
    private final Map<String, String[]> invitations = new LinkedHashMap<>();
    private final java.util.Set<String> tipOffs = new java.util.HashSet<>();
    private final Map<String, List<JSONObject>> postComments = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> voices = new LinkedHashMap<>();
    private final Map<String, JSONObject> shadows = new LinkedHashMap<>();
    private final Map<String, JSONArray> settingsMenus = new LinkedHashMap<>();
    private final Map<String, JSONArray> smartDevices = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> lockUsers = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> lockMethods = new LinkedHashMap<>();
    private final Map<String, String> lockPasswords = new LinkedHashMap<>();
    private final Map<String, JSONObject> safePasswords = new LinkedHashMap<>();
    private final Map<String, JSONObject> lockVersions = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> feeds = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> mealPlans = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> commands = new LinkedHashMap<>();
    private final Map<String, JSONObject> deviceStates = new LinkedHashMap<>();
    private final Map<String, JSONArray> feederPlans = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> desiccants = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> servicePlans = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> callRecords = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> favorites = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    private final Map<String, Double> couponCodes = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> accessories = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<String[]> requests = new ArrayList<>();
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

    /** Binds this mailbox to the account, as a finished mail binding (bind_email_phone) does. */
    public synchronized void bindEmail(String name, String mailbox) {
        put(accounts.get(name), "email", mailbox);
    }

    /** Binds a device to the account with this uid, as a finished bind flow does; role is its type. */
    public synchronized JSONObject addDevice(String uid, String bid, int role) {
        JSONObject device = new JSONObject();
        put(device, "bid", bid);
        put(device, "", bid);
        put(device, "uid", bid);
        put(device, "name", bid); // the engine keys its buddies by bid and finds them by bid or by name: one id, of the form ID-REST the app reads
        put(device, "nick", bid);
        put(device, "role", role);
        put(device, "status", 1);
        JSONObject capability = new JSONObject();
        put(capability, "share", 1); // the owner may share it
        put(device, "capability", capability);
        devicesFor(uid).put(bid, device);
        pushDeviceList(uid);
        return device;
    }

    /** A bound device goes offline (status 0), to sleep (2) or online (1): the accounts it is bound to get the device list again. */
    public synchronized void setDeviceStatus(String bid, int status) {
        for (Map.Entry<String, Map<String, JSONObject>> bound : devices.entrySet()) {
            if (bound.getValue().containsKey(bid)) {
                put(bound.getValue().get(bid), "status", status);
                pushDeviceList(bound.getKey());
            }
        }
    }

    /**
     * The device's part of a binding: a device that has read the set-up data the app gives it (the
     * text of the QR code the app shows, or the fields it sends the device: user name, Wi-Fi name
     * and password, perhaps a time zone, split by ';') joins the network and asks to be bound to
     * the account those fields name. The account's app sessions get the device list and
     * on_addbdy_result, as after a finished bind; a device bound to another account is refused
     * (4429, with the owner's name). Returns the result code, or -1 when the data names no account.
     */
    public synchronized int deviceSetUp(String setupData, String bid, int role) {
        return deviceSetUp(setupData, bid, role, 1);
    }

    /** As above, for a device that reports its class (11: the E1 Pro, whose bind the app hears by broadcast). */
    public synchronized int deviceSetUp(String setupData, String bid, int role, int deviceClass) {
        for (String field : setupData.split(";")) {
            JSONObject account = accounts.get(field.trim());
            if (account == null) {
                continue;
            }
            String uid = account.optString("uid");
            JSONObject result = ok(4000);
            put(result, "method", "on_addbdy_result");
            put(result, "from", bid);
            for (Map.Entry<String, Map<String, JSONObject>> bound : devices.entrySet()) {
                JSONObject owner = accountOf(bound.getKey());
                if (bound.getValue().containsKey(bid) && !bound.getKey().equals(uid) && owner != null) {
                    put(result, "code", 4429);
                    put(result, "bid", bid);
                    put(result, "bdyname", owner.optString("username"));
                    sendTo(uid, result);
                    return 4429;
                }
            }
            JSONObject device = addDevice(uid, bid, role);
            put(device, "device_class", deviceClass);
            put(result, "added_bdy", device);
            put(result, "onlines", deviceList(uid).optJSONArray("onlines"));
            sendTo(uid, result);
            return 4000;
        }
        return -1;
    }

    /**
     * A bound device reports its shadow: its settings are kept as its shadow (stamped with the time),
     * and the accounts it is bound to get the custom message "update_shadow_device" with the payload
     * the app reads (deviceId, lastUpdate, settings, state), as after any shadow change on the device.
     */
    public synchronized long deviceShadowReport(String bid, JSONObject settings, JSONObject state) {
        JSONObject kept = shadows.computeIfAbsent(bid, k -> new JSONObject());
        JSONObject payload = new JSONObject();
        put(payload, "deviceId", bid);
        if (settings != null) {
            for (Map.Entry<String, String> field : toMap(settings).entrySet()) {
                put(kept, field.getKey(), settings.opt(field.getKey()));
            }
            put(payload, "settings", settings);
        }
        put(kept, "lastUpdate", System.currentTimeMillis());
        put(payload, "lastUpdate", kept.optLong("lastUpdate"));
        if (state != null) {
            put(payload, "state", state);
        }
        JSONObject message = new JSONObject();
        put(message, "method", "msg");
        put(message, "from", bid);
        put(message, "action", "update_shadow_device");
        put(message, "payload", payload);
        for (Map.Entry<String, Map<String, JSONObject>> bound : devices.entrySet()) {
            if (bound.getValue().containsKey(bid)) {
                sendTo(bound.getKey(), message);
            }
        }
        return kept.optLong("lastUpdate");
    }

    private void sendTo(String uid, JSONObject message) {
        for (Session session : sessions) {
            if (uid.equals(session.uid)) {
                session.sender.accept(message.toString());
            }
        }
    }

    /** The controls a smart plug keeps, as the app's control commands left them (null before any). */
    public synchronized JSONObject smartStateOf(String deviceId) {
        return smartStates.get(deviceId);
    }

    /**
     * Puts a plan of a service ("cloud", "face", ...) on the price list: its length, the days of
     * recordings it keeps (rolloverDay) and its price in yuan, e.g. "9.90".
     */
    public synchronized void addServicePlan(String service, String planId, int length, String lengthUnit, int rolloverDay, String amount) {
        JSONObject plan = new JSONObject();
        put(plan, "planId", planId);
        put(plan, "length", length);
        put(plan, "lengthUnit", lengthUnit);
        put(plan, "rolloverDay", rolloverDay);
        put(plan, "continuousAmount", "0"); // a one-time plan: no automatic renewal
        put(plan, "favoriteSize", "0"); // and no favourites storage beyond the plan's days
        for (String key : new String[]{"totalAmount", "userTotalAmount", "receiptAmount", "userReceiptAmount"}) {
            put(plan, key, amount);
        }
        List<JSONObject> plans = servicePlans.computeIfAbsent(service, k -> new ArrayList<>());
        plans.removeIf(known -> known.optString("planId").equals(planId)); // a plan id names one plan
        plans.add(plan);
    }

    /** Gives the account a coupon for a service: its name, the rate paid (0.8 = 20 % off) and its validity. */
    public synchronized void addCoupon(String uid, String name, String serviceName, double reduction, String startDate, String endDate) {
        JSONObject coupon = new JSONObject();
        put(coupon, "id", String.valueOf(ids.incrementAndGet()));
        put(coupon, "name", name);
        put(coupon, "serviceName", serviceName);
        put(coupon, "reduction", reduction);
        put(coupon, "startDate", startDate);
        put(coupon, "endDate", endDate);
        put(coupon, "status", 0);
        coupons.computeIfAbsent(uid, k -> new ArrayList<>()).add(coupon);
    }

    /** A coupon code that verification_coupon takes: the amount (yuan) it deducts from a plan's price. */
    public synchronized void addCouponCode(String code, double deduction) {
        couponCodes.put(code, deduction);
    }

    public synchronized String tokenOf(String name) {
        return accounts.get(name).optString("token");
    }

    /** The devices bound to the account with this uid, as the device list answers them. */
    public synchronized List<JSONObject> devicesOf(String uid) {
        return new ArrayList<>(devicesFor(uid).values());
    }

    /** Puts a product in the store's catalogue under a category (pid), as the shop's operators list one. */
    public synchronized void addGoods(String pid, String name, String link, double salePrice, double originalPrice, String tag) {
        JSONObject item = new JSONObject();
        put(item, "id", ids.incrementAndGet());
        put(item, "pid", pid);
        put(item, "name", name);
        put(item, "link", link);
        put(item, "icon", "goods/" + name + ".png");
        put(item, "salePrice", salePrice);
        put(item, "originalPrice", originalPrice);
        put(item, "tag", tag);
        put(item, "position", goods.getOrDefault(pid, List.of()).size());
        goods.computeIfAbsent(pid, k -> new ArrayList<>()).add(item);
    }

    /** Publishes an app release (its version code, apk name and apk), which the version check then names. */
    public synchronized void publishAppRelease(int version, String name, byte[] apk) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, apk);
        appRelease = new JSONObject();
        put(appRelease, "version", version);
        put(appRelease, "name", name);
        put(appRelease, "url", "http://" + address + "/brivaro/file-down?fid=" + fid);
    }

    /** Sets a custom value (get_custom_value), as the server's operators configure one. */
    public synchronized void setCustomValue(String key, String value) {
        customValues.put(key, value);
    }

    /** Serves this account from an overseas (false) or the mainland (true, the default) region: the distribution's "mainland" option. */
    public synchronized void setMainland(String name, boolean mainland) {
        if (mainland) overseas.remove(name); else overseas.add(name);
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

    /**
     * The smart device sid linked under mid (addSmartDevice) is paired: the accounts mid is bound to get
     * "on_smart_device_added" with its record and its online state, as after a pairing on the phone.
     */
    public synchronized void smartDeviceAdded(String mid, String sid) {
        JSONArray linked = smartDevices.getOrDefault(mid, new JSONArray());
        for (int i = 0; i < linked.length(); i++) {
            if (!linked.optJSONObject(i).optString("sid").equals(sid)) {
                continue;
            }
            JSONObject added = (JSONObject) parse(linked.optJSONObject(i).toString());
            put(added, "mid", mid);
            JSONObject online = new JSONObject();
            put(online, "sid", sid);
            put(online, "status", added.optInt("status", 1));
            JSONObject push = ok(0);
            put(push, "method", "on_smart_device_added");
            put(push, "added_bdy", added);
            put(push, "onlines", new JSONArray().put(online));
            for (Session session : sessions) {
                if (session.uid != null && devicesFor(session.uid).containsKey(mid)) {
                    session.sender.accept(push.toString());
                }
            }
        }
    }

    /** Adds a group of rows to the settings menu the server holds for this device type (app_id). */
    public synchronized void addSettingsMenu(int appId, JSONArray rows) {
        settingsMenus.computeIfAbsent(String.valueOf(appId), k -> new JSONArray()).put(rows);
    }

    /** Marks an order paid; every order is unpaid until a test says so. */
    public synchronized void setPaid(String orderId) {
        put(orders.get(orderId), "orderStatus", "PAY_SUCCESS");
        put(orders.get(orderId), "paidTime", System.currentTimeMillis());
    }

    /** Gives the account a voice-alarm notify contact, as one added with its phone's code is kept. */
    public synchronized void addNotifyContact(String uid, String phone) {
        smsCodes.put(phone, "000000");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        params.put("code", "000000");
        notifyContacts("/addcontact", accountOf(uid), params);
    }

    /** Gives the account a voice service setting for a device and alarm type, as a saved one is kept; returns it. */
    public synchronized JSONObject addVoiceSetting(String uid, String bid, String voiceType, String start, String end) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", bid);
        params.put("voiceType", voiceType);
        params.put("start", start);
        params.put("end", end);
        voiceSettings("/savevoiceservice", accountOf(uid), params);
        JSONArray settings = accountOf(uid).optJSONArray("voiceSettings");
        return settings.optJSONObject(settings.length() - 1);
    }

    /** A VoIP call the device made to a phone (answered for some seconds, or not answered when 0), as the call service records it. */
    public synchronized void addCallRecord(String bid, String phone, long callTime, int duration) {
        JSONObject record = new JSONObject();
        put(record, "id", ids.incrementAndGet());
        put(record, "deviceId", bid);
        put(record, "phone", phone);
        put(record, "callTime", callTime);
        put(record, "answer", duration > 0 ? 1 : 0);
        put(record, "answerTime", duration > 0 ? callTime : 0);
        put(record, "duration", duration);
        put(record, "offTime", callTime + duration * 1000L);
        callRecords.computeIfAbsent(bid, k -> new ArrayList<>()).add(record);
    }

    /** The device's VoIP call records kept. */
    public synchronized List<JSONObject> callRecordsOf(String bid) {
        return new ArrayList<>(callRecords.getOrDefault(bid, new ArrayList<>()));
    }

    /** Keeps a device's alarm (its id, time and type) among the account's favourites, as favouriting it does. */
    public synchronized void addFavorite(String uid, String bid, String alarmId, long time, int type) {
        JSONObject item = new JSONObject();
        put(item, "aid", alarmId);
        put(item, "bid", bid);
        put(item, "time", time);
        put(item, "create", time);
        put(item, "type", type);
        put(item, "fid", new JSONArray().put("f" + alarmId));
        JSONObject favorite = new JSONObject();
        put(favorite, "id", "fav" + ids.incrementAndGet());
        put(favorite, "vipUserId", "vip-" + uid);
        put(favorite, "userId", uid);
        put(favorite, "createTime", System.currentTimeMillis());
        put(favorite, "itemType", "alarm");
        put(favorite, "item", item);
        favorites.computeIfAbsent(uid, k -> new ArrayList<>()).add(favorite);
    }

    /** The ids of the orders this account made, oldest first: what a test marks paid. */
    public synchronized List<String> orderIdsOf(String uid) {
        List<String> found = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.optString("uid").equals(uid)) {
                found.add(order.optString("orderId"));
            }
        }
        return found;
    }

    /** Opens the cloud storage of the account's device as a bought plan would; none is open until a test says so. */
    public synchronized void openCloudStorage(String uid, String bid) {
        JSONObject device = devicesFor(uid).get(bid);
        JSONObject capability = device.optJSONObject("capability");
        if (capability == null) {
            capability = new JSONObject();
            put(device, "capability", capability);
        }
        JSONObject cloud = new JSONObject();
        put(cloud, "status", "open");
        put(capability, "cloud", cloud);
        pushDeviceList(uid);
    }

    /** The requests that reached this path (a part of it), each as its query and body: what a test checks was sent. */
    public synchronized List<String> requestsTo(String pathPart) {
        List<String> sent = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].contains(pathPart)) {
                sent.add(request[1]);
            }
        }
        return sent;
    }

    // ---- HTTP ----

    synchronized Reply handle(String method, String path, Map<String, String> params, String contentType, byte[] body) {
        requests.add(new String[]{path, params + " " + new String(body, StandardCharsets.UTF_8)});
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
            JSONObject options = new JSONObject();
            put(options, "mainland", overseas.contains(params.get("name")) ? "0" : "1");
            put(reply, "options", options);
            return json(reply);
        }
        if (p.contains("/account/") && (p.endsWith("/signup") || p.endsWith("/signupbyphone"))) {
            String name = first(params, "username", "name", "email", "phone", "account");
            String password = first(params, "passwd", "password");
            if (name == null || password == null) {
                return json(error(4300, "missing account or password"));
            }
            if (accounts.containsKey(name)) {
                return json(error(4404, "account exists")); // the sign-up parsers read 4404 as a taken name
            }
            JSONObject reply = ok(4000);
            put(reply, "uid", addAccount(name, password));
            return json(reply);
        }
        if (p.contains("checkaccount")) {
            boolean exists = accountNamed(first(params, "account", "username")) != null;
            JSONObject reply = exists ? ok(4000) : error(4401, "account not registered");
            put(reply, "exist", exists ? 1 : 0);
            return json(reply);
        }
        if (p.contains("/repass")) {
            String name = first(params, "account", "phone", "email", "username");
            JSONObject account = accountNamed(name);
            if (account == null) {
                return json(error(4102, "account not found"));
            }
            String checkCode = first(params, "checkcode", "checkCode");
            if (checkCode != null && !checkCode.equals(smsCodes.get(name))) { // the code sent to the address asked
                return json(error(4604, "wrong check code"));
            }
            if (first(params, "passwd", "password") == null) {
                return json(error(4301, "missing password"));
            }
            put(account, "passwd", first(params, "passwd", "password"));
            return json(ok(p.endsWith("/repass_phone") ? 0 : 4000)); // the phone reset's parser reads 0 as done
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
            deliver("SMS", phone, code);
            JSONObject reply = p.contains("send-sms") ? ok(0) : new JSONObject();
            if (!p.contains("send-sms")) {
                put(reply, "code", "OK");
            }
            put(reply, "hint", md5(phone + code));
            return json(reply);
        }
        if (p.contains("passlost") || p.contains("email_code")) {
            // The check code goes to the mailbox; a test reads it with smsCodeOf(account).
            String mailbox = String.valueOf(first(params, "account", "email"));
            smsCodes.put(mailbox, String.format("%06d", new java.util.Random().nextInt(1000000)));
            deliver("mail", mailbox, smsCodes.get(mailbox));
            // the email binding's reader takes 4000 as the binding done and 0 as the code sent
            return json(ok(p.contains("/garvetia/") && !p.endsWith("/get_email_code") ? 4000 : 0));
        }
        if (p.endsWith("/authimg")) {
            return new Reply(200, "image/png", captcha());
        }
        if (p.contains("check-version") || p.endsWith("update.xml")) {
            return "xml".equals(params.get("ret")) || p.endsWith(".xml")
                    ? new Reply(200, "text/xml", appRelease == null ? "<?xml version=\"1.0\"?><update><version>0</version></update>"
                            : "<?xml version=\"1.0\"?><update><version>" + appRelease.optInt("version") + "</version><name>"
                            + appRelease.optString("name") + "</name><url>" + appRelease.optString("url").replace("&", "&amp;")
                            + "</url><force>0</force><description></description></update>")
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
            robotTokens.put(data.optString("token"), params.get("phone"));
            put(data, "user", user);
            JSONObject reply = ok(0);
            put(reply, "msg", "ok");
            put(reply, "data", data);
            return json(reply);
        }
        if (p.matches("/ota_[^/]*\\.bin")) {
            // a firmware image the maker published, as the OTA tool downloads it
            byte[] image = firmware.get(path.substring(1));
            return image == null ? new Reply(404, "text/plain", "no such firmware") : new Reply(200, "application/octet-stream", image);
        }
        if (p.startsWith("/v2/monitoring/")) {
            return robotReadings(p, robotTokens.get(params.get("token")));
        }
        if (p.endsWith(".html")) {
            return new Reply(200, "text/html", "<html><body>" + path + "</body></html>");
        }
        if (p.endsWith("/get_custom_value")) {
            // the operators' values per key (help page addresses ...); a key nobody set comes back absent
            JSONObject reply = ok(0);
            String value = customValues.get(params.get("key"));
            if (value != null) {
                put(reply, params.get("key"), value);
            }
            return json(reply);
        }
        if (p.endsWith("/api/requestupload")) {
            // the account removal (AccountRemoveActivity): aid is the uid, pid its session token
            JSONObject owner = accountOf(params.get("aid"));
            if (owner == null || !owner.optString("token").equals(params.get("pid"))) {
                return json(error(4100, "unauthorized"));
            }
            accounts.remove(owner.optString("username"));
            devices.remove(owner.optString("uid"));
            return json(ok(0));
        }
        if (p.endsWith("/remove-smart-device")) {
            // the smart device "sid" leaves the master device "mid" of the account whose session token came (no uid is sent)
            JSONArray linked = smartDevices.getOrDefault(params.get("mid"), new JSONArray());
            for (JSONObject owner : accounts.values()) {
                if (owner.optString("token").equals(params.get("token"))
                        && params.get("mid").equals(linkedMaster(owner.optString("uid"), params.get("sid")))) {
                    for (int i = linked.length() - 1; i >= 0; i--) {
                        if (linked.optJSONObject(i).optString("sid").equals(params.get("sid"))) {
                            linked.remove(i);
                        }
                    }
                    return json(ok(0));
                }
            }
            return json(error(4404, "no such smart device"));
        }
        JSONObject account = accountOf(params.get("uid"));
        if (params.containsKey("token") && (account == null || !account.optString("token").equals(params.get("token")))) {
            return json(error(4100, "unauthorized"));
        }
        if (p.endsWith("/app-log-upload-new") && contentType.startsWith("multipart/")) {
            return appLogUpload(multipart(contentType, body));
        }
        if (p.endsWith("/album/upload") && contentType.startsWith("multipart/")) {
            return facePictureUpload(multipart(contentType, body));
        }
        if (p.endsWith("/goods/page")) {
            return goodsPage(params);
        }
        if (p.endsWith("/set_lock_off_remind") && devicesFor(params.get("uid")).containsKey(params.get("lock_id"))) {
            // the lock keeps its reminder time (its details, deviceinfo, report it)
            put(deviceStates.computeIfAbsent(params.get("lock_id"), k -> new JSONObject()), "lock_off_remind",
                    parseLong(params.get("lock_off_remind"), 30));
            return json(ok(0));
        }
        if (p.endsWith("/get_smart_lock_alarm") || p.endsWith("/get_lock_record")) {
            return lockRecords(p.endsWith("/get_smart_lock_alarm") ? lockAlarms : lockRecords, params);
        }
        if (p.endsWith("/del_smart_lock_alarm") || p.endsWith("/del_lock_record")) {
            return deleteLockRecords(p.endsWith("/del_smart_lock_alarm") ? lockAlarms : lockRecords, sent);
        }
        if (p.endsWith("/get_lock_msg") || p.endsWith("/get_lock_alarm")) {
            return zigbeeLockRows(p.endsWith("/get_lock_alarm"), params);
        }
        if (p.endsWith("/del_lock_msg") || p.endsWith("/del_lock_alarm")) {
            // a zigbee lock's records (msg_id: their oids) or alarms (alarm_id: their aids): [{device_id, lock_id, ..}]
            JSONObject what = sent instanceof JSONArray ? ((JSONArray) sent).optJSONObject(0) : null;
            JSONArray asKept = new JSONArray();
            if (what != null) {
                JSONObject ids = new JSONObject();
                put(ids, "lock_id", what.optString("lock_id"));
                boolean alarm = p.endsWith("/del_lock_alarm");
                put(ids, alarm ? "lock_aid" : "record_id", what.optJSONArray(alarm ? "alarm_id" : "msg_id"));
                asKept.put(ids);
            }
            return deleteLockRecords(p.endsWith("/del_lock_alarm") ? lockAlarms : lockRecords, asKept);
        }
        if (p.endsWith("/get_lock_msg_count") || p.endsWith("/get_lock_alarm_count")) {
            return zigbeeLockDayCounts(p.endsWith("/get_lock_alarm_count"), params);
        }
        if (p.endsWith("/get_device_alarm_count")) {
            // a device's cloud alarms per day, the latest day first (the app takes the first as today's)
            return dayCounts(rowsWith(deviceAlarms, "bid", params.get("device_id")), params.get("tz"), true);
        }
        if (p.endsWith("/get_device_alarm") || p.endsWith("/get_device_ring")
                || p.endsWith("/del_device_alarm") || p.endsWith("/del_device_ring")) {
            return deviceRecords(p, params, new String(body, StandardCharsets.UTF_8));
        }
        if (p.endsWith("/upload") && contentType.startsWith("multipart/")) {
            return voiceUpload(p, multipart(contentType, body));
        }
        if (p.contains("/api/lock/detail/list/")) {
            // a lock's unlock methods, as /voice/device/detail/list/ gives them
            return lockUsers(p, p.substring(p.lastIndexOf('/') + 1), sent);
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
        if (p.contains("share_device_by_") || p.endsWith("/get_device_shared_user") || p.endsWith("/cancel_share_device")
                || p.endsWith("/set_shared_user_nickname") || p.endsWith("/create_share_token") || p.endsWith("/accept_share_device")) {
            return share(p, params);
        }
        if (p.endsWith("/get-all-user-info") && accountOf(params.get("uid")) != null) {
            // the account's details as its own screens show them, with the services its paid orders opened
            JSONObject owner = accountOf(params.get("uid"));
            JSONObject user = new JSONObject();
            put(user, "name", owner.optString("username"));
            put(user, "nick", owner.optString("nick", owner.optString("username")));
            put(user, owner.optString("username").contains("@") ? "email" : "phone", owner.optString("username"));
            put(user, "avatar", "");
            JSONObject points = new JSONObject();
            put(points, "level", "1");
            put(points, "remain", owner.optInt("points"));
            put(points, "total", owner.optInt("points"));
            put(points, "gap", 0);
            JSONObject reply = ok(0);
            put(reply, "user", user);
            put(reply, "points", points);
            put(reply, "vip_services", paidServices(owner.optString("uid")));
            return json(reply);
        }
        if (p.endsWith("/device-service-list") && accountOf(params.get("uid")) != null) {
            // each device's opened cloud storage (openCloudStorage), as the app keeps it per device
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONObject> device : devicesFor(params.get("uid")).entrySet()) {
                JSONObject capability = device.getValue().optJSONObject("capability");
                if (capability != null && capability.optJSONObject("cloud") != null) {
                    JSONObject row = new JSONObject();
                    put(row, "deviceId", device.getKey());
                    put(row, "cloud", capability.optJSONObject("cloud"));
                    data.put(row);
                }
            }
            JSONObject reply = ok(0);
            put(reply, "data", data);
            return json(reply);
        }
        if ((p.endsWith("/device/book/save") || p.endsWith("/getvoipphone")) && devicesFor(params.get("uid")).containsKey(params.get("deviceId"))) {
            // The number a device's VoIP call goes to, kept on the account's device.
            JSONObject device = devicesFor(params.get("uid")).get(params.get("deviceId"));
            JSONObject reply = ok(0);
            if (p.endsWith("/save")) {
                put(device, "voipPhone", params.get("phone"));
            } else {
                put(reply, "data", device.optString("voipPhone"));
            }
            return json(reply);
        }
        if (p.endsWith("/list-daily-favorite-item") && accountOf(params.get("uid")) != null) {
            // the account's favourite alarms of the time range asked, newest first
            JSONArray list = new JSONArray();
            List<JSONObject> kept = favorites.getOrDefault(accountOf(params.get("uid")).optString("uid"), new ArrayList<>());
            long from = Long.parseLong(params.getOrDefault("start", "0"));
            long to = Long.parseLong(params.getOrDefault("end", String.valueOf(Long.MAX_VALUE)));
            for (int i = kept.size() - 1; i >= 0; i--) {
                long time = kept.get(i).optJSONObject("item").optLong("time");
                if (time >= from && time <= to) {
                    list.put(kept.get(i));
                }
            }
            JSONObject reply = ok(0);
            put(reply, "total", list.length());
            put(reply, "list", list);
            return json(reply);
        }
        if (p.endsWith("/remove-favorite-item") && accountOf(params.get("uid")) != null && sent instanceof JSONArray) {
            // the body groups the favourite ids by their VIP user: [{"vipUserId":..,"id":[..]}]; each is taken off
            List<JSONObject> kept = favorites.getOrDefault(accountOf(params.get("uid")).optString("uid"), new ArrayList<>());
            for (int g = 0; g < ((JSONArray) sent).length(); g++) {
                JSONObject group = ((JSONArray) sent).optJSONObject(g);
                JSONArray ids = group == null ? null : group.optJSONArray("id");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String id = ids.optString(i);
                    kept.removeIf(f -> f.optString("id").equals(id) && f.optString("vipUserId").equals(group.optString("vipUserId")));
                }
            }
            return json(ok(0));
        }
        if ((p.endsWith("/call/history") || p.endsWith("/call/day_count") || p.endsWith("/call/remove"))
                && accountOf(params.get("uid")) != null) {
            return callRecords(p, params, sent instanceof JSONObject ? (JSONObject) sent : new JSONObject());
        }
        if ((p.endsWith("/savevoiceservice") || p.endsWith("/getvoiceservicedetails")) && accountOf(params.get("uid")) != null) {
            return voiceSettings(p, accountOf(params.get("uid")), params);
        }
        if (p.endsWith("/getintegraldeduction") && accountOf(params.get("uid")) != null) {
            // What the account's points take off the amount asked about ("deviceId" carries it): 100 points a yuan.
            int points = accountOf(params.get("uid")).optInt("points");
            java.math.BigDecimal amount = new java.math.BigDecimal(params.getOrDefault("deviceId", "0"));
            int usable = Math.min(points, amount.multiply(java.math.BigDecimal.valueOf(100)).intValue()) / 100 * 100;
            JSONObject data = new JSONObject();
            put(data, "exchangeRate", 100);
            put(data, "currentPoints", points);
            put(data, "maxUsablePoints", usable);
            put(data, "pointsAmount", usable / 100);
            put(data, "receiptAmount", amount.toPlainString());
            JSONObject reply = ok(0);
            put(reply, "data", data);
            return json(reply);
        }
        if ((p.endsWith("/addcontact") || p.endsWith("/getcontacts") || p.endsWith("/deletecontact"))
                && accountOf(params.get("uid")) != null) {
            return notifyContacts(p, accountOf(params.get("uid")), params);
        }
        if (p.endsWith("/setphoneloginpassword") && accountOf(params.get("uid")) != null) {
            // the account's login password becomes the body's "password", as the app sent it; the next sign-in uses it
            if (params.get("password") == null) {
                return json(error(4301, "missing password"));
            }
            put(accountOf(params.get("uid")), "passwd", params.get("password"));
            return json(ok(0));
        }
        if ((p.endsWith("/increase_credit") || p.endsWith("/credit/info")) && accountOf(params.get("uid")) != null) {
            return credits(p, accountOf(params.get("uid")), params.get("type"));
        }
        if (p.endsWith("/bind_email_phone") && account != null) {
            // binds the mailbox or phone ("type") whose check code the account typed: 0 done, 4604 a wrong code
            String address = String.valueOf(params.get("account"));
            if (params.get("checkCode") != null && params.get("checkCode").equals(smsCodes.get(address))) {
                put(account, "phone".equals(params.get("type")) ? "phone" : "email", address);
                return json(ok(0));
            }
            return json(error(4604, "wrong check code"));
        }
        if (p.endsWith("/set_user_nick") && accountOf(params.get("uid")) != null) {
            put(accountOf(params.get("uid")), "nick", params.get("nick"));
            return json(ok(0));
        }
        if (p.endsWith("/sharing_video") || p.matches(".*/api/(getmomentslist|getmomentsmsgcount|getmomentsmsgdetails"
                + "|deletemoment|getmomentdetail|thumbsup)$")) {
            return moments(p, params, account, contentType.startsWith("multipart/") ? multipart(contentType, body) : null);
        }
        if ((p.endsWith("/getcommentslist") || p.endsWith("/sendcomment") || p.endsWith("/deletecomment")) && account != null) {
            return comments(p, params, account);
        }
        if (p.endsWith("/get_help_guide")) {
            return helpGuide(params);
        }
        if (p.endsWith("/share_tip_off")) {
            // a report on a shared post: kept once per account and post, a second one is refused
            boolean first = tipOffs.add(params.get("uid") + "|" + params.get("share_id"));
            return json(first ? ok(0) : error(4415, "already reported"));
        }
        if (p.endsWith("/get_dev_ele_abnormal_record")) {
            // the time of the device's latest power-use anomaly after "time": none is ever recorded here, so
            // none is found (the app warns of one on code 0)
            return json(error(4404, "no record"));
        }
        if (p.contains("list-smart-devices")) {
            // The smart devices linked to the master device "mid", each reported online unless a test set its "status".
            JSONArray linked = smartDevices.getOrDefault(params.get("mid"), new JSONArray());
            JSONArray onlines = new JSONArray();
            for (int i = 0; i < linked.length(); i++) {
                JSONObject online = new JSONObject();
                put(online, "sid", linked.optJSONObject(i).optString("sid"));
                put(online, "status", linked.optJSONObject(i).optInt("status", 1));
                onlines.put(online);
            }
            JSONObject reply = ok(0);
            put(reply, "mid", params.get("mid"));
            put(reply, "smart_devices", linked);
            put(reply, "onlines", onlines);
            return json(reply);
        }
        if (p.endsWith("/coupon/page")) {
            JSONArray list = new JSONArray(coupons.getOrDefault(String.valueOf(params.get("uid")), new ArrayList<>()));
            JSONObject reply = ok(0);
            put(reply, "total", list.length());
            put(reply, "list", list);
            return json(reply);
        }
        if (p.endsWith("/order/page")) {
            return json(orderPage(params));
        }
        if (p.endsWith("/order/service")) {
            // how many paid orders the account has for this service on this device
            int paid = 0;
            for (JSONObject order : orders.values()) {
                if (order.optString("uid").equals(params.get("uid")) && "PAY_SUCCESS".equals(order.optString("orderStatus"))
                        && order.optString("serviceName").equals(params.get("serviceName"))
                        && order.optString("deviceId").equals(params.getOrDefault("deviceId", ""))) {
                    paid++;
                }
            }
            JSONObject reply = ok(0);
            put(reply, "data", paid);
            return json(reply);
        }
        if (p.contains("order") && (p.contains("create") || p.contains("pay"))) {
            JSONObject order = new JSONObject();
            put(order, "orderId", "o" + ids.incrementAndGet());
            put(order, "orderStatus", "NOT_PAY");
            describeOrder(order, params);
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
        if (p.endsWith("/firmware-check") && sent instanceof JSONObject) {
            // No newer firmware is kept here: each module the app names is answered as not upgradable.
            JSONArray models = new JSONArray();
            JSONArray asked = ((JSONObject) sent).optJSONArray("models");
            for (int i = 0; asked != null && i < asked.length(); i++) {
                JSONObject model = new JSONObject();
                put(model, "type", asked.optJSONObject(i).optInt("type"));
                put(model, "remoteupg", 0);
                models.put(model);
            }
            JSONObject data = new JSONObject();
            put(data, "models", models);
            JSONObject reply = ok(0);
            put(reply, "data", data);
            return json(reply);
        }
        if (p.contains("/sec-pwd/")) {
            return safePassword(p, params, sent instanceof JSONObject ? (JSONObject) sent : new JSONObject());
        }
        if (p.contains("/unlock/")) {
            return lockUsers(p, sent instanceof JSONObject ? (JSONObject) sent : new JSONObject());
        }
        if (p.contains("/temporary/")) {
            return tempPasswords(p, params.get("deviceId"), sent instanceof JSONObject ? (JSONObject) sent : new JSONObject());
        }
        if (p.endsWith("/ringstate")) {
            return ringState(method, params, sent);
        }
        if (p.endsWith("/verification_coupon") && couponCodes.containsKey(params.get("couponCode"))) {
            JSONObject reply = ok(0);
            put(reply, "deduction", couponCodes.get(params.get("couponCode")));
            put(reply, "couponCodeAuthToken", "auth-" + params.get("couponCode"));
            return json(reply);
        }
        if (p.endsWith("/verification_coupon")) {
            JSONObject reply = error(4404, "coupon not found");
            put(reply, "msg", "coupon not found");
            return json(reply);
        }
        if (p.contains("service-plan") || p.endsWith("/getserviceplan") || p.endsWith("/plan/list")) {
            JSONObject reply = ok(0);
            put(reply, "timestamp", System.currentTimeMillis());
            put(reply, "servicePlans", new JSONArray(servicePlans.getOrDefault(String.valueOf(first(params, "service", "tariffId", "serviceName")), new ArrayList<>())));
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
        if (p.endsWith("/get_tmall_bind_status")) {
            // Bound once the app has relayed a Tmall bind order (download_iot) to this device of the account.
            if (account == null || !devices.getOrDefault(params.get("uid"), new LinkedHashMap<>()).containsKey(params.get("deviceId"))) {
                return json(error(4100, "unauthorized"));
            }
            boolean bound = false;
            for (JSONObject command : commands.getOrDefault(params.get("deviceId"), new ArrayList<>())) {
                bound |= "download_iot".equals(command.optString("method"));
            }
            JSONObject reply = ok(0);
            put(reply, "bind_tmall", bound);
            return json(reply);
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
        if (p.endsWith("/get_device_alarm")) {
            return json(deviceAlarms(params));
        }
        if (p.endsWith("/login-pwd/check")) {
            JSONObject owner = accountOf(params.get("uid"));
            return json(owner != null && owner.optString("passwd").equals(params.get("pwd"))
                    ? ok(0) : error(4101, "wrong password"));
        }
        if (p.endsWith("/pet/v2/list")) {
            return json(feedRecord(params));
        }
        if (p.endsWith("/eques/set") || p.contains("/desiccant/get/") || p.endsWith("/eques/page")) {
            return desiccant(p, p.contains("/desiccant/get/") ? path.substring(path.lastIndexOf('/') + 1) : params.get("deviceId"), params);
        }
        if (p.contains("/api/meal/")) {
            return mealPlan(p, params);
        }
        if (p.contains("/alexa/") || p.endsWith("/amazon/redirect") || p.startsWith("/brivaro/google/")) {
            return accountLink(p, params);
        }
        if (p.endsWith("/request-service-trial")) {
            return serviceTrial(params);
        }
        if (p.contains("face_group") || p.contains("set_face_name") || p.contains("push_options")
                || p.endsWith("/change_alarm_face_uid")) {
            return faceGroups(p, params, contentType, body);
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

    // ---- firmware images for the OTA tool ----

    private final Map<String, byte[]> firmware = new LinkedHashMap<>();

    /** The maker publishes a firmware image under its file name ("OTA_VM5.bin"). */
    public synchronized void publishFirmware(String name, byte[] image) {
        firmware.put(name, image);
    }

    // ---- the health robot's readings ----

    private final Map<String, String> robotTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> robotReadings = new LinkedHashMap<>();

    /**
     * The robot measured one indicator of the user signed in with this phone (item as the app names
     * it: "blood_pressure", "ecg" ...): its value ("130/85", "72"), unit and the robot's tip.
     */
    public synchronized void robotMeasured(String phone, String item, String value, String unit, String tip) {
        JSONObject reading = new JSONObject();
        put(reading, "value", value);
        put(reading, "unit", unit);
        put(reading, "tip", tip);
        robotReadings.computeIfAbsent(phone, k -> new LinkedHashMap<>()).put(item, reading);
    }

    /** last-all: each indicator's latest reading; analysis-ITEM: that reading with its tip as the advice. */
    private Reply robotReadings(String p, String phone) {
        if (phone == null) {
            return json(error(401, "robot token not signed in"));
        }
        Map<String, JSONObject> readings = robotReadings.getOrDefault(phone, new LinkedHashMap<>());
        JSONObject reply = ok(0);
        JSONObject data = new JSONObject();
        if (p.contains("/last-all")) {
            for (Map.Entry<String, JSONObject> reading : readings.entrySet()) {
                JSONObject latest = new JSONObject();
                put(latest, "value", reading.getValue().opt("value"));
                put(latest, "tip", reading.getValue().opt("tip"));
                put(data, reading.getKey(), latest);
            }
        } else if (p.contains("/analysis-")) {
            String item = p.substring(p.indexOf("/analysis-") + "/analysis-".length()).replace('-', '_');
            JSONObject reading = readings.get(item);
            if (reading == null) {
                return json(error(404, "no reading of " + item));
            }
            for (String key : new String[]{"value", "unit", "tip"}) {
                put(data, key, reading.opt(key));
            }
            JSONObject analysis = new JSONObject();
            put(analysis, "advice", new JSONArray().put(reading.optString("tip")));
            put(data, "analysis", analysis);
            put(data, "url", "http://" + address + "/robot/report/" + item + ".html");
        }
        put(reply, "data", data);
        return json(reply);
    }

    // ---- the account's links to voice assistants (Alexa skill, Google) ----

    private final java.util.Set<String> accountLinks = new java.util.HashSet<>();

    /** Marks the account linked to "alexa" or "google", as the assistant's own sign-in does. */
    public synchronized void linkAccount(String uid, String service) {
        accountLinks.add(uid + "|" + service);
    }

    /**
     * Skill status, the Amazon redirect that brings the sign-in's code (links the account), unlink
     * and the plugs' refresh; Google's status. Code 0 only where the account is linked.
     */
    private Reply accountLink(String p, Map<String, String> params) {
        String link = params.get("uid") + "|" + (p.contains("/google/") ? "google" : "alexa");
        if (p.endsWith("/amazon/redirect")) {
            String code = params.get("code");
            if (code == null || code.isEmpty() || "null".equals(code)) {
                return json(error(4300, "missing authorization code"));
            }
            accountLinks.add(link);
            return json(ok(0));
        }
        if (p.endsWith("/unlink")) {
            return json(accountLinks.remove(link) ? ok(0) : error(4404, "not linked"));
        }
        return json(accountLinks.contains(link) ? ok(0) : error(4404, "not linked"));
    }

    // ---- a device's alarms and rings kept on the cloud (get_device_alarm, get_device_ring) ----

    private final List<JSONObject> deviceAlarms = new ArrayList<>();
    private final List<JSONObject> deviceRings = new ArrayList<>();

    /**
     * A bound device stores an alarm at this time (ms) with its file (type 4: a zip of its pictures,
     * 5: a video, others one picture), which alarm-pic-down gives by fid; returns the alarm.
     */
    public synchronized JSONObject addDeviceAlarm(String bid, long time, int type, byte[] file) {
        return addDeviceAlarm(bid, time, type, file, null);
    }

    /** As above, with the picture the device took of it (pvid), which the lists show for a clip. */
    public synchronized JSONObject addDeviceAlarm(String bid, long time, int type, byte[] file, byte[] picture) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, file);
        JSONObject alarm = new JSONObject();
        if (picture != null) {
            files.put("p" + fid, picture);
            put(alarm, "pvid", new JSONArray().put("p" + fid));
        }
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

    /**
     * A device's recorded clip as the cloud keeps it for playback (HLS): each segment a file and an
     * m3u8 index naming their download addresses (alarm-pic-down by fid); returns the index's fid.
     */
    public synchronized String addRecording(String bid, byte[]... segments) {
        StringBuilder index = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
        for (byte[] segment : segments) {
            String fid = "f" + ids.incrementAndGet();
            files.put(fid, segment);
            index.append("#EXTINF:2.0,\nhttp://").append(address).append("/brivaro/garvetia/alarm-pic-down?fid=")
                    .append(fid).append("&devid=").append(bid).append('\n');
        }
        index.append("#EXT-X-ENDLIST\n");
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, index.toString().getBytes(StandardCharsets.UTF_8));
        return fid;
    }

    private final Map<String, List<Object[]>> sentinelAlarms = new LinkedHashMap<>();
    private SentinelRelay sentinelRelay;

    /**
     * A device's sentinel alarm (message id pid): its pictures, taken from this time (ms) on a
     * fifth of a second apart, which the alarm-picture relay streams to the app.
     */
    public synchronized void addSentinelAlarm(String bid, String pid, long time, byte[]... pictures) {
        List<Object[]> frames = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            frames.add(new Object[]{time + 200L * i, pictures[i]});
        }
        sentinelAlarms.put(bid + "\n" + pid, frames);
    }

    /** The sentinel alarms kept: {bid, pid} each. */
    synchronized List<String[]> sentinelAlarms() {
        List<String[]> keys = new ArrayList<>();
        for (String key : sentinelAlarms.keySet()) {
            keys.add(key.split("\n", 2));
        }
        return keys;
    }

    synchronized List<Object[]> sentinelPictures(String bid, String pid) {
        return sentinelAlarms.get(bid + "\n" + pid);
    }

    private synchronized int sentinelRelayPort() {
        try {
            if (sentinelRelay == null) {
                sentinelRelay = new SentinelRelay(this);
            }
            return sentinelRelay.port();
        } catch (java.io.IOException e) {
            return 0;
        }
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
        // a hub's zigbee lock tells the hub's accounts at once (new_lockalarm)
        for (Map.Entry<String, JSONArray> hub : smartDevices.entrySet()) {
            if (hub.getValue().toString().contains("\"sid\":\"" + lockId + "\"")) {
                JSONObject notice = new JSONObject();
                put(notice, "method", "new_lockalarm");
                put(notice, "devid", hub.getKey());
                put(notice, "lid", lockId);
                put(notice, "aid", row.optString("lock_aid"));
                put(notice, "alarm", alarm);
                put(notice, "time", time);
                put(notice, "create_time", time);
                for (Map.Entry<String, Map<String, JSONObject>> account : devices.entrySet()) {
                    if (account.getValue().containsKey(hub.getKey())) {
                        sendTo(account.getKey(), notice);
                    }
                }
            }
        }
        return row;
    }

    /** A hub's (mid) zigbee lock reports a record: kept as addLockRecord keeps it and sent to the hub's accounts (new_lockmsg). */
    public synchronized JSONObject lockMessageReported(String mid, String lockId, long time, int type, String identifier) {
        JSONObject row = addLockRecord(lockId, time, type, identifier);
        JSONObject message = new JSONObject();
        put(message, "method", "new_lockmsg");
        put(message, "devid", mid);
        put(message, "lid", lockId);
        put(message, "oid", row.optString("record_id"));
        put(message, "p1_type", type);
        put(message, "p1_num", row.optInt("identifier"));
        put(message, "state", row.optInt("state"));
        put(message, "time", time);
        put(message, "create_time", time);
        for (Map.Entry<String, Map<String, JSONObject>> bound : devices.entrySet()) {
            if (bound.getValue().containsKey(mid)) {
                sendTo(bound.getKey(), message);
            }
        }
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

    /**
     * A hub's (device_id) zigbee lock (lid): its records or alarms in [start_time, end_time], newest first, from offset
     * (limit at most), in the fields the app's zigbee lock parsers read (oid, p1_type/p1_num; aid, alarm).
     */
    private Reply zigbeeLockRows(boolean alarms, Map<String, String> params) {
        long start = Long.parseLong(params.getOrDefault("start_time", "0"));
        long end = Long.parseLong(params.getOrDefault("end_time", String.valueOf(Long.MAX_VALUE)));
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject row : alarms ? lockAlarms : lockRecords) {
            long time = row.optLong("time");
            if (row.optString("lock_id").equals(params.get("lid")) && time >= start && time <= end) {
                JSONObject sent = new JSONObject();
                put(sent, "devid", params.get("device_id"));
                put(sent, "lid", params.get("lid"));
                put(sent, "time", time);
                put(sent, "create_time", row.optLong("create_time"));
                if (alarms) {
                    put(sent, "aid", row.optString("lock_aid"));
                    put(sent, "alarm", row.optInt("alarm"));
                } else {
                    put(sent, "oid", row.optString("record_id"));
                    put(sent, "p1_type", row.optInt("type"));
                    put(sent, "p1_num", row.optInt("identifier"));
                    put(sent, "state", row.optInt("state"));
                }
                matched.add(sent);
            }
        }
        matched.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(matched.size())));
        List<JSONObject> page = matched.subList(Math.min(offset, matched.size()), Math.min(offset + limit, matched.size()));
        JSONObject reply = ok(0);
        put(reply, "list", new JSONArray(page));
        put(reply, "total", matched.size());
        put(reply, "context", "");
        return json(reply);
    }

    /** How many records or alarms a hub's zigbee lock (lid) has on each day (its start in the sent tz, "+8:00"): [{date, count}]. */
    private Reply zigbeeLockDayCounts(boolean alarms, Map<String, String> params) {
        return dayCounts(rowsWith(alarms ? lockAlarms : lockRecords, "lock_id", params.get("lid")), params.get("tz"), false);
    }

    /** How many of the rows fall on each day (its start in tz, "+8:00"), the earliest or the latest day first: [{date, count}]. */
    private Reply dayCounts(List<JSONObject> rows, String timeZone, boolean latestFirst) {
        java.util.regex.Matcher tz = java.util.regex.Pattern.compile("([+ -]?)(\\d+):(\\d+)").matcher(timeZone == null ? "" : timeZone);
        long offset = tz.matches() ? (tz.group(1).equals("-") ? -1 : 1)
                * (Long.parseLong(tz.group(2)) * 3_600_000L + Long.parseLong(tz.group(3)) * 60_000L) : 0;
        java.util.TreeMap<Long, Integer> days = new java.util.TreeMap<>();
        for (JSONObject row : rows) {
            long day = Math.floorDiv(row.optLong("time") + offset, 86_400_000L) * 86_400_000L - offset;
            days.merge(day, 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Integer> day : (latestFirst ? days.descendingMap() : days).entrySet()) {
            JSONObject count = new JSONObject();
            put(count, "date", day.getKey());
            put(count, "count", day.getValue());
            list.put(count);
        }
        JSONObject reply = ok(0);
        put(reply, "list", list);
        put(reply, "total", list.length());
        return json(reply);
    }

    /** Deletes a lock's alarms (by lock_aid) or records (by record_id), as the app sends them: [{lock_id, lock_aid|record_id: [..]}]. */
    private Reply deleteLockRecords(List<JSONObject> rows, Object sent) {
        if (!(sent instanceof JSONArray) || ((JSONArray) sent).optJSONObject(0) == null) {
            return json(error(4300, "missing lock and ids"));
        }
        JSONObject what = ((JSONArray) sent).optJSONObject(0);
        String key = what.has("lock_aid") ? "lock_aid" : "record_id";
        JSONArray ids = what.optJSONArray(key);
        java.util.Set<String> gone = new java.util.HashSet<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            gone.add(ids.optString(i));
        }
        int before = rows.size();
        rows.removeIf(row -> row.optString("lock_id").equals(what.optString("lock_id")) && gone.contains(row.optString(key)));
        JSONObject reply = ok(0);
        put(reply, "deleted", before - rows.size());
        return json(reply);
    }

    /** The rows whose field key holds value. */
    private static List<JSONObject> rowsWith(List<JSONObject> rows, String key, String value) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (String.valueOf(value).equals(row.optString(key))) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** The alarms the cloud still keeps for this lock. */
    public synchronized List<JSONObject> lockAlarmsOf(String lockId) {
        return rowsWith(lockAlarms, "lock_id", lockId);
    }

    /** The rings the cloud still keeps for this device. */
    public synchronized List<JSONObject> deviceRingsOf(String bid) {
        return rowsWith(deviceRings, "bid", bid);
    }

    /** The alarms the cloud still keeps for this device. */
    public synchronized List<JSONObject> deviceAlarmsOf(String bid) {
        return rowsWith(deviceAlarms, "bid", bid);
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
                if (alarm) { // an alarm the engine pushed (a face alarm too) goes with it
                    alarms.removeIf(row -> row.optString("bid").equals(request.optString("device_id")) && row.optString("aid").equals(id));
                }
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

    /** A client's log upload: the zip (part "upload") is kept for the account whose uid and token the form carries. */
    private Reply appLogUpload(Map<String, Object> form) {
        JSONObject account = accountOf(String.valueOf(form.get("uid")));
        if (account == null || !account.optString("token").equals(form.get("token")) || !(form.get("upload") instanceof byte[])) {
            return json(error(4100, "unauthorized"));
        }
        appLogs.computeIfAbsent(account.optString("uid"), k -> new ArrayList<>()).add((byte[]) form.get("upload"));
        return json(ok(0));
    }

    /** The log zips that reached the stand-in for the account with this uid. */
    public synchronized List<byte[]> appLogsOf(String uid) {
        return new ArrayList<>(appLogs.getOrDefault(uid, List.of()));
    }

    /**
     * A face picture for a lock (RecFaceActivity's upload): the JPEG (part "file") is kept for the device deviceId,
     * bound or shared to the account whose uid and token the form carries.
     */
    private Reply facePictureUpload(Map<String, Object> form) {
        JSONObject account = accountOf(String.valueOf(form.get("uid")));
        if (account == null || !account.optString("token").equals(form.get("token")) || !(form.get("file") instanceof byte[])) {
            return json(error(4100, "unauthorized"));
        }
        if (!devicesFor(account.optString("uid")).containsKey(String.valueOf(form.get("deviceId")))) {
            return json(error(4403, "not your device"));
        }
        facePictures.computeIfAbsent(String.valueOf(form.get("deviceId")), k -> new ArrayList<>()).add((byte[]) form.get("file"));
        return json(ok(0));
    }

    /** The face pictures uploaded for the lock with this bid, oldest first. */
    public synchronized List<byte[]> facePicturesOf(String bid) {
        return new ArrayList<>(facePictures.getOrDefault(bid, List.of()));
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

    /** A temporary password made for the device earlier (dates "yyyy-MM-dd HH:mm"), as the create request keeps it. */
    public synchronized void addTempPassword(String deviceId, String name, String startDate, String endDate) {
        JSONObject sent = new JSONObject();
        put(sent, "deviceId", deviceId);
        put(sent, "name", name);
        put(sent, "startDate", startDate);
        put(sent, "endDate", endDate);
        put(sent, "type", 1);
        put(sent, "period", "0");
        tempPasswords("/temporary/create", deviceId, sent);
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

    /**
     * Device sharing: the owner shares a device with another account (by its mail or phone name), which then
     * holds the device too; the owner lists, renames, re-types and cancels the shares.
     */
    private Reply share(String p, Map<String, String> params) {
        String deviceId = first(params, "deviceId", "device_id");
        Map<String, JSONObject> users = shares.computeIfAbsent(String.valueOf(deviceId), k -> new LinkedHashMap<>());
        if (p.endsWith("/get_device_shared_user")) {
            JSONObject reply = ok(0);
            put(reply, "shared_users", new JSONArray(users.values()));
            return json(reply);
        }
        if (p.endsWith("/create_share_token")) {
            // an invitation: its code is the share token that the other account types in or scans
            String code = String.format("%06d", ids.incrementAndGet());
            invitations.put(code, new String[]{params.get("uid"), deviceId});
            JSONObject reply = ok(0);
            put(reply, "baseurl", "http://" + address + "/share");
            put(reply, "share_token", code);
            put(reply, "invitation_code", code);
            put(reply, "expires", 86400);
            put(reply, "shareUrl", "http://" + address + "/share/sms");
            put(reply, "downAppLink", "http://" + address + "/share/app");
            return json(reply);
        }
        if (p.endsWith("/accept_share_device")) {
            String[] invitation = invitations.get(first(params, "share_token", "shareToken"));
            if (invitation == null) {
                return json(error(4404, "invitation is invalid"));
            }
            if (devicesFor(params.get("uid")).containsKey(invitation[1])) {
                return json(error(4407, "device already bound"));
            }
            shareWith(invitation[0], invitation[1], accountOf(params.get("uid")), 0);
            return json(ok(0));
        }
        if (p.endsWith("/share_device_by_email")) {
            JSONObject target = accounts.get(first(params, "email", "account"));
            if (target == null || !devicesFor(params.get("uid")).containsKey(deviceId)) {
                return json(error(4102, target == null ? "account not registered" : "no such device"));
            }
            shareWith(params.get("uid"), deviceId, target, Integer.parseInt(params.getOrDefault("type", "0")));
            return json(ok(0));
        }
        String user = first(params, "userId", "user_id");
        JSONObject row = null;
        for (JSONObject shared : users.values()) {
            if (shared.optString("name").equals(user) || shared.optString("bid").equals(user)) {
                row = shared;
            }
        }
        if (row == null) {
            return json(error(4404, "not shared with this user"));
        }
        if (p.endsWith("/cancel_share_device")) {
            users.remove(row.optString("name"));
            String uid = accounts.get(row.optString("name")).optString("uid");
            devicesFor(uid).remove(deviceId);
            pushDeviceList(uid);
        } else if (p.endsWith("/set_shared_user_nickname")) {
            put(row, "nick", params.get("nickname"));
        } else {
            put(row, "type", Integer.parseInt(params.getOrDefault("type", "0")));
        }
        return json(ok(0));
    }

    /** The comments on community posts: listed per post, oldest first; a user deletes only their own. */
    private Reply comments(String p, Map<String, String> params, JSONObject user) {
        List<JSONObject> onPost = postComments.computeIfAbsent(String.valueOf(params.get("shareId")), k -> new ArrayList<>());
        JSONObject reply = ok(0);
        if (p.endsWith("/sendcomment")) {
            JSONObject comment = new JSONObject();
            put(comment, "discussId", "d" + ids.incrementAndGet());
            put(comment, "uid", user.optString("uid"));
            put(comment, "discussUser", user.optString("nick", user.optString("username")));
            put(comment, "replyUser", params.getOrDefault("replyUser", ""));
            put(comment, "discussContent", params.get("content"));
            put(comment, "headPortrait", "");
            onPost.add(comment);
            put(reply, "discuss_id", comment.optString("discussId"));
        } else if (p.endsWith("/deletecomment")) {
            boolean removed = false;
            for (List<JSONObject> comments : postComments.values()) {
                removed |= comments.removeIf(c -> c.optString("discussId").equals(params.get("discussId"))
                        && c.optString("uid").equals(user.optString("uid")));
            }
            reply = removed ? reply : error(4404, "no such comment of yours");
        } else {
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
            JSONArray list = new JSONArray();
            for (int i = offset; i < onPost.size() && i < offset + limit; i++) {
                JSONObject row = new JSONObject(toMap(onPost.get(i)));
                put(row, "discussOwner", onPost.get(i).optString("uid").equals(user.optString("uid")));
                list.put(row);
            }
            put(reply, "total", onPost.size());
            put(reply, "list", list);
        }
        return json(reply);
    }

    // ---- the community feed: alarms the users publish (sharing_video), likes, comments (postComments) ----

    private final List<JSONObject> moments = new ArrayList<>();
    private final Map<String, Integer> newsRead = new LinkedHashMap<>();

    /**
     * Publishing an alarm of the account's device (devid, aid) with the user's text: an alarm kept on the
     * cloud is posted at once (type 5 a video, else 3 a picture), one the cloud lacks answers 4403 and
     * comes back as a multipart upload (preview and file), an alarm posted before answers 4407. The feed
     * (newest first, a page at offset/limit) marks the reader's own posts and likes; a like (1) or its
     * undoing (0), a delete by the owner; the news of a reader are the others' comments (type 1) and
     * likes (type 2) on the reader's posts, counted until the reader opens them.
     */
    private Reply moments(String p, Map<String, String> params, JSONObject account, Map<String, Object> form) {
        if (form != null) {
            account = accountOf(String.valueOf(form.get("uid")));
            if (account == null || !account.optString("token").equals(form.get("token"))) {
                return json(error(4100, "unauthorized"));
            }
            JSONObject post = newMoment(account, String.valueOf(form.get("devid")), String.valueOf(form.get("aid")),
                    java.net.URLDecoder.decode(String.valueOf(form.get("user_idea")), StandardCharsets.UTF_8),
                    "5".equals(form.get("type")) ? 5 : 3);
            for (String[] file : new String[][]{{"upload", "fid"}, {"preview", "pvid"}}) {
                String fid = "f" + ids.incrementAndGet();
                files.put(fid, form.get(file[0]) instanceof byte[] ? (byte[]) form.get(file[0]) : new byte[0]);
                put(post, file[1], new JSONArray().put(fid));
            }
            return json(ok(0));
        }
        if (account == null) {
            return json(error(4100, "unauthorized"));
        }
        String uid = account.optString("uid");
        JSONObject post = null;
        for (JSONObject moment : moments) {
            if (moment.optString("id").equals(params.get("shareId"))) {
                post = moment;
            }
        }
        if (p.endsWith("/sharing_video")) {
            for (JSONObject moment : moments) {
                if (moment.optString("aid").equals(params.get("aid"))) {
                    return json(error(4407, "alarm published before"));
                }
            }
            for (JSONObject alarm : deviceAlarms) {
                if (alarm.optString("aid").equals(params.get("aid")) && alarm.optString("bid").equals(params.get("devid"))) {
                    JSONObject moment = newMoment(account, params.get("devid"), params.get("aid"),
                            String.valueOf(params.getOrDefault("user_idea", "")), alarm.optInt("type") == 5 ? 5 : 3);
                    put(moment, "fid", alarm.optJSONArray("fid"));
                    put(moment, "pvid", alarm.optJSONArray("fid"));
                    return json(ok(0));
                }
            }
            return json(error(4403, "alarm file not on the cloud: upload it"));
        }
        JSONObject reply = ok(0);
        if (p.endsWith("/getmomentslist")) {
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", "10"));
            JSONArray list = new JSONArray();
            for (int i = Math.max(0, offset); i < moments.size() && i < offset + limit; i++) {
                JSONObject row = (JSONObject) parse(moments.get(i).toString());
                JSONArray thumbs = moments.get(i).optJSONArray("thumbs");
                put(row, "owner", moments.get(i).optString("ownerUid").equals(uid));
                put(row, "thumbOwner", thumbs.toString().contains("\"" + uid + "\""));
                put(row, "thumbsCount", thumbs.length());
                put(row, "discussCount", postComments.getOrDefault(moments.get(i).optString("id"), new ArrayList<>()).size());
                list.put(row);
            }
            put(reply, "total", moments.size());
            put(reply, "shareUrl", "http://" + address + "/share.html");
            put(reply, "list", list);
        } else if (p.endsWith("/getmomentsmsgcount") || p.endsWith("/getmomentsmsgdetails")) {
            JSONArray news = new JSONArray();
            for (JSONObject moment : moments) {
                if (!moment.optString("ownerUid").equals(uid)) {
                    continue;
                }
                for (JSONObject comment : postComments.getOrDefault(moment.optString("id"), new ArrayList<>())) {
                    if (!comment.optString("uid").equals(uid)) {
                        news.put(new JSONObject(Map.of("type", 1, "nickname", comment.optString("discussUser"),
                                "discussContent", comment.optString("discussContent"), "replyUser", comment.optString("replyUser"))));
                    }
                }
                JSONArray thumbs = moment.optJSONArray("thumbs");
                for (int i = 0; i < thumbs.length(); i++) {
                    JSONObject liker = accountOf(thumbs.optString(i));
                    if (liker != null && !thumbs.optString(i).equals(uid)) {
                        news.put(new JSONObject(Map.of("type", 2, "nickname", liker.optString("nick", liker.optString("username")))));
                    }
                }
            }
            if (p.endsWith("/getmomentsmsgcount")) {
                put(reply, "count", Math.max(0, news.length() - newsRead.getOrDefault(uid, 0)));
            } else {
                newsRead.put(uid, news.length());
                put(reply, "code", "OK"); // the news screen's parser reads the code as the text "ok"
                put(reply, "detail", news);
            }
        } else if (post == null) {
            return json(error(4404, "no such post"));
        } else if (p.endsWith("/deletemoment")) {
            if (!post.optString("ownerUid").equals(uid)) {
                return json(error(4403, "not your post"));
            }
            moments.remove(post);
            put(reply, "deleted", 1);
        } else {
            String like = first(params, "locationType", "action");
            JSONArray thumbs = post.optJSONArray("thumbs");
            for (int i = thumbs.length() - 1; i >= 0; i--) {
                if (thumbs.optString(i).equals(uid)) {
                    thumbs.remove(i);
                }
            }
            if ("1".equals(like)) {
                thumbs.put(uid);
            }
        }
        return json(reply);
    }

    private JSONObject newMoment(JSONObject account, String devid, String aid, String userIdea, int shareType) {
        JSONObject device = devicesFor(account.optString("uid")).get(devid);
        JSONObject moment = new JSONObject();
        put(moment, "id", String.format("sh%06d", ids.incrementAndGet()));
        put(moment, "ownerUid", account.optString("uid"));
        put(moment, "aid", aid);
        put(moment, "shareType", shareType);
        put(moment, "nickname", account.optString("nick", account.optString("username")));
        put(moment, "headPortrait", "");
        put(moment, "fromDevice", device == null ? "" : device.optString("nick"));
        put(moment, "userIdea", userIdea);
        put(moment, "viewCount", 0);
        put(moment, "thumbs", new JSONArray());
        moments.add(0, moment);
        return moment;
    }

    // ---- the help guide the operators keep per device type and language (get_help_guide) ----

    private final Map<String, JSONObject> helpGuides = new LinkedHashMap<>();

    /** Puts the help guide for a device type and language ("cn" or "en"): its hot_question and classification lists. */
    public synchronized void setHelpGuide(int deviceRole, String local, JSONObject guide) {
        helpGuides.put(deviceRole + "|" + local, guide);
    }

    /** The guide kept for the asked device type and language; none kept: a guide without questions. */
    private Reply helpGuide(Map<String, String> params) {
        JSONObject guide = helpGuides.get(params.get("deviceRole") + "|" + params.get("local"));
        JSONObject reply = guide == null ? new JSONObject() : (JSONObject) parse(guide.toString());
        put(reply, "code", 0);
        return json(reply);
    }

    /** The owner's device goes to the target account too, listed among the device's shares with this type. */
    private void shareWith(String ownerUid, String deviceId, JSONObject target, int type) {
        JSONObject shared = (JSONObject) parse(devicesFor(ownerUid).get(deviceId).toString());
        put(shared, "is_share", 1); // a shared device, as the app reads it
        devicesFor(target.optString("uid")).put(deviceId, shared);
        pushDeviceList(target.optString("uid"));
        JSONObject row = new JSONObject();
        put(row, "name", target.optString("username"));
        put(row, "bid", target.optString("bid"));
        put(row, "email", target.optString("username"));
        put(row, "type", type);
        shares.computeIfAbsent(deviceId, k -> new LinkedHashMap<>()).put(target.optString("username"), row);
    }

    /**
     * A lock's safe password per account: set (the password as the app encrypts it, DES with the
     * app's key, or only the on/off state; the login password's MD5 must match), get (state and
     * password), check (the typed password, encrypted as the app does, against the kept one).
     */
    private Reply safePassword(String p, Map<String, String> params, JSONObject sent) {
        String deviceId = p.endsWith("/get") ? params.get("deviceId") : sent.optString("deviceId");
        JSONObject kept = safePasswords.computeIfAbsent(params.get("uid") + "|" + deviceId, k -> new JSONObject());
        JSONObject reply = ok(0);
        if (p.endsWith("/set")) {
            JSONObject owner = accountOf(params.get("uid"));
            if (owner == null || !md5(owner.optString("passwd")).equals(sent.optString("loginPwd"))) {
                return json(error(4101, "wrong login password"));
            }
            put(kept, "state", sent.optInt("state"));
            if (!sent.optString("pwd").isEmpty()) {
                put(kept, "pwd", sent.optString("pwd"));
            }
            // the account's phones hear of it (CustomMsgResolver's update_security_password fetches it again)
            JSONObject message = new JSONObject();
            put(message, "method", "msg");
            put(message, "action", "update_security_password");
            put(message, "deviceId", deviceId);
            sendTo(params.get("uid"), message);
        } else if (p.endsWith("/check")) {
            if (!kept.has("pwd") || !kept.optString("pwd").equals(des(sent.optString("pwd")))) {
                return json(error(4101, "wrong safe password"));
            }
        } else {
            JSONObject data = new JSONObject();
            put(data, "state", kept.optInt("state"));
            // the safe password as the phones keep it and the lock screens compare what is typed with it
            put(data, "pwd", kept.has("pwd") ? undes(kept.optString("pwd")) : "");
            put(reply, "data", data);
        }
        return json(reply);
    }

    /** The safe password the app sent DES-encrypted (see des), as it was typed. */
    private static String undes(String text) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec("YOUR_KEY".getBytes(), "DES"));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The app's DES encryption of a safe password (app.util.DesEncryptor with the key the screen passes it). */
    private static String des(String text) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("YOUR_KEY".getBytes(), "DES"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A lock's users and their unlock methods (password, fingerprint, card ...): users are made and
     * renamed by the app; a method belongs to a user (groupId) or to none until the app binds it.
     * Lists: user/{device}, detail/{device}/{user}, bound/{device} (the methods of no user).
     */
    private Reply lockUsers(String p, JSONObject sent) {
        JSONObject reply = ok(0);
        String[] parts = p.substring(p.indexOf("/unlock/") + "/unlock/".length()).split("/");
        if (p.endsWith("/user/create")) {
            String deviceId = sent.optString("deviceId");
            List<JSONObject> users = lockUsers.computeIfAbsent(deviceId, k -> new ArrayList<>());
            JSONObject user = new JSONObject();
            put(user, "id", "lu" + ids.incrementAndGet());
            put(user, "deviceId", deviceId);
            put(user, "name", sent.optString("name"));
            put(user, "type", sent.optInt("type"));
            put(user, "sequence", users.size() + 1);
            users.add(user);
            JSONObject data = new JSONObject();
            put(data, "id", user.optString("id"));
            put(data, "sequence", user.optInt("sequence"));
            put(reply, "data", data);
            return json(reply);
        }
        if (p.endsWith("/user/edit")) {
            for (JSONObject user : lockUsers.getOrDefault(sent.optString("deviceId"), new ArrayList<>())) {
                if (user.optString("id").equals(sent.optString("id"))) {
                    put(user, "name", sent.optString("name"));
                    return json(reply);
                }
            }
            return json(error(4404, "no such user"));
        }
        List<JSONObject> methods = lockMethods.computeIfAbsent(
                parts.length > 1 ? parts[1] : sent.optString("deviceId"), k -> new ArrayList<>());
        if (p.endsWith("/unlock/bind") || p.endsWith("/unlock/unbind")) {
            boolean bind = p.endsWith("/bind");
            for (JSONObject method : methods) {
                if (bind ? method.optString("identifier").equals(sent.optString("identifier"))
                        && method.optInt("type") == sent.optInt("type")
                        : method.optString("id").equals(sent.optString("detailId"))) {
                    put(method, "groupId", bind ? sent.optString("lockUserId") : "");
                    return json(reply);
                }
            }
            return json(error(4404, "no such unlock method"));
        }
        JSONArray list = new JSONArray();
        if ("user".equals(parts[0])) {
            lockUsers.getOrDefault(parts[1], new ArrayList<>()).forEach(list::put);
        } else {
            String owner = "detail".equals(parts[0]) && parts.length > 2 ? parts[2] : "";
            for (JSONObject method : methods) {
                if (method.optString("groupId").equals(owner)) {
                    list.put(method);
                }
            }
        }
        put(reply, "data", list);
        return json(reply);
    }

    /** A feeder's feeds between startTime and endTime (ms), newest first. */
    private JSONObject feedRecord(Map<String, String> params) {
        long from = Long.parseLong(params.getOrDefault("startTime", "0"));
        long to = Long.parseLong(params.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
        JSONArray list = new JSONArray();
        List<JSONObject> rows = feeds.getOrDefault(String.valueOf(params.get("deviceId")), new ArrayList<>());
        for (int i = rows.size() - 1; i >= 0; i--) {
            long at = rows.get(i).optLong("createTime");
            if (at >= from && at <= to) {
                list.put(rows.get(i));
            }
        }
        JSONObject reply = ok(0);
        put(reply, "data", list);
        return reply;
    }

    /** A feeder's feeds, in the order it made them. */
    public synchronized List<JSONObject> feedsOf(String deviceId) {
        return new ArrayList<>(feeds.getOrDefault(deviceId, new ArrayList<>()));
    }

    /** The feeder stand-in feeds at once: a manual feed of N portions goes into its feed record. */
    private void feed(String deviceId, JSONObject request) {
        int granary = request.optInt("granary_type", -1);
        JSONObject row = new JSONObject();
        put(row, "id", String.valueOf(ids.incrementAndGet()));
        put(row, "deviceId", deviceId);
        put(row, "createTime", System.currentTimeMillis());
        put(row, "type", 1);
        put(row, "feedType", Math.max(granary, 0));
        put(row, "warehouse", granary == -1 ? 1 : 2);
        put(row, granary == 2 ? "number2" : "number", request.optInt("manual_feed"));
        put(row, "weight", 10);
        put(row, "weight2", 10);
        feeds.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(row);
    }

    /** What an order is for: the account, and the plan of the service it buys (price, length, kept days). */
    private void describeOrder(JSONObject order, Map<String, String> params) {
        put(order, "uid", params.get("uid"));
        put(order, "deviceId", params.get("deviceId"));
        put(order, "createdTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        for (Map.Entry<String, List<JSONObject>> service : servicePlans.entrySet()) {
            // an order that names no service takes the plan of that id from any service
            if (params.get("service") != null && !service.getKey().equals(params.get("service"))) {
                continue;
            }
            for (JSONObject plan : service.getValue()) {
                if (plan.optString("planId").equals(params.get("planId"))) {
                    put(order, "serviceName", service.getKey());
                    put(order, "serviceLength", plan.optInt("length"));
                    put(order, "lengthUnit", plan.optString("lengthUnit"));
                    put(order, "rolloverDay", plan.optInt("rolloverDay"));
                    put(order, "totalAmount", plan.optString("totalAmount"));
                    put(order, "receiptAmount", plan.optString("receiptAmount"));
                }
            }
        }
    }

    /** The account's orders, paid (status 1) or unpaid (0), newest first. */
    private JSONObject orderPage(Map<String, String> params) {
        boolean paid = "1".equals(params.get("status"));
        JSONArray list = new JSONArray();
        List<JSONObject> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject order = all.get(i);
            if (order.optString("uid").equals(params.get("uid")) && paid == "PAY_SUCCESS".equals(order.optString("orderStatus"))) {
                JSONObject row = new JSONObject(toMap(order));
                put(row, "id", order.optString("orderId"));
                list.put(row);
            }
        }
        JSONObject reply = ok(0);
        put(reply, "list", list);
        put(reply, "total", list.length());
        return reply;
    }

    /** A feeder's desiccant: a reset starts a new one of its duration (days); the current one counts down; the changes. */
    private Reply desiccant(String p, String deviceId, Map<String, String> params) {
        List<JSONObject> changes = desiccants.computeIfAbsent(String.valueOf(deviceId), k -> new ArrayList<>());
        JSONObject reply = ok(0);
        if (p.endsWith("/set")) {
            JSONObject change = new JSONObject();
            put(change, "id", ids.incrementAndGet());
            put(change, "deviceId", deviceId);
            put(change, "duration", Integer.parseInt(params.getOrDefault("duration", "30")));
            put(change, "createTime", System.currentTimeMillis());
            changes.add(change);
        } else if (p.endsWith("/page")) {
            JSONArray content = new JSONArray();
            for (int i = changes.size() - 1; i >= 0; i--) {
                content.put(changes.get(i));
            }
            JSONObject data = new JSONObject();
            put(data, "content", content);
            put(data, "total", changes.size());
            put(reply, "data", data);
        } else if (changes.isEmpty()) {
            return json(error(4404, "no desiccant set"));
        } else {
            JSONObject current = changes.get(changes.size() - 1);
            long days = (System.currentTimeMillis() - current.optLong("createTime")) / 86400000L;
            JSONObject data = new JSONObject();
            put(data, "quantity", Math.max(0, current.optInt("duration") - days));
            put(data, "duration", current.optInt("duration"));
            put(data, "createTime", current.optLong("createTime"));
            put(reply, "data", data);
        }
        return json(reply);
    }

    /** A feeder's meal plans: add, edit and remove by id, list; the device takes each at once (status 1). */
    private Reply mealPlan(String p, Map<String, String> params) {
        List<JSONObject> plans = mealPlans.computeIfAbsent(String.valueOf(params.get("deviceId")), k -> new ArrayList<>());
        JSONObject reply = ok(0);
        if (p.endsWith("/list")) {
            put(reply, "data", new JSONArray(plans));
        } else if (p.endsWith("/add")) {
            JSONObject plan = new JSONObject();
            put(plan, "id", ids.incrementAndGet());
            put(plan, "content", params.get("content"));
            put(plan, "status", 1);
            plans.add(plan);
        } else {
            String id = String.valueOf(params.get("id"));
            plans.removeIf(plan -> p.endsWith("/remove") && plan.optString("id").equals(id));
            for (JSONObject plan : plans) {
                if (plan.optString("id").equals(id)) {
                    put(plan, "content", params.get("content"));
                }
            }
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
                // The transports' servers: this machine (the native stand-in reaches any address here).
                String host = address.substring(0, address.indexOf(':'));
                put(reply, "stunip", host);
                put(reply, "stunport", 3478);
                put(reply, "relayip", host);
                put(reply, "relayport", 3479);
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
        if (("control".equals(method) || "get_control".equals(method)) && isSmartPlug(request.optString("to"))) {
            return smartControl(method, request);
        }
        if ("lock_management".equals(method)) {
            JSONObject managed = lockManagement(session.uid, request);
            if (managed != null) {
                return managed;
            }
        }
        JSONObject fromLock = lockCommand(session.uid, request);
        if (fromLock != null) {
            return fromLock;
        }
        if ("almlist".equals(method)) {
            return alarmPage(session.uid, request);
        }
        if ("call".equals(method)) {
            return callMessage(session, request);
        }
        if ("call_v2".equals(method)) {
            return iotCallMessage(session, request);
        }
        if ("punch".equals(method) || "relay".equals(method)) {
            return transportMessage(request);
        }
        if ("call_addrs".equals(method)) {
            // The RTC, UDP and STUN servers the IoT calls use: this machine (the native stand-in reaches any address here).
            String host = address.substring(0, address.indexOf(':'));
            put(reply, "rtcserverip", host);
            put(reply, "rtcserverport", 3480);
            put(reply, "", host);
            put(reply, "rtcudpport", 3481);
            put(reply, "stunip", host);
            put(reply, "stunport", 3478);
            // the alarm-picture relay (sentinel alarms' pictures)
            put(reply, "sentineltcpip", host);
            put(reply, "sentineltcpport", sentinelRelayPort());
            return reply;
        }
        if ("rm_device_r700".equals(method) && linkedMaster(session.uid, request.optString("to")) != null) {
            // an R700 linked under one of the account's devices removes itself: val 0, done
            commands.computeIfAbsent(request.optString("to"), k -> new ArrayList<>()).add(request);
            put(reply, "method", "rm_device_r700_result");
            put(reply, "from", request.optString("to"));
            JSONObject value = new JSONObject();
            put(value, "val", 0);
            put(reply, "value", value);
            return reply;
        }
        if ("".equals(method) && devicesFor(session.uid).containsKey(request.optString(""))) {
            // the account's own removal of a device (named under ""): it is unbound, code 4000
            devicesFor(session.uid).remove(request.optString(""));
            put(reply, "method", "rmbdy_result");
            put(reply, "bid", request.optString(""));
            return reply;
        }
        if ("slavelist".equals(method) || ("unbind_device".equals(method) && request.has("slave"))) {
            return splitMessage(session.uid, request, reply);
        }
        if ("inter_face".equals(method) && devicesFor(session.uid).containsKey(request.optString(""))) {
            // a wake-up of a sleeping device (named under ""): kept with its commands, answered as sent
            commands.computeIfAbsent(request.optString(""), k -> new ArrayList<>()).add(request);
            put(reply, "method", "inter_face_response");
            return reply;
        }
        String to = request.optString("to", request.optString("deviceId")); // set_location names it deviceId
        JSONObject device = devicesFor(session.uid).containsKey(to) ? devicesFor(session.uid).get(to) : linkedDevice(session.uid, to);
        if (device != null && !"control".equals(method) && !"get_control".equals(method)) {
            // (a feeder's control and get_control are answered below)
            return toDevice(device, request);
        }
        if ("repass".equals(method)) {
            // A password change: the old password must match; the new one must differ from it.
            JSONObject account = accountOf(session.uid);
            String oldPass = request.optString("oldpass");
            String newPass = request.optString("newpass");
            int code = !account.optString("passwd").equals(oldPass) ? 4101 : oldPass.equals(newPass) ? 4114 : 4000;
            if (code == 4000) {
                put(account, "passwd", newPass);
            }
            put(reply, "code", code);
        } else if ("getok".equals(method)) {
            put(reply, "token", accountOf(session.uid).optString("token"));
        } else if ("setnick".equals(method)) {
            if (!setNick(session.uid, request)) {
                put(reply, "code", 4300);
            }
        } else if ("control".equals(method) && request.has("manual_feed")) {
            // The feeder reports the feed done, as a present device does.
            feed(request.optString(""), request);
            put(reply, "feed_state", "doneing");
            put(reply, "deviceId", request.optString(""));
        } else if ("control".equals(method) && request.has("meal_plan")) {
            // The feeder keeps the plan list it is sent (old protocol) and reports it changed.
            feederPlans.put(request.optString(""), request.optJSONArray("meal_plan"));
            put(reply, "meal_plan", request.optJSONArray("meal_plan"));
        } else if ("get_control".equals(method)) {
            JSONObject setting = new JSONObject();
            put(setting, "meal_plan", String.valueOf(feederPlans.getOrDefault(request.optString("to"), new JSONArray())));
            put(reply, "code", 0);
            put(reply, "setting", setting);
        } else if ("unbind_device".equals(method)) {
            devicesFor(session.uid).remove(first(toMap(request), "bid", "", "devid"));
        }
        return reply;
    }

    /**
     * A smart plug's controls, kept as the device keeps them (switch, power, child lock, indicator,
     * timers, countdown, delay-off): a control sets the fields sent and the device reports them back
     * (method control, with its deviceId); get_control answers all of them as its setting.
     */
    private boolean isSmartPlug(String bid) {
        for (Map<String, JSONObject> bound : devices.values()) {
            if (bound.containsKey(bid) && bound.get(bid).optInt("role") == 32000) {
                return true;
            }
        }
        return false;
    }

    private JSONObject smartControl(String method, JSONObject request) {
        String deviceId = request.optString("to");
        JSONObject state = smartStates.computeIfAbsent(deviceId, k -> plugDefaults());
        JSONObject reply = ok(0);
        put(reply, "method", method);
        put(reply, "from", deviceId);
        if ("get_control".equals(method)) {
            put(reply, "setting", state);
            return reply;
        }
        for (java.util.Iterator<String> it = request.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"method".equals(key) && !"from".equals(key) && !"to".equals(key)) {
                put(state, key, request.opt(key));
                put(reply, key, request.opt(key));
            }
        }
        put(reply, "deviceId", deviceId);
        return reply;
    }

    /** A plug's controls before any control: all off, power and indicator on. */
    private static JSONObject plugDefaults() {
        JSONObject state = new JSONObject();
        for (String key : new String[]{"switch", "childLockEnabled", "delayOffEnabled", "delayOffSec"}) {
            put(state, key, 0);
        }
        put(state, "powerStatus", 1);
        put(state, "indicatorStatus", 1);
        put(state, "timer_list", new JSONArray());
        put(state, "countdown", new JSONArray());
        return state;
    }

    /** A lock user as the app's user screen makes one; returns its id. */
    public synchronized String addLockUser(String deviceId, String name, int type) {
        JSONObject sent = new JSONObject();
        put(sent, "deviceId", deviceId);
        put(sent, "name", name);
        put(sent, "type", type);
        lockUsers("/unlock/v2/user/create", sent);
        List<JSONObject> users = lockUsers.get(deviceId);
        return users.get(users.size() - 1).optString("id");
    }

    /** An unlock method enrolled on the lock itself (its keypad), of no user until the app binds it. */
    public synchronized void addUnlockMethod(String deviceId, int type, String identifier) {
        JSONObject method = new JSONObject();
        put(method, "id", "um" + ids.incrementAndGet());
        put(method, "deviceId", deviceId);
        put(method, "groupId", "");
        put(method, "type", type);
        put(method, "identifier", identifier);
        put(method, "valid", 1);
        put(method, "createTime", System.currentTimeMillis());
        lockMethods.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(method);
    }

    /** The unlock methods a lock holds for one of its users (groupId). */
    public synchronized List<JSONObject> lockMethodsOf(String deviceId, String groupId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject method : lockMethods.getOrDefault(deviceId, new ArrayList<>())) {
            if (method.optString("groupId").equals(groupId)) {
                found.add(method);
            }
        }
        return found;
    }

    /** A password set on the lock's own keypad (sub-lock lid, or null for the lock itself). */
    public synchronized void setLockPassword(String bid, String lid, String password) {
        lockPasswords.put(lid == null ? bid : bid + "/" + lid, password);
    }

    /**
     * A lock bound to the account answers the app's lock commands as the lock does: a temporary
     * password is kept (and opens it from then on), an unlock is checked against the keypad
     * password and the temporary one; a remote open with no password (the lock page's, a call's)
     * opens for the signed-in account only, named by its bid (userBid), else fails (2); an open
     * that passes is acknowledged (open_smart_lock_response) before its result. Returns
     * null for what is no lock command to a bound lock.
     */
    private JSONObject lockCommand(String uid, JSONObject request) {
        String method = request.optString("method");
        String bid = request.optString("to");
        if (!devicesFor(uid).containsKey(bid)) {
            return null;
        }
        JSONObject answer = new JSONObject();
        put(answer, "from", bid);
        put(answer, "to", request.optString("from"));
        switch (method) {
            case "set_smart_lock_temp_passwd":
                lockPasswords.put(bid + "/temp", request.optString("pwd"));
                put(answer, "method", "set_smart_lock_temp_passwd_result");
                put(answer, "ret", 0);
                return answer;
            case "open_smart_lock":
            case "open_d1_smart_lock": {
                String pwd = request.optString("pwd");
                boolean remote = pwd.isEmpty() && request.has("userBid");
                boolean right = remote ? accountOf(uid).optString("bid").equals(request.optString("userBid"))
                        : !pwd.isEmpty() && (pwd.equals(lockPasswords.get(bid)) || pwd.equals(lockPasswords.get(bid + "/temp")));
                if (right && "open_smart_lock".equals(method)) {
                    // the lock acknowledges an open it takes (the lock page's small lock, mail and receive
                    // buttons wait for this), then reports its result
                    JSONObject taken = new JSONObject();
                    put(taken, "method", "open_smart_lock_response");
                    put(taken, "from", bid);
                    put(taken, "to", request.optString("from"));
                    sendTo(uid, taken);
                }
                put(answer, "method", method + "_result");
                put(answer, "ret", right ? 0 : remote ? 2 : 1);
                return answer;
            }
            case "open_Lock_request": {
                JSONObject value = request.optJSONObject("value");
                String pwd = value == null ? "" : value.optString("pwd");
                put(answer, "method", "zigbee_open_lock_result");
                put(answer, "lid", request.optString("lid"));
                put(answer, "ret", !pwd.isEmpty() && pwd.equals(lockPasswords.get(bid + "/" + request.optString("lid"))) ? 1 : 2);
                return answer;
            }
            case "lock_management_v2": {
                // The lock takes a user's new or changed unlock method and reports it done (1);
                // the method joins the user's methods (groupId) as the server lists them.
                String type = request.optString("type");
                JSONObject extra = request.optJSONObject("extra");
                if (("add_user".equals(type) || "edit_user".equals(type)) && extra != null) {
                    JSONObject unlock = new JSONObject();
                    put(unlock, "id", "um" + ids.incrementAndGet());
                    put(unlock, "deviceId", bid);
                    put(unlock, "groupId", request.optString(""));
                    put(unlock, "type", extra.optInt("type"));
                    put(unlock, "identifier", String.valueOf(lockMethods.getOrDefault(bid, new ArrayList<>()).size() + 1));
                    put(unlock, "password", extra.optString("password"));
                    put(unlock, "startTime", extra.optLong("startTime"));
                    put(unlock, "endTime", extra.optLong("endTime"));
                    put(unlock, "period", extra.optString("week"));
                    put(unlock, "valid", 1);
                    put(unlock, "createTime", System.currentTimeMillis());
                    lockMethods.computeIfAbsent(bid, k -> new ArrayList<>()).add(unlock);
                }
                put(answer, "method", "lock_management_v2");
                put(answer, "type", type);
                put(answer, "result", 1);
                return answer;
            }
            case "get_lock_ver": {
                JSONObject versions = lockVersions.get(bid);
                if (versions == null) {
                    return null;
                }
                put(answer, "method", "get_lock_ver");
                put(answer, "vers", versions.optJSONArray("vers").toString());
                put(answer, "pid", versions.optString("pid"));
                return answer;
            }
            default:
                return null;
        }
    }

    private final java.util.Set<String> phonePasswordLocks = new java.util.HashSet<>();

    /** The D1 lock also enrols a password typed on the phone (its menu's passwd_app); none does until a test says so. */
    public synchronized void offerPhonePassword(String bid) {
        phonePasswordLocks.add(bid);
    }

    /**
     * A D1 lock's own user management (lock_management, the lock named under ""): the manage right
     * (req_manage), the admin password check against its keypad password (pwd_verify), its users
     * (user_list: admins and users, num and lock type, from the unlock methods it holds), what it
     * can enrol (get_menu_list), enrolling (add_user: the next number; a face from afar, type 12, once
     * a face picture was uploaded for it) and removing (del_user; its last admin stays: 3). Answers
     * result 1 when done, 0 when refused.
     */
    private JSONObject lockManagement(String uid, JSONObject request) {
        String bid = request.optString("");
        if (!devicesFor(uid).containsKey(bid)) {
            return null;
        }
        String type = request.optString("type");
        JSONObject extra = request.optJSONObject("extra") != null ? request.optJSONObject("extra") : new JSONObject();
        List<JSONObject> held = voices.computeIfAbsent(("users|" + bid).toLowerCase(), k -> new ArrayList<>());
        JSONObject answer = new JSONObject();
        put(answer, "method", "lock_management");
        put(answer, "from", bid);
        put(answer, "to", request.optString("from"));
        put(answer, "type", type);
        int result = 1;
        if ("pwd_verify".equals(type)) {
            String pwd = extra.optString("");
            result = !pwd.isEmpty() && pwd.equals(lockPasswords.get(bid)) ? 1 : 0;
        } else if ("user_list".equals(type)) {
            JSONObject list = new JSONObject();
            put(list, "admin", new JSONArray());
            put(list, "user", new JSONArray());
            for (JSONObject method : held) {
                JSONObject user = new JSONObject();
                put(user, "num", Integer.parseInt(method.optString("identifier", "0")));
                put(user, "type", lockTypeOf(method.optInt("type")));
                list.optJSONArray(method.optInt("level") == 1 ? "admin" : "user").put(user);
            }
            put(answer, "extra", list.toString());
        } else if ("get_menu_list".equals(type)) {
            JSONObject kinds = new JSONObject();
            for (String kind : new String[]{"finger_print", "passwd", "card", "face", "remote_reg_face"}) {
                put(kinds, kind, 1);
            }
            for (String kind : new String[]{"palm_print", "key", "iris", "temp", "finger_vein", "palm_vein", "passwd_app"}) {
                put(kinds, kind, 0);
            }
            put(kinds, "passwd_app", phonePasswordLocks.contains(bid) ? 1 : 0);
            JSONObject menu = new JSONObject();
            put(menu, "usertype", kinds);
            put(answer, "extra", menu.toString());
        } else if ("add_user".equals(type) && extra.optInt("type") == 12 && !facePictures.containsKey(bid)) {
            result = 0; // a face registered from afar is the picture uploaded for the lock: none came
        } else if ("add_user".equals(type)) {
            int next = 1;
            for (JSONObject method : held) {
                next = Math.max(next, Integer.parseInt(method.optString("identifier", "0")) + 1);
            }
            int lockType = extra.optInt("type");
            JSONObject method = addLockUser(bid, "", String.valueOf(next), lockType == 1 ? 2 : lockType == 2 || lockType == 13 ? 1
                    : lockType == 6 || lockType == 12 ? 10 : lockType == 11 ? 15 : lockType);
            put(method, "level", extra.optInt("level"));
            put(method, "password", extra.opt("password")); // a password typed on the phone
        } else if ("del_user".equals(type)) {
            JSONObject gone = null;
            int admins = 0;
            for (JSONObject method : held) {
                admins += method.optInt("level") == 1 ? 1 : 0;
                if (String.valueOf(extra.optInt("num")).equals(method.optString("identifier"))
                        && lockTypeOf(method.optInt("type")) == extra.optInt("type")) {
                    gone = method;
                }
            }
            result = gone == null ? 0 : gone.optInt("level") == 1 && admins == 1 ? 3 : 1;
            if (result == 1) {
                held.remove(gone);
            }
        }
        put(answer, "result", result);
        return answer;
    }

    /** The lock's code of an unlock type the server names (1 password, 2 fingerprint, 10 face, 15 palm vein). */
    private static int lockTypeOf(int serverType) {
        return serverType == 1 ? 2 : serverType == 2 ? 1 : serverType == 10 ? 6 : serverType == 15 ? 11 : serverType;
    }

    /** The firmware of a lock's modules as the lock reports it: [{type, ver}], and its product id. */
    public synchronized void setLockVersions(String bid, String pid, JSONArray modules) {
        JSONObject versions = new JSONObject();
        put(versions, "pid", pid);
        put(versions, "vers", modules);
        lockVersions.put(bid, versions);
    }

    // ---- rings: a bound doorbell calls its accounts' engines ----

    private final Map<String, JSONObject> calls = new LinkedHashMap<>();

    /** The doorbell with this bid rings: a "call" open from it goes to every engine of an account it is bound to; returns the sid. */
    public synchronized String ring(String bid) {
        String sid = Long.toHexString(System.nanoTime());
        JSONObject call = new JSONObject();
        put(call, "method", "call");
        put(call, "state", "open");
        put(call, "sid", sid);
        put(call, "from", bid);
        put(call, "type", 0);
        put(call, "ringtime", String.valueOf(System.currentTimeMillis()));
        calls.put(sid, call);
        for (Session session : sessions) {
            if (session.uid != null && devicesFor(session.uid).containsKey(bid)) {
                put(call, "to", accountOf(session.uid).optString("bid"));
                session.sender.accept(call.toString());
            }
        }
        return sid;
    }

    /** The sid of the latest call an engine opened to this device, or null. */
    public synchronized String callTo(String bid) {
        String sid = null;
        for (JSONObject call : calls.values()) {
            if (bid.equals(call.optString("to"))) {
                sid = call.optString("sid");
            }
        }
        return sid;
    }

    /** The state of a ring or call by its sid ("open", "close" with the code the engine sent), or null. */
    public synchronized JSONObject callOf(String sid) {
        return calls.get(sid);
    }

    /**
     * What an engine says about a call. A close ends it (kept with its code). An open to a doorbell
     * bound to the account and online is answered as the doorbell answers: "try" (the app then
     * builds the transport) and "ok" with video; to one that is not, a close.
     */
    private JSONObject callMessage(Session session, JSONObject request) {
        String sid = request.optString("sid");
        JSONObject call = calls.get(sid);
        if (call == null) {
            call = new JSONObject();
            put(call, "sid", sid);
            put(call, "from", request.optString("from"));
            put(call, "to", request.optString("to"));
            calls.put(sid, call);
        }
        put(call, "state", request.optString("state"));
        if (request.has("code")) {
            put(call, "code", request.optInt("code"));
        }
        if (!"open".equals(request.optString("state")) || !request.has("to")) {
            return null;
        }
        String bid = request.optString("to");
        JSONObject device = devicesFor(session.uid).get(bid);
        JSONObject answer = new JSONObject();
        put(answer, "method", "call");
        put(answer, "from", bid);
        put(answer, "to", request.optString("from"));
        put(answer, "sid", sid);
        if (device == null || device.optInt("status") == 0) {
            put(call, "state", "close");
            put(answer, "state", "close");
            put(answer, "code", 5001);
            put(answer, "reason", "device offline");
            return answer;
        }
        put(answer, "state", "try");
        session.sender.accept(answer.toString());
        put(answer, "state", "ok");
        put(answer, "vdirect", request.optBoolean("useOnlyVoice"));
        return answer;
    }

    /**
     * What an engine says about an IoT (RTC) call, kept by "channel_id@to": an invite to a bound
     * online device is answered as the device answers ("answer" with its own peer id); a hangup
     * ends it; an invite to a device that is not there gets a hangup.
     */
    private JSONObject iotCallMessage(Session session, JSONObject request) {
        String bid = request.optString("to");
        String key = request.optInt("channel_id", -1) + "@" + bid;
        JSONObject call = calls.computeIfAbsent(key, k -> new JSONObject());
        put(call, "sid", key);
        put(call, "to", bid);
        put(call, "from", request.optString("from"));
        put(call, "state", request.optString("state"));
        if (!"invite".equals(request.optString("state"))) {
            return null;
        }
        JSONObject device = devicesFor(session.uid).get(bid);
        JSONObject answer = new JSONObject();
        put(answer, "method", "call_v2");
        put(answer, "from", bid);
        put(answer, "to", request.optString("from"));
        put(answer, "channel_id", request.optInt("channel_id", -1));
        put(answer, "peerid", "p" + bid);
        put(answer, "state", device == null || device.optInt("status") == 0 ? "hangup" : "answer");
        return answer;
    }

    /** The doorbell's side of the transport: a punch gets its addresses on this machine, then its ok; a relay its address. */
    private JSONObject transportMessage(JSONObject request) {
        String state = request.optString("state");
        JSONObject answer = new JSONObject();
        put(answer, "method", request.optString("method"));
        put(answer, "from", request.optString("to"));
        put(answer, "to", request.optString("from"));
        put(answer, "sid", request.optString("sid"));
        String here = "127.0.0.1:" + (41000 + ids.incrementAndGet() % 1000);
        if ("punch".equals(request.optString("method")) && "open".equals(state)) {
            put(answer, "state", "try");
            put(answer, "host", here);
            put(answer, "srvflx", here);
        } else if ("open".equals(state) || ("punch".equals(request.optString("method")) && "ok".equals(state))) {
            put(answer, "state", "ok");
            put(answer, "relay", here);
        } else {
            return null;
        }
        return answer;
    }

    // ---- face groups: the faces a device recognised in its alarm pictures, named into groups ----

    private final Map<String, String> faceNames = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> unpushedFaces = new LinkedHashMap<>();

    /**
     * A bound device raises an alarm whose picture shows the face faceUid (a face it has seen
     * before keeps its uid): the picture is kept (pvid, fid), the alarm stored, and pushed to its
     * accounts' engines as "newalm" with the face's uid and the name its group has.
     */
    public synchronized JSONObject addFaceAlarm(String bid, long time, String faceUid, byte[] picture) {
        String fid = "f" + ids.incrementAndGet();
        files.put(fid, picture);
        JSONObject alarm = new JSONObject();
        put(alarm, "aid", "a" + ids.incrementAndGet());
        put(alarm, "bid", bid);
        put(alarm, "uid", bid);
        put(alarm, "time", time);
        put(alarm, "create", time);
        put(alarm, "type", 1);
        put(alarm, "fid", new JSONArray().put(fid));
        put(alarm, "pvid", new JSONArray().put(fid));
        put(alarm, "face_uid", faceUid);
        faceNames.putIfAbsent(bid + "|" + faceUid, "");
        put(alarm, "face_name", faceNames.get(bid + "|" + faceUid));
        put(alarm, "face_score", 90);
        alarms.add(alarm);
        for (Session session : sessions) {
            if (session.uid != null && devicesFor(session.uid).containsKey(bid)) {
                JSONObject push;
                try {
                    push = new JSONObject(alarm.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                put(push, "method", "newalm");
                session.sender.accept(push.toString());
            }
        }
        return alarm;
    }

    private final java.util.Set<String> trials = new java.util.HashSet<>();

    /**
     * An account asks for the trial of a service (facedetect): granted once (its devices with that
     * service go under review, "progress"); asked again: 4800, already applied.
     */
    private Reply serviceTrial(Map<String, String> params) {
        JSONObject owner = accountOf(params.get("uid"));
        String service = params.get("service");
        if (owner == null || service == null || !owner.optString("token").equals(params.get("token"))) {
            return json(error(4403, "not signed in"));
        }
        if (!trials.add(params.get("uid") + "|" + service)) {
            return json(error(4800, "already applied"));
        }
        for (JSONObject device : devicesFor(params.get("uid")).values()) {
            JSONObject capability = device.optJSONObject("capability");
            JSONObject face = capability == null ? null : capability.optJSONObject("facedetect".equals(service) ? "face" : service);
            if (face != null) {
                put(face, "status", "progress");
            }
        }
        return json(ok(0));
    }

    /** The alarms the device's engine pushed that are still kept (with their face_uid, "" for none). */
    public synchronized List<JSONObject> alarmsOf(String bid) {
        return rowsWith(alarms, "bid", bid);
    }

    /**
     * The device's face faceUid is put in the group named name (as from another phone): the
     * device's signed-in accounts are told to fetch its faces again (notify_refresh_face).
     */
    public synchronized void nameFace(String bid, String faceUid, String name) {
        faceNames.put(bid + "|" + faceUid, name);
        JSONObject notice = new JSONObject();
        put(notice, "method", "notify_refresh_face");
        put(notice, "device_id", bid);
        for (Session session : sessions) {
            if (session.uid != null && devicesFor(session.uid).containsKey(bid)) {
                session.sender.accept(notice.toString());
            }
        }
    }

    /** The name of the group the device's face faceUid is in ("" when in none; null for no such face). */
    public synchronized String faceNameOf(String bid, String faceUid) {
        return faceNames.get(bid + "|" + faceUid);
    }

    /**
     * get_face_groups: the device's faces grouped by name (an unnamed face alone, with name "");
     * create_face_group_v3: the alarms named (aids) get a new face uid in the group face_name;
     * set_face_name_v3: the faces face_uid (comma-separated) get new_face_name (or face_name);
     * delete_face_group_v3: the faces face_uid are forgotten; change_alarm_face_uid: the alarms of
     * from_face_uid but those in invert_alarm_id move to to_face_uid, named to_face_name;
     * get/set_push_options: the faces (uids or group names) that are not pushed.
     */
    private Reply faceGroups(String p, Map<String, String> params, String contentType, byte[] body) {
        if (contentType.startsWith("multipart/")) {
            for (Map.Entry<String, Object> field : multipart(contentType, body).entrySet()) {
                if (field.getValue() instanceof String) {
                    params.putIfAbsent(field.getKey(), (String) field.getValue());
                }
            }
        }
        String bid = first(params, "device_id", "deviceId");
        JSONObject owner = accountOf(params.get("uid"));
        if (p.endsWith("/change_alarm_face_uid")) {
            Object moves = parse(new String(body, StandardCharsets.UTF_8));
            if (!(moves instanceof JSONArray)) {
                return json(error(4300, "no moves"));
            }
            for (int i = 0; i < ((JSONArray) moves).length(); i++) {
                JSONObject move = ((JSONArray) moves).optJSONObject(i);
                String device = move.optString("device_id");
                if (owner == null || !devicesFor(params.get("uid")).containsKey(device)) {
                    return json(error(4403, "not your device"));
                }
                String from = move.optString("from_face_uid");
                String to = move.optString("to_face_uid");
                JSONArray kept = move.optJSONArray("invert_alarm_id");
                java.util.Set<String> stay = new java.util.HashSet<>();
                for (int j = 0; kept != null && j < kept.length(); j++) {
                    stay.add(kept.optString(j));
                }
                for (JSONObject alarm : alarms) {
                    if (device.equals(alarm.optString("bid")) && from.equals(alarm.optString("face_uid"))
                            && !stay.contains(alarm.optString("aid"))) {
                        put(alarm, "face_uid", to);
                    }
                }
                faceNames.put(device + "|" + to, move.optString("to_face_name"));
            }
            return json(ok(0));
        }
        if (owner == null || bid == null || !devicesFor(params.get("uid")).containsKey(bid)) {
            return json(error(4403, "not your device"));
        }
        java.util.Set<String> unpushed = unpushedFaces.computeIfAbsent(bid, k -> new java.util.LinkedHashSet<>());
        if (p.contains("get_push_options")) {
            JSONArray names = new JSONArray();
            JSONArray uids = new JSONArray();
            for (String face : unpushed) {
                (faceNames.containsKey(bid + "|" + face) ? uids : names).put(face);
            }
            JSONObject reply = ok(0);
            put(reply, "unPushFaceName", names);
            put(reply, "unPushFaceUid", uids);
            return json(reply);
        }
        if (p.contains("set_push_options")) {
            String face = params.getOrDefault("faceUid", "").isEmpty() ? params.get("faceName") : params.get("faceUid");
            if (face == null || face.isEmpty()) {
                return json(error(4300, "no face"));
            }
            if ("1".equals(params.get("enabled"))) {
                unpushed.add(face);
            } else {
                unpushed.remove(face);
            }
            return json(ok(0));
        }
        String[] faces = params.getOrDefault("face_uid", "").split(",");
        if (p.contains("get_face_groups")) {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Map.Entry<String, String> face : faceNames.entrySet()) {
                if (face.getKey().startsWith(bid + "|")) {
                    String uid = face.getKey().substring(bid.length() + 1);
                    String name = face.getValue();
                    groups.computeIfAbsent(name.isEmpty() ? "|" + uid : name, k -> new JSONArray()).put(uid);
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
                JSONObject row = new JSONObject();
                put(row, "face_name", group.getKey().startsWith("|") ? "" : group.getKey());
                put(row, "face_uid", group.getValue());
                list.put(row);
            }
            JSONObject reply = ok(0);
            put(reply, "list", list);
            return json(reply);
        }
        if (p.contains("create_face_group")) {
            String aids = params.getOrDefault("aids", "");
            String name = params.getOrDefault("face_name", "");
            String faceUid = "face" + ids.incrementAndGet();
            int moved = 0;
            for (JSONObject alarm : alarms) {
                if (bid.equals(alarm.optString("bid")) && java.util.Arrays.asList(aids.split(",")).contains(alarm.optString("aid"))) {
                    put(alarm, "face_uid", faceUid);
                    moved++;
                }
            }
            if (moved == 0) {
                return json(error(4300, "no alarm pictures"));
            }
            faceNames.put(bid + "|" + faceUid, name);
            JSONObject reply = ok(0);
            put(reply, "face_uid", faceUid);
            put(reply, "face_name", name);
            return json(reply);
        }
        if (p.contains("set_face_name")) {
            String name = params.containsKey("new_face_name") ? params.get("new_face_name") : params.getOrDefault("face_name", "");
            for (String face : faces) {
                if (!faceNames.containsKey(bid + "|" + face)) {
                    return json(error(4404, "no such face"));
                }
            }
            for (String face : faces) {
                faceNames.put(bid + "|" + face, name);
            }
            return json(ok(0));
        }
        if (p.contains("delete_face_group")) {
            for (String face : faces) {
                faceNames.remove(bid + "|" + face);
                for (JSONObject alarm : alarms) {
                    if (bid.equals(alarm.optString("bid")) && face.equals(alarm.optString("face_uid"))) {
                        put(alarm, "face_uid", "");
                    }
                }
            }
            return json(ok(0));
        }
        return json(error(4300, "unknown face request"));
    }

    // ---- alarms of the account's devices (the engine's "newalm" push and "almlist" feed) ----

    private final List<JSONObject> alarms = new ArrayList<>();

    /** A bound device raises an alarm at this time (ms): stored, and pushed to its accounts' engines as "newalm". */
    public synchronized JSONObject addAlarm(String bid, long time, int type) {
        JSONObject alarm = new JSONObject();
        put(alarm, "aid", "a" + ids.incrementAndGet());
        put(alarm, "bid", bid);
        put(alarm, "uid", bid);
        put(alarm, "time", time);
        put(alarm, "create", time);
        put(alarm, "type", type);
        alarms.add(alarm);
        for (Session session : sessions) {
            if (session.uid != null && devicesFor(session.uid).containsKey(bid)) {
                JSONObject push;
                try {
                    push = new JSONObject(alarm.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                put(push, "method", "newalm");
                session.sender.accept(push.toString());
            }
        }
        return alarm;
    }

    /**
     * One page of the account's alarms in [start, end] (end 0: no end), newest first, from offset,
     * at most limit; max is how many are left after this page (0: the last page).
     */
    private JSONObject alarmPage(String uid, JSONObject request) {
        long start = request.optLong("start");
        long end = request.optLong("end");
        int offset = Math.max(0, request.optInt("offset"));
        int limit = Math.max(0, request.optInt("limit"));
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject alarm : alarms) {
            long time = alarm.optLong("time");
            if (devicesFor(uid).containsKey(alarm.optString("bid")) && time >= start && (end == 0 || time <= end)) {
                matched.add(alarm);
            }
        }
        matched.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        JSONArray page = new JSONArray();
        for (int i = offset; i < matched.size() && i < offset + limit; i++) {
            page.put(matched.get(i));
        }
        JSONObject reply = ok(4000);
        put(reply, "method", "almlist");
        put(reply, "offset", offset);
        put(reply, "limit", limit);
        put(reply, "max", Math.max(0, matched.size() - offset - page.length()));
        put(reply, "alarms", page);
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

    /** One device's alarms in [start_time, end_time] (ms), newest first, from offset, at most limit. */
    private JSONObject deviceAlarms(Map<String, String> params) {
        String bid = String.valueOf(params.get("device_id"));
        long start = parseLong(params.get("start_time"), 0);
        long end = parseLong(params.get("end_time"), Long.MAX_VALUE);
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject alarm : alarms) {
            long time = alarm.optLong("time");
            if (bid.equals(alarm.optString("bid")) && devicesFor(params.get("uid")).containsKey(bid)
                    && time >= start && time <= end) {
                matched.add(alarm);
            }
        }
        matched.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        int offset = (int) parseLong(params.get("offset"), 0);
        int limit = (int) parseLong(params.get("limit"), matched.size());
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < matched.size() && i < offset + limit; i++) {
            page.put(matched.get(i));
        }
        JSONObject reply = ok(0);
        put(reply, "total", matched.size());
        put(reply, "alarms", page);
        return reply;
    }

    private static long parseLong(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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
        if ("restart_device".equals(method)) {
            // The device restarts and reports it: result 1, done.
            put(reply, "method", "restart_device_result");
            put(reply, "result", 1);
            return reply;
        }
        JSONObject state = deviceStates.computeIfAbsent(device.optString("bid"), k -> new JSONObject());
        if (device.optInt("status", 1) == 0) {
            // an offline device (status 0) gets the command but can't answer it
            put(reply, "method", method);
            return reply;
        }
        if ("change_wifi".equals(method)) {
            // The doorbell takes the new network (kept as wifi_ssid) and reports it: result 1, done.
            put(state, "wifi_ssid", request.optString("ssid"));
            put(reply, "method", "change_wifi_result");
            put(reply, "result", request.optString("ssid").isEmpty() ? 0 : 1);
            put(reply, "ssid", request.optString("ssid"));
            return reply;
        }
        if ("deviceinfo_r700".equals(method)) {
            // Its details: the settings it holds, under the names they were set by.
            JSONObject value = new JSONObject(toMap(state));
            put(value, "id", request.opt("id"));
            put(reply, "method", "deviceinfo_r700_result");
            put(reply, "value", value);
            return reply;
        }
        if ("deviceinfo".equals(method)) {
            // Its details (deviceinfo_result) under the names the app reads: the settings it holds (its
            // ring tone kept as ringtone, its network as wifi_ssid), else what its record carries.
            for (String name : new String[]{"battery_level", "battery_status", "storage_total_size", "storage_free_size",
                    "wifi_config", "wifi_level", "doubletalk", "alarm_enable", "db_light_enable", "hw_version", "sw_version",
                    "doorbell_ring", "doorbell_ring_name", "network_type", "lock_state", "main_bolt_state",
                    "back_lock_state", "lock_off_remind", "ringtone_vol", "lock_management"}) {
                String kept = "doorbell_ring".equals(name) ? "ringtone" : "wifi_config".equals(name) ? "wifi_ssid" : name;
                put(reply, name, state.has(kept) ? state.opt(kept) : device.opt(name));
            }
            put(reply, "method", "deviceinfo_result");
            return reply;
        }
        if (method.endsWith("_433_device") || "get_433_devices".equals(method)) {
            return accessories(device, request, reply);
        }
        if ("get_m1_wifilist_request".equals(method) || "connect_m1_wifi_request".equals(method)
                || "get_m1_wifitype_request".equals(method)) {
            return m1Wifi(device, request, reply);
        }
        if ("deviceinfo_m1".equals(method)) {
            // An M1's details: its ring tone and volume (the record's ring_tone, ring_vol), light and version.
            JSONObject value = new JSONObject();
            for (String key : new String[]{"ring_tone", "ring_vol", "led_stat", "rev"}) {
                put(value, key, device.opt(key));
            }
            put(value, "id", device.optInt("role"));
            put(reply, "method", "deviceinfo_m1_result");
            put(reply, "value", value);
            return reply;
        }
        if ("devupg".equals(method)) {
            // A device told of newer firmware (its list record's remoteupg) starts the update: result 1.
            put(reply, "method", "upgrade_result");
            put(reply, "result", device.optInt("remoteupg") != 0 ? 1 : 0);
            return reply;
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
        if ("alarm_enable".equals(method) || "alarm_set".equals(method) || "db_light_enable".equals(method)
                || "set_doorbell_ring".equals(method) || "set_doorbell_ring_vol".equals(method)) {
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
        if (method.endsWith("_r700") || method.startsWith("set_m1_") || method.matches("set_ring(tone|vol)_m1")) {
            // The R700/T1 family (and the M1's set_m1_* and ring settings) answers a setting or wake-up with
            // <method>_result, its value the setting's id and val 0: done. A setting <name>_r700 is
            // kept as <name>, the M1's ring tone and volume in its record (as deviceinfo_m1 reports them);
            // a reset (restore_devices_r700) forgets them.
            JSONObject sentValue = request.optJSONObject("value");
            if (sentValue != null && method.matches("set_ring(tone|vol)_m1")) {
                put(device, method.startsWith("set_ringtone") ? "ring_tone" : "ring_vol", sentValue.opt("val"));
            }
            if ("restore_devices_r700".equals(method)) {
                deviceStates.remove(device.optString("bid")); // back to factory settings
            }
            if (sentValue != null && method.endsWith("_r700") && !method.startsWith("wake_up")) {
                put(state, method.substring(0, method.length() - "_r700".length()), sentValue.opt("val"));
            }
            if (method.startsWith("wake_up") && device.optInt("status") == 2) {
                // A sleeping device (status 2) wakes: online, and its accounts get the list again.
                put(device, "status", 1);
                for (Map.Entry<String, Map<String, JSONObject>> bound : devices.entrySet()) {
                    if (bound.getValue().containsKey(device.optString("bid"))) {
                        pushDeviceList(bound.getKey());
                    }
                }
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

    private final Map<String, List<JSONObject>> networksAround = new LinkedHashMap<>();

    /** A Wi-Fi network within the device's reach (rssi in dBm), which its scan finds (stat 1: the one it is on). */
    public synchronized JSONObject addWifiNetwork(String bid, String ssid, int rssi) {
        JSONObject network = new JSONObject();
        put(network, "ssid", ssid);
        put(network, "rssi", rssi);
        put(network, "stat", 0);
        networksAround.computeIfAbsent(bid, k -> new ArrayList<>()).add(network);
        return network;
    }

    /**
     * An M1's network: its scan lists the networks within reach (stat 1: the one it is on); a
     * connect request to a listed network joins it (val 0) and keeps its key, to any other fails (val 1).
     */
    private JSONObject m1Wifi(JSONObject device, JSONObject request, JSONObject reply) {
        List<JSONObject> around = networksAround.computeIfAbsent(device.optString("bid"), k -> new ArrayList<>());
        JSONObject value = new JSONObject();
        boolean onWifi = around.stream().anyMatch(n -> n.optInt("stat") == 1);
        if ("get_m1_wifitype_request".equals(request.optString("method"))) {
            // wired 0, or 1 while it is on one of the networks around it
            put(value, "type", onWifi ? 1 : 0);
            put(reply, "method", "get_m1_wifitype_result");
            put(reply, "value", value);
            return reply;
        }
        if ("get_m1_wifilist_request".equals(request.optString("method"))) {
            put(value, "model", device.optInt("role"));
            put(value, "type", onWifi ? 1 : 0);
            put(value, "devlist", new JSONArray(around));
            put(reply, "method", "get_m1_wifilist_result");
            put(reply, "value", value);
            return reply;
        }
        JSONObject sent = request.optJSONObject("value") != null ? request.optJSONObject("value") : new JSONObject();
        JSONObject joined = null;
        for (JSONObject network : around) {
            if (network.optString("ssid").equals(sent.optString("ssid"))) {
                joined = network;
            }
        }
        if (joined != null) {
            for (JSONObject network : around) {
                put(network, "stat", network == joined ? 1 : 0);
            }
            JSONObject state = deviceStates.computeIfAbsent(device.optString("bid"), k -> new JSONObject());
            put(state, "wifi_ssid", joined.optString("ssid"));
            put(state, "wifi_key", sent.optString("key"));
        }
        put(value, "id", sent.opt("id"));
        put(value, "val", joined != null ? 0 : 1);
        put(reply, "method", "connect_m1_wifi_result");
        put(reply, "value", value);
        return reply;
    }

    private final Map<String, List<JSONObject>> splitSlaves = new LinkedHashMap<>();

    /** A device split from a master device (its bid, role and name), as the master's slave list answers it. */
    public synchronized JSONObject addSplitSlave(String master, String bid, int role, String name) {
        JSONObject slave = new JSONObject();
        put(slave, "bid", bid);
        put(slave, "role", role);
        put(slave, "name", name);
        put(slave, "nick", name);
        put(slave, "status", 1);
        splitSlaves.computeIfAbsent(master, k -> new ArrayList<>()).add(slave);
        return slave;
    }

    /** A split device taken off its master elsewhere (another phone's unbinding). */
    public synchronized void removeSplitSlave(String master, String bid) {
        splitSlaves.getOrDefault(master, new ArrayList<>()).removeIf(s -> s.optString("bid").equals(bid));
    }

    /**
     * A master of the account: its slave list (code 0, under bdylist); an unbind takes a listed slave
     * off it (code 0, the slave's bid), of any other it fails (code 1).
     */
    private JSONObject splitMessage(String uid, JSONObject request, JSONObject reply) {
        String master = request.has("master") ? request.optString("master") : request.optString("deviceId");
        List<JSONObject> slaves = devicesFor(uid).containsKey(master)
                ? splitSlaves.computeIfAbsent(master, k -> new ArrayList<>()) : new ArrayList<>();
        if ("slavelist".equals(request.optString("method"))) {
            put(reply, "code", 0);
            put(reply, "master", master);
            put(reply, "bdylist", new JSONArray(slaves));
            return reply;
        }
        put(reply, "code", slaves.removeIf(s -> s.optString("bid").equals(request.optString("slave"))) ? 0 : 1);
        put(reply, "slave", request.optString("slave"));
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
            if (device.optInt("role") == 32000) { // a plug's list record carries its controls as its setting
                device = (JSONObject) parse(device.toString());
                put(device, "setting", smartStates.getOrDefault(device.optString("bid"), plugDefaults()));
            }
            list.put(device);
            JSONObject online = new JSONObject();
            put(online, "bid", device.optString("bid"));
            put(online, "", device.optString("bid"));
            put(online, "uid", device.optString("uid"));
            put(online, "status", device.optInt("status"));
            put(online, "remoteupg", device.optInt("remoteupg")); // newer firmware for it (0: none)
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

    /** The account signed up under this name, or the one this mailbox is bound to. */
    private JSONObject accountNamed(String name) {
        JSONObject found = accounts.get(name);
        for (JSONObject account : accounts.values()) {
            if (found == null && name != null && name.equals(account.optString("email"))) {
                found = account;
            }
        }
        return found;
    }

    private Map<String, JSONObject> devicesFor(String uid) {
        return devices.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashMap<>());
    }

    /**
     * The services the account's paid orders opened (vip_services): a plan runs from its payment for its length;
     * an order for one device opens that device's cloud or face service, else the account's service of that name
     * (voip under non_cloud, the paid page's voicecall plans under voice).
     */
    private JSONObject paidServices(String uid) {
        JSONObject user = new JSONObject();
        JSONArray devices = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (!order.optString("uid").equals(uid) || !"PAY_SUCCESS".equals(order.optString("orderStatus"))) {
                continue;
            }
            String name = order.optString("serviceName");
            String unit = order.optString("lengthUnit", "month");
            int length = order.optInt("serviceLength");
            long start = order.optLong("paidTime");
            java.time.ZonedDateTime from = java.time.Instant.ofEpochMilli(start).atZone(java.time.ZoneOffset.UTC);
            java.time.ZonedDateTime to = "year".equals(unit) ? from.plusYears(length)
                    : "day".equals(unit) ? from.plusDays(length) : from.plusMonths(length);
            JSONObject service = new JSONObject();
            put(service, "status", "open");
            put(service, "method", "paid");
            put(service, "start_time", start);
            put(service, "length", length);
            put(service, "length_unit", unit);
            put(service, "expire_time", to.toInstant().toEpochMilli());
            put(service, "rollover_day", order.optInt("rolloverDay"));
            String bid = order.optString("deviceId");
            if (!bid.isEmpty() && ("cloud".equals(name) || "face".equals(name))) {
                JSONObject device = new JSONObject();
                put(device, "bid", bid);
                put(device, name, service);
                devices.put(device);
            } else {
                put(user, "voip".equals(name) ? "non_cloud" : "voicecall".equals(name) ? "voice" : name, service);
            }
        }
        JSONObject services = ok(0);
        put(services, "user", user);
        put(services, "device_list", devices);
        return services;
    }

    /** A device's VoIP call records: those of a time range, the days with calls, and removal by id. */
    private Reply callRecords(String p, Map<String, String> params, JSONObject sent) {
        String bid = p.endsWith("/remove") ? sent.optString("deviceId") : params.get("deviceId");
        List<JSONObject> records = callRecords.computeIfAbsent(String.valueOf(bid), k -> new ArrayList<>());
        JSONObject reply = ok(0);
        if (p.endsWith("/remove")) {
            JSONArray removed = sent.optJSONArray("ids");
            for (int i = 0; removed != null && i < removed.length(); i++) {
                String id = removed.optString(i);
                records.removeIf(record -> record.optString("id").equals(id));
            }
            return json(reply);
        }
        JSONArray list = new JSONArray();
        long from = Long.parseLong(params.getOrDefault("startTime", "").isEmpty() ? "0" : params.get("startTime"));
        long to = Long.parseLong(params.getOrDefault("endTime", "").isEmpty() ? String.valueOf(Long.MAX_VALUE) : params.get("endTime"));
        for (JSONObject record : records) {
            if (record.optLong("callTime") >= from && record.optLong("callTime") <= to) {
                if (p.endsWith("/day_count")) {
                    JSONObject day = new JSONObject();
                    put(day, "date", record.optLong("callTime"));
                    put(day, "count", 1);
                    list.put(day);
                } else {
                    list.put(record);
                }
            }
        }
        if (p.endsWith("/day_count")) {
            put(reply, "list", list);
        } else {
            JSONObject data = new JSONObject();
            put(data, "list", list);
            put(data, "total", list.length());
            put(reply, "data", data);
        }
        return json(reply);
    }

    /**
     * The account's voice service settings, one per device and alarm type (switch, time window, ring answer):
     * a save changes the fields sent; the details list them grouped by device.
     */
    private Reply voiceSettings(String p, JSONObject account, Map<String, String> params) {
        JSONArray settings = account.optJSONArray("voiceSettings");
        if (settings == null) {
            settings = new JSONArray();
            put(account, "voiceSettings", settings);
        }
        JSONObject reply = ok(0);
        if (p.endsWith("/savevoiceservice")) {
            JSONObject setting = null;
            for (int i = 0; i < settings.length(); i++) {
                JSONObject s = settings.optJSONObject(i);
                if (s.optString("deviceId").equals(params.get("deviceId")) && s.optString("voiceType").equals(params.get("voiceType"))) {
                    setting = s;
                }
            }
            if (setting == null) {
                setting = new JSONObject();
                put(setting, "id", "vs" + ids.incrementAndGet());
                put(setting, "userId", account.optString("uid"));
                settings.put(setting);
            }
            for (String key : new String[]{"deviceId", "voiceType", "start", "end", "ringNotificationType"}) {
                if (params.get(key) != null) {
                    put(setting, key, params.get(key));
                }
            }
            put(setting, "disable", Boolean.parseBoolean(params.get("disable")));
            put(setting, "alarmTimeoutInMin", Integer.parseInt(params.getOrDefault("alarmTimeoutInMin", "0")));
            return json(reply);
        }
        Map<String, JSONArray> byDevice = new LinkedHashMap<>();
        for (int i = 0; i < settings.length(); i++) {
            JSONObject s = settings.optJSONObject(i);
            byDevice.computeIfAbsent(s.optString("deviceId"), k -> new JSONArray()).put(s);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> device : byDevice.entrySet()) {
            JSONObject group = new JSONObject();
            put(group, "deviceId", device.getKey());
            put(group, "voiceSettings", device.getValue());
            groups.put(group);
        }
        put(reply, "voiceSettings", groups);
        return json(reply);
    }

    /** The account's voice-alarm notify contacts: a phone is added with the code sent to it, listed, deleted by id. */
    private Reply notifyContacts(String p, JSONObject account, Map<String, String> params) {
        JSONArray contacts = account.optJSONArray("contacts");
        if (contacts == null) {
            contacts = new JSONArray();
            put(account, "contacts", contacts);
        }
        JSONObject reply = ok(0);
        if (p.endsWith("/addcontact")) {
            String phone = params.get("phone");
            if (phone == null || !String.valueOf(params.get("code")).equals(smsCodes.get(phone))) {
                return json(error(4301, "wrong code"));
            }
            JSONObject contact = new JSONObject();
            put(contact, "id", "n" + ids.incrementAndGet());
            put(contact, "phone", phone);
            contacts.put(contact);
            put(reply, "data", contact);
        } else if (p.endsWith("/deletecontact")) {
            for (int i = 0; i < contacts.length(); i++) {
                if (contacts.optJSONObject(i).optString("id").equals(params.get("id"))) {
                    contacts.remove(i);
                    return json(reply);
                }
            }
            return json(error(4404, "no such contact"));
        } else {
            put(reply, "list", contacts);
        }
        return json(reply);
    }

    /** Points: a credit of 10 per request (a sign-in once a day, else 4008), kept on the account with its log. */
    private Reply credits(String p, JSONObject account, String type) {
        JSONArray log = account.optJSONArray("creditsLog");
        if (log == null) {
            log = new JSONArray();
            put(account, "creditsLog", log);
        }
        JSONObject reply = ok(0);
        if (p.endsWith("/credit/info")) {
            put(reply, "data", log);
            return json(reply);
        }
        String today = java.time.LocalDate.now().toString();
        if ("1".equals(type) && today.equals(account.optString("signedIn"))) {
            return json(error(4008, "signed in today"));
        }
        if ("1".equals(type)) {
            put(account, "signedIn", today);
        }
        put(account, "points", account.optInt("points") + 10);
        JSONObject entry = new JSONObject();
        put(entry, "creditsTime", System.currentTimeMillis());
        put(entry, "creditsValue", "+10");
        put(entry, "creditsMemo", "1".equals(type) ? "sign in" : "type " + type);
        log.put(entry);
        put(reply, "type", Integer.parseInt(type));
        put(reply, "remain", account.optInt("points"));
        return json(reply);
    }

    /** The account's device under which this smart device is linked, or null. */
    private String linkedMaster(String uid, String sid) {
        for (String mid : devicesFor(uid).keySet()) {
            JSONArray linked = smartDevices.getOrDefault(mid, new JSONArray());
            for (int i = 0; i < linked.length(); i++) {
                if (linked.optJSONObject(i).optString("sid").equals(sid)) {
                    return mid;
                }
            }
        }
        return null;
    }

    /** The smart device sid linked under one of the account's devices, answering as a bound device (its bid: sid), or null. */
    private JSONObject linkedDevice(String uid, String sid) {
        JSONArray linked = smartDevices.getOrDefault(linkedMaster(uid, sid), new JSONArray());
        for (int i = 0; i < linked.length(); i++) {
            if (linked.optJSONObject(i).optString("sid").equals(sid)) {
                put(linked.optJSONObject(i), "bid", sid);
                return linked.optJSONObject(i);
            }
        }
        return null;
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

    /** What an SMS or a mail would bring the user outside the app: printed where the start command shows it. */
    private static void deliver(String kind, String to, String code) {
        System.out.println("stand-in " + kind + " to " + to + ": " + code);
    }

    /** One page of a category's products: limit items from page start (pages counted from 0, as the app asks for them). */
    private Reply goodsPage(Map<String, String> params) {
        List<JSONObject> all = goods.getOrDefault(String.valueOf(params.get("pid")), List.of());
        int limit;
        int start;
        try {
            limit = Integer.parseInt(params.get("limit"));
            start = Integer.parseInt(params.get("start"));
        } catch (NumberFormatException e) {
            return json(error(1, "bad page"));
        }
        JSONArray list = new JSONArray();
        for (int i = start * limit; i >= 0 && i < all.size() && i < (start + 1) * limit; i++) {
            list.put(all.get(i));
        }
        JSONObject reply = ok(0);
        put(reply, "total", all.size());
        put(reply, "list", list);
        return json(reply);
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
