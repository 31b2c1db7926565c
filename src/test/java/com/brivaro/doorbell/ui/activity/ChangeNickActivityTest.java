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
import android.widget.EditText;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.db3.PersonalDataService;
import app.util.Prefs;
import app.util.ServerConfig;
import cloud.standin.CloudServer;

/** Mine tab, personal data: a new nickname is sent to the server and, once accepted, stored. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickActivityTest {

    @Test
    public void changedNickIsStoredAfterTheServerAccepts() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.getInstance(app);
        Prefs.setUserName("alice");
        // Robolectric runs no service: hand the screen's bindService the app's running DoorBellService.
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        TabPersonalDataInfo row = new TabPersonalDataInfo();
        row.setName("alice");
        // the signed-in account's uid and token, as the stand-in cloud issued them
        row.setUid(CloudServer.store().addAccount("alice", "secret1"));
        row.setToken(CloudServer.store().tokenOf("alice"));
        row.setNick("old nick");
        PersonalDataService.getInstance().insert(row);

        // PersonalDataActivity opens the screen by its action.
        Intent intent = new Intent("com.brivaro.doorbell.ChangeNickActivity").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("ChangeNickActivity is registered for its action", info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_nick_name)).setText("  Bob  ");
        screen.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue("the screen closes once the server accepts", screen.isFinishing());
        assertEquals("Bob", PersonalDataService.getInstance().queryByName("alice").getNick());
    }
}
