/*
 * Attaches an InputWifiInfoActivity to its layout by looking up the SSID field, the password field
 * and three clickable views by id and storing them in the activity's fields. Clicks on the three
 * clickable views go to onViewClicked through debouncing listeners. The ids come from the settings
 * module's R class, the same class the activity's onViewClicked compares against. unbind clears
 * the fields and listeners and may be called only once.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputWifiInfoActivity_ViewBinding implements Unbinder {
  private InputWifiInfoActivity target;

  /**
   * Kept so that unbind detaches the listeners from the same views it attached them to.
   */
  private View viewBtnWifiAccount;

  private View viewBtnSendwifi;

  private View viewLinearWifiParent;

  @UiThread
  public InputWifiInfoActivity_ViewBinding(InputWifiInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etWifiAccount = Utils.findRequiredViewAsType(source, R.id.et_wifiAccount, "field 'etWifiAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_wifiAccount, "field 'btnWifiAccount' and method 'onViewClicked'");
    target.btnWifiAccount = Utils.castView(view, R.id.btn_wifiAccount, "field 'btnWifiAccount'", Button.class);
    viewBtnWifiAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inputWulanPs = Utils.findRequiredViewAsType(source, R.id.input_wulan_ps, "field 'inputWulanPs'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sendwifi, "field 'btnSendwifi' and method 'onViewClicked'");
    target.btnSendwifi = Utils.castView(view, R.id.btn_sendwifi, "field 'btnSendwifi'", Button.class);
    viewBtnSendwifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_wifi_parent, "field 'linearWifiParent' and method 'onViewClicked'");
    target.linearWifiParent = Utils.castView(view, R.id.linear_wifi_parent, "field 'linearWifiParent'", LinearLayout.class);
    viewLinearWifiParent = view;
    // Clicks on the parent layout also go to onViewClicked, where they hide the keyboard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    final InputWifiInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.etWifiAccount = null;
    target.btnWifiAccount = null;
    target.inputWulanPs = null;
    target.btnSendwifi = null;
    target.linearWifiParent = null;

    viewBtnWifiAccount.setOnClickListener(null);
    viewBtnWifiAccount = null;
    viewBtnSendwifi.setOnClickListener(null);
    viewBtnSendwifi = null;
    viewLinearWifiParent.setOnClickListener(null);
    viewLinearWifiParent = null;
  }
}
