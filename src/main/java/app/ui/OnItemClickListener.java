/*
 * Callback for a click on a list item, with view and position.
 */
package app.ui;

import android.view.View;

/**
 * @brief     条目被点击事件监听器
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
