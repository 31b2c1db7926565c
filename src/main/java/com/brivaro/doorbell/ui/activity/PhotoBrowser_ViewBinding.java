/*
 * Wires PhotoBrowser to its layout: it looks up each annotated view from the source view into the
 * activity's fields and routes taps on four views to onViewClicked through debouncing listeners.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only once
 * per binding, because target doubles as the bound flag.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.photoview.PhotoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoBrowser_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target means the bindings are already cleared.
     */
    private PhotoBrowser target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    private View rlNavbarBackView;
    private View relayoutShareSmallView;
    private View relayoutCollectView;
    private View relayoutShareBigView;

    @UiThread
    public PhotoBrowser_ViewBinding(PhotoBrowser target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the field in the given
        // description, when the layout lacks the view or it has the wrong type.
        target.zoomImageView = Utils.findRequiredViewAsType(source, R.id.zoom_image_view, "field 'zoomImageView'", PhotoView.class);

        // 保存此 View 到变量中
        View view = Utils.findOptionalViewAsType(source, R.id.rl_navbar_back, "field 'rlNavbarBack' and method 'onViewClicked'", View.class);
        // The view comes back untyped from the lookup; castView then checks that it is a
        // RelativeLayout before storing it in the field.
        target.rlNavbarBack = Utils.castView(view, R.id.rl_navbar_back, "field 'rlNavbarBack'", RelativeLayout.class);
        rlNavbarBackView = view;  // 保存视图到成员变量
        // ButterKnife's debouncing listener ignores rapid repeated taps, so a double tap does not
        // start the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same method, which branches on the view id.
                target.onViewClicked(v);
            }
        });

        target.tvNavBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_title, "field 'tvNavBarTitle'", TextView.class);
        target.tvPhotopagerContentTextDate = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextDate, "field 'tvPhotopagerContentTextDate'", TextView.class);
        target.tvPhotopagerContentTextTime = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextTime, "field 'tvPhotopagerContentTextTime'", TextView.class);
        target.tvPhotopagerContentTextPath = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextPath, "field 'tvPhotopagerContentTextPath'", TextView.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);

        // 保存此 View 到变量中
        view = Utils.findOptionalViewAsType(source, R.id.relayout_share_small, "field 'relayoutShareSmall' and method 'onViewClicked'", View.class);
        target.relayoutShareSmall = Utils.castView(view, R.id.relayout_share_small, "field 'relayoutShareSmall'", RelativeLayout.class);
        relayoutShareSmallView = view;  // 保存视图到成员变量
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // 保存此 View 到变量中
        view = Utils.findOptionalViewAsType(source, R.id.relayout_collect, "field 'relayoutCollect' and method 'onViewClicked'", View.class);
        target.relayoutCollect = Utils.castView(view, R.id.relayout_collect, "field 'relayoutCollect'", RelativeLayout.class);
        relayoutCollectView = view;  // 保存视图到成员变量
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llImgInfoParent = Utils.findRequiredViewAsType(source, R.id.ll_img_info_parent, "field 'llImgInfoParent'", LinearLayout.class);

        // 保存此 View 到变量中
        view = Utils.findOptionalViewAsType(source, R.id.relayout_share_big, "field 'relayoutShareBig' and method 'onViewClicked'", View.class);
        target.relayoutShareBig = Utils.castView(view, R.id.relayout_share_big, "field 'relayoutShareBig'", RelativeLayout.class);
        relayoutShareBigView = view;  // 保存视图到成员变量
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PhotoBrowser target = this.target;
        // A second unbind call fails here instead of dereferencing the already-nulled saved views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zoomImageView = null;
        target.rlNavbarBack = null;
        target.tvNavBarTitle = null;
        target.tvPhotopagerContentTextDate = null;
        target.tvPhotopagerContentTextTime = null;
        target.tvPhotopagerContentTextPath = null;
        target.rlLayout = null;
        target.relayoutShareSmall = null;
        target.relayoutCollect = null;
        target.llImgInfoParent = null;
        target.relayoutShareBig = null;

        // 解绑点击事件
        rlNavbarBackView.setOnClickListener(null);  // 解绑点击事件
        rlNavbarBackView = null;  // 清除引用

        relayoutShareSmallView.setOnClickListener(null);  // 解绑点击事件
        relayoutShareSmallView = null;  // 清除引用

        relayoutCollectView.setOnClickListener(null);  // 解绑点击事件
        relayoutCollectView = null;  // 清除引用

        relayoutShareBigView.setOnClickListener(null);  // 解绑点击事件
        relayoutShareBigView = null;  // 清除引用
    }
}
