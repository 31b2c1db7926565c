/*
 * Drives one lock-user enrolment from start to end: signing in with a lock, opening its users
 * behind the admin password, adding a user of the fifth kind, running the face screen on the front
 * camera, uploading the face and adding the user to the lock. faceScreenOfANewUser builds that
 * path and stops once the camera is delivering frames. capturedFace adds the capture on top of it.
 * The tests then check the upload, a frame with no face, a refused upload and an offline lock. The
 * helper fills the fields users, asked, faceScreen and uid, which the tests and the teardown read
 * afterwards, so it must run first in every test.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.*;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.adminPasswordDialog;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.enterAdminPassword;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.row;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.settingsTap;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.signInWithLock;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.FrontCamera;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.db3.BuddyInfoService;
import app.util.ServerConfig;
import cloud.standin.CloudServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A D1 lock's user enrolled with a face taken by the phone: from the lock's users (LockManageActivity) to the face
 * screen (RecFaceActivity, OpenCV's camera view and YuNet on the front camera), the upload, and the lock's add.
 * OpenCV's native library loads into one class loader a JVM: one sandbox (one config) for the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceEnrolmentJobsTest {
    /** The lock's users, under the face screen, and what they started it with. */
    private ActivityController<LockManageActivity> users;
    /**
     * The start-for-result the users page made. The main test hands its intent back through
     * receiveResult so the page matches the reply to request code 16.
     */
    private ShadowActivity.IntentForResult asked;
    /**
     * Kept as a field so the teardown can close the camera even when an assertion fails partway
     * through a test.
     */
    private ActivityController<RecFaceActivity> faceScreen;
    /** The signed-in account's uid. */
    private String uid;

    /**
     * Runs before every test, so OpenCV is ready before any face screen is built.
     */
    @Before
    public void openCv() throws Exception {
        loadOpenCv();
    }

    @After
    public void closeTheCamera() {
        // The main test destroys the screen itself before it returns to the users page. This check
        // skips a second teardown in that case.
        if (faceScreen != null && !faceScreen.get().isDestroyed()) {
            faceScreen.pause().stop().destroy();
        }
    }

    /**
     * An account with a D1 lock (it enrols faces taken by the phone too); its users after the admin password; a user
     * added with that kind: Next starts RecFaceActivity for result 16, which opens with OpenCV loaded, asks for the
     * camera (allowed) and, its camera view given its surface, takes frames of what the front camera sees.
     */
    private RecFaceActivity faceScreenOfANewUser(String bid, File seen) throws Exception {
        // The returned uid is kept for the refused-upload test, which uses it in its removal
        // request.
        uid = signInWithLock(bid, 1004, 8);
        // The lock password set here is the one typed into the admin dialog below. Without it the
        // user list would not open.
        CloudServer.store().setLockPassword(bid, null, "135790");
        // One user already exists, so a list count of 1 shows that the page finished loading
        // before a user is added.
        CloudServer.store().addLockUser(bid, "", "1", 2); // a fingerprint enrolled on the lock
        D1DetailsActivity details = open(D1DetailsActivity.class, settingsTap(bid));
        tap(details, R.id.rl_lock_manage);
        users = Robolectric.buildActivity(LockManageActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        LockManageActivity manage = users.get();
        assertTrue(waitFor(() -> adminPasswordDialog() != null, 5000));
        enterAdminPassword("135790");
        RecyclerView list = manage.findViewById(R.id.rec_lock_user_data);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        tap(manage, R.id.lin_add_user);
        GridView kinds = manage.findViewById(R.id.gv_data);
        // The five kinds must be loaded before position 4, the last of them, can be clicked.
        assertTrue(waitFor(() -> kinds.getAdapter().getCount() == 5, 5000)); // fingerprint, password, face, card, face by the phone
        tap(manage, R.id.rel_add_user_level_zero);
        kinds.performItemClick(null, 4, 4);
        tap(manage, R.id.btn_next);
        // Reading the start-for-result removes it from the shadow's queue. It is stored in asked
        // for the later receiveResult.
        asked = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(16, asked.requestCode);
        assertEquals(RecFaceActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(bid, asked.intent.getStringExtra("bid"));

        // The camera picture is set before the face screen is built, so its very first frames
        // already show it. Passing null gives a plain frame.
        FrontCamera.show(seen);
        // The users page is paused and stopped while the face screen covers it. users.restart()
        // later undoes this, as it would be on a device.
        users.pause().stop();
        faceScreen = Robolectric.buildActivity(RecFaceActivity.class, asked.intent).setup();
        RecFaceActivity face = faceScreen.get();
        // Runs the work the activity posted during setup, so a failed OpenCV start would already
        // have shown its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("OpenCV initialization failed!"));
        // Robolectric only records a permission request. The test grants the permission and then
        // calls the result callback itself, using the recorded request code.
        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(face.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the user allows it
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Without a surface the camera view delivers no frames, and the wait below would time out.
        giveSurface(face.findViewById(R.id.fd_activity_surface_view));
        // the detector has taken the size of a frame: onCameraFrame ran
        assertTrue(waitFor(() -> ReflectionHelpers.getField(face, "lastSize") != null, 10000));
        return face;
    }

    @Test
    public void aFaceTakenByThePhoneIsUploadedAndItsUserAddedToTheLock() throws Exception {
        String bid = "d1lock0000000021";
        // A real picture, so the detector can find a face in it.
        RecFaceActivity face = faceScreenOfANewUser(bid, new File(getClass().getResource("/astronaut.png").toURI()));
        View shown = face.findViewById(R.id.lin_face_show);
        // The preview panel is hidden until a capture succeeds.
        assertNotEquals(View.VISIBLE, shown.getVisibility());
        tap(face, R.id.btn_capture);
        assertTrue(waitFor(() -> shown.getVisibility() == View.VISIBLE, 10000));
        // the frame taken, as the camera gave it: a picture, not a plain one
        CameraBridgeViewBase camera = face.findViewById(R.id.fd_activity_surface_view);
        // This assumes img_data holds a BitmapDrawable of the taken frame.
        Bitmap taken = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.img_data)).getDrawable()).getBitmap();
        // The taken bitmap has the camera's own frame size, so it was neither scaled nor cropped.
        assertEquals((int) ReflectionHelpers.getField(camera, "mFrameWidth"), taken.getWidth());
        assertEquals((int) ReflectionHelpers.getField(camera, "mFrameHeight"), taken.getHeight());
        // Samples every eighth pixel in both directions and tracks the lowest and highest luma.
        int darkest = 255;
        int brightest = 0;
        for (int y = 0; y < taken.getHeight(); y += 8) {
            for (int x = 0; x < taken.getWidth(); x += 8) {
                int c = taken.getPixel(x, y);
                // Integer luma with weights 3:6:1 over 10. White (255,255,255) gives
                // (765+1530+255)/10 = 255, black gives 0 and mid grey (128,128,128) gives 128.
                int luma = (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
                darkest = Math.min(darkest, luma);
                brightest = Math.max(brightest, luma);
            }
        }
        // A plain grey frame gives the same luma everywhere, so its difference is 0. A gap above
        // 100 shows the frame held a real picture.
        assertTrue(brightest - darkest > 100);

        // Uploaded, the server keeps it; the lock is online: result 16, handed to the lock's users as Android does.
        // The upload copy is made on the camera's thread after the picture shows: the tap waits for it, as a user's does.
        assertTrue(waitFor(() -> face.capturedBitmap != null, 5000));
        tap(face, R.id.tv_upload);
        // Finishing is the sign that the upload succeeded. The failure paths in the other tests
        // leave the screen open.
        assertTrue(waitFor(face::isFinishing, 10000));
        assertEquals(16, shadowOf(face).getResultCode());
        assertEquals(1, CloudServer.store().facePicturesOf(bid).size());
        // Order matters. The face screen is destroyed first, then the users page is restarted,
        // given the result, resumed, and the looper is idled so its follow-up work runs.
        faceScreen.pause().stop().destroy();
        users.restart();
        LockManageActivity manage = users.get();
        // The same intent that was asked for is passed, so the reply carries request code 16 back
        // to the page.
        shadowOf(manage).receiveResult(asked.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        users.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The lock adds the user with the face (the server's type 10) and the list shows it (the lock's type 6).
        TextView done = manage.findViewById(R.id.btn_finish);
        // The finish button shows the complete text only once the lock's add is done.
        assertTrue(waitFor(() -> manage.getString(R.string.complete).contentEquals(done.getText()), 5000));
        assertTrue(waitFor(() -> CloudServer.store().lockUsersOf(bid).size() == 2, 5000));
        // Index 1 is the new user. Index 0 is the fingerprint user added at the start.
        assertEquals(10, CloudServer.store().lockUsersOf(bid).get(1).optInt("type"));
        tap(manage, R.id.btn_finish);
        RecyclerView list = manage.findViewById(R.id.rec_lock_user_data);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Row 1 of the list is the new user, and it is labelled with the phone-face kind.
        assertEquals(manage.getString(R.string.lock_manage_user_type6),
                ((TextView) row(list, 1).findViewById(R.id.tv_lock_type)).getText().toString());
    }

    @Test
    public void aFrameWithNoFaceIsNotTaken() throws Exception {
        RecFaceActivity face = faceScreenOfANewUser("d1lock0000000022", null); // a plain grey frame
        tap(face, R.id.btn_capture);
        // Waits up to 10 s for the no-face toast, because capture runs off the main thread.
        assertTrue(waitFor(() -> face.getString(R.string.lock_add_face_no).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // With no face found, the preview never shows.
        assertNotEquals(View.VISIBLE, face.findViewById(R.id.lin_face_show).getVisibility());
    }

    /** The face screen of a new user of the lock, the astronaut captured and its upload's copy made (after the picture shows). */
    private RecFaceActivity capturedFace(String bid) throws Exception {
        RecFaceActivity face = faceScreenOfANewUser(bid, new File(getClass().getResource("/astronaut.png").toURI()));
        tap(face, R.id.btn_capture);
        assertTrue(waitFor(() -> face.findViewById(R.id.lin_face_show).getVisibility() == View.VISIBLE, 10000));
        // The upload copy is made after the preview shows, so both waits are needed before an
        // upload tap.
        assertTrue(waitFor(() -> face.capturedBitmap != null, 5000));
        return face;
    }

    @Test
    public void anUploadTheServerRefusesLeavesTheScreenWithNoResult() throws Exception {
        String bid = "d1lock0000000023";
        RecFaceActivity face = capturedFace(bid);
        // Meanwhile the account is removed on another phone (its account removal's request): the server refuses the upload.
        Request remove = new Request.Builder().url(ServerConfig.SCHEME + ServerConfig.getServerIp()
                + "/brivaro/api/requestUpload?aid=" + uid + "&pid=" + CloudServer.store().tokenOf(USER)).build();
        // try-with-resources closes the response. The server is expected to reply with code 0
        // before the upload is tried.
        try (Response response = new OkHttpClient().newCall(remove).execute()) {
            assertEquals(0, new org.json.JSONObject(response.body().string()).optInt("code"));
        }
        tap(face, R.id.tv_upload);
        assertTrue(waitFor(() -> face.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The latest dialog is the loading dialog, recognised by its tv_loading view. After the
        // failure it must be dismissed, not left spinning.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.tv_loading));
        assertFalse(loading.isShowing());
        assertFalse(face.isFinishing());
        // The result code is not 16, so the users page would not act on this screen.
        assertNotEquals(16, shadowOf(face).getResultCode());
        // Nothing is stored for this lock.
        assertTrue(CloudServer.store().facePicturesOf(bid).isEmpty());
    }

    @Test
    public void anUploadWhileTheLockIsOfflineIsNotSent() throws Exception {
        String bid = "d1lock0000000024";
        RecFaceActivity face = capturedFace(bid);
        // The lock goes offline: the server pushes the device list, and the app stores its status.
        CloudServer.store().setDeviceStatus(bid, 0);
        // Waits until the app's local record shows status 0. Tapping upload any earlier could
        // still read the lock as online.
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, USER).getBuddyStatus() == 0, 5000));
        tap(face, R.id.tv_upload);
        // Checked straight after the tap with no wait, so the offline toast is raised on the tap
        // itself.
        assertTrue(ShadowToast.showedToast(face.getString(R.string.vl0_state_hint)));
        // Gives any background request time to reach the server before the check that none was
        // sent.
        settle(1000);
        assertTrue(CloudServer.store().requestsTo("/album/upload").stream().noneMatch(sent -> sent.contains(bid)));
        assertFalse(face.isFinishing());
    }
}
