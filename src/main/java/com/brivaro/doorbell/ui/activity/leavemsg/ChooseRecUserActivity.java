/*
 * Lets the user pick which of a device's users receive a left message, and returns their nicknames
 * to the caller. onCreate reads the device bid and any earlier selection from the intent, hides
 * the add controls for a shared device, and binds an empty list to the adapter. onResume asks for
 * the user list, and MessageHandler takes the reply: it refills that list in place, filters it by
 * item type, re-checks earlier picks and refreshes the views. The title bar's right text joins the
 * checked nicknames with "$" into the result, and the add controls open EditUserInfoActivity with
 * the current list.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.bean.LeaveMsgRecUser;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.adapter.LeaveMsgBaseAdapter;

import app.request2.LeaveMessageRequest;

import app.log.ToastLog;

import app.ui.ItemSelectionListener;

import app.db3.BuddyInfoService;

import app.util.EmptyChecker;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ChooseRecUserActivity extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.rv_choose_user)
    RecyclerView rv_choose_user;
    @BindView(com.brivaro.doorbell.R.id.ll_user_list)
    LinearLayout ll_user_list;
    @BindView(com.brivaro.doorbell.R.id.ll_user_empty)
    LinearLayout ll_user_empty;
    @BindView(com.brivaro.doorbell.R.id.ll_choose_user_hint)
    LinearLayout ll_choose_user_hint;
    @BindView(com.brivaro.doorbell.R.id.btn_choose_user)
    Button btn_choose_use;
    @BindView(com.brivaro.doorbell.R.id.tv_empty)
    TextView tvEmpty;

    private LeaveMsgBaseAdapter adapter;
    private String deviceBid;
    /**
     * Earlier selection passed in by the caller, as nicknames joined by "$"; each time the list
     * loads, it decides which entries start checked.
     */
    private String recipient;
    /**
     * Raw list of LeaveMsgRecUser.DataBean created in initRecyclerView. The same object is given
     * to the adapter, cleared and refilled in place, and sent to EditUserInfoActivity, so it is
     * not reassigned afterwards.
     */
    private List userList;
    private static final String TAG = "ChooseRecUserActivity";

    /**
     * Bound to the looper of the thread that constructs the activity, which for an Activity is the
     * main thread, so replies are handled where views may be touched.
     */
    private final MessageHandler handler = new MessageHandler(Looper.myLooper(), this);

    /**
     * Message code whose payload is the user list reply.
     */
    private static final int GET_USER_INFO = 7;

    // 保留的 item 类型
    private int[] itemTypes = new int[]{1, 2, 3, 10, 11, 12, 14, 15};

    /**
     * Order matters: initData sets deviceBid before checkShareRestriction looks up the buddy
     * record, and initRecyclerView creates the list before onResume's request can fill it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_choose_rec_user);
        ButterKnife.bind(this);
        initData();
        checkShareRestriction();
        initRecyclerView();
    }

    private void initData() {
        deviceBid = getIntent().getStringExtra("device_bid");
        recipient = getIntent().getStringExtra("recipient");
    }


    /**
     * Styles the title bar; the right text acts as the confirm button, and its click turns the
     * checked entries into the result.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleBarBackground(R.color.white);
        getLeftTextView().setTextColor(Color.rgb(179, 179, 179));
        getTitleTextView().setText(R.string.choose_rec);
        getTitleTextView().setTextColor(Color.BLACK);
        getRightTextView().setText(getString(R.string.ok));
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setTextSize(14);
        getRightTextView().setTextColor(getResources().getColor(R.color.common_color_ff7316));
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result from the checked entries in list order. For example, checked
                // nicknames "a" and "b" give "a$b" once the trailing separator is dropped. With
                // nothing checked, a toast asks for a choice and the activity stays open.
                StringBuilder recipient = new StringBuilder();

                for (int i = 0; i < userList.size(); i++) {
                    if (((LeaveMsgRecUser.DataBean) userList.get(i)).isChecked()) {
                        recipient.append(((LeaveMsgRecUser.DataBean) userList.get(i)).getNick()).append("$");
                    }
                }


                if (recipient.length() > 0) {
                    recipient.deleteCharAt(recipient.length() - 1);
                    Intent mIntent = new Intent();
                    mIntent.setPackage(getPackageName());
                    mIntent.putExtra("recipient", recipient.toString());
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    ToastLog.toastTextWithDuration(ChooseRecUserActivity.this, ChooseRecUserActivity.this.getString(R.string.please_choose_rec), Toast.LENGTH_LONG);
                }


            }
        });
    }

    /**
     * When the current user's buddy record for this device has isShare equal to 1, the hint and
     * add button are hidden and the empty-list text changes; with no record the views stay as they
     * are.
     */
    private void checkShareRestriction() {
        //分享过来的用户不能添加
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserName());
        if (!EmptyChecker.isEmpty(buddyInfo)
                && buddyInfo.getIsShare() == 1) {

            tvEmpty.setText(getString(R.string.share_user_can_not_add));
            ll_choose_user_hint.setVisibility(View.GONE);
            btn_choose_use.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        userList = new ArrayList();
        adapter = new LeaveMsgBaseAdapter(this, (ArrayList) userList, 3);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_choose_user.setLayoutManager(layoutManager);
        rv_choose_user.setAdapter(adapter);
        // Only the deselect callback does work: each call flips the checked flag of the entry at
        // that position and redraws the whole list.
        adapter.setItemCallback(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemDeselected(int position) {
                if (((LeaveMsgRecUser.DataBean) userList.get(position)).isChecked()) {
                    ((LeaveMsgRecUser.DataBean) userList.get(position)).setChecked(false);
                } else {
                    ((LeaveMsgRecUser.DataBean) userList.get(position)).setChecked(true);

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static, with a weak reference, so queued replies do not keep a closed activity reachable;
     * once the activity is gone, a message is only logged.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference activityRef;

        public MessageHandler(Looper looper, ChooseRecUserActivity activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChooseRecUserActivity activity = (ChooseRecUserActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Code 3 only hides the loading indicator.
                    case 3:
                        activity.hideLoading();
                        break;
                    case GET_USER_INFO:
                        activity.hideLoading();
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof LeaveMsgRecUser) {
                            LeaveMsgRecUser recUs = (LeaveMsgRecUser) obj;
                            // A non-zero code or missing data leaves the current list and views
                            // untouched.
                            if (recUs.getCode() == 0 && recUs.getData() != null) {
                                activity.userList.clear();
                                activity.userList.addAll(recUs.getData());
                                // Filtering runs before the visibility check, so a reply that
                                // filters down to nothing shows the empty panel.
                                activity.filterItemsByType();
                                activity.updateListVisibility();
                                // Checks are rebuilt from the recipient extra on every load. Every
                                // entry whose nickname matches is checked, so duplicate nicknames
                                // are all checked. The "$" is escaped because split takes a
                                // regular expression.
                                if (StringUtils.isNotEmpty(activity.recipient)) {
                                    String[] nicknames = activity.recipient.split("\\$");
                                    for (String nickname : nicknames) {
                                        for (int i = 0; i < activity.userList.size(); i++) {
                                            if (nickname.equals(((LeaveMsgRecUser.DataBean) activity.userList.get(i)).getNick())) {
                                                ((LeaveMsgRecUser.DataBean) activity.userList.get(i)).setChecked(true);
                                            }
                                        }
                                    }

                                }
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " MyHandler activity is null... ");
            }
        }
    }

    /**
     * Keeps only users that have at least one item of a retained type, and trims each kept user's
     * items to those types. For example, items of types 2 and 5 become just 2, and a user whose
     * items are all type 5 is dropped. An empty list returns at once.
     */
    private void filterItemsByType() {
        if (userList == null || userList.isEmpty()) {
            return;
        }

        // 将 int[] 转成 Set<Integer>
        Integer[] boxedArray = Arrays.stream(itemTypes).boxed().toArray(Integer[]::new);
        Set<Integer> itemTypeSet = new HashSet<>(Arrays.asList(boxedArray));

        // 新的用户列表，用于收集更新后的 DataBean 对象
        List<LeaveMsgRecUser.DataBean> updatedUserList = new ArrayList<>();

        for (LeaveMsgRecUser.DataBean user : (List<LeaveMsgRecUser.DataBean>) userList) {
            // 初始化一个新的 item 列表，用来存储符合条件的 item
            List<LeaveMsgRecUser.DataBean.ItemBean> filteredItems = new ArrayList<>();

            List<LeaveMsgRecUser.DataBean.ItemBean> items = user.getItem();
            if (items != null && !items.isEmpty()) {
                for (LeaveMsgRecUser.DataBean.ItemBean item : items) {
                    if (itemTypeSet.contains(item.getType())) {
                        filteredItems.add(item);
                    }
                }
            }

            // 如果过滤后 item 列表不为空，则更新该 user，并加入到 updatedUserList
            if (!filteredItems.isEmpty()) {
                // The trimmed items replace the list on the same DataBean object, not on a copy.
                user.setItem(filteredItems);
                updatedUserList.add(user);
            }
        }

        // 关键点：直接操作 userList（不要重新赋值引用）
        userList.clear();
        userList.addAll(updatedUserList);
    }


    /**
     * An empty list hides the list and the right-hand confirm text and shows the empty panel; a
     * non-empty list does the reverse.
     */
    private void updateListVisibility() {
        if (userList == null || userList.size() <= 0) {
            getRightTextView().setVisibility(View.GONE);
            ll_user_list.setVisibility(View.GONE);
            ll_user_empty.setVisibility(View.VISIBLE);
        } else {
            ll_user_list.setVisibility(View.VISIBLE);
            getRightTextView().setVisibility(View.VISIBLE);
            ll_user_empty.setVisibility(View.GONE);
        }
    }

    /**
     * The request is sent on every resume, so the list reloads after returning from
     * EditUserInfoActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求接收用户列表
        new LeaveMessageRequest(handler, 4, deviceBid).execute();
    }


    @OnClick({com.brivaro.doorbell.R.id.btn_choose_user, com.brivaro.doorbell.R.id.tv_choose_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.tv_choose_user:
            case com.brivaro.doorbell.R.id.btn_choose_user:
                // Both views open the edit screen with the device bid and the current filtered
                // list. The list is an ArrayList, which is Serializable.
                Intent intent = new Intent(this, EditUserInfoActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("device_bid", deviceBid);
                intent.putExtra("UserBeanList", (Serializable) userList);


                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
