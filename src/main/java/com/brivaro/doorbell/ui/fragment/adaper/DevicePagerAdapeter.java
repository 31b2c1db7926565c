package com.brivaro.doorbell.ui.fragment.adaper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.fragment.DeviceItemFragment;

import app.db3.BuddyInfoService;

/**
 * Pager with exactly one page, backed by one reused DeviceItemFragment.
 */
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
     * The fragment is created once and reused. Each call reloads its buddy info using the current
     * deviceId and buddyId.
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
     * Notifies the pager so the page can be asked for again with the new buddyId.
     */
    public void setBuddyId(String buddyId) {
        this.buddyId = buddyId;
        notifyDataSetChanged();
    }

    /**
     * This is ignored until the fragment has been created through getItem.
     */
    public void updateDeviceItem(String onoff, String backlight,String carmer_onoff) {
        if (itemFragment != null) {
            itemFragment.refreshDevImage(onoff, backlight,carmer_onoff);
        }
    }

    public void refreshDeviceItem(){
        if (itemFragment != null){
            itemFragment.refreshStatusData2();
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        return prepareFragment();
    }

    @Override
    public long getItemId(int position) {
        // baseItemId is never changed here, so the id always equals the position.
        return baseItemId + position;
    }
}
