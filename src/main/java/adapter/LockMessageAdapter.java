/*
 * Backs a list that shows either lock messages or lock alarm records, chosen by the listType given
 * at construction (1 or 2). The caller must hand in the matching list through setLockMessages or
 * setDoorbellMessages before the list first asks for its count. getView fills a reused holder for
 * each row and shows a date header only when a row's day differs from the row above. For message
 * types 1–3 the text can be tapped to open a rename dialog. The dialog's EditText and clear icon,
 * and the tapped row in currentPosition, are shared through fields with confirmNickname and both
 * listener classes.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.ToastUtils2;
import app.wifi.NetworkUtils;
import app.wifi.NetworkUtils;
import app.url.ApiUrls;
import app.storage.SecurePrefs;
import app.db3.SmartLockNicknameService;
import app.util.DialogHelper;
import app.data.entity.SmartLockAlarmInfo;
import app.data.entity.SmartLockMessageInfo;
import app.data.entity.SmartLockMsgNickname;

import java.util.List;

/**
* 门锁消息与门锁报警记录共用的列表Adapter。
*/
public class LockMessageAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * EditText of the most recently opened rename dialog. It is replaced each time a dialog opens
	 * and is read by confirmNickname, NicknameFocusListener and NicknameWatcher.
	 */
	private EditText nicknameText;
	private ImageView clearIcon;

	/**
	 * Untyped lists: rows are cast to SmartLockMessageInfo or SmartLockAlarmInfo when they are
	 * read.
	 */
	private List lockMessageInfoList;
	private List alarmInfoList;
	/**
	 * mIsFirstShow turns true once the nickname hint icon has been placed on a row. setHintShown
	 * can reset it so the next editable row takes the hint.
	 */
	private boolean mIsDelete, mIsFirstShow;
	/**
	 * itemType, subType, deviceSn and lockId are scratch values that every getView and
	 * confirmNickname call overwrites with the current row's keys.
	 */
	private int itemType = 0;
	private int subType = 0;
	private final String userName;
	private String deviceSn;
	private String lockId;
	private String nickname;
	/**
	 * Holds the "lock_nickname_hint_icon" flag, which hides the hint icon for good once it has
	 * been tapped.
	 */
	private SecurePrefs prefs;

	private boolean showDate = false;
	// 1：门锁消息列表，2：门锁报警列表
	private final int listType;
	/**
	 * Row whose text was last tapped. confirmNickname saves the new nickname against this row.
	 */
	private int currentPosition = 0;
	// 显示昵称提示图标的条目位置
	private int hintPosition = -1;

	/**
	 * Any listType other than 1 or 2 makes getCount return 0 and getItem return null, so the list
	 * shows nothing.
	 */
	public LockMessageAdapter(Context context, String userName, int listType) {
		this.context = context;
		this.userName = userName;
		this.listType = listType;

		if (prefs == null)
			prefs = new SecurePrefs(context);
	}

	@Override
	public int getCount() {
		switch (listType) {
		case 1:
			if (!lockMessageInfoList.isEmpty()) {
				return lockMessageInfoList.size();
			}
			break;
		case 2:
			if (!alarmInfoList.isEmpty()) {
				return alarmInfoList.size();
			}
			break;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		switch (listType) {
		case 1:
			if (!lockMessageInfoList.isEmpty()) {
				return lockMessageInfoList.get(position);
			}
			break;
		case 2:
			if (!alarmInfoList.isEmpty()) {
				return alarmInfoList.get(position);
			}
			break;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LockMessageHolder holder = null;
		// Builds a new holder only when there is no recycled view. Otherwise the holder stored in
		// the view's tag is reused, so every visible property below must be set again for each
		// row.
		if (convertView == null) {
			holder = new LockMessageHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lock_message_adapter_item, null);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.relay_lockMsgtitleView);
			holder.dayLayout = (RelativeLayout) convertView
					.findViewById(R.id.relay_lockMsgDayView);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.relay_lockMsgContent);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.relative_item);
			holder.titleDate = (TextView) convertView
					.findViewById(R.id.tv_lockMsgTitleDate);
			holder.contentTime = (TextView) convertView
					.findViewById(R.id.tv_lockMsgContentTime);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_lockMsgContent);
			holder.hintOne = (TextView) convertView
					.findViewById(R.id.message_lockmsg_hint_one);
			holder.hintTwo = (TextView) convertView
					.findViewById(R.id.message_lockmsg_hint_two);
			holder.lockIcon = (ImageView) convertView
					.findViewById(R.id.iv_lockMsgIcon);
			holder.nicknameHintIcon = (ImageView) convertView
					.findViewById(R.id.iv_change_nickname_hint);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.tv_lockMsgContentNick);
			holder.deleteCheck = (CheckBox) convertView
					.findViewById(R.id.cb_lockMsgDelete);
			convertView.setTag(holder);
		} else {
			holder = (LockMessageHolder) convertView.getTag();
		}

		// Final copy so the anonymous click listeners below can capture this row's holder.
		final LockMessageHolder currentHolder = holder;

		if (getItem(position) != null) {
			// 编辑模式开启时，删除的免除选框将被呈现。
			if (mIsDelete) {
				holder.deleteCheck.setVisibility(View.VISIBLE);
			} else {
				holder.deleteCheck.setVisibility(View.GONE);
			}
			// Hidden first because a recycled view may still show the icon from an earlier row.
			currentHolder.nicknameHintIcon.setVisibility(View.GONE);
			String dateSortStr = null;
			String updateTime = null;
			boolean setSelect = false;

			switch (listType) {
			case 1:
				if (!lockMessageInfoList.isEmpty()) {
					SmartLockMessageInfo messageInfo = (SmartLockMessageInfo) lockMessageInfoList
							.get(position);
					setSelect = messageInfo.getSelected();
					updateTime = messageInfo.getTime();

					// P1Num and P1Type, together with the device serial and lock id, form the key
					// for the stored nickname lookup below.
					itemType = messageInfo.getP1Num();
					subType = messageInfo.getP1Type();
					deviceSn = messageInfo.getUserName();
					lockId = messageInfo.getLid();

					holder.hintOne.setVisibility(View.VISIBLE);

					// The second hint appears only while online, which matches confirmNickname
					// refusing to save when offline.
					if (NetworkUtils.isNetworkConnected(context)) {
						holder.hintTwo.setVisibility(View.VISIBLE);
					} else {
						holder.hintTwo.setVisibility(View.GONE);
					}

					SmartLockMsgNickname messageNickname = SmartLockNicknameService
							.getInstance().queryByUserNumType(deviceSn, lockId,
									itemType, subType);
					String nickname = null;

					if (messageNickname != null)
						nickname = messageNickname.getNickName();

					// A saved nickname replaces the generated message text. Without one, the text
					// comes from ApiUrls.lockMessageContent using type, number and state.
					String contentMsg = nickname == null ? ApiUrls
							.lockMessageContent(context, userName, subType,
									itemType, messageInfo.getState()) : nickname;
					holder.contentText.setText(contentMsg);

					ApiUrls.setOpenLockTypeIcon(context, messageInfo.getP1Type(),
							holder.lockIcon);

					// Only P1Type 1, 2 and 3 can be renamed. Any other type gets disabled,
					// unclickable orange text with no background.
					switch (messageInfo.getP1Type()) {
					// 可修改昵称的消息类型
					case 1:
					case 2:
					case 3:
						// 昵称提示图标只显示在第一个出现的可修改条目上
						if (!prefs
								.getBoolean("lock_nickname_hint_icon")) {
							if (!mIsFirstShow) {
								hintPosition = position;
								holder.nicknameHintIcon.setVisibility(View.VISIBLE);
								mIsFirstShow = true;
							} else {
								if (hintPosition != -1) {
									if (position == hintPosition) {
										holder.nicknameHintIcon.setVisibility(View.VISIBLE);
									}
								}
							}
						}

						// 恢复正常条目背景
						holder.contentText.setEnabled(true);
						holder.contentText.setClickable(true);
						holder.contentText
								.setBackgroundResource(com.brivaro.doorbell.R.drawable.tv_style_open_lock_mode);
						holder.contentText.setTextColor(Color.rgb(51, 51, 51));

						currentHolder.nicknameHintIcon
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										currentHolder.nicknameHintIcon
												.setVisibility(View.GONE);

										// Saving the flag stops the hint icon from appearing on
										// any row after this.
										prefs.putBoolean(
												"lock_nickname_hint_icon",
												true);
									}
								});

						currentHolder.contentText
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Records the tapped row so confirmNickname knows which
										// message's keys to save under.
										currentPosition = position;

										DialogHelper.DialogBuilder builder;
										builder = new DialogHelper.DialogBuilder(
												context);

										View updateNickname = LayoutInflater
												.from(context)
												.inflate(
														R.layout.update_locknick_dialog_item,
														null);
										nicknameText = (EditText) updateNickname
												.findViewById(R.id.ed_devName);
										clearIcon = (ImageView) updateNickname
												.findViewById(R.id.iv_clear_EdText);

										// The dialog is pre-filled with whatever text is shown,
										// either the nickname or the generated message, with the
										// cursor placed at its end.
										String currentNickname = currentHolder.contentText
												.getText().toString().trim();

										if (org.apache.commons.lang3.StringUtils.isNotBlank(currentNickname)) {
											nicknameText.setText(currentNickname);
											nicknameText
													.setSelection(currentNickname
															.length());
										}
										
										clearIcon
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														nicknameText.setText("");
													}
												});
										// Both listeners show the clear icon only while the field
										// has text.
										nicknameText
												.setOnFocusChangeListener(new NicknameFocusListener());
										nicknameText
												.addTextChangedListener(new NicknameWatcher());

										builder.setView(updateNickname);

										builder.setPositiveButton(
												com.brivaro.doorbell.R.string.ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// confirmNickname dismisses the dialog only when the
														// input passes every check. Otherwise it shows a
														// toast and leaves the dialog open.
														confirmNickname(dialog);
													}
												});
										builder.setNegativeButton(
												com.brivaro.doorbell.commons.R.string.cancel,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								});
						break;
					default:
						holder.contentText.setEnabled(false);
						holder.contentText.setClickable(false);
						holder.contentText.setBackgroundResource(0);
						holder.contentText.setTextColor(Color.rgb(255, 115, 22));
						break;
					}
				}
				break;
			case 2:

				// For an alarm row, the alarm text goes into hintOne and the editable content text
				// is hidden.
				if (!alarmInfoList.isEmpty()) {
					SmartLockAlarmInfo alarmInfo = (SmartLockAlarmInfo) alarmInfoList
							.get(position);

					setSelect = alarmInfo.getIsSelected();
					updateTime = alarmInfo.getTime();
					this.itemType = alarmInfo.getAlarm();

					String alarmContent = ApiUrls.lockAlarmContent(context,
							this.itemType);

					ApiUrls.setLockAlarmIcon(context, this.itemType,
							holder.lockIcon);

					holder.hintOne.setText(alarmContent);
					holder.hintTwo.setVisibility(View.GONE);
					holder.contentText.setVisibility(View.GONE);
				}
				break;
			}

			holder.deleteCheck.setChecked(setSelect);

			// The same time value is formatted three ways: day and month for the header, hour and
			// minute for the row, and yyyyMMdd as the key for comparing days.
			dateSortStr = DateFormatter.formatMillisWithPattern(updateTime, "dd MMM");
			String str_sj = DateFormatter.formatMillisWithPattern(updateTime, "HH:mm");
			String showTime = DateFormatter.formatMillisWithPattern(updateTime, "yyyyMMdd");

			holder.contentLayout.setPadding(0, context.getResources()
					.getDimensionPixelOffset(com.brivaro.doorbell.R.dimen.dp_10), 0, 0);

			// showDate only toggles the date text. Whether the header layout appears at all is
			// decided below.
			if (showDate) {
				holder.titleDate.setVisibility(View.VISIBLE);
			} else {
				holder.titleDate.setVisibility(View.GONE);
			}

			// Row 0 always gets a header. Any other row shows one only if its yyyyMMdd key differs
			// from the previous row's. Example: messages at 18:40 and 09:15 on the same day share
			// the header drawn above the first of them.
			if (position == 0) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleDate.setText(dateSortStr);
			} else {
				String lastDate = null;
				switch (listType) {
				case 1:
					lastDate = ((SmartLockMessageInfo) lockMessageInfoList
							.get(position - 1)).getTime();
					break;
				case 2:
					lastDate = ((SmartLockAlarmInfo) alarmInfoList
							.get(position - 1)).getTime();
					break;
				}

				String sortStr = DateFormatter
						.formatMillisWithPattern(lastDate, "yyyyMMdd");
				if (showTime.equals(sortStr)) {
					holder.titleLayout.setVisibility(View.GONE);
				} else {
					holder.titleLayout.setVisibility(View.VISIBLE);
					holder.titleDate.setText(dateSortStr);
				}
			}

			// Selected rows get a tinted background, and all other rows are reset to white.
			if (setSelect) {
				holder.itemLayout
						.setBackgroundResource(com.brivaro.doorbell.commons.R.color.alarm_list_item_bg_color);
			} else {
				holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white); // 恢复item为白色
			}

			holder.contentTime.setText(str_sj);

			// Shows the account userName passed to the constructor, not the row's nickname.
			holder.nicknameText.setText(userName);
		}
		return convertView;
	}

	/** 列表刷新呈现 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/** 设置全部条目的选中状态并刷新 */
	public void setAllSelected(boolean isSelected) {
		switch (listType) {
		case 1:
			if (!lockMessageInfoList.isEmpty()) {
				for (int i = 0; i < lockMessageInfoList.size(); i++) {
					SmartLockMessageInfo messageInfo = (SmartLockMessageInfo) lockMessageInfoList
							.get(i);
					messageInfo.setSelected(isSelected);
				}
			}
			break;
		case 2:
			if (!alarmInfoList.isEmpty()) {
				for (int i = 0; i < alarmInfoList.size(); i++) {
					SmartLockAlarmInfo alarmInfo = (SmartLockAlarmInfo) alarmInfoList
							.get(i);
					alarmInfo.setIsSelected(isSelected);
				}
			}
			break;
		}
		refresh();
	}

	/**
	 * Supplies the alarm list used when listType is 2.
	 */
	public void setDoorbellMessages(List doorbellMessages) {
		this.alarmInfoList = doorbellMessages;
	}

	/** 是否呈现日期标题 */
	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public void setHintShown(boolean isFirstShow) {
		this.mIsFirstShow = isFirstShow;
	}

	public void setLockMessages(List infoList) {
		this.lockMessageInfoList = infoList;
	}

	/** 设置是否处于编辑删除模式 */
	public void setDeleteMode(boolean mode) {
		this.mIsDelete = mode;
	}

	public class LockMessageHolder {
		TextView titleDate, contentTime, contentText, hintOne, hintTwo, nicknameText;
		public CheckBox deleteCheck;
		ImageView lockIcon, nicknameHintIcon;
		RelativeLayout dayLayout, titleLayout, contentLayout;
		public RelativeLayout itemLayout;
	}

	/**
	 * Checks run in this order: network, then empty input, then more than 10 characters after
	 * trimming, then DoorbellUtils.isValidNickname. Each failure only shows a toast. Example: "
	 * Front  " trims to "Front", which is 5 characters and passes the length check.
	 */
	public void confirmNickname(DialogInterface dialog) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			ToastUtils2.showToast(context, context
					.getString(com.brivaro.doorbell.R.string.internet_error));
			return;
		}

		nickname = nicknameText.getText().toString().trim();

		int nicknameLength = nickname.length();
		if (nicknameLength <= 0) {
			ToastUtils2.showToast(context,
					context.getString(com.brivaro.doorbell.R.string.input_lock_nick_hint));
		} else if (nicknameLength > 10) {
			ToastUtils2.showToast(context, context
					.getString(com.brivaro.doorbell.commons.R.string.check_lock_nickname_length));
		} else {
			boolean isValidName = DoorbellUtils.isValidNickname(nickname);
			if (!isValidName) {
				ToastUtils2.showToast(context, context
						.getString(com.brivaro.doorbell.commons.R.string.check_lock_nickname_confine));
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}

				// The row's keys are read again here because the scratch fields may have been
				// overwritten by later getView calls since the tap.
				SmartLockMessageInfo info = (SmartLockMessageInfo) lockMessageInfoList
						.get(currentPosition);
				if (info != null) {
					itemType = info.getP1Num();
					subType = info.getP1Type();
					deviceSn = info.getUserName();
					lockId = info.getLid();
					SmartLockNicknameService.getInstance().updateNickname(
							nickname, lockId, deviceSn, itemType, subType);
				}
				// The redraw makes getView look the nickname up again, so the new name shows at
				// once.
				refresh();
			}
		}
	}

	/**
	 * While the field has focus, the clear icon shows only if the field has text. It is hidden as
	 * soon as focus leaves.
	 */
	private class NicknameFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				int id = v.getId();
				switch (id) {
				case R.id.ed_devName:
					if (nicknameText.length() > 0) {
						clearIcon.setVisibility(View.VISIBLE);
					} else {
						clearIcon.setVisibility(View.INVISIBLE);
					}
					break;
				}
			} else {
				clearIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class NicknameWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (nicknameText.length() > 0) {
				clearIcon.setVisibility(View.VISIBLE);
			} else {
				clearIcon.setVisibility(View.INVISIBLE);
			}
		}
	}
}
