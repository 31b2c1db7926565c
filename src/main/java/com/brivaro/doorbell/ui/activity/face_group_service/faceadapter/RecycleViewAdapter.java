/*
 * Builds a sectioned RecyclerView for face groups: a first hint header, one row holding a grid of
 * grouped faces, a second hint header, then one row per ungrouped face. showHeaderOne controls the
 * first header and the grid, and showHeaderTwo controls the second header and every ungrouped row;
 * hidden rows collapse to zero size. Each ungrouped row shows up to three photos read from the
 * local message database. Tapping a grid cell or an ungrouped row opens
 * AlarmPhotoGroupEditActivityNew with the group names and uids, plus a flag saying whether that
 * face has pushes turned off. updateData and setUnPushFaces swap in new data and redraw every row.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.face_group_service.AlarmPhotoGroupEditActivityNew;
import com.brivaro.doorbell.ui.activity.face_group_service.faceutils.MultiImageView;
import com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder.GridViewHolder;
import com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder.ImageViewHolder;
import com.brivaro.doorbell.ui.activity.face_group_service.faceviewholder.RecyclerViewHolder;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import facegroup.adapter.GroupDataAdapter;

import app.log.ToastLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.PirMessageInfo;

import app.db3.PirMessageService;

import bean.PhotoInfo;

import app.util.DeviceToolsHelper;

/**
 * Rows are laid out by fixed position, not by data. Positions 0 to 2 are always the two headers
 * and the grid row, and a position p of 3 or more shows ungroupList entry p - 3.
 */
public class RecycleViewAdapter extends BaseRecycleViewAdapter {
    // 列表项类型
    private static final int TYPE_HEADER1 = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_HEADER2 = 2;
    private static final int TYPE_ITEM = 3;

    private final String TAG = "RecycleViewAdapter";
    private final Context context;
    /**
     * Account name used with each face's bid and uid to query local photos; it is also handed to
     * the grid adapter.
     */
    private final String account;
    private boolean showHeaderOne;
    private boolean showHeaderTwo;

    /**
     * Grouped faces shown in the grid; every entry is cast to DevFaceGroupDataEntity.
     */
    private List faceList;
    /**
     * Ungrouped faces, one list row each. It must be non-null because getItemCount reads its size.
     */
    private List ungroupList;
    /**
     * Names and uids of faces with pushes turned off, set through setUnPushFaces. The grid matches
     * against the names, while the ungrouped rows match against the uids.
     */
    private String[] unPushFaceNames;
    private String[] unPushFaceUids;
    private int devRole;

    /**
     * Created on the first visible grid bind and refreshed with setItems after that, so the
     * GridView keeps a single adapter.
     */
    private GroupDataAdapter gridAdapter;

    public RecycleViewAdapter(Context mContext,
                              String account,
                              boolean showHeaderOne,
                              boolean showHeaderTwo,
                              List faceList,
                              List ungroupList,
                              int devRole) {
        this.context = mContext;
        this.account = account;
        this.showHeaderOne = showHeaderOne;
        this.showHeaderTwo = showHeaderTwo;
        this.faceList = faceList;
        this.ungroupList = ungroupList;
        this.devRole = devRole;
    }

