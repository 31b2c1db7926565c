/*
 * Binds the snapshot pictures screen's layout views into the activity's fields and sends clicks on
 * the delete area and on the device-selection popup area to the activity's single onViewClicked
 * handler. The constructor looks each view up by id. Three lookups are required and throw when the
 * id is absent: the delete area, the empty view and the popup area. The rest are optional and stay
 * null when the layout lacks them. unbind reverses all of this once; a second call finds target
 * already null and throws.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SnapShotPicturesActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private SnapShotPicturesActivity target;
    /**
     * Kept separately from the activity field so unbind can still detach the click listener after
     * the activity's fields are cleared.
     */
    private View rlDelSnapPicView;
    private View llDevSelectPopView;

    @UiThread
    public SnapShotPicturesActivity_ViewBinding(final SnapShotPicturesActivity target, View source) {
        this.target = target;
        // A required lookup throws when the id is missing, and the message names both the field
        // and the click method that depend on it.
        View view = Utils.findRequiredView(source, R.id.rl_del_snap_pic, "field 'rlDelSnapPic' and method 'onViewClicked'");
        target.rlDelSnapPic = (RelativeLayout) Utils.castView(view, R.id.rl_del_snap_pic, "field 'rlDelSnapPic'", RelativeLayout.class);
        this.rlDelSnapPicView = view;
        // The debouncing listener ignores a click that arrives before clicks have been re-enabled
        // on the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Optional lookups return null when the layout has no such id, so code that reads these
        // fields cannot assume they are set.
        target.rlPicContent = (RelativeLayout) Utils.findOptionalViewAsType(source, R.id.rl_pic_content, "field 'rlPicContent'", RelativeLayout.class);
        target.tvNoData = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        // Required but untyped: only a plain View is needed, so no cast check is made.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.lv_catch_pic = (ListView) Utils.findOptionalViewAsType(source, R.id.lv_catch_pic, "field 'lv_catch_pic'", ListView.class);
        // Reuses the local variable; the popup area gets the same debounced routing to
        // onViewClicked as the delete area.
        view = Utils.findRequiredView(source, R.id.ll_dev_select_pop, "field 'llDevSelectPop' and method 'onViewClicked'");
        target.llDevSelectPop = (LinearLayout) Utils.castView(view, R.id.ll_dev_select_pop, "field 'llDevSelectPop'", LinearLayout.class);
        this.llDevSelectPopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvPicTypeHintPop = (TextView) Utils.findOptionalViewAsType(source, R.id.tv_pic_type_hint_pop, "field 'tvPicTypeHintPop'", TextView.class);
        target.ivPicTypePopFlag = (ImageView) Utils.findOptionalViewAsType(source, R.id.iv_pic_type_pop_flag, "field 'ivPicTypePopFlag'", ImageView.class);
    }

    @Override
    public void unbind() {
        SnapShotPicturesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlDelSnapPic = null;
            target.rlPicContent = null;
            target.tvNoData = null;
            target.emptyView = null;
            target.lv_catch_pic = null;
            target.llDevSelectPop = null;
            target.tvPicTypeHintPop = null;
            target.ivPicTypePopFlag = null;
            // Listeners are removed from the kept views, not from the activity fields, which were
            // nulled just above.
            this.rlDelSnapPicView.setOnClickListener(null);
            this.rlDelSnapPicView = null;
            this.llDevSelectPopView.setOnClickListener(null);
            this.llDevSelectPopView = null;
        }
    }
}
