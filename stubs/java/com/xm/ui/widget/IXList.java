/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the owner of an
 * XListAdapter list, told which row (position and primary key) and which view of it was tapped.
 */
package com.xm.ui.widget;

import android.view.View;

import com.xm.ui.widget.adapter.XListAdapter;

public interface IXList {
    void OnClickedItem(XListAdapter adapter, View view, int position, Object primaryKey);
}
