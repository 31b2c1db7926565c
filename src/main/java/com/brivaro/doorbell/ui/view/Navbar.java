/*
 * Custom title bar: a FrameLayout that inflates the navbar_view layout once and adds it as its
 * only child. Each getter finds one child of that layout by id on its first call and caches it in
 * a field, and callers then set text, visibility or listeners on the returned views. getNavBarView
 * is the single source of the inflated layout. The constructor calls it first, so every later
 * lookup searches the same instance.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;

/**
 * <p>Title:Navbar</p> 
 * <p>Description: 自定义导航栏</p>
 */
public class Navbar extends FrameLayout 
{
	//导航栏视图
	private RelativeLayout navBarView = null;
	//导航父类视图
	private RelativeLayout navBarParent=null;
	// 导航栏左侧按钮
	private RelativeLayout navbarLeftBtn = null;
	// 导航栏右侧按钮
	private RelativeLayout navbarRightBtn = null;
	//标题栏第二行文字的父视图
	private LinearLayout llTitleBarDwonTextParent=null;
	
	/**
	 * Found by id tv_nav_bar_left_back on the first getTvNavBarLeftBack call.
	 */
	private TextView tvNavBarLeftBack = null;
	// 左侧按钮的取消文字
	private	TextView tvNavbarLeftTextCancel = null;
	// 导航栏右侧文字
	private TextView tvNavbarRightText = null;
	// 导航栏标题
	private TextView tvTitleBarText = null;
	//标题栏下面自己文字
	private TextView tvTitleBarDwonText = null;
	//两个segment显示面积大的时候，左右分开的segment
	private TextView navBarCenterLeftChooseView;
	/**
	 * Right half of the split segment, paired with navBarCenterLeftChooseView.
	 */
	private TextView navBarCenterRightChooseView;
	//两个segment显示面积大的时候的父类segment
    private LinearLayout navBarCenterChooseView;
	//导航栏中间的segment
	private TextView navBarChooseView = null;
	//导航栏下面的分割线
	private View lineBarView = null;
	
	/**
	 * Text view with id tv_close_store, cached by getTvNavbarCloseStoreText.
	 */
	private TextView tvNavbarCloseStoreText=null;
	//导航栏右侧图标
	private ImageView ivNavbarRightImg =null;
	
