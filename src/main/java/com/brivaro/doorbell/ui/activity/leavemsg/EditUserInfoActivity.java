/*
 * Lets the user manage a device's leave-message recipient rows, where each row pairs a nickname
 * with a set of user entries: the user can add a row, rename it, change its entries or swipe to
 * delete it. onCreate reads the row list and device id from the intent, then initList asks the
 * server for the selectable user entries (handler message 5) and wires up the list adapter, swipe
 * menu and tap callbacks. Changes to saved rows go through submitRequest, which records
 * actionType, posts a JSON request and shows a loading dialog. When the handler gets a success
 * reply (message 6, arg1 0) it calls runPendingAction, which makes the same change locally at
 * editPos. A new row is built only locally, checked by hasValidNewItem, and sent when the title
 * bar's right button is pressed. editPos, nickName and selectedIds are shared state, so every
 * callback sets them before the request or local update that reads them.
 */
package com.brivaro.doorbell.ui.activity.leavemsg;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.brivaro.doorbell.bean.LeaveMsgRecUser;
import com.brivaro.doorbell.bean.UserNumberBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.adapter.LeaveMsgBaseAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.log.ToastLog;
import app.request2.LeaveMessageRequest;
import app.ui.ItemSelectionListener;
import app.util.EmptyChecker;
import util.LoadingDialog2;

import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import app.util.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述  手动录留言管理提交页面
 */
