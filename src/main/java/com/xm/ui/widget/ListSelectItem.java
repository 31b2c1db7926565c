/*
 * A settings-row widget with a title, tip, right-hand text, left and right icons, optional top and
 * bottom divider lines, and an optional extra area below that holds a seek bar, a roller or a
 * spinner. The constructor inflates the row layout and reads the XML attributes into fields.
 * onFinishInflate then looks up the child views, applies those fields, inflates any custom right
 * or tip layouts and wires the listeners, so most setters depend on it having run. One index,
 * _rightValue (0 or 1), picks the picture from both two-entry icon arrays and tracks whether the
 * extra area is open. Changes in the extra control are copied into the right text view.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.utils.XUtils;
import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import com.brivaro.doorbell.R;

/**
 * T is the type of the root view of the custom right layout, and M is the value type held by the
 * extra spinner; both are reached through unchecked casts in onFinishInflate.
 */
public class ListSelectItem<T extends View ,M> extends LinearLayout {

    /**
     * Default text sizes in sp, used when no size attribute is given; they pass through
     * XUtils.sp2px, so the stored sizes are later applied in pixels.
     */
    private static final float TITLE_TEXT_DEFAULT_SIZE = 14.0f;
    private static final float TIP_TEXT_DEFAULT_SIZE = 12.0f;
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14.0f;
    private LinearLayout leftContent;
    private XCRoundRectImageView _imageLeft = null;
    private ImageView _imageRight = null;


    private View mTopLine;
    private View mBottomLine;

    private String _text;
    private String _tip;
    private String _right;
    /**
     * leftMargin为左区域距离左边的大小
     */
    private float _textSize, _tipSize, _rightSize, _lineMargin, leftMargin;
    private int _textColor, _tipColor, _rightColor, _lineColor;
    private boolean rightClickable, isShowTopLine, isShowBottomLine;
    private float contentPaddingStart, contentPaddingEnd, contentPaddingTop, contentPaddingBottom;
    /**
     * 左边图片自定义宽度
     */
    private float leftImageWidth;
    /**
     * 左边图片自定义高度
     */
    private float leftImageHeight;
    /**
     * Index 0 or 1 into both _imgLeftId and _imgRightId; any other value makes the image lookups
     * index past the two-entry arrays.
     */
    private int _rightValue;
    /**
     * Resource ids for the two states of each icon, filled from ImageLeft1/2 and ImageRight1/2; an
     * id stays 0 when its attribute is absent.
     */
    private int []_imgLeftId = new int[2], _imgRightId = new int[2];

    private TextView tvTitle;

    private OnRightImageClickListener mOnRightImageClickListener;

    private OnLeftImageClickListener mOnLeftImageClickListener;
    /**
     * 左边图片圆角弧度
     */
    private float leftImgRadius;

    // 额外布局
    private int extraMode = EXTRA_MODE_NONE;
    private FrameLayout extraFrame;
    private ViewStub extraViewStub;
    private SeekBar extraSeekbar;
    private RollerRadioGroup extraRoller;
    private ExtraSpinner<M> extraSpinner;

    /**
     * Values of the ExtraMode attribute: 0 means no extra area, and 1 to 3 choose which of the
     * three extra controls is shown.
     */
    private static final int EXTRA_MODE_NONE = 0;
    private static final int EXTRA_MODE_SEEKBAR = 1;
    private static final int EXTRA_MODE_ROLLER = 2;
    private static final int EXTRA_MODE_SPINNER = 3;

    /**
     * 右边自定义布局
     */
    private FrameLayout rightExtraViewLayout;
    private int rightExViewId;
    private T rightExView;

    private FrameLayout tipExtraViewLayout;
    private int tipExViewId;
    private ViewGroup tipExView;

    /**
     * Set through setEnable; it only gates the right-icon click handler and is separate from
     * View.setEnabled.
     */
    private boolean mEnableFlag = true;

    public ListSelectItem(Context context) {
        this(context, null);
    }

    /**
     * index must be 0 or 1; it also becomes the current state reported by getRightValue, without
     * opening or closing the extra area.
     */
    public void setRightImage(int index) {
        _rightValue = index;
        _imageRight.setImageResource(_imgRightId[index]);
    }

