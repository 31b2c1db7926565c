/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: told each time an
 * XListAdapter row is bound (its view, position and primary key), to fill what the adapter does not.
 */
package com.xm.ui.widget.adapter;

import android.view.View;

public interface IXListOnShow {
    void OnShow(XListAdapter adapter, View view, int position, Object primaryKey);
}
