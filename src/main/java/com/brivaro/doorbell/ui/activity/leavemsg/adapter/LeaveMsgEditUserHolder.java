/*
 * Shows one user row with a name line and a line listing the user's identifiers. A placeholder row
 * for adding a user shows its hint in lighter gray, while a normal row shows the nickname. The
 * identifier line joins each item's type label and two-digit number. For an empty-data row the
 * nickname replaces the identifier line.
 */
package com.brivaro.doorbell.ui.activity.leavemsg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgRecUser;

import java.util.List;

public class LeaveMsgEditUserHolder extends RecyclerView.ViewHolder {
    public LinearLayout contentLayout;
    /**
     * Public so the adapter can attach separate clicks to the name row and the number row.
     */
    public RelativeLayout nameRow, numberRow;
    public TextView nameView;
    private TextView numberView;

    public LeaveMsgEditUserHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.tv_user_name);
        numberView = view.findViewById(R.id.tv_user_number);
        contentLayout = view.findViewById(R.id.ll_content);
        numberRow = view.findViewById(R.id.rl_user_number);
        nameRow = view.findViewById(R.id.rl_user_name);
    }

    public void bindData(Context context, LeaveMsgRecUser.DataBean bean) {
        if (bean.isAddItem()) {
            nameView.setText(bean.getHint());
            nameView.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_999999));
        } else {
            nameView.setText(bean.getNick());
            nameView.setTextColor(context.getResources().getColor(com.brivaro.doorbell.commons.R.color.common_color_666666));
        }
        numberView.setText(buildIdentifiers(context, bean.getItem()));
        // Runs after the identifier text is set, so for empty-data rows the nickname overwrites
        // it.
        if (bean.isEmptyData()) numberView.setText(bean.getNick());
    }

    /**
     * Returns an empty string for a null or empty list.
     */
    private String buildIdentifiers(Context context, List<LeaveMsgRecUser.DataBean.ItemBean> items) {
        if (items != null && items.size() > 0) {
            StringBuilder result = new StringBuilder();
            for (LeaveMsgRecUser.DataBean.ItemBean item : items) {
                String type = getTypeLabel(context, item.getType());
                // Each identifier must be a decimal integer string; otherwise parseInt throws and
                // the bind fails.
                Integer number = Integer.parseInt(item.getIdentifier());
                // Each item adds its label, its zero-padded number and a "、" separator. For
                // example, types 1 and 2 with identifiers "3" and "12" give the password label
                // with 03, a separator, then the fingerprint label with 12.
                result.append(type).append(String.format("%02d", number)).append("、");
            }
            // Drops the trailing separator after the last item.
            return result.toString().substring(0, result.length() - 1);
        }
        return "";
    }

    /**
     * Maps item type codes to label strings; an unlisted code gives an empty label, so only the
     * number appears.
     */
    private String getTypeLabel(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(com.brivaro.doorbell.R.string.password);
            case 2:
                return context.getString(com.brivaro.doorbell.R.string.fingerprint);
            case 3:
                return context.getString(com.brivaro.doorbell.commons.R.string.card);
            case 10:
                return context.getString(com.brivaro.doorbell.R.string.face);
            case 11:
                return context.getString(com.brivaro.doorbell.R.string.hand_print);
            case 12:
                return context.getString(com.brivaro.doorbell.R.string.hm_user);
            case 14:
                return context.getString(com.brivaro.doorbell.R.string.finger_user);
            case 15:
                return context.getString(com.brivaro.doorbell.R.string.hand_user);
            default:
                return "";
        }
    }
}
