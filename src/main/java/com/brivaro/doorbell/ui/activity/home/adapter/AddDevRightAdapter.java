/*
 * Fills a RecyclerView with one tile per integer code from an array, each tile showing an icon and
 * a label picked from that code. The constructor fixes the array and a list type.
 * onCreateViewHolder picks the row layout from the list type. onBindViewHolder maps the code at
 * each position to a drawable or mipmap id and a string id, using a separate table for list types
 * 1 and 2. Each holder sends taps to the onBindDeviceType listener stored on the adapter, so
 * setListener has to run before rows are tapped.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callback.onBindDeviceType;
import app.log.ToastLog;

import com.brivaro.doorbell.R;

/**
 * Raw RecyclerView.Adapter with no getItemViewType override, so RecyclerView's default view type
 * of 0 applies to every row and the choice of layout rests on listType alone.
 */
public class AddDevRightAdapter extends RecyclerView.Adapter {

    /**
     * Log tag for the ToastLog.logDebug calls in the constructor and in onCreateViewHolder.
     */
    private final String tag = AddDevRightAdapter.class.getSimpleName();
    private final Context context;

    /**
     * Codes shown one per row, in array order. Only the constructor assigns this field, and
     * getItemCount reads its length, so every bound position falls inside it.
     */
    private int[] devList;
    /**
     * Selects both the row layout and the code-to-resource table: 1 and 2 go one way, and every
     * other value, including negatives and values above 13, goes the other.
     */
    private int listType;

    /**
     * The array must not be null, since its length is read for the log line straight away and a
     * null would throw here.
     */
    public AddDevRightAdapter(int[] dataArrayList, Context context, int listType) {
        this.devList = dataArrayList;
        this.context = context;
        this.listType = listType;

        // Logs the array length and list type once per adapter, before any row is created.
        ToastLog.logDebug(tag, " devListArrary.length: ", this.devList.length, " listType: ", listType);
    }

    /**
     * Receives row taps; it stays null until setListener runs.
     */
    private onBindDeviceType listener;

    /**
     * Must be called before any tap, because RightViewHolder.onClick calls the listener with no
     * null check.
     */
    public void setListener(onBindDeviceType listener) {
        this.listener = listener;
    }

    /**
     * Row count equals array length, so an empty array gives an empty list and onBindViewHolder is
     * never called.
     */
    @Override
    public int getItemCount() {
        return devList.length;
    }

