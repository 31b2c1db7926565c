/*
 * Walks the app's way in as a user would and collects layout faults instead of stopping at the
 * first, then asserts at the end that none were found. next turns the first resolvable started
 * intent into a created activity and records its decor view in screens. check and dismissDialogs
 * use that list to tell screen windows from dialog and popup windows, which are found through
 * WindowManagerGlobal. checkWindow gathers controls with collect, scrolls each into view, and uses
 * hit to follow where a touch at its visible centre would land. picture also writes a PNG of each
 * checked screen.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.brivaro.doorbell.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cloud.standin.CloudServer;

/**
 * The way in from the launcher on a phone of 360 x 740 dp, by touch: the splash, the login screen and the
 * screens one tap from it, the sign-in, the home tabs and the screens one tap from them. On each screen (and
 * dialog on show) every control is checked: not 0 px, on the screen once its scroll parent scrolls to it,
 * and the one a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Faults build up across all screens, so one run reports every one of them.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Decor views of the activities opened or checked. Any other visible window is treated as a
     * dialog or popup.
     */
    private final List<View> screens = new ArrayList<>();
    private Application app;

    @Test
    public void everyControlOnTheWayInIsSizedOnScreenAndReachable() throws Exception {
        app = startApp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher screen", launch);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        check(splash);
        // next waits up to 10 s for the splash to start the login screen.
        Activity login = next(splash).get();
        check(login);

        for (int link : new int[]{R.id.tv_lg_fast_register, R.id.tv_lg_forget_pwd, R.id.tv_lg_switching_server,
                R.id.tv_serviceAgreement, R.id.tv_privacyAgreement}) {
            View v = login.findViewById(link);
            // A link the login screen does not show is skipped.
            if (!v.isShown()) continue;
            tap(v);
            ActivityController<? extends Activity> opened = next(login);
            settle(500);
            check(opened.get());
            // The opened screen is destroyed so that the next link starts from the login screen
            // again.
            opened.pause().stop().destroy();
        }

        String name = "walker@example.com";
        // The account is added to the server before logging in, and its uid is used later to add a
        // device.
        String uid = CloudServer.store().addAccount(name, "secret1");
        ((EditText) login.findViewById(R.id.et_lg_uname)).setText(name);
        ((EditText) login.findViewById(R.id.et_lg_pwd)).setText("secret1");
        // The agreement box is ticked before the login button is tapped.
        tap(login.findViewById(R.id.cb_choose_agree));
        tap(login.findViewById(R.id.btn_lg_login));
        Activity home = next(login).get();
        settle(2000);
        check(home);

        TabLayout tabs = home.findViewById(R.id.tab_main_bottom_area);
        ViewPager pager = home.findViewById(R.id.vp_fragment_content);
        // Tabs are tapped from last to first, and only the last tab gets the one-tap walk. With 4
        // tabs, i goes 3, 2, 1, 0 and the walk runs at i = 3.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tap(tabs.getTabAt(i).view);
            settle(1000);
            assertTrue("tab " + i + " shows its page", pager.getCurrentItem() == i);
            check(home);
            if (i == tabs.getTabCount() - 1) {
                walkOneTapFrom(home, pager);
            }
        }
        View add = home.findViewById(R.id.btn_main_empty_add_device);
        // A fresh account has no device, so the empty home must show its add button.
        assertTrue("the empty home offers to add a device", add.isShown());
        tap(add);
        ActivityController<? extends Activity> adding = next(home);
        settle(500);
        check(adding.get()); // with the dialog it shows first
        // Hiding the dialog keeps its window from being checked again under later screens.
        dismissDialogs();
        adding.pause().stop().destroy();

        // a device bound from another phone: the home list, pulled down, shows its row
        tap(tabs.getTabAt(0).view);
        CloudServer.store().addDevice(uid, "sd32000000000001-32000", 32000).put("nick", "Desk plug");
        settle(500);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = home.findViewById(R.id.swipe_refresh_main_dev_layout);
        // setRefreshing only shows the spinner. The listener is read by reflection from the field
        // mListener and called, as a pull-down would call it.
        pull.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue("the home list shows the device", waitFor(() -> list.isShown() && list.getChildCount() > 0, 10000));
        check(home);
        assertTrue("faults on the way in:\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** Each control of the page on show that opens a screen: tap it, check that screen, go back. */
    private void walkOneTapFrom(Activity home, ViewPager pager) throws Exception {
        List<View> controls = new ArrayList<>();
        collect(pager.getChildAt(currentPage(pager)), controls);
        for (View v : controls) {
            // Skips controls that are hidden, have no click listener, or whose description matches
            // a logout word, so the walk never leaves the account.
            if (!v.isShown() || !v.hasOnClickListeners() || describe(v).matches("(?i).*(logout|log_out|exit|quit|sign_out).*")) continue;
            // Clearing first means the peek below sees only what this tap started.
            shadowOf(app).clearNextStartedActivities();
            tap(v);
            settle(300);
            Intent started = shadowOf(app).peekNextStartedActivity();
            // A tap that opens no screen of the app, such as one showing a dialog, has its dialog
            // hidden and the walk moves on.
            if (started == null || resolve(started) == null) {
                dismissDialogs();
                continue;
            }
            ActivityController<? extends Activity> opened = next(home);
            settle(500);
            check(opened.get());
            opened.pause().stop().destroy();
            shadowOf(app).clearNextStartedActivities();
        }
    }

    private static int currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager lays its pages side by side, so the child whose left edge equals scrollX
            // is the one on show. With 720 px pages and scrollX 1440, that is the child at left
            // 1440. Returns 0 if none matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return i;
        }
        return 0;
    }

    private void dismissDialogs() {
        for (View w : windows()) {
            // Dialogs are not closed; the root of every window that is not a screen's decor is set
            // GONE, so windows() drops it.
            if (!screens.contains(w)) w.getRootView().setVisibility(View.GONE);
        }
    }

    /** A tap as the finger gives it, then the main looper runs. */
    private static void tap(View v) throws InterruptedException {
        v.performClick();
        settle(100);
    }

    private static ResolveInfo resolve(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as
        // startActivity needs.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /** The screen the app opens from this one, started as Android starts it. */
    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> next(Activity from) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(from.getClass().getSimpleName() + " opens no screen", waitFor(() -> {
            Intent i;
            // Drains the started intents, skipping those that resolve to nothing in the app, until
            // one resolves.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (resolve(i) != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000));
        ResolveInfo info = resolve(next[0]);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls,
                new Intent(next[0]).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
        // The decor is recorded before settling, so any window the new screen opens counts as a
        // dialog.
        screens.add(c.get().getWindow().getDecorView());
        settle(300);
        return c;
    }

    /** The root views of the windows on show. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal is a hidden platform class, so it is reached by reflection.
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) wmg.getMethod("getWindowViews").invoke(global)) {
                // Only VISIBLE roots are returned, so windows hidden by dismissDialogs drop out.
                if (v.getVisibility() == View.VISIBLE) out.add(v);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the screen and each dialog or popup on show over it. */
    private void check(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Screens not created by next, such as the splash, are added here.
        if (!screens.contains(decor)) screens.add(decor);
        checkWindow(screen.getClass().getSimpleName(), decor);
        picture(screen.getClass().getSimpleName(), decor);
        for (View w : windows()) {
            // Every other visible window is checked under this screen's name, with " dialog"
            // appended.
            if (!screens.contains(w)) checkWindow(screen.getClass().getSimpleName() + " dialog", w);
        }
    }

    private int pictures;

    /** A picture of the screen, to look at: target/walk/NN-Screen.png. */
    private void picture(String name, View root) {
        try {
            java.io.File dir = new java.io.File("target/walk");
            dir.mkdirs();
            // Sizes are kept at least 1 because createBitmap refuses zero width or height, as for
            // a window not yet laid out.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // The counter is increased before formatting, so files run 01, 02, … in the order the
            // walk checks them.
            try (java.io.OutputStream os = new java.io.FileOutputStream(new java.io.File(dir, String.format("%02d-%s.png", ++pictures, name)))) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("walk: checked " + name);
    }

    private void checkWindow(String where, View root) {
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        int[] at = new int[2];
        for (View v : controls) {
            if (!v.isShown()) continue;
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                fault(where, v, "is 0 px");
                continue;
            }
            // Asks the scroll parents to bring the whole control into view at once, without
            // animation, before its place is measured.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            v.getLocationInWindow(at);
            Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
            Rect visible = new Rect();
            // A control is faulted when its rect is not inside the window, unless it is larger
            // than the window in a dimension. At xhdpi, 360 dp is 720 px, so an 800 px wide view
            // is not faulted for sticking out. It is also faulted when no part of it is visible.
            if (!window.contains(r) && !(r.width() > window.width() || r.height() > window.height())
                    || !v.getGlobalVisibleRect(visible)) {
                fault(where, v, "is off the screen (" + root.getWidth() + "x" + root.getHeight() + ")");
                continue;
            }
            // The touch goes to the centre of the visible part, not of the whole control.
            View hit = hit(root, visible.centerX(), visible.centerY());
            // A control is covered when the view taking the touch is neither the control nor
            // inside it.
            if (hit == null || !inside(hit, v)) {
                fault(where, v, "is covered by " + describe(hit));
            }
        }
    }

    /** The controls under v: clickable with a listener, fields, boxes, buttons; only a pager's page on show. */
    private static void collect(View v, List<View> out) {
        // GONE and INVISIBLE subtrees are not walked, so their controls are never checked.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton || v instanceof Button) out.add(v);
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            // Only the page on show is walked, so off-screen pages are not reported.
            if (pager.getChildCount() > 0) collect(pager.getChildAt(currentPage(pager)), out);
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Where a touch at (x, y) of the window goes, as ViewGroup.dispatchTouchEvent sends it: the clickable view taking it. */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Right and bottom edges are exclusive, so a touch exactly on a view's right edge misses
        // it.
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The last child is tried first because it is drawn on top; the first child that takes
            // the touch wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        // A view that is not clickable returns null, so its parent is considered next.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean inside(View v, View parent) {
        // Climbs parents until the parent is no longer a View, such as the window's root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) return true;
        }
        return false;
    }

    private void fault(String where, View v, String what) {
        faults.add(where + ": " + describe(v) + " " + what);
    }

    private static String describe(View v) {
        if (v == null) return "nothing";
        String id = "no id";
        try {
            if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) { }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        // Gives, for example, Button #btn_lg_login "Login" [40,900 640x96] for a button at x 40, y
        // 900 that is 640 px wide and 96 px tall.
        return v.getClass().getSimpleName() + " " + id + text + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
    }
}
