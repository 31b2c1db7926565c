/*
 * Shows a list of SplitMasterBean entries, each with an icon chosen by role, the getDefaultNick()
 * and getName() texts, and a switch image plus link icon that follow isRelation(). Tapping a row
 * hands that row's bean to the MasterSelectListener given to the constructor. The adapter does not
 * change the beans or the list itself.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.SplitMasterBean;
import com.brivaro.doorbell.R;

import java.util.List;

public class SplitMaterAdapter extends RecyclerView.Adapter<SplitMaterAdapter.SplitMasterHoder> {

    /**
     * Raw list; each element is cast to SplitMasterBean when bound.
     */
    private final List masters;
    private final Context context;
    /**
     * Set once in the constructor, with no setter, and used by every row's click handler.
     */
    private final MasterSelectListener listener;

    public SplitMaterAdapter(List masters, Context context, MasterSelectListener listener) {
        this.masters = masters;
        this.context = context;
        this.listener = listener;
    }

    public class SplitMasterHoder extends RecyclerView.ViewHolder {

        private final ImageView switchView, logoView, linkView;
        private final TextView nickView, macView;

        public SplitMasterHoder(View view) {
            super(view);
            switchView = view.findViewById(com.brivaro.doorbell.R.id.img_switch);
            logoView = view.findViewById(com.brivaro.doorbell.R.id.img_logo);
            nickView = view.findViewById(com.brivaro.doorbell.R.id.tv_master_nick);
            macView = view.findViewById(com.brivaro.doorbell.R.id.tv_master_mac);
            linkView = view.findViewById(com.brivaro.doorbell.R.id.img_master_link);
        }
    }

    public interface MasterSelectListener {
        void onMasterSelected(SplitMasterBean master);
    }

    // Picks the list icon by device role; unknown roles leave the icon unchanged
    private void setRoleIcon(int role, final ImageView LogoView) {

        // Roles in the first group get the video-lock icon, while 1010, 1015, 1020 and 1021 get
        // the lock icon; for example, role 1033 shows split_list_videolock.
        switch (role) {
            case 72:
            case 1014:
            case 1016:
            case 1018:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1034:
            case 1035:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
            case 1041:
            case 1042:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
                LogoView.setImageResource(R.mipmap.split_list_videolock);
                break;
            case 1010:
            case 1015:
            case 1020:
            case 1021:
                LogoView.setImageResource(R.mipmap.split_list_lock);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(SplitMasterHoder holder, final int position) {

        // The bean is read once and reused by the click listener below.
        final SplitMasterBean master = (SplitMasterBean) masters.get(position);
        setRoleIcon(master.getRole(), holder.logoView);
        holder.nickView.setText(master.getDefaultNick());
        holder.macView.setText(master.getName());
        // Each branch sets both the link icon and the switch image, so a recycled row always
        // matches the current bean's relation flag.
        if (master.isRelation()) {
            holder.linkView.setVisibility(View.VISIBLE);
            holder.switchView.setImageResource(R.mipmap.button_switch_on);
        } else {
            holder.linkView.setVisibility(View.GONE);
            holder.switchView.setImageResource(R.mipmap.button_switch_off);
        }
        // The listener receives the bean captured at bind time rather than a position, and the
        // constructor's listener must be non-null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMasterSelected(master);
            }
        });
    }

    @Override
    public SplitMasterHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is not consulted.
        View v = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_split_master_layout, parent, false);
        return new SplitMasterHoder(v);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return masters.size();
    }
}
