/*
 * Tests the face-grouping screens end to end under Robolectric against the in-process CloudServer
 * and its CloudStore. Each test seeds the store with an account and a device, signs in, and waits
 * until the app's local database holds the pushed face alarms. It then opens a screen with the
 * intent extras that screen reads, drives its views, and checks the views, the server's store and
 * the local PirMessageService records. signedInWithFaces must run before any face screen opens,
 * and laidOut must run before findViewHolderForAdapterPosition, because rows exist only once the
 * list is laid out. In the preview list, position 1 holds the grid of named groups and the
 * ungrouped faces' rows start at position 3.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.FaceAlarmGroupActivity;
import com.brivaro.doorbell.ui.activity.face_service.view.FaceServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.mediaplay.FaceMediaPlayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.data.entity.PirMessageInfo;
import app.db3.BuddyInfoService;
import app.db3.PirMessageService;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Face group jobs: the faces a doorbell recognised in its alarm pictures, grouped, named and shown. */
@RunWith(RobolectricTestRunner.class)
public class FaceGroupJobsTest {

    /** The stand-in server lives as long as the test JVM: each test has its own account and doorbell. */
    private static int tests;
    /**
     * Account e-mail for the running test; because the counter is in it, no two tests in one JVM
     * share an account in the long-lived store.
     */
    private String name;
    /**
     * Device id, unique per test in the same way, so alarms and face names from an earlier test
     * never show up in this one.
     */
    private String bell;

    /**
     * Runs before each test: the app is started fresh, but the static counter and the server store
     * carry over between tests.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp();
        tests++;
        name = "fay" + tests + "@example.com";
        bell = "bell-face" + tests;
    }

    /** Signs in with the doorbell, which then pushes alarms: two of face "fa", one of face "fb". */
    private void signedInWithFaces() throws Exception {
        // Uses role 1005, the same value openGroups passes as "dev_role", so the preview and the
        // stored device agree.
        signedInWithFaces(1005);
    }

