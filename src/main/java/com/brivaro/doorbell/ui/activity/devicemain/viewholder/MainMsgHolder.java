/*
 * Builds one lock-event message row from an AlarmMessage. The bind method turns the message type
 * and lock state into a string resource and fills it with either the user's nickname or an
 * unlock-method label plus identifier. It renders the result as HTML, then shows or hides the
 * edit-mode checkbox. Clicks go back through the adapter's OnItemActionListener with action code
 * 1: a row click acts only in edit mode, and a text click acts only outside it under narrower
 * conditions. Selection state lives in a list the caller owns, indexed by adapter position.
 */
package com.brivaro.doorbell.ui.activity.devicemain.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ChooseMsgBean;
import com.brivaro.doorbell.ui.activity.devicemain.adapter.DevMainMsgAdapter;

import app.data.entity.AlarmMessage;
import app.log.ToastLog;
import app.util.DateUtils;
import app.util.StringUtils2;

import java.util.List;

/**
 * Views are looked up once per holder. Every text, visibility and listener is set again in bind,
 * so a recycled holder shows only the current message's data.
 */
public class MainMsgHolder extends RecyclerView.ViewHolder {


    private final TextView nickName;
    private final TextView userHint;
    private final TextView timeText;
    private final ImageView chooseImage;
    private final LinearLayout chooseLayout;

    public MainMsgHolder(View itemView) {
        super(itemView);
        chooseImage = itemView.findViewById(R.id.img_choose);
        nickName = itemView.findViewById(R.id.tv_nick_name);
        userHint = itemView.findViewById(R.id.tv_user_hint);
        timeText = itemView.findViewById(R.id.tv_times);
        chooseLayout = itemView.findViewById(R.id.lin_choose);
    }

