/*
 * Builds a title bar from an inflated layout that holds a left icon and text, a title, a right
 * icon and text, a second right icon, an optional extra right view and a bottom divider. The
 * constructor only reads styled attributes into fields. onFinishInflate then finds the child
 * views, applies those values and installs click handlers, so setters that touch child views only
 * work after inflation has finished. Each icon keeps two drawables, normal at index 0 and selected
 * at index 1. A click on an icon flips the index before calling its listener; the left and right
 * icons share one index, and the second right icon has its own.
 */
package com.xm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.XUtils;

import com.brivaro.doorbell.R;

/**
 * T is the type of the root view inflated into the extra right slot; it is obtained by an
 * unchecked cast.
 */
public class XTitleBar<T> extends RelativeLayout {

    /**
     * Default sizes in sp, passed through XUtils.sp2px when the size attribute is absent; the
     * result is later applied as a pixel size.
     */
    private static final float LEFT_TEXT_DEFAULT_SIZE = 14;
    private static final float TITLE_TEXT_DEFAULT_SIZE = 17;
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14;

    private View mBottomLineView;
    private FrameLayout rightExtraViewLayout;
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private ImageView mSecondRightIv;
    private TextView mTitle;
    private TextView mLeftTv;
    private TextView mRightTv;
    private RelativeLayout mItemLayout;
    /**
     * An unset colour attribute leaves 0 here, and 0 as an ARGB int is fully transparent once
     * passed to setTextColor.
     */
    private int _titleColor = 0;
    private float _titleSize = 0;
    /**
     * Drawable index shared by the left and right icons, so it must stay 0 or 1. Clicking the
     * right icon after the left one starts from the left icon's flipped value, not from 0.
     */
    private int _btnValue = 0;
    private int _secondRightBtnValue = 0;
    /**
     * Each pair holds a normal drawable id at index 0 and a selected id at index 1; 0 means no
     * resource was given.
     */
    private int[] _leftImageID = new int[2];
    private int _leftTextColor = 0;
    private float _leftTextSize = 0;
    private int[] _rightImageID = new int[2];
    private int[] _secondRightImageID = new int[2];
    private int _rightTextColor = 0;
    private float _rightTextSize = 0;
    private String _titleText;
    private String _leftText;
    private String _rightText;
    private boolean isShowBottomLine;
    private int itemMinHeight = 0;
    private OnLeftClickListener mOnLeftClick;
    private OnRightClickListener mOnRightClick;
    private OnSecondRightClickListener mOnSecondRightClick;
    /**
     * Layout resource for the extra right view; 0 leaves the slot untouched.
     */
    private int rightExViewId;
    private T rightExView;

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar, which the
        // findViewById calls in initView rely on.
        LayoutInflater.from(context).inflate(R.layout.item_title_bar, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);

