/*
 * A grid adapter that draws each face-group picture with a checkbox and keeps only the unticked
 * positions in a set, so a row is ticked unless it has been tapped off. A tap flips its position
 * in the set, tells the listener when a picture has just been unticked, and then reports again.
 * Each report walks all entities, looks up each one's stored alarm message by its aid and the
 * account, and sorts the messages it finds into ticked and unticked lists. Replacing the entities
 * clears the set, since the old positions no longer point at the same pictures.
 */
package facegroup.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.entity.PirMessageInfo;
import app.db3.PirMessageService;

/**
 * The alarm pictures of one face group as a grid with a tick on each. All are ticked at first; each
 * change reports the stored alarm messages of the ticked and the unticked pictures.
 */
public class FaceGroupPicturesAdapter extends BaseAdapter {

    public interface SelectionListener {
        void onSelectionChanged(List selected, List unselected);

        /** A picture was unticked, i.e. is to leave the group. */
        void onItemUnchecked();
    }

    private final Context context;
    private final String account;
    private final Handler handler;
    /**
     * A raw list whose elements getView and report cast to DevFaceGroupDataEntity.
     */
    private List entities;
    /**
     * Holds positions, not entities, so it stays meaningful only until setEntities replaces the
     * list.
     */
    private final Set<Integer> unchecked = new HashSet<>();
    private SelectionListener selectionListener;

    public FaceGroupPicturesAdapter(Context context, String account, Handler handler, List entities) {
        this.context = context;
        this.account = account;
        this.handler = handler;
        this.entities = entities;
    }

    public void setEntities(List entities) {
        this.entities = entities;
        unchecked.clear();
        notifyDataSetChanged();
    }

    /** The listener hears at once of the ticked (at first: all) and the unticked pictures. */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
        // With no entities there is nothing to split, and report would fail on entities.size().
        if (listener != null && entities != null) {
            report();
        }
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_group_picture_item, parent, false);
        }
        ImageView picture = convertView.findViewById(R.id.iv_face_group_picture);
        final CheckBox check = convertView.findViewById(R.id.cb_face_group_picture);
        DevFaceGroupDataEntity entity = (DevFaceGroupDataEntity) entities.get(position);
        String url = null;
        // A URL needs bid, pvid and a running client; otherwise url stays null and Glide is handed
        // null, so the cell gets no server picture. A blank serviceContext falls back to the
        // default shown.
        if (StringUtils.isNotBlank(entity.getBid()) && StringUtils.isNotBlank(entity.getPvid()) && DoorBellService.client != null) {
            String serviceContext = StringUtils.isBlank(entity.getServiceContext()) ? "cid=100" : entity.getServiceContext();
            url = DoorBellService.client.getImageUrl(entity.getPvid(), serviceContext, entity.getBid()).toString();
        }
        Glide.with(context).load(url).into(picture);
        // A recycled cell takes its tick from the set, never from the state of the row it showed
        // before.
        check.setChecked(!unchecked.contains(position));
        // The listener is attached on every bind so the captured position and checkbox belong to
        // the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
                check.setChecked(!unchecked.contains(position));
            }
        });
        return convertView;
    }

    private void toggle(int position) {
        boolean nowUnchecked;
        // position is autoboxed into the Integer set, e.g. tapping row 2 once adds 2 and tapping
        // it again removes 2.
        if (unchecked.contains(position)) {
            unchecked.remove(position);
            nowUnchecked = false;
        } else {
            unchecked.add(position);
            nowUnchecked = true;
        }
        // The set changes even with no listener, so a listener attached later reports the current
        // ticks.
        if (selectionListener == null) {
            return;
        }
        // onItemUnchecked fires before the new report and only on unticking; re-ticking sends just
        // the report.
        if (nowUnchecked) {
            selectionListener.onItemUnchecked();
        }
        report();
    }

    /**
     * Runs one database query per entity on every change, on the thread that made the change.
     */
    private void report() {
        List<PirMessageInfo> selected = new ArrayList<>();
        List<PirMessageInfo> unselected = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            DevFaceGroupDataEntity entity = (DevFaceGroupDataEntity) entities.get(i);
            PirMessageInfo info = PirMessageService.getInstance().queryByAidUserName(entity.getAid(), account);
            // Entities with no stored message fall out of both lists; e.g. five pictures where
            // position 4 has none and positions 0 and 1 are unticked give selected {2, 3} and
            // unselected {0, 1}.
            if (info != null) {
                (unchecked.contains(i) ? unselected : selected).add(info);
            }
        }
        selectionListener.onSelectionChanged(selected, unselected);
    }
}
