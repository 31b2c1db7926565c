/*
 * RecyclerView adapter for the plans that share one rollover day. filterPlans copies the matching
 * plans into filteredPlans, which is the list handed to each holder, while getItemCount counts the
 * matches again in the source list. updatePlans swaps the source list and day, filters again and
 * rebinds. The setters for the selected plan, the selected position and voice mode only store
 * their values, and isVoice also picks the row layout when holders are created.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.hodler.SelMealHolderHorizontal;

import java.util.ArrayList;
import java.util.List;

public class ICloudSelMealStyleTwoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater  inflater;
    private       List            plans;
    private final Context         context;
    private       int             rolloverDay;
    private final List            filteredPlans    = new ArrayList<>();
    /**
     * Position of the parent row that owns this adapter; holders use it so that only the first
     * group reports a default plan.
     */
    private final int             itemIndex;
    private       String          selectedPlanId;
    private       int             selectedPosition;
    private final String          tag              = "ICloudSelMealStyleTwoAdapter";
    /**
     * Must be set before the list creates holders, because the row layout is chosen when a holder
     * is created.
     */
    private       boolean         isVoice          = false;

    public ICloudSelMealStyleTwoAdapter(Context context, List plans, int rolloverDay, int itemIndex) {
        this.context = context;
        this.rolloverDay = rolloverDay;
        this.itemIndex = itemIndex;

        this.inflater = LayoutInflater.from(context);
        this.plans = plans;
        filterPlans();
    }

    public void setSelectedPlanId(String selectedPlanId) {
        this.selectedPlanId = selectedPlanId;

    }

    /**
     * Rebuilds filteredPlans from plans, keeping order. For example, rollover days [7, 30, 7] with
     * rolloverDay 7 keep the first and third plans.
     */
    public void filterPlans() {
        // Clearing first stops repeated calls from adding the same plans twice.
        if (!filteredPlans.isEmpty()) {
            filteredPlans.clear();
        }

        // An empty source list leaves filteredPlans empty.
        if (plans.isEmpty()) {
            return;
        }

        for (int i = 0; i < plans.size(); i++) {
            // Each element must be a ServicePlansBean, or the cast throws.
            int day = ((ServicePlanDetailsBean.ServicePlansBean) plans.get(i)).getRolloverDay();
            if (rolloverDay == day) {
                filteredPlans.add((ServicePlanDetailsBean.ServicePlansBean) plans.get(i));
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public void updatePlans(List plans, int rolloverDay) {
        this.plans = plans;
        this.rolloverDay = rolloverDay;
        filterPlans();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the same matches that filterPlans keeps, so the count equals filteredPlans.size()
        // while plans has not changed since the last filter.
        int size = 0;
        if (!plans.isEmpty()) {
            for (int i = 0; i < plans.size(); i++) {
                int day = ((ServicePlanDetailsBean.ServicePlansBean) plans.get(i)).getRolloverDay();
                if (rolloverDay == day) {
                    size++;
                }
            }
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelMealHolderHorizontal vh = (SelMealHolderHorizontal) holder;

        // The holder indexes the filtered list, so position counts only the plans for this day.
        vh.bind(filteredPlans, position, selectedPlanId, itemIndex, selectedPosition, isVoice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Voice mode uses its own card layout. Both layouts are bound by the same holder class.
        if (isVoice) {
            view = inflater.inflate(R.layout.voice_set_meal_bottom_item_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.icloud_set_meal_bottom_item_layout, parent, false);
        }
        return new SelMealHolderHorizontal(view, context);
    }
}
