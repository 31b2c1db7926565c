/*
 * Full-screen translucent activity that shows one of several prompt panels chosen by the integer
 * operationType extra: 1 version update, 2 permission request, 3 file upload, 4 add device, 5
 * login. showDialogByType makes the matching panel visible, tints the status bar and slides the
 * panel up from below; any other value, including the default -1, shows no panel. Button clicks
 * either just close the screen, post an EventMessage with a numeric code before closing, or record
 * choices in SecurePrefs. onCreate binds views and creates prefs before showDialogByType, because
 * the login panel's listeners write to prefs.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.jaeger.library.StatusBarUtil;

import app.event.EventMessage;
import app.storage.SecurePrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InterceptDialogActivity extends AppCompatActivity {

    /**
     * Stays -1 until getIntentData reads the extra, which leaves -1 when the extra is absent.
     */
    private int operationType = -1;//操作

    @BindView(R.id.rl_vm0_update)
    RelativeLayout rlVm0Update;
    @BindView(R.id.btn_no_agree_update)
    TextView btnNoAgreeUpdate;
    @BindView(R.id.btn_agree_update)
    TextView btnAgreeUpdate;
    @BindView(R.id.tv_warning_hint)
    TextView tvWarningHint;
    @BindView(R.id.tv_general_content)
    TextView tvGeneralContent;
    @BindView(R.id.lin_sure_bottom)
    LinearLayout linSureBottom;

    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;
    @BindView(R.id.rel_paper)
    RelativeLayout relPaper;

    @BindView(R.id.rel_other_user_login)
    RelativeLayout rel_other_user_login;

    @BindView(R.id.rel_add_device)
    RelativeLayout rel_add_device;

    private SecurePrefs prefs;

    /**
     * 根据类型选择显示对话框
     */
    private void showDialogByType() {
        switch (operationType) {
            // Each case tints the status bar the same color, shows one panel and animates it; the
            // other panels keep their layout visibility.
            case 1://版本VM0更新
                StatusBarUtil.setColor(InterceptDialogActivity.this, getResources().getColor(R.color.main_top_bg));
                rlVm0Update.setVisibility(View.VISIBLE);
                slideIn(rlVm0Update);
                break;
            case 2://权限申请
                StatusBarUtil.setColor(InterceptDialogActivity.this, getResources().getColor(R.color.main_top_bg));
                rlPermission.setVisibility(View.VISIBLE);
                slideIn(rlPermission);
                break;
            case 3://文件上传
                StatusBarUtil.setColor(InterceptDialogActivity.this, getResources().getColor(R.color.main_top_bg));
                relPaper.setVisibility(View.VISIBLE);
                slideIn(relPaper);
                break;
            case 4://添加设备界面
                StatusBarUtil.setColor(InterceptDialogActivity.this, getResources().getColor(R.color.main_top_bg));
                rel_add_device.setVisibility(View.VISIBLE);
                slideIn(rel_add_device);
                break;
            case 5://登录界面
                StatusBarUtil.setColor(InterceptDialogActivity.this, getResources().getColor(R.color.main_top_bg));
                rel_other_user_login.setVisibility(View.VISIBLE);
                slideIn(rel_other_user_login);
                // 单选按钮监听
                findViewById(R.id.rb_remind).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prefs.putBoolean("no_remind_forever", false);
                                prefs.putString("no_remind_today", "");
                            }
                        });
                findViewById(R.id.rb_no_remind_today).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Today's date as an eight-digit year-month-day string in the
                                // device's default time zone.
                                String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                                prefs.putBoolean("no_remind_forever", false);
                                prefs.putString("no_remind_today", today);
                            }
                        });
                findViewById(R.id.rb_no_remind_forever).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prefs.putBoolean("no_remind_forever", true);
                                prefs.putString("no_remind_today", "");
                            }
                        });
                break;
        }
    }

    private void slideIn(View view) {
        // Moves the view from one full own height below (y from 1.0 to 0.0 of its height) to its
        // final place, x unchanged.
        Animation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        // 300 ms slide; the view is already visible, so only its position animates.
        slideIn.setDuration(300);
        view.startAnimation(slideIn);
    }

    @OnClick({R.id.tv_photo, R.id.tv_camera, R.id.tv_cancle, R.id.btn_know_close, R.id.btn_no_agree_update
            , R.id.btn_agree_update, R.id.btn_again, R.id.btn_know, R.id.tv_google_ok, R.id.tv_google_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_photo://拍照跳过，打开相册
                // The event is posted before finish so subscribers get code 2011 (album) or 2012
                // (camera) as this screen closes.
                EventBus.getDefault().post(new EventMessage(2011));
                finish();
                break;
            case R.id.tv_camera://拍照
                EventBus.getDefault().post(new EventMessage(2012));
                finish();
                break;
            case R.id.tv_cancle://取消
                finish();
                break;
            case R.id.btn_know_close://安装版本提示框
            case R.id.btn_no_agree_update://不接受安装提示框
                finish();
                break;
            case R.id.btn_agree_update://确定安装提示框
                EventBus.getDefault().post(new EventMessage(1003));
                finish();
                break;
            case R.id.btn_again://确定权限提示框
                // The counter goes 0 to 1, 1 to 2, 2 to 3; a click that finds 3 sets
                // permission_is_show instead, so the flag is set on the fourth click of this
                // button.
                int shownCount = prefs.getIntOr("permission_is_show_time", 0);
                if (shownCount < 3) {
                    prefs.putInt("permission_is_show_time", shownCount + 1);
                } else {
                    prefs.putBoolean("permission_is_show", true);
                }
                finish();
                break;
            case R.id.btn_know://退出权限提示框
                // Unlike btn_again, this button sets the flag on the first click.
                prefs.putBoolean("permission_is_show", true);
                finish();
                break;
            case R.id.tv_google_ok: //谷歌提示框
                EventBus.getDefault().post(new EventMessage(20035));
                finish();
                break;
            case R.id.tv_google_cancle:
                finish();
                break;
        }
    }

    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        operationType = getIntent().getIntExtra("operationType", -1);//操作类型
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent status flag is added before the content is set so the layout can draw
        // behind the status bar.
        setContentView(R.layout.activity_intercept_dialog);
        ButterKnife.bind(this);
        // Registration lets sticky events be delivered to onRefreshData, which takes no action on
        // them.
        EventBus.getDefault().register(this);
        prefs = new SecurePrefs(this);
        getIntentData();
        showDialogByType();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage event) {
    }

    @Override
    protected void onDestroy() {
        // removeAllStickyEvents clears sticky events of every type held by the default bus, not
        // just those this screen received, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
