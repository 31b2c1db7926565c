/*
 * Binds the views of the add-device screen into the fields of an AddDevActivity. The constructor
 * looks up each required view in the source view and stores it on the target. Clicks on the back
 * area and on the scan button are routed to target.onViewClicked. unbind nulls all eight bound
 * fields, detaches both click listeners and drops its own references, and calling it a second time
 * throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.RadarView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/*
 * AddDevActivity 视图绑定的关键作用
 * 类名：AddDevActivity_ViewBinding 是 Butter Knife 自动生成的视图绑定类，用于将 XML 布局文件中定义的 UI 组件（视图）与 AddDevActivity 类中的成员变量关联起来。
 *
 * Unbinder 接口：该类实现了 Unbinder 接口，可通过 unbind() 解除绑定并释放对视图的引用。
 *
 * */
public class AddDevActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which treats a null value as a sign that the
     * bindings were already released.
     */
    private AddDevActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on the back view.
     */
    private View viewRlAddDevBack;

    /**
     * Kept only so that unbind can remove the click listener set on the scan button.
     */
    private View viewIvScanBtn;

    @UiThread
    public AddDevActivity_ViewBinding(final AddDevActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at construction if the id is missing from source, and the
        // description text names the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.rl_add_dev_back, "field 'rlAddDevBack' and method 'onViewClicked'");
        target.rlAddDevBack = Utils.castView(view, R.id.rl_add_dev_back, "field 'rlAddDevBack'", RelativeLayout.class);
        viewRlAddDevBack = view;
        // The debouncing listener ignores a click that arrives right after one it handled, so a
        // quick double tap calls onViewClicked once; both clickable views call the same method and
        // pass the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // 绑定列表视图 (rv_dev_type)
        target.rvDevType = Utils.findRequiredViewAsType(source, R.id.rv_dev_type, "field 'rvDevType'", RecyclerView.class);
        target.rvDevTypeList = Utils.findRequiredViewAsType(source, R.id.rv_dev_type_list, "field 'rvDevTypeList'", RecyclerView.class);
        target.llAddDevParent = Utils.findRequiredViewAsType(source, R.id.ll_add_dev_parent, "field 'llAddDevParent'", LinearLayout.class);
        target.ivEmptyList = Utils.findRequiredViewAsType(source, R.id.iv_empty_list, "field 'ivEmptyList'", ImageView.class);
        // 绑定扫描按钮 (iv_scan_btn)：
        // 绑定扫描按钮，并为其 onClick 方法添加回调。
        view = Utils.findRequiredView(source, R.id.iv_scan_btn, "field 'ivScanBtn' and method 'onViewClicked'");
        target.ivScanBtn = Utils.castView(view, R.id.iv_scan_btn, "field 'ivScanBtn'", ImageView.class);
        viewIvScanBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // 搜索面板 (rel_search)
        target.relSearch = Utils.findRequiredViewAsType(source, R.id.rel_search, "field 'relSearch'", RelativeLayout.class);
        // The view under rv must really be a RadarView, or the cast check makes the lookup fail.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RadarView.class);
    }

    @Override
    public void unbind() {
        AddDevActivity target = this.target;
        if(target == null) {
            // Guards against a second unbind, because the fields and listeners were already
            // cleared by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rlAddDevBack = null;
        target.rvDevType = null;
        target.rvDevTypeList = null;
        target.llAddDevParent = null;
        target.ivEmptyList = null;
        target.ivScanBtn = null;
        target.relSearch = null;
        target.rv = null;
        // Removing the listener drops the anonymous class, which holds a reference to the target
        // activity.
        viewRlAddDevBack.setOnClickListener(null);
        this.viewRlAddDevBack = null;
        viewIvScanBtn.setOnClickListener(null);
        this.viewIvScanBtn = null;
    }
}
