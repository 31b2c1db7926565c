/*
 * Shows the help-guide home screen. In onCreate, getIntentData must run first because
 * initNavBarView and loadConfig read useHelp, devRole and userName, and initNavBarView must run
 * before loadConfig because it sets titleView, which loadConfig writes to. loadConfig builds the
 * request URL from the stored server address, uid, token and language, then starts a GET request.
 * HelpGuideCallback parses the JSON reply with Gson and posts the result to ActivityHandler, whose
 * case 1 calls addHelpGuideData to flatten the reply into guideItems for HelpGuideAdapter. A
 * delayed message 0 acts as a timeout, and the callback removes it as soon as a reply or an error
 * arrives.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.HelpGuideClassifyItem;
import com.brivaro.doorbell.entity.HelpGuideJsonData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.fragment.adaper.HelpGuideAdapter;
import com.brivaro.doorbell.ui.view.Navbar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.url.ApiUrls;
import app.http.callback.StringCallback;
import app.http.HttpClient;
import app.log.ToastLog;
import app.http.request.GetRequest;
import app.storage.SecurePrefs;
import app.util.DeviceToolsHelper;
import app.util.Prefs;
import app.util.ServerConfig;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class HelpGuideActivity extends BaseActivity {
    @BindView(com.brivaro.doorbell.R.id.nav_bar_view)
    Navbar navBarView;
    @BindView(com.brivaro.doorbell.R.id.lin_online)
    LinearLayout linOnline;
    @BindView(com.brivaro.doorbell.R.id.recyc_help_guide_parent)
    RecyclerView recycHelpGuideParent;
    private final String tag = HelpGuideActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before the handler's message 0 hides the loading view and shows a
     * timeout toast, unless the callback removes that message first.
     */
    private final int timeoutMillis = 15000;
    private TextView titleView;
    private HelpGuideAdapter adapter = null;
    private String userName = null;
    /**
     * -1 means the intent had no dev_role extra; the title then falls back to the app name, and -1
     * is still passed to ApiUrls when the URL is built.
     */
    private int devRole = -1;
    private int titleRes = 0;
    /**
     * A non-blank value hides both the title-down text and the online-service row, and leaves the
     * title area without a click handler.
     */
    private String useHelp = null;
    private String serverIp = null;
    private String uid = null;
    private String token = null;
    /**
     * Only a starting value; loadConfig always replaces it with "cn" or "en".
     */
    private String language = "cn";
    private String helpGuideUrl = null;

    /**
     * Static handler that holds the activity weakly, so a pending timeout message does not keep a
     * finished activity reachable; onDestroy also clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    //帮助指南热点问题
    private List<HelpGuideJsonData.HotQuestionBean> hotQuestions = new ArrayList<>();
    //帮助指南问题
    private List<HelpGuideJsonData.ClassificationBean> classifications = new ArrayList<>();
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * then reported through notifyDataSetChanged.
     */
    private final List<HelpGuideClassifyItem> guideItems = new ArrayList<>();
    /**
     * Written by HelpGuideCallback.handleResponse and copied into the outgoing message: either the
     * parsed HelpGuideJsonData (code 1) or an error string (code 2).
     */
    private Object result = null;
    private int resultCode = 0;
    private SecurePrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.help_guide_activity_layout);
        ButterKnife.bind(this);
        //获取数据
        getIntentData();
        // Must precede loadConfig, which calls titleView.setText on the view assigned here.
        initNavBarView();
        loadConfig();
        initView();
    }

    private void initNavBarView() {
        boolean cnMainland = Prefs.isCnMainland();
        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        navBarView.setTitleBarDownTextVisible(true);
        titleView = navBarView.getTvTitleBarDwonText();
        navBarView.setNavBarParentBg(R.color.titlebar_bg_color);
        // When useHelp is set, the title text is hidden and not clickable; otherwise tapping it
        // opens the add-device screen and closes this one.
        if (StringUtils.isNotBlank(useHelp)) {
            titleView.setVisibility(View.GONE);
        } else {
            navBarView.getLlTitleBarDwonTextParent().setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Implicit action restricted by setPackage to this app's own package, so
                       // only a matching activity in this app can receive it.
                       Intent towardIntent = new Intent("com.brivaro.doorbell.LeftAddDevActivity");
                       towardIntent.putExtra("low_power_low_memory", true);
                       towardIntent.setPackage(getPackageName());
                       startActivity(towardIntent);
                       finish();
                   }
               }
            );
        }
        // The online-service row is kept only on mainland builds with no useHelp value; in every
        // other case it is hidden.
        if (cnMainland && !StringUtils.isNotBlank(useHelp)) {
            linOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank name from the intent is replaced with a fixed placeholder before it
                    // is passed to customer service.
                    if (StringUtils.isBlank(userName))
                        userName = "默认用户9527";
                    DeviceToolsHelper.openCustomerService(HelpGuideActivity.this, "http://www.service-center.example/", "用户：" + userName);
                }
            });
        } else {
            linOnline.setVisibility(View.GONE);
        }
    }

    private void loadConfig() {
        if (null == prefs)
            prefs = new SecurePrefs(this);
        serverIp = ServerConfig.getServerIpNew();
        uid = prefs.getString("uid");
        token = prefs.getString("token");
        // The ternary yields only "cn" or "en", so the blank-language check below always passes.
        language = DeviceToolsHelper.isChineseLanguage(this) ? "cn" : "en";

        //配置title
        if (devRole != -1)
            titleRes = DeviceToolsHelper.getDevTypeName(devRole);
        else
            titleRes = R.string.app_name;
        // With devRole -1 the title is R.string.app_name; any other role is mapped to a string
        // resource by DeviceToolsHelper.getDevTypeName.
        titleView.setText(titleRes);
        //配置url
        if (StringUtils.isNotBlank(serverIp) && StringUtils.isNotBlank(uid) &&
                StringUtils.isNotBlank(token) && StringUtils.isNotBlank(language)) {
            //构建url必要条件
            helpGuideUrl = ApiUrls.helpGuideUrl(serverIp, uid, token, devRole, language);
        } else {
            // If any part is blank, helpGuideUrl stays null, and requestHelpGuide below only logs;
            // no loading view or timeout is started.
            ToastLog.logDebug(tag, " serviceIpNonCore or userUid or userToken or local is null... ");
        }
        //请求帮助指南
        requestHelpGuide();
    }

    private void getIntentData() {
        // Extras may be absent: userName and useHelp become null, and devRole defaults to -1.
        userName = getIntent().getStringExtra("username");
        devRole = getIntent().getIntExtra("dev_role", -1);
        useHelp = getIntent().getStringExtra("use_help");
    }

    private void initView() {
        // Only the vertical layout manager is set here; the adapter is attached later by
        // setAdapter, once data has arrived.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycHelpGuideParent.setLayoutManager(layoutManager);
    }

    /**
     * Flattens the reply into typed rows: 1 is the hot header, 11 a hot question with a page path,
     * 2 the classification header, 22 a classification holding its question list, 3 the feedback
     * header and 33 the feedback hint. For example, 2 hot questions and 3 classifications give
     * 1+2+1+3+2 = 9 rows; an empty reply still gives the 2 feedback rows.
     */
    public void addHelpGuideData(HelpGuideJsonData helpGuideJsonData) {
        if (helpGuideJsonData != null) {
            ToastLog.logDebug(tag, " addHelpGuideData() helpGuideJsonData is not null... ");
            if (guideItems != null)
                guideItems.clear();
            if (hotQuestions != null)
                hotQuestions.clear();
            // The field is replaced by the list from the parsed reply; clearing the old list first
            // only affects the previous reply's list.
            hotQuestions = helpGuideJsonData.getHot_question();
            if (classifications != null)
                classifications.clear();
            classifications = helpGuideJsonData.getClassification();
            HelpGuideClassifyItem currentItem = null;
            HelpGuideJsonData.ClassificationBean classificationBean = null;
            HelpGuideJsonData.HotQuestionBean hotQuestionBean = null;
            HelpGuideClassifyItem guideClassifyItem = null;
            //热点问题类型
            if (hotQuestions != null && hotQuestions.size() > 0) {
                ToastLog.logDebug(tag, " hot_question is not null... ");
                // The header row is added only when at least one hot question exists, so an empty
                // section gets no header.
                currentItem = new HelpGuideClassifyItem();
                currentItem.setHelpProblemType(1);
                currentItem.setTitle(getResources().getString(R.string.help_guide_hot_classify));
                guideItems.add(currentItem);
                //热点问题类型子类型
                for (Iterator iterator = hotQuestions.iterator(); iterator.hasNext(); ) {
                    hotQuestionBean = (HelpGuideJsonData.HotQuestionBean) iterator.next();
                    ToastLog.logDebug(tag, " hotQuestionBean: ", hotQuestionBean.toString());
                    currentItem = new HelpGuideClassifyItem();
                    currentItem.setHelpProblemType(11);
                    currentItem.setTitle(hotQuestionBean.getTitle());
                    currentItem.setPagePath(hotQuestionBean.getPage_path());
                    guideItems.add(currentItem);
                }
            }
            //问题类型
            if (classifications != null && classifications.size() > 0) {
                ToastLog.logDebug(tag, " classification is not null... ");
                // Same pattern as above: the header is added only when classifications exist, and
                // each classification row keeps its question list for the next screen.
                currentItem = new HelpGuideClassifyItem();
                currentItem.setHelpProblemType(2);
                currentItem.setTitle(getResources().getString(R.string.help_guide_problem_classify));
                guideItems.add(currentItem);
                //问题类型子类型
                for (Iterator iterator = classifications.iterator(); iterator.hasNext(); ) {
                    classificationBean = (HelpGuideJsonData.ClassificationBean) iterator.next();
                    ToastLog.logDebug(tag, " hotQuestionBean: ", classificationBean.toString());
                    currentItem = new HelpGuideClassifyItem();
                    currentItem.setHelpProblemType(22);
                    currentItem.setTitle(classificationBean.getClass_title());
                    currentItem.setItems(classificationBean.getQuestion());
                    guideItems.add(currentItem);
                }
            }
            //问题反馈
            for (int i = 0; i < 2; i++) {
                // The two-pass loop always adds exactly two feedback rows, the header (type 3) and
                // then the hint (type 33), whatever the server returned.
                if (i == 0) {
                    ToastLog.logDebug(tag, " 反馈 is not null-->000... ");
                    currentItem = new HelpGuideClassifyItem();
                    currentItem.setHelpProblemType(3);
                    currentItem.setTitle(getResources().getString(R.string.help_guide_feedback_classify));
                    guideItems.add(currentItem);
                } else {
                    ToastLog.logDebug(tag, " 反馈 is not null-->111... ");
                    currentItem = new HelpGuideClassifyItem();
                    currentItem.setHelpProblemType(33);
                    currentItem.setTitle(getResources().getString(R.string.help_guide_feedback_classify_child_hint));
                    guideItems.add(currentItem);
                }
            }

            ToastLog.logDebug(tag, " --------------------------开始------------------------- ");
            // Debug dump of every built row; it does not change the list.
            for (Iterator iterator = guideItems.iterator(); iterator.hasNext(); ) {
                guideClassifyItem = (HelpGuideClassifyItem) iterator.next();
                ToastLog.logDebug(tag, " guideClassifyItem: ", guideClassifyItem.toString());
            }
            ToastLog.logDebug(tag, " --------------------------结束------------------------- ");
            // The first call creates the adapter; later calls only notify it, because it already
            // holds guideItems.
            setAdapter();
        } else {
            ToastLog.logDebug(tag, " addHelpGuideData() helpGuideJsonData is null... ");
        }
    }

    public void requestHelpGuide() {
        if (StringUtils.isNotBlank(helpGuideUrl)) {
            // the url carries the user token, so it is not written to the log
            ToastLog.logDebug(tag, " helpGuideUrl is not null... ");
            // The timeout is queued before the request is sent; handleResponse and onError both
            // remove it.
            handler.sendEmptyMessageDelayed(0, timeoutMillis);
            showLoading(HelpGuideActivity.this, -1, false);
            GetRequest builder = (GetRequest) HttpClient.get().url(helpGuideUrl);
            // A new callback per request; it reports back only through the shared handler.
            builder.build().execute(new HelpGuideCallback());
        } else {
            ToastLog.logDebug(tag, " helpGuideUrl is null... ");
        }
    }

    public void setAdapter() {
        ToastLog.logDebug(tag, " setAdapter()... ");
        if (adapter == null) {
            ToastLog.logDebug(tag, " myAdapter is null... ");
            // Mode 1 is passed to the adapter here, while HelpGuideActivitySecond passes 2.
            adapter = new HelpGuideAdapter(this, guideItems, 1);
            recycHelpGuideParent.setAdapter(adapter);
        } else {
            ToastLog.logDebug(tag, " myAdapter is not null... ");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout or result message, so nothing runs against this activity after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message codes: 0 means timeout, 1 carries parsed HelpGuideJsonData, and 2 carries an error
     * string to toast.
     */
    private static class ActivityHandler extends Handler {

        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ActivityHandler(HelpGuideActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then only logged.
            HelpGuideActivity activity = (HelpGuideActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.dismissLoading();
                        ToastLog.toastShortMessage(activity, activity.getString(R.string.hc_request_timeout_short));
                        break;
                    case 1:
                        ToastLog.logDebug(tag, " 获取成功... ");
                        HelpGuideJsonData helpGuideJsonData = (HelpGuideJsonData) msg.obj;
                        if (helpGuideJsonData != null) {
                            ToastLog.logDebug(tag, " 获取成功开始添加数据... ");
                            activity.addHelpGuideData(helpGuideJsonData);
                        } else {
                            ToastLog.logDebug(tag, " 获取成功接收数据为空... ");
                        }
                        break;
                    case 2:
                        ToastLog.toastShortMessage(activity, (String) msg.obj);
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " HelpGuideActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Inner class, so it reads and writes the activity's handler, result and resultCode fields
     * directly.
     */
    class HelpGuideCallback extends StringCallback {

        /**
         * One Message per callback instance, filled in by either onError or handleResponse.
         */
        Message message = new Message();

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            ToastLog.logDebug(tag, " e: ", e.toString());
            dismissLoading();
            // Removing the timeout here stops a second timeout toast from following the error
            // toast.
            handler.removeMessages(0);
            message.what = 2;
            // The exception text is appended to a fixed prefix and toasted by handler case 2.
            message.obj = "请求异常" + e;
            handler.sendMessage(message);
        }

        public void handleResponse(String response, int id) {
            dismissLoading();
            // The timeout is cancelled before any parsing, so a slow parse cannot trigger it.
            handler.removeMessages(0);
            // A blank body goes straight to code 2 with an empty-data message.
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(tag, " response: ", response);
                //解析数据
                Gson gson = new Gson();
                HelpGuideJsonData helpGuideJsonData = null;
                try {
                    // A JsonParseException leaves the value null, which is reported as code 2 with
                    // a parse-failure message.
                    helpGuideJsonData = gson.fromJson(response, HelpGuideJsonData.class);
                } catch (JsonParseException e) {
                    ToastLog.logDebug(tag, " e: ", e.toString());
                }
                if (helpGuideJsonData != null) {
                    result = helpGuideJsonData;
                    resultCode = 1;
                    ToastLog.logDebug(tag, " helpGuideJsonData is not null... ");
                } else {
                    result = "解析数据失败";
                    resultCode = 2;
                    ToastLog.logDebug(tag, " helpGuideJsonData is null... ");
                }
            } else {
                result = "请求数据为空";
                resultCode = 2;
                ToastLog.logDebug(tag, " response is null... ");
            }
            // Both are set when the objects are constructed, so in practice the message is always
            // sent.
            if (handler != null && message != null) {
                message.what = resultCode;
                message.obj = result;
                handler.sendMessage(message);
                ToastLog.logDebug(tag, " mHandler sendMessage... ");
            } else {
                ToastLog.logDebug(tag, " mHandler or message is null... ");
            }
        }
    }
}
