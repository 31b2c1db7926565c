/*
 * Robolectric tests of the app's start: the application class, the DoorBellService that screens
 * bind, and the screen SplashActivity routes to from saved preferences or notification extras.
 * setUp clears process-wide statics so that each test rebuilds the database and stores on its own
 * application. splashRoute runs the splash, advances the main looper clock by the given time, and
 * returns the intent the splash started, asserting that it also finished.
 */
package com.brivaro.doorbell.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.SplashActivity;
import com.brivaro.doorbell.ui.activity.login.view.LoginActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import app.db2.DatabaseManager;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.db3.UserLoginService;
import app.util.AppHolder;
import app.util.Prefs;
import app.util.ServerConfig;

/** The start: the application, the service every screen binds, and the splash's routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app keeps its database, stores and DAOs in statics for the process, while each test
        // gets a new application (and the previous test's database is closed): start them afresh.
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, Prefs.class, AppHolder.class,
                BuddyInfoService.class, SmartDevInfoManager.class, UserLoginService.class}) {
            // Only static, non-final reference fields are reset: setting a primitive to null
            // throws, and static finals can't be set this way.
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // After the statics are cleared, the servers start and the holder, database and server
        // config are rebuilt on the new application in this order.
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        AppHolder.setApplication((BaseAppApplication) app);
        DatabaseManager.init(app);
        ServerConfig.getInstance(app);
    }

    private Intent splashRoute(Intent start, long waitMs) {
        // setup runs the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // idleFor advances the looper clock, so delayed work the splash posted runs within waitMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertTrue("the splash closes", splash.isFinishing());
        return next;
    }

    @Test
    public void appStartsAndScreensBindTheDoorBellService() {
        assertTrue(app instanceof DoorBellApplication);
        assertSame(app, BaseAppApplication.getInstance());
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        assertSame("the service registers itself", service, AppHolder.getDoorBellService());
        // Binding to DoorBellService now hands out this service's binder, so screens reach the
        // instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));

        Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The binding is kept in the static BaseServiceActivity.doorBellService field.
        assertSame("a BaseActivity screen binds the running service", service, BaseServiceActivity.doorBellService);
    }

    @Test
    public void splashWithoutSavedUserOpensLogin() {
        Intent next = splashRoute(new Intent(app, SplashActivity.class), 1500);
        assertEquals("com.brivaro.doorbell.LoginActivity", next.getAction());
    }

    @Test
    public void splashWithSavedUserOpensHome() {
        Prefs.setUserName("alice");
        Prefs.setUserActiveLogOut(false);
        Intent next = splashRoute(new Intent(app, SplashActivity.class), 1500);
        assertEquals("com.brivaro.doorbell.MainHomeActivity", next.getAction());
    }

    @Test
    public void pendingBindPhoneSendsToLoginOnceAndIsCleared() {
        Prefs.setUserName("alice");
        Prefs.setUserActiveLogOut(false);
        // The strong-tie phone flag routes to login once and is cleared, so the next start with
        // the same saved user goes home.
        Prefs.setStrongTiePhonePage(true);
        assertEquals("com.brivaro.doorbell.LoginActivity",
                splashRoute(new Intent(app, SplashActivity.class), 100).getAction());
        assertFalse(Prefs.isStrongTiePhonePage());
        assertEquals("com.brivaro.doorbell.MainHomeActivity",
                splashRoute(new Intent(app, SplashActivity.class), 1500).getAction());
    }

    @Test
    public void ringNotificationOfAKnownDeviceOpensTheIncomingCall() {
        Prefs.setUserName("alice");
        TabBuddyInfo bell = new TabBuddyInfo();
        bell.setBid("bell-1");
        bell.setUserName("alice");
        bell.setRole(1005);
        BuddyInfoService.getInstance().insert(bell);

        // Type 2 with a bid present in the local buddy table routes to the incoming call screen.
        // That screen gets bid and op_type copied, is_jg_tuisong set, and the ring flag stored in
        // Prefs.
        Intent start = new Intent(app, SplashActivity.class).putExtra("notify_jump_intent_type", 2)
                .putExtra("bid", "bell-1").putExtra("userName", "alice").putExtra("op_type", 1);
        Intent next = splashRoute(start, 2000);

        assertEquals("com.brivaro.doorbell.InComingCallActivity", next.getAction());
        assertEquals("bell-1", next.getStringExtra("bid"));
        assertEquals(1, next.getIntExtra("op_type", 0));
        assertTrue(next.getBooleanExtra("is_jg_tuisong", false));
        assertTrue(Prefs.isRing());
    }
}
