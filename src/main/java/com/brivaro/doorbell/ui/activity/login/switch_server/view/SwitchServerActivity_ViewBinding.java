/*
 * Connects SwitchServerActivity's list, outer layout and two text views to their ids in the source
 * view. List item clicks are forwarded to itemClick with only the row view and position; the
 * parent and id are dropped. unbind clears the four fields and the list's item click listener, and
 * throws if it is called a second time.
 */
package com.brivaro.doorbell.ui.activity.login.switch_server.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.Utils;

public class SwitchServerActivity_ViewBinding implements Unbinder {
  private SwitchServerActivity target;

  /**
   * Kept so unbind can remove the item click listener after lvSwitchServer has been set to null.
   */
  private View viewSwitchServerList;

  @UiThread
  public SwitchServerActivity_ViewBinding(final SwitchServerActivity target, View source) {
    this.target = target;

    View view;
    // The list is looked up before the other views, and its listener is attached right away, so it
    // is in place before the constructor returns.
    view = Utils.findRequiredView(source, R.id.lv_switch_server, "field 'lvSwitchServer' and method 'itemClick'");
    target.lvSwitchServer = (ListView) Utils.castView(view, R.id.lv_switch_server, "field 'lvSwitchServer'", ListView.class);
    viewSwitchServerList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        target.itemClick(itemView, position);
      }
    });
    target.relSwitchServer = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rel_switch_server, "field 'relSwitchServer'", RelativeLayout.class);
    target.tvCancle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancle'", TextView.class);
    target.tvOk = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchServerActivity target = this.target;
    // Fails fast on a repeated unbind, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSwitchServer = null;
    target.relSwitchServer = null;
    target.tvCancle = null;
    target.tvOk = null;

    ((AdapterView<?>) viewSwitchServerList).setOnItemClickListener(null);
    viewSwitchServerList = null;
  }
}
