/*
 * Auto-completes only the part of an address from the '@' on: filtering runs on that tail, and a
 * chosen suggestion is joined to whatever the user typed before the first '@'.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private String[] adapterStrings;

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        // With no '@' yet, a name made only of letters, digits and underscores, such as "bob_1",
        // filters on "@" alone; empty text or any other character closes the list instead.
        // "bob@ex" filters on "@ex".
        int idx = filterText.indexOf("@");
        if (idx == -1) {
            if(filterText.matches("^[a-zA-Z0-9_]+$")) {
                super.performFiltering("@", keyCode);
            }
            else{
                dismissDropDown();
            }
        } else {
            super.performFiltering(filterText.substring(idx), keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String t = getText().toString();
        int index = t.indexOf("@");
        if (index != -1) {
            t = t.substring(0, index);
        }
        super.replaceText(t + text);
    }

    public void setAdapterString(String[] strings){
        // Null or empty arrays are ignored and the previous array stays.
        if(strings != null && strings.length > 0){
            adapterStrings = strings;
        }
    }

    protected EmailAutoCompleteTextView() {
        super(null);
    }

    public EmailAutoCompleteTextView(Context context) {
        super(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
