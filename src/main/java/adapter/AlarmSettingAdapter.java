/*
 * Supplies the rows of a single-choice settings list and can play a preview tone when the choice
 * changes. The valueType fixed at construction decides how the selection is matched, whether
 * against a row's value text, its label or its position, and how each row's text is built. Callers
 * set values, and labels where needed, plus optional product type, tone mode, real-capture support
 * and a SoundPool with loaded sound IDs. selectIndex stops any playing stream, stores the new
 * choice as a string, raises a pending flag and refreshes the list. getView draws each row, and in
 * the branches that handle sound it plays the tone once and clears the flag.
 */
package adapter;

import android.content.Context;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.ToastLog;
import app.util.DeviceToolsHelper;

import com.brivaro.doorbell.settings.R;

/**
 * 设置提示音
 */
public class AlarmSettingAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to load the strings shown in them.
     */
    private final Context context;
    /**
     * Picks the getView branch. It is fixed for the adapter's lifetime, so a list whose kind
     * changes needs a new adapter.
     */
    private final int valueType;

    /**
     * Read only in the 6/72/82/87/88 branch, where labels[position] is compared with
     * selectedIndex. It must then hold at least as many entries as values.
     */
    private String[] labels = null;
    /**
     * Display text of each row. getCount returns its length, so it must be set before the list
     * first asks for rows.
     */
    private String[] values = null;
    /**
     * Current choice kept as a string. The value-matching branches compare it with a row's text;
     * the others compare it with a label or a position, or parse it as an int, which needs digits
     * only.
     */
    private String selectedIndex;

    /**
     * Serves only as the log tag.
     */
    private final String valueText = "DevAlarmSettingAdapter";
    private int productType;
    /**
     * Raised by selectIndex and cleared by getView after a tone attempt. It starts false, so the
     * first drawing of the list plays nothing.
     */
    private boolean soundPending;
    /**
     * Fixed at construction. In valueType 79 it is combined with a device check to decide whether
     * the first row shows the power icon.
     */
    private final boolean realCaptureEnabled;
    /**
     * A value of 1 widens the playable tone indices from 1–4 to 1–7 in the branches that limit
     * them.
     */
    private int toneMode = 0;

    /**
     * Stream returned by the last play call. A value of 0 means nothing has played yet, and
     * stopSound then does nothing.
     */
    private int soundStreamId = 0;
    /** SoundPool 对象 */
    private SoundPool soundPool;
    /** SoundPool 对象加载的音频ID */
    private Integer[] sounds;
    /**
     * In valueType 79 a true value replaces the first row's text with the real-time capture hint.
     */
    private boolean supportRealCapture;

    /**
     * item is the initial selection in whatever form the chosen valueType compares. No tone is
     * pending until selectIndex is called.
     */
    public AlarmSettingAdapter(Context context, String item, int valueType,
            boolean realCaptureEnabled) {
        this.context = context;
        this.selectedIndex = item;
        this.valueType = valueType;
        this.soundPending = false;
        this.realCaptureEnabled = realCaptureEnabled;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    /**
     * Stopping first keeps the previous preview from overlapping the new one. The pending flag
     * makes the next row drawn in a tone branch play the tone for this index.
     */
    public void selectIndex(int index) {
        stopSound();
        selectedIndex = String.valueOf(index);
        soundPending = true;
        this.notifyDataSetChanged();
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Unlike selectIndex it leaves soundPending alone, so showing a saved default never plays a
     * tone.
     */
    public void setDefaultIndex(int indexStr) {
        selectedIndex = String.valueOf(indexStr);
        ToastLog.logDebug(valueText, " 屏幕超时默认值:indexStr: ", indexStr);
        this.notifyDataSetChanged();
    }

    /**
     * Read during getView only, so it takes effect on the next redraw.
     */
    public void setToneMode(int mode) {
        this.toneMode = mode;
    }

    @Override
    public int getCount() {
        // Throws if values has not been set yet.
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
     * Each row is inflated once and its views are cached in a ViewHolder2 tag, so a recycled row
     * skips findViewById. Every branch must therefore set each view state it relies on.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.device_alarmsetting_adapter_item, null);
            holder.parentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_parent);
            holder.valueText = (TextView) convertView
                    .findViewById(R.id.tv_settingValue);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_settingImage);
            holder.powerIcon = (ImageView) convertView
                    .findViewById(R.id.iv_tag_power);
            holder.soundIcon = (ImageView) convertView
                    .findViewById(R.id.iv_soundImage);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_alarmSetting_item);
            holder.pirNoteLayout = (LinearLayout) convertView
                    .findViewById(R.id.tv_pir_note_layout);
            holder.pirNoteText = (TextView) convertView
                    .findViewById(R.id.tv_pir_note);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Raw value text of this row. The 79 branch builds its display text in this variable, so
        // the values array itself is never changed.
        String valueItems = values[position];
            // 传入的界面索引
            ToastLog.logDebug(valueText, " valueType: ", valueType);
            switch (valueType) {
                // Selection is matched on the value text. For example, with values {"1","5"} and
                // selectedIndex "5", the second row is marked, and the rows read "1", tab, the
                // singular-second string and "5", tab, the plural-seconds string.
                case 0:
                    if (selectedIndex.equals(valueItems)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    String textContent = "";
                    if (valueItems.equals("1")) {
                        int type = productType;
                        // For the four listed product types the "1" row shows the real-time
                        // capture hint instead of a seconds label.
                        if (type != 38 && type != 67
                                && type != 42 && type != 58) {
                            textContent = valueItems
                                + "\t"
                                + context
                                .getString(com.brivaro.doorbell.R.string.add_device_alarm_setting_second);
                        } else {
                            textContent = context.getResources().getString(
                                com.brivaro.doorbell.R.string.pir_real_time_capture_hint);
                        }
                    } else {
                        textContent = valueItems
                            + "\t"
                            + context
                            .getString(com.brivaro.doorbell.R.string.forgot_getauth_seconds);
                    }
                    holder.valueText.setText(textContent);
                    break;
                // Selection is matched against labels, so labels hold the stored codes while
                // values hold the display text.
                case 6:
                case 72:
                case 82:
                case 87:
                case 88:
                    if (labels[position].equals(selectedIndex)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    holder.valueText.setText(valueItems);

                    if (4 == valueType) {
                        holder.pirNoteLayout.setVisibility(View.VISIBLE);
                        if (position == 0) {
                            holder.pirNoteText
                                .setText(context
                                    .getString(com.brivaro.doorbell.commons.R.string.capture_note));
                        } else if (position == 1) {
                            holder.pirNoteText
                                .setText(context
                                    .getString(com.brivaro.doorbell.commons.R.string.vcr_note));
                        }
                    }
                    // Parsed on every row of this branch, so a non-numeric selectedIndex throws
                    // NumberFormatException here.
                    int toneIndex = Integer.parseInt(selectedIndex);
                    // 选中项变化后播放对应提示音
                    if (soundPending) {
                        // Outside the listed product types, and for valueType 72, any index is
                        // played. For listed types the index must be 1–7 when toneMode is 1, or
                        // 1–4 otherwise. Index 0 is always silent for them; for example, with
                        // toneMode 0 and index 5 nothing plays.
                        int type = productType;
                        if (type != 37 && type != 56 && type != 49 && type != 43
                                && type != 63 && type != 45 && type != 51 && type != 52
                                && type != 48 && type != 46 && type != 1005 && type != 69
                                && type != 71 && type != 47 && type != 39 && type != 61
                                && type != 62 && type != 41) {
                            playTone(toneIndex);
                        } else if (valueType == 72) {
                            playTone(toneIndex);
                        } else if (toneMode == 1) {
                            if (toneIndex != 0
                                && toneIndex < 8) {
                                playTone(toneIndex);
                            }
                        } else if (toneIndex != 0
                            && toneIndex < 5) {
                            playTone(toneIndex);
                        }
                        // Cleared whether or not a tone played, so the rest of the row redraws and
                        // later scrolling stay silent.
                        soundPending = false;
                    }
                    break;

                // Same seconds labelling as valueType 0, without the product-specific hint.
                case 7:
                case 136:
                    if ((selectedIndex).equals(valueItems)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    if (valueItems.equals("1")) {
                        textContent = valueItems
                            + "\t"
                            + context
                            .getString(com.brivaro.doorbell.R.string.add_device_alarm_setting_second);
                    } else {
                        textContent = valueItems
                            + "\t"
                            + context
                            .getString(com.brivaro.doorbell.R.string.forgot_getauth_seconds);
                    }
                    holder.valueText.setText(textContent);
                    break;

                // Matched by position. The unselected icon is GONE, so it gives up its space
                // rather than keeping the column.
                case 80:
                    if (Integer.parseInt(selectedIndex) == position) {
                        ToastLog.logInfo("", " indexStr: ",
                            selectedIndex, " | valuesStr: ",
                            valueItems);
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.GONE);
                    }
                    holder.valueText.setText(valueItems);
                    break;

                // Matched by position like valueType 80, but INVISIBLE keeps the icon's space so
                // the texts stay aligned.
                case 83:
                    if (Integer.parseInt(selectedIndex) == position) {
                        ToastLog.logInfo("", " indexStr: ",
                            selectedIndex, " | valuesStr: ",
                            valueItems);
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    holder.valueText.setText(valueItems);
                    break;

                // Row 0 hides the note and row 1 shows the recording note. The text sizes are set
                // in sp on each bind so the rows stay uniform.
                case 81:
                    if (Integer.parseInt(selectedIndex) == position) {
                        ToastLog.logInfo("", " indexStr: ",
                            selectedIndex, " | valuesStr: ",
                            valueItems);
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    if (position == 0) {
                        holder.pirNoteText.setVisibility(View.GONE);
                    } else if (position == 1) {
                        holder.pirNoteText.setVisibility(View.VISIBLE);
                        holder.pirNoteText
                            .setText(context
                                .getString(com.brivaro.doorbell.commons.R.string.vcr_note));
                    }
                    holder.pirNoteText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.valueText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.valueText.setText(valueItems);
                    break;

                // The log lines record the selection, each row value and the real-capture flag for
                // this branch.
                case 79:
                    ToastLog.logInfo("test_pir_auto_time:", " 自动抓拍 ");
                    ToastLog.logInfo("test_pir_auto_time:",
                            " indexStr: ", selectedIndex,
                            " | valuesStr: ", valueItems);
                    ToastLog.logInfo(
                            "test_pir_auto_time:", " isSupportRealCapture: ",
                            supportRealCapture);
                    if (selectedIndex.equals(valueItems)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    // Builds the seconds label on the local copy, which is then shown instead of
                    // the raw value.
                    if (valueItems.equals("1")) {
                        valueItems = valueItems
                            + "\t"
                            + context
                            .getString(com.brivaro.doorbell.R.string.add_device_alarm_setting_second);
                    } else {
                        valueItems = valueItems
                            + "\t"
                            + context
                            .getString(com.brivaro.doorbell.R.string.forgot_getauth_seconds);
                    }
                    // Only the first row changes, and only when real capture is supported. The
                    // power icon needs both realCaptureEnabled and the device helper's check;
                    // every other row hides it.
                    if (supportRealCapture && position == 0) {
                        valueItems = context
                            .getString(com.brivaro.doorbell.R.string.pir_real_time_capture_hint);
                        // 真实抓拍 开启 且 支持真实抓拍图标显示
                        if (realCaptureEnabled && DeviceToolsHelper
                            .isRealCaptureSupported(context)) {
                            holder.powerIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.powerIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.powerIcon.setVisibility(View.GONE);
                    }
                    holder.valueText.setText(valueItems);
                    break;

                // Selection is stored as the row position in string form, for example "2" marks
                // the third row.
                case 8888:
                    if (String.valueOf(position).equals(selectedIndex)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon
                                .setVisibility(View.INVISIBLE);
                    }
                    holder.valueText.setText(valueItems);
                    break;

                // Maps the stored value to a row: "10" to row 0, "20" to row 1 and "30" to row 2.
                // Any other value falls back to row 0, so one row is always marked.
                case 134:
                    String key = "";
                    switch (selectedIndex) {
                        case "10":
                            key = "0";
                            break;
                        case "20":
                            key = "1";
                            break;
                        case "30":
                            key = "2";
                            break;
                        default:
                            key = "0";
                            break;
                    }
                    if (key.equals(String.valueOf(position))) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }
                    holder.valueText.setText(valueItems);
                    break;

                // Position-based matching, as in valueType 8888.
                default:
                    if (String.valueOf(position).equals(selectedIndex)) {
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedIcon.setVisibility(View.INVISIBLE);
                    }

                    holder.valueText.setText(valueItems);

                    if (4 == valueType) {
                        holder.pirNoteLayout.setVisibility(View.VISIBLE);
                        if (position == 0) {
                            holder.pirNoteText
                                .setText(context
                                    .getString(com.brivaro.doorbell.commons.R.string.capture_note));
                        } else if (position == 1) {
                            holder.pirNoteText
                                .setText(context
                                    .getString(com.brivaro.doorbell.commons.R.string.vcr_note));
                        }
                    }
                    // For the listed product types the tone rules match the earlier branch:
                    // indices 1–7 with toneMode 1, otherwise 1–4. Other products play any index
                    // below 4, including 0.
                    if (2 == valueType) {
                        int bellItem = Integer
                                .parseInt(selectedIndex);
                        switch (productType) {
                            case 34:
                            case 38:
                            case 32:
                            case 58:
                            case 67:
                            case 42:
                                // This branch clears soundPending after a tone attempt, so later
                                // redraws do not replay it.
                                if (soundPending) {
                                    if (toneMode == 1) {
                                        if (bellItem != 0
                                            && bellItem < 8) {
                                            ToastLog.logDebug(
                                                "test_set_adapter_tone:",
                                                " 点击播放bellItem: ", bellItem);
                                            playTone(bellItem);
                                        }
                                    } else {
                                        if (bellItem != 0
                                            && bellItem < 5) {
                                            playTone(bellItem);
                                        }
                                    }
                                    ToastLog.logDebug(
                                        "test_set_tone:",
                                        " adapter bellItem: ",
                                        bellItem);
                                    soundPending = false;
                                }
                                break;
                            default:
                                // For example, bellItem 2 plays, while bellItem 5 is skipped. In
                                // both cases the flag is cleared.
                                if (soundPending) {
                                    if (bellItem < 4) {
                                        playTone(bellItem);
                                    }
                                    soundPending = false;
                                }
                        }
                    }
                    break;
            }
        return convertView;
    }

    /**
     * Sound IDs already loaded into the pool. playTone indexes into this array directly, so it
     * must be set whenever a pool is set.
     */
    public void setSounds(Integer[] sounds) {
        this.sounds = sounds;
    }

    public void setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    /**
     * Does nothing without a pool. autoPause pauses every active stream before the new one starts.
     * With more than one sound, the index picks a sound played at full volume, so it must lie
     * within the array. With a single sound, indices 0–6 set the volume from 0 up to 1; for
     * example 3 plays at 0.6. Other indices play nothing and keep the old stream id.
     */
    private void playTone(int bellItem) {
        if (soundPool != null) {
            ToastLog.logDebug("test_set_tone:",
                " adapter sounds.length: ", sounds.length);

            if (sounds.length > 1) {
                soundPool.autoPause();
                soundStreamId = soundPool.play(sounds[bellItem], 1, 1, 0, 0, 1);
                ToastLog.logDebug(
                    "test_set_tone:",
                    " adapter mSoundPoolId: ", soundStreamId);
                ToastLog.logInfo(valueText,
                    " mSoundPoolId: ", soundStreamId);
            } else {
                soundPool.autoPause();
                ToastLog.logDebug("test_set_tone:",
                    " adapter position: ", bellItem);
                switch (bellItem) {
                    case 0:
                        soundStreamId = soundPool.play(sounds[0], 0, 0, 0, 0, 1);
                        break;
                    case 1:
                        soundStreamId = soundPool.play(sounds[0], 0.2f, 0.2f, 0, 0, 1);
                        break;
                    case 2:
                        soundStreamId = soundPool.play(sounds[0], 0.4f, 0.4f, 0, 0, 1);
                        break;
                    case 3:
                        soundStreamId = soundPool.play(sounds[0], 0.6f, 0.6f, 0, 0, 1);
                        break;
                    case 4:
                        soundStreamId = soundPool.play(sounds[0], 0.8f, 0.8f, 0, 0, 1);
                        break;
                    case 5:
                        soundStreamId = soundPool.play(sounds[0], 0.9f, 0.9f, 0, 0, 1);
                        break;
                    case 6:
                        soundStreamId = soundPool.play(sounds[0], 1, 1, 0, 0, 1);
                        break;
                }
                ToastLog.logInfo(valueText,
                    " mSoundPoolId: ", soundStreamId);
            }
        }
    }

    /**
     * Acts on the last stream id only. The id is not reset afterwards, so later calls target the
     * same stream again.
     */
    public void stopSound() {
        if (soundStreamId != 0) {
            soundPool.pause(soundStreamId);
            soundPool.stop(soundStreamId);
        }
    }

    /**
     * Caches one row's views, found once when the row is inflated.
     */
    static class ViewHolder2 {
        TextView valueText;
        ImageView selectedIcon;
        ImageView soundIcon;
        LinearLayout parentLayout;
        LinearLayout itemLayout;

        LinearLayout pirNoteLayout;
        TextView pirNoteText;

        ImageView powerIcon;
    }

    /**
     * Read only by the valueType 79 branch. It does not refresh the list, so it shows on the next
     * redraw.
     */
    public void setSupportRealCapture(boolean isSupportRealCapture) {
        this.supportRealCapture = isSupportRealCapture;
    }
}
