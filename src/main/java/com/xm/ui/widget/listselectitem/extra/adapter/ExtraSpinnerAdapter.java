/*
 * Backs a single-choice RecyclerView list of ItemData rows, each showing its key as the title,
 * with a right-hand image marking the selected row. A tap stores the row's position, refreshes
 * every row and passes the position, key and value to the listener. Callers can also select by
 * value or read the selected key and value. All three share the seletedPos index.
 */
package com.xm.ui.widget.listselectitem.extra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.listselectitem.extra.data.ItemData;

import com.brivaro.doorbell.R;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class ExtraSpinnerAdapter<T> extends RecyclerView.Adapter<ExtraSpinnerAdapter.ViewHolder> {
    private List<ItemData<T>> dataList;
    /**
     * Defaults to 0, so the first row shows as selected until a tap or setSeletedValue changes it.
     */
    private int seletedPos;
    private OnExtraSpinnerItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull ExtraSpinnerAdapter.ViewHolder holder, int position) {
        ItemData<T> itemData = dataList.get(position);
        if (itemData != null) {
            holder.lsiItem.setTitle(itemData.getKey());
        }

        if (seletedPos == position) {
            // Index 1 marks the selected row and 0 every other row; both branches set an image, so
            // recycled holders never keep a stale mark.
            holder.lsiItem.setRightImage(1);
        } else {
            holder.lsiItem.setRightImage(0);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extraspinner, null, false);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListSelectItem lsiItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lsiItem = itemView.findViewById(R.id.lsi_extra_spinnet);
            lsiItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can return NO_POSITION (-1) while the layout is
                    // pending, so such a tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    seletedPos = pos;
                    // A full refresh lets the old row lose its mark and the new row gain it.
                    notifyDataSetChanged();

                    // A null entry can still be selected, but the listener is not told.
                    ItemData<T> itemData = dataList.get(seletedPos);
                    if (itemData != null && listener != null) {
                        listener.onItemClick(seletedPos, itemData.getKey(), itemData.getValue());
                    }
                }
            });
        }
    }

    public String getSelectedName(){
        // seletedPos is never negative, so only the upper bound is checked; with no data or a
        // position past the end, an empty string is returned.
        if(dataList!=null && seletedPos<dataList.size()){
            ItemData<T> itemData = dataList.get(seletedPos);
            if (itemData != null) {
                return itemData.getKey();
            }
        }
        return "";
    }

    public T getSelectedValue(){
        if(dataList!=null && seletedPos<dataList.size()){
            ItemData<T> itemData = dataList.get(seletedPos);
            if (itemData != null) {
                return itemData.getValue();
            }
        }
        return null;
    }

    public void setData(List<ItemData<T>> data) {
        // The selection index is not reset, so it may exceed the new list's size, which the
        // getters guard against.
        dataList = data;
        notifyDataSetChanged();
    }

    public void setOnExtraSpinnerItemListener(OnExtraSpinnerItemListener itemListener) {
        listener = itemListener;
    }

    /**
     * Selects the first entry whose value equals object; a null object or no match leaves the
     * selection unchanged, and nothing is refreshed, so rows show the new mark only when next
     * bound.
     */
    public void setSeletedValue(T object){
        if(dataList != null && object != null) {
            for (int i =0;i<dataList.size();i++){
                ItemData<T> itemData = dataList.get(i);
                if(itemData != null && object.equals(itemData.getValue())){
                    seletedPos = i;
                    break;
                }
            }
        }
    }

    public interface OnExtraSpinnerItemListener<T> {
        void onItemClick(int seletedPoition, String name, T value);
    }
}
