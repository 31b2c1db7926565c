/*
 * Builds a PopupWindow with a multiple-choice ListView from the users given to setData, which must
 * be UserNumberBean.DataBean items. The ticks start from each user's selected flag, and grey users
 * appear as disabled rows. Confirm writes the ticks back into the same beans before passing the
 * ticked ids on, so the next show reopens with them. setParentView must be called before show,
 * because the popup is anchored to that view.
 */
package util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.UserNumberBean;
import com.brivaro.doorbell.ui.activity.leavemsg.EditUserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of the lock's users for a voice message: users already given to another message
 * are grey and cannot be picked; the confirm button hands the ids of the ticked users to the
 * editing screen.
 */
public class LoadingDialog2 {

    private final Context context;
    private View parentView;
    /**
     * setData replaces this reference without copying, so confirm changes the caller's own beans.
     */
    private List users = new ArrayList();

    public LoadingDialog2(Context context) {
        this.context = context;
    }

    public LoadingDialog2 setParentView(View parentView) {
        this.parentView = parentView;
        return this;
    }

    public LoadingDialog2 setData(List users) {
        this.users = users;
        return this;
    }

    /** Shows the picker over the parent view; type is the caller's picker kind (31: lock users). */
    public void show(int type) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_user_picker, null);
        final ListView list = content.findViewById(R.id.lv_user_picker);
        Button confirm = content.findViewById(R.id.btn_user_picker_confirm);
        List<String> names = new ArrayList<>();
        for (Object item : users) {
            UserNumberBean.DataBean user = (UserNumberBean.DataBean) item;
            // When the nickname is missing or empty, the identifier is shown instead.
            names.add(user.getIdenNick() != null && !user.getIdenNick().isEmpty() ? user.getIdenNick() : user.getIdentifier());
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, names) {
            @Override
            public boolean isEnabled(int position) {
                // Grey rows can't be clicked, so their check state stays as it is set below;
                // confirm keeps a grey user selected if that user already was.
                return !((UserNumberBean.DataBean) users.get(position)).isGray();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                // The row view is also marked disabled, so it draws greyed out.
                row.setEnabled(isEnabled(position));
                return row;
            }
        });
        for (int i = 0; i < users.size(); i++) {
            list.setItemChecked(i, ((UserNumberBean.DataBean) users.get(i)).isSelected());
        }
        // The popup is focusable, so it takes the touches and the back key.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets an outside touch dismiss the popup on older Android versions.
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    UserNumberBean.DataBean user = (UserNumberBean.DataBean) users.get(i);
                    user.setSelected(list.isItemChecked(i));
                    if (user.isSelected()) {
                        ids.add(user.getId());
                    }
                }
                popup.dismiss();
                // Any other context gets no ids; only the beans' selected flags change.
                if (context instanceof EditUserInfoActivity) {
                    ((EditUserInfoActivity) context).onIdsSelected(ids);
                }
            }
        });
        popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
}
