/*
 * Base fragment that inflates the subclass layout, binds its views and delays loadData until the
 * view exists and the fragment has resumed. The two flags let either callback trigger the load,
 * and loadData runs once per created view.
 */
package com.brivaro.doorbell.basemvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 功能:模板Fragment封装
 */

public abstract  class BaseFragment extends Fragment {
    private Unbinder unbinder;

    private boolean viewCreated = false; // 记录UI是否初始化完成
    private boolean resumed = false; // 记录fragment是否进入resume状态（用户可见）

    protected abstract int getLayoutId();
    protected abstract void loadData();
    protected abstract void initViews(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);

        viewCreated = true;
        loadDataIfReady(); // View初始化完成，调用加载数据（此时fragment可能已经进入resume状态）
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound after super.onDestroyView, while a new view may later be created and
        // bound again.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is never reset to false, so after the first resume a recreated view loads at
        // once in onCreateView.
        resumed = true;
        loadDataIfReady(); // 每次进入resume状态检查是否需要加载数据
    }

    private void loadDataIfReady() {
        // 只有当 视图初始化完成且可见 时才加载
        if (viewCreated && resumed) {
            loadData();
            // Example: onCreateView sets viewCreated with resumed false and skips; onResume then
            // loads and clears viewCreated, so later resumes skip until the view is recreated.
            viewCreated =false;
        }
    }
}
