/*
 * Drives the screens around adding a device in a fresh app for each test. Each test starts through
 * startApp, signs in through the login screen, and opens screens with AppTestSupport.open, either
 * by manifest action or by explicit class. Android's Wi-Fi, location, Bluetooth, camera and
 * package services are faked through Robolectric shadows. Outcomes are read from started intents,
 * toasts, dialogs, and the CloudServer store where the app's requests land. Where a device itself
 * must answer, a loopback UDP or TCP socket on a worker thread plays it, and the test joins that
 * thread with a bounded wait.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.joinWifi;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.binddev.CommonBindDev2Activity;
import com.brivaro.doorbell.ui.activity.device.tool.UpdateDeviceActivity;
import com.brivaro.doorbell.ui.activity.robot.robot_add_account.RobotAddAccount;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.doorbell.util.FileHelper;
import app.storage.PlainPrefs;
import cloud.standin.CloudServer;
import app.util.Prefs;
import app.util.ServerConfig;

/**
 * Adding devices, the screens around the bind flow: the about screen, the help screens the
 * manifest holds (nothing in the app opens them), and the steps before the bind wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {

    /**
     * Sets an explicit component so open skips manifest resolution; this serves screens that are
     * opened without an action. The package defaults to the app's own when the intent names none.
     */
    private static <T extends Activity> T openScreen(Class<T> screen, Intent intent) throws Exception {
        return AppTestSupport.open(screen, intent.setClassName(intent.getPackage() == null
                ? "com.brivaro.doorbell" : intent.getPackage(), screen.getName()));
    }

    @Test
    public void aboutShowsTheVersionUploadsTheLogsAndBackLogsOut() throws Exception {
        // Each test begins from a fresh application, so the earlier tests' statics and accounts do
        // not leak in.
        Application app = startApp();
        String uid = signIn("ann@x.com", "secret1");
        // the build names no version; Android reports the installed one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.1";
        AboutMainActivity about = openScreen(AboutMainActivity.class, new Intent());
        assertEquals("3.2.1", ((TextView) about.findViewById(R.id.tv_softwareVersion)).getText().toString());
        // The test-version flag stays hidden for the version name set above.
        assertEquals(View.GONE, about.findViewById(R.id.tv_testVersionFlag).getVisibility());

        about.findViewById(R.id.linear_clientLogUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload prompt is taken as the latest dialog Robolectric saw; the assertions below
        // check that it shows the upload text.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(viewWithText(ask.getWindow().getDecorView(), app.getString(R.string.upload_client_log)) != null);
        // with the log folder still empty, OK uploads nothing: no zip is made
        File logs = new File(FileHelper.getCachePath(app) + "/brivaro/dingdong/log");
        // mkdirs returns true only when it created the folder, so the log folder starts out absent
        // and is now empty.
        assertTrue(logs.mkdirs());
        viewWithText(ask.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty folder produces no dd_log.zip next to it, so nothing is uploaded.
        assertTrue(!new File(logs.getParentFile(), "dd_log.zip").exists());
        about.findViewById(R.id.linear_clientLogUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog was closed by OK, so a second tap gives a new dialog for the second
        // round.
        ask = ShadowDialog.getLatestDialog();
        // the log folder holds a day's log, as the app's logger leaves it
        Files.write(new File(logs, "app.log").toPath(), "12-14 10:00 bind ok\n".getBytes(StandardCharsets.UTF_8));
        // the uploader speaks https only, with the platform's trust: the phone trusts the stand-in's
        // certificate, and the app's core server is the stand-in's HTTPS side (its settings)
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // A keystore must be loaded before entries go in; load(null, null) makes it empty, holding
        // only the certificate added next.
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", CloudServer.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // The platform's default factory is kept so the finally block can restore it for later
        // tests in the same JVM.
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // The plain server address is saved for the same reason: later tests expect HTTP on the
        // usual address.
        String plain = ServerConfig.getServerIp();
        ServerConfig.setServerIp(CloudServer.tlsAddress());
        ServerConfig.SCHEME = "https://";
        try {
            viewWithText(ask.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
            // The upload runs off the main thread, so the test waits until the store holds at
            // least one log upload for this uid.
            assertTrue(waitFor(() -> !CloudServer.store().appLogsOf(uid).isEmpty(), 10000));
        } finally {
            ServerConfig.SCHEME = "http://";
            ServerConfig.setServerIp(plain);
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
        }
        // The uploaded bytes are read as a zip. Its first entry, with any folder stripped by
        // File.getName, must be the log written above, byte for byte.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(CloudServer.store().appLogsOf(uid).get(0)));
        assertEquals("app.log", new File(zip.getNextEntry().getName()).getName());
        assertEquals("12-14 10:00 bind ok\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));

        // Back is a logout that the user chose: the login screen opens again.
        about.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing, together with the login screen's action as the next start, is how the logout
        // shows here.
        assertTrue(about.isFinishing());
        assertEquals("com.brivaro.doorbell.LoginActivity", shadowOf(about).getNextStartedActivity().getAction());
        // The flag records that the user chose to log out.
        assertTrue(Prefs.isUserActiveLogOut());
    }

    @Test
    public void failedHelpOffersTheServiceLineOnlyInAChineseLocale() throws Exception {
        startApp();
        AddDeviceFailedHelpActivity help = openScreen(AddDeviceFailedHelpActivity.class, new Intent());
        // Under the default test locale the service phone line is hidden.
        assertEquals(View.GONE, help.findViewById(R.id.tv_servicePhone).getVisibility());

        // The default locale is global to the JVM, so it is saved and restored in finally for the
        // tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            AddDeviceFailedHelpActivity zh = openScreen(AddDeviceFailedHelpActivity.class, new Intent());
            View phone = zh.findViewById(R.id.tv_servicePhone);
            assertEquals(View.VISIBLE, phone.getVisibility());
            // Tapping the shown line starts a dial intent with the number as a tel: URI; it does
            // not call.
            phone.performClick();
            Intent dial = shadowOf(zh).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:5550100199", dial.getDataString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void threeHelpShowsTheImagesOfTheDeviceTypeAndATapCloses() throws Exception {
        startApp();
        // With adding_device_type 8 the screen shows the r23 images.
        AddDeviceThreeHelpActivity r23 = openScreen(AddDeviceThreeHelpActivity.class,
                new Intent().putExtra("adding_device_type", 8));
        assertEquals(R.drawable.image_help_r23_idle,
                shadowOf(r23.findViewById(R.id.iv_helpOne).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.image_help_r23_idle_settings,
                shadowOf(r23.findViewById(R.id.iv_helpTwo).getBackground()).getCreatedFromResId());
        // No extra: the screen falls back to the r22 images.
        AddDeviceThreeHelpActivity r22 = openScreen(AddDeviceThreeHelpActivity.class, new Intent());
        assertEquals(R.drawable.image_help_r22_idle,
                shadowOf(r22.findViewById(R.id.iv_helpOne).getBackground()).getCreatedFromResId());

        // Tapping the root layout finishes the screen at once, without a looper idle.
        r23.findViewById(R.id.lienar_main).performClick();
        assertTrue(r23.isFinishing());
    }

    @Test
    public void leftAddListOpensEachTypesSetUpAndAsksForWifiFirst() throws Exception {
        Application app = startApp();
        signIn("bea@x.com", "secret2");
        // Location permissions and an enabled GPS provider are granted first, so the test reaches
        // the Wi-Fi check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The list has one more row than this array, ahead of the types, so a type at array index
        // i sits at row 1 + i.
        int[] types = app.getResources().getIntArray(R.array.inland_support_dev_type);
        LeftAddDevActivity left = AppTestSupport.open(LeftAddDevActivity.class, AppTestSupport.action("LeftAddDevActivity")
                .putExtra("low_power_low_memory", false));
        RecyclerView list = left.findViewById(R.id.recyc_add_dev_type);
        assertEquals(types.length + 1, list.getAdapter().getItemCount());

        // On mobile data only: set-up needs Wi-Fi, nothing opens.
        tapRow(list, 1 + indexOf(types, 11));
        assertEquals(app.getString(R.string.update_network_just_for_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(left).getNextStartedActivity());

        joinWifi(app, "HomeNet");
        tapRow(list, 1 + indexOf(types, 11));
        Intent camera = shadowOf(left).getNextStartedActivity();
        // Type 11 opens AddDeviceActivity explicitly and passes its type along.
        assertEquals(AddDeviceActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(11, camera.getIntExtra("adding_device_type", 0));
        tapRow(list, 1 + indexOf(types, 3));
        Intent doorbell = shadowOf(left).getNextStartedActivity();
        // Type 3 goes through an action instead of a class.
        assertEquals("com.brivaro.doorbell.AddDoorBellAcitivty", doorbell.getAction());
        assertEquals(3, doorbell.getIntExtra("adding_device_type", 0));
        // Opening the intent proves the manifest resolves that action to AddDoorBellAcitivty.
        AppTestSupport.open(AddDoorBellAcitivty.class, doorbell);
    }

    @Test
    public void addListOffersTheLampAndTheRobotWhoseEntryOpensTheRobotsAccountPage() throws Exception {
        Application app = startApp();
        signIn("rob@x.com", "secret2");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        joinWifi(app, "HomeNet");
        Activity add = AppTestSupport.open(Activity.class, AppTestSupport.action("AddDevActivity"));
        RecyclerView categories = add.findViewById(R.id.rv_dev_type);
        RecyclerView types = add.findViewById(R.id.rv_dev_type_list);
        // Fourteen category rows.
        assertEquals(14, categories.getAdapter().getItemCount());

        // Category row 11 fills the type list, which must then show the lamp.
        tapRow(categories, 11);
        assertTrue(viewWithText(types, app.getString(R.string.buddy_type_lamp)) != null);
        tapRow(categories, 13);
        // Category row 13's first type starts the robot's flow.
        tapRow(types, 0);
        Intent robot = shadowOf(add).getNextStartedActivity();
        assertEquals(1114, robot.getIntExtra("adding_device_type", 0));
        // Resolving that intent must give RobotAddAccount.
        assertTrue(AppTestSupport.open(Activity.class, robot) instanceof RobotAddAccount);
    }

    @Test
    public void r300WaitOpensTheScannerWhoseCodeLeadsToTheBind() throws Exception {
        QrcodeScanningActivity scan = r300Scanner("cleo@x.com");
        Application app = scan.getApplication();
        RemoteView camera = cameraOf(scan);

        // A code that is no share link nor bind code of this app is refused.
        camera.showFrame(code("hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_dev_prompt_qrcode_is_invalid_two), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(scan).getNextStartedActivity());

        // The device's own code: its type and code go on to the bind.
        QrcodeScanningActivity again = AppTestSupport.open(QrcodeScanningActivity.class, new Intent(scan.getIntent()));
        // The device_type value parses as the integer 1017, and the whole text travels on as
        // scan_result.
        String text = "device?brivaro_qr_code:device_type=1017&bid=lock-9";
        cameraOf(again).showFrame(code(text));
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = shadowOf(again).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.CommonBindProcessActivity", bind.getAction());
        assertEquals(1017, bind.getIntExtra("adding_device_type", 0));
        assertEquals(text, bind.getStringExtra("scan_result"));
        // After a bind code the scanner finishes, so the back stack does not return to it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void scannedBindCodeWhoseDeviceTypeIsNoNumberIsRefused() throws Exception {
        QrcodeScanningActivity scan = r300Scanner("cody@x.com");
        Application app = scan.getApplication();
        // device_type=r300 is no number, so the code is refused like unknown text and no screen
        // starts.
        cameraOf(scan).showFrame(code("device?brivaro_qr_code:device_type=r300&bid=bell-3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_dev_prompt_qrcode_is_invalid_two), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void shareCodeScannedWithTheServerOutOfReachIsToldAndTheNextScanIsTaken() throws Exception {
        QrcodeScanningActivity first = r300Scanner("gus@x.com");
        Application app = first.getApplication();
        // Nothing listens on port 1 of the loopback address, so the share request fails to
        // connect.
        ServerConfig.setServerIpNew("127.0.0.1:1"); // the cloud's server is out of reach
        // The scanner is opened after the address change, so its share lookup uses the unreachable
        // server.
        QrcodeScanningActivity scan = AppTestSupport.open(QrcodeScanningActivity.class, new Intent(first.getIntent()));
        cameraOf(scan).showFrame(code("share?share_token=123456789&nickName=Ann"));
        // The failure comes back asynchronously, so the test waits for the connection-failed
        // toast.
        assertTrue(waitFor(() -> app.getString(R.string.connection_server_falied).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue("the loading dialog is closed", !ShadowDialog.getLatestDialog().isShowing());

        // The same screen still takes a frame after the failure: "hello" is refused as usual,
        // which shows scanning resumed.
        cameraOf(scan).showFrame(code("hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_dev_prompt_qrcode_is_invalid_two), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in and opens the scanner from the R300 wait screen, as the add-device screen leads there. */
    private static QrcodeScanningActivity r300Scanner(String user) throws Exception {
        Application app = startApp();
        signIn(user, "secret3");
        // The scanner needs the camera permission before it opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The add-device screen opens it for the R300 types.
        BindDevWaitActivity wait = AppTestSupport.open(BindDevWaitActivity.class, AppTestSupport.action("BindDevWaitActivity")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 68));
        // The save button starts the scanner; its intent is taken from the wait screen and opened.
        wait.findViewById(R.id.tv_wifi_info_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppTestSupport.open(QrcodeScanningActivity.class, shadowOf(wait).getNextStartedActivity());
    }

    /** The scan kit's camera view on the scan screen. */
    private static RemoteView cameraOf(QrcodeScanningActivity scan) throws Exception {
        // remoteView is a private field of the scanner, so it is read through reflection.
        java.lang.reflect.Field view = QrcodeScanningActivity.class.getDeclaredField("remoteView");
        view.setAccessible(true);
        return (RemoteView) view.get(scan);
    }

    private static Bitmap code(String text) throws Exception {
        // A 300 by 300 QR code of the text, built by the scan kit and fed to showFrame.
        return ScanUtil.buildBitmap(text, HmsScan.QRCODE_SCAN_TYPE, 300, 300, new HmsBuildBitmapOption.Creator().create());
    }

    @Test
    public void legacyDeviceTabAddsOnWifiAndLeavesTheDeviceHotspotForTheSavedWifi() throws Exception {
        Application app = startApp();
        signIn("dora@x.com", "secret4");
        WifiManager wifi = app.getSystemService(WifiManager.class);
        joinWifi(app, "HomeNet");
        DoorBellActivity tab = openScreen(DoorBellActivity.class, new Intent());
        // The add button keeps the phone's Wi-Fi and opens the doorbell set-up.
        tab.getRightTextView().performClick();
        assertEquals("com.brivaro.doorbell.AddDoorBellAcitivty", shadowOf(tab).getNextStartedActivity().getAction());
        // The Wi-Fi the phone was on is saved under wifiAccount before set-up moves the phone
        // elsewhere.
        assertEquals("HomeNet", new PlainPrefs(app).getString("wifiAccount"));

        // Back from set-up still on the doorbell's hotspot: the phone goes back to the saved Wi-Fi.
        WifiConfiguration home = new WifiConfiguration();
        // Android stores SSIDs in quotes, so the saved network and the later lookups use the
        // quoted form.
        home.SSID = "\"HomeNet\"";
        wifi.addNetwork(home);
        // The phone now sits on the doorbell's hotspot, with HomeNet saved.
        joinWifi(app, "Brivaro_Hotspot_R20_Test");
        // on Wi-Fi the phone's mobile data stands by
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        // Showing the tab again while on the hotspot makes the app enable the saved network.
        openScreen(DoorBellActivity.class, new Intent());
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 3000));
        // getLastEnabledNetwork gives a network id; the loop maps it back to its SSID among the
        // configured networks.
        int enabled = shadowOf(wifi).getLastEnabledNetwork().first;
        String ssid = null;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if (network.networkId == enabled) {
                ssid = network.SSID;
            }
        }
        assertEquals("\"HomeNet\"", ssid);

        // Leaving the tab logs out.
        tab.onBackPressed();
        // Back on the tab starts the login screen's action.
        assertEquals("com.brivaro.doorbell.LoginActivity", shadowOf(tab).getNextStartedActivity().getAction());
    }

    @Test
    public void doorbellSetUpJoinsTheHotspotAndGoesOnOnceAndroidReportsIt() throws Exception {
        Application app = startApp();
        signIn("edna@x.com", "secret5");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        joinWifi(app, "HomeNet");
        // The add-device list opens it for the doorbell (type 3).
        AddDoorBellAcitivty setUp = AppTestSupport.open(AddDoorBellAcitivty.class, AppTestSupport.action("AddDoorBellAcitivty")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 3));
        // OK asks Android to join the doorbell's hotspot, which the app adds as a configured
        // network.
        setUp.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app asks Android to join the doorbell's hotspot.
        assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 3000));
        int hotspot = shadowOf(wifi).getLastEnabledNetwork().first;
        String ssid = null;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if (network.networkId == hotspot) {
                ssid = network.SSID;
            }
        }
        // The enabled network is the one the app added for the hotspot, named by its quoted SSID.
        assertEquals("\"Brivaro_Hotspot_R20_Test\"", ssid);

        // A change while the phone is still on the home network is no success.
        assertEquals(null, shadowOf(setUp).getNextStartedActivity());
        // A connectivity broadcast while the SSID is still HomeNet must not count as joining the
        // hotspot.
        joinWifi(app, "HomeNet");
        connectivityChanged(app);
        assertEquals(null, shadowOf(setUp).getNextStartedActivity());
        // Android has joined the hotspot: the Wi-Fi details come next.
        joinWifi(app, "Brivaro_Hotspot_R20_Test");
        // The same broadcast with the hotspot's SSID now moves set-up on.
        connectivityChanged(app);
        Intent next = shadowOf(setUp).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.InputWifiInfoActivity", next.getAction());
        // The next screen carries adding_device_type 1, even though set-up was opened with 3.
        assertEquals(1, next.getIntExtra("adding_device_type", 0));
        assertTrue(setUp.isFinishing());
        AppTestSupport.open(InputWifiInfoActivity.class, next);
    }

    @Test
    public void doorbellSearchThatNeverReachesTheHotspotRejoinsTheSavedWifi() throws Exception {
        Application app = startApp();
        signIn("fern@x.com", "secret6");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        // addNetwork returns the id the saved HomeNet gets; the end of the test compares the
        // enabled network against it.
        int homeId = wifi.addNetwork(home);
        joinWifi(app, "HomeNet");
        // Set-up is reached through the tab's add button here, as a user would reach it.
        DoorBellActivity tab = openScreen(DoorBellActivity.class, new Intent());
        tab.getRightTextView().performClick();
        AddDoorBellAcitivty setUp = AppTestSupport.open(AddDoorBellAcitivty.class, shadowOf(tab).getNextStartedActivity());
        setUp.findViewById(R.id.btn_ok).performClick();

        // Android never joins the doorbell's hotspot: after 30 s the search gives up and the saved Wi-Fi is
        // enabled again, as it is saved, not added once more.
        assertTrue(waitFor(() -> app.getString(R.string.search_failed).equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(homeId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        // Exactly one HomeNet configuration must remain after the search.
        int saved = 0;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if ("\"HomeNet\"".equals(network.SSID)) {
                saved++;
            }
        }
        assertEquals(1, saved);
    }

    @Test
    public void onTheHotspotTheWifiDetailsGoToTheDoorbellWhichAnswersAndBinds() throws Exception {
        Application app = startApp();
        String uid = signIn("ines@x.com", "secret9");
        joinWifi(app, "Brivaro_Hotspot_R20_Test");
        // The hotspot gave the phone an address on the doorbell's network; the doorbell is its .1.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo onHotspot = wifi.getConnectionInfo();
        shadowOf(onHotspot).setInetAddress(InetAddress.getByName("127.0.1.23"));
        shadowOf(wifi).setConnectionInfo(onHotspot);
        String[] received = new String[1];
        Intent nextScreen;
        try (DatagramSocket doorbell = new DatagramSocket(null)) {
            doorbell.setReuseAddress(true);
            doorbell.bind(new InetSocketAddress(InetAddress.getByName("127.0.1.1"), 9527));
            // Plays the doorbell: it takes one datagram, keeps its text, waits 100 ms, then
            // answers "OK" to the sender's address.
            Thread device = new Thread(() -> {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    doorbell.receive(packet);
                    received[0] = new String(packet.getData(), 0, packet.getLength());
                    Thread.sleep(100); // it takes the network, then answers
                    byte[] ok = "OK".getBytes();
                    doorbell.send(new DatagramPacket(ok, ok.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    // A failure is stored in place of the datagram, so the JSON parse below fails
                    // and shows the error.
                    received[0] = "no answer: " + e;
                }
            });
            device.start();
            // The set-up screen opens it once the phone is on the hotspot.
            InputWifiInfoActivity input = AppTestSupport.open(InputWifiInfoActivity.class, AppTestSupport.action("InputWifiInfoActivity")
                    .putExtra("wifi_networkId", 0).putExtra("adding_device_type", 1));
            ((EditText) input.findViewById(R.id.et_wifiAccount)).setText("HomeNet");
            ((EditText) input.findViewById(R.id.input_wulan_ps)).setText("home-pass");
            input.findViewById(R.id.btn_sendwifi).performClick();
            assertTrue(waitFor(input::isFinishing, 6000));
            // The join is bounded at 1 s, so a device thread that never got a packet cannot hang
            // the test.
            device.join(1000);
            nextScreen = shadowOf(input).getNextStartedActivity();
        }
        JSONObject sent = new JSONObject(received[0]);
        assertEquals("add_device", sent.getString("method"));
        // param holds the network name, the password and the account name, in that order.
        assertEquals("HomeNet", sent.getJSONArray("param").getString(0));
        assertEquals("home-pass", sent.getJSONArray("param").getString(1));
        assertEquals("ines@x.com", sent.getJSONArray("param").getString(2));
        // The doorbell binds to that account while the app waits.
        LoadingDoorbellActivity waiting = AppTestSupport.open(LoadingDoorbellActivity.class, nextScreen);
        // The doorbell binds with the account name it received; the test expects 4000 for that
        // bind.
        assertEquals(4000, CloudServer.store().deviceSetUp(sent.getJSONArray("param").getString(2), "bell-8", 3));
        // The waiting screen finishes once the server reports the bind.
        assertTrue(waitFor(waiting::isFinishing, 3000));
        assertEquals("bell-8", CloudServer.store().devicesOf(uid).get(0).getString("bid"));
    }

    @Test
    public void otaToolDownloadsTheFirmwareAndSendsItToTheDeviceOnItsAccessPoint() throws Exception {
        Application app = startApp();
        signIn("jack@x.com", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        byte[] image = new byte[2500];
        for (int i = 0; i < image.length; i++) {
            // A varied byte pattern, so a shifted or partial copy fails the comparison: for
            // example i = 40 gives 280, stored as byte 24.
            image[i] = (byte) (i * 7);
        }
        // The firmware the app downloads comes from the store under this file name.
        CloudServer.store().publishFirmware("OTA_VM5.bin", image);
        // The scanner in upgrade mode reads the device's code, which allows the upgrade (bind_way 0).
        QrcodeScanningActivity scan = AppTestSupport.open(QrcodeScanningActivity.class, AppTestSupport.action("QrcodeScanningActivity")
                .putExtra("scan_lock", true));
        // scan_lock puts the scanner in upgrade mode; the code's bind_way=0 lets the upgrade go
        // on.
        cameraOf(scan).showFrame(code("dev?brivaro_qr_code:device_type=1024&support_static_ip=1&bind_way=0"));
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDeviceActivity tool = AppTestSupport.open(UpdateDeviceActivity.class, shadowOf(scan).getNextStartedActivity());
        // The tool writes the download to files/bin/aa, and the wait ends when its length matches
        // the image.
        File downloaded = new File(new File(app.getFilesDir(), "bin"), "aa");
        assertTrue(waitFor(() -> downloaded.length() == image.length, 5000));
        assertTrue(waitFor(tool::getDownloadDone, 5000)); // the tool takes it as done once written

        // Not on the device's access point yet: the Wi-Fi settings open, nothing is sent.
        View upgrade = tool.findViewById(R.id.bind_process_auto_con_hotspot_btn_vl0);
        // Not yet on the device's access point: the tap opens Android's Wi-Fi settings and sends
        // nothing.
        upgrade.performClick();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(tool).getNextStartedActivity().getAction());

        // On its access point the device is the gateway; it asks for the image and takes it.
        joinWifi(app, "CloudHome-Brivaro-16A0");
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address low byte first, so 0x0100007F reads as 127, 0, 0, 1.
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        ByteArrayOutputStream taken = new ByteArrayOutputStream();
        String[] asked = new String[1];
        // The device listens on port 10001 of the gateway address, with room for one connection.
        try (ServerSocket device = new ServerSocket(10001, 1, InetAddress.getByName("127.0.0.1"))) {
            // Plays the device: it reads the app's request, answers with an ota_upg_ret message,
            // then collects bytes until it has the image's length or the stream ends.
            Thread ota = new Thread(() -> {
                try (Socket app1 = device.accept()) {
                    byte[] buffer = new byte[4096];
                    int n = app1.getInputStream().read(buffer);
                    asked[0] = new String(buffer, 0, n);
                    app1.getOutputStream().write("{\"method\":\"ota_upg_ret\",\"version\":\"1.0.0\",\"parttion\":\"a\"}".getBytes());
                    while (taken.size() < image.length && (n = app1.getInputStream().read(buffer)) != -1) {
                        taken.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    asked[0] = "failed: " + e;
                }
            });
            ota.start();
            upgrade.performClick();
            // The wait ends once every byte of the image has arrived.
            assertTrue(waitFor(() -> taken.size() == image.length, 5000));
            ota.join(1000);
        }
        // The request names ota_upg and the image size, 2500.
        assertEquals(image.length, new JSONObject(asked[0]).getInt("size"));
        assertEquals("ota_upg", new JSONObject(asked[0]).getString("method"));
        // The bytes the device took must equal the published image exactly.
        assertTrue(java.util.Arrays.equals(image, taken.toByteArray()));
        // The completion toast arrives after the transfer, so the test waits for it too.
        assertTrue(waitFor(() -> app.getString(R.string.hc_upgrade_complete).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void bluetoothBindGetsTheDevicesWifiListSendsTheChoiceAndShowsItsResult() throws Exception {
        Application app = startApp();
        String uid = signIn("lily@x.com", "secret2");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Bluetooth scan and connect need location enabled as well as the permissions.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // An explicit component with type 32000 opens the Bluetooth bind screen directly.
        CommonBindDev2Activity bind = AppTestSupport.open(CommonBindDev2Activity.class, new Intent()
                .setClassName(app.getPackageName(), CommonBindDev2Activity.class.getName()).putExtra("adding_device_type", 32000));

        // The plug advertises; the app connects and the plug offers its provisioning service.
        BluetoothDevice plug = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(plug).setName("BLUFI_WS3_PLUG");
        // The plug's advertisement goes to each scan callback the app registered, with RSSI -50.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(plug, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The connection the app opened to the plug after the scan result.
        BluetoothGatt gatt = shadowOf(plug).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic toPlug = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic fromPlug = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(toPlug);
        service.addCharacteristic(fromPlug);
        // The service offers one writable and one notifying characteristic; notifications on the
        // second are allowed.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(fromPlug);
        // Reports the connection as up, which starts the app's service discovery and first
        // request.
        shadowOf(gatt).notifyConnection(plug.getAddress());
        shadowOf(Looper.getMainLooper()).idle();

        // The app asks for the networks the plug sees; the plug sends its list in pieces.
        assertTrue(waitFor(() -> toPlug.getValue() != null, 3000));
        assertEquals("wifilist", new JSONObject(new String(toPlug.getValue())).getString("method"));
        // The list arrives as four notifications, start, two halves of the JSON and end; only the
        // joined halves parse.
        for (String piece : new String[]{"start", "{\"list\":[{\"ssid\":\"Attic\",\"rssi\":-70},", "{\"ssid\":\"HomeNet\",\"rssi\":-40}]}", "end"}) {
            notify(gatt, fromPlug, piece);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup networks = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // HomeNet at -40 outranks Attic at -70, so the popup lists it first even though it came
        // second.
        assertEquals("HomeNet", ((TextView) networks.getChildAt(0)).getText().toString()); // strongest first
        assertEquals("Attic", ((TextView) networks.getChildAt(1)).getText().toString());
        // Picking a network fills the account field.
        networks.getChildAt(0).performClick();
        assertEquals("HomeNet", ((TextView) bind.findViewById(R.id.et_wifi_account)).getText().toString());

        // A ';' can't go to the plug.
        ((TextView) bind.findViewById(R.id.et_wifi_pwd)).setText("home;pass");
        // The value is cleared, so any write the refused password caused would show.
        toPlug.setValue((byte[]) null);
        bind.findViewById(R.id.btn_wifi_data_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A password with ';' gets a dialog instead of a write.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, toPlug.getValue());
        // The dialog is dismissed, so the next save starts clean.
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) bind.findViewById(R.id.et_wifi_pwd)).setText("home-pass");
        bind.findViewById(R.id.btn_wifi_data_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject sent = new JSONObject(new String(toPlug.getValue()));
        assertEquals("HomeNet", sent.getString("ssid"));
        assertEquals("home-pass", sent.getString("pwd"));
        // The plug joins the network, binds itself to the account named and reports done.
        assertEquals(4000, CloudServer.store().deviceSetUp(sent.getString("user_name"), "plug-ble", 32000));
        // Status 0 naming plug-ble is the plug's report that it is done.
        notify(gatt, fromPlug, "{\"brivaro_wifi_config\":{\"status\":0,\"describe\":\"plug-ble\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The success panel shows once that report arrives.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.rel_bind_success).getVisibility());
        assertEquals("plug-ble", CloudServer.store().devicesOf(uid).get(0).getString("bid"));
    }

    /** The device notifies this text on its characteristic, as Android hands a notification to the app. */
    @SuppressWarnings("deprecation")
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic ch, String text) {
        // The value is set first because this callback form carries no value; the app reads it
        // from the characteristic.
        ch.setValue(text.getBytes());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
    }

    @Test
    public void doorbellsNewWifiIsSentThroughTheServerAndReportedBack() throws Exception {
        Application app = startApp();
        // The account and its doorbell are made before the sign-in, so the list the app receives
        // contains bell-3.
        String uid = CloudServer.store().addAccount("fay@x.com", "secret6");
        CloudServer.store().addDevice(uid, "bell-3", 3);
        signIn("fay@x.com", "secret6");
        waitForDevice("bell-3");
        // The doorbell's details screen opens it for its network settings.
        InputWifiInfoActivity input = AppTestSupport.open(InputWifiInfoActivity.class, AppTestSupport.action("InputWifiInfoActivity")
                .putExtra("adding_device_type", 3).putExtra("uid", "bell-3"));
        // No network name: refused before anything is sent.
        input.findViewById(R.id.btn_sendwifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wifi_account_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(wifiCommands("bell-3").isEmpty());

        ((EditText) input.findViewById(R.id.et_wifiAccount)).setText("Attic");
        ((EditText) input.findViewById(R.id.input_wulan_ps)).setText("attic-pass");
        input.findViewById(R.id.btn_sendwifi).performClick();
        // The command goes through the server; the screen then finishes with RESULT_OK.
        assertTrue(waitFor(input::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        JSONObject sent = wifiCommands("bell-3").get(0);
        assertEquals("Attic", sent.getString("ssid"));
        assertEquals("attic-pass", sent.getString("pwd"));
    }

    /** The Wi-Fi changes sent to the device (the app may send it other commands after the sign-in). */
    private static java.util.List<JSONObject> wifiCommands(String bid) {
        // Keeps only change_wifi commands, in the order the store returns them.
        return CloudServer.store().commandsTo(bid).stream().filter(c -> "change_wifi".equals(c.optString("method")))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void doorbellOnTheNewWifiBindsItselfAndTheWaitEndsAtHome() throws Exception {
        Application app = startApp();
        String owner = CloudServer.store().addAccount("gus@x.com", "secret7");
        // bell-5 belongs to another account before hana signs in.
        CloudServer.store().addDevice(owner, "bell-5", 3);
        String uid = signIn("hana@x.com", "secret8");
        // The Wi-Fi screen opens it once the doorbell took the network.
        LoadingDoorbellActivity waiting = AppTestSupport.open(LoadingDoorbellActivity.class,
                new Intent(app, LoadingDoorbellActivity.class));
        // A doorbell of another account: the bind is refused and the user may try again.
        assertEquals(4429, CloudServer.store().deviceSetUp("hana@x.com", "bell-5", 3));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(viewWithText(dialog, app.getString(R.string.add_device_failed)) != null);
        // Try again starts the doorbell set-up's action from the waiting screen.
        viewWithText(dialog, app.getString(R.string.try_again)).performClick();
        assertEquals("com.brivaro.doorbell.AddDoorBellAcitivty", shadowOf(waiting).getNextStartedActivity().getAction());

        // A new waiting screen, since the refused one has moved on.
        LoadingDoorbellActivity again = AppTestSupport.open(LoadingDoorbellActivity.class, new Intent(app, LoadingDoorbellActivity.class));
        assertEquals(4000, CloudServer.store().deviceSetUp("hana@x.com", "bell-6", 3));
        assertTrue(waitFor(again::isFinishing, 3000));
        assertEquals(app.getString(R.string.bind_device_success), ShadowToast.getTextOfLatestToast());
        // After the success toast the waiting screen starts the home screen's action.
        assertEquals("com.brivaro.doorbell.MainHomeActivity", shadowOf(again).getNextStartedActivity().getAction());
        assertEquals("bell-6", CloudServer.store().devicesOf(uid).get(0).getString("bid"));
    }

    /** Android's broadcast that the Wi-Fi connection changed (and is up). */
    private static void connectivityChanged(Application app) {
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // The broadcast carries CONNECTED Wi-Fi info, and the idle delivers it to the receivers
        // the app registered.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(int[] types, int type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return i;
            }
        }
        // A type missing from the array fails the test with that type named, instead of tapping a
        // wrong row.
        throw new AssertionError("no type " + type);
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row is scrolled into view and laid out first; findViewHolderForAdapterPosition
        // returns null for a row not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click lets the work the tap posted run before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
