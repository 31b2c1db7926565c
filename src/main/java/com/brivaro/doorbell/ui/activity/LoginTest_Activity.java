/*
 * Runs the login screen: saved accounts from LoginUserInfoService fill the name and password
 * boxes, and a dropdown PopupWindow lets the user pick or delete one through Handler messages.
 * Pressing login checks the input, works out the password value to send, and calls
 * DoorBellService.garvetia.login. It then shows a progress dialog and waits for a "login"
 * broadcast, which LoginReceiver handles. On success the account is saved and MainTabActivity
 * starts. loginUserInfos is shared by the boxes, the popup adapter and handleMessage. The popup
 * can only be built after the window gains focus, because its width comes from the laid-out row.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.LoginUserInfo;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.log.LogUpload;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LoginUserInfoService;
import com.brivaro.doorbell.ui.common.adapter.LoginUserInfoAdapter;
import app.storage.UserPrefs;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * @describe 自定义登录界面
 */

public class LoginTest_Activity extends BaseActivity implements Handler.Callback{
	/**
	 * Rows from service.queryAll; the sel_id and del_id values sent by the popup adapter are
	 * positions in this list, so the list and the adapter must be kept in step.
	 */
	private ArrayList<LoginUserInfo> loginUserInfos;
	//定义用户名、密码输入框;登录按钮,清空输入框按钮
	private EditText login_edit_userName, login_edit_password;
	private Button down_but, login_but;
	private ImageView iv_clearUserName,iv_clearPassWord;
	private TextView tv_forgotPasswd,tv_userRegister;
	/**
	 * Passed to startActivityForResult for registration and matched again in onActivityResult.
	 */
	private final int REGISTER_RESULT_CODE = 0;
	/**
	 * Becomes true once the popup has been built; the dropdown button shows the popup only after
	 * that.
	 */
	private boolean init_flag = false;
	private LoginUserInfoService service = null;
	/**
	 * Read from the parent row's width, which is 0 until the layout pass has run.
	 */
	private int pwidth;// 弹出窗口的宽度
	// PopWindow显示界面
	private LinearLayout parent;
	private PopupWindow mPopupWindow;	
	private LoginReceiver mLoginReceiver;
	private Handler mHandler;
	private LoginUserInfoAdapter userInfoAdapter = null;
	private String userName = null;
	/**
	 * The raw text from the password box, kept only long enough to validate and derive passValue.
	 */
	private String passWord = null;
	/**
	 * The value actually sent to the server and stored in the database.
	 */
	private String passValue = null;
	/**
	 * True while the password box was the last box to gain focus, false for the name box.
	 */
	boolean onFocusFlag = false;
	private Context context;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		ELog.v("", " Login onCreate ");
		// 创建绑定到当前线程的Handler对象,处理弹出窗口发来的消息
		mHandler = new Handler(this);
		context = this;
		//创建用户信息操作服务
		service = new LoginUserInfoService(this);
		// 启动登录界面，将所有用户登录状态为未登录
		service.updateLoginStateAll(0);
		//初始化控件
		initWedget();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口获得焦点后控件已有宽度，此时初始化弹出窗口
		while (init_flag == false) {
			initWedget();
			initPopuWindow();
			init_flag = true;
		} 
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is only registered between onResume and onPause, so a login result that
		// arrives while the screen is paused is not handled.
		registerReceiver();
	}
	
	/**
	 * 注册登录结果消息广播
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login");
		mLoginReceiver = new LoginReceiver();
		registerReceiver(mLoginReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
			// Cleared so that a later onPause does not unregister the same receiver twice.
			mLoginReceiver = null;
		}
	}

	/*********************************************************************************
	 * 
	 * @category 初始化登录界面空间（登录输入框、用户注册、忘记密码、下拉按钮、登录按钮）
	 * 
	 *********************************************************************************/
	private void initWedget() {
		parent = (LinearLayout) findViewById(R.id.username_layout);
		// 获取用户名、密码输入框控件
		login_edit_userName = (EditText) findViewById(R.id.login_edit_userName);
		login_edit_password = (EditText) findViewById(R.id.login_edit_password);
		// 用户注册、忘记密码控件
		tv_forgotPasswd = (TextView) findViewById(R.id.tv_forgotPasswd);
		tv_userRegister = (TextView) findViewById(R.id.tv_userRegister); 
		// 清除输入框内容控件
		iv_clearUserName = (ImageView) findViewById(R.id.iv_clearUserName); 
		iv_clearPassWord = (ImageView) findViewById(R.id.iv_clearPassWord); 
		// 设置监听事件
		tv_forgotPasswd.setOnClickListener(Listener_but);
		tv_userRegister.setOnClickListener(Listener_but); 
		iv_clearUserName.setOnClickListener(Listener_but); 
		iv_clearPassWord.setOnClickListener(Listener_but); 
		// 下拉按钮、登录按钮控件
		down_but = (Button) findViewById(R.id.down_but);
		login_but = (Button) findViewById(R.id.login_but_landing);
		// 从数据库里面获取登录用户信息
		getData();
		// 获取登录用户输入框的宽度
		int w = parent.getWidth();
		pwidth = w;
		// 设置用户名、密码输入框监听事件
		login_edit_password.setOnFocusChangeListener(new MyOnFocusChangeListener());
		login_edit_password.addTextChangedListener(passWordTextWathcher);
		login_edit_userName.setOnFocusChangeListener(new MyOnFocusChangeListener());
		login_edit_userName.addTextChangedListener(userNameTextWathcher);
		// 设置下拉按钮、登录按钮监听
		down_but.setOnClickListener(Listener_but);
		login_but.setOnClickListener(Listener_but);
	}

	/*********************************************************************************
	 * 
	 * @category 初始化登录界面弹出窗体
	 * 
	 *********************************************************************************/
	public void initPopuWindow() {
		View loginwindow = getLayoutInflater().inflate(R.layout.activity_options, null);
		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
		// The adapter shares loginUserInfos and mHandler. handleMessage expects what 1 with
		// "sel_id" for a pick and what 2 with "del_id" for a delete.
		userInfoAdapter = new LoginUserInfoAdapter(this, loginUserInfos, mHandler);
		listView.setAdapter(userInfoAdapter);
		// 创建PopupWindow对象
		// 指定PopWindow宽度和高度
		mPopupWindow = new PopupWindow(loginwindow, pwidth, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/*********************************************************************************
	 * 
	 * @category 从数据库中获取用户登录的用户名和密码
	 * 
	 *********************************************************************************/
	private void getData() {
		loginUserInfos = service.queryAll();
		// 将登录界面的用户名框设置为最近所登录的用户名
		if (!loginUserInfos.isEmpty()) {
			login_edit_userName.setText(loginUserInfos.get(0).getUserName());
			// Fills in the 12-character display value saved at login, not the stored full value.
			login_edit_password.setText(loginUserInfos.get(0).getPassWdForDisplay());
		}
	}

	/*********************************************************************************
	 * 
	 * @category 设置编辑文本框内容的光标位置，改变光标的所在位置
	 * @param text CharSequence
	 * 
	 *********************************************************************************/
	private void setEditTextSelection(final CharSequence text) {
		// A selection can only be set on Spannable text. Setting it at the length puts the cursor
		// at the end, so for "abc" it goes to 3.
		if (text instanceof Spannable) {
			final Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	/*********************************************************************************
	 * 
	 * @category 用户登录成功后操作方法
	 * 
	 *********************************************************************************/
	private void userLoginSuccess() {
		if (StringUtils.isBlank(userName) && StringUtils.isBlank(passValue)) {
			ELog.e("", " userLoginSuccess userName or passWord ");
		}
		// 将passValue截取12位存入数据库，避免为明文可登陆的风险
		String passForDisplay = passValue.substring(0, 12);
		String loginTime = String.valueOf(System.currentTimeMillis());
		final ContentValues values = new ContentValues();
		values.put("userName", userName);
		values.put("passWord", passValue);
		values.put("passWdForDisplay", passForDisplay);
		values.put("loginTime", loginTime);
		values.put("userIsLogined", 1);
		values.put("passIsMd5", 1);
		// Updates the row for an existing user name and inserts a new one otherwise, so each name
		// has at most one row.
		boolean bo = service.selectByUserName(userName); 
		ELog.e("", " selectByUserName bo: ", bo);
		if (bo) {
			boolean bo1 = service.update(values);
			ELog.e("", " update bo1: ", bo1);
		} else {
			boolean bo2 = service.insert(values);
			ELog.e("", " insert bo2: ", bo2);
		}
		// Hands the logged-in name to DoorBellService, and the name and passValue to LogUpload,
		// before leaving the screen.
		DoorBellService.instance().setUserName(userName);
		LogUpload.getInstance().setUserInfo(userName,passValue);
		
		Intent i = new Intent(ctx, MainTabActivity.class);
		startActivity(i);
	}

	/*********************************************************************************
	 * 
	 * @category 调用用户登录接口
	 * @param userName
	 *            用户名称
	 * @param passWord
	 *            用户密码
	 * 
	 *********************************************************************************/
	public void userLogin(final String userName, final String passWord) {
		// The call itself returns nothing here. Its outcome is expected as a "login" broadcast,
		// read by LoginReceiver, while the progress dialog is shown.
		String versionCode = new UserPrefs(ctx).getString("versionCode");
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("ver", versionCode);
		extra.put("role",String.valueOf(4));
        extra.put("pt", "android");
		DoorBellService.garvetia.login("user", userName, passWord, true,extra);
	}
	
	/*********************************************************************************
	 * 
	 * @category 监听提示框按钮
	 * 
	 *********************************************************************************/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any dialog button closes the dialog and ends this activity.
		dialog.dismiss();
		finish();
	}

	/*********************************************************************************
	 * 
	 * @category 控制Handler，处理将Popwindow中用户的选择和删除消息
	 * 
	 *********************************************************************************/
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// 获取选中位置的下标值，将密码和用户名赋给登陆框
		case 1:
			// If the saved row has a blank display value, the stored passWord is put in the box
			// instead.
			int sel_id = bundle.getInt("sel_id");
			String UserName = loginUserInfos.get(sel_id).getUserName();
			String PassWord = loginUserInfos.get(sel_id).getPassWdForDisplay();
			if (StringUtils.isBlank(PassWord)) {
				PassWord = loginUserInfos.get(sel_id).getPassWord();
			}
			login_edit_userName.setText(UserName);
			login_edit_password.setText(PassWord);
			mPopupWindow.dismiss();
			break;
		// 删除PopupWindow选定用户，如果为当前用户则清空用户名密码登陆框的文本
		case 2:
			// Read before the delete, so it can be compared with the removed account's name.
			String loginName = login_edit_userName.getText().toString();// 用户输入的登陆名
			int del_id = bundle.getInt("del_id");
			// The entry is read before it is removed from the list. Its database id goes to
			// service.del, and the list position goes to remove.
			LoginUserInfo loginUserInfo = loginUserInfos.get(del_id);
			int id = loginUserInfo.getId();
			String userName = loginUserInfo.getUserName();
			service.del(id);
			// 删除内存中删除的用户数据
			loginUserInfos.remove(del_id);
			// 刷新popupwindow列表
			userInfoAdapter.adapterRefresh(loginUserInfos);
			// The boxes are cleared only when the deleted account is the one shown. An empty name
			// box is left alone.
			if (!loginName.equals("") && loginName.equals(userName)) {
				login_edit_userName.setText("");
				login_edit_password.setText("");
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing more there.
		return false;
	}
	
	/*********************************************************************************
	 * 
	 * @category 注册返回登录成功后登陆界面登录名和登录密码
	 * 
	 *********************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked. If data or its extras are null, the exception is
		// caught and the boxes stay as they were.
		if (requestCode == REGISTER_RESULT_CODE) {
			try {
				String userName = data.getExtras().getString("userName");
				String passWord = data.getExtras().getString("passWord");
				if (!StringUtils.isBlank(userName) && !StringUtils.isBlank(passWord)) {
					login_edit_userName.setText(userName);
					login_edit_password.setText(passWord);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * onNewIntent方法用于处理其他类跳转至本界面时不进入<br>
	 * onCreate(Bundle savedInstanceState)而进入的方法，因为<br>
	 * 若是singleTop方式进入已经在栈顶的Activity则会执行此方法进行界面初始化<br>
	 * 
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Repeats the onCreate reset and list reload for an instance that was reused. The adapter
		// is refreshed only if the popup already exists.
		service.updateLoginStateAll(0);
		getData();
		if (userInfoAdapter != null) {
			userInfoAdapter.adapterRefresh(loginUserInfos);
		}
	}

	/**
	 * 监听所有控件点击事件的监听类
	 */
	View.OnClickListener Listener_but = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//判断点击控件类型
			switch (v.getId()) {
				case R.id.iv_clearUserName:{//清除用户名、密码输入框内容
					login_edit_userName.setText("");
					login_edit_password.setText("");
					break;
				}
				case R.id.down_but:{//下拉按钮
					ELog.v("", " onClick down_but start ");
					// 弹出窗口中若是没有用户，则不显示
					if(loginUserInfos.isEmpty()){
						ELog.e("", " UserInfo is null, PopupWindow not show !!");
					}else if (init_flag) {
						mPopupWindow.showAsDropDown(parent, 0, 2);
					}
					break;
				}
				case R.id.iv_clearPassWord:{//清除密码输入框内容
					login_edit_password.setText("");
					break;
				}
				case R.id.login_but_landing:{//登录按钮
					// 登录所需网络处理
					if (!NetConnctioUtils.networkConnected(context)) {
						ELog.showToastShort(context, getString(R.string.network_error));
						break;
					}
					// 获取输入框中用户输入的用户名和密码
					userName = login_edit_userName.getText().toString();
					passWord = login_edit_password.getText().toString();

					//用户名、密码输入框是否为空判断
					if (userName.equals("")) {
						ELog.showToastShort(context, getString(R.string.logmsg_input_account));
						break;
					}
					if (passWord.equals("")) {
						ELog.showToastShort(context, getString(R.string.login_passed_not_be_empty));
						break;
					}
					// 大于64小于6都是非法的密码
					int passlen = passWord.length();
					// Accepts 6 to 64 characters inclusive that Mytool.isCN does not flag. For
					// example, "abc12" (5 characters) is rejected.
					if (Mytool.isCN(passWord) || passlen < 6 || passlen > 64) {
						ELog.showToastShort(context, getString(R.string.logmsg_password_error));
						break;
					}
					
					//判断密码是否为登录过的密码
					passValue = service.selPassByMd5(passWord, userName);
					// If passlen is 12 or more and selPassByMd5 returns a value, that value is
					// sent unchanged. Otherwise the typed text is hashed with Mytool.md5, so an
					// 8-character password is always hashed.
					if (passlen < 12 || passValue == null) {
						passValue = Mytool.md5(passWord);
					}
					// LoginReceiver acts only while reqTimeout is true and clears it, so only one
					// reply is handled for each request.
					createProgressDialog(context);
					userLogin(userName, passValue);
					startRequestTimeoutShort();
					break;
				}
			    case R.id.tv_forgotPasswd:{//忘记密码
					// 登录所需网络处理
					if (!NetConnctioUtils.networkConnected(context)) {
						ELog.showToastShort(context, getString(R.string.network_error));
						break;
					}
					Intent intent = new Intent(ctx, ForgotPassWdOneActivity.class);
					startActivity(intent);
					break;
				}
		    	case R.id.tv_userRegister:{//用户注册
					// 登录所需网络处理
					if (!NetConnctioUtils.networkConnected(context)) {
						ELog.showToastShort(context, getString(R.string.network_error));
						break;
					}
					Intent intent = new Intent(ctx, RegisterTestActivity.class);
					// The registration result comes back to onActivityResult with
					// REGISTER_RESULT_CODE.
					startActivityForResult(intent, REGISTER_RESULT_CODE);
					break;
			    }
			    default:{
				    break;
			    }
			}
		}
	};
	
	/**
	* 用户名输入框内容监听
	*/ 
 	private TextWatcher userNameTextWathcher = new TextWatcher() {   
  
		public void onTextChanged(CharSequence chars, int start, int before, int count) {
		    // Emptying the name box also empties the password box. The clear icon is shown only
		    // while there is text.
		    if (login_edit_userName.length() > 0) {
			     iv_clearUserName.setVisibility(View.VISIBLE);
		    } else {
			     //清空密码输入框内容
			     login_edit_password.setText("");
			     iv_clearUserName.setVisibility(View.INVISIBLE);
		    }
		    // Only the clear icon of the box being edited can be visible.
		    iv_clearPassWord.setVisibility(View.INVISIBLE);
		 }   
  
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}   
  
		public void afterTextChanged(Editable s) {
		    //设置用户名输入框内容的光标位置，改变光标的所在位置
		   CharSequence text = login_edit_userName.getText();
		   setEditTextSelection(text);
		}   
	};
	
	/**
	* 密码输入框内容监听
	*/
	private TextWatcher passWordTextWathcher = new TextWatcher() {   
 
	    public void onTextChanged(CharSequence chars, int start, int before, int count) {
		    if (login_edit_password.length() > 0) {
			     iv_clearPassWord.setVisibility(View.VISIBLE);
		    } else {
			     iv_clearPassWord.setVisibility(View.INVISIBLE);
		    }
		    iv_clearUserName.setVisibility(View.INVISIBLE);
	    }   
 
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}   
 
	    // Moves the cursor to the end after every change, including text set in code.
	    public void afterTextChanged(Editable s) {
		   //设置密码输入框内容的光标位置，改变光标的所在位置
		   CharSequence text = login_edit_password.getText();
		   setEditTextSelection(text);
	    }   
	};

	/**
	 * @category 点击输入框获取焦点事件监听
	 */
	private class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Only a gain of focus acts. It shows the focused box's clear icon if the box has
			// text, and hides the other box's icon.
			if (hasFocus) {
				 switch (view.getId()) {
					case R.id.login_edit_userName: {
						onFocusFlag = false;
						if (login_edit_userName.length() > 0) {
							iv_clearUserName.setVisibility(View.VISIBLE);
						} else {
							iv_clearUserName.setVisibility(View.INVISIBLE);
						}
						iv_clearPassWord.setVisibility(View.INVISIBLE);
						break;
					}
					case R.id.login_edit_password: {
						onFocusFlag = true;
						if (login_edit_password.length() > 0) {
							iv_clearPassWord.setVisibility(View.VISIBLE);
						} else {
							iv_clearPassWord.setVisibility(View.INVISIBLE);
						}
						iv_clearUserName.setVisibility(View.INVISIBLE);
						break;
					}
				 }
			}
		}
	}
	
	/**
	 * Turns the loginResult code into success handling or a toast; each code's meaning is noted on
	 * its branch.
	 */
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("login")) {
				ELog.v("", " LoginReceiver start ");
				// A reply that arrives after reqTimeout has been cleared is ignored.
				if (reqTimeout) {
					reqTimeout = false;
					stopProgressDialog();
					// A missing extra defaults to 0, which matches no branch. The dialog is
					// stopped but nothing is shown, as for any code not listed.
					int loginResult = intent.getIntExtra("loginResult", 0);
					ELog.v("", " LoginReceiver loginResult: ", loginResult);
					if (loginResult == 4000) {// 用户登录成功
						userLoginSuccess();
					} else if (loginResult == 4100) {// 用户授权失败
						ELog.showToastShort(ctx, getString(R.string.login_error_unauthored));
					} else if (loginResult == 4101) { // 用户密码错误
						ELog.showToastShort(ctx, getString(R.string.login_error_worngpasswd));
					} else if (loginResult == 4102) { // 用户不存在
						ELog.showToastShort(ctx, getString(R.string.login_error_user_not_fount));
					} else if (loginResult == 4111) { // 用户被锁
						ELog.showToastShort(ctx, getString(R.string.login_error_account_locked));
					} else if (loginResult == 4003) { // 网络异常
						ELog.showToastShort(ctx, getString(R.string.login_error_network_exception));
					}
				}
			}
		}
	}

	/**
	 * 断开连接关闭前台服务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database used by service and stops DoorBellService whenever this screen is
		// destroyed.
		if (service != null) {
			//关闭数据库
			service.closeDB();
		}
		//关闭Activity前,先停掉service  
		stopService(new Intent(context, DoorBellService.class));
		finish();
	}
}
