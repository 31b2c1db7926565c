/*
 * Presenter that fetches a device's "SystemFunction" configuration and turns it into a flat,
 * sorted list of ability entries for the view. setDevId must run first, because it looks up the
 * per-device DevConfigManager that updateDevAbility sends its request through. The reply arrives
 * asynchronously. On success, the JSON is parsed into a SystemFunctionBean, each nested object's
 * public fields are read by reflection, and each field becomes one AbilityInfo in abilityInfos.
 * getAbilityCount and getAbilityEnable then read that list. On error -11301, a password dialog is
 * shown, and it can resend the request.
 */
package com.xm.activity.device.devset.ability.presenter;

import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.PwdErrorManager;
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter;
import com.xm.activity.device.devset.ability.contract.XMDevAbilityContract;
import com.xm.activity.device.devset.ability.data.AbilityInfo;
import com.xm.ui.dialog.XMPromptDlg;

import com.brivaro.doorbell.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XMDevAbilityPresenter extends XMBasePresenter<DeviceManager>
        implements XMDevAbilityContract.IXMDevAbilityPresenter{
    /**
     * Set once in the constructor; gives the Activity for dialogs and receives the update result.
     */
    private XMDevAbilityContract.IXMDevAbilityView ixmDevAbilityView;
    /**
     * Null until setDevId runs.
     */
    private DevConfigManager devConfigManager;
    /**
     * Replaced by each successful parse.
     */
    private SystemFunctionBean systemFunctionBean;
    /**
     * Starts empty and is only appended to by onSuccess.
     */
    private List<AbilityInfo> abilityInfos;

    @Override
    protected DeviceManager createManager() {
        return DeviceManager.getInstance();
    }

    public XMDevAbilityPresenter(XMDevAbilityContract.IXMDevAbilityView ixmDevAbilityView) {
        this.ixmDevAbilityView = ixmDevAbilityView;
        abilityInfos = new ArrayList<>();
    }

    @Override
    public int getAbilityCount() {
        return abilityInfos == null ? 0 : abilityInfos.size();
    }

    @Override
    public AbilityInfo getAbilityEnable(int index) {
        // An index at or past the end returns null.
        if (abilityInfos == null || index >= abilityInfos.size()){
            return null;
        }
        return abilityInfos.get(index);
    }

    @Override
    public void setDevId(String devId) {
        // Lets the base class store the id first, since the failure handler reads it back through
        // getDevId().
        super.setDevId(devId);
        this.devConfigManager = manager.getDevConfigManager(devId);
    }

    @Override
    public void updateDevAbility() {
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onFailed(String devId, int jsonId, String jsonName, int error) {
                // Error -11301 opens the password dialog; when its listener fires, the whole
                // request is sent again.
                if (error == -11301){
                    XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(getDevId());
                    // With no cached device record there is nothing to show the dialog for, so the
                    // failure is silently dropped.
                    if (xmDevInfo == null){
                        return;
                    }
                    SDBDeviceInfo deviceInfo = xmDevInfo.getSdbDevInfo();
                    if (deviceInfo == null){
                        return;
                    }
                    XMPromptDlg.onShowPasswordErrorDialog(ixmDevAbilityView.getActivity(), deviceInfo, jsonId, new PwdErrorManager.OnRepeatSendMsgListener() {
                        @Override
                        public void onSendMsg(int msgId) {
                            updateDevAbility();
                        }
                    });
                }else {
                    // Any other error is shown as the localized failure text plus the code, e.g.
                    // error -5 gives "<operation_failed>:-5".
                    String s = ixmDevAbilityView.getActivity().getString(R.string.operation_failed) + ":" + error;
                    XMPromptDlg.onShow(ixmDevAbilityView.getActivity(), s, null);
                }
            }

            @Override
            public void onSuccess(String devId, int jsonId, Object jsonName) {
                String contens = (String) jsonName;
                // Empty replies and replies that fail to parse return without calling the view.
                if (StringUtils.isStringNULL(contens)) {
                    return;
                }

                HandleConfigData<SystemFunctionBean> accounts = new HandleConfigData<>();
                if (!accounts.getDataObj(contens, SystemFunctionBean.class)){
                    return;
                }
                systemFunctionBean = accounts.getObj();
                // Each declared field of the bean is treated as a group object, and each public
                // field of that group becomes one entry. A group of class G with a public field F
                // holding true yields parent "G", child "F", enable true.
                Class cls = systemFunctionBean.getClass();
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields){
                    Object object = null;
                    try {
                        object = field.get(systemFunctionBean);
                        if (object != null){
                            System.out.println("name:" + object.getClass().getSimpleName());
                            for (Field childField : object.getClass().getFields()){
                                Object status = childField.get(object);
                                AbilityInfo abilityInfo = new AbilityInfo();
                                abilityInfo.setParentName(object.getClass().getSimpleName());
                                abilityInfo.setChildName(childField.getName());
                                abilityInfo.setEnable((Boolean) status);
                                abilityInfos.add(abilityInfo);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        // The try covers the whole inner loop, so an access failure skips the
                        // remaining fields of that group, and the outer loop goes on with the next
                        // field.
                        e.printStackTrace();
                    }
                }
                // Sorts only by child field name with case-sensitive String order, so entries from
                // different groups can be interleaved.
                Collections.sort(abilityInfos, new Comparator<AbilityInfo>() {
                    @Override
                    public int compare(AbilityInfo o1, AbilityInfo o2) {
                        return o1.getChildName().compareTo(o2.getChildName());
                    }
                });
                // Always reports true here, because failures are handled through dialogs instead.
                ixmDevAbilityView.onUpdateDevAbilityResult(true);
            }
        });
        configInfo.setJsonName("SystemFunction");
        configInfo.setChnId(-1);
        devConfigManager.getDevConfig(configInfo);
    }
}
