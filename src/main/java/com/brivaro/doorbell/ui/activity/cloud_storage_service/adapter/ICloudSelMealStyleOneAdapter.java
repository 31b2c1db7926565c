/*
 * RecyclerView adapter whose rows are the rollover days that BuddyUtil.getRolloverDaysAbove
 * derives from a plan list. It has one row style at a time. With viewType 0, each row is a day
 * heading with its own horizontal list of plans. With any other value, each row is a selectable
 * day tab. The selected plan id and selected position are stored by setters that do not notify, so
 * they only show on the next bind; updateData recomputes the days and triggers a full rebind.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.hodler.SelMealHolderVertical;

import app.log.ToastLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.db2.BuddyUtil;

public class ICloudSelMealStyleOneAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private       List           planList;//传递进来的原始数据
    private final Context        context;
    private       int            planDay;
    /**
     * Row style for every row: 0 picks the heading-plus-plan-list layout, and anything else picks
     * the day-tab layout.
     */
    private       int            viewType             = 0;
    private       int            selectedPosition     = 0;
    private final Set            selectedPlans        = new HashSet<>();
    private       String         selectedPlanId;
    private       List           rolloverDayList      = new ArrayList<>();
    private       boolean        sameDayMode          = false;


    public ICloudSelMealStyleOneAdapter(Context context, List listData, int day, int viewType, boolean sameDayMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.planList = listData;
        this.planDay = day;
        this.viewType = viewType;
        this.sameDayMode = sameDayMode;
        // The row list is computed here and again in updateData(), so the row count follows the
        // current plan list.
        rolloverDayList = BuddyUtil.getRolloverDaysAbove(planList, planDay, sameDayMode);
    }

    /**
     * Only stores the id; rows show it when they are next bound, for example after updateData.
     */
    public void selectPlan(String planId) {
        ToastLog.logDebug("ICloudSelMealStyleOneAdapter", " clickSelMeal() planId: ", planId);
        selectedPlanId = planId;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Replaces the plans, day and style, rebuilds the day list with the sameDayMode from
     * construction, and rebinds all rows.
     */
    public void updateData(List listData, int day, int viewType) {
        this.planList = listData;
        this.planDay = day;
        this.viewType = viewType;
        rolloverDayList = BuddyUtil.getRolloverDaysAbove(planList, planDay, sameDayMode);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty day list gives zero rows; this branch only adds a log line.
        if (rolloverDayList.isEmpty()) {
            ToastLog.logDebug("ICloudSelMealStyleOneAdapter", " getItemCount() rolloverDayList is null... ");
            return 0;
        }
        return rolloverDayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row reports the current style, so after updateData changes viewType the
        // RecyclerView does not reuse holders inflated with the other layout.
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelMealHolderVertical vh = (SelMealHolderVertical) holder;
        // Style 0 rows get the full plan list, so each row's nested adapter can filter it by that
        // row's day; tab rows need only the day list.
        if (viewType == 0) {
            vh.bindHorizontal(planList, rolloverDayList, selectedPlanId, position);
        } else {
            vh.bindDay(rolloverDayList, position, selectedPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Reads the field instead of the parameter; both hold the same value because
        // getItemViewType returns the field.
        if (this.viewType == 0) {
            view = inflater.inflate(R.layout.icloud_set_meal_storage_type_item_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.icloud_set_meal_top_item_layout, parent, false);
        }

        return new SelMealHolderVertical(view, context, this.viewType);
    }
}