    /** The same with a doorbell of this role, whose face service is open. */
    private void signedInWithFaces(int role) throws Exception {
        // The store must hold the account and device before signIn, so the sign-in reads this
        // device and binds it to the user.
        CloudStore store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        // addDevice hands back the device's JSON, and the capability put on it here is what the
        // server reports. Setting the face status to "open" is what lets the face screens treat
        // the service as active.
        store.addDevice(uid, bell, role).put("capability", new JSONObject()
                .put("face", new JSONObject().put("status", "open").put("method", "trial")));
        AppTestSupport.signIn(name, "secret1");
        // Alarms pushed before the engine is logged in would not reach the app, so this waits up
        // to 15 s for the login first.
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        // Also waits until the device is bound to this user locally, since the face queries below
        // look records up by user and device id.
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bell, name) != null, 15000));
        // Three alarms a minute apart, each carrying its own bytes. The first two share face uid
        // "fa", so the app sees two distinct faces: fa with two pictures and fb with one.
        store.addFaceAlarm(bell, 1_700_000_000_000L, "fa", new byte[]{1, 2, 3});
        store.addFaceAlarm(bell, 1_700_000_060_000L, "fa", new byte[]{4, 5, 6});
        store.addFaceAlarm(bell, 1_700_000_120_000L, "fb", new byte[]{7, 8, 9});
        // Every test relies on all three records being stored locally, so setup fails here rather
        // than later on a confusing count.
        assertTrue("the app stores the pushed face alarms", waitFor(
                () -> PirMessageService.getInstance().queryFaceRecordsByBid(name, bell).size() == 3, 15000));
    }

    /** A screen nothing in the app opens: started from its manifest entry. */
    private static Intent entry(Class<?> screen) {
        // An explicit intent naming the class, so the screen is reached without any other screen
        // starting it.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void faceGroupListHasOneGroupPerFaceOfTheDevice() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupActivity screen = open(FaceAlarmGroupActivity.class, entry(FaceAlarmGroupActivity.class)
                .putExtra("username", name).putExtra("bid", bell));
        // With records for this device and user, the data view shows and the empty view is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.group_data_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.group_empty_view).getVisibility());
        // groupIds is read by reflection. Its length of 2 means one entry per distinct face uid
        // (fa, fb), not one per alarm (3).
        String[] groups = ReflectionHelpers.getField(screen, "groupIds");
        assertEquals(2, groups.length);

        // a device with no face records shows the empty view
        FaceAlarmGroupActivity other = open(FaceAlarmGroupActivity.class, entry(FaceAlarmGroupActivity.class)
                .putExtra("username", name).putExtra("bid", bell + "n"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.group_empty_view).getVisibility());
    }

    @Test
    public void faceGroupListShowsARowPerFaceOfTheDevice() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupActivity screen = open(FaceAlarmGroupActivity.class, entry(FaceAlarmGroupActivity.class)
                .putExtra("username", name).putExtra("bid", bell));
        // Without this layout pass, findViewHolderForAdapterPosition below would return null.
        RecyclerView list = laidOut(screen, R.id.group_data_view);
        // Two ungrouped faces give 5 items. Each face that later gets a name drops the count by
        // one, as the later tests check with 4.
        assertEquals("two headers, the group grid and a row for each of the two faces", 5, list.getAdapter().getItemCount());
        // Position 3 is the first face row; it must be bound and visible, not just counted by the
        // adapter.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.getVisibility());
    }

    /** The face group preview as FaceAlarmGroupController and the message list open it. */
    private FaceAlarmGroupMainActivity openGroups() throws Exception {
        // The same three extras the preview reads (bid, username, dev_role). The username must
        // match the account, or the local queries find no records.
        return open(FaceAlarmGroupMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceAlarmGroupMainActivity.class).putExtra("bid", bell).putExtra("username", name).putExtra("dev_role", 1005));
    }

    /** The list inside the screen's load-more list view, laid out as on a tall screen. */
    private static RecyclerView laidOut(Activity screen, int id) {
        // The id names a wrapper view group whose first child is the RecyclerView, so the cast
        // depends on that child order.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(id)).getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED specs. The layout then gives a 1000 by 4000 box, tall
        // enough for every row to get a bound view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void ungroupedFaceIsNamedIntoAGroupThatTheListShows() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        assertEquals("two headers, the group grid and the two ungrouped faces", 5, list.getAdapter().getItemCount());
        // Position 3 can hold either face, depending on the order the preview lists them in. So
        // the face uid is read from the intent the click starts, not assumed.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        row.findViewById(R.id.tv_creat_group_btn).performClick();
        // Robolectric records the started intent instead of opening the screen. The test opens the
        // editor itself with that same intent.
        Intent edit = shadowOf(groups).getNextStartedActivity();
        String face = ((DevFaceGroupDataEntity) edit.getSerializableExtra("ungroup_entity")).getFace_uid();
        AlarmPhotoGroupEditActivityNew editor = open(AlarmPhotoGroupEditActivityNew.class, edit);
        // Two pictures if the row was fa, one if it was fb, traced from the three alarms added in
        // signedInWithFaces.
        assertEquals("the face's pictures", face.equals("fa") ? 2 : 1,
                ((android.widget.GridView) editor.findViewById(R.id.group_img_gridview)).getAdapter().getCount());

        // an empty name is refused before anything is sent
        editor.getTitleRightLayout().performClick();
        // The refusal is shown as the face-group-name hint toast.
        assertEquals(editor.getString(com.brivaro.doorbell.commons.R.string.dev_face_group_name), ShadowToast.getTextOfLatestToast());
        // An unnamed face reads back as "" from the store; a deleted face reads back as null (see
        // the older-editor move test).
        assertEquals("", CloudServer.store().faceNameOf(bell, face));

        ((EditText) editor.findViewById(R.id.et_group_name)).setText("Tom");
        editor.getTitleRightLayout().performClick();
        // Saving talks to the server asynchronously, and the editor finishes only once that
        // succeeds, so the test waits for it.
        assertTrue(waitFor(editor::isFinishing, 5000));
        // The server keeps the name wrapped as "^Tom^1", while the screens show only "Tom".
        assertEquals("^Tom^1", CloudServer.store().faceNameOf(bell, face));

        // back on the preview: the named face is a group "Tom", the other face stays ungrouped
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        // The item count changed, so the list is laid out again to bind holders for the new rows.
        list.layout(0, 0, 1000, 4000);
        // Position 1 is the row holding the grid of named groups.
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals(1, grid.getAdapter().getCount());
        // Builds the cell straight from the grid's adapter, so the check does not depend on the
        // GridView being laid out.
        TextView shown = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_face_group_name);
        assertEquals("Tom", shown.getText().toString());
    }

    /** Opens the preview and, from the first ungrouped face's row, the editor of that face. */
    private AlarmPhotoGroupEditActivityNew editFirstUngrouped() throws Exception {
        // Used where the test does not care which face it edits. The row at position 3 is
        // whichever face the preview lists first.
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_creat_group_btn).performClick();
        return open(AlarmPhotoGroupEditActivityNew.class, shadowOf(groups).getNextStartedActivity());
    }

    /** From the preview, the editor of the ungrouped face of this uid (its row's create-group button). */
    private static AlarmPhotoGroupEditActivityNew editUngrouped(FaceAlarmGroupMainActivity groups, String face) throws Exception {
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        // ungroupedDataEntities is read by reflection and assumed to be in the same order as the
        // rows starting at position 3.
        java.util.List<?> ungrouped = ReflectionHelpers.getField(groups, "ungroupedDataEntities");
        int row = 3;
        // Walks the rows until the face matches. For example, with [fb, fa] row 3 is fb and row 4
        // is fa, so fa is clicked at row 4. An absent uid ends in an IndexOutOfBoundsException.
        while (!face.equals(((DevFaceGroupDataEntity) ungrouped.get(row - 3)).getFace_uid())) {
            row++;
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_creat_group_btn).performClick();
        // As before, the click only records the intent; opening the editor with it is up to the
        // test.
        return open(AlarmPhotoGroupEditActivityNew.class, shadowOf(groups).getNextStartedActivity());
    }

    @Test
    public void renameScreenGivesTheEditorTheNewGroupName() throws Exception {
        signedInWithFaces();
        AlarmPhotoGroupEditActivityNew editor = editFirstUngrouped();
        // Tapping the group name starts the rename screen for a result instead of editing the name
        // in place.
        editor.findViewById(R.id.tv_group_name).performClick();
        // This intent is kept so that receiveResult can later match the result to the editor's
        // request.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        AlarmPhotoGroupRenameActivity rename = open(AlarmPhotoGroupRenameActivity.class, asked);

        // no name: save stays off
        assertFalse(rename.getRightNavView().isEnabled());
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Ann");
        // Any non-empty text enables save.
        assertTrue(rename.getRightNavView().isEnabled());
        rename.getRightNavView().performClick();
        assertTrue(rename.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        Intent result = shadowOf(rename).getResultIntent();
        // The result carries the name already in the server's "^Ann^1" form.
        assertEquals("^Ann^1", result.getStringExtra("newFaceName"));

        // Hands the rename screen's result to the editor's onActivityResult, as the platform would
        // once the rename screen finished.
        shadowOf(editor).receiveResult(asked, shadowOf(rename).getResultCode(), result);
        // The editor strips the wrapping and shows only "Ann".
        assertEquals("Ann", ((TextView) editor.findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void faceServiceApplicationPutsTheDeviceUnderReview() throws Exception {
        CloudStore store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        JSONObject face = new JSONObject().put("status", "none").put("method", "trial");
        // This device keeps recordings for 30 days, so it qualifies for the free application.
        store.addDevice(uid, bell, 1005).put("capability", new JSONObject().put("face", face).put("default_rollover_day", 30));
        // The second device, suffixed "s", keeps recordings for 7 days, below 15, so it is offered
        // the purchase instead.
        store.addDevice(uid, bell + "s", 1005).put("capability", new JSONObject()
                .put("face", new JSONObject().put("status", "none").put("method", "trial")).put("default_rollover_day", 7));
        AppTestSupport.signIn(name, "secret1");
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bell + "s", name) != null, 15000));

        // a device keeping its recordings under 15 days is offered the purchase, not the free application
        FaceServiceActivity shortOne = open(FaceServiceActivity.class, action("FaceServiceActivity").putExtra("bid", bell + "s"));
        // For the short-rollover device the pay row shows, and the apply button is INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, shortOne.findViewById(R.id.rl_pay_parent).getVisibility());
        assertEquals(View.INVISIBLE, shortOne.findViewById(R.id.tv_apply_face).getVisibility());
        shortOne.findViewById(R.id.rl_pay_parent).performClick();
        // The pay row starts the purchase screen by action, not by class.
        Intent buy = shadowOf(shortOne).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.CloudV2Activity", buy.getAction());
        // 3 is the only current_type_paid value this test checks for.
        assertEquals(3, buy.getIntExtra("current_type_paid", 0));
        // Confirms the manifest has an activity for that action, so the purchase intent would
        // actually open a screen.
        assertTrue("a screen takes the purchase", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(buy, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY) != null);

        // The device with 30 days of rollover shows the apply button.
        FaceServiceActivity screen = open(FaceServiceActivity.class, action("FaceServiceActivity").putExtra("bid", bell));
        TextView apply = screen.findViewById(R.id.tv_apply_face);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        String underReview = screen.getString(R.string.icloud_face_free_under_review);
        // The button's text changes to the under-review string once the server has answered.
        assertTrue(waitFor(() -> underReview.equals(apply.getText().toString()), 5000));
        // The server moved the face status from "none" to "progress" on the same JSON object the
        // test created.
        assertEquals("progress", face.getString("status"));
        // The local device record picks up the same "progress" face status.
        assertTrue(waitFor(() -> "progress".equals(BuddyInfoService.getInstance().findByBidAndUser(bell, name).getFace_status()), 5000));
    }

    /** The stored record of the face's alarm as the face screens carry it. */
    private static DevFaceGroupDataEntity entityOf(PirMessageInfo record) {
        // Copies the fields the face screens read from a stored record into the serializable
        // entity they take as an extra.
        DevFaceGroupDataEntity entity = new DevFaceGroupDataEntity();
        entity.setAid(record.getAid());
        entity.setBid(record.getBid());
        entity.setFace_uid(record.getFaceUid());
        entity.setFace_name(record.getFaceName());
        entity.setFid(record.getFid());
        entity.setPvid(record.getPvid());
        entity.setServiceContext(record.getServiceContext());
        return entity;
    }

    @Test
    public void groupPhotoShowsItsDateAndDeletesThePhotoOnTheCloudAndHere() throws Exception {
        signedInWithFaces();
        // The first of fa's two records in the order queryByFaceUidOrdered returns.
        PirMessageInfo photo = (PirMessageInfo) PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fa").get(0);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "20231114221320.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // pic_total 2 matches fa's two pictures.
        GroupPhotoActivity screen = open(GroupPhotoActivity.class, entry(GroupPhotoActivity.class)
                .putExtra("devFaceGroupDataEntity", entityOf(photo)).putExtra("username", name).putExtra("pic_total", 2)
                .putStringArrayListExtra("image_urls", new java.util.ArrayList<>(java.util.List.of("file://" + picture.getPath()))));
        String date = ((TextView) screen.findViewById(R.id.tv_photopagerContentTextDate)).getText().toString();
        // The date line must contain both the year and the time of day.
        assertTrue(date, date.contains("2023") && date.contains("22:13:20"));

        // delete, then cancel: the photo stays
        screen.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        // The dialog's cancel button is found by its text inside the dialog's window.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(com.brivaro.doorbell.commons.R.string.cancel)).performClick();
        // Cancel leaves all three alarms on the server.
        assertEquals(3, CloudServer.store().alarmsOf(bell).size());

        screen.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        // OK confirms the delete; the screen finishes once the server call returns.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ok)).performClick();
        assertTrue(waitFor(screen::isFinishing, 5000));
        // One of the three alarms is gone from the server.
        assertEquals(2, CloudServer.store().alarmsOf(bell).size());
        // The same alarm is also gone locally, looked up by its aid for this user.
        assertEquals(null, PirMessageService.getInstance().queryByAidUserName(photo.getAid(), name));
    }

    @Test
    public void faceVideoPlaysAndIsDeletedOnTheCloudAndHere() throws Exception {
        signedInWithFaces();
        // The clip is fb's only record.
        PirMessageInfo clip = (PirMessageInfo) PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fb").get(0);
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "face.mp4");
        // A file written here just so the path exists for the player.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // pic_total is 3 here, where the photo test passes 2.
        FaceMediaPlayActivity screen = open(FaceMediaPlayActivity.class, entry(FaceMediaPlayActivity.class)
                .putExtra("alarmVideoLocalPath", video.getPath()).putExtra("username", name).putExtra("pic_total", 3)
                .putExtra("devFaceGroupDataEntity", entityOf(clip)));
        // The delete view is read by reflection and must be visible for this entity.
        View delete = ReflectionHelpers.getField(screen, "topBarDelView");
        assertEquals(View.VISIBLE, delete.getVisibility());

        // delete, then cancel: the video's alarm stays
        delete.performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cancel)).performClick();
        // Cancel keeps all three alarms on the server.
        assertEquals(3, CloudServer.store().alarmsOf(bell).size());

        delete.performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ok)).performClick();
        assertTrue(waitFor(screen::isFinishing, 5000));
        // After OK, two alarms remain on the server and the local record is removed.
        assertEquals(2, CloudServer.store().alarmsOf(bell).size());
        assertEquals(null, PirMessageService.getInstance().queryByAidUserName(clip.getAid(), name));
    }

    /** The older editor (a screen nothing in the app opens) of face fa's pictures, offering the group "Tom" of face fb. */
    private AlarmPhotoGroupEditActivity olderEditorOfFa() throws Exception {
        // The parallel arrays offer one existing group: the name "Tom" at index 0 belongs to uid
        // "fb" at index 0.
        PirMessageInfo first = (PirMessageInfo) PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fa").get(0);
        return open(AlarmPhotoGroupEditActivity.class, entry(AlarmPhotoGroupEditActivity.class)
                .putExtra("group_name_arrays", new String[]{"Tom"}).putExtra("group_uid_arrays", new String[]{"fb"})
                .putExtra("ungroup_entity", entityOf(first)));
    }

    @Test
    public void olderEditorMovesAFaceIntoAnExistingGroup() throws Exception {
        // fb is named before sign-in, so "Tom" already exists as a group when the alarms arrive.
        CloudServer.store().nameFace(bell, "fb", "Tom");
        signedInWithFaces();
        AlarmPhotoGroupEditActivity editor = olderEditorOfFa();
        android.widget.GridView pictures = editor.findViewById(R.id.group_img_gridview);
        // The grid shows both of fa's pictures.
        assertEquals(2, pictures.getAdapter().getCount());

        // with no picture ticked nothing is moved
        pictures.getAdapter().getView(0, null, pictures).performClick();
        // Each tap toggles a tick. Because the first pair of taps leaves nothing ticked, the
        // pictures open ticked.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        // Chooses the "Tom" label, so the save targets fb.
        viewWithText(editor.findViewById(R.id.linear_group_label_content), "Tom").performClick();
        editor.getTitleRightLayout().performClick();
        // With nothing ticked, the save stops at the unselect hint toast.
        assertEquals(editor.getString(com.brivaro.doorbell.commons.R.string.dev_face_unselect_hint), ShadowToast.getTextOfLatestToast());

        pictures.getAdapter().getView(0, null, pictures).performClick();
        // Ticks both pictures again, so every picture of fa is moved.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        editor.getTitleRightLayout().performClick();
        assertTrue(waitFor(editor::isFinishing, 5000));
        // All three alarms, fa's two and fb's one, now carry face uid fb.
        for (JSONObject alarm : CloudServer.store().alarmsOf(bell)) {
            assertEquals("fb", alarm.getString("face_uid"));
        }
        // A face with no pictures left is deleted on the server, so its name reads back as null
        // rather than "".
        assertTrue("the emptied face is deleted", waitFor(() -> CloudServer.store().faceNameOf(bell, "fa") == null, 5000));
        // Locally, fb now has all three records.
        assertEquals(3, PirMessageService.getInstance().queryByFaceUid(name, bell, "fb").size());
    }

    @Test
    public void olderEditorDeletesSomePicturesOfAFaceAndKeepsItsGroup() throws Exception {
        // Naming fa first makes it a group, so the test can show that deleting only some of its
        // pictures keeps the group.
        CloudServer.store().nameFace(bell, "fa", "Ann");
        signedInWithFaces();
        AlarmPhotoGroupEditActivity editor = olderEditorOfFa();
        android.widget.GridView pictures = editor.findViewById(R.id.group_img_gridview);
        // Item 1's aid is kept before the tap so the survivor can be found afterwards.
        String kept = ((DevFaceGroupDataEntity) pictures.getAdapter().getItem(1)).getAid();
        // Unticks picture 1, leaving only picture 0 ticked for deletion.
        pictures.getAdapter().getView(1, null, pictures).performClick();

        editor.findViewById(R.id.rl_del_group).performClick();
        // This older editor confirms the delete in a dialog, whose option is found by its text.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                editor.getString(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint_one)).performClick();
        assertTrue(waitFor(editor::isFinishing, 5000));
        // Only picture 0 is deleted on the server, so 3 alarms become 2.
        assertEquals(2, CloudServer.store().alarmsOf(bell).size());
        assertEquals("the face keeps its group on the server", "Ann", CloudServer.store().faceNameOf(bell, "fa"));
        for (JSONObject alarm : CloudServer.store().alarmsOf(bell)) {
            // Finds the unticked picture among the remaining alarms by aid.
            if (kept.equals(alarm.getString("aid"))) {
                assertEquals("the unticked picture stays in the face", "fa", alarm.getString("face_uid"));
            }
        }
    }

    @Test
    public void groupCreatedFromSomeOfAFacesPicturesIsListedBesideTheRest() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        // The editor is opened for fa specifically, since it has two pictures to split.
        AlarmPhotoGroupEditActivityNew editor = editUngrouped(groups, "fa");
        android.widget.GridView pictures = editor.findViewById(R.id.group_img_gridview);
        assertEquals(2, pictures.getAdapter().getCount());
        // Unticks picture 1, so only picture 0 goes into the new group.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        // the editor keeps the face's thumbnail (fetched from the stand-in) to send with the new group
        assertTrue(waitFor(() -> new app.storage.SecurePrefs(editor).getString("fa") != null, 5000));
        ((EditText) editor.findViewById(R.id.et_group_name)).setText("Ann");
        // Saving with a name and a subset of pictures creates a new face rather than naming fa.
        editor.getTitleRightLayout().performClick();
        assertTrue(waitFor(editor::isFinishing, 5000));

        java.util.List<String> faces = new java.util.ArrayList<>();
        for (JSONObject alarm : CloudServer.store().alarmsOf(bell)) {
            // Collects the face uid of every alarm left on the server.
            faces.add(alarm.getString("face_uid"));
        }
        // The created face is the one uid that is neither fa nor fb. get() throws if none was
        // created.
        String created = faces.stream().filter(f -> !f.equals("fa") && !f.equals("fb")).findFirst().get();
        // Of the three alarms, exactly one carries the new uid.
        assertEquals("one picture moved to the new face", 1, java.util.Collections.frequency(faces, created));
        assertEquals("^Ann^1", CloudServer.store().faceNameOf(bell, created));
        // Still 5 rows: the new group joins the grid, while fa (with one picture left) and fb stay
        // ungrouped.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5, 5000));
        list.layout(0, 0, 1000, 4000);
        // The grid shows just the new group, named "Ann".
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Ann", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_face_group_name)).getText().toString());
    }

    @Test
    public void groupSetNotToBePushedIsMarkedInThePreview() throws Exception {
        // fb is named before sign-in so the preview opens with one group to mark.
        CloudServer.store().nameFace(bell, "fb", "Tom");
        signedInWithFaces();
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals(1, grid.getAdapter().getCount());
        View tom = grid.getAdapter().getView(0, null, grid);
        // Before the setting, the group's no-push mark is hidden.
        assertEquals(View.GONE, tom.findViewById(R.id.iv_face_group_no_push).getVisibility());
        // An item click on the group's cell records the editor intent, just like the create-group
        // button does.
        grid.performItemClick(tom, 0, 0);
        AlarmPhotoGroupEditActivityNew editor = open(AlarmPhotoGroupEditActivityNew.class, shadowOf(groups).getNextStartedActivity());

        // The push-setting row opens a popup, read by reflection, whose option sets the group to
        // not be pushed.
        editor.findViewById(R.id.rl_group_push_set).performClick();
        android.widget.PopupWindow popup = ReflectionHelpers.getField(editor, "popupWindow");
        popup.getContentView().findViewById(R.id.tv_not_push_remind).performClick();
        // The editor finishes after the server confirms, and shows the setting-success toast.
        assertTrue(waitFor(editor::isFinishing, 5000));
        assertEquals(editor.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());

        // the preview asks the stand-in again which faces are not pushed and marks the group
        assertTrue(waitFor(() -> grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.iv_face_group_no_push).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void faceNamedElsewhereReachesThePreviewFromTheServersFaceGroups() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        // No face is named yet, so both faces are ungrouped: 5 rows.
        assertEquals(5, list.getAdapter().getItemCount());

        // The name is set only on the server, after the preview is open, so the app learns of it
        // from the server's face groups.
        CloudServer.store().nameFace(bell, "fb", "Tom");
        // The name lands in fb's grid cell, leaving only fa in the ungrouped rows: 4.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        // The local record now holds the server's "^Tom^1" form.
        assertEquals("^Tom^1", ((PirMessageInfo) PirMessageService.getInstance().queryByFaceUid(name, bell, "fb").get(0)).getFaceName());
        list.layout(0, 0, 1000, 4000);
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals("Tom", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_face_group_name)).getText().toString());
        // fa's first record keeps an empty name, so it stays ungrouped.
        assertEquals("the other face stays ungrouped", "", PirMessageService.getInstance().queryFirstByFaceUid(name, bell, "fa").getFaceName());
    }

    @Test
    public void faceGroupEntryOfTheDevicePageFetchesTheServersGroupsAndOpensThePreview() throws Exception {
        CloudServer.store().nameFace(bell, "fb", "Tom");
        // Role 69 matches the device type set on the entity below; the device page is chosen by
        // that.
        signedInWithFaces(69);
        com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj device = new com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj();
        device.setDevId(bell);
        device.setDevType(69);
        // the device list opens a cloud camera's page by this action with the device
        com.brivaro.doorbell.ui.activity.NewMessagesActivity page = open(com.brivaro.doorbell.ui.activity.NewMessagesActivity.class,
                action("RingMainActivity").putExtra("devEntityObj", device));
        // The device's own page shows the face-group entry for this device.
        View entry = page.findViewById(R.id.rl_face_group_parent);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The preview starts only after the server's groups are fetched. peek waits without
        // consuming the intent, which is then taken with get.
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 5000));
        Intent preview = shadowOf(page).getNextStartedActivity();
        // The entry opens the preview class itself, not another screen.
        assertEquals(FaceAlarmGroupMainActivity.class.getName(), preview.getComponent().getClassName());
        // The local face-group table holds one row per server face, fa and fb.
        assertEquals("the server's face table is kept", 2, app.db3.FaceGroupService.getInstance().queryByDevUser(name, bell).size());

        FaceAlarmGroupMainActivity groups = open(FaceAlarmGroupMainActivity.class, preview);
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        // With fb grouped, the preview has the group grid plus one ungrouped row.
        assertEquals("the group grid and one ungrouped face", 4, list.getAdapter().getItemCount());
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals("Tom", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_face_group_name)).getText().toString());
    }

    @Test
    public void editorDeletesTheTickedPicturesOfAFaceAndKeepsTheOthers() throws Exception {
        signedInWithFaces();
        // fa's records before the delete, two of them.
        java.util.List<?> before = PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fa");
        FaceAlarmGroupMainActivity groups = openGroups();
        AlarmPhotoGroupEditActivityNew editor = editUngrouped(groups, "fa");
        android.widget.GridView pictures = editor.findViewById(R.id.group_img_gridview);
        // Item 1 is kept and item 0 is deleted, recorded by aid before any tap.
        String kept = ((DevFaceGroupDataEntity) pictures.getAdapter().getItem(1)).getAid();
        String deleted = ((DevFaceGroupDataEntity) pictures.getAdapter().getItem(0)).getAid();
        // Unticks picture 1, leaving picture 0 as the only ticked picture.
        pictures.getAdapter().getView(1, null, pictures).performClick();

        // The newer editor offers the delete in a popup, read by reflection, rather than in a
        // dialog.
        editor.findViewById(R.id.rl_del_group).performClick();
        android.widget.PopupWindow popup = ReflectionHelpers.getField(editor, "popupWindow");
        // "Delete selected" removes only the ticked pictures.
        popup.getContentView().findViewById(R.id.tv_del_select).performClick();
        assertTrue(waitFor(editor::isFinishing, 5000));
        assertEquals(2, CloudServer.store().alarmsOf(bell).size());
        assertEquals(null, PirMessageService.getInstance().queryByAidUserName(deleted, name));
        // The kept picture is now fa's first and only record.
        assertEquals(kept, ((PirMessageInfo) PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fa").get(0)).getAid());
        assertEquals(before.size() - 1, PirMessageService.getInstance().queryByFaceUidOrdered(name, bell, "fa").size());
    }
}
