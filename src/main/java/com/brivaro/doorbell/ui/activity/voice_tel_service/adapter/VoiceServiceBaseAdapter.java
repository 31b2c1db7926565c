/*
 * Drives one RecyclerView that shows one of three lists at a time, picked by the viewType field: 2
 * selects plans, 1 selects usage scenarios, and any other value selects voice settings. Every
 * position reports that same type, and both onCreateViewHolder and onBindViewHolder branch on the
 * field to choose the layout, holder class and list. To switch lists, call updatePlans,
 * updateUsageScenarios or updateVoiceSettings; each swaps the list and type, then redraws
 * everything. The holders get the adapter as their ClickListener. Clicks come back through
 * onItemClick, which records the selected plan and forwards the event to the ClockItemListener.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.adapter;

import listener.ClickListener;
import listener.ClockItemListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder.ServiceOpenedViewHolder;
import com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder.ServicePlanViewHolder;
import com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder.ServiceUsageScenarioViewHolder;

import app.log.ToastLog;

import java.util.List;

@SuppressWarnings({"unused", "unchecked"})
public class VoiceServiceBaseAdapter extends RecyclerView.Adapter implements ClickListener {


    // Current list type; the item count, layout, holder class and bound data all follow it, so it
    // must change only together with a redraw.
    private int viewType;
    private final Activity activity;
    private boolean enabledFlag;
    private String title;
    // Package-private, unlike the other lists.
    List  voiceSettingsList;
    private List openedList;
    private List planList;
    private List usageScenarioList;
    // These holder fields hold the last holder bound of each kind and are overwritten on every
    // bind.
    private ServicePlanViewHolder planHolder;
    private ServiceOpenedViewHolder openedHolder;
    private ClockItemListener callback;
    private ServiceUsageScenarioViewHolder scenarioHolder;
    private final String TAG = "VoiceServiceBaseAdapter";
    private int defaultType = 1;
    // Index handed to every plan row at bind time; starts at 0 and changes only through
    // setSelectedPosition.
    private int selectedIndex = 0;


    // openedList is not set here; call setOpenedList before the first settings row is created,
    // because onCreateViewHolder hands it to each new ServiceOpenedViewHolder.
    public VoiceServiceBaseAdapter(Activity activity,List usageScenarioList,List planList,List voiceSettingsList, int viewType,boolean enabledFlag) {
        this.activity = activity;


        this.usageScenarioList = usageScenarioList;
        this.planList = planList;
        this.voiceSettingsList = voiceSettingsList;

        this.viewType = viewType;
        this.enabledFlag = enabledFlag;
    }

    // Called back by the row holders; setCallback must have been called first, since the event is
    // always forwarded. A type 2 click first records the selection, so plan rows are redrawn
    // before the owner hears of it.
    @Override
    public void onItemClick(int position, int type, int status) {
        if (type == 2){
            setSelectedPosition(position);
        }
        callback.onItemClick(position, type, status);

    }
    // Redraws every row rather than one, so that both the newly selected plan row and the
    // previously selected one are bound again with the new index.
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void setOpenedList(List openedList) {
        this.openedList = openedList;
    }

    public void setCallback(ClockItemListener callback) {
        this.callback = callback;
    }

    // Does not redraw; settings rows read the title at their next bind, and scenario holders only
    // receive it when they are created.
    public void setTitle(String title) {
        this.title = title;
    }

    public void updateVoiceSettings(String name,List voiceSettings,int viewType){
        this.title = name;
        this.voiceSettingsList = voiceSettings;
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    // The list for the current type must be non-null; for settings the size is also logged on
    // every call.
    @Override
    public int getItemCount() {
        if (viewType == 2){
            return planList.size();
        }else if (viewType == 1){
            return usageScenarioList.size();
        }else {
            ToastLog.logDebug(TAG," voiceSettingsBeanList.size()： ", voiceSettingsList.size());
            return voiceSettingsList.size();
        }
    }

    // Replaces the plan list, type and enabled flag in one step, then redraws all rows.
    public void updatePlans(String name, List data, int viewType, boolean enable){
        this.title = name;
        this.planList = data;
        this.viewType = viewType;
        this.enabledFlag = enable;
        notifyDataSetChanged();
    }

    public void updateUsageScenarios(String name, List data,int type){
        this.title = name;
        this.usageScenarioList = data;
        this.viewType = type;
        notifyDataSetChanged();
    }

    // Reporting the adapter-wide type lets RecyclerView keep holders of each kind in separate
    // pools, so after a switch an old holder of another kind is not reused and cast wrongly in
    // onBindViewHolder.
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder cast matches what onCreateViewHolder built for the same field value, as long
        // as the type only changes through a full redraw.
        if (viewType == 2){
            planHolder = (ServicePlanViewHolder) holder;
            planHolder.bindData(planList, position,selectedIndex);
        }else if (viewType == 1){
            scenarioHolder = (ServiceUsageScenarioViewHolder) holder;
            scenarioHolder.setData(usageScenarioList,position);
        }else {
            openedHolder = (ServiceOpenedViewHolder) holder;
            openedHolder.bindData(voiceSettingsList,position,title);
        }
    }

    // The layout is chosen by the adapter's current list type, not by the passed view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.viewType == 2){
            View view = LayoutInflater.from(activity).inflate(R.layout.stub_sell_plan_item_layout,parent,false);
            return new ServicePlanViewHolder(activity,view,this);
        }else if (this.viewType == 1){
            View view = LayoutInflater.from(activity).inflate(R.layout.stub_usage_scenario_item_layout,parent,false);
            // The title is passed when the holder is created, so a later setTitle or update
            // reaches only scenario holders created afterwards.
            return new ServiceUsageScenarioViewHolder(activity,title,view,this);
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.stub_dev_voice_open_status_item_layout,parent,false);
            return new ServiceOpenedViewHolder(activity,view,openedList,this);
        }
    }
}
