package com.brivaro.doorbell.ui.activity.smartdev;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.socket.socket_main.SocketMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db3.BuddyInfoService;
import cloud.standin.CloudServer;

/** Smart home from the home list: the plug's and the socket's switch, sent or stored, and shown. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {

    /** Signs in to an account holding this device and taps its row in the home list. */
    private static Activity openFromHome(String user, String bid, int role) throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount(user, "secret3");
        CloudServer.store().addDevice(uid, bid, role);
        signIn(user, "secret3");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(Activity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void smartPlugSwitchIsSentToThePlugAndShown() throws Exception {
        Activity plug = openFromHome("carol@x.com", "plug-1", 32000);
        TextView state = plug.findViewById(R.id.tv_hub);
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));

        plug.findViewById(R.id.img_hub).performClick();
        assertTrue(waitFor(() -> plug.getString(R.string.plug_open).equals(state.getText().toString()), 3000));
        assertEquals(1, CloudServer.store().smartStateOf("plug-1").getInt("switch"));

        plug.findViewById(R.id.img_hub).performClick();
        assertTrue(waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000));
        assertEquals(0, CloudServer.store().smartStateOf("plug-1").getInt("switch"));
    }

    @Test
    public void socketSwitchIsStoredAndShown() throws Exception {
        Activity socket = openFromHome("dave@x.com", "hgz_socket_1", 1118);
        assertEquals(SocketMain.class, socket.getClass());
        TextView state = socket.findViewById(R.id.tv_socket_switch_status);
        String on = socket.getString(R.string.socket_switch_status, socket.getString(R.string.socket_switch_on));
        String off = socket.getString(R.string.socket_switch_status, socket.getString(R.string.socket_switch_off));
        assertEquals(off, state.getText().toString());

        socket.findViewById(R.id.tv_socket_switch_btn).performClick();
        assertTrue(waitFor(() -> on.equals(state.getText().toString()), 2000));
        assertTrue(BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", "dave@x.com").getC03DevPirState());

        socket.findViewById(R.id.tv_socket_switch_btn).performClick();
        assertTrue(waitFor(() -> off.equals(state.getText().toString()), 2000));
        assertFalse(BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", "dave@x.com").getC03DevPirState());
    }
}
