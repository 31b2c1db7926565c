/*
 * Runs the temporary-password screen for one device in three steps on a single layout: a list of
 * existing passwords, a form for name, type and validity window, and a password entry panel.
 * initView attaches the presenter, init reads the device bid and requests the list, and the week
 * picker and default date/time are then filled in. Clicks in onViewClicked set shared state
 * (tempType, allDay, everyDay, notWeekly, pickTarget) and toggle row visibility. btn_next turns
 * the form into startDate, endDate and period, and btn_finish_temp_pwd sends them through
 * presenter.addTempPwd. onSuccess handles both the add result and the list result, and refreshData
 * drops entries named by EventBus messages.
 */
package com.brivaro.doorbell.ui.activity.temp_password;

import listener.ClockItemListener;
import listener.DisplayTarget;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db2.BuddyUtil;
import app.event.EventMessage;
import app.log.ToastLog;
import app.mvp.LoginView;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.DisplayHelper;
import app.util.EmptyChecker;
import app.util.StringUtils2;
import app.view.OptPickerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.TempPwdDevId;
import com.brivaro.doorbell.bean.TempPwdList;
import com.brivaro.doorbell.bean.TemporaryPasswordDTO;
import com.brivaro.doorbell.bean.WeekBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.DialogBaseActivity;
import com.brivaro.doorbell.ui.activity.temp_password.adapter.TempPwdAdapter;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceSetInfoAdapter;
import com.brivaro.doorbell.ui.view.PwdEditText;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import presenter.TempPwdDeletePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the view for its presenter and the callback handed to both adapters and to
 * OptPickerView, so list clicks, week toggles, picker results and request results all come back to
 * these methods.
 */