        _titleText = typedArray.getString(R.styleable.XTitleBar_TitleText);
        _titleColor = typedArray.getColor(R.styleable.XTitleBar_TitleTextColor, 0);
        _titleSize = typedArray.getDimension(R.styleable.XTitleBar_TitleTextSize, XUtils.sp2px(getContext(), TITLE_TEXT_DEFAULT_SIZE));
        _btnValue = typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);
        // Reads the same ImageValue attribute as the line above, so both indices start equal.
        _secondRightBtnValue = typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);
        _leftImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Nor, 0);
        _leftImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Sel, 0);

        _leftText = typedArray.getString(R.styleable.XTitleBar_LeftText);
        _leftTextColor = typedArray.getColor(R.styleable.XTitleBar_LeftTextColor, 0);
        _leftTextSize = typedArray.getDimension(R.styleable.XTitleBar_LeftTextSize, XUtils.sp2px(getContext(), LEFT_TEXT_DEFAULT_SIZE));

        _rightImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Nor, 0);
        _rightImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Sel, 0);
        _secondRightImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Nor, 0);
        _secondRightImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Sel, 0);
        _rightText = typedArray.getString(R.styleable.XTitleBar_RightText);
        _rightTextColor = typedArray.getColor(R.styleable.XTitleBar_RightTextColor, 0);
        _rightTextSize = typedArray.getDimension(R.styleable.XTitleBar_RightTextSize, XUtils.sp2px(getContext(), RIGHT_TEXT_DEFAULT_SIZE));
        rightExViewId = typedArray.getResourceId(R.styleable.XTitleBar_TitleRightExtraViewLayout, 0);
        isShowBottomLine = typedArray.getBoolean(R.styleable.XTitleBar_IsShowBottomLine, false);
        // The cast truncates a fractional pixel dimension; 0 when the attribute is unset.
        itemMinHeight = (int) typedArray.getDimension(R.styleable.XTitleBar_ItemMinHeight, 0);
        // The TypedArray must not be used after recycle, which is why every attribute is copied
        // into a field first.
        typedArray.recycle();
    }

    /**
     * Only runs from onFinishInflate; before that every view field is null.
     */
    private void initView() {
        mItemLayout = findViewById(R.id.item_title_bar);
        mLeftIv = findViewById(R.id.left_ib);
        mLeftTv = findViewById(R.id.left_tv);
        mTitle = findViewById(R.id.title);
        mRightIv = findViewById(R.id.right_ib);
        mRightTv = findViewById(R.id.right_tv);
        mSecondRightIv = findViewById(R.id.second_right_Iv);
        mBottomLineView = findViewById(R.id.view_bottom_line);
    }

    public ImageView getLeftBtn() {
        return mLeftIv;
    }

    public ImageView getRightBtn() {
        return mRightIv;
    }

    /**
     * Trimmed, so surrounding spaces in the right text are not returned.
     */
    public String getRightTitleText() {
        return mRightTv.getText().toString().trim();
    }

    public ImageView getSecondRightBtn() {
        return mSecondRightIv;
    }

    public int getSecondRightValue() {
        return _secondRightBtnValue;
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // Colour and size are applied only together with title text; without TitleText the
        // layout's own styling stays.
        if (_titleText != null && mTitle != null) {
            mTitle.setText(_titleText);
            mTitle.setTextColor(_titleColor);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, _titleSize);
        }
        if (_leftText != null) {
            // The left text view is shown only when text is supplied; otherwise it keeps the
            // visibility set in the layout.
            if (mLeftTv.getVisibility() != VISIBLE) {
                mLeftTv.setVisibility(VISIBLE);
            }
            mLeftTv.setText(_leftText);
            mLeftTv.setTextColor(_leftTextColor);
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _leftTextSize);
        }
        // Only the normal id is checked, but the drawable picked depends on _btnValue. With
        // ImageValue 1, the selected id is used.
        if (_leftImageID[0] != 0 && mLeftIv != null) {
            mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
        }

        if (_rightText != null) {
            mRightTv.setText(_rightText);
            mRightTv.setTextColor(_rightTextColor);
            mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightTextSize);
            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing,
            // so the next line sets it again.
            mRightTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mRightTv.getPaint().setAntiAlias(true);
        }
        if (_rightImageID[0] != 0 && mRightIv != null) {
            mRightIv.setBackgroundResource(_rightImageID[_btnValue]);
        }
        if (_secondRightImageID[0] != 0 && mSecondRightIv != null) {
            mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
        }

        if (mLeftIv != null) {
            mLeftIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles 0 to 1 and 1 to 0, then shows the matching drawable before notifying
                    // the listener.
                    _btnValue = 0 == _btnValue ? 1 : 0;
                    mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
                    if (mOnLeftClick != null) {
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
        }

        if (mLeftTv != null) {
            // Clicking the left text notifies the same listener as the icon but does not toggle
            // any drawable.
            mLeftTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLeftClick != null) {
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
        }

        if (mRightIv != null) {
            mRightIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    _btnValue = 0 == _btnValue ? 1 : 0;
                    mRightIv.setBackgroundResource(_rightImageID[_btnValue]);
                    if (mOnRightClick != null) {
                        mOnRightClick.onRightClick();
                    }
                }
            });
        }

        if (mSecondRightIv != null) {
            mSecondRightIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second right icon toggles its own index, independent of the left and
                    // right icons.
                    _secondRightBtnValue = 0 == _secondRightBtnValue ? 1 : 0;
                    mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
                    if (mOnSecondRightClick != null) {
                        mOnSecondRightClick.onSecondRightClick();
                    }
                }
            });
        }

        if (mRightTv != null) {
            mRightTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRightClick != null) {
                        mOnRightClick.onRightClick();
                    }
                }
            });
        }

        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        if (rightExViewId != 0) {
            // The extra view is inflated into the frame, and its first child is kept as T. A type
            // mismatch is not caught here because the cast is unchecked.
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
        }
        if (mBottomLineView != null) {
            // Hidden with GONE, so it takes no space when the attribute is false or absent.
            mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
        }
        if (mItemLayout != null) {
            mItemLayout.setMinimumHeight(itemMinHeight);
        }

    }

    /**
     * Because of the null check, this can be called before inflation; the stored ids are then
     * applied in onFinishInflate.
     */
    public void setLeftBtnResource(int normalId, int selectedId) {
        _leftImageID[0] = normalId;
        _leftImageID[1] = selectedId;
        if (mLeftIv != null) {
            mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
        }
    }

    /**
     * value must be 0 or 1, or the array index throws. It also changes the index the right icon
     * uses next, and it needs the view found during inflation.
     */
    public void setLeftBtnValue(int value) {
        _btnValue = value;
        mLeftIv.setBackgroundResource(_leftImageID[value]);
    }

    /**
     * This and setLeftTvClick write the same field, so whichever is called last handles both left
     * views.
     */
    public void setLeftClick(OnLeftClickListener onClick) {
        mOnLeftClick = onClick;
    }

    public void setLeftTitleText(String text) {
        mLeftTv.setText(text);
    }

    public void setLeftTvClick(OnLeftClickListener leftClick) {
        mOnLeftClick = leftClick;
    }

    /**
     * Affects only the left icon; the left text keeps its visibility.
     */
    public void setLeftVisible(int visible) {
        mLeftIv.setVisibility(visible);
    }

    /**
     * Same 0 or 1 rule as setLeftBtnValue, and it shifts the left icon's index too.
     */
    public void setRightBtnValue(int value) {
        _btnValue = value;
        mRightIv.setBackgroundResource(_rightImageID[value]);
    }

    /**
     * Shares the listener field with setRightTvClick; the last call wins for both right views.
     */
    public void setRightIvClick(OnRightClickListener rightClick) {
        mOnRightClick = rightClick;
    }

    public void setRightTitleText(String text) {
        mRightTv.setText(text);
    }

    public void setRightTvClick(OnRightClickListener onRightClick) {
        mOnRightClick = onRightClick;
    }

    public void setSecondRightIvVisible(int visible) {
        mSecondRightIv.setVisibility(visible);
    }

    public void setSecondRightTvClick(OnSecondRightClickListener secondRightClick) {
        mOnSecondRightClick = secondRightClick;
    }

    /**
     * value must be 0 or 1; only the second right icon's index changes.
     */
    public void setSecondRightValue(int value) {
        _secondRightBtnValue = value;
        mSecondRightIv.setBackgroundResource(_secondRightImageID[value]);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }


    /**
     * A null name is ignored. The second right icon and the extra view cannot be reached through
     * this method.
     */
    public void setViewVisibility(ViewName viewName, int visible) {
        if (viewName != null) {
            switch (viewName) {
                case mLeftIv:
                    mLeftIv.setVisibility(visible);
                    break;
                case mLeftTv:
                    mLeftTv.setVisibility(visible);
                    break;
                case mTitle:
                    mTitle.setVisibility(visible);
                    break;
                case mRightIv:
                    mRightIv.setVisibility(visible);
                    break;
                case mRightTv:
                    mRightTv.setVisibility(visible);
                    break;
            }
        }
    }


    /**
     * Invoked on clicks of either the left icon or the left text.
     */
    public interface OnLeftClickListener {

        void onLeftclick();
    }

    /**
     * Invoked on clicks of either the right icon or the right text.
     */
    public interface OnRightClickListener {

        void onRightClick();
    }

    /**
     * Invoked after the second right icon has flipped its drawable.
     */
    public interface OnSecondRightClickListener {

        void onSecondRightClick();
    }

    /**
     * Names the child views that setViewVisibility can reach.
     */
    public enum ViewName {
        mLeftIv,
        mLeftTv,
        mTitle,
        mRightIv,
        mRightTv
    }
}
