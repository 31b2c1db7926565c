/*
 * Shows the community comments of one share and lets the user post, reply to and delete comments.
 * initData reads the user name, uid and token from the door-bell service and the shareId from the
 * intent, and initView then creates the presenter and requests the list. The presenter reports
 * back through onSuccess and onError, and the field operationType decides how each result is
 * applied to the shared comments list and its adapter. Adapter callbacks record the selected
 * comment and switch the mode. A delete is only sent once a type-227 EventBus event arrives after
 * the confirmation dialog.
 */
package com.brivaro.doorbell.ui.activity.comment_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.ui.activity.comment_list.adapter.CommentsMsgAdapter;

import app.device.contract.DeviceView;
import app.moments.MomentsCommentCallback;
import app.log.ToastLog;
import app.util.EmptyChecker;
import app.util.StringUtils2;
import app.util.AppHolder;
import app.event.EventMessage;
import presenters.CommentsPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.ActivityNavigator;

/**
 * 社区评论消息列表
 */
public class CommentsListActivity extends BaseMvpActivity<CommentsPresenter> implements DeviceView, MomentsCommentCallback {

    private static final String TAG = CommentsListActivity.class.getSimpleName();
    @BindView(R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @BindView(R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(R.id.top_bar_right_help)
    TextView topBarRightHelp;
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;
    @BindView(R.id.et_comments_content)
    EditText etCommentsContent;
    @BindView(R.id.tv_send_comments)
    TextView tvSendComments;
    @BindView(R.id.tv_comments_empty)
    TextView tvCommentsEmpty;

    /**
     * These mode values double as Handler message codes: OP_SEND is the delayed message that calls
     * showLoading, and the handler acts on OP_LOAD the same way.
     */
    private static final int OP_LOAD = 0;//加载数据
    private static final int OP_SEND = 1;//发送评论消息
    private static final int OP_REPLY = 2;//回复评论消息
    private static final int OP_DELETE = 3;//删除评论消息

    private String userName = null;//用户名称
    private String userId = null;//用户索引
    private String accessToken = null;//访问令牌
    /**
     * Share whose comments are listed and commented on; it comes from the "shareId" intent extra
     * and may be null if the extra is absent.
     */
    private String shareId = null;

    /**
     * The same list object is handed to the adapter when it is created, so later changes here
     * reach the adapter through notifyDataSetChanged, insertReplyItems or refreshAfterDelete.
     */
    private final List<MomentsCommentsListBean.ListBean> comments = new ArrayList<>();
    private CommentsMsgAdapter commentsAdapter;
    /**
     * Current mode. It starts as OP_LOAD and is changed by the adapter callbacks, by the delete
     * event and by delete results. It decides both what a send click requests and how a
     * MomentsCommonBean result is applied.
     */
    private int operationType = OP_LOAD;

    private final Handler handler = new CommentsHandler(this);
    /**
     * Comment chosen through an adapter callback. It is read for the reply target and for the
     * discuss id of a delete.
     */
    private MomentsCommentsListBean.ListBean selectedComment = null;

    /**
     * Row index recorded only by onDelete; -1 means no row is chosen, and refreshEvent then
     * refuses to delete.
     */
    private int selectedPosition = -1;

    static String getTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_comments_list_layout;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        ToastLog.logDebug(TAG, " 请求等待结束... ");
        // Cancels any pending delayed OP_SEND message, so a showLoading that comes from a result
        // stops the timer started by hideLoading.
        this.handler.removeMessages(OP_SEND);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        ToastLog.logDebug(TAG, " 请求等待... ");
        // Schedules a fallback: if no result calls showLoading within 10 * 1000 = 10000 ms, the
        // handler delivers OP_SEND and calls showLoading itself.
        this.handler.sendEmptyMessageDelayed(OP_SEND, 10 * 1000);
    }

    @Override
    public void initData() {
        super.initData();
        this.userName = AppHolder.getDoorBellService().getUserName();
        this.userId = AppHolder.getDoorBellService().getUid();
        this.accessToken = AppHolder.getDoorBellService().getToken();
        this.shareId = getIntent().getStringExtra("shareId");
    }

    @Override
    public void initView() {
        this.presenter = new CommentsPresenter();
        ((CommentsPresenter) presenter).attachView(this);

        this.topBarMiddleTitle.setText(com.brivaro.doorbell.commons.R.string.community_top_share_list_item_all_comment_hint);
        this.topBarRightHelp.setVisibility(View.GONE);

        // Starts the 10 s timer before the list request, so showLoading still runs if no result
        // arrives.
        hideLoading();
        //请求评论数据
        operationType = OP_LOAD;
        ((CommentsPresenter) presenter).requestCommentsList(userId, accessToken, shareId, 0, 100);
        //设置布局管理器
        setupLayoutManager();
    }

    /**
     * 获取评论内容
     *
     * @return -
     */
    @Nullable
    private String getCommentContent() {
        // Trimmed text of the input field, so "  hi " gives "hi" and "   " gives null.
        String commonContent = this.etCommentsContent.getText().toString().trim();
        if (TextUtils.isEmpty(commonContent)) {
            return null;
        }
        return commonContent;
    }

    /**
     * 布局管理器
     */
    private void setupLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.rvComments.setLayoutManager(linearLayoutManager);
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        ToastLog.logDebug(TAG, " 适配器启动 ");
        // An empty list only shows the empty hint and returns. The adapter is not created until
        // there is at least one comment.
        if (comments.isEmpty()) {
            this.tvCommentsEmpty.setVisibility(View.VISIBLE);
            ToastLog.logDebug(TAG, " comments msg list data is null return... ");
            return;
        }
        this.tvCommentsEmpty.setVisibility(View.GONE);
        // The adapter is created once and attached with an item animator; later calls only notify
        // it, because it shares the comments list.
        if (commentsAdapter == null) {
            ToastLog.logDebug(TAG, " 创建适配器... ");
            this.commentsAdapter = new CommentsMsgAdapter(this, this.comments, this.userName);
            this.rvComments.setAdapter(this.commentsAdapter);
            this.rvComments.setItemAnimator(new DefaultItemAnimator());
        } else {
            ToastLog.logDebug(TAG, " 更新适配器... ");
            this.commentsAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every refresh that reaches this point, so it is also set on
        // a newly created adapter.
        this.commentsAdapter.setListener(this);
    }

    @Override
    public void onDelete(MomentsCommentsListBean.ListBean dataBean, int position) {
        // Only records the selection and opens the confirmation dialog via an action intent
        // limited to this package. The delete request itself is sent later from refreshEvent,
        // using the stored comment and position.
        this.selectedComment = dataBean;
        this.selectedPosition = position;
        ToastLog.logDebug(TAG, " del comment operation... ");
        startActivity(new Intent("com.brivaro.doorbell.DialogBaseActivity").setPackage(getPackageName()).putExtra("hint_type", 10));
    }

    @Override
    public void onReply(MomentsCommentsListBean.ListBean dataBean) {
        this.selectedComment = dataBean;
        // Selects the comment and goes back to plain-comment mode, so the next send carries no
        // reply target.
        this.operationType = OP_SEND;
        ToastLog.logDebug(TAG, " send comment operation... ");
    }

    @Override
    public void onLike(MomentsCommentsListBean.ListBean dataBean) {
        this.selectedComment = dataBean;
        // Switches to reply mode. The next send passes this comment's user and discuss id, and the
        // input hint is formatted with the user being replied to.
        this.operationType = OP_REPLY;
        ToastLog.logDebug(TAG, " reply comment operation... ");
        this.etCommentsContent.setHint(StringUtils2.format(
            getString(com.brivaro.doorbell.commons.R.string.community_comments_reply_operation), dataBean.getDiscussUser()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the pending loading timer before the activity finishes.
        showLoading();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        //设置Toolbar的颜色
        setToolbarColor(com.brivaro.doorbell.commons.R.color.common_color_ffffff);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending delayed OP_SEND message so the handler does not call showLoading after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(Throwable e) {
        // Any result cancels the fallback timer, whether the request failed or succeeded.
        showLoading();
        // A failed delete goes back to plain comment, as a successful one does.
        if (this.operationType == OP_DELETE) {
            this.operationType = OP_SEND;
        }
        ToastLog.logDebug(TAG, " request error: ", e.toString());
    }

    @Override
    public void onSuccess(Object data) {
        // Cancels the fallback timer first, whatever the result holds.
        showLoading();
        if (!EmptyChecker.isEmpty(data)) {
            if (data instanceof MomentsCommentsListBean) { //请求评论列表信息
                ToastLog.logDebug(TAG, " 获取评论列表成功 ");
                MomentsCommentsListBean commentsListBean = (MomentsCommentsListBean) data;
                if (!EmptyChecker.isEmpty(commentsListBean)) {
                    int total = commentsListBean.getTotal();
                    // When total is 0 or less, the current list is kept as it is instead of being
                    // cleared.
                    if (total > 0) {
                        List<MomentsCommentsListBean.ListBean> listBeans = commentsListBean.getList();
                        // A new list replaces the old one, so a repeated load does not add
                        // duplicate rows.
                        if (!this.comments.isEmpty()) {
                            this.comments.clear();
                        } else {
                            ToastLog.logDebug(TAG, " comments data empty no init or clear... ");
                        }
                        if (!listBeans.isEmpty()) {
                            this.comments.addAll(listBeans);
                        }
                        ToastLog.logDebug(TAG, " comments data: ", this.comments.toString());
                    } else {
                        ToastLog.logDebug(TAG, " request moments data failed code: ", total);
                    }
                } else {
                    /*
                     * 非空校验失败或是异常
                     */
                    ToastLog.logDebug(TAG, " request moments data empty ");
                }
            } else if (data instanceof MomentsCommonBean) { //评论 回复 删除结果
                ToastLog.logDebug(TAG, " 评论 回复 删除结果 ");
                MomentsCommonBean commentsListBean = (MomentsCommonBean) data;
                // Code 0 is treated as success for send, reply and delete alike; any other code
                // leaves the list and the input text unchanged.
                if (commentsListBean.getCode() == 0) {
                    ToastLog.logDebug(TAG, " 操作类型: ", this.operationType);
                    // The response does not say which request it answers, so the current mode is
                    // used. A plain comment made in OP_LOAD mode is handled like OP_SEND.
                    switch (this.operationType) {
                        case OP_LOAD: //获取数据
                        case OP_SEND: //评论
                        case OP_REPLY: //回复
                            String discuss_id = commentsListBean.getDiscuss_id();
                            if (!TextUtils.isEmpty(discuss_id)) {
                                MomentsCommentsListBean.ListBean commentBean = new MomentsCommentsListBean.ListBean();
                                // The new row's text is read from the input field, which is
                                // cleared only after this switch, so that text must still be there
                                // now.
                                commentBean.setDiscussContent(this.getCommentContent());
                                commentBean.setDiscussId(discuss_id);
                                commentBean.setDiscussOwner(true);
                                // In reply mode the author is shown with the "me" string,
                                // otherwise with the user name. The reply target is then taken
                                // from the comment selected in onLike.
                                commentBean.setDiscussUser(OP_REPLY != operationType ? userName : getString(com.brivaro.doorbell.commons.R.string.community_comments_me));
                                commentBean.setDiscussVipLevel(0);
                                commentBean.setHeadPortrait("");
                                commentBean.setReplyUser(OP_REPLY != operationType ? "" : selectedComment.getDiscussUser());
                                //更新成功添加数据
                                this.comments.add(this.comments.size(), commentBean);
                                if (this.comments != null && this.comments.size() > 0) {
                                    for (int i = 0; i < this.comments.size(); i++) {
                                        ToastLog.logDebug(TAG, OP_REPLY != operationType ? " 评论数据: " : " 回复数据: ", comments.get(i));
                                    }
                                }
                                //发送刷新事件
                                ActivityNavigator.getInstance().sendBroadcast(this, 3006);
                                // A delete of the last comment hid the list behind the empty hint;
                                // the new row shows it again.
                                this.tvCommentsEmpty.setVisibility(View.GONE);
                                this.rvComments.setVisibility(View.VISIBLE);
                                // With no adapter yet (the list was empty), refreshAdapter creates
                                // one around the list that now holds the new row.
                                if (commentsAdapter == null) {
                                    refreshAdapter();
                                } else {
                                    this.commentsAdapter.insertReplyItems(this.comments);
                                }
                            } else {
                                ToastLog.logDebug(TAG, " discuss_id is null... ");
                            }
                            break;
                        case OP_DELETE: //删除

                            if (!this.comments.isEmpty()) {
                                if (selectedPosition >= 0) {
                                    // Success leaves delete mode, so later send clicks post
                                    // comments again.
                                    this.operationType = OP_SEND;
                                    this.comments.remove(selectedPosition);
                                    //删除刷新界面
                                    if (this.comments.size() == 0) {
                                        this.tvCommentsEmpty.setVisibility(View.VISIBLE);
                                        this.rvComments.setVisibility(View.GONE);
                                    }
                                    this.commentsAdapter.refreshAfterDelete(this.comments, selectedPosition);
                                    //发送刷新事件
                                    ActivityNavigator.getInstance().sendBroadcast(this, 3007);
                                } else {
                                    ToastLog.logDebug(TAG, " position index error... ");
                                }
                            } else {
                                ToastLog.logDebug(TAG, " dataBeanList is null... ");
                            }

                            break;
                    }
                } else {
                    ToastLog.logDebug(TAG, " operation failed code: ", commentsListBean.getCode());
                    // A refused delete goes back to plain comment too, so later sends are sent.
                    if (this.operationType == OP_DELETE) {
                        this.operationType = OP_SEND;
                    }
                    return;
                }
                // Cleared only after a successful send, reply or delete, so a failed send keeps
                // the typed text.
                this.etCommentsContent.setText("");
            }
            // Runs after any result while the mode is still OP_LOAD. After a list load this builds
            // or refreshes the adapter; after a comment posted in OP_LOAD mode it refreshes it
            // again.
            if (operationType == OP_LOAD) {
                refreshAdapter();
            }
        } else {
            ToastLog.logDebug(TAG, " operation comments data failed empty... ");
        }
    }

    @OnClick({ R.id.top_bar_left_back, R.id.tv_send_comments })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_left_back:
                finish();
                break;
            case R.id.tv_send_comments:
                // Blank or whitespace-only input shows a toast and sends nothing.
                if (TextUtils.isEmpty(this.getCommentContent())) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.community_comments_empty);
                    return;
                }
                String content = this.getCommentContent();
                // Starts the 10 s timer before the request goes out.
                hideLoading();
                // In OP_DELETE mode neither case matches, so no request is sent, although the
                // timer has already been started.
                switch (this.operationType) {
                    case OP_LOAD:
                    case OP_SEND: //评论
                        ((CommentsPresenter) presenter).sendComment(userId, accessToken, shareId, content, null, null);
                        break;
                    case OP_REPLY: //回复
                        ((CommentsPresenter) presenter).sendComment(userId, accessToken, shareId, content, selectedComment.getDiscussUser(), selectedComment.getDiscussId());
                        break;
                }
                break;
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void refreshEvent(EventMessage event) {
        // Deletes only when onDelete has stored both a position of at least 0 and a non-empty
        // comment. The mode becomes OP_DELETE so the result is handled as a delete.
        if (event.getType() == 227) { //删除
            if (this.selectedPosition >= 0) {
                if (!EmptyChecker.isEmpty(selectedComment)) {
                    this.operationType = OP_DELETE;
                    hideLoading();
                    //删除评论回复
                    ((CommentsPresenter) presenter).deleteComment(userId, accessToken, selectedComment.getDiscussId());
                } else {
                    ToastLog.logDebug(TAG, " dataBean empty error event intercept... ");
                }
            } else {
                ToastLog.logDebug(TAG, " position is 0 error event intercept... ");
            }
        }
    }

    /**
     * Static class holding only a weak reference, so queued messages do not keep a destroyed
     * activity in memory.
     */
    private static class CommentsHandler extends Handler {

        private final WeakReference activityRef;

        private CommentsHandler(CommentsListActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentsListActivity activity = (CommentsListActivity) this.activityRef.get();
            // A cleared reference means the activity was collected, so the message is only logged.
            if (activity != null) {
                switch (msg.what) {
                    case OP_LOAD:
                    case OP_SEND:
                        // Messages OP_LOAD and OP_SEND both end the waiting state; any other code
                        // is ignored.
                        activity.showLoading();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(CommentsListActivity.getTag(), " activity is null... ");
            }
        }
    }

}
