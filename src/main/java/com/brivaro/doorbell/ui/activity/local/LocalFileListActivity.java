/*
 * Shows the locally stored files for one device as a grid, with each cell loading its file through
 * Glide and captioned with the file name. onCreate sets the layout, finds the grid, reads the user
 * name and the "bid" extra, and then initData builds today's capture directory from bindId and
 * "anim_" plus the user name. It lists that directory's files recursively and hands them to the
 * inner adapter. initView must run before initData, which sets the adapter on gridView.
 * getIntentData must also run before it, since both paths are built from bindId and animName.
 */
package com.brivaro.doorbell.ui.activity.local;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.bumptech.glide.Glide;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.io.File;
import java.util.List;

public class LocalFileListActivity extends BaseActivity {

    private static final String TAG = LocalFileListActivity.class.getSimpleName();
    private GridView gridView;
    private String animName;
    private String bindId;

    private String videoPath;
    private String capturePath;

    private void getIntentData() {
        animName = getUserName();
        bindId = getIntent().getStringExtra("bid");

    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gv_data);
    }

    private void initData() {
        videoPath = DoorbellUtils.getMp4Dir(this, bindId, DateFormatter.today(), "anim_" + animName);

        capturePath = DoorbellUtils.getCaptureDir(this, bindId, DateFormatter.today(), "anim_" + animName);
        Log.e(TAG, "=====" + capturePath);
        // The file list is passed straight to the adapter. Its size is the number of grid cells,
        // so an empty list shows an empty grid.
        List<File> fileList = FileHelper.listFilesRecursively(capturePath);
        LocalFileAdapter adapter = new LocalFileAdapter(fileList, this);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_local_file_list);

        initView();
        getIntentData();
        initData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        getTitleBar().getTvTitleBarText().setText(getResources().getText(com.brivaro.doorbell.R.string.animal_photo));
        getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.titlebar_tv_color));
    }

    /**
     * BaseAdapter over a raw List whose elements getView casts to File. The field refers to the
     * list passed in, so the grid reflects that same list object.
     */
    public class LocalFileAdapter extends BaseAdapter {
        private final List files;
        private final Context context;

        public LocalFileAdapter(List list, Context context) {
            this.files = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated, and its views are looked up, only when no recycled view is
            // offered. The lookups are cached in an ItemViewHolder stored as the view's tag, so a
            // recycled row skips findViewById and reads the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_capture_data_layout, null);
                holder = new ItemViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_data);

                holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.img_video_play);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // A list element that is not a File would throw ClassCastException here. The same
            // element is read again below for the caption.
            Uri uri = Uri.fromFile((File) files.get(position));
            Glide.with(context).load(uri).into(holder.imageView);
            holder.timeView.setText(((File) files.get(position)).getName());
            return convertView;
        }

        /**
         * Caches the row's child views so they are found once per inflated row.
         */
        private class ItemViewHolder {
            TextView timeView;
            ImageView imageView;
            ImageView videoPlayIcon;
        }
    }

}
