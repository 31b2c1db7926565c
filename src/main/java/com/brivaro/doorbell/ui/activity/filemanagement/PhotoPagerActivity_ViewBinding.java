/*
 * Binds the views of a photo pager screen to fields of PhotoPagerActivity and sends clicks on six
 * of them to the activity's onViewClicked. The constructor finds each view by id inside source,
 * casts it to the expected type and wires a DebouncingOnClickListener to each clickable view. It
 * also keeps each clickable view in a field of this binder. unbind undoes all of this once: it
 * nulls the activity's fields, removes every listener and drops the binder's own references. A
 * second call throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoPagerActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private PhotoPagerActivity target;

  /**
   * Held separately from the activity's field so that unbind can still reach the view to remove
   * its listener after the activity's fields have been nulled.
   */
  private View rlNavbarBackView;

  private View relayoutCollectView;

  private View relayoutShareSmallView;

  private View relayoutShareBigView;

  private View rlSaveAlbumView;

  private View llImgInfoParentBottomView;

  /**
   * Must be called on the main thread. The description strings name the field or method in the
   * error raised when a required view is missing or has the wrong type.
   */
  @UiThread
  public PhotoPagerActivity_ViewBinding(final PhotoPagerActivity target, View source) {
    this.target = target;

    // The type is the HackyViewPager from the widget package, not the class of the same name in
    // this package.
    target.imgViewpager = Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'imgViewpager'", com.brivaro.doorbell.ui.widget.HackyViewPager.class);
    target.tvNavBarLeftBack = Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_left_back, "field 'tvNavBarLeftBack'", TextView.class);
    // Reused for each clickable view, in four steps: find the view, cast it into the activity
    // field, keep it in this binder, then attach a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_navbar_back, "field 'rlNavbarBack' and method 'onViewClicked'");
    target.rlNavbarBack = Utils.castView(view, R.id.rl_navbar_back, "field 'rlNavbarBack'", RelativeLayout.class);
    rlNavbarBackView = view;
    // The debouncing listener ignores clicks that come in quick succession. All six listeners call
    // the same onViewClicked, so that method has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNavBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_bar_title, "field 'tvNavBarTitle'", TextView.class);
    target.tvPhotopagerContentTextDate = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextDate, "field 'tvPhotopagerContentTextDate'", TextView.class);
    target.tvPhotopagerContentTextTime = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextTime, "field 'tvPhotopagerContentTextTime'", TextView.class);
    target.tvPhotopagerContentTextPath = Utils.findRequiredViewAsType(source, R.id.tv_photopagerContentTextPath, "field 'tvPhotopagerContentTextPath'", TextView.class);
    // llImgInfoParent is bound without a listener, unlike the bottom info layout further down.
    target.llImgInfoParent = Utils.findRequiredViewAsType(source, R.id.ll_img_info_parent, "field 'llImgInfoParent'", LinearLayout.class);
    target.tvPageNumber = Utils.findRequiredViewAsType(source, R.id.tv_page_number, "field 'tvPageNumber'", TextView.class);
    target.rlImgPreviewParent = Utils.findRequiredViewAsType(source, R.id.rl_img_preview_parent, "field 'rlImgPreviewParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.relayout_collect, "field 'relayoutCollect' and method 'onViewClicked'");
    target.relayoutCollect = Utils.castView(view, R.id.relayout_collect, "field 'relayoutCollect'", RelativeLayout.class);
    relayoutCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_share_small, "field 'relayoutShareSmall' and method 'onViewClicked'");
    target.relayoutShareSmall = Utils.castView(view, R.id.relayout_share_small, "field 'relayoutShareSmall'", RelativeLayout.class);
    relayoutShareSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_share_big, "field 'relayoutShareBig' and method 'onViewClicked'");
    target.relayoutShareBig = Utils.castView(view, R.id.relayout_share_big, "field 'relayoutShareBig'", RelativeLayout.class);
    relayoutShareBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_save_album, "field 'rlSaveAlbum' and method 'onViewClicked'");
    target.rlSaveAlbum = Utils.castView(view, R.id.rl_save_album, "field 'rlSaveAlbum'", RelativeLayout.class);
    rlSaveAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bottom info layout is both an activity field and a click target that forwards to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_img_info_parent_bottom, "field 'll_img_info_parent_bottom' and method 'onViewClicked'");
    target.ll_img_info_parent_bottom = Utils.castView(view, R.id.ll_img_info_parent_bottom, "field 'll_img_info_parent_bottom'", LinearLayout.class);
    llImgInfoParentBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three cloud views are bound only as fields and get no click listener.
    target.rl_cloud_paid = Utils.findRequiredViewAsType(source, R.id.rl_cloud_paid, "field 'rl_cloud_paid'", RelativeLayout.class);
    target.tv_cloud_paid = Utils.findRequiredViewAsType(source, R.id.tv_cloud_paid, "field 'tv_cloud_paid'", TextView.class);
    target.tv_cloud_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_time, "field 'tv_cloud_time'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the activity's
    // fields are nulled through the local.
    PhotoPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
 
    target.imgViewpager = null;
    target.tvNavBarLeftBack = null;
    target.rlNavbarBack = null;
    target.tvNavBarTitle = null;
    target.tvPhotopagerContentTextDate = null;
    target.tvPhotopagerContentTextTime = null;
    target.tvPhotopagerContentTextPath = null;
    target.llImgInfoParent = null;
    target.tvPageNumber = null;
    target.rlImgPreviewParent = null;
    target.relayoutCollect = null;
    target.relayoutShareSmall = null;
    target.relayoutShareBig = null;
    target.rlSaveAlbum = null;
    target.ll_img_info_parent_bottom = null;
    target.rl_cloud_paid = null;
    target.tv_cloud_paid = null;
    target.tv_cloud_time = null;

    // The listeners are removed through the binder's own view references, because the activity
    // fields were nulled just above. Removing them also releases the anonymous listeners, which
    // capture the activity.
    rlNavbarBackView.setOnClickListener(null);
    rlNavbarBackView = null;
    relayoutCollectView.setOnClickListener(null);
    relayoutCollectView = null;
    relayoutShareSmallView.setOnClickListener(null);
    relayoutShareSmallView = null;
    relayoutShareBigView.setOnClickListener(null);
    relayoutShareBigView = null;
    rlSaveAlbumView.setOnClickListener(null);
    rlSaveAlbumView = null;
    llImgInfoParentBottomView.setOnClickListener(null);
    llImgInfoParentBottomView = null;
  }
}