    /**
     * Both ids start at 0, but every path through the switch and through the if chain assigns
     * them, so setImageResource and setText never receive 0.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is below getItemCount, so this read stays inside the array.
        int devType = devList[position];
        int icon_res = 0;
        int text_res = 0;

        // List types 1 and 2 use the bind-entry resources, all others the per-device entry resources
        if (listType != 1 && listType != 2) {
            // Several codes share one result; for example 45, 51, 52 and 66 all give the ce200
            // icon and label. A code can map to different resources here than in the other table:
            // code 62 gets the r27 icon here, but with listType 1 it falls to that table's last
            // branch.
            switch (devType) {
                case 45:
                case 51:
                case 52:
                case 66:
                    icon_res = R.drawable.add_dev_enter_ce200_ic;
                    text_res = R.string.buddy_type_ce200;
                    break;
                case 5:
                    icon_res = R.drawable.add_dev_enter_r22_ic;
                    text_res = R.string.buddy_type_r22;
                    break;
                // Code -1 reuses the c01 icon but shows the xm_c03 label, while -7 gives the same
                // bind-entry c03 icon and label as in the other table.
                case -1:
                    icon_res = R.drawable.add_dev_enter_c01_ic;
                    text_res = R.string.xm_c03;
                    break;
                case -7:
                    icon_res = R.drawable.add_dev_bind_enter_c03;
                    text_res = R.string.add_dev_type_c03;
                    break;
                case 9:
                    icon_res = R.drawable.add_dev_enter_c01_ic;
                    text_res = R.string.buddy_type_c01;
                    break;
                case 3:
                    icon_res = R.drawable.add_dev_enter_r20_ic;
                    text_res = R.string.buddy_type_r20;
                    break;
                case 8:
                    icon_res = R.drawable.add_dev_enter_mini_ic;
                    text_res = R.string.buddy_type_a21;
                    break;
                case 11:
                    icon_res = R.drawable.add_dev_enter_r26_ic;
                    text_res = R.string.pop_dingdong_thrid;
                    break;
                case 41:
                case 62:
                    icon_res = R.drawable.add_dev_enter_r27_ic;
                    text_res = R.string.buddy_type_r27;
                    break;
                case 39:
                case 61:
                    icon_res = R.drawable.add_dev_enter_a27_ic;
                    text_res = R.string.buddy_type_a27;
                    break;
                // Codes 1006, 44 and 50 reuse the h5 icon, but each keeps its own label string.
                case 1006:
                    icon_res = R.drawable.add_dev_enter_h5_ic;
                    text_res = R.string.buddy_type_vl1;
                    break;
                case 44:
                    icon_res = R.drawable.add_dev_enter_h5_ic;
                    text_res = R.string.buddy_type_h5;
                    break;
                case 49:
                    icon_res = R.drawable.add_dev_enter_t1_ic;
                    text_res = R.string.buddy_type_t1c;
                    break;
                case 37:
                    icon_res = R.drawable.add_dev_enter_t1_ic;
                    text_res = R.string.buddy_type_t1;
                    break;
                case 50:
                    icon_res = R.drawable.add_dev_enter_h5_ic;
                    text_res = R.string.buddy_type_h8;
                    break;
                case 53:
                    icon_res = R.drawable.add_dev_enter_h7_ic;
                    text_res = R.string.buddy_type_h7;
                    break;
                case 1118:
                case 32000:
                    icon_res = R.drawable.add_dev_enter_outlet_ic;
                    text_res = R.string.buddy_type_outlet;
                    break;
                case 38:
                    icon_res = R.drawable.add_dev_enter_s1_ic;
                    text_res = R.string.buddy_type_s2;
                    break;
                case 58:
                    icon_res = R.drawable.add_dev_enter_s1_ic;
                    text_res = R.string.buddy_type_s31;
                    break;
                case 64:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.buddy_type_T2_PRO;
                    break;
                case 65:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.buddy_type_A30;
                    break;
                case 48:
                    icon_res = R.drawable.add_dev_enter_jd1_ic;
                    text_res = R.string.buddy_type_ce100;
                    break;
                case 43:
                case 63:
                    icon_res = R.drawable.add_dev_enter_jd1_ic;
                    text_res = R.string.buddy_type_jd1;
                    break;
                case 47:
                    icon_res = R.drawable.add_dev_enter_d3n_ic;
                    text_res = R.string.buddy_type_d3n;
                    break;
                case 26:
                    icon_res = R.drawable.add_dev_enter_2c_ic;
                    text_res = R.string.buddy_type_a29;
                    break;
                case 46:
                    icon_res = R.drawable.add_dev_enter_t21_ic;
                    text_res = R.string.buddy_type_t21;
                    break;
                case 24:
                    icon_res = R.drawable.add_dev_enter_minis_ic;
                    text_res = R.string.buddy_type_r235;
                    break;
                case 56:
                    icon_res = R.drawable.add_dev_enter_t1_ic;
                    text_res = R.string.buddy_type_t101;
                    break;
                case 1002:
                    icon_res = R.drawable.add_dev_enter_v3_ic;
                    text_res = R.string.buddy_type_v3;
                    break;
                case 1112:
                    icon_res = R.drawable.add_dev_enter_lamp_ic;
                    text_res = R.string.buddy_type_lamp;
                    break;
                case 1114:
                    icon_res = R.drawable.add_dev_enter_robot;
                    text_res = R.string.robot_dev_nick;
                    break;
                case 67:
                    icon_res = R.drawable.add_dev_enter_s1_ic;
                    text_res = R.string.buddy_type_max;
                    break;
                case 73:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.t3p;
                    break;
                case 34:
                    icon_res = R.drawable.add_dev_enter_s1_ic;
                    text_res = R.string.buddy_type_s1;
                    break;
                case 1012:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.buddy_type_ce300;
                    break;
                case 1022:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.buddy_type_vl1g;
                    break;
                case 27:
                    icon_res = R.drawable.add_dev_enter_r700_ic;
                    text_res = R.string.buddy_type_r700;
                    break;
                case 1004:
                    icon_res = R.drawable.add_dev_enter_d1_ic;
                    text_res = R.string.buddy_type_d1;
                    break;
                // Both codes share the d1 icon with code 1004 while showing the dev_sd68 label.
                case 11000:
                case 11001:
                    icon_res = R.drawable.add_dev_enter_d1_ic;
                    text_res = R.string.dev_sd68;
                    break;
                case 1008:
                case 1011:
                case 1023:
                    icon_res = R.drawable.add_dev_enter_vl0_ic;
                    text_res = R.string.buddy_type_vl1h;
                    break;
                case 1005:
                    icon_res = R.drawable.add_dev_enter_e6_ic;
                    text_res = R.string.buddy_type_e6;
                    break;
                case 1007:
                    icon_res = R.drawable.add_dev_enter_d1n_ic;
                    text_res = R.string.buddy_type_d1n;
                    break;
                // This case and the next give identical results: the add_pet_feeder mipmap with
                // the animal_food label.
                case 24001:
                    text_res = R.string.animal_food;
                    icon_res = R.mipmap.add_pet_feeder;
                    break;
                case 24002:
                case 24003:
                    text_res = R.string.animal_food;
                    icon_res = R.mipmap.add_pet_feeder;
                    break;
                // Any code not listed, including negatives other than -1 and -7, falls back to the
                // r22 icon and label, the same result as code 5.
                default:
                    icon_res = R.drawable.add_dev_enter_r22_ic;
                    text_res = R.string.buddy_type_r22;
                    break;
            }
        } else {
            // Bind-entry table for listType 1 and 2, checked top to bottom, where the first match
            // wins. Anything unmatched, such as code 62, ends in the final else with the mini bind
            // entry, which is also exactly what code 8 gets.
            if (devType == 68) {
                text_res = R.string.r300;
                icon_res = R.mipmap.add_r05n;
            } else if (devType == 69) {
                text_res = R.string.r300p;
                icon_res = R.mipmap.add_r05n;
            } else if (devType == 71) {
                text_res = R.string.A26;
                icon_res = R.mipmap.add_a26;
            } else if (devType == 8) {
                icon_res = R.drawable.add_dev_bind_enter_mini;
                text_res = R.string.add_dev_type_mini;
            } else if (devType == 37) {
                icon_res = R.mipmap.add_doorbell2;
                text_res = R.string.add_dev_type_tcj;
            } else if (devType == 5) {
                icon_res = R.mipmap.add_doorbell3;
                text_res = R.string.add_dev_type_rs;
            } else if (devType == 44 || devType == 1006 || devType == 50 || devType == 53) {
                icon_res = R.drawable.add_dev_bind_enter_h5;
                text_res = R.string.add_dev_type_h;
            } else if (devType == 27) {
                icon_res = R.drawable.add_dev_bind_enter_r700;
                text_res = R.string.add_dev_type_m;
            } else if (devType == 3) {
                icon_res = R.drawable.add_dev_bind_enter_1;
                text_res = R.string.add_dev_type_r;
            } else if (devType == -7) {
                icon_res = R.drawable.add_dev_bind_enter_c03;
                text_res = R.string.add_dev_type_c03;
            } else if(devType == 72){
                icon_res = R.mipmap.add_db;
                text_res = R.string.db1;
            } else if(devType == 1003){
                icon_res = R.drawable.add_dev_enter_e1_ic;
                text_res = R.string.buddy_type_e1pro;
            } else if (devType == 1010 || devType == 1017 || devType == 1020 || devType == 1025 || devType == 1034
                    || devType == 1019 || devType == 1029 || devType == 1015) {
                icon_res = R.mipmap.add_smartlock;
                text_res = R.string.buddy_type_vl0;
            }else if (devType == 30002 || devType == 30001 || devType == 30003) {
                icon_res = R.mipmap.split_main_dev;
                text_res = R.string.split_nick;
            }else if (devType == 1014 || devType == 1016 || devType == 1044 || devType == 1024 || devType == 1030
                    || devType == 1037 || devType == 1046 || devType == 1047 || devType == 1048 || devType == 1041
                    || devType == 1040 || devType == 1042 || devType == 1036 || devType == 1049 || devType == 1038
                    || devType == 1043 || devType == 1039 || devType == 1031 || devType == 1045 || devType == 1033
                    || devType == 1032 || devType == 1021 || devType == 1028 || devType == 1035 || devType == 1018) {
                icon_res = R.mipmap.add_smartlock;
                text_res = R.string.buddy_type_vl0_vl2;
            }else if (devType == 1026 || devType == 1027) {
                icon_res = R.mipmap.add_smartlock;
                text_res = R.string.buddy_type_vl0_vl2;
            } else if(devType == 119110){
                icon_res = R.mipmap.add_smartlock;
                text_res = R.string.scan_device_update;
            }else {
                // Fallback for every code not matched above, the same output as code 8.
                icon_res = R.drawable.add_dev_bind_enter_mini;
                text_res = R.string.add_dev_type_mini;
            }
        }
        // The cast holds because onCreateViewHolder only ever creates RightViewHolder instances.
        RightViewHolder viewHolder = (RightViewHolder) holder;
        viewHolder.getTypeImage().setImageResource(icon_res);
        // setText with an int treats it as a string resource id, so text_res must name a string
        // resource, not a number to display.
        viewHolder.getNickText().setText(text_res);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        ToastLog.logDebug(tag, " onCreateViewHolder() listType ", listType);
        // Mirrors the split in onBindViewHolder: 1 and 2 inflate right_rv_adapter_one, while 0, 3
        // through 13 and any other value inflate right_rv_adapter.
        switch (listType) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Passing parent with attachToRoot false lets the parent's layout params apply
                // while leaving attachment to RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.right_rv_adapter, parent, false);
                break;

            case 1:
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.right_rv_adapter_one, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.right_rv_adapter, parent, false);
                break;
        }
        // The holder receives the adapter's current listener at creation time.
        return new RightViewHolder(view, listener);
    }

    /**
     * An inner, non-static class, so it can reach the adapter's listener field directly.
     */
    public class RightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView typeImage;
        private TextView nickText;
        private RelativeLayout parentLayout;

