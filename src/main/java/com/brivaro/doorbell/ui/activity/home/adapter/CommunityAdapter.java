/*
 * Shows the community feed in a RecyclerView, with a banner header on top, moment cards in the
 * middle and a loading footer at the end, all drawn from one list of MomentsListBean.ListBean
 * items. getItemViewType turns each item's shareType into a view type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder sends each holder to its bind method. Clicks are not
 * handled here: ItemClickListener passes a numeric code, an optional string and the row position
 * to the RequestView set through setListener. The exception is the banner, which starts activities
 * itself. The owning screen replaces the list through removeItem, updateItems and
 * updateDiscussCount, and each of these also picks how much of the view to refresh.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.brivaro.doorbell.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.log.ToastLog;

import java.util.ArrayList;
import java.util.List;

import app.url.ApiUrls;

import contract.RequestView;

import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.GlideLoader;
import app.util.PhoneNumValidator;
import app.util.ServerConfig;
import app.util.StringUtils2;

public class CommunityAdapter extends RecyclerView.Adapter {

    private final String tag = CommunityAdapter.class.getSimpleName();
    private final Context context;
    /**
     * The owner name, uid and server address are read once from AppHolder and ServerConfig at
     * construction, so later changes to them are not seen by this adapter.
     */
    private final String ownerId;
    private final String accountId;
    private final String baseUrl;
    /**
     * getItemViewType maps shareType onto these codes, and onCreateViewHolder maps them onto
     * layouts. All four message codes share the same card layout and differ only in
     * bindMomentHolder.
     */
    private final int typeHead = 0x000;// 顶部头型控件
    private final int typeMsgPreview = 0x002;   //视频预览
    private final int typeMsgTop = 0x003;   //视频置顶
    private final int typeMsgLink = 0x004;    //视频回放
    private final int typeMsgText = 0x005;    //链接消息
    private final int typeFood = 0x006;// 底部加载
    /**
     * Local image modes that loadThumb translates into GlideLoader modes before loading.
     */
    private final int imageModeAvatar = 0x00B;
    private final int imageModeBanner = 0x00C;
    /**
     * Holds MomentsListBean.ListBean rows. The constructor copies the caller's rows, but
     * removeItem, updateItems and updateDiscussCount assign the caller's list itself, so after
     * those calls the adapter and the caller share one list object.
     */
    private List items = new ArrayList();
    /**
     * Ads for the header banner. This stays null until setAdList is called, and while it is null
     * or empty the banner gets no adapter.
     */
    private List adList;
    /**
     * Receives every non-banner click. It must be set before the user taps a row, because onClick
     * calls it directly.
     */
    private RequestView listener;

    /**
     * A null list leaves the adapter empty. Otherwise the rows are copied into items, so changing
     * the caller's list afterwards does not change this adapter.
     */
    public CommunityAdapter(Context context, List list) {
        this.context = context;
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        // The field initializer that sets glideOptions to null runs before this body, so this
        // branch always runs and creates the shared options.
        if (glideOptions == null) {
            glideOptions = new RequestOptions();
        }
        ownerId = AppHolder.getDoorBellService().getUserName();
        accountId = AppHolder.getDoorBellService().getUid();
        baseUrl = ServerConfig.getServerIpNew();
    }

    /**
     * Builds a download URL from a file token and the current server address, which is read again
     * on each call. The adapters here pass "1" for a moment's first fid and "0" for avatars,
     * covers and banner ads.
     */
    public static String buildImageUrl(String token, String from) {
        String baseUrl = ServerConfig.getServerIpNew();
        return ApiUrls.fileDownloadUrl(baseUrl, token, from);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This stays null only for a code that getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeHead) {
            // 头部视图
            View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.community_head_layout, parent, false);
            holder = new HeadViewHolder(view);

        } else if (viewType == typeMsgPreview || viewType == typeMsgTop || viewType == typeMsgLink || viewType == typeMsgText) {
            View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.community_msg_item_layout, parent, false);
            holder = new MomentViewHolder(view);

        } else if (viewType == typeFood) {
            View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.community_food_layout, parent, false);
            holder = new FoodViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row, including the header and footer, must be a ListBean; header and footer rows
        // are marked by shareType 0 and 1. For example, shareType 10 gives typeMsgText, 5 gives
        // typeMsgLink and 4 gives typeMsgTop. A shareType of 3, or any value not listed, gives
        // typeMsgPreview.
        int shareType = ((MomentsListBean.ListBean)items.get(position)).getShareType();
        int viewType = typeMsgPreview;
        switch (shareType) {
            case 10:
                viewType = typeMsgText;
                break;
            case 5:
                viewType = typeMsgLink;
                break;
            case 4:
                viewType = typeMsgTop;
                break;
            case 3:
                viewType = typeMsgPreview;
                break;
            case 0:
                // 头部视图
                viewType = typeHead;
                break;
            case 1:
                viewType = typeFood;
                break;
            default:
                break;
        }

        return viewType;
    }
    public void setListener(RequestView listener) {
        this.listener = listener;
    }

    /**
     * The caller passes a list that has already lost the row. Each listener stores the position it
     * was bound with, so the rows after it are rebound as well. For example, with 8 rows left and
     * position 3, positions 3 to 7 are refreshed (count 8 - 3 = 5), and those rows then report
     * their new positions.
     */
    public void removeItem(List list, int position) {
        if (list != null) {
            items = list;
            ToastLog.logDebug(tag, " 透传过来的数量: ", list.size(), " 删除item下标: ", position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    /**
     * 通知数据更新
     * @param items 新数据
     * @param type  更新范围的起始下标
     * @param count 1~10 时只通知该范围更新，否则通知所有更新
     */
    public void updateItems(List items, int type, int count) {
        this.items = items;
        // For example, type 20 with count 10 refreshes rows 20 to 29 only. A count of 0, a
        // negative count or a count of 11 redraws the whole list.
        if (count > 0 && count <= 10 ) {
            ToastLog.logDebug(tag, " 通知某一范围数据更新 ");
            notifyItemRangeChanged(type, count, null);
        } else {
            ToastLog.logDebug(tag, " 通知所有数据更新 ");
            notifyDataSetChanged();
        }
    }

    /**
     * Only row 0 is refreshed, because the header row is expected to sit at position 0.
     */
    public void setAdList(List adList) {
        this.adList = adList;
        notifyItemChanged(0);
    }
    /**
     * Swaps in the list and rebinds just the one row, which redraws its comment count along with
     * the rest of that card.
     */
    public void updateDiscussCount(List items, int position) {
        ToastLog.logDebug(tag, " update discuss count... ");
        this.items = items;
        notifyItemChanged(position);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            bindHeadHolder((HeadViewHolder)holder, position);

        } else if (holder instanceof MomentViewHolder) {
            bindMomentHolder((MomentViewHolder)holder, (MomentsListBean.ListBean)items.get(position), position);

        } else {
            // Any holder that is not a header or a moment card is taken to be the footer.
            bindFoodHolder((FoodViewHolder)holder, position);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout headViewParent;
        Banner banner;
        TextView dailySignInView;
        TextView hotEventsView;
        TextView useSkillView;
        TextView feedbackView;
        RelativeLayout questionAnswerParent;
        TextView questionAnswerTag;
        TextView questionAnswerContent;

        private HeadViewHolder(View view) {
            super(view);
            headViewParent = view.findViewById(com.brivaro.doorbell.R.id.head_view_parent);
            banner = view.findViewById(com.brivaro.doorbell.R.id.iv_community_top_banner);
            dailySignInView = view.findViewById(com.brivaro.doorbell.R.id.tv_community_daily_sign_in);
            hotEventsView = view.findViewById(com.brivaro.doorbell.R.id.tv_community_hot_events);
            useSkillView = view.findViewById(com.brivaro.doorbell.R.id.tv_community_use_skill);
            feedbackView = view.findViewById(com.brivaro.doorbell.R.id.tv_community_feedback);
            questionAnswerParent = view.findViewById(com.brivaro.doorbell.R.id.rl_community_question_answer_parent);
            questionAnswerTag = view.findViewById(com.brivaro.doorbell.R.id.tv_community_question_answer_tag);
            questionAnswerContent = view.findViewById(com.brivaro.doorbell.R.id.tv_community_question_answer_content);
        }
    }

    static class FoodViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingProgress;

        private FoodViewHolder(View view) {
            super(view);
            loadingProgress = view.findViewById(com.brivaro.doorbell.R.id.food_loading_progressbar);
        }
    }

    /**
     * One card layout is used for the text/link, preview, top and video types. bindMomentHolder
     * shows or hides the link section, the cover section and the play overlay to tell them apart.
     */
    static class MomentViewHolder extends RecyclerView.ViewHolder {
        // 头像、用户名
        ImageView headImage;
        TextView username;
        TextView userIntegralLevel;
        TextView devType;//手机型号
        ImageView moreButton;
        // 文本信息
        TextView talkText;
        // 视频封面
        ConstraintLayout videoImageParent;
        ImageView placeholderImage;
        ImageView videoPlayImage;
        // 链接
        ConstraintLayout linkParent;
        ConstraintLayout linkLayout;
        ImageView linkNoneImage;
        TextView linkTitleHint;
        // 底部：查看人数 评论数 点赞数
        ConstraintLayout bottomParent;
        LinearLayout previewCountLayout;
        TextView previewCountText;
        LinearLayout commentCountLayout;
        TextView commentCountText;
        LinearLayout likeCountLayout;
        TextView likeCountText;

        private MomentViewHolder(View view) {
            super(view);
            headImage = view.findViewById(com.brivaro.doorbell.R.id.iv_community_item_head);
            username = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_username);
            userIntegralLevel = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_user_integral_level);
            devType = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_dev_type);
            moreButton = view.findViewById(com.brivaro.doorbell.R.id.iv_community_item_more);
            talkText = view.findViewById(com.brivaro.doorbell.R.id.tv_community_talk);
            videoImageParent = view.findViewById(com.brivaro.doorbell.R.id.cl_community_item_video_image_parent);
            placeholderImage = view.findViewById(com.brivaro.doorbell.R.id.iv_community_item_placeholder);
            videoPlayImage = view.findViewById(com.brivaro.doorbell.R.id.iv_community_item_video_play);
            linkParent = view.findViewById(com.brivaro.doorbell.R.id.cl_community_item_link_parent);
            linkLayout = view.findViewById(com.brivaro.doorbell.R.id.cl_link_parent);
            linkNoneImage = view.findViewById(com.brivaro.doorbell.R.id.iv_link_none);
            linkTitleHint = view.findViewById(com.brivaro.doorbell.R.id.tv_link_title_hint);
            bottomParent = view.findViewById(com.brivaro.doorbell.R.id.cl_community_item_bottom_parent);
            previewCountLayout = view.findViewById(com.brivaro.doorbell.R.id.ll_community_item_preview_count);
            previewCountText = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_preview_count);
            commentCountLayout = view.findViewById(com.brivaro.doorbell.R.id.ll_community_item_comment_count);
            commentCountText = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_comment_count);
            likeCountLayout = view.findViewById(com.brivaro.doorbell.R.id.ll_community_item_give_like_count);
            likeCountText = view.findViewById(com.brivaro.doorbell.R.id.tv_community_item_give_like_count);
        }
    }

    /**
     * Shared by every loadThumb call in this adapter and created in the constructor.
     */
    private RequestOptions glideOptions = null;
    /**
     * Mode values handed to GlideLoader.load. Cover is used for banner-style images and circle for
     * avatars; 0 means a plain load.
     */
    public final int imageModeCover = 0x001;
    public final int imageModeCircle = 0x002;
    @SuppressLint("NonConstantResourceId")
    private void loadThumb(ImageView imageView, String src, int mode) {
        if (TextUtils.isEmpty(src)) {
            ToastLog.logDebug(tag, " request thumb url is null... ");
            return;
        }
        int holder = R.drawable.brivaro_head_logo;
        if (mode == imageModeAvatar) {
            mode = imageModeCircle;
        } else if (mode == imageModeBanner) {
            mode = imageModeCover;
            holder = R.drawable.community_placeholder;
        } else {
            // default normal
            mode = 0x000;
        }

        GlideLoader.load(context, src, imageView, holder, glideOptions, mode);
    }


    @SuppressLint("NonConstantResourceId")
    private void bindFoodHolder(FoodViewHolder holder, int position) {
    }
    @SuppressLint({"SetTextI18n"})
    private void bindMomentHolder(final MomentViewHolder holder, MomentsListBean.ListBean objects, int position) {
        // Only the first fid is used. A missing or empty fid list leaves this null, and that row
        // then gets no preview click.
        String previewUrl = null;
        List<String> fid = objects.getFid();
        if (fid != null && fid.size() > 0) {
            previewUrl = fid.get(0);
        }
        // The type is worked out again from shareType, so it always matches the layout sections
        // picked below.
        final int type = getItemViewType(position);
        // A text/link card hides the cover and the description and shows the link box, which uses
        // a fallback title when the title is empty. Tapping the box sends code 123 with the raw
        // titleLink.
        if (type == typeMsgText) {
            holder.linkParent.setVisibility(View.VISIBLE);
            holder.videoImageParent.setVisibility(View.GONE);
            holder.talkText.setVisibility(View.GONE);
            String titleDesc = objects.getTitle();
            if (TextUtils.isEmpty(titleDesc)) {
                titleDesc = context.getString(R.string.community_top_share_list_item_link_nothing_hint);
            }
            holder.linkTitleHint.setText(titleDesc);

            String titleLink = objects.getTitleLink();
            if (!TextUtils.isEmpty(titleLink)) {
                // Holders are recycled, so the listener is cleared when the field is empty; a row
                // can still keep a visibility or enabled state left over from an earlier item.
                holder.linkLayout.setOnClickListener(new ItemClickListener(123, titleLink, position));
            } else {
                holder.linkLayout.setOnClickListener(null);
            }
        } else {
            // Preview and top cards differ only in the code sent when the cover is tapped: 120 for
            // preview, 121 for top. Both send the download URL built from the first fid.
            if (type == typeMsgPreview) {
                holder.videoImageParent.setVisibility(View.VISIBLE);
                holder.videoPlayImage.setVisibility(View.GONE);
                holder.linkParent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(previewUrl)) {
                    previewUrl = buildImageUrl(previewUrl, "1");
                    holder.placeholderImage.setOnClickListener(new ItemClickListener(120, previewUrl, position));
                } else {
                    holder.placeholderImage.setOnClickListener(null);
                }
            } else if (type == typeMsgTop) {
                holder.videoImageParent.setVisibility(View.VISIBLE);
                holder.videoPlayImage.setVisibility(View.GONE);
                holder.linkParent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(previewUrl)) {
                    previewUrl = buildImageUrl(previewUrl, "1");
                    holder.placeholderImage.setOnClickListener(new ItemClickListener(121, previewUrl, position));
                } else {
                    holder.placeholderImage.setOnClickListener(null);
                }
            } else if (type == typeMsgLink) {
                // video
                holder.videoImageParent.setVisibility(View.VISIBLE);
                holder.videoPlayImage.setVisibility(View.VISIBLE);
                holder.placeholderImage.setEnabled(false);
                holder.placeholderImage.setClickable(false);
                holder.linkParent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(previewUrl)) {
                    previewUrl = buildImageUrl(previewUrl, "1");
                    holder.videoPlayImage.setOnClickListener(new ItemClickListener(122, previewUrl, position));
                } else {
                    holder.videoPlayImage.setOnClickListener(null);
                }
            }
        }

        //头像
        String headUrl = objects.getHeadPortrait();
        // A value that does not contain "http" is treated as a file token and turned into a
        // download URL. An empty value falls back to a fixed default image address.
        if (!TextUtils.isEmpty(headUrl)) {
            if (!headUrl.contains("http")) {
                headUrl = buildImageUrl(headUrl, "0");
            }
        } else {
            headUrl = "https://static.example/default_logo.png";
        }
        loadThumb(holder.headImage, headUrl, imageModeAvatar);

        // 昵称
        String username = objects.getNickname();//昵称
        if (TextUtils.isEmpty(username)) {
            username = context.getString(R.string.community_top_share_list_item_anonymous_user);
        }
        // A nickname is masked through DoorbellUtils.maskPhoneNumber only when it is exactly 11
        // characters long and PhoneNumValidator accepts it. Any other nickname is shown as it is.
        boolean check = PhoneNumValidator.isValid(username);
        if (username.length() == 11 && check) {
            username = DoorbellUtils.maskPhoneNumber(username);
        }
        holder.username.setText(username);

        // 积分等级
        int integralLevel = objects.getVipLevel();//等级
        // A level of 1 or more is put into the level string; a level of 0 or less hides the label.
        if (integralLevel > 0) {
            String levelFormat = StringUtils2.format(context.getString(R.string.community_top_share_list_item_integral_level), String.valueOf(integralLevel));
            holder.userIntegralLevel.setText(levelFormat);//等级
        } else {
            holder.userIntegralLevel.setVisibility(View.GONE);
        }

        //手机型号
        String fromDevice = objects.getFromDevice();//型号
        // When the item has no device name, the app name is shown instead.
        if (TextUtils.isEmpty(fromDevice)) {
            fromDevice = context.getString(R.string.app_name);
        }
        holder.devType.setText(fromDevice);//型号

        // The more button sends code 117 with no data, so the listener has only the position to go
        // on.
        holder.moreButton.setOnClickListener(new ItemClickListener(117, null, position));
        String talkDesc = objects.getUserIdea();//描述
        if (TextUtils.isEmpty(talkDesc)) {
            talkDesc = context.getString(R.string.community_top_share_list_item_say_what_nothing_hint);
        }
        holder.talkText.setText(talkDesc);
        // 封面
        List<String> pvid = objects.getPvid();
        // The first pvid is the cover and is loaded in banner mode, which uses the community
        // placeholder.
        if (pvid != null && pvid.size() > 0) {
            loadThumb(holder.placeholderImage, buildImageUrl(objects.getPvid().get(0), "0"), imageModeBanner);
        } else {
            // Clearing cancels any load still pending on this recycled view, so an image from an
            // earlier row cannot land on top of the placeholder.
            Glide.with(context).clear(holder.placeholderImage);
            holder.placeholderImage.setImageResource(R.drawable.community_placeholder);
        }
        // The comment and like areas send codes 118 and 119 with no data.
        int previewCount = objects.getViewCount();// 预览次数
        holder.previewCountText.setText(String.valueOf(previewCount));
        holder.commentCountLayout.setOnClickListener(new ItemClickListener(118, null, position));
        int commentCount = objects.getDiscussCount();// 评论的人
        holder.commentCountText.setText(String.valueOf(commentCount));
        holder.likeCountLayout.setOnClickListener(new ItemClickListener(119, null, position));
        int thumbCount = objects.getThumbsCount();// 点赞的人
        holder.likeCountText.setText(String.valueOf(thumbCount));
        //自己点赞状态
        if (objects.isOwner()){//是我自己
            if (objects.isThumbOwner()){//是否我点赞
                holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_have_thumb_up), null, null, null);
            } else{
                holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_thumb_up), null, null, null);
            }
        }else{
            if (objects.isThumbOwner()){//是否我点赞
                holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_have_thumb_up), null, null, null);
            } else{
                holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_thumb_up), null, null, null);
            }
        }

    }

    /**
     * Captures the click code, an optional string and the row position at bind time and hands all
     * three to the listener.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final int type;
        private final String data;
        private final int position;
        private ItemClickListener(int type, String data, int position) {
            this.type = type;
            this.data = data;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // If ClickThrottle.isFastClick() reports a rapid repeat tap, the tap is dropped and
            // only a warning is logged.
            if (ClickThrottle.isFastClick()) {
                ToastLog.logWarning(tag, " The hand doesn't click many times ");
                return;
            }
            listener.onItemClick(type, data, position);
        }
    }

    private void bindHeadHolder(HeadViewHolder holder, int position) {
        // A new CommunityImageAdapter is built on every bind of the header, so the banner always
        // shows the current adList.
        if (adList != null && adList.size() > 0) {
            CommunityImageAdapter adapter = new CommunityImageAdapter(adList);
            holder.banner.setAdapter(adapter)
                    .setIndicator(new CircleIndicator(context))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            if (ClickThrottle.isFastClick()){
                                ToastLog.logWarning(tag, " The hand doesn't click many times ");
                                return;
                            }
                            // The ad is looked up by the banner's position. Links with
                            // "icloud_service" open the cloud page with paid type 3, links with
                            // "voice_service" open the voice service page, and anything else opens
                            // in the H5 page with type 6. A null link does nothing.
                            String controlLink = ((UniversalObjBean.AdCommunityBean)adList.get(position)).getControlLink();
                            ToastLog.logDebug(tag, " controlLink: ", controlLink);
                            if (controlLink == null) {
                                return;
                            }
                            if (controlLink.contains("icloud_service")){
                                Intent cloudIntent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                                // Setting the package makes the implicit action resolve only to
                                // activities inside this app.
                                cloudIntent.setPackage(context.getPackageName());
                                cloudIntent.putExtra("current_type_paid",3);
                                context.startActivity(cloudIntent);
                            }else if (controlLink.contains("voice_service")){
                                Intent intent = new Intent("com.brivaro.doorbell.VoiceServiceActivity");
                                intent.setPackage(context.getPackageName());
                                context.startActivity(intent);
                            }else {
                                context.startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                                        .setPackage(context.getPackageName())
                                        .putExtra("h5_type", 6)
                                        .putExtra("h5_type_url", ((UniversalObjBean.AdCommunityBean)adList.get(position)).getControlLink()));
                            }
                        }
                    });
        }
        // The header buttons send codes 112 to 116, all with position 0. The question-and-answer
        // area is the only one that passes an empty string rather than null.
        holder.dailySignInView.setOnClickListener(new ItemClickListener(112, null, 0));
        holder.hotEventsView.setOnClickListener(new ItemClickListener(113, null, 0));
        holder.useSkillView.setOnClickListener(new ItemClickListener(114, null, 0));
        holder.feedbackView.setOnClickListener(new ItemClickListener(115, null, 0));
        holder.questionAnswerParent.setOnClickListener(new ItemClickListener(116, "", 0));
    }
}
