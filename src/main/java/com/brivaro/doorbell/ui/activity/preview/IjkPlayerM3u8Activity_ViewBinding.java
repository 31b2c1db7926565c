/*
 * Binds IjkPlayerM3u8Activity's video view and its parent layout from the source view, and clears
 * both fields on unbind.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;
import com.soldavan.nur.nurvideoplayer.NurVideoView;

public class IjkPlayerM3u8Activity_ViewBinding implements Unbinder {
    private IjkPlayerM3u8Activity target;

    public IjkPlayerM3u8Activity_ViewBinding(IjkPlayerM3u8Activity target, View source) {
        this.target = target;

        // Both views are required, so a missing id or a mismatched type throws at bind time.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", NurVideoView.class);
        target.rlHlsPlayerParent = Utils.findRequiredViewAsType(source, R.id.rl_hls_player_parent, "field 'rlHlsPlayerParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IjkPlayerM3u8Activity target = this.target;
        // Unbinding twice throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.rlHlsPlayerParent = null;
    }
}
