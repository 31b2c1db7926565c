package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.db3.BuddyInfoService;
import app.util.DateUtils;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Message list jobs: the lock message and lock alarm lists of a doorbell with a lock, the E1 Pro list, the visitor records. */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest {
    private Application app;
    private CloudStore store;

    /** Signs in an account with the device bid of this role. */
    private void signedInWith(String name, String bid, int role) throws Exception {
        app = startApp();
        store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        store.addDevice(uid, bid, role);
        signIn(name, "secret1");
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, name) != null, 15000));
    }

    /** The device list opens the device's messages by this action; the host's menu then switches to entry `position`. */
    private static android.app.Activity openHostEntry(String name, String bid, int role, int position) throws Exception {
        MessageJobsTest.fillHostLaunchGaps();
        NewMessageManagerFragment host = AppTestSupport.open(NewMessageManagerFragment.class,
                AppTestSupport.action("NewMessageManagerFragment").putExtra("bid", bid)
                        .putExtra("userName", name).putExtra("dev_role", role));
        host.findViewById(R.id.linear_messageMenuPopWindown).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = menu.getContentView().findViewById(R.id.lv_messageInfoList);
        entries.performItemClick(null, position, position);
        AppTestSupport.settle(100);
        return host.getLocalActivityManager().getActivity(String.valueOf(position));
    }

    private static void pull(SwipeRefreshLayout swipe) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        listener.onRefresh();
    }

    @Test
    public void lockMessagesOfTheDayComeFromTheServerOnAPull() throws Exception {
        signedInWith("lm@example.com", "bell-5", 1005);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        store.addLockRecord("bell-5", today + 60_000L, 1, "01");
        store.addLockRecord("bell-5", today + 120_000L, 2, "02");
        store.addLockRecord("bell-5", today - 3_600_000L, 1, "01");

        // The menu's second entry is the lock messages.
        LockMessageActivity messages = (LockMessageActivity) openHostEntry("lm@example.com", "bell-5", 1005, 1);
        assertEquals("nothing stored yet", View.VISIBLE, messages.findViewById(R.id.empty_view).getVisibility());

        pull(messages.findViewById(R.id.swipe_refresh_layout));
        RecyclerView list = messages.findViewById(R.id.recycler_lock_msg_alarm_parent);
        assertTrue("today's two records are listed", waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 15000));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());
    }
}
