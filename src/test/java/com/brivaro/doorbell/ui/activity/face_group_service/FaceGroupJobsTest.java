package com.brivaro.doorbell.ui.activity.face_group_service;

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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db3.BuddyInfoService;
import app.db3.PirMessageService;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Face group jobs: the faces a doorbell recognised in its alarm pictures, grouped, named and shown. */
@RunWith(RobolectricTestRunner.class)
public class FaceGroupJobsTest {

    private static final String NAME = "fay@example.com";
    private static final String BELL = "bell-face";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp();
    }

    /** Signs in with the doorbell BELL, which then pushes alarms: two of face "fa", one of face "fb". */
    private static void signedInWithFaces() throws Exception {
        CloudStore store = CloudServer.store();
        String uid = store.addAccount(NAME, "secret1");
        store.addDevice(uid, BELL, 1005);
        AppTestSupport.signIn(NAME, "secret1");
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(BELL, NAME) != null, 15000));
        store.addFaceAlarm(BELL, 1_700_000_000_000L, "fa", new byte[]{1, 2, 3});
        store.addFaceAlarm(BELL, 1_700_000_060_000L, "fa", new byte[]{4, 5, 6});
        store.addFaceAlarm(BELL, 1_700_000_120_000L, "fb", new byte[]{7, 8, 9});
        assertTrue("the app stores the pushed face alarms", waitFor(
                () -> PirMessageService.getInstance().queryFaceRecordsByBid(NAME, BELL).size() == 3, 15000));
    }

    /** A screen nothing in the app opens: started from its manifest entry. */
    private static Intent entry(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void faceGroupListHasOneGroupPerFaceOfTheDevice() throws Exception {
        signedInWithFaces();
        FaceAlarmGroupActivity screen = open(FaceAlarmGroupActivity.class, entry(FaceAlarmGroupActivity.class)
                .putExtra("username", NAME).putExtra("bid", BELL));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.group_data_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.group_empty_view).getVisibility());
        String[] groups = ReflectionHelpers.getField(screen, "groupIds");
        assertEquals(2, groups.length);

        // a device with no face records shows the empty view
        FaceAlarmGroupActivity other = open(FaceAlarmGroupActivity.class, entry(FaceAlarmGroupActivity.class)
                .putExtra("username", NAME).putExtra("bid", "bell-none"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.group_empty_view).getVisibility());
    }

    /** The face group preview as FaceAlarmGroupController and the message list open it. */
    private static FaceAlarmGroupMainActivity openGroups() throws Exception {
        return open(FaceAlarmGroupMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceAlarmGroupMainActivity.class).putExtra("bid", BELL).putExtra("username", NAME).putExtra("dev_role", 1005));
    }

    /** The list inside the screen's load-more list view, laid out as on a tall screen. */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(id)).getChildAt(0);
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
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        row.findViewById(R.id.tv_creat_group_btn).performClick();
        Intent edit = shadowOf(groups).getNextStartedActivity();
        String face = ((DevFaceGroupDataEntity) edit.getSerializableExtra("ungroup_entity")).getFace_uid();
        AlarmPhotoGroupEditActivityNew editor = open(AlarmPhotoGroupEditActivityNew.class, edit);
        assertEquals("the face's pictures", face.equals("fa") ? 2 : 1,
                ((android.widget.GridView) editor.findViewById(R.id.group_img_gridview)).getAdapter().getCount());

        // an empty name is refused before anything is sent
        editor.getTitleRightLayout().performClick();
        assertEquals(editor.getString(com.brivaro.doorbell.commons.R.string.dev_face_group_name), ShadowToast.getTextOfLatestToast());
        assertEquals("", CloudServer.store().faceNameOf(BELL, face));

        ((EditText) editor.findViewById(R.id.et_group_name)).setText("Tom");
        editor.getTitleRightLayout().performClick();
        assertTrue(waitFor(editor::isFinishing, 5000));
        assertEquals("^Tom^1", CloudServer.store().faceNameOf(BELL, face));

        // back on the preview: the named face is a group "Tom", the other face stays ungrouped
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        list.layout(0, 0, 1000, 4000);
        android.widget.GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_created_group_data);
        assertEquals(1, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_face_group_name);
        assertEquals("Tom", name.getText().toString());
    }

    /** Opens the preview and, from the first ungrouped face's row, the editor of that face. */
    private static AlarmPhotoGroupEditActivityNew editFirstUngrouped() throws Exception {
        FaceAlarmGroupMainActivity groups = openGroups();
        RecyclerView list = laidOut(groups, R.id.group_data_recyclerView);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_creat_group_btn).performClick();
        return open(AlarmPhotoGroupEditActivityNew.class, shadowOf(groups).getNextStartedActivity());
    }

    @Test
    public void renameScreenGivesTheEditorTheNewGroupName() throws Exception {
        signedInWithFaces();
        AlarmPhotoGroupEditActivityNew editor = editFirstUngrouped();
        editor.findViewById(R.id.tv_group_name).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        AlarmPhotoGroupRenameActivity rename = open(AlarmPhotoGroupRenameActivity.class, asked);

        // no name: save stays off
        assertFalse(rename.getRightNavView().isEnabled());
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Ann");
        assertTrue(rename.getRightNavView().isEnabled());
        rename.getRightNavView().performClick();
        assertTrue(rename.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        Intent result = shadowOf(rename).getResultIntent();
        assertEquals("^Ann^1", result.getStringExtra("newFaceName"));

        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("Ann", ((TextView) editor.findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void faceServiceApplicationPutsTheDeviceUnderReview() throws Exception {
        CloudStore store = CloudServer.store();
        String uid = store.addAccount(NAME, "secret1");
        JSONObject face = new JSONObject().put("status", "none").put("method", "trial");
        store.addDevice(uid, BELL, 1005).put("capability", new JSONObject().put("face", face).put("default_rollover_day", 30));
        store.addDevice(uid, "bell-short", 1005).put("capability", new JSONObject()
                .put("face", new JSONObject().put("status", "none").put("method", "trial")).put("default_rollover_day", 7));
        AppTestSupport.signIn(NAME, "secret1");
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-short", NAME) != null, 15000));

        // a device keeping its recordings under 15 days is offered the purchase, not the free application
        FaceServiceActivity shortOne = open(FaceServiceActivity.class, action("FaceServiceActivity").putExtra("bid", "bell-short"));
        assertEquals(View.VISIBLE, shortOne.findViewById(R.id.rl_pay_parent).getVisibility());
        assertEquals(View.INVISIBLE, shortOne.findViewById(R.id.tv_apply_face).getVisibility());

        FaceServiceActivity screen = open(FaceServiceActivity.class, action("FaceServiceActivity").putExtra("bid", BELL));
        TextView apply = screen.findViewById(R.id.tv_apply_face);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        String underReview = screen.getString(R.string.icloud_face_free_under_review);
        assertTrue(waitFor(() -> underReview.equals(apply.getText().toString()), 5000));
        assertEquals("progress", face.getString("status"));
        assertTrue(waitFor(() -> "progress".equals(BuddyInfoService.getInstance().findByBidAndUser(BELL, NAME).getFace_status()), 5000));
    }
}