	/**
	 * Inflates and attaches the layout at once, so every getter works right after construction.
	 */
	public Navbar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		//导航栏父视图添加
		addView(getNavBarView());
	}
	
	/**
	 * 设置标题栏的第二行文字是否显示
	 */
	public void setTitleBarDownTextVisible(boolean isVisible) {
        // Shares its cached field with getLlTitleBarDwonTextParent, so whichever runs first does
        // the lookup.
        if(llTitleBarDwonTextParent == null) {
            llTitleBarDwonTextParent = getNavBarView().findViewById( R.id.ll_title_content_parent);
        }
        if(isVisible) {
            llTitleBarDwonTextParent.setVisibility(VISIBLE);
        }else {
            // GONE, not INVISIBLE, so the hidden row takes up no layout space.
            llTitleBarDwonTextParent.setVisibility(GONE);
        }
    }
	
	public ImageView getIvNavbarRightImg() {
        if(ivNavbarRightImg == null) {
            // If the layout lacks this id, findViewById returns null, the field stays null and the
            // lookup repeats on the next call.
            ivNavbarRightImg = getNavBarView().findViewById( R.id.iv_add_dev_img);
        }
        return ivNavbarRightImg;
    }

    public View getLineBarView() {
        if(lineBarView == null) {
            lineBarView = getNavBarView().findViewById( R.id.line_bar_view);
        }
        return lineBarView;
    }
    
    public LinearLayout getLlTitleBarDwonTextParent() {
        if(llTitleBarDwonTextParent == null) {
            llTitleBarDwonTextParent = getNavBarView().findViewById( R.id.ll_title_content_parent);
        }
        return llTitleBarDwonTextParent;
    }

    /**
     * 两个segment显示面积大的时候的父类segment
     */
	public LinearLayout getNavBarCenterChooseView() {
	    if(navBarCenterChooseView == null) {
	        navBarCenterChooseView = getNavBarView().findViewById( R.id.lin_nav_bar_center_choose);
        }
        return navBarCenterChooseView;
    }

	   /**
     * 两个segment显示面积大的时候，左右分开的segment
     */
	public TextView getNavBarCenterLeftChooseView() {
        if(navBarCenterLeftChooseView == null) {
            navBarCenterLeftChooseView = (TextView) getNavBarView()
                    .findViewById( R.id.tv_nav_bar_center_left_choose);
        }
        return navBarCenterLeftChooseView;
    }
	
    public void setNavBarParentBg(int resId) {
        if(navBarParent == null) {
            // Colours the inner rl_nav_bar_parent view, not this frame itself.
            navBarParent = getNavBarView().findViewById( R.id.rl_nav_bar_parent);
        }
        navBarParent.setBackgroundResource(resId);
    }

    public TextView getNavBarCenterRightChooseView() {
        if(navBarCenterRightChooseView == null) {
            navBarCenterRightChooseView = (TextView) getNavBarView()
                    .findViewById( R.id.tv_nav_bar_center_right_choose);
        }
        return navBarCenterRightChooseView;
    }

    /**
	 * 获取导航栏中间的segment
	 */
    public TextView getNavBarChooseView() 
	{
		if (navBarChooseView == null) 
		{
			navBarChooseView = getNavBarView().findViewById( R.id.tv_nav_bar_l1);
		}
		
		return navBarChooseView;
	}

	/** 获取导航栏视图 */
	public RelativeLayout getNavBarView() 
	{
		// The null check matters because every getter calls this too; without it each lookup would
		// inflate a new, unattached copy of the layout.
		if (navBarView == null) 
		{
			// 该RelativeLayout视图作为自定义导航视图
			navBarView = (RelativeLayout) LayoutInflater.from( getContext() )
					.inflate( R.layout.navbar_view, null );
		}

		return navBarView;
	}

	/** 获取导航栏左侧按钮*/
	public RelativeLayout getNavbarLeftBtn() 
	{
		if (navbarLeftBtn == null) 
		{
			// Returns the container rl_nav_bar_left_btn_parent rather than a text view, so
			// listeners set on it act on the whole container area.
			navbarLeftBtn = getNavBarView().findViewById( R.id.rl_nav_bar_left_btn_parent );
		}

		return navbarLeftBtn;
	}

	/** 获取导航栏右侧按钮 */
	public RelativeLayout getNavbarRightBtn() 
	{
		if (navbarRightBtn == null) 
		{
			navbarRightBtn = getNavBarView().findViewById( R.id.rl_nav_bar_right_btn_parent );
		}

		return navbarRightBtn;
	}

	public TextView getTvNavBarLeftBack() 
	{
		if (tvNavBarLeftBack == null) 
		{
			tvNavBarLeftBack = getNavBarView().findViewById( R.id.tv_nav_bar_left_back );
		}

		return tvNavBarLeftBack;
	}

	public TextView getTvNavbarCloseStoreText() {
        if(tvNavbarCloseStoreText == null) {
            tvNavbarCloseStoreText = getNavBarView().findViewById( R.id.tv_close_store);
        }
        return tvNavbarCloseStoreText;
    }

    /** 获取导航栏左侧取消文字 */
	public TextView getTvNavbarLeftTextCancel() 
	{
		if (tvNavbarLeftTextCancel == null) 
		{
			tvNavbarLeftTextCancel = getNavBarView().findViewById( R.id.tv_nav_bar_left_cancel );
		}

		return tvNavbarLeftTextCancel;
	}

	/** 获取导航栏右侧文字 */
	public TextView getTvNavbarRightText() 
	{
		if (tvNavbarRightText == null) 
		{
			tvNavbarRightText = (TextView) getNavBarView()
					.findViewById( R.id.tv_nav_bar_right_text );
		}

		return tvNavbarRightText;
	}
	
	public TextView getTvTitleBarDwonText() {
        if(tvTitleBarDwonText == null) {
            tvTitleBarDwonText = getNavBarView().findViewById( R.id.tv_title_dev_nick);
        }
        return tvTitleBarDwonText;
    }

    /** 获取导航栏标题 */
	public TextView getTvTitleBarText() 
	{
		if (tvTitleBarText == null) 
		{
			// The optional second line is a separate view, reached through getTvTitleBarDwonText.
			tvTitleBarText = getNavBarView().findViewById( R.id.tv_nav_bar_title );
		}

		return tvTitleBarText;
	}
}
