/*
 * Shows one face-group photo full screen and lets the user delete it. onCreate reads the photo
 * URLs, start index, group entity, username and photo total from the launching Intent. It fills a
 * pager that cannot be swiped and prints a date and time parsed from the shown file name. Deleting
 * goes through a confirmation dialog; deletePhoto then sends a network request whose reply comes
 * back to ActivityHandler as message 100. The handler checks and clears requestPending and uses
 * the photos list that loadPhotos filled just before the request. When the total is one photo, the
 * confirm button instead posts event 107 and closes without sending a request.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.ButterKnife;

import app.doorbell.util.DateFormatter;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.filemanagement.ImageDetailFragment;
import com.brivaro.doorbell.ui.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.request2.DeleteMessageRequest;

import app.log.ToastLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.storage.SecurePrefs;

import app.data.entity.PirMessageInfo;

import app.db3.PirMessageService;

import app.event.EventMessage;

import app.url.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import app.util.DialogHelper;

/**
 * 设备图片详情页面
 */
public class GroupPhotoActivity extends BaseActivity implements View.OnClickListener {
    //操作时传递标识位
    private int picTotal;
    private int type;
    /**
     * Read from the "dev_role" preference in onCreate; showDate uses it to choose how the file
     * name is parsed.
     */
    private int devRole;

    /**
     * File name of the photo shown at start: the URL at the start index minus its first seven
     * characters. It is set once in onCreate, because the pager cannot be swiped.
     */
    private String imagePath = null;
    /**
     * Builder of the confirmation dialog that is open now; either button resets it to null.
     */
    private DialogHelper.DialogBuilder dialog = null;

    /**
     * Created in onCreate if it is not set yet. It is read for the device role and written with a
     * flag after a successful delete.
     */
    private SecurePrefs prefs;
    // Set when a delete is sent; the handler applies one reply and drops the rest.
    private boolean requestPending = false;
    /**
     * Username from the Intent; loadPhotos pairs it with the entity's aid to find the local
     * message record.
     */
    private String username;

    private HackyViewPager viewPager;
    /**
     * URLs from the "image_urls" extra. They back both the pager and getImageName, so the list
     * must hold an entry at any index that is looked up.
     */
    private ArrayList imageUrls;
    /**
     * Group entry from the Intent. Its aid, bid and service context make up the delete request,
     * and when it is null no request is sent.
     */
    private DevFaceGroupDataEntity entity;

    //nav_bar
    private RelativeLayout leftNavBar;
    private TextView titleText;
    private RelativeLayout rightNavBar;

    private TextView dateText;

    /**
     * Local records to remove once the server confirms a delete; loadPhotos rebuilds it on every
     * deletePhoto call.
     */
    private List photos = null;

