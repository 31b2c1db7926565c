/*
 * Rotates a list of TextViews inside a ViewFlipper, in one of three modes: notices, labels or
 * devices. Each mode has a setter that only stores the list, and a show method that does the work.
 * The show method clears the children, reloads the in and out animations, and builds one TextView
 * per entry tagged with its index. It wires each view's click to the shared item listener and
 * flips only when there is more than one entry; the update methods call the setter and then the
 * show method. Text size, color, gravity, line mode, interval and animation duration come from XML
 * attributes read once in the constructor.
 */
package com.brivaro.doorbell.tools.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivaro.doorbell.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * Kept for building child views and loading animations; set in initFromAttributes.
     */
    private Context context;
    private List notices;
    private List noticeIcons;
    /**
     * Parallel to notices by index; showNotices only checks whether an entry is null, to choose
     * the icon.
     */
    private List noticeSubtitles;

    private List labels;
    /**
     * When false, every label view built by showLabels is hidden.
     */
    private boolean labelHighlight;


    private List devices;
    /**
     * Passed to buildDeviceView; when false, every device view is hidden.
     */
    private boolean deviceDeletable;

    /**
     * True only when the layout sets mvAnimDuration; otherwise the durations from the animation
     * resources are kept.
     */
    private boolean hasAnimDuration = false;
    /**
     * Milliseconds between flips, handed to setFlipInterval.
     */
    private int interval = 3000;
    private int animDuration = 300;
    /**
     * Text size in sp, as TextView.setTextSize(float) reads it; a value from XML is converted from
     * pixels in initFromAttributes.
     */
    private int textSize = 14;
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    /**
     * Used by notice and device views; mvGravity 1 or 2 overrides it.
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    // 条目点击监听器
    private OnItemClickListener onItemClickListener;
    public interface OnItemFocusChangeListener {}
    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0);
    }

    /**
     * With rightIconVisible, the delete icon goes in the left compound slot, 10 px from the
     * content, except for items equal to "3" or "2", which get no icon; without it, the view is
     * GONE. The item is only compared and is never set as the text. The tag holds pos so
     * getPosition can map the shown view back to its list index.
     */
    private TextView buildDeviceView(CharSequence item, boolean rightIconVisible, int pos) {

        TextView textView = new TextView(context);

        textView.setGravity(gravity);
        if (rightIconVisible) {
            Drawable right = this.getResources().getDrawable(R.drawable.ic_custom_notify_delete);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to the drawable's minimum size first.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

            textView.setCompoundDrawablePadding(10);

            if (!item.equals("3") && !item.equals("2")) {
                textView.setCompoundDrawables(right, null, null, null);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            Drawable right = this.getResources().getDrawable(R.drawable.ic_custom_notify_delete);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, null);
            textView.setVisibility(View.GONE);
        }
        textView.setTag(pos);
        return textView;
    }


    /**
     * The label is centered, with a fixed color, 15 px horizontal padding and the configured size
     * and line mode. It stays visible, on the btn_custom_info_style background, only when
     * isHighLight is true and item is not null; otherwise it is GONE.
     */
    private TextView buildLabelView(CharSequence item, boolean isHighLight, int pos) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (isHighLight) {
            if (item!=null) {
              textView.setBackgroundResource(R.drawable.btn_custom_info_style);
            } else {
                textView.setVisibility(GONE);
            }
        } else {
            textView.setVisibility(GONE);
        }
        textView.setText(item);
        textView.setTextColor(context.getResources().getColor(R.color.settings_delete_dev_tv_color));
        textView.setTextSize(textSize);
        textView.setPadding(15, 0, 15, 0);
        textView.setSingleLine(singleLine);
        textView.setTag(pos);
        return textView;
    }


    /**
     * The notice text is ellipsized at the end; a non-null subtitle only adds the ic_notify icon
     * at the left, and its own text is never shown.
     */
    private TextView buildNoticeView(CharSequence notice, CharSequence subtitle, int pos) {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setText(notice);

        if (subtitle != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_notify);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            // 控制图标和文字的间距
            textView.setCompoundDrawablePadding(10);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_notify);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, null);
        }

        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTag(pos);
        return textView;
    }


    /**
     * Creates empty lists so the show methods see size 0 rather than null before any setter runs.
     * It then reads the MarqueeViewStyle attributes and applies the flip interval; the TypedArray
     * is recycled only after the last read.
     */
    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (notices == null) {
            notices = new ArrayList();
        }

        if (labels == null) {
            labels = new ArrayList();
        }

        if (devices == null) {
            devices = new ArrayList();
        }

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        hasAnimDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = a.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if (a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension resolves the value to pixels, so it is converted back to sp for
            // setTextSize; the int cast drops any fraction first.
            textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = ScreenUtils.pxToSp(this.context,textSize);
        }

        textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // 0 or any unknown value keeps the default gravity (left, vertically centered); 1 centers
        // both ways; 2 aligns right.
        int gravityVal = a.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityVal) {
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 0:
                break;
            case 2:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            default:
                break;
        }
        a.recycle();

        setFlipInterval(interval);
    }


    /**
     * Runs at the start of every show method, so the duration from XML is applied to freshly
     * loaded animations each time.
     */
    private void setupAnimations() {
        clearAnimation();
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (hasAnimDuration) {
            in.setDuration(animDuration);
        }
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (hasAnimDuration) {
            out.setDuration(animDuration);
        }
        setOutAnimation(out);
    }

    public void setDevices(List deviceList, boolean deletable) {
        devices = deviceList;
        deviceDeletable = deletable;
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * Reads the index tag of the child now shown. At least one child must exist, as after a
     * successful show call, because getCurrentView returns null otherwise.
     */
    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    public void setLabels(List labelList, boolean highLight) {
        labels = labelList;
        labelHighlight = highLight;
    }

    /**
     * subtitles needs at least as many entries as notices, since showNotices reads both lists by
     * the same index.
     */
    public void setNotices(List notices, List subtitles) {
        this.notices = notices;
        this.noticeSubtitles = subtitles;
    }

    /**
     * Returns false and leaves the current children untouched when the list is null or empty. An
     * entry equal to "none" still gets a hidden placeholder, so each child index matches its list
     * index: ["A","none","B"] yields children tagged 0, 1 and 2, with 1 hidden.
     */
    public boolean showDevices() {
        if (devices == null || devices.size() == 0)
            return false;
        removeAllViews();
        setupAnimations();

        for (int i = 0; i < this.devices.size(); i++) {
            final int position = i;
            TextView tv;

            if(this.devices.get(position).equals("none")){
                tv = buildDeviceView("", false, position);
                tv.setVisibility(View.GONE);
            }else {
                tv = buildDeviceView((CharSequence) this.devices.get(position), this.deviceDeletable, position);
            }

            final TextView deviceView = tv;
            // position and deviceView are captured as finals per iteration, so each click reports
            // its own index and view.
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MarqueeView.this.onItemClickListener != null) {
                        MarqueeView.this.onItemClickListener.onItemClick(position, deviceView);
                    }
                }
            });
            addView(tv);
        }
        // Hidden placeholders count too, so two entries where one is "none" still start flipping.
        if (this.devices.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
        return true;
    }

    /**
     * Same flow as showDevices: "none" entries become hidden placeholders, and a click reports the
     * label view.
     */
    public boolean showLabels() {
        if (labels == null || labels.size() == 0)
            return false;
        removeAllViews();
        setupAnimations();

        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView tv;
            if(labels.get(position).equals("none")){
                tv = buildLabelView("", false, position);
                tv.setVisibility(GONE);
            }else {
                tv = buildLabelView((CharSequence) labels.get(position), labelHighlight, position);
            }
            final TextView labelView = tv;
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MarqueeView.this.onItemClickListener != null) {
                        MarqueeView.this.onItemClickListener.onItemClick(position, labelView);
                    }
                }
            });
            addView(tv);
        }
        if (labels.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
        return true;
    }

    /**
     * Same flow without placeholders: every notice gets a visible view, so each needs a subtitles
     * entry at the same index.
     */
    public boolean showNotices() {
        if (this.notices == null || this.notices.size() == 0)
            return false;

        removeAllViews();
        setupAnimations();

        for (int i = 0; i < this.notices.size(); ++i) {
            final int position = i;
            TextView tv = buildNoticeView((CharSequence) this.notices.get(i), (CharSequence) this.noticeSubtitles.get(i),
                    position);
            final TextView labelView = tv;
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MarqueeView.this.onItemClickListener != null) {
                        MarqueeView.this.onItemClickListener.onItemClick(position, labelView);
                    }
                }
            });
            addView(tv);
        }

        if (this.notices.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
        return true;
    }

    /**
     * An empty or null list is stored, but the show call returns early, so the old views stay on
     * screen.
     */
    public void updateDevices(List deviceList, boolean deletable) {
        setDevices(deviceList, deletable);
        showDevices();
    }

    public void updateLabels(List labels, boolean highLight) {
        setLabels(labels, highLight);
        showLabels();
    }

    public void updateNotices(List notices, List subtitles) {
        setNotices(notices, subtitles);
        showNotices();
    }

    public void setNoticesIv(List<? extends CharSequence> noticeIvs) {
        noticeIcons = noticeIvs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener) {}
}
