package com.brivaro.doorbell.ui.activity.paidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseAppApplication;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db2.DatabaseManager;
import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;
import app.db3.UserAllDetailsManager;
import app.util.AppHolder;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Buying cloud storage for a doorbell: with no paid record the purchase screen offers to open the service, not to renew it. */
@RunWith(RobolectricTestRunner.class)
public class PaidPurchaseTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app keeps its database, stores and service in static fields; each test gets a new application.
        for (Class<?> c : new Class<?>[] {DatabaseManager.class, Prefs.class, AppHolder.class,
                BuddyInfoService.class, PaidInfoManager.class, UserAllDetailsManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        AppHolder.setApplication((BaseAppApplication) app);
        DatabaseManager.init(app);
        // The host hands the running service to the screens that bind it, as Android does on bindService.
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
    }

    @Test
    public void unpaidDeviceIsOfferedTheCloudServiceToOpen() {
        Prefs.setUserName("alice");
        // What the login keeps for the signed-in account of the stand-in server.
        AppHolder.getDoorBellService().setUid(CloudServer.store().addAccount("alice", "secret1"));
        AppHolder.getDoorBellService().setToken(CloudServer.store().tokenOf("alice"));
        TabBuddyInfo doorbell = new TabBuddyInfo();
        doorbell.setBid("bell-1");
        doorbell.setUserName("alice");
        doorbell.setRole(1005);
        doorbell.setCloud_status("none");
        BuddyInfoService.getInstance().save(doorbell);

        // As the device list's cloud entry opens it.
        Intent buy = new Intent("com.brivaro.doorbell.CloudV2BuyActivity").setPackage(app.getPackageName());
        buy.putExtra("device_bid", "bell-1");
        buy.putExtra("dev_role", 1005);
        buy.putExtra("current_type_paid", 3);
        ResolveInfo screen = app.getPackageManager().resolveActivity(buy, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("the purchase action resolves through the manifest", screen);
        assertEquals(PaidActivity.class.getName(), screen.activityInfo.name);

        PaidActivity activity = Robolectric.buildActivity(PaidActivity.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Button buyButton = activity.findViewById(R.id.btn_buy_service);
        assertEquals(app.getString(R.string.paid_pay_open_cloud_new), buyButton.getText().toString());
    }
}
