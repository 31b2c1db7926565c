/*
 * Builds a dialog with a phone text row, two tappable text rows that each close it, and a
 * container that holds one inflated content view at a time. The static show method builds a new
 * dialog and stores it in a shared static field. It passes null to all three text setters, so
 * every row starts hidden. Callers then set the texts they need and display it. dismissInstance
 * cancels the stored dialog and clears the field.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.commons.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Replaced by each call to show; the earlier dialog is not cancelled, so only the latest one
     * is reachable here.
     */
    public static CustomDialog instance;
    private final TextView telText;
    private final TextView secondaryText;
    private final TextView primaryText;
    private final LinearLayout contentLayout;
    public Context context;
    /**
     * Final and null, so show hides every text row until a caller sets real text.
     */
    public final static String text = null;

    public CustomDialog(Context context) {
        super(context, R.style.MyCustomDialog);
        setContentView(com.brivaro.doorbell.R.layout.dialog_custom);
        this.context = context;
        telText = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_restinfo_pop_tel_content);
        contentLayout = (LinearLayout) findViewById(com.brivaro.doorbell.R.id.linear_contentView);
        secondaryText = (TextView) findViewById(com.brivaro.doorbell.R.id.dialog_textViewID1);
        primaryText = (TextView) findViewById(com.brivaro.doorbell.R.id.dialog_textViewID);
        primaryText.setOnClickListener(this);
        secondaryText.setOnClickListener(this);
        applyDialogWidth(context);
    }

    public static void dismissInstance() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    public static CustomDialog show(Context context) {
        instance = new CustomDialog(context);
        instance.setTelText(text);
        instance.setPrimaryText(text);
        instance.setSecondaryText(text);
        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    private void applyDialogWidth(Context context) {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Divides before multiplying, so a 1080 px display gives 1080/10*9 = 972 (90%), and a 1085
        // px display also gives 972 because the remainder is dropped first.
        p.width = d.getWidth() / 10 * 9;
        getWindow().setAttributes(p);
    }

    /**
     * Null hides the row and returns false; any other string, including an empty one, shows it and
     * returns true.
     */
    public boolean setPrimaryText(String text) {
        if (text == null) {
            primaryText.setVisibility(View.GONE);
            return false;
        } else {
            primaryText.setVisibility(View.VISIBLE);
            primaryText.setText(text);
            return true;
        }
    }

    public boolean setSecondaryText(String text) {
        if (text == null) {
            secondaryText.setVisibility(View.GONE);
            return false;
        } else {
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setText(text);
            return true;
        }
    }

    public View inflateContent(int id) {
        // Inflating with a null root means the layout params on the resource's root element are
        // not applied when it is added below.
        View dcView = LayoutInflater.from(context).inflate(id, null);
        // Clears earlier content so repeated calls leave only the newest view in the container.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(dcView);
        return dcView;
    }

    public boolean setTelText(String msg) {
        boolean bot = true;
        if (msg == null) {
            telText.setVisibility(View.GONE);
            bot = false;
        } else {
            telText.setVisibility(View.VISIBLE);
            telText.setText(msg);
        }
        return bot;
    }

    @Override
    public void onClick(View v) {
        // Both text rows just dismiss, and nothing reports to the caller which one was tapped.
        int i = v.getId();
        if (i == com.brivaro.doorbell.R.id.dialog_textViewID) {
            dismiss();
        } else if (i == com.brivaro.doorbell.R.id.dialog_textViewID1) {
            dismiss();
        }
    }
}