    /**
     * The isChooseLists list runs parallel to the adapter positions. The isEdit flag switches
     * between selection mode and normal mode. The isMyself flag picks the first-person text
     * variants and turns off the nickname click. Lock types 1005 and 47 get no nickname click at
     * all.
     */
    public void bind(AlarmMessage alarmMessage, final int position, int mLockType, Context context, final DevMainMsgAdapter.OnItemActionListener listener,
                     final List<ChooseMsgBean> isChooseLists, boolean isEdit, boolean isMyself) {
        int type = alarmMessage.getType();
        String nickNames = alarmMessage.getIdentifier();
        String identiNick = alarmMessage.getIdentiNick();
        // For the user's own messages, an identifier equal to "my" or "i" (the literals
        // lowercased, compared case-sensitively) replaces the nickname with "Owner". For example,
        // identifier "my" gives identiNick "Owner", which later fills the hint's placeholder.
        if (isMyself) {
            if ("my".toLowerCase().equals(nickNames)
                    || "I".toLowerCase().equals(nickNames)) {
                identiNick = "Owner";
            }
        }
        int lockState = alarmMessage.getState();
        String timeStr = DateUtils.formatTime(String.valueOf(alarmMessage.getCreateTime()));

        // msgHint stays 0 only if no branch below sets it, and every branch does. msgTypeHint 0
        // means no unlock-method label is available. When nick is true, the chosen hint is a
        // format string that takes a name.
        int msgHint = 0;
        int msgTypeHint = 0;
        boolean nick = false;
        String smallDoor = "";
        // States 2 and 3 both append the small-door text after the main hint. State 3 is then
        // folded into state 1, so it shows the door-closed text plus the small-door suffix. State
        // 2 is not remapped and falls to each case's final branch.
        if (lockState == 2 || lockState == 3) {
            smallDoor = context.getString(com.brivaro.doorbell.R.string.open_small_door_msg);
            if (lockState == 3) {
                lockState = 1;
            }
        }
        // Each case checks state 1 first, so a closed door shows the same text for every type.
        // Types 0-3, 10-12 and 14-17 also map state 11 to an "add" text and state 12 to a "delete"
        // text. For the other types, states 11 and 12 fall through to the open text.
        switch (type) {
            // Type 0 never sets nick or a method label, so its text always ends up behind the two
            // leading spaces without a name.
            case 0:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_1;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_1;
                } else {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_seven;
                }
                break;
            // Types 1-3, 10-12, 14, 15 and 17 share one pattern. They set a method label and
            // nick=true, so an empty nickname can be replaced by that label plus the identifier.
            case 1:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_2;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_2;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.password;
                    nick = true;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint1 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_one;
                }
                break;
            case 2:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_3;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_3;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.fingerprint;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint2 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_one;
                    nick = true;
                }
                break;
            case 3:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_4;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_4;
                } else {
                    msgTypeHint = com.brivaro.doorbell.commons.R.string.card;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint3 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_one;
                    nick = true;
                }
                break;
            // Types 4-6, 8, 9, 13 and 18-22 set no label and no nick. Only the text differs
            // between the owner and others.
            case 4:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint4 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_five;
                }
                break;
            case 5:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint5 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_eight;
                }

                break;
            case 6:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint6 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_seven;
                }
                break;
            case 7:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    // Without a nickname, the app-unlock text is used without a placeholder and
                    // nick stays false. With a nickname, the text names the user.
                    if (StringUtils2.isEmpty(identiNick)) {
                        msgHint = com.brivaro.doorbell.commons.R.string.d1_app_open_lock_operation;
                    } else {
                        msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint7 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_three;
                        nick = true;
                    }

                }
                break;
            case 8:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint8 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_nine;
                }
                break;
            case 9:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint9 : com.brivaro.doorbell.R.string.e1pro_lock_msg_hint_six;
                }
                break;
            case 10:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_5;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_5;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.face;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint10 : com.brivaro.doorbell.R.string.e1pro_face_lock_msg_hint;
                    nick = true;
                }
                break;
            case 11:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_6;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_6;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.hand_print;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint11 : com.brivaro.doorbell.R.string.e1pro_zw_lock_msg_hint;
                    nick = true;
                }
                break;
            case 12:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_7;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_7;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.hm_user;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint12 : com.brivaro.doorbell.R.string.e1pro_hm_lock_msg_hint;
                    nick = true;
                }
                break;
            case 13:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint13 : com.brivaro.doorbell.R.string.e1pro_ls_lock_msg_hint;
                }
                break;
            case 15:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_9;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_9;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.hand_user;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint15 : com.brivaro.doorbell.R.string.e1pro_hand_lock_msg_hint;
                    nick = true;
                }
                break;
            case 14:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_8;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_8;
                } else {
                    msgTypeHint = com.brivaro.doorbell.R.string.finger_user;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint14 : com.brivaro.doorbell.R.string.e1pro_finger_lock_msg_hint;
                    nick = true;
                }
                break;
            case 17:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_10;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_10;
                } else {
                    msgTypeHint = com.brivaro.doorbell.commons.R.string.voice_open;
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint17 : com.brivaro.doorbell.commons.R.string.door_msg_17;
                    nick = true;
                }
                break;
            // Type 16 has separate owner and other texts but sets nick to false, so a nickname
            // present here is never inserted into the text.
            case 16:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else if (lockState == 11) {
                    msgHint = com.brivaro.doorbell.R.string.add_open_lock_11;
                } else if (lockState == 12) {
                    msgHint = com.brivaro.doorbell.commons.R.string.delete_open_lock_11;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint16 : com.brivaro.doorbell.commons.R.string.default_user_open_door;
                    nick = false;
                }
                break;
            case 18:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint18 : com.brivaro.doorbell.commons.R.string.door_msg_18;
                }
                break;
            case 19:
                if (lockState == 1)
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint19 : com.brivaro.doorbell.R.string.lock_msg_19;
                }
                break;
            case 20:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint20 : com.brivaro.doorbell.R.string.lock_msg_20;
                }
                break;
            case 21:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint21 : com.brivaro.doorbell.R.string.lock_msg_21;
                }
                break;
            case 22:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = isMyself ? com.brivaro.doorbell.R.string.open_door_hint22 : com.brivaro.doorbell.R.string.lock_msg_22;
                }
                break;
            // Type 23 has no first-person variant; isMyself does not change its text.
            case 23:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = com.brivaro.doorbell.R.string.lock_msg_23;
                }
                break;
            // This catches any type not listed above, including negative values and values above
            // 23.
            default:
                if (lockState == 1) {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_door_closed;
                } else {
                    msgHint = com.brivaro.doorbell.R.string.e1pro_person_lock_msg_hint;

                }
                break;

        }
        // weekHint is built one of three ways. With a nickname and nick true, the hint is
        // formatted with the nickname, for example "Owner". With no nickname, a method label and
        // an identifier, the label text is joined directly to the identifier (for example the
        // label plus "5") and that fills the placeholder. In every other case, two HTML
        // non-breaking spaces are put before the unformatted hint.
        String weekHint;
        String msgTypeHintName = "";
        if (!StringUtils2.isEmpty(identiNick)) {
            // A nickname combined with nick=false still drops the name and uses the plain,
            // space-prefixed text.
            if (nick) {
                weekHint = StringUtils2.format(context.getResources().getString(msgHint), identiNick);
            } else {
                weekHint = "&nbsp;&nbsp;" + context.getResources().getString(msgHint);
            }
        } else if (msgTypeHint != 0 && !StringUtils2.isEmpty(nickNames)) {
            if (nick) {
                // These are debug log lines only. They write the method label, identifier and hint
                // text without changing anything shown.
                ToastLog.logDebug("identifier tvMsgTypeHint....." + context.getResources().getString(msgTypeHint) + nickNames);
                ToastLog.logDebug("identifier tvMsgTypeHint....." + context.getResources().getString(msgHint));
                weekHint = StringUtils2.format(context.getResources().getString(msgHint), context.getResources().getString(msgTypeHint) + nickNames);
            } else {
                weekHint = "&nbsp;&nbsp;" + context.getResources().getString(msgHint);
            }
        } else {
            weekHint = "&nbsp;&nbsp;" + context.getResources().getString(msgHint);
        }
        nickName.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the &nbsp; entities into spaces and reads any markup in the combined
        // text. The small-door suffix is added after the hint before parsing.
        nickName.setText(Html.fromHtml(weekHint + smallDoor));
        // This row type shows everything in one text view, so the secondary hint view is hidden.
        userHint.setVisibility(View.GONE);
        timeText.setText(timeStr);

        if (isEdit) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind because the holder's position changes when it is
        // recycled. Outside edit mode the row click does nothing, and the nickname listener below
        // handles clicks instead.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    listener.onItemAction(position, alarmMessage.getLockAid(), 1);
                }
            }
        });
        // The index check keeps a short or null selection list from throwing. In that case the
        // checkbox keeps the image from its previous binding.
        if (isChooseLists != null && position < isChooseLists.size()) {
            if (isChooseLists.get(position).isChoose()) {
                chooseImage.setImageResource(com.brivaro.doorbell.R.drawable.icon_alarm_checkbox_press);
            } else {
                chooseImage.setImageResource(com.brivaro.doorbell.R.mipmap.msg_unselect);
            }
        }

        // Edit mode and lock types 1005 and 47 skip the nickname click and go to the else branch,
        // which clears it.
        if (!isEdit && mLockType != 1005
                && mLockType != 47) {
            // A final copy is needed because lockState is reassigned above. It holds the value
            // after remapping, so a state-3 message counts as closed here.
            final int clickLockState = lockState;
            nickName.setOnClickListener(v -> {
                int clickType = alarmMessage.getType();
                // The click acts only when all of these hold: userFlag is 1, the type is a
                // user-identifying unlock (1, 2, 3, 7, 10, 11, 12, 14, 15 or 17), the state is not
                // 1, and the message is not the user's own. For example, type 2 with state 0,
                // userFlag 1 and isMyself false reports (position, lockAid, 1).
                if (alarmMessage.getUserFlag() == 1) {
                    if (clickType == 1 || clickType == 2 || clickType == 3
                            || ((clickType == 7 || clickType == 10 || clickType == 11
                            || clickType == 12 || clickType == 17 || clickType == 14
                            || clickType == 15) && mLockType != 1005 && mLockType != 47)) {
                        if (clickLockState != 1 && !isMyself) {
                            listener.onItemAction(position, alarmMessage.getLockAid(), 1);
                        }
                    }
                }
            });
        } else {
            // The listener is cleared and the view made unclickable explicitly, so a recycled row
            // cannot keep a handler from an earlier non-edit binding.
            nickName.setOnClickListener(null);
            nickName.setClickable(false);
        }
    }

}
