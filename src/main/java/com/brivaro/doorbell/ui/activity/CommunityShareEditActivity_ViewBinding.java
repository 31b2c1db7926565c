/*
 * Assigns CommunityShareEditActivity's text field and two image views from the layout root passed
 * in, and each lookup fails when its id is absent or has another type. unbind nulls the same
 * fields. No listeners are attached here, because the activity handles its own clicks.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class CommunityShareEditActivity_ViewBinding implements Unbinder {
    private CommunityShareEditActivity target;

    @UiThread
    public CommunityShareEditActivity_ViewBinding(CommunityShareEditActivity target, View view) {
        this.target = target;

        target.etUserIdea = (EditText) Utils.findRequiredViewAsType(view, R.id.et_user_idea, "field 'etUserIdea'", EditText.class);
        target.ivShareFile = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_share_file, "field 'ivShareFile'", ImageView.class);
        target.ivShareType = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_share_type, "field 'ivShareType'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommunityShareEditActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserIdea = null;
        target.ivShareFile = null;
        target.ivShareType = null;
    }
}
