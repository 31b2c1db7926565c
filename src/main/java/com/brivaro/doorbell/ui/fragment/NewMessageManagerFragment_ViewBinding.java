/*
 * Binds a NewMessageManagerFragment to the views of its layout and releases them again. The
 * constructor finds each required view by id in source, casts it to its field's type and stores it
 * on the fragment. Three of these views also get a debounced click listener that calls the
 * fragment's shared onViewClicked with the clicked View. unbind, allowed once after construction,
 * nulls those fields and removes the three listeners through the views kept in this class.
 */
package com.brivaro.doorbell.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.Navbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewMessageManagerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind rejects a second call.
   */
  private NewMessageManagerFragment target;

  /**
   * These three hold the click-bound views so unbind can clear their listeners after the
   * fragment's fields are already null.
   */
  private View linearMessageTypePopWindownView;
  private View lineraMessageDatePopWindownView;
  private View rlFaceGroupParentView;

  /**
   * Must run on the main thread. A missing id or a wrong view class throws at the first bad
   * lookup, with the quoted field name in the message, and leaves earlier fields assigned.
   */
  @UiThread
  public NewMessageManagerFragment_ViewBinding(final NewMessageManagerFragment target,
      View source) {
    this.target = target;

    View view;
    target.navbarMessageManagerTitle = Utils.findRequiredViewAsType(source, R.id.navbar_messageManagerTitle, "field 'navbarMessageManagerTitle'", Navbar.class);
    target.tv_messageMenu_text = Utils.findRequiredViewAsType(source, R.id.tv_messageMenu_text, "field 'tv_messageMenu_text'", TextView.class);
    target.tv_messageMenu_childText = Utils.findRequiredViewAsType(source, R.id.tv_messageMenu_childText, "field 'tv_messageMenu_childText'", TextView.class);
    target.ivNewsTypePopFlag = Utils.findRequiredViewAsType(source, R.id.iv_news_type_pop_flag, "field 'ivNewsTypePopFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linear_messageMenuPopWindown, "field 'linearMessageTypePopWindown' and method 'onViewClicked'");
    target.linearMessageTypePopWindown = Utils.castView(view, R.id.linear_messageMenuPopWindown, "field 'linearMessageTypePopWindown'", LinearLayout.class);
    linearMessageTypePopWindownView = view;
    // The debounced listener drops repeat clicks until the main thread moves on. It captures
    // target, so the view keeps the fragment reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three click bindings share this method, so the fragment must branch on v's id.
        target.onViewClicked(v);
      }
    });
    target.tvMessageDatePopWindown = Utils.findRequiredViewAsType(source, R.id.tv_messageDatePopWindown, "field 'tvMessageDatePopWindown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_messageDatePopWindown, "field 'lineraMessageDatePopWindown' and method 'onViewClicked'");
    target.lineraMessageDatePopWindown = Utils.castView(view, R.id.linear_messageDatePopWindown, "field 'lineraMessageDatePopWindown'", LinearLayout.class);
    lineraMessageDatePopWindownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lienarPopwindown = Utils.findRequiredViewAsType(source, R.id.lienar_popwindown, "field 'lienarPopwindown'", LinearLayout.class);
    target.fragmentMessageContainer = Utils.findRequiredViewAsType(source, R.id.fragment_message_container, "field 'fragmentMessageContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_face_group_parent, "field 'rlFaceGroupParent' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so the fragment field needs no narrower type.
    target.rlFaceGroupParent = view;
    rlFaceGroupParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGroupMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_group_msg_hint, "field 'tvGroupMsgHint'", TextView.class);
  }

  @Override
  public void unbind() {
    NewMessageManagerFragment target = this.target;
    // The second call fails here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the fragment keeps no reference to the
    // old views.
    target.navbarMessageManagerTitle = null;
    target.tv_messageMenu_text = null;
    target.tv_messageMenu_childText = null;
    target.ivNewsTypePopFlag = null;
    target.linearMessageTypePopWindown = null;
    target.tvMessageDatePopWindown = null;
    target.lineraMessageDatePopWindown = null;
    target.lienarPopwindown = null;
    target.fragmentMessageContainer = null;
    target.rlFaceGroupParent = null;
    target.tvGroupMsgHint = null;

    // Removing the listeners drops the views' references to the fragment. This works after the
    // fields are nulled because these views come from this class's own fields.
    linearMessageTypePopWindownView.setOnClickListener(null);
    linearMessageTypePopWindownView = null;
    lineraMessageDatePopWindownView.setOnClickListener(null);
    lineraMessageDatePopWindownView = null;
    rlFaceGroupParentView.setOnClickListener(null);
    rlFaceGroupParentView = null;
  }
}
