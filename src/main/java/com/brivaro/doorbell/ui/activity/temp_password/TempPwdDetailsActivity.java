/*
 * Shows one temporary password passed in through Intent extras and lets the user delete it.
 * initView() attaches a TempPwdDeletePresenter and calls init(), which copies the extras and the
 * stored user id and token into fields and fills the labels. Tapping the delete button sends those
 * fields to the presenter. When the presenter reports an accepted code through onSuccess, the
 * screen posts an event carrying the password id and closes.
 */
package com.brivaro.doorbell.ui.activity.temp_password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.DeleteTempPwdBean;
import com.brivaro.doorbell.R;

import app.event.EventMessage;
import app.log.ToastLog;
import app.mvp.LoginView;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.DisplayHelper;
import app.util.EmptyChecker;

import presenter.TempPwdDeletePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 临时密码详情页
 */
public class TempPwdDetailsActivity extends BaseMvpActivity<TempPwdDeletePresenter> implements LoginView {

    @BindView(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.iv_main_right_top_flag)
    ImageView ivMainRightTopFlag;
    @BindView(com.brivaro.doorbell.R.id.rl_main_right_top_parent)
    RelativeLayout rlMainRightTopParent;
    @BindView(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
    TextView tvMainRightTopHint;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_detail_nick)
    TextView tvTempDetailNick;
    @BindView(com.brivaro.doorbell.R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_detail_user_times)
    TextView tvTempDetailUserTimes;
    @BindView(com.brivaro.doorbell.R.id.v_line_bottom)
    View vLineBottom;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_detail_week)
    TextView tvTempDetailWeek;
    @BindView(com.brivaro.doorbell.R.id.rel_temp_detail_week)
    RelativeLayout relTempDetailWeek;
    @BindView(com.brivaro.doorbell.R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_detail_date)
    TextView tvTempDetailDate;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_detail_time)
    TextView tvTempDetailTime;
    @BindView(com.brivaro.doorbell.R.id.tv_temp_details_pwd)
    TextView tvTempDetailsPwd;
    @BindView(com.brivaro.doorbell.R.id.btn_delete_temp_pwd)
    Button btnDeleteTempPwd;

    /**
     * Session credentials from the door bell service, plus the device id from the "bid" extra; all
     * three are sent with the delete request.
     */
    private String userId = null;
    private String userToken = null;
    private String deviceId = null;

    private String nickName = null;
    private String period = null;
    private String startDate = null;
    private String endDate = null;
    /**
     * Usage type from the "type" extra: values 1 to 5 each select a fixed label, and 0 or any
     * other value leaves the layout's own text.
     */
    private int type = 0;
    private String password = null;
    /**
     * Id of the password to delete, also used as the payload of the event posted on success; it is
     * 0 when the "id" extra is absent.
     */
    private Long pwdId = 0L;

    private void init() {
        userId = AppHolder.getDoorBellService().getUid();
        userToken = AppHolder.getDoorBellService().getToken();
        deviceId = getIntent().getStringExtra("bid");

        nickName = getIntent().getStringExtra("name");
        period = getIntent().getStringExtra("period");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        type = getIntent().getIntExtra("type", 0);
        password = getIntent().getStringExtra("password");
        pwdId = getIntent().getLongExtra("id", 0L);

        tvTempDetailsPwd.setText(password);
        tvTempDetailNick.setText(nickName);

        // The divider under the usage row is made visible only for type 2, the same type for which
        // the weekday row below is shown.
        if (type == 1) {
            tvTempDetailUserTimes.setText("一次性");
            vLineBottom.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTempDetailUserTimes.setText("周期性");
            vLineBottom.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tvTempDetailUserTimes.setText("无限制");
            vLineBottom.setVisibility(View.GONE);
        } else if (type == 4) {
            tvTempDetailUserTimes.setText("时间范围");
            vLineBottom.setVisibility(View.GONE);
        } else if (type == 5) {
            tvTempDetailUserTimes.setText("有限次数");
            vLineBottom.setVisibility(View.GONE);
        }

        // Each date extra is split on spaces into a date part and a time part. A value with one
        // space gives two items: the date label gets both date parts, and the time label adds each
        // time part. A value with no space gives one item, and both labels keep their layout text.
        String[] startSplit = startDate.split(" ");
        String[] endSplit = endDate.split(" ");

        if (startSplit.length > 1 && endSplit.length > 1) {
            tvTempDetailDate.setText(DateUtils.getInstance().normalizeDate(startSplit[0]) + "—" + DateUtils.getInstance().normalizeDate(endSplit[0]));
            tvTempDetailTime.setText(DateUtils.getInstance().normalizeDate(startSplit[0]) + " " + startSplit[1] + "—" + DateUtils.getInstance().normalizeDate(endSplit[0]) + " " + endSplit[1]);
        }

        if (type == 2) {
            relTempDetailWeek.setVisibility(View.VISIBLE);
            // Both "0" and the full list 1 through 7 show the every-day string; any other list,
            // for example "1,3,5", is formatted by DisplayHelper.
            if ("0".equals(period) || "1,2,3,4,5,6,7".equals(period)) {
                tvTempDetailWeek.setText(getResources().getString(R.string.temp_pwd_erery_day));
            } else {
                String formatWeekdays = DisplayHelper.getInstance().formatWeekdays(period, this);
                tvTempDetailWeek.setText(formatWeekdays);
            }
        }
    }

    @Override
    public void initView() {
        // Attaching this activity as the presenter's view is what routes delete results back to
        // onSuccess and onError.
        presenter = new TempPwdDeletePresenter();
        presenter.attachView(this);
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_invitation_menu), null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setText(R.string.temp_pwd_detail);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.common_color_333333));

        // The left top hint works as a back control and only closes the screen.
        tvMainLeftTopHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_temp_pwd_details;
    }

    @Override
    public void onSuccess(Object s) {
        // An empty result is ignored and the screen stays open.
        if (EmptyChecker.isEmpty(s)) {
            return;
        }
        if (s instanceof BaseObjectBean) {
            BaseObjectBean baseObjectBean = (BaseObjectBean) s;
            // Codes 0 and 4000 both count as a completed delete; any other code, or a result that
            // is not a BaseObjectBean, does nothing.
            if (baseObjectBean.getCode() == 0 || baseObjectBean.getCode() == 4000) {
                ToastLog.toastTextWithDuration(this, getResources().getString(R.string.delete_device_success), 0);
                // Event id 2000 with pwdId goes to the default EventBus before finish(), for any
                // subscriber handling that code.
                EventBus.getDefault().post(new EventMessage(2000, pwdId));
                finish();
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler, and only after super.onCreate has
        // returned.
        ButterKnife.bind(this);
    }

    /**
     * Bound to the delete button only; each tap sends one request.
     */
    @OnClick({ com.brivaro.doorbell.R.id.btn_delete_temp_pwd})
    public void onViewClicked() {
        DeleteTempPwdBean deleteTempPwdBean = new DeleteTempPwdBean();
        deleteTempPwdBean.setDeviceId(deviceId);
        // The request takes an array of ids, here always a single element holding pwdId.
        deleteTempPwdBean.setIds(new long[]{pwdId});

        presenter.deleteTempPwd(userId, userToken, deleteTempPwdBean);
    }
}