public class EditUserInfoActivity extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    private LeaveMsgBaseAdapter adapter;
    /**
     * Rows shown by the adapter, taken from the intent's "UserBeanList" extra. The adapter is
     * built with this list, and the code only changes it in place (clear/addAll, add, remove),
     * calling notifyDataSetChanged after each change.
     */
    private List beanList;
    private final String logTag = "EditUserInfoActivity";
    /**
     * Action codes stored in actionType and also sent as the request's "type" field; code 3
     * (replace a saved row's entries) is used as a bare number.
     */
    private static final int AddInfoTypeNickName = 2;
    private static final int AddInfoTypeAddUser = 1;
    private static final int AddInfoTypDeleteList = 0;
    // 保留的用户类型，不在其中的用户和条目会被过滤掉
    private int[] filterTypes = new int[]{1, 2, 3, 10, 11, 12, 14, 15};
    /**
     * Working copy of the selectable entries shown in the picker. showUserPicker refills it from
     * userNumbers and resets its flags each time, and findUserById searches only this list, so id
     * lookups see only what the last picker opening loaded.
     */
    private List userList = new ArrayList();
    /**
     * Selectable user entries from the server (message 5), trimmed by removeExcludedUsers to types
     * listed in filterTypes; null until that reply arrives.
     */
    private UserNumberBean userNumbers;
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * request replies are handled where views may be touched.
     */
    private final MessageHandler handler = new MessageHandler(Looper.myLooper(), this);
    /**
     * Index into beanList of the row being edited, or -1 when none is chosen. It is set by taps
     * and swipe-delete, and read later by submitRequest and by runPendingAction when the reply
     * arrives.
     */
    private int editPos = -1;
    private String nickName = "";
    /**
     * Ids last chosen in the picker; read again by the add request and by updateCurrentItems after
     * a type 3 success.
     */
    List selectedIds;
    /**
     * Code of the request last sent, so that runPendingAction applies the matching local change
     * when the success reply comes.
     */
    private int actionType = 0;
    /**
     * Replaced with a new view each time showNickDialog builds its dialog, together with
     * clearView.
     */
    private EditText nickEditText;
    private ImageView clearView;
    /**
     * Device id from the "device_bid" extra; sent as deviceId in every request and used for the
     * list requests.
     */
    private String deviceBid;
    @BindView(com.brivaro.doorbell.R.id.lin_root)
    LinearLayout lin_root;

    /**
     * Holds the activity only through a WeakReference, so a late server reply does not keep a
     * closed screen alive. If the activity has been collected, the message is only logged.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference activityRef;

        public MessageHandler(Looper looper, EditUserInfoActivity activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            EditUserInfoActivity activity = (EditUserInfoActivity) this.activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Message 3 reports a failed request: a toast, then the loading dialog is
                    // closed.
                    case 3 /*3*/:
                        ToastLog.toastResWithDuration( activity, R.string.operation_failed, 1);
                        activity.dismissLoadingDialog();
                        return;
                    case 5 /*5*/:
                        // Message 5 carries the selectable user entries. They are stored first and
                        // then cut down to the allowed types; any other payload type is ignored.
                        if (message.obj != null && (message.obj instanceof UserNumberBean)) {
                            UserNumberBean userNumberBean = (UserNumberBean) message.obj;
                            setUserNumbers(activity, userNumberBean);
                            applyExclusion(activity);
                            return;
                        }
                        return;
                    case 6 /*6*/:
                        // Message 6 is the reply to a submitRequest post and arg1 is its result
                        // code. Code 0 applies the pending local change before the success toast,
                        // 4506 is shown as a delete failure, and any other code as a general
                        // failure.
                        switch (message.arg1) {
                            case 0:
                                activity.dismissLoadingDialog();
                                runPendingAction(activity);
                                ToastLog.toastResWithDuration( activity, R.string.update_success, 1);
                                return;
                            case 4506:
                                ToastLog.toastResWithDuration( activity, R.string.delete_failed, 1);
                                activity.dismissLoadingDialog();
                                return;
                            default:
                                ToastLog.toastResWithDuration( activity, R.string.operation_failed, 1);
                                activity.dismissLoadingDialog();
                                return;
                        }
                    case 7 /*7*/:
                        // Message 7 carries a fresh row list. The dialog is closed first so it
                        // also closes when the payload is rejected. On code 0 with data, rows are
                        // replaced in place and filtered by type before the list is redrawn.
                        activity.dismissLoadingDialog();
                        if (message.obj != null && (message.obj instanceof LeaveMsgRecUser)) {
                            LeaveMsgRecUser leaveMsgRecBean = (LeaveMsgRecUser) message.obj;
                            if (leaveMsgRecBean.getCode() == 0 && leaveMsgRecBean.getData() != null) {
                                getBeanList(activity).clear();
                                getBeanList(activity).addAll(leaveMsgRecBean.getData());
                                applyItemFilter(activity);
                                getAdapter(activity).notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        return;
                    case 16:
                        // Message 16 is the 10-second fallback posted by submitRequest; it only
                        // closes the loading dialog.
                        activity.dismissLoadingDialog();
                        return;
                    default:
                        return;
                }
            }
            ToastLog.logDebug("EditUserInfoActivity", " MyHandler activity is null... ");
        }
    }

    /**
     * 绑定监听事件，当选中类型
     **/
    public void onIdsSelected(List list) {
        // Receives the ids chosen in the user picker and keeps them in selectedIds for later
        // requests and local updates.
        ToastLog.logError(logTag, "ids...." + list);
        selectedIds = list;
        // An empty choice is refused with a toast, so a row always keeps at least one entry.
        if (list.size() == 0) {
            ToastLog.toastShortRes( this, R.string.limit_one_type);
            return;
        }
        if (editPos != -1) {
            // For the new, unsaved row, entries are built locally from userList with only type and
            // identifier, and the row's nick and the Next button are refreshed. For a saved row,
            // the whole id list goes to the server as type 3, and updateCurrentItems applies it
            // after success.
            if (((LeaveMsgRecUser.DataBean) beanList.get(editPos)).isAddItem()) {
                List<LeaveMsgRecUser.DataBean.ItemBean> items = new ArrayList<>();
                for (String id : (List<String>) list) {
                    LeaveMsgRecUser.DataBean.ItemBean bean = new LeaveMsgRecUser.DataBean.ItemBean();
                    UserNumberBean.DataBean data = findUserById(id);
                    bean.setType(data.getType());
                    bean.setIdentifier(data.getIdentifier());
                    items.add(bean);
                }
                ((LeaveMsgRecUser.DataBean) beanList.get(editPos)).setNick(nickName);
                ((LeaveMsgRecUser.DataBean) beanList.get(editPos)).setItem(items);
                updateNextButton();
                adapter.notifyDataSetChanged();
                return;
            }
            submitRequest(3, list);
            ToastLog.logError(logTag, "提交数据：", list.size());
        }
    }

    /**
     * 设置toolbar 右边文字
     */
    @Override
    public void initTitleBar() {
        // The right button starts hidden, disabled and gray. onViewClicked shows it, and only
        // updateNextButton enables it, when hasValidNewItem holds.
        super.initTitleBar();
        setTitleBarBackground(R.color.white);
        getLeftTextView().setTextColor(Color.rgb(179, 179, 179));
        getTitleTextView().setText(R.string.leave_msg_add_user);
        getTitleTextView().setTextColor(Color.BLACK);
        getRightTextView().setText(getString(R.string.ok));
        getRightTextView().setEnabled(false);
        getRightTextView().setTextSize(14.0f);
        getRightTextView().setVisibility(View.GONE);
        getRightTextView().setTextColor(getResources().getColor(R.color.common_color_cccccc));
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the last row is a new (add) row. Its nick is copied into
                // nickName, and an add request (type 1) is sent with the ids last picked.
                int pos = EditUserInfoActivity.getBeanList(EditUserInfoActivity.this).size() - 1;
                if (pos >= 0 && ((LeaveMsgRecUser.DataBean) EditUserInfoActivity.getBeanList(EditUserInfoActivity.this).get(pos)).isAddItem()) {
                    EditUserInfoActivity.setNickName(EditUserInfoActivity.this, ((LeaveMsgRecUser.DataBean) EditUserInfoActivity.getBeanList(EditUserInfoActivity.this).get(pos)).getNick());
                    ToastLog.logError("EditUserInfoActivity", "新昵称是....", EditUserInfoActivity.getNickName(EditUserInfoActivity.this), "--", Integer.valueOf(EditUserInfoActivity.getEditPos(EditUserInfoActivity.this)));
                    sendRequest(EditUserInfoActivity.this, 1, selectedIds);
                }
            }
        });
    }

    public void hideKeyboard() {
        // Closes the soft keyboard from the focused view's window before the picker opens; with no
        // focused view, nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    private void runPendingAction() {
        // Runs after a success reply and chooses by actionType from the last submitRequest. For
        // example, after a swipe-delete (type 0) the row at editPos is removed. If the list or
        // adapter isn't set up yet, nothing happens.
        if (beanList != null && adapter != null) {
            switch (actionType) {
                case AddInfoTypDeleteList:
                    removeCurrentItem();
                    return;
                case AddInfoTypeAddUser:
                    hideNextButton();
                    return;
                case AddInfoTypeNickName:
                    updateCurrentNick();
                    return;
                case 3:
                    updateCurrentItems();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Marks as gray each picker entry whose id is a key of the map, that is, each entry already
     * assigned to some row.
     */
    private void markGrayItems(Map map) {
        if (this.userList != null) {
            for (int i = 0; i < this.userList.size(); i++) {
                if (map.containsKey(((UserNumberBean.DataBean) this.userList.get(i)).getId())) {
                    ((UserNumberBean.DataBean) this.userList.get(i)).setGray(true);
                }
            }
        }
    }

    private void restoreSelection(LeaveMsgRecUser.DataBean dataBean, Map map) {
        // For the row being edited, its own entries are un-grayed and pre-selected. The picker
        // then shows them as current choices, while entries held by other rows stay gray.
        if (dataBean != null && dataBean.getItem() != null && this.userList != null) {
            Set set = new HashSet();
            for (LeaveMsgRecUser.DataBean.ItemBean itemBean : dataBean.getItem()) {
                if (itemBean != null) {
                    set.add(itemBean.getId());
                }
            }
            ToastLog.logError(this.logTag, "=======", set.size());
            for (int i = 0; i < this.userList.size(); i++) {
                if (set.contains(((UserNumberBean.DataBean) this.userList.get(i)).getId())) {
                    ((UserNumberBean.DataBean) this.userList.get(i)).setGray(false);
                    ((UserNumberBean.DataBean) this.userList.get(i)).setSelected(true);
                }
            }
        }
    }

    private void showUserPicker() {
        // Runs only when editPos points inside a non-empty beanList.
        if (this.beanList != null && !this.beanList.isEmpty() && this.editPos >= 0 && this.editPos < this.beanList.size()) {
            // Rebuilds userList from userNumbers and clears both flags each time, so no selected
            // or gray state from an earlier opening carries over.
            this.userList.clear();
            this.userList.addAll(this.userNumbers.getData());
            for (int i = 0; i < this.userList.size(); i++) {
                ((UserNumberBean.DataBean) this.userList.get(i)).setSelected(false);
                ((UserNumberBean.DataBean) this.userList.get(i)).setGray(false);
            }
            ToastLog.logError(this.logTag, "数据...." + this.userList.toString());
            // Maps the id of each entry in every row to its item. If the same id appears in two
            // rows, the later item wins, and the key is still present for graying.
            Map hashMap = new HashMap();
            for (LeaveMsgRecUser.DataBean dataBean : (List<LeaveMsgRecUser.DataBean>) this.beanList) {
                if (!(dataBean == null || dataBean.getItem() == null)) {
                    for (LeaveMsgRecUser.DataBean.ItemBean itemBean : dataBean.getItem()) {
                        if (itemBean != null) {
                            hashMap.put(itemBean.getId(), itemBean);
                        }
                    }
                }
            }
            markGrayItems(hashMap);
            ToastLog.logError(this.logTag, "editPos======", Integer.valueOf(this.editPos));
            // New rows have no saved entries, so only a saved row gets its selection restored.
            if (! ((LeaveMsgRecUser.DataBean)this.beanList.get(this.editPos)).isAddItem()) {
                restoreSelection((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos), hashMap);
            }
            LoadingDialog2 userPicker = new LoadingDialog2(this);
            hideKeyboard();
            // The picker is given the prepared userList and attached to lin_root after the
            // keyboard is hidden.
            userPicker.setParentView(this.lin_root).setData(this.userList).show(31);
        }
    }


    private void updateNextButton() {
        // Orange and enabled when a complete new row exists, otherwise gray and disabled.
        if (hasValidNewItem()) {
            getRightTextView().setTextColor(getResources().getColor(R.color.common_color_ff7316));
            getRightTextView().setEnabled(true);
            return;
        }
        getRightTextView().setTextColor(getResources().getColor(R.color.common_color_cccccc));
        getRightTextView().setEnabled(false);
    }


    private void confirmNick() {
        // Names longer than 10 characters, measured after the trim done in the dialog, are
        // refused. An empty name passes this check.
        if (this.nickName.length() > 10) {
            ToastLog.toastShortRes( this, R.string.limit_ten_char);
            return;
        }
        if (this.editPos != -1) {
            // For the new row, the name is only stored locally, as both nick and hint, and may
            // enable Next. For a saved row, a rename request (type 2) is sent only when the name
            // is non-empty and differs from the current nick; renaming "A" to "A" sends nothing.
            if ( ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).isAddItem()) {
                ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).setNick(this.nickName);
                ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).setHint(this.nickName);
                updateNextButton();
                this.adapter.notifyDataSetChanged();
            } else if (!StringUtils.isEmpty(this.nickName) && !this.nickName.equals(((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).getNick())) {
                submitRequest(2, null);
            }
        }
        ToastLog.logError(this.logTag, "新昵称是....", this.nickName, "--", Integer.valueOf(this.editPos));
    }

    /**
     * These static accessors and forwarders let the handler and listener classes read and change
     * the activity's private state through an explicit instance.
     */
    static LeaveMsgBaseAdapter getAdapter(EditUserInfoActivity activity) {
        return activity.adapter;
    }

    static ImageView getClearView(EditUserInfoActivity activity) {
        return activity.clearView;
    }

    static int getEditPos(EditUserInfoActivity activity) {
        return activity.editPos;
    }

    static EditText getNickEditText(EditUserInfoActivity activity) {
        return activity.nickEditText;
    }

    static String getNickName(EditUserInfoActivity activity) {
        return activity.nickName;
    }

    static List getBeanList(EditUserInfoActivity activity) {
        return activity.beanList;
    }

    static void setEditPos(EditUserInfoActivity activity, int position) {
        activity.editPos = position;
    }

    static UserNumberBean getUserNumbers(EditUserInfoActivity activity) {
        return activity.userNumbers;
    }

    static void setNickName(EditUserInfoActivity activity, String nickName) {
        activity.nickName = nickName;
    }

    static void setUserNumbers(EditUserInfoActivity activity, UserNumberBean userNumberBean) {
        activity.userNumbers = userNumberBean;
    }

    static void openNickDialog(EditUserInfoActivity activity) {
        activity.showNickDialog();
    }

    static void applyExclusion(EditUserInfoActivity activity) {
        activity.removeExcludedUsers();
    }

    static void applyItemFilter(EditUserInfoActivity activity) {
        activity.filterItemsByType();
    }

    static boolean checkEditablePosition(EditUserInfoActivity activity, int position) {
        return activity.isEditablePosition(position);
    }

    static void sendRequest(EditUserInfoActivity activity, int dataType, List identifiers) {
        activity.submitRequest(dataType, identifiers);
    }

    static void runPendingAction(EditUserInfoActivity activity) {
        activity.runPendingAction();
    }

    static void openUserPicker(EditUserInfoActivity activity) {
        activity.showUserPicker();
    }

    static void confirmNickStatic(EditUserInfoActivity activity) {
        activity.confirmNick();
    }


    private void showNickDialog() {
        // Builds a new dialog on each call; nickEditText and clearView are replaced by its views,
        // so the watchers below always act on the visible dialog. The caller must have set editPos
        // already, since confirmNick reads it.
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        View view = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.update_devname_dialog_item, null);
        this.nickEditText = (EditText) view.findViewById(com.brivaro.doorbell.R.id.ed_devName);
        this.clearView = (ImageView) view.findViewById(com.brivaro.doorbell.R.id.iv_clear_EdText);
        ((TextView) view.findViewById(com.brivaro.doorbell.R.id.ed_nick)).setText(getString(R.string.leave_msg_add_user_name));
        this.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserInfoActivity.getNickEditText(EditUserInfoActivity.this).setText("");
            }
        });
        // The clear icon follows the field: shown while it has text and, through the focus
        // listener, hidden when it loses focus.
        this.nickEditText.setOnFocusChangeListener(new ClearButtonFocusListener());
        this.nickEditText.addTextChangedListener(new ClearButtonTextWatcher());
        this.nickEditText.setHint(getString(R.string.input_user_nick));
        builder.setContentView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed text becomes nickName before confirmNick checks and applies it.
                EditUserInfoActivity.setNickName(EditUserInfoActivity.this, EditUserInfoActivity.getNickEditText(EditUserInfoActivity.this).getText().toString().trim());
                confirmNickStatic(EditUserInfoActivity.this);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private boolean shouldRemoveUser(UserNumberBean.DataBean bean) {
        // True for entries whose type is missing from filterTypes.
        return !matchesExcludedType(bean);
    }


    private void removeExcludedUsers() {
        // Calls removeIf on the collection returned by getData, so entries whose type is missing
        // from filterTypes drop out. For example, entries of types 1, 4 and 12 leave 1 and 12.
        // Nothing is removed when the data is empty or filterTypes is empty.
        if (this.userNumbers != null && !this.userNumbers.getData().isEmpty()) {
            Collection data = this.userNumbers.getData();
            if (!(this.filterTypes == null || this.filterTypes.length == 0)) {
                EditUserInfoActivity activity = this;
                data.removeIf((Predicate<UserNumberBean.DataBean>) userBean -> activity.shouldRemoveUser(userBean));
            }
        }
    }

    private boolean hasValidNewItem() {
        // False unless the last row is a new row. Then true if any new row has a non-empty nick
        // and at least one entry; a new row named "A" with no entries gives false, so Next stays
        // gray.
        if (this.beanList != null && this.beanList.size() > 0) {
            if (!((LeaveMsgRecUser.DataBean) this.beanList.get(this.beanList.size() - 1)).isAddItem()) {
                return false;
            }
            for (LeaveMsgRecUser.DataBean dataBean : (List<LeaveMsgRecUser.DataBean>) this.beanList) {
                if (dataBean.isAddItem() && !StringUtils.isEmpty(dataBean.getNick())
                        && dataBean.getItem() != null && dataBean.getItem().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Array generator for the stream's toArray, giving an Integer[] of the requested size.
     */
    private static Integer[] newIntegerArray(int size) {
        return new Integer[size];
    }


    private void filterItemsByType() {
        // In each row, keeps only the items whose type is in filterTypes. Rows left with no items,
        // or whose item list is null or empty, are dropped. For example, a row with types 1 and 5
        // keeps its type-1 item, and a row with types 5 and 7 disappears. The result is written
        // back into beanList in place.
        if (this.beanList != null && !this.beanList.isEmpty()) {
            // Boxes filterTypes into a set so each item's type is a single contains lookup.
            Integer[] types = Arrays.stream(this.filterTypes).boxed().toArray(size -> newIntegerArray(size));
            Set typeSet = new HashSet(Arrays.asList(types));
            List arrayList = new ArrayList();
            for (LeaveMsgRecUser.DataBean dataBean : (List<LeaveMsgRecUser.DataBean>) this.beanList) {
                List<LeaveMsgRecUser.DataBean.ItemBean> list = new ArrayList();
                List<LeaveMsgRecUser.DataBean.ItemBean> items = dataBean.getItem();
                if (items != null && !items.isEmpty()) {
                    for (LeaveMsgRecUser.DataBean.ItemBean itemBean : items) {
                        if (typeSet.contains(Integer.valueOf(itemBean.getType()))) {
                            list.add(itemBean);
                        }
                    }
                    if (!list.isEmpty()) {
                        dataBean.setItem(list);
                        arrayList.add(dataBean);
                    }
                }
            }
            this.beanList.clear();
            this.beanList.addAll(arrayList);
        }
    }

    private UserNumberBean.DataBean findUserById(String identifier) {
        // Linear search of userList by id. Returns null when absent, for example when the picker
        // has not yet filled userList.
        for (int i = 0; i < this.userList.size(); i++) {
            if (((UserNumberBean.DataBean) this.userList.get(i)).getId().equals(identifier)) {
                return (UserNumberBean.DataBean) this.userList.get(i);
            }
        }
        return null;
    }

    private void removeCurrentItem() {
        // Success step for type 0. The bounds check keeps a stale editPos from removing a wrong or
        // missing index.
        if (this.editPos >= 0 && this.editPos < this.beanList.size()) {
            this.beanList.remove(this.editPos);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void hideNextButton() {
        // Success step for type 1: asks the server again, with code 4, for this device. It then
        // resets the right button to hidden, disabled and gray until a new row is started.
        new LeaveMessageRequest(handler, 4, deviceBid).execute();
        TextView nextView = getRightTextView();
        if (nextView != null) {
            nextView.setTextColor(ContextCompat.getColor( this, R.color.common_color_cccccc));
            nextView.setEnabled(false);
            nextView.setVisibility(View.GONE);
        }
    }

    private void updateCurrentNick() {
        // Success step for type 2: the new name is written into the row at editPos.
        if (this.editPos >= 0 && this.editPos < this.beanList.size()) {
            ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).setNick(this.nickName);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void updateCurrentItems() {
        // Success step for type 3: the row's items are rebuilt from selectedIds. Ids not found in
        // userList are skipped, and each kept item records the id, type, identifier and the
        // current nickName.
        List<LeaveMsgRecUser.DataBean.ItemBean> items = new ArrayList<>();
        for (String id : (List<String>) this.selectedIds) {
            LeaveMsgRecUser.DataBean.ItemBean itemBean = new LeaveMsgRecUser.DataBean.ItemBean();
            UserNumberBean.DataBean userBean = findUserById(id);
            if (userBean != null) {
                itemBean.setId(id);
                itemBean.setType(userBean.getType());
                itemBean.setIdentifier(userBean.getIdentifier());
                itemBean.setIdenNick(this.nickName);
                items.add(itemBean);
            }
        }
        if (this.editPos >= 0 && this.editPos < this.beanList.size()) {
            ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).setItem(items);
            this.adapter.notifyDataSetChanged();
        }
    }


    private void buildDeleteMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int position) {
        // Each row gets one red, 100 dp square delete item on its right side; nothing is added to
        // the left menu.
        rightMenu.addMenuItem(new com.yanzhenjie.recyclerview.SwipeMenuItem( EditUserInfoActivity.this)
                .setText( EditUserInfoActivity.this.getString(R.string.msg_delete))
                .setHeight(dpToPx(100))
                .setWidth(dpToPx(100))
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.RED));
    }

    private void onDeleteMenuClick(com.yanzhenjie.recyclerview.SwipeMenuBridge closeable, int adapterPosition) {
        // 右侧删除菜单
        if (closeable.getDirection() == -1) {

            // editPos is set first, so removeCurrentItem can find the row when the delete reply
            // arrives.
            editPos = adapterPosition;
            // 判断是否新增数据
            if (((LeaveMsgRecUser.DataBean) beanList.get(adapterPosition)).isAddItem()) {
                // A new row exists only locally, so it is removed without a request.
                beanList.remove(editPos);
                adapter.notifyDataSetChanged();
                return;
            }
            // 提交删除数据
            List<String> strings = new ArrayList<>();
            // A saved row is deleted by sending the ids of all its entries as type 0.
            for (LeaveMsgRecUser.DataBean.ItemBean itemBean : ((LeaveMsgRecUser.DataBean) beanList.get(adapterPosition)).getItem()) {
                strings.add(itemBean.getId());
            }
            submitRequest(0, strings);
        }
    }


    private void initList() {
        // Starts loading user entries (reply as message 5) before the list is wired, so
        // userNumbers stays null until that reply arrives.
        new LeaveMessageRequest(handler, 5, deviceBid).execute();
        this.adapter = new LeaveMsgBaseAdapter(this, this.beanList, 4);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, i) -> buildDeleteMenu(leftMenu, rightMenu, i);
        this.recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        this.recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            onDeleteMenuClick(menuBridge, adapterPosition);
        });
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemCallback(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int pos) {
                // Returns early only when userNumbers exists but its data is empty; in every other
                // case the tap goes on. A select tap opens the entry picker.
                if (!(EmptyChecker.isEmpty(EditUserInfoActivity.this.userNumbers) || EditUserInfoActivity.this.userNumbers.getData().size() != 0)) {
                    return;
                }
                // While a new row is unsaved, only that row can be edited; taps on other rows get
                // a toast asking to save first.
                if (checkEditablePosition(EditUserInfoActivity.this, pos)) {
                    editPos = pos;
                    showUserPicker();
                    return;
                }
                ToastLog.toastShortRes( EditUserInfoActivity.this, R.string.please_save_add_msg);
            }

            @Override
            public void onItemDeselected(int pos) {
                if (!(EmptyChecker.isEmpty(EditUserInfoActivity.this.userNumbers) || EditUserInfoActivity.this.userNumbers.getData().size() != 0)) {
                    return;
                }
                // A deselect tap sets editPos and opens the name dialog under the same
                // editable-row rule.
                editPos = pos;
                if (checkEditablePosition(EditUserInfoActivity.this, editPos)) {
                    showNickDialog();
                    return;
                }
                ToastLog.toastShortRes( EditUserInfoActivity.this, R.string.please_save_add_msg);
            }
        });
    }

    private boolean isEditablePosition(int position) {
        // True for the last row, or for any row when the last row is not new. With rows [A, B,
        // new], position 2 gives true and 0 gives false; with rows [A, B], both give true. The
        // list must be non-empty, since it reads index size-1.
        return position == this.beanList.size() - 1 || !((LeaveMsgRecUser.DataBean) this.beanList.get(this.beanList.size() - 1)).isAddItem();
    }

    private void getIntentData() {
        beanList = (List) getIntent().getSerializableExtra("UserBeanList");
        deviceBid = getIntent().getStringExtra("device_bid");
    }

    private boolean matchesExcludedType(UserNumberBean.DataBean bean) {
        // True when the entry's type appears in filterTypes.
        for (int type : filterTypes) {
            if (type == bean.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化内容
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set and the views are bound before initList uses
        // recyclerView, and the intent is read before initList hands beanList to the adapter.
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_edit_user_info);
        ButterKnife.bind(this);
        getIntentData();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 提交合成一个请求
    private void submitRequest(int dataType, List identifiers) {
        // actionType is saved before the request so runPendingAction can apply the matching
        // change. Fields by type: 0 sends formNick = row nick, toNick = "", detailIds = ids; 1
        // sends formNick = "", toNick = nickName, ids; 2 sends the row nick and nickName with
        // empty detailIds; 3 sends the row nick, "", ids. If building the JSON throws, the error
        // is printed and no request is sent.
        this.actionType = dataType;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceBid);
            JSONArray detailsArray = new JSONArray();
            switch (this.actionType) {
                case AddInfoTypDeleteList:
                    // Types 0, 2 and 3 read the row at editPos, so editPos must be a valid index
                    // when they are sent.
                    jsonObject.put("formNick", ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).getNick());
                    jsonObject.put("toNick", "");
                    for (String identifier : (List<String>) identifiers) {
                        detailsArray.put(identifier);
                    }
                    break;
                case AddInfoTypeAddUser:
                    jsonObject.put("formNick", "");
                    jsonObject.put("toNick", this.nickName);
                    for (String identifier : (List<String>) identifiers) {
                        detailsArray.put(identifier);
                    }
                    break;
                case AddInfoTypeNickName:
                    jsonObject.put("formNick", ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).getNick());
                    jsonObject.put("toNick", this.nickName);
                    break;
                case 3:
                    jsonObject.put("formNick", ((LeaveMsgRecUser.DataBean) this.beanList.get(this.editPos)).getNick());
                    jsonObject.put("toNick", "");
                    for (String identifier : (List<String>) identifiers) {
                        detailsArray.put(identifier);
                    }
                    break;
            }
            jsonObject.put("detailIds", detailsArray);

            jsonObject.put("type", dataType);
            ToastLog.logError(this.logTag, "提交数据：", jsonObject.toString());
            showLoadingDialog(this, -1, false);
            // Closes the loading dialog after 10000 ms even if no reply comes. The message is not
            // cancelled when the reply arrives, so it may still fire afterward.
            this.handler.sendEmptyMessageDelayed(16, 10000);
            // The server's answer comes back as message 6, with the result code in arg1.
            new LeaveMessageRequest(this.handler, 6, jsonObject).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.lin_next})
    public void onViewClicked(View v) {
        if (v.getId() == com.brivaro.doorbell.R.id.lin_next) {
            // Makes the right button visible, then appends a new editable row unless the last row
            // is already an unsaved new one.
            getRightTextView().setVisibility(View.VISIBLE);
            if (this.beanList != null && this.beanList.size() > 0 && ((LeaveMsgRecUser.DataBean) this.beanList.get(this.beanList.size() - 1)).isAddItem()) {
                ToastLog.toastTextWithDuration( this, getString(R.string.no_save_data), 1);
                return;
            }
            LeaveMsgRecUser.DataBean bean =new LeaveMsgRecUser.DataBean();
            // When entries have loaded but none remain, the new row is marked as empty data and
            // its nick holds the need-add-user text.
            if (!EmptyChecker.isEmpty(userNumbers) && this.userNumbers.getData().size() == 0) {
                bean.setNick(getString(R.string.need_add_user));
                bean.setEmptyData(true);
            }
            bean.setAddItem(true);
            bean.setHint(getString(R.string.input_user_nick));
            beanList.add(bean);
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Shows the clear icon while the name field has text and hides it when the field is empty.
     */
    private class ClearButtonTextWatcher implements TextWatcher {
        private ClearButtonTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (EditUserInfoActivity.getNickEditText(EditUserInfoActivity.this).length() > 0) {
                EditUserInfoActivity.getClearView(EditUserInfoActivity.this).setVisibility(View.VISIBLE);
            } else {
                EditUserInfoActivity.getClearView(EditUserInfoActivity.this).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * When the field gains focus, the icon is updated only for a view whose id equals the literal
     * 7541. When focus is lost, the icon is always hidden.
     */
    private class ClearButtonFocusListener implements View.OnFocusChangeListener {
        private ClearButtonFocusListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.getId() == 7541) {
                    if (EditUserInfoActivity.getNickEditText(EditUserInfoActivity.this).length() > 0) {
                        EditUserInfoActivity.getClearView(EditUserInfoActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        EditUserInfoActivity.getClearView(EditUserInfoActivity.this).setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
            EditUserInfoActivity.getClearView(EditUserInfoActivity.this).setVisibility(View.INVISIBLE);
        }
    }
}
