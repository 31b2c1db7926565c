/*
 * Shows the six default wallpapers in a grid and previews the one that was tapped. The button
 * posts that wallpaper's index, with the user's id, token and the device bid, to the
 * upload-wallpaper address on a worker thread. The reply comes back through runOnUiThread to
 * onSetResult, which on code 0 posts a sticky event and closes the screen, and otherwise shows a
 * failure toast. A network error only dismisses the progress dialog and shows a toast. The field
 * selected is the only state that the grid taps and the send share.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.Executors;

import app.event.EventMessage;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.ServerConfig;
import okhttp3.Call;

/**
 * The default video wallpapers of a device (WallPaperActivity opens it with userName and bid): one
 * is picked and previewed, and "set" sends it as the device's wallpaper (upload_wallpaper with its
 * local_flag index); on success event 55 tells WallPaperActivity which one is now set.
 */
public class WallPaperPreviewSettingsActivity extends BaseActivity {

    /** The same six default wallpapers, in the order of their local_flag, as WallPaperActivity shows. */
    private static final int[] WALLPAPERS = {R.drawable.wallpaper_default, R.drawable.wallpaper1, R.drawable.wallpaper2,
            R.drawable.wallpaper3, R.drawable.wallpaper4, R.drawable.wallpaper5};

    private String bid;
    /**
     * Index into WALLPAPERS, starting at the default wallpaper, so sending without a tap sends
     * "0".
     */
    private int selected = 0;
    private ImageView ivPreviewWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.wallpaper_preview_layout);
        bid = getIntent().getStringExtra("bid");
        ivPreviewWallpaper = findViewById(R.id.iv_preview_wallpaper);
        TextView tvCurrentWallp = findViewById(R.id.tv_current_wallp);
        tvCurrentWallp.setText(R.string.dev_details_wallpaper_preview_hint_one);
        GridView gridWallpaper = findViewById(R.id.grid_wallpaper);
        gridWallpaper.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return WALLPAPERS.length;
            }

            @Override
            public Object getItem(int position) {
                return WALLPAPERS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Grid cells are recycled; a recycled view is reused only when it is already an
                // ImageView, otherwise a new one is made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setImageResource(WALLPAPERS[position]);
                image.setAdjustViewBounds(true);
                return image;
            }
        });
        // The grid position equals the WALLPAPERS index and so the local_flag that is sent;
        // tapping the third cell selects 2.
        gridWallpaper.setOnItemClickListener((parent, view, position, id) -> select(position));
        Button btnWallpaper = findViewById(R.id.btn_wallpaper);
        btnWallpaper.setOnClickListener(v -> setWallpaper());
        // Makes the large preview match selected before any tap.
        select(0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.dev_details_wallpaper_set);
    }

    private void select(int position) {
        selected = position;
        ivPreviewWallpaper.setImageResource(WALLPAPERS[position]);
    }

    private void setWallpaper() {
        // Captured now, so a tap made while the request runs cannot change which index is sent or
        // reported in the event.
        final int index = selected;
        final String url = ApiUrls.uploadWallpaperUrl(ServerConfig.getServerIp(), getUid(), getUserToken(),
                String.valueOf(index), bid);
        showProgressDialog();
        // The request runs off the UI thread, and each callback hands its work back through
        // runOnUiThread before it touches the dialog or the views.
        Executors.newSingleThreadExecutor().submit(() -> HttpClient.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastLog.toastShortMessage(WallPaperPreviewSettingsActivity.this, getString(R.string.network_error));
                });
            }

            @Override
            public void onResponse(String response, int id) {
                // Passes the captured index rather than selected, so the event names the wallpaper
                // that was actually sent.
                runOnUiThread(() -> onSetResult(response, index));
            }
        }));
    }

    private void onSetResult(String response, int index) {
        dismissProgressDialog();
        int code;
        try {
            // A reply without a code yields -1, and so does a reply that is not JSON; both end in
            // the failure toast.
            code = new JSONObject(response).optInt("code", -1);
        } catch (Exception e) {
            code = -1;
        }
        if (code == 0) {
            // Sticky, so the event stays available to WallPaperActivity even if it is not
            // registered at the moment it is posted; the payload is the sent index, for example 2
            // for the third wallpaper.
            EventBus.getDefault().postSticky(new EventMessage(55, index));
            finish();
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.do_failed));
        }
    }
}
