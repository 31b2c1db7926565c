/*
 * Callers configure an instance through chained setters that store state in fields, then call
 * showPopup with a flag. showPopup builds that flag's view from the stored state, closes any popup
 * this instance has open, and shows the new one full-width at the bottom. Choices return by three
 * routes: listeners set on the instance (option, date, time, pay), interfaces the hosting activity
 * implements and that are found by instanceof, and EventBus messages for the lock password. Rows
 * close the popup before reporting, so a handler may open another popup on the same instance. The
 * renewal popup keeps its amount, points and expiry views in fields so the screen can update them
 * while it shows.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;
import java.util.Locale;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.AnimalDryHistory;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.bean.WifiListBean;
import com.brivaro.doorbell.bean.WorkBean;
import com.brivaro.doorbell.ui.activity.leavemsg.LeaveMsgAddInfoActivity;

import adapter.DryHistoryAdapter;

import listener.ClockItemListener;
import listener.PayCallback;
import listener.SelectionListener;

/**
 * The app's bottom popups, built on one PopupWindow anchored to a view of the screen. Each popup
 * is picked by its flag; the pet feeder's portion picker is flag 19: a row of portions for each
 * bowl the option mode offers (mode 1: the left and the right bowl, else one bowl, or only the
 * bowl set by {@link #setSelectedAnimal}), and a tap reports the portions and the bowl; flag 14 is
 * the payment of an unpaid order: its service and amount, and a row per pay method ("alipay",
 * "weixin") that hands the method to {@link PayCallback#requestPay(String)}.
 */
public class PopUtils {

    /** Flag of the feeder's portion picker. */
    public static final int POP_FEED_OPTIONS = 19;
    /** Flag of an unpaid order's pay-method chooser. */
    public static final int POP_ORDER_PAY = 14;
    /** The voice service's renewal: its plans, the amount to pay, the points deduction and the pay methods. */
    public static final int POP_VOICE_RENEW = 12;
    /** The same renewal popup under a reminder text (few calls or days left). */
    public static final int POP_VOICE_REMIND = 13;

    /**
     * Each bowl row offers ten buttons, from firstPortion to firstPortion+9; setOptionMode(1, 3)
     * shows 3 to 12 for each bowl.
     */
    private static final int PORTION_COUNT = 10;

    /** Flags of the smart plug's popups: power-on state, indicator light, new clock's type, clocks that clash. */
    public static final int POP_PLUG_POWER_STATUS = 25;
    public static final int POP_PLUG_INDICATOR = 26;
    public static final int POP_PLUG_CLOCK_TYPE = 27;
    public static final int POP_PLUG_CLOCK_CONFLICT = 28;
    /** Flags of the lock password screens' date picker and time picker. */
    public static final int POP_DATE = 39;
    /** Flag of the lock users screen's password typed on the phone (menu 13): OK hands it on as event 20013, an empty field as 20012. */
    public static final int POP_LOCK_PASSWORD = 22;
    /** Flag of the lock detection screen's list of times (seconds; 0 is real time). */
    public static final int POP_TIME_VALUES = 23;
    /** Flags of the daily time window editors (supervisory control 24, message switch 35). */
    public static final int POP_WORK_TIME = 24;
    public static final int POP_MSG_TIME = 35;
    /**
     * The 24-hour time picker; its OK hands both the 12-hour and the 24-hour text to the
     * TimeRangeListener.
     */
    public static final int POP_TIME = 40;
    /** Flag of the temporary password's start and end hour (the same 24-hour picker as flag 40). */
    public static final int POP_HOUR = 41;
    /** Flag of the leave message's play time: its day, start time and length (minutes). */
    public static final int POP_PLAY_TIME = 30;
    /** Flag of the cloud storage page's pay button: a pay method for {@link PayCallback#requestPay(String)}. */
    public static final int POP_CLOUD_PAY = 32;
    /** Flags of the two-camera call screen's pickers: camera layout (0 both, 1 camera 1, 2 camera 2) and video quality (0 auto .. 3 HD). */
    public static final int POP_CAMERA_LAYOUT = 37;
    public static final int POP_VIDEO_QUALITY = 38;
    /** Flag of the Wi-Fi networks a device found while binding (strongest first, as the screen sorted them). */
    public static final int POP_WIFI_LIST = 18;
    /** Flags of the feeder's desiccant: the replacement cycle (days) and the list of past replacements. */
    public static final int POP_DRY_CYCLE = 33;
    public static final int POP_DRY_HISTORY = 34;
    /**
     * The cycle rows in order; the tapped number of days goes to sendResetRequest unchanged.
     */
    private static final int[] DRY_CYCLE_DAYS = {7, 15, 30, 60, 90};

