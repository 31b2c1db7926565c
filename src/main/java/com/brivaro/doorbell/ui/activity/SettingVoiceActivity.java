/*
 * A settings screen for talk-back audio with two seek bars and an on/off toggle, all kept in
 * SecurePrefs. onCreate creates the prefs store, reads the three stored values and puts them on
 * the widgets, then attaches the listeners. Every later change is written back at once, with no
 * save step. Because the listeners are attached last, the initial setProgress calls do not write
 * anything back.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.storage.SecurePrefs;

import app.util.EmptyChecker;

public class SettingVoiceActivity extends BaseActivity {

    private SeekBar levelSeekBar,dbSeekBar;
    private ConstraintLayout cb_switch;
    /**
     * Mirrors the stored "target_voice_enable" flag; image_set reads it to choose the icon, so it
     * must be set before image_set runs.
     */
    private boolean isOpen;
    private ImageView img_switch_state;
    private TextView tv_level_value,tv_db_value;
    private SecurePrefs sp=null;

    /**
     * Shows the on or off icon to match isOpen; call it after each change to isOpen so the icon
     * stays in sync.
     */
    private void image_set(){
        if(!isOpen){
            img_switch_state.setImageResource(R.mipmap.button_switch_off);
        }else {
            img_switch_state.setImageResource(R.mipmap.button_switch_on);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_setting_voice);

        levelSeekBar=(SeekBar) findViewById(com.brivaro.doorbell.R.id.sb_01);
        dbSeekBar=(SeekBar)findViewById(com.brivaro.doorbell.R.id.sb_02);
        cb_switch=(ConstraintLayout)findViewById(com.brivaro.doorbell.R.id.cb_switch);
        tv_level_value=(TextView)findViewById(com.brivaro.doorbell.R.id.tv_level_value);
        tv_db_value=(TextView)findViewById(com.brivaro.doorbell.R.id.tv_db_value);
        img_switch_state=(ImageView)findViewById(com.brivaro.doorbell.R.id.img_switch_state);

        // sp starts as null, so the prefs store is created here, before the reads below use it.
        if (EmptyChecker.isEmpty(sp)) {
            sp = new SecurePrefs(this);
        }

        // 5, 20 and false are passed as the fallback values for the three keys.
        int level=sp.getIntOr("target_voice_level",5);
        int db=sp.getIntOr("target_voice_db",20);
        isOpen=sp.getBooleanOr("target_voice_enable",false);

        // These run before any listener is attached, so setting the stored values on the widgets
        // does not write them back to prefs.
        image_set();
        levelSeekBar.setProgress(level);
        dbSeekBar.setProgress(db);
        tv_level_value.setText(String.valueOf(level));
        tv_db_value.setText(String.valueOf(db));

        cb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state, updates the icon and persists it right away, so the prefs value
                // follows every tap.
                isOpen=!isOpen;
                image_set();
                sp.putBoolean("target_voice_enable",isOpen);
            }
        });

        levelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every progress step during a drag; fromUser is not checked, so a
                // programmatic change is saved too.
                sp.putInt("target_voice_level",progress);
                tv_level_value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as the level bar, under the "target_voice_db" key.
                sp.putInt("target_voice_db",progress);
                tv_db_value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("对讲声音调优");
    }
}
