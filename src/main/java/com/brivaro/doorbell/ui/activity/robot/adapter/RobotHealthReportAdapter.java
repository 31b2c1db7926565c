/*
 * Fills a list of health measurement rows from RobotDetailsBean entries. Each row gets a localized
 * label chosen from the entry's test item key, its value joined directly to its unit, and a status
 * tip whose background is picked by the entry's test level. Labels and fallback text come from
 * string resources through the given context, so that context must stay valid while rows are
 * bound. The list is fixed at construction and there is no setter.
 */
package com.brivaro.doorbell.ui.activity.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.robot.RobotDetailsBean;
import com.brivaro.doorbell.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RobotHealthReportAdapter extends RecyclerView.Adapter {

    private final String tag = "RobotHealthReportAdapter";

    private final Context context;
    /**
     * Elements are cast to RobotDetailsBean on every bind, so any other element type throws
     * ClassCastException.
     */
    private final ArrayList reports;

    public RobotHealthReportAdapter(Context context, ArrayList reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder reportHolder = (ReportViewHolder) holder;
        String testItem = ((RobotDetailsBean)reports.get(position)).getTestItem();
        String testName = null;
        // A switch on a null String throws, so blank or null keys skip the switch and leave
        // testName null, which shows an empty label. A non-blank key outside the nine known ones,
        // such as "bmi", shows the robot_empty string instead.
        if(StringUtils.isNotBlank(testItem)){
            switch (testItem) {
                case "blood_oxygen":
                    testName = context.getResources().getString(R.string.robot_blood_oxygen);
                    break;
                case "blood_pressure":
                    testName = context.getResources().getString(R.string.robot_blood_pressure);
                    break;
                case "blood_sugar":
                    testName = context.getResources().getString(R.string.robot_blood_sugar);
                    break;
                case "cholesterol":
                    testName = context.getResources().getString(R.string.robot_cholesterol);
                    break;
                case "ecg":
                    testName = context.getResources().getString(R.string.robot_ecg);
                    break;
                case "inbody":
                    testName = context.getResources().getString(R.string.robot_inbody);
                    break;
                case "temperature":
                    testName = context.getResources().getString(R.string.robot_temperature);
                    break;
                case "uric_acid":
                    testName = context.getResources().getString(R.string.robot_uric_acid);
                    break;
                case "whr":
                    testName = context.getResources().getString(R.string.robot_whr);
                    break;
                default:
                    testName = context.getResources().getString(R.string.robot_empty);
                    break;
            }
        }

        reportHolder.dataType.setText(testName);

        // No separator is added, so a value of 5.6 with unit mmol/L is shown as 5.6mmol/L.
        String dataValue = ((RobotDetailsBean)reports.get(position)).getValue()+((RobotDetailsBean)reports.get(position)).getUnit();
        reportHolder.dataValue.setText(dataValue);
        reportHolder.dataStatus.setText(((RobotDetailsBean)reports.get(position)).getTip());
        int testLevel = ((RobotDetailsBean)reports.get(position)).getTestLevel();
        String testTip = ((RobotDetailsBean)reports.get(position)).getTip();
        // Levels 0, 1 and 2 each get their own background. Any other level, for example -1 or 3,
        // gets the fallback background and has its tip replaced by the robot_undetected string.
        switch (testLevel){
            case 0:
                reportHolder.dataStatus.setBackgroundResource(R.drawable.robot_round_corner_72cf77);
                break;
            case 1:
                reportHolder.dataStatus.setBackgroundResource(R.drawable.robot_round_corner_fed270);
                break;
            case 2:
                reportHolder.dataStatus.setBackgroundResource(R.drawable.robot_round_corner_fb5a5c);
                break;
            default:
                reportHolder.dataStatus.setBackgroundResource(R.drawable.robot_round_corner_b3b3b3);
                testTip = context.getResources().getString(R.string.robot_undetected);
                break;
        }
        // Written last, so it carries either the entry's own tip or the replacement chosen in the
        // default branch.
        reportHolder.dataStatus.setText(testTip);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false lets the item layout use the RecyclerView's
        // layout params without being added to it; RecyclerView attaches the view itself later.
        View view = inflater.inflate(com.brivaro.doorbell.R.layout.robot_medical_report_item, parent, false);
        return new ReportViewHolder(view);
    }


    class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView dataType;
        TextView dataValue;
        TextView dataStatus;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            dataType = itemView.findViewById(com.brivaro.doorbell.R.id.tv_data_type);
            dataValue = itemView.findViewById(com.brivaro.doorbell.R.id.tv_data_value);
            dataStatus = itemView.findViewById(com.brivaro.doorbell.R.id.tv_data_status);
        }
    }
}
