/*
 * Looks up WallPaperActivity's views in the source view by id, stores them in the activity's
 * fields, and sends clicks on the two wallpaper choice rows to the activity's single onViewClicked
 * handler. The two rows are also kept in this object's own fields, so unbind can still remove
 * their listeners after it has cleared the activity's fields. unbind may run only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of WallPaperActivity by id and routes their listeners to onViewClicked; unbind
 * nulls the fields and removes the listeners.
 */
public class WallPaperActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks that the bindings were already cleared.
     */
    private WallPaperActivity target;

    /**
     * Kept apart from the activity's field because unbind nulls that field before it removes this
     * view's listener.
     */
    private View linearDefaultWallpaperView;
    private View linearCustomWallpaperView;

    @UiThread
    public WallPaperActivity_ViewBinding(final WallPaperActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the description string names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.linear_default_wallpaper, "field 'linearDefaultWallpaper' and method 'onViewClicked'");
        target.linearDefaultWallpaper = Utils.castView(view, R.id.linear_default_wallpaper, "field 'linearDefaultWallpaper'", LinearLayout.class);
        linearDefaultWallpaperView = view;
        // Both rows call the same handler with the clicked view v, so onViewClicked must tell the
        // rows apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_custom_wallpaper, "field 'linearCustomWallpaper' and method 'onViewClicked'");
        target.linearCustomWallpaper = Utils.castView(view, R.id.linear_custom_wallpaper, "field 'linearCustomWallpaper'", LinearLayout.class);
        linearCustomWallpaperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views are bound without a listener, so unbind only nulls them.
        target.ivCurrentWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_current_wallpaper, "field 'ivCurrentWallpaper'", ImageView.class);
        target.lineraCustomWallParent = Utils.findRequiredViewAsType(source, R.id.ll_cuswall_parent, "field 'lineraCustomWallParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WallPaperActivity target = this.target;
        // A second unbind fails here before it can reach the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearDefaultWallpaper = null;
        target.linearCustomWallpaper = null;
        target.ivCurrentWallpaper = null;
        target.lineraCustomWallParent = null;

        linearDefaultWallpaperView.setOnClickListener(null);
        linearDefaultWallpaperView = null;
        linearCustomWallpaperView.setOnClickListener(null);
        linearCustomWallpaperView = null;
    }
}
