/*
 * Connects the four annotated view fields of LockModeVersionActivity to their views in the
 * inflated layout, and sets them back to null on unbind.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class LockModeVersionActivity_ViewBinding implements Unbinder {
    private LockModeVersionActivity target;

    @UiThread
    public LockModeVersionActivity_ViewBinding(LockModeVersionActivity obj, View view) {
        this.target = obj;
        obj.recLockVer = (RecyclerView) Utils.findRequiredViewAsType(view,  R.id.rec_lock_ver, "field 'recLockVer'", RecyclerView.class);
        obj.progressBar = (ProgressBar) Utils.findRequiredViewAsType(view,  R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        obj.lin_progress = (LinearLayout) Utils.findRequiredViewAsType(view,  R.id.lin_progress, "field 'lin_progress'", LinearLayout.class);
        obj.tv_progress = (TextView) Utils.findRequiredViewAsType(view,  R.id.tv_progress, "field 'tv_progress'", TextView.class);
    }

    @Override
    public void unbind() {
        LockModeVersionActivity lockModeVersionActivity = this.target;
        if (lockModeVersionActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            lockModeVersionActivity.recLockVer = null;
            lockModeVersionActivity.progressBar = null;
            lockModeVersionActivity.lin_progress = null;
            lockModeVersionActivity.tv_progress = null;
        }
    }
}
