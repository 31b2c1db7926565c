/*
 * Connects RobotTest's thirteen Button fields to the views in its layout and routes their clicks
 * to onViewClicked. The constructor, given the activity and the view to search, handles each id in
 * the same three steps. It finds the view, stores it cast to Button in the matching activity
 * field, and attaches a debouncing click listener that calls target.onViewClicked with the clicked
 * view. It also keeps each view in a private field so that unbind can later detach the listeners
 * and null out both the activity's fields and its own, after which the binding cannot be used
 * again.
 */
package com.brivaro.doorbell.ui.activity.robot;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RobotTest_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the sign that the bindings are still
   * live.
   */
  private RobotTest target;

  /**
   * Each view is kept only so unbind can remove its listener without searching the layout again.
   */
  private View loginView;
  private View logoutView;
  private View allCapabilityView;
  private View aloneCapabilityView;
  private View bloodPressureView;
  private View bloodSugarView;
  private View bloodOxygenView;
  private View tempView;
  private View ecgView;
  private View whrView;
  private View uricAcidView;
  private View cholesterolView;
  private View inbodyView;

  @UiThread
  public RobotTest_ViewBinding(RobotTest target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message when the view is missing, naming both
    // the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    // Casts the same view to Button, failing with an error if the layout holds a different type at
    // this id.
    target.login = Utils.findRequiredViewAsType(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread has finished with the current one, so a fast double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view on unchanged; onViewClicked tells the buttons apart by its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.findRequiredViewAsType(view, R.id.logout, "field 'logout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_capability, "field 'all_capability' and method 'onViewClicked'");
    target.all_capability = Utils.findRequiredViewAsType(view, R.id.all_capability, "field 'all_capability'", Button.class);
    allCapabilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.alone_capability, "field 'alone_capability' and method 'onViewClicked'");
    target.alone_capability = Utils.findRequiredViewAsType(view, R.id.alone_capability, "field 'alone_capability'", Button.class);
    aloneCapabilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here the field names differ from the ids (bloodPressure at blood_pressure, and so on),
    // so the id, the field and the description must be changed together.
    view = Utils.findRequiredView(source, R.id.blood_pressure, "field 'bloodPressure' and method 'onViewClicked'");
    target.bloodPressure = Utils.findRequiredViewAsType(view, R.id.blood_pressure, "field 'bloodPressure'", Button.class);
    bloodPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_sugar, "field 'bloodSugar' and method 'onViewClicked'");
    target.bloodSugar = Utils.findRequiredViewAsType(view, R.id.blood_sugar, "field 'bloodSugar'", Button.class);
    bloodSugarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_oxygen, "field 'bloodOxygen' and method 'onViewClicked'");
    target.bloodOxygen = Utils.findRequiredViewAsType(view, R.id.blood_oxygen, "field 'bloodOxygen'", Button.class);
    bloodOxygenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp, "field 'temp' and method 'onViewClicked'");
    target.temp = Utils.findRequiredViewAsType(view, R.id.temp, "field 'temp'", Button.class);
    tempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg, "field 'ecg' and method 'onViewClicked'");
    target.ecg = Utils.findRequiredViewAsType(view, R.id.ecg, "field 'ecg'", Button.class);
    ecgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.whr, "field 'whr' and method 'onViewClicked'");
    target.whr = Utils.findRequiredViewAsType(view, R.id.whr, "field 'whr'", Button.class);
    whrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.uric_acid, "field 'uricAcid' and method 'onViewClicked'");
    target.uricAcid = Utils.findRequiredViewAsType(view, R.id.uric_acid, "field 'uricAcid'", Button.class);
    uricAcidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cholesterol, "field 'cholesterol' and method 'onViewClicked'");
    target.cholesterol = Utils.findRequiredViewAsType(view, R.id.cholesterol, "field 'cholesterol'", Button.class);
    cholesterolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id and the field are spelled inboby while the kept view is inbodyView; the lookup and
    // the assignment depend on the inboby spelling in both the layout and the activity.
    view = Utils.findRequiredView(source, R.id.inboby, "field 'inboby' and method 'onViewClicked'");
    target.inboby = Utils.findRequiredViewAsType(view, R.id.inboby, "field 'inboby'", Button.class);
    inbodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RobotTest target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the steps below means any later unbind fails at the check above, even
    // if one of those steps throws.
    this.target = null;

    // Nulling the activity's Button fields lets the activity drop its view references; after this
    // those fields read null.
    target.login = null;
    target.logout = null;
    target.all_capability = null;
    target.alone_capability = null;
    target.bloodPressure = null;
    target.bloodSugar = null;
    target.bloodOxygen = null;
    target.temp = null;
    target.ecg = null;
    target.whr = null;
    target.uricAcid = null;
    target.cholesterol = null;
    target.inboby = null;

    // Each listener holds the activity as its target, so removing it cuts the path from the view
    // back to the activity, and a click after unbind no longer reaches onViewClicked.
    loginView.setOnClickListener(null);
    loginView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    allCapabilityView.setOnClickListener(null);
    allCapabilityView = null;
    aloneCapabilityView.setOnClickListener(null);
    aloneCapabilityView = null;
    bloodPressureView.setOnClickListener(null);
    bloodPressureView = null;
    bloodSugarView.setOnClickListener(null);
    bloodSugarView = null;
    bloodOxygenView.setOnClickListener(null);
    bloodOxygenView = null;
    tempView.setOnClickListener(null);
    tempView = null;
    ecgView.setOnClickListener(null);
    ecgView = null;
    whrView.setOnClickListener(null);
    whrView = null;
    uricAcidView.setOnClickListener(null);
    uricAcidView = null;
    cholesterolView.setOnClickListener(null);
    cholesterolView = null;
    inbodyView.setOnClickListener(null);
    inbodyView = null;
  }
}
