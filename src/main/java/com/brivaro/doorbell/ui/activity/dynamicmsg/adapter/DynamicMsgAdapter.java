/*
 * Binds each DetailBean of the given list to one row of a single layout: an avatar, a formatted
 * who-line, and either a text line or a like icon. The list is the caller's reference and is never
 * copied here, so getItemCount follows that list; the activity builds a new adapter whenever it
 * gets a new list. bindDetail chooses the row form from replyUser first, and from type only when
 * replyUser is empty.
 */
package com.brivaro.doorbell.ui.activity.dynamicmsg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;

import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgDetailsBean;
import com.brivaro.doorbell.R;

import java.util.List;

import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.GlideLoader;
import app.util.PhoneNumValidator;
import app.util.ServerConfig;
import app.util.StringUtils2;

public class DynamicMsgAdapter extends RecyclerView.Adapter {

    private final String TAG = DynamicMsgAdapter.class
            .getSimpleName();
    private final Context context;
    private final List<MomentsDynamicMsgDetailsBean.DetailBean> dataList;
    private RequestOptions requestOptions = null;

    public DynamicMsgAdapter(Context context, List<MomentsDynamicMsgDetailsBean.DetailBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.requestOptions = new RequestOptions();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created by onCreateViewHolder is an ItemViewHolder, so this check always
        // passes for rows of this adapter.
        MomentsDynamicMsgDetailsBean.DetailBean detailBean = dataList.get(position);
        if (holder instanceof ItemViewHolder) {
            bindDetail(detailBean, (ItemViewHolder) holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater
                .from(context)
                .inflate(com.brivaro.doorbell.R.layout.dynamic_msg_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    private void bindDetail(MomentsDynamicMsgDetailsBean.DetailBean detailBean, ItemViewHolder holder, int position) {
        String userHeadImage = detailBean.getHead_portrait();
        if (!TextUtils.isEmpty(userHeadImage)) {
            ToastLog.logDebug(TAG, " 源文件 id: ", userHeadImage);
            // A value without http is treated as a file id and turned into a download URL on the
            // current server. A value that contains http anywhere is passed through unchanged.
            if (!userHeadImage.contains("http")) {
                userHeadImage = ApiUrls.fileDownloadNoShowUrl(ServerConfig.getServerIpNew(), userHeadImage);
            }
        } else {
            // An empty id becomes null, so the loader gets no URL.
            userHeadImage = null;
        }
        int type = detailBean.getType();
        String nickname = detailBean.getNickname();
        String discussContent = detailBean.getDiscussContent();
        String replyUser = detailBean.getReplyUser();
        if (requestOptions == null) requestOptions = new RequestOptions();
        // The avatar is loaded before the nickname check, so a row that returns early still gets
        // its image. Each call uses a new RequestOptions.
        GlideLoader.load(context, userHeadImage, holder.headImage, R.drawable.head_bg, new RequestOptions(), 2);
        // An empty nickname returns without setting any text or visibility for this row.
        if (TextUtils.isEmpty(nickname)) {
            ToastLog.logDebug(TAG, " dynamic msg nickname is null... ");
            return;
        } else {
            // Only an 11-character nickname that PhoneNumValidator accepts is masked. A 10- or
            // 12-character nickname, or an 11-character one the validator rejects, is shown as is.
            if (nickname
                    .length() == 11) {
                if (PhoneNumValidator.isValid(nickname)) {
                    nickname = DoorbellUtils
                            .maskPhoneNumber(nickname);
                }
            }
        }
        if (TextUtils.isEmpty(replyUser)) {
            // With no reply target, type 1 shows the text line and hides the like icon, and type 2
            // does the reverse. Any other type changes nothing in the row.
            switch (type){
                case 1:{
                    holder.giveLikeImage
                            .setVisibility(View.GONE);
                    holder.whatToSayView
                            .setVisibility(View.VISIBLE);
                    holder.saysWhoView
                            .setText(StringUtils2.format(context
                                            .getString(R.string.community_top_share_list_item_comment_you_hint),
                                    nickname));
                    // Empty content skips setText, so the view keeps whatever text it already had.
                    if (!TextUtils.isEmpty(discussContent)) {
                        holder.whatToSayView
                                .setText(discussContent);
                    }
                    break;
                }
                case 2:{
                    holder.giveLikeImage
                            .setVisibility(View.VISIBLE);
                    holder.whatToSayView
                            .setVisibility(View.GONE);
                    holder.saysWhoView
                            .setText(StringUtils2.format(context
                                            .getString(R.string.community_top_share_list_item_give_like_you_hint),
                                    nickname));
                    break;
                }
            }
        } else {
            // A reply row formats replyUser instead of nickname, masked by the same 11-character
            // rule. It always uses the text form, whatever the type.
            String formatText = null;
            if (replyUser
                    .length() == 11) {
                if (PhoneNumValidator.isValid(replyUser)) {
                    formatText = DoorbellUtils
                            .maskPhoneNumber(replyUser);
                }else{
                    formatText=replyUser;
                }
            }else{
                formatText=replyUser;
            }
            holder.giveLikeImage
                    .setVisibility(View.GONE);
            holder.whatToSayView
                    .setVisibility(View.VISIBLE);
            holder.saysWhoView
                    .setText(StringUtils2.format(context
                                    .getString(R.string.community_top_share_list_item_comment_reply_hint),
                            formatText));
            if (!TextUtils.isEmpty(discussContent)) {
                holder.whatToSayView
                        .setText(discussContent);
            }
        }
    }

    /**
     * Looks up the four views once per inflated row, so binding needs no findViewById calls.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView  saysWhoView;
        TextView  whatToSayView;
        ImageView giveLikeImage;

        private ItemViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(com.brivaro.doorbell.R.id.iv_head);
            saysWhoView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_says_who);
            whatToSayView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_what_to_say);
            giveLikeImage = itemView.findViewById(com.brivaro.doorbell.R.id.iv_give_a_like);
        }
    }
}
