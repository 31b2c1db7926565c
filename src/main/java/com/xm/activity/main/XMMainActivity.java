/*
 * Main screen with a four-button bottom bar where only the device-list tab has a fragment; the
 * other tabs only change which button is marked. Selection lives in each ButtonCheck's value (1
 * for selected, 0 otherwise) plus curSelItem, and setSelection keeps them in step. It ignores a
 * tap on the tab already selected, clears every button, hides the device list, then marks the
 * chosen tab and commits one animated transaction. The title bar's right action opens the QR
 * pairing screen.
 */
package com.xm.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xm.activity.base.XMBaseActivity;
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.activity.main.devlist.view.XMDeviceListFragment;
import com.xm.ui.widget.ButtonCheck;
import com.xm.ui.widget.XTitleBar;

import com.brivaro.doorbell.R;

public class XMMainActivity extends XMBaseActivity {

    private FragmentManager fragmentManager;
    /**
     * Tab indexes; getTransaction compares them to pick the slide direction.
     */
    private static final int BOTTOM_TAB_ONE = 0;
    private static final int BOTTOM_TAB_TWO = 1;
    private static final int BOTTOM_TAB_THREE = 2;
    private static final int BOTTOM_TAB_FOUR = 3;
    /**
     * Index of the last selected tab; it starts at 0, the device-list tab.
     */
    private int curSelItem;
    private ButtonCheck btnDevice;
    private ButtonCheck btnMedia;
    private ButtonCheck btnCloud;
    private ButtonCheck btnLocal;
    private XTitleBar xbTitle;
    private Fragment fragmentDeviceList;

    @Override
    public XMBasePresenter getPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_main);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        btnDevice = findViewById(R.id.devicelist);
        btnMedia = findViewById(R.id.media);
        btnCloud = findViewById(R.id.cloudserver);
        btnLocal = findViewById(R.id.personal);
        xbTitle = findViewById(R.id.xb_main_title);
    }

    private void initListener() {
        xbTitle.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                turnToActivity(SetDevToRouterByQrCodeActivity.class);
            }
        });
    }

    private void initData(){
        fragmentManager = getSupportFragmentManager();
        // Picks up a fragment already in the content container, so setSelection shows it instead
        // of adding another.
        fragmentDeviceList = fragmentManager.findFragmentById(R.id.content);
        // Opens on the device-list tab; no button is marked yet, so the early-return checks let it
        // through.
        setSelection(0);
    }

    private void clearSelection(){
        btnDevice.setBtnValue(0);
        btnMedia.setBtnValue(0);
        btnCloud.setBtnValue(0);
        btnLocal.setBtnValue(0);
    }

    private FragmentTransaction getTransaction(int cur, int sel){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A move to a higher index slides in from the right and any other move from the left: tab
        // 0 to 2 uses quick_right_in, tab 3 to 1 uses quick_left_in.
        if(cur < sel){
            transaction.setCustomAnimations(R.anim.quick_right_in, R.anim.quick_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.quick_left_in, R.anim.quick_right_out);
        }
        return transaction;
    }

    private void setSelection(int sel) {
        // A tap on the tab already selected returns before any transaction is begun, so nothing
        // animates or changes.
        if(sel == BOTTOM_TAB_ONE && btnDevice.getBtnValue() == 1) {
            return;
        }
        if(sel == BOTTOM_TAB_TWO && btnMedia.getBtnValue() == 1){
            return;
        }
        if(sel == BOTTOM_TAB_THREE && btnCloud.getBtnValue() == 1){
            return;
        }
        if(sel == BOTTOM_TAB_FOUR && btnLocal.getBtnValue() == 1){
            return;
        }
        clearSelection();
        FragmentTransaction transaction = getTransaction(curSelItem, sel);
        // Hiding first leaves only the fragment shown below visible; for tabs two to four nothing
        // is shown.
        hideFragments(transaction);
        // 记录当前Tab的下标
        curSelItem = sel;
        switch (sel) {
            case BOTTOM_TAB_ONE:
                btnDevice.setBtnValue(1);
                if (null == fragmentDeviceList) {
                    // 如果fragmentDeviceList为空
                    // 则创建一个并添加到界面上
                    fragmentDeviceList = new XMDeviceListFragment();
                    transaction.add(R.id.content, fragmentDeviceList);
                } else {
                    // 如果fragmentDeviceList不为空，则直接将它显示出来
                    transaction.show(fragmentDeviceList);
                }
                break;
            case BOTTOM_TAB_TWO:
                btnMedia.setBtnValue(1);
                break;
            case BOTTOM_TAB_THREE:
                btnCloud.setBtnValue(1);
                break;
            case BOTTOM_TAB_FOUR:
                btnLocal.setBtnValue(1);
                break;
            default:
                break;
        }
        // One commit applies the hide, the add or show and the animation together.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentDeviceList != null) {
            // The device-list fragment is the only one this screen creates, so it is the only one
            // hidden.
            transaction.hide(fragmentDeviceList);
        }
    }

}
