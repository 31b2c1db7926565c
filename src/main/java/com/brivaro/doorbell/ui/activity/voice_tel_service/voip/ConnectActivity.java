/*
 * Lists the notification contacts and the VoIP call number for one device, and shows each section
 * only when its paid service is open. Every onResume checks paid type 7 first and loads contacts,
 * then checks type 9 and requests the VoIP number. All presenter replies arrive in one onSuccess,
 * which reads requestType to decide how to cast the data, so that field must be set before each
 * presenter call. Deleting a contact runs onItemClick, which stores the row and opens a popup,
 * then onActionSelected, which sends the unsubscribe request, then the code-19 branch of
 * onSuccess, which removes the row.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import listener.ClockItemListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import voice.VoicePresenter;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.VoipPhoneBean;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceSetInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import app.db3.PaidInfoManager;

import app.log.ToastLog;

import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.PopupManager;

import contract.NotifyContactView;

/**
 * 远程语音电话服务-->已设通知号码
 * <p>
 * 动物检测-->动物通知列表管理
 */
public class ConnectActivity extends BaseMvpActivity<VoicePresenter>
    implements NotifyContactView, ClockItemListener, PopupManager.ActionListener {
  private final String TAG = ConnectActivity.class.getSimpleName();

  @BindView(R.id.top_bar_middle_title)
  TextView topBarMiddleTitle;
  @BindView(R.id.top_bar_right_help)
  TextView topBarRightHelp;//帮助拨打框
  @BindView(R.id.rec_user)
  RecyclerView recUser;//已设置通知联系人列表
  @BindView(R.id.lin_parent)
  LinearLayout linParent; // 父布局对象
  @BindView(R.id.voip_lin)
  LinearLayout voip_lin;
  @BindView(R.id.voice_lin)
  LinearLayout voice_lin;
  @BindView(R.id.tv_voip_phone)
  TextView tv_voip_phone;
  @BindView(R.id.rel_create_new_user)
  RelativeLayout relCreateNewUser;//添加联系人

  private PopupManager popupHelper;
  private VoiceSetInfoAdapter voiceSetInfoAdapter;

  private String userName = null;
  private String token;
  private String uid;
  private String deviceBid;

  /**
   * Tells onSuccess which request a reply answers; -1 matches no case, so a reply that arrives
   * before any request is ignored.
   */
  private int requestType = -1; //记录标识
  /**
   * These are final with constant initializers, so they can serve as switch labels in onSuccess.
   */
  private final int voiceRequestCode = 6;
  private final int voipRequestCode = 7;

  /**
   * The row chosen for deletion; it stays -1 until onItemClick sets it, and both onActionSelected
   * and the delete reply read it.
   */
  private int selectedIndex = -1;

  /**
   * The adapter is given this same list instance, so the list is cleared and refilled in place
   * rather than replaced.
   */
  private final List contactList = new ArrayList();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_connect;
  }

  @Override
  public void initView() {
    // The user name, uid and token come from the shared doorbell service, and every presenter call
    // here reuses them.
    userName = AppHolder.getDoorBellService().getUserName();
    uid = AppHolder.getDoorBellService().getUid();
    token = AppHolder.getDoorBellService().getToken();

    popupHelper = new PopupManager(this);
    topBarMiddleTitle.setText(getResources().getString(com.brivaro.doorbell.R.string.animal_set_remind));
    presenter = new VoicePresenter();
    presenter.attachView(this);
    // SetServiceActivity starts this screen with the "device_bid" extra; without it the
    // paid-service lookups and the VoIP request get a null device.
    deviceBid = getIntent().getStringExtra("device_bid");
    topBarRightHelp.setVisibility(View.GONE);
    init();
  }

  //初始化recyclerview
  private void init() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置布局管理器
    recUser.setLayoutManager(linearLayoutManager);
    recUser.setNestedScrollingEnabled(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This runs on every return to the screen, so contacts added in the phone-number screen or a
    // number changed in ModifyVoipPhoneActivity appear without a manual refresh.
    checkVoiceRemind();
  }

  private void checkVoiceRemind() {
    // When paid type 7 is closed the contact section stays hidden and only the VoIP check runs.
    boolean bfgPaidService = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, userName, 7).isOpen();
    if (bfgPaidService) { //显示语音设置界面入口
      voice_lin.setVisibility(View.VISIBLE);
      requestType = voiceRequestCode;
      presenter.loadContacts(uid, token);//获取联系列表
    } else {
      checkVoipRemind();
    }
  }

  private void checkVoipRemind() {
    // This is the same lookup with type 9; if it is closed, no request is made and requestType
    // keeps its previous value.
    boolean bfgPaidService = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, userName, 9).isOpen();
    if (bfgPaidService) {
      voip_lin.setVisibility(View.VISIBLE);
      requestType = voipRequestCode;
      presenter.requestVoipPhone(uid, token, deviceBid);
    }
  }

  @OnClick({R.id.voip_lin, R.id.top_bar_left_back, R.id.rel_create_new_user})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.voip_lin: {
        // ModifyVoipPhoneActivity reads the device from the "bid" extra, not from "device_bid".
        Intent intent = new Intent(this, ModifyVoipPhoneActivity.class);
        intent.putExtra("bid", deviceBid);
        intent.setPackage(getPackageName());
        startActivity(intent);
        break;
      }
      case R.id.rel_create_new_user: {
        // The phone-number screen is started by action string, and setPackage limits that action
        // to this app's package.
        Intent intent = new Intent("com.brivaro.doorbell.PhoneNumOperationActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("username", userName);
        intent.putExtra("judgeType", "voice_remind_bind_notify_num");
        startActivity(intent);
        break;
      }
      case R.id.top_bar_left_back:
        this.finish();
        break;
    }
  }

  @Override
  public void onSuccess(Object data) {
    Log.e(TAG, "onSuccess...." + requestType);
    switch (requestType) {
      case voiceRequestCode: {
        ContactListBean contactListBean = (ContactListBean) data;
        if (!EmptyChecker.isEmpty(contactListBean)) {
          // At most three contacts may be set: with 2 loaded the add row shows, and with 3 it
          // hides.
          if (contactListBean.getList().size() < 3) {
            relCreateNewUser.setVisibility(View.VISIBLE);
          } else {
            relCreateNewUser.setVisibility(View.GONE);
          }
          contactList.clear();
          contactList.addAll(contactListBean.getList());
          refreshAdapter();
        }
        // This runs even when the reply is empty, and it sets requestType to 7, so the VoIP reply
        // is read by the next case instead of this one.
        checkVoipRemind();
        break;
      }
      case voipRequestCode: {
        VoipPhoneBean voipPhoneBean = (VoipPhoneBean) data;
        Log.e(TAG, "onSuccess...." + voipPhoneBean.getData());
        tv_voip_phone.setText(voipPhoneBean.getData());
        break;
      }
      // 19 is the action code that onActionSelected sets before it sends the unsubscribe request.
      case 19: {
        BaseObjectBean objectBean = (BaseObjectBean) data;
        if (!EmptyChecker.isEmpty(objectBean)) {
          int code = objectBean.getCode();
          if (code == 0/* code值为0表示删除通知联系人成功*/){

            // Removes the row saved in onItemClick. This only happens when the server reply
            // code is 0.
            contactList.remove(selectedIndex);
            voiceSetInfoAdapter.updateContacts(contactList, 2);

            // After a delete from 3 contacts, 2 remain and the add row appears again.
            if (contactList.size() < 3) { //剩余联系人小于可添加的联系人最大值，展示创建新联系人
              relCreateNewUser.setVisibility(View.VISIBLE);
            } else { //剩余联系人大于可添加的联系人最大值，不展示创建新联系人
              relCreateNewUser.setVisibility(View.GONE);
            }
          } else {
            String reason = objectBean.getReason();
            ToastLog.logDebug(TAG, " 删除通知联系人失败 code: ", code, " reason: ", reason);
          }
        }
        break;
      }
    }
  }

  /**
   * A failed request leaves the screen as it was, and no message is shown.
   */
  @Override
  public void onError(Throwable e) {

  }

  /**
   * 构建并且刷新适配器
   */
  private void refreshAdapter() {
    // The adapter is built on the first contacts reply and registers this activity as its
    // callback, so row taps reach onItemClick; later replies only push the refreshed list.
    if (voiceSetInfoAdapter == null) {
      voiceSetInfoAdapter = new VoiceSetInfoAdapter(this, null, contactList, 2);
      voiceSetInfoAdapter.setCallback(this);
      recUser.setAdapter(voiceSetInfoAdapter);
    } else {
      voiceSetInfoAdapter.updateContacts(contactList, 2);
    }
  }

  @Override
  public void onItemClick(int index, int type, int parentViewId) {
    // Only type-2 taps, the type this screen gives the adapter, open the delete popup; the tapped
    // index is saved for the request and for its reply.
    if (type == 2) {
      selectedIndex = index;
      // The 19 passed here is the code that onActionSelected and onSuccess both check.
      popupHelper.setPopupAndGravity(0, 1)
          .setActionListener(ConnectActivity.this).setAnchorView(linParent).showPopup(2, 19);
    }
  }

  @Override
  public void onItemLongClick(int actionCode) {

  }


  @Override
  public void onActionSelected(int actionCode) {
    // The contact id is taken from the row saved in onItemClick, and requestType is set first so
    // the reply goes to the delete branch.
    if (actionCode == 19) {//通知联系人,删除
      requestType = 19;
      presenter.unsubscribeService(uid, token, ((ContactListBean.ListBean) contactList.get(selectedIndex)).getId());
    }
  }
}