    /**
     * Opens the edit screen in non-create mode for ungroupList entry index. The names and uids of
     * all grouped faces are sent as two parallel arrays, built by growing each array by one
     * element per entry. When faceList is empty, both extras are left out. isSupportPush becomes
     * false when the entry's face uid equals any uid in unPushFaceUids, and stays true when that
     * array is null or empty.
     */
    public void openEditPage(int index){
        Intent intent = new Intent(context, AlarmPhotoGroupEditActivityNew.class);
        intent.setPackage(context.getPackageName());
        if(faceList != null
                && faceList.size() > 0){
            String[] faceNameArrays = new String[0];
            String[] faceUidArrays = new String[0];
            for(int j=0; j<faceList.size(); j++){
                String faceName = ((DevFaceGroupDataEntity) faceList.get(j)).getFace_name();
                String faceUid = ((DevFaceGroupDataEntity) faceList.get(j)).getFace_uid();
                faceNameArrays = Arrays.copyOf(faceNameArrays, faceNameArrays.length + 1);
                faceNameArrays[faceNameArrays.length - 1] = faceName;
                faceUidArrays = Arrays.copyOf(faceUidArrays, faceUidArrays.length + 1);
                faceUidArrays[faceUidArrays.length - 1] = faceUid;
            }
            intent.putExtra("group_name_arrays", faceNameArrays);
            intent.putExtra("group_uid_arrays", faceUidArrays);
        }
        boolean isSupportPush = true;
        if(unPushFaceUids != null
                && unPushFaceUids.length > 0) {
            for (int i = 0; i < unPushFaceUids.length; i++) {
                if (((DevFaceGroupDataEntity) ungroupList.get(index)).getFace_uid().equals(unPushFaceUids[i])) {
                    isSupportPush = false;
                    break;
                }
            }
        } else {
            ToastLog.logInfo(TAG, " unPushFaceUidList is null ");
        }
        intent.putExtra("isSupportPush",isSupportPush);
        intent.putExtra("isCreatGroup",false);
        intent.putExtra("ungroup_entity", (Serializable) ungroupList.get(index));
        intent.putExtra("dev_role", devRole);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per ungrouped face. With an empty list the count is 3, so only
        // the headers and the grid row exist.
        return 3 + ungroupList.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEADER1;
            case 1:
                return TYPE_GRID;
            case 2:
                return TYPE_HEADER2;
            default:
                return TYPE_ITEM;
        }
    }
    /**
     * Replaces every list and flag and redraws all rows; the grid adapter receives the new lists
     * on the next grid bind.
     */
    public void updateData(boolean showHeaderOne,
                           boolean showHeaderTwo,
                           List faceList,
                           List ungroupList,
                           int devRole) {
        this.showHeaderOne = showHeaderOne;
        this.showHeaderTwo = showHeaderTwo;
        this.faceList = faceList;
        this.ungroupList = ungroupList;
        this.devRole = devRole;
        notifyDataSetChanged();
    }
    /**
     * Stores the unpushed names and uids and redraws, so both the grid and the rows pick up the
     * new push state.
     */
    public void setUnPushFaces(String[] names,
                               String[] uids) {
        this.unPushFaceNames = names;
        this.unPushFaceUids = uids;
        notifyDataSetChanged();
    }

    /**
     * The branch is chosen by the fixed row type, so each holder cast matches what
     * onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER1) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.setHeaderVisible(showHeaderOne);
        } else if (getItemViewType(position) == TYPE_GRID) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            // The grid follows showHeaderOne, the same flag as the first header, so the two hide
            // together.
            if(!showHeaderOne) {
                gridViewHolder.setItemVisible(false);
            } else {
                gridViewHolder.setItemVisible(true);
                if (gridAdapter == null) {
                    gridAdapter = new GroupDataAdapter(faceList, unPushFaceNames, context, account);
                    gridViewHolder.gridView.setAdapter(gridAdapter);
                }else {
                    gridAdapter.setItems(faceList, unPushFaceNames);
                }
                // The listener is set again on every bind, so a click reads the current faceList
                // and unPushFaceNames.
                gridViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(faceList != null
                                && faceList.size() > 0){
                            String[] faceNameArrays = new String[0];
                            String[] faceUidArrays = new String[0];
                            for(int j=0; j<faceList.size(); j++){
                                String faceName = ((DevFaceGroupDataEntity) faceList.get(j)).getFace_name();
                                String faceUid = ((DevFaceGroupDataEntity) faceList.get(j)).getFace_uid();
                                faceNameArrays = Arrays.copyOf(faceNameArrays, faceNameArrays.length + 1);
                                faceNameArrays[faceNameArrays.length - 1] = faceName;
                                faceUidArrays = Arrays.copyOf(faceUidArrays, faceUidArrays.length + 1);
                                faceUidArrays[faceUidArrays.length - 1] = faceUid;
                            }
                            // The clicked name is reduced according to what compareStrings returns
                            // for "^". A result of 1 keeps the text after the first "^", so
                            // "a^Bob" becomes "Bob". A result of 2 or more uses
                            // getFaceNamePart(name, 1), and any other result keeps the name
                            // unchanged.
                            String faceName = ((DevFaceGroupDataEntity) faceList.get(position)).getFace_name();
                            if(StringUtils.isNotBlank(faceName)){
                                int count = DeviceToolsHelper.compareStrings(faceName, "^");
                                if(count == 1){
                                    faceName = faceName.substring(faceName.indexOf("^")+1);
                                } else if(count>=2) {
                                    faceName = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                                }else{
                                    ToastLog.logDebug("test_face_nick_no_disturb:", " groupImageView-->不包含该字符: ", faceName);
                                }
                            }
                            ToastLog.logDebug("test_face_nick_no_disturb:", " groupImageView-->最后: ", faceName);
                            boolean isSupportPush = true;
                            // Each unpushed name is reduced the same way: 0 keeps it, 1 takes the
                            // text after "^", and other values use getFaceNamePart. Any match sets
                            // isSupportPush to false. The loop does not stop at the first match,
                            // but the result is the same.
                            if(unPushFaceNames != null
                                    && unPushFaceNames.length > 0) {
                                for (int i = 0; i < unPushFaceNames.length; i++) {
                                    int count = DeviceToolsHelper.compareStrings(unPushFaceNames[i], "^");
                                    String unPushFaceName;
                                    if (count == 0) {
                                        unPushFaceName = unPushFaceNames[i];
                                    } else if (count == 1) {
                                        unPushFaceName = unPushFaceNames[i].substring(unPushFaceNames[i].indexOf("^") + 1);
                                    } else {
                                        unPushFaceName = DeviceToolsHelper.getFaceNamePart(unPushFaceNames[i], 1);
                                    }
                                    ToastLog.logDebug("test_face_nick_no_disturb:", " groupImageView-->unPushFaceName33: ", unPushFaceName);
                                    if (faceName != null && faceName.equals(unPushFaceName)) {
                                        isSupportPush = false;
                                    }
                                }
                            }
                            Intent intent = new Intent(context, AlarmPhotoGroupEditActivityNew.class);
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("group_name_arrays", faceNameArrays);
                            intent.putExtra("group_uid_arrays", faceUidArrays);
                            // In create mode the clicked grid index is sent as
                            // default_group_position, and the grouped face itself is sent as
                            // ungroup_entity.
                            intent.putExtra("default_group_position", position);
                            intent.putExtra("isCreatGroup", true);
                            intent.putExtra("ungroup_entity", (Serializable) faceList.get(position));
                            intent.putExtra("isSupportPush",isSupportPush);
                            intent.putExtra("dev_role", devRole);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER2) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.setHeaderVisible(showHeaderTwo);
        } else {
            // Skips the three fixed rows to get the ungroupList index; for example, position 5 is
            // entry 2.
            int POSITION = position - 3;
            final RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            if (!showHeaderTwo) {
                viewHolder.setItemVisible(false);
            } else {
                viewHolder.setItemVisible(true);
                // The image strip is hidden first, so a recycled holder does not keep another
                // row's photos when this row has none.
                if (viewHolder instanceof ImageViewHolder) {
                    ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.GONE);
                }
                if (ungroupList != null
                        && ungroupList.size() > 0) {
                    final String BID = ((DevFaceGroupDataEntity) ungroupList.get(POSITION)).getBid();
                    final String FACE_UID = ((DevFaceGroupDataEntity) ungroupList.get(POSITION)).getFace_uid();
                    if (StringUtils.isNotBlank(account)
                            && StringUtils.isNotBlank(BID)
                            && StringUtils.isNotBlank(FACE_UID)) {
                        // This face's photos come from the local database, queried by account, bid
                        // and face uid. A blank value in any of the three leaves the strip hidden.
                        List infoList = PirMessageService.getInstance().queryByFaceUidOrdered(account, BID, FACE_UID);
                        if (infoList != null && infoList.size() > 0) {
                            final List<PhotoInfo> urlList = new ArrayList<PhotoInfo>();
                            for(int r=0;r<infoList.size();r++){
                                // Only the first three records become PhotoInfo entries; any later
                                // ones are skipped.
                                if(r<3){
                                    String MD5 = ((PirMessageInfo) infoList.get(r)).getPvid();
                                    String serviceContext = ((PirMessageInfo) infoList.get(r)).getServiceContext();
                                    String AID = ((PirMessageInfo) infoList.get(r)).getAid();
                                    String FID = ((PirMessageInfo) infoList.get(r)).getFid();
                                    // A blank service context is replaced by a fixed default. That
                                    // value is used to build the image URL and is stored on the
                                    // photo.
                                    if(StringUtils.isBlank(serviceContext)){
                                        serviceContext = "cid=100";
                                    }
                                    String url = null;
                                    // The URL stays null when the bid or the pvid is blank, and
                                    // the entry is still added to the list.
                                    if(StringUtils.isNotBlank(BID)
                                            && StringUtils.isNotBlank(MD5)){
                                        url = DoorBellService.client.getImageUrl(MD5, serviceContext, BID).toString();
                                    }
                                    PhotoInfo photo = new PhotoInfo();
                                    photo.note = url;
                                    photo.flag = 720;
                                    photo.count = 480;
                                    photo.setBid(BID);

                                    photo.setAid(AID);
                                    photo.setFid(FID);
                                    photo.setPvid(MD5);
                                    photo.setFaceName("");
                                    photo.setFaceUid(FACE_UID);
                                    photo.setServiceContext(serviceContext);
                                    urlList.add(photo);
                                }
                            }
                            if (viewHolder instanceof ImageViewHolder) {
                                if(urlList.size() > 0) {
                                    ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;

                                    imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                                    imageViewHolder.multiImageView.setList(urlList);
                                    // Tapping any image in the strip opens the edit page for this
                                    // row, just like the create-group button.
                                    imageViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            ToastLog.logInfo(TAG, " Enter edit page... ");
                                            openEditPage(POSITION);
                                        }
                                    });
                                } else {
                                    ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                // The button listener is set even when no photos were found for the row.
                viewHolder.createGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastLog.logInfo(TAG, " Enter edit page... ");
                        openEditPage(POSITION);
                    }
                });
            }
        }
    }

    /**
     * Both header rows share one layout, and HeaderViewHolder picks the hint text by type. A type
     * outside the four yields a null holder, but getItemViewType never returns such a type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER1) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_head_hint, parent, false);
            holder = new HeaderViewHolder(headerView, TYPE_HEADER1);
        } else if (viewType == TYPE_GRID) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_head_layout, parent, false);
            holder = new GridViewHolder(headerView);
        } else if (viewType == TYPE_HEADER2) {
            View header2View = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_head_hint, parent, false);
            holder = new HeaderViewHolder(header2View, TYPE_HEADER2);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_adapter_item, parent, false);
            if (viewType == TYPE_ITEM) {
                holder = new ImageViewHolder(view);
            }
        }

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Header row whose hint text is fixed at creation according to the header type.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView,
                                int headerType) {
            super(itemView);
            TextView tv_group_hint = (TextView) itemView.findViewById(R.id.tv_group_hint);
            switch (headerType) {
                case TYPE_HEADER1:
                    tv_group_hint.setText(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_six);
                    break;
                case TYPE_HEADER2:
                    tv_group_hint.setText(com.brivaro.doorbell.commons.R.string.dev_face_photo_show_three);
                    break;
                default:
                    break;
            }
        }

        /**
         * Hiding sets the view to GONE and shrinks its layout params to 0 by 0, so the row leaves
         * no gap in the list. Showing restores wrap-content height and full width.
         */
        public void setHeaderVisible(boolean isVisible) {

            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }
}
