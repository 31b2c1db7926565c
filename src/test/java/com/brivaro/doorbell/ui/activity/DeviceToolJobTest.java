/*
 * A Robolectric test of the maintenance tool, ChangeDevIdActivity, opened directly for one
 * signed-in device. Tapping add with the id field empty sends no change_id command. Typing 42
 * sends one, and the store's devId for the device becomes 42.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.signInWithDevice;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.waitFor;
import static com.brivaro.doorbell.ui.activity.ShadowSettingsJobsTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaro.doorbell.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.standin.CloudServer;

/** The maintenance tool: a new device id typed in is sent to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolJobTest {

    /**
     * True if any command the store received for this bid has this method; the order and number of
     * commands are ignored.
     */
    private static boolean sent(String bid, String method) {
        for (JSONObject command : CloudServer.store().commandsTo(bid)) {
            if (method.equals(command.optString("method"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void maintenanceToolSendsTheNewDeviceIdAndIgnoresAnEmptyOne() throws Exception {
        String uid = signInWithDevice("id-5", 5, 1);
        ChangeDevIdActivity tool = open(ChangeDevIdActivity.class, entry(ChangeDevIdActivity.class).putExtra("bid", "id-5"));
        tap(tool.findViewById(R.id.btn_add));
        // The check runs straight after the tap, with no wait for a reply.
        assertTrue("nothing is sent for an empty id", !sent("id-5", "change_id"));
        ((android.widget.EditText) tool.findViewById(R.id.edt_id)).setText("42");
        tap(tool.findViewById(R.id.btn_add));
        assertTrue(waitFor(() -> sent("id-5", "change_id"), 5000));
        // devicesOf(uid).get(0) is the account's only device, the one added by signInWithDevice.
        assertEquals(42, CloudServer.store().devicesOf(uid).get(0).optInt("devId"));
    }
}
