/*
 * Runs the app's cloud requests against a local CloudServer: a WebSocket login, an HTTP bind
 * followed by the device list pushed over that socket, an order's payment status through
 * VoiceServiceApiImpl, and how SetSafePwdRequest reports a server error and a dead port over
 * EventBus. Each test seeds accounts and tokens straight into the server's CloudStore, then drives
 * the app's own clients. WebSocket results and pushed messages land in two queues that tests poll
 * with a timeout. HTTP callbacks wait on the paused main looper until await() idles it. A test
 * must log in before it uses client, and tearDown closes the socket of the last login.
 */
package app.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.garvetia.websocket.WSClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.event.EventMessage;
import app.garvetia.GarvetiaUrls;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.request2.SetSafePwdRequest;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;
import model.VoiceServiceApiImpl;
import okhttp3.Call;
import result.FailResult;
import result.OKResult;
import result.ResultCallback;

/** The cloud jobs through the app's own request classes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {

    /**
     * The running server's data, which tests seed directly to create accounts, read tokens and
     * mark orders paid.
     */
    private CloudStore store;
    /**
     * Each login's OKResult or FailResult in arrival order; login() takes one entry for each
     * connect.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * Every text frame the socket delivers, including pushes no test waits for, so readers match
     * on the method field.
     */
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
    private WSClient client;

    @Before
    public void setUp() throws Exception {
        // The server is started before store() is read, so each test gets the store of the running
        // server.
        CloudServer.start();
        store = CloudServer.store();
        // Called only for its side effect, before any test reads ServerConfig's static getters.
        ServerConfig.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Routes ok and fail into results and message content into messages; status codes and
     * completion are dropped.
     */
    private WSClient newClient() {
        return new WSClient(new ResultCallback() {
            @Override public void onOk(OKResult ok) { results.add(ok); }
            @Override public void onFail(FailResult fail) { results.add(fail); }
            @Override public void onMessage(String content) { messages.add(content); }
            @Override public void onStatusCode(int code) { }
            @Override public void onComplete() { }
        });
    }

    @After
    public void tearDown() {
        // Null when the test never logged in.
        if (client != null) {
            client.close();
        }
    }

    /**
     * Closes any earlier socket so a test holds one connection, then waits up to 10 s for the new
     * one's result; a timeout returns null, which the callers' instanceof checks reject.
     */
    private Object login(String name, String password) throws InterruptedException {
        if (client != null) {
            client.close();
        }
        client = newClient();
        client.connect(GarvetiaUrls.loginWsUrl(ServerConfig.getServerIp(), "6"), "UserManager", name, password, 101,
                true, new JSONObject(), "email", "pwd", ServerConfig.getAppKey(), 15000, null, false);
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper, where the HTTP layer delivers its callbacks, until a result is there. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep, about 10 s; returns null if nothing
        // arrived, so an assertion fails instead of the test hanging.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void loginWithGoodPasswordSucceedsAndWrongPasswordIsRefused() throws Exception {
        // The uid returned here is the one a good login must report.
        String uid = store.addAccount("ann@example.com", "secret1");

        Object wrong = login("ann@example.com", "secret2");
        assertTrue(wrong instanceof FailResult);
        // A wrong password is refused with code 4101 rather than timing out.
        assertEquals(4101, ((FailResult) wrong).getCode());

        Object good = login("ann@example.com", "secret1");
        assertTrue(good instanceof OKResult);
        assertEquals(uid, ((OKResult) good).getUid());
    }

    @Test
    public void deviceBoundOverHttpComesBackInTheDeviceList() throws Exception {
        String uid = store.addAccount("bob@example.com", "secret1");
        assertTrue(login("bob@example.com", "secret1") instanceof OKResult);

        AtomicReference<String> reply = new AtomicReference<>();
        HttpClient.get().url(ApiUrls.bindDeviceQrcodeUrl(ServerConfig.getServerIpNew(), uid,
                store.tokenOf("bob@example.com"), "BID0001")).build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { reply.set("error"); }
            @Override public void onResponse(String response, int id) { reply.set(response); }
        });
        assertEquals(0, new JSONObject(await(reply)).getInt("code"));

        // Asks over the socket that login opened, so the reply comes back through messages.
        client.send("{\"method\":\"bdylist\"}");
        JSONArray list = null;
        // Skips other pushes until a bdylist reply, and gives up after 10 s with nothing new.
        for (String m = messages.poll(10, TimeUnit.SECONDS); m != null; m = messages.poll(10, TimeUnit.SECONDS)) {
            JSONObject json = new JSONObject(m);
            if ("bdylist".equals(json.optString("method"))) {
                list = json.getJSONArray("bdylist");
                break;
            }
        }
        assertNotNull(list);
        assertEquals(1, list.length());
        assertEquals("BID0001", list.getJSONObject(0).getString("bid"));
    }

    @Test
    public void createdOrderStaysUnpaidUntilPaymentIsConfirmed() {
        // No login here: the API takes the uid and token directly.
        String uid = store.addAccount("eve@example.com", "secret1");
        String token = store.tokenOf("eve@example.com");
        VoiceServiceApiImpl api = new VoiceServiceApiImpl();

        CreatOrderBean order = api.createServiceOrder(uid, token, new ServicePayPostDataBean()).blockingFirst();
        String orderId = order.getData().getOrderId();
        // payOrder reports the order's status; before the store marks it, the order reads NOT_PAY.
        assertEquals("NOT_PAY", api.payOrder(uid, token, orderId).blockingFirst().getOrderStatus());

        store.setPaid(orderId);
        assertEquals("PAY_SUCCESS", api.payOrder(uid, token, orderId).blockingFirst().getOrderStatus());
    }

    /** EventBus subscriber for SetSafePwdRequest's result event. */
    public static class ResultListener {
        final AtomicReference<Integer> code = new AtomicReference<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            // Other event types on the default bus are ignored; count carries the result code.
            if (message.getType() == 1000) {
                code.set(message.getCount());
            }
        }
    }

    @Test
    public void errorReplyAndTransportFailureAreReportedAsTheRequestDoes() throws Exception {
        String uid = store.addAccount("cy@example.com", "secret1");
        ResultListener listener = new ResultListener();
        // Unregistered in finally, so the listener does not outlive this test on the shared
        // default bus.
        EventBus.getDefault().register(listener);
        try {
            // A wrong token gets a server reply with code 4100, which the request passes on as the
            // event's count.
            new SetSafePwdRequest(null, ApiUrls.secPwdSetUrl(ServerConfig.getServerIpNew(), uid, "not-the-token"),
                    "{\"pwd\":\"1234\"}").sendRequest();
            assertEquals(Integer.valueOf(4100), await(listener.code));

            // Cleared so the next await waits for a new event rather than returning the 4100.
            listener.code.set(null);
            int closedPort;
            // Port 0 picks a free port, and try-with-resources closes it again, leaving a port
            // where the connection fails.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            new SetSafePwdRequest(null, ApiUrls.secPwdSetUrl("127.0.0.1:" + closedPort, uid,
                    store.tokenOf("cy@example.com")), "{}").sendRequest();
            // A transport failure is reported as -1.
            assertEquals(Integer.valueOf(-1), await(listener.code));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
