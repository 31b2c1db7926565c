/*
 * Feeds a RecyclerView a header row followed by one selectable row per device-type code. Position
 * 0 is the header, and position p shows the code at deviceTypes[p - 1]. getItemCount adds one slot
 * for the header, getItemViewType tells the two kinds apart, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. A tap on a body row reaches the shared
 * OnItemClickListener with the index into deviceTypes. The header's string depends on
 * nonBindDevMode, and its text colour on both that flag and showGuideHint.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import app.ui.OnItemClickListener;

public class AddDevAdapter extends RecyclerView.Adapter {
    private final String simpleName = AddDevAdapter.class.getSimpleName();
    /**
     * Starts false. Outside nonBindDevMode, the header gets the title-bar text colour only while
     * this stays false.
     */
    private boolean showGuideHint = false;
    /**
     * A single listener is shared by every body row; BodyViewHolder.onClick reads this adapter
     * field at tap time, not a copy held by the holder.
     */
    private OnItemClickListener clickListener;

    /**
     * Device-type codes in display order; index i is shown at adapter position i + 1, so an empty
     * array leaves only the header row.
     */
    private final int[] deviceTypes;
    /**
     * Used only to resolve colour resources for the header text.
     */
    private final Context context;
    /**
     * When true, the header always shows the non-bind guide hint, whatever showGuideHint holds.
     */
    private final boolean nonBindDevMode;

    /**
     * The array is stored by reference, so its codes are read at bind time, not when the adapter
     * is built.
     */
    public AddDevAdapter(int[] deviceTypes, Context context, boolean nonBindDevMode) {
        this.deviceTypes = deviceTypes;
        this.context = context;
        this.nonBindDevMode = nonBindDevMode;
    }

    /**
     * 是否为头部
     * @param position 列表项的position
     * @return 为0 则是头部，不是0是，内容项
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * The listener receives the clicked row view and a zero-based index into deviceTypes, not the
     * adapter position.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: with 4 codes the list has 5 rows, positions 0 to 4.
        return deviceTypes.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the header and 1 every body row; onCreateViewHolder picks the layout
        // from these exact values.
        return isHeaderPosition(position) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below are sound because getItemViewType gave this same position the type that
        // decided which holder class was created.
        if (isHeaderPosition(position)) {
            int title;
            if (nonBindDevMode) {
                // In nonBindDevMode the header shows the guide hint in the title-bar colour.
                title = R.string.non_bind_dev_check_guide_hint;
                ((HeaderViewHolder)holder).getTextView().setTextColor(context.getResources().getColor(R.color.titlebar_tv_color));
            } else {
                // Outside nonBindDevMode, both branches use the same select-device string;
                // showGuideHint only decides whether the title-bar colour is applied.
                if (showGuideHint){
                    title = R.string.selectDevHeadText;
                }else {
                    title = R.string.selectDevHeadText;
                    ((HeaderViewHolder)holder).getTextView().setTextColor(context.getResources().getColor(R.color.titlebar_tv_color));
                }
            }
            ((HeaderViewHolder)holder).getTextView().setText(title);
        } else {
            // Every switch branch, default included, assigns both ids, so they are set before the
            // holder views use them.
            int nickResId;
            int typeResId;
            // The index is shifted by one because the header holds position 0: position 1 reads
            // deviceTypes[0]. Codes stacked on one case share an icon and label, e.g. 47 and 1005
            // both bind the e6 drawable and string.
            switch (deviceTypes[position - 1]) {
                case 3:
                    typeResId = R.drawable.add_dev_enter_r20_ic;
                    nickResId = R.string.buddy_type_r20;
                    break;
                case 8:
                    typeResId = R.drawable.add_dev_enter_mini_ic;
                    nickResId = R.string.buddy_type_a21;
                    break;
                case 5:
                    typeResId = R.drawable.add_dev_enter_r22_ic;
                    nickResId = R.string.buddy_type_r22;
                    break;
                case 47:
                case 1005:
                    typeResId = R.drawable.add_dev_enter_e6_ic;
                    nickResId = R.string.buddy_type_e6;
                    break;
                case 26:
                    typeResId = R.drawable.add_dev_enter_2c_ic;
                    nickResId = R.string.buddy_type_a29;
                    break;
                case 27:
                    typeResId = R.drawable.add_dev_enter_r700_ic;
                    nickResId = R.string.buddy_type_r700;
                    break;
                case 39:
                case 61:
                    typeResId = R.drawable.add_dev_enter_a27_ic;
                    nickResId = R.string.buddy_type_a27;
                    break;
                case 1002:
                    typeResId = R.drawable.add_dev_enter_v3_ic;
                    nickResId = R.string.buddy_type_lock;
                    break;
                case 1010:
                case 1014:
                case 1015:
                case 1016:
                case 1017:
                case 1018:
                case 1019:
                case 1020:
                case 1021:
                case 1024:
                case 1025:
                case 1028:
                case 1029:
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
                    // Every code in this run shares the add_smartlock image and one label; 1026
                    // and 1027 just below reuse the image with a different label.
                    typeResId = R.mipmap.add_smartlock;
                    nickResId = R.string.buddy_type_vl0_vl2;
                    break;
                case 1026:
                case 1027:
                    typeResId = R.mipmap.add_smartlock;
                    nickResId = R.string.add_dev_type_list_five;
                    break;
                case 30001:
                case 30002:
                case 30003:
                    // Codes 30001, 30002 and 30003 all bind the split_main_dev image and the
                    // split_nick string.
                    typeResId = R.mipmap.split_main_dev;
                    nickResId = R.string.split_nick;
                    break;
                case 1004:
                case 11000:
                case 11001:
                    typeResId = R.drawable.add_dev_enter_d1_ic;
                    nickResId = R.string.buddy_type_d1;
                    break;
                case 1007:
                    typeResId = R.drawable.add_dev_enter_d1n_ic;
                    nickResId = R.string.buddy_type_d1n;
                    break;
                case 64:
                case 65:
                case 66:
                case 73:
                case 1008:
                case 1011:
                case 1012:
                case 1022:
                case 1023:
                    typeResId = R.drawable.add_dev_enter_vl0_ic;
                    // These nine codes use the vl0 drawable with the h5 label; code 44 further
                    // down shows the same label with the h5 drawable.
                    nickResId = R.string.buddy_type_h5;
                    break;
                case 11:
                    typeResId = R.drawable.add_dev_enter_r26_ic;
                    nickResId = R.string.pop_dingdong_thrid;
                    break;
                case 38:
                    // Codes 34, 38, 58 and 67 all reuse the s1 drawable and differ only in their
                    // label string.
                    typeResId = R.drawable.add_dev_enter_s1_ic;
                    nickResId = R.string.buddy_type_s2;
                    break;
                case 67:
                    typeResId = R.drawable.add_dev_enter_s1_ic;
                    nickResId = R.string.buddy_type_max;
                    break;
                case 41:
                case 62:
                    typeResId = R.drawable.add_dev_enter_r27_ic;
                    nickResId = R.string.buddy_type_r27;
                    break;
                case 1003:
                    typeResId = R.drawable.add_dev_enter_e1_ic;
                    nickResId = R.string.buddy_type_e1pro;
                    break;
                case 68:
                    typeResId = R.mipmap.add_r05n;
                    // Codes 68 and 69 share the add_r05n image and differ only in label.
                    nickResId = R.string.r300;
                    break;
                case 69:
                    typeResId = R.mipmap.add_r05n;
                    nickResId = R.string.r300p;
                    break;
                case 24:
                    typeResId = R.drawable.add_dev_enter_minis_ic;
                    nickResId = R.string.buddy_type_r235;
                    break;
                case 53:
                    typeResId = R.drawable.add_dev_enter_h7_ic;
                    nickResId = R.string.buddy_type_h7;
                    break;
                case 10002:
                    typeResId = R.drawable.add_dev_bind_enter_c03;
                    nickResId = R.string.xm_c03;
                    break;
                case 9:
                    typeResId = R.drawable.add_dev_enter_c01_ic;
                    nickResId = R.string.buddy_type_c01;
                    break;
                case 34:
                    typeResId = R.drawable.add_dev_enter_s1_ic;
                    nickResId = R.string.buddy_type_s1;
                    break;
                case 58:
                    typeResId = R.drawable.add_dev_enter_s1_ic;
                    nickResId = R.string.buddy_type_s31;
                    break;
                case 43:
                case 63:
                    typeResId = R.drawable.add_dev_enter_jd1_ic;
                    nickResId = R.string.buddy_type_jd1;
                    break;
                case 48:
                    // Code 48 reuses the jd1 drawable of codes 43 and 63 but binds its own ce100
                    // label.
                    typeResId = R.drawable.add_dev_enter_jd1_ic;
                    nickResId = R.string.buddy_type_ce100;
                    break;
                case 46:
                    typeResId = R.drawable.add_dev_enter_t21_ic;
                    nickResId = R.string.buddy_type_t21;
                    break;
                case 45:
                case 51:
                case 52:
                    typeResId = R.drawable.add_dev_enter_ce200_ic;
                    nickResId = R.string.buddy_type_ce200;
                    break;
                case 44:
                    typeResId = R.drawable.add_dev_enter_h5_ic;
                    nickResId = R.string.buddy_type_h5;
                    break;
                case 50:
                    typeResId = R.drawable.add_dev_enter_h5_ic;
                    nickResId = R.string.buddy_type_h8;
                    break;
                case 56:
                    typeResId = R.drawable.add_dev_enter_t1_ic;
                    nickResId = R.string.buddy_type_t101;
                    break;
                case 49:
                    typeResId = R.drawable.add_dev_enter_t1_ic;
                    nickResId = R.string.buddy_type_t1c;
                    break;
                case 37:
                    // Codes 37, 49 and 56 share the t1 drawable and are told apart only by their
                    // labels.
                    typeResId = R.drawable.add_dev_enter_t1_ic;
                    nickResId = R.string.buddy_type_t1;
                    break;
                case 71:
                    typeResId = R.mipmap.add_a26;
                    nickResId = R.string.A26;
                    break;
                case 72:
                    typeResId = R.mipmap.list_db;
                    nickResId = R.string.db1;
                    break;
                // Any code not listed, including negative ones, falls back to the same r22 icon
                // and label as code 5, so an unknown type still yields a row.
                default:
                    typeResId = R.drawable.add_dev_enter_r22_ic;
                    nickResId = R.string.buddy_type_r22;
                    break;
            }
            ((BodyViewHolder)holder).getTypeImage().setImageResource(typeResId);
            ((BodyViewHolder)holder).getNickText().setText(nickResId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 from getItemViewType gets the header layout; any other value gets a body row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.adapter_add_dev_head_item, null);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.adapter_add_dev_item, null);
            // The adapter's current listener is passed in, and the holder's constructor writes it
            // back to the adapter field.
            return new BodyViewHolder(view, clickListener);
        }
    }

    /**
     * Caches the header's one TextView so onBindViewHolder can set its text and colour without
     * another lookup.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_select_dev_hint);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * Holds the icon and label views of one device row and serves as that row's own click handler.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout itemParent;
        private final ImageView typeImage;
        private final TextView nickText;

        public BodyViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            // This assigns the adapter's shared field, not a holder field, so every row reports to
            // whichever listener the adapter holds when tapped.
            AddDevAdapter.this.clickListener = clickListener;
            // The whole row view is the click target, so a tap anywhere in the row triggers
            // onClick.
            itemView.setOnClickListener(this);

            itemParent = itemView.findViewById(com.brivaro.doorbell.R.id.rl_add_dev_item_parent);
            typeImage = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dev_type_pic);
            nickText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_type_nick);
        }

        public ImageView getTypeImage() {
            return typeImage;
        }

        public TextView getNickText() {
            return nickText;
        }

        @Override
        public void onClick(View v) {
            // Subtracting one turns the row position into an index into deviceTypes: tapping
            // position 3 reports index 2, the code that row was bound from.
            AddDevAdapter.this.clickListener.onItemClick(v, getLayoutPosition() - 1);
        }
    }
}
