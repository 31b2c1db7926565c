/*
 * Connects E1ProUnlockRemindActivity to its layout. The constructor looks up each required view by
 * id and assigns it to the activity's fields. It sends debounced save-button clicks to
 * onViewClicked and list item clicks to itemClick. unbind clears those fields and listeners and
 * can succeed only once.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;
import com.brivaro.doorbell.ui.view.WheelView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 锁未关提醒
 */
public class E1ProUnlockRemindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind sees null and throws.
   */
  private E1ProUnlockRemindActivity target;

  /**
   * Kept so that unbind can remove the listeners it attached.
   */
  private View saveRemindTimeView;

  private View offRemindListView;

  @UiThread
  public E1ProUnlockRemindActivity_ViewBinding(final E1ProUnlockRemindActivity target,
      View source) {
    this.target = target;

    View view;
    target.linearE1proOffRemindParent = Utils.findRequiredViewAsType(source, R.id.linear_e1pro_off_remind_parent, "field 'linearE1proOffRemindParent'", LinearLayout.class);
    target.linearD1OffRemindParent = Utils.findRequiredViewAsType(source, R.id.linear_d1_off_remind_parent, "field 'linearD1OffRemindParent'", LinearLayout.class);
    target.wheelViewTemPass = Utils.findRequiredViewAsType(source, R.id.wheel_view_tem_pass, "field 'wheelViewTemPass'", WheelView.class);
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_save_remind_time, "field 'btnSaveRemindTime' and method 'onViewClicked'");
    target.btnSaveRemindTime = Utils.castView(view, R.id.btn_save_remind_time, "field 'btnSaveRemindTime'", Button.class);
    saveRemindTimeView = view;
    // The debouncing listener drops rapid repeat taps before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_off_remind_list, "field 'lvOffRemindList' and method 'itemClick'");
    target.lvOffRemindList = Utils.castView(view, R.id.lv_off_remind_list, "field 'lvOffRemindList'", ListView.class);
    offRemindListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3) {
        // Only the clicked row view and its position are passed on; the parent view and row id are
        // dropped.
        target.itemClick(p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    E1ProUnlockRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearE1proOffRemindParent = null;
    target.linearD1OffRemindParent = null;
    target.wheelViewTemPass = null;
    target.btnSaveRemindTime = null;
    target.lvOffRemindList = null;

    // Listeners are removed so the views no longer refer to the activity.
    saveRemindTimeView.setOnClickListener(null);
    saveRemindTimeView = null;
    ((AdapterView<?>) offRemindListView).setOnItemClickListener(null);
    offRemindListView = null;
  }
}
