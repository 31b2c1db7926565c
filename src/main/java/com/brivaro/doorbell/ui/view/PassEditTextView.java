/*
 * An EditText that masks what it shows: both constructors install the password transformation, so
 * text that is typed or set in code appears masked while getText still returns the real
 * characters.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password entry field of the lock's open-by-password screen; the screen types into it from its
 * own keypad, and the digits show masked.
 */
public class PassEditTextView extends AppCompatEditText {
    public PassEditTextView(Context context) {
        super(context);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public PassEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
