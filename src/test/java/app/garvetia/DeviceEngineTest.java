/*
 * Tests the GARVETIACoreImpl engine in the client role, first against the local CloudServer and
 * then against raw loopback sockets. The first test signs in, binds a device over HTTP and expects
 * the engine's buddy-list message to carry that device. The other tests sign a fresh engine in
 * through loginCode and read the code of the first message its callback receives. Messages reach
 * the test through a BlockingQueue that the callback's onMessage fills. Every wait is a bounded
 * loop or a timed poll, so a stalled engine fails the test instead of hanging it.
 */
package app.garvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;
import okhttp3.Call;

/** The device engine behind DoorBellService.client, signed in to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEngineTest {

    @Test
    public void signedInEngineListsTheDevicesOfTheAccount() throws Exception {
        // The server is started first; the store it returns holds the accounts and tokens that the
        // later steps read.
        CloudServer.start();
        CloudStore store = CloudServer.store();
        // Builds the ServerConfig instance from the application before getServerIp, getServerIpNew
        // and getAppKey are read below.
        ServerConfig.getInstance(RuntimeEnvironment.getApplication());
        // The uid that addAccount returns goes both to login and to the bind URL, so both name the
        // same account.
        String uid = store.addAccount("dan@example.com", "secret1");

        BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
        // Only onMessage matters here: each message goes into the queue, which the buddy-list loop
        // below drains on the test thread.
        GarvetiaCallback callback = new GarvetiaCallback() {
            @Override public void onMessage(JSONObject message) { messages.add(message); }
            @Override public void onStateChanged(int state) { }
            @Override public void onErrorCode(int errorCode) { }
        };
        // As GarvetiaClientFactory.createClient builds the one engine DoorBellService uses.
        GARVETIACoreImpl engine = new GARVETIACoreImpl();
        GarvetiaUrls urls = new GarvetiaUrls();
        urls.roleType = GARVETIARoleType.CLIENT;
        // The client role is set on the urls before openEngine, and the third argument is null.
        engine.openEngine(urls, callback, null);
        DeviceApi client = engine;

        // The login result comes back asynchronously, so isLogin is polled below instead of
        // checked once.
        client.login(RuntimeEnvironment.getApplication(), "dan@example.com", "secret1", ServerConfig.getServerIp(),
                "email", "pwd", ServerConfig.getAppKey(), 101, "", uid, null, false);
        // At most 500 rounds of 20 ms, about 10 s, before the assertion decides.
        for (int i = 0; i < 500 && !client.isLogin(); i++) {
            Thread.sleep(20);
        }
        assertTrue(client.isLogin());

        AtomicReference<String> reply = new AtomicReference<>();
        // Binds device BID0042 to the account over HTTP, using the token the store issued at
        // login.
        HttpClient.get().url(ApiUrls.bindDeviceQrcodeUrl(ServerConfig.getServerIpNew(), uid,
                store.tokenOf("dan@example.com"), "BID0042")).build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { reply.set("error"); }
            @Override public void onResponse(String response, int id) { reply.set(response); }
        });
        // Up to 1000 rounds: each idles the main looper so a callback posted there can run, then
        // sleeps 10 ms. A failed request sets the reply to "error", which then fails the JSON
        // parse below.
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, new JSONObject(reply.get()).getInt("code"));

        client.refreshBuddyList();
        JSONArray list = null;
        // Each poll waits up to 10 s. The loop ends at the first timeout or once a bdylist message
        // turns up, and it skips any other message the engine sent meanwhile.
        for (JSONObject m = messages.poll(10, TimeUnit.SECONDS); m != null && list == null;
                m = messages.poll(10, TimeUnit.SECONDS)) {
            if ("bdylist".equals(m.optString("method"))) {
                list = m.getJSONArray("bdylist");
            }
        }
        assertNotNull(list);
        // Exactly one entry, because the fresh account had no device before the bind above.
        assertEquals(1, list.length());
        assertEquals("BID0042", list.getJSONObject(0).getString("bid"));
        client.close();
    }

    @Test
    public void signInToAnUnreachableServerIsReportedAsAFailedLogin() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port. Closing the socket right away leaves a port
        // where nothing listens, so the engine's connect is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // 4003 is the code this test expects when no connection comes up.
        assertEquals(4003, loginCode("127.0.0.1:" + closedPort));
    }

    @Test
    public void signInToAMistypedServerAddressIsReportedAsAFailedLogin() throws Exception {
        assertEquals(4003, loginCode("127.0.0.1 8081")); // a space where the colon goes
    }

    @Test
    public void serverNamingItsAcceptHeaderInLowerCaseGetsTheLoginAndItsAnswerCounts() throws Exception {
        // A backlog of 1 on the loopback address is enough, since the engine is the only client.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                    String key = "";
                    // Reads the handshake headers up to the blank line. 18 is the length of
                    // "Sec-WebSocket-Key:", so the key is the text after it, trimmed.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        key = line.startsWith("Sec-WebSocket-Key:") ? line.substring(18).trim() : key;
                    }
                    // the accept value as the stand-in server makes it (the key hashed alone)
                    String accept = java.util.Base64.getEncoder().encodeToString(
                            java.security.MessageDigest.getInstance("SHA-1").digest(key.getBytes("ISO-8859-1")));
                    byte[] refused = "{\"method\":\"login_v2\",\"code\":4101}".getBytes("UTF-8");
                    java.io.OutputStream out = socket.getOutputStream();
                    // The header names are in lower case, which HTTP treats as equal to any other
                    // case; the engine must still find the accept value.
                    out.write(("HTTP/1.1 101 Switching Protocols\r\nupgrade: websocket\r\nconnection: Upgrade\r\n"
                            + "sec-websocket-accept: " + accept + "\r\n\r\n").getBytes("ISO-8859-1"));
                    // A WebSocket frame header: 0x81 marks a final text frame, and the second byte
                    // is the unmasked payload length. That byte only fits payloads under 126
                    // bytes; this one is 33.
                    out.write(new byte[] {(byte) 0x81, (byte) refused.length});
                    out.write(refused);
                    out.flush();
                    while (in.read() != -1) { } // until the engine closes
                } catch (Exception e) {
                    // the engine went away
                }
            });
            answer.start();
            // 4101 can only come from the frame above. A pass therefore shows that the engine
            // accepted the handshake and reported the server's own code instead of 4003.
            assertEquals("the server's own answer: wrong password", 4101, loginCode("127.0.0.1:" + server.getLocalPort()));
        }
    }

    /** Signs a fresh engine in to the server at this address; returns the code of its login report. */
    private static int loginCode(String server) throws Exception {
        ServerConfig.getInstance(RuntimeEnvironment.getApplication());
        BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
        // Each call builds a new engine, so no connection or state carries over from one test's
        // engine to the next.
        GARVETIACoreImpl engine = new GARVETIACoreImpl();
        GarvetiaUrls urls = new GarvetiaUrls();
        urls.roleType = GARVETIARoleType.CLIENT;
        engine.openEngine(urls, new GarvetiaCallback() {
            @Override public void onMessage(JSONObject message) { messages.add(message); }
            @Override public void onStateChanged(int state) { }
            @Override public void onErrorCode(int errorCode) { }
        }, null);

        // The uid is empty: only the login report is awaited here, and nothing else.
        engine.login(RuntimeEnvironment.getApplication(), "fay@example.com", "secret1", server,
                "email", "pwd", ServerConfig.getAppKey(), 101, "", "", null, false);
        // Only the first message is read. Within 10 s it must be the login report, whether the
        // connection came up or not.
        JSONObject login = messages.poll(10, TimeUnit.SECONDS);
        assertNotNull(login);
        assertEquals("login", login.getString("method"));
        // Closed before returning, so the engine's connection does not outlive the test.
        engine.close();
        return login.getInt("code");
    }
}
