/*
 * A grid adapter over a device's face groups that shows each group's display name, a no-push mark,
 * and a head picture taken from the first row of an ordered query of stored alarm messages. Both
 * the group's name and every entry of unPushFaceNames go through displayName before they are
 * compared, so they match when their shown parts agree. The picture lookup runs its database query
 * on every bind of a cell.
 */
package facegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import app.data.entity.PirMessageInfo;
import app.db3.PirMessageService;
import app.util.DeviceToolsHelper;

/**
 * The named face groups of a device as a grid: the newest picture of each group, its name, and a
 * mark on the groups whose alarms are not pushed.
 */
public class GroupDataAdapter extends BaseAdapter {

    private final Context context;
    private final String account;
    private List faceList;
    private String[] unPushFaceNames;

    public GroupDataAdapter(List faceList, String[] unPushFaceNames, Context context, String account) {
        this.faceList = faceList;
        this.unPushFaceNames = unPushFaceNames;
        this.context = context;
        this.account = account;
    }

    public void setItems(List faceList, String[] unPushFaceNames) {
        this.faceList = faceList;
        this.unPushFaceNames = unPushFaceNames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return faceList == null ? 0 : faceList.size();
    }

    @Override
    public Object getItem(int position) {
        return faceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_group_grid_item, parent, false);
        }
        ImageView head = convertView.findViewById(R.id.iv_face_group_head);
        TextView name = convertView.findViewById(R.id.tv_face_group_name);
        ImageView noPush = convertView.findViewById(R.id.iv_face_group_no_push);

        DevFaceGroupDataEntity group = (DevFaceGroupDataEntity) faceList.get(position);
        String faceName = displayName(group.getFace_name());
        name.setText(faceName);
        boolean pushed = true;
        if (unPushFaceNames != null) {
            for (String unPushName : unPushFaceNames) {
                // Both sides are reduced by displayName, so a stored "a^Mom" and an unpushed "Mom"
                // match; the loop keeps going after a match, which does not change the result.
                if (faceName.equals(displayName(unPushName))) {
                    pushed = false;
                }
            }
        }
        // The mark is shown only for groups found in unPushFaceNames; a null array means every
        // group is pushed.
        noPush.setVisibility(pushed ? View.GONE : View.VISIBLE);

        String url = null;
        // Without account, bid and face uid no query runs and Glide is handed null.
        if (StringUtils.isNotBlank(account) && StringUtils.isNotBlank(group.getBid()) && StringUtils.isNotBlank(group.getFace_uid())) {
            List infos = PirMessageService.getInstance().queryByFaceUidOrdered(account, group.getBid(), group.getFace_uid());
            if (infos != null && !infos.isEmpty() && DoorBellService.client != null) {
                PirMessageInfo info = (PirMessageInfo) infos.get(0);
                // The same blank-context fallback as in FaceGroupPicturesAdapter.
                String serviceContext = StringUtils.isBlank(info.getServiceContext()) ? "cid=100" : info.getServiceContext();
                // A found message without pvid still gives no URL.
                if (StringUtils.isNotBlank(info.getPvid())) {
                    url = DoorBellService.client.getImageUrl(info.getPvid(), serviceContext, group.getBid()).toString();
                }
            }
        }
        Glide.with(context).load(url).into(head);
        return convertView;
    }

    /** The shown part of a stored face name: what follows "^", or its second part when there are more. */
    private static String displayName(String faceName) {
        // Null becomes "", so the equals in getView never meets null; a null entry in
        // unPushFaceNames matches only a group whose shown name is empty.
        if (faceName == null) {
            return "";
        }
        int count = DeviceToolsHelper.compareStrings(faceName, "^");
        // A count of 1 returns everything after the first "^", e.g. "a^Mom" gives "Mom"; a count
        // of 2 or more goes to getFaceNamePart with index 1, and 0 keeps the name whole.
        if (count == 1) {
            return faceName.substring(faceName.indexOf("^") + 1);
        } else if (count >= 2) {
            return DeviceToolsHelper.getFaceNamePart(faceName, 1);
        }
        return faceName;
    }
}
