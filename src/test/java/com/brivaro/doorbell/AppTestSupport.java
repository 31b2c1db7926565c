package com.brivaro.doorbell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivaro.doorbell.ui.activity.base.BaseAppApplication;
import com.brivaro.doorbell.ui.activity.login.view.LoginActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import alarm.AlarmCenter;
import app.db.ClientManager;
import app.garvetia.GarvetiaClientFactory;
import app.db2.DatabaseManager;
import app.db3.BuddyInfoService;
import app.db3.LoginUserService;
import app.db3.SmartDevInfoManager;
import app.db3.UserLoginService;
import app.util.AppHolder;
import app.util.Prefs;
import app.util.ServerConfig;
import cloud.standin.CloudServer;

/**
 * What the job tests share: a fresh app as the launcher starts it (stand-in server up, DoorBellService
 * bound), a sign-in through the login screen, screens opened by their action through the manifest, and
 * waits that let the stand-ins' answers come back on their threads.
 */
public final class AppTestSupport {
    private AppTestSupport() { }

    /** The app keeps its database, stores and service in statics; each test gets a new application. */
    public static Application startApp() throws Exception {
        // ButterKnife takes no tap until its static switch is set again from the main looper; a
        // test that ended right after a tap leaves it off for the next one
        Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        // the device engine too: the last test's engine answers to the last application
        if (DoorBellService.client != null) {
            DoorBellService.client.close();
        }
        // the app's stores (app.db3) keep their DAOs in statics too, bound to the last test's database
        List<Class<?>> statics = new ArrayList<>();
        java.io.File stores = new java.io.File(AppTestSupport.class.getClassLoader().getResource("app/db3").toURI());
        for (String name : stores.list()) {
            if (name.endsWith(".class") && !name.contains("$")) {
                statics.add(Class.forName("app.db3." + name.substring(0, name.length() - 6)));
            }
        }
        statics.addAll(List.of(DatabaseManager.class, Prefs.class, AppHolder.class, BuddyInfoService.class,
                SmartDevInfoManager.class, UserLoginService.class, LoginUserService.class, ClientManager.class,
                DoorBellService.class, GarvetiaClientFactory.class, EventBus.class, AlarmCenter.class));
        // a thread the last test left may reach the database while init opens it: the new file's one helper is
        // set before the rest is cleared, so both open it through one helper and create its tables once
        org.robolectric.util.ReflectionHelpers.setStaticField(DatabaseManager.class, "onlineHelper",
                new app.db2.OnlineOpenHelper(RuntimeEnvironment.getApplication(), "brivaro_dingdong.db", null));
        for (Class<?> c : statics) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                        && !(c == DatabaseManager.class && f.getName().equals("onlineHelper"))) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // ButterKnife takes clicks again once the main looper ran; a test that ended before that left it off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // a new process: no sign-in yet to throttle the next one (the phone's clock starts anew with each test)
        Field lastLogin = DoorBellService.class.getDeclaredField("lastLoginTime");
        lastLogin.setAccessible(true);
        lastLogin.setLong(null, 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.ClickThrottle.class, "lastTime", 0L); // nor a tap
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.setApplication((BaseAppApplication) app);
        // the app's process runs in the foreground, as Android reports it while a screen shows
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        reportTopScreen(app);
        FrontCamera.install(); // the phone's cameras, a back and a front one
        DatabaseManager.init(app);
        ServerConfig.getInstance(app);
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        return app;
    }

    /** The application whose task reportTopScreen reports, and its screens resumed, the last one first. */
    private static Application tasksApp;
    private static java.util.Deque<Activity> screens;

    /**
     * The app's task, as ActivityManager.getRunningTasks reports it (DeviceToolsHelper.isAppForeground reads
     * it): the screen resumed last that is not finishing on top (waitFor sees a finish), the oldest at its base.
     */
    public static void reportTopScreen(Application app) {
        java.util.Deque<Activity> resumed = new java.util.ArrayDeque<>();
        tasksApp = app;
        screens = resumed;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) { resumed.remove(a); resumed.push(a); reportTop(); }
            @Override public void onActivityDestroyed(Activity a) { resumed.remove(a); reportTop(); }
            @Override public void onActivityCreated(Activity a, android.os.Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) { }
        });
    }

    private static void reportTop() {
        if (tasksApp != RuntimeEnvironment.getApplication()) {
            return; // another test's application
        }
        screens.removeIf(Activity::isFinishing);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screens.isEmpty() ? null : screens.getFirst().getComponentName();
        task.baseActivity = screens.isEmpty() ? null : screens.getLast().getComponentName();
        shadowOf((ActivityManager) tasksApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(screens.isEmpty() ? List.of() : List.of(task));
    }

    /** Makes the account on the stand-in and signs in through the login screen; returns the account's uid. */
    public static String signIn(String name, String password) throws Exception {
        // DoorBellService takes one login per 0.8 s: a user signing in again waits that long
        Field lastLogin = DoorBellService.class.getDeclaredField("lastLoginTime");
        lastLogin.setAccessible(true);
        lastLogin.setLong(null, 0L);
        String uid = CloudServer.store().addAccount(name, password);
        LoginActivity login = open(LoginActivity.class, action("LoginActivity"));
        ((EditText) login.findViewById(R.id.et_lg_uname)).setText(name);
        ((EditText) login.findViewById(R.id.et_lg_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_choose_agree)).setChecked(true);
        login.findViewById(R.id.btn_lg_login).performClick();
        if (!waitFor(login::isFinishing, 30000)) {
            throw new AssertionError("sign-in of " + name + " did not finish");
        }
        shadowOf(login).getNextStartedActivity();
        // the session token that the app's HTTP requests carry comes right after the login
        if (!waitFor(() -> CloudServer.store().tokenOf(name).equals(AppHolder.getDoorBellService().getToken()), 5000)) {
            throw new AssertionError("no session token after the sign-in of " + name);
        }
        return uid;
    }

    /** An implicit intent for the app's action com.brivaro.doorbell.NAME, as the screens send it. */
    public static Intent action(String name) {
        return new Intent("com.brivaro.doorbell." + name).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Resolves the intent through the manifest (failing when nothing is registered) and starts that screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> expected, Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                throw new AssertionError("no screen registered for " + intent);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!expected.isAssignableFrom(cls)) {
            throw new AssertionError(intent + " opens " + cls.getName() + ", not " + expected.getName());
        }
        T screen = Robolectric.buildActivity((Class<T>) cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Runs the main looper in steps of real time until the condition holds or the time is up (at least
     * 20 s: the stand-ins answer later on a busy machine, and a condition that holds ends the wait).
     */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        return runFor(condition, Math.max(ms, 20000));
    }

    private static boolean runFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            reportTop(); // a screen finished meanwhile is no longer on top
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits until the app holds the signed-in account's device (the list the server pushes after the sign-in). */
    public static void waitForDevice(String bid) throws InterruptedException {
        if (!waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, Prefs.getUserName()) != null, 15000)) {
            throw new AssertionError("the app holds no device " + bid);
        }
    }

    /**
     * Waits for the send-code answer on a screen with a code field: the screen checks the typed code against the hint
     * that answer carries, and starts its countdown (tv_sendAuthCode) with it.
     */
    public static boolean waitForCodeSent(Activity screen) throws InterruptedException {
        android.widget.TextView countdown = screen.findViewById(com.brivaro.doorbell.R.id.tv_sendAuthCode);
        return waitFor(() -> countdown.getText().toString()
                .endsWith(screen.getString(com.brivaro.doorbell.R.string.forgot_getauth_seconds)), 5000);
    }

    /** Lets answers come back for the given real time, running the main looper meanwhile. */
    public static void settle(long ms) throws InterruptedException {
        runFor(() -> false, ms);
    }

    /** The shown view (on a screen, dialog or popup) whose text is this, or null. */
    public static android.view.View viewWithText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view whose text is this; false when there is none. */
    public static boolean tapText(android.view.View view, String text) {
        android.view.View found = viewWithText(view, text);
        return found != null && found.performClick();
    }

    /**
     * The phone's OpenCV: the AAR's native library is Android's, so the host loads bytedeco's build of the same
     * version (4.9.0) for this machine and links it, in the java.library.path folder, under the name the AAR's
     * OpenCVLoader loads (opencv_java4): the JVM takes the link for the library already loaded. A JVM loads it
     * into one class loader only, so one Robolectric sandbox a JVM (surefire's reuseForks=false).
     */
    public static void loadOpenCv() throws java.io.IOException {
        String loaded = org.bytedeco.javacpp.Loader.load(org.bytedeco.opencv.opencv_java.class);
        java.nio.file.Path link = java.nio.file.Paths.get(System.getProperty("java.library.path").split(java.io.File.pathSeparator)[0],
                System.mapLibraryName("opencv_java4"));
        java.nio.file.Files.deleteIfExists(link);
        java.nio.file.Files.createSymbolicLink(link, java.nio.file.Paths.get(loaded));
    }

    /**
     * Gives the SurfaceView its surface as the host's compositor does once its window shows: surfaceCreated, then
     * surfaceChanged with the view's size, as the call screens and the camera views wait for; the host has no
     * compositor, so the surface is never valid and shows nothing (Robolectric's own holder has none).
     */
    public static void giveSurface(android.view.SurfaceView v) throws ReflectiveOperationException {
        org.robolectric.shadows.ShadowSurfaceView shadow = shadowOf(v);
        android.view.Surface surface = new android.view.Surface();
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.view.Surface getSurface() {
                return surface;
            }
        };
        for (android.view.SurfaceHolder.Callback c : shadow.getFakeSurfaceHolder().getCallbacks()) holder.addCallback(c);
        Field field = org.robolectric.shadows.ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
        field.setAccessible(true);
        field.set(shadow, holder);
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
    }

    /** The phone is on this Wi-Fi network. */
    public static void joinWifi(Application app, String ssid) {
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setNetworkInfo(
                android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setConnectionInfo(info);
    }
}
