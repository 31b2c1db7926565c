/*
 * Feeds a RecyclerView with one text cell per ChooseFoodBean, showing its number plus a unit
 * string, styled as highlighted or plain by the bean's selected flag. Taps are passed to an
 * optional AdapterView.OnItemClickListener. The adapter itself never changes which item is
 * selected, so a listener that wants the highlight to move has to update the beans and refresh the
 * adapter.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.ChooseFoodBean;
import com.brivaro.doorbell.R;

import java.util.List;

public class ChooseNumRecyleViewAdapter extends RecyclerView.Adapter<ChooseNumRecyleViewAdapter.ViewHolder> {

    private Context context;

    /**
     * Raw list whose elements must be ChooseFoodBean, or the casts in onBindViewHolder fail.
     */
    private List items;

    private AdapterView.OnItemClickListener itemClickListener;

    public ChooseNumRecyleViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvAnimalNumber.setText(((ChooseFoodBean) items.get(position)).getNumber() + context.getString(R.string.eq100_unit_number));
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous item's selected look.
        if (((ChooseFoodBean) items.get(position)).isSelected()) {
            holder.tvAnimalNumber.setBackgroundResource(R.drawable.shape_animal_number_bg);
            holder.tvAnimalNumber.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvAnimalNumber.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tvAnimalNumber.setTextColor(context.getResources().getColor(R.color.common_color_cccccc));
        }

        holder.tvAnimalNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The parent argument is null, and the position is passed twice, as both
                    // position and id; it is the position captured when this holder was bound.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_animal_number_layout, viewGroup, false);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAnimalNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAnimalNumber = itemView.findViewById(R.id.tv_animal_number);

        }
    }

}
