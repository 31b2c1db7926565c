/*
 * Robolectric tests that open device option screens, make a choice and check that it reaches the
 * device's shadow on the cloud server or, for M1 devices, the commands the server holds for the
 * device. Every test starts with signInWithDevice from DeviceSettingsJobsTest. That call clears
 * static client state, creates the account and device on the server, signs in and sets the shared
 * USER that later helpers and intents read. Screens are then started with open and followed
 * through the intents that tapOpens captures. Results are checked with waitFor, which keeps
 * running the main looper while it polls. The geocoder shadow below applies only to the weather
 * test, through that test's Config annotation.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.USER;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.clearStarted;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.settingsIntentFor;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.signInWithDevice;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tapInDialog;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tapOpens;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.waitFor;
import static com.brivaro.doorbell.ui.activity.ShadowSettingsJobsTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db3.BuddyInfoService;
import app.db3.M1DeviceDetailsService;
import cloud.standin.CloudServer;

/**
 * Motion detection, mains frequency, screen timeout and weather city: each choice is sent to the
 * device's shadow; an M1's Wi-Fi network is chosen from its own scan.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsJobsTest {

    /**
     * Measures the view at exactly 1080 px wide and at most 4000 px tall, then lays it out at the
     * measured height. Adapter-backed lists create their row views only during layout, so without
     * this getChildAt returns null. Rows beyond 4000 px are never created, so the tests can only
     * reach rows near the top.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void motionDetectionOpensTheSensitivityChoiceWhichIsSentAfterConfirming() throws Exception {
        signInWithDevice("hb-1017", 1017, 10);
        HumanBodyDetectionActivity detection = open(HumanBodyDetectionActivity.class,
                entry(HumanBodyDetectionActivity.class).putExtra("bid", "hb-1017"));
        // The sensitivity row must start the option screen with option type 0. The -1 default
        // makes a missing extra fail instead of passing as 0.
        Intent optionIntent = tapOpens(detection, R.id.row_sensitivity);
        assertEquals(0, optionIntent.getIntExtra("human_body_option_type", -1));
        HumanBodyDetectionOptionActivity option = open(HumanBodyDetectionOptionActivity.class, optionIntent);
        RecyclerView list = option.findViewById(R.id.rv_options);
        // Needs at least two options so that tapping the first row is a change from the default.
        // Checking before layout makes an empty adapter fail here rather than as a null child
        // below.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        layOut(list);
        tap(list.getChildAt(0)); // "high": medium is the default
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may be one that has already closed, hence the isShowing check. The
        // test passes whether or not the chosen level asks for confirmation.
        if (confirm != null && confirm.isShowing()) { // a sensitivity above low is confirmed first
            tapInDialog(option.getString(R.string.ok));
        }
        assertTrue(waitFor(() -> option.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only a non-empty value is required, so any sensitivity written to the shadow passes; the
        // encoding of the level is not pinned down.
        assertFalse(CloudServer.store().shadowOf("hb-1017").optString("sense_sensitivity").isEmpty());
    }

    @Test
    public void personDetectionSwitchIsSentAndTheScreenCloses() throws Exception {
        signInWithDevice("pd-1017", 1017, 10);
        HumanBodyDetectionActivity detection = open(HumanBodyDetectionActivity.class,
                entry(HumanBodyDetectionActivity.class).putExtra("bid", "pd-1017"));
        Intent personIntent = tapOpens(detection, R.id.row_person);
        // The person row is told apart from the sensitivity row by the person flag. Its default is
        // false, so a missing extra fails.
        assertTrue(personIntent.getBooleanExtra("person", false));
        DetectionActivity person = open(DetectionActivity.class, personIntent);
        // The title proves that the detection screen took the person variant from that flag.
        assertEquals(person.getString(R.string.ai_person), ((TextView) person.findViewById(R.id.textView2)).getText().toString());
        tap(person.findViewById(R.id.ll_pir));
        assertTrue("the screen closes on the saved reply", waitFor(person::isFinishing, 5000));
        // hd_stat reads "1" after one tap on the switch row. It is read only after the screen has
        // finished, which happens on the server's reply.
        assertEquals("1", CloudServer.store().shadowOf("pd-1017").optString("hd_stat"));
    }

    @Test
    public void mainsFrequencyChoiceIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("hz-1017", 1017, 10);
        LightHzActivity screen = open(LightHzActivity.class, entry(LightHzActivity.class).putExtra("bid", "hz-1017"));
        // 60 Hz is stored as "2" and 50 Hz as "1". Switching back and waiting for the second value
        // shows that each tap is sent, not only the first.
        tap(screen.findViewById(R.id.rl_60hz));
        assertTrue(waitFor(() -> "2".equals(CloudServer.store().shadowOf("hz-1017").optString("light_hz")), 5000));
        tap(screen.findViewById(R.id.rl_50hz));
        assertTrue(waitFor(() -> "1".equals(CloudServer.store().shadowOf("hz-1017").optString("light_hz")), 5000));
    }

    @Test
    public void screenTimeoutIsSavedAndShownWhenTheScreenOpensAgain() throws Exception {
        signInWithDevice("vl-1017", 1017, 10);
        Vl0SetLightActivity screen = open(Vl0SetLightActivity.class,
                entry(Vl0SetLightActivity.class).putExtra("bid", "vl-1017").putExtra("type", 1017));
        // Choosing a row only marks it. Nothing reaches the device until the navbar's right button
        // saves, so the order of the two taps matters.
        tap(screen.findViewById(R.id.rel_time_fifteen));
        tap(screen.getNavbarRight());
        assertTrue(waitFor(() -> "15".equals(CloudServer.store().shadowOf("vl-1017").optString("lcd_timeout")), 5000));
        // Either the success toast or the preference key vl0_screen_time is accepted as proof that
        // the save finished on the phone.
        assertTrue(waitFor(() -> screen.getString(R.string.superviory_success).equals(ShadowToast.getTextOfLatestToast())
                || RuntimeEnvironment.getApplication().getSharedPreferences("brivaro_prefs", 0).contains("vl0_screen_time"), 5000));

        // A new instance must restore the choice: the fifteen tick is visible and the ten tick
        // hidden. This holds only if the saved value is read back when the screen opens.
        Vl0SetLightActivity again = open(Vl0SetLightActivity.class,
                entry(Vl0SetLightActivity.class).putExtra("bid", "vl-1017").putExtra("type", 1017));
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_choose_fifteen).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_choose_ten).getVisibility());
    }

    @Test
    public void lastScreenTimeoutRowOfAType71DeviceSaysTheTimeoutItSends() throws Exception {
        signInWithDevice("vl-71", 71, 10);
        Vl0SetLightActivity screen = open(Vl0SetLightActivity.class,
                entry(Vl0SetLightActivity.class).putExtra("bid", "vl-71").putExtra("type", 71));
        // For type 71 the row with id rel_time_twenty sends 30, and tv_thirty reads second_30, so
        // the ids of this row do not match the value it sends.
        tap(screen.findViewById(R.id.rel_time_twenty));
        tap(screen.getNavbarRight());
        assertTrue(waitFor(() -> "30".equals(CloudServer.store().shadowOf("vl-71").optString("lcd_timeout")), 5000));
        assertEquals(screen.getString(R.string.second_30), ((TextView) screen.findViewById(R.id.tv_thirty)).getText().toString());
    }

    /** The platform geocoder, answering the city at a position (north of 51 degrees Berlin, else Bonn). */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class CityGeocoder {
        /**
         * Robolectric routes each Geocoder.getFromLocation call in the weather test here. Latitude
         * 52.52 gives Berlin; 51 or below gives Bonn. Longitude and max are ignored, and a single
         * address is returned.
         */
        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            android.location.Address address = new android.location.Address(java.util.Locale.ENGLISH);
            address.setLocality(latitude > 51 ? "Berlin" : "Bonn");
            return java.util.Collections.singletonList(address);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = CityGeocoder.class)
    public void weatherReminderOpensTheCityPickerAndSendsTheChosenCity() throws Exception {
        signInWithDevice("wx-1017", 1017, 10);
        // Both location permissions are granted so the app may read the simulated position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A network-provider fix at 52.52, 13.40, which the geocoder above maps to Berlin because
        // 52.52 > 51.
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class)).simulateLocation(here);
        DevWeatherSetActivity weather = open(DevWeatherSetActivity.class, entry(DevWeatherSetActivity.class).putExtra("bid", "wx-1017"));
        // The city row must start the city picker. Its intent is kept so that the picker's result
        // can later be delivered against it.
        Intent pick = tapOpens(weather, R.id.cst_show_time);
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());
        // The picker lists the bundled cities (allcity.json); the user taps one and confirms.
        ChooseCityActivity picker = open(ChooseCityActivity.class, pick);
        android.widget.ListView cities = picker.findViewById(R.id.total_city_lv);
        layOut(cities);
        // The first row is the phone's city.
        assertEquals("Berlin", ((TextView) cities.getChildAt(0).findViewById(R.id.cur_city_name_tv)).getText().toString());
        // Scans the laid-out rows for the first whose city_name_tv reads Bonn. Rows without that
        // view, such as the current-city row, give null and are skipped. The loop stops once row
        // is set.
        View row = null;
        for (int i = 0; i < cities.getChildCount() && row == null; i++) {
            TextView name = cities.getChildAt(i).findViewById(R.id.city_name_tv);
            row = name != null && "Bonn".contentEquals(name.getText()) ? cities.getChildAt(i) : null;
        }
        assertNotNull("Bonn is listed", row);
        // The adapter position is taken from the view rather than the child index, since the two
        // need not match once the list has extra rows.
        int place = cities.getPositionForView(row);
        cities.performItemClick(row, place, cities.getItemIdAtPosition(place));
        // The pick takes effect only after the confirmation dialog; the picker then finishes with
        // the city in its result.
        tapInDialog(picker.getString(R.string.choose_city_sure));
        assertTrue(picker.isFinishing());
        String city = "Bonn";
        assertEquals(city, shadowOf(picker).getResultIntent().getStringExtra("city"));
        // Robolectric does not pass one activity's result to another, so the picker's code and
        // intent are delivered to the weather screen by hand, against the intent that started the
        // picker.
        shadowOf(weather).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(city, ((TextView) weather.findViewById(R.id.tv_city)).getText().toString());
        // The label changes at once, but the city reaches the device's shadow only through the
        // server, hence the wait.
        assertTrue(waitFor(() -> city.equals(CloudServer.store().shadowOf("wx-1017").optString("city")), 5000));
    }

    @Test
    public void m1NetworkScreenListsTheDevicesScanAndJoinsTheChosenNetwork() throws Exception {
        signInWithDevice("m1-net", 20, 3);
        // Adds two networks to the device's scan, with signal levels -45 and -75. The list below
        // must show Home before Guest.
        CloudServer.store().addWifiNetwork("m1-net", "Home", -45);
        CloudServer.store().addWifiNetwork("m1-net", "Guest", -75);
        // The M1's settings open its network screen by this action with the user and the device.
        M1DevNetSetActivity net = open(M1DevNetSetActivity.class,
                action("M1DevNetSetActivity").putExtra("userName", USER).putExtra("bid", "m1-net"));
        tap(net.findViewById(R.id.linear_network_set)); // the first tap asks the device for its scan
        android.widget.ListView list = net.findViewById(R.id.list_wifi_list);
        // The list fills only once the device's scan answer arrives, so the count is polled.
        // Exactly two rows means nothing else was listed.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        layOut(list);
        assertEquals("Guest", ((TextView) list.getChildAt(1).findViewById(R.id.tv_wifi_ssid)).getText().toString());

        // No password: refused on the phone. With one, the device joins that network and the screen closes.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Saving with the password field left empty must be refused on the phone with a toast.
        tapInDialog(net.getString(R.string.save));
        assertEquals(net.getString(R.string.login_passed_not_be_empty), ShadowToast.getTextOfLatestToast());
        // The same row is clicked again to get a new dialog, and the password is typed into that
        // latest dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifiPs)).setText("guest-pass");
        tapInDialog(net.getString(R.string.save));
        assertTrue(waitFor(net::isFinishing, 5000));
        // reduce keeps the last connect request, so the check applies to the attempt that carried
        // the password. orElseThrow fails the test if no request was sent.
        org.json.JSONObject sent = CloudServer.store().commandsTo("m1-net").stream()
                .filter(c -> "connect_m1_wifi_request".equals(c.optString("method"))).reduce((a, b) -> b).orElseThrow();
        assertEquals("Guest", sent.optJSONObject("value").optString("ssid"));
        assertEquals("guest-pass", sent.optJSONObject("value").optString("key"));

        // Opened again, the screen shows the network the device is on now.
        M1DevNetSetActivity again = open(M1DevNetSetActivity.class,
                action("M1DevNetSetActivity").putExtra("userName", USER).putExtra("bid", "m1-net"));
        tap(again.findViewById(R.id.linear_network_set));
        // The reopened screen asks the device again and must mark Guest as the current network.
        // The activity's tvWifiSsid and currentNetwork fields are read directly.
        assertTrue(waitFor(() -> "Guest".contentEquals(again.tvWifiSsid.getText()), 5000));
        assertEquals(View.VISIBLE, again.currentNetwork.getVisibility());
    }

    @Test
    public void m1BoxSettingsStartFromTheBoxsValuesAndConfirmUpdateRecoveryAndUnbinding() throws Exception {
        // The trailing pairs become fields of the device's server record: ring_tone 2, ring_vol 1
        // and remoteupg 2. The uid is kept for the account check at the end.
        String uid = signInWithDevice("m1-box", 27, 9, "ring_tone", 2, "ring_vol", 1, "remoteupg", 2);
        CloudServer.store().addWifiNetwork("m1-box", "Home", -45).put("stat", 1); // the box is on Wi-Fi
        // The box's details must be in the local store before its screen opens, because the
        // screen's first values are checked straight after.
        assertTrue(waitFor(() -> M1DeviceDetailsService.getInstance().queryByBidUser("m1-box", USER) != null, 5000));
        SmartDevShowListActivity list = open(SmartDevShowListActivity.class, settingsIntentFor("m1-box", 27, 9));
        MarsBoxSettingManager box = open(MarsBoxSettingManager.class, tapOpens(list, R.id.rl_smart_box));
        // Ring tone 2 from the server record is shown as Bell.
        assertEquals("Bell", ((TextView) box.findViewById(R.id.tv_mars_detailsRingtone)).getText().toString());
        // The editor opens on the box's ring tone and volume.
        Intent volume = tapOpens(box, R.id.linear_marsVolume);
        // Volume and ring open the same editor, told apart by flag 75 or 73. Each carries the
        // current value as a string, taken from ring_vol and ring_tone.
        assertEquals(75, volume.getIntExtra("devAlarmSetttingValuesFlag", -1));
        assertEquals("1", volume.getStringExtra("devAlarmSetttingValues"));
        Intent ring = tapOpens(box, R.id.linear_marsRing);
        assertEquals(73, ring.getIntExtra("devAlarmSetttingValuesFlag", -1));
        assertEquals("2", ring.getStringExtra("devAlarmSetttingValues"));
        // A ring chosen there goes to the box as its M1 ring tone; the box screen shows it once the box answers.
        DevAlarmSettingActivity editor = open(DevAlarmSettingActivity.class, new Intent(ring)); // a copy: open() resolves it
        ListView rows = editor.findViewById(R.id.listview_devAlarmSetting);
        // populateItems creates the list rows without a layout pass. The row at index 3 is then
        // sent as value 3.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        assertTrue(waitFor(editor::isFinishing, 5000));
        assertTrue(CloudServer.store().commandsTo("m1-box").stream().anyMatch(c -> "set_ringtone_m1".equals(c.optString("method"))
                && c.optJSONObject("value").optInt("val") == 3));
        // The editor's result is handed back to the box screen by hand, against the ring intent
        // that started the editor. After that the label reads Melody and the local record holds
        // ring tone 3.
        shadowOf(box).receiveResult(ring, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Melody", ((TextView) box.findViewById(R.id.tv_mars_detailsRingtone)).getText().toString());
        assertEquals(3, M1DeviceDetailsService.getInstance().queryByBidUser("m1-box", USER).getRingTone());
        // Asked on opening, the box says it is on Wi-Fi: its network screen opens in that mode.
        assertTrue(waitFor(() -> M1DeviceDetailsService.getInstance().queryByBidUser("m1-box", USER).getWifiType() == 1, 5000));
        // The network screen gets net_type 1 only after the local record's Wi-Fi type has become
        // 1.
        assertEquals(1, tapOpens(box, R.id.linear_m1_network).getIntExtra("net_type", -1));

        // Update and recovery go to the box only once confirmed; it answers the update by starting it.
        tap(box.findViewById(R.id.linear_marsUpdate));
        // Before confirming, no devupg command may reach the box. The OK in the dialog sends it,
        // and the status label turns to device_updating once the box answers.
        assertTrue(CloudServer.store().commandsTo("m1-box").stream().noneMatch(c -> "devupg".equals(c.optString("method"))));
        tapInDialog(box.getString(R.string.ok));
        TextView status = box.findViewById(R.id.tv_m1_update_satus);
        assertTrue(waitFor(() -> box.getString(R.string.device_updating).contentEquals(status.getText()), 5000));
        // Recovery follows the same pattern: restore_devices is looked for only after the
        // confirmation.
        tap(box.findViewById(R.id.linear_marsRecover));
        tapInDialog(box.getString(R.string.ok));
        assertTrue(waitFor(() -> CloudServer.store().commandsTo("m1-box").stream()
                .anyMatch(c -> "restore_devices".equals(c.optString("method"))), 5000));

        // Gone offline, the box takes no update.
        BuddyInfoService.getInstance().updateBuddyStatus(0, "m1-box", USER);
        MarsBoxSettingManager offline = open(MarsBoxSettingManager.class, tapOpens(list, R.id.rl_smart_box));
        tap(offline.findViewById(R.id.linear_marsUpdate));
        assertEquals(box.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());

        // Unbound, the box leaves the account and both its screens close.
        tap(box.findViewById(R.id.btn_marsUnbundle));
        tapInDialog(box.getString(R.string.ok));
        assertTrue(waitFor(() -> box.isFinishing() && list.isFinishing(), 5000));
        assertTrue(CloudServer.store().devicesOf(uid).isEmpty());
    }
}

