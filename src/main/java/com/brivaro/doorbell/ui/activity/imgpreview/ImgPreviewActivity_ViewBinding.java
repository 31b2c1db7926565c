/*
 * Connects the image preview screen's layout to ImgPreviewActivity. The constructor looks up 29
 * views by id, stores each in an activity field, and gives ten of them a debounced click listener
 * that forwards every tap to the single onViewClicked(View). unbind undoes this: it nulls the
 * activity fields, then detaches those ten listeners through views saved in this object.
 * Construction needs the inflated view tree on the UI thread, and unbind is valid only once per
 * binding.
 */
package com.brivaro.doorbell.ui.activity.imgpreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.HackyViewPager;
import com.brivaro.doorbell.ui.widget.RoundProgressBar;

public class ImgPreviewActivity_ViewBinding implements Unbinder {
  private ImgPreviewActivity target;

  /**
   * Each of these ten fields keeps a clickable view so unbind can remove its listener after the
   * matching activity field is nulled. They are non-null from construction until unbind, because a
   * missing view makes the constructor throw.
   */
  private View viewTopBarLeftBack;

  private View viewTopBarRightShare;

  private View viewTopBarRightDownload;

  private View viewTvResDownload;

  private View viewTvResShare;

  private View viewLlResDel;

  private View viewRelVoiceCall;

  private View viewTvCommentContent;

  private View viewLlCommentCountParent;

  private View viewLlCommentGiveLikeCountParent;

