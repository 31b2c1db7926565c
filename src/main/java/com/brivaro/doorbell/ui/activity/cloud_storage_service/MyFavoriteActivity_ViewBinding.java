/*
 * Binds the views of a MyFavoriteActivity layout to the activity's fields and forwards clicks to
 * the activity's handlers, then undoes both in unbind. The constructor looks up each view by id in
 * the given source tree. Views that also get a listener are kept in this class's own fields as
 * well, so unbind can still detach their listeners after the activity's fields are set to null.
 * unbind may run only once per binding.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFavoriteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private MyFavoriteActivity target;

  /**
   * Private copy of the clickable view, kept separately from the activity field so its listener
   * can be removed in unbind.
   */
  private View favoritesMenuPopWindownView;

  private View favoritesDatePopWindownView;

  private View singlelvFavoritesListView;

  private View realayEditMenuView;

  private View openCloudStorageBtnView;

  /**
   * Must run on the UI thread; each required lookup fails with an exception naming the field if
   * the id is absent from the source tree.
   */
  @UiThread
  public MyFavoriteActivity_ViewBinding(final MyFavoriteActivity target, View source) {
    this.target = target;

    View view;
    target.linlayout_rootView = Utils.findRequiredViewAsType(source, R.id.linlayout_rootView, "field 'linlayout_rootView'", LinearLayout.class);
    // This view is both a field and a click source, so it is found once as a plain View, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.linlayout_favoritesMenuPopWindown, "field 'linlayout_favoritesMenuPopWindown' and method 'onViewClicked'");
    target.linlayout_favoritesMenuPopWindown = Utils.castView(view, R.id.linlayout_favoritesMenuPopWindown, "field 'linlayout_favoritesMenuPopWindown'", LinearLayout.class);
    favoritesMenuPopWindownView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives in quick succession
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four clickable views call the same onViewClicked, so the activity must tell them
        // apart by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_favoritesDatePopWindown, "field 'linear_favoritesDatePopWindown' and method 'onViewClicked'");
    target.linear_favoritesDatePopWindown = Utils.castView(view, R.id.linear_favoritesDatePopWindown, "field 'linear_favoritesDatePopWindown'", LinearLayout.class);
    favoritesDatePopWindownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_favoritesDateText = Utils.findRequiredViewAsType(source, R.id.tv_favoritesDateText, "field 'tv_favoritesDateText'", TextView.class);
    // The list view receives an item-click listener rather than a plain click listener.
    view = Utils.findRequiredView(source, R.id.singlelv_favoritesList, "field 'singlelvFavoritesList' and method 'onItemClickListener'");
    target.singlelvFavoritesList = Utils.castView(view, R.id.singlelv_favoritesList, "field 'singlelvFavoritesList'", SingleLayoutListView.class);
    singlelvFavoritesListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Only the row view and position reach the activity; the parent and row id are dropped.
        target.onItemClickListener(itemView, position);
      }
    });
    // Kept as a plain View because no cast type is given for this field.
    target.favoritesListEmptyView = Utils.findRequiredView(source, R.id.favoritesList_empty_view, "field 'favoritesListEmptyView'");
    view = Utils.findRequiredView(source, R.id.realay_editMenu, "field 'realayEditMenu' and method 'onViewClicked'");
    target.realayEditMenu = Utils.castView(view, R.id.realay_editMenu, "field 'realayEditMenu'", RelativeLayout.class);
    realayEditMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.realyParentH = Utils.findRequiredViewAsType(source, R.id.realy_parent_h, "field 'realyParentH'", RelativeLayout.class);
    target.linLayout_favoriteListIsNull = Utils.findRequiredView(source, R.id.linLayout_favoriteListIsNull, "field 'linLayout_favoriteListIsNull'");
    target.linLayout_openCloudSstorage = Utils.findRequiredView(source, R.id.linLayout_openCloudSstorage, "field 'linLayout_openCloudSstorage'");
    view = Utils.findRequiredView(source, R.id.open_cloud_storage_btn, "field 'openCloudStorageBtn' and method 'onViewClicked'");
    target.openCloudStorageBtn = Utils.castView(view, R.id.open_cloud_storage_btn, "field 'openCloudStorageBtn'", TextView.class);
    openCloudStorageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlHeadParent = Utils.findRequiredViewAsType(source, R.id.rl_head_parent, "field 'rlHeadParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyFavoriteActivity target = this.target;
    // A second call throws here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a later unbind call fails at the check above.
    this.target = null;

    target.linlayout_rootView = null;
    target.linlayout_favoritesMenuPopWindown = null;
    target.linear_favoritesDatePopWindown = null;
    target.tv_favoritesDateText = null;
    target.singlelvFavoritesList = null;
    target.favoritesListEmptyView = null;
    target.realayEditMenu = null;
    target.realyParentH = null;
    target.linLayout_favoriteListIsNull = null;
    target.linLayout_openCloudSstorage = null;
    target.openCloudStorageBtn = null;
    target.rlHeadParent = null;

    // Listeners are removed through this class's own view references, because the activity's
    // fields were just set to null.
    favoritesMenuPopWindownView.setOnClickListener(null);
    favoritesMenuPopWindownView = null;
    favoritesDatePopWindownView.setOnClickListener(null);
    favoritesDatePopWindownView = null;
    ((AdapterView<?>) singlelvFavoritesListView).setOnItemClickListener(null);
    singlelvFavoritesListView = null;
    realayEditMenuView.setOnClickListener(null);
    realayEditMenuView = null;
    openCloudStorageBtnView.setOnClickListener(null);
    openCloudStorageBtnView = null;
  }
}
