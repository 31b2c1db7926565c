/*
 * Shows a device's cloud storage status and the server's cloud plans, and sends a chosen plan on
 * to the purchase flow. The status comes from the local buddy record at creation. The plans come
 * from an HTTP request on a worker thread whose parsed answer is posted back to the UI thread. The
 * plan list is shared with the adapter, and selection callbacks from the adapter or its popup mark
 * one plan and show its price. Payment and the open button both hand the device to
 * CloudPurchaseManager.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.adapter.ICloudSelMealStyleOneAdapter;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.google.gson.Gson;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.db3.BuddyInfoService;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.CloudPurchaseManager;
import app.util.PopupManager;
import app.util.ServerConfig;
import okhttp3.Call;

/**
 * The cloud storage service of a C03 camera (from its live view and replay): the device's cloud
 * state, the cloud plans of the server (query-service-plan-v2, service "cloud") grouped by
 * rollover days, the chosen plan's price; paying goes on to the app's cloud purchase screen.
 */
public class CloudServiceActivity extends BaseActivity {

    private static final String TAG = "CloudServiceActivity";

    CoordinatorLayout clParent;
    TextView icloudDateDurationTv;
    TextView icloudDateExpiredTv;
    TextView icloudOpenBtn;
    ImageView icloudExpiredTagIv;
    RecyclerView icloudSetMealRvParentVertical;
    TextView tvIntegralDeductionPay;
    ImageView ivIntegralDeductionHelp;
    CheckBox cbIntegralDeductionPay;
    RelativeLayout rlIntegralDeductionPayParent;
    TextView tvImmediatePaymentMoney;
    TextView tvImmediatePaymentDes;
    LinearLayout llImmediatePaymentParent;
    LinearLayout llSetMealParent;

    private DevEntityObj devEntity;
    /**
     * This one list instance is handed to the adapter, so showPlans refills it in place rather
     * than replacing it.
     */
    private final List<ServicePlanDetailsBean.ServicePlansBean> plans = new ArrayList<>();
    private ICloudSelMealStyleOneAdapter planAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cloud_service);
        ButterKnife.bind(this);

        Serializable extra = getIntent().getSerializableExtra("devEntityObj");
        if (extra != null) {
            devEntity = (DevEntityObj) extra;
        }
        // The status is read from the local database on the main thread. Without a device entity
        // it shows "not open".
        showCloudState();
        icloudSetMealRvParentVertical.setLayoutManager(new LinearLayoutManager(this));
        loadPlans();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.xm_video_cloud_storage);
    }

    private void showCloudState() {
        TabBuddyInfo buddy = devEntity == null ? null
                : BuddyInfoService.getInstance().findByBidAndUser(devEntity.getDevId(), devEntity.getUserName());
        // Only a stored record with its storage flag set counts as open; a missing record reads as
        // not open.
        boolean opened = buddy != null && buddy.getC03StorageState();
        icloudDateExpiredTv.setText(opened ? R.string.cloud_service_open_status_hint_three : R.string.cloud_service_not_open_status_hint_one);
        icloudExpiredTagIv.setVisibility(opened ? View.GONE : View.VISIBLE);
    }

    private void loadPlans() {
        final String url = ApiUrls.servicePlanV2Url(ServerConfig.getServerIp(), "cloud");
        // The request runs off the main thread, and a new executor is created on each call.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ((GetRequest) HttpClient.get().url(url)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only a log is written; the list stays empty and no adapter is
                        // set.
                        ToastLog.logDebug(TAG, " loadPlans() error: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing happens on the worker thread, and the views are touched only
                        // inside runOnUiThread.
                        final ServicePlanDetailsBean bean = new Gson().fromJson(response, ServicePlanDetailsBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPlans(bean);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showPlans(ServicePlanDetailsBean bean) {
        // A closing screen, an unparsable body, a non-zero code or an absent plan list leaves the
        // screen unchanged.
        if (isFinishing() || bean == null || bean.getCode() != 0 || bean.getServicePlans() == null) {
            return;
        }
        plans.clear();
        plans.addAll(bean.getServicePlans());
        // A blank promotion text keeps whatever the layout already shows.
        if (StringUtils.isNotBlank(bean.getCloudServicePromotedDocment())) {
            tvImmediatePaymentDes.setText(bean.getCloudServicePromotedDocment());
        }
        planAdapter = new ICloudSelMealStyleOneAdapter(this, plans, 0, 0, false);
        icloudSetMealRvParentVertical.setAdapter(planAdapter);
    }

    /** A plan card of the list was chosen (or the first one is shown chosen). */
    public void onSetMealClick(String planId, boolean fromPopup) {
        // List and popup selections both end in selectPlan; fromPopup is not used.
        selectPlan(planId);
    }

    /** A plan card of a rollover-day tab was chosen. */
    public void onPopupPlanClick(String planId, boolean fromPopup) {
        selectPlan(planId);
    }

    /** A rollover-day tab was chosen. */
    public void onMealPosition(int position) {
        // This is null until the first plan list arrives, and tab taps before then are dropped.
        if (planAdapter != null) {
            planAdapter.setSelectedPosition(position);
            planAdapter.notifyDataSetChanged();
        }
    }

    private void selectPlan(String planId) {
        // A blank id changes nothing, so the current selection and price stay.
        if (StringUtils.isBlank(planId)) {
            return;
        }
        for (ServicePlanDetailsBean.ServicePlansBean plan : plans) {
            // Every plan is re-flagged, so exactly the plans with this id end up selected. If two
            // share the id, the price of the later one is shown.
            plan.setSelect(planId.equals(plan.getPlanId()));
            if (planId.equals(plan.getPlanId())) {
                tvImmediatePaymentMoney.setText(plan.getUserReceiptAmount());
            }
        }
        if (planAdapter != null) {
            planAdapter.selectPlan(planId);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.icloud_open_btn || id == R.id.ll_immediate_payment_parent) {
            // The app's cloud purchase of this device (current_type_paid 3), as the other cloud entries open it.
            CloudPurchaseManager.getInstance().openCloudBuy(devEntity.getDevId(), devEntity.getDevType(), this);
        } else if (id == R.id.cb_integral_deduction_pay) {
            // The parent row's selected state mirrors the checkbox, which drives its look.
            rlIntegralDeductionPayParent.setSelected(cbIntegralDeductionPay.isChecked());
        } else if (id == R.id.iv_integral_deduction_help) {
            // The help popup is anchored to the root layout and shown with a points value of 0.
            new PopupManager(this).setPopupAndGravity(1, 0).setAnchorView(clParent).setIntegralValue(0).showPopup(0, 2);
        }
    }
}
