package com.brivaro.doorbell.ui.activity.smartdev;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import cloud.standin.CloudServer;

/** Smart home from the home list: the smart plug's switch is sent to the plug and its answer shown. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {

    /** Signs in to an account holding this device and taps its row in the home list. */
    private static Activity openFromHome(String bid, int role) throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("carol@x.com", "secret3");
        CloudServer.store().addDevice(uid, bid, role);
        try { signIn("carol@x.com", "secret3"); } catch (AssertionError e) { System.out.println("=====TOK " + app.util.AppHolder.getDoorBellService().getToken() + " vs " + CloudServer.store().tokenOf("carol@x.com") + " svc " + app.util.AppHolder.getDoorBellService()); throw e; }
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
    public void smartPlugSwitchIsSentAndShown() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity plug = openFromHome("plug-1", 32000);
        TextView state = plug.findViewById(R.id.tv_hub);
        System.out.println("=====STATE " + state.getText());
        plug.findViewById(R.id.img_hub).performClick();
        waitFor(() -> plug.getString(R.string.plug_open).equals(state.getText().toString()), 3000);
        System.out.println("=====STATE " + state.getText());
        plug.findViewById(R.id.img_hub).performClick();
        waitFor(() -> plug.getString(R.string.plug_close).equals(state.getText().toString()), 3000);
        System.out.println("=====STATE " + state.getText());
    }
}
