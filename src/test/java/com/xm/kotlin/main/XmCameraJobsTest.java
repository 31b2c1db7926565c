/*
 * Drives the camera screens under Robolectric, running the main looper with idle() after each step
 * so that posted work finishes before views, started intents, toasts or dialogs are checked.
 * logInToMain prepares the account and its devices through the XMAccountManager singleton, logs
 * out, then signs in on the login screen and returns the intent that opens XMMainActivity, which
 * most tests build their screen from. The Wi-Fi helpers set the WifiManager shadow's connection,
 * DHCP and scan results before the pairing screen is built, because the screen's outcome is
 * already checked right after setup. State persists across calls within a test through the account
 * manager, DevDataCenter and the toast and dialog shadows.
 */
package com.xm.kotlin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.sysability.SysAbilityManager;
import com.xm.ui.dialog.SingleSelectionDlg;
import com.xm.ui.widget.XTitleBar;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.kotlin.account.login.view.XMLoginActivity;
import com.xm.kotlin.device.devset.ability.view.XMDevAbilityActivity;
import com.xm.kotlin.device.monitor.view.XMMonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

/**
 * Camera SDK screens: the account's devices are listed after login (XMDeviceListFragment in XMMainActivity, both screens
 * on XMBaseActivity, which hands the device id on), one opens on its abilities, the live view plays one, QR pairing adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class XmCameraJobsTest {

    /** Lays out the main screen's list of the account's devices, once the screen has settled. */
    private static RecyclerView deviceList(XMMainActivity main) {
        // Runs the looper first so that the devices loaded after login reach the adapter before
        // the list is laid out.
        idle();
        RecyclerView list = main.findViewById(R.id.rv_dev_list);
        // The list is never laid out on its own here; an exact 720x1280 measure and layout makes
        // it bind rows, without which findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void loginListsTheAccountsDevicesAndATapOpensOne() {
        // Devices are added in this order, so adapter position 1 is cam-dev-2.
        Intent toMain = logInToMain("cam-owner", "cam-dev-1", "cam-dev-2");
        XMMainActivity main = Robolectric.buildActivity(XMMainActivity.class, toMain).setup().visible().get();
        RecyclerView list = deviceList(main);
        assertEquals(2, list.getAdapter().getItemCount());
        // The click goes to the row's lsi_dev_info child, not to the item view itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lsi_dev_info).performClick();
        // The started intent is only recorded, not launched; the ability screen is then built from
        // it by hand.
        Intent toDevice = shadowOf(main).getNextStartedActivity();
        assertEquals(XMDevAbilityActivity.class.getName(), toDevice.getComponent().getClassName());
        assertEquals("cam-dev-2", toDevice.getStringExtra("devId"));

        XMDevAbilityActivity device = Robolectric.buildActivity(XMDevAbilityActivity.class, toDevice).setup().get();
        idle();
        // The ability screen's rows carry no ids, so the first child of the content root's first
        // child holds them: a TextView with the device id, then CheckBox rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) device.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals("cam-dev-2", ((TextView) rows.getChildAt(0)).getText().toString());
        assertTrue("the device's abilities are listed", rows.getChildCount() > 1 && rows.getChildAt(1) instanceof CheckBox);
    }

    @Test
    public void aDeviceRowEnabledAgainKeepsItsTitleShown() {
        XMMainActivity main = Robolectric.buildActivity(XMMainActivity.class, logInToMain("cam-shade", "cam-dev-5")).setup().visible().get();
        View row = deviceList(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lsi_dev_info);
        TextView title = row.findViewById(R.id.tv);
        assertEquals("Camera cam-dev-5", title.getText().toString());
        // The title colour is read before the row is toggled; after disable then enable it must
        // match again.
        int shown = title.getCurrentTextColor();
        row.setEnabled(false);
        row.setEnabled(true);
        assertEquals("the name is drawn in its colour again", shown, title.getCurrentTextColor());
    }

    @Test
    public void failedLoginToastsTheCodeAndClosesTheWaitDialog() {
        // cam-stranger is never registered, so this sign-in fails.
        XMLoginActivity login = Robolectric.buildActivity(XMLoginActivity.class).setup().get();
        type(login, R.id.et_account_username, "cam-stranger");
        type(login, R.id.et_account_pwd, "cam-pass");
        login.findViewById(R.id.login_page_btn_login).performClick();
        idle();
        // Only the prefix is checked: the error code after the colon is not pinned.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.login_failed) + ":"));
        Dialog wait = ShadowDialog.getLatestDialog();
        // A null latest dialog fails too, since the wait dialog must have been shown and then
        // closed.
        assertTrue("the wait dialog is closed", wait != null && !wait.isShowing());
    }

    @Test
    public void liveViewPlaysTheDeviceItIsOpenedFor() {
        XMDevInfo dev = new XMDevInfo();
        dev.setDevId("cam-live-1");
        // The device goes into DevDataCenter before the screen is built, under the same id the
        // intent's devId extra carries.
        DevDataCenter.getInstance().addDevInfo(dev);
        // nothing in the app opens it: its manifest entry, with the device as the list hands it on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMMonitorActivity.class).putExtra("devId", "cam-live-1");
        XMMonitorActivity live = Robolectric.buildActivity(XMMonitorActivity.class, intent).setup().visible().get();
        idle();
        assertEquals("cam-live-1", ((XTitleBar) live.findViewById(R.id.xb_monitor_title)).getTitleText());
        View surface = live.findViewById(R.id.fl_monitor_surface);
        // Surface height is 9/16 of the screen width with integer division, e.g. width 720 gives
        // 720 * 9 / 16 = 405.
        assertEquals(live.getScreenWidth() * 9 / 16, surface.getLayoutParams().height);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the play state came back and closed the wait dialog", wait != null && !wait.isShowing());
    }

    @Test
    public void mainScreenRecreatedKeepsOneDeviceList() {
        Intent toMain = logInToMain("cam-turner", "cam-dev-3");
        org.robolectric.android.controller.ActivityController<XMMainActivity> screen =
                Robolectric.buildActivity(XMMainActivity.class, toMain).setup().visible();
        idle();
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment manager restores fragments it held; adding another list there would make two.
        screen.recreate(); // e.g. the phone is turned
        idle();
        long lists = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.xm.kotlin.main.devlist.view.XMDeviceListFragment).count();
        assertEquals("the restored device list is shown again, no second one on top", 1, lists);
    }

    @Test
    public void qrPairingShowsThePhonesWifiAndToastsTheDeviceJoining() throws Exception {
        homeNetInScan();
        SetDevToRouterByQrCodeActivity pairing =
                Robolectric.buildActivity(SetDevToRouterByQrCodeActivity.class).setup().get();
        ImageView code = pairing.findViewById(R.id.iv_qr_code);
        assertNotNull("the QR code is shown", code.getDrawable());
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel with a row stride equal to the width, the layout
        // RGBLuminanceSource takes.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px))));
        // Only the start and end of the decoded text are pinned: the SSID, MAC without colons and
        // DHCP address come from phoneOnHomeNet; the fields in between are not checked.
        assertTrue(read.getText(), read.getText().startsWith("S:HomeNet\n") && read.getText().endsWith("\nE:3\nM:aabbccddeeff\nI:192.168.1.1"));

        // idleFor moves the paused looper clock on, running posts delayed by up to two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the device scans the code and joins
        assertEquals(pairing.getString(R.string.set_dev_to_router_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPairingLeftBeforeTheDeviceJoinsReportsNothing() throws Exception {
        homeNetInScan();
        org.robolectric.android.controller.ActivityController<SetDevToRouterByQrCodeActivity> pairing =
                Robolectric.buildActivity(SetDevToRouterByQrCodeActivity.class).setup();
        // The screen is destroyed before the two seconds pass, so any delayed result would arrive
        // after it is gone.
        pairing.pause().stop().destroy(); // the user goes back while the code is shown

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A null latest toast means no toast was shown at any point in this test.
        assertEquals("the pairing stopped with the screen: no result toasted", null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPairingWithThePhonesWifiNotInTheScanListToastsTheFailure() throws Exception {
        WifiManager wifi = phoneOnHomeNet();
        // The empty list replaces any scan results, so the phone's SSID has no scan entry.
        shadowOf(wifi).setScanResults(Collections.emptyList()); // the last scan did not see "HomeNet"
        SetDevToRouterByQrCodeActivity pairing =
                Robolectric.buildActivity(SetDevToRouterByQrCodeActivity.class).setup().get();
        // The failure toast is checked straight after setup, with no looper advance.
        assertEquals(pairing.getString(R.string.set_dev_to_router_f), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleSelectionPickerHandsTheTappedOptionOnOk() {
        // A plain platform Activity hosts the picker, which is shown through the framework
        // FragmentManager.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().visible().get();
        SingleSelectionDlg picker = new SingleSelectionDlg();
        String[] picked = {"none"};
        picker.setOnSingleSelectionListener(option -> picked[0] = option);
        picker.show(host.getFragmentManager(), "picker");
        // Commits the show now so getDialog() returns the dialog below.
        host.getFragmentManager().executePendingTransactions();
        idle();
        ListView options = picker.getDialog().findViewById(R.id.option_lv);
        assertEquals(2, options.getAdapter().getCount());
        // Position 1 with id 1 marks the second option, "Only"; the listener hears it only once
        // tv_sure is clicked.
        options.performItemClick(null, 1, 1);
        picker.getDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals("Only", picked[0]);
        // After OK the dialog is either released or hidden.
        assertTrue(picker.getDialog() == null || !picker.getDialog().isShowing());
    }

    @Test
    public void abilityServersAnswerReachesALambdaAskingForTheWholeSet() {
        logInToMain("cam-asker", "cam-dev-6");
        SysDevAbilityInfoBean[] answer = {null};
        // The callback writes into a one-element array because a lambda cannot assign a local
        // variable.
        SysAbilityManager.getInstance().getSysDevAbilityInfos(RuntimeEnvironment.getApplication(), "cam-dev-6", true,
                info -> answer[0] = info, SysAbilityManager.XMC_CSS_VID_SUPPORT);
        // The answer comes back on the main looper, so it is run before the check.
        idle();
        assertNotNull("the server's answer is handed on", answer[0]);
        assertEquals("cam-dev-6", answer[0].getDevId());
    }

    /** The account with its devices is made, then signed in on the login screen; returns how login opens the main screen. */
    private static Intent logInToMain(String user, String... devIds) {
        XMAccountManager accounts = XMAccountManager.getInstance();
        // Callbacks are null: each step's outcome is proven later by the sign-in through the
        // screen.
        accounts.register(user, "cam-pass", null);
        accounts.login(user, "cam-pass", 0, null);
        for (String id : devIds) {
            XMDevInfo dev = new XMDevInfo();
            dev.setDevId(id);
            dev.setDevName("Camera " + id);
            accounts.addDev(dev, null);
        }
        // Logging out makes the login screen start signed out, so the sign-in below goes through
        // the UI.
        accounts.logout();
        idle();

        XMLoginActivity login = Robolectric.buildActivity(XMLoginActivity.class).setup().get();
        type(login, R.id.et_account_username, user);
        type(login, R.id.et_account_pwd, "cam-pass");
        login.findViewById(R.id.login_page_btn_login).performClick();
        idle();
        // The intent is returned unlaunched so callers build XMMainActivity with the extras login
        // set.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertNotNull("login opens the main screen", toMain);
        assertEquals(XMMainActivity.class.getName(), toMain.getComponent().getClassName());
        return toMain;
    }

    /** The phone is on "HomeNet" (WPA2), as Android reports it. */
    private static WifiManager phoneOnHomeNet() throws Exception {
        // the Wi-Fi stand-in keeps the WifiManager of the application that first asked for it; each test has a new one
        java.lang.reflect.Field cached = com.utils.XMWifiManager.class.getDeclaredField("instance");
        // Clears XMWifiManager's cached instance so the next use picks up this test's application
        // WifiManager.
        cached.setAccessible(true);
        cached.set(null, null);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // WifiInfo has no public constructor; the shadow's factory makes one whose SSID and MAC
        // can be set.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address with the first octet in the lowest byte.
        dhcp.ipAddress = 0x0101A8C0; // 192.168.1.1
        shadowOf(wifi).setDhcpInfo(dhcp);
        return wifi;
    }

    /** The phone is on "HomeNet", and its last Wi-Fi scan saw it. */
    private static void homeNetInScan() throws Exception {
        WifiManager wifi = phoneOnHomeNet();
        ScanResult net = new ScanResult();
        net.SSID = "HomeNet";
        // WPA2-PSK capabilities text for the network the phone is on, as a scan entry reports it.
        net.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(net));
    }

    private static void idle() {
        // Runs only what is due now; delayed posts need idleFor as in the pairing tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id names a wrapper whose first child is the EditText that receives the text.
     */
    private static void type(XMLoginActivity screen, int id, String text) {
        ((EditText) ((ViewGroup) screen.findViewById(id)).getChildAt(0)).setText(text);
    }
}
