/*
 * Binds ConnectActivity's views and click handlers. The constructor finds each required view by id
 * and assigns it to the activity's fields. The VoIP row, the add-contact row and the back button
 * each get a DebouncingOnClickListener that forwards to the activity's onViewClicked, matching the
 * three ids in its @OnClick list. The back button has a listener but no field, so only this
 * binding holds it. unbind nulls the activity's fields, then detaches and drops the three
 * listeners, and it throws if called again.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the binding has already been used up.
   */
  private ConnectActivity target;

  private View topBarLeftBackView;

  private View voipLinView;

  private View relCreateNewUserView;

  @UiThread
  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
    target.topBarRightHelp = Utils.findRequiredViewAsType(source, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
    target.recUser = Utils.findRequiredViewAsType(source, R.id.rec_user, "field 'recUser'", RecyclerView.class);
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voip_lin, "field 'voip_lin' and method 'onViewClicked'");
    target.voip_lin = Utils.castView(view, R.id.voip_lin, "field 'voip_lin'", LinearLayout.class);
    voipLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voice_lin = Utils.findRequiredViewAsType(source, R.id.voice_lin, "field 'voice_lin'", LinearLayout.class);
    target.tv_voip_phone = Utils.findRequiredViewAsType(source, R.id.tv_voip_phone, "field 'tv_voip_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_create_new_user, "field 'relCreateNewUser' and method 'onViewClicked'");
    target.relCreateNewUser = Utils.castView(view, R.id.rel_create_new_user, "field 'relCreateNewUser'", RelativeLayout.class);
    relCreateNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method because the activity keeps no field for the back
    // button.
    view = Utils.findRequiredView(source, R.id.top_bar_left_back, "method 'onViewClicked'");
    topBarLeftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    // Stops a second unbind from touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarMiddleTitle = null;
    target.topBarRightHelp = null;
    target.recUser = null;
    target.linParent = null;
    target.voip_lin = null;
    target.voice_lin = null;
    target.tv_voip_phone = null;
    target.relCreateNewUser = null;

    // Each stored click view loses its listener, so it stops referring to the activity after
    // unbind.
    voipLinView.setOnClickListener(null);
    voipLinView = null;
    relCreateNewUserView.setOnClickListener(null);
    relCreateNewUserView = null;
    topBarLeftBackView.setOnClickListener(null);
    topBarLeftBackView = null;
  }
}
