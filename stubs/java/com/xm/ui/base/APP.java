/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its app-wide helpers;
 * here only ListenAllBtns, which hands every button under a view to one click listener.
 */
package com.xm.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

public class APP {
    public static void ListenAllBtns(ViewGroup root, View.OnClickListener listener) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button || child instanceof ImageButton) {
                child.setOnClickListener(listener);
            } else if (child instanceof ViewGroup) {
                ListenAllBtns((ViewGroup) child, listener);
            }
        }
    }
}
