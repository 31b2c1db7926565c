/*
 * Gives the app's screens a common base. Every layout goes through setContentLayout, which stacks
 * a new Navbar above the screen's content in a vertical LinearLayout and then calls initTitleBar,
 * the hook screens extend to set their title and buttons. The many getters and setters are aliases
 * that all reach the same Navbar parts or the same helper. They are only usable after a layout has
 * been set, because navbar is null until then. onCreate creates the preferences before calling
 * initConfig, so overrides can use them there. The loading helper and the input dialog manager are
 * each created once, on first use, and reused.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.ui.view.Navbar;
import com.jaeger.library.StatusBarUtil;

import app.doorbell.util.DoorbellUtils;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.InputDialogManager;
import app.util.Prefs;

/**
 * Base of the app's screens: binds DoorBellService (through BaseServiceActivity), puts the
 * screen's layout below a Navbar title bar, and gives the screens the saved account, the
 * preferences, dp conversion and a loading dialog. Several names that the screens use for the
 * same thing lead to the same member.
 */
public class BaseActivity extends BaseServiceActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * ctx and context both refer to this activity and are set in onCreate; they are null before
     * super.onCreate has run.
     */
    protected Context ctx;
    protected Context context;
    /**
     * preferences and prefs hold the same SecurePrefs object.
     */
    protected SecurePrefs preferences;
    protected SecurePrefs prefs;

    /** The title bar's title, for the screens that keep it after initTitleBar. */
    protected TextView titleText;
    /**
     * A new Navbar replaces this on every setContentLayout call. The alias getters dereference it,
     * so calling them before any layout is set throws NullPointerException.
     */
    private Navbar navbar;
    /** Whether setContentLayout shows the title bar; screens may turn it off before their layout is set. */
    private boolean showTitleBar = true;
    private DoorbellUtils loadingHelper;
    private InputDialogManager dialogManager;

    /** Set by the call screens when they paused the music that was playing as the call came in. */
    public static boolean musicPaused;
    /** Set by a call screen that closed the app's floating window as it opened. */
    public static boolean floatWindowClosed;
    /** Whether this screen keeps the base's default configuration (initConfig); the ring screen turns it off. */
    protected boolean configFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bound-service setup in BaseServiceActivity runs first, then the fields are set, then
        // initConfig runs, so an override of initConfig already has the context and the
        // preferences.
        super.onCreate(savedInstanceState);
        ctx = this;
        context = this;
        preferences = new SecurePrefs(this);
        prefs = preferences;
        initConfig();
    }

    /** Screens adjust the base configuration here, once, as they are created. */
    public void initConfig() {
    }

    public void setConfigFlag(boolean flag) {
        configFlag = flag;
    }

    // ---------------------------------------------------------------- layout and title bar

    /**
     * Shows the layout below the title bar; the back button closes the screen.
     */
    public void setContentLayout(int layoutResID) {
        FrameLayout content = new FrameLayout(this);
        // Inflating into a parent with attachToRoot true lets the layout's root keep its layout_
        // attributes, which would be dropped if it were inflated without a parent.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        setContentLayout(content);
    }

    /** Shows the view below the title bar (SettingActivity builds its own). */
    public void setContentLayout(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A new bar is made on each call, so listeners set on an earlier bar are lost.
        // initTitleBar below wires the back button again for the new bar.
        navbar = new Navbar(this, null);
        // The flag is read here, so a setShowTitleBar(false) made before the layout is set still
        // hides the bar.
        navbar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        root.addView(navbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the content fill whatever space the title bar leaves below
        // it.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // initTitleBar runs only after setContentView, so overrides can find both the bar and the
        // screen's own views.
        initTitleBar();
    }

    /**
     * Sets up the title bar once the layout is shown; screens override it and call super first.
     */
    public void initTitleBar() {
        navbar.getNavbarLeftBtn().setOnClickListener(this);
    }

    /** The title bar's back button closes the screen. */
    @Override
    public void onClick(View v) {
        // This listener may also receive other views' clicks from subclasses. Only the current
        // bar's back button closes the screen, and anything else is ignored here.
        if (navbar != null && v == navbar.getNavbarLeftBtn()) {
            finish();
        }
    }

    /** The buttons of the screen's dialogs (getInputDialogManager) come here; screens override and call super. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every dialog button dismisses its dialog; overrides that call super keep this behaviour.
        dialog.dismiss();
    }

    /**
     * All seven of these names lead to the same setContentLayout(int).
     */
    public void baseSetContentView(int layoutResID) { setContentLayout(layoutResID); }
    public void setBaseContentView(int layoutResID) { setContentLayout(layoutResID); }
    public void setLayoutRes(int layoutResID) { setContentLayout(layoutResID); }
    public void setContentViewLayout(int layoutResID) { setContentLayout(layoutResID); }
    public void setCustomContentView(int layoutResID) { setContentLayout(layoutResID); }
    public void setMainLayout(int layoutResID) { setContentLayout(layoutResID); }
    public void setMainContentView(int layoutResID) { setContentLayout(layoutResID); }

    /**
     * These getters return the current bar or one of its parts: the title text, the left back area
     * and its text, the right button area, its text and its image.
     */
    public Navbar getTitleBar() { return navbar; }
    public Navbar getNavbar() { return navbar; }
    public Navbar getNavBar() { return navbar; }

    public TextView getTitleView() { return navbar.getTvTitleBarText(); }
    public TextView getTitleTextView() { return navbar.getTvTitleBarText(); }
    public TextView getTitleText() { return navbar.getTvTitleBarText(); }
    public TextView getTv_title() { return navbar.getTvTitleBarText(); }
    public TextView getNavBarTitle() { return navbar.getTvTitleBarText(); }
    public TextView getTitleBarTextView() { return navbar.getTvTitleBarText(); }

    public void setTitleText(String title) { navbar.getTvTitleBarText().setText(title); }
    public void setNavTitle(String title) { navbar.getTvTitleBarText().setText(title); }

    public RelativeLayout getBackView() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getBackButton() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getBtnLeft() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getTitleBackView() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getTitleBarBackView() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getNavBarLeftBtnParent() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getNavBarLeftView() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getTitleLeftView() { return navbar.getNavbarLeftBtn(); }
    public RelativeLayout getLeftClickView() { return navbar.getNavbarLeftBtn(); }

    public TextView getLeftTextView() { return navbar.getTvNavBarLeftBack(); }
    public TextView getTitleLeftText() { return navbar.getTvNavBarLeftBack(); }
    public TextView getNavLeftText() { return navbar.getTvNavBarLeftBack(); }
    public TextView getLeftNavText() { return navbar.getTvNavBarLeftBack(); }
    public TextView getTitleBackText() { return navbar.getTvNavBarLeftBack(); }

    public TextView getRightTextView() { return navbar.getTvNavbarRightText(); }
    public TextView getTitleRightText() { return navbar.getTvNavbarRightText(); }
    public TextView getTitleRightView() { return navbar.getTvNavbarRightText(); }
    public TextView getRightTitleText() { return navbar.getTvNavbarRightText(); }
    public TextView getRightTitleView() { return navbar.getTvNavbarRightText(); }
    public TextView getRightButton() { return navbar.getTvNavbarRightText(); }
    public TextView getRightNavText() { return navbar.getTvNavbarRightText(); }
    public TextView getNavRightText() { return navbar.getTvNavbarRightText(); }
    public TextView getNavBarRightText() { return navbar.getTvNavbarRightText(); }
    public TextView getTitleBarRightText() { return navbar.getTvNavbarRightText(); }

    public RelativeLayout getBtnRight() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getRightNavView() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getRightView() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getTitleRightLayout() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getTitleRightParent() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getNavRightButtonParent() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getNavBarRightBtnParent() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getTitleBarRightView() { return navbar.getNavbarRightBtn(); }
    public RelativeLayout getNavbarRight() { return navbar.getNavbarRightBtn(); }

    public ImageView getTitleRightImage() { return navbar.getIvNavbarRightImg(); }
    public ImageView getNavRightImageView() { return navbar.getIvNavbarRightImg(); }

    /**
     * Despite its name, this enables or disables only the right button area; setNavBarBackEnabled
     * does the same for the back area.
     */
    public void setNavBarEnabled(boolean enabled) { navbar.getNavbarRightBtn().setEnabled(enabled); }
    public void setNavRightVisible(boolean visible) { navbar.getNavbarRightBtn().setVisibility(visible ? View.VISIBLE : View.GONE); }

    public void setBackVisible(boolean visible) { navbar.getNavbarLeftBtn().setVisibility(visible ? View.VISIBLE : View.GONE); }
    public void setBackButtonVisible(boolean visible) { setBackVisible(visible); }
    public void setNavBarBackVisible(boolean visible) { setBackVisible(visible); }
    public void setNavBarLeftVisible(boolean visible) { setBackVisible(visible); }
    public void setNavBarBackEnabled(boolean enabled) { navbar.getNavbarLeftBtn().setEnabled(enabled); }

    public void showNavBar(boolean show) { navbar.setVisibility(show ? View.VISIBLE : View.GONE); }
    /**
     * The value is stored for the next layout and also applied at once to the bar already shown,
     * if there is one.
     */
    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
        if (navbar != null) showNavBar(show);
    }

    public void setTitleBarBackground(int color) { navbar.getNavBarView().setBackgroundColor(color); }
    public void setTitleBarColor(int color) { navbar.getNavBarView().setBackgroundColor(color); }

    /**
     * The third argument 0 is StatusBarUtil's translucency alpha, so the colour is shown with no
     * dark overlay.
     */
    public void setStatusBarColor(int color) { StatusBarUtil.setColor(this, color, 0); }
    public void setStatusBarColorRes(int colorRes) { setStatusBarColor(getResources().getColor(colorRes)); }
    public void setupStatusBar(int color) { setStatusBarColor(color); }

    // ---------------------------------------------------------------- account

    /** The saved user name of the signed-in account. */
    public String getUserName() { return Prefs.getUserName(); }
    /**
     * The Context argument is ignored; every name reads the same saved user name from Prefs.
     */
    public String getUserName(Context context) { return getUserName(); }
    public String getCurrentUserName() { return getUserName(); }
    public String getUsername() { return getUserName(); }
    public String getUserAccount() { return getUserName(); }
    public String getLoggedInUserName() { return getUserName(); }
    public String getLoginUser() { return getUserName(); }
    public String getLoginUserName() { return getUserName(); }
    public String getAccountName() { return getUserName(); }

    /**
     * The uid, token and bid are read from DoorBellService through AppHolder on every call; this
     * class keeps no copy of them.
     */
    public String getUserUid() { return AppHolder.getDoorBellService().getUid(); }
    public String getUid() { return getUserUid(); }
    public String getUid(Context context) { return getUserUid(); }

    public String getUserToken() { return AppHolder.getDoorBellService().getToken(); }
    public String getUserToken(Context context) { return getUserToken(); }

    public String getUserBid(Context context) { return AppHolder.getDoorBellService().getUserBid(); }

    // ---------------------------------------------------------------- sizes

    public int dpToPx(int dp) {
        // The dp value is multiplied by the display density, and the cast truncates the result.
        // For example, 16dp at density 2.0 gives 32, while 1dp at density 1.5 gives 1.5 and
        // becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int dp2px(int dp) { return dpToPx(dp); }

    /**
     * The device list's "add device": keeps the phone's Wi-Fi name as "wifiAccount" (the add-doorbell
     * flow rejoins it after the device's hotspot) and opens that flow; false when the Wi-Fi has no name.
     */
    public boolean addDeviceIntent(android.net.wifi.WifiManager wifiManager) {
        String ssid = app.wifi.NetworkUtils.getSsid(wifiManager);
        // Three values count as having no name: an empty string, the platform's unknown-SSID
        // constant, and "0x". In each case nothing is stored and the flow is not opened.
        if (ssid.isEmpty() || android.net.wifi.WifiManager.UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)) {
            return false;
        }
        // The name is written before the flow starts, so the flow can read it as soon as it opens.
        new app.storage.PlainPrefs(this).putString("wifiAccount", ssid);
        startActivity(new android.content.Intent("com.brivaro.doorbell.AddDoorBellAcitivty").setPackage(getPackageName()));
        return true;
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows the loading dialog; showText shows the message resId under the spinner.
     */
    public Dialog showLoadingDialog(Context context, int resId, boolean showText) {
        // One helper serves the whole screen, so dismissLoadingDialog reaches the dialog that the
        // last show opened.
        if (loadingHelper == null) {
            loadingHelper = new DoorbellUtils(this);
        }
        return loadingHelper.showLoadingDialog(context, resId, showText);
    }

    /**
     * resId -1 together with showText false shows the spinner with no message.
     */
    public void showLoadingDialog() { showLoadingDialog(this, -1, false); }

    public void dismissLoadingDialog() {
        // A dismiss call made before any show has nothing to close and does nothing.
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
    }

    /**
     * Each of these names forwards its arguments unchanged to showLoadingDialog and returns the
     * same Dialog.
     */
    public Dialog showLoading(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog showProgressDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog showProgress(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog createLoadingDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog initLoadingDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog createProgressDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog initProgressDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog initWaitingDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }
    public Dialog createDialog(Context context, int resId, boolean showText) { return showLoadingDialog(context, resId, showText); }

    public void showLoading() { showLoadingDialog(); }
    public void showProgressDialog() { showLoadingDialog(); }
    public void showWaitingDialog() { showLoadingDialog(); }

    public void dismissLoading() { dismissLoadingDialog(); }
    public void hideLoading() { dismissLoadingDialog(); }
    public void hideLoadingDialog() { dismissLoadingDialog(); }
    public void closeLoadingDialog() { dismissLoadingDialog(); }
    public void dismissProgressDialog() { dismissLoadingDialog(); }
    public void hideProgress() { dismissLoadingDialog(); }
    public void hideDialog() { dismissLoadingDialog(); }
    public void finishLoading() { dismissLoadingDialog(); }
    public void cancelLoading() { dismissLoadingDialog(); }

    public InputDialogManager getInputDialogManager() {
        if (dialogManager == null) {
            dialogManager = new InputDialogManager(this);
            // The listener is set once, when the manager is created, so every dialog it shows
            // sends its button clicks to onClick(DialogInterface, int) on this screen.
            dialogManager.setClickListener(this);
        }
        return dialogManager;
    }

    public InputDialogManager getDialogHelper() { return getInputDialogManager(); }
    public InputDialogManager getDialogUtils() { return getInputDialogManager(); }
    public InputDialogManager getDialogManager() { return getInputDialogManager(); }
}