public class TempPwdActivity extends BaseMvpActivity<TempPwdDeletePresenter> implements LoginView, DialogInterface.OnClickListener
        , ClockItemListener,DisplayTarget {
    public static String TAG = "TempPwdActivity";

    /**
     * Changed only through showStep; the top-left button reads it to go back one step or to close
     * the screen from step 1.
     */
    public int step = 1;//步骤1为列表页面，步骤2为输入信息页面，步骤3为输入密码页面
    @BindView(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
    TextView tvMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_flag)
    ImageView ivMainRightTopFlag;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.rl_main_right_top_parent)
    RelativeLayout rlMainRightTopParent;

    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_no)
    TextView tvTempPwdNo;
    @BindView(com.brivaro.doorbell.R.id.rec_temp_pwd_list)
    RecyclerView recTempPwdList;
    @BindView(com.brivaro.doorbell.R.id.rel_add_temp_pwd)
    RelativeLayout relAddTempPwd;
    @BindView(com.brivaro.doorbell.R.id.con_input_pwd)
    ConstraintLayout conInputPwd;
    @BindView(com.brivaro.doorbell.R.id.edt_temp_twd_nick)
    EditText edtTempTwdNick;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_once_times)
    TextView tvTempPwdOnceTimes;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_times_week)
    TextView tvTempPwdTimesWeek;
    @BindView(com.brivaro.doorbell.R.id.lin_temp_pwd_date)
    LinearLayout linTempPwdDate;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_start_date)
    TextView tvTempPwdStartDate;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_end_date)
    TextView tvTempPwdEndDate;
    @BindView(com.brivaro.doorbell.R.id.lin_temp_pwd_valid_time)
    LinearLayout linTempPwdValidTime;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_valid_all_day)
    TextView tvTempPwdValidAllDay;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_valid_define)
    TextView tvTempPwdValidDefine;
    @BindView(com.brivaro.doorbell.R.id.lin_temp_pwd_time)
    LinearLayout linTempPwdTime;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_start_time)
    TextView tvTempPwdStartTime;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_end_time)
    TextView tvTempPwdEndTime;
    @BindView(com.brivaro.doorbell.R.id.lin_temp_pwd_week)
    LinearLayout linTempPwdWeek;
    @BindView(com.brivaro.doorbell.R.id.rec_temp_week)
    RecyclerView recTempWeek;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_week_every_day)
    TextView tvTempPwdWeekEveryDay;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_week_define)
    TextView tvTempPwdWeekDefine;

    @BindView(com.brivaro.doorbell.R.id.tv_temp_limit_count)
    TextView tvTempLimitCount;

    @BindView(com.brivaro.doorbell.R.id.tv_temp_limit_time)
    TextView tvTempLimitTime;


    @BindView(com.brivaro.doorbell.R.id.lin_temp_count)
    LinearLayout linTempCount;


    @BindView(com.brivaro.doorbell.R.id.btn_next)
    Button btnNext;

    @BindView(com.brivaro.doorbell.R.id.btn_finish_temp_pwd)
    Button btnFinishTempPwd;
    @BindView(com.brivaro.doorbell.R.id.con_add_temp_pwd)
    ConstraintLayout tempAddCons;
    @BindView(com.brivaro.doorbell.R.id.textView4)
    TextView textView4;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd)
    PwdEditText tvTempPwd;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_pwd_random)
    TextView tvTempPwdRandom;
    @BindView(com.brivaro.doorbell.R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(com.brivaro.doorbell.R.id.rel_temp_pwd_list)
    RelativeLayout relTempPwdList;

    /**
     * Holds seven WeekBean entries with index 0 to 6 in the order of weekNameIds; btn_next turns
     * each chosen index into index + 1 for the period string.
     */
    private List weekList;
    private VoiceSetInfoAdapter weekAdapter;
    /**
     * The order of this array fixes each WeekBean index, so Monday is index 0 and becomes period
     * value 1.
     */
    private final Integer[] weekNameIds = {
            R.string.voice_service_monday,
            R.string.voice_service_tuesday,
            R.string.voice_service_wednesday,
            R.string.voice_service_thursday,
            R.string.voice_service_friday,
            R.string.voice_service_saturday,
            R.string.voice_service_sunday,
    };

    private boolean allDay = true;//是否为全天有效
    private boolean everyDay = true;//是否为每天有效
    /**
     * Set true by the once, limited-time and limited-count tabs and false only by the weekly tab;
     * when true, btn_next forces period to "0" whatever days are ticked.
     */
    private boolean notWeekly = true;//是否非周循环
    /**
     * The click handler assigns 1, 2, 4 or 5; only 5 adds a use count to the request.
     */
    private int tempType = 1;//临时密码类型
    private int pickTarget = 1;//选择目标
    /**
     * Rebuilt from the date and time text views on each btn_next press, ending as a date, a space
     * and a HH:mm time; onSuccess splits them on that space.
     */
    private String startDate = null,endDate = null;//开始日期、结束日期
    private String deviceBid = null;//设备bid
    private String nickname = null;//临时密码昵称
    private String password = null;//临时密码
    private String period = null;//重复周期（1-7：周一到周日，逗号分隔；0：不限星期）
    private String userToken = null;//令牌
    private String userId = null;//用户id
    /**
     * Created only when the finish button submits; it stays null before the first submit, and
     * onSuccess then skips the share dialog.
     */
    private TemporaryPasswordDTO tempPwdDto = null;
    private boolean isExpiredCloud = false;//是否为云到期部分功能屏蔽
    private OptPickerView datePicker;//日期时间选择控件
    /**
     * The same list object is given to TempPwdAdapter, so it is changed in place and then pushed
     * back with setTempPwds; its size caps new entries at three.
     */
    private final List tempPwdList = new ArrayList<>();//临时密码列表
    private TempPwdAdapter tempPwdAdapter;//临时密码adapter
    /**
     * Defaults to 1 and is sent only when tempType is 5.
     */
    private int limitCount = 1;



    /**
     * Going through step 2 first hides conInputPwd, which step 1 leaves untouched, and step 1 then
     * hides the form; type, dates and week choices keep their values.
     */
    public void resetForm() {//重新赋值
        showStep(2);//为了重置页面
        showStep(1);
        edtTempTwdNick.setText("");//置空
        tvTempPwd.setText("");//置空
    }

    /**
     * 设置子页面顶部返回按钮展示及点击事件，以及步骤的跳转
     */
    @Override
    public void initView() {
        // The presenter must be attached before init, because init already calls
        // presenter.getTempPwdList.
        presenter = new TempPwdDeletePresenter();
        presenter.attachView(this);
        init();
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_invitation_menu), null, null, null);//设置左边的背景图片
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setText(R.string.temp_pwd);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.common_color_333333));
        tvMainLeftTopHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 2 and 3 go back one step on the same screen; only step 1 closes the
                // activity. Any other step value does nothing.
                switch (step){
                    case 1://当前为第一步
                        finish();
                        break;
                    case 2://当前为第二步
                        goToStep(TempPwdActivity.this, 1);//去往第一步
                        break;
                    case 3://当前为第三步
                        goToStep(TempPwdActivity.this, 2);//去往第二步
                        break;
                }
            }
        });
        // Both run after init; initDefaultDateTime fills the text views that btn_next later reads
        // as the default validity window.
        initWeekList();//初始化星期列表数据
        initDefaultDateTime();//初始化默认日期时间为当前日期及时间
    }


    /**
     * 星期勾选及临时密码列表点击监听
     *
     * @param position 点击位置
     * @param state    来源列表类型
     * @param tag      标记
     */
    @Override
    public void onItemClick(int position, int state, int tag) {
        // A week toggle flips the chosen flag and re-sends the whole list. Any other source is
        // treated as a password row and opens its detail screen with that row's fields.
        if (state == VoiceSetInfoAdapter.WEEK_TYPE) {
            ((WeekBean) weekList.get(position)).setChoose(!((WeekBean) weekList.get(position)).isChoose());
            weekAdapter.updateWeeks(weekList, VoiceSetInfoAdapter.WEEK_TYPE);
        } else {
            TempPwdList.DataBean dataBean = (TempPwdList.DataBean) tempPwdList.get(position);
            Intent intent = new Intent("com.brivaro.doorbell.TempPwdDetailsActivity");
            // Restricting the implicit intent to this package keeps the action from resolving to
            // another app.
            intent.setPackage(getPackageName());
            intent.putExtra("name", dataBean.getName());//临时密码昵称
            intent.putExtra("period", dataBean.getPeriod());//临时密码时段
            intent.putExtra("startDate", dataBean.getStartDate());//临时密码开始时间
            intent.putExtra("endDate", dataBean.getEndDate());//临时密码结束时间
            intent.putExtra("type", dataBean.getType());//临时密码类型
            intent.putExtra("password", dataBean.getPassword());//临时密码密码
            intent.putExtra("id", dataBean.getId());//临时密码id
            intent.putExtra("bid", deviceBid);//设备bid
            startActivity(intent);
        }

    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_temp_pwd;
    }

    /**
     * 初始化默认的日期及时间为当前日期及时间
     */
    private void initDefaultDateTime() {
        // Calendar months start at 0, hence the + 1. Example: month 3, day 7, hour 9, minute 5
        // give a date ending in 年03月07日 and a time of 09:05.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        String s_year = String.valueOf(year);
        // s_month already holds the year and s_day builds on s_month, so s_day is the full
        // year-month-day text.
        String s_month = month < 10 ? (s_year + "年" + 0 + month) : (s_year + "年" + month);
        String s_day = day < 10 ? (s_month + "月" + 0 + day + "日") : (s_month + "月" + day + "日");
        String s_hour = hour < 10 ? "0" + hour : String.valueOf(hour);
        String s_minute = minute < 10 ? "0" + minute : String.valueOf(minute);

        // Start and end get the same value, so an all-day password left at the defaults runs from
        // 00:00 to 23:59 of today.
        tvTempPwdStartDate.setText(s_day);
        tvTempPwdEndDate.setText(s_day);
        tvTempPwdStartTime.setText(s_hour + ":" + s_minute);
        tvTempPwdEndTime.setText(s_hour + ":" + s_minute);
    }


    /**
     * 初始化
     */
    private void init() {
        // The token and uid are read once here and reused for every list and add request.
        userToken = AppHolder.getDoorBellService().getToken();
        userId = AppHolder.getDoorBellService().getUid();
        deviceBid = getIntent().getStringExtra("bid");
        tvTempPwd.setPwd(false);
        String doorBellId = AppHolder.getDoorBellService().getUserBid();
        tempPwdAdapter = new TempPwdAdapter(this, tempPwdList, null, 0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recTempPwdList.setLayoutManager(manager);
        recTempPwdList.setAdapter(tempPwdAdapter);
        tempPwdAdapter.setListener(this);
        isExpiredCloud =  BuddyUtil.isDevOnline(doorBellId);
        TempPwdDevId devId = new TempPwdDevId();
        devId.setDeviceId(deviceBid);
        // The request is asynchronous; the list arrives later in onSuccess as a TempPwdList.
        presenter.getTempPwdList(userToken, userId, devId);
    }


    /**
     * 星期数据
     */
    private void initWeekList() {
        // A new list each call, all unchecked, so week choices start empty whenever the screen is
        // built.
        weekList = new ArrayList();
        for (int i = 0; i < weekNameIds.length; i++) {
            WeekBean weekBean = new WeekBean();
            weekBean.setChoose(false);
            weekBean.setName(getResources().getString(weekNameIds[i]));
            weekBean.setIndex(i);
            weekList.add(weekBean);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekAdapter = new VoiceSetInfoAdapter(this, weekList, null, VoiceSetInfoAdapter.WEEK_TYPE);
        recTempWeek.setLayoutManager(manager);
        weekAdapter.setCallback(this);
        recTempWeek.setAdapter(weekAdapter);
    }


    /**
     * 去往第几步
     *
     * @param activity 活动页面
     * @param step     第几步
     */
    static void goToStep(TempPwdActivity activity, int step) {
        activity.showStep(step);
    }


    /**
     * 根据步骤显示界面
     *
     * @param step 第几步
     */
    private void showStep(int step) {
        // Step 3 only swaps the form for the password panel; the list panels stay hidden from step
        // 2. A value outside 1 to 3 updates the field but changes no view.
        this.step = step;//赋值步骤
        switch (step) {//根据步骤展示界面（1：临时密码列表；2：输入信息；3：输入密码）
            case 1:
                relAddTempPwd.setVisibility(View.VISIBLE);
                relTempPwdList.setVisibility(View.VISIBLE);
                tempAddCons.setVisibility(View.GONE);
                tvMainTitleHint.setText(getString(R.string.temp_pwd));
                break;
            case 2:
                relAddTempPwd.setVisibility(View.GONE);
                relTempPwdList.setVisibility(View.GONE);
                conInputPwd.setVisibility(View.GONE);
                tempAddCons.setVisibility(View.VISIBLE);
                tvMainTitleHint.setText(getString(R.string.temp_pwd_add));
                break;
            case 3:
                tempAddCons.setVisibility(View.GONE);
                conInputPwd.setVisibility(View.VISIBLE);
                break;
        }


    }


    /**
     * 隐藏时间列表
     */
    private void hideTimeOptions() {
        // Hides every optional row; each caller then re-shows the rows its current flags allow.
        linTempPwdTime.setVisibility(View.GONE);
        linTempPwdValidTime.setVisibility(View.GONE);
        linTempPwdWeek.setVisibility(View.GONE);
        recTempWeek.setVisibility(View.GONE);
    }


    /**
     * 设置次数
     *
     * @param count 可使用次数
     */
    private void setLimitCount(int count) {
        // The count row closes after a choice and reopens only when the limited-count tab is
        // pressed again.
        limitCount = count;
        linTempCount.setVisibility(View.GONE);
    }

    /**
     * 高亮选中的密码类型，其余恢复默认
     *
     * @param v 选中的控件
     */
    private void highlightTimesTab(TextView v) {
        // Resets all four type tabs before highlighting the chosen one. The week row stays hidden
        // here, so the weekly branch in onViewClicked must show it again after this call.
        hideTimeOptions();
        tvTempPwdOnceTimes.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempPwdOnceTimes.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempPwdTimesWeek.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempPwdTimesWeek.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempLimitCount.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempLimitCount.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempLimitTime.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempLimitTime.setTextColor(getResources().getColor(R.color.xm_666666));
        v.setBackgroundResource(R.drawable.btn_style_detials_two);
        v.setTextColor(getResources().getColor(R.color.font_color));
        linTempPwdValidTime.setVisibility(View.VISIBLE);
        // Keeps the custom time row visible when switching type while the custom validity tab is
        // active.
        if (!allDay) {//非全天有效
            linTempPwdTime.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration here is paired with unregistering in onDestroy, so refreshData only
        // receives messages while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable e) {
    }


    /**
     * 收到删除事件后从列表中移除对应的临时密码
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage event) {
        // For type 2000 messages, the duration field carries the id of the removed password and is
        // matched against each row id.
        if (event.getType() == 2000) {
            for (Object pwdListData : tempPwdList) {
                TempPwdList.DataBean data = (TempPwdList.DataBean) pwdListData;
                if (event.getDuration() == data.getId()) {
                    // Removing during the for-each loop works only because the loop breaks right
                    // after; continuing the iteration would throw ConcurrentModificationException.
                    tempPwdList.remove(data);
                    tempPwdAdapter.setTempPwds(tempPwdList);
                    break;
                }
            }

            // When the last row goes, the list is swapped for the empty-list hint.
            if(tempPwdList.size()<=0){
                tvTempPwdNo.setVisibility(View.VISIBLE);
                recTempPwdList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 处理结果
     *
     * @param t 请求返回的数据
     */
    @Override
    public void onSuccess(Object t) {
        // Receives both the add result (BaseObjectBean) and the list result (TempPwdList), told
        // apart by the instanceof checks.
        if(EmptyChecker.isEmpty(t))return;
        if (t instanceof BaseObjectBean) {
            BaseObjectBean quick = (BaseObjectBean) t;
            // Codes 0 and 4000 count as success: the list is requested again, the form is reset
            // and the share dialog opens.
            if (quick.getCode() == 0 || quick.getCode() == 4000) {
                TempPwdDevId devId = new TempPwdDevId();
                devId.setDeviceId(deviceBid);
                presenter.getTempPwdList(userToken, userId, devId);
                resetForm();
                String shareContent = "";
                if (tempPwdDto == null) return;
                // Type 1 share text has no weekday part; other types add formatWeekdays(period).
                // Each date is split on its space, with [0] giving the date and [1] the time, so
                // an all-day window shows 00:00-23:59.
                if (tempPwdDto.getType() == 1) {//一次性密码
                    shareContent = StringUtils2.format(
                            getResources().getString(R.string.share_temp_pwd_once_content_str)
                            ,
                            getDeviceName(),
                            tempPwdDto.getPassword(),
                            DateUtils.getInstance().normalizeDate(tempPwdDto.getStartDate().split(" ")[0]),
                            DateUtils.getInstance().normalizeDate(tempPwdDto.getEndDate().split(" ")[0])
                            ,
                            tempPwdDto.getStartDate().split(" ")[1] + "-" + tempPwdDto.getEndDate().split(" ")[1]
                    );
                } else {
                    shareContent = StringUtils2.format(
                            getResources().getString(R.string.share_temp_pwd_content_str)
                            ,
                            getDeviceName(),
                            tempPwdDto.getPassword(),
                            DateUtils.getInstance().normalizeDate(tempPwdDto.getStartDate().split(" ")[0]),
                            DateUtils.getInstance().normalizeDate(tempPwdDto.getEndDate().split(" ")[0]),
                            DisplayHelper.getInstance().formatWeekdays(tempPwdDto.getPeriod(), this),
                            tempPwdDto.getStartDate().split(" ")[1] + "-" + tempPwdDto.getEndDate().split(" ")[1]
                    );
                }

                ToastLog.logDebug(TAG, "用户提醒:");
                Intent i = new Intent(this, DialogBaseActivity.class);
                i.putExtra("hint_type", 3);
                i.setPackage(getPackageName());
                // password is the value with the leading 1 added at submit time, not the raw text
                // typed.
                i.putExtra("temPwd", password);
                i.putExtra("share_str", shareContent);
                startActivity(i);
                // Returning here skips the TempPwdList check below, which can never match a
                // BaseObjectBean anyway.
                return;
            } else if (quick.getCode() == 4008) {
                // 4008 shows the same limit message used when three passwords already exist.
                ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_limit), Toast.LENGTH_SHORT);
                resetForm();
            } else {
                ToastLog.toastTextWithDuration(this, quick.getReason(), Toast.LENGTH_SHORT);
                resetForm();
            }
        }
        if (t instanceof TempPwdList) {
            TempPwdList tempPwdLists = (TempPwdList) t;
            ToastLog.logDebug(TAG, "获取临时密码列表:", tempPwdLists.toString());
            // Responses with other codes leave the current list and hint untouched.
            if (tempPwdLists.getCode() == 0 || tempPwdLists.getCode() == 4000) {
                if (!EmptyChecker.isEmpty(tempPwdLists.getData())) {
                    if ((tempPwdList.size() + tempPwdLists.getData().size()) > 0) {
                        tvTempPwdNo.setVisibility(View.GONE);
                        recTempPwdList.setVisibility(View.VISIBLE);
                        // Clearing before addAll replaces the rows rather than appending to them,
                        // and the adapter sees the change through the shared list.
                        tempPwdList.clear();
                        tempPwdList.addAll(tempPwdLists.getData());
                        tempPwdAdapter.setTempPwds(tempPwdList);
                    } else {
                        tvTempPwdNo.setVisibility(View.VISIBLE);
                        recTempPwdList.setVisibility(View.GONE);
                    }
                } else {
                    tvTempPwdNo.setVisibility(View.VISIBLE);
                    recTempPwdList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 点击监听
     *
     * @param v 被点击的控件
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({com.brivaro.doorbell.R.id.tv_temp_pwd_once_times, com.brivaro.doorbell.R.id.tv_temp_pwd_week_every_day, com.brivaro.doorbell.R.id.btn_count_1
            , com.brivaro.doorbell.R.id.btn_count_5, com.brivaro.doorbell.R.id.btn_count_10
            , com.brivaro.doorbell.R.id.tv_temp_pwd_times_week, com.brivaro.doorbell.R.id.tv_temp_limit_count, com.brivaro.doorbell.R.id.tv_temp_limit_time
            , com.brivaro.doorbell.R.id.tv_temp_pwd_week_define, com.brivaro.doorbell.R.id.tv_temp_pwd_start_date, com.brivaro.doorbell.R.id.tv_temp_pwd_end_date, com.brivaro.doorbell.R.id.tv_temp_pwd_valid_all_day, com.brivaro.doorbell.R.id.tv_temp_pwd_valid_define, com.brivaro.doorbell.R.id.tv_temp_pwd_start_time, com.brivaro.doorbell.R.id.tv_temp_pwd_end_time, com.brivaro.doorbell.R.id.btn_next, com.brivaro.doorbell.R.id.tv_temp_pwd_random, com.brivaro.doorbell.R.id.rel_add_temp_pwd, com.brivaro.doorbell.R.id.btn_finish_temp_pwd, com.brivaro.doorbell.R.id.tv_see_un_unused_pwd_list})
    public void onViewClicked(View v) {
        // Count buttons, type tabs, validity tabs and picker fields only update state and
        // visibility; btn_next and btn_finish_temp_pwd do the validation and the sending.
        switch (v.getId()) {
            case com.brivaro.doorbell.R.id.btn_count_1:
                setLimitCount(1);
                break;
            case com.brivaro.doorbell.R.id.btn_count_5:
                setLimitCount(5);
                break;
            case com.brivaro.doorbell.R.id.btn_count_10:
                setLimitCount(10);
                break;
            case com.brivaro.doorbell.R.id.tv_see_un_unused_pwd_list:
                Intent intent = new Intent("com.brivaro.doorbell.TempUnUsePwdActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("bid", deviceBid);
                startActivity(intent);
                break;
            case com.brivaro.doorbell.R.id.btn_finish_temp_pwd:
                password = tvTempPwd.getText().toString();
                // An empty password stops the submit with a hint, and nothing is sent.
                if (org.apache.commons.lang3.StringUtils.isEmpty(password)) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_input_hint_no_pwd), Toast.LENGTH_SHORT);
                    return;
                }
                // The stored and sent password carries a leading 1; for example, typing 123456
                // sends 1123456.
                password = "1" + password;
                // The DTO takes nickname, dates and period as btn_next last left them, so btn_next
                // must have passed before this panel can be reached.
                tempPwdDto = new TemporaryPasswordDTO();
                tempPwdDto.setDeviceId(deviceBid);
                tempPwdDto.setEndDate(endDate);
                tempPwdDto.setName(nickname);
                tempPwdDto.setPassword(password);
                tempPwdDto.setPeriod(period);
                if(tempType == 5){//次数限制
                    tempPwdDto.setTotal(limitCount);
                }
                tempPwdDto.setStartDate(startDate);
                tempPwdDto.setType(tempType);
                // The result comes back through onSuccess as a BaseObjectBean.
                presenter.addTempPwd(userToken, userId, tempPwdDto);//创建临时密码
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_random:
                // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999, so
                // the code always has six digits.
                int random = new SecureRandom().nextInt(900000) + 100000;
                tvTempPwd.setText(String.valueOf(random));
                break;
            case com.brivaro.doorbell.R.id.rel_add_temp_pwd:
                ToastLog.logDebug(TAG, "isExpiredCloud...", isExpiredCloud);
                // The cap of three is checked against the rows loaded so far, before the form
                // opens.
                if (tempPwdList.size() >= 3) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_limit), Toast.LENGTH_SHORT);
                    return;
                }
                showStep(2);//去第二步界面
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_once_times://一次性密码
                tempType = 1;
                notWeekly = true;
                ToastLog.logDebug(TAG,"temp_type..."+tempType);
                highlightTimesTab(tvTempPwdOnceTimes);
                break;
            case com.brivaro.doorbell.R.id.tv_temp_limit_time://限时密码
                tempType = 4;
                notWeekly = true;
                highlightTimesTab(tvTempLimitTime);
                break;
            case com.brivaro.doorbell.R.id.tv_temp_limit_count://次数限制
                tempType = 5;
                notWeekly = true;
                highlightTimesTab(tvTempLimitCount);
                linTempCount.setVisibility(View.VISIBLE);
                break;
            // Only this type clears notWeekly, so only weekly passwords keep the ticked days as
            // their period.
            case com.brivaro.doorbell.R.id.tv_temp_pwd_times_week:
                tempType = 2;
                notWeekly = false;
                highlightTimesTab(tvTempPwdTimesWeek);
                linTempPwdWeek.setVisibility(View.VISIBLE);
                //判断是否为每天有效,不是就显示星期列表
                if (!everyDay) {
                    recTempWeek.setVisibility(View.VISIBLE);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_start_date:
                // pickTarget tells onTimeSelected which field to fill: 1 is the start date, 2 the
                // end date, 3 the start time and 4 the end time. It must be set before the picker
                // opens.
                pickTarget = 1;
                // Passing the activity means the chosen date comes back through onTimeSelected,
                // which uses pickTarget to choose the field.
                datePicker = OptPickerView.getInstance().setActivity(this).showDatePicker(this);
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_end_date:
                pickTarget = 2;
                datePicker = OptPickerView.getInstance().setActivity(this).showDatePicker(this);
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_valid_all_day://全天有效
                // highlightValidTab hides every row first, so the week row is shown and then
                // hidden again for non-weekly types.
                allDay = true;
                highlightValidTab(tvTempPwdValidAllDay);
                linTempPwdWeek.setVisibility(View.VISIBLE);
                //判断是否显示星期列表
                if (!everyDay && !notWeekly) {
                    recTempWeek.setVisibility(View.VISIBLE);
                }
                //判断是否显示时间点
                if (!allDay) {
                    linTempPwdTime.setVisibility(View.VISIBLE);
                }
                if (notWeekly) {//非周循环
                    linTempPwdWeek.setVisibility(View.GONE);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_valid_define://自定义有效期间
                // Custom validity shows the start and end time row, and btn_next then uses those
                // times instead of 00:00 and 23:59.
                allDay = false;
                highlightValidTab(tvTempPwdValidDefine);
                linTempPwdTime.setVisibility(View.VISIBLE);
                //判断是否显示星期列表
                if (!everyDay && !notWeekly) {
                    recTempWeek.setVisibility(View.VISIBLE);
                }
                if (!notWeekly) {//周循环显示星期
                    linTempPwdWeek.setVisibility(View.VISIBLE);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_start_time:
                pickTarget = 3;
                // The time pickers use a different builder chain, but their result still arrives
                // in onTimeSelected under pickTarget 3 or 4.
                datePicker = OptPickerView.getInstance().setActivity(this).setSelectedIndex(1).setDateListener(this).show();
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_end_time:
                pickTarget = 4;
                datePicker = OptPickerView.getInstance().setActivity(this).setSelectedIndex(0).setDateListener(this).show();
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_week_every_day:
                everyDay = true;
                highlightWeekTab(tvTempPwdWeekEveryDay);
                break;
            case com.brivaro.doorbell.R.id.tv_temp_pwd_week_define:
                // Choosing custom days opens the week list; every-day leaves it hidden and later
                // forces period to "0".
                everyDay = false;
                highlightWeekTab(tvTempPwdWeekDefine);
                recTempWeek.setVisibility(View.VISIBLE);
                break;
            case com.brivaro.doorbell.R.id.btn_next:
                nickname = edtTempTwdNick.getText().toString();
                // Both dates are read again from the text views on each press, so suffixes from an
                // earlier failed attempt do not pile up.
                startDate = tvTempPwdStartDate.getText().toString();//开始日期
                endDate = tvTempPwdEndDate.getText().toString();//结束日期
                String startTime = tvTempPwdStartTime.getText().toString();//开始时间
                String endTime = tvTempPwdEndTime.getText().toString();//结束时间
                //赋值重复周期（1-7：周一到周日）
                StringBuilder builder = new StringBuilder();
                for (Object obj : weekList) {
                    WeekBean bean = (WeekBean) obj;
                    if (bean.isChoose()) {
                        // Ticked indices 0, 2 and 4 build "1,3,5," here, and the trailing comma is
                        // trimmed just below to give "1,3,5".
                        builder.append((bean.getIndex() + 1)).append(",");
                    }
                }
                period = builder.toString();
                if(!org.apache.commons.lang3.StringUtils.isEmpty(period)){//不为空的情况下
                    period = period.substring(0,period.length()-1);
                }
                //临时密码昵称不能为空
                if (org.apache.commons.lang3.StringUtils.isEmpty(nickname)) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_input_hint_no_nice), Toast.LENGTH_SHORT);
                    return;
                }
                // All-day windows always span 00:00 to 23:59; otherwise the picked start and end
                // times are used.
                if (allDay) {//全天有效
                    startDate = startDate + " " + "00" + ":" + "00";
                    endDate = endDate + " " + "23" + ":" + "59";
                } else {
                    startDate = startDate + " " + startTime;
                    endDate = endDate + " " + endTime;
                }
                // Turns the display form year年MM月DD日 HH:mm into year-MM-DD HH:mm before the two
                // DateUtils checks compare it.
                startDate = startDate.replace("年", "-").replace("月", "-").replace("日", "");
                endDate = endDate.replace("年", "-").replace("月", "-").replace("日", "");
                // Each failed check shows its hint and returns while still on step 2, so the user
                // can correct the form.
                if (!DateUtils.getInstance().isBefore(startDate,endDate)) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_input_hint_valid_time), Toast.LENGTH_SHORT);
                    return;
                }
                //判断结束时间应该必须大于当前时间
                if (!DateUtils.getInstance().isAfterNow(endDate)) {
                    ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_input_hint_valid_time_current), Toast.LENGTH_SHORT);
                    return;
                }
                //赋值是否循环
                if (notWeekly) {//不需要重复
                    period = "0";
                } else {//需要重复
                    if (everyDay) {//每一天都有效
                        period = "0";
                    } else {//自定义日期
                        if (org.apache.commons.lang3.StringUtils.isEmpty(period)) {//重复周期为空
                            ToastLog.toastTextWithDuration(this, getResources().getString(R.string.temp_pwd_input_hint_no_week), Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                }
                showStep(3);
                break;

        }
    }


    /**
     * 设置控件色值
     *
     * @param v 选中的控件
     */
    private void highlightWeekTab(TextView v) {
        // Resets both week tabs and re-shows the validity and week rows; the day list stays hidden
        // unless the custom-days case shows it afterwards.
        hideTimeOptions();
        tvTempPwdWeekDefine.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempPwdWeekDefine.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempPwdWeekEveryDay.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempPwdWeekEveryDay.setBackgroundResource(R.drawable.btn_style_details_three);
        v.setBackgroundResource(R.drawable.btn_style_detials_two);
        v.setTextColor(getResources().getColor(R.color.font_color));
        //全天时间修改了状态为自定义时间后，周循环的设置时间应该需要显示
        if (!allDay) {//非全天有效模式
            //显示时间段
            linTempPwdTime.setVisibility(View.VISIBLE);
        }
        linTempPwdValidTime.setVisibility(View.VISIBLE);
        linTempPwdWeek.setVisibility(View.VISIBLE);
    }

    /**
     * 设置控件色值
     *
     * @param v 选中的控件
     */
    private void highlightValidTab(TextView v) {
        // Resets both validity tabs, and the callers decide which rows to show again.
        hideTimeOptions();
        tvTempPwdValidAllDay.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempPwdValidAllDay.setBackgroundResource(R.drawable.btn_style_details_three);
        tvTempPwdValidDefine.setTextColor(getResources().getColor(R.color.xm_666666));
        tvTempPwdValidDefine.setBackgroundResource(R.drawable.btn_style_details_three);
        v.setBackgroundResource(R.drawable.btn_style_detials_two);
        v.setTextColor(getResources().getColor(R.color.font_color));
        linTempPwdValidTime.setVisibility(View.VISIBLE);
    }

    /**
     * 选择器回调，按选择目标填入日期或时间
     *
     * @param result 选择结果
     */
    @Override
    public void onTimeSelected(String result) {
        // Dates are written unchanged and converted later by btn_next. Times must have at least
        // three characters and get a colon at position 2, so 0930 shows as 09:30.
        switch (pickTarget){
            case 1://开始日期
                tvTempPwdStartDate.setText(result);
                break;
            case 2://结束日期
                tvTempPwdEndDate.setText(result);
                break;
            case 3://开始时间
                if(org.apache.commons.lang3.StringUtils.isNotBlank(result) && result.length() >= 3){
                    StringBuilder timeStart = new StringBuilder(result);
                    tvTempPwdStartTime.setText(timeStart.insert(2, ":").toString());
                }
                break;
            case 4://结束时间
                if(org.apache.commons.lang3.StringUtils.isNotBlank(result) && result.length() >= 3) {
                    StringBuilder timeEnd = new StringBuilder(result);
                    tvTempPwdEndTime.setText(timeEnd.insert(2, ":").toString());
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(int count) {

    }
}
