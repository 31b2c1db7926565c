/*
 * Drives the home screen through AppTestSupport and Robolectric, then reads its pager, bottom tabs
 * and fragment manager. openHome starts the app, stores a user name in Prefs and opens the home by
 * its action with the show_pay_dialog extra. The tab layout is checked against the pager adapter
 * and the title array. The reminder is checked through the next started intent, and the logout
 * through the default EventBus. The store tab is checked by switching servers against a local
 * CloudServer whose per-account mainland flag changes between rounds.
 */
package com.brivaro.doorbell.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.fragment.MainDevFragment;
import com.brivaro.doorbell.ui.activity.home.fragment.MainMineFragment;
import com.brivaro.doorbell.ui.activity.home.fragment.MainStoreFragment;
import com.brivaro.doorbell.ui.activity.login.switch_server.view.SwitchServerActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.EventMessage;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Home job: the signed-in user's home pages the bottom tabs, reminds of an unpaid order, closes on logout. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    private Activity openHome(boolean showPayDialog) throws Exception {
        Application app = AppTestSupport.startApp();
        // The name is stored before the home opens, so the reminder's username extra can carry
        // "alice".
        Prefs.setUserName("alice");
        Activity home = AppTestSupport.open(Activity.class, AppTestSupport.action("MainHomeActivity")
                .putExtra("show_pay_dialog", showPayDialog));
        return home;
    }

    @Test
    public void devicesTabComesFirstAmongTheAdaptersTabs() throws Exception {
        Activity home = openHome(false);
        ViewPager pager = home.findViewById(R.id.vp_fragment_content);
        TabLayout tabs = home.findViewById(R.id.tab_main_bottom_area);
        String[] titles = home.getResources().getStringArray(R.array.main_tab_title);

        // The pager adapter, the tab layout and the title array must agree in size: two pages need
        // two tabs and two titles.
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles[0], String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(0, pager.getCurrentItem());
        // Only a resumed MainDevFragment counts, so a device page that was created but is not
        // shown fails the check.
        assertTrue("the page shown first is the device list", ((FragmentActivity) home).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof MainDevFragment && f.isResumed()));
    }

    @Test
    public void showPayDialogOpensTheUnpaidOrderReminder() throws Exception {
        Activity home = openHome(true);

        // getNextStartedActivity takes the intent off the shadow's queue, so the reminder must be
        // the first activity the home started.
        Intent reminder = shadowOf(home).getNextStartedActivity();
        assertNotNull("the reminder is opened", reminder);
        assertEquals("com.brivaro.doorbell.LowBatteryDialogActivity", reminder.getAction());
        assertEquals(11, reminder.getIntExtra("operationType", 0));
        assertEquals("alice", reminder.getStringExtra("username"));
    }

    @Test
    public void logoutEventClosesTheHome() throws Exception {
        Activity home = openHome(false);

        EventBus.getDefault().post(new EventMessage(195));
        // The post only queues delivery for a subscriber on the main thread; idling the main
        // looper runs it before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
    }

    @Test
    public void storeTabFollowsTheSwitchedServersMainlandFlag() throws Exception {
        // the server list names the app's default server, where the stand-in runs when its port is free
        AppTestSupport.startApp();
        Assume.assumeTrue(CloudServer.start() == 8081);
        AppTestSupport.signIn("ann@x.com", "secret1");
        FragmentActivity home = AppTestSupport.open(FragmentActivity.class, AppTestSupport.action("MainHomeActivity"));
        ViewPager pager = home.findViewById(R.id.vp_fragment_content);
        TabLayout tabs = home.findViewById(R.id.tab_main_bottom_area);
        // Each round sets the account's mainland flag and then makes the app reread it by
        // switching to the first listed server. False runs first, so the second round checks the
        // pager growing from two pages to three.
        for (boolean mainland : new boolean[]{false, true}) {
            CloudServer.store().setMainland("ann@x.com", mainland);
            Activity login = AppTestSupport.open(Activity.class, AppTestSupport.action("LoginActivity"));
            // The switch starts from a fresh login screen, whose tap starts SwitchServerActivity;
            // that started intent is passed to open to get the switcher.
            login.findViewById(R.id.tv_lg_switching_server).performClick();
            Activity switcher = AppTestSupport.open(SwitchServerActivity.class, shadowOf(login).getNextStartedActivity());
            ListView servers = switcher.findViewById(R.id.lv_switch_server);
            servers.performItemClick(servers.getAdapter().getView(0, null, servers), 0, 0);
            switcher.findViewById(R.id.tv_ok).performClick();
            // The home opened before the loop is expected to rebuild its pager, with three pages
            // when the flag is on and two when it is off, polled for up to five seconds.
            assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == (mainland ? 3 : 2), 5000));
            assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
            // Clicking the last tab's view selects it as a user tap would, and settle lets the
            // fragment change finish before the fragments are read.
            tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
            AppTestSupport.settle(200);
            assertTrue("the last tab shows Mine", home.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MainMineFragment && f.isResumed()));
            // The store fragment must exist exactly when the flag is on, while Mine stays on the
            // last tab either way.
            assertEquals(mainland, home.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MainStoreFragment));
        }
    }
}
