package com.brivaro.doorbell.ui.activity.vl0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.entity.LoginUserInfo;
import app.db3.LoginUserService;
import app.storage.SecurePrefs;
import app.util.Prefs;
import app.util.ServerConfig;
import cloud.standin.CloudServer;

/** Lock safe password: switching it on is sent to the server and, once accepted, kept. */
@RunWith(RobolectricTestRunner.class)
public class SafePwdTest {

    @Test
    public void switchingSafePasswordOnIsKeptAfterTheServerAccepts() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.getInstance(app);
        Prefs.setUserName("alice");
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        SecurePrefs prefs = new SecurePrefs(app);
        prefs.putString("uid", CloudServer.store().addAccount("alice", "secret1"));
        prefs.putString("token", CloudServer.store().tokenOf("alice"));
        LoginUserInfo user = new LoginUserInfo();
        user.setUserName("alice");
        user.setPassWord("e52d98c459819a11775936d8dfbb7929"); // MD5 of the account's password, which the server checks
        LoginUserService.getInstance().saveOrUpdate(user);

        Intent intent = new Intent(app, Vl0SetSafePwdActivity.class).putExtra("bid", "lock1");
        Vl0SetSafePwdActivity screen = Robolectric.buildActivity(Vl0SetSafePwdActivity.class, intent).setup().get();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.rel_safe_pwd_change).getVisibility());

        screen.findViewById(R.id.rel_safe_pwd_yz).performClick();
        for (int i = 0; i < 50 && prefs.getInt("alicelock1-SAFE_PWD_STATUS") != 1; i++) {
            idle();
        }

        assertEquals(1, prefs.getInt("alicelock1-SAFE_PWD_STATUS"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_safe_pwd_change).getVisibility());
        // the server kept it: opened again with nothing kept on the phone, the screen reads it back on
        prefs.putInt("alicelock1-SAFE_PWD_STATUS", 0);
        Vl0SetSafePwdActivity again = Robolectric.buildActivity(Vl0SetSafePwdActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && again.findViewById(R.id.rel_safe_pwd_change).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertTrue(again.findViewById(R.id.rel_safe_pwd_change).getVisibility() == View.VISIBLE);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
