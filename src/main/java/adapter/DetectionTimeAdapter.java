/*
 * Lists a fixed array of detection times as rows and shows a check image on every entry whose
 * value equals selectedTime. Each getView call inflates a new row, so convertView is never reused.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * Description：检测时间选择列表
 */
public class DetectionTimeAdapter extends BaseAdapter {

    private final Context context;
    private final int[] times;
    /**
     * Compared against item values, not positions; if no entry matches, no row shows the check.
     */
    private final int selectedTime;

    public DetectionTimeAdapter(int[] times, Context context, int selectedTime) {
        this.times = times;
        this.context = context;
        this.selectedTime = selectedTime;
    }

    @Override
    public int getCount() {
        return times.length;
    }

    @Override
    public Object getItem(int position) {
        return times[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.item_choose_detaction_time_layout, null);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_detaction_time);
        ImageView imgTime = (ImageView) view.findViewById(R.id.img_choose);
        // Values below 2, including 0 and negatives, show the real-time capture hint instead of a
        // number. Other values are joined to the seconds string, so 10 becomes "10" followed by
        // that string.
        if (times[position] < 2) {
            tvTime.setText(context.getString(R.string.pir_real_time_capture_hint));
        } else {
            tvTime.setText(times[position] + context.getString(R.string.forgot_getauth_seconds));
        }
        if (times[position] == selectedTime) {
            imgTime.setVisibility(View.VISIBLE);
        } else {
            imgTime.setVisibility(View.GONE);
        }

        return view;
    }
}
