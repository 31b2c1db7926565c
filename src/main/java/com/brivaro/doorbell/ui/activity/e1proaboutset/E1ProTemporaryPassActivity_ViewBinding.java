/*
 * Binds the five annotated fields of E1ProTemporaryPassActivity to views under the given root and
 * sends clicks on the submit button and the clear icon to onViewClicked; unbind undoes both. The
 * ids come from the settings module's R class. A missing id or a wrong view type makes the
 * required-view helpers throw while the binding is built.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.settings.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
* Provides unbinding for {@link E1ProTemporaryPassActivity}.
*/
public class E1ProTemporaryPassActivity_ViewBinding implements Unbinder {
	private E1ProTemporaryPassActivity target;

	/**
	 * Both clickable views are kept so unbind can detach their listeners after the activity's
	 * fields are nulled.
	 */
	private View viewAmendTemPass;
	private View viewClearPwd;

  @UiThread
  public E1ProTemporaryPassActivity_ViewBinding(final E1ProTemporaryPassActivity target, View view) {
    this.target = target;

    View view1;
    target.llTemPwdParent = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_tem_pwd_parent, "field 'llTemPwdParent'", LinearLayout.class);
    target.etE1proTemPass = (EditText) Utils.findRequiredViewAsType(view, R.id.et_e1pro_tem_pass, "field 'etE1proTemPass'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.btn_amend_tem_pass, "field 'btnAmendTemPass' and method 'onViewClicked'");
    target.btnAmendTemPass = (Button) Utils.castView(view1, R.id.btn_amend_tem_pass, "field 'btnAmendTemPass'", Button.class);
		viewAmendTemPass = view1;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not run onViewClicked twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTemPwdAging = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_tem_pwd_aging, "field 'tvTemPwdAging'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.iv_clear_pwd, "field 'ivClearPwd' and method 'onViewClicked'");
    target.ivClearPwd = (ImageView) Utils.castView(view1, R.id.iv_clear_pwd, "field 'ivClearPwd'", ImageView.class);
		viewClearPwd = view1;
    // The clear icon shares the same handler; onViewClicked tells the two apart by view id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
	public void unbind() {
		E1ProTemporaryPassActivity target = this.target;
		// Calling unbind a second time throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llTemPwdParent           = null;
		target.etE1proTemPass           = null;
		target.btnAmendTemPass          = null;
		target.tvTemPwdAging            = null;
		target.ivClearPwd               = null;

		// Removing the listeners releases the anonymous classes' hold on target.
		viewAmendTemPass.setOnClickListener(null);
		viewAmendTemPass                = null;
		viewClearPwd.setOnClickListener(null);
		viewClearPwd                    = null;
	}
}
