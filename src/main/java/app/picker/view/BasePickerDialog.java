/*
 * Builds the picker's view tree in code, and subclasses fill the wheel row through addWheel. The
 * Dialog is created on the first show and reused after that, so window settings taken from params
 * apply only at that first show. The back-key setting is the exception: setKeyBackCancelable also
 * pushes it to a dialog that already exists. dismiss and isShowing work on a picker that was never
 * shown. Sizes go through dp, so the layout scales with screen density.
 */
package app.picker.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import picker.PickerOptions;

/**
 * The frame both pickers share: a title bar (cancel, title, confirm) over a row of wheels, shown
 * in a dialog at the bottom of the screen (or centred when PickerOptions.isDialog).
 */
abstract class BasePickerDialog {
    final PickerOptions params;
    final LinearLayout wheelRow;
    final TextView cancelView;
    final TextView submitView;
    private final LinearLayout root;
    private Dialog dialog;
    private boolean keyBackCancelable = true;

    /**
     * Subclass constructors run after this one, so the custom listener sees the title bar and an
     * empty wheel row, not the wheels.
     */
    BasePickerDialog(PickerOptions params) {
        this.params = params;
        root = new LinearLayout(params.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(params.backgroundColor);

        LinearLayout titleBar = new LinearLayout(params.context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(params.titleBgColor);
        // The bar gets 12dp of horizontal padding, and each of its children is 44dp tall.
        int pad = dp(12);
        // Cancel and confirm use the platform's android.R.string labels, so they follow the device
        // language, and both use textSizeSubmit.
        cancelView = barText(params.context.getString(android.R.string.cancel), params.cancelColor, params.textSizeSubmit);
        TextView titleView = barText(params.titleText, params.titleColor, params.textSizeTitle);
        titleView.setGravity(Gravity.CENTER);
        submitView = barText(params.context.getString(android.R.string.ok), params.submitColor, params.textSizeSubmit);
        titleBar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        // With width 0 and weight 1, the title fills the space between the two buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1f));
        titleBar.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        titleBar.setPadding(pad, 0, pad, 0);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelRow = new LinearLayout(params.context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        // The wheel row has a fixed height of 200dp.
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        if (params.customListener != null) {
            params.customListener.customLayout(root);
        }
    }

    private TextView barText(CharSequence text, int color, int sizeSp) {
        TextView view = new TextView(params.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * Converts dp to pixels using the screen density, and the cast truncates. For example, 12dp at
     * density 2.625 gives 31.5, which becomes 31 px.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, params.context.getResources().getDisplayMetrics());
    }

    WheelView addWheel() {
        WheelView wheel = new WheelView(params.context);
        wheel.setCyclic(params.isHighlightedText);
        // Width 0 with weight 1 makes all the wheels split the row equally.
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return wheel;
    }

    public void show() {
        // Only the first call builds and configures the dialog. Later calls show the same one
        // again.
        if (dialog == null) {
            dialog = new Dialog(params.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            // Reads the stored flag, so a setKeyBackCancelable call made before the first show is
            // applied here.
            dialog.setCancelable(keyBackCancelable);
            dialog.setCanceledOnTouchOutside(params.outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A transparent window background with full width and content height lets the
                // root's own colour fill the width of the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(params.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
                // An outSideColor of -1 means no dimming. Any other value dims by that colour's
                // alpha alone: alpha 153 gives 153/255 = 0.6.
                if (params.outSideColor != -1) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(Color.alpha(params.outSideColor) / 255f);
                }
            }
        }
        dialog.show();
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Null until the first show.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