    /**
     * show == true hides the extra frame and selects icon index 0, while false shows the frame and
     * selects index 1. The right-icon click handler relies on this pairing; nothing happens when
     * no extra mode is set.
     */
    public void toggleExtraView(boolean show) {
        if (extraMode != EXTRA_MODE_NONE) {
            extraFrame.setVisibility(show ? View.GONE : View.VISIBLE);
            _rightValue = show ? 0 : 1;
            _imageRight.setImageResource(_imgRightId[_rightValue]);
        }
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This only reads attributes into fields; a text colour not given keeps the layout's own.
     * Child views are looked up and styled in onFinishInflate, so the setters that touch
     * _imageRight or _imageLeft need inflation to have finished.
     */
    public ListSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The row layout is inflated before the attributes are read so that the findViewById calls
        // below can take each TextView's current colour as the default.
        LayoutInflater.from(context).inflate(R.layout.list_select_item, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);

        _imgLeftId[0] = a.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
        _imgLeftId[1] = a.getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);
        _imgRightId[0] = a.getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
        _imgRightId[1] = a.getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);
        _rightValue = a.getInt(R.styleable.ListSelectItem_IconValue, 0);
        _text = a.getString(R.styleable.ListSelectItem_Title);
        // If ItemTitleColor is missing, the colour falls back to the one the layout's tv view
        // already has, so the later setTextColor leaves it unchanged.
        _textColor = a.getColor(R.styleable.ListSelectItem_ItemTitleColor,
            ((TextView) findViewById(R.id.tv)).getCurrentTextColor());
        _textSize = a.getDimension(R.styleable.ListSelectItem_ItemTitleSize,
            XUtils.sp2px(context, TITLE_TEXT_DEFAULT_SIZE));
        _tipColor = a.getColor(R.styleable.ListSelectItem_ItemTipColor,
            ((TextView) findViewById(R.id.tv_tip)).getCurrentTextColor());
        _tip = a.getString(R.styleable.ListSelectItem_Tip);
        _tipSize = a.getDimension(R.styleable.ListSelectItem_ItemTipSize,
            XUtils.sp2px(context, TIP_TEXT_DEFAULT_SIZE));
        _right = a.getString(R.styleable.ListSelectItem_Cap);
        _rightColor = a.getColor(R.styleable.ListSelectItem_CapColor,
            ((TextView) findViewById(R.id.tv_right)).getCurrentTextColor());
        _rightSize = a.getDimension(R.styleable.ListSelectItem_CapSize,
            XUtils.sp2px(context, RIGHT_TEXT_DEFAULT_SIZE));
        // A colour of 0 is treated as "not given" in onFinishInflate and setShowBottomLine, so the
        // divider keeps its layout colour.
        _lineColor = a.getColor(R.styleable.ListSelectItem_LineColor, 0);
        _lineMargin = a.getDimension(R.styleable.ListSelectItem_LineMargin, 0);

        extraMode = a.getInt(R.styleable.ListSelectItem_ExtraMode, EXTRA_MODE_NONE);
        // With no leftMargin attribute, the left block is inset by 8dp, converted to whole pixels
        // by dp2px.
        leftMargin = a.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));
        rightExViewId = a.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);
        tipExViewId = a.getResourceId(R.styleable.ListSelectItem_TipExtraViewLayout, 0);
        rightClickable = a.getBoolean(R.styleable.ListSelectItem_RightClickable, true);
        isShowTopLine = a.getBoolean(R.styleable.ListSelectItem_ShowTopLine, true);
        isShowBottomLine = a.getBoolean(R.styleable.ListSelectItem_ShowBottomLine, false);
        // The row's own android:paddingStart and paddingEnd are read here and later applied to the
        // inner content layout and the extra stub, with 15dp as the default.
        contentPaddingStart = a.getDimension(R.styleable.ListSelectItem_android_paddingStart,
            dp2px(15));
        contentPaddingEnd = a.getDimension(R.styleable.ListSelectItem_android_paddingEnd,
            dp2px(15));
        contentPaddingTop = a.getDimension(R.styleable.ListSelectItem_contentPaddingTop, dp2px(0));
        contentPaddingBottom = a.getDimension(R.styleable.ListSelectItem_contentPaddingBottom, dp2px(0));
        leftImageWidth = a.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
        leftImageHeight = a.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);
        // The TypedArray is recycled only after every attribute has been copied into a field; no
        // later code reads from it.
        a.recycle();
    }

    public void setRightImage(Bitmap bitmap) {
        _imageRight.setImageBitmap(bitmap);
    }

    /**
     * Flips the extra frame from its current visibility: VISIBLE becomes GONE with icon index 0,
     * and GONE becomes VISIBLE with index 1.
     */
    public void toggleExtraView() {
        if (extraMode != EXTRA_MODE_NONE) {
            boolean show = extraFrame.getVisibility() == View.VISIBLE;
            extraFrame.setVisibility(show ? View.GONE : View.VISIBLE);
            _rightValue = show ? 0 : 1;
            _imageRight.setImageResource(_imgRightId[_rightValue]);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates. For example, 15dp at density
     * 1.5 gives 22.5, which becomes 22.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Installs a listener only on the control that matches extraMode. Each listener writes its
     * value into tv_right, so the right text always echoes the extra control.
     */
    private void setupExtraView() {
        if (extraMode == EXTRA_MODE_SEEKBAR) {
            extraSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        TextView rightView = (TextView) ListSelectItem.this.findViewById(R.id.tv_right);
                        if (null != rightView) {
                            // Progress is written as plain decimal text, for example 37 becomes
                            // "37".
                            rightView.setText("" + progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
            );
        } else if (extraMode == EXTRA_MODE_ROLLER) {
            extraRoller.setOnRollerListener(
                new RollerRadioGroup.OnRollerListener() {
                    @Override
                    public void onItemSelected(RollerRadioGroup view, int value, int itemHeight) {
                        // value is used as an index into the roller's data list, and the item at
                        // that position becomes the right text.
                        String string = view.getData().get(value);

                        TextView rightView = (TextView) ListSelectItem.this.findViewById(R.id.tv_right);
                        if (null != rightView) {
                            rightView.setText("" + string);
                        }
                    }
                }
            );
        } else if (extraMode == EXTRA_MODE_SPINNER) {
            extraSpinner.setOnExtraSpinnerItemListener(
                    new ExtraSpinnerAdapter.OnExtraSpinnerItemListener() {
                @Override
                public void onItemClick(int position, String label, Object obj) {
                    TextView rightView = (TextView) ListSelectItem.this.findViewById(R.id.tv_right);
                    if (null != rightView) {
                        rightView.setText(label);
                    }
                }
            });
        }
    }

    /**
     * extraSpinner is looked up whenever any extra mode is set, so this reads the spinner even
     * when it is hidden in seek-bar or roller mode. With no extra mode it returns null.
     */
    public M getExtraRightValue() {
        M value = null;
        if (null != extraSpinner) {
            value = extraSpinner.getSelectedValue();
        }
        return value;
    }

    /**
     * Fails fast with a RuntimeException when the row was not declared in roller mode, rather than
     * returning a control that is hidden.
     */
    public RollerRadioGroup getExtraRoller() {
        if (extraMode != EXTRA_MODE_ROLLER) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        }

        return extraRoller;
    }

    public SeekBar getExtraSeekbar() {
        if (extraMode != EXTRA_MODE_SEEKBAR) {
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        }

        return extraSeekbar;
    }

    public ExtraSpinner<M> getExtraSpinner() {
        if (extraMode != EXTRA_MODE_SPINNER) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraSpinner");
        }

        return extraSpinner;
    }

    public ImageView getImageLeft() {
        return _imageLeft;
    }

    public T getRightExtraView() {
        return rightExView;
    }

    /**
     * Returns the displayed text, which may have been set by an extra control rather than by the
     * Cap attribute or setRightText.
     */
    public String getRightText() {
        TextView rightView = (TextView) this.findViewById(R.id.tv_right);
        if (null != rightView) {
            return rightView.getText().toString();
        }
        return null;
    }

    public int getRightValue() {
        return _rightValue;
    }

    public View getRightView() {
        return this.findViewById(R.id.tv_right);
    }

    /**
     * Reads tv_tip directly; it returns an empty string when no tip has been set.
     */
    public String getTip() {
        TextView tip = (TextView) this.findViewById(R.id.tv_tip);
        return tip.getText().toString();
    }

    public ViewGroup getTipExView() {
        return tipExView;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    private LinearLayout contentLayout;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (extraMode != EXTRA_MODE_NONE) {
            extraViewStub = (ViewStub) findViewById(R.id.extra_view_stub);
            extraViewStub.setPadding((int)contentPaddingStart, 0, (int)contentPaddingEnd, 0);
            // Inflating the stub replaces it with the extra layout, and only after that can
            // extra_content and the three controls be found. All three are inflated, and the two
            // that do not match extraMode are set to GONE.
            extraViewStub.inflate();

            extraFrame = (FrameLayout) findViewById(R.id.extra_content);
            extraSeekbar = (SeekBar) findViewById(R.id.extra_seekbar);
            extraRoller = (RollerRadioGroup) findViewById(R.id.extra_roller);
            extraSpinner = (ExtraSpinner<M>) findViewById(R.id.extra_spinner);

            extraSeekbar.setVisibility(extraMode == EXTRA_MODE_SEEKBAR ? View.VISIBLE : View.GONE);
            extraRoller.setVisibility(extraMode == EXTRA_MODE_ROLLER ? View.VISIBLE : View.GONE);
            extraSpinner.setVisibility(extraMode == EXTRA_MODE_SPINNER ? View.VISIBLE : View.GONE);

            setupExtraView();
        }

        contentLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        contentLayout.setPadding((int)contentPaddingStart, (int)contentPaddingTop,
                (int)contentPaddingEnd, (int)contentPaddingBottom);

        leftContent = (LinearLayout) this.findViewById(R.id.left_content);
        ((MarginLayoutParams) leftContent.getLayoutParams()).leftMargin = ((int) leftMargin);
        _imageLeft = (XCRoundRectImageView) this.findViewById(R.id.icon);
        // The starting left and right icons both use the IconValue index, which must therefore be
        // 0 or 1.
        if (null != _imageLeft)
            _imageLeft.setImageResource(_imgLeftId[_rightValue]);

        _imageRight = (ImageView) this.findViewById(R.id.icon2);
        if (null != _imageRight)
            _imageRight.setImageResource(_imgRightId[_rightValue]);
        _imageRight.setClickable(rightClickable);

        rightExtraViewLayout = (FrameLayout) findViewById(R.id.right_ex_view_layout);
        // A custom right layout is added to the frame, its first child becomes rightExView, and
        // the right icon is hidden. The icon still exists, so its click handler below is attached
        // anyway.
        if (rightExViewId != 0) {
            LayoutInflater.from(getContext())
                .inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(View.VISIBLE);
            //右边自定义布局时隐藏imageRight
            _imageRight.setVisibility(View.GONE);
        }

        tipExtraViewLayout = (FrameLayout)findViewById(R.id.tip_ex_view_layout);
        if (tipExViewId != 0) {
            LayoutInflater.from(getContext())
                    .inflate(tipExViewId, tipExtraViewLayout, true);
            // The root of the tip layout is cast to ViewGroup, so that layout must have a
            // ViewGroup as its root.
            tipExView = (ViewGroup) tipExtraViewLayout.getChildAt(0);
            tipExtraViewLayout.setVisibility(View.VISIBLE);
        }

        tvTitle = (TextView) this.findViewById(R.id.tv);
        // The title colour and size are applied only when a Title attribute exists; otherwise the
        // layout's own styling stays.
        if (_text != null && tvTitle != null) {
            tvTitle.setText(_text);
            tvTitle.setTextColor(_textColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
        }
        TextView tvTip = (TextView) this.findViewById(R.id.tv_tip);
        if (_tip != null && tvTip != null) {
            tvTip.setText(_tip);
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
            // An empty Tip attribute hides the tip view, while non-empty text shows it.
            if(!TextUtils.isEmpty(_tip)){
                tvTip.setVisibility(VISIBLE);
            }else {
                tvTip.setVisibility(GONE);
            }
        }

        TextView tvRight = (TextView) this.findViewById(R.id.tv_right);
        if (_right != null && tvRight != null) {
            tvRight.setText(_right);
            tvRight.setTextColor(_rightColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);
        } else {
            // With no Cap text the right text view is hidden here, and setRightText does not make
            // it visible again, although extra-control listeners still write into it.
            tvRight.setVisibility(View.GONE);
        }

        mTopLine = this.findViewById(R.id.line1);
        // The show flags only decide whether the divider gets _lineColor; the lines' visibility is
        // left to the layout until setShowBottomLine is called.
        if (isShowTopLine && _lineColor != 0 && mTopLine != null) {
            mTopLine.setBackgroundColor(_lineColor);
        }
        mBottomLine = this.findViewById(R.id.line2);
        if (isShowBottomLine && _lineColor != 0 && mBottomLine != null) {
            mBottomLine.setBackgroundColor(_lineColor);
        }
        // The same margin insets both ends of each divider. The layout params are edited in place,
        // so the change is used at the next layout pass.
        if (_lineMargin != 0) {
            if (mTopLine != null) {
                ((MarginLayoutParams) mTopLine.getLayoutParams()).leftMargin = (int) _lineMargin;
                ((MarginLayoutParams)mTopLine.getLayoutParams()).rightMargin=(int)_lineMargin;
            }
            if (mBottomLine != null) {
                ((MarginLayoutParams) mBottomLine.getLayoutParams()).leftMargin = (int) _lineMargin;
                ((MarginLayoutParams)mBottomLine.getLayoutParams()).rightMargin=(int)_lineMargin;
            }
        }

        // Each enabled click flips _rightValue, swaps the icon, then calls toggleExtraView. For
        // example, starting from 0: the click sets 1, and toggleExtraView(false) shows the extra
        // frame and keeps 1. A second click sets 0 and hides it. The listener is told after the
        // state has changed.
        if(rightClickable) {
            _imageRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnableFlag) {
                        _rightValue = _rightValue == 0 ? 1 : 0;
                        _imageRight.setImageResource(_imgRightId[_rightValue]);
                        toggleExtraView(_rightValue == 0 ? true : false);
                        if (mOnRightImageClickListener != null) {
                            mOnRightImageClickListener.onClick(ListSelectItem.this, v);
                        }
                    }
                }
            });
        }
        // Width and height of 0 mean "not given", so the left icon keeps the size from its layout.
        if(leftImageWidth != 0){
            ViewGroup.LayoutParams params = _imageLeft.getLayoutParams();
            if(params != null) {
                params.width = (int) leftImageWidth;
            }
        }
        if(leftImageHeight != 0){
            ViewGroup.LayoutParams params = _imageLeft.getLayoutParams();
            if(params != null) {
                params.height = (int) leftImageHeight;
            }
        }
        // The radius is only non-zero here if setLeftImgRadius was called before inflation
        // finished.
        if (leftImgRadius > 0) {
            _imageLeft.setImageRadius(leftImgRadius);
        }
    }

    /**
     * Only blocks the right-icon toggle; the row and its views keep their enabled state.
     */
    public void setEnable(Boolean enble){
        mEnableFlag=enble;
    }
    @Override
    public void setEnabled(boolean enabled) {
        // The views are looked up again so that this works even when it is called before
        // onFinishInflate has stored them.
        _imageRight = (ImageView) this.findViewById(R.id.icon2);
        _imageRight.setEnabled(enabled);
        _imageLeft = (XCRoundRectImageView) this.findViewById(R.id.icon);
        _imageLeft.setEnabled(enabled);
        if (tvTitle != null) {
            tvTitle.setEnabled(enabled);
            // Disabled text is drawn in R.color.line_color. Re-enabling restores the stored
            // attribute colours, so a colour passed to setTitleColor is not restored, while one
            // passed to setTipColor is.
            int color = enabled ? _textColor : getResources().getColor(R.color.line_color);
            tvTitle.setTextColor(color);
        }
        TextView tvTip = (TextView) this.findViewById(R.id.tv_tip);
        tvTip.setEnabled(enabled);
        tvTip.setTextColor(enabled ? _tipColor : getResources().getColor(R.color.line_color));
        TextView tvRight = (TextView) this.findViewById(R.id.tv_right);
        tvRight.setEnabled(enabled);
        tvRight.setTextColor(enabled ? _rightColor : getResources().getColor(R.color.line_color));
        if (rightExView != null) {
            rightExView.setEnabled(enabled);
        }
        // The row's own enabled state is set last, after the icons, the texts and any custom right
        // view.
        super.setEnabled(enabled);
    }

    /**
     * id must be 0 or 1; it also overwrites _rightValue, which is shared with the right icon.
     */
    public void setLeftImage(int id) {
        _rightValue = id;
        _imageLeft.setImageResource(_imgLeftId[id]);
    }

    public void setLeftImgRadius(float radius) {
        leftImgRadius = radius;
        if (_imageLeft != null) {
            _imageLeft.setImageRadius(radius);
        }
    }

    /**
     * Before the listener is set, the theme's selectableItemBackground is resolved and made the
     * row background, replacing any existing background, so the whole row shows press feedback.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        try {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            int[] attribute = new int[] { android.R.attr.selectableItemBackground };

            TypedArray array = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attribute);

            this.setBackground(array.getDrawable(0));

            array.recycle();
        } catch (Exception e) {
            // If the theme lookup fails, the error is printed and the listener is still registered
            // below.
            e.printStackTrace();
        }
        super.setOnClickListener(listener);
    }

    /**
     * The click handler on the icon reads mOnLeftImageClickListener when it runs, so calling this
     * again replaces the listener without stacking handlers.
     */
    public void setOnLeftClick(OnLeftImageClickListener listener){
        mOnLeftImageClickListener = listener;
        View leftImage = this.findViewById(R.id.icon);
        if (leftImage != null) {
            leftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLeftImageClickListener != null) {
                        mOnLeftImageClickListener.onClick(ListSelectItem.this, v);
                    }
                }
            });
        }
    }

    /**
     * Stores the listener only; the handler attached in onFinishInflate calls it, and only when
     * RightClickable was true.
     */
    public void setOnRightClick(OnRightImageClickListener listener) {
        mOnRightImageClickListener = listener;
    }

    /**
     * Disabling the icon stops the framework from delivering its clicks, unlike setEnable, which
     * only blocks the toggle.
     */
    public void setRightClickEnable(boolean enable) {
        _imageRight.setEnabled(enable);
    }

    public void setRightImageVisibility(int visibility) {
        _imageRight.setVisibility(visibility);
    }

    /**
     * A null text is ignored and the current text stays, and the view's visibility is not changed.
     */
    public void setRightText(CharSequence text) {
        try {
            TextView rightView = (TextView) findViewById(R.id.tv_right);

            if (text != null && rightView != null) {
                rightView.setText(text);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setRightTextColor(int color) {
        TextView rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setTextColor(color);
    }

    public void setRightViewPaddings(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (null != _imageRight) {
            _imageRight.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * The colour is applied before the visibility change. This needs mBottomLine, which is only set
     * after inflation.
     */
    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
        if (_lineColor != 0 && mBottomLine != null) {
            mBottomLine.setBackgroundColor(_lineColor);
        }
        mBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty tip hides the view. Non-empty text is shown using the stored tip colour and
     * pixel size, so a colour from setTipColor is re-applied here.
     */
    public void setTip(String tip) {
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        if (tip != null) {
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
            tvTip.setText(tip);
            if(!TextUtils.isEmpty(tip)){
                tvTip.setVisibility(VISIBLE);
            }else {
                tvTip.setVisibility(GONE);
            }

        } else {
            tvTip.setVisibility(GONE);
        }
    }

    /**
     * The colour is also stored, so later setTip and setEnabled(true) calls keep using it.
     */
    public void setTipColor(int color) {
        _tipColor = color;
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        if (tvTip != null) {
            tvTip.setTextColor(_tipColor);
        }
    }

    /**
     * A null title is ignored, and nothing happens before onFinishInflate has found tvTitle.
     */
    public void setTitle(String text) {
        if (text != null && tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * Only the view changes; _textColor keeps the attribute colour that setEnabled restores.
     */
    public void setTitleColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    /**
     * view is the whole row, and whichView is the icon that was clicked.
     */
    public static interface OnRightImageClickListener {
        public void onClick(ListSelectItem view, View whichView);
    }

    public static interface OnLeftImageClickListener {
        public void onClick(ListSelectItem view, View whichView);
    }
}
