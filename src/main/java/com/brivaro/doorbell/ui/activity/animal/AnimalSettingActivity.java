/*
 * Builds the settings list at runtime as plain text rows in one LinearLayout. It first adds a row
 * each for the nick and the MAC when the intent carries them, then one row per entry in ROWS, then
 * an update row when the "update" flag is set. Each settings row starts the screen named by its
 * intent action inside this app, passing the bid and the feeder's stored weight and count values.
 * The update row asks the service's client to upgrade the device. ROWS and ROW_TITLES are matched
 * by index.
 */
package com.brivaro.doorbell.ui.activity.animal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;

/**
 * Settings of a pet feeder (AnimalActivity and AnimNoVideoActivity open it with bid and devType, and
 * with "update" when a firmware update waits; DeviceNavigator adds deviceNick and devMac): the nick
 * and MAC when given, one row per feeder setting screen (light, portion weight, portions, desiccant,
 * and the recording length on feeders with a camera), plus the update when one is offered.
 */
public class AnimalSettingActivity extends BaseActivity {

    /**
     * Intent actions, paired by index with ROW_TITLES; the recording length is kept last so that
     * the loop can drop it for the feeder without a camera by stopping one entry early.
     */
    private static final String[] ROWS = {"com.brivaro.doorbell.AnimalLedActivity",
            "com.brivaro.doorbell.AnimSetWeightActivity", "com.brivaro.doorbell.AnimalSetCountActivity",
            "com.brivaro.doorbell.DryActivity", "com.brivaro.doorbell.VideoRecAlarmActivity"};
    private static final int[] ROW_TITLES = {R.string.animal_led, R.string.eq100_set_weight, R.string.animal_count,
            R.string.anim_dry, R.string.user_send_food_rec_time};

    private String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_animal_setting);
        bid = getIntent().getStringExtra("bid");
        // Defaults to 0 when the extra is absent, which keeps every row.
        int devType = getIntent().getIntExtra("devType", 0);
        LinearLayout llAnimalSettingParent = findViewById(R.id.ll_animal_setting_parent);
        // the device list's details entry names the feeder and its MAC, as the other settings screens show them
        for (String info : new String[]{getIntent().getStringExtra("deviceNick"), getIntent().getStringExtra("devMac")}) {
            // Missing extras are skipped; these rows get a null listener and so do nothing when
            // tapped.
            if (info != null) {
                llAnimalSettingParent.addView(row(info, null));
            }
        }
        // the feeder without a camera (24003) records no feeding video: no recording length
        for (int i = 0; i < (devType == 24003 ? ROWS.length - 1 : ROWS.length); i++) {
            // Read into a local because the lambda cannot capture the changing loop index.
            final String action = ROWS[i];
            // setPackage keeps the action from resolving to another app's activity; the stored
            // values are read when the row is tapped, not when the list is built.
            llAnimalSettingParent.addView(row(getText(ROW_TITLES[i]), v -> startActivity(withStoredValues(new Intent(action)
                    .setPackage(getPackageName()).putExtra("bid", bid)))));
        }
        if (getIntent().getBooleanExtra("update", false)) {
            // Each tap sends the upgrade request for this bid again, because the row stays in the
            // list.
            llAnimalSettingParent.addView(row(getText(R.string.device_update_now), v -> DoorBellService.client.upgradeDevice(bid)));
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.settings);
    }

    /** The weight and count screens show what their intent carries: the feeder's stored values. */
    private Intent withStoredValues(Intent intent) {
        // Looked up by bid and the logged-in user name; when no record exists, the intent goes out
        // carrying only the bid.
        DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName());
        if (details != null) {
            intent.putExtra("grammage", details.getGrammage()).putExtra("grammage_type", details.getGrammageType())
                    .putExtra("grammage_1", details.getGrammageDouble())
                    .putExtra("grammage_type_1", details.getGrammageTypeDouble())
                    .putExtra("choose_times", details.getVoiceCount());
        }
        return intent;
    }

    private TextView row(CharSequence title, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(title);
        // Padding is 16 dp on every side, converted to pixels for this screen's density.
        row.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        row.setOnClickListener(listener);
        return row;
    }
}
