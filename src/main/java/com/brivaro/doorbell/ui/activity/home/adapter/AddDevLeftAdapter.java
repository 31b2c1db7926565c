/*
 * Left-hand category list of the add-device screen, with one text row per entry of devTypes. The
 * row at selectPosition gets a visible line and orange text, and every other row gets a hidden
 * line and the unselected color. The owner moves the highlight with updateSelection, which redraws
 * all rows. A tap reports (0, row position) to the onBindDeviceType listener from setListener, and
 * that listener must be set before the first tap.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ToastLog;

import com.brivaro.doorbell.commons.R;

import callback.onBindDeviceType;

/**
 *  添加设备 左边的分类 adapter
 * */
public class AddDevLeftAdapter extends RecyclerView.Adapter {

    private String tag = AddDevLeftAdapter.class.getSimpleName();
    private String[] devTypes;
    private Context context;
    private int column; //选中哪一列
    /**
     * Index of the highlighted row; it starts at 0, so the first category shows as selected until
     * updateSelection changes it.
     */
    private int selectPosition = 0;//表示选中的item
    private onBindDeviceType listener;

    /**
     * 构造器
     */
    public AddDevLeftAdapter(String[] devType, Context context, int column) {
        // The array is kept as passed in, and its length is read right away, so it must not be
        // null.
        this.devTypes = devType;
        this.context = context;
        this.column = column;

        ToastLog.logDebug(tag, " devType.length: ", devType.length);
    }

    /**
     * 更新列表
     */
    public void updateSelection(int position, int column) {
        ToastLog.logDebug(tag, " 选中哪一列 selectPosition: ", position);
        this.selectPosition = position;
        this.column = column;
        // notifyDataSetChanged rebinds every row, so the old highlight is cleared and the new one
        // is drawn; moving from 0 to 2 repaints row 0 as unselected and row 2 in orange.
        notifyDataSetChanged();
    }

    /**
     * 设置 item 监听
     */
    public void setListener(onBindDeviceType listener) {
        this.listener = listener;
    }

    /**
     * 计算长度
     */
    @Override
    public int getItemCount() {
        return devTypes.length;
    }

    /**
     * 显示到UI上
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (devTypes == null || devTypes.length <= 0) {
            ToastLog.logDebug(tag, " onBindViewHolder() devType is null... ");
            return;
        } else {
            ToastLog.logDebug(tag, " 左边position: ", position);

            // Both branches set the line visibility and the text color, because a recycled holder
            // keeps the style of the row it showed before.
            if (selectPosition == position) {
                // 显示选中标识线
                ((LeftViewHolder) holder).getLineView().setVisibility(View.VISIBLE);
                // 将文字颜色设置为 orange
                ((LeftViewHolder) holder).getNickView().setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                // 隐藏选中标识线
                ((LeftViewHolder) holder).getLineView().setVisibility(View.GONE);
                // 将文字颜色设置为未选中颜色
                ((LeftViewHolder) holder).getNickView().setTextColor(context.getResources().getColor(R.color.settings_left_tv_color));
            }

            // 根据 position 显示对应的设备类型名称
            ((LeftViewHolder) holder).getNickView().setText(devTypes[position]);

        }
    }

    /**
     * new LeftViewHolder()
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and passes the adapter's current listener to the
        // holder.
        return new LeftViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(com.brivaro.doorbell.R.layout.left_rv_adapter, parent, false), listener);
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View lineView;
        private final TextView nickView;

        public LeftViewHolder(@NonNull View itemView, onBindDeviceType listener) {
            super(itemView);
            // The argument comes from the adapter's own listener field, so this assignment leaves
            // that field unchanged; onClick reads the field when the tap happens, so setListener
            // still takes effect for holders created earlier.
            AddDevLeftAdapter.this.listener = listener;
            lineView = itemView.findViewById(com.brivaro.doorbell.R.id.left_view_line);
            nickView = itemView.findViewById(com.brivaro.doorbell.R.id.left_tv_nick);
            itemView.setOnClickListener(this);
        }

        public TextView getNickView() {
            return nickView;
        }

        public View getLineView() {
            return lineView;
        }

        @Override
        public void onClick(View v) {
            // The first argument is always 0 here, and the second is the row as currently laid
            // out, so tapping the third row calls onBindDeviceType(0, 2); the highlight moves only
            // when updateSelection is called.
            listener.onBindDeviceType(0, getLayoutPosition());
        }
    }


}
