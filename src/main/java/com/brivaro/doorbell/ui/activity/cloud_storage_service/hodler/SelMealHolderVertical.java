/*
 * View holder used by ICloudSelMealStyleOneAdapter in two layouts, chosen by the type passed at
 * construction. Type 0 shows a day heading above a horizontal list run by a nested
 * ICloudSelMealStyleTwoAdapter, filled by bindHorizontal. Any other type shows a day tab with an
 * underline marker, filled by bindDay, which sends taps to the CloudServiceActivity context. The
 * constructor looks up only the views of its own type, so calling the other bind method would hit
 * null views.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.hodler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.adapter.ICloudSelMealStyleTwoAdapter;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.view.CloudServiceActivity;

import java.util.List;

import app.util.StringUtils2;

public class SelMealHolderVertical extends RecyclerView.ViewHolder {
    private       LinearLayout                      popParent;
    private       TextView                          title;
    private       TextView                          horizontalTitle;
    private       View                              bottomTag;
    private       RecyclerView                      horizontalList;
    private final Context                           context;
    private       ICloudSelMealStyleTwoAdapter      horizontalAdapter;
    private final String                            tag = "SelMealHolderVertical";
    private final int                               type;

    public SelMealHolderVertical(View itemView, Context context, int type) {
        super(itemView);
        this.context = context;
        this.type = type;
        if (type == 0) {
            //Horizontal
            horizontalTitle = itemView.findViewById(R.id.icloud_set_meal_tv_horizontal_title_type);
            horizontalList = itemView.findViewById(R.id.icloud_set_meal_rv_parent_horizontal);
        } else {
            title = itemView.findViewById(R.id.tv_set_meal_title);
            bottomTag = itemView.findViewById(R.id.v_set_meal_bottom_tag);
            popParent = itemView.findViewById(R.id.ll_set_meal_pop_parent);
        }
    }

    public void bindDay(final List filteredLst, int position, int selectedPosition) {
        // List elements must be Integer day counts, which are formatted into the day label string.
        title.setText(StringUtils2.format(context.getResources().getString(com.brivaro.doorbell.R.string.icloud_set_meal_day), ((Integer) filteredLst.get(position)).toString()));

        // The selected tab gets the darker text color and the visible underline; every other tab
        // is greyed out and loses the underline.
        if (selectedPosition == position) {
            title.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.icloud_333333));
            bottomTag.setVisibility(View.VISIBLE);

        } else {
            title.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.icloud_999999));
            bottomTag.setVisibility(View.GONE);

        }

        // The position is read when the tap happens, not at bind time, so it stays correct after
        // rows move.
        popParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CloudServiceActivity) context).onMealPosition(getAdapterPosition());

            }
        });
    }


    public void bindHorizontal(List filteredLst, List dayList, String selectedPlanId, int position) {
        horizontalTitle.setText(StringUtils2.format(context.getResources().getString(com.brivaro.doorbell.R.string.icloud_set_meal_day), ((Integer) dayList.get(position)).toString()));

        // A new horizontal layout manager is attached on every bind.
        horizontalList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The nested adapter is created once per holder. When the holder is reused for another
        // day, updatePlans filters again for that day, but the item index keeps the position from
        // the first bind.
        if (horizontalAdapter == null) {
            horizontalAdapter = new ICloudSelMealStyleTwoAdapter(context, filteredLst, (Integer) dayList.get(position), position);
            horizontalAdapter.setSelectedPlanId(selectedPlanId);
            horizontalAdapter.setVoice(false);
            // Position 0 sends this group's taps and default report to the cloud screen's
            // onSetMealClick.
            horizontalAdapter.setSelectedPosition(0);
            horizontalList.setAdapter(horizontalAdapter);
        } else {
            // Set before updatePlans, because updatePlans triggers the rebind that reads these
            // values.
            horizontalAdapter.setSelectedPlanId(selectedPlanId);
            horizontalAdapter.setSelectedPosition(0);
            horizontalAdapter.updatePlans(filteredLst, (Integer) dayList.get(position));
        }


    }

}