        /**
         * Both layouts must contain right_iv_type and right_tv_type_nick; otherwise the lookups
         * return null and binding throws.
         */
        public RightViewHolder(@NonNull View itemView, onBindDeviceType listener) {
            super(itemView);

            // Stores the passed listener in the adapter's field. Since onCreateViewHolder passes
            // that field's own value, the field keeps whatever setListener last stored.
            AddDevRightAdapter.this.listener = listener;
            parentLayout = itemView.findViewById(com.brivaro.doorbell.R.id.rl_add_enter_parent);
            typeImage = itemView.findViewById(com.brivaro.doorbell.R.id.right_iv_type);
            nickText = itemView.findViewById(com.brivaro.doorbell.R.id.right_tv_type_nick);
            // The whole row is the tap target, not just the icon or the text.
            itemView.setOnClickListener(this);
        }


        /**
         * Read by onBindViewHolder to set the icon, as getNickText is for the label.
         */
        public ImageView getTypeImage() {
            return typeImage;
        }

        public TextView getNickText() {
            return nickText;
        }

        @Override
        public void onClick(View view) {

            // Passes 1 as the first argument, plus the layout position, which equals the index of
            // the tapped code in devList when no pending change is being laid out.
            listener.onBindDeviceType(1, getLayoutPosition());
        }
    }
}
