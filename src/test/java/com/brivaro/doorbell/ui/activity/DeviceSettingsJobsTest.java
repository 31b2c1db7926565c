/*
 * Shared helpers plus Robolectric tests for the settings screens that the device list opens, each
 * checking what reaches the cloud server and the local stores. signInWithDevice must run first in
 * every test. It clears static client state left by the previous test, starts the app, registers
 * the account and device on the server, signs in, and waits for the device to reach the local
 * store. It also sets USER, which settingsIntentFor and the other test class read.
 * settingsIntentFor repeats the list's settings tap through DeviceNavigator. tap, tapOpens and
 * tapInDialog act like a user and then run the main looper, while waitFor polls conditions as the
 * looper clock moves forward.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.view.DevSettingActivity;
import com.brivaro.doorbell.ui.activity.h5aboutset.H5InfraredModeActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db3.BuddyInfoService;
import belvilor.DeviceNavigator;
import cloud.standin.CloudServer;

/** Device settings jobs: the settings screens the device list opens, and the settings each sends and reads back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    /**
     * Set by each signInWithDevice from the device id, and null before the first one. Every helper
     * and intent that names the account reads it, so a test with a second sign-in replaces it.
     */
    static String USER;

    /** A signed-in account with one device of this type and class, as the device list holds it. */
    static String signInWithDevice(String bid, int role, int devClass, Object... fields) throws Exception {
        // The engine client is a singleton over the service's message handler: each test's app gets its own.
        for (Class<?> c : new Class<?>[]{app.db.ClientManager.class, app.garvetia.GarvetiaClientFactory.class}) {
            // Every static, non-final field of an object type in these two classes is set to null.
            // Primitives are skipped because Field.set with null throws for them, and final fields
            // cannot be written this way.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // ButterKnife's click debounce turns clicks on again through the main looper; a test that ends
        // right after a tap leaves it off for the next one.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The service refuses a sign-in within 800 ms of the last one it started (the last test's reconnects).
        java.lang.reflect.Field lastLogin = com.brivaro.doorbell.ui.activity.service.DoorBellService.class.getDeclaredField("lastLoginTime");
        lastLogin.setAccessible(true);
        lastLogin.setLong(null, 0L);
        startApp();
        // The account name is the device id plus a fixed domain, so each test signs into an
        // account of its own.
        USER = bid + "@example.com";
        String uid = CloudServer.store().addAccount(USER, "secret1");
        // device_class is put on the record that addDevice returns; the extra fields below are
        // added to the same record.
        org.json.JSONObject device = CloudServer.store().addDevice(uid, bid, role).put("device_class", devClass);
        // fields is read as key and value pairs, so ("ring_tone", 2, "ring_vol", 1) adds two
        // entries. The i + 1 < length test drops a lone trailing key, and a key that is not a
        // String fails the cast.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            device.put((String) fields[i], fields[i + 1]); // what the device reports of itself
        }
        signIn(USER, "secret1");
        // Sign-in returns before the device list is stored. Waiting for the local record keeps
        // later screens from opening on an empty store.
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, USER) != null, 5000));
        // The uid lets tests check the server's device list for this account.
        return uid;
    }

    /** The device list's settings tap: DeviceNavigator picks the screen and its extras. */
    static Intent settingsIntentFor(String bid, int role, int devClass) throws Exception {
        // A bare activity serves as the launching context for DeviceNavigator.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The started list is emptied first, so getNextStartedActivity below returns the
        // navigator's intent and not one started earlier in the test.
        clearStarted();
        java.lang.reflect.Field last = app.util.ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L); // a tap of its own, not a double tap of the last one
        // The entry is built from the same id, type and class the test signed in with, plus status
        // 1.
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(role);
        device.setDevClass(devClass);
        device.setDevStatus(1);
        DeviceNavigator.openDeviceSettings(home, device, USER);
        // Fails the test if the navigator started nothing for this type and class.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the device list opens a settings screen", intent);
        return intent;
    }

    /**
     * Waits for the condition while the main looper's clock keeps pace with real time, so the
     * screens' own timeouts (15 s and so on) do not run out before the stand-ins answer; at least 20 s,
     * as answers come later on a busy machine.
     */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        // The timeout is never below 20 s, so callers passing 5000 still wait up to 20000 ms. Each
        // round idles the looper for 20 ms of its clock and then sleeps 20 ms of real time, so the
        // two clocks advance together.
        long end = System.currentTimeMillis() + Math.max(ms, 20000);
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes.
        return condition.getAsBoolean();
    }

    /** A user's tap: the click, then the main looper runs what it posted (ButterKnife turns clicks on again there). */
    static void tap(View view) {
        view.performClick();
        // idle runs only the tasks already due and does not move the looper clock, so delayed work
        // stays pending until waitFor advances it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (Robolectric keeps one list for the whole app). */
    static void clearStarted() {
        // The loop body is empty: each call removes one intent, and the loop ends when none is
        // left.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Taps the view and returns the screen it starts. */
    static Intent tapOpens(Activity screen, int id) {
        // Searches from the window's decor view, so ids anywhere on the screen are found.
        return tapOpens(screen.getWindow().getDecorView(), id);
    }

    static Intent tapOpens(View screen, int id) {
        // The list is cleared first, so the returned intent is the one this tap started. A tap
        // that starts nothing fails the assertion.
        clearStarted();
        tap(screen.findViewById(id));
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap opens a screen", next);
        return next;
    }

    /** Taps the button with this text in the dialog showing last. */
    static void tapInDialog(String text) {
        // Takes the most recently shown dialog, so the preceding tap must have opened it. The
        // button is found by its text anywhere in the dialog's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        View button = viewWithText(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog has " + text, button);
        tap(button);
    }

    @Test
    public void doorbellDetailsRenamesTheDeviceAndRefusesAnEmptyName() throws Exception {
        signInWithDevice("bell-1", 5, 1);
        DoorBellDetailsActivity screen = open(DoorBellDetailsActivity.class, settingsIntentFor("bell-1", 5, 1));
        assertEquals("bell-1", ((TextView) screen.findViewById(R.id.tv_devDetailsName)).getText().toString());

        // An empty name is refused on the phone with a toast. The second attempt, with Front, must
        // then update the label, the local nick and the nick on the server.
        tap(screen.findViewById(R.id.linear_updateDevName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText("");
        tapInDialog(screen.getString(R.string.ok));
        assertEquals(screen.getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty), ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.linear_updateDevName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText("Front");
        tapInDialog(screen.getString(R.string.ok));
        assertTrue(waitFor(() -> "Front".equals(((TextView) screen.findViewById(R.id.tv_devDetailsName)).getText().toString()), 5000));
        assertEquals("Front", BuddyInfoService.getInstance().findByBidAndUser("bell-1", USER).getNick());
        assertEquals("Front", CloudServer.store().devicesOf(CloudServer.store().addAccount(USER, "secret1")).get(0).optString("nick"));
    }

    @Test
    public void r700DetailsOpensNightVisionWhichSavesTheModeToTheShadow() throws Exception {
        signInWithDevice("cam-44", 44, 4);
        R700DetailsActivity details = open(R700DetailsActivity.class, settingsIntentFor("cam-44", 44, 4));
        // the night vision screen's save updates the stored alarm settings only once the shadow fetch has kept them
        assertTrue(waitFor(() -> app.db3.AlarmSettingsService.getInstance().queryByBid("cam-44") != null, 5000));
        // The night-vision row must start its screen with the device id.
        Intent sent = tapOpens(details, R.id.ll_infrared_night_vision_parent);
        assertEquals("cam-44", sent.getStringExtra("bid"));
        H5InfraredModeActivity night = open(H5InfraredModeActivity.class, sent);

        // Saving before a mode is chosen shows a hint toast instead of closing the screen.
        tap(night.getNavbar().getNavbarRightBtn());
        assertEquals(night.getString(R.string.ali_face_rename_operation_hint), ShadowToast.getTextOfLatestToast());

        // Choosing close and then saving writes daynight_switch "2", and the details screen's
        // label follows.
        tap(night.findViewById(R.id.rl_infrared_night_vision_close_parent));
        tap(night.getNavbar().getNavbarRightBtn());
        assertTrue("the screen closes on the saved reply", waitFor(night::isFinishing, 5000));
        assertEquals("2", CloudServer.store().shadowOf("cam-44").optString("daynight_switch"));
        assertEquals(details.getString(R.string.set_dev_infrared_night_vision_close),
                ((TextView) details.findViewById(R.id.tv_infrared_night_vision)).getText().toString());

        // A new details screen passes the saved mode on, so the night-vision screen opens with 2.
        // A value of -1 would mean the extra is missing.
        R700DetailsActivity again = open(R700DetailsActivity.class, settingsIntentFor("cam-44", 44, 4));
        assertEquals(2, tapOpens(again, R.id.ll_infrared_night_vision_parent).getIntExtra("day_night_switch", -1));
    }

    /**
     * Builds one server settings-menu row. The id joins group and jump type, so ("g1",
     * "Wallpaper", 127) gives id "g1127", and the jump type is sent as the string "127".
     */
    private static JSONObject menuRow(String group, String title, int jumpType) throws Exception {
        return new JSONObject().put("id", group + jumpType).put("groupId", group).put("setting_title", title)
                .put("map_parameter", "").put("interface_jump_type", String.valueOf(jumpType)).put("menu_style", 1);
    }

    @Test
    public void devSettingsListsTheServersMenuAndRenamesFromIt() throws Exception {
        // The server is started here, ahead of sign-in, so the menu for type 9001 can be
        // registered before the settings screen asks for it.
        CloudServer.start();
        CloudServer.store().addSettingsMenu(9001, new JSONArray().put(menuRow("g1", "Device name", 101)).put(menuRow("g1", "Wallpaper", 127)));
        signInWithDevice("gen-1", 9001, 0);
        DevSettingActivity screen = open(DevSettingActivity.class, settingsIntentFor("gen-1", 9001, 0));
        RecyclerView list = screen.findViewById(R.id.rv_dev_set);
        // The two rows exist only once the menu answer has been bound. A child count of 2 also
        // shows that the list was laid out.
        assertTrue("both rows show", waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2, 5000));

        // The row with jump type 127 opens the wallpaper screen for this device.
        Intent wallpaper = tapOpens(list.getChildAt(1), R.id.ll_item_parent);
        assertEquals(WallPaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals("gen-1", wallpaper.getStringExtra("bid"));

        // The row with jump type 101 opens the rename dialog. A single space is refused just like
        // an empty name.
        tap(list.getChildAt(0).findViewById(R.id.ll_item_parent));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText(" ");
        tapInDialog(screen.getString(R.string.ok));
        assertEquals(screen.getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty), ShadowToast.getTextOfLatestToast());

        tap(list.getChildAt(0).findViewById(R.id.ll_item_parent));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText("Garage");
        tapInDialog(screen.getString(R.string.ok));
        assertTrue(waitFor(() -> screen.getString(com.brivaro.doorbell.commons.R.string.update_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Garage", CloudServer.store().devicesOf(CloudServer.store().addAccount(USER, "secret1")).get(0).optString("nick"));
    }

    @Test
    public void cloudSettingsOfAT1KeepWakingItEveryFiveSecondsUntilLeft() throws Exception {
        signInWithDevice("t1-6", 9001, 6);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // setup takes the settings screen through create, start and resume. The wake-up service it
        // starts is then looked for among the started services.
        org.robolectric.android.controller.ActivityController<DevSettingActivity> settings =
                Robolectric.buildActivity(DevSettingActivity.class, settingsIntentFor("t1-6", 9001, 6)).setup();
        Intent started = shadowOf(app).getNextStartedService();
        // Services started by the sign-in are skipped until one carries this device id. If none
        // does, the loop fails the test once the list runs out.
        while (!"t1-6".equals(started.getStringExtra("bid"))) {
            started = shadowOf(app).getNextStartedService(); // (the services the sign-in started come first)
        }
        assertEquals(com.brivaro.doorbell.ui.activity.service.WakeUpService.class.getName(), started.getComponent().getClassName());
        // Android starts the service and lists it as running.
        org.robolectric.android.controller.ServiceController<com.brivaro.doorbell.ui.activity.service.WakeUpService> service =
                Robolectric.buildService(com.brivaro.doorbell.ui.activity.service.WakeUpService.class, started).create().startCommand(0, 1);
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.process = app.getPackageName();
        running.service = started.getComponent();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(java.util.List.of(running));
        // Counts the inter_face commands the server holds for the device; each one is one wake-up.
        java.util.function.IntSupplier wakeUps = () -> (int) CloudServer.store().commandsTo("t1-6").stream()
                .filter(c -> "inter_face".equals(c.optString("method"))).count();
        assertTrue(waitFor(() -> wakeUps.getAsInt() == 1, 5000));
        // Moves the looper clock 5 s forward, one wake-up period, so a second wake-up becomes due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue("woken again after 5 s", waitFor(() -> wakeUps.getAsInt() == 2, 5000));

        settings.pause().stop().destroy();
        // Leaving the settings screen must stop the service, as the stopped-service record shows.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        service.destroy();
        // After the service is destroyed, 10 s more of looper time (two more periods) must bring
        // no further wake-up, so the count stays at 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        settle(300);
        assertEquals(2, wakeUps.getAsInt());
    }

    @Test
    public void splitDetailsListTheDevicesSplitFromItOfferTheUpdateAndUnbindOne() throws Exception {
        // remoteupg 2 makes the screen open the update prompt by itself. The two split devices are
        // added on the server before the screen loads.
        signInWithDevice("split-1", 30001, 0, "remoteupg", 2);
        CloudServer.store().addSplitSlave("split-1", "sl-a", 30002, "A-0001");
        CloudServer.store().addSplitSlave("split-1", "sl-b", 30002, "B-0002");
        // Cleared so that the first intent the screen starts is the update prompt.
        clearStarted();
        com.brivaro.doorbell.ui.activity.split.SplitDetailsActivity screen = open(
                com.brivaro.doorbell.ui.activity.split.SplitDetailsActivity.class, settingsIntentFor("split-1", 30001, 0));
        // Newer firmware: the update prompt opens; its button has the device update.
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        // The prompt is started with operation type 25, and its split-update button must send
        // devupg to the device.
        assertEquals(25, prompt.getIntExtra("operationType", -1));
        LowBatteryDialogActivity dialog = open(LowBatteryDialogActivity.class, prompt);
        tap(dialog.findViewById(R.id.btn_split_update));
        assertTrue(waitFor(() -> CloudServer.store().commandsTo("split-1").stream().anyMatch(c -> "devupg".equals(c.optString("method"))), 5000));

        RecyclerView list = screen.findViewById(R.id.rv_split_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // An unspecified measure and a fixed 1000 by 2000 layout create the view holders needed
        // for the adapter positions tapped below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping a row asks for confirmation. After OK the server unbinds that device and the
        // list drops to one row.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        tapInDialog(screen.getString(R.string.ok));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));

        // One already unbound elsewhere: the server refuses and the screen says so.
        CloudServer.store().removeSplitSlave("split-1", "sl-b");
        // The other device was removed on the server beforehand, so this unbind is refused and the
        // screen shows delete_device_failed.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        tapInDialog(screen.getString(R.string.ok));
        assertTrue(waitFor(() -> screen.getString(R.string.delete_device_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void smartDeviceListShowsTheLinkedDevicesAndOpensTheirSettings() throws Exception {
        CloudServer.start();
        // The two linked devices, types 28 and 1002, are registered under hub-9 on the server
        // before sign-in.
        CloudServer.store().addSmartDevice("hub-9", "r7-1", 28, 1);
        CloudServer.store().addSmartDevice("hub-9", "lk-1", 1002, 2);
        signInWithDevice("hub-9", 5, 9);
        assertTrue("the linked devices are stored", waitFor(() ->
                app.db3.SmartDevInfoManager.getInstance().queryByUserNameMid(USER, "hub-9").size() == 2, 5000));
        SmartDevShowListActivity screen = open(SmartDevShowListActivity.class, settingsIntentFor("hub-9", 5, 9));
        android.widget.ListView list = screen.findViewById(R.id.smart_dev_list);
        // populateItems creates the rows without layout. Row 0 shows r7-1's id, and the row for
        // type 1002 shows the lock hint as its settings label.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("r7-1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_smart_dev_sid)).getText().toString());
        assertEquals(screen.getString(R.string.lock_set_hint),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_smart_dev_set)).getText().toString());

        clearStarted();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Row 0 starts its settings screen by action name, not by class, with the device id and
        // type 28 as dev_role.
        Intent r700 = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.R700DetailsActivity", r700.getAction());
        assertEquals("r7-1", r700.getStringExtra("bid"));
        assertEquals(28, r700.getIntExtra("dev_role", 0));
    }
}
