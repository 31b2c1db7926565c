/*
 * Lets the user switch a doorbell's light on or off and choose one of ten preset colors for it,
 * previewing the choice in a swatch and a ripple view. onCreate reads the starting color, alpha,
 * LED state, device id and user name from the launching intent, then marks the preset whose
 * channels all lie within 6 of that color. The switch and the save button send commands through
 * DoorBellService.client, show a loading dialog and arm a timeout message on ColorPickerHandler.
 * EventBus event 100 answers the switch and 102 answers the save; each cancels its timeout,
 * updates the views and stores the result through M1DeviceDetailsService, while 120 pushes the LED
 * state into the views only. Leaving by the navbar back arrow or the system back key returns the
 * current device color and alpha to the caller as RESULT_OK.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.LamplightWhewView;
import com.brivaro.doorbell.ui.view.Navbar;

import app.log.ToastLog;

import app.data.entity.DeviceDetailsInfo3;
import app.db3.M1DeviceDetailsService;
import app.event.EventMessage;
import app.wifi.NetworkUtils;
import app.util.DeviceToolsHelper;

import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Android 将RGB转换为16进制 颜色
 * <p>
 * Android API 整理-Color
 * <p>
 * android.graphics.Color.argb(a,r,g,b)
 * a为透明度，r为red,g为green,b为blue，每个值的范围都为0-255   0xAARRGGBB
 * <p>
 * int color = Color.argb(alpha, red, green, blue);
 * <p>
 * 获取alpha值的方法：color >>> 24（实际为32位，但是int型不分有无符号）
 * <p>
 * 获取red值的方法：(color & 0x00ff0000) >>> 16
 * <p>
 * 获取green值的方法：(color & 0x0000ff00) >>> 8
 * <p>
 * 获取blue值的方法：(color & 0x000000ff)
 */
public class M1ColorPickerActivity extends Activity {
    /**
     * ButterKnife fills these package-visible view fields during ButterKnife.bind in onCreate, so
     * none of them may be used before that call.
     */
    @BindView(com.brivaro.doorbell.R.id.lightNavbar)
    Navbar lightNavbar;

