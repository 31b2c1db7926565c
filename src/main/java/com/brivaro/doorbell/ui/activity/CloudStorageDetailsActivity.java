/*
 * Shows the details of a paid service for the logged-in user, with the kind chosen by the integer
 * "serviceType" intent extra. Type 2 shows the face-service layout with a promotional image and an
 * expiry date. Type 3 shows the cloud-storage plan text: plan length, rollover days, expiry and a
 * tappable customer-service line. onCreate binds the views and runs initData, which loads the
 * prefs store and server address. It then runs initView, which picks the layout and fills it from
 * the first matching service record, and finally loadServiceList and setupListView, which turn the
 * user's unexpired records into rows for ServiceListAdapter. Tapping the phone line starts a
 * permission request whose result either places the call or offers a jump to the app settings.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.ServiceDetailsEntity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.url.PermissionConstants;
import app.data.entity.UserAllDetailsInfo2;
import app.doorbell.util.DateFormatter;
import app.db3.BuddyInfoService;
import app.db3.UserAllDetailsManager;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.ServerConfig;
import app.util.StringUtils2;

import com.jaeger.library.StatusBarUtil;

/**
 * @file CloudStorageDetailsActivity.java
 * @brief 云服务详情页面展示.
 */
public class CloudStorageDetailsActivity extends BaseActivity {

    /**
     * Log tag passed to every ToastLog call in this activity.
     */
    private final String tag = CloudStorageDetailsActivity.class.getSimpleName();

