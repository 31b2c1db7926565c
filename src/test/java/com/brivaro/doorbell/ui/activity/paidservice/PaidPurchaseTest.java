/*
 * Opens PaidActivity for a doorbell that has no paid cloud record and checks that its buy button
 * offers to open the service. There is no login screen: the user name goes into Prefs, and the uid
 * and token for a CloudServer account go straight into the DoorBellService. The doorbell row saved
 * through BuddyInfoService matches the bid and role that the purchase intent's extras name.
 */
package com.brivaro.doorbell.ui.activity.paidservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db3.BuddyInfoService;
import app.util.AppHolder;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Buying cloud storage for a doorbell: with no paid record the purchase screen offers to open the service, not to renew it. */
@RunWith(RobolectricTestRunner.class)
public class PaidPurchaseTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startApp();
    }

    @Test
    public void unpaidDeviceIsOfferedTheCloudServiceToOpen() throws Exception {
        Prefs.setUserName("alice");
        // What the login keeps for the signed-in account of the stand-in server.
        AppHolder.getDoorBellService().setUid(CloudServer.store().addAccount("alice", "secret1"));
        AppHolder.getDoorBellService().setToken(CloudServer.store().tokenOf("alice"));
        TabBuddyInfo doorbell = new TabBuddyInfo();
        // The bid and user name tie this local record to the device_bid extra below and to the
        // user name in Prefs.
        doorbell.setBid("bell-1");
        doorbell.setUserName("alice");
        // The role is the same 1005 passed later as dev_role, so the record and the intent agree.
        doorbell.setRole(1005);
        doorbell.setCloud_status("none");
        BuddyInfoService.getInstance().save(doorbell);

        // As the device list's cloud entry opens it.
        Intent buy = new Intent("com.brivaro.doorbell.CloudV2BuyActivity").setPackage(app.getPackageName());
        buy.putExtra("device_bid", "bell-1");
        buy.putExtra("dev_role", 1005);
        buy.putExtra("current_type_paid", 3);
        PaidActivity activity = AppTestSupport.open(PaidActivity.class, buy);
        // Checks that the action resolved to PaidActivity itself rather than to some other screen.
        assertEquals(PaidActivity.class, activity.getClass());

        Button buyButton = activity.findViewById(R.id.btn_buy_service);
        assertEquals(app.getString(R.string.paid_pay_open_cloud_new), buyButton.getText().toString());
    }
}