    /**
     * Receives the delete reply as message 100; onDestroy clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    //定义Handler对象
    private static class ActivityHandler extends Handler {
        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ActivityHandler(GroupPhotoActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupPhotoActivity activity = (GroupPhotoActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        activity.dismissProgressDialog();
                        // The progress dialog is closed first in every case. A reply that arrives
                        // when no delete is pending, or after an earlier reply has cleared the
                        // flag, is then dropped.
                        if (!activity.requestPending) {
                            return;
                        }
                        activity.requestPending = false;
                        // msg.obj must be a Boolean carrying the request's success result.
                        boolean resultSuccess = (boolean) msg.obj;
                        if (resultSuccess) {
                            // On success the code writes the flag to prefs, deletes the local
                            // picture files on a worker thread, removes the same records from the
                            // database, posts event 106 and closes the screen.
                            activity.prefs.putInt("del_group_pic_flag", 1);
                            DelLocalPicture delLocalPicture = new DelLocalPicture(activity.photos, this, 1);
                            Thread thread = new Thread(delLocalPicture);
                            thread.start();
                            PirMessageService.getInstance().deleteInfoList(activity.photos);
                            EventBus.getDefault().post(new EventMessage(106));
                            activity.finish();
                        } else {
                            //网络错误处理
                            ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.internet_error);
                        }
                        break;

                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " GroupPhotoActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The left nav button closes the screen. The right nav button starts deletion, with a
     * different dialog when the group has a single photo.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        ToastLog.logInfo("", " PhotoPagerActivity onClick start....");
        switch (v.getId()) {
            case R.id.rl_nav_bar_left_btn_parent:
                this.finish();
                break;
            case R.id.rl_nav_bar_right_btn_parent:
                // With one photo the positive button does not send a delete here; it posts event
                // 107 and closes the screen.
                if (picTotal == 1) {
                    dialog = new DialogHelper.DialogBuilder(this);
                    dialog.setMessage(com.brivaro.doorbell.commons.R.string.dev_face_only_photo_del_hint);
                    dialog.setStyle(0);
                    dialog.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
                    dialog.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            GroupPhotoActivity.this.dialog = null;
                        }
                    });
                    dialog.setPositiveButton(com.brivaro.doorbell.commons.R.string.dev_face_photo_del_hint_one, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new EventMessage(107));
                            GroupPhotoActivity.this.finish();
                            dialog.dismiss();
                            dialog.cancel();
                            GroupPhotoActivity.this.dialog = null;
                        }
                    });
                    this.dialog.create().show();
                    return;
                } else {
                    showDeleteDialog();
                }
                break;
        }
    }


    /**
     * Order matters here. initView must bind dateText before showDate runs, prefs must exist
     * before the role is read, and imageUrls must be loaded before getImageName is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_group_photo);
        ButterKnife.bind(this);
        initView();

        // ImageLoader is a process-wide singleton, so it is initialised with the default
        // configuration only when nothing has initialised it yet.
        if (!ImageLoader.getInstance().isInited()) {
            ToastLog.logInfo("PhotoPagerActivity", " ImageLoader init ");
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.getApplication()));
        } else {
            ToastLog.logInfo("PhotoPagerActivity", " ImageLoader has been init ");
        }
        if(prefs==null){
            prefs = new SecurePrefs(this);
        }
        // Missing extras fall back to index 0, total 0 and type -1. A total of 0 leads to the
        // normal delete dialog.
        int pagerPosition = getIntent().getIntExtra("image_index", 0);
        entity = (DevFaceGroupDataEntity) getIntent().getSerializableExtra("devFaceGroupDataEntity");
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        username = getIntent().getStringExtra("username");
        picTotal = getIntent().getIntExtra("pic_total", 0);
        type = getIntent().getIntExtra("type", -1);

        devRole = prefs.getInt("dev_role");

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        PhotoPagerAdapter mAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(mAdapter);
        // Swiping is off, so the page at pagerPosition is the only one shown and imagePath stays
        // correct.
        viewPager.setSlide(false);
        viewPager.setCurrentItem(pagerPosition);
        imagePath = getImageName(pagerPosition);
        showDate();
    }

    /**
     * Parses the shown file name into a date and a time. The first eight characters go to
     * formatDate8, and the characters from position 8 up to ".jpg" go to formatTime6. The name
     * must therefore hold at least eight characters before ".jpg".
     */
    private void showDate() {
        String mImagePath = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        // Returns early when the name fails the StringUtils.isNotBlank check.
        if ((!org.apache.commons.lang3.StringUtils.isNotBlank(mImagePath))) {
            return;
        }
        // A role of -1, or any role not in this list, uses the name as it is.
        if (devRole != -1) {
            if (devRole == 37
                    || devRole == 56
                    || devRole == 49
                    || devRole == 43
                    || devRole == 63
                    || devRole == 45
                    || devRole == 51
                    || devRole == 52
                    || devRole == 48
                    || devRole == 46
                    || devRole == 1005
                    || devRole == 47
                    || devRole == 39
                    || devRole == 61
                    || devRole == 62
                    || devRole == 41
            ) {
                mImagePath = mImagePath.replace(" ", "");
                // Characters 3 to 10, 12 to 17 and 20 onward are kept. For example,
                // P0_12345678_123456_A.jpg becomes 12345678123456.jpg, which gives date part
                // 12345678 and time part 123456.
                if (mImagePath.length() > 18) {
                    mImagePath = mImagePath.substring(3, 11)
                            + mImagePath.substring(12, 18)
                            + mImagePath.substring(20);
                }
            }
        }
        String data = DateFormatter.formatDate8(mImagePath.substring(0, 8));
        String time = DateFormatter.formatTime6(mImagePath.substring(8, mImagePath.lastIndexOf(".jpg")));
        dateText.setText("  " + data + " " + time);
    }