  /**
   * Binding follows layout order rather than grouping by kind. It stops at the first id that is
   * absent or of the wrong class, and fields and listeners set before that point stay in place.
   */
  @UiThread
  public ImgPreviewActivity_ViewBinding(final ImgPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a layout view of a different class fails
    // here rather than at first use.
    target.clImgPreviewParent = Utils.findRequiredViewAsType(source, R.id.cl_img_preview_parent, "field 'clImgPreviewParent'", ConstraintLayout.class);
    // For clickable views the lookup and cast are split so the raw View can be saved for unbind.
    // The description names the method as well, so a missing-id error mentions the click handler.
    view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
    target.topBarLeftBack = Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
    viewTopBarLeftBack = view;
    // The listener captures target, so the activity stays reachable from this view until unbind.
    // All ten listeners call the same handler, which can only tell taps apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_right_share, "field 'topBarRightShare' and method 'onViewClicked'");
    target.topBarRightShare = Utils.castView(view, R.id.top_bar_right_share, "field 'topBarRightShare'", TextView.class);
    viewTopBarRightShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    // Share and download each have two clickable views, top_bar_right_* here and tv_res_* in the
    // bottom bar. Both reach onViewClicked, but as different views.
    view = Utils.findRequiredView(source, R.id.top_bar_right_download, "field 'topBarRightDownload' and method 'onViewClicked'");
    target.topBarRightDownload = Utils.castView(view, R.id.top_bar_right_download, "field 'topBarRightDownload'", TextView.class);
    viewTopBarRightDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvCatchTime = Utils.findRequiredViewAsType(source, R.id.tv_catch_time, "field 'tvCatchTime'", TextView.class);
    target.bottomBarParent = Utils.findRequiredViewAsType(source, R.id.bottom_bar_parent, "field 'bottomBarParent'", ConstraintLayout.class);
    // Only the inner tv_res_download text gets a listener, not this container, so taps on the
    // container outside the text reach no handler bound here.
    target.llResDownload = Utils.findRequiredViewAsType(source, R.id.ll_res_download, "field 'llResDownload'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_res_download, "field 'tvResDownload' and method 'onViewClicked'");
    target.tvResDownload = Utils.castView(view, R.id.tv_res_download, "field 'tvResDownload'", TextView.class);
    viewTvResDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    // Same arrangement as download: the tv_res_share text is clickable and this container is not.
    target.llResShare = Utils.findRequiredViewAsType(source, R.id.ll_res_share, "field 'llResShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_res_share, "field 'tvResShare' and method 'onViewClicked'");
    target.tvResShare = Utils.castView(view, R.id.tv_res_share, "field 'tvResShare'", TextView.class);
    viewTvResShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // Here the container gets the listener and the tv_res_del text inside it is bound without one,
    // the reverse of the download and share rows. The handler therefore receives llResDel for
    // delete taps bound here.
    view = Utils.findRequiredView(source, R.id.ll_res_del, "field 'llResDel' and method 'onViewClicked'");
    target.llResDel = Utils.castView(view, R.id.ll_res_del, "field 'llResDel'", LinearLayout.class);
    viewLlResDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvResDel = Utils.findRequiredViewAsType(source, R.id.tv_res_del, "field 'tvResDel'", TextView.class);
    // Bound as RelativeLayout, so the layout's rel_voice_call must be that class or a subclass for
    // the cast to succeed.
    view = Utils.findRequiredView(source, R.id.rel_voice_call, "field 'relVoiceCall' and method 'onViewClicked'");
    target.relVoiceCall = Utils.castView(view, R.id.rel_voice_call, "field 'relVoiceCall'", RelativeLayout.class);
    viewRelVoiceCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", ConstraintLayout.class);
    // These two ids must be the project widgets HackyViewPager and RoundProgressBar in the layout,
    // not merely ViewPager or a plain view, or the cast throws.
    target.imgViewpager = Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'imgViewpager'", HackyViewPager.class);
    target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingProgressbar'", RoundProgressBar.class);
    target.ivCommentHead = Utils.findRequiredViewAsType(source, R.id.iv_comment_head, "field 'ivCommentHead'", ImageView.class);
    target.tvCommentUsername = Utils.findRequiredViewAsType(source, R.id.tv_comment_username, "field 'tvCommentUsername'", TextView.class);
    target.tvUserIdentityLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_identity_level, "field 'tvUserIdentityLevel'", TextView.class);
    target.tvDevType = Utils.findRequiredViewAsType(source, R.id.tv_dev_type, "field 'tvDevType'", TextView.class);
    target.tvCommentTalk = Utils.findRequiredViewAsType(source, R.id.tv_comment_talk, "field 'tvCommentTalk'", TextView.class);
    // Of the comment views, only the content text is clickable. Head image, username, level,
    // device type and talk labels are bound without listeners.
    view = Utils.findRequiredView(source, R.id.tv_comment_content, "field 'tvCommentContent' and method 'onViewClicked'");
    target.tvCommentContent = Utils.castView(view, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    viewTvCommentContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    // Like delete, the counts are clickable through their parent rows. tv_comment_count and
    // tv_comment_give_like_count are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_comment_count_parent, "field 'llCommentCountParent' and method 'onViewClicked'");
    target.llCommentCountParent = Utils.castView(view, R.id.ll_comment_count_parent, "field 'llCommentCountParent'", LinearLayout.class);
    viewLlCommentCountParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.tvCommentGiveLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_give_like_count, "field 'tvCommentGiveLikeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_comment_give_like_count_parent, "field 'llCommentGiveLikeCountParent' and method 'onViewClicked'");
    target.llCommentGiveLikeCountParent = Utils.castView(view, R.id.ll_comment_give_like_count_parent, "field 'llCommentGiveLikeCountParent'", LinearLayout.class);
    viewLlCommentGiveLikeCountParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_View) {
        target.onViewClicked(p_View);
      }
    });
    target.clReviewImgBottomParent = Utils.findRequiredViewAsType(source, R.id.cl_review_img_bottom_parent, "field 'clReviewImgBottomParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of unbind still reaches
    // the activity while a repeat call sees null and throws IllegalStateException.
    ImgPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so activity code that runs after unbind
    // must not use these views.
    target.clImgPreviewParent = null;
    target.topBarLeftBack = null;
    target.topBarMiddleTitle = null;
    target.topBarRightShare = null;
    target.topBarRightDownload = null;
    target.tvCatchTime = null;
    target.bottomBarParent = null;
    target.llResDownload = null;
    target.tvResDownload = null;
    target.llResShare = null;
    target.tvResShare = null;
    target.tvState = null;
    target.llResDel = null;
    target.tvResDel = null;
    target.relVoiceCall = null;
    target.topBarParent = null;
    target.imgViewpager = null;
    target.loadingProgressbar = null;
    target.ivCommentHead = null;
    target.tvCommentUsername = null;
    target.tvUserIdentityLevel = null;
    target.tvDevType = null;
    target.tvCommentTalk = null;
    target.tvCommentContent = null;
    target.tvCommentCount = null;
    target.llCommentCountParent = null;
    target.tvCommentGiveLikeCount = null;
    target.llCommentGiveLikeCountParent = null;
    target.clReviewImgBottomParent = null;

    // Listeners are removed through the saved views because the activity's fields are already
    // null. This also drops each listener's captured reference to the activity.
    viewTopBarLeftBack.setOnClickListener(null);
    viewTopBarLeftBack = null;
    viewTopBarRightShare.setOnClickListener(null);
    viewTopBarRightShare = null;
    viewTopBarRightDownload.setOnClickListener(null);
    viewTopBarRightDownload = null;
    viewTvResDownload.setOnClickListener(null);
    viewTvResDownload = null;
    viewTvResShare.setOnClickListener(null);
    viewTvResShare = null;
    viewLlResDel.setOnClickListener(null);
    viewLlResDel = null;
    viewRelVoiceCall.setOnClickListener(null);
    viewRelVoiceCall = null;
    viewTvCommentContent.setOnClickListener(null);
    viewTvCommentContent = null;
    viewLlCommentCountParent.setOnClickListener(null);
    viewLlCommentCountParent = null;
    viewLlCommentGiveLikeCountParent.setOnClickListener(null);
    viewLlCommentGiveLikeCountParent = null;
  }
}
