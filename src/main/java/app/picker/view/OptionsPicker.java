/*
 * Keeps the chosen index of each wheel in selected, starting from params.option1 to option3 and
 * updated as wheels settle. setPicker rebuilds the wheels from up to three lists, skipping null
 * ones, and setSelectOptions moves the wheels that exist. Confirm calls onOptionsSelect on
 * params.timeSelectListener and cancel calls onOptionsClick on params.optionsSelectListener;
 * either listener may be null, and both buttons dismiss afterwards.
 */
package app.picker.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

import picker.PickerOptions;

/**
 * Up to three wheels of options. Confirm reports the selected indices and closes the picker; cancel
 * reports them and closes it.
 */
public class OptionsPicker extends BasePickerDialog {
    /**
     * Indexed by wheel position 0 to 2. An entry keeps its value even when that wheel has no list.
     */
    private final int[] selected = new int[3];
    /**
     * Null for each wheel the last setPicker did not build.
     */
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPicker(final PickerOptions params) {
        super(params);
        selected[0] = params.option1;
        selected[1] = params.option2;
        selected[2] = params.option3;
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.timeSelectListener != null) {
                    params.timeSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.optionsSelectListener != null) {
                    params.optionsSelectListener.onOptionsClick(selected[0], selected[1], v);
                }
                dismiss();
            }
        });
    }

    public void setPicker(List options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List options1, List options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List options1, List options2, List options3) {
        // Clearing first makes each call replace the wheels instead of adding to them.
        wheelRow.removeAllViews();
        List[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] == null) {
                continue;
            }
            // A final copy of i lets the listener below write into the right slot.
            final int index = i;
            WheelView wheel = addWheel();
            wheel.setAdapter(new ArrayWheelAdapter(lists[i]));
            // An index past the end falls back to 0. For example, option 5 with a three-item list
            // selects item 0.
            if (selected[i] >= lists[i].size()) {
                selected[i] = 0;
            }
            wheel.setCurrentItem(selected[i]);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // The change listener receives all three indices, including those of wheels
                    // that have no list.
                    selected[index] = position;
                    if (params.optionsChangeListener != null) {
                        params.optionsChangeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                    }
                }
            });
            wheels[i] = wheel;
        }
    }

    /**
     * Keeps the current second and third indices.
     */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, selected[1], selected[2]);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, selected[2]);
    }

    /**
     * Values go straight into selected, and only a later setPicker resets indices past the end of
     * a list to 0. Wheels that were not built are left alone.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] values = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            selected[i] = values[i];
            if (wheels[i] != null) {
                wheels[i].setCurrentItem(values[i]);
            }
        }
    }
}