    /** The bind screen that opens the Wi-Fi list (flag 18) gets the chosen network's SSID. */
    public interface OnWifiSelectListener {
        void setSelectedWifi(String ssid);
    }

    /** The desiccant screen that opens the cycle list (flag 33) sends the chosen cycle (days) to the device. */
    public interface OnDryCycleListener {
        void sendResetRequest(int duration);
    }

    public interface DateListener {
        /** @param date "yyyy-MM-dd"; @param month 1..12 */
        void onDateSelected(String date, int year, int month, int day);
    }

    public interface TimeRangeListener {
        /** @param time12Hour "hh:mm AM"; @param time24Hour "HH:mm" */
        void onTimeSelected(String time12Hour, String time24Hour, int hour24, int minute);
    }

    /** The screen that opens the list of times (flag 23) gets the chosen time and the list's type. */
    public interface OnTimeSelectListener {
        void onTimeSelected(int newTime, int type);
    }

    /** The screen that opens a time window editor (flags 24, 35) gets the edited window. */
    public interface OnWorkBeanListener {
        void applyWorkBean(WorkBean workBean);
    }

    /**
     * Read only by the time window editors (24, 35). Its start and end seed the pickers, and its
     * work mode is copied into the new WorkBean; null leaves the pickers at their default and uses
     * mode 0.
     */
    private WorkBean workBean;
    /**
     * Empty by default, so popup 23 shows only Cancel until setTimeValues supplies seconds.
     */
    private int[] timeValues = new int[0];
    private int timeType;
    /**
     * The row whose value equals this is drawn in the highlight colour.
     */
    private int currentTime;
    private DateListener dateListener;
    private TimeRangeListener timeRangeListener;

    /**
     * The screen that opens a popup of showPopup hears the choice here: the power-on state or light
     * state (0..), the clock type (1..4), or 1 when the user accepts dropping the clashing clocks.
     */
    public interface OnPopupItemListener {
        void onPopupItem(int popupFlag, int index);
    }

    public interface OnOptionSelectListener {
        /** @param foodType the portions chosen; @param position the bowl (1 left, 2 right), -1 for a single bowl */
        void onOptionSelected(int foodType, int position);
    }

    /**
     * Also the receiver of most choices: rows check whether it implements the matching interface,
     * and when it does not, the tap only closes the popup.
     */
    private final Activity activity;
    private View anchorView;
    /**
     * At most one popup per instance: showPopup closes this one before replacing it, and
     * dismissPopup sets the field back to null.
     */
    private PopupWindow popupWindow;
    private boolean outsideTouchable = true;
    private int optionMode;
    private int offsetX;
    private int offsetY;
    private int firstPortion = 1;
    /**
     * 0 by default, which matches no button because portions start at 1, so nothing is marked.
     */
    private int foodCount;
    /**
     * -1 means no single-bowl limit; any value above 0 overrides the option mode.
     */
    private int selectedAnimal = -1;
    private OnOptionSelectListener optionSelectListener;
    private PayCallback payCallback;
    private OrderListPayOutBean.ListBean orderItem;
    private boolean focusable = true;
    private List sameClockList;
    private int clockType;
    /**
     * -1 marks no row; the popups built by buildChoiceView compare each row's reported index with
     * it.
     */
    private int planStatusIndex = -1;
    private List deviceList;
    private List<ServicePlanDetailsBean.ServicePlansBean> voicePlans;
    /**
     * These three are recreated on every build of the renewal popup; the show and update methods
     * write into whichever were built last and do nothing before the first build.
     */
    private TextView payAmountView;
    private TextView pointsView;
    private TextView renewTimeView;
    private String lastTimeText;
    private String selectedPlanId;
    /**
     * Remembered so refreshVoiceTcAdapter can rebuild the same popup.
     */
    private int shownFlag;
    private List<WifiListBean> wifiList;
    private AnimalDryHistory dryHistory;

    public PopUtils(Activity activity) {
        this.activity = activity;
    }

    public PopUtils setAnchorView(View view) {
        this.anchorView = view;
        return this;
    }

    /**
     * false stops outside taps from closing the popup; like the other settings, it applies when
     * the next popup is built.
     */
    public PopUtils setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * @param mode         1 offers the left and the right bowl, any other value one bowl
     * @param firstPortion the smallest number of portions offered
     */
    public PopUtils setOptionMode(int mode, int firstPortion) {
        this.optionMode = mode;
        // Values below 1 are raised to 1, so 0 becomes 1.
        this.firstPortion = Math.max(1, firstPortion);
        return this;
    }

