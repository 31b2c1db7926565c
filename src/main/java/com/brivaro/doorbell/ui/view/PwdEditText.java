/*
 * A numeric EditText whose masking can be switched: construction sets number input and turns
 * masking on, and setPwd swaps the password transformation in or out without touching the text.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The digit entry of the lock screens (safe password, temporary password): a number field whose
 * digits are hidden unless setPwd(false) shows them.
 */
public class PwdEditText extends AppCompatEditText {

    public PwdEditText(Context context) {
        // Delegates so that both construction paths share the input-type and masking setup.
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setPwd(true);
    }

    /** Hides the digits (true) or shows them (false). */
    public void setPwd(boolean isPwd) {
        setTransformationMethod(isPwd ? PasswordTransformationMethod.getInstance() : null);
    }

    public void clearText() {
        setText("");
    }

    public void clearPassword() {
        setText("");
    }
}
