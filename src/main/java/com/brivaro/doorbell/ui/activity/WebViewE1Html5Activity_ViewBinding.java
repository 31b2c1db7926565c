/*
 * Looks up the LinearLayout with id linear_webView in the source view and stores it in
 * WebViewE1Html5Activity's linearWebView field, throwing if the layout lacks that id. unbind
 * clears that field and the stored target, and it throws if it is called a second time.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

/**
 * Binds the views of WebViewE1Html5Activity by id; unbind nulls the fields.
 */
public class WebViewE1Html5Activity_ViewBinding implements Unbinder {
    private WebViewE1Html5Activity target;

    @UiThread
    public WebViewE1Html5Activity_ViewBinding(WebViewE1Html5Activity target, View source) {
        this.target = target;

        target.linearWebView = Utils.findRequiredViewAsType(source, R.id.linear_webView, "field 'linearWebView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WebViewE1Html5Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearWebView = null;
    }
}
