/*
 * Drives PermissionHelper through a microphone request on a real ComponentActivity: the helper's
 * explanation sheet, then the system request that Robolectric records, then a denied answer. The
 * check is that the callback hears exactly one false.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.url.PermissionConstants;

/** A screen asks for the microphone and the user refuses it in the system dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void refusedMicrophoneTakesTheDeniedPath() {
        // setup() takes the activity to resumed, so it can show a dialog and request permissions.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // Collects every result the helper reports, so a duplicate or a grant would show up in the
        // list.
        PermissionHelper.PermissionCallback callback = results::add;

        PermissionHelper.getInstance().setContext(activity).setCallback(callback)
                .requestPermission(9003, PermissionConstants.RECORD_AUDIO);
        // The explanation sheet comes first; "I know" goes on to the system's question.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_know).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // Answered with the recorded request code and names, as the platform would for a refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs whatever the answer posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(false), results);
    }
}
