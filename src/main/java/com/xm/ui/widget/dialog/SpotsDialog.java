/*
 * Shows a modal progress dialog whose row of spots moves in a staggered wave. onCreate inflates
 * the layout, sets the default title and builds one spot for each count reported by the
 * ProgressLayout. onStart then builds fresh animators for those spots and plays them, and onStop
 * stops them. initProgress must therefore run before the first onStart, since createAnimations
 * reads size and spots.
 */
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class SpotsDialog extends AlertDialog {

    private static final int DURATION = 1500, DELAY = 150;

    public SpotsDialog(final Context context) {
        this(context, R.style.SpotsDialogDefault);
    }

    public SpotsDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public SpotsDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView title;
    private AnimatedView[] spots;
    private AnimatorPlayer animator;
    private int size;

    @SuppressLint("NewApi")
    private Animator[] createAnimations() {
        Animator[] animators = new Animator[size];
        for (int i = 0; i < spots.length; i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0, 1);
            animator.setDuration(DURATION);
            animator.setInterpolator(new HesitateInterpolator());
            animator.setStartDelay(i * DELAY);
            animators[i] = animator;
        }
        return animators;
    }

    private void initProgress() {
        ProgressLayout progress = (ProgressLayout) findViewById(R.id.progress);
        size = progress.getSpotsCount();
        spots = new AnimatedView[size];
        int spotSize = getContext().getResources().getDimensionPixelSize(R.dimen.spot_size);
        int progressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.progress_width);
        for (int i = 0; i < spots.length; i++) {
            AnimatedView animatedView = new AnimatedView(getContext());
            animatedView.setBackgroundResource(R.drawable.spot);
            animatedView.setTarget(progressWidth);
            // Spots start at xFactor -1, outside the 0..1 range the animation drives, until their
            // animators run.
            animatedView.setXFactor(-1);
            progress.addView(animatedView, spotSize, spotSize);
            spots[i] = animatedView;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spots_dialog);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.DialogTitleText);
        this.setCanceledOnTouchOutside(false);
        initProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player is built on every start, so showing again after onStop runs a fresh set of
        // animators.
        animator = new AnimatorPlayer(createAnimations());
        animator.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animator.stop();
    }

    public void show(String titleStr) {
    	Log.e("wwww", "title-->" + (title == null));
    	// Only non-blank text replaces the title, and only once onCreate has bound the title view;
    	// otherwise the current title is kept.
    	if(null != titleStr && titleStr.length() > 0  && !(titleStr.trim().equals(""))) {
    		if(null!= title) {
        		title.setText(titleStr);
        	}
    	}
    	this.show();
    }
}
