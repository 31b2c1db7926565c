/*
 * Robolectric test that opens the add-device screen by its intent action, taps the Camera entry of
 * the category list and reads the type labels the right-hand list then shows. The camera position
 * is looked up by its text in R.array.add_dev_left_list, not hard-coded. The category list is
 * measured and laid out by hand first, because otherwise no view holder exists at that position to
 * be clicked.
 */
package com.brivaro.doorbell.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.Prefs;

/** Add-device job: choosing the Camera category lists the camera types that can be added. */
@RunWith(RobolectricTestRunner.class)
public class AddDevActivityTest {

    @Test
    public void cameraCategoryListsTheCameraTypes() throws Exception {
        Application app = AppTestSupport.startApp();
        // Only a stored user name is set before the screen opens; no server sign-in is done here.
        Prefs.setUserName("alice");

        // The device tab opens the screen by its action.
        Activity screen = AppTestSupport.open(Activity.class, AppTestSupport.action("AddDevActivity"));

        // If the array has no "Camera" entry, indexOf gives -1. No view holder exists for -1, so
        // the later click fails with a NullPointerException.
        int camera = Arrays.asList(app.getResources().getStringArray(R.array.add_dev_left_list)).indexOf("Camera");
        RecyclerView categories = screen.findViewById(R.id.rv_dev_type);
        categories.scrollToPosition(camera);
        // Under Robolectric the list has no size until it is measured. After layOut, the row at
        // the camera position exists and findViewHolderForAdapterPosition can return it.
        layOut(categories);
        categories.findViewHolderForAdapterPosition(camera).itemView.performClick();
        // Idling the main looper runs the work the click posted, so the right-hand list and the
        // empty icon are updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView types = screen.findViewById(R.id.rv_dev_type_list);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_empty_list).getVisibility());
        RecyclerView.Adapter adapter = types.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item is created and bound straight from the adapter, so all labels are read
            // whether or not the list has laid them out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(types, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.right_tv_type_nick)).getText().toString());
        }
        // add_dev_left_list_camera: -7, -1, 9, 45
        assertEquals(Arrays.asList(app.getString(R.string.add_dev_type_c03), app.getString(R.string.xm_c03),
                app.getString(R.string.buddy_type_c01), app.getString(R.string.buddy_type_ce200)), labels);
    }

    private static void layOut(View view) {
        // Measures with EXACTLY specs and lays the view out in the same 480x1600 box, so the
        // layout manager creates the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
