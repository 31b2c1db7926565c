/*
 * Backs a ViewPager with one page, a DeviceItemFragment. That fragment shows the record
 * BuddyInfoService finds for the fixed deviceId and the current buddyId. The fragment is cached in
 * itemFragment, which instantiateItem overwrites with whatever instance the FragmentManager
 * returns. Because of that, buddy changes and status refreshes reach the fragment actually shown.
 * Calls that touch the fragment do nothing until that field is set.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.fragment.DeviceItemFragment;

import app.db3.BuddyInfoService;

public class DevicePagerAdapeter extends FragmentPagerAdapter {
    private long baseItemId = 0;

    private String buddyId;
    private final String deviceId;

    private DeviceItemFragment itemFragment;

    public DevicePagerAdapeter(FragmentManager fm, String deviceId, String buddyId) {
        super(fm);
        this.buddyId = buddyId;
        this.deviceId = deviceId;
    }

    /**
     * Reuses the cached fragment and re-queries the buddy record on every call, so a new buddyId
     * is applied to the same instance.
     */
    private DeviceItemFragment prepareFragment() {
        if (itemFragment == null) {
            itemFragment = new DeviceItemFragment();
        }

        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(deviceId, buddyId);
        itemFragment.setBuddyInfo(buddyInfo);

        return itemFragment;
    }

    /**
     * Reloads the existing page with the new buddyId and notifies the pager.
     */
    public void setBuddyId(String buddyId) {
        this.buddyId = buddyId;
        // With no fragment yet there is nothing to reload; the stored buddyId is read when the
        // page is first built.
        if (itemFragment != null) {
            prepareFragment();
        }
        notifyDataSetChanged();
    }

    /**
     * This is ignored until the fragment has been created or restored by the pager.
     */
    public void updateDeviceItem(String onoff, String backlight,String carmer_onoff) {
        if (itemFragment != null) {
            itemFragment.refreshDevImage(onoff, backlight,carmer_onoff);
        }
    }

    public void refreshDeviceItem(){
        if (itemFragment != null){
            itemFragment.refreshStatusData();
        }
    }

    @Override
    public int getCount() {
        // Always exactly one page.
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        return prepareFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds, for example after a
        // restore, without calling getItem, so the cache is refreshed here.
        itemFragment = (DeviceItemFragment) super.instantiateItem(container, position);
        return itemFragment;
    }

    @Override
    public long getItemId(int position) {
        return baseItemId + position;
    }
}
