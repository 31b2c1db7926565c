/*
 * Hosts the signed-in home tabs and relays app events to them. initTabs builds a fresh
 * MainFragmentAdapter whose page count tells whether the store tab is present. Event 165 compares
 * that count with the new flag and rebuilds only on a change. Other EventBus events on the main
 * thread either finish the screen or become broadcasts through ActivityNavigator. Intents from
 * onCreate and onNewIntent both pass through handleIntent.
 */
package com.brivaro.doorbell.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.adapter.MainFragmentAdapter;
import com.brivaro.doorbell.ui.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;
import app.log.ToastLog;
import app.util.ActivityNavigator;
import app.util.AppHolder;
import app.util.Prefs;
import listener.FragmentToActivityInter;

/**
 * The home screen a signed-in user lands on: the bottom tabs page MainFragmentAdapter's fragments
 * (devices, the store on the mainland, mine), the devices tab first; a switched server's mainland
 * flag (event 165) shows or hides the store tab. Opened with
 * "show_pay_dialog", it shows the unpaid-order reminder. It closes on an active logout (event 195).
 * The service's refresh (0), stored device list (1011) and advert (160) events, and the account's
 * nick (63), phone (64), points (108), favourites (145), avatar (184) and details (199) events, and
 * a failed sign-in (event 2 with a code other than 4000), are handed on to the tabs as their
 * "broadcast_notify_type" notice.
 */
public class MainHomeActivity extends BaseActivity implements FragmentToActivityInter {

    private static final String TAG = "MainHomeActivity";

    NoScrollViewPager vpFragmentContent;
    TabLayout tabMainBottomArea;
    RelativeLayout llMainHomeParent;
    ImageView ivMainHomeBackground;
    FrameLayout fra_root;

    /**
     * This is replaced on every initTabs. A count of three pages is read as "store tab shown" in
     * onEvent.
     */
    private MainFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        ButterKnife.bind(this);
        // The first layout follows the stored mainland flag. Later changes arrive through event
        // 165.
        initTabs(Prefs.isCnMainland());
        handleIntent(getIntent());
        // Registration comes after the tabs exist, because onEvent reads the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getType() == 195) {
            finish();
        } else if (event.getType() == 165 && event.getFlag() != (adapter.getCount() == 3)) {
            // The adapter finds its pages by position: drop the old ones so the rebuilt one makes its own.
            FragmentTransaction drop = getSupportFragmentManager().beginTransaction();
            // Only fragments hosted in the pager's container are removed, so other fragments of
            // the manager stay.
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page.getId() == vpFragmentContent.getId()) drop.remove(page);
            }
            // The removal is committed at once, so the new adapter cannot find the old pages by
            // their tag. For example, flag false with three pages removes them and rebuilds
            // without the store.
            drop.commitNowAllowingStateLoss();
            initTabs(event.getFlag());
        } else if (event.getType() == 0 || event.getType() == 1011 || event.getType() == 160
                || event.getType() == 63 || event.getType() == 64 || event.getType() == 108
                || event.getType() == 145 || event.getType() == 184 || event.getType() == 199) {
            // Each of these types is forwarded unchanged as the broadcast's type.
            ActivityNavigator.getInstance().sendBroadcast(this, event.getType());
        } else if (event.getType() == 2 && event.getCount() != 4000) {
            // Only a failed sign-in whose count is not 4000 is forwarded, and always as type 2.
            ActivityNavigator.getInstance().sendBroadcast(this, 2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it rather than the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The store tab is offered on the mainland only; its titles come from the matching array.
     */
    private void initTabs(boolean storeShown) {
        String[] titles = getResources().getStringArray(storeShown ? R.array.main_tab_title : R.array.main_tab_title_overseas);
        adapter = new MainFragmentAdapter(getSupportFragmentManager(), true,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setStoreHidden(!storeShown);
        // The offscreen limit equals the page count, so every tab's fragment stays alive while
        // another tab is shown.
        vpFragmentContent.setOffscreenPageLimit(adapter.getCount());
        vpFragmentContent.setAdapter(adapter);
        tabMainBottomArea.setupWithViewPager(vpFragmentContent);
        tabMainBottomArea.setTabTextColors(getResources().getColor(R.color.main_tab_tv_del), getResources().getColor(R.color.main_tab_tv_sel));
        // The loop stops at the shorter of tab count and title array, so a mismatched array cannot
        // overrun.
        for (int i = 0; i < tabMainBottomArea.getTabCount() && i < titles.length; i++) {
            tabMainBottomArea.getTabAt(i).setText(titles[i]);
        }
        // Every rebuild returns to the devices tab, even after a server switch.
        vpFragmentContent.setCurrentItem(0);
    }

    private void handleIntent(Intent intent) {
        // A missing intent or an absent extra does nothing, and each intent carrying the extra
        // opens the reminder again.
        if (intent != null && intent.getBooleanExtra("show_pay_dialog", false)) {
            ToastLog.logDebug(TAG, " show_pay_dialog ");
            // The unpaid-order reminder of CloudOrderActivity: operationType 11.
            Intent payIntent = new Intent("com.brivaro.doorbell.LowBatteryDialogActivity");
            payIntent.setPackage(getPackageName());
            payIntent.putExtra("username", Prefs.getUserName());
            payIntent.putExtra("operationType", 11);
            startActivity(payIntent);
        }
    }

    /**
     * The tabs ask for this when the device client is offline (0: a device-list refresh, 69: a Mine
     * row): reconnect, as the other screens do with message 27.
     */
    @Override
    public void notifyActivity(int type) {
        // The requested type is only logged; every type triggers the same reconnect.
        ToastLog.logInfo(TAG, "notifyActivity " + type + ": reconnect");
        AppHolder.getDoorBellService().scheduleLogin(27);
    }
}