    //初始化界面
    private void initView() {
        // The nav bar views are looked up inside the included title layout, while the date text
        // sits in the activity layout itself.
        View view = this.findViewById(R.id.imageInfoActivityTitle);
        leftNavBar = (RelativeLayout) view.findViewById(R.id.rl_nav_bar_left_btn_parent);
        titleText = (TextView) view.findViewById(R.id.tv_nav_bar_title);
        rightNavBar = (RelativeLayout) view.findViewById(R.id.rl_nav_bar_right_btn_parent);
        dateText = (TextView) findViewById(R.id.tv_photopagerContentTextDate);

        leftNavBar.setOnClickListener(this);
        rightNavBar.setOnClickListener(this);

        titleText.setText(com.brivaro.doorbell.R.string.photo_info_title);
    }

    /**
     * Drops the first seven characters of the URL at index. It throws if index is outside
     * imageUrls or the URL is shorter than seven characters.
     */
    public String getImageName(int index) {
        String imageFullPath = (String) imageUrls.get(index);
        return imageFullPath.substring(7);
    }

    /**
     * loadPhotos runs and requestPending is set before the request goes out, so the handler
     * accepts the reply and finds photos ready. Only one aid is sent, together with the entity's
     * service context and bid.
     */
    public void deletePhoto() {
        //显示提示文字
        showProgressDialog(this, -1, false);
        requestPending = true;
        //准备操作所需数据
        loadPhotos();
        if (entity != null) {
            String[] aid_array = new String[1];
            String serviceContext = entity.getServiceContext();
            aid_array[0] = entity.getAid();
            String bid = entity.getBid();
            //实例化并执行网络请求
            DeleteMessageRequest request = new DeleteMessageRequest(this, handler, 100);
            request.deleteMessages(aid_array, serviceContext, null, bid);
        }
    }

    /**
     * 显示删除照片确认框
     */
    public void showDeleteDialog() {
        // Confirm runs deletePhoto, while cancel only closes the dialog; both buttons clear the
        // dialog field.
        dialog = new DialogHelper.DialogBuilder(this);
        dialog.setMessage(com.brivaro.doorbell.commons.R.string.dev_face_only_photo_del_hint);
        dialog.setStyle(0);
        dialog.setButtonColors(Color.rgb(128, 128, 128), Color.rgb(255, 115, 22));
        dialog.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                GroupPhotoActivity.this.dialog = null;
            }
        });
        dialog.setPositiveButton(com.brivaro.doorbell.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePhoto();
                dialog.dismiss();
                dialog.cancel();
                GroupPhotoActivity.this.dialog = null;
            }
        });
        dialog.create().show();
    }

    /**
     * State-saving pager adapter over the URL list. Each page is an ImageDetailFragment for the
     * URL after ApiUrls.jpgeToJpg converts it.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList urls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList list) {
            super(fm);
            this.urls = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return this.urls == null ? 0 : this.urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String imageUrl = (String) urls.get(position);
            return ImageDetailFragment.newInstance(ApiUrls.jpgeToJpg(GroupPhotoActivity.this, imageUrl), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued reply so the handler does not act after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a list with at most one record, found by the entity's aid and the username. The list
     * stays empty when the entity is null, either value is blank or no record matches. In that
     * case the success path deletes nothing locally.
     */
    private void loadPhotos() {
        photos = new ArrayList<PirMessageInfo>();
        if (entity != null) {
            String aid = entity.getAid();
            if (org.apache.commons.lang3.StringUtils.isNotBlank(username) && org.apache.commons.lang3.StringUtils.isNotBlank(aid)) {
                PirMessageInfo photoInfo = PirMessageService.getInstance().queryByAidUserName(aid, username);
                if(photoInfo != null) {
                    photos.add(photoInfo);
                }
            }
        }
    }

}