    @BindView(com.brivaro.doorbell.R.id.realay_rootView)
    RelativeLayout realayRootView;
    @BindView(com.brivaro.doorbell.R.id.lv_open_service_list)
    MyListView lvOpenServiceList;
    @BindView(com.brivaro.doorbell.R.id.include_cloud_storage_details)
    View includeCloudStorageDetails;
    @BindView(com.brivaro.doorbell.R.id.include_cloud_storage_details_describe)
    View includeCloudStorageDetailsDescribe;
    @BindView(com.brivaro.doorbell.R.id.view_cutting_line)
    View viewCuttingLine;
    @BindView(com.brivaro.doorbell.R.id.include_face_details)
    View includeFaceDetails;
    @BindView(com.brivaro.doorbell.R.id.rl_close_pop)
    RelativeLayout rlClosePop;
    @BindView(com.brivaro.doorbell.R.id.iv_face_close_pop)
    ImageView ivFaceClosePop;
    @BindView(com.brivaro.doorbell.R.id.tv_open_service_details)
    TextView tvOpenServiceDetails;
    @BindView(com.brivaro.doorbell.R.id.tv_set_meal_title)
    TextView tvSetMealTitle;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_save_year)
    TextView tvCloudSaveYear;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_save_year_hint)
    TextView tvCloudSaveYearHint;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_circular_storage)
    TextView tvCloudCircularStorage;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_circular_storage_hint)
    TextView tvCloudCircularStorageHint;
    @BindView(com.brivaro.doorbell.R.id.tv_more_dev_hint)
    TextView tvMoreDevHint;
    @BindView(com.brivaro.doorbell.R.id.tv_expiration_date)
    TextView tvExpirationDate;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_customer_service)
    TextView tvCloudCustomerService;
    @BindView(com.brivaro.doorbell.R.id.iv_face_service_info)
    ImageView ivFaceServiceInfo;

    /**
     * Created lazily in initData. showNetFaceServiceInfo reads it, so initData must run before
     * initView.
     */
    private SecurePrefs configStore;

    /**
     * 服务信服务器地址.
     **/
    private String serviceIp;

    /**
     * 当前用户的服务记录.
     **/
    private List serviceRecords;

    /**
     * 列表展示的有效服务项.
     **/
    private List serviceItems;

    /**
     * 服务类型: 2=人脸服务, 3=云存储.
     **/
    private int serviceType = -1;

    /**
     * Created only on the first setupListView call that finds rows. Later calls only notify it,
     * because it reads serviceItems directly.
     */
    private ServiceListAdapter serviceListAdapter;
    /**
     * Holds the last buddy found in loadServiceList. It is reassigned only when the lookup returns
     * non-null.
     */
    private TabBuddyInfo buddyInfo;
    /**
     * Kept between loop iterations of loadServiceList. It is reassigned only when a buddy is found
     * or when the user name or bid is blank.
     */
    private String nickName = null;
    /**
     * Set from each record's expire time in loadServiceList and kept between iterations.
     */
    private boolean serviceValid = false;  // 默认表示无对应服务 or 过期(无效)...


    /**
     * 服务开通详情，依赖服务套餐列表 & 当前Loginer-用户，进行展现.
     */
    private void loadServiceList(int serviceType) {
        // 当前用户订购套餐内容展示，后面需要展现
        serviceRecords = UserAllDetailsManager.getInstance().queryByUserAndServiceFlag(getUserName(), serviceType);
        // A null or empty query result leaves serviceItems as it was, null on the first call, so
        // setupListView then only logs.
        if (null != serviceRecords && 0 < serviceRecords.size()) {  // no null && non empty
            // The same list object is reused because the adapter holds no copy and reads
            // serviceItems itself. clear drops the rows from an earlier call.
            if (null == serviceItems) {
                serviceItems = new ArrayList<>();
            } else {
                serviceItems.clear();
            }

            for (Object cloudStorageInfo : serviceRecords) {
                // serviceRecords is a raw List, so each element is cast here. An element of
                // another type throws ClassCastException.
                UserAllDetailsInfo2 cloudStorage = (UserAllDetailsInfo2) cloudStorageInfo;
                String bid = cloudStorage.getBid();

                // [1] base bid-building device_type based
                if (StringUtils.isNotBlank(getUserName()) && StringUtils.isNotBlank(bid)) {
                    buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getUserName());
                    if (buddyInfo != null) {
                        nickName = buddyInfo.getNick();
                    }
                } else {
                    nickName = getResources().getString(R.string.service_plan_support_multi_device_type);
                }

                // [2] time-expiration based
                if (StringUtils.isNotBlank(String.valueOf(cloudStorage.getExpireTime()))) {
                    long currTime = System.currentTimeMillis();
                    // The comparison is strict and in milliseconds. For example, expire 2000 with
                    // now 1000 is valid, and expire 1000 with now 1000 counts as expired.
                    if (cloudStorage.getExpireTime() > currTime) {  // 有效，且未过期...
                        serviceValid = true;
                    } else {
                        serviceValid = false;
                    }
                }

                // Only unexpired records become rows, so expired plans are never listed.
                if (serviceValid) {
                    ServiceDetailsEntity serviceDetailsEntity = new ServiceDetailsEntity();
                    serviceDetailsEntity.setFavoriteLimit(cloudStorage.getFavoriteLimit());
                    // The favorite size is copied only for cloud storage. The adapter shows it
                    // when it is non-blank and otherwise falls back to the favorite limit.
                    if (serviceType == 3) {  // 当云存储套餐的时候才需要展示警铃条数上限字段
                        serviceDetailsEntity.setFavoriteSize(cloudStorage.getFavoriteSize());
                    }
                    serviceDetailsEntity.setLength(cloudStorage.getLength());
                    serviceDetailsEntity.setLengthUnit(cloudStorage.getLengthUnit());
                    // Stored as a string of milliseconds. The adapter formats it with the pattern
                    // yyyy.MM.dd.
                    serviceDetailsEntity.setExpireTime(String.valueOf(cloudStorage.getExpireTime()));
                    // A blank nick, which includes null, gets the literal "多设备".
                    if (StringUtils.isNotBlank(nickName)) {  // 添加多设备套餐支持处理...
                        serviceDetailsEntity.setNick(nickName);
                    } else {
                        serviceDetailsEntity.setNick("多设备");
                    }
                    serviceDetailsEntity.setRolloverDay(cloudStorage.getRolloverDay());

                    serviceItems.add(serviceDetailsEntity);
                }
            }
        }
    }

    /**
     * call phone permission processor.
     */
    private void handleCallPermission(boolean isGranted) {
        if (isGranted) {
            dialCustomerService();
        } else {
            // The dialog reports the user's choice to this activity's onClick(DialogInterface,
            // int), so the listener must be set before the dialog is shown.
            InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
            InputDialogManager.getInstance(AppHolder.getAppContext()).showDialogTwoButtons(this, R.string.call_phone_permiss, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }

    private void setupListView() {
        // The adapter is attached to the list only once, on the first call that has rows. Later
        // calls refresh it from the current serviceItems.
        if (null != serviceItems && 0 < serviceItems.size()) {
            if (null == serviceListAdapter) {
                serviceListAdapter = new ServiceListAdapter(this);
                lvOpenServiceList.setAdapter(serviceListAdapter);
            } else {
                serviceListAdapter.notifyDataSetChanged();
            }
        } else {
            // With no valid rows, no adapter is created and the call only writes a log line.
            ToastLog.logDebug(tag, " 不展示云存储过期数据，展示购买界面... ");
        }
    }

    private void initView() {
        // A missing extra gives -1, which matches neither case, so no section is shown and no text
        // is filled.
        int intent = getIntent().getIntExtra("serviceType", -1);
        serviceType = intent;
        switch (serviceType) {
            case 2:  // 人脸识别套餐
                ToastLog.logInfo(tag, " cloud service details... ");
                // Replaces the status bar color set in onCreate with the face-service background.
                StatusBarUtil.setColor(this, getResources().getColor(R.color.face_service_pay_bg), 0);
                realayRootView.setBackgroundResource(R.color.face_service_pay_bg);
                rlClosePop.setVisibility(View.GONE);
                includeCloudStorageDetails.setVisibility(View.GONE);
                includeCloudStorageDetailsDescribe.setVisibility(View.GONE);
                // The face section is shown and both cloud-storage sections are hidden. The image
                // and the expiry date are then filled.
                includeFaceDetails.setVisibility(View.VISIBLE);
                tvOpenServiceDetails.setVisibility(View.GONE);
                lvOpenServiceList.setVisibility(View.GONE);
                tvExpirationDate.setVisibility(View.VISIBLE);
                // show: advertisement
                showNetFaceServiceInfo();
                // show: time
                setExpireData();
                break;
            case 3:  // 云服务套餐
                ToastLog.logInfo(tag, " cloud service details... ");
                // The cloud-storage branch hides the face section and the cutting line, then fills
                // the plan text via showSetMealSelData.
                StatusBarUtil.setColor(this, getResources().getColor(R.color.set_meal_describe_color), 0);
                rlClosePop.setBackgroundResource(R.color.set_meal_describe_color);
                includeCloudStorageDetails.setVisibility(View.VISIBLE);
                includeCloudStorageDetailsDescribe.setVisibility(View.VISIBLE);
                includeFaceDetails.setVisibility(View.GONE);
                viewCuttingLine.setVisibility(View.GONE);
                tvOpenServiceDetails.setVisibility(View.GONE);
                lvOpenServiceList.setVisibility(View.GONE);
                tvExpirationDate.setVisibility(View.VISIBLE);

                showSetMealSelData();
                break;
        }
    }

    /**
     * 服务到期时间设置.
     */
    public void setExpireData() {
        ToastLog.logDebug(tag, " setExpireData() start... ");
        String expireDate = null;
        long expireTime = 0L;
        // Takes the first type-2 record for the user, passing 1 as the third argument. If there is
        // none, a fixed fallback timestamp is used so the field still shows a date.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findFirstService(getUserName(), 2, 1);
        if (!EmptyChecker.isEmpty(userAllDetialsInfo)) {
            expireTime = userAllDetialsInfo.getExpireTime();
        } else {
            ToastLog.logDebug(tag, " setExpireData() userAllDetialsInfo is null... ");
            expireTime = 1576662045045l;
        }

        // formatMillis takes the milliseconds as a string. The result fills the placeholder in
        // cloud_service_expire_time.
        expireDate = DateFormatter.formatMillis(String.valueOf(expireTime));
        tvExpirationDate.setText(StringUtils2.format(getString(R.string.cloud_service_expire_time), expireDate));
    }

    public void requestCallPermission() {
        // Requests CALL_PHONE with request code 9005. The lambda sends the grant result to
        // handleCallPermission.
        PermissionHelper.getInstance().setContext(this).setCallback(isGranted -> handleCallPermission(isGranted))
                .requestPermission(9005, PermissionConstants.CALL_PHONE);
    }

    /**
     * 拨打客服电话.
     */
    public void callCustomerService() {
        // The clickable span calls this, and it always goes through the permission request rather
        // than dialing directly.
        requestCallPermission();
    }

    /**
     * 服务套餐详情界面 套餐信息展示&解析.
     */
    public void showSetMealSelData() {
        int src = 0;
        String type = null;
        int length = 0;
        String expireDate = null;
        long expireTime = 0L;
        // Same lookup as setExpireData but for type 3. With no record, the rollover days and
        // length stay 0, the unit stays null and the fallback timestamp is used.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findFirstService(getUserName(), 3, 1);
        if (!EmptyChecker.isEmpty(userAllDetialsInfo)) {
            src = userAllDetialsInfo.getRolloverDay();
            length = userAllDetialsInfo.getLength();
            type = userAllDetialsInfo.getLengthUnit();
            expireTime = userAllDetialsInfo.getExpireTime();
        } else {
            ToastLog.logDebug(tag, " showSetMealSelData() userAllDetialsInfo is null... ");
            expireTime = 1576662045045l;
        }

        // For example, a rollover day of 7 gives "7天".
        String cloudSaveDays = src + "天";
        String cloudSavePeriod = "";
        // isNotEmpty is also false for null, so getPeriodUnit never receives null here. For
        // example, length 1 with unit "year" gives "1年"; with no unit the period stays "".
        if (StringUtils.isNotEmpty(type)) {
            cloudSavePeriod = length + getPeriodUnit(type);
        }

        expireDate = DateFormatter.formatMillis(String.valueOf(expireTime));
        // The format strings contain HTML, so each result goes through Html.fromHtml. The second
        // hint fills its two placeholders with the same period.
        String cloudSaveHint = StringUtils2.format(getString(R.string.cloud_service_open_hint_one), cloudSavePeriod);
        tvCloudSaveYear.setText(Html.fromHtml(cloudSaveHint));
        String cloudSaveHint_two = StringUtils2.format(getString(R.string.cloud_service_open_hint_two), cloudSavePeriod, cloudSavePeriod);
        tvCloudSaveYearHint.setText(Html.fromHtml(cloudSaveHint_two));
        String circularStorageHint = StringUtils2.format(getString(R.string.cloud_service_open_hint_three), cloudSaveDays);
        tvCloudCircularStorage.setText(Html.fromHtml(circularStorageHint));
        String circularStorageHint_two = StringUtils2.format(getString(R.string.cloud_service_open_hint_four), cloudSaveDays);
        tvCloudCircularStorageHint.setText(Html.fromHtml(circularStorageHint_two));
        tvMoreDevHint.setText(Html.fromHtml(getResources().getString(R.string.cloud_service_open_hint_seven)));
        tvExpirationDate.setText(StringUtils2.format(getString(R.string.cloud_service_expire_time), expireDate));

        tvCloudCustomerService.setVisibility(View.VISIBLE);
        // Both spans run from character index 14 to the end of cloud_service_tel. If that string
        // is shorter than 14 characters, setSpan throws IndexOutOfBoundsException.
        SpannableString callText = new SpannableString(getString(R.string.cloud_service_tel));
        ClickableSpan clickSpanning = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                callCustomerService();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // The underline is removed. The color comes from the ForegroundColorSpan set
                // below.
                paint.setUnderlineText(false);  // 去掉下划线
            }
        };

        callText.setSpan(clickSpanning, 14, callText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.custom_notify_style_bg)), 14, callText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCloudCustomerService.setText(callText);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvCloudCustomerService.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 套餐时长单位转换为显示文字.
     */
    public String getPeriodUnit(String unitName) {
        String unit;
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // unit. "day" and any unknown value both map to "天"; for example, "season" gives "季".
        switch (unitName) {
            case "month": {
                unit = "个月";
                break;
            }
            case "season": {
                unit = "季";
                break;
            }
            case "year": {
                unit = "年";
                break;
            }
            case "day":
            default: {
                unit = "天";
            }
        }

        return unit;
    }

    /**
     * call customer-service
     */
    public void dialCustomerService() {
        // ACTION_CALL places the call without the dialer's confirmation and needs CALL_PHONE. That
        // is why it is reached only from the granted branch of handleCallPermission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The intent is left open so the system dialer handles the ACTION_CALL tel: intent.

        Uri touchTelNum = Uri.parse("tel:4001234567");
        intent.setData(touchTelNum);
        startActivity(intent);
    }

    /**
     * 加载人脸服务介绍图片，无服务地址或配置时显示默认图片.
     */
    public void showNetFaceServiceInfo() {
        ToastLog.logDebug(tag, " showNetFaceServiceInfo() start... ");

        // The image id comes from the "face_payed_service_info" pref, read from configStore, which
        // initData sets up.
        String fid = configStore.getString("face_payed_service_info");

        // The remote image is loaded only when both the server address and the id are non-blank.
        // The drawable used by the else branch is also passed to showAdSpace.
        if (StringUtils.isNotBlank(serviceIp) && StringUtils.isNotBlank(fid)) {
            DeviceToolsHelper.showAdSpace(this, serviceIp, fid, ivFaceServiceInfo, R.drawable.face_service_unpay_status);
        } else {
            ivFaceServiceInfo.setImageResource(R.drawable.face_service_unpay_status);
            ToastLog.logDebug(tag, " showNetFaceServiceInfo() serviceIpNew or fid is null... ");
        }
    }

    public void initData() {
        // The prefs store is created once, while the server address below is re-read on every
        // call.
        if (null == configStore) {
            configStore = new SecurePrefs(this);
        }

        serviceIp = ServerConfig.getServerIpNew();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A which value of 0 opens the app settings. The dialog is dismissed for every button.
        if (0 == which) {

            // jump to system settings page...
            DeviceToolsHelper.openAppSettings(this);
        }
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.brivaro.doorbell.R.layout.cloud_storage_service_details);
        // Set before initView, which overrides this color for types 2 and 3.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cloud_storage_details_bg), 0);
        // Order matters here. Binding precedes initView, which touches views. initData precedes
        // initView, which reads configStore and serviceIp. initView precedes loadServiceList,
        // because it sets serviceType.
        ButterKnife.bind(this);
        initData();
        initView();
        loadServiceList(serviceType);
        setupListView();
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_close_pop, com.brivaro.doorbell.R.id.iv_face_close_pop})
    public void onViewClicked(View view) {
        // Both close views just finish the activity.
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_close_pop:
            case com.brivaro.doorbell.R.id.iv_face_close_pop:
                ToastLog.logInfo(tag, " close details pop... ");
                finish();  // destroy...
                break;
        }
    }

    /**
     * 服务列表适配器.
     */
    private class ServiceListAdapter extends BaseAdapter {

        /**
         * Used only to get the LayoutInflater for new rows.
         */
        private final Context context;

        /**
         * Reset to "" at the start of every getView call, so a row never keeps the previous row's
         * suffix.
         */
        private String unitSuffix;

        public ServiceListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's list directly. The adapter is only created once that list is
            // non-empty.
            return serviceItems.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder2 viewHolder;
            // A new row inflates the layout and stores its ViewHolder2 in the view tag. A recycled
            // row reuses that holder and skips the findViewById calls.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.service_open_list_item_layout, parent, false);
                viewHolder = new ViewHolder2();

                viewHolder.rootLayout = (RelativeLayout) view.findViewById(com.brivaro.doorbell.R.id.rl_cloud_open_service_parent);
                viewHolder.alarmCountParent = (RelativeLayout) view.findViewById(com.brivaro.doorbell.R.id.rl_cloud_alarm_count_parent);
                viewHolder.circularStorageView = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_cloud_circular_storage);
                viewHolder.alarmCountView = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_cloud_alarm_count);
                viewHolder.purchaseTimeView = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_cloud_purchase_time);
                viewHolder.devNickView = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_cloud_open_dev_nick);
                viewHolder.expireTimeView = (TextView) view.findViewById(com.brivaro.doorbell.R.id.tv_service_expire_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) view.getTag();
            }

            String typeUnit = ((ServiceDetailsEntity) serviceItems.get(position)).getLengthUnit();
            // A null or unknown unit shows the length without a suffix.
            unitSuffix = "";
            // Null is mapped to "" because a switch on a null String throws. For example, length 3
            // with unit "month" shows "3个月".
            switch (null == typeUnit ? "" : typeUnit) {
                case "year":
                    unitSuffix = "年";
                    break;
                case "month":
                    unitSuffix = "个月";
                    break;
                case "season":
                    unitSuffix = "季";
                    break;
                case "day":
                    unitSuffix = "天";
                    break;
            }

            int currServiceType = serviceType;
            // Type 3 shows the rollover and alarm-count rows and type 2 hides them. Any other
            // value leaves a recycled row's visibility as it was.
            switch (currServiceType) {
                case 3: {  // 云存储套餐展示项需要增加
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.alarmCountParent.setVisibility(View.VISIBLE);

                    // 循环天数...
                    String circularStorageDays = ((ServiceDetailsEntity) serviceItems.get(position)).getRolloverDay() + "天";
                    viewHolder.circularStorageView.setText(circularStorageDays);

                    // 警铃上限...
                    if (StringUtils.isBlank(((ServiceDetailsEntity) serviceItems.get(position)).getFavoriteSize())) {
                        String alarmLimit = ((ServiceDetailsEntity) serviceItems.get(position)).getFavoriteLimit() + "条";
                        viewHolder.alarmCountView.setText(alarmLimit);
                    } else {
                        viewHolder.alarmCountView.setText(((ServiceDetailsEntity) serviceItems.get(position)).getFavoriteSize());
                    }

                    break;
                }
                case 2:  // 人脸套餐不需要展示
                    viewHolder.rootLayout.setVisibility(View.GONE);
                    viewHolder.alarmCountParent.setVisibility(View.GONE);
                    break;
            }

            String timeLength = ((ServiceDetailsEntity) serviceItems.get(position)).getLength() + unitSuffix;
            viewHolder.purchaseTimeView.setText(timeLength);  // length-unit

            // 设备昵称展示(服务对应的设备)
            String nickName = ((ServiceDetailsEntity) serviceItems.get(position)).getNick();
            viewHolder.devNickView.setText(nickName);  // device-nick

            // 到期时间展示...
            String expireDateFormat = DateFormatter.formatMillisWithPattern(((ServiceDetailsEntity) serviceItems.get(position)).getExpireTime(), "yyyy.MM.dd");
            String expireContent = expireDateFormat + "到期";
            viewHolder.expireTimeView.setText(expireContent);

            return view;
        }

        /**
         * Holds one row's view references so getView can refill a recycled row without looking the
         * views up again.
         */
        public class ViewHolder2 {
            RelativeLayout rootLayout;
            RelativeLayout alarmCountParent;
            TextView circularStorageView;  // 循环存储
            TextView alarmCountView;  // 警铃条数
            TextView purchaseTimeView;
            TextView devNickView;
            TextView expireTimeView;
        }
    }
}
