/*
 * Robolectric end-to-end tests that sign in against the server store, open the home screen by its
 * action and drive it with touch events, pulls, broadcasts and a local socket. Each test then
 * checks both the views and the store. Devices are added to the store before sign-in when the home
 * list must show them at once. The list fills asynchronously, so each test waits for the adapter
 * count or the row nicknames instead of reading them at once. Every helper idles the main looper
 * after its input, so posted work has run before the next assertion. rowAt, nicks, tap and pull
 * all rely on that.
 */
package com.brivaro.doorbell.ui.activity.home;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.joinWifi;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AddDeviceActivity;
import com.brivaro.doorbell.ui.activity.InvitationCodeActivity;
import com.brivaro.doorbell.ui.activity.ShareDevActivity;
import com.brivaro.doorbell.ui.activity.devicemain.DevMainActivity;
import com.brivaro.doorbell.ui.activity.lamp.lamp_main.LampMain;
import com.brivaro.doorbell.ui.activity.smartdev.SmartDevicesActivity;
import com.brivaro.doorbell.ui.activity.socket.socket_main.SocketMain;
import com.brivaro.doorbell.ui.activity.split.SplitDetailsActivity;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.db3.BuddyInfoService;
import cloud.standin.CloudServer;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import org.robolectric.shadows.ShadowToast;

