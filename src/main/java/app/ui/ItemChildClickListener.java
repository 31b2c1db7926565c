/*
 * Reports a click on a child view within a list item.
 */
package app.ui;

import android.view.View;

/**
 * @brief     条目子控件被点击事件监听器
 */
public interface ItemChildClickListener {
    void onItemChildClick(String frgTag, int position, int viewId, View view);
}
