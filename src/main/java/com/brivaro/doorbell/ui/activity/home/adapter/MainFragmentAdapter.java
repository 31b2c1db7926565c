/*
 * Provides the fragments for the main tab pager. There are two tabs (devices, mine) when the store
 * is not supported or is hidden, and three tabs (devices, store, mine) otherwise. getCount and
 * getItem read the same two flags, so they agree on how many pages there are and what each
 * position holds. destroyItem is left empty, so pages moved out of view are not torn down.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivaro.doorbell.ui.activity.home.fragment.MainDevFragment;
import com.brivaro.doorbell.ui.activity.home.fragment.MainMineFragment;
import com.brivaro.doorbell.ui.activity.home.fragment.MainStoreFragment;

import app.log.ToastLog;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private final String TAG = "MainFragmentAdapter";
    /**
     * Fixed at construction, while storeHidden can be changed later through setStoreHidden.
     */
    private final boolean storeSupported;
    private boolean storeHidden = false;
    private Fragment currentFragment = null;

    public MainFragmentAdapter(@NonNull FragmentManager fm, boolean storeIsShow, int behavior) {
        super(fm, behavior);
        storeSupported = storeIsShow;
    }
    /**
     * Only the flag changes here. The pager sees the new tab count after the caller triggers
     * notifyDataSetChanged.
     */
    public void setStoreHidden(boolean hidden) {
        storeHidden = hidden;
    }

    /**
     * For example, with the store supported but hidden the count is 2, and with the store
     * supported and shown it is 3.
     */
    @Override
    public int getCount() {
        if (!storeSupported) {
            return 2;
        }
        if (storeHidden) {
            return 2;
        }
        return 3;
    }

    /**
     * Each call creates a new fragment for the position; with the store shown, position 1 is the
     * store and position 2 is mine.
     */
    @Override
    public Fragment getItem(int position) {
        if (!storeSupported) {
            if (position==0) {
                currentFragment = new MainDevFragment();
            } else if (position == 1) {
                currentFragment = new MainMineFragment();
            }
        } else {
            if (storeHidden) {
                if (position == 0) {
                    currentFragment = new MainDevFragment();
                } else if (position == 1) {
                    currentFragment = new MainMineFragment();
                }
            } else {
                if (position==0) {
                    currentFragment = new MainDevFragment();
                } else if (position == 1) {
                    currentFragment = new MainStoreFragment();
                } else if (position == 2){
                    currentFragment = new MainMineFragment();
                }
            }
        }
        // A position outside the current count creates nothing and returns whatever fragment the
        // previous call stored, or null on the first call.
        return currentFragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 空实现：页面移出时不销毁 fragment
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only logs the position. The superclass returns the default title, which is null for
        // PagerAdapter.
        ToastLog.logDebug(TAG, " tab 选取下标 position: ", position);
        return super.getPageTitle(position);
    }
}
