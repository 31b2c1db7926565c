/*
 * Shows a full-screen splash ad and closes itself when the ad ends or when it cannot show one.
 * onCreate posts showSplashAd to the root container, so it runs after the container has been
 * measured. That method reads the ad type and a configuration string from SecurePrefs and hands
 * the container and the string to AdManager. Back and Home keys are consumed while the activity is
 * open. For ad type 1, the canJumpImmediately flag, cleared in onPause and set in onResume,
 * decides when a resume finishes the activity.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaro.doorbell.R;

import app.storage.SecurePrefs;

import app.util.AdManager;

/**
 * This class use to show advertisement to user.
 */
public class ShowCsjAdActivity extends AppCompatActivity {
    /** member define **/
    private FrameLayout frameRoot;
    private SecurePrefs adHelper;

    /**
     * 开屏广告加载超时时间
     */
    private final int timeoutMillis = 5000;

    /**
     * Stays 0 until showSplashAd reads it, so key handling and onResume take the type-0 path
     * before then.
     */
    private int adType = 0; // 0: Chuanshanjia Ads; 1: Beizi Ads



    /**
     * 广告跳转标志
     */
    public boolean canJumpImmediately = false;

    /**
     * Passing 0 and 0 removes the exit animation on every finish path, including the early ones in
     * onCreate and showSplashAd.
     */
    @Override
    public void finish() {
        super.finish();
        // 关闭跳转动画
        overridePendingTransition(0, 0);
    }



    /**
     * A two-step close: the first call only arms the flag, and a call made while it is armed
     * finishes the activity.
     */
    private void jumpWhenCanClick() {
        Log.d("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== " + canJumpImmediately);
        if (canJumpImmediately) {
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_csj_ad);

        // 初始化视图
        frameRoot = findViewById(R.id.fra_root);

        // 初始化SP工具类
        adHelper = new SecurePrefs(ShowCsjAdActivity.this);

        // 延迟展示广告，确保容器已测量尺寸
        if (frameRoot != null) {
            frameRoot.post(() -> {
                showSplashAd();
            });
        } else {
            Log.e("ShowCsjAdActivity", "容器fraRoot为null，直接关闭");
            finish();
        }
    }

    // 展示广告
    private void showSplashAd(){
        // A zero width or height leaves no area for the ad, so the activity closes instead of
        // requesting one.
        if (frameRoot.getWidth() > 0 && frameRoot.getHeight() > 0) {
            // 读取广告类型
            adType = adHelper.getIntOr("default_ads_type", 0);
            Log.e("ShowCsjAdActivity", "当前广告类型：" + (adType == 1 ? "贝子" : "穿山甲"));
            // 显示广告
            String ads_com_cfirm = adHelper.getString("comfirm_show_ads_screen_str");
            // Preloading starts before the splash request, and both calls get the same stored
            // string.
            AdManager.getInstance().preloadMediation(ShowCsjAdActivity.this, ads_com_cfirm);
            AdManager.getInstance().requestSplashAndFinish(frameRoot, ShowCsjAdActivity.this, ads_com_cfirm);
            Log.e("ShowCsjAdActivity", "显示开屏广告（容器尺寸有效，宽：" + frameRoot.getWidth() + "，高：" + frameRoot.getHeight() + "）");
        } else {
            Log.e("ShowCsjAdActivity", "容器尺寸仍无效，直接关闭");
            finish();
        }
    }




    @Override
    protected void onDestroy() {
        // 销毁广告
        AdManager.getInstance().clearSplashLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks Back and Home as handled here, for either ad type, so they are not
        // passed to the superclass; any other key is.
        if (adType == 1) {
            // 贝子广告：禁用返回键、Home键
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_HOME
            ) {
                return true;
            }
        } else {
            // 穿山甲广告：拦截返回键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("ShowCsjAdActivity", "穿山甲广告：返回键兜底，手动关闭广告");
                return true; // 拦截按键，避免穿透到系统
            }
            else if (keyCode == KeyEvent.KEYCODE_HOME) {
                return true;
            }
        }
        // 其他按键正常处理（如音量键）
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d("BeiZisDemo", "onPause canJumpImmediately== " + canJumpImmediately);
        // Because the flag is cleared here, a normal pause and resume only re-arms it in onResume.
        // onResume finishes through jumpWhenCanClick only when the flag is already true, and the
        // flag is public, so it can also be set from outside this class.
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BeiZisDemo", "onResume canJumpImmediately== " + canJumpImmediately);
        if(adType==1){
            if(canJumpImmediately){
                jumpWhenCanClick();
            }
            canJumpImmediately = true;
        }
    }
}
