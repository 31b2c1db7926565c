/*
 * Backs a RecyclerView list of comments, each shown with a speaker line, content, an optional
 * level badge and an avatar. The adapter keeps its own list, which the constructor,
 * refreshAfterDelete and insertReplyItems fill by copying the caller's list. For each row,
 * bindComment derives every view's content from one ListBean and attaches a CommentClickListener
 * tagged with an action code. That code decides which MomentsCommentCallback method a throttled
 * click reaches: rows the bean marks as the user's own get the delete action, and all others get
 * the like action.
 */
package com.brivaro.doorbell.ui.activity.comment_list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;
import com.bumptech.glide.request.target.Target;
import app.log.ToastLog;
import app.moments.MomentsCommentCallback;
import app.url.ApiUrls;
import app.util.ClickThrottle;
import app.util.PhoneNumValidator;
import app.util.ServerConfig;
import app.util.StringUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;
import com.brivaro.doorbell.commons.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentsMsgAdapter extends RecyclerView.Adapter {
    private final int viewTypeFirst = 0;
    private final int viewTypeSecond = 1;
    private final int viewTypeThird = 2;
    private final String tag = CommentsMsgAdapter.class.getSimpleName();

    private final Context context;
    /**
     * The adapter's own list: callers' lists are copied into it, so later changes to the caller's
     * list object do not change the rows until one of the replace methods is called again.
     */
    private final List<MomentsCommentsListBean.ListBean> items = new ArrayList<>();
    /**
     * Optional; while null, clicks are only logged and no callback runs.
     */
    private MomentsCommentCallback listener;
    /**
     * Login of the viewing user, compared with a comment's reply target so that target can be
     * shown as "me"; when empty that substitution is skipped.
     */
    private final String currentUser;

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public CommentsMsgAdapter(Context context, List<MomentsCommentsListBean.ListBean> items, String currentUser) {
        this.context = context;

        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }

        this.currentUser = currentUser;
    }

    public void setListener(MomentsCommentCallback callback) {
        this.listener = callback;
    }

    /**
     * Replaces every row with the given list; a null list is ignored and the current rows stay.
     */
    public void refreshAfterDelete(List<MomentsCommentsListBean.ListBean> items, int position) {
        ToastLog.logDebug(tag, " 删除自己评论 更新 ");
        if (items != null) {
            // The old size is read before clearing so the removal covers every former row; e.g. 5
            // old rows and 3 new rows report removal of 0..5, then insertion of 0..3.
            int length = this.items.size();

            this.items.clear();
            notifyItemRangeRemoved(0, length);

            this.items.addAll(items);
            // The new rows are then reported as inserted over the range 0 to size.
            notifyItemRangeInserted(0, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same full replacement as refreshAfterDelete: a null list changes nothing, otherwise all old
     * rows are reported removed and all new ones inserted.
     */
    public void insertReplyItems(List<MomentsCommentsListBean.ListBean> items) {
        ToastLog.logDebug(tag, " 插入头部数据 评论 回复 更新 ");
        if (items != null) {
            int length = this.items.size();

            this.items.clear();
            notifyItemRangeRemoved(0, length);

            // 先插入
            this.items.addAll(items);
            // 再更新
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentsCommentsListBean.ListBean bean = items.get(position);

        // onCreateViewHolder only creates CommentViewHolder, so this check passes for every row.
        if (holder instanceof CommentViewHolder) {
            bindComment(bean, (CommentViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses the same layout; the view is not attached here
        // because RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.comment_msg_item_layout,
                parent, false);

        return new CommentViewHolder(view);
    }

    /**
     * Looks the row's child views up once so rebinding a recycled row does not repeat
     * findViewById.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView whoView;
        TextView levelView;
        TextView contentView;
        ImageView likeView;
        ConstraintLayout parentLayout;

        private CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(com.brivaro.doorbell.R.id.iv_head);
            whoView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_says_who);
            levelView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_comment_user_integral_level);
            contentView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_what_to_say);
            likeView = itemView.findViewById(com.brivaro.doorbell.R.id.iv_give_a_like);
            parentLayout = itemView.findViewById(com.brivaro.doorbell.R.id.cl_comment_parent);
        }
    }

    /**
     * Captures the bean, its bind-time position and an action code when the row is bound, so the
     * click reports that data rather than reading the list again.
     */
    private class CommentClickListener implements View.OnClickListener {
        private final MomentsCommentsListBean.ListBean bean;
        private final int position;
        /**
         * 1: 点赞
         * 2: 删除
         * 0: 其他是回复
         */
        private final int type;

        private CommentClickListener(MomentsCommentsListBean.ListBean bean, int position, int type) {
            super();
            this.bean = bean;
            this.position = position;
            this.type = type;

            ToastLog.logDebug(tag, " 点击事件透传数据: ", bean.toString(), " ", position, " ", type);
        }

        @Override
        public void onClick(View v) {
            ToastLog.logDebug(tag, " 事件响应... ", type);
            // A click that ClickThrottle counts as too soon after the previous one is dropped
            // before reaching the listener.
            if (ClickThrottle.isFastClick()) {
                ToastLog.logWarning(tag, " The hand doesn't click many times ");
                return;
            }

            if (listener != null) {
                // bindComment only passes 1 (other users' rows, onLike) or 2 (own rows, onDelete
                // with the position).
                switch (type) {
                    case 1:
                        listener.onLike(bean);
                        break;

                    case 2:
                        listener.onDelete(bean, position);
                        break;

                    default:
                        listener.onReply(bean);
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " listener is null... ");
            }
        }
    }

    private void bindComment(MomentsCommentsListBean.ListBean bean,
                             CommentViewHolder viewHolder, int position) {
        String headIconUrl = bean.getHeadPortrait();
        // A value without "http" is taken as a server-side file reference and turned into a
        // download URL on the configured server; an empty value becomes null so no avatar load
        // starts.
        if (!TextUtils.isEmpty(headIconUrl)) {
            if (!headIconUrl.contains("http")) {
                headIconUrl = ApiUrls.fileDownloadNoShowUrl(ServerConfig.getServerIpNew(), headIconUrl);
            }
        } else {
            headIconUrl = null;

            ToastLog.logDebug(tag, " head id empty... ");
        }

        // A row missing the comment id or author stops binding here, before any text, badge,
        // avatar or click listener is set.
        String discussId = bean.getDiscussId();
        // 如果发表评论的 id 为空
        if (TextUtils.isEmpty(discussId)) {
            ToastLog.logDebug(tag, " discussId is null... ");

            return;
        }

        String discussUser = bean.getDiscussUser();
        if (TextUtils.isEmpty(discussUser)) {
            ToastLog.logDebug(tag, " discussUser is null... ");

            return;
        }

        // Only an 11-character value that the validator accepts is masked; a nickname or a longer
        // string is shown unchanged.
        boolean isDiscussValidPhoneNum = PhoneNumValidator.isValid(discussUser);
        if (11 == discussUser.length() && isDiscussValidPhoneNum) {
            discussUser = DoorbellUtils.maskPhoneNumber(discussUser);
        }

        String discussContent = bean.getDiscussContent();

        // 内容的显示不可以隐藏
        viewHolder.contentView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(discussContent)) {
            viewHolder.contentView.setText(discussContent);
        } else {
            // Empty content is replaced by a fixed string resource, so the content line is never
            // blank.
            viewHolder.contentView.setText(context.getString(R.string.community_comments_fly));
        }

        // 回复人
        String replyUser = bean.getReplyUser();
        // true 表示自己
        boolean isMe = bean.isDiscussOwner();
        // 用户等级
        int userLevel = bean.getDiscussVipLevel();
        // Default action code for rows not owned by the user; becomes 2 for the user's own
        // comments.
        int type = 1;

        // Reset on every bind so a recycled row never shows the like icon.
        viewHolder.likeView.setVisibility(View.GONE);
        viewHolder.whoView.setVisibility(View.VISIBLE);

        // With a reply target the line uses the "reply" format: the user's own reply reads "me →
        // target"; otherwise the author is the speaker and the target becomes "me" only when it
        // equals currentUser.
        if (!TextUtils.isEmpty(replyUser)) {
            boolean isReplyValidPhoneNum = PhoneNumValidator.isValid(replyUser);
            String newReplyUser;
            if (11 == replyUser.length() && isReplyValidPhoneNum) {
                newReplyUser = DoorbellUtils.maskPhoneNumber(replyUser);
            } else {
                newReplyUser = replyUser;
            }

            if (isMe) {
                type = 2;
                String fromMeText = StringUtils2.format(
                        context.getString(R.string.community_comments_reply_other),
                        context.getString(R.string.community_comments_me),
                        newReplyUser);

                viewHolder.whoView.setText(fromMeText);
            } else {
                if (TextUtils.isEmpty(currentUser)) {
                    String replyOtherText = StringUtils2.format(
                            context.getString(R.string.community_comments_reply_other),
                            discussUser,
                            newReplyUser);

                    viewHolder.whoView.setText(replyOtherText);
                } else {
                    // Compares the unmasked reply target, since masking only changed the
                    // newReplyUser copy.
                    if (replyUser.equals(currentUser)) {
                        String replyOtherText = StringUtils2.format(
                                context.getString(R.string.community_comments_reply_other),
                                discussUser,
                                context.getString(R.string.community_comments_me));

                        viewHolder.whoView.setText(replyOtherText);
                    } else {
                        String replyOtherText = StringUtils2.format(
                                context.getString(R.string.community_comments_reply_other),
                                discussUser,
                                newReplyUser);

                        viewHolder.whoView.setText(replyOtherText);
                    }
                }
            }

        } else {
            // Without a reply target the line shows just the speaker, "me" for the user's own
            // comment.
            if (isMe) {
                type = 2;
                viewHolder.whoView.setText(R.string.community_comments_me);
            } else {
                viewHolder.whoView.setText(discussUser);
            }
        }

        // 由于会有复用问题, 所以不为零, 需要更新
        if (userLevel > 0) {
            // Levels of 1 or more show the badge; 0 or negative hides it, which also clears a
            // badge left by a recycled row.
            viewHolder.levelView.setVisibility(View.VISIBLE);
            viewHolder.levelView.setText(String.valueOf(userLevel));
        } else {
            viewHolder.levelView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(headIconUrl)) {
            // Fetches the avatar file through Glide; both callbacks return false so Glide keeps
            // its default handling of success and failure.
            Glide.with(context)
                    .downloadOnly()
                    .load(headIconUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(viewHolder.avatarView);
        }

        // 其他项的点击事件要加上
        ToastLog.logDebug(tag, " 添加点击事件 ");
        // A fresh listener per bind replaces the one a recycled row carried, so clicks always
        // report this row's bean, position and action code.
        View.OnClickListener clickListener = new CommentClickListener(bean, position, type);
        viewHolder.parentLayout.setOnClickListener(clickListener);
    }
}
