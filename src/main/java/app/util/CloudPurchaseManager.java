/*
 * Checks whether a device's paid cloud service is active and opens the screen for buying it, both
 * for paid type 3. isDeviceOpen asks PaidInfoManager for the paid record and treats only the
 * status "open" as active. openCloudBuy starts an intent limited to this app's package, carrying
 * the device id, role and type.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.brivaro.doorbell.entity.PaidOkBean;

import app.db3.PaidInfoManager;

public class CloudPurchaseManager {
    private static CloudPurchaseManager instance;

    private CloudPurchaseManager(){}

    /**
     * Double-checked creation: the second null test inside the lock stops two threads from each
     * building an instance.
     */
    public static CloudPurchaseManager getInstance() {
        if (instance == null){
            synchronized (DeviceRoleChecker.class){
                if (instance == null){
                    instance = new CloudPurchaseManager();
                }
            }
        }
        return instance;
    }

    public boolean isDeviceOpen(String devBid, String devRole) {
        PaidOkBean paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(devBid, devRole, 3);
        // A null record, or any status other than "open", gives false; putting the literal first
        // keeps a null status from throwing.
        return paidOkBean != null && "open".equals(paidOkBean.getStatus());
    }


    public void openCloudBuy(String bid, int devRole, Context context) {
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        // Setting the package makes only an activity inside this app able to answer the action.
        intent.setPackage(context.getPackageName());
        intent.putExtra("device_bid", bid);
        intent.putExtra("dev_role", devRole);
        // Type 3 matches the paid type queried in isDeviceOpen, so the purchase screen and the
        // status check refer to the same service.
        intent.putExtra("current_type_paid", 3);
        context.startActivity(intent);
    }
}
