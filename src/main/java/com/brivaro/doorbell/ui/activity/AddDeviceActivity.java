/*
 * Drives the flow that adds a device to the user's account, choosing a path by the integer devType
 * taken from the launching Intent. In one path the user enters Wi-Fi credentials, the activity
 * renders them into a QR code for the device to read, and then it waits up to 90 seconds for a
 * bind result; for devType 1003 it also repeats the credentials through WifiInfoSender and answers
 * a device's username request on a TCP server. In another path (devType 27, 33 and 1002) the
 * activity finds a peer device by camera scan or by search through DoorBellService.client, checks
 * that the device is online in BuddyInfoService, and asks it to start binding. For the D1 QR path
 * it sends the scanned code to the server over HTTP. Results arrive as sticky EventBus messages,
 * as a broadcast and as timed messages on ActivityHandler, and every path ends in initView or
 * updateBindUi, which pick the visible layout from the shared step, selectInterface and
 * bandLockSelectInterface fields.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DoorbellUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.M1ItemData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.WhewView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import adapter.BindWifiAdapter;
import adapter.M1DeviceAdapter;

import app.log.ToastLog;
import app.storage.UserPrefs;
import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.url.ApiUrls;
import app.url.PermissionConstants;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.LocationHelper;
import app.util.PermissionHelper;
import app.util.ServerConfig;
import app.util.StringUtils2;

import app.util.DialogHelper;

import app.wifi.WifiBandChecker;
import app.wifi.NetworkUtils;

import wifi.WifiInfoSender;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import com.jaeger.library.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screens are views inside one layout, switched between VISIBLE and GONE; there are no
 * fragments. step drives the Wi-Fi and QR screens, selectInterface drives the M1 and lock screens
 * in updateBindUi, and bandLockSelectInterface drives the devType 1002 chooser. A change to any of
 * these shows only after initView or updateBindUi runs. Every timer is a message code on the
 * single ActivityHandler, so removing a message code cancels that timer.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private final String TAG = AddDeviceActivity.class.getSimpleName();

    /**
     * includeOne to includeNine belong to the Wi-Fi and QR flow. includeOne is the Wi-Fi form and
     * includeTwo the no-Wi-Fi prompt. includeThree is shown when WifiBandChecker reports band 1 or
     * 3. includeFour holds the QR code, includeFive the countdown, includeSix the failure screen,
     * includeSeven success, includeEight the bound-by-someone result, and includeNine the timeout
     * screen for the listed devTypes. initView and onViewClicked toggle them by hand.
     */
    @BindView(R.id.bind_process_one)
    View includeOne;
    @BindView(R.id.bind_process_two)
    View includeTwo;
    @BindView(R.id.bind_process_three)
    View includeThree;
    @BindView(R.id.bind_process_four)
    View includeFour;
    @BindView(R.id.bind_process_five)
    View includeFive;
    @BindView(R.id.bind_process_six)
    View includeSix;
    @BindView(R.id.include_bind_process_seven)
    View includeSeven;
    @BindView(R.id.include_bind_process_eight)
    View includeEight;
    @BindView(R.id.bind_process_nine)
    View includeNine;
    /**
     * The four error rows are only click targets: each one opens an in-app help page by sending
     * h5_type 10, 11, 12 or 13 from onViewClicked.
     */
    @BindView(R.id.linear_wifi_pas_error)
    LinearLayout linearWifiPasError;
    @BindView(R.id.linear_bind_timeout)
    LinearLayout linearBindTimeout;
    @BindView(R.id.linear_network_error)
    LinearLayout linearNetworkError;
    @BindView(R.id.linear_abnormal_error)
    LinearLayout linearAbnormalError;
    @BindView(R.id.linear_select_dev_type)
    LinearLayout linearSelectType;
    /**
     * This is the Wi-Fi form. fillWifiInfo prefills it from the current or chosen SSID and from
     * the password stored under that SSID, and the tv_wifi_info_save click copies both fields into
     * wifiAccount and wifiPwd.
     */
    @BindView(R.id.et_wifi_account_edit)
    EditText etWifiAccount;
    @BindView(R.id.et_wifi_pwd_edit)
    EditText etWifiPwd;
    @BindView(R.id.img_set_see_password)
    ImageView imgSetSeePassword;
    @BindView(R.id.img_set_wifi_net)
    ImageView imgSetWifiNet;
    @BindView(R.id.tv_net5g_hint)
    TextView tvNet5gHint;
    @BindView(R.id.tv_switch_wifi_net)
    TextView tvSwitchWifiNet;
    @BindView(R.id.tv_refresh_network)
    TextView tvRefreshNetwork;
    @BindView(R.id.btn_setting_wifi)
    Button btnSettingWifi;
    @BindView(R.id.bind_process_switch_net_btn)
    Button bindProcessSwitchNetBtn;
    @BindView(R.id.tv_wifi_info_save)
    TextView tvWifiInfoSave;
    @BindView(R.id.bind_process_rebind_btn)
    Button bindProcessRebindBtn;
    @BindView(R.id.bind_process_rebinding_btn)
    Button bindProcessRebindingBtn;
    @BindView(R.id.bind_process_check_dev_btn)
    Button bindProcessCheckDevBtn;
    @BindView(R.id.tv_Look_drawings)
    TextView tvLookDrawings;
    /**
     * Receives the 210 by 210 bitmap that initView builds at step 2 from the user name and the
     * Wi-Fi credentials.
     */
    @BindView(R.id.iv_qrcode)
    ImageView ivQrCode;
    /**
     * These are the spinner and countdown text of the Wi-Fi flow, driven by startBindAnim(true,
     * ...). The M1 flow uses ivLoadingAnimM1 and tvLoadingTimeM1 instead. Message 18 writes the
     * countdown into both texts on every tick, whichever one is visible.
     */
    @BindView(R.id.bind_process_loading_indoor_frame_animator)
    ImageView ivLoadingAnim;
    @BindView(R.id.tv_loading_time)
    TextView tvLoadingTime;
    /**
     * Filled with the owner-name failure hint by onD1BindResult and by the 4429 branch of
     * onRefreshDevList, just before includeEight is shown.
     */
    @BindView(R.id.bind_process_nine_hint)
    TextView tvBindHintResult;
    @BindView(R.id.iv_bind_process_bind_success_back)
    ImageView ivBindProcessBindSuccessBack;
    @BindView(R.id.btn_addR22_next)
    Button btnAddR22Next;
    @BindView(R.id.tv_addR22_noHear)
    TextView tvAddR22NoHear;
    @BindView(R.id.tv_add_text_one)
    TextView tvAddTextOne;
    @BindView(R.id.tv_add_text_two)
    TextView tvAddTextTwo;
    @BindView(R.id.tv_add_text_three)
    TextView tvAddTextThree;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.image_view2)
    ImageView imageView2;
    @BindView(R.id.rl_addSmartDeviceSuccess_back)
    RelativeLayout rlAddSmartDeviceSuccessBack;
    @BindView(R.id.llAddR22Parent)
    LinearLayout llAddR22Parent;
    /**
     * Made visible by every updateBindUi call and by initView for devType 1002. Step 1 of the
     * Wi-Fi flow hides it again.
     */
    @BindView(R.id.include_m1_band_process_ready)
    View includeBandM1Ready; //M1手环流程
    @BindView(R.id.rl_m1_bind_lock)
    RelativeLayout rlM1BindLock;
    @BindView(R.id.linear_select_dingdong_type)
    LinearLayout linearSelectDingdongType;
    @BindView(R.id.rl_m1_bind_dingdong)
    RelativeLayout rlM1BindDingdong;
    @BindView(R.id.linear_band_lock_ready)
    LinearLayout linearBandLockReady;
    @BindView(R.id.tv_bind_lock_hint)
    TextView tvBindD1Hint;
    @BindView(R.id.iv_bind_operation_d1)
    ImageView ivBindOperationD1;
    @BindView(R.id.tv_bind_m1_one_hint)
    TextView tvBindM1OneHint;
    @BindView(R.id.tv_bind_m1_two_hint)
    TextView tvBindM1TwoHint;
    @BindView(R.id.tv_bind_m1_three_hint)
    TextView tvBindM1ThreeHint;
    @BindView(R.id.tv_bind_m1_four_hint)
    TextView tvBindM1FourHint;
    @BindView(R.id.btn_bind_lock_know)
    Button btnBindLockKnow;
    @BindView(R.id.btn_band_lock_start)
    Button btnBandLockStart;
    @BindView(R.id.realy_add_m1)
    RelativeLayout realyAddM1;
    @BindView(R.id.iv_dev_m1_band_lock)
    ImageView ivDevM1BandR700Lock;
    @BindView(R.id.linear_band_r700_lock_process)
    LinearLayout linearBandR700LockProcess;
    @BindView(R.id.btn_add_m1_interface_one)
    Button btnAddM1InterfaceOne;
    @BindView(R.id.linear_search_interface_one)
    LinearLayout linearSearchM1;
    @BindView(R.id.iv_search_m1)
    ImageView ivSearchM1;
    /**
     * m1StatusWaterRipView waves during the 3-second online check on screen 6. waterRipView waves
     * while startM1Scan searches, and tv_scan_m1 reads its isAnimating() to refuse a camera scan
     * during a search.
     */
    @BindView(R.id.m1_status_water_rip_view)
    WhewView m1StatusWaterRipView;
    @BindView(R.id.water_rip_view)
    WhewView waterRipView;
    @BindView(R.id.tv_scan_m1)
    TextView tvScanM1;
    @BindView(R.id.btn_add_m1_state)
    Button btnAddM1State;
    @BindView(R.id.linear_confirm_m1_state)
    LinearLayout linearConfirmM1State;
    @BindView(R.id.btn_m1_state_confirm)
    Button btnM1StateConfirm;
    @BindView(R.id.linear_m1_scan_result_list)
    LinearLayout linearM1ScanResultList;
    @BindView(R.id.linear_band_process)
    LinearLayout linearBandProcess;
    @BindView(R.id.rl_m1_list_parent)
    RelativeLayout relativeBandM1ListParent;
    @BindView(R.id.tv_band_m1_list_hint_one)
    TextView tvBandM1ListHint1;
    @BindView(R.id.tv_band_m1_list_hint_two)
    TextView tvBandM1ListHint2;
    @BindView(R.id.btn_add_m1_confirm)
    Button btnAddM1Confirm;
    @BindView(R.id.tv_bind_m1_progress_hint)
    TextView tvLoadingTimeM1;
    @BindView(R.id.iv_bind_m1_progress)
    ImageView ivLoadingAnimM1;
    @BindView(R.id.linear_bind_m1_success)
    LinearLayout linearBandM1Success;
    @BindView(R.id.linear_bind_m1_fail)
    LinearLayout linearBandM1Fail;
    @BindView(R.id.btn_band_m1_fail_back_ready)
    Button btnBandM1FailBackReady;
    /**
     * Shows M1DeviceAdapter rows built from m1ListData. ButterKnife routes a row click to
     * onItemClicked, which reads the serial from the row's holder tag.
     */
    @BindView(R.id.lv_select_m1_data_list)
    ListView m1List;
    @BindView(R.id.sv_linear_band)
    ScrollView svLinearBand;
    @BindView(R.id.tv_bind_m1_bind_ready_loading_hint_one)
    TextView tvBindLoadingTimeHintM1;
    @BindView(R.id.btn_band_r700_start)
    Button btnBandR700Start;
    /**
     * Both of these are ScrollViews despite their names. updateBindUi shows the first on screen 7
     * together with an animated help image, and the second on screen 12.
     */
    @BindView(R.id.rl_m1_band_r700_ready)
    ScrollView linearBandR700Ready;
    @BindView(R.id.linear_band_r700_no_sound)
    ScrollView linearBandR700NoSound;
    @BindView(R.id.img_band_r700_ready)
    ImageView gifBandR700Ready;
    @BindView(R.id.tv_band_r700_no_sound)
    TextView tvBandR700NoSound;
    @BindView(R.id.tv_bind_loading_time_hint)
    TextView tvBindLoadingTimeHint;
    /**
     * This result panel is shared by screens 9 and 10. Screen 10 swaps in the fail colour, icon
     * and text and shows btnBandR700Fail. Screen 9 only shows btnBandR700Success over the success
     * colour.
     */
    @BindView(R.id.linear_bind_success_fail_hint)
    LinearLayout linearBandR700SuccessFail;
    @BindView(R.id.ic_bind_success_or_fail)
    ImageView icBandR700SuccessOrFail;
    @BindView(R.id.tv_bind_success_or_fail_result)
    TextView tvBandR700SuccessOrFailHint;
    @BindView(R.id.btn_band_r700_success)
    Button btnBandR700Success;
    @BindView(R.id.btn_band_r700_fail)
    Button btnBandR700Fail;
    @BindView(R.id.tv_band_m1_list_hint_bind_dev)
    TextView tvNetwork5gHint;
    @BindView(R.id.tv_psd_hint)
    TextView tvPsdHint;
    @BindView(R.id.btn_back_r700_ready)
    Button btn_back_r700_ready;
    /**
     * Created in initUI when still null. The Wi-Fi credentials themselves go through the inherited
     * prefs object, not through this field.
     */
    public UserPrefs networkHelper;
    /**
     * serverIp, token and uid are read once in initUI. bindD1Device returns without sending any
     * request if one of them is blank.
     */
    private String serverIp;
    private String token;
    private String uid;
    //获取设备类型
    private int devType;
    /**
     * Besides the values listed, step 4 marks the bound-by-another result, 6 the failure screen
     * and 7 success. Back handling asks for confirmation only while step is 3. initView has no
     * case for 4 or 5, so at those values it leaves the hand-set views as they are.
     */
    private int step = 1;   // 1:提示信息输入WiFi  2：显示二维码  3:获取绑定结果
    /**
     * Screen index used by updateBindUi: 1 device list or guidance, 2 scan or search result, 3 M1
     * binding, 4 search, 5 M1 success, 6 online check, 7 R700 ready, 8 binding animation, 9
     * success, 10 failure, 11 M1 failure, 12 no-sound help. handleBackSelectInterface also reads
     * it.
     */
    private int selectInterface = 1;
    /**
     * onPermissionResult reads this value. 3 means the camera was asked for a QR scan; any other
     * value (tv_switch_wifi_net sets 4) means location was asked for the Wi-Fi list.
     */
    private int requestType;
    /**
     * Copied from the form on save. They feed the QR text and WifiInfoSender, and they are stored
     * in prefs on success: wifiAccount under "perfers_wifiAccount", and wifiPwd under the SSID
     * itself as key.
     */
    private String wifiAccount;
    private String wifiPwd;
    /**
     * Comes from getLoggedInUserName in initUI. It is the first QR field, the reply sent by
     * TcpUsernameServer, and the owner key for the BuddyInfoService queries.
     */
    private String userName;
    /**
     * A raw list of SSID strings from NetworkUtils.getScanResultSsids. onItemClick casts an
     * element to String by row position, so this list must stay the same one that BindWifiAdapter
     * shows.
     */
    private List wifiList;
    /**
     * The same instance is handed to M1DeviceAdapter on first use. Because updateM1List only calls
     * notifyDataSetChanged once the adapter exists, refilling this list in place is how later
     * results reach the screen.
     */
    private List m1ListData;

    /**
     * Rebuilt for every popup by setupWifiListAdapter, because initPop inflates a new ListView
     * each time.
     */
    private BindWifiAdapter wifiListAdapter;
    /**
     * Created on the first initPop and reused after that with new content. onItemClick dismisses
     * it, and its dismiss listener restores window alpha.
     */
    private PopupWindow wifiPopup;
    /**
     * Taken from the application context in initUI. Here it serves only the scan-result SSID list
     * for the popup.
     */
    private WifiManager wifiManager;

    /**
     * Created in onCreate, paused in onPause and resumed in onResume. Its callback stores the
     * reported city code in prefs.
     */
    private LocationHelper locationHelper;

    /**
     * Read from the "bindResult" extra. It decides success or failure in onD1BindResult, and while
     * it is true the title-bar back button does nothing for the D1 devTypes.
     */
    private boolean bindResult = false;
    /**
     * A one-shot guard. Whichever of timeout (6), error (1), continue-add (0) or the HTTP bind
     * response acts first clears it, and the rest then do nothing. It starts true and is set true
     * again at step 3 and when a D1 code arrives.
     */
    private boolean bindingInProgress = true;

    /**
     * Created in initUI, registered before the first initView, and unregistered in onDestroy.
     */
    private BindSuccessReceiver bindSuccessReceiver;
    /**
     * These are timestamps for a 2-second debounce. lastBindTime is shared by BindSuccessReceiver
     * and EventBus type 12, so a broadcast at 10000 ms followed by an event at 11500 ms gives a
     * gap of 1500, which is under 2000, and the second one is dropped.
     */
    private long lastAddResultTime;
    private long lastBindTime;

    /**
     * Tells onClick(DialogInterface, int) which dialog its buttons belong to, so it must be set
     * every time a dialog with buttons is shown. showTryAgainDialog uses the literal 6, and
     * onClick matches most codes by their literal values rather than by the named constants.
     */
    private int dialogCode;
    /**
     * Each code picks a branch in onClick: 1 continue adding, 2 hidden SSID, 4 trailing space in
     * password, 8 empty password.
     */
    private final int dialogCodeContinueAdd = 1;
    private final int dialogCodeHiddenSsid = 2;
    private final int dialogCodePasswordSpace = 4;
    private final int dialogCodePasswordEmpty = 8;

    /**
     * 11 confirms leaving during step 3, 12 and 18 follow a refused location or camera permission,
     * 13 is the location request code that onActivityResult checks, and 14 is the hint shown when
     * scanning without Wi-Fi.
     */
    private final int dialogCodeOutBound = 11;
    private final int dialogCodeLocationPermission = 12;
    private final int dialogCodeCameraPermission = 18;
    private final int requestCodeLocation = 13;
    private final int dialogCodeM1Hint = 14;

    /**
     * Request codes for the scanner activity. onActivityResult turns code 15 into handler message
     * 17 (D1 bind) and code 16 into message 52 (M1 serial).
     */
    private final int requestCodeScanD1 = 15;
    private final int requestCodeScanM1 = 16;

    /**
     * checkWifiNetworkType sets this true when the reported band is 1 or 3. The save handler then
     * shows includeThree and stops, and the password dialogs do not advance.
     */
    private boolean wifiNetworkSupported = false;
    /**
     * Taken from the subtitle of EventBus type 11 and passed to replyAddBuddy with 1 for continue
     * or 0 for cancel.
     */
    private String selectedFaceUid;
    /**
     * Delay of timeout message 6, armed when a D1 QR code arrives. The Wi-Fi flow instead reaches
     * its 90-second limit through the countdown.
     */
    private final int bindTimeoutMs = 90 * 1000;

    /**
     * Screen index for devType 1002 in initView: 1 type chooser, 2 dingdong type, 3, 4 and 6 defer
     * to updateBindUi, 5 lock ready. At 6, updateBindUi screen 8 also shows the lock image instead
     * of the R700 one.
     */
    private int bandLockSelectInterface = 1;
    /**
     * Only compared with -1. Whenever it is not -1, updateM1List marks row 0, not the row at this
     * index.
     */
    private int selectedM1Index = -1;//用户选择M1信号队列
    private M1DeviceAdapter m1Adapter;//M1信号队列适配器
    /**
     * Serial of the chosen M1, set by message 52, by buildM1List and by a row click.
     * btn_add_m1_confirm refuses to go on while it is null, and getM1BidOrStatus matches against a
     * prefix of it.
     */
    private String m1Sn;
    /**
     * Filled by getM1BidOrStatus(false) during the online check on screen 6, and passed to
     * DoorBellService.client.startBind.
     */
    private String m1Bid;  //m1设备ID
    private String bindErrorMsg = null; // 请求绑定失败返回对用错误码错误信息码
    /**
     * -1 idle, 1 searching, 2 binding, 3 checking status. Message 15 chooses retry or failure from
     * it, and screen 11 chooses its title from it.
     */
    private  int m1SearchState =  -1;
    /**
     * Set true when a search returns a serial and false after a camera scan. Screen 2 picks its
     * title from it, and back on screen 2 goes to the search screen when it is true and back to
     * scanning when it is false.
     */
    private  boolean m1Found = false;
    /**
     * Counts search timeouts in a row. On the third one, message 15 resets it to 0 and switches to
     * screen 11.
     */
    private  int searchRetryCount = 0;
    /**
     * Counts fillWifiInfo calls so that the "turn on GPS" toast appears only on the first call
     * that finds no SSID.
     */
    private  int netDataCount = 0;
    /**
     * Cleared when startM1Scan begins and set again by message 15 or 52, so the search icon cannot
     * start a second search while one is running.
     */
    private boolean canSearchM1 = true;

    /**
     * Holds the builder of the dialog on screen. Each button handler sets it back to null after
     * dismissing.
     */
    private DialogHelper.DialogBuilder dialogBuilder = null;
    /**
     * sendingWifiInfo keeps a second sender thread from starting. The sender loop stops as soon as
     * bindSucceeded or usernameSent turns true, and TcpUsernameServer keeps accepting connections
     * only while bindSucceeded is false, so setting bindSucceeded ends both background tasks.
     */
    private boolean sendingWifiInfo = false;
    private boolean usernameSent = false;
    private boolean bindSucceeded = false;

    /**
     * Seconds still shown by the countdown. startBindAnim sets it, and message 18 decrements it
     * once a second.
     */
    private int bindCountdown = 90;
    /**
     * Copied from the isD1 argument of startBindAnim. When the countdown reaches zero while it is
     * false, message 18 first switches selectInterface to 11.
     */
    private boolean bindAnimating = true;

    /**
     * Uses a static class holding a weak reference, so delayed messages of up to 90 seconds do not
     * keep a finished activity alive. onDestroy still removes all of its callbacks and messages.
     */
    private final ActivityHandler messageHandler = new ActivityHandler(this);
    private boolean passwordVisible = false;
    /**
     * Delay of message 15, the timeout for both an M1 search and an M1 bind.
     */
    private final int searchTimeoutMs = 30 * 1000;
    /**
     * Non-null only between startBindFlow and stopTcpServer. startBindFlow starts a new server
     * only while this is null.
     */
    private TcpUsernameServer tcpServerThread;

    /**
     * Runs every timer and result of the flow on the main thread. 0 asks to continue adding, 1
     * shows a bind error, 6 is the bind timeout, 15 the M1 search or bind timeout, 16 the lock or
     * R700 timeout, 17 a scanned D1 code, 18 the one-second countdown tick, and 52 an M1 serial
     * from a scan or a search.
     */
    public static class ActivityHandler extends Handler {
        private final String TAG = ActivityHandler.class.getSimpleName();
        /**
         * handleMessage drops the message if the activity has already been collected.
         */
        private final WeakReference activityRef;

        public ActivityHandler(AddDeviceActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddDeviceActivity activity = (AddDeviceActivity) activityRef.get();
            if (activity == null) {
                ToastLog.logDebug(TAG, " AddDeviceActivity-->activity is null... ");
                return;
            }

            // obj is a String or null for every sender, so this cast does not fail. Only codes 0
            // and 1 use it here, while 17 and 52 read obj again themselves.
            String errorMessage = (String) msg.obj;
            int messageType = msg.what;
            // The nested ifs send 0 to showContinueAdd, 1 to showBindError, 6 to the timeout block
            // and 52 to the serial block. Every other code goes through the switch.
            if (messageType != 0) {
                if (messageType != 1) {
                    if (messageType != 6) {
                        if (messageType != 52) {
                            switch (messageType) {
                                // Also sent at once by startM1Scan when the search comes back
                                // empty. It is ignored while no search or bind is under way.
                                case 15:
                                    if (activity.m1SearchState == -1) {
                                        return;
                                    }

                                    // Stops the countdown chain so it cannot later fire its own
                                    // message 6 on a screen that has already changed.
                                    removeMessages(18);
                                    switch (activity.m1SearchState) {
                                        // For a search, another try is allowed right away. The
                                        // third failure in a row resets the counter and moves to
                                        // screen 11, and the toast appears on every failure.
                                        case 1:
                                            activity.canSearchM1 = true;
                                            activity.searchRetryCount++;
                                            if (activity.waterRipView.isAnimating()) {
                                                activity.waterRipView.stopWave();
                                            }

                                            if (activity.searchRetryCount >= 3) {
                                                activity.searchRetryCount = 0;
                                                activity.selectInterface = 11;
                                                activity.initView();
                                            }
                                            ToastLog.toastShortRes(activity, R.string.add_m1_search_fail_hint);
                                            break;
                                        // A bind (2) or status check (3) that times out gets no
                                        // retry and goes straight to the M1 failure screen.
                                        case 2:
                                        case 3:
                                            activity.selectInterface = 11;
                                            activity.initView();
                                            break;
                                    }
                                    break;
                                // Fires 90 seconds after the lock or R700 start buttons. It shows
                                // failure screen 10 with the lock value 6, so a later back press
                                // behaves like the lock flow.
                                case 16:
                                    removeMessages(18);
                                    activity.bandLockSelectInterface = 6;
                                    activity.selectInterface = 10;
                                    activity.initView();
                                    break;
                                case 17:
                                    ToastLog.logDebug(TAG, " 处理绑定D1二维码数据 ");
                                    String qrCode = (String) msg.obj;
                                    if (StringUtils.isNotBlank(qrCode)) {
                                        // bindingInProgress is set again so that the first of the
                                        // HTTP response or message 6 acts. Message 6 is queued
                                        // before the request goes out, so even a fast response can
                                        // remove it.
                                        activity.bindingInProgress = true;
                                        //开启绑定超时计时器
                                        sendEmptyMessageDelayed(6, activity.bindTimeoutMs);
                                        activity.bindD1Device(qrCode);
                                    } else {
                                        ToastLog.logDebug(TAG, " bind d1 qrcode is null... ");
                                    }
                                    // Screen 8 is shown whether or not the code was blank; only a
                                    // non-blank code arms the timeout.
                                    activity.selectInterface = 8;
                                    activity.updateBindUi();
                                    break;
                                // Trace for startBindAnim(false, 30): the first tick shows 30 and
                                // stores 29, and each later tick shows the stored value one second
                                // later. The tick that shows 1 stores 0, posts message 6 at once
                                // and stops re-queuing, so the display runs from 30 down to 1.
                                case 18:
                                    String loadingTime = StringUtils2.format(activity.getString(R.string.e1_bind_process_time_hint), String.valueOf(activity.bindCountdown));
                                    activity.tvLoadingTime.setText(loadingTime);
                                    activity.tvLoadingTimeM1.setText(loadingTime);
                                    activity.bindCountdown--;
                                    // The switch to screen 11 only takes effect later, when
                                    // message 6 leads through onAddDeviceFailed to initView.
                                    if (activity.bindCountdown == 0) {
                                        if (!activity.bindAnimating) {
                                            activity.selectInterface = 11;
                                        }
                                        sendEmptyMessageDelayed(6, 0L);
                                        return;
                                    }
                                    sendEmptyMessageDelayed(18, 1000L);
                                    break;
                                default:
                                    return;
                            }
                        } else {
                            // A null serial is ignored. Otherwise the list is cut down to this one
                            // entry before screen 2 shows it.
                            activity.m1Sn = (String) msg.obj;
                            if (activity.m1Sn != null) {
                                // The serial is wrapped in a one-element array and compared with
                                // itself, so the equality always holds and selectedM1Index always
                                // becomes 0.
                                String[] buildRes = new String[]{activity.m1Sn};
                                M1ItemData needStart = new M1ItemData();
                                // The list is cleared in place rather than replaced when it
                                // already exists, so an adapter that already holds it sees the new
                                // single row.
                                if (activity.m1ListData == null) {
                                    activity.m1ListData = new ArrayList();
                                } else if (activity.m1ListData.size() > 0) {
                                    activity.m1ListData.clear();
                                }
                                needStart.setM1Nickname(activity.getResources().getString(R.string.buddy_type_m1));
                                needStart.setM1Sn(buildRes[0]);
                                if (activity.m1Sn.equals(buildRes[0])) {
                                    activity.selectedM1Index = 0;
                                }
                                activity.m1ListData.add(needStart);
                                activity.canSearchM1 = true;
                                activity.updateM1List(activity.m1ListData);
                                // canSearchM1 is set again before the switch, so the search icon
                                // works once more on the result screen.
                                activity.selectInterface = 2;
                                activity.initView();
                            }
                        }
                    } else {
                        // Also reached from the countdown at zero. The stopped timers cover every
                        // timeout code, and bindingInProgress makes sure the block acts only once
                        // even if several timers were queued.
                        ToastLog.logDebug(TAG, " 绑定超时... ");
                        removeMessages(18);
                        activity.removeBindMessages();
                        if (activity.bindingInProgress) {
                            activity.bindingInProgress = false;
                            // For devType 1003, setting bindSucceeded and closing the server ends
                            // both the sender loop and the TCP thread before the failure screen
                            // appears.
                            if (activity.devType == 1003) {
                                activity.bindSucceeded = true;
                                activity.stopTcpServer();
                                activity.sendingWifiInfo = false;
                                activity.usernameSent = false;
                                activity.onAddDeviceFailed();
                            } else if (activity.devType != 44 && activity.devType != 1006 &&
                                    activity.devType != 50 && activity.devType != 53 &&
                                    activity.devType != 1008 && activity.devType != 1023 &&
                                    activity.devType != 1022 && activity.devType != 1011 &&
                                    activity.devType != 1012 && activity.devType != 66 &&
                                    activity.devType != 64 && activity.devType != 73 &&
                                    activity.devType != 65) {
                                // Any devType outside the list gets the generic failure screen at
                                // step 6.
                                activity.onAddDeviceFailed();
                            } else {
                                // The listed devTypes get the timeout screen includeNine. Moving
                                // step off 3 means back presses no longer ask for confirmation,
                                // and bind_process_rebind_btn later returns to step 2.
                                ++activity.step;
                                activity.includeFive.setVisibility(View.GONE);
                                activity.setTitleText("");
                                activity.showFailedTitle();
                                activity.includeNine.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    activity.showBindError(errorMessage);
                }
            } else {
                activity.showContinueAdd(errorMessage);
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Stores the SSID as the last account, and stores the password under the SSID as key, which is
     * where fillWifiInfo later finds it. It then stops the countdown and shows success at step 7.
     */
    private void onBindSuccess() {
        StatusBarUtil.setColor(AddDeviceActivity.this,
                getResources().getColor(R.color.add_dev_success_bg_color),
                0);
        prefs.putString("perfers_wifiAccount", wifiAccount);
        prefs.putString(wifiAccount, wifiPwd);
        messageHandler.removeMessages(18);
        // For devType 28, initView still follows step, so selectInterface 9 only matters later:
        // the success back button reads it to post event 58 before finishing.
        if (devType == 28) {
            selectInterface = 9;
            initView();
        }

        step = 7;
        initView();
    }

    /**
     * Only the first error of a bind attempt shows the try-again dialog. It also clears the
     * pending timeouts, so no timeout screen follows.
     */
    private void showBindError(String message) {
        if (bindingInProgress) {
            bindingInProgress = false;
            showTryAgainDialog(message);
            removeBindMessages();
        }
    }

    /**
     * Moves to step 6. initView then stops the countdown, cancels any dialog and shows includeSix,
     * or for the M1 devTypes shows updateBindUi's current screen.
     */
    private void onAddDeviceFailed() {
        ToastLog.logDebug(TAG, " addR22DevFailed()... ");
        DeviceToolsHelper.resetActivityState(AddDeviceActivity.this);
        step = 6;
        initView();
    }

    /**
     * 验证 WiFi 密码，检查是否包含末尾空格或为空
     * @return 是否通过验证
     */
    private boolean validateWifiPassword() {
        // Only the last character is checked. "abc " opens the trailing-space dialog (code 4),
        // while "abc" passes. An empty or all-space password counts as blank and opens the
        // empty-password dialog (code 8). Whenever a dialog opens, the method returns false and
        // onClick takes over.
        if (StringUtils.isNotBlank(wifiPwd)) {
            String lastChar = wifiPwd.substring(wifiPwd.length() - 1);
            if (lastChar.equals(" ")) {
                getInputDialogManager().showDialogTwoButtons(
                        AddDeviceActivity.this,
                        R.string.wifi_password_include_space,
                        R.string.yes,
                        R.string.no
                );
                dialogCode = dialogCodePasswordSpace;
                return false;
            }
        } else {
            getInputDialogManager().showDialogTwoButtons(
                    AddDeviceActivity.this,
                    R.string.are_you_sure_wifi_password_is_empty,
                    R.string.ok,
                    R.string.cancel
            );
            dialogCode = dialogCodePasswordEmpty;
            return false;
        }
        return true;
    }

    /**
     * 检查定位服务是否开启，以及是否连接 WiFi
     */
    private void checkLocationForWifi() {
        // If neither GPS nor network location is enabled, the method offers the location settings
        // instead of listing networks and returns.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            ToastLog.logWarning(TAG, "get LocationManager is null.");
            return;
        }

        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        ToastLog.logDebug(TAG, " gpsEnabled: ", isGpsEnabled);
        ToastLog.logDebug(TAG, " network: ", isNetworkEnabled);

        if (!isGpsEnabled && !isNetworkEnabled) {
            showGpsDialog();
            return;
        }

        // A blank current SSID means the phone is not on a Wi-Fi network, so the user is told to
        // connect first and no list is shown.
        if (StringUtils.isBlank(NetworkUtils.getSsidFromContext(AddDeviceActivity.this))) {
            dialogBuilder = new DialogHelper.DialogBuilder(AddDeviceActivity.this);
            dialogBuilder.setMessage(R.string.adddevice_error_for_wificonnection);
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialogBuilder = null;
                }
            });
            dialogBuilder.create().show();
        } else {
            // The popup appears only when a list came back. An empty list still opens it, with no
            // rows.
            wifiList = NetworkUtils.getScanResultSsids(wifiManager);
            if (wifiList != null) {
                initPop(includeOne);
            }
        }
    }

    /**
     * The continue-add dialog is shown only while a bind is still running. Clearing the flag and
     * the timers first stops a later timeout from replacing this dialog.
     */
    private void showContinueAdd(String message) {
        if (bindingInProgress) {
            removeBindMessages();
            bindingInProgress = false;
            dialogCode = dialogCodeContinueAdd;
            getInputDialogManager().showDialogWithButtonText(this, message, R.string.continue_to_add, R.string.cancel_add);
        }
    }

    /**
     * Code 6 makes the first button restart the flow at step 1. The second button falls to
     * onClick's default case, which finishes.
     */
    private void showTryAgainDialog(String message) {
        dialogCode = 6;
        getInputDialogManager().showDialogWithButtonText(this, message, R.string.try_again, R.string.loading_doorbell_exit);
    }

    /**
     * 广播监听绑定结果
     */
    private void registerBindReceiver() {
        // The flag value 4 is Context.RECEIVER_NOT_EXPORTED, so only this app's own broadcasts
        // reach the receiver.
        ToastLog.logDebug("test_added_bdy:", " 注册接收绑定成功广播 ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivaro.doorbell.Bind.Success");
        registerReceiver(bindSuccessReceiver, intentFilter, 4);
    }

    /**
     * 移除绑定过程中的定时消息
     */
    private void removeBindMessages() {
        // The countdown (18) is not removed here. Callers that also need the countdown stopped
        // remove it separately.
        if (messageHandler != null) {
            messageHandler.removeMessages(6);
            messageHandler.removeMessages(15);
            messageHandler.removeMessages(16);
        }
    }

    /**
     * onCreate 中执行初始化
     */
    private void initUI() {
        // Fields are loaded before the first initView, because initView and the QR builder read
        // devType, userName and the stored credentials.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        if (networkHelper == null) {
            networkHelper = new UserPrefs(this);
        }

        userName = getLoggedInUserName();
        // A missing extra gives -1, which falls into initView's step-driven Wi-Fi path.
        devType = getIntent().getIntExtra("adding_device_type", -1);
        bindResult = getIntent().getBooleanExtra("bindResult", false);
        serverIp = ServerConfig.getServerIpNew();
        token = prefs.getString("token");
        uid = prefs.getString("uid");

        // The receiver is registered before the first screen is drawn, so a bind result broadcast
        // from now on is not missed.
        bindSuccessReceiver = new BindSuccessReceiver();
        registerBindReceiver();
        initView();
    }

    /**
     * Picks the screen for the current state. It is called again after nearly every state change,
     * so every branch must be able to run repeatedly.
     */
    private void initView() {
        ToastLog.logDebug(TAG, " initView() start... ");
        // Without Wi-Fi every path, the M1 and lock paths included, shows only the no-Wi-Fi prompt
        // until tv_refresh_network finds a connection.
        if (!NetworkUtils.isWifiConnected(this)) {
            includeOne.setVisibility(View.GONE);
            includeTwo.setVisibility(View.VISIBLE);
        } else {
            ToastLog.logDebug(TAG, " initView() devType... ", devType);
            // devTypes 27 and 33 go straight to updateBindUi, 1002 goes through the lock chooser,
            // and the D1 devTypes only show the result handed in by the Intent.
            if (devType != 27 && devType != 33) {
                if (devType == 1002) {
                    includeBandM1Ready.setVisibility(View.VISIBLE);

                    switch (bandLockSelectInterface) {
                        case 1:
                            linearSelectType.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            setTitleText(getString(R.string.bind_lock_dingdong_title));
                            linearSelectType.setVisibility(View.GONE);
                            linearSelectDingdongType.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            updateBindUi();
                            break;
                        case 4:
                            updateBindUi();
                            break;
                        case 5:
                            setTitleText(getString(R.string.bind_lock_dingdong_title));
                            linearSelectDingdongType.setVisibility(View.GONE);
                            linearBandLockReady.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            updateBindUi();
                            break;
                    }
                } else if (devType == 1004 || devType == 1007 || devType == 11000 || devType == 11001) {
                    ToastLog.logDebug(TAG, " initView() D1 绑定结果 bindResult： ", bindResult);
                    onD1BindResult(bindResult);
                } else {
                    switch (step) {
                        case 1:
                            setTitleText(getString(R.string.bind_process_confirm_network));
                            includeOne.setVisibility(View.VISIBLE);
                            includeThree.setVisibility(View.GONE);
                            includeFour.setVisibility(View.GONE);
                            includeFive.setVisibility(View.GONE);
                            includeSix.setVisibility(View.GONE);
                            includeBandM1Ready.setVisibility(View.GONE);
                            tvPsdHint.setVisibility(View.GONE);

                            // Passing null makes fillWifiInfo use the phone's current SSID.
                            fillWifiInfo(null);
                            break;

                        case 2:
                            setTitleText(getString(R.string.addR22Scanning_equipment));
                            // StringUtils.join puts the array items together with no separator, so
                            // the ";" items are the separators, and a null item becomes empty. For
                            // user u1, SSID Home and password pw the text is "u1;Home;pw"; devType
                            // 9 and the listed devTypes also put the time-zone offset and ";" in
                            // front.
                            String timeZone = DeviceToolsHelper.getTimeZoneOffset();
                            String qrContent = StringUtils.join(
                                    new String[]{this.userName, ";", this.wifiAccount, ";", this.wifiPwd});
                            if (devType == 9) {
                                qrContent = timeZone + ";" + qrContent;
                                tvAddTextOne.setText(getString(R.string.add_c01_stepOne));
                                tvAddTextTwo.setText(getString(R.string.add_c01_stepTwo));
                                tvAddTextThree.setText(getString(R.string.add_c01_stepThree));
                                tvAddR22NoHear.setVisibility(View.GONE);
                            } else if (devType != 37 && devType != 56 && devType != 49 && devType != 43 &&
                                    devType != 63 && devType != 45 && devType != 51 && devType != 52 &&
                                    devType != 48 && devType != 46 && devType != 1005 && devType != 47 && devType != 44 &&
                                    devType != 1006 && devType != 53 && devType != 50 && devType != 39 && devType != 61 &&
                                    devType != 41 && devType != 62 && devType != 1011 && devType != 1008 && devType != 1023 &&
                                    devType != 1022 && devType != 1012 && devType != 64 && devType != 73 && devType != 66 &&
                                    devType != 65) {
                                // Every devType outside the list gets these instruction texts and
                                // no time-zone prefix.
                                tvAddTextOne.setText(getString(R.string.addR22stepOne));
                                tvAddTextTwo.setText(getString(R.string.addR22stepTwo));
                                tvAddTextThree.setText(getString(R.string.addR22stepThree));
                                tvAddR22NoHear.setVisibility(View.VISIBLE);
                            } else {
                                // The listed devTypes get the time-zone prefix. The inner list
                                // then chooses between two sets of instruction texts.
                                qrContent = timeZone + ";" + qrContent;
                                if (devType != 44 && devType != 1006 &&
                                        devType != 50 && devType != 53 && devType != 1011 &&
                                        devType != 1008 && devType != 1023 && devType != 1022 &&
                                        devType != 1012 && devType != 66 && devType != 64 && devType != 73 && devType != 65) {
                                    tvAddTextOne.setText(Html.fromHtml(getResources().getString(R.string.bind_t1_scan_qr_code_page_hint_one)));
                                    tvAddTextTwo.setText(getString(R.string.bind_t1_scan_qr_code_page_hint_two));
                                    tvAddTextThree.setText(getString(R.string.addR22stepThree));
                                    tvAddR22NoHear.setText(getString(R.string.addR22No_hear));
                                } else {
                                    tvAddTextOne.setText(getString(R.string.bind_h5_hint_one));
                                    tvAddTextTwo.setText(getString(R.string.bind_h5_hint_two));
                                    tvAddTextThree.setText(getString(R.string.bind_h5_hint_three));
                                    tvAddR22NoHear.setText(getString(R.string.bind_h5_hint_four));
                                }

                                tvAddR22NoHear.setVisibility(View.VISIBLE);
                            }

                            // Black modules on a white background with a margin of 1. The colours
                            // are the ARGB values of Color.BLACK and Color.WHITE.
                            HmsBuildBitmapOption bitmapOption = new HmsBuildBitmapOption.Creator().setBitmapMargin(1).setBitmapColor(-16777216).setBitmapBackgroundColor(-1).create();
                            try {
                                // The bitmap is rendered at 210 by 210 pixels; the image view may
                                // scale it for display.
                                Bitmap qrCodeBitmap = ScanUtil.buildBitmap(qrContent, 1, 210, 210, bitmapOption);
                                ivQrCode.setImageBitmap(qrCodeBitmap);
                            } catch (WriterException qrEx) {
                                // If encoding fails, a RuntimeException ends the app instead of
                                // leaving an empty QR view.
                                throw new RuntimeException(qrEx);
                            }
                            includeOne.setVisibility(View.GONE);
                            includeTwo.setVisibility(View.GONE);
                            includeThree.setVisibility(View.GONE);
                            includeFour.setVisibility(View.VISIBLE);
                            break;

                        // No timeout message is queued here. The 90-second limit comes from the
                        // countdown, which posts message 6 when it reaches zero.
                        case 3:
                            setTitleText(getString(R.string.binding));
                            bindingInProgress = true;
                            // devType 1003 arrives here straight from the form, skipping the QR
                            // screen, so the views of steps 1 and 2 are hidden as well.
                            if (devType == 1003) {
                                includeOne.setVisibility(View.GONE);
                                includeTwo.setVisibility(View.GONE);
                                includeThree.setVisibility(View.GONE);
                            }
                            startBindAnim(true, 90);
                            includeFour.setVisibility(View.GONE);
                            includeFive.setVisibility(View.VISIBLE);
                            tvBindLoadingTimeHint.setText(R.string.add_r22_five_string);
                            break;

                        // The countdown is stopped and any open dialog is closed so that neither
                        // lingers over the failure screen.
                        case 6:
                            messageHandler.removeMessages(18);
                            getInputDialogManager().cancelDialog();
                            setTitleText(getString(R.string.bind_process_failed_hint));
                            includeFive.setVisibility(View.GONE);
                            includeSix.setVisibility(View.VISIBLE);
                            break;

                        // The success screen turns off the spinners and switches to the success
                        // background. showBindIndoorDialog may then launch another activity on top
                        // for the listed devTypes.
                        case 7:
                            messageHandler.removeMessages(18);
                            getInputDialogManager().cancelDialog();
                            setLoadingVisible(false);
                            llAddR22Parent.setBackgroundColor(ContextCompat.getColor(this, R.color.add_dev_success_bg_color));
                            includeFive.setVisibility(View.GONE);
                            includeSeven.setVisibility(View.VISIBLE);
                            showBindIndoorDialog();
                            break;
                    }
                }
            } else {
                updateBindUi();
            }
        }
    }

    /**
     * A blank text becomes the generic failure string. The message goes to showBindError, which
     * shows the try-again dialog only if the bind is still running; callers pass a 1 ms delay.
     */
    private void sendAddResultMessage(String errorMsg, int delay) {
        String message;
        if (StringUtils.isBlank(errorMsg)) {
            message = getString(R.string.add_device_failed);
        } else {
            message = errorMsg;
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;

        messageHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Runs the sender on a new thread so the UI thread never blocks. The flag keeps a second
     * thread from starting while one is sending, and the loop then keeps resending until a success
     * sets bindSucceeded or the TCP server sets usernameSent.
     */
    private void sendWifiInfo() {
        if (!sendingWifiInfo) {
            ToastLog.toastShortText(this, getString(R.string.hc_please_wait));
            sendingWifiInfo = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (wifiAccount != null) {
                        WifiInfoSender sender = new WifiInfoSender();
                        ToastLog.logDebug(TAG, " wifiAccount: " + wifiAccount);
                        // There are at most 1000 sends of the SSID and password. The loop checks
                        // the flags before every send, so a success stops it after the send
                        // already in progress.
                        for (int count = 0; count < 1000; ++count) {
                            if (bindSucceeded || usernameSent) break;
                            sender.send(wifiAccount, wifiPwd, "4551494F545F", 20);
                        }

                        // Cleared at the end so a later startBindFlow can start a new sender.
                        sendingWifiInfo = false;
                        ToastLog.logDebug(TAG, "send end.");
                    }
                }
            }).start();
        } else {
            ToastLog.logWarning(TAG, "is sending.");
        }
    }

    /**
     * The view flag is flipped by the caller. HideReturnsTransformationMethod shows the text as
     * typed, and PasswordTransformationMethod masks it; the icon shows the action the next tap
     * will take.
     */
    private void togglePasswordVisibility(boolean visible) {
        if (visible) {
            imgSetSeePassword.setImageResource(R.mipmap.form_hide);
            etWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imgSetSeePassword.setImageResource(R.mipmap.form_show);
            etWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /** Shows or hides the bind-waiting animations; hiding stops them. */
    private void setLoadingVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (!visible) {
            ivLoadingAnim.clearAnimation();
            ivLoadingAnimM1.clearAnimation();
        }
        ivLoadingAnim.setVisibility(visibility);
        ivLoadingAnimM1.setVisibility(visibility);
    }

    private void showFailedTitle() {
        setTitleText(getString(R.string.bind_process_failed_hint));
    }

    private void resetTitle() {
        setTitleText("");
    }

    /**
     * isD1 picks which spinner and text to drive (the Wi-Fi flow's or the M1 flow's) and is stored
     * in bindAnimating for the zero-countdown branch. The animation uses a linear interpolator so
     * the rotation turns at a steady speed.
     */
    private void startBindAnim(boolean isD1, int countdown) {
        bindAnimating = isD1;
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.e1_bind_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(interpolator);

        // The counter is set before the first tick, which reads it immediately.
        bindCountdown = countdown;
        String timeText = StringUtils2.format(
                this.getString(R.string.e1_bind_process_time_hint),
                String.valueOf(countdown)
        );

        if (isD1) {
            ivLoadingAnim.startAnimation(rotateAnim);
            tvLoadingTime.setText(timeText);
        } else {
            ivLoadingAnimM1.startAnimation(rotateAnim);
            tvLoadingTimeM1.setText(timeText);
        }

        ToastLog.logDebug(TAG, " startBindAnim() countDown ", bindCountdown);
        ToastLog.logDebug(TAG, " startBindAnim() time ", timeText);
        // Starts the tick chain at once; message 18 then re-queues itself every second until the
        // counter reaches zero.
        messageHandler.sendEmptyMessage(18);
    }

    /**
     * Glide loads the drawable, including an animated one, into the target view. Disk caching of
     * the decoded resource keeps a repeat display from decoding again.
     */
    private void loadGif(int gifResId, ImageView target) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(AddDeviceActivity.this)
                .load(gifResId)
                .apply(options)
                .into(target);
    }

    /**
     * Queues the 30-second timeout and then runs the blocking searchM1Sn on a new single-thread
     * executor. The one-element array lets the anonymous Runnable store its result.
     */
    public void startM1Scan() {
        String[] result = new String[1];
        if (!waterRipView.isAnimating()) {
            ToastLog.logInfo(TAG, " start search... ");
            waterRipView.startWave();
        }

        // Searching is marked before the work starts, so a second tap does nothing until message
        // 15 or 52 arrives.
        canSearchM1 = false;
        m1SearchState = 1;
        messageHandler.sendEmptyMessageDelayed(15, searchTimeoutMs);
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ToastLog.logInfo(TAG, " start search m1 or m1f... ");
                result[0] = DoorBellService.client.searchM1Sn();
                // The pending timeout is removed first, so a result is not followed by a stale
                // failure.
                messageHandler.removeMessages(15);
                // A non-empty serial goes to message 52, which rebuilds the list and shows screen
                // 2. An empty one sends message 15 at once, so the failure handling runs without
                // waiting for the timeout.
                if (!result[0].isEmpty()) {
                    ToastLog.logInfo(TAG, " search result m1 sn: ", result[0]);
                    m1Found = true;
                    if (waterRipView.isAnimating()) {
                        ToastLog.logInfo(TAG, " search m1 sn result back, pause search animation... ");
                        waterRipView.stopWave();
                    }

                    Message msg = new Message();
                    msg.what = 52;
                    msg.obj = result[0];
                    messageHandler.sendMessage(msg);
                } else {
                    ToastLog.logInfo(TAG, " search result m1 sn is null... ");
                    messageHandler.sendEmptyMessage(15);
                }
            }
        });
    }

    /**
     * Back navigation for the M1 screens. From the result list it returns to search or to
     * scanning, depending on how the serial was found. From the R700 ready screen it asks before
     * leaving, from no-sound help it goes back to screen 7, and from anywhere else it finishes.
     */
    public void handleBackSelectInterface() {
        switch (selectInterface) {
            case 2: // 手环选择M1列表界面
                if (m1Found) {
                    selectInterface = 4;
                    initView();
                } else {
                    selectInterface = 1;
                    requestCameraScan();
                }
                break;
            case 7:
                dialogBuilder = new DialogHelper.DialogBuilder(AddDeviceActivity.this);
                dialogBuilder.setMessage(R.string.cancel_bound_r700);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                    }
                });
                dialogBuilder.create().show();
                break;
            case 12:
                selectInterface = 7;
                initView();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Back navigation for devType 1002. The type choosers go back to the first chooser, screen 4
     * defers to the M1 back rules, lock-ready asks before leaving, and every other value finishes.
     */
    public void handleBackLockInterface() {
        switch (bandLockSelectInterface) {
            case 2:
            case 3:
                bandLockSelectInterface = 1;
                initView();
                break;
            case 4:
                handleBackSelectInterface();
                break;
            case 5:
                dialogBuilder = new DialogHelper.DialogBuilder(AddDeviceActivity.this);
                dialogBuilder.setMessage(R.string.cancel_bound_r700);
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialogBuilder = null;
                    }
                });
                dialogBuilder.create().show();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Takes the "scan_qrcode_result" extra and posts it as message 17 or 52. m1Found is cleared so
     * that screen 2 shows the scanned-code title. A missing Intent or blank result is only logged.
     */
    public void onScanResult(Intent data, int messageType) {
        if (!EmptyChecker.isEmpty(data)) {
            Bundle extras = data.getExtras();
            Objects.requireNonNull(extras);
            String qrcodeStr = extras.getString("scan_qrcode_result");
            if (StringUtils.isNotBlank(qrcodeStr)) {
                m1Found = false;
                Message message = new Message();
                message.what = messageType;
                message.obj = qrcodeStr;
                messageHandler.sendMessage(message);
            } else {
                ToastLog.logDebug(TAG, " backResultIntent() qrcodeStr is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " data is null... ");
        }
    }

    /**
     * Needs server address, uid and token. If any of them is blank, nothing is sent and the armed
     * message 6 later ends the wait.
     */
    public void bindD1Device(String qrCode) {
        if (StringUtils.isBlank(serverIp)) {
            ToastLog.logDebug(TAG, " serverNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isBlank(uid)) {
            ToastLog.logDebug(TAG, " uid is null... ");
            return;
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(TAG, " token is null... ");
            return;
        }

        // ApiUrls builds the whole GET URL from the server, account and QR code, and the response
        // reaches BindDeviceCallback.
        String bindDevUrl = ApiUrls.bindDeviceQrcodeUrl(serverIp, uid, token, qrCode);
        if (StringUtils.isNotBlank(bindDevUrl)) {
            ToastLog.logDebug(TAG, " bindDevUrl is not null... ");
            HttpClient.get().url(bindDevUrl).build().execute(new BindDeviceCallback());
        } else {
            ToastLog.logDebug(TAG, " bindDevUrl is null... ");
        }
    }

    /**
     * onError only logs, so after a network failure the 90-second message 6 is the only thing that
     * ends the wait.
     */
    public class BindDeviceCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(TAG, " 请求绑定失败: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleBindResponse(response, id);
        }

        /**
         * A blank body or unparsable JSON is only logged. The JSON is parsed before the timers are
         * cleared, so in those cases the timeout still fires.
         */
        public void handleBindResponse(String response, int id) {
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " response: ", response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, so such a response takes the success
                    // branch.
                    int errCode = responseJson.optInt("code");
                    // Clears the timeout only if message 6 has not already acted. The screen below
                    // is shown either way.
                    if (bindingInProgress) {
                        bindingInProgress = false;
                        //取消绑定超时计时器
                        removeBindMessages();
                    }
                    if (errCode == 0) {
                        selectInterface = 9;
                        updateBindUi();
                        ToastLog.toastShortText(AddDeviceActivity.this, getString(R.string.hc_bind_success)); // 绑定成功
                    } else {
                        // Any non-zero code shows failure screen 10 and a toast containing the raw
                        // code.
                        ToastLog.logDebug(TAG, " bindD1Dev() errCode: ", errCode);
                        selectInterface = 10;
                        updateBindUi();
                        ToastLog.toastShortText(AddDeviceActivity.this, " 绑定失败-->errCode: " + errCode); //绑定失败
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " 绑定D1 response is null... ");
            }
        }
    }

    /**
     * The result comes from the launching Intent, not from this activity. "code" holds the
     * server's failure code and "bdyname" the current owner's name.
     */
    public void onD1BindResult(boolean bindResult) {
        int resultInt = getIntent().getIntExtra("code", -1);
        ToastLog.logDebug(TAG, " D1绑定返回 ");
        messageHandler.removeMessages(18);
        // Success restyles the status bar and background, cancels any dialog, stops animations and
        // shows includeSeven.
        if (bindResult) {
            StatusBarUtil.setColor(AddDeviceActivity.this,
                    getResources().getColor(R.color.add_dev_success_bg_color),
                    0);
            getInputDialogManager().cancelDialog();
            DoorbellUtils.stopFrameAnimation();
            setLoadingVisible(false);
            llAddR22Parent.setBackgroundColor(ContextCompat.getColor(this, R.color.add_dev_success_bg_color));
            includeSeven.setVisibility(View.VISIBLE);
        } else {
            // Codes 4407, 4429 and 4608 show includeEight, with the owner's name in the hint when
            // one was given. All other codes show the general failure screen.
            if (resultInt == 4407 || resultInt == 4429 || resultInt == 4608) {
                String username = getIntent().getStringExtra("bdyname");
                if (!StringUtils2.isEmpty(username)) {
                    String failedHint = StringUtils2.format(getString(R.string.bind_failed_hint), username);
                    tvBindHintResult.setText(failedHint);
                } else {
                    tvBindHintResult.setText(getString(R.string.d1_bind_failed_two)); // 绑定失败
                }

                showFailedTitle();
                llAddR22Parent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                includeEight.setVisibility(View.VISIBLE);
            } else {
                // 4629 and 4321 also show the expired-code toast before the same general failure
                // screen.
                if (resultInt == 4629 || resultInt == 4321) { // 二维码过期
                    ToastLog.toastShortRes(this, R.string.scan_d1_qrcode_expired_text);
                }
                getInputDialogManager().cancelDialog();
                setTitleText(getString(R.string.bind_process_failed_hint)); // 绑定失败
                DoorbellUtils.stopFrameAnimation();
                includeSix.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the online role-27 or role-33 entry whose name starts like m1Sn. It returns its bid
     * when getStatus is false and its status as text when it is true, or null when m1Sn is null or
     * nothing matches.
     */
    public String getM1BidOrStatus(boolean getStatus) {
        String sn = m1Sn;
        String result = null;
        String targetPrefix = null;
        if (sn != null) {
            // For 16 characters or fewer, the last 4 are dropped and the rest is lower-cased, so
            // "ABCDEF1234567890" gives "abcdef123456". Longer serials keep their first 12
            // characters with case unchanged.
            int length = sn.length();
            if (length <= 16) {
                targetPrefix = m1Sn.substring(0, length - 4).toLowerCase();
            } else {
                targetPrefix = m1Sn.substring(0, 12);
            }
        }

        // Role-27 entries come first and role-33 entries after; either query may return null, in
        // which case that role adds nothing.
        List tabBuddyInfos = new ArrayList();
        List tabBuddyInfoList = BuddyInfoService.getInstance().listOnlineByRole(userName, 27);
        List m1fList = BuddyInfoService.getInstance().listOnlineByRole(userName, 33);
        if (tabBuddyInfoList != null && tabBuddyInfoList.size() > 0) {
            tabBuddyInfos.addAll(tabBuddyInfoList);
        }
        if (m1fList != null && m1fList.size() > 0) {
            tabBuddyInfos.addAll(m1fList);
        }
        if (!tabBuddyInfos.isEmpty()) {
            // The loop does not stop at the first match, so if several entries share the prefix,
            // the last one in the merged list wins.
            for (int i = 0; i < tabBuddyInfos.size(); ++i) {
                String buddyName = ((TabBuddyInfo) tabBuddyInfos.get(i)).getName();
                if (targetPrefix != null && targetPrefix.equals(buddyName.substring(0, 12))) {
                    if (!getStatus) {
                        result = ((TabBuddyInfo) tabBuddyInfos.get(i)).getBid();
                        ToastLog.logInfo(TAG, " M1 status is online get m1_bid... ");
                    } else {
                        result = String.valueOf(((TabBuddyInfo) tabBuddyInfos.get(i)).getBuddyStatus());
                        ToastLog.logInfo(TAG, " M1 status get... ");
                    }
                }
            }
        } else {
            ToastLog.logInfo(TAG, " buddyInfos is null... ");
        }
        // Null means either no serial or no match. Screen 6 does nothing in that case and keeps
        // its wave running.
        return result;
    }

    /**
     * Fills m1ListData with one row per online device of role 27 and then role 33. It also picks
     * m1Sn as the first role-27 name, or the first role-33 name when there is no role-27 entry.
     */
    public List buildM1List() {
        List tabBuddyInfoList = BuddyInfoService.getInstance().listOnlineByRole(userName, 27);
        List m1fList = BuddyInfoService.getInstance().listOnlineByRole(userName, 33);
        ToastLog.logInfo(TAG, " M1 data list userName：", userName);
        ToastLog.logInfo(TAG, " M1 data list tabBuddyInfos：", tabBuddyInfoList.toString());
        ToastLog.logInfo(TAG, " M1 data list tabBuddyInfoList：", m1fList.toString());
        if (m1ListData != null) {
            m1ListData.clear();
        } else {
            m1ListData = new ArrayList();
        }
        if (!tabBuddyInfoList.isEmpty()) {
            for (int i = 0; i < tabBuddyInfoList.size(); ++i) {
                M1ItemData m1ItemData = new M1ItemData();
                // Each pass overwrites the index, so it ends as the last loop index. Its only use
                // is the comparison with -1.
                selectedM1Index = i;
                // Always reads element 0, so every pass sets the same serial.
                String name = ((TabBuddyInfo) tabBuddyInfoList.get(0)).getName();
                m1Sn = name;
                m1ItemData.setM1Nickname(getResources().getString(R.string.buddy_type_m1));
                m1ItemData.setM1Sn(((TabBuddyInfo) tabBuddyInfoList.get(i)).getName());
                m1ListData.add(m1ItemData);
            }
        }
        if (!m1fList.isEmpty() && m1fList.size() > 0) {
            for (int i = 0; i < m1fList.size(); ++i) {
                M1ItemData m1ItemData = new M1ItemData();
                selectedM1Index = i;
                String name = ((TabBuddyInfo) m1fList.get(0)).getName();
                // A role-33 name becomes m1Sn only if no role-27 row was added before it.
                if (m1ListData.isEmpty()) {
                    m1Sn = name;
                }
                m1ItemData.setM1Nickname(getResources().getString(R.string.buddy_type_m1));
                m1ItemData.setM1Sn(((TabBuddyInfo) m1fList.get(i)).getName());
                m1ListData.add(m1ItemData);
            }
        }
        return m1ListData;
    }

    /**
     * Fills the Wi-Fi form from targetSsid, or from the phone's current SSID when the argument is
     * blank. The password comes from prefs under the SSID key that onBindSuccess writes; when
     * there is none the field is cleared.
     */
    public void fillWifiInfo(String targetSsid) {
        // Counted before any early branch, so only the very first call can show the GPS toast.
        ++netDataCount;
        ToastLog.logWarning(TAG, " getNetData() start... ");
        if (StringUtils.isBlank(targetSsid)) {
            targetSsid = NetworkUtils.getSsidFromContext(AddDeviceActivity.this);
        }
        if (StringUtils.isNotBlank(targetSsid)) {
            ToastLog.logWarning(TAG, " currentWifiAccount is not null... ");
            etWifiAccount.setText(targetSsid);
            // Moves the cursor to the end of the text so that typing continues the SSID.
            etWifiAccount.setSelection(targetSsid.length());
            String password = prefs.getString(targetSsid);
            if (StringUtils.isNotBlank(password)) {
                ToastLog.logWarning(TAG, " wifiPassWord is not null... ");
                etWifiPwd.setText(password);
                etWifiPwd.setSelection(password.length());
            } else {
                etWifiPwd.setText("");
            }
        } else {
            // No SSID usually means the system did not report one. The GPS hint is toasted only
            // the first time, and the password is cleared whatever the count.
            if (netDataCount == 1) {
                ToastLog.toastShortRes(AddDeviceActivity.this, R.string.set_up_gps_hint); // 手机设置里打开GPS
            }
            etWifiPwd.setText("");
        }
    }

    /**
     * Reads the SSID straight from the form, asks WifiBandChecker for its band, and stores the
     * result as well as returning it: true for band 1 or 3, false for any other value. Callers in
     * onClick stay on the form when it is true.
     */
    public boolean checkWifiNetworkType() {
        wifiAccount = etWifiAccount.getText().toString();
        int wifiNetworkType = WifiBandChecker.getInstance(this).getBand(wifiAccount);
        ToastLog.logDebug(TAG, " 连接网络类型 wifiNetworkType: ", wifiNetworkType);
        wifiNetworkSupported = (wifiNetworkType != 1 && wifiNetworkType != 3) ? false : true;
        return wifiNetworkSupported;
    }

    /**
     * Launches the scanner by action string, limited to this package. The "scan_m1" extra picks
     * the mode and the request code picks how onActivityResult handles the result. devTypes other
     * than the M1 and D1 ones get no extra and request code 16.
     */
    public void startQrScanActivity() {
        Intent intent = new Intent("com.brivaro.doorbell.QrcodeScanningActivity");
        int requestCode = requestCodeScanM1;
        if (devType == 27 || devType == 33) {
            intent.putExtra("scan_m1","scan_m1");
        } else if (devType == 1004  || devType == 1007 || devType == 11000 || devType == 11001) {
            intent.putExtra("scan_m1","scan_d1");
            requestCode = requestCodeScanD1;
        }

        // Limiting the implicit Intent to this package keeps any other app from answering it.
        intent.setPackage(getPackageName());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Every call first shows the M1 container, hides the three type choosers and turns the
     * spinners back on. Screens 9 and 10 turn the spinners off again, and the other screens leave
     * them visible.
     */
    public void updateBindUi() {
        includeBandM1Ready.setVisibility(View.VISIBLE);
        linearSelectType.setVisibility(View.GONE);
        linearSelectDingdongType.setVisibility(View.GONE);
        linearBandLockReady.setVisibility(View.GONE);
        setLoadingVisible(true);
        ToastLog.logInfo(TAG, " bandR700AndM1SelectInterface: ", selectInterface);
        ToastLog.logInfo(TAG, " bandLockSelectInterface: ", bandLockSelectInterface);
        // Each case sets the visibility of every panel so that no panel from the previous screen
        // stays visible. A new panel must be added to all cases.
        switch (selectInterface) {
            case 1:
                setTitleText(null);
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);

                // An empty online list shows the guidance scroll view, with D1 or M1 hints by
                // devType, and returns. A non-empty one shows the list without the confirm button.
                List m1Identifiers = buildM1List();
                if (m1Identifiers == null || m1Identifiers.size() <= 0) {
                    ToastLog.logInfo(TAG, " M1 No data display... ");
                    svLinearBand.setVisibility(View.VISIBLE);
                    if (devType == 1004 || devType == 1007 || devType == 11000 || devType == 11001) {
                        tvBindD1Hint.setVisibility(View.VISIBLE);
                        ivBindOperationD1.setImageResource(R.drawable.ic_band_d1_oper_help);
                        tvBindM1OneHint.setVisibility(View.GONE);
                        tvBindM1TwoHint.setVisibility(View.GONE);
                        tvBindM1ThreeHint.setVisibility(View.GONE);
                        tvBindM1FourHint.setVisibility(View.GONE);
                    } else {
                        tvBindD1Hint.setVisibility(View.GONE);
                        ivBindOperationD1.setImageResource(R.drawable.m1_hint_one_3);
                        tvBindM1OneHint.setVisibility(View.VISIBLE);
                        tvBindM1TwoHint.setVisibility(View.VISIBLE);
                        tvBindM1ThreeHint.setVisibility(View.VISIBLE);
                        tvBindM1FourHint.setVisibility(View.VISIBLE);
                    }

                    setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_1));
                    return;
                }

                ToastLog.logInfo(TAG, " M1 Data display... ");
                linearM1ScanResultList.setVisibility(View.VISIBLE);
                tvBandM1ListHint1.setVisibility(View.VISIBLE);
                btnAddM1Confirm.setVisibility(View.GONE);
                tvBandM1ListHint2.setVisibility(View.GONE);
                relativeBandM1ListParent.setVisibility(View.VISIBLE);
                updateM1List(m1Identifiers);
                return;
            // The title depends on whether the serial came from a search (m1Found) or from a
            // camera scan.
            case 2:
                if (m1Found) {
                    setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_4));
                } else {
                    setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_3));
                }

                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.VISIBLE);
                tvBandM1ListHint1.setVisibility(View.GONE);
                btnAddM1Confirm.setVisibility(View.VISIBLE);
                tvBandM1ListHint2.setVisibility(View.VISIBLE);
                relativeBandM1ListParent.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                return;
            // A null serial only logs and leaves the current screen. Otherwise the 30-second M1
            // countdown starts, bindM1 runs on a background thread, and a 30-second message 15
            // with state 2 sends a silent bind to screen 11.
            case 3:
                setTitleText(null);
                if (m1Sn != null) {
                    ToastLog.logInfo(TAG, " Start binding based on the m1 sn data... ");
                    linearM1ScanResultList.setVisibility(View.GONE);
                    linearBandProcess.setVisibility(View.VISIBLE);
                    // Passing false drives the M1 spinner and marks bindAnimating false, so if the
                    // countdown reaches zero the flow also ends on screen 11.
                    startBindAnim(false, 30);
                    tvBindLoadingTimeHintM1.setText(R.string.bind_m1_loading_hint);
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            DoorBellService.client.bindM1(m1Sn, userName);
                        }
                    });
                    m1SearchState = 2;
                    messageHandler.sendEmptyMessageDelayed(15, searchTimeoutMs);
                    return;
                }
                ToastLog.logInfo(TAG, " M1 sn is null... ");
                return;
            case 4:
                setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_10));
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.VISIBLE);
                linearBandR700NoSound.setVisibility(View.GONE);
                return;
            case 5:
                setTitleText(getString(R.string.bind_device_success));
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.VISIBLE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                return;
            // The wave runs for 3 seconds before the stored status is read. Status 1 leads to
            // starting the bind (screen 7 for 27 and 33) or to lock-ready (value 5) for other
            // devTypes, another status leads to screen 11, and a null status leaves everything as
            // it is.
            case 6: //绑定M1界面
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.VISIBLE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);

                if (!m1StatusWaterRipView.isAnimating()) {
                    m1StatusWaterRipView.startWave();
                }

                // postDelayed on the activity's handler runs the check on the main thread, so the
                // view and field updates inside need no further hand-off.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String m1Status = getM1BidOrStatus(true);
                        if (m1Status != null) {
                            // The status is parsed from the text form that getM1BidOrStatus(true)
                            // built from getBuddyStatus.
                            if (Integer.parseInt(m1Status) == 1) {
                                m1Bid = getM1BidOrStatus(false);
                                if (!m1Bid.isEmpty()) {
                                    // Only 27 and 33 ask the device to start binding here, with
                                    // false; the lock start button asks with true.
                                    if (devType == 27 || devType == 33) { // m1 手环开始绑定
                                        selectInterface = 7;
                                        DoorBellService.client.startBind(m1Bid, false);
                                    } else {
                                        ToastLog.logInfo("tttttt--->00000", " 跳转到开始绑定lock操作界面11 ");
                                        bandLockSelectInterface = 5;
                                    }
                                }
                            } else {
                                selectInterface = 11;
                            }

                            if (m1StatusWaterRipView.isAnimating()) {
                                m1StatusWaterRipView.stopWave();
                            }
                            initView();
                        }
                    }
                }, (long) 3000);
                return;
            // Shows the ready panel and plays the R700 help animation through Glide.
            case 7:
                setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_9));
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.VISIBLE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                loadGif(R.drawable.ic_band_r700_oper_help, gifBandR700Ready);
                break;
            // The binding image shows the lock animation when bandLockSelectInterface is 6 and the
            // R700 animation otherwise.
            case 8:
                ToastLog.logInfo("test_bing_d1:", " 开始绑定 ");
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.VISIBLE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                if (bandLockSelectInterface == 6) {
                    loadGif(R.drawable.dev_m1_band_lock, ivDevM1BandR700Lock);
                    break;
                }
                loadGif(R.drawable.dev_m1_band_r700, ivDevM1BandR700Lock);
                break;
            // Success stops the spinners and the countdown and recolours the panel and the status
            // bar.
            case 9:
                setLoadingVisible(false);
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.VISIBLE);
                btnBandR700Success.setVisibility(View.VISIBLE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                messageHandler.removeMessages(18);
                linearBandR700SuccessFail.setBackgroundResource(R.color.add_search_m1_success_color);
                StatusBarUtil.setColor(AddDeviceActivity.this,
                        getResources().getColor(R.color.add_search_m1_success_color),
                        0);
                break;
            // Failure does the same with the fail colour and also sets the icon, the text and the
            // fail button.
            case 10:
                setLoadingVisible(false);
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.VISIBLE);
                messageHandler.removeMessages(18);
                linearBandR700SuccessFail.setBackgroundResource(R.color.add_search_m1_fail_color);
                StatusBarUtil.setColor(AddDeviceActivity.this,
                        getResources().getColor(R.color.add_search_m1_fail_color),
                        0);
                icBandR700SuccessOrFail.setBackgroundResource(R.drawable.ic_add_dev_fail_flag);
                tvBandR700SuccessOrFailHint.setText(R.string.add_m1_band_r700_fail_hint);
                btnBandR700Fail.setVisibility(View.VISIBLE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                break;
            // The title reflects the stage that failed: 1 search, 2 binding, 3 status check. -1
            // keeps the current title.
            case 11:
                switch (m1SearchState) {
                    case -1:
                        break;
                    case 1:
                        setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_5));
                        break;
                    case 2:
                        setTitleText(getString(R.string.bind_process_failed_hint)); // 绑定失败
                        break;
                    case 3:
                        setTitleText(getString(R.string.add_m1_and_r700_loading_titlebar_hint_8));
                        break;
                }

                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.VISIBLE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.GONE);
                break;
            // Shows only the no-sound help panel; btn_back_r700_ready returns to screen 7.
            case 12:
                setTitleText(null);
                svLinearBand.setVisibility(View.GONE);
                linearM1ScanResultList.setVisibility(View.GONE);
                linearBandProcess.setVisibility(View.GONE);
                linearBandM1Success.setVisibility(View.GONE);
                linearBandM1Fail.setVisibility(View.GONE);
                linearConfirmM1State.setVisibility(View.GONE);
                linearBandR700Ready.setVisibility(View.GONE);
                linearBandR700LockProcess.setVisibility(View.GONE);
                linearBandR700SuccessFail.setVisibility(View.GONE);
                linearSearchM1.setVisibility(View.GONE);
                linearBandR700NoSound.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
    }

    /**
     * Scanning requires Wi-Fi. Without it, hint dialog 14 appears; onClick has no first-button
     * case for 14, and its second button finishes through the default case.
     */
    public void requestCameraScan() {
        if (!NetworkUtils.isWifiConnected(this)) {
            dialogCode = dialogCodeM1Hint;
            getInputDialogManager().showDialogWithButtons(
                    AddDeviceActivity.this,
                    R.string.add_m1_interface_one_hint_1,
                    R.string.add_m1_interface_one_dis_4,
                    R.string.know);
        } else {
            // requestType 3 tells onPermissionResult to open the scanner once the camera is
            // granted.
            requestType = 3;
            requestPermissions(9000, PermissionConstants.CAMERA_PERMISSIONS);
        }
    }

    /**
     * Hands the request to the PermissionHelper singleton. Its callback calls onPermissionResult
     * with whether everything was granted.
     */
    public void requestPermissions(int requestCode, String[] permissions) {
        AddDeviceActivity addDeviceActivity = this;
        PermissionHelper.getInstance().setContext(this)
                .setCallback(granted -> addDeviceActivity.onPermissionResult(granted))
                .requestPermission(requestCode, permissions);
    }

    /**
     * On grant, requestType picks between the scanner and the Wi-Fi list. On denial, a dialog
     * offers the settings screen; code 12 opens location settings, code 18 opens app settings, and
     * the second button does nothing for 12 and finishes for 18.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) {
            if (requestType == 3) {
                startQrScanActivity();
            } else {
                checkLocationForWifi();
            }
        } else {
            int hintRes;
            if (requestType == 3) {
                dialogCode = dialogCodeCameraPermission;
                hintRes = R.string.camear_permiss_req_log;
            } else {
                dialogCode = dialogCodeLocationPermission;
                hintRes = R.string.location_permiss_req_log;
            }
            // Points the shared dialog manager's clicks at this activity so that
            // onClick(DialogInterface, int) receives the buttons.
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
            InputDialogManager.getInstance(AppHolder.getAppContext())
                    .showDialogTwoButtons(this, hintRes, R.string.dialog_permission_set_up,
                    R.string.dialog_permission_cancel);
        }
    }

    /**
     * 加载pop布局
     */
    public void initPop(View view) {
        // Inflates new popup content every time and reuses the PopupWindow. While it is open the
        // window is dimmed to 40 percent opacity, and the dismiss listener sets it back to full.
        ToastLog.logDebug(TAG, " initPop() start... ");
        View contentView = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.bind_process_wifi_list_layout, null);
        ListView lvWifiList = contentView.findViewById(com.brivaro.doorbell.R.id.lv_wifi_list);
        if (wifiPopup == null) {
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            wifiPopup = new PopupWindow(contentView, -2, -2);
        } else {
            wifiPopup.setContentView(contentView);
        }

        // A transparent background drawable is set together with outside-touchable and focusable,
        // so a tap outside the popup dismisses it.
        ColorDrawable background = new ColorDrawable(0);

        wifiPopup.setBackgroundDrawable(background);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);

        wifiPopup.setOutsideTouchable(true);
        wifiPopup.setFocusable(true);
        // 17 is Gravity.CENTER, applied on the anchor's parent view.
        wifiPopup.showAtLocation((View) view.getParent(), 17, 0, 0);
        wifiPopup.update();

        wifiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        setupWifiListAdapter(lvWifiList);
        // 2 is View.OVER_SCROLL_NEVER. Row clicks come back to this activity's onItemClick.
        lvWifiList.setOverScrollMode(2);
        lvWifiList.setOnItemClickListener(this);
    }

    /**
     * Closing the server socket unblocks the thread's accept call; the reference is cleared so
     * that startBindFlow can start a new server.
     */
    private void stopTcpServer() {
        if (tcpServerThread != null) {
            tcpServerThread.close();
            tcpServerThread = null;
        }
    }

    /**
     * Starts the username server once per attempt, resetting bindSucceeded only when a new server
     * is created, and then starts the credential sender, which ignores the call if it is already
     * sending.
     */
    public void startBindFlow() {
        if (tcpServerThread == null) {
            bindSucceeded = false;
            tcpServerThread = new TcpUsernameServer();
            tcpServerThread.start();
        }
        sendWifiInfo();
    }

    /**
     * The positive button opens the system location settings. Either button clears dialogBuilder.
     */
    public void showGpsDialog() {
        dialogBuilder = new DialogHelper.DialogBuilder(AddDeviceActivity.this);
        dialogBuilder.setMessage(R.string.set_up_gps_hint);
        dialogBuilder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceToolsHelper.openLocationSettings(AddDeviceActivity.this);
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });

        dialogBuilder.create().show();
    }

    /**
     * When the adapter already exists, the argument is not handed to it: only notifyDataSetChanged
     * is called, so callers must have refilled the same m1ListData instance. An empty or null list
     * changes nothing.
     */
    public void updateM1List(List m1IdStrings) {
        if (m1IdStrings != null && m1IdStrings.size() > 0) {
            if (m1Adapter != null) {
                if (selectedM1Index != -1) {
                    // Row 0 is always marked, whatever selectedM1Index holds.
                    m1Adapter.setSelection(0, true);
                }

                m1Adapter.notifyDataSetChanged();
            } else {
                m1Adapter = new M1DeviceAdapter(AddDeviceActivity.this, m1IdStrings);
                if (selectedM1Index != -1 && m1IdStrings.size() >= 1) {
                    m1Adapter.setSelection(0, true);
                }
                m1List.setAdapter(m1Adapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 15 posts message 17 and code 16 posts message 52, and both act only when resultCode
        // is 0. Code 13 re-checks the location providers and fills the Wi-Fi form once one is
        // enabled.
        if (requestCode != requestCodeScanD1) {
            if (requestCode != requestCodeScanM1) {
                if (requestCode == 13) {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        ToastLog.logWarning(TAG, "get LocationManager is null.");
                        return;
                    }
                    boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (isGpsEnabled || isNetworkEnabled) {
                        fillWifiInfo(null);
                    }
                }
            } else if (resultCode == 0) {
                onScanResult(data, 52);
            }
        } else if (resultCode == 0) {
            onScanResult(data, 17);
        }
    }

    /**
     * which 0 is the first button and which 1 the second; dialogCode says which dialog they belong
     * to. The dialog is dismissed before any branch runs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        if (which == 0) {
            switch (dialogCode) {
                // Tells the device service whether to continue adding (1) or not (0) for the
                // device named in the add request; on 0 the activity also finishes.
                case 1:
                    DoorBellService.client.replyAddBuddy(selectedFaceUid, 1);
                    break;
                // The password warnings (4 and 8) move on only if the band check returns false.
                // Otherwise the user stays on the form, now showing that SSID's band state.
                case 4:
                    if (checkWifiNetworkType()) {
                        return;
                    }
                    ++step;
                    initView();
                    break;
                // Try again puts the flow back to the Wi-Fi form.
                case 6:
                    step = 1;
                    initView();
                    break;
                case 8:
                    if (checkWifiNetworkType()) {
                        return;
                    }

                    ++step;
                    initView();
                    break;
                case 11:
                    finish();
                    break;
                // Codes 12 and 18 open the location settings or the app's settings so a refused
                // permission can be granted there.
                case 12:
                    DeviceToolsHelper.openLocationSettings(AddDeviceActivity.this);
                    break;
                case dialogCodeCameraPermission:
                    DeviceToolsHelper.openAppSettings(this);
                    break;
            }
        } else if (which == 1) {
            // The second button cancels: 4 redraws the form, 8 closes the dialog, 11 and 12 do
            // nothing, and every other code, including 6, 14 and 18, finishes the activity.
            switch (dialogCode) {
                case 1:
                    DoorBellService.client.replyAddBuddy(selectedFaceUid, 0);
                    finish();
                    break;
                case 4:
                    initView();
                    break;
                case 8:
                    getInputDialogManager().cancelDialog();
                    break;
                case 11:
                case dialogCodeLocationPermission:
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * The order matters. ButterKnife must bind the views before initUI draws the first screen, and
     * EventBus registration comes after initUI because registering immediately delivers sticky
     * events, whose handlers read devType and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.add_r22_device_content_layout);
        ButterKnife.bind(this);
        initUI();
        EventBus.getDefault().register(this);
        locationHelper = new LocationHelper();
        // Location is requested only so that the city code reported by the callback can be stored
        // in prefs for later use.
        locationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(String latitude, String longitude, String timestamp, String cityCode) {
                prefs.putString("brivaro_location_city_code", cityCode);
            }
        });
    }

    /**
     * Stops every background piece this activity started: receiver, timers, TCP server and handler
     * messages. Sticky events are removed for the whole EventBus, so a stored bind result is not
     * replayed to the next subscriber.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindSuccessReceiver != null) {
            unregisterReceiver(bindSuccessReceiver);
        }
        bindingInProgress = false;
        removeBindMessages();
        stopTcpServer();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row positions map straight onto wifiList. The catch covers a position that no longer exists,
     * and the popup is dismissed whether or not a network was taken.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (wifiList != null && wifiList.size() > 0) {
            try {
                String wifiSSID = (String) wifiList.get(position);
                if (StringUtils.isNotBlank(wifiSSID)) {
                    ToastLog.logWarning(TAG, " onItemClick() wifiSSID: ", wifiSSID);
                    fillWifiInfo(wifiSSID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastLog.logDebug(TAG, " wifi list size error...  ");
            }
        }

        if (wifiPopup != null) {
            wifiPopup.dismiss();
        }
    }

    /**
     * m1Sn takes the row's serial whether the box ends up checked or not. Both branches mark the
     * clicked position as selected in the adapter.
     */
    @OnItemClick(R.id.lv_select_m1_data_list)
    public void onItemClicked(View view, int position) {
        M1DeviceAdapter.DeviceHolder m1DeviceHolder = (M1DeviceAdapter.DeviceHolder) view.getTag();
        m1Sn = m1DeviceHolder.snView.getText().toString();
        m1DeviceHolder.checkBox.toggle();
        if (m1DeviceHolder.checkBox.isChecked()) {
            ToastLog.logInfo(TAG, " select m1： ", position); // 选择M1
            m1Adapter.setSelection(position, true);
        } else {
            ToastLog.logInfo(TAG, " deselect m1： ", position); // 去掉选择M1
            m1Adapter.setSelection(position, true);
        }
    }

    /**
     * Back press: 27 and 33 use the M1 rules, 1002 the lock rules, and all other devTypes finish
     * unless step is 3, where leaving needs confirmation through dialog 11. The method returns
     * false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (devType != 27 && devType != 33) {
                if (devType == 1002) {
                    handleBackLockInterface();
                } else if (step != 3) {
                    finish();
                } else {
                    getInputDialogManager().showDialogTwoButtons(
                            AddDeviceActivity.this,
                            R.string.addR22OutBound,
                            R.string.ok,
                            R.string.cancel
                    );
                    dialogCode = dialogCodeOutBound;
                }
            } else {
                handleBackSelectInterface();
            }
        }
        return false;
    }

    /**
     * Location updates are paused while the activity is not in the foreground and resumed in
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        locationHelper.stopLocation();
    }

    /**
     * Sticky and on the main thread, so a result posted before registration still arrives once
     * onCreate registers. bindErrorMsg is reset on every event so earlier placeholder replacements
     * do not carry over.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        bindErrorMsg = getString(R.string.bind_error_for_has_been_bound);
        long messageTime = System.currentTimeMillis();

        switch (event.getType()) {
            // Type 53 sets both screen indices from the event count, which lets another component
            // move this activity to a given screen.
            case 53:
                selectInterface = event.getCount();
                bandLockSelectInterface = event.getCount();
                initView();
                break;
            // Count 101 ends the lock or R700 wait at once: the 90-second message 16 is removed
            // and failure screen 10 is shown.
            case 103:
                int deviceStartMode = event.getCount();
                event.getName();
                if (deviceStartMode == 101) { // m1 设备绑定状态回调
                    messageHandler.removeMessages(16);
                    bandLockSelectInterface = 6;
                    selectInterface = 10;
                    initView();
                }
                break;
            // Events of type 11 arriving within 2 seconds of the previous one are dropped.
            // Otherwise the device name replaces the placeholder and message 0 offers to continue
            // adding, but only if a bind is still running.
            case 11:
                if (Math.abs(messageTime - lastAddResultTime) >= 2000L) {
                    lastAddResultTime = messageTime;
                    selectedFaceUid = event.getSubTitle();
                    String deviceName = event.getDetail();
                    // The replaced text is the literal token ("%") from the string resource, not a
                    // format specifier.
                    bindErrorMsg = bindErrorMsg.replace("(\"%\")", deviceName);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bindErrorMsg;
                    messageHandler.sendMessage(msg);
                } else {
                    ToastLog.logDebug(TAG, " AddDeviceReceiver, onAddBdyReq Again newTime - lastRefreshTime < 2s!!!");
                }
                break;
            // Bind result: 0 and 4000 count as success, 4407 means already bound by this account,
            // 4429 means bound by someone else, and any other code is a generic failure. The
            // debounce shares lastBindTime with BindSuccessReceiver.
            case 12:
                if (Math.abs(messageTime - lastBindTime) >= 2000L) { // 避免app同时多次接收绑定broadcast
                    lastBindTime = messageTime;
                    removeBindMessages();
                    int resultCode = event.getCount();
                    int devClassId = event.getIndex();
                    String ownerName = event.getName();
                    messageHandler.removeMessages(18);
                    if (resultCode != 0 && resultCode != 4000) {
                        if (resultCode != 4407) {
                            if (resultCode != 4429) {
                                sendAddResultMessage(null, 1);
                            } else {
                                // For 4429 the owner name, or a generic text, goes into the
                                // result, and step becomes 4 so back no longer asks. The views are
                                // switched by hand here instead of through initView.
                                if (!StringUtils2.isEmpty(ownerName)) {
                                    String failedHint = StringUtils2.format(getString(R.string.bind_failed_hint),
                                            ownerName);
                                    tvBindHintResult.setText(failedHint);
                                } else {
                                    tvBindHintResult.setText(getString(R.string.d1_bind_failed_two)); // 绑定失败
                                }
                                step = 4;
                                setTitleText("");
                                showFailedTitle();
                                includeFour.setVisibility(View.GONE);
                                includeFive.setVisibility(View.GONE);
                                includeEight.setVisibility(View.VISIBLE);
                            }
                        } else if (devType != 27 && devType != 33) {
                            // For devTypes other than 27 and 33 the credentials are still saved,
                            // because the device did join the network, and the already-bound text
                            // goes to the try-again dialog. 27 and 33 show screen 5 instead.
                            prefs.putString("perfers_wifiAccount", wifiAccount);
                            prefs.putString(wifiAccount, wifiPwd);
                            bindErrorMsg = getString(R.string.bind_error_for_the_dev_has_been_bound);
                            bindErrorMsg = bindErrorMsg.replace("(\"%\")", getString(R.string.the_current));
                            sendAddResultMessage(bindErrorMsg, 1);
                        } else {
                            selectInterface = 5;
                            initView();
                        }
                    } else {
                        // A non-empty owner name is taken as success at once, before the class id
                        // is looked at.
                        if (!StringUtils2.isEmpty(ownerName)) {
                            ToastLog.logDebug(TAG, " 重复绑定 "); //重复绑定
                            onBindSuccess();
                            return;
                        }

                        // Class 0, 10 and 12 show screen 9, class 9 shows screen 5, and class 7
                        // refreshes the device list, stops the sender and the TCP server and shows
                        // success. Any other class goes to onBindSuccess.
                        if (devClassId != 0) {
                            if (devClassId != 7) {
                                if (devClassId != 12) {
                                    if (devClassId == 9) {
                                        selectInterface = 5;
                                        initView();
                                        return;
                                    }
                                    if (devClassId != 10) {
                                        onBindSuccess();
                                        return;
                                    }
                                }
                                selectInterface = 9;
                                initView();
                            } else {
                                ToastLog.logWarning(TAG, " E1Pro bind success...");
                                AppHolder.getDoorBellService().refreshDeviceList(300, false);
                                bindSucceeded = true;
                                sendingWifiInfo = false;
                                usernameSent = false;
                                onBindSuccess();
                            }
                            return;
                        }
                        selectInterface = 9;
                        initView();
                    }
                    return;
                }
                ToastLog.logDebug(TAG, " AddDeviceReceiver, addDeviceResult Again newTime - lastRefreshTime < 2s!!!");
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the location updates that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        locationHelper.resumeLocation();
    }

    @OnClick({R.id.img_set_see_password, R.id.img_set_wifi_net, R.id.bind_process_rebind_btn,
            R.id.rl_m1_bind_lock, R.id.rl_m1_bind_dingdong, R.id.btn_bind_lock_know,
            R.id.btn_band_lock_start, R.id.btn_add_m1_interface_one, R.id.btn_add_m1_state,
            R.id.realy_add_m1, R.id.btn_m1_state_confirm, R.id.btn_band_m1_fail_back_ready,
            R.id.btn_band_r700_start, R.id.btn_band_r700_success, R.id.btn_band_r700_fail,
            R.id.tv_band_r700_no_sound, R.id.btn_back_r700_ready, R.id.btn_add_m1_confirm,
            R.id.tv_scan_m1, R.id.iv_search_m1, R.id.tv_switch_wifi_net, R.id.tv_wifi_info_save,
            R.id.btn_setting_wifi, R.id.tv_refresh_network, R.id.bind_process_switch_net_btn,
            R.id.tv_net5g_hint, R.id.tv_Look_drawings, R.id.btn_addR22_next, R.id.tv_addR22_noHear,
            R.id.linear_wifi_pas_error, R.id.linear_bind_timeout, R.id.linear_network_error,
            R.id.linear_abnormal_error, R.id.bind_process_rebinding_btn,
            R.id.iv_bind_process_bind_success_back, R.id.rl_addSmartDeviceSuccess_back,
            R.id.bind_process_check_dev_btn})
    public void onViewClicked(View view) {
        // All clicks bound by the annotation end here, dispatched by view id; each branch changes
        // state and then redraws with initView where the screen must change.
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.img_set_see_password) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility(passwordVisible);
        } else if (id == com.brivaro.doorbell.R.id.img_set_wifi_net) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == com.brivaro.doorbell.R.id.bind_process_rebind_btn) {
            includeNine.setVisibility(View.GONE);
            step = 2;
            resetTitle();
            DoorbellUtils.hideKeyboard(this);
            initView();
        } else if (id == com.brivaro.doorbell.R.id.rl_m1_bind_lock) {
            bandLockSelectInterface = 3;
            selectInterface = 1;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.rl_m1_bind_dingdong) {
            bandLockSelectInterface = 2;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_bind_lock_know) {
            bandLockSelectInterface = 1;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_band_lock_start) {
            messageHandler.sendEmptyMessageDelayed(16, 90 * 1000);
            bandLockSelectInterface = 6;// 开始绑定Lock电子锁
            selectInterface = 8;
            initView();
            if (!m1Bid.isEmpty()) {
                DoorBellService.client.startBind(m1Bid, true);
            }
        } else if (id == com.brivaro.doorbell.R.id.btn_add_m1_interface_one) {
            requestCameraScan();
        } else if (id == com.brivaro.doorbell.R.id.btn_add_m1_state) {
            m1SearchState = 3;
            selectInterface = 6;

            initView();
        } else if (id == com.brivaro.doorbell.R.id.realy_add_m1) {
            svLinearBand.setVisibility(View.VISIBLE);
        } else if (id == com.brivaro.doorbell.R.id.btn_m1_state_confirm) {
            m1SearchState = 3;
            selectInterface = 6;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_band_m1_fail_back_ready) {
            selectInterface = 1;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_band_r700_start) {
            messageHandler.sendEmptyMessageDelayed(16, 90 * 1000);
            selectInterface = 8; // 开始绑定R700

            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_band_r700_success) {
            EventBus.getDefault().post(new EventMessage(58));
            finish();
        } else if (id == com.brivaro.doorbell.R.id.btn_band_r700_fail) {
            finish();
        } else if (id == com.brivaro.doorbell.R.id.tv_band_r700_no_sound) {
            selectInterface = 12;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_back_r700_ready) {
            selectInterface = 7;
            initView();
        } else if (id == com.brivaro.doorbell.R.id.btn_add_m1_confirm) {
            if (m1Sn == null) {
                //请选择M1进行绑定
                ToastLog.toastShortRes(this, R.string.select_m1_enmpy_hint);
            } else {
                selectInterface = 3;
                initView();
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_scan_m1) {
            if (waterRipView.isAnimating()) {
                ToastLog.toastShortRes(this, R.string.add_m1_search_loading_scan_hint);
            } else {
                requestCameraScan();
            }
        } else if (id == com.brivaro.doorbell.R.id.iv_search_m1) {
            ToastLog.logInfo(TAG, " Start searching... ");
            if (canSearchM1) {
                startM1Scan();
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_switch_wifi_net) {
            requestType = 4;
            if (NetworkUtils.isNetworkConnected(this) && NetworkUtils.isWifiConnected(this)) {
                requestPermissions(9002, PermissionConstants.LOCATION_PERMISSIONS);
            } else {
                ToastLog.toastShortText(this, getString(R.string.update_network_just_for_wifi));
            }
        } else if (id == com.brivaro.doorbell.R.id.tv_wifi_info_save) {
            if (!NetworkUtils.isWifiConnected(this)) {
                includeOne.setVisibility(View.GONE);
                includeTwo.setVisibility(View.VISIBLE);
            } else {
                wifiAccount = etWifiAccount.getText().toString();
                wifiPwd = etWifiPwd.getText().toString();
                if (StringUtils.isBlank(wifiAccount)) {
                    ToastLog.toastShortRes(this, R.string.bind_process_network_select_hint); // 请选择相对应的WiFi名称
                } else if (NetworkUtils.isHiddenSsid(this, wifiAccount)) {
                    ToastLog.logDebug(TAG, " 连接到隐藏的网络 ");
                    // A hidden SSID stops here with a prompt, and dialogCode 2 is recorded.
                    getInputDialogManager().showPromptDialog(this, R.string.adddevice_error_ssid_ishidden);
                    dialogCode = dialogCodeHiddenSsid;
                } else {
                    checkWifiNetworkType();
                    if (wifiNetworkSupported) {
                        includeOne.setVisibility(View.GONE);
                        includeThree.setVisibility(View.VISIBLE);
                        setTitleText("");
                        dialogCode = dialogCodeHiddenSsid;
                    } else if (validateWifiPassword()) {
                        // Example: devType 1003 saving at step 1 goes to step 2, is set to 3,
                        // starts startBindFlow, and initView shows the 90-second countdown without
                        // any QR code.
                        ++step;
                        if (devType == 1003 && step == 2) {
                            step = 3;
                            startBindFlow();
                        }

                        DoorbellUtils.hideKeyboard(this);
                        initView();
                    }
                }
            }
        } else if (id == com.brivaro.doorbell.R.id.btn_setting_wifi) {
            DeviceToolsHelper.openWifiSettings(this);
        } else if (id == com.brivaro.doorbell.R.id.tv_refresh_network) {
            if (NetworkUtils.isWifiConnected(this)) {
                includeTwo.setVisibility(View.GONE);
                initView();
            } else {
                ToastLog.toastShortText(this, getString(R.string.adddevice_error_for_justwifi));
            }
        } else if (id == com.brivaro.doorbell.R.id.bind_process_switch_net_btn) {
            // From the band screen back to the form; the form is shown by hand, without initView.
            step = 1;
            includeThree.setVisibility(View.GONE);
            includeOne.setVisibility(View.VISIBLE);
        } else if (id == com.brivaro.doorbell.R.id.tv_net5g_hint) {
            // Help pages are an in-app web view chosen by h5_type; this one is 7, and the drawing
            // help also passes devType.
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 7);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.tv_Look_drawings) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 8);
            intent.putExtra("dev_type", devType);
            ToastLog.logDebug("test_help:", " H5_SHOW_INTERFACE_TYPE: ", 8);
            ToastLog.logDebug("test_help:", " devType: ", devType);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.btn_addR22_next) {
            ++step;
            ToastLog.logInfo(TAG, "initView, start...");
            initView();
        } else if (id == com.brivaro.doorbell.R.id.tv_addR22_noHear) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 9);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.linear_wifi_pas_error) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 10);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.linear_bind_timeout) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 11);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.linear_network_error) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 12);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.linear_abnormal_error) {
            Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
            intent.setPackage(getPackageName());
            intent.putExtra("h5_type", 13);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.bind_process_rebinding_btn) {
            // For the D1 devTypes, the scanner is relaunched as a new activity and this one
            // finishes; all other devTypes return to the Wi-Fi form.
            if (devType == 1004 || devType == 1007 || devType == 11000 || devType == 11001) {
                Intent intent = new Intent("com.brivaro.doorbell.QrcodeScanningActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("scan_m1","scan_d1");
                startActivity(intent);
                finish();
            } else {
                step = 1;
                initView();
            }
        } else if (id == com.brivaro.doorbell.R.id.iv_bind_process_bind_success_back) {
            // The success back button posts event 58 and finishes, except on screen 10, which
            // finishes without the event.
            switch (selectInterface) {
                case 9:
                    EventBus.getDefault().post(new EventMessage(58));
                    finish();
                    break;
                case 10:
                    finish();
                    break;
                default:
                    EventBus.getDefault().post(new EventMessage(58));
                    step = 1;
                    finish();
                    break;
            }
        } else if (id == com.brivaro.doorbell.R.id.rl_addSmartDeviceSuccess_back
                || id == com.brivaro.doorbell.R.id.bind_process_check_dev_btn) {
            // Both buttons post event 58, reset step and finish.
            EventBus.getDefault().post(new EventMessage(58));
            step = 1;
            finish();
        }
    }

    /**
     * 设置wifi列表的数据适配器
     */
    public void setupWifiListAdapter(ListView lvWifiList) {
        // Both branches make a new adapter, because initPop inflates a fresh ListView whose
        // adapter must be set again.
        if (wifiListAdapter == null) {
            ToastLog.logDebug(TAG, " setPopAdapter() setAdapter... ");

            wifiListAdapter = new BindWifiAdapter(AddDeviceActivity.this, wifiList);
            lvWifiList.setAdapter(wifiListAdapter);
        } else {
            ToastLog.logDebug(TAG, " setPopAdapter() notifyDataSetChanged... ");
            wifiListAdapter = new BindWifiAdapter(AddDeviceActivity.this, wifiList);
            lvWifiList.setAdapter(wifiListAdapter);
            wifiListAdapter.notifyDataSetChanged();
        }
    }

    public void showBindIndoorDialog() {
        ToastLog.logDebug(TAG, " showBindIndoorDevDialog() start...devType: ", devType);
        // Only the listed devTypes launch the follow-up dialog activity with hint_type 7 after
        // success; the rest only log.
        if (devType != 44 && devType != 1006 &&
                devType != 50 && devType != 53 && devType != 1011 &&
                devType != 1008 && devType != 1023 && devType != 1022 &&
                devType != 1012 && devType != 65 && devType != 66 && devType != 73 && devType != 64) {
            ToastLog.logDebug(TAG, " showBindIndoorDevDialog() other dev no show... ");
        } else {
            Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("hint_type", 7);
            startActivity(intent);
        }
    }

    /**
     * 广播接收器：接收绑定成功或失败信息
     */
    private class BindSuccessReceiver extends BroadcastReceiver {

        /**
         * 接收广播
         *
         * @param context 上下文
         * @param intent  属性集合
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter holds only this one action.
            if ("com.brivaro.doorbell.Bind.Success".equals(intent.getAction())) {
                long currentTime = System.currentTimeMillis();
                // Shares lastBindTime with EventBus type 12, so a broadcast and an event for the
                // same bind within 2 seconds are handled once.
                if (Math.abs(currentTime - lastBindTime) >= 2000L) { // 避免app同时多次接收绑定broadcast
                    lastBindTime = currentTime;
                    removeBindMessages();
                    ToastLog.logDebug("test_added_bdy:", " 成功 ");
                    int bindCode = intent.getIntExtra("code", -1);
                    // This local devType is the "role" extra and hides the field of the same name
                    // inside this method.
                    int devType = intent.getIntExtra("role", -1);
                    int devClassId = intent.getIntExtra("dev_class", -1);
                    messageHandler.removeMessages(18);
                    // Any code other than 0, 4000 and 4407 gets the generic failure through
                    // showBindError.
                    if (bindCode != 0 && bindCode != 4000) {
                        if (bindCode != 4407) {
                            ToastLog.logDebug("test_added_bdy:", " 绑定异常 ");
                            sendAddResultMessage(null, 1);
                        } else {
                            //已经被绑定<解绑后请重新添加>
                            ToastLog.logDebug("test_added_bdy:", " 重复绑定 ");
                            // An already-bound result is handled only for role 1003 or dev class
                            // 11; for other devices it is ignored here.
                            if (devType != 1003 && devClassId != 11) {
                                return;
                            }

                            prefs.putString("perfers_wifiAccount", wifiAccount);
                            prefs.putString(wifiAccount, wifiPwd);

                            bindErrorMsg = getString(R.string.bind_error_for_the_dev_has_been_bound);
                            bindErrorMsg = bindErrorMsg.replace("(\"%\")", getString(R.string.the_current)); //当前
                            sendAddResultMessage(bindErrorMsg, 1);
                        }
                    } else {
                        ToastLog.logDebug("test_added_bdy:", " 成功 ");
                        // Success is handled only for role 1003 or dev class 11: the device list
                        // is refreshed, the sender and TCP server are stopped through the flags,
                        // and the success screen is shown.
                        if (devType == 1003 || devClassId == 11) {
                            ToastLog.logWarning(TAG, " E1Pro bind success...");
                            AppHolder.getDoorBellService().refreshDeviceList(300, false);
                            bindSucceeded = true;
                            sendingWifiInfo = false;
                            usernameSent = false;
                            onBindSuccess();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initTitleBar() {
        // For devType 1002 the lock chooser starts at value 1 with its own title.
        super.initTitleBar();
        if (devType == 1002) {
            bandLockSelectInterface = 1;
            setTitleText(getString(R.string.bind_lock_interface_one));
        }

        // The title-bar back button follows the same rules as the hardware back key. In addition,
        // the D1 devTypes finish only when bindResult is false.
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devType != 27 && devType != 33) {
                    if (devType != 1002) {
                        if (devType != 1004 && devType != 1007 && devType != 11000 && devType != 11001) {
                            if (step != 3) {
                                finish();
                            } else {
                                getInputDialogManager().showDialogTwoButtons(
                                        AddDeviceActivity.this,
                                        R.string.addR22OutBound,
                                        R.string.ok,
                                        R.string.cancel);
                                dialogCode = dialogCodeOutBound;
                            }
                        } else {
                            if (!bindResult) {
                                finish();
                            }
                        }
                    } else {
                        handleBackLockInterface();
                    }
                } else {
                    handleBackSelectInterface();
                }
            }
        });
    }

    /**
     * Listens on TCP port 10001 on all interfaces and accepts one connection at a time. When a
     * read returns exactly "get_username", it writes userName, sets usernameSent and bindSucceeded
     * (which also stops the sender), and ends.
     */
    private class TcpUsernameServer extends Thread {
        /**
         * Written by run and read by close from the UI thread; volatile makes each thread see the
         * other's latest value.
         */
        private volatile ServerSocket serverSocket;
        private volatile boolean closed = false;

        /**
         * Closing the socket makes a blocked accept throw an IOException, which ends run through
         * its catch and finally.
         */
        private void close() {
            closed = true;
            ServerSocket current = serverSocket;
            if (current != null) {
                try {
                    current.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            ToastLog.logDebug(TAG, "tcp server start.");
            InetSocketAddress inetSocketAddress = new InetSocketAddress(10001);

            ServerSocket serverSocket = null;
            try {
                // The socket is created unbound and published before bind, so a close that runs
                // during startup can reach it. The closed check covers a close that ran before the
                // socket was published.
                serverSocket = new ServerSocket();
                this.serverSocket = serverSocket;
                if (closed) {
                    return;
                }
                serverSocket.bind(inetSocketAddress);
                // The server keeps accepting new connections until a username has been sent or a
                // success elsewhere sets bindSucceeded; a connection with other data is simply
                // read to its end.
                while (!bindSucceeded) {
                    Socket socket = serverSocket.accept();
                    InputStream inputStream = socket.getInputStream();
                    byte[] bytes = new byte[1024];
                    int len;
                    // The request is compared one read at a time, so "get_username" must arrive
                    // whole in a single read of up to 1024 bytes to match.
                    while ((len = inputStream.read(bytes)) != -1) {
                        String clientData = new String(bytes, 0, len, StandardCharsets.UTF_8);
                        ToastLog.logDebug(TAG, "get client data: " + clientData);
                        if ("get_username".equals(clientData)) {
                            ToastLog.logDebug(TAG, "send username data: " + userName);
                            // getBytes() encodes with the platform default charset, while incoming
                            // data is decoded as UTF-8.
                            socket.getOutputStream().write(userName.getBytes());
                            usernameSent = true;
                            bindSucceeded = true;
                            return;
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // The local reference is closed here even when close() already closed it, so
                    // every exit path releases the port.
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                ToastLog.logDebug(TAG, "tcp accept end.");
            }
        }
    }

}
