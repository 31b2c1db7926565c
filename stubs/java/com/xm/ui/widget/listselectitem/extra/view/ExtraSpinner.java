/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the drop-down list
 * of a ListSelectItem; here a RecyclerView over the library's ExtraSpinnerAdapter, always open.
 */
package com.xm.ui.widget.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.xm.ui.widget.listselectitem.extra.data.ItemData;

import java.util.List;

public class ExtraSpinner<M> extends RecyclerView {
    private final ExtraSpinnerAdapter<M> adapter = new ExtraSpinnerAdapter<>();

    public ExtraSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setData(List<ItemData<M>> data) {
        adapter.setData(data);
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener listener) {
        adapter.setOnExtraSpinnerItemListener(listener);
    }

    public M getSelectedValue() {
        return adapter.getSelectedValue();
    }
}
