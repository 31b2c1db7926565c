/*
 * Lists the users a device is shared with, showing text taken from each DevShareInfo's url field
 * and a round avatar. The server address, uid and token are read once in the constructor. getView
 * uses them to turn an avatar value that is not a URL into a download URL before passing it to
 * GlideLoader, and it falls back to the head_bg drawable when no avatar is given. A weakly
 * referenced Handler can also set an avatar from a bitmap decoded from a local file path, writing
 * into the holder field that getView last assigned.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.entity.DevShareInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apache.commons.lang3.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.db3.PersonalDataService;
import app.doorbell.util.FileHelper;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.DeviceToolsHelper;
import app.util.GlideLoader;
import app.util.ServerConfig;

public class ShareUserAdapter extends BaseAdapter {

    private final String tag = ShareUserAdapter.class.getSimpleName();

    /**
     * Raw list of DevShareInfo; a null list yields zero rows and null items.
     */
    private ArrayList users;
    private final String userId;
    private final Context context;

    /**
     * Server address from ServerConfig, passed as the first argument when avatar download URLs are
     * built.
     */
    private String appKey = null;
    private DeviceToolsHelper imageManager;
    private SecurePrefs dbHelper;
    private final String uid;
    private final String token;
    /**
     * Created during construction; the no-argument Handler constructor binds it to the
     * constructing thread's Looper, so the adapter must be built on a thread that has one.
     */
    private final UserHandler handler = new UserHandler(this);

    private RequestOptions requestOptions = null;
    private final TabPersonalDataInfo personalData;

    public ShareUserAdapter(Context context, ArrayList users, String userId) {
        super();
        this.context = context;
        this.users = users;
        this.userId = userId;
        personalData = PersonalDataService.getInstance().queryByName(userId);
        if (imageManager == null) {
            imageManager = new DeviceToolsHelper(context);
        }
        if (dbHelper == null) {
            dbHelper = new SecurePrefs(context);
        }
        appKey = ServerConfig.getServerIpNew();
        // Read once, so avatars rendered later keep using these values even if the stored ones
        // change.
        uid = dbHelper.getString("uid");
        token = dbHelper.getString("token");
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
    }

    public void setUsers(ArrayList users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != users) {
            count = users.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (null != users) {
            // Only a null list is guarded; an out-of-range position still throws from
            // ArrayList.get.
            item = users.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        long itemId = 0;
        if (null != users) {
            itemId = position;
        }
        return itemId;
    }

    /**
     * Shared across rows: each getView call overwrites it, so it points to whichever row was bound
     * last, and UserHandler writes into that holder.
     */
    UserViewHolder holder = null;

    /**
     * Also overwritten on each row, holding the most recently resolved avatar URL.
     */
    private String avatarUrl;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_user_item_layout, null);
            holder = new UserViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_share_user);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_share_userhead);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        DevShareInfo usr = (DevShareInfo) users.get(position);
        if (null != usr) {
            holder.nameText.setText(usr.getUrl());
            avatarUrl = usr.getAvatar();
            if (StringUtils.isNotBlank(avatarUrl)) {
                // Example: avatar "abc" with server, uid and token all non-blank becomes
                // sharingVideoDownUrl(server, uid, token, "fid", "abc"); if any of the three is
                // blank, the raw value goes to Glide unchanged.
                if (!DeviceToolsHelper.isUrl(avatarUrl) && StringUtils.isNotBlank(appKey) && StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
                    avatarUrl = ApiUrls.sharingVideoDownUrl(appKey, uid, token, "fid", avatarUrl);
                }
                if (StringUtils.isNotBlank(avatarUrl)) {
                    GlideLoader.load(context, avatarUrl, holder.avatarView, com.brivaro.doorbell.R.drawable.head_bg, requestOptions, 2);
                } else {
                    ToastLog.logDebug(tag, " avatar is null... ");
                }
            } else {
                // Clearing the Glide request first stops an earlier load for a recycled view from
                // replacing the placeholder later.
                Glide.with(context).clear(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.head_bg);
            }
        }
        return convertView;
    }


    private static class UserHandler extends Handler {
        private final String tag = "ShareDevUserListAdapter_MyHandler";
        /**
         * A weak reference means a pending message does not keep the adapter alive; if the adapter
         * has been collected, the handler only logs.
         */
        private final WeakReference adapterRef;

        public UserHandler(ShareUserAdapter adapter) {
            adapterRef = new WeakReference(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareUserAdapter adapter = (ShareUserAdapter) adapterRef.get();
            if (null != adapter) {
                switch (msg.what) {
                    // Message 4 carries a local file path in obj; the decoded bitmap goes into the
                    // last bound holder, not into a specific row.
                    case 4: // 更新头像
                        String path = (String) msg.obj;
                        // A missing file is only logged and the current avatar stays in place.
                        boolean res = FileHelper.fileExists(path);
                        if (res) {
                            adapter.holder.avatarView.setImageBitmap(BitmapFactory.decodeFile(path));
                        } else {
                            ToastLog.logDebug(tag, " path is not exist... ");
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    private class UserViewHolder {
        TextView nameText;
        RoundedImageView avatarView;
    }
}
