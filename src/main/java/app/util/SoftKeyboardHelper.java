/*
 * Keeps the focused input visible when the soft keyboard opens, either by shifting a container up
 * with negative top padding or by scrolling it. attach sets the window to resize for the keyboard;
 * setOffset and listen are then chained, and listen picks one of three strategies by container
 * type. Each strategy acts 50 ms after a layout change and resets padding when the keyboard
 * closes.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivaro.doorbell.ui.widget.KeyboardListenLayout;

/**
 * 软键盘监听工具
 */
public class SoftKeyboardHelper {

    private final Activity activity;
    /**
     * Last keyboard height seen by the two global-layout strategies. An unchanged measurement
     * returns early, and because it starts at 0, a first pass with no keyboard is skipped too.
     */
    private int keyboardHeight;
    /**
     * Extra pixels added to every computed shift or scroll. Positive values move the content
     * further up.
     */
    private int extraOffset;

    // 私有构造函数，初始化 Activity
    private SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将软键盘监听附加到指定的 Activity
     */
    public static SoftKeyboardHelper attach(Activity activity) {
        // 设置软键盘弹出模式，避免键盘和界面重叠
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 返回一个新的 SoftKeyboardHelper 实例
        return new SoftKeyboardHelper(activity);
    }

    /**
     * 设置布局变化监听器
     */
    private void setupLayoutListener(final KeyboardListenLayout layout, final View targetView) {
        layout.setOnSizeChangedListener(new KeyboardListenLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean keyboardOpen, int newHeight, int oldHeight) {
                // The work is deferred 50 ms on the looper of the thread that handles the size
                // change.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取当前焦点视图
                        View currentFocusView = (targetView != null) ? targetView : activity.getCurrentFocus();
                        // With the keyboard open, nothing happens unless there is a view to track.
                        // With it closed, padding is reset whatever has focus.
                        if (keyboardOpen) {
                            if (currentFocusView == null) {
                                return;
                            }
                            // 当软键盘弹出时，计算偏移量
                            int underlyingHeight = oldHeight;
                            int currentHeight = underlyingHeight;
                            int[] location = new int[2];
                            currentFocusView.getLocationOnScreen(location);
                            // Example: view top 1500, height 100, oldHeight 1200, status bar 60,
                            // action bar 140, offset 0 gives 1600-1200-60-140 = 200, so the top
                            // padding becomes -200.
                            int diff = (location[1] + currentFocusView.getHeight()) - currentHeight - measureStatusBarHeight() - measureActionBarHeight() + extraOffset;
                            // A non-positive result leaves any earlier shift in place until the
                            // keyboard closes.
                            if (diff > 0) {
                                layout.setPadding(0, -diff, 0, 0);
                            }
                        } else {
                            // 当软键盘收回时，重置布局
                            layout.setPadding(0, 0, 0, 0);
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * 设置全局布局监听器
     */
    private void setupGlobalLayoutListener(final ViewGroup parent, final View targetView) {
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取当前焦点视图
                        View currentFocusView = (targetView != null) ? targetView : activity.getCurrentFocus();
                        int totalHeight = parent.getRootView().getHeight();
                        android.graphics.Rect rect = new android.graphics.Rect();
                        parent.getWindowVisibleDisplayFrame(rect);
                        // Example: root height 2400 with visible frame 0..1500 gives a
                        // keypadHeight of 900.
                        int keypadHeight = totalHeight - (rect.bottom - rect.top);
                        if (keypadHeight == keyboardHeight) return;
                        keyboardHeight = keypadHeight;
                        // Heights under 300 px count as closed. A missing focus view leaves the
                        // padding untouched.
                        if (keyboardHeight < 300) {
                            // 软键盘收回，重置布局
                            parent.setPadding(0, 0, 0, 0);
                        } else if (currentFocusView != null) {
                            // 软键盘弹出，计算偏移量
                            int[] location = new int[2];
                            currentFocusView.getLocationOnScreen(location);
                            // Unlike the size-change strategy, no action bar height is subtracted.
                            // Example: view bottom 1600, root 2400, keyboard 900, status bar 60,
                            // offset 20 gives 1600-1500-60+20 = 60.
                            int diff = (location[1] + currentFocusView.getHeight()) - (totalHeight - keyboardHeight) - measureStatusBarHeight() + extraOffset;
                            if (diff > 0) {
                                parent.setPadding(0, -diff, 0, 0);
                            }
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * 设置滚动监听器
     */
    private void setupScrollListener(final ViewGroup parent) {
        // Scrolls instead of padding, and only for a focused TextView in the activity's window;
        // targetView is ignored.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int totalHeight = parent.getRootView().getHeight();
                        android.graphics.Rect rect = new android.graphics.Rect();
                        parent.getWindowVisibleDisplayFrame(rect);
                        int keypadHeight = totalHeight - (rect.bottom - rect.top);
                        if (keypadHeight == keyboardHeight) return;
                        keyboardHeight = keypadHeight;
                        View currentFocusView = activity.getWindow().getCurrentFocus();
                        // This strategy needs strictly more than 300 px, and a closing keyboard
                        // scrolls nothing back.
                        if (keyboardHeight > 300 && currentFocusView != null && currentFocusView instanceof TextView) {
                            int visibleBottom = totalHeight - keyboardHeight;
                            int[] location = new int[2];
                            currentFocusView.getLocationOnScreen(location);
                            int focusBottom = location[1] + currentFocusView.getHeight();
                            if (focusBottom <= visibleBottom) return;
                            // Example: focus bottom 1700, visible bottom 1500, status bar 60,
                            // offset 0 scrolls by 140 px.
                            int scrollDistance = focusBottom - visibleBottom - measureStatusBarHeight() + extraOffset;
                            if (parent instanceof android.widget.ScrollView) {
                                ((android.widget.ScrollView) parent).smoothScrollBy(0, scrollDistance);
                            } else if (parent instanceof androidx.recyclerview.widget.RecyclerView) {
                                ((androidx.recyclerview.widget.RecyclerView) parent).smoothScrollBy(0, scrollDistance);
                            }
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * 测量操作栏高度
     */
    private int measureActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        // Returns 0 when the theme doesn't define actionBarSize.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 测量状态栏的高度
     */
    private int measureStatusBarHeight() {
        // 使用资源ID来获取状态栏的高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // 检查资源ID是否有效
        if (resourceId > 0) {
            // 如果有效，则返回状态栏的高度
            return activity.getResources().getDimensionPixelOffset(resourceId);
        }
        // 如果无效，则返回0
        return 0;
    }

    /**
     * 配置监听器
     */
    public SoftKeyboardHelper listen(ViewGroup parent, View targetView) {
        // KeyboardListenLayout is tested first. Calling listen twice on a container for a
        // global-layout strategy adds a second listener, and both share keyboardHeight.
        if (parent instanceof KeyboardListenLayout) {
            setupLayoutListener((KeyboardListenLayout) parent, targetView);
        } else if (parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof android.widget.ScrollView) {
            setupScrollListener(parent);
        } else {
            setupGlobalLayoutListener(parent, targetView);
        }
        return this;
    }

    /**
     * 设置滚动偏移量
     */
    public SoftKeyboardHelper setOffset(int offset) {
        // Read when each delayed callback runs, so calling this after listen still affects later
        // shifts.
        this.extraOffset = offset;
        return this;
    }
}
