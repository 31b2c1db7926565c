/*
 * Drives a video call end to end under Robolectric. It starts the local servers and signs the
 * DoorBellService engine in. It binds a doorbell over HTTP, seeds that doorbell's stored details,
 * then replaces DoorBellService.client with a dynamic proxy that forwards every call to the real
 * engine and records startVideoCall and hangUp. The call screen is started from the intent the
 * ring screen uses, and its surface callbacks are fired by hand. The recorded calls must show
 * exactly one call to the doorbell and a hang-up that carries the same id. The engine field is
 * shared with tearDown, which puts the unwrapped engine back as the static client so later tests
 * do not inherit the proxy.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.garvetia.DeviceApi;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.Prefs;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;
import okhttp3.Call;

/** Video call job: the call screen, opened as the ring screen opens it, calls the doorbell through the engine; hang-up ends it. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallE6Test {
    /**
     * The real engine, read from DoorBellService.client before the proxy replaces it. It stays
     * null when the test fails before sign-in, and tearDown then leaves the static client alone.
     */
    private DeviceApi engine;

    /**
     * JUnit runs this even when the test fails, so the static client is restored whether or not
     * the proxy was installed.
     */
    @After
    public void tearDown() {
        if (engine != null) {
            DoorBellService.client = engine;
        }
    }

    /**
     * Polls the condition up to 500 times, draining the main looper and sleeping 10 ms each round,
     * so it gives up after about five seconds without failing. Callers assert the condition
     * themselves afterwards. The idle is needed because callbacks posted to the main thread only
     * run when Robolectric is told to run them.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void callScreenCallsTheDoorbellThroughTheEngineAndHangUpEndsTheCall() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Initialises the server settings that getServerIp, getAppKey and getServerIpNew read
        // further down.
        ServerConfig.getInstance(app);
        CloudStore store = CloudServer.store();
        // addAccount returns the account's uid, which is used both for the login and for the bind
        // URL.
        String uid = store.addAccount("erin@example.com", "secret1");
        DoorBellService service = Robolectric.setupService(DoorBellService.class);
        // Robolectric only completes a bindService when a binder is registered for the component,
        // so screens that bind DoorBellService reach this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        service.setUserName("erin@example.com");
        Prefs.setUserName("erin@example.com");
        // The engine signs in as DoorBellService does; the account's doorbell is bound and online.
        engine = DoorBellService.client;
        engine.login(app, "erin@example.com", "secret1", ServerConfig.getServerIp(), "email", "pwd",
                ServerConfig.getAppKey(), 101, "", uid, null, false);
        // waitFor never fails on timeout, so this assertion is what reports a sign-in that never
        // completed.
        waitFor(engine::isLogin);
        assertTrue(engine.isLogin());
        AtomicReference<String> bound = new AtomicReference<>();
        // Binds bell-1 to the account with the account's token. The callback stores either the
        // response body or the word error, so a failed request surfaces as a JSON parse failure on
        // the next assert.
        HttpClient.get().url(ApiUrls.bindDeviceQrcodeUrl(ServerConfig.getServerIpNew(), uid,
                store.tokenOf("erin@example.com"), "bell-1")).build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { bound.set("error"); }
            @Override public void onResponse(String response, int id) { bound.set(response); }
        });
        waitFor(() -> bound.get() != null);
        // The bind counts as done only when the answer's code is 0.
        assertEquals(0, new JSONObject(bound.get()).getInt("code"));
        // Asks the engine for the device list, so that the bound doorbell reaches the local
        // database that the wait below checks.
        engine.refreshBuddyList();
        // The app stores the account's device list as it arrives.
        waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-1", "erin@example.com") != null);
        assertNotNull(BuddyInfoService.getInstance().findByBidAndUser("bell-1", "erin@example.com"));
        // The details the doorbell reported when the app asked for them.
        DeviceDetailsInfo details = new DeviceDetailsInfo();
        details.setBid("bell-1");
        details.setUserName("erin@example.com");
        details.setCameraWidth(1280);
        details.setCameraHeight(960);
        // Stored under the same bid and user the screen is opened with, so a lookup by bid and
        // user finds these camera dimensions.
        DeviceDetailsManager.getInstance().insertDevice(details);
        // What the screen asks of the engine, passed on to it unchanged.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Each method is forwarded to the real engine, and InvocationTargetException is unwrapped
        // so callers see the engine's own exception. Records are added only after a call returns,
        // in call order. startVideoCall records its second argument and the returned id, and
        // hangUp records its first two arguments. Fields are joined with spaces so split can
        // recover them later, e.g. "call bell-1 <id>". The copy-on-write list tolerates additions
        // from other threads.
        DoorBellService.client = (DeviceApi) Proxy.newProxyInstance(DeviceApi.class.getClassLoader(),
                new Class<?>[]{DeviceApi.class}, (proxy, method, args) -> {
                    Object result;
                    try {
                        result = method.invoke(engine, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (method.getName().equals("startVideoCall")) {
                        asked.add("call " + args[1] + " " + result);
                    } else if (method.getName().equals("hangUp")) {
                        asked.add("hang up " + args[0] + " " + args[1]);
                    }
                    return result;
                });

        // The ring screen answers with video by this action and these extras.
        Intent intent = new Intent("com.brivaro.doorbell.VideoCallE6Activity").setPackage(app.getPackageName())
                .putExtra("bid", "bell-1").putExtra("role", 1005).putExtra("inComingFlag", true);
        // Resolving by action confirms the manifest entry the ring screen relies on.
        // MATCH_DEFAULT_ONLY only finds activities whose filter includes the DEFAULT category.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("VideoCallE6Activity is registered for its action", info);
        Activity call = Robolectric.buildActivity(VideoCallE6Activity.class, intent).setup().get();
        SurfaceView video = call.findViewById(R.id.surface_view);
        // Robolectric never creates surfaces, so surfaceCreated is fired here on every callback
        // the screen registered, and the idle then runs whatever the screen posted in response.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one startVideoCall, so a second call placed by the screen would fail here.
        assertEquals(1, asked.size());
        String[] placed = asked.get(0).split(" ");
        assertEquals("call", placed[0]);
        assertEquals("the engine knows the doorbell and opens a call to it", "bell-1", placed[1]);
        // The third field is the id startVideoCall returned, which the hang-up must repeat.
        String callId = placed[2];
        assertEquals("the engine's call id", 16, callId.length());

        call.findViewById(R.id.btn_hang_up).performClick();
        // The hang-up may arrive off the main thread, so this polls until a second record appears.
        // It then advances the clock four seconds so delayed steps run before the finishing check.
        waitFor(() -> asked.size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The hang-up must carry the doorbell's bid and the very id the call returned.
        assertEquals("hang up bell-1 " + callId, asked.get(1));
        assertTrue("the call screen closes", call.isFinishing());
    }
}