    @BindView(com.brivaro.doorbell.R.id.linearLightSwitch)
    LinearLayout linearLightSwitch;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent1)
    RelativeLayout rlColorParent1;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent2)
    RelativeLayout rlColorParent2;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent3)
    RelativeLayout rlColorParent3;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent4)
    RelativeLayout rlColorParent4;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent5)
    RelativeLayout rlColorParent5;

    @BindView(com.brivaro.doorbell.R.id.rlColorParent6)
    RelativeLayout rlColorParent6;

    /**
     * Each swatch is a checkbox_view_n whose background gets a fill in initFromIntent and whose
     * click is handled in onViewClicked; the matching checkbox_ic_n is the check mark that
     * showCheckboxIcon makes visible for the selected swatch.
     */
    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_1)
    ImageView checkboxIc1;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_1)
    View checkboxView1;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_2)
    ImageView checkboxIc2;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_2)
    View checkboxView2;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_3)
    ImageView checkboxIc3;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_3)
    View checkboxView3;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_4)
    ImageView checkboxIc4;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_4)
    View checkboxView4;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_5)
    ImageView checkboxIc5;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_5)
    View checkboxView5;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_6)
    ImageView checkboxIc6;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_6)
    View checkboxView6;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_7)
    ImageView checkboxIc7;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_7)
    View checkboxView7;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_8)
    ImageView checkboxIc8;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_8)
    View checkboxView8;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_9)
    ImageView checkboxIc9;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_9)
    View checkboxView9;

    @BindView(com.brivaro.doorbell.R.id.checkbox_ic_10)
    ImageView checkboxIc10;

    @BindView(com.brivaro.doorbell.R.id.checkbox_view_10)
    View checkboxView10;

    /**
     * Preview of the selected color; applyColor paints its GradientDrawable background.
     */
    @BindView(com.brivaro.doorbell.R.id.custom_view)
    View customView;

    /**
     * Color controls shown only while ledStatus is 1; they are set INVISIBLE rather than GONE, so
     * the layout keeps their space.
     */
    @BindView(com.brivaro.doorbell.R.id.linear_light_set_parent)
    LinearLayout linearLightSetParent;

    @BindView(com.brivaro.doorbell.R.id.saveLightBtn)
    Button saveLightBtn;

    /**
     * Ripple animation started and tinted by applyColor and stopped by stopWaterRipple before the
     * screen closes.
     */
    @BindView(com.brivaro.doorbell.R.id.light_water_rip_view)
    LamplightWhewView lightWaterRipView;

    /**
     * Reflects ledStatus; its click sends the opposite state to the device, and its checked state
     * is set again from ledStatus when event 100 or 120 arrives.
     */
    @BindView(com.brivaro.doorbell.R.id.cb_light_switch)
    CheckBox cbLightSwitch;

    private final String TAG = M1ColorPickerActivity.class.getSimpleName();
    /**
     * Raw list of int[] channel arrays for the ten presets, rebuilt by updateSelectedIndex;
     * position i holds the color of swatch i + 1.
     */
    private List colorList;
    /**
     * Swatch number (1 to 10) of the last click, passed to showCheckboxIcon; separate from
     * selectedColorIndex, which only the match in updateSelectedIndex sets.
     */
    private int selectedCheckbox;
    /**
     * Final int fields with literal values are constant variables, which lets showCheckboxIcon use
     * them as case labels; they must keep that form to compile.
     */
    private final int checkboxIndex1 = 1;
    private final int checkboxIndex2 = 2;
    private final int checkboxIndex3 = 3;
    private final int checkboxIndex4 = 4;
    private final int checkboxIndex5 = 5;
    private final int checkboxIndex6 = 6;
    private final int checkboxIndex7 = 7;
    private final int checkboxIndex8 = 8;
    private final int checkboxIndex9 = 9;
    private final int checkboxIndex10 = 10;
    /**
     * Holds the activity only through a WeakReference; its queued timeout messages are cleared in
     * onDestroy.
     */
    private final ColorPickerHandler handler = new ColorPickerHandler(this);
    private DeviceToolsHelper colorHelper;

    //输出 RGB值
    private final int[] rgbValues = new int[]{0, 1, 2};
    /**
     * selectedRgb holds the channels used for the preview and for matching presets, while
     * rgbValues above holds the channels sent by setLightColor, stored in the database and
     * returned to the caller. initFromIntent derives selectedRgb from the intent color with
     * scaleValue(..., true) and clampTo255, and onViewClicked derives rgbValues from selectedRgb
     * with scaleValue(..., false); the starting contents of both arrays are overwritten there.
     */
    private int[] selectedRgb = new int[]{0, 1, 2};

    private int lightColor;
    /**
     * Read once from the intent (default 255) and passed unchanged to the ripple view, the device
     * command, the database and the result intent.
     */
    private int lightAlpha;
    /**
     * 1-based index of the preset matching the starting color, or 0 when none matched; 0 falls to
     * the default branch of showCheckboxIcon, so no mark is shown.
     */
    private int selectedColorIndex = 0;
    /**
     * LED state, 1 for on and 0 for off; only the intent and events 100 and 120 change it.
     */
    private int ledStatus = 0;
    private int lightMode = 0;

    /**
     * Both come from the intent; deviceBid addresses every device command, and together they
     * select the stored row in M1DeviceDetailsService.
     */
    private String userName = null;
    private String deviceBid = null;

    /**
     * Loading dialog helper created in onCreate before any click can show it; the timeout messages
     * and the event handler both dismiss it.
     */
    private DoorbellUtils loadingHelper;
    //15s 超时时间
    private final int timeoutMs = 15000;


    /**
     * Must run after ButterKnife.bind, since it writes to bound views; missing extras fall back to
     * white, full alpha and LED off.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            lightMode = 0;
            lightColor = intent.getIntExtra("light_color", Color.rgb(255, 255, 255));
            lightAlpha = intent.getIntExtra("light_alpha", 255);
            ledStatus = intent.getIntExtra("led_status", 0);
            deviceBid = intent.getStringExtra("bid");
            userName = intent.getStringExtra("userName");

            // The display channels pass through scaleValue(..., true) and clampTo255 before
            // becoming Color.rgb arguments; the unscaled channels go into rgbValues, so leaving
            // without tapping a swatch returns the same red, green and blue that came in.
            int[] colorRgb = DeviceToolsHelper.splitRgb(lightColor);
            int red = DeviceToolsHelper.scaleValue(colorRgb[0], true);
            int green = DeviceToolsHelper.scaleValue(colorRgb[1], true);
            int blue = DeviceToolsHelper.scaleValue(colorRgb[2], true);

            selectedRgb[0] = DeviceToolsHelper.clampTo255(red);
            selectedRgb[1] = DeviceToolsHelper.clampTo255(green);
            selectedRgb[2] = DeviceToolsHelper.clampTo255(blue);

            int[] rawRgb = DeviceToolsHelper.splitRgb(lightColor);
            rgbValues[0] = rawRgb[0];
            rgbValues[1] = rawRgb[1];
            rgbValues[2] = rawRgb[2];

            applyColor(lightAlpha, selectedRgb);
        }

        // Values other than 0 and 1 match no case, leaving the switch and the color controls as
        // the layout defines them.
        switch (ledStatus) {
            case 1:
                cbLightSwitch.setChecked(true);
                linearLightSetParent.setVisibility(View.VISIBLE);
                saveLightBtn.setVisibility(View.VISIBLE);
                break;
            case 0:
                cbLightSwitch.setChecked(false);
                linearLightSetParent.setVisibility(View.INVISIBLE);
                saveLightBtn.setVisibility(View.INVISIBLE);
                break;
        }

        // Each cast requires the swatch background in the layout to be a GradientDrawable,
        // otherwise a ClassCastException is thrown. These fills are the on-screen shades of the
        // ten swatches; the color each swatch actually selects is set in onViewClicked and
        // fillColorList.
        GradientDrawable d1 = (GradientDrawable) checkboxView1.getBackground();
        d1.setColor(Color.rgb(242, 60, 55));

        GradientDrawable d2 = (GradientDrawable) checkboxView2.getBackground();
        d2.setColor(Color.rgb(247, 115, 79));

        GradientDrawable d3 = (GradientDrawable) checkboxView3.getBackground();
        d3.setColor(Color.rgb(255, 206, 12));

        GradientDrawable d4 = (GradientDrawable) checkboxView4.getBackground();
        d4.setColor(Color.rgb(205, 238, 43));

        GradientDrawable d5 = (GradientDrawable) checkboxView5.getBackground();
        d5.setColor(Color.rgb(127, 245, 53));

        GradientDrawable d6 = (GradientDrawable) checkboxView6.getBackground();
        d6.setColor(Color.rgb(30, 238, 239));

        GradientDrawable d7 = (GradientDrawable) checkboxView7.getBackground();
        d7.setColor(Color.rgb(91, 186, 244));

        GradientDrawable d8 = (GradientDrawable) checkboxView8.getBackground();
        d8.setColor(Color.rgb(73, 111, 244));

        GradientDrawable d9 = (GradientDrawable) checkboxView9.getBackground();
        d9.setColor(Color.rgb(171, 87, 239));

        GradientDrawable d10 = (GradientDrawable) checkboxView10.getBackground();
        d10.setColor(Color.rgb(245, 56, 191));
    }

    /**
     * Takes display-side channels; the preview fill ignores alphaValue, while the ripple view
     * receives it together with the channels.
     */
    private void applyColor(int alphaValue, int[] rgb) {
        GradientDrawable d11 = (GradientDrawable) customView.getBackground();
        d11.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));

        lightWaterRipView.start();
        lightWaterRipView.setColor(alphaValue, rgb[0], rgb[1], rgb[2]);
    }

    /****
     * 查找索引
     * * */
    public void updateSelectedIndex() {

        // The list is cleared or created on every call, so fillColorList never appends a second
        // copy of the presets.
        if (colorList != null) {
            colorList.clear();
        } else
            colorList = new ArrayList();

        this.fillColorList();

        if (colorList != null && colorList.size() > 0) {
            boolean flagR = false;
            boolean flagG = false;
            boolean flagB = false;
            // Each preset's channels are compared with selectedRgb; the three flags are rewritten
            // for every preset, so they always describe the current one. Example: selectedRgb
            // (250, 70, 3) against preset 1 (255, 67, 0) gives differences 5, 3 and 3, all within
            // 6, so selectedColorIndex becomes 1; against preset 2 (255, 135, 0) the green
            // difference is 65, so it fails.
            for (int i = 0; i < colorList.size(); i++) {
                int[] rgb = (int[]) colorList.get(i);
                for (int k = 0; k < rgb.length; ++k) {
                    int bit = Math.abs(rgb[k] - selectedRgb[k]);
                    switch (k) {
                        case 0:
                            flagR = isWithinTolerance(bit);
                            break;
                        case 1:
                            flagG = isWithinTolerance(bit);
                            break;
                        case 2:
                            flagB = isWithinTolerance(bit);
                            break;
                    }
                }

                // The loop does not stop at a match, so if several presets fall within tolerance
                // the last one wins; when none does, selectedColorIndex keeps its earlier value
                // and each miss is only logged.
                if (flagR && flagG && flagB) {
                    selectedColorIndex = i + 1;
                } else
                    ToastLog.logDebug(TAG, " error rgb value... ");
            }
        }
    }

    /****
     * 初始化导航栏
     * * */
    public void initNavbar() {

        TextView textView = lightNavbar.getTvTitleBarText();
        View lineView = lightNavbar.getLineBarView();
        TextView backTextView = lightNavbar.getTvNavBarLeftBack();

        // Hides the bar's divider line and styles the title and back label for this screen.
        lineView.setVisibility(View.GONE);
        textView.setText(R.string.m1_light_title);
        textView.setTextColor(Color.WHITE);

        backTextView.setTextSize(16f);
        backTextView.setTextColor(Color.rgb(179, 179, 179));

        // Navbar back arrow: does the same as onBackPressed, returning rgbValues packed by
        // Color.rgb (always full alpha) plus lightAlpha as RESULT_OK; the two paths must be
        // changed together if the result extras change.
        lightNavbar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                M1ColorPickerActivity.this.stopWaterRipple();
                Intent intent = new Intent();
                intent.setPackage(M1ColorPickerActivity.this.getPackageName());

                intent.putExtra("light_color", Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
                intent.putExtra("light_alpha", lightAlpha);
                M1ColorPickerActivity.this.setResult(RESULT_OK, intent);
                M1ColorPickerActivity.this.finish();
            }
        });
    }

    /******
     * 位差距
     * * */
    public boolean isWithinTolerance(int bit) {
        // Inclusive range 0 to 6; callers pass an absolute difference, so in practice only the
        // upper bound decides the result.
        return bit >= 0 && bit <= 6;
    }

    /*******
     * 显示checkbox icon
     * ********/
    public void showCheckboxIcon(int selectedIndex) {
        // For 1 to 10 exactly one check mark becomes VISIBLE and the other nine GONE; any other
        // value, such as 0, changes nothing and leaves the marks as they were.
        switch (selectedIndex) {
            case checkboxIndex1:
                checkboxIc1.setVisibility(View.VISIBLE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);

                break;
            case checkboxIndex2:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.VISIBLE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex3:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.VISIBLE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex4:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.VISIBLE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex5:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.VISIBLE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex6:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.VISIBLE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex7:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.VISIBLE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex8:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.VISIBLE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex9:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.VISIBLE);
                checkboxIc10.setVisibility(View.GONE);
                break;
            case checkboxIndex10:
                checkboxIc1.setVisibility(View.GONE);
                checkboxIc2.setVisibility(View.GONE);
                checkboxIc3.setVisibility(View.GONE);
                checkboxIc4.setVisibility(View.GONE);
                checkboxIc5.setVisibility(View.GONE);
                checkboxIc6.setVisibility(View.GONE);
                checkboxIc7.setVisibility(View.GONE);
                checkboxIc8.setVisibility(View.GONE);
                checkboxIc9.setVisibility(View.GONE);
                checkboxIc10.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }


    /**
     * Appends the ten preset colors in swatch order, using the same Color.rgb values as
     * onViewClicked, so a color picked there would match its own swatch with a difference of 0.
     * colorList must already exist when this is called.
     */
    public void fillColorList() {
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(255, 67, 0)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(255, 135, 0)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(255, 226, 0)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(212, 255, 0)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(107, 255, 0)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(0, 255, 201)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(0, 205, 255)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(0, 57, 255)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(130, 0, 255)));
        colorList.add(DeviceToolsHelper.splitRgb(Color.rgb(254, 0, 255)));
    }

    /******
     * stop waterRipple
     * * */
    public void stopWaterRipple() {
        // The null check covers calls before binding; stop is called only while the animation is
        // running.
        if (lightWaterRipView != null && lightWaterRipView.isRunning()) {
            lightWaterRipView.stop();
        }
    }

    /**
     * System back key: returns the same result as the navbar back arrow.
     */
    @Override
    public void onBackPressed() {
        stopWaterRipple();

        Intent intent = new Intent();
        intent.setPackage(M1ColorPickerActivity.this.getPackageName());
        intent.putExtra("light_color", Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
        intent.putExtra("light_alpha", lightAlpha);
        M1ColorPickerActivity.this.setResult(RESULT_OK, intent);
        // the result has to be set before the activity starts finishing
        super.onBackPressed();
        M1ColorPickerActivity.this.finish();
    }

    /******************************* ColorPickerHandler *************************************/
    private static class ColorPickerHandler extends Handler {
        private final String tag = ColorPickerHandler.class.getSimpleName();
        /**
         * A static nested class holding a WeakReference keeps a delayed timeout message from
         * holding the activity strongly; once the activity has been collected, handleMessage only
         * logs.
         */
        private final WeakReference<M1ColorPickerActivity> activityRef;

        public ColorPickerHandler(M1ColorPickerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            M1ColorPickerActivity activity = activityRef.get();
            // 检查 Activity 是否还存在
            if (activity != null) {
                // What 7 is the timeout armed by the save button and 8 the one armed by the light
                // switch; each fires only if its answering event (102 or 100) has not removed it
                // within timeoutMs, and both close the loading dialog and show the network error.
                // Other what values are ignored.
                switch (msg.what) {

                    case 7:
                        activity.loadingHelper.dismissLoading();
                        ToastLog.toastShortRes(activity, R.string.internet_error);
                        break;
                    case 8:
                        activity.loadingHelper.dismissLoading();
                        ToastLog.toastShortRes(activity, R.string.internet_error);
                        break;
                }

            } else {
                ToastLog.logDebug(tag, " M1ColorPickerActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and both before every later step that
        // touches bound views.
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_color_picker_view_example);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.m1_light_color_bg), 0);
        if (loadingHelper == null) {
            loadingHelper = new DoorbellUtils(this);
        }
        if (colorHelper == null) {
            colorHelper = new DeviceToolsHelper(this);
        }
        // Because onRefreshDevList is a sticky subscriber, a sticky EventMessage already on the
        // bus is delivered during this call, before initFromIntent has read the extras, so
        // ledStatus and the views that event touched are then reset from the intent.
        EventBus.getDefault().register(this);
        //初始化参数
        initFromIntent();
        //初始化导航栏
        initNavbar();
        // Needs selectedRgb from initFromIntent; the index it finds picks the check mark shown at
        // start.
        updateSelectedIndex();
        this.showCheckboxIcon(selectedColorIndex);
    }


    /**
     * Bound to all ten swatches; the order of the ids in the annotation has no effect.
     */
    @OnClick({com.brivaro.doorbell.R.id.checkbox_view_4, com.brivaro.doorbell.R.id.checkbox_view_3,
            com.brivaro.doorbell.R.id.checkbox_view_5, com.brivaro.doorbell.R.id.checkbox_view_7,
            com.brivaro.doorbell.R.id.checkbox_view_10, com.brivaro.doorbell.R.id.checkbox_view_6,
            com.brivaro.doorbell.R.id.checkbox_view_9, com.brivaro.doorbell.R.id.checkbox_view_8,
            com.brivaro.doorbell.R.id.checkbox_view_1, com.brivaro.doorbell.R.id.checkbox_view_2})
    public void onViewClicked(View view) {
        // Maps the tapped swatch to its number and its preset color; the default branch leaves the
        // previous selection in place.
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.checkbox_view_1:
                selectedCheckbox = 1;
                //#f23c37<=>rgb(242, 60, 55)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(255, 67, 0));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_2:
                selectedCheckbox = 2;
                //#f7734f<=>rgb(247, 115, 79)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(255, 135, 0));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_3:
                selectedCheckbox = 3;
                //#ffce0c<=>rgb(255, 206, 12)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(255, 226, 0));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_4:
                selectedCheckbox = 4;
                //#cdee2b<=>rgb(205, 238, 43)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(212, 255, 0));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_5:
                selectedCheckbox = 5;
                //#7ff535<=>rgb(127, 245, 53)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(107, 255, 0));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_6:
                selectedCheckbox = 6;
                //#1eeeef<=>rgb(30, 238, 239)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(0, 255, 201));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_7:
                selectedCheckbox = 7;
                //#5bbaf4<=>rgb(91, 186, 244)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(0, 205, 255));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_8:
                selectedCheckbox = 8;
                //#496ff4<=>rgb(73, 111, 244)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(0, 57, 255));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_9:
                selectedCheckbox = 9;
                //#ab57ef<=>rgb(171, 87, 239)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(130, 0, 255));
                break;
            case com.brivaro.doorbell.R.id.checkbox_view_10:
                selectedCheckbox = 10;
                //#f538bf<=>rgb(245, 56, 191)
                selectedRgb = DeviceToolsHelper.splitRgb(Color.rgb(254, 0, 255));
                break;
            default:
                break;
        }

        // Converts the preset with scaleValue(..., false) into the values that save sends and that
        // the back paths return, while the preview below uses the values in selectedRgb.
        int valueR = DeviceToolsHelper.scaleValue(selectedRgb[0], false);
        int valueG = DeviceToolsHelper.scaleValue(selectedRgb[1], false);
        int valueB = DeviceToolsHelper.scaleValue(selectedRgb[2], false);
        rgbValues[0] = valueR;
        rgbValues[1] = valueG;
        rgbValues[2] = valueB;

        ToastLog.logInfo(TAG, " 选择颜色值： ", rgbValues[0], rgbValues[1], rgbValues[2]);

        // The preview and the check mark change at once, but the device only receives the color
        // when the save button is pressed.
        applyColor(lightAlpha, selectedRgb);

        this.showCheckboxIcon(selectedCheckbox);
    }

    /**
     * ledStatus is not changed here; it flips only when event 100 reports success. Timeout 8 is
     * armed before the command, so a lost reply still closes the loading dialog after timeoutMs.
     * No network check is made before sending.
     */
    @OnClick(com.brivaro.doorbell.R.id.cb_light_switch)
    public void onViewLightClicked() {
        ToastLog.logInfo(TAG, " Light switch setting... ");
        handler.sendEmptyMessageDelayed(8, timeoutMs);
        loadingHelper.showLoadingDialog(M1ColorPickerActivity.this, -1, false);
        switch (ledStatus) {
            case 0:
                DoorBellService.client.setLedStatus(deviceBid, 1);
                break;
            case 1:
                DoorBellService.client.setLedStatus(deviceBid, 0);
                break;
        }
    }

    @OnClick(com.brivaro.doorbell.R.id.saveLightBtn)
    public void onViewLightColorClicked() {
        ToastLog.logInfo(TAG, " Light setting... ");
        // Without a network the warning is shown and nothing is armed or sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            String result = getResources().getString(R.string.warning_info);
            ToastLog.toastShortMessage(this, result);
            return;
        }
        // Timeout 7 closes the dialog with a network error if event 102 has not removed it within
        // timeoutMs.
        handler.sendEmptyMessageDelayed(7, timeoutMs);
        loadingHelper.showLoadingDialog(M1ColorPickerActivity.this, -1, false);

        // Sends the device-side channels in rgbValues with the unchanged lightAlpha.
        DoorBellService.client.setLightColor(deviceBid, lightAlpha,
                rgbValues[0], rgbValues[1], rgbValues[2]);

        ToastLog.logInfo(TAG, " 保存颜色值： ", rgbValues[0], rgbValues[1], rgbValues[2]);

    }


    /**********
     * 更新状态事件
     * **********/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage) {
        // Runs on the main thread and, being sticky, may also receive an event posted before
        // registration. The event's count carries the result: 0 means success for 100 and 102, and
        // it is the new LED state for 120.
        int eventType = eventMessage.getType();
        switch (eventType) {
            case 100:
                // The dialog is closed and timeout 8 removed whatever the count, but the state
                // flips and is stored only when the count is 0.
                loadingHelper.dismissLoading();
                handler.removeMessages(8);
                ToastLog.logInfo(TAG, " The lamp switch status is set successfully... ");
                int mode = eventMessage.getCount();
                if (mode == 0) {
                    // Example: with ledStatus 0, a successful reply sets it to 1, shows the color
                    // controls and save button, writes 1 into the stored device row and checks the
                    // switch.
                    switch (ledStatus) {
                        case 0:
                            ledStatus = 1;
                            linearLightSetParent.setVisibility(View.VISIBLE);
                            saveLightBtn.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            ledStatus = 0;
                            linearLightSetParent.setVisibility(View.INVISIBLE);
                            saveLightBtn.setVisibility(View.INVISIBLE);
                            break;
                    }
                    // If no row exists for deviceBid and userName, the screen still updates but
                    // nothing is stored.
                    DeviceDetailsInfo3 details = M1DeviceDetailsService.getInstance().queryByBidUser(
                            deviceBid, userName);

                    if (details != null) {
                        details.setId(details.getId());
                        details.setLedStat(ledStatus);
                        M1DeviceDetailsService.getInstance().update(details);
                    }
                    cbLightSwitch.setChecked(ledStatus == 1);
                    ToastLog.toastShortRes(M1ColorPickerActivity.this, R.string.setting_success);
                }
                break;
            case 102:
                // Final so the delayed Runnable below can read it.
                final int actionState = eventMessage.getCount();
                if (actionState == 0) {
                    ToastLog.logInfo(TAG, " 保存成功颜色值： ", rgbValues[0], rgbValues[1], rgbValues[2]);

                    // Stores the device-side rgbValues and lightAlpha, the same values sent by
                    // setLightColor as long as no swatch was tapped in between.
                    M1DeviceDetailsService.getInstance().updateDoorBellRing(deviceBid,
                            userName, rgbValues[0], rgbValues[1], rgbValues[2], lightAlpha);

                }
                // Closing the dialog and removing timeout 7 are held back 1000 ms, so timeout 7
                // stays queued until then; a non-zero count closes the dialog with no toast. The
                // Runnable refers to the activity directly, and the removeCallbacksAndMessages
                // call in onDestroy drops it if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingHelper.dismissLoading();
                        handler.removeMessages(7);
                        if (actionState == 0) {
                            ToastLog.toastShortRes(M1ColorPickerActivity.this, R.string.setting_success);
                            ToastLog.logInfo(TAG, " The light color Settings are successful... ");
                        }

                    }
                }, 1000);

                break;
            case 120:
                // Device-reported LED state: it changes ledStatus and the views but is not written
                // to the database; counts other than 0 and 1 keep ledStatus and only resync the
                // switch to it.
                int switchState = eventMessage.getCount();
                switch (switchState) {
                    case 0:
                        ledStatus = 0;
                        linearLightSetParent.setVisibility(View.INVISIBLE);
                        saveLightBtn.setVisibility(View.INVISIBLE);

                        break;
                    case 1:
                        ledStatus = 1;
                        linearLightSetParent.setVisibility(View.VISIBLE);
                        saveLightBtn.setVisibility(View.VISIBLE);
                        break;
                }
                cbLightSwitch.setChecked(ledStatus == 1);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeouts and the delayed Runnable, so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, not only the ones this screen handled.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
