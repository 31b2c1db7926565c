/*
 * Builds a help-guide list from HelpGuideClassifyItem entries, using each item's help problem type
 * both as the RecyclerView view type and as the switch key when binding. getItemViewType supplies
 * the type. onCreateViewHolder maps types 1 to 4 to a header holder on the classify layout and
 * every other type to a clickable row holder on the item layout, and onBindViewHolder casts the
 * holder back by the same type. Rows start activities through the stored context: types 5 and 11
 * open a web page, 22 opens a second-level list and 33 opens user feedback. The two type mappings
 * must stay in step, or the casts in binding fail.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.HelpGuideClassifyItem;
import com.brivaro.doorbell.ui.activity.HelpGuideActivitySecond;
import com.brivaro.doorbell.ui.activity.WebView_Html5Activity;
import com.brivaro.doorbell.ui.activity.userfeedback.UserFeedbackActivity;

import app.log.ToastLog;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HelpGuideAdapter extends RecyclerView.Adapter{
    /**
     * Log tag passed to ToastLog when a web-page row has no page path.
     */
    private final String tag = HelpGuideAdapter.class.getSimpleName();
    /**
     * Read only by getItemViewType when the item list is null or empty; binding uses each item's
     * own type instead.
     */
    private int type;
    private final Context context;
    /**
     * Raw list whose elements are cast to HelpGuideClassifyItem wherever they are read.
     */
    private List items;

    public HelpGuideAdapter(Context context, List items, int type){
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With items present, the view type is the item's help problem type, for example 22 for a
        // row that opens a sub list. Otherwise, when the field type is 1, position 0 yields 3 (a
        // header) and later positions yield 33 (a feedback row). Any other field type yields 0,
        // which onCreateViewHolder sends to the row holder.
        if(null!=items && items.size()>0){
            return ((HelpGuideClassifyItem)items.get(position)).getHelpProblemType();
        }else{
            if(type==1){
                if(position==0){
                    return 3;
                }else{
                    return 33;
                }
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final  RecyclerView.ViewHolder holder, int position) {
        // This local type shadows the field, so the switch keys on the type of the item at the
        // holder's current adapter position. That is the view type getItemViewType gave when the
        // holder was created. Types outside the listed cases bind nothing.
        int type = ((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getHelpProblemType();
        switch (type){
            case 1: // common question header
                ((HelpClassifyHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.help_hot_problem));
                ((HelpClassifyHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpClassifyHolder)holder).hint.setVisibility(View.GONE);
                break;
            // The hot problem header keeps the icon's space but hides it, and shows the hint text;
            // case 1 hides the hint instead.
            case 3: // hot problem header
                ((HelpClassifyHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.help_hot_problem));
                ((HelpClassifyHolder)holder).icon.setVisibility(View.INVISIBLE);
                ((HelpClassifyHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpClassifyHolder)holder).hint.setVisibility(View.VISIBLE);
                break;
            case 2: // classify header
                ((HelpClassifyHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.help_classify_problem));
                ((HelpClassifyHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpClassifyHolder)holder).hint.setVisibility(View.GONE);
                break;
            // The plugin header removes the icon from the layout and sets only the title; the
            // hint's visibility is not touched here.
            case 4: // plugin header
                ((HelpClassifyHolder)holder).icon.setVisibility(View.GONE);
                ((HelpClassifyHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                break;
            case 5:
            case 11: // item that opens a web page
                ((HelpQuestionItemHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpQuestionItemHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or null page path only logs a debug message, and no page is
                        // opened.
                        if(StringUtils.isBlank(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getPagePath())){
                            ToastLog.logDebug(tag," 帮助指南路径为空... ");
                            return;
                        }
                        Intent intent = new Intent(context, WebView_Html5Activity.class);
                        // h5_type 6 and h5_type_url are put on the intent for
                        // WebView_Html5Activity; the URL is the item's page path.
                        intent.putExtra("h5_type", 6);
                        intent.putExtra("h5_type_url",((HelpGuideClassifyItem)items.get(holder.getAdapterPosition())).getPagePath());
                        // setPackage limits the intent to this app's own package.
                        intent.setPackage(context.getPackageName());
                        context.startActivity(intent);
                    }
                });
                break;
            case 22: // item that opens a sub list
                ((HelpQuestionItemHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpQuestionItemHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an item with a non-empty sub list opens the second screen;
                        // otherwise the click does nothing.
                        if(null!=((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getItems() && ((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getItems().size()>0){
                            Intent intent = new Intent(context, HelpGuideActivitySecond.class);
                            intent.setPackage(context.getPackageName());
                            // The title and the sub list travel inside one bundle stored under
                            // classify_bundle. The sub list is cast to Serializable, so the list
                            // object must implement it or the cast throws.
                            Bundle bundle = new Bundle();
                            bundle.putString("classify_title",((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                            bundle.putSerializable("classify_item_bean",(Serializable)((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getItems());
                            intent.putExtra("classify_bundle",bundle);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 33: // item that opens user feedback
                ((HelpQuestionItemHolder)holder).title.setText(((HelpGuideClassifyItem) items.get(holder.getAdapterPosition())).getTitle());
                ((HelpQuestionItemHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Feedback rows open UserFeedbackActivity with no extras, whatever the
                        // item holds.
                        Intent intent = new Intent(context, UserFeedbackActivity.class);
                        intent.setPackage(context.getPackageName());
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2, 3 and 4 get the header holder on the classify layout. Types 5, 11 and 22,
        // and every other value including 33 and the fallback 0, get the row holder on the item
        // layout.
        if(viewType == 1){
            RecyclerView.ViewHolder holder = new HelpClassifyHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify, parent, false));
            return holder;
        }else if(viewType == 2){
            RecyclerView.ViewHolder holder = new HelpClassifyHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify, parent, false));
            return holder;
        }else if(viewType == 3){
            RecyclerView.ViewHolder holder = new HelpClassifyHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify, parent, false));
            return holder;
        }else if(viewType == 11){
            RecyclerView.ViewHolder holder = new HelpQuestionItemHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify_item, parent, false));
            return holder;
        }else if(viewType == 22){
            RecyclerView.ViewHolder holder = new HelpQuestionItemHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify_item, parent, false));
            return holder;
        }else if(viewType == 4){
            RecyclerView.ViewHolder holder = new HelpClassifyHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify, parent, false));
            return holder;
        }else if(viewType == 5){
            RecyclerView.ViewHolder holder = new HelpQuestionItemHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify_item, parent, false));
            return holder;
        }else{
            RecyclerView.ViewHolder holder = new HelpQuestionItemHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.stub_help_guide_question_classify_item, parent, false));
            return holder;
        }
    }


    /**
     * Header holder with the icon, title and hint views from the classify layout, used for types 1
     * to 4.
     */
    private class HelpClassifyHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        TextView hint;
        public HelpClassifyHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_help_classify);
            title = itemView.findViewById(com.brivaro.doorbell.R.id.tv_help_classify);
            hint = itemView.findViewById(com.brivaro.doorbell.R.id.tv_help_classify_hint);
        }
    }

    /**
     * Row holder with the clickable RelativeLayout container and its title, used for every
     * non-header type.
     */
    private class HelpQuestionItemHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        TextView title;
        public HelpQuestionItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.brivaro.doorbell.R.id.rl_problem_item);
            title = itemView.findViewById(com.brivaro.doorbell.R.id.tv_help_classify_item);
        }
    }
}
