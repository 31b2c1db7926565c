/*
 * Builds the loading dialog in code: a vertical, centred column with a spinner above white text on
 * a translucent black panel, in a window whose own background is cleared.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/** The app's loading dialog: a spinner over a text whose id is R.id.tv_loading. */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels by DialogHelper.dp, so the padding scales with density; at
        // density 2 this is 32 px.
        int pad = DialogHelper.dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        // The id lets callers find this text in the dialog and replace the default loading string.
        text.setId(R.id.tv_loading);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.loading);
        root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        // A touch outside does not close it; back still can, since cancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // Clears the window's frame so only the dark panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
