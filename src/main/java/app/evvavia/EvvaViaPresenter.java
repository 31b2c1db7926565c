/*
 * Fetches a device's cloud settings menu for the attached EvvaViaView and persists a returned
 * settings bean in two places: simple values in SecurePrefs keyed by device ID, and one
 * DevCloudSetInfo row per setting through DevCloudSetManager. loadCloudSettings only delivers the
 * bean to the view; saveCloudSettingsToDb must be called separately with that bean to store it.
 * The prefs helper is built from the application context in the constructor and used by the save
 * path.
 */
package app.evvavia;

import com.brivaro.doorbell.bean.DevEvvaViaBean;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.rx.RxSchedulers;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;

import app.db3.DevCloudSetManager;

import app.util.AppHolder;

import app.data.entity.DevCloudSetInfo;

import app.log.ToastLog;

import app.mvp.BasePresenter;

import app.evvavia.contract.EvvaViaModel;

import contract.EvvaViaView;

import app.evvavia.model.EvvaViaRemote;

/**
 * @description: loads the device cloud settings and stores them locally
 */

public class EvvaViaPresenter extends BasePresenter<EvvaViaView> {

    private final String tag = "Cloud_Setting_MvpPresenter";
    private final EvvaViaModel cloudService;
    /**
     * Key-value store that holds the settings version value and the online/offline image values.
     */
    private final SecurePrefs dbHelper;

    public EvvaViaPresenter() {
        this.cloudService = new EvvaViaRemote();
        dbHelper = new SecurePrefs(AppHolder.getAppContext());
    }

    public void loadCloudSettings(String userName, String userToken, int appId, long v) {

        // Logging happens before the attachment check, so a call is logged even when it is then
        // abandoned for lack of a view.
        ToastLog.logDebug(tag, " getCloudSettingsMenuData() start...uid: ", userName,
                " devType: ", appId, " v: ", v);

        if (!isViewAttached()) {
            return;
        }

        // Loading is shown for the whole request and hidden in both callbacks.
        view.showLoading();
        cloudService.getCloudSettings(userName, userToken, appId, v)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<DevEvvaViaBean>() {
                    @Override
                    public void accept(DevEvvaViaBean evvaViaBeanResult) throws Exception {
                        view.onSuccess(evvaViaBeanResult);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Copies the device-level fields once, then writes prefs entries and replaces the database
     * rows for this user and device. Example: settings [[a, b], [c]] yields three rows, one each
     * for a, b and c with that setting's group, title and parameters, plus the same v, images,
     * name and app ids on every row.
     */
    public void saveCloudSettingsToDb(DevEvvaViaBean evvaViaBean, String userName, String devID) {

        DevEvvaViaBean.DataBean evvaViaBeanData = evvaViaBean.getData();
        if (evvaViaBeanData != null) {
            long v = evvaViaBeanData.getV();
            String deviceDefaultName = evvaViaBeanData.getDevice_default_name();
            int appId = evvaViaBeanData.getAppId();
            int deviceSettingWay = evvaViaBeanData.getDevice_setting_way();
            int baseAppId = evvaViaBeanData.getBase_app_id();
            String deviceOnlineImage = evvaViaBeanData.getDevice_online_image();
            String deviceOfflineImage = evvaViaBeanData.getDevice_offline_image();

            List<List<DevEvvaViaBean.DataBean.SettingsBean>> dataSettings =
                    evvaViaBeanData.getSettings();

            // Written before any blank check, so the version is saved even when the database step
            // is skipped; for devID "D1" and v 5 the key is "D1dev_cloud_setting_time" and the
            // value is "5".
            dbHelper.putString(devID + "dev_cloud_setting_time", String.valueOf(v));
            //store the device online and offline images
            if (StringUtils.isNotBlank(deviceOnlineImage) && StringUtils.isNotBlank(deviceOfflineImage)) {
                // The images are stored only when both are non-blank, so a pair with one blank
                // side leaves any earlier entries untouched.
                dbHelper.putString("online" + devID, deviceOnlineImage);
                dbHelper.putString("offline" + devID, deviceOfflineImage);
            }

            //insert the data of cloud setting into db
            if (dataSettings.size() > 0) {
                // A blank userName or devID stops the save here, after the prefs writes above but
                // before any rows are deleted or inserted.
                if (StringUtils.isBlank(userName) || StringUtils.isBlank(devID)) {
                    ToastLog.logDebug(tag, " saveDataToDb() userName or devID is null... ");
                    return;
                }
                // Existing rows for this user and device are removed first, so the table holds
                // only the newest settings set rather than a mix of old and new rows.
                if (DevCloudSetManager.getInstance().exists(userName, devID)) {
                    DevCloudSetManager.getInstance().deleteAll(userName, devID);
                }
                for (int i = 0; i < dataSettings.size(); i++) {
                    List<DevEvvaViaBean.DataBean.SettingsBean> listSettings = dataSettings.get(i);
                    if (listSettings.size() > 0) {
                        for (int t = 0; t < listSettings.size(); t++) {
                            DevEvvaViaBean.DataBean.SettingsBean setting = listSettings.get(t);
                            DevCloudSetInfo savePonit = new DevCloudSetInfo();
                            savePonit.setV(v);
                            savePonit.setUserName(userName);
                            savePonit.setDevId(devID);
                            savePonit.setBaseAppId(baseAppId);
                            savePonit.setDeviceOnlineImage(deviceOnlineImage);
                            savePonit.setDeviceOfflineImage(deviceOfflineImage);
                            // devType takes the response's appId value.
                            savePonit.setDevType(appId);
                            // These ternaries turn a null or empty string into an empty string.
                            savePonit.setDeviceDefaultName(StringUtils.isEmpty(deviceDefaultName) ? "" : deviceDefaultName);
                            savePonit.setDeviceSettingWay(deviceSettingWay);
                            savePonit.setGroupId(StringUtils.isEmpty(setting.getGroupId()) ? "" : setting.getGroupId());
                            savePonit.setSettingTitle(StringUtils.isEmpty(setting.getSetting_title()) ? "" : setting.getSetting_title());
                            savePonit.setMapParameter(StringUtils.isEmpty(setting.getMap_parameter()) ? "" : setting.getMap_parameter());
                            savePonit.setInterfaceJumpType(StringUtils.isEmpty(setting.getInterface_jump_type()) ? "" : setting.getInterface_jump_type());
                            // menu_style is copied without the empty-string fallback used for the
                            // string fields.
                            savePonit.setMenuStyle(setting.getMenu_style());
                            DevCloudSetManager.getInstance().insertInfo(savePonit);
                        }
                    }
                }
            } else {
                // Reached when the settings list is empty, so the logged size is 0 and nothing in
                // the database changes.
                ToastLog.logDebug(tag, " saveDataToDb() dataSettings is null... ", dataSettings.size());
            }
        } else {
            ToastLog.logDebug(tag, " saveDataToDb() evvaViaBeanData is null... ");
        }
    }
}
