/*
 * Connects the temporary password screen's layout to a TempPwdActivity. The constructor looks up
 * each required view in the given root and stores it into the activity's fields. It routes clicks
 * on twenty controls to the activity's single onViewClicked(View) handler. Each click listener
 * captures the activity, so the view it sits on is also kept in a field of this class. unbind()
 * then clears the activity's view fields and detaches those listeners, and it can succeed only
 * once per binding because a second call throws.
 */
package com.brivaro.doorbell.ui.activity.temp_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TempPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind() sets it to null, which is also how this class
   * records that its bindings have been cleared.
   */
  private TempPwdActivity target;

  /**
   * Holds the add-password row after its listener is set, so unbind() can remove that listener;
   * each View field below does the same for one clickable control.
   */
  private View addTempPwdView;

  private View btnNextView;

  private View tvTempPwdOnceTimesView;

  private View tvTempLimitTimeView;

  private View tvTempLimitCountView;

  private View tvTempPwdTimesWeekView;

  private View tvTempPwdStartDateView;

  private View tvTempPwdEndDateView;

  private View tvTempPwdValidAllDayView;

  private View tvTempPwdValidDefineView;

  private View tvTempPwdStartTimeView;

  private View tvTempPwdEndTimeView;

  private View tvTempPwdWeekEveryDayView;

  private View tvTempPwdWeekDefineView;

  private View tvTempPwdRandomView;

  private View btnFinishTempPwdView;

  /**
   * From here on, the unused-password link and the three count buttons get only a click listener
   * and no activity field, so these fields are the only references this class keeps to them.
   */
  private View seeUnusedPwdListView;

  private View btnCount1View;

  private View btnCount5View;

  private View btnCount10View;

  /**
   * Runs on the main thread because it sets click listeners on views. findRequiredView throws
   * IllegalStateException naming the quoted field or method when the id is absent from source, and
   * castView throws when the view is not of the expected class. A missing or retyped view
   * therefore stops binding part-way, with the earlier fields already assigned.
   */
  @UiThread
  public TempPwdActivity_ViewBinding(TempPwdActivity target, View source) {
    this.target = target;
    // Reused scratch variable: each clickable view is first fetched as a plain View, so the same
    // object can be cast into the activity field, kept in this class and given a listener.
    View view;

    // Views that take no clicks are found and cast in one step, and only the activity field
    // receives them.
    target.tvMainLeftTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    target.ivMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_hint, "field 'ivMainRightTopHint'", ImageView.class);
    target.ivMainRightTopFlag = Utils.findRequiredViewAsType(source, R.id.iv_main_right_top_flag, "field 'ivMainRightTopFlag'", ImageView.class);
    target.rlMainRightTopParent = Utils.findRequiredViewAsType(source, R.id.rl_main_right_top_parent, "field 'rlMainRightTopParent'", RelativeLayout.class);
    target.tvMainRightTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_right_top_hint, "field 'tvMainRightTopHint'", TextView.class);
    target.relTempPwdList = Utils.findRequiredViewAsType(source, R.id.rel_temp_pwd_list, "field 'relTempPwdList'", RelativeLayout.class);
    // The description string names both the field and the click method, so a lookup failure
    // reports which binding needed the view.
    view = Utils.findRequiredView(source, R.id.rel_add_temp_pwd, "field 'relAddTempPwd' and method 'onViewClicked'");
    target.relAddTempPwd = Utils.castView(view, R.id.rel_add_temp_pwd, "field 'relAddTempPwd'", RelativeLayout.class);
    addTempPwdView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been handled and the main thread has re-enabled it, so a rapid double tap on any of these
    // controls reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener calls the same handler with the clicked view; only that View, for instance
        // its id, tells the activity which control fired.
        target.onViewClicked(v);
      }
    });
    // btnNext is bound the same way as the add row: the field, the held view and the listener all
    // come from one lookup and refer to the same object.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tempAddCons = Utils.findRequiredViewAsType(source, R.id.temp_add_cons, "field 'tempAddCons'", ConstraintLayout.class);
    target.linTempPwdDate = Utils.findRequiredViewAsType(source, R.id.lin_temp_pwd_date, "field 'linTempPwdDate'", LinearLayout.class);
    target.recTempPwdList = Utils.findRequiredViewAsType(source, R.id.rec_temp_pwd_list, "field 'recTempPwdList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_once_times, "field 'tvTempPwdOnceTimes' and method 'onViewClicked'");
    target.tvTempPwdOnceTimes = Utils.castView(view, R.id.tv_temp_pwd_once_times, "field 'tvTempPwdOnceTimes'", TextView.class);
    tvTempPwdOnceTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_limit_time, "field 'tvTempLimitTime' and method 'onViewClicked'");
    target.tvTempLimitTime = Utils.castView(view, R.id.tv_temp_limit_time, "field 'tvTempLimitTime'", TextView.class);
    tvTempLimitTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_limit_count, "field 'tvTempLimitCount' and method 'onViewClicked'");
    target.tvTempLimitCount = Utils.castView(view, R.id.tv_temp_limit_count, "field 'tvTempLimitCount'", TextView.class);
    tvTempLimitCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_times_week, "field 'tvTempPwdTimesWeek' and method 'onViewClicked'");
    target.tvTempPwdTimesWeek = Utils.castView(view, R.id.tv_temp_pwd_times_week, "field 'tvTempPwdTimesWeek'", TextView.class);
    tvTempPwdTimesWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_start_date, "field 'tvTempPwdStartDate' and method 'onViewClicked'");
    target.tvTempPwdStartDate = Utils.castView(view, R.id.tv_temp_pwd_start_date, "field 'tvTempPwdStartDate'", TextView.class);
    tvTempPwdStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_end_date, "field 'tvTempPwdEndDate' and method 'onViewClicked'");
    target.tvTempPwdEndDate = Utils.castView(view, R.id.tv_temp_pwd_end_date, "field 'tvTempPwdEndDate'", TextView.class);
    tvTempPwdEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_valid_all_day, "field 'tvTempPwdValidAllDay' and method 'onViewClicked'");
    target.tvTempPwdValidAllDay = Utils.castView(view, R.id.tv_temp_pwd_valid_all_day, "field 'tvTempPwdValidAllDay'", TextView.class);
    tvTempPwdValidAllDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_valid_define, "field 'tvTempPwdValidDefine' and method 'onViewClicked'");
    target.tvTempPwdValidDefine = Utils.castView(view, R.id.tv_temp_pwd_valid_define, "field 'tvTempPwdValidDefine'", TextView.class);
    tvTempPwdValidDefineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linTempPwdValidTime = Utils.findRequiredViewAsType(source, R.id.lin_temp_pwd_valid_time, "field 'linTempPwdValidTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_start_time, "field 'tvTempPwdStartTime' and method 'onViewClicked'");
    target.tvTempPwdStartTime = Utils.castView(view, R.id.tv_temp_pwd_start_time, "field 'tvTempPwdStartTime'", TextView.class);
    tvTempPwdStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_end_time, "field 'tvTempPwdEndTime' and method 'onViewClicked'");
    target.tvTempPwdEndTime = Utils.castView(view, R.id.tv_temp_pwd_end_time, "field 'tvTempPwdEndTime'", TextView.class);
    tvTempPwdEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linTempPwdTime = Utils.findRequiredViewAsType(source, R.id.lin_temp_pwd_time, "field 'linTempPwdTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_week_every_day, "field 'tvTempPwdWeekEveryDay' and method 'onViewClicked'");
    target.tvTempPwdWeekEveryDay = Utils.castView(view, R.id.tv_temp_pwd_week_every_day, "field 'tvTempPwdWeekEveryDay'", TextView.class);
    tvTempPwdWeekEveryDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_week_define, "field 'tvTempPwdWeekDefine' and method 'onViewClicked'");
    target.tvTempPwdWeekDefine = Utils.castView(view, R.id.tv_temp_pwd_week_define, "field 'tvTempPwdWeekDefine'", TextView.class);
    tvTempPwdWeekDefineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.conInputPwd = Utils.findRequiredViewAsType(source, R.id.con_input_pwd, "field 'conInputPwd'", ConstraintLayout.class);
    target.linTempPwdWeek = Utils.findRequiredViewAsType(source, R.id.lin_temp_pwd_week, "field 'linTempPwdWeek'", LinearLayout.class);
    // tvTempPwd is typed as PwdEditText, so the cast fails if the layout holds any other class at
    // this id.
    target.tvTempPwd = Utils.findRequiredViewAsType(source, R.id.tv_temp_pwd, "field 'tvTempPwd'", PwdEditText.class);
    // The id and the field name are spelled differently; the id decides which view is found, and
    // the field name appears only in the error text.
    target.edtTempTwdNick = Utils.findRequiredViewAsType(source, R.id.edt_temp_pwd_nick, "field 'edtTempTwdNick'", EditText.class);
    target.tvTempPwdNo = Utils.findRequiredViewAsType(source, R.id.tv_temp_pwd_no, "field 'tvTempPwdNo'", TextView.class);
    target.recTempWeek = Utils.findRequiredViewAsType(source, R.id.rec_temp_week, "field 'recTempWeek'", RecyclerView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_temp_pwd_random, "field 'tvTempPwdRandom' and method 'onViewClicked'");
    target.tvTempPwdRandom = Utils.castView(view, R.id.tv_temp_pwd_random, "field 'tvTempPwdRandom'", TextView.class);
    tvTempPwdRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish_temp_pwd, "field 'btnFinishTempPwd' and method 'onViewClicked'");
    target.btnFinishTempPwd = Utils.castView(view, R.id.btn_finish_temp_pwd, "field 'btnFinishTempPwd'", Button.class);
    btnFinishTempPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linTempCount = Utils.findRequiredViewAsType(source, R.id.lin_temp_count, "field 'linTempCount'", LinearLayout.class);
    // Only a method is named in the description, since the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_see_un_unused_pwd_list, "method 'onViewClicked'");
    seeUnusedPwdListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count buttons, like the link above, share the one handler, so the View passed in is all
    // that tells the 1, 5 and 10 buttons apart.
    view = Utils.findRequiredView(source, R.id.btn_count_1, "method 'onViewClicked'");
    btnCount1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_5, "method 'onViewClicked'");
    btnCount5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_10, "method 'onViewClicked'");
    btnCount10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears in two phases: it first nulls every activity field so the activity no longer references
   * the layout, then removes each listener and drops the held view.
   */
  @Override
  public void unbind() {
    TempPwdActivity target = this.target;
    // target doubles as the bound flag: the first call nulls it, so a second call fails here
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding already reads as unbound if a later step throws.
    this.target = null;

    // Nulling these does not detach the views from the layout; it only drops the activity's
    // references to them.
    target.tvMainLeftTopHint = null;
    target.tvMainTitleHint = null;
    target.ivMainRightTopHint = null;
    target.ivMainRightTopFlag = null;
    target.rlMainRightTopParent = null;
    target.tvMainRightTopHint = null;
    target.relTempPwdList = null;
    target.relAddTempPwd = null;
    target.btnNext = null;
    target.tempAddCons = null;
    target.linTempPwdDate = null;
    target.recTempPwdList = null;
    target.tvTempPwdOnceTimes = null;
    target.tvTempLimitTime = null;
    target.tvTempLimitCount = null;
    target.tvTempPwdTimesWeek = null;
    target.tvTempPwdStartDate = null;
    target.tvTempPwdEndDate = null;
    target.tvTempPwdValidAllDay = null;
    target.tvTempPwdValidDefine = null;
    target.linTempPwdValidTime = null;
    target.tvTempPwdStartTime = null;
    target.tvTempPwdEndTime = null;
    target.linTempPwdTime = null;
    target.tvTempPwdWeekEveryDay = null;
    target.tvTempPwdWeekDefine = null;
    target.conInputPwd = null;
    target.linTempPwdWeek = null;
    target.tvTempPwd = null;
    target.edtTempTwdNick = null;
    target.tvTempPwdNo = null;
    target.recTempWeek = null;
    target.textView4 = null;
    target.linearLayout = null;
    target.tvTempPwdRandom = null;
    target.btnFinishTempPwd = null;
    target.linTempCount = null;

    // Removing the listeners releases the activity: each anonymous listener captured the target
    // parameter, so a listener left on a live view would keep the activity reachable.
    addTempPwdView.setOnClickListener(null);
    addTempPwdView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvTempPwdOnceTimesView.setOnClickListener(null);
    tvTempPwdOnceTimesView = null;
    tvTempLimitTimeView.setOnClickListener(null);
    tvTempLimitTimeView = null;
    tvTempLimitCountView.setOnClickListener(null);
    tvTempLimitCountView = null;
    tvTempPwdTimesWeekView.setOnClickListener(null);
    tvTempPwdTimesWeekView = null;
    tvTempPwdStartDateView.setOnClickListener(null);
    tvTempPwdStartDateView = null;
    tvTempPwdEndDateView.setOnClickListener(null);
    tvTempPwdEndDateView = null;
    tvTempPwdValidAllDayView.setOnClickListener(null);
    tvTempPwdValidAllDayView = null;
    tvTempPwdValidDefineView.setOnClickListener(null);
    tvTempPwdValidDefineView = null;
    tvTempPwdStartTimeView.setOnClickListener(null);
    tvTempPwdStartTimeView = null;
    tvTempPwdEndTimeView.setOnClickListener(null);
    tvTempPwdEndTimeView = null;
    tvTempPwdWeekEveryDayView.setOnClickListener(null);
    tvTempPwdWeekEveryDayView = null;
    tvTempPwdWeekDefineView.setOnClickListener(null);
    tvTempPwdWeekDefineView = null;
    tvTempPwdRandomView.setOnClickListener(null);
    tvTempPwdRandomView = null;
    btnFinishTempPwdView.setOnClickListener(null);
    btnFinishTempPwdView = null;
    seeUnusedPwdListView.setOnClickListener(null);
    seeUnusedPwdListView = null;
    btnCount1View.setOnClickListener(null);
    btnCount1View = null;
    btnCount5View.setOnClickListener(null);
    btnCount5View = null;
    // Each held View field is nulled right after its listener is removed, so once unbind() returns
    // this instance keeps no reference to the layout.
    btnCount10View.setOnClickListener(null);
    btnCount10View = null;
  }
}
