/*
 * Binds one leave-message recipient entry into a list row. The nick goes in the title, the entry's
 * items are joined into the details line by the private getString helper, and the check icon shows
 * only when the entry is checked. bind is the only public method, and llChoose is the only public
 * view.
 */
package com.brivaro.doorbell.ui.activity.leavemsg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgRecUser;

import app.util.DisplayHelper;

import java.util.List;

public class LeaveMsgUserHolder extends RecyclerView.ViewHolder {
    private TextView tvTitle;
    private TextView tvDetails;
    private ImageView ivChoose;
    public LinearLayout llChoose;

    public LeaveMsgUserHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvDetails = (TextView) itemView.findViewById(R.id.tv_details);
        ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
        llChoose = (LinearLayout) itemView.findViewById(R.id.ll_choose);
    }

    private String getString(Context context, List<LeaveMsgRecUser.DataBean.ItemBean> itemBeans){
        StringBuilder stringBuilder = new StringBuilder();
        for(LeaveMsgRecUser.DataBean.ItemBean itemBean:itemBeans){
            stringBuilder.append(DisplayHelper.getInstance().getUserTypeName(context,itemBean.getType()));
            // Pads the numeric identifier to at least two digits, so "7" becomes "07" and "12"
            // stays "12". An identifier that is not an integer throws NumberFormatException. Each
            // item becomes the type name followed by the padded number and "、".
            stringBuilder.append(String.format("%02d",Integer.parseInt(itemBean.getIdentifier())));
            stringBuilder.append("、");
        }

        // Drops the trailing "、" separator added after the last item. An empty list leaves an
        // empty builder, which yields an empty string.
        if (stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.toString().substring(0,stringBuilder.length()-1);
    }

    public void bind(Context context, LeaveMsgRecUser.DataBean dataBean){
        tvTitle.setText(dataBean.getNick());

        tvDetails.setText(getString(context,dataBean.getItem()));

        // Both branches set the visibility because row views are reused. Without the else, a
        // recycled row that once showed the icon would keep it for an unchecked entry.
        if (dataBean.isChecked()){
            ivChoose.setVisibility(View.VISIBLE);
        }else {
            ivChoose.setVisibility(View.GONE);
        }
    }
}
