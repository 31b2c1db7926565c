package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.paidservice.PaidActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.standin.CloudServer;

/** Paid service jobs: the price lists come from the server, and every payment ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaidServiceJobsTest {

    /** The texts of every view with this id under the given view. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void cloudPlansAndPricesComeFromTheServerAndPayingEndsUnpaid() throws Exception {
        startApp();
        String uid = signIn("paid1@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-1", 1005);
        CloudServer.store().addServicePlan("cloud", "month-7", 1, "month", 7, "9.90");
        CloudServer.store().addServicePlan("cloud", "year-30", 1, "year", 30, "99.00");
        waitForDevice("bell-1");
        // Nothing in the app opens the price list: its manifest entry does (3: cloud storage).
        Activity prices = open(Activity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                CloudOpenServiceActivity.class.getName()).putExtra("serviceType", 3));
        View list = prices.findViewById(R.id.lv_cloud_set_meal_details);
        assertTrue(waitFor(() -> texts(list, R.id.tv_cloud_set_meal_receipt_amount).size() == 2, 5000));
        assertEquals("[9.90, 99.00]", texts(list, R.id.tv_cloud_set_meal_receipt_amount).toString());

        prices.findViewById(R.id.btn_openNow).performClick();
        View pay = shadowOf(prices.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("¥9.90", ((TextView) pay.findViewById(R.id.tv_receipt_amount)).getText().toString());
        pay.findViewById(R.id.tv_to_buy_service).performClick();
        // The order is made, the pay SDK pays nothing, the app reports the failure (the served Alipay SDK answers this
        // host with "failed" or, for a second pay request in the process, "repeated").
        assertTrue(waitFor(() -> java.util.Arrays.asList("订单支付失败！", "重复请求！")
                .contains(ShadowToast.getTextOfLatestToast()), 5000));

        // The orders page lists it among the unpaid ones, none among the paid.
        Activity orders = open(Activity.class, action("CloudOrderActivity"));
        View rows = orders.findViewById(R.id.rec_order);
        settle(1500);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.lin_no_data).getVisibility());
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(waitFor(() -> texts(rows, R.id.tv_pay_money).size() == 1, 5000));
        assertEquals("￥9.90", texts(rows, R.id.tv_pay_money).get(0));

        // Its row opens the order's details, still to be paid.
        ((androidx.recyclerview.widget.RecyclerView) rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = open(Activity.class, shadowOf(orders).getNextStartedActivity());
        assertEquals(com.brivaro.doorbell.ui.activity.order.CloudOrderDetailActivity.class, detail.getClass());
        assertEquals("￥9.90", ((TextView) detail.findViewById(R.id.tv_cloud_fact_price_value)).getText().toString());
        String number = ((TextView) detail.findViewById(R.id.tv_cloud_number)).getText().toString();
        assertTrue(number, number.matches(".*o\\d+"));
        // The failed-payment dialog's "pay again" opens the details of the newest unpaid order: the same one.
        Activity newest = open(Activity.class, action("CloudOrderDetailActivity").putExtra("isSearchNew", true));
        assertTrue(waitFor(() -> number.equals(text(newest, R.id.tv_cloud_number)), 5000));
        assertEquals("￥9.90", text(newest, R.id.tv_cloud_fact_price_value));

        // Details of a service nothing opened show no plan (no storage days).
        Intent details = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.brivaro.doorbell.ui.activity.CloudStorageDetailsActivity").putExtra("serviceType", 3);
        Activity none = open(Activity.class, details);
        assertTrue(text(none, R.id.tv_cloud_circular_storage).contains("0天"));
        String noExpiry = text(none, R.id.tv_expiration_date);
        // Once the pay provider confirms the order (the test's own call), the account's next details sync
        // (a device bound) brings the open service: its plan's 7 storage days and an expiry of its own.
        CloudServer.store().setPaid(CloudServer.store().orderIdsOf(uid).get(0));
        CloudServer.store().addDevice(uid, "bell-2", 1005);
        assertTrue(waitFor(() -> app.db3.UserAllDetailsManager.getInstance()
                .findFirstService("paid1@example.com", 3, 1) != null, 5000));
        Activity paid = open(Activity.class, details);
        assertTrue(text(paid, R.id.tv_cloud_circular_storage), text(paid, R.id.tv_cloud_circular_storage).contains("7天"));
        assertTrue(!noExpiry.equals(text(paid, R.id.tv_expiration_date)));
    }

    /** A fresh app signed in to a new account with a doorbell whose cloud storage is not open, a month plan on sale; the uid. */
    private static String cloudNotOpened(String name, String bid) throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount(name, "secret1");
        CloudServer.store().addDevice(uid, bid, 1005).put("capability",
                new org.json.JSONObject().put("cloud", new org.json.JSONObject().put("status", "none")));
        signIn(name, "secret1");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid(name, bid) != null, 5000));
        CloudServer.store().addServicePlan("cloud", "month-7", 1, "month", 7, "9.90");
        return uid;
    }

    /** As the paid entry opens the purchase screen on the doorbell's cloud storage (3). */
    private static Intent cloudPurchase(String bid) {
        return action("CloudV2BuyActivity").putExtra("device_bid", bid).putExtra("dev_role", 1005).putExtra("current_type_paid", 3);
    }

    @Test
    public void couponCountdownOnThePayPanelStopsWithThePurchaseScreen() throws Exception {
        String uid = cloudNotOpened("paid10@example.com", "bell-10");
        CloudServer.store().addCoupon(uid, "Cloud 20% off", "cloud", 0.8, "2020-01-01", "2099-12-31");
        ActivityController<PaidActivity> buy = Robolectric.buildActivity(PaidActivity.class, cloudPurchase("bell-10")).setup();
        TextView countdown = buy.get().findViewById(R.id.pay_view_group).findViewById(R.id.tv_title);
        assertTrue(waitFor(() -> countdown.getText().toString().contains("天"), 5000));

        buy.pause().stop().destroy();
        settle(1500); // a tick already due may run once more
        String shown = countdown.getText().toString();
        settle(3000);
        assertEquals("the countdown ended with the screen", shown, countdown.getText().toString());
    }

    @Test
    public void cloudPagesPayButtonOffersThePayMethodsAndOrdersTheChosenPlanUnpaid() throws Exception {
        String uid = cloudNotOpened("paid8@example.com", "bell-c");
        Activity paid = open(Activity.class, cloudPurchase("bell-c"));
        androidx.recyclerview.widget.RecyclerView plans = paid.findViewById(R.id.rec_cloud_data);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 1, 5000));
        settle(300);
        paid.findViewById(R.id.btn_paid_cloud).performClick();
        View methods = shadowOf(paid.getApplication()).getLatestPopupWindow().getContentView();
        viewWithText(methods, paid.getString(R.string.icloud_ali_pay)).performClick();
        // One order for the plan, left unpaid.
        assertTrue(waitFor(() -> CloudServer.store().orderIdsOf(uid).size() == 1, 5000));
        assertTrue(!paid.isFinishing());
    }

    @Test
    public void voiceAndVideoPagesOfADeviceListTheirPlansFromTheServer() throws Exception {
        startApp();
        // A doorbell that offers voice calls (a ring scene) and video calls, neither opened.
        String uid = CloudServer.store().addAccount("paid5@example.com", "secret1");
        org.json.JSONObject offers = new org.json.JSONObject().put("voiceScenario", new org.json.JSONArray().put("ring"))
                .put("rtc", new org.json.JSONObject().put("status", "none"));
        CloudServer.store().addDevice(uid, "bell-v", 1005).put("capability", offers);
        signIn("paid5@example.com", "secret1");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid("paid5@example.com", "bell-v") != null, 5000));
        CloudServer.store().addServicePlan("voicecall", "vc-1", 1, "month", 0, "19.90");
        CloudServer.store().addServicePlan("rtc", "rtc-1", 1, "month", 0, "5.00");
        // As the paid entry opens the purchase screen on the voice service.
        Activity paid = open(Activity.class, action("CloudV2BuyActivity").putExtra("device_bid", "bell-v")
                .putExtra("dev_role", 1005).putExtra("current_type_paid", 7));
        View pages = paid.findViewById(R.id.view_page);
        assertTrue(waitFor(() -> texts(pages, R.id.tv_pay_price).size() == 2, 5000));
        assertTrue(texts(pages, R.id.tv_pay_price).containsAll(java.util.Arrays.asList("19.90", "5.00")));
    }

    @Test
    public void renewingAVoiceServiceListsItsPlansAndPayingEndsUnpaid() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("paid6@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-r", 1005);
        signIn("paid6@example.com", "secret1");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid("paid6@example.com", "bell-r") != null, 5000));
        CloudServer.store().addServicePlan("voice", "vr-1", 1, "month", 0, "19.90");
        CloudServer.store().addServicePlan("voice", "vr-2", 1, "year", 0, "199.00");
        // As the voice page of the paid services opens it for a renewal.
        Activity renew = open(Activity.class, action("PaidRePayActivity").putExtra("device_bid", "bell-r")
                .putExtra("dev_role", 1005).putExtra("paid_type", "voice"));
        androidx.recyclerview.widget.RecyclerView plans = renew.findViewById(R.id.rec_data);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2, 5000));
        settle(100);
        assertEquals("19.90", texts(plans, R.id.tv_pay_price).get(0));
        // Buying the first plan by Alipay: one order for it, which the pay SDK (the served one answers this host with
        // "failed" or, for a second pay request in the process, "repeated") leaves unpaid; the screen stays.
        renew.findViewById(R.id.rel_ali_pay).performClick();
        renew.findViewById(R.id.btn_buy).performClick();
        assertTrue(waitFor(() -> shadowOf(renew).peekNextStartedActivity() != null
                || renew.getString(R.string.service_plan_repeat).equals(ShadowToast.getTextOfLatestToast()), 5000));
        Intent failed = shadowOf(renew).getNextStartedActivity();
        assertTrue(failed == null || failed.getBooleanExtra("is_pay_failed", false));
        assertEquals(1, CloudServer.store().orderIdsOf(uid).size());
        assertTrue(!renew.isFinishing());
    }

    @Test
    public void faceServicePageLeadsToTheCloudPurchaseEntry() throws Exception {
        startApp();
        signIn("paid7@example.com", "secret1");
        // As the messages page opens it for a face alarm without the face service.
        Activity face = open(Activity.class, action("FaceOpenServiceActivity").putExtra("serviceType", 2));
        assertEquals(View.VISIBLE, face.findViewById(R.id.ll_face_service_status).getVisibility());
        face.findViewById(R.id.btn_openNow).performClick();
        Intent entry = shadowOf(face).getNextStartedActivity();
        assertEquals(3, entry.getIntExtra("current_type_paid", 0));
        assertEquals("com.brivaro.doorbell.ui.activity.paidservice.PaidEntryActivity",
                face.getPackageManager().resolveActivity(entry, 0).activityInfo.name);
        assertTrue(face.isFinishing());
    }

    @Test
    public void favoritesOfTheDayAreListedFromTheServerAndDeletedInEditMode() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("paid8@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-f", 1005);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        CloudServer.store().addFavorite(uid, "bell-f", "a1", today + 3600_000L, 3);
        CloudServer.store().addFavorite(uid, "bell-f", "a2", today + 7200_000L, 3);
        CloudServer.store().addFavorite(uid, "bell-f", "a0", today - 86400_000L, 3);
        signIn("paid8@example.com", "secret1");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().findByUserAndBid("paid8@example.com", "bell-f") != null, 5000));
        // The mine tab opens it by class for an account with cloud storage.
        Activity favorites = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class)
                .putExtra("is_community_Share", false));
        android.widget.ListView list = favorites.findViewById(R.id.singlelv_favoritesList);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2, 5000));
        assertEquals("bell-f", texts(list, R.id.tv_favorites_messageContentNickName).get(0));

        // Edit mode: the newest row is ticked and deleted; without cloud storage the popup asks first.
        favorites.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        list.performItemClick(list.getChildAt(1), 1, 0);
        favorites.findViewById(R.id.realay_editMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_cancel_collection).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        viewWithText(confirm.getWindow().getDecorView(), favorites.getString(R.string.ok)).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 5000));
        assertTrue(CloudServer.store().requestsTo("remove-favorite-item").get(0).contains("\"id\":[\"fav"));
        // What the server keeps is what the list shows when the screen opens again.
        Activity again = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class));
        android.widget.ListView relisted = again.findViewById(R.id.singlelv_favoritesList);
        assertTrue(waitFor(() -> relisted.getAdapter() != null && relisted.getAdapter().getCount() - relisted.getHeaderViewsCount() == 1, 5000));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsListWhatTheServerHoldsForTheAccount() throws Exception {
        startApp();
        String uid = signIn("paid2@example.com", "secret1");
        CloudServer.store().addCoupon(uid, "Cloud 20% off", "cloud", 0.8, "2026-01-01", "2099-12-31");
        CloudServer.store().addCoupon(uid, "Voice 15% off", "voice", 0.85, "2026-01-01", "2099-12-31");
        // The purchase screen opens the coupons by class.
        Activity coupons = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.brivaro.doorbell.ui.activity.coupon.CouponActivity.class).putExtra("isBack", true));
        View list = coupons.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(list, R.id.tv_coupon_title).size() == 2, 5000));
        assertEquals("[Cloud 20% off, Voice 15% off]", texts(list, R.id.tv_coupon_title).toString());
        assertEquals("[8, 8.5]", texts(list, R.id.tv_coupon_num).toString());
    }

    @Test
    public void discountCodeIsAskedForAndRefusedAndTheRulesPageComesFromTheServer() throws Exception {
        startApp();
        signIn("paid3@example.com", "secret1");
        CloudServer.store().setCustomValue("discount_h5_view", "http://rules.example/coupon.html");
        Activity coupon = open(Activity.class, action("DiscountCouponActivity"));
        coupon.findViewById(R.id.submit_discount_coupon).performClick();
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        ((TextView) coupon.findViewById(R.id.et_write_discount_coupon)).setText("SAVE10");
        settle(100);
        coupon.findViewById(R.id.submit_discount_coupon).performClick();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());

        // Once the server's rule address came back, the help opens it in the web page screen.
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            coupon.findViewById(R.id.top_bar_right_help).performClick();
            return shadowOf(coupon).peekNextStartedActivity() != null;
        }, 5000));
        assertEquals("http://rules.example/coupon.html",
                shadowOf(coupon).getNextStartedActivity().getStringExtra("h5_type_url"));
    }

    @Test
    public void emptyFavoritesLeadToTheCloudStoragePurchaseOfTheDevicePicked() throws Exception {
        startApp();
        // Two doorbells that offer cloud storage, not opened yet, on the account before it signs in.
        String uid = CloudServer.store().addAccount("paid4@example.com", "secret1");
        for (String bid : new String[] {"bell-a", "bell-b"}) {
            org.json.JSONObject cloud = new org.json.JSONObject().put("status", "none").put("method", "month");
            CloudServer.store().addDevice(uid, bid, 1005).put("capability", new org.json.JSONObject().put("cloud", cloud));
        }
        signIn("paid4@example.com", "secret1");
        CloudServer.store().addServicePlan("cloud", "month-7", 1, "month", 7, "9.90");
        CloudServer.store().addServicePlan("cloud", "year-30", 1, "year", 30, "99.00");
        assertTrue(waitFor(() -> app.db3.BuddyInfoService.getInstance().listNotShared("paid4@example.com").size() == 2, 5000));
        // The mine tab opens it by class when nothing is in the favorites.
        Activity none = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                FavoriteCloudOpenServiceActivity.class));
        none.findViewById(R.id.open_cloud_storage_btn).performClick();
        assertTrue(none.isFinishing());
        Activity entry = open(Activity.class, shadowOf(none).getNextStartedActivity());
        assertEquals("com.brivaro.doorbell.ui.activity.paidservice.PaidEntryActivity", entry.getClass().getName());

        // Both devices are offered; the one tapped is the one the purchase screen opens for.
        androidx.recyclerview.widget.RecyclerView devices = entry.findViewById(R.id.rec_dev);
        assertEquals(2, devices.getAdapter().getItemCount());
        devices.scrollToPosition(1);
        settle(100);
        View second = devices.findViewHolderForAdapterPosition(1).itemView;
        String tapped = ((TextView) second.findViewById(R.id.tv_dev_nick)).getText().toString();
        assertTrue(tapped, tapped.matches("bell-[ab]"));
        second.performClick();
        Intent buy = shadowOf(entry).getNextStartedActivity();
        assertEquals(tapped, buy.getStringExtra("device_bid"));
        assertEquals(3, buy.getIntExtra("current_type_paid", 0));
        assertEquals(com.brivaro.doorbell.ui.activity.paidservice.PaidActivity.class.getName(),
                entry.getPackageManager().resolveActivity(buy, 0).activityInfo.name);

        // Its cloud page groups the server's plans into tabs by storage days; a tab shows its plan to pay.
        Activity paid = open(Activity.class, buy);
        androidx.recyclerview.widget.RecyclerView tabs = paid.findViewById(R.id.rec_cloud_time);
        assertTrue(waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 2, 5000));
        assertEquals("¥9.90", text(paid, R.id.tv_plan_receipt_mount));
        tabs.scrollToPosition(1);
        settle(100);
        View yearly = tabs.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(paid.getString(R.string.icloud_set_meal_day).replace("%s", "30"),
                texts(yearly, R.id.tv_cloud_times).get(0));
        yearly.performClick();
        settle(100);
        assertEquals("¥99.00", text(paid, R.id.tv_plan_receipt_mount));

        // Paying by Alipay with the terms agreed makes the server's order for that device, which stays unpaid.
        ((android.widget.CheckBox) paid.findViewById(R.id.cb_agree)).setChecked(true);
        paid.findViewById(R.id.icloud_ali_pay_btn).performClick();
        assertTrue(waitFor(() -> CloudServer.store().orderIdsOf(uid).size() == 1, 5000));
        settle(1000);
        assertEquals(1, CloudServer.store().requestsTo("/payment/order/create").size());
        assertTrue(CloudServer.store().requestsTo("/payment/order/create").get(0).contains("year-30"));
        assertTrue(app.db3.UserAllDetailsManager.getInstance().findFirstService("paid4@example.com", 3, 2) == null);
    }

    @Test
    public void cameraCloudServiceBuysForItsCameraAndExplainsThePointsDeduction() throws Exception {
        startApp();
        String uid = signIn("paid9@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-9", -7);
        CloudServer.store().addServicePlan("cloud", "month-7", 1, "month", 7, "9.90");
        CloudServer.store().addServicePlan("cloud", "year-30", 1, "year", 30, "99.00");
        com.manager.db.XMDevInfo info = new com.manager.db.XMDevInfo();
        info.setDevId("cam-9");
        com.manager.db.DevDataCenter.getInstance().addDevInfo(info);
        waitForDevice("cam-9");
        com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj camera = new com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj();
        camera.setDevId("cam-9");
        camera.setDevType(-7);
        camera.setUserName("paid9@example.com");
        // The camera's live view (as the device list opens it), then its cloud row.
        Activity live = open(Activity.class, action("LiveVideoActivity").putExtra("devEntityObj", camera).putExtra("dev_status", 1));
        live.findViewById(R.id.tv_video_cloud).performClick();
        Activity cloud = open(Activity.class, shadowOf(live).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView plans = cloud.findViewById(R.id.icloud_set_meal_rv_parent_vertical);
        assertTrue(waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2, 5000));
        // The help shows the deduction popup; paying opens the purchase of this camera's cloud storage.
        cloud.findViewById(R.id.iv_integral_deduction_help).performClick();
        assertTrue(shadowOf(cloud.getApplication()).getLatestPopupWindow().isShowing());
        settle(300);
        cloud.findViewById(R.id.ll_immediate_payment_parent).performClick();
        Intent buy = shadowOf(cloud).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.CloudV2BuyActivity", buy.getAction());
        assertEquals("cam-9", buy.getStringExtra("device_bid"));
        assertEquals(-7, buy.getIntExtra("dev_role", 0));
        assertEquals(3, buy.getIntExtra("current_type_paid", 0));
    }
}