/**
 * Home and adding devices, from sign-in: the device tab lists the account's devices and opens each
 * type's screen, pull to refresh reloads it; an empty account's tab offers the add entry, whose type
 * lists lead into the bind flow that puts the device on the account and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void homeListShowsTheDevicesOpensEachTypesScreenAndPullReloads() throws Exception {
        startApp();
        // The account is made on the store, and all devices are added before signIn, so the first
        // device download after sign-in already holds all five.
        String uid = CloudServer.store().addAccount("alice@x.com", "secret1");
        // Rows are matched back to their roles through their nicknames, not their positions, so
        // the test does not depend on the order the list uses.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(1118, SocketMain.class);
        screens.put(1112, LampMain.class);
        screens.put(32000, SmartDevicesActivity.class);
        screens.put(1017, DevMainActivity.class);
        screens.put(37, MainFragment.class);
        for (int role : screens.keySet()) {
            // Each bid is dev-<role>. The row nickname shows that bid, and the loop below parses
            // it back into a role.
            CloudServer.store().addDevice(uid, "dev-" + role, role);
        }
        signIn("alice@x.com", "secret1");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        // The wait ends when the adapter holds one row per role, or fails after 3 seconds.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == screens.size(), 3000));
        assertEquals(View.GONE, home.findViewById(R.id.fl_main_empty_state).getVisibility());

        for (int i = 0; i < screens.size(); i++) {
            RecyclerView.ViewHolder row = rowAt(list, i);
            String nick = ((TextView) row.itemView.findViewById(R.id.tv_dev_nick)).getText().toString();
            // tap sends real touch events through the RecyclerView, so the row's click handling
            // runs as it would for a finger.
            tap(row.itemView.findViewById(R.id.rl_dev_item_parent));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull("a tap on " + nick + " opens its screen", next);
            // substring drops the "dev-" prefix. For example, a row named dev-1112 gives role
            // 1112, which must open LampMain.
            Class<?> expected = screens.get(Integer.parseInt(nick.substring("dev-".length())));
            assertEquals(nick, expected, open(Activity.class, next).getClass());
        }

        // The device is renamed elsewhere; a pull on the list asks the server again and shows it.
        JSONObject socket = CloudServer.store().devicesOf(uid).get(0);
        socket.put("nick", "Kettle socket");
        pull(home.findViewById(R.id.swipe_refresh_main_dev_layout));
        assertTrue(waitFor(() -> nicks(list).contains("Kettle socket"), 3000));
        // The refresh listener must also end the refreshing state that pull turned on.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_main_dev_layout)).isRefreshing());
    }

    @Test
    public void aSplitDevicesRowOpensItsPageWithTheDevicesSplitFromIt() throws Exception {
        startApp();
        CloudServer.store().addDevice(CloudServer.store().addAccount("jay@x.com", "secret1"), "split-1", 30001);
        // Two slaves of role 30002 are put under split-1. Only the master becomes a home row, as
        // the count of 1 shows.
        CloudServer.store().addSplitSlave("split-1", "sl-a", 30002, "A-0001");
        CloudServer.store().addSplitSlave("split-1", "sl-b", 30002, "B-0002");
        signIn("jay@x.com", "secret1");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        tap(rowAt(list, 0).itemView.findViewById(R.id.rl_dev_item_parent));
        Activity split = open(Activity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(SplitDetailsActivity.class, split.getClass());
        assertEquals("split-1", ((TextView) split.findViewById(R.id.tv_split_nick)).getText().toString());
        RecyclerView slaves = split.findViewById(R.id.rv_split_list);
        // The slave list loads after the page opens, so its count is awaited for up to 5 seconds.
        assertTrue("its 2 split devices", waitFor(() -> slaves.getAdapter().getItemCount() == 2, 5000));
    }

    @Test
    public void aCameraSharedFromItsPageShowsOnTheOtherAccountsHomeList() throws Exception {
        Application app = startApp();
        CloudServer.store().addDevice(CloudServer.store().addAccount("sam@x.com", "secret1"), "cam45", 45);
        signIn("sam@x.com", "secret1");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        tap(rowAt(list, 0).itemView.findViewById(R.id.rl_dev_item_parent));
        // A role 45 device opens MainFragment, which is opened here as an Activity.
        Activity page = open(MainFragment.class, shadowOf(home).getNextStartedActivity());

        // The page's share (the owner's device may be shared) opens the share screen; sharing with family shows a code.
        page.findViewById(R.id.layout_shareDev).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        while (!"com.brivaro.doorbell.ShareDevActivity".equals(next.getAction())) { // the page opens its battery hint first
            next = shadowOf(page).getNextStartedActivity();
        }
        Activity share = open(ShareDevActivity.class, next);
        share.findViewById(R.id.btn_share_dev_family).performClick();
        TextView code = share.findViewById(R.id.tv_invitationCode);
        // The family share shows the code once the server answers. The pattern requires exactly
        // six digits.
        assertTrue(waitFor(() -> code.getText().toString().matches("\\d{6}"), 5000));

        // The other account types the code in and finds the camera on its home list.
        signIn("tia@x.com", "secret2");
        InvitationCodeActivity invitation = open(InvitationCodeActivity.class, new Intent(app, InvitationCodeActivity.class));
        ((TextView) invitation.findViewById(R.id.et_inputInvitationCode)).setText(code.getText());
        invitation.findViewById(R.id.btn_inputInvitationCode).performClick();
        // The invitation screen finishes itself once the code has been accepted.
        assertTrue(waitFor(invitation::isFinishing, 5000));
        RecyclerView guests = open(Activity.class, action("MainHomeActivity")).findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> guests.getAdapter() != null && nicks(guests).contains("cam45"), 5000));
    }

    @Test
    public void aFailedSignInAgainIsToldOnTheDeviceTab() throws Exception {
        startApp();
        CloudServer.store().addDevice(CloudServer.store().addAccount("eve@x.com", "secret1"), "bell-1", 3);
        signIn("eve@x.com", "secret1");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        // Adding the same address again with another password changes the stored password, so the
        // app's saved one no longer works.
        CloudServer.store().addAccount("eve@x.com", "changed1"); // the password changed elsewhere
        // Closing DoorBellService.client drops the connection. Toasts are then reset so that only
        // a toast shown after this point counts.
        DoorBellService.client.close();
        ShadowToast.reset();
        Thread.sleep(800); // DoorBellService takes one login request per 0.8 s
        pull(home.findViewById(R.id.swipe_refresh_main_dev_layout)); // offline: the home signs in again
        // This wait of up to 8 seconds covers a fresh login attempt as well as its failure.
        assertTrue(waitFor(() -> ShadowToast.showedToast(home.getString(R.string.connection_server_error)), 8000));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.brivaro.doorbell.ui.activity.DeviceOptionsJobsTest.CityGeocoder.class)
    public void addingACameraBindsItToTheAccountAndListsIt() throws Exception {
        Application app = startApp();
        String uid = signIn("bob@x.com", "secret2");
        // The location and Bluetooth permissions are granted, and a network location is simulated,
        // before any bind screen opens, so the bind can report the phone's city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(50.73); // in Bonn
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(here);
        // joinWifi makes the phone report this network, and the bind screen fills in its name from
        // it.
        joinWifi(app, "HomeNet");

        // An account without devices: the empty panel offers the add entry.
        Activity home = open(Activity.class, action("MainHomeActivity"));
        // settle gives the home screen time to load the empty device list before its panels are
        // checked.
        settle(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_main_empty_state).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.swipe_refresh_main_dev_layout).getVisibility());
        home.findViewById(R.id.btn_main_empty_add_device).performClick();
        Activity add = open(AddDevActivity.class, shadowOf(home).getNextStartedActivity());

        // Camera on the left, then the CE200 in the right-hand list.
        RecyclerView categories = add.findViewById(R.id.rv_dev_type);
        int camera = Arrays.asList(app.getResources().getStringArray(R.array.add_dev_left_list)).indexOf("Camera");
        tap(rowAt(categories, camera).itemView);
        RecyclerView types = add.findViewById(R.id.rv_dev_type_list);
        // The CE200's index comes from the same label order that AddDevActivityTest checks for the
        // camera category.
        int ce200 = Arrays.asList(app.getResources().getString(R.string.add_dev_type_c03), app.getString(R.string.xm_c03),
                app.getString(R.string.buddy_type_c01), app.getString(R.string.buddy_type_ce200))
                .indexOf(app.getString(R.string.buddy_type_ce200));
        tap(rowAt(types, ce200).itemView);
        Intent next = shadowOf(add).getNextStartedActivity();
        // The type list passes the chosen type as adding_device_type, and the bind screen is
        // opened with that intent.
        assertEquals(45, next.getIntExtra("adding_device_type", 0));
        AddDeviceActivity bind = open(AddDeviceActivity.class, next);

        // Step 1: the phone's Wi-Fi is filled in; an empty password is questioned, not sent on.
        assertEquals("HomeNet", ((TextView) bind.findViewById(R.id.et_wifi_account_edit)).getText().toString());
        // click idles the main looper after the press, so the dialog or the next step is already
        // shown when it is checked.
        click(bind.findViewById(R.id.tv_wifi_info_save));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // bind_process_four is the QR step. It stays hidden while the dialog asking about the
        // empty password is up.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_process_four).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Step 2: with a password, the QR code for the device holds the account and the Wi-Fi.
        ((TextView) bind.findViewById(R.id.et_wifi_pwd_edit)).setText("wifi-pass");
        click(bind.findViewById(R.id.tv_wifi_info_save));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_process_four).getVisibility());
        ImageView qr = bind.findViewById(R.id.iv_qrcode);
        // The QR drawable is decoded back with the scan kit. Its value ends with the user, the
        // Wi-Fi name and the password, joined by semicolons.
        HmsScan[] codes = ScanUtil.decodeWithBitmap(app, ((BitmapDrawable) qr.getDrawable()).getBitmap(), null);
        assertTrue(codes[0].getOriginalValue().endsWith("bob@x.com;HomeNet;wifi-pass"));

        // Step 3: the device reads the code and binds itself; the app shows the success page.
        click(bind.findViewById(R.id.btn_addR22_next));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_process_five).getVisibility());
        // deviceSetUp acts as the device. It hands the scanned value to the store and binds
        // cam-45, and 4000 is the success result.
        assertEquals(4000, CloudServer.store().deviceSetUp(codes[0].getOriginalValue(), "cam-45", 45));
        // The app learns of the bind asynchronously, and the waiting step is hidden once it does.
        assertTrue(waitFor(() -> bind.findViewById(R.id.bind_process_five).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.include_bind_process_seven).getVisibility());
        assertEquals("cam-45", CloudServer.store().devicesOf(uid).get(0).getString("bid"));
        // the new device is told the phone's city: Bonn's code in allcity.json
        assertTrue(waitFor(() -> CloudServer.store().commandsTo("cam-45").stream().anyMatch(c ->
                "set_location".equals(c.optString("method")) && "2946447".equals(c.optString("country"))), 3000));
        // The check-device button closes both the bind screen and the add screen, so the home
        // screen is left in front.
        click(bind.findViewById(R.id.bind_process_check_dev_btn));
        assertTrue(bind.isFinishing());
        assertTrue(add.isFinishing());

        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && nicks(list).contains("cam-45"), 3000));
        assertEquals(View.GONE, home.findViewById(R.id.fl_main_empty_state).getVisibility());
        assertFalse(home.findViewById(R.id.btn_main_empty_add_device).isShown());
    }

    @Test
    public void aCameraBoundToAnotherAccountIsRefusedWithItsOwner() throws Exception {
        Application app = startApp();
        String owner = CloudServer.store().addAccount("owner@x.com", "secret7");
        CloudServer.store().addDevice(owner, "cam-46", 45);
        String uid = signIn("frank@x.com", "secret8");
        joinWifi(app, "HomeNet");
        // As the add-device screen opens it for the CE200.
        AddDeviceActivity bind = open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 45));
        ((TextView) bind.findViewById(R.id.et_wifi_pwd_edit)).setText("wifi-pass");
        click(bind.findViewById(R.id.tv_wifi_info_save));
        ImageView qr = bind.findViewById(R.id.iv_qrcode);
        HmsScan[] codes = ScanUtil.decodeWithBitmap(app, ((BitmapDrawable) qr.getDrawable()).getBitmap(), null);
        click(bind.findViewById(R.id.btn_addR22_next));

        // 4429 is what the store returns when the bid already has an owner. The app then fills
        // bind_failed_hint with that owner's account.
        assertEquals(4429, CloudServer.store().deviceSetUp(codes[0].getOriginalValue(), "cam-46", 45));
        TextView hint = bind.findViewById(R.id.bind_process_nine_hint);
        assertTrue(waitFor(() -> app.getString(R.string.bind_failed_hint, "owner@x.com").equals(hint.getText().toString()), 5000));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.include_bind_process_eight).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.bind_process_five).getVisibility());
        // The refused bind leaves the second account with no devices on the store.
        assertTrue(CloudServer.store().devicesOf(uid).isEmpty());
    }

    @Test
    public void anE1ProAsksForTheAccountBindsItselfAndTheBroadcastShowsSuccess() throws Exception {
        Application app = startApp();
        String uid = signIn("gwen@x.com", "secret4");
        joinWifi(app, "HomeNet");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        AddDeviceActivity bind = open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 1003));
        ((TextView) bind.findViewById(R.id.et_wifi_pwd_edit)).setText("wifi-pass");
        click(bind.findViewById(R.id.tv_wifi_info_save));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_process_five).getVisibility());

        // The device, on the phone's network, asks the phone's port 10001 for the account and binds to it.
        String account = null;
        // The app's listener on port 10001 may not be up yet. The test retries up to 30 times with
        // a 100 ms settle between tries, about 3 seconds in all.
        for (int tries = 0; account == null && tries < 30; tries++) {
            try (java.net.Socket device = new java.net.Socket("127.0.0.1", 10001)) {
                device.getOutputStream().write("get_username".getBytes());
                byte[] answer = new byte[256];
                int n = device.getInputStream().read(answer);
                // read returns -1 if the app closes without answering. Math.max turns that into an
                // empty string, so the loop still ends and the assertion below reports it.
                account = new String(answer, 0, Math.max(n, 0));
            } catch (java.io.IOException notYetListening) {
                settle(100);
            }
        }
        assertEquals("gwen@x.com", account);
        // This deviceSetUp form takes the account text itself plus the device class 11. 4000 again
        // means success.
        assertEquals(4000, CloudServer.store().deviceSetUp(account, "e1pro-1", 1003, 11));
        assertTrue(waitFor(() -> bind.findViewById(R.id.include_bind_process_seven).getVisibility() == View.VISIBLE, 5000));
        assertEquals("e1pro-1", CloudServer.store().devicesOf(uid).get(0).getString("bid"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && nicks(list).contains("e1pro-1"), 3000));
    }

    @Test
    public void theBindResultBroadcastReloadsTheHomeList() throws Exception {
        Application app = startApp();
        String uid = CloudServer.store().addAccount("hugo@x.com", "secret6");
        org.json.JSONObject record = CloudServer.store().addDevice(uid, "cam-7", 45);
        signIn("hugo@x.com", "secret6");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && nicks(list).contains("cam-7"), 3000));
        settle(2000); // the sign-in's device lists are stored first, on a busy machine too: a late one would undo the rename

        // The bind handler stores what the server sent, then tells the app by broadcast, as for an E1 Pro
        // (the server keeps the new name too, so a device list the app fetches meanwhile agrees).
        record.put("nick", "Porch");
        // The local database gets the new name first, so the home list shows it when it reloads
        // after the broadcast.
        BuddyInfoService.getInstance().updateNick("Porch", "cam-7", "hugo@x.com");
        // setPackage makes the broadcast explicit to the app's own package, so the app's receivers
        // get it.
        app.sendBroadcast(new Intent("com.brivaro.doorbell.Bind.Success").setPackage(app.getPackageName())
                .putExtra("code", 4000).putExtra("dev_class", 11).putExtra("devId", "cam-7").putExtra("role", 45));
        assertTrue(waitFor(() -> nicks(list).contains("Porch"), 3000));
    }

    @Test
    public void hubsSubDevicesKeepTheirOwnOnlineStateAndTheLocksAlarmsOfTheDayShowUnread() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("ivy@x.com", "secret1");
        // put on the returned JSON changes the stored hub record, giving it device class 9.
        CloudServer.store().addDevice(uid, "hub-9", 27).put("device_class", 9);
        CloudServer.store().addSmartDevice("hub-9", "ring-a", 28, 1);
        // ring-b's status is set to 0 on the store, so it must read 0 locally while ring-a keeps
        // 1.
        CloudServer.store().addSmartDevice("hub-9", "ring-b", 28, 1).put("status", 0);
        CloudServer.store().addSmartDevice("hub-9", "lock-9", 1002, 2);
        // startOfDay plus 60 000 ms places the lock alarm one minute after midnight, inside today.
        long today = app.util.DateUtils.startOfDay(new java.util.Date()).getTime();
        CloudServer.store().addLockAlarm("lock-9", today + 60_000L, 1, null);
        signIn("ivy@x.com", "secret1");
        // Each sub-device of the hub takes its own entry of the server's online list.
        assertTrue(waitFor(() -> app.db3.SmartDevInfoManager.getInstance().queryByUserNameMid("ivy@x.com", "hub-9").size() == 3, 15000));
        assertEquals(1, app.db3.SmartDevInfoManager.getInstance().queryByNameAndSid("ivy@x.com", "ring-a").getStatus());
        assertEquals(0, app.db3.SmartDevInfoManager.getInstance().queryByNameAndSid("ivy@x.com", "ring-b").getStatus());
        // The lock's alarm of the day, new to the phone, marks the hub's sub-devices unread (flag 0) from the first count on.
        assertTrue(waitFor(() -> app.db3.AlarmUnreadTagManager.getInstance().find("ring-a", "ivy@x.com") != null, 15000));
        // Flag 0 means unread. It is set from the first count, before the home screen is even
        // opened.
        assertEquals(0, app.db3.AlarmUnreadTagManager.getInstance().find("ring-a", "ivy@x.com").getAlarmFlag());
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        tap(rowAt(list, 0).itemView.findViewById(R.id.rl_dev_item_parent));
        Activity hub = open(Activity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(MainFragment.class, hub.getClass());
        // The hub's page shows the unread mark that comes from its lock's alarm.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_alarmInfoUnReadFlag).getVisibility());
    }

    private static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout, and idling the looper runs it. The holder can
        // still be null if the row is being rebound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String nicks(RecyclerView list) {
        // Every position is scrolled to in turn, so long lists are read whole. Callers check the
        // result with contains, and the ';' keeps names apart.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rowAt(list, i);
            if (row != null) { // a row the list is binding anew is read on the next look
                all.append(((TextView) row.itemView.findViewById(R.id.tv_dev_nick)).getText()).append(';');
            }
        }
        return all.toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap in the middle of the view (through its list when it is a row). */
    static void tap(View view) {
        // A row is tapped through its RecyclerView so the list's touch handling sees the events.
        // The coordinates are then in the parent's space, so the row's offsets are added. For
        // example, a row with top 200 and height 100 is hit at y 250.
        View target = view.getParent() instanceof RecyclerView ? (View) view.getParent() : view;
        float x = (target == view ? 0 : view.getLeft()) + view.getWidth() / 2f;
        float y = (target == view ? 0 : view.getTop()) + view.getHeight() / 2f;
        // Both events share the down time t, and the up comes 50 ms later, which is well below the
        // long-press timeout, so it counts as a tap.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull on the list: the pull view calls its refresh listener when the finger lets go. */
    private static void pull(SwipeRefreshLayout view) throws Exception {
        // mListener is SwipeRefreshLayout's private listener field. Reading it by reflection lets
        // the test call onRefresh without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) puts the view in the state a real pull leaves it in, so a test can
        // check that the listener ends it.
        view.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
