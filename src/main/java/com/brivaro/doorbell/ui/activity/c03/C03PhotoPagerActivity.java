/*
 * Shows a swipeable pager of images whose URLs arrive in the intent's "image_urls" list, with a
 * page counter and date and time labels taken from the current URL. onCreate makes sure the shared
 * ImageLoader is initialised. It then builds a PhotoPagerAdapter that creates one
 * ImageDetailFragment per URL and fills the labels for the first page. From then on, the
 * page-change listener keeps currentImagePath, the counter and the labels in step as the user
 * swipes. The list must be non-empty, and each URL must split the way updateContentText expects.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.url.ApiUrls;
import app.log.ToastLog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.filemanagement.BaseTitleActivity;
import com.brivaro.doorbell.ui.activity.filemanagement.ImageDetailFragment;
import com.brivaro.doorbell.ui.widget.HackyViewPager;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class C03PhotoPagerActivity extends BaseTitleActivity {
    private static final String TAG = C03PhotoPagerActivity.class.getSimpleName();

    @BindView(com.brivaro.doorbell.R.id.img_viewpager)
    HackyViewPager imgViewpager;
    @BindView(com.brivaro.doorbell.R.id.tv_nav_bar_title)
    TextView tvNavBarTitle;
    @BindView(com.brivaro.doorbell.R.id.tv_page_number)
    TextView tvPageNumber;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextDate)
    TextView tvPhotopagerContentTextDate;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextTime)
    TextView tvPhotopagerContentTextTime;
    @BindView(com.brivaro.doorbell.R.id.tv_photopagerContentTextPath)
    TextView tvPhotopagerContentTextPath;

    private final PhotoPagerHandler handler = new PhotoPagerHandler(this);

    private final int pageIndex = 0;
    /**
     * The same list object is handed to the adapter, so the listener and the adapter index it by
     * the same page position.
     */
    private ArrayList imageUrls;
    /**
     * The URL of the page on screen. updateContentText parses it, so it must be set before each
     * call.
     */
    private String currentImagePath = null;

    private Map pathMap = null;

    private static class PhotoPagerHandler extends Handler {
        private final String logTag = PhotoPagerHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public PhotoPagerHandler(C03PhotoPagerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            C03PhotoPagerActivity activity = (C03PhotoPagerActivity) activityRef.get();
            if (activity == null) {
                ToastLog.logDebug(logTag, " C03PhotoPagerActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_photo_pager);
        ButterKnife.bind(this);

        //更改状态栏背景色
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        hideExtraViews();

        // Imageloader只需初始化一次，若没初始化过则需要进行初始化
        if (!ImageLoader.getInstance().isInited()) {
            ToastLog.logInfo(TAG, " ImageLoader init ");
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(C03PhotoPagerActivity.this.getApplication()));
        } else {
            ToastLog.logInfo(TAG, " ImageLoader has been init ");
        }

        if (pathMap == null) {
            pathMap = new HashMap();
        }

        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        final PhotoPagerAdapter adapter = new PhotoPagerAdapter(C03PhotoPagerActivity.this.getSupportFragmentManager(), imageUrls);
        imgViewpager.setAdapter(adapter);
        // The counter starts on page 1 whatever the count; for example, three URLs give the
        // arguments 1 and 3.
        tvPageNumber.setText(getString(R.string.viewpager_indicator, 1, adapter.getCount()));
        imgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 1 of three pages shows the arguments 2 and
                // 3.
                tvPageNumber.setText(getString(R.string.viewpager_indicator, position + 1, adapter.getCount()));

                currentImagePath = (String) imageUrls.get(position);
                ToastLog.logDebug(TAG, "shareImagePath: " + currentImagePath);
                updateContentText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imgViewpager.setCurrentItem(pageIndex);

        //更新数据源
        currentImagePath = (String) imageUrls.get(0);
        updateContentText();
    }


    /**
     * 不需要的View隐藏
     */
    private void hideExtraViews() {
        tvNavBarTitle.setText(R.string.photo_info_title);
        findViewById(com.brivaro.doorbell.R.id.rl_save_album).setVisibility(View.GONE);
        findViewById(com.brivaro.doorbell.R.id.relayout_collect).setVisibility(View.GONE);
        findViewById(com.brivaro.doorbell.R.id.relayout_share_small).setVisibility(View.GONE);
    }

    private void updateContentText() {
        // For example, a URL ending "img_YYYY-MM-DD HH:MM:SS.jpg" splits at the space. The last 10
        // characters of the first part give "YYYY-MM-DD", and the first 8 of the second give
        // "HH:MM:SS". A URL with no space, or with shorter parts, throws.
        String[] paths = currentImagePath.split(" ");
        String date = paths[0].substring(paths[0].length() - 10);
        String time = paths[1].substring(0, 8);
        String dateStr = getString(R.string.photopager_content_text_date);
        String timeStr = getString(R.string.photopager_content_text_time);
        // Every "%" in the resource text is replaced literally by the value; this is not a format
        // call.
        dateStr = dateStr.replace("%", date);
        tvPhotopagerContentTextDate.setText(dateStr);
        timeStr = timeStr.replace("%", time);
        tvPhotopagerContentTextTime.setText(timeStr);
        tvPhotopagerContentTextPath.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so that none reach the handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * FragmentStatePagerAdapter builds fragments on demand and may drop off-screen ones, keeping
     * only their saved state, so getItem must be able to rebuild any page from its URL alone.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList imageUrls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception here.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = (String) imageUrls.get(position);
            // Each page fragment gets the URL after passing it through ApiUrls.jpgeToJpg with this
            // activity as the context.
            return ImageDetailFragment.newInstance(ApiUrls.jpgeToJpg(C03PhotoPagerActivity.this, url), 0, 0);

        }
    }


    @OnClick(com.brivaro.doorbell.R.id.rl_navbar_back)
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.rl_navbar_back) {
            finish();
        }
    }

}
