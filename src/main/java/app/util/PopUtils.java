package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import com.brivaro.doorbell.R;

/**
 * The app's bottom popups, built on one PopupWindow anchored to a view of the screen. Each popup
 * is picked by its flag; the pet feeder's portion picker is flag 19: a row of portions for each
 * bowl the option mode offers (mode 1: the left and the right bowl, else one bowl, or only the
 * bowl set by {@link #setSelectedAnimal}), and a tap reports the portions and the bowl.
 */
public class PopUtils {

    /** Flag of the feeder's portion picker. */
    public static final int POP_FEED_OPTIONS = 19;

    private static final int PORTION_COUNT = 10;

    /** Flags of the smart plug's popups: power-on state, indicator light, new clock's type, clocks that clash. */
    public static final int POP_PLUG_POWER_STATUS = 25;
    public static final int POP_PLUG_INDICATOR = 26;
    public static final int POP_PLUG_CLOCK_TYPE = 27;
    public static final int POP_PLUG_CLOCK_CONFLICT = 28;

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

    private final Activity activity;
    private View anchorView;
    private PopupWindow popupWindow;
    private boolean outsideTouchable = true;
    private int optionMode;
    private int firstPortion = 1;
    private int selectedAnimal = -1;
    private OnOptionSelectListener optionSelectListener;
    private boolean focusable = true;
    private List sameClockList;
    private int clockType;
    private int planStatusIndex = -1;

    public PopUtils(Activity activity) {
        this.activity = activity;
    }

    public PopUtils setAnchorView(View view) {
        this.anchorView = view;
        return this;
    }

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
        this.firstPortion = Math.max(1, firstPortion);
        return this;
    }

    /** Limits the picker to one bowl (1 left, 2 right) when show is true. */
    public PopUtils setSelectedAnimal(int animalTag, boolean show) {
        this.selectedAnimal = show ? animalTag : -1;
        return this;
    }

    public PopUtils setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.optionSelectListener = listener;
        return this;
    }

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
    public PopUtils setPlanStatusIndex(int index) {
        this.planStatusIndex = index;
        return this;
    }

    /** Shows the smart plug's popup of the flag (25..28) at the bottom of the anchor's window. */
    public void showPopup(int popupFlag) {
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
        } else {
            return;
        }
        dismissPopup();
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(focusable);
        View parent = anchorView != null ? anchorView : activity.findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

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
            final int index = first + i;
            boolean chosen = popupFlag != POP_PLUG_CLOCK_TYPE && index == planStatusIndex;
            TextView item = newText(activity.getString(labels[i]), 16,
                    chosen ? Color.rgb(0xFF, 0x73, 0x16) : Color.rgb(0x33, 0x33, 0x33));
            item.setOnClickListener(v -> notifyItem(popupFlag, index));
            root.addView(item);
        }
        TextView cancel = newText(activity.getString(R.string.cancel), 16, Color.rgb(0x80, 0x80, 0x80));
        cancel.setOnClickListener(v -> dismissPopup());
        root.addView(cancel);
        return root;
    }

    /** The clashing clocks as times (HH:mm, or HH:mm-HH:mm for the period types 3 and 4), OK drops them. */
    private View buildClockConflictView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        root.addView(newText(activity.getString(clockType == 1 ? R.string.plug_clock_countdown : R.string.clock_update), 17,
                Color.rgb(0x33, 0x33, 0x33)));
        if (sameClockList != null) {
            for (Object entry : sameClockList) {
                root.addView(newText(clockTimeText(String.valueOf(entry)), 15, Color.rgb(0x80, 0x80, 0x80)));
            }
        }
        TextView ok = newText(activity.getString(R.string.ok), 16, Color.rgb(0xFF, 0x73, 0x16));
        ok.setOnClickListener(v -> notifyItem(POP_PLUG_CLOCK_CONFLICT, 1));
        root.addView(ok);
        TextView cancel = newText(activity.getString(R.string.cancel), 16, Color.rgb(0x80, 0x80, 0x80));
        cancel.setOnClickListener(v -> dismissPopup());
        root.addView(cancel);
        return root;
    }

    private static String clockTimeText(String entry) {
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

    /** Shows the popup of the flag at the bottom of the anchor's window. */
    public void showAtGravity(int popupFlag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content;
        if (popupFlag == POP_FEED_OPTIONS) {
            content = buildFeedOptionsView();
        } else {
            return;
        }
        dismissPopup();
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(true);
        View parent = anchorView != null ? anchorView : activity.findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    private View buildFeedOptionsView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);
        root.addView(newText(activity.getString(R.string.animal_food_num), 17, Color.rgb(0x33, 0x33, 0x33)));
        if (selectedAnimal > 0) {
            addBowlRow(root, selectedAnimal, selectedAnimal == 2 ? R.string.anim_right_food : R.string.anim_left_food);
        } else if (optionMode == 1) {
            addBowlRow(root, 1, R.string.anim_left_food);
            addBowlRow(root, 2, R.string.anim_right_food);
        } else {
            addBowlRow(root, -1, 0);
        }
        TextView cancel = newText(activity.getString(R.string.cancel), 16, Color.rgb(0x80, 0x80, 0x80));
        cancel.setOnClickListener(v -> dismissPopup());
        root.addView(cancel);
        return root;
    }

    private void addBowlRow(LinearLayout root, final int bowl, int labelRes) {
        if (labelRes != 0) {
            root.addView(newText(activity.getString(labelRes), 15, Color.rgb(0x33, 0x33, 0x33)));
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PORTION_COUNT; i++) {
            final int portions = firstPortion + i;
            TextView item = newText(String.valueOf(portions), 16, Color.rgb(0xFF, 0x73, 0x16));
            item.setOnClickListener(v -> {
                dismissPopup();
                if (optionSelectListener != null) {
                    optionSelectListener.onOptionSelected(portions, bowl);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, dp(44), 1f));
        }
        root.addView(row);
    }

    private TextView newText(String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(40));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
