/*
 * Builds styled text one piece at a time, attaching each piece's spans to that piece only, then
 * copies the result into a SpannableString.
 */
package com.brivaro.doorbell.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public class SpannableBuilder {
    private SpannableStringBuilder spannableStringBuilder;

    public SpannableBuilder() {
        spannableStringBuilder = new SpannableStringBuilder();
    }

    public SpannableBuilder append(String text, Object... spans) {
        // Reading the length before appending makes the spans cover only the new text; with "ab"
        // already present, append("cd", span) marks range 2 to 4.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        for (Object span : spans) {
            spannableStringBuilder.setSpan(span, start, spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableString build() {
        return new SpannableString(spannableStringBuilder);
    }
}