    /** The portion picker's numbers: as setOptionMode (mode 0, one row of portions from firstPortion). */
    public PopUtils setNumberMode(int mode, int firstPortion) {
        return setOptionMode(mode, firstPortion);
    }

    /** Moves the popup by x and y pixels from the bottom of the anchor's window. */
    public PopUtils setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    /** Like setOptionMode from one portion, with the plan's portions (count) shown selected. */
    public PopUtils setFoodCount(int mode, int count) {
        // The count is stored before setOptionMode, which also resets the first portion to 1, so
        // counts from 1 to 10 can be marked.
        this.foodCount = count;
        return setOptionMode(mode, 1);
    }

    /** Limits the picker to one bowl (1 left, 2 right) when show is true. */
    public PopUtils setSelectedAnimal(int animalTag, boolean show) {
        // Passing show as false clears any earlier limit back to -1.
        this.selectedAnimal = show ? animalTag : -1;
        return this;
    }

    public PopUtils setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.optionSelectListener = listener;
        return this;
    }

    /**
     * A non-focusable popup cannot take keyboard input, which the password field of popup 22
     * needs.
     */
    public PopUtils setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /** The clocks (hex entries) that clash with the change, shown by popup 28. */
    public PopUtils setSameClockList(List list) {
        this.sameClockList = list;
        return this;
    }

    /** 0: the clash is with the clock list, 1: with a countdown. */
    public PopUtils setClockType(int type) {
        this.clockType = type;
        return this;
    }

    /** The state shown as chosen in popups 25 and 26. */
    public PopUtils setWorkBean(WorkBean workBean) {
        this.workBean = workBean;
        return this;
    }

    /**
     * Values are seconds, with 0 standing for real time; type is returned untouched with the
     * chosen value, and current picks the highlighted row.
     */
    public PopUtils setTimeValues(int[] values, int type, int current) {
        this.timeValues = values;
        this.timeType = type;
        this.currentTime = current;
        return this;
    }

    /**
     * Read when OK is tapped, so a listener set after the popup is shown still gets the result.
     */
    public PopUtils setDateListener(DateListener listener) {
        this.dateListener = listener;
        return this;
    }

    public PopUtils setTimeRangeListener(TimeRangeListener listener) {
        this.timeRangeListener = listener;
        return this;
    }

    /**
     * Read while the popup is built; later changes to the list show only after the next showPopup.
     */
    public PopUtils setWifiList(List<WifiListBean> wifiList) {
        this.wifiList = wifiList;
        return this;
    }

    public PopUtils setDryHistory(AnimalDryHistory dryHistory) {
        this.dryHistory = dryHistory;
        return this;
    }

    public PopUtils setPlanStatusIndex(int index) {
        this.planStatusIndex = index;
        return this;
    }

    /** Shows the popup of the flag (14, 19, the smart plug's 25..28) at the bottom of the anchor's window. */
    public void showPopup(int popupFlag) {
        // A finishing activity gets no popup, so no window is shown for an activity that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content;
        if (popupFlag == POP_PLUG_POWER_STATUS) {
            content = buildChoiceView(popupFlag, new int[]{R.string.plug_ele_status1, R.string.plug_ele_status2,
                    R.string.plug_ele_status3}, 0);
        } else if (popupFlag == POP_PLUG_INDICATOR) {
            content = buildChoiceView(popupFlag, new int[]{R.string.plug_light_statu1, R.string.plug_light_statu2,
                    R.string.plug_light_statu3, R.string.plug_light_statu4}, 0);
        } else if (popupFlag == POP_PLUG_CLOCK_TYPE) {
            content = buildChoiceView(popupFlag, new int[]{R.string.add_clock_open, R.string.add_clock_close,
                    R.string.add_clock_time_open, R.string.add_clock_time_close}, 1);
        } else if (popupFlag == POP_PLUG_CLOCK_CONFLICT) {
            content = buildClockConflictView();
        } else if (popupFlag == POP_FEED_OPTIONS) {
            content = buildFeedOptionsView();
        } else if (popupFlag == POP_LOCK_PASSWORD) {
            content = buildLockPasswordView();
        } else if (popupFlag == POP_VOICE_RENEW || popupFlag == POP_VOICE_REMIND) {
            content = buildVoiceRenewView(popupFlag);
        } else if (popupFlag == POP_ORDER_PAY) {
            content = buildOrderPayView();
        } else if (popupFlag == POP_DATE) {
            content = buildDateView();
        } else if (popupFlag == POP_TIME_VALUES) {
            content = buildTimeValuesView();
        } else if (popupFlag == POP_WORK_TIME || popupFlag == POP_MSG_TIME) {
            content = buildWorkTimeView();
        } else if (popupFlag == POP_TIME || popupFlag == POP_HOUR) {
            content = buildTimeView();
        } else if (popupFlag == POP_PLAY_TIME) {
            content = buildPlayTimeView();
        } else if (popupFlag == POP_CLOUD_PAY) {
            content = buildCloudPayView();
        } else if (popupFlag == POP_WIFI_LIST) {
            content = buildWifiListView();
        } else if (popupFlag == POP_DRY_CYCLE) {
            content = buildDryCycleView();
        } else if (popupFlag == POP_DRY_HISTORY) {
            content = buildDryHistoryView();
        } else if (popupFlag == POP_CAMERA_LAYOUT) {
            content = buildChoiceView(popupFlag, new int[]{R.string.camera_layout_both, R.string.camera_layout_one,
                    R.string.camera_layout_two}, 0);
        } else if (popupFlag == POP_VIDEO_QUALITY) {
            content = buildChoiceView(popupFlag, new int[]{R.string.quality_auto, R.string.quality_flu,
                    R.string.quality_normal, R.string.quality_high}, 0);
        } else {
            // Unknown flags return before dismissPopup, so a popup already open stays open.
            return;
        }
        // The new view is built before the old popup closes; for the renewal popup, that build has
        // already replaced the view fields.
        dismissPopup();
        shownFlag = popupFlag;
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background for outside touches to dismiss it; white also fills the
        // full-width area.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(focusable);
        // Without an anchor, the activity's content view serves as parent; only its window is
        // used, with the offsets counted from the bottom.
        View parent = anchorView != null ? anchorView : activity.findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, offsetX, offsetY);
    }

    /** One row per network; a tap puts its SSID into the bind screen's Wi-Fi field. */
    private View buildWifiListView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (wifiList != null) {
            // Rows follow the list's order as given; a null list shows only Cancel.
            for (final WifiListBean wifi : wifiList) {
                TextView item = newText(wifi.getSsid(), 16, Color.rgb(0x33, 0x33, 0x33));
                item.setOnClickListener(v -> {
                    dismissPopup();
                    if (activity instanceof OnWifiSelectListener) {
                        ((OnWifiSelectListener) activity).setSelectedWifi(wifi.getSsid());
                    }
                });
                root.addView(item);
            }
        }
        addCancelRow(root);
        return root;
    }

    /** One row per replacement cycle; a tap hands the days to the desiccant screen. */
    private View buildDryCycleView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (final int days : DRY_CYCLE_DAYS) {
            TextView item = newText(activity.getString(R.string.anim_dry_unit, String.valueOf(days)), 16,
                    Color.rgb(0x33, 0x33, 0x33));
            item.setOnClickListener(v -> {
                dismissPopup();
                // Without OnDryCycleListener on the activity, the tap only closes the popup.
                if (activity instanceof OnDryCycleListener) {
                    ((OnDryCycleListener) activity).sendResetRequest(days);
                }
            });
            root.addView(item);
        }
        addCancelRow(root);
        return root;
    }

    /** The desiccant's past replacements (dates), none while the history has not come in. */
    private View buildDryHistoryView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(activity);
        // A missing history or missing content shows an empty list rather than failing.
        list.setAdapter(new DryHistoryAdapter(activity, dryHistory == null || dryHistory.getContent() == null
                ? new java.util.ArrayList<>() : dryHistory.getContent()));
        // A fixed 300 dp height gives the ListView a size inside the wrap-content popup.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        addCancelRow(root);
        return root;
    }

    /** The new user's password typed here; OK posts it (20013), or 20012 when none was typed (the lock takes it). */
    private View buildLockPasswordView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final android.widget.EditText input = new android.widget.EditText(activity);
        // Digits only, shown masked.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(input);
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> {
            dismissPopup();
            // Trimming makes a field of spaces count as empty, which posts 20012 without a
            // password.
            String password = input.getText().toString().trim();
            // Goes to the default EventBus and reaches whatever subscribers are registered there,
            // not a listener on this class.
            org.greenrobot.eventbus.EventBus.getDefault().post(password.isEmpty() ? new app.event.EventMessage(20012)
                    : new app.event.EventMessage(20013, password));
        });
        root.addView(ok);
        addCancelRow(root);
        return root;
    }

    /** One row per time; a tap hands the time and the list's type to the screen. */
    private View buildTimeValuesView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        for (final int value : timeValues) {
            // 0 shows the real-time text; 30 shows "30" followed by the seconds word.
            String label = value == 0 ? activity.getString(R.string.pir_real_time_capture_hint)
                    : value + " " + activity.getString(R.string.forgot_getauth_seconds);
            TextView item = newText(label, 16, value == currentTime ? Color.rgb(0xFF, 0x73, 0x16) : Color.rgb(0x33, 0x33, 0x33));
            item.setOnClickListener(v -> {
                dismissPopup();
                if (activity instanceof OnTimeSelectListener) {
                    ((OnTimeSelectListener) activity).onTimeSelected(value, timeType);
                }
            });
            root.addView(item);
        }
        addCancelRow(root);
        return root;
    }

    /** Start and end of the window's daily time ("HH:mm"); OK hands the edited window to the screen. */
    private View buildWorkTimeView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each picker starts from the stored window when its text has the form H:mm or HH:mm.
        final TimePicker start = newTimePicker(workBean == null ? null : workBean.getStartTime());
        final TimePicker end = newTimePicker(workBean == null ? null : workBean.getEndTime());
        root.addView(start);
        root.addView(end);
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> {
            dismissPopup();
            if (activity instanceof OnWorkBeanListener) {
                ((OnWorkBeanListener) activity).applyWorkBean(new WorkBean(workBean == null ? 0 : workBean.getWorkmode(),
                        String.format(Locale.US, "%02d:%02d", start.getHour(), start.getMinute()),
                        String.format(Locale.US, "%02d:%02d", end.getHour(), end.getMinute())));
            }
        });
        root.addView(ok);
        return root;
    }

    /**
     * Always in 24-hour view, matching the HH:mm text it reads and the editor writes.
     */
    private TimePicker newTimePicker(String hhmm) {
        TimePicker picker = new TimePicker(activity);
        picker.setIs24HourView(true);
        // Any other text, including null, leaves the picker at its default time; both parts are
        // read as decimal.
        if (hhmm != null && hhmm.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = hhmm.split(":");
            picker.setHour(Integer.parseInt(parts[0]));
            picker.setMinute(Integer.parseInt(parts[1]));
        }
        return picker;
    }

    /** A date picker; OK reports the date. */
    private View buildDateView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(activity);
        root.addView(picker);
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> {
            // The popup closes first; with no DateListener the picked date is dropped.
            dismissPopup();
            // DatePicker months count from 0, so month index 2 is reported as 3 and written "03".
            int month = picker.getMonth() + 1;
            if (dateListener != null) {
                dateListener.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), month,
                        picker.getDayOfMonth()), picker.getYear(), month, picker.getDayOfMonth());
            }
        });
        root.addView(ok);
        return root;
    }

    /** A 24-hour time picker; OK reports the time in both forms. */
    private View buildTimeView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final TimePicker picker = new TimePicker(activity);
        picker.setIs24HourView(true);
        root.addView(picker);
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> {
            int hour = picker.getHour();
            int minute = picker.getMinute();
            dismissPopup();
            if (timeRangeListener != null) {
                // Hour 0 becomes "12:05 AM", 12 becomes "12:05 PM" and 13 becomes "01:05 PM".
                String time12Hour = String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute,
                        hour < 12 ? "AM" : "PM");
                timeRangeListener.onTimeSelected(time12Hour, String.format(Locale.US, "%02d:%02d", hour, minute), hour, minute);
            }
        });
        root.addView(ok);
        return root;
    }

    /** Day, start time and length of a leave message's playing; OK hands them to the message form. */
    private View buildPlayTimeView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker day = new DatePicker(activity);
        final TimePicker start = newTimePicker(null);
        final NumberPicker minutes = new NumberPicker(activity);
        // The length runs from 1 minute to a full day (1440) and starts at 60.
        minutes.setMinValue(1);
        minutes.setMaxValue(24 * 60);
        minutes.setValue(60);
        root.addView(day);
        root.addView(start);
        root.addView(newText(activity.getString(R.string.pickerview_minutes), 15, Color.rgb(0x33, 0x33, 0x33)));
        root.addView(minutes);
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> {
            // Sent as "yyyy-MM-dd HH:mm", with the month moved up from the picker's 0-based index.
            String startTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", day.getYear(), day.getMonth() + 1,
                    day.getDayOfMonth(), start.getHour(), start.getMinute());
            dismissPopup();
            // Only that message form receives the time; on other screens OK just closes the popup.
            if (activity instanceof LeaveMsgAddInfoActivity) {
                ((LeaveMsgAddInfoActivity) activity).setPlayTime(startTime, minutes.getValue());
            }
        });
        root.addView(ok);
        addCancelRow(root);
        return root;
    }

    /** The cloud storage's pay methods, as its pay panel names them. */
    private View buildCloudPayView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        addPayMethodRow(root, "alipay", R.string.icloud_ali_pay);
        // These rows send "weixinpay", while the unpaid-order popup sends "weixin"; each
        // PayCallback must accept the form its popup uses.
        addPayMethodRow(root, "weixinpay", R.string.icloud_wechat_pay);
        addCancelRow(root);
        return root;
    }

    /**
     * Shared by the choice rows and the clash popup's OK.
     */
    private void notifyItem(int popupFlag, int index) {
        dismissPopup();
        if (activity instanceof OnPopupItemListener) {
            ((OnPopupItemListener) activity).onPopupItem(popupFlag, index);
        }
    }

    /** One row per choice; item i reports first + i; the chosen state (planStatusIndex) stands out. */
    private View buildChoiceView(final int popupFlag, int[] labels, final int first) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < labels.length; i++) {
            // The clock type list starts at 1, so its four rows report 1 to 4; the other lists
            // report from 0 up, such as the video quality rows 0 to 3.
            final int index = first + i;
            // The clock type list never marks a row, whatever planStatusIndex holds.
            boolean chosen = popupFlag != POP_PLUG_CLOCK_TYPE && index == planStatusIndex;
            TextView item = newText(activity.getString(labels[i]), 16,
                    chosen ? Color.rgb(0xFF, 0x73, 0x16) : Color.rgb(0x33, 0x33, 0x33));
            item.setOnClickListener(v -> notifyItem(popupFlag, index));
            root.addView(item);
        }
        addCancelRow(root);
        return root;
    }

    /** The clashing clocks as times (HH:mm, or HH:mm-HH:mm for the period types 3 and 4), OK drops them. */
    private View buildClockConflictView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        // The heading depends on clockType: 1 names the countdown, and any other value names the
        // clock list.
        root.addView(newText(activity.getString(clockType == 1 ? R.string.plug_clock_countdown : R.string.clock_update), 17,
                Color.rgb(0x33, 0x33, 0x33)));
        if (sameClockList != null) {
            for (Object entry : sameClockList) {
                // Entries are turned into text with String.valueOf, so any element type is
                // accepted.
                root.addView(newText(clockTimeText(String.valueOf(entry)), 15, Color.rgb(0x80, 0x80, 0x80)));
            }
        }
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        // OK reports index 1; Cancel reports nothing.
        ok.setOnClickListener(v -> notifyItem(POP_PLUG_CLOCK_CONFLICT, 1));
        root.addView(ok);
        addCancelRow(root);
        return root;
    }

    private static String clockTimeText(String entry) {
        // Entries are read as hex pairs by position: chars 2-3 are the start hour, 4-5 the start
        // minute, 6-7 the end hour, 8-9 the end minute and 10-11 the type. An entry with "08" and
        // "1E" at the start places and type "01" shows "08:30"; type "03" adds the end pair.
        // Shorter entries show as they are.
        if (entry.length() < 12) {
            return entry;
        }
        try {
            int type = Integer.parseInt(entry.substring(10, 12), 16);
            String start = String.format(java.util.Locale.US, "%02d:%02d",
                    Integer.parseInt(entry.substring(2, 4), 16), Integer.parseInt(entry.substring(4, 6), 16));
            if (type == 3 || type == 4) {
                return start + "-" + String.format(java.util.Locale.US, "%02d:%02d",
                        Integer.parseInt(entry.substring(6, 8), 16), Integer.parseInt(entry.substring(8, 10), 16));
            }
            return start;
        } catch (NumberFormatException e) {
            return entry;
        }
    }

    /**
     * Read at tap time, so it may be set after the popup is shown.
     */
    public PopUtils setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public PopUtils setDeviceList(List devices) {
        this.deviceList = devices;
        return this;
    }

    /**
     * Replaces the plans without redrawing; refreshVoiceTcAdapter also redraws an open popup.
     */
    public PopUtils setServicePlansVoice(List<ServicePlanDetailsBean.ServicePlansBean> plans) {
        this.voicePlans = plans;
        return this;
    }

    /**
     * Shown only under the reminder flag 13.
     */
    public PopUtils setLastTimeText(String text) {
        this.lastTimeText = text;
        return this;
    }

    /** Marks the plan the screen selected in the renewal popup's list. */
    public void setPlanId(String planId) {
        // The selection is stored, then the current plans are passed back through refresh, which
        // rebuilds an open popup.
        this.selectedPlanId = planId;
        refreshVoiceTcAdapter(voicePlans);
    }

    /** New plans (or a new selection) for the renewal popup; an open one is rebuilt with them. */
    public void refreshVoiceTcAdapter(List<ServicePlanDetailsBean.ServicePlansBean> plans) {
        this.voicePlans = plans;
        if (popupWindow != null && popupWindow.isShowing()) {
            // The whole popup is rebuilt and shown again under the remembered flag, which also
            // hides the points row again.
            showPopup(shownFlag);
        }
    }

    /** The expiry date the renewal would give. */
    public void showVoiceRenewTime(String date) {
        if (renewTimeView != null) {
            renewTimeView.setText(date);
        }
    }

    /** The amount the renewal popup's pay rows will charge. */
    public void showNeedPayAmount(String amount) {
        if (payAmountView != null) {
            // Does nothing until the renewal popup has been built; the amount follows the currency
            // sign as given.
            payAmountView.setText("\uffe5" + amount);
        }
    }

    /** The points the renewal may use and the amount they take off; a tap on the row toggles their use. */
    public void updatePointsDeduction(IntegralDeductionInfoBean.DataBean data, boolean used) {
        // Does nothing before the renewal popup exists or without data.
        if (pointsView == null || data == null) {
            return;
        }
        pointsView.setText(activity.getString(R.string.voice_service_integral_deduction) + " " + data.getMaxUsablePoints()
                + " (-\uffe5" + data.getPointsAmount() + ")");
        // The row's selected state holds whether points are in use; each tap flips it and redraws
        // through this same method.
        pointsView.setSelected(used);
        pointsView.setTextColor(used ? Color.rgb(0xFF, 0x73, 0x16) : Color.rgb(0x33, 0x33, 0x33));
        pointsView.setVisibility(View.VISIBLE);
        pointsView.setOnClickListener(v -> {
            boolean checked = !v.isSelected();
            updatePointsDeduction(data, checked);
            if (activity instanceof SelectionListener) {
                ((SelectionListener) activity).onIntegralSelected(checked);
            }
            // With points on, the receipt amount after deduction is shown; with them off, the plan
            // amount kept in the amount view's tag comes back.
            showNeedPayAmount(checked ? data.getReceiptAmount() : String.valueOf(payAmountView.getTag()));
        });
    }

    /** One row per plan (a tap selects it on the screen, as its own plan list does), the amount, points and pay rows. */
    private View buildVoiceRenewView(int popupFlag) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        // Created before the plan loop, because the selected plan writes into the amount view
        // while its row is added.
        payAmountView = newText("", 17, Color.rgb(0xFF, 0x73, 0x16));
        pointsView = newText("", 15, Color.rgb(0x33, 0x33, 0x33));
        pointsView.setVisibility(View.GONE);
        renewTimeView = newText("", 14, Color.rgb(0x80, 0x80, 0x80));
        // Only the reminder flag 13 adds the remaining-time text on top.
        if (popupFlag == POP_VOICE_REMIND && lastTimeText != null) {
            root.addView(newText(lastTimeText, 15, Color.rgb(0x33, 0x33, 0x33)));
        }
        if (voicePlans != null) {
            for (int i = 0; i < voicePlans.size(); i++) {
                final int position = i;
                final ServicePlanDetailsBean.ServicePlansBean plan = voicePlans.get(i);
                // A plan is marked when its id equals the one set through setPlanId; a null plan
                // id never matches.
                boolean selected = plan.getPlanId() != null && plan.getPlanId().equals(selectedPlanId);
                if (selected) {
                    // The tag keeps the plan's own amount, so turning points off can restore it.
                    payAmountView.setTag(plan.getUserReceiptAmount());
                    showNeedPayAmount(plan.getUserReceiptAmount());
                }
                TextView row = newText(plan.getSubject() + "  \uffe5" + plan.getUserReceiptAmount(), 16,
                        selected ? Color.rgb(0xFF, 0x73, 0x16) : Color.rgb(0x33, 0x33, 0x33));
                row.setOnClickListener(v -> {
                    payAmountView.setTag(plan.getUserReceiptAmount());
                    showNeedPayAmount(plan.getUserReceiptAmount());
                    // A newly tapped plan hides the points row until updatePointsDeduction fills
                    // it again.
                    pointsView.setVisibility(View.GONE);
                    if (activity instanceof ClockItemListener) {
                        ((ClockItemListener) activity).onItemClick(position, 2, 0);
                    }
                });
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }
            // When there are plans but none matches the selection, the first plan's amount is
            // shown, though no row is marked.
            if (!voicePlans.isEmpty() && payAmountView.getTag() == null) {
                payAmountView.setTag(voicePlans.get(0).getUserReceiptAmount());
                showNeedPayAmount(voicePlans.get(0).getUserReceiptAmount());
            }
        }
        root.addView(payAmountView);
        root.addView(renewTimeView);
        root.addView(pointsView);
        addPayMethodRow(root, "alipay", R.string.icloud_ali_pay);
        addPayMethodRow(root, "weixinpay", R.string.icloud_wechat_pay);
        addCancelRow(root);
        return root;
    }

    public PopUtils setOrderItem(OrderListPayOutBean.ListBean orderItem) {
        this.orderItem = orderItem;
        return this;
    }

    /** The feeder's name for {@link #showPopup(int)}. */
    public void showAtGravity(int popupFlag) {
        showPopup(popupFlag);
    }

    /**
     * Can be called whether or not a popup is open.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when nothing was showing, so later isShowing checks see no popup.
        popupWindow = null;
    }

    private View buildFeedOptionsView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        root.addView(newText(activity.getString(R.string.animal_food_num), 17, Color.rgb(0x33, 0x33, 0x33)));
        // A single-bowl limit wins over the mode: selectedAnimal 2 shows only the right bowl even
        // in mode 1, and any other positive value shows the left label.
        if (selectedAnimal > 0) {
            addBowlRow(root, selectedAnimal, selectedAnimal == 2 ? R.string.anim_right_food : R.string.anim_left_food);
        } else if (optionMode == 1) {
            addBowlRow(root, 1, R.string.anim_left_food);
            addBowlRow(root, 2, R.string.anim_right_food);
        } else {
            // One unlabelled row whose taps report bowl -1.
            addBowlRow(root, -1, 0);
        }
        addCancelRow(root);
        return root;
    }

    private View buildOrderPayView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        // Without an order, only the pay rows show.
        if (orderItem != null) {
            root.addView(newText(String.valueOf(orderItem.getServiceName()), 17, Color.rgb(0x33, 0x33, 0x33)));
            root.addView(newText("\uffe5" + orderItem.getTotalAmount(), 17, Color.rgb(0xFF, 0x73, 0x16)));
        }
        addPayMethodRow(root, "alipay", R.string.icloud_ali_pay);
        addPayMethodRow(root, "weixin", R.string.icloud_wechat_pay);
        addCancelRow(root);
        return root;
    }

    private void addPayMethodRow(LinearLayout root, final String payMethod, int labelRes) {
        TextView row = newText(activity.getString(labelRes), 16, Color.rgb(0x33, 0x33, 0x33));
        row.setOnClickListener(v -> {
            dismissPopup();
            // Without a PayCallback, the tap only closes the popup.
            if (payCallback != null) {
                payCallback.requestPay(payMethod);
            }
        });
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    /**
     * bowl is the value reported by every button in the row; labelRes 0 means the row has no
     * heading.
     */
    private void addBowlRow(LinearLayout root, final int bowl, int labelRes) {
        if (labelRes != 0) {
            root.addView(newText(activity.getString(labelRes), 15, Color.rgb(0x33, 0x33, 0x33)));
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PORTION_COUNT; i++) {
            final int portions = firstPortion + i;
            TextView item = newText(String.valueOf(portions), 16, Color.rgb(0xFF, 0x73, 0x16));
            // The button equal to foodCount is marked selected with a light background.
            if (portions == foodCount) {
                item.setSelected(true);
                item.setBackgroundColor(Color.rgb(0xFF, 0xE8, 0xD6));
            }
            item.setOnClickListener(v -> {
                dismissPopup();
                // An explicit listener gets both portions and bowl; otherwise the activity gets
                // flag 19 and the portions, without the bowl.
                if (optionSelectListener != null) {
                    optionSelectListener.onOptionSelected(portions, bowl);
                } else if (activity instanceof OnPopupItemListener) {
                    ((OnPopupItemListener) activity).onPopupItem(POP_FEED_OPTIONS, portions);
                }
            });
            // Zero width with weight 1 shares the row equally among the ten buttons.
            row.addView(item, new LinearLayout.LayoutParams(0, dp(44), 1f));
        }
        root.addView(row);
    }

    /** The grey "Cancel" row that closes the popup, last in each list. */
    private void addCancelRow(LinearLayout root) {
        // Grey, and it reports nothing to the screen.
        TextView cancel = newText(activity.getString(R.string.cancel), 16, Color.rgb(0x80, 0x80, 0x80));
        cancel.setOnClickListener(v -> dismissPopup());
        root.addView(cancel);
    }

    private TextView newText(String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        // Sized in sp, so every row follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // A 40 dp minimum keeps every row tall enough to tap.
        view.setMinHeight(dp(40));
        return view;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: 12 dp at density 2.625 is 31.5, which gives 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
