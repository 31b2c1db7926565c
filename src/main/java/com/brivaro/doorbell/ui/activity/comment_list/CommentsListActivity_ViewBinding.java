/*
 * Connects a CommentsListActivity to its layout. The constructor finds each required view by id
 * and assigns it to the activity's field, and gives the back and send views debounced listeners
 * that call onViewClicked. unbind clears those fields, removes both listeners and throws
 * IllegalStateException if it is called a second time.
 */
package com.brivaro.doorbell.ui.activity.comment_list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentsListActivity_ViewBinding implements Unbinder {
  private CommentsListActivity target;

  /**
   * The two clickable views are also kept here, so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View topBarLeftBackView;

  private View tvSendCommentsView;

  @UiThread
  public CommentsListActivity_ViewBinding(final CommentsListActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and onViewClicked, so a missing view is reported against
    // both, and castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.top_bar_left_back, "field 'topBarLeftBack' and method 'onViewClicked'");
    target.topBarLeftBack = Utils.castView(view, R.id.top_bar_left_back, "field 'topBarLeftBack'", TextView.class);
    topBarLeftBackView = view;

    // Rapid repeat taps are collapsed into one call. The activity tells back from send by the id
    // of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarMiddleTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_middle_title, "field 'topBarMiddleTitle'", TextView.class);
    target.topBarRightHelp = Utils.findRequiredViewAsType(source, R.id.top_bar_right_help, "field 'topBarRightHelp'", TextView.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
    target.etCommentsContent = Utils.findRequiredViewAsType(source, R.id.et_comments_content, "field 'etCommentsContent'", EditText.class);

    view = Utils.findRequiredView(source, R.id.tv_send_comments, "field 'tvSendComments' and method 'onViewClicked'");
    target.tvSendComments = Utils.castView(view, R.id.tv_send_comments, "field 'tvSendComments'", TextView.class);
    tvSendCommentsView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.tvCommentsEmpty = Utils.findRequiredViewAsType(source, R.id.tv_comments_empty, "field 'tvCommentsEmpty'", TextView.class);
  }



  @Override
  public void unbind() {
    // A null target means unbind already ran; the local copy lets the fields be cleared after
    // this.target is reset.
    CommentsListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topBarLeftBack = null;
    target.topBarMiddleTitle = null;
    target.topBarRightHelp = null;
    target.rvComments = null;
    target.etCommentsContent = null;
    target.tvSendComments = null;
    target.tvCommentsEmpty = null;

    // The saved views are used because the activity's fields for them were just nulled.
    topBarLeftBackView.setOnClickListener(null);
    topBarLeftBackView = null;
    tvSendCommentsView.setOnClickListener(null);
    tvSendCommentsView = null;

  }

}
