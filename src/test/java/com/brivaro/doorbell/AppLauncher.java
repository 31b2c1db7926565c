package com.brivaro.doorbell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.data.entity.RobotLoginInfo;
import app.db3.RobotLoginService;
import app.util.AppHolder;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test of the suite (surefire does not match the name): starts the app in a Robolectric sandbox
 * the way the launcher would, follows the screens it opens, prints each screen and saves a PNG of the
 * last one, with each toast and each dialog or popup the app shows. Steps (system property app.steps,
 * separated by ';'): tap:ID, type:ID=TEXT (on the topmost dialog or popup first, else the screen),
 * item:ID=N (the N-th item of a list, from 0; item:ID=N/SUBID taps that view of the item), text:TEXT (the view showing
 * TEXT on the screen), pick:ID=VALUE (a number or wheel picker turned to VALUE), dialog:TEXT (the button with that text on the dialog
 * or popup on show), allow / deny (the system's permission request), back, wait:MS (real time, so
 * the stand-ins' answers come back); the device's part: scan:ID (a device reads the QR code shown in
 * view ID and binds itself), device:ROLE[/CLASS]=NICK (a device bound to the account from another
 * phone; NICK@HUB links it under the account's device named HUB, CLASS then its type; NICK+KEY sets that
 * capability of its record), ring:NICK (the doorbell is pressed), alarm:NICK (the device reports a motion
 * alarm), reading:NICK=ITEM,VALUE,UNIT[,TIP] (the robot of the robot account NICK measured), camera:FILE (from then on
 * the phone's front camera sees that picture, FILE from the project folder; camera: alone, a plain grey frame:
 * {@link FrontCamera}). Run through {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /** Gives each SurfaceView on show (a VideoView plays through Robolectric's own) its surface (AppTestSupport.giveSurface). */
    private void giveSurfaces(View v) throws ReflectiveOperationException {
        if (v instanceof android.view.SurfaceView && !(v instanceof android.widget.VideoView) && v.isShown()
                && surfaced.put(v, Boolean.TRUE) == null) {
            AppTestSupport.giveSurface((android.view.SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) giveSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The SurfaceViews given their surface. */
    private final Map<View, Boolean> surfaced = new IdentityHashMap<>();

    private Application app;
    private Activity current;
    /** The screens under the current one, as the back stack holds them. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ActivityController<? extends Activity> controller;
    /** Windows (dialogs, popups) and toasts already printed; the permission request already answered. */
    private final Map<View, Boolean> shownWindows = new IdentityHashMap<>();
    private int shownToasts;
    private ShadowActivity.PermissionsRequest answered;
    /** What was last printed of the current screen. */
    private String shownScreen;
    /** Each screen started for a result: the screen that asked and its request. */
    private final Map<Activity, Map.Entry<Activity, ShadowActivity.IntentForResult>> requests = new IdentityHashMap<>();

    @Test
    public void launch() throws Exception {
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("application: " + app.getClass().getName());
        // the host hands the app's bound service to its screens, as Android does on bindService
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        AppTestSupport.reportTopScreen(app); // the app's task names its top screen, as ActivityManager reports it
        AppTestSupport.joinWifi(app, "HomeNet"); // the phone is at home, on its Wi-Fi, as a device's set-up needs
        System.out.println("the phone is on the Wi-Fi HomeNet");
        FrontCamera.install(); // its cameras, the front one seeing a plain grey frame until a step camera:FILE
        AppTestSupport.loadOpenCv(); // its OpenCV (one sandbox a JVM, as here)
        System.out.println("the phone has a back and a front camera; the front camera sees a plain grey frame");
        // the phone's player plays any sound or clip it is given (its ringtone, a downloaded alarm clip) for 15 s
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15_000, 0));
        com.brivaro.doorbell.ui.activity.MessageJobsTest.fillHostLaunchGaps(); // screens hosted in a screen (LocalActivityManager) start
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // its storage: 16 GB, 8 free
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
        System.out.println("launch intent: " + launch);
        open(launch);
        settle(3000);
        String steps = System.getProperty("app.steps", "");
        if (steps.trim().equals("-")) {
            interactive();
        } else {
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("${")) continue;
                step(step);
            }
        }
        screenshot(System.getProperty("app.screenshot", "target/screenshot.png"));
    }

    private void step(String step) throws Exception {
        System.out.println(">>> step: " + step);
        if (step.equals("back")) {
            View window = keyWindow(); // a dialog or popup on show takes the key first, as on Android
            if (window != null) System.out.println("--- back goes to the dialog/popup on show");
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (window != null) window.dispatchKeyEvent(key); else current.dispatchKeyEvent(key);
            }
        } else if (step.startsWith("tap:")) {
            View v = find(step.substring(4));
            if (!v.isEnabled()) System.out.println("--- #" + step.substring(4).trim() + " is disabled: the tap does nothing");
            else if (!v.performClick()) v.callOnClick();
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            TextView field = (TextView) find(kv[0]);
            field.requestFocus(); // as the finger that taps into the field before typing
            field.setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("item:")) {
            String[] kv = step.substring(5).split("=", 2);
            String[] at = (kv.length > 1 ? kv[1] : "0").split("/", 2);
            tapItem(find(kv[0]), Integer.parseInt(at[0].trim()), at.length > 1 ? at[1].trim() : null);
        } else if (step.startsWith("dialog:")) {
            tapDialogText(step.substring(7).trim());
        } else if (step.equals("allow") || step.equals("deny")) {
            answerPermission(step.equals("allow"));
        } else if (step.startsWith("scan:")) {
            scan(find(step.substring(5).trim()));
        } else if (step.startsWith("device:")) {
            putDevice(step.substring(7));
        } else if (step.startsWith("ring:")) {
            String bid = deviceNamed(step.substring(5).trim()).optString("bid");
            System.out.println("--- stand-in doorbell " + bid + " pressed: it calls the account's phones (call " + cloud.standin.CloudServer.store().ring(bid) + ")");
        } else if (step.startsWith("alarm:")) {
            alarm(deviceNamed(step.substring(6).trim()));
        } else if (step.startsWith("reading:")) {
            reading(step.substring(8));
        } else if (step.startsWith("camera:")) {
            String file = step.substring(7).trim();
            FrontCamera.show(file.isEmpty() ? null : new java.io.File(file));
            System.out.println("--- the front camera sees " + (file.isEmpty() ? "a plain grey frame" : file));
        } else if (step.startsWith("pick:")) {
            String[] kv = step.substring(5).split("=", 2);
            pick(find(kv[0].trim()), kv.length > 1 ? kv[1].trim() : "");
        } else if (step.startsWith("text:")) {
            View hit = withText(current.getWindow().getDecorView(), step.substring(5).trim());
            if (hit == null) throw new IllegalArgumentException("nothing on " + current.getClass().getSimpleName() + " shows \"" + step.substring(5).trim() + "\"");
            while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
            hit.performClick();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            printIfChanged();
            return;
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        settle(1000);
        printIfChanged();
    }

    /**
     * A stand-in device before the QR code on show: it decodes the picture (ZXing) and binds itself to the
     * account the code names, with a new bid and the role the app is adding.
     */
    private void scan(View view) throws Exception {
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) view).getDrawable();
        if (picture == null) throw new IllegalStateException("no picture on show in that view");
        int w = picture.getIntrinsicWidth() > 0 ? picture.getIntrinsicWidth() : view.getWidth();
        int h = picture.getIntrinsicHeight() > 0 ? picture.getIntrinsicHeight() : view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.setBounds(0, 0, w, h);
        picture.draw(new Canvas(bitmap));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String text;
        try {
            text = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (com.google.zxing.NotFoundException e) {
            throw new IllegalStateException("no QR code in the picture on show");
        }
        int role = current.getIntent().getIntExtra("adding_device_type", 0);
        String bid = newBid(role);
        int code = cloud.standin.CloudServer.store().deviceSetUp(text, bid, role);
        System.out.println("--- stand-in device " + bid + " (role " + role + ") read the QR code \"" + text + "\": result " + code);
    }

    /**
     * A device of that role (and class) named NICK bound to the signed-in account from another phone; the server
     * pushes the account's device list, and the home list on show is pulled down, as the user does to see
     * the name. NICK@HUB: a smart device linked under the account's device named HUB (CLASS: its type); the
     * server tells the hub's accounts of its pairing. NICK+KEY: that capability of its record is 1. A camera of
     * the camera SDK (role -7) is also known to the SDK, as its bind leaves it; a lock gets a keypad admin password.
     */
    private void putDevice(String spec) throws Exception {
        String[] kv = spec.split("=", 2);
        String[] roleClass = kv[0].trim().split("/", 2);
        int role = Integer.parseInt(roleClass[0].trim());
        int devClass = roleClass.length > 1 ? Integer.parseInt(roleClass[1].trim()) : 0;
        String[] nickHub = (kv.length > 1 ? kv[1] : "").split("@", 2);
        String[] nickKeys = nickHub[0].split("\\+");
        String nick = nickKeys[0].trim();
        cloud.standin.CloudStore store = cloud.standin.CloudServer.store();
        String bid = newBid(role);
        String hub = nickHub.length > 1 ? deviceNamed(nickHub[1].trim()).optString("bid") : null;
        org.json.JSONObject device;
        if (hub != null) {
            device = store.addSmartDevice(hub, bid, role, devClass).put("nick", nick);
            System.out.println("--- stand-in device " + bid + " (role " + role + ", type " + devClass + ") linked under " + hub);
        } else {
            device = store.addDevice(uid(), bid, role).put("nick", nick);
            if (devClass != 0) device.put("device_class", devClass);
            System.out.println("--- stand-in device " + bid + " (role " + role + (devClass != 0 ? ", class " + devClass : "")
                    + ") bound to the account from another phone");
        }
        for (int i = 1; i < nickKeys.length; i++) {
            if (!device.has("capability")) device.put("capability", new org.json.JSONObject());
            device.getJSONObject("capability").put(nickKeys[i].trim(), 1);
            System.out.println("--- its record: capability " + nickKeys[i].trim() + " 1");
        }
        if (role == -7) {
            com.manager.db.XMDevInfo info = new com.manager.db.XMDevInfo();
            info.setDevId(bid);
            info.setDevName(nick);
            info.setDevState(1);
            com.manager.db.DevDataCenter.getInstance().addDevInfo(info);
            System.out.println("--- the camera SDK knows " + bid + " (online)");
        }
        if (devClass == 3 || devClass == 8 || role == 1005 || role == 47 || role == 1002) {
            String password = String.format("%06d", new java.util.Random().nextInt(1_000_000));
            store.setLockPassword(hub != null ? hub : bid, hub != null ? bid : null, password);
            System.out.println("--- the lock's keypad admin password is " + password);
        }
        if (hub != null) {
            store.smartDeviceAdded(hub, bid);
            return;
        }
        settle(500);
        View home = current.findViewById(app.getResources().getIdentifier("swipe_refresh_main_dev_layout", "id", app.getPackageName()));
        if (home instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout && home.isShown()) {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) home).setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(home)).onRefresh();
            System.out.println("--- the home list pulled down");
        }
    }

    private String uid() {
        String uid = new app.storage.SecurePrefs(app).getString("uid");
        if (uid == null || uid.isEmpty()) throw new IllegalStateException("no account signed in");
        return uid;
    }

    /** The signed-in account's device named nick (or with that bid), as the stand-in server keeps its record. */
    private org.json.JSONObject deviceNamed(String nick) {
        for (org.json.JSONObject d : cloud.standin.CloudServer.store().devicesOf(uid())) if (nick.equals(d.optString("nick")) || nick.equals(d.optString("bid"))) return d;
        throw new IllegalArgumentException("the account has no device named " + nick);
    }

    /**
     * The device reports a motion alarm: the cloud keeps its clip and picture (a camera of the camera SDK: the
     * SDK's cloud, which also keeps the clip and records it on the camera's card).
     */
    private void alarm(org.json.JSONObject device) throws Exception {
        String bid = device.optString("bid");
        long now = System.currentTimeMillis();
        if (device.optInt("role") == -7) {
            String id = com.lib.cloud.CloudAlarmService.reportAlarm(bid, "VideoMotion",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(now)));
            System.out.println("--- stand-in camera " + bid + " reported motion alarm " + id + " with its picture and clip to the camera SDK's cloud");
            return;
        }
        java.io.File picture = java.io.File.createTempFile("alarm", ".jpg");
        com.lib.FunSDK.writeTestPattern(picture.getPath());
        byte[] clip = "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        org.json.JSONObject alarm = cloud.standin.CloudServer.store().addDeviceAlarm(bid, now, 5, clip,
                java.nio.file.Files.readAllBytes(picture.toPath()));
        System.out.println("--- stand-in device " + bid + " reported motion alarm " + alarm.optString("aid") + " with its picture and clip");
    }

    /** The robot (its account of the phone or nickname NICK) measured ITEM: VALUE UNIT[, its TIP]. */
    private void reading(String spec) {
        String[] kv = spec.split("=", 2);
        String[] v = (kv.length > 1 ? kv[1] : "").split(",", 4);
        if (v.length < 3) throw new IllegalArgumentException("reading:NICK=ITEM,VALUE,UNIT");
        for (Object o : RobotLoginService.getInstance().listByUser(AppHolder.getDoorBellService().getUserName())) {
            RobotLoginInfo robot = (RobotLoginInfo) o;
            if (kv[0].trim().equals(robot.getPhone()) || kv[0].trim().equals(robot.getNickname())) {
                cloud.standin.CloudServer.store().robotMeasured(robot.getPhone(), v[0].trim(), v[1].trim(), v[2].trim(), v.length > 3 ? v[3].trim() : "");
                System.out.println("--- the robot measured " + robot.getPhone() + "'s " + v[0].trim() + ": " + v[1].trim() + " " + v[2].trim());
                return;
            }
        }
        throw new IllegalArgumentException("no robot account " + kv[0].trim());
    }

    /**
     * Turns a number picker or wheel picker to the item showing value (or its number) as a finger's scroll does:
     * its listener hears the new value.
     */
    private void pick(View picker, String value) throws Exception {
        List<String> items = new ArrayList<>();
        if (picker instanceof android.widget.NumberPicker) {
            android.widget.NumberPicker np = (android.widget.NumberPicker) picker;
            for (int v = np.getMinValue(); v <= np.getMaxValue(); v++) {
                items.add(np.getDisplayedValues() != null ? np.getDisplayedValues()[v - np.getMinValue()] : String.valueOf(v));
            }
        } else if (picker instanceof com.aigestudio.wheelpicker.WheelPicker) {
            for (Object o : ((com.aigestudio.wheelpicker.WheelPicker) picker).getData()) items.add(String.valueOf(o));
        } else {
            throw new IllegalArgumentException(picker.getClass().getSimpleName() + " is no picker");
        }
        int at = -1;
        for (int i = 0; i < items.size() && at < 0; i++) if (items.get(i).trim().equalsIgnoreCase(value)) at = i;
        for (int i = 0; i < items.size() && at < 0; i++) {
            String digits = items.get(i).replaceAll("\\D", "");
            if (!digits.isEmpty() && value.matches("\\d+") && Integer.parseInt(digits) == Integer.parseInt(value)) at = i;
        }
        if (at < 0) throw new IllegalArgumentException("the picker has no " + value + " (" + String.join(", ", items) + ")");
        if (picker instanceof android.widget.NumberPicker) { // where a scroll stops, the picker sets its value and tells
            java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(picker, ((android.widget.NumberPicker) picker).getMinValue() + at, true);
            System.out.println("--- the picker stopped on \"" + items.get(((android.widget.NumberPicker) picker).getValue() - ((android.widget.NumberPicker) picker).getMinValue()) + "\"");
            return;
        }
        com.aigestudio.wheelpicker.WheelPicker wheel = (com.aigestudio.wheelpicker.WheelPicker) picker;
        java.lang.reflect.Method height = com.aigestudio.wheelpicker.WheelPicker.class.getDeclaredMethod("itemHeight");
        height.setAccessible(true);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = (at - wheel.getCurrentItemPosition()) * (int) height.invoke(wheel);
        long t = android.os.SystemClock.uptimeMillis();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 0, 0}, {android.view.MotionEvent.ACTION_MOVE, 300, 1},
                {android.view.MotionEvent.ACTION_MOVE, 600, 1}, {android.view.MotionEvent.ACTION_UP, 600, 1}};
        for (int[] m : moves) { // a slow drag by the items between, let go without a fling
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + m[1], m[0], x, y - m[2] * dy, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        View root = current.getWindow().getDecorView(); // the next frame drawn runs the wheel's scroll to its stop
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        System.out.println("--- the wheel stopped on \"" + items.get(wheel.getCurrentItemPosition()) + "\"");
    }

    private int bids;

    private String newBid(int role) {
        return String.format("sd%05d%09d-%d", Math.abs(role), ++bids, Math.abs(role)); // an id of the form the app reads: ID-REST
    }

    private void printScreen() {
        StringBuilder now = new StringBuilder();
        tree(current.getWindow().getDecorView(), 0, now);
        System.out.print(now);
        shownScreen = now.toString();
    }

    /** Prints the screen again when a step changed what it shows (a hint, a text, a list). */
    private void printIfChanged() {
        StringBuilder now = new StringBuilder();
        tree(current.getWindow().getDecorView(), 0, now);
        if (now.toString().equals(shownScreen)) return;
        System.out.println("=== screen of " + current.getClass().getSimpleName() + " after the step ===");
        System.out.print(now);
        shownScreen = now.toString();
    }

    /** Steps typed one a line on stdin (the user reads the printed screen, toast or code first); ends at EOF. */
    private void interactive() throws Exception {
        java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException ignored) {
            }
            lines.add("\u0000");
        }, "steps");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            System.out.println("step? (tap:ID, type:ID=TEXT, item:ID=N, text:TEXT, pick:ID=VALUE, dialog:TEXT, allow, deny, back, wait:MS, scan:ID,"
                    + " device:ROLE[/CLASS]=NICK[+KEY][@HUB], ring:NICK, alarm:NICK, reading:NICK=ITEM,VALUE,UNIT, camera:FILE; end: Ctrl-D)");
            String line;
            while ((line = lines.poll()) == null) settle(200);
            if (line.equals("\u0000")) return;
            for (String step : line.split(";")) {
                if (step.trim().isEmpty()) continue;
                try {
                    step(step.trim());
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("--- step not done: " + e.getMessage());
                }
            }
        }
    }

    /** The view with that id name: on the topmost dialog or popup that has it, else on the screen. */
    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = null;
        List<View> windows = dialogWindows();
        for (int i = windows.size() - 1; i >= 0 && v == null && id != 0; i--) v = windows.get(i).findViewById(id);
        if (v == null && id != 0) v = current.findViewById(id);
        if (v == null && id != 0) v = hosted(current.getWindow().getDecorView(), id);
        if (v == null) throw new IllegalArgumentException("no view #" + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    /** The view with that id inside the screens a screen hosts (their roots hide them from findViewById). */
    private static View hosted(View v, int id) {
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = hosted(((ViewGroup) v).getChildAt(i), id);
            if (hit != null) return hit;
        }
        return null;
    }

    /**
     * Taps the n-th item of a RecyclerView, ListView or GridView as a finger would: the item (its centre,
     * where the item itself takes no click), or the view with the id name sub inside it.
     */
    private void tapItem(View list, int n, String sub) {
        View item;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            relayout(rv);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("the list has no item " + n);
            item = holder.itemView;
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n >= av.getCount()) throw new IllegalArgumentException("the list has " + av.getCount() + " items");
            av.setSelection(n);
            relayout(av);
            item = av.getChildAt(n - av.getFirstVisiblePosition());
            if (sub == null) {
                av.performItemClick(item, n, av.getItemIdAtPosition(n));
                return;
            }
        } else {
            throw new IllegalArgumentException(list.getClass().getSimpleName() + " is no list");
        }
        if (sub != null) {
            int id = app.getResources().getIdentifier(sub, "id", app.getPackageName());
            View v = id == 0 || item == null ? null : item.findViewById(id);
            if (v == null) throw new IllegalArgumentException("item " + n + " has no view #" + sub);
            if (!v.isEnabled()) System.out.println("--- #" + sub + " is disabled: the tap does nothing");
            else v.performClick();
        } else if (item.isClickable()) {
            item.performClick();
        } else {
            float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
                list.dispatchTouchEvent(e);
                e.recycle();
            }
        }
    }

    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** Taps the view showing that text on the topmost dialog or popup (or its clickable parent). */
    private void tapDialogText(String text) {
        List<View> windows = dialogWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View hit = withText(windows.get(i), text);
            if (hit == null) continue;
            while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
            hit.performClick();
            return;
        }
        throw new IllegalArgumentException("no dialog or popup on show has \"" + text + "\"");
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = withText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Answers the screen's last permission request as the platform does: grants or denies, then reports. */
    private void answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || request == answered) throw new IllegalStateException("no permission request on show");
        answered = request;
        String[] perms = request.requestedPermissions;
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(perms); else shadowOf(app).denyPermissions(perms);
        System.out.println("--- permission " + (allow ? "allowed" : "denied") + ": " + String.join(", ", perms));
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        try { // the platform's way back: it also ends the activity's pending request
            java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(current, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root views of the windows on show that are no screen: dialogs and popups, bottom to top. */
    @SuppressWarnings("unchecked")
    private List<View> dialogWindows() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            for (View v : (List<View>) wmg.getMethod("getWindowViews").invoke(global)) {
                if (v.getVisibility() == View.VISIBLE && !isScreen(v)) out.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /**
     * The topmost dialog or popup on show that takes keys (not flagged not-focusable; not one of a screen
     * under the current one, which Android hides with its screen), or null.
     */
    private View keyWindow() {
        List<View> windows = dialogWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Context owner = windows.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            ViewGroup.LayoutParams lp = windows.get(i).getLayoutParams();
            if ((owner == current || !(owner instanceof Activity)) && (!(lp instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) lp).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)) {
                return windows.get(i);
            }
        }
        return null;
    }

    private boolean isScreen(View root) {
        if (root == current.getWindow().getDecorView()) return true;
        for (ActivityController<? extends Activity> c : stack) {
            if (root == c.get().getWindow().getDecorView()) return true;
        }
        return false;
    }

    /**
     * Lets the given real time pass, running the main looper meanwhile so that answers of the stand-ins
     * (on their own threads) come back; follows the screens the app opens or finishes, and prints each
     * new toast, dialog and popup.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            // the phone's clock goes on as the real one does, so the app's timers take their real time
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The hosted screen whose finish was last handed to its host (Robolectric's finish does not). */
    private Activity finishedChild;

    /** When the phone's clock was last moved on. */
    private long clock = System.currentTimeMillis();

    private void follow() throws Exception {
        giveSurfaces(current.getWindow().getDecorView());
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult(); // the same start, with its request code
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                String[] perms = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("--- the system asks for permission: " + (perms == null ? "?" : String.join(", ", perms)) + " (step allow or deny)");
                continue;
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("--- the app asked for a screen that is not registered: " + next);
                continue;
            }
            Activity caller = current;
            open(new Intent(next).setClassName(info.activityInfo.packageName, info.activityInfo.name));
            if (asked.requestCode >= 0 && !caller.isDestroyed()) requests.put(current, Map.entry(caller, asked));
        }
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> under = it.next();
            if (!under.get().isFinishing()) continue;
            System.out.println("(" + under.get().getClass().getSimpleName() + " finished, under the screen on show)");
            it.remove();
            under.destroy(); // stopped already
            result(under.get());
        }
        if (current instanceof android.app.ActivityGroup && !current.isFinishing()) { // Android hands a hosted screen's finish to its host
            Activity hosted = ((android.app.ActivityGroup) current).getLocalActivityManager().getCurrentActivity();
            if (hosted != null && hosted.isFinishing() && hosted != finishedChild) current.finishFromChild(finishedChild = hosted);
        }
        while (current.isFinishing() && !stack.isEmpty()) {
            System.out.println("(" + current.getClass().getSimpleName() + " finished)");
            Activity done = current;
            controller.pause().stop().destroy();
            controller = stack.pop();
            current = controller.get();
            controller.restart(); // onRestart, onStart
            result(done); // the caller's onActivityResult comes before its onResume
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== back on screen of " + current.getClass().getSimpleName() + " ===");
            printScreen();
        }
        if (current.isFinishing() && stack.isEmpty() && !current.isDestroyed()) {
            System.out.println("(" + current.getClass().getSimpleName() + " finished: no screen of the app is left)");
            controller.pause().stop().destroy();
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            Toast t = toasts.get(shownToasts);
            String text = toastText(t);
            System.out.println("--- toast: " + (text != null ? '"' + text + '"' : "(its own view)"));
            if (text == null && t.getView() != null) dump(t.getView(), 1);
        }
        for (View w : dialogWindows()) {
            if (shownWindows.put(w, Boolean.TRUE) == null) {
                System.out.println("--- dialog/popup on " + current.getClass().getSimpleName() + ":");
                dump(w, 1);
            }
        }
    }

    /** The result of a finished screen started for one goes to the screen that asked (its onActivityResult). */
    private void result(Activity done) {
        Map.Entry<Activity, ShadowActivity.IntentForResult> asked = requests.remove(done);
        if (asked == null || asked.getKey().isDestroyed()) return;
        int code = shadowOf(done).getResultCode();
        String to = asked.getKey().getClass().getSimpleName();
        if (asked.getKey() instanceof android.app.ActivityGroup) { // the screen it hosts asked (the app's group asks only so): Android hands it the result by its id
            android.app.LocalActivityManager hosted = ((android.app.ActivityGroup) asked.getKey()).getLocalActivityManager();
            to = hosted.getCurrentActivity().getClass().getSimpleName() + " in " + to;
            try { // as ActivityThread delivers it (Robolectric's own way misses the group's override)
                java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class,
                        Intent.class, android.app.ComponentCaller.class, String.class);
                dispatch.setAccessible(true);
                dispatch.invoke(asked.getKey(), hosted.getCurrentId(), asked.getValue().requestCode, code, shadowOf(done).getResultIntent(), null, "ACTIVITY_RESULT");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            shadowOf(asked.getKey()).receiveResult(asked.getValue().intent, code, shadowOf(done).getResultIntent());
        }
        System.out.println("--- result " + code + " of " + done.getClass().getSimpleName() + " to " + to);
    }

    /** A toast's text, as the platform's toast service would show it (Robolectric keeps it on the shadow). */
    private static String toastText(Toast t) throws ReflectiveOperationException {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(t);
        java.lang.reflect.Field text = shadow.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(shadow);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (controller != null && !current.isFinishing()) {
            controller.pause().stop();
            stack.push(controller);
        } else if (controller != null && !current.isDestroyed()) {
            Activity done = current;
            controller.pause().stop().destroy();
            result(done);
        }
        controller = Robolectric.buildActivity(cls, intent).setup().visible();
        current = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = current.getWindow().getDecorView();
        System.out.println("=== screen of " + cls.getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + " px) ===");
        printScreen();
    }

    private void screenshot(String out) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) throw new AssertionError("compress failed");
        }
        System.out.println("screenshot of " + current.getClass().getSimpleName() + ": " + out);
    }

    private static void dump(View v, int depth) {
        StringBuilder out = new StringBuilder();
        tree(v, depth, out);
        System.out.print(out);
    }

    /** The views on show under v, one a line: class, id name, text, place and size. */
    private static void tree(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
            .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        out.append(line).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), depth + 1, out);
        }
    }

}
