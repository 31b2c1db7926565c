/*
 * Shows a list of recording-mode texts and marks the row that matches the current alarm mode. The
 * mode-to-row mapping is fixed: mode 4 marks row 0, 1 marks row 1, 5 marks row 2 and 7 marks row
 * 3. An optional hint under every row repeats that row's text inside a formatted string. Both
 * setters redraw the list straight away, and rows are reused through a cached holder.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.ToastLog;
import app.util.StringUtils2;

import com.brivaro.doorbell.settings.R;

public class VideoModeAdapter extends BaseAdapter {

    private final String[] values;
    private final Context context;
    /**
     * Mode codes other than 1, 4, 5 and 7 match no row.
     */
    private int alarmMode;
    private final String TAG = VideoModeAdapter.class.getSimpleName();
    /**
     * False until setShowHint is called, so hints start hidden.
     */
    private boolean showHint;

    public VideoModeAdapter(Context context, String[] values, int alarmMode) {
        this.context = context;
        this.values = values;
        this.alarmMode = alarmMode;
        ToastLog.logDebug(TAG,
            " 设置 DevVideoModeAdapter()-->:alarmMode ", alarmMode);
    }


    /**
     * Redraws at once so the mark moves to the new mode's row.
     */
    public void setAlarmMode(int alarmMode) {
        this.alarmMode = alarmMode;
        this.notifyDataSetChanged();
        ToastLog.logDebug(TAG,
            " 更新 DevVideoModeAdapter()-->:alarmMode ", alarmMode);
    }

    /**
     * Redraws at once so every row shows or hides its hint together.
     */
    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        return values[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses convertView through the tag. The icon and hint are set again on each bind because a
     * recycled row keeps its old state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.device_alarmsetting_adapter_item, null);
            holder.valueText = (TextView) convertView
                    .findViewById(R.id.tv_settingValue);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_settingImage);
            holder.hintText = convertView.findViewById(R.id.tv_setting_hint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        ToastLog.logDebug(TAG,
            " DevVideoModeAdapter()-->:position ", position);
        ToastLog.logDebug(TAG,
            " DevVideoModeAdapter()-->:alarmMode ", alarmMode);
        ToastLog.logDebug(TAG,
            " DevVideoModeAdapter()-->:show ", showHint);
        // For example, mode 5 marks only the third row. For an unlisted mode no branch runs, so
        // the icon keeps whatever state the layout or the recycled row had.
        switch (alarmMode) {
            case 1:
                if (position == 1) {
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (position == 2) {
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (position == 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;
            case 7:
                if (position == 3) {
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;
        }
        holder.valueText.setText(values[position]);
        // The hint fills the format string with this row's own text, so each row reads
        // differently.
        if (showHint) {
            holder.hintText.setVisibility(View.VISIBLE);
            String hint = StringUtils2.format(
                    context.getString(com.brivaro.doorbell.R.string.long_time_hint),
                    values[position]);
            holder.hintText.setText(hint);
        } else {
            holder.hintText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's text, hint and mark views.
     */
    static class ViewHolder2 {
        TextView valueText;
        TextView hintText;
        ImageView icon;
    }
}
