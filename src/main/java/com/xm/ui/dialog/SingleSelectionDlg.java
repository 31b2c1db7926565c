/*
 * Shows a title-less dialog fragment with a list of two localized options and sure and cancel
 * buttons, marking the selected option with a check icon and the theme color. onCreateView
 * inflates the layout, wires both buttons to onClick and builds the adapter in initData. Tapping a
 * row stores its text in selectedOption and redraws the list. Sure passes that text to the
 * registered listener before dismissing, while cancel dismisses with no callback. The selection
 * can be preset with setCurSelectedOption either before or after the view exists.
 */
package com.xm.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

import com.brivaro.doorbell.R;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;

public class SingleSelectionDlg extends DialogFragment implements View.OnClickListener{
    private ListView listView;
    private OptionAdapter adapter;
    /**
     * Holds the displayed, translated text of the chosen row, not a key or an index, so a preset
     * value must equal FunSDK.TS("every_day") or FunSDK.TS("Only") to mark a row.
     */
    private String selectedOption;
    private View rootView;
    private OnSingleSelectionListener singleSelectionLs;



    private void initData() {
        ArrayList<String> listOptions = new ArrayList<>();
        // Row texts come from FunSDK.TS when the view is built, and these same strings are what
        // the listener later receives.
        listOptions.add(FunSDK.TS("every_day"));
        listOptions.add(FunSDK.TS("Only"));
        adapter = new OptionAdapter(getActivity(), listOptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Redrawing makes getView compare each row with the new selection again, which
                    // moves the check icon to the tapped row.
                    selectedOption = (String) adapter.getItem(position);
                    adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_sure) {
            if(singleSelectionLs != null) {
                // selectedOption may still be null when no preset was given and no row was tapped;
                // it is passed on unchanged.
                singleSelectionLs.onOptionSelected(selectedOption);
            }
            dismiss();
        }else if(id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the framework title bar, and the look comes from the SimpleDialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.SimpleDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dlg_single_selection,container,false);
        listView = (ListView) rootView.findViewById(R.id.option_lv);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
        initData();
        return rootView;
    }
    public interface OnSingleSelectionListener{
        void onOptionSelected(String selectedOption);
    }

    public void setCurSelectedOption(String curSelectedOption){
        selectedOption = curSelectedOption;
        // Before onCreateView the adapter is null, and the stored value is then used when the rows
        // are first drawn.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSingleSelectionListener(OnSingleSelectionListener onSingleSelectionListener){
        singleSelectionLs = onSingleSelectionListener;
    }
    class OptionAdapter extends BaseAdapter{
        private ArrayList<String> optionList;
        private LayoutInflater inflater;
        public OptionAdapter(Context context,ArrayList optionList) {
            this.inflater = LayoutInflater.from(context);
            this. optionList = optionList;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, and getItem then returns null.
            return optionList == null ? 0:optionList.size();
        }

        @Override
        public Object getItem(int position) {
            return optionList == null ? null : optionList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View itemView = convertView;
            // A recycled row carries its ViewHolder in its tag, while a new row is inflated and
            // gets a fresh holder.
            if(itemView == null){
                holder = new ViewHolder();
                itemView = inflater.inflate(R.layout.item_single_selection,parent,false);
                itemView.setTag(holder);
            }else{
                holder =(ViewHolder) itemView.getTag();
            }
            holder.leftIv = (ImageView) itemView.findViewById(R.id.iv_left);
            holder.rightTv = (TextView) itemView.findViewById(R.id.tv_right);
            String option = (String) getItem(position);
            holder.rightTv.setText(option);
            // The row whose text matches selectedOption through StringUtils.contrast gets the
            // theme color and the selected icon, and every other row gets the normal ones, so
            // reused views never keep a stale mark.
            if(StringUtils.contrast(option,selectedOption)){
                holder.rightTv.setTextColor(getResources().getColor(R.color.theme_color));
                holder.leftIv.setImageResource(R.drawable.ic_check_sel);
            }else {
                holder.rightTv.setTextColor(getResources().getColor(R.color.default_normal_text_color));
                holder.leftIv.setImageResource(R.drawable.ic_check_nor);
            }
            return itemView;
        }
         class ViewHolder{
            ImageView leftIv;
            TextView rightTv;

        }
    }
}
