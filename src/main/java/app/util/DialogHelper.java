/*
 * Builds a prompt dialog entirely in code: the constructor stacks a title, a message, a content
 * frame and a two-button row in a white column, each hidden until filled. The package-private
 * setters show a part only when it gets text or a view. DialogBuilder collects options and, in
 * create, applies them through those same setters. A button click goes to the caller's listener
 * with the app's own index mapping, or dismisses the dialog when no listener was set.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's prompt dialog: an optional title, a message or a content view, and one or two buttons
 * (left = negative, right = positive) that call their DialogInterface.OnClickListener with
 * BUTTON_NEGATIVE / BUTTON_POSITIVE. Built with {@link DialogBuilder}.
 */
public class DialogHelper extends Dialog {
    /**
     * The five parts are final and created once; the setters only change their text, visibility
     * and content.
     */
    protected final TextView titleView;
    protected final TextView messageView;
    protected final FrameLayout contentView;
    protected final TextView leftButton;
    protected final TextView rightButton;

    public DialogHelper(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Keeps a dialog with short text at least 280 dp wide.
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitleText gets a non-empty title.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new FrameLayout(context);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = newButton(context, Color.rgb(0x80, 0x80, 0x80));
        rightButton = newButton(context, Color.rgb(0xFF, 0x73, 0x16));
        // The buttons split the row evenly (width 0, weight 1 each); when one is GONE, the other
        // fills the whole row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The window background is cleared so only the white column shows, without the platform's
        // default frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView newButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Converts dp to pixels for this screen and truncates; for example, 16 dp at density 2.625 is
     * 42 px.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    void setTitleText(CharSequence title, boolean centered) {
        titleView.setText(title);
        titleView.setGravity(centered ? Gravity.CENTER : Gravity.START);
        // A null or empty title hides the row, which is how a -1 title from AlertDialogHelper
        // disappears.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    void setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    void setContent(View view) {
        // Earlier content is removed first, so each call replaces the content rather than adding
        // to it.
        contentView.removeAllViews();
        if (view != null) {
            // A view may have only one parent; detaching it first avoids the exception addView
            // throws for a view that is already attached.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentView.addView(view);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        // Any value other than BUTTON_POSITIVE goes to the left button.
        TextView button = which == DialogInterface.BUTTON_POSITIVE ? rightButton : leftButton;
        button.setText(text);
        // Empty text hides the button; a hidden button can't be clicked, though its listener stays
        // set.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The app's dialog handlers take index 0 as the confirm (right) button and 1 as the other.
                    listener.onClick(DialogHelper.this, which == DialogInterface.BUTTON_POSITIVE ? 0
                            : which == DialogInterface.BUTTON_NEGATIVE ? 1 : which);
                } else {
                    // Without a listener a click only closes the dialog; with one, closing is left
                    // to the listener.
                    dismiss();
                }
            }
        });
    }

    /** Builds a {@link DialogHelper}; every setter returns the builder. */
    public static class DialogBuilder {
        private final Context context;
        private CharSequence title;
        /**
         * Titles are centred unless setTitle says otherwise.
         */
        private boolean titleCentered = true;
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        private View view;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Null means unset, so apply keeps the constructor's grey left and orange right colours.
         */
        private Integer leftColor;
        private Integer rightColor;
        /**
         * Two buttons by default; only the value 1 changes that, in apply.
         */
        private int buttonCount = 2;
        private boolean boldMessage;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(int titleId, int centered) {
            this.title = context.getString(titleId);
            // Only 1 centres the title; 0 or any other value aligns it to the start.
            this.titleCentered = centered == 1;
            return this;
        }

        public DialogBuilder setMessage(int messageId) {
            this.message = context.getString(messageId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            // A later setMessage call, of either overload, replaces the earlier message.
            this.message = message;
            return this;
        }

        /** 0 puts the message at the start; any other value centres it. */
        public DialogBuilder setMessageGravity(int gravity) {
            // Example: setMessageGravity(0) gives START | CENTER_VERTICAL, while 1 or 17 both give
            // CENTER.
            this.messageGravity = gravity == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
            return this;
        }

        /** 0 shows the message in the plain face; any other value in bold. */
        public DialogBuilder setStyle(int style) {
            this.boldMessage = style != 0;
            return this;
        }

        public DialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DialogBuilder setContentView(View view) {
            // Sets the same field as setView; whichever is called last wins.
            return setView(view);
        }

        public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The resource overloads resolve their string at once through the builder's context.
            return setPositiveButton(context.getString(textId), listener);
        }

        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The left button is the negative one. */
        public DialogBuilder setLeftButton(int textId, DialogInterface.OnClickListener listener) {
            // Left and negative share fields, so a later setNegativeButton overwrites this.
            return setNegativeButton(textId, listener);
        }

        /** The right button is the positive one. */
        public DialogBuilder setRightButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        /** 1 shows only the right (positive) button. */
        public DialogBuilder setButtonCount(int count) {
            // Any value other than 1, including 0, still shows both buttons when there is negative
            // text.
            this.buttonCount = count;
            return this;
        }

        /** Text colours of the left and right buttons. */
        public DialogBuilder setButtonColors(int leftColor, int rightColor) {
            this.leftColor = leftColor;
            this.rightColor = rightColor;
            return this;
        }

        public DialogBuilder setButtonTextColors(int leftColor, int rightColor) {
            return setButtonColors(leftColor, rightColor);
        }

        /**
         * Each create makes a fresh dialog, so one builder can produce several identical dialogs.
         */
        public DialogHelper create() {
            DialogHelper dialog = new DialogHelper(context);
            apply(dialog);
            return dialog;
        }

        void apply(DialogHelper dialog) {
            dialog.setTitleText(title, titleCentered);
            dialog.setMessageText(message);
            // Set after setMessageText, which changes only text and visibility, so the builder's
            // gravity and typeface take effect.
            dialog.messageView.setGravity(messageGravity);
            dialog.messageView.setTypeface(boldMessage ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // A null view hides the content frame, so the message shows alone.
            dialog.setContent(view);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            // With buttonCount 1 the negative text becomes null, which hides the left button even
            // if setNegativeButton was called.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonCount == 1 ? null : negativeText, negativeListener);
            // Colours go last, so they override the constructor defaults only when they were set.
            if (leftColor != null) {
                dialog.leftButton.setTextColor(leftColor);
            }
            if (rightColor != null) {
                dialog.rightButton.setTextColor(rightColor);
            }
        }
    }
}
