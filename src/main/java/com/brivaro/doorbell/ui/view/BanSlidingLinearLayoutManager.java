/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime: while
 * scrollEnabled is false, canScrollVertically reports false, so the RecyclerView does not scroll
 * vertically by touch.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BanSlidingLinearLayoutManager extends LinearLayoutManager {

    // 控制是否可以交互
    private boolean scrollEnabled = true;

    public BanSlidingLinearLayoutManager(Context context) {
        super(context);
    }

    // 提供外部方法进行开关控制
    public void setScrollEnabled(boolean flag){
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // 做一个判断，当前是可滑动的状态下，此处方法才会起作用
        return scrollEnabled && super.canScrollVertically();
    }
}
