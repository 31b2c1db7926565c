/*
 * Backs a RecyclerView of device cards, giving each entry one of three layouts: an XM layout, a
 * large preview card or a compact list row, chosen from the entry's device type and the adapter's
 * largeMode flag. Callers push data through updateDevices, which copies the list and either diffs
 * it against the previous copy or, when largeMode or the anti-peek preference changed since the
 * last refresh, redraws everything. Binding reads the entry and sets nickname, status text,
 * battery and type icons, the control slots and, on large cards, a cover image that Glide loads
 * from a local file and blurs when anti-peek is on. A map of per-device file signatures is shared
 * by refreshPreviewSignatures and updatePreviewImage, so only cards whose cover file changed are
 * rebound. Taps become position-based callbacks on the registered OnDeviceActionListener, except
 * the type 32000 switch icon, which calls DoorBellService.client directly.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.db2.BuddyUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.MainDevLargePreviewImageView;

import app.util.ScreenUtils;

import app.doorbell.util.DoorbellUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

import app.storage.SecurePrefs;

import app.util.PathUtils;

import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.StringUtils2;

public class MainDevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 设备列表适配器，负责处理大图与列表两种展示模式下的设备卡片绑定。

    private static final int TYPE_XM_DEV = -7;
    /**
     * View-type codes returned by getItemViewType. TYPE_XM_DEV is the same value as the device
     * type that marks XM entries, so it is returned as is; the large and list codes only need to
     * differ from it and from each other.
     */
    private static final int TYPE_DEV_LARGE = -871003;
    private static final int TYPE_DEV_LIST = -871002;
    /**
     * Compared with an entry's wifi_save_power in bind; when they match, an offline 1005, 47 or 46
     * device shows the save-power hint instead of the plain offline hint.
     */
    private static final int ALERT_ON_FLAG = 1;
    /**
     * Alpha for a dimmed large preview; setPreviewDimmed switches between this and 1.0.
     */
    private static final float DISABLED_CONTENT_ALPHA = 0.72f;
    /**
     * SecurePrefs key for the anti-peek switch; isAntiPeekPreviewEnabled reads it with a default
     * of true, so a missing value counts as on.
     */
    private static final String PREF_ANTI_PEEK_PREVIEW = "pref_anti_peek_preview";
    private final String TAG = "MainDevAdapter";
    private final Activity activity;
    /**
     * Measured once in the constructor and used only to size XM cards and their thumbnails.
     */
    private final int screenWidth;
    /**
     * Maps the key built by getDeviceKey to the last file signature seen for that device.
     * refreshPreviewSignatures fills and compares it, and updatePreviewImage writes it on every
     * real reload, so a cover that a bind already loaded does not trigger a second refresh.
     */
    private final Map fileSignatureCache = new HashMap<String, Long>();
    private final SecurePrefs prefs;
    /**
     * Only ever assigned a copyDevices result, so after construction it is a non-null ArrayList
     * owned by the adapter; getDevices returns this same list, and updateSwitchPlug edits its
     * entries in place.
     */
    private List devices;
    /**
     * Current display mode; getItemViewType reads it on every call, so a change applies to any row
     * bound after it.
     */
    private boolean largeMode;
    /**
     * May be null; every dispatch checks it before calling, so taps made before setListener are
     * dropped.
     */
    private OnDeviceActionListener listener;
    /**
     * Mode and anti-peek values the rows were last fully drawn with; updateDevices compares them
     * with the current values to decide between a diff and a full redraw.
     */
    private boolean lastLargeMode;
    private boolean lastAntiPeek;

    /**
     * prefs must be created before isAntiPeekPreviewEnabled runs, because that method reads it.
     * Both baselines start equal to the current state, so the first updateDevices diffs instead of
     * redrawing everything.
     */
    public MainDevAdapter(Activity activity, List list, boolean largeMode) {
        this.activity = activity;
        this.prefs = new SecurePrefs(activity);
        this.largeMode = largeMode;
        this.devices = copyDevices(list);
        this.lastLargeMode = largeMode;
        this.lastAntiPeek = isAntiPeekPreviewEnabled();
        this.screenWidth = ScreenUtils.getScreenWidth(activity);
    }

    public interface OnDeviceActionListener {
        // 设备卡片交互回调接口，统一承载点击、长按以及控制按钮事件。
        void onItemClick(int position, boolean largeMode);
        void onItemLongClick(int position, boolean largeMode);
        void onControlClick(int position, int controlType, boolean largeMode);
    }

    /**
     * Order matters: types 32000 and 24001 to 24003 are matched first, and only the remaining
     * types go through the outdoor check, so a type that also counted as outdoor would still get
     * its explicit image.
     */
    private static int getDefaultImageRes(int devType) {
        // 根据设备类型返回默认预览图资源。
        if (devType == 32000) {
            return R.mipmap.default_image_socket;
        }
        if (devType == 24001 || devType == 24002 || devType == 24003) {
            return R.mipmap.default_image_feeder;
        }
        // Anything not matched above and not outdoor falls through to the doorbell image.
        if (PictureUtils.getInstance().isOutdoorDeviceType(devType)) {
            return R.mipmap.default_image_lock;
        }
        return R.mipmap.default_image_doorbell;
    }

    /**
     * Clearing the Glide request first stops a load still pending for this recycled view from
     * later replacing the default image.
     */
    private void bindDefaultPreview(MainDevLargePreviewImageView imageView, int devType) {
        // 使用默认设备图作为预览图。
        Glide.with(this.activity).clear(imageView);
        imageView.setImageResource(getDefaultImageRes(devType));
        imageView.setBackgroundResource(android.R.color.transparent);
        // Resets the alpha, since a recycled view may still be dimmed from an earlier blurred
        // cover.
        setPreviewDimmed(imageView, false);
    }

    private static void setPreviewDimmed(MainDevLargePreviewImageView imageView, boolean dimmed) {
        // 通过压暗预览图表达开启抗偷窥时的弱提示状态。
        imageView.setAlpha(dimmed ? DISABLED_CONTENT_ALPHA : 1.0f);
    }

    /**
     * The overlay shows only when the caller asks for it and the anti-peek preference is on; a
     * null view is ignored, because list rows have no overlay.
     */
    private void setViewVisible(View view, boolean show) {
        // 根据抗偷窥状态控制遮罩层显示。
        if (view == null) {
            return;
        }
        boolean visible = show && isAntiPeekPreviewEnabled();
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes no rows by itself. Follow it with syncLargeMode or updateDevices: both see largeMode
     * differ from lastLargeMode and redraw everything, so rows pick up the new view type.
     */
    public void setLargeMode(boolean largeMode) {
        // 切换大屏卡片和列表卡片两种展示模式。
        this.largeMode = largeMode;
    }

    public void setListener(OnDeviceActionListener onDeviceActionListener) {
        // 注册列表项点击和控制事件监听器。
        this.listener = onDeviceActionListener;
    }

    /**
     * Meant to be called after cover files may have changed on disk. For each keyed device it
     * recomputes the signature: the first time a key is seen the value is only stored, and on
     * later calls a different value is stored and that one position is rebound.
     */
    public void refreshPreviewSignatures() {
        // 扫描本地预览文件签名变化，只有封面文件发生变化的设备才刷新对应卡片。
        if (this.devices == null || this.devices.isEmpty()) {
            return;
        }
        boolean antiPeek = isAntiPeekPreviewEnabled();
        // A flipped anti-peek setting affects every large card, so the whole list is redrawn and
        // the per-file scan is skipped until the next call.
        if (antiPeek != this.lastAntiPeek) {
            this.lastAntiPeek = antiPeek;
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < this.devices.size(); i++) {
            DevEntityObj devEntityObj = (DevEntityObj) this.devices.get(i);
            if (devEntityObj != null) {
                String deviceKey = getDeviceKey(devEntityObj);
                // Entries without a key (blank user name, or blank MAC name and id) are not
                // tracked.
                if (deviceKey != null) {
                    long deviceFileSignature = getDeviceFileSignature(devEntityObj);
                    Long cachedSignature = (Long) this.fileSignatureCache.get(deviceKey);
                    // Storing without notifying on first sight avoids rebinding every card the
                    // first time the scan runs.
                    if (cachedSignature == null) {
                        this.fileSignatureCache.put(deviceKey, Long.valueOf(deviceFileSignature));
                    } else if (cachedSignature.longValue() != deviceFileSignature) {
                        this.fileSignatureCache.put(deviceKey, Long.valueOf(deviceFileSignature));
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Read fresh on each call, so a change made elsewhere is seen on the next bind or refresh.
     */
    private boolean isAntiPeekPreviewEnabled() {
        // 读取抗偷窥预览开关，默认开启。
        return this.prefs.getBooleanOr(PREF_ANTI_PEEK_PREVIEW, true);
    }

    /**
     * Marks the current mode as applied and redraws all rows. lastAntiPeek is left alone, so a
     * pending anti-peek change still forces a full redraw in the next updateDevices.
     */
    public void syncLargeMode() {
        // 同步当前展示模式并全量刷新列表。
        this.lastLargeMode = this.largeMode;
        notifyDataSetChanged();
    }

    /**
     * Examples: an XM entry with devId "A1" gives "xm|A1"; any other entry with user "u" and MAC
     * name "m" gives "u|m". updatePreviewImage builds the same non-XM form, which is what lets
     * both methods share fileSignatureCache.
     */
    private String getDeviceKey(DevEntityObj devEntityObj) {
        // 生成用于缓存预览图签名的设备键，XM 设备使用 devId，其余设备使用用户名与设备 MAC 名。
        if (devEntityObj == null) {
            return null;
        }
        if (devEntityObj.getDevType() == TYPE_XM_DEV) {
            return "xm|" + devEntityObj.getDevId();
        }
        String userName = devEntityObj.getUserName();
        // A blank MAC name falls back to devId, matching getDeviceFileSignature and
        // updatePreviewImage.
        String devMacName = StringUtils.isNotBlank(devEntityObj.getDevMacName()) ? devEntityObj.getDevMacName() : devEntityObj.getDevId();
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(devMacName)) {
            return null;
        }
        return userName + "|" + devMacName;
    }

    /**
     * XM entries are checked against their thumbnail path, all others against the file
     * DoorbellUtils.getPicFile returns. Each path that cannot name a file returns 0, the same
     * value getFileSignature gives for a missing file, so "no file" compares equal however it
     * arises.
     */
    private long getDeviceFileSignature(DevEntityObj devEntityObj) {
        // 统一获取设备对应图片或缩略图文件的签名，文件变化时对应卡片会刷新。
        if (devEntityObj == null) {
            return 0L;
        }
        if (devEntityObj.getDevType() == TYPE_XM_DEV) {
            String thumb = PathUtils.getThumbnailPath(devEntityObj.getDevId(), this.activity);
            if (StringUtils.isBlank(thumb)) {
                return 0L;
            }
            return getFileSignature(new File(thumb));
        }
        String userName = devEntityObj.getUserName();
        String devMacName = StringUtils.isNotBlank(devEntityObj.getDevMacName()) ? devEntityObj.getDevMacName() : devEntityObj.getDevId();
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(devMacName)) {
            return 0L;
        }
        return getFileSignature(DoorbellUtils.getPicFile(this.activity, userName, devMacName));
    }

    /**
     * A zero-length or missing file and a directory all give 0, which updatePreviewImage reads as
     * "no cover".
     */
    private static long getFileSignature(File file) {
        // 使用文件大小与修改时间生成轻量签名，文件不存在或为空时返回 0。
        if (file == null || !file.isFile() || file.length() <= 0L) {
            return 0L;
        }
        // The size is shifted 20 bits up so a size change shows in bits above the timestamp's low
        // bits. Example: lastModified 1000 and length 2 give 1000 ^ 2097152 = 2098152. Two
        // different files can collide, but a rewrite usually changes the timestamp.
        return file.lastModified() ^ (file.length() << 20);
    }

    /**
     * False only for 32000 and 24003. bindPreviewState uses it to decide whether a large card
     * shows the play icon and the live control slot.
     */
    private static boolean supportsSwitchPower(int devType) {
        // 排除插座（32000）和 24003 类型。
        return (devType == 32000 || devType == 24003) ? false : true;
    }

    /**
     * Every check must pass: the type is not excluded, user name and id are present, the VIP
     * service and mainland flags in Prefs are set, the device is not shared, and BuddyUtil reports
     * the favourites button visible.
     */
    private static boolean isRecognitionSupported(DevEntityObj devEntityObj) {
        // 判断设备卡片是否展示云服务入口。
        if (devEntityObj == null) {
            return false;
        }
        int devType = devEntityObj.getDevType();
        // -7 here is the same value as TYPE_XM_DEV.
        if ((devType == 32000) || (devType == 24003) || (devType == -7) || (devType == 1114) ||
                (devType == 1118) || (devType == 1112)) {
            return false;
        }
        String userName = devEntityObj.getUserName();
        String devId = devEntityObj.getDevId();
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(devId)) {
            return false;
        }
        if (!Prefs.isVipServiceSupport()) {
            return false;
        }
        if (!Prefs.isCnMainland()) {
            return false;
        }
        if (BuddyUtil.isShared(devId, userName)) {
            return false;
        }
        return BuddyUtil.isFavoritesButtonVisible(userName, devId);
    }

    /**
     * Used to route 30001 to 30003 to the lock binders and battery rules; only 30003 of these gets
     * a live video slot.
     */
    private static boolean isLockModel(int devType) {
        // 判断设备是否属于 30001~30003 锁类机型。
        return devType == 30002 || devType == 30001 || devType == 30003;
    }

    // 绑定设备图标资源。
    public void bindDeviceIcon(int roleId, int status, ImageView imageView, int type, int inc) {
        // Passes the arguments straight through; bind supplies switch_plug or wifi_save_power as
        // type, and the entity's lock type as inc.
        DeviceToolsHelper.setDevIconByRole(roleId, status, imageView, type, inc);
    }

    // 获取门磁开关状态文案。
    public String getDoorStateText(int state) {
        // State 0 maps to the open text; any other value, including unknown ones, maps to closed.
        String doorStateText = activity.getResources().getString(R.string.e1pro_door_closed);
        if (state == 0)
            doorStateText = activity.getResources().getString(R.string.e1pro_door_open);
        else
            doorStateText = activity.getResources().getString(R.string.e1pro_door_closed);
        return doorStateText;
    }

    // 根据设备电量状态绑定电量图标与文本。
    public void bindBatteryLevel(int devType, int batteryStatus, int eleValue, TextView textView) {
        // Picks the icon from the type group and charging status, then sets the text, which the
        // rule below can blank. Some branches set eleValue to -1 only so that the text ends up
        // empty.
        int iconRes;
        ToastLog.logDebug(TAG, " setEleStatus() devType: ", Integer.valueOf(devType), " batteryStatus: ",
                Integer.valueOf(batteryStatus), " eleValue: ", Integer.valueOf(eleValue));
        // In this group a batteryStatus of 1 shows the charging icon; any other status shows the
        // icon for the level.
        if (devType == 68 || devType == 69 || devType == 37 || devType == 39 || devType == 41 || devType == 56 || devType == 43 || devType == 45
                || devType == 46 || devType == 47 || devType == 48 || devType == 49 || devType == 51 || devType == 52 || devType == 61 || devType == 62
                || devType == 63 || devType == 64 || devType == 65 || devType == 66 || devType == 71 || devType == 73 || devType == 1005) {
            if (batteryStatus == 1) {
                iconRes = R.drawable.e1pro_battery_charge;
            } else {
                iconRes = getBatteryIcon(eleValue, devType);
            }
        } else if ((devType >= 1014 && devType <= 1021) || (devType >= 1024 && devType <= 1049) || devType == 32000 || devType == 1003
                || devType == 1010 || devType == 24001 || devType == 24002 || devType == 24003 || isLockModel(devType)) {
            // These types always show the level icon, whatever batteryStatus says.
            iconRes = getBatteryIcon(eleValue, devType);
        } else if (devType == 1022 || devType == 1023 || devType == 44 || devType == 50 || devType == 53 || devType == 1006 || devType == 1008
                || devType == 1011 || devType == 1012) {
            // Status 2 means charging here. eleValue is forced to -1 in both cases, so these types
            // never show a number.
            iconRes = batteryStatus == 2 ? R.drawable.e1pro_battery_charge : getBatteryIcon(eleValue, devType);
            eleValue = -1;
        } else if (devType == 11000 || devType == 11001 || devType == 1004 || devType == 1007) {
            // Only status 7 shows the level icon; any other status shows the plain normal icon and
            // hides the number.
            if (batteryStatus == 7) {
                iconRes = getBatteryIcon(eleValue, devType);
            } else {
                iconRes = R.drawable.e1pro_battery_normal;
                eleValue = -1;
            }
        } else if (devType == 72) {
            // Type 72 uses its own mipmap charging icon with status 1.
            if (batteryStatus == 1) {
                iconRes = R.mipmap.ring_in_charge;
            } else {
                iconRes = getBatteryIcon(eleValue, devType);
            }
        } else {
            // Every type not listed above treats status 2 as charging.
            iconRes = batteryStatus == 2 ? R.drawable.e1pro_battery_charge : getBatteryIcon(eleValue, devType);
        }
        // The text is empty when eleValue is negative or the type is in the long list; otherwise
        // "$" in the battery string is replaced by the level, so eleValue 80 puts "80" where "$"
        // was.
        textView.setText((eleValue < 0 || devType == 1003 || devType == 1010 || devType == 1020 ||
                devType == 1017 || devType==1019 ||devType==1029 || devType == 1015 || devType == 68 || devType == 69 || devType == 1014 || devType == 1018 ||
                devType == 24001 || devType == 24002 || devType == 24003 || devType == 1021 || devType == 1024 || devType==32000 ||
                devType==1030 || devType==1037 || devType==1046 || devType==1047 || devType==1048 || devType==1040 || devType==1041 || devType==1042
                || devType==1036 || devType == 1049 || devType==1038 || devType == 1043 || devType == 1039 || devType == 1031
                || devType==1045 || devType==1033 || devType==1032 || devType==1026|| devType==1027|| devType==1028|| devType==1035|| devType==1025|| devType==1034
                || devType==1016|| devType==1044||isLockModel(devType)) ? "" :
                activity.getString(R.string.fragment_device_item_battery_value)
                        .replace("$",String.valueOf(eleValue)));
        // Resources.getDrawable without a theme argument is the older overload.
        Drawable drawable = activity.getResources().getDrawable(iconRes);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws the icon using its current bounds, which is why the bounds
        // are set from the intrinsic minimum size first. 10 is in pixels.
        textView.setCompoundDrawablePadding(10);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setGravity(Gravity.CENTER);
    }

    // 根据电量值和设备类型返回电量图标资源。
    public int getBatteryIcon(int level, int devType) {
        // battery_1 is the result for any level and type no branch below matches.
        int iconRes = R.drawable.e1pro_battery_1;
        // Levels in tens for this group: 15 gives battery_2, 45 gives battery_5, 50 to 100 give
        // full, and 0 to 9 keep battery_1.
        if (devType == 44 || devType == 1006 || devType == 50 || devType == 53 || devType==1008 || devType==1023 || devType==1022 || devType==1011 || devType==1012){
            if(level < 0 || level > 9){
                if (level >= 10 && level <= 19) {
                    iconRes = R.drawable.e1pro_battery_2;
                } else if (level >= 20 && level <= 29) {
                    iconRes = R.drawable.e1pro_battery_3;
                } else if (level >= 30 && level <= 39) {
                    iconRes = R.drawable.e1pro_battery_4;
                } else if (level >= 40 && level <= 49) {
                    iconRes = R.drawable.e1pro_battery_5;
                } else if (level >= 50 && level <= 100) {
                    iconRes = R.drawable.e1pro_battery_full;
                }
            }
        }else if (devType == 1010 || devType == 1020 || devType==1021 || devType == 1017 || devType==1019 ||
                devType==1026 || devType==1024 || devType==1025 || devType==1027 || devType==1016 || devType==1032 || devType==1033
                || devType==1034 || devType==1035 || devType==1036|| devType==1037|| devType==1038|| devType==1039|| devType==1040
                || devType==1042|| devType==1043|| devType==1031|| devType==1018|| devType==24001|| devType==24002|| devType==24003
                || devType==1046|| devType==1047|| devType==1048|| devType==1049|| devType==1041|| devType==1045|| devType==1028
                || devType==1029|| devType==1030|| devType==1044|| devType== 1015|| devType == 1014|| devType== 32000 ) {
            // Three-step lock scale: level 2 gives smart_lock_battery_3_2, and any value other
            // than 1, 2 or 3 gives the _3_0 icon.
            switch (level) {
                case 1:
                    iconRes = R.drawable.smart_lock_battery_3_1;
                    break;
                case 2:
                    iconRes = R.drawable.smart_lock_battery_3_2;
                    break;
                case 3:
                    iconRes = R.drawable.smart_lock_battery_3_3;
                    break;
                default:
                    iconRes = R.drawable.smart_lock_battery_3_0;
                    break;
            }
        } else if (devType == 68 || devType == 69) {
            // Levels 0 to 4 map to five steps, so 2 gives battery_4; other values keep battery_1.
            switch (level) {
                case 0:
                    iconRes = R.drawable.e1pro_battery_2;
                    break;
                case 1:
                    iconRes = R.drawable.e1pro_battery_3;
                    break;
                case 2:
                    iconRes = R.drawable.e1pro_battery_4;
                    break;
                case 3:
                    iconRes = R.drawable.e1pro_battery_5;
                    break;
                case 4:
                    iconRes = R.drawable.e1pro_battery_full;
                    break;
            }
        } else if (devType == 72) {
            // Percentage bands for type 72: 45 gives ring_battery2, 89 gives ring_battery3, and 90
            // or more gives ring_battery4.
            if (level >=0 && level <=15){
                iconRes = R.mipmap.ring_battery0;
            }else if (level <= 30){
                iconRes = R.mipmap.ring_battery1;
            }else if (level <= 60) {
                iconRes = R.mipmap.ring_battery2;
            }else if (level < 90) {
                iconRes = R.mipmap.ring_battery3;
            }else {
                iconRes = R.mipmap.ring_battery4;
            }
        } else if (level > 0) {
            // Quarter bands for every other type: 60 gives battery_4, 99 gives battery_5, and 100
            // or more gives full. Levels of 0 or below skip this branch and keep battery_1.
            if ((level > 0) && (level <= 25)) {
                iconRes = R.drawable.e1pro_battery_2;
            } else if ((level > 25) && (level <= 50)) {
                iconRes = R.drawable.e1pro_battery_3;
            } else if ((level > 50) && (level <= 75)) {
                iconRes = R.drawable.e1pro_battery_4;
            } else if ((level > 75) && (level < 100)) {
                iconRes = R.drawable.e1pro_battery_5;
            } else if (level >= 100) {
                iconRes = R.drawable.e1pro_battery_full;
            }
        }
        return iconRes;
    }

    // 获取 PIR、插座开关或灯状态文案。
    public String getPirStatusText(int devType, int pirStatus) {
        // 1118 and 1112 swap the PIR format for their own switch and lamp strings; all other types
        // use the PIR format.
        String format = activity.getResources().getString(R.string.fragment_device_item_pir_value);
        if (devType == 1118) {
            format = activity.getResources().getString(R.string.socket_switch_status);
        } else if (devType == 1112) {
            format = activity.getResources().getString(R.string.lamp_status_desc);
        }
        String result;
        // Types 8 and 15 get the not-supported text and ignore pirStatus.
        if (devType != 8 && devType != 15) {
            // Only pirStatus 1 reads as open; every other value reads as closed.
            int statusRes = pirStatus == 1 ? R.string.fragment_device_item_pir_open : R.string.fragment_device_item_pir_close;
            result = StringUtils2.format(format, activity.getString(statusRes));
        } else {
            result = activity.getResources().getString(R.string.fragment_device_item_pir_notsupport);
        }
        return result;
    }

    // 根据模式刷新方式应用设备数据，展示模式或抗偷窥开关变化时强制全量刷新。
    public void updateDevices(List list) {
        // 复制传入数据，保证列表项对象的替换范围由适配器统一控制。
        List oldDevices = this.devices != null ? this.devices : new ArrayList();
        // The old list is kept unmodified as the diff's "before" snapshot while the fresh copy
        // becomes the data set.
        List newDevices = copyDevices(list);
        boolean currentAntiPeek = isAntiPeekPreviewEnabled();
        // largeMode may have been changed by setLargeMode since the last refresh; the comparison
        // catches that here.
        boolean modeChanged = this.largeMode != this.lastLargeMode;
        boolean antiPeekChanged = currentAntiPeek != this.lastAntiPeek;
        boolean forceFullRefresh = modeChanged || antiPeekChanged;

        // 替换当前列表数据。
        this.devices = newDevices;
        // Baselines are moved to the current state before notifying, so the next call only redraws
        // everything if something changes again.
        lastLargeMode = this.largeMode;
        lastAntiPeek = currentAntiPeek;

        // A mode change alters getItemViewType for every row and an anti-peek change alters every
        // preview, while a diff would rebind only entries whose data changed.
        if (forceFullRefresh) {
            notifyDataSetChanged();
            return;
        }
        // Nothing to diff or draw when both snapshots are empty.
        if (oldDevices.isEmpty() && newDevices.isEmpty()) {
            return;
        }
        // Runs DiffUtil on the calling thread with move detection on, then sends the resulting
        // insert, remove, move and change events to this adapter.
        DiffUtil.calculateDiff(new DevDiffCallback(oldDevices, newDevices), true).dispatchUpdatesTo(this);
    }

    // 复制设备实体列表，避免与外部仓库持有相同对象引用。
    private static List copyDevices(List list) {
        // A null or empty input gives a fresh empty list, so devices is never null.
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        List result = new ArrayList(list.size());
        for (Object item : list) {
            DevEntityObj devEntityObj = (DevEntityObj) item;
            // Null entries stay null so positions line up with the input; each other entry is
            // replaced by the result of its copy().
            result.add(devEntityObj == null ? null : devEntityObj.copy());
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // devices is never null after construction; the check costs nothing.
        return this.devices == null ? 0 : this.devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据设备类型选择渲染不同布局。
        DevEntityObj devEntityObj = (DevEntityObj) this.devices.get(position);
        // XM entries keep their own layout in both modes; every other entry follows largeMode.
        if (devEntityObj != null && devEntityObj.getDevType() == TYPE_XM_DEV) {
            return TYPE_XM_DEV;
        }
        return this.largeMode ? TYPE_DEV_LARGE : TYPE_DEV_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 根据视图类型创建对应的 ViewHolder。
        RecyclerView.ViewHolder devViewHolder;
        // Any code that is neither XM nor large gets the list layout. Both non-XM layouts share
        // DevViewHolder, which tells them apart by whether previewContainer was found.
        if (viewType == TYPE_XM_DEV) {
            devViewHolder = new XmDevViewHolder(LayoutInflater.from(this.activity).inflate(com.brivaro.doorbell.R.layout.main_xmdev_adapter_item_layout, viewGroup, false));
        } else if (viewType == TYPE_DEV_LARGE) {
            devViewHolder = new DevViewHolder(LayoutInflater.from(this.activity).inflate(com.brivaro.doorbell.R.layout.main_dev_adapter_item_large_layout, viewGroup, false));
        } else {
            devViewHolder = new DevViewHolder(LayoutInflater.from(this.activity).inflate(com.brivaro.doorbell.R.layout.main_dev_adapter_item_layout, viewGroup, false));
        }
        return devViewHolder;
    }

    /**
     * onBindViewHolder casts every holder that is not an XM holder to DevViewHolder, which matches
     * what onCreateViewHolder creates for the two other view types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 将设备数据绑定到对应的 ViewHolder。
        if (viewHolder instanceof XmDevViewHolder) {
            ((XmDevViewHolder) viewHolder).bind(position);
        } else {
            ((DevViewHolder) viewHolder).bind(position);
        }
    }

    public List getDevices() {
        // 返回当前设备数据列表。
        return this.devices;
    }

    /**
     * Edits the adapter's own entry in place. Only type 32000 entries with the given id match, and
     * the search stops at the first match, so a second entry with the same id is never touched.
     */
    public void updateSwitchPlug(String devId, int plug) {
        // 更新插座设备开关状态，状态不变时跳过刷新。
        if (devices == null || StringUtils.isBlank(devId)) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            DevEntityObj devEntityObj = (DevEntityObj) devices.get(i);
            if ((devEntityObj == null) || (devEntityObj.getDevType() != 32000) || !devId.equals(devEntityObj.getDevId())) {
                continue;
            }
            // An unchanged value returns without rebinding, saving a redraw for a repeated state
            // report.
            if (devEntityObj.getSwitch_plug() == plug) {
                return;
            }
            // Because the change goes into the stored entry, the next updateDevices diff uses this
            // new value as the "before" state.
            devEntityObj.setSwitch_plug(plug);
            notifyItemChanged(i);
            return;
        }
    }

    private class DevDiffCallback extends DiffUtil.Callback {
        // 设备列表差异比较器，按设备主键和显示字段减少不必要刷新。
        private final List oldList;
        /**
         * The two snapshots updateDevices passes in; neither is changed while the diff runs.
         */
        private final List newList;

        DevDiffCallback(List oldList, List newList) {
            // 保存替换前后的列表快照。
            this.oldList = oldList;
            this.newList = newList;
        }

        /**
         * Null-safe sizes; updateDevices in fact always passes non-null lists.
         */
        @Override
        public int getOldListSize() {
            // 返回旧数据列表长度。
            return this.oldList == null ? 0 : this.oldList.size();
        }

        @Override
        public int getNewListSize() {
            // 返回新数据列表长度。
            return this.newList == null ? 0 : this.newList.size();
        }

        /**
         * Two nulls count as the same item, a null against a real entry never does, and real
         * entries defer to sameDevice, which decides whether the row is moved or rebound rather
         * than removed and inserted.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // 判断新旧位置是否表示同一台设备。
            DevEntityObj oldItem = (DevEntityObj) this.oldList.get(oldItemPosition);
            DevEntityObj newItem = (DevEntityObj) this.newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return oldItem == newItem;
            }
            return oldItem.sameDevice(newItem);
        }

        /**
         * DiffUtil asks this only for pairs that areItemsTheSame accepted; a false result rebinds
         * that row through notifyItemChanged.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // 判断同一设备的显示数据是否发生变化。
            DevEntityObj oldItem = (DevEntityObj) this.oldList.get(oldItemPosition);
            DevEntityObj newItem = (DevEntityObj) this.newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return oldItem == newItem;
            }
            return oldItem.sameDisplayState(newItem);
        }
    }

    private class XmDevViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // XM 设备列表的 ViewHolder，负责绑定 XM 设备列表项视图和交互。
        TextView nickView;
        TextView smartHomeStateView;
        RelativeLayout playParent;
        ImageView playBackground;
        ImageView playButton;
        LinearLayout coverParent;
        /**
         * Glide target of the last thumbnail request, kept so the next bind can cancel it.
         */
        com.bumptech.glide.request.target.SimpleTarget thumbnailTarget;

        private XmDevViewHolder(View itemView) {
            super(itemView);
            // 绑定 XM 设备列表项视图和交互。
            nickView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_xm_dev_nick);
            smartHomeStateView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_xm_dev_smart_home_state);
            playParent = itemView.findViewById(com.brivaro.doorbell.R.id.rl_xm_live_streaming_play_parent);
            playBackground = itemView.findViewById(com.brivaro.doorbell.R.id.iv_xm_live_streaming_play_bg);
            playButton = itemView.findViewById(com.brivaro.doorbell.R.id.iv_xm_live_streaming_play_btn);
            coverParent = itemView.findViewById(com.brivaro.doorbell.R.id.ll_key_cover_parent);
            playParent.setOnClickListener(this);
            coverParent.setOnClickListener(this);
            playButton.setOnClickListener(this);
            playParent.setOnLongClickListener(this);
            coverParent.setOnLongClickListener(this);
            playButton.setOnLongClickListener(this);
        }

        public void bind(int pos) {
            // 绑定当前 XM 设备项的视图数据。
            DevEntityObj devEntityObj = (DevEntityObj) MainDevAdapter.this.getDevices().get(pos);
            int pirStatus = devEntityObj.getPirStatus();
            boolean oneKeyMaskVideoState = devEntityObj.isOneKeyMaskVideoState();
            nickView.setText(devEntityObj.getDevNick());
            // Only devStatus 1 shows the play icon; any other status shows the offline icon.
            if (devEntityObj.getDevStatus() == 1) {
                playButton.setImageResource(R.drawable.xm_dev_play);
            } else {
                playButton.setImageResource(R.drawable.xm_dev_offline);
            }
            if (pirStatus == 1) {
                smartHomeStateView.setText(R.string.xm_dev_smart_home_alarm_opened);
            } else {
                smartHomeStateView.setText(R.string.xm_dev_smart_home_alarm_closed);
            }
            // Clearing the old target stops a slow load started for an earlier entry from setting
            // its bitmap after this holder was reused.
            if (thumbnailTarget != null) {
                Glide.with(MainDevAdapter.this.activity).clear(thumbnailTarget);
                thumbnailTarget = null;
            }
            // Looked up before the branch, but only the unmasked branch uses it.
            String thumbnailFilePath = PathUtils.getThumbnailPath(devEntityObj.getDevId(), MainDevAdapter.this.activity);
            // When masked, the thumbnail is hidden and the cover is sized to a 16:9 box spanning
            // the width less 15dp on each side.
            if (oneKeyMaskVideoState) {
                playParent.setVisibility(View.GONE);
                coverParent.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverParent.getLayoutParams();
                // Example: screen width 1080 and a 15dp value of 45px give (1080 - 90) * 9 / 16 =
                // 556 after integer division.
                layoutParams.height = (MainDevAdapter.this.screenWidth - ScreenUtils.dpToPx(MainDevAdapter.this.activity, 15.0f) * 2) * 9 / 16;
                coverParent.setLayoutParams(layoutParams);
            } else {
                playParent.setVisibility(View.VISIBLE);
                coverParent.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(thumbnailFilePath)) {
                    // Memory and disk caches are off, so each bind reads the thumbnail file again
                    // and a file rewritten at the same path shows up. The corners are rounded with
                    // a 20px radius.
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.xm_dev_bg)
                            .placeholder(R.drawable.xm_dev_bg)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new RoundedCorners(20));
                    // thumbnail(0.5f) first shows a half-size version while the full bitmap loads.
                    // The target is stored in the field as it is created, so the next bind can
                    // clear it.
                    Glide.with(MainDevAdapter.this.activity)
                            .asBitmap()
                            .load(thumbnailFilePath)
                            .apply(requestOptions)
                            .thumbnail(0.5f).into(thumbnailTarget = new com.bumptech.glide.request.target.SimpleTarget() {
                                public void setThumbnail(Bitmap bitmap, com.bumptech.glide.request.transition.Transition transition) {
                                    // 从原始bitmap中提取宽高
                                    int width = bitmap.getWidth();
                                    // Both scales aim at the width less 10dp on each side, with a
                                    // height of 9/16 of that width, so the bitmap is stretched to
                                    // fill a 16:9 frame whatever its own ratio.
                                    int height = bitmap.getHeight();

                                    // 计算宽高缩放尺寸,宽度贴屏幕边，高度16:9
                                    float wScate = ((float) MainDevAdapter.this.screenWidth
                                            - ScreenUtils.dpToPx(MainDevAdapter.this.activity, 10.0f) * 2) / width;
                                    // Example: width 1080, a 10dp value of 30px and a 1920x1080
                                    // bitmap give wScate 1020 / 1920 = 0.53125 and hScate 573.75 /
                                    // 1080 = 0.53125, an even scale because the source is already
                                    // 16:9.
                                    float hScate = (MainDevAdapter.this.screenWidth
                                            - ScreenUtils.dpToPx(MainDevAdapter.this.activity, 10.0f) * 2) * 9.0f / 16.0f / height;

                                    Matrix matrix = new Matrix();
                                    // 按计算的缩放比例缩放图片
                                    matrix.postScale(wScate, hScate);
                                    // Filtering is on, so the scaled copy is smoothed rather than
                                    // nearest-neighbour sampled.
                                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                    // 将处理后的bitmap放到ImageView上显示
                                    XmDevViewHolder.this.playBackground.setImageBitmap(resizeBitmap);
                                }

                                // The request was built with asBitmap(), which is why the raw
                                // resource can be cast to Bitmap.
                                @Override
                                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                    setThumbnail((Bitmap) resource, transition);
                                }
                            });
                } else {
                    ToastLog.logDebug(TAG, " 开始展示默认缩略图 thumbnailFilePath: ", thumbnailFilePath);
                    playBackground.setImageResource(R.drawable.xm_dev_bg);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition reports the row as currently laid out, which can differ from the
            // bind position while updates are pending.
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onItemClick(getLayoutPosition(), MainDevAdapter.this.largeMode);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Long presses report through a separate callback, with the same position and mode
            // arguments as a click.
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onItemLongClick(getLayoutPosition(), MainDevAdapter.this.largeMode);
            }
            // Returning true consumes the long press, so the view's normal click handling does
            // not also run.
            return true;
        }
    }

    private class DevViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 标准设备列表项的 ViewHolder，负责绑定设备状态和控制按钮事件。
        // 大图模式字段 - 仅在大图模式下使用
        FrameLayout previewContainer;
        /**
         * Only the large layout contains these views; in a holder made from the list layout they
         * are all null, and the code checks previewContainer to know which mode it is in.
         */
        MainDevLargePreviewImageView previewImage;
        View privacyOverlay;
        ImageView playIcon;
        ImageView centerSwitchIcon;
        LinearLayout offlineCenter;
        TextView offlineHelpButton;
// 通用字段
        TextView nickText;
        /**
         * Shared by both layouts, and used without null checks throughout bind.
         */
        TextView pirStatusText;
        TextView electricityText;
        ImageView typeIcon;
        ImageView switchIcon;
        TextView liveControlText;
        TextView msgControlText;
        TextView cloudControlText;
        TextView settingsControlText;
        ImageView liveControlIcon;
        ImageView msgControlIcon;
        ImageView cloudControlIcon;
        LinearLayout liveControlLayout;
        LinearLayout msgControlLayout;
        LinearLayout cloudControlLayout;
        LinearLayout settingsControlLayout;
        TextView offlineTitle;


        private DevViewHolder(View itemView) {
            super(itemView);

            // 大图模式 UI 字段
            previewContainer = itemView.findViewById(com.brivaro.doorbell.R.id.fl_dd_large_preview);
            previewImage = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dd_large_preview);
            privacyOverlay = itemView.findViewById(com.brivaro.doorbell.R.id.v_dd_large_privacy_overlay);
            playIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dd_large_play);
            centerSwitchIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dd_large_center_switch);
            offlineCenter = itemView.findViewById(com.brivaro.doorbell.R.id.ll_dd_large_offline_center);
            offlineHelpButton = itemView.findViewById(com.brivaro.doorbell.R.id.btn_dd_large_offline_help);
            // 通用字段
            nickText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_nick);
            pirStatusText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_pir_status);
            electricityText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_ele_ic);
            typeIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dev_type_ic);
            switchIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_switch);

            liveControlText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_ctrl_live);
            msgControlText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_ctrl_msg);
            cloudControlText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_ctrl_cloud_or_unlock);
            settingsControlText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dev_ctrl_settings);

            liveControlIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dev_ctrl_live);
            msgControlIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dev_ctrl_msg);
            cloudControlIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_dev_ctrl_cloud);

            liveControlLayout = itemView.findViewById(com.brivaro.doorbell.R.id.ll_dev_ctrl_live);
            msgControlLayout = itemView.findViewById(com.brivaro.doorbell.R.id.ll_dev_ctrl_msg);
            cloudControlLayout = itemView.findViewById(com.brivaro.doorbell.R.id.ll_dev_ctrl_cloud);
            settingsControlLayout = itemView.findViewById(com.brivaro.doorbell.R.id.ll_dev_ctrl_settings);

            offlineTitle = itemView.findViewById(com.brivaro.doorbell.R.id.tv_dd_large_offline_title);

            // A tap on the whole card goes to onClick: the preview area in large mode, the row
            // parent in list mode.
            View clickTarget = (previewContainer != null)
                    ? previewContainer
                    : itemView.findViewById(com.brivaro.doorbell.R.id.rl_dev_item_parent);
            clickTarget.setOnClickListener(this);
            // Skipped when the layout has no control bar, which bindControlClicks tests through
            // liveControlLayout.
            bindControlClicks();

            // The offline help button exists only in the large layout; it opens the add-device
            // screen rather than reporting a row tap.
            if (offlineHelpButton != null) {
                offlineHelpButton.setOnClickListener(this::onOfflineHelpClick);
            }

        }

        private void bindControlClicks() {
            // 绑定控制区四个入口的点击事件。
            if (liveControlLayout == null) {
                return;
            }
            // The first three slots pass indexes 0, 1 and 2 to dispatchControlAction, which turns
            // them into type-specific action codes; settings sends code 4 directly.
            liveControlLayout.setOnClickListener(this::onLiveClick);
            msgControlLayout.setOnClickListener(this::onMsgClick);
            cloudControlLayout.setOnClickListener(this::onCloudClick);
            settingsControlLayout.setOnClickListener(this::onSettingsClick);
        }

        private void onLiveClick(View view) {
            dispatchControlAction(0);
        }

        private void bindLockControls(DevEntityObj devEntityObj, int devStatus) {
            // 锁类设备只展示视频和设置入口，视频仅 30003 在线时可用。
            if (liveControlLayout == null || liveControlIcon == null || devEntityObj == null) {
                // Does nothing for layouts without controls, null entries or non-lock types, so it
                // can be called for any entry.
                return;
            }

            int devType = devEntityObj.getDevType();
            if (!isLockModel(devType)) {
                return;
            }

            int enabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.common_color_6B7280);
            int disabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.gray);
            liveControlLayout.setVisibility(View.VISIBLE);
            msgControlLayout.setVisibility(View.GONE);
            cloudControlLayout.setVisibility(View.GONE);
            settingsControlLayout.setVisibility(View.VISIBLE);
            liveControlIcon.setImageResource(R.mipmap.new_video);
            liveControlText.setText(R.string.main_dev_ctrl_live_video);
            // Example: a 30003 with status 1 has an enabled video slot; a 30001 never does, and a
            // 30003 with status 0 shows it greyed and not clickable.
            boolean liveEnabled = devType == 30003 && devStatus != 0;
            setControlEnabled(liveControlLayout, liveControlText, liveEnabled, enabledColor, disabledColor);
        }

        private void bindSocketControls(DevEntityObj devEntityObj, int devStatus) {
            // 插座展示电源、定时和倒计时入口，离线时定时和倒计时不可用。
            if (liveControlLayout == null || liveControlIcon == null || devEntityObj == null) {
                // Same guards as the lock binder, limited to type 32000.
                return;
            }

            int devType = devEntityObj.getDevType();
            if (devType != 32000) {
                return;
            }

            // Status 0 is the only offline value tested here; any other status counts as online.
            boolean offline = devStatus == 0;
            int enabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.common_color_6B7280);
            int disabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.gray);
            liveControlLayout.setVisibility(View.VISIBLE);
            msgControlLayout.setVisibility(View.VISIBLE);
            cloudControlLayout.setVisibility(View.VISIBLE);
            settingsControlLayout.setVisibility(View.VISIBLE);
            liveControlIcon.setImageResource(R.mipmap.main_switchon);
            // The live slot doubles as the power slot: its text follows switch_plug, 1 for open
            // and anything else for closed.
            liveControlText.setText(devEntityObj.getSwitch_plug() == 1 ? R.string.plug_open : R.string.plug_close);
            // Power stays enabled even offline; the timer and countdown slots below are the ones
            // greyed out.
            setControlEnabled(liveControlLayout, liveControlText, true, enabledColor, disabledColor);
            msgControlIcon.setImageResource(offline ? R.mipmap.main_timer_disable : R.mipmap.main_timer);
            msgControlText.setText(R.string.socket_clock);
            setControlEnabled(msgControlLayout, msgControlText, !offline, enabledColor, disabledColor);
            cloudControlIcon.setImageResource(offline ? R.mipmap.main_count_down_disable : R.mipmap.main_count_down);
            cloudControlText.setText(R.string.socket_down);
            setControlEnabled(cloudControlLayout, cloudControlText, !offline, enabledColor, disabledColor);
        }

        private void bindSwitchControl(DevEntityObj devEntityObj, int devStatus) {
            // 插座按开关状态切换图标；大图模式使用居中图标，列表模式使用右侧图标。
            int iconRes = devEntityObj.getSwitch_plug() == 1 ? R.mipmap.switchon_list : R.mipmap.switchoff_list;
            // The lambda captures devStatus and the entity at bind time, so a tap acts on those
            // values until the row is bound again.
            View.OnClickListener switchClickListener = view -> onSwitchClick(devStatus, devEntityObj, view);
            // In large mode the switch appears as the centred icon and the header icon is hidden;
            // in list mode it is the other way round. Each hidden icon also loses its listener so
            // it cannot fire.
            if (previewContainer != null) {
                switchIcon.setVisibility(View.GONE);
                switchIcon.setOnClickListener(null);
                if (centerSwitchIcon != null) {
                    centerSwitchIcon.setVisibility(View.VISIBLE);
                    centerSwitchIcon.setImageResource(iconRes);
                    centerSwitchIcon.setOnClickListener(switchClickListener);
                }
                return;
            }
            if (centerSwitchIcon != null) {
                centerSwitchIcon.setVisibility(View.GONE);
                centerSwitchIcon.setOnClickListener(null);
            }
            switchIcon.setVisibility(View.VISIBLE);
            switchIcon.setImageResource(iconRes);
            switchIcon.setOnClickListener(switchClickListener);
        }

        private void hideSwitchControl() {
            // 隐藏所有电源图标位置（标准头部右侧与大图居中）。
            switchIcon.setVisibility(View.GONE);
            switchIcon.setOnClickListener(null);
            if (centerSwitchIcon != null) {
                centerSwitchIcon.setVisibility(View.GONE);
                centerSwitchIcon.setOnClickListener(null);
            }
        }

        private void onSwitchClick(int devStatus, DevEntityObj devEntityObj, View view) {
            // 离线状态点击会提示且不下发指令；在线状态切换目标开关状态并下发。
            if (devStatus == 0) {
                // Offline devices get a toast and no command is sent.
                ToastLog.toastShortRes(MainDevAdapter.this.activity, R.string.device_offline);
                return;
            }
            // The command asks for the opposite state: 0 sends 1, and any other value sends 0. The
            // local entry is not changed here, so the icon only flips once switch_plug is updated,
            // for example through updateSwitchPlug.
            if (devEntityObj.getSwitch_plug() == 0) {
                DoorBellService.client.setSmartDevAttribute(devEntityObj.getDevId(), 1, "switch");
                return;
            }
            DoorBellService.client.setSmartDevAttribute(devEntityObj.getDevId(), 0, "switch");
        }

        /**
         * Settings sends code 4 for every device type, without the mapping in
         * dispatchControlAction.
         */
        private void onSettingsClick(View view) {
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onControlClick(getLayoutPosition(), 4, MainDevAdapter.this.largeMode);
            }
        }

        /**
         * Maps a slot index to an action code by type. Examples: type 32000 with index 2 gives 10,
         * type 24003 with index 0 gives 5, other non-lock types give 1, 2 and 11 for indexes 0 to
         * 2, and a lock with index 1 gives no action.
         */
        private void dispatchControlAction(int actionIndex) {
            // 按设备类型把 UI 操作映射为列表项动作码，交由监听器处理。
            if (MainDevAdapter.this.listener == null) {
                return;
            }
            // The position can be -1 (no position) or out of range while the list is changing;
            // such taps are dropped.
            int position = getLayoutPosition();
            if (position < 0 || MainDevAdapter.this.getDevices() == null || position >= MainDevAdapter.this.getDevices().size()) {
                return;
            }

            DevEntityObj devEntityObj = (DevEntityObj) MainDevAdapter.this.getDevices().get(position);
            int devType = devEntityObj.getDevType();
            // -1 marks an index this type does not handle; the listener is not called for it.
            int action = -1;
            if (devType == 24002) {
                if (actionIndex == 0) {
                    action = 1;
                } else if (actionIndex == 1) {
                    action = 6;
                } else if (actionIndex == 2) {
                    action = 7;
                }
            } else if (devType == 24003) {
                if (actionIndex == 0) {
                    action = 5;
                } else if (actionIndex == 1) {
                    action = 6;
                } else if (actionIndex == 2) {
                    action = 7;
                }
            } else if (devType == 32000) {
                if (actionIndex == 0) {
                    action = 8;
                } else if (actionIndex == 1) {
                    action = 9;
                } else if (actionIndex == 2) {
                    action = 10;
                }
            } else if (isLockModel(devType)) {
                if (actionIndex == 0) {
                    action = 1;
                }
            } else if (actionIndex == 0) {
                action = 1;
            } else if (actionIndex == 1) {
                action = 2;
            } else if (actionIndex == 2) {
                action = 11;
            }
            if (action != -1) {
                MainDevAdapter.this.listener.onControlClick(position, action, MainDevAdapter.this.largeMode);
            }
        }

        /**
         * Disabling the layout also makes it non-clickable and non-focusable, so its click
         * listener cannot fire. The text colour is the only visual difference.
         */
        private void setControlEnabled(LinearLayout controlLayout, TextView textView, boolean enabled, int enabledColor, int disabledColor) {
            // 控制项只通过文字颜色表达不可用，不附加遮罩或禁用背景。
            controlLayout.setEnabled(enabled);
            // Set explicitly because setOnClickListener turns clickable back on; enabling again
            // here restores it after a recycled disabled state.
            controlLayout.setClickable(enabled);
            controlLayout.setFocusable(enabled);
            textView.setTextColor(enabled ? enabledColor : disabledColor);
        }

        private void onMsgClick(View view) {
            dispatchControlAction(1);
        }

        private void onCloudClick(View view) {
            dispatchControlAction(2);
        }

        private void bindDefaultControls(DevEntityObj devEntityObj, int devStatus) {
            // 锁类和常规设备交给各自方法处理；喂食器离线时计划和喂食入口不可用。
            if (liveControlLayout == null || liveControlIcon == null || devEntityObj == null) {
                // Same guards as the other control binders; a null entry leaves the slots as they
                // were.
                return;
            }

            int devType = devEntityObj.getDevType();
            if (isLockModel(devType)) {
                bindLockControls(devEntityObj, devStatus);
                return;
            }

            // Only 24002 and 24003 are handled here; every other non-lock type goes to
            // bindPrivacyControls.
            boolean isFeederWithVideo = devType == 24002;
            boolean isFeeder = devType == 24003;
            if (!isFeederWithVideo && !isFeeder) {
                bindPrivacyControls(devEntityObj);
                return;
            }

            // Status 0 counts as offline and disables the plan and feed slots; the record slot
            // stays enabled either way.
            boolean recordDisabled = devStatus == 0;
            int enabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.common_color_6B7280);
            int disabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.gray);
            liveControlLayout.setVisibility(View.VISIBLE);
            msgControlLayout.setVisibility(View.VISIBLE);
            cloudControlLayout.setVisibility(View.VISIBLE);
            settingsControlLayout.setVisibility(View.VISIBLE);

            if (isFeederWithVideo) {
                liveControlIcon.setImageResource(R.mipmap.new_video);
                liveControlText.setText(R.string.main_dev_ctrl_live_video);
                setControlEnabled(liveControlLayout, liveControlText, true, enabledColor, disabledColor);
            } else {
                // For 24003 the live slot becomes the plan entry, with a greyed icon and text when
                // offline; 24002 keeps live video, enabled even offline.
                liveControlIcon.setImageResource(recordDisabled ? R.mipmap.main_plan_disable : R.mipmap.main_timer);
                liveControlText.setText(R.string.animal_menu_7);
                setControlEnabled(liveControlLayout, liveControlText, !recordDisabled, enabledColor, disabledColor);
            }

            bindMsgControl(recordDisabled, enabledColor, disabledColor);
            bindCloudControl(enabledColor, disabledColor);
        }

        /**
         * Feed slot: the icon and text colour both grey out when recordDisabled is true.
         */
        private void bindMsgControl(boolean recordDisabled, int enabledColor, int disabledColor) {
            msgControlIcon.setImageResource(recordDisabled ? R.mipmap.main_feed_disable : R.mipmap.main_feed);
            msgControlText.setText(R.string.animal_menu_8);
            setControlEnabled(msgControlLayout, msgControlText, !recordDisabled, enabledColor, disabledColor);
        }

        /**
         * Record slot, enabled in every state.
         */
        private void bindCloudControl(int enabledColor, int disabledColor) {
            cloudControlIcon.setImageResource(R.mipmap.main_record);
            cloudControlText.setText(R.string.animal_menu_5);
            setControlEnabled(cloudControlLayout, cloudControlText, true, enabledColor, disabledColor);
        }

        /**
         * Sets icons, texts and enabled state but no visibility; bindPreviewState, which bind runs
         * first, decides which of these slots are shown.
         */
        private void bindPrivacyControls(DevEntityObj devEntityObj) {
            // 常规设备控制区展示视频、消息和增值服务入口。
            if (liveControlIcon == null) {
                return;
            }

            liveControlIcon.setImageResource(R.mipmap.new_video);
            liveControlText.setText(R.string.main_dev_ctrl_live_video);
            msgControlIcon.setImageResource(R.mipmap.new_msg);
            msgControlText.setText(R.string.main_dev_ctrl_message);
            cloudControlIcon.setImageResource(R.mipmap.value_added_services);
            cloudControlText.setText(R.string.paid);
            int enabledColor = MainDevAdapter.this.activity.getResources().getColor(R.color.common_color_6B7280);
            // Same colour for both states, so these slots never look greyed even if something else
            // later disables them.
            int disabledColor = enabledColor;
            setControlEnabled(liveControlLayout, liveControlText, true, enabledColor, disabledColor);
            setControlEnabled(msgControlLayout, msgControlText, true, enabledColor, disabledColor);
            setControlEnabled(cloudControlLayout, cloudControlText, true, enabledColor, disabledColor);
        }

        private void bindPreviewState(DevEntityObj devEntityObj) {
            // 区分大图模式和列表模式设置文字颜色、播放图标与控制区显隐。
            if (previewContainer == null) {
                // 列表模式：设置文字颜色并显示状态文字。
                nickText.setTextColor(MainDevAdapter.this.activity.getResources().getColor(R.color.settings_left_tv_color));
                // List rows use dark text colours, since their background is not the preview
                // image.
                electricityText.setTextColor(MainDevAdapter.this.activity.getResources().getColor(R.color.d1_battery_color));
                if (pirStatusText != null) {
                    pirStatusText.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Large cards draw the nickname in white over the preview and hide the PIR text.
            nickText.setTextColor(MainDevAdapter.this.activity.getResources().getColor(R.color.white));
            electricityText.setTextColor(MainDevAdapter.this.activity.getResources().getColor(R.color.d1_battery_color));
            if (pirStatusText != null) {
                pirStatusText.setVisibility(View.GONE);
            }
            int devType = devEntityObj.getDevType();
            // Both feeders return here without touching control visibility; bindDefaultControls
            // later makes all four slots visible for them.
            if (devType == 24002 || devType == 24003) {
                // 喂食器中只有 24002 显示播放图标。
                if (playIcon != null) {
                    // The listener is set even when the icon is hidden, which is harmless since a
                    // gone view gets no taps.
                    playIcon.setVisibility(devType == 24002 ? View.VISIBLE : View.GONE);
                    playIcon.setOnClickListener(this::onFeederPlayClick);
                }
                return;
            }
            // Lock cards show only the settings slot here; bindLockControls, which runs later in
            // bind, then brings back the video slot.
            if (isLockModel(devType)) {
                boolean showPlayIcon = devType == 30003;
                if (playIcon != null) {
                    playIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);
                    playIcon.setOnClickListener(this::onPlayClick);
                }
                if (liveControlLayout != null) {
                    liveControlLayout.setVisibility(View.GONE);
                }
                if (msgControlLayout != null) {
                    msgControlLayout.setVisibility(View.GONE);
                }
                if (cloudControlLayout != null) {
                    cloudControlLayout.setVisibility(View.GONE);
                }
                if (settingsControlLayout != null) {
                    settingsControlLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Type 32000 hides the play and centred switch icons and shows all four slots, which
            // bindSocketControls then fills in.
            if (devType == 32000) {
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                    playIcon.setOnClickListener(null);
                }
                if (centerSwitchIcon != null) {
                    centerSwitchIcon.setVisibility(View.GONE);
                    centerSwitchIcon.setOnClickListener(null);
                }
                if (liveControlLayout != null) {
                    liveControlLayout.setVisibility(View.VISIBLE);
                }
                if (msgControlLayout != null) {
                    msgControlLayout.setVisibility(View.VISIBLE);
                }
                if (cloudControlLayout != null) {
                    cloudControlLayout.setVisibility(View.VISIBLE);
                }
                if (settingsControlLayout != null) {
                    settingsControlLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The play icon shows for every remaining type except 1114, 1118 and 1112. The live
            // slot follows supportsSwitchPower, the cloud slot follows isRecognitionSupported, and
            // the message slot keeps whatever visibility it already had.
            boolean showPlayIcon = supportsSwitchPower(devType) && (devType != 1114)
                    && (devType != 1118) && (devType != 1112);
            if (playIcon != null) {
                playIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);
                playIcon.setOnClickListener(this::onPreviewClick);
            }
            if (liveControlLayout != null) {
                liveControlLayout.setVisibility(supportsSwitchPower(devType) ? View.VISIBLE : View.GONE);
            }

            if (cloudControlLayout != null) {
                cloudControlLayout.setVisibility(MainDevAdapter.isRecognitionSupported(devEntityObj) ? View.VISIBLE : View.GONE);
            }
        }

        private void bindOfflineOverlay(DevEntityObj devEntityObj, int devStatus) {
            // 大图模式且离线时展示离线帮助区，在线时隐藏；列表模式跳过。
            if (previewContainer == null || offlineCenter == null) {
                // List rows, and layouts without the offline panel, are left alone.
                return;
            }
            // Status 0 alone counts as offline; the panel is shown or hidden on every bind, so a
            // reused card never keeps an old state.
            boolean offline = devStatus == 0;
            offlineCenter.setVisibility(offline ? View.VISIBLE : View.GONE);
            // Hides what earlier steps may have shown: the play icon, the centred switch and the
            // battery text.
            if (offline) {
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
                if (centerSwitchIcon != null) {
                    centerSwitchIcon.setVisibility(View.GONE);
                }
                if (electricityText != null) {
                    electricityText.setVisibility(View.GONE);
                }
                if (offlineTitle != null) {
                    int devType = devEntityObj.getDevType();
                    String offlineHint = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                    // Outdoor types other than 72 get the save-power text; every other type, 72
                    // included, gets the generic offline hint.
                    if (devType != 72 && (PictureUtils.getInstance().isOutdoorDeviceType(devType))){
                        offlineHint = MainDevAdapter.this.activity.getResources().getString(R.string.e6_save_ele_run_hint);
                    }else {
                        offlineHint = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                    }
                    offlineTitle.setText(offlineHint);
                }
                return;
            }
            // 在线时由 bindPreviewState 恢复播放图标与控制区显隐。
            bindPreviewState(devEntityObj);
        }

        private void onFeederPlayClick(View view) {
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onControlClick(getLayoutPosition(), 1, MainDevAdapter.this.largeMode);
            }
        }

        private void onPlayClick(View view) {
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onControlClick(getLayoutPosition(), 1, MainDevAdapter.this.largeMode);
            }
        }

        private void onOfflineHelpClick(View view) {
            openAddDevice();
        }

        private void openAddDevice() {
            // 通过隐式意图打开添加设备页。
            Intent intent = new Intent("com.brivaro.doorbell.LeftAddDevActivity");
            // Restricting the intent to this app's package means only this app's own activity can
            // receive the action.
            intent.setPackage(MainDevAdapter.this.activity.getPackageName());
            intent.putExtra("low_power_low_memory", true);
            MainDevAdapter.this.activity.startActivity(intent);
        }

        /**
         * Steps in order: nickname and switch icon, status text and battery, type icon in list
         * mode, preview state, large-mode controls, cover image, then the offline panel last,
         * because it overrides visibility set by the earlier steps.
         */
        public void bind(int pos) {
            // 将设备状态、头部图标和控制项逐项绑定到当前列表项视图。
            DevEntityObj devEntityObj = (DevEntityObj) MainDevAdapter.this.getDevices().get(pos);
            // A null entry only logs, leaving the recycled views showing the previous entry.
            if (!EmptyChecker.isEmpty(devEntityObj)) {
                int devType = devEntityObj.getDevType();
                String nick = devEntityObj.getDevNick();
                nickText.setText(nick);
                int devStatus = devEntityObj.getDevStatus();
                // 列表模式下插座显示右侧开关图标，其余情况隐藏开关图标。
                if (devType == 32000) {
                    // Only list rows show the switch icon for type 32000; large cards get the
                    // power slot from bindSocketControls instead.
                    if (previewContainer == null) {
                        bindSwitchControl(devEntityObj, devStatus);
                    } else {
                        hideSwitchControl();
                    }
                } else {
                    hideSwitchControl();
                }
                int pirStatus = devEntityObj.getPirStatus();
                int doorState = devEntityObj.getDoorState();
                int wifi_save_power = devEntityObj.getWifi_save_power();
                int type = devEntityObj.getLock_type();
                // Starts as the generic offline hint, which stays for any path that does not
                // replace it.
                String pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                // Offline branch: status 0. Any other status, including 2, goes to the online
                // branch.
                if (devStatus == 0) {
                    // 离线时默认不显示电量
                    electricityText.setVisibility(View.INVISIBLE);
                    // For 1005, 47 and 46 the text depends on wifi_save_power only, and the
                    // battery stays hidden.
                    if (devType == 1005 || devType == 47 || devType == 46) {
                        if (wifi_save_power == ALERT_ON_FLAG) {
                            pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.e6_save_ele_run_hint);
                        } else {
                            pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                        }
                    } else if (PictureUtils.getInstance().isIndoorDeviceType(devType) || devType == 30002 || devType == 30001 || devType == 30003 || devType == 44 || devType == 1006 || devType==50 || devType==53
                            || devType==1008 || devType==1023 || devType==1022 || devType==1011 || devType==1012) {
                        // Indoor types, the lock models and the listed battery types show their
                        // battery even when offline, except 68, 69, 71 and 72, which hide it.
                        int ele = devEntityObj.getEleValue();
                        electricityText.setVisibility(View.VISIBLE);
                        if (devType == 68 || devType == 69 || devType == 71 || devType == 72){
                            electricityText.setVisibility(View.INVISIBLE);
                        } else {
                            if (devType == 24001 || devType == 24002) {
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.bind_split_sleep);
                            } else if (devType == 24003) {
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                            } else if (devType == 32000) {
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                            } else if (devEntityObj.getException_status() == 0) {
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.e6_save_ele_run_hint);
                            } else {
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.offline_mode);
                            }
                            // Passes batteryStatus 1 instead of the entity's own value, so the
                            // offline icon follows the type rules for status 1.
                            bindBatteryLevel(devType, 1, ele, electricityText);
                        }
                    } else {
                        pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_offline_hint);
                    }
                    // The status line is made visible in both branches; bindPreviewState later
                    // hides it again on large cards.
                    pirStatusText.setVisibility(View.VISIBLE);
                } else {
                    // Online branch: the status text is chosen by type, then the battery is bound
                    // for all types except 1114, 1118 and 1112.
                    pirStatusText.setVisibility(View.VISIBLE);
                    electricityText.setVisibility(View.VISIBLE);
                    if (devType == 68 || devType == 69) {
                        pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_online_hint);
                    } else if (devType == 11000 || devType == 11001) {
                        pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.vl0_video);
                    } else {
                        // Any type not listed falls to the default case and shows the PIR on or
                        // off text.
                        switch (devType) {
                            case TYPE_XM_DEV:
                            case 27:
                            case 33:
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.main_dev_online_hint);
                                electricityText.setVisibility(View.INVISIBLE);
                                break;
                            case 47:
                            case 1003:
                            case 1005:
                                pirOrDoorStateStr = getDoorStateText(doorState);
                                break;
                            case 1112:
                            case 1118:
                                pirOrDoorStateStr = MainDevAdapter.this.getPirStatusText(devType, pirStatus);
                                pirStatusText.setVisibility(View.VISIBLE);
                                break;
                            case 1114:
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getResources().getString(R.string.robot_virtual_experience);
                                pirStatusText.setVisibility(View.VISIBLE);
                                electricityText.setVisibility(View.INVISIBLE);
                                break;
                            case 32000:
                                if (devEntityObj.getSwitch_plug() == 1) {
                                    pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.plug_open);
                                } else {
                                    pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.plug_close);
                                }
                                break;
                            case 1010:
                            case 1014:
                            case 1015:
                            case 1016:
                            case 1017:
                            case 1018:
                            case 1019:
                            case 1020:
                            case 1021:
                            case 1024:
                            case 1025:
                            case 1026:
                            case 1027:
                            case 1028:
                            case 1029:
                            case 1030:
                            case 1031:
                            case 1032:
                            case 1033:
                            case 1034:
                            case 1035:
                            case 1036:
                            case 1037:
                            case 1038:
                            case 1039:
                            case 1040:
                            case 1041:
                            case 1042:
                            case 1043:
                            case 1044:
                            case 1045:
                            case 1046:
                            case 1047:
                            case 1048:
                            case 1049:
                            case 24001:
                            case 24002:
                                pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.vl0_video);
                                break;
                            case 24003:
                            case 30001:
                            case 30002:
                            case 30003:
                                // For these types status 2 means sleeping; any other online status
                                // shows the online hint.
                                if (devStatus == 2) {
                                    pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.bind_split_sleep);
                                } else {
                                    pirOrDoorStateStr = MainDevAdapter.this.activity.getString(R.string.main_dev_online_hint);
                                }
                                break;
                            default:
                                pirOrDoorStateStr = MainDevAdapter.this.getPirStatusText(devType, pirStatus);
                                break;
                        }
                    }
                    int batteryStatus = devEntityObj.getBatteryStatus();
                    int ele = devEntityObj.getEleValue();
                    // These three types show no battery; the check at the end of bind also hides
                    // the battery text for them in either branch.
                    if (devType != 1114 && devType != 1118 && devType != 1112) {
                        bindBatteryLevel(devType, batteryStatus, ele, electricityText);
                    }
                }
                // A blank string leaves the old text in place and only logs.
                if (StringUtils.isNotBlank(pirOrDoorStateStr)) {
                    pirStatusText.setText(pirOrDoorStateStr);
                    // Type 1114 gets a white text colour, a background and padding in pixels. None
                    // of these are reset for other types in this method.
                    if (devType == 1114) {
                        pirStatusText.setTextColor(MainDevAdapter.this.activity.getResources().getColor(R.color.robot_ffffff));
                        pirStatusText.setBackground(MainDevAdapter.this.activity.getResources()
                                .getDrawable(R.drawable.robot_main_dev_list_hint_style));
                        pirStatusText.setPadding(25, 5, 25, 5);
                    }
                } else {
                    ToastLog.logDebug(TAG, " pirOrDoorStateStr is null... ");
                }
                // Runs after both branches, so these types end with a hidden battery text whatever
                // the branch set.
                if (devType == 1114 || devType == 1118 || devType == 1112) {
                    electricityText.setVisibility(View.INVISIBLE);
                }
                // Also after both branches: indoor types and the lock models hide the battery
                // text, except 68, 69, 71 and 72, which keep what the branches chose.
                if ((PictureUtils.getInstance().isIndoorDeviceType(devType) || devType == 30002 || devType == 30001 || devType == 30003)
                        && ((devType != 68 && devType != 69)) && devType != 71&&devType != 72) {
                    electricityText.setVisibility(View.INVISIBLE);
                }
                // 列表模式下显示设备类型图标。
                if (previewContainer == null) {
                    // List-mode type icon: type 32000 passes switch_plug as the icon variant, and
                    // the other types pass wifi_save_power.
                    if (devType == 32000) {
                        ToastLog.logDebug(TAG, " devEntityObj.getSwitch_plug()... " + devEntityObj.getSwitch_plug());
                        bindDeviceIcon(devType, devStatus, typeIcon, devEntityObj.getSwitch_plug(), type);
                    } else {
                        if (PictureUtils.getInstance().isIndoorDeviceType(devType)) {
                            // An indoor device whose curr_net is 1 gets a fixed icon instead of
                            // the helper's choice.
                            if (devEntityObj.getCurr_net() == (1)) {
                                typeIcon.setImageResource(R.mipmap.lock_list_4);
                            } else {
                                bindDeviceIcon(devType, devStatus, typeIcon, wifi_save_power, type);
                            }
                        } else {
                            bindDeviceIcon(devType, devStatus, typeIcon, wifi_save_power, type);
                        }
                    }
                }
                // Runs before the control binders, so the visibility it sets for the slots is the
                // base that those binders build on.
                bindPreviewState(devEntityObj);
                // Large cards fill the control slots by type; list layouts have no slots to fill.
                if (previewContainer != null) {
                    // 大图模式：按设备类型填充控制区图标与文字。
                    if (devType == 32000) {
                        bindSocketControls(devEntityObj, devStatus);
                    } else if (isLockModel(devType)) {
                        bindLockControls(devEntityObj, devStatus);
                    } else {
                        bindDefaultControls(devEntityObj, devStatus);
                    }
                }
                // Only the large layout has a preview image. The offline panel is bound after the
                // image, so an offline card shows the panel over its last cover.
                if (previewImage != null) {
                    // 大图模式：加载门铃封面图到预览图位置。
                    updatePreviewImage(devEntityObj, previewImage, privacyOverlay);
                }
                // 大图模式：离线时展示离线帮助区并隐藏播放图标。
                bindOfflineOverlay(devEntityObj, devStatus);
            } else {
                ToastLog.logDebug(TAG, " devEntityObj is null... ");
            }
        }

        private void onPreviewClick(View view) {
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onControlClick(getLayoutPosition(), 1, MainDevAdapter.this.largeMode);
            }
        }

        @Override
        public void onClick(View view) {
            // Logged at error level on every tap.
            ToastLog.logError(TAG, "pos....点击了");
            if (MainDevAdapter.this.listener != null) {
                MainDevAdapter.this.listener.onItemClick(getLayoutPosition(), MainDevAdapter.this.largeMode);
            }
        }
    }

    /**
     * Loads or reuses a large card's cover. A tag of device key, file signature, anti-peek flag
     * and status lets a rebind skip Glide when nothing changed, while the alpha and overlay are
     * still reapplied.
     */
    private void updatePreviewImage(DevEntityObj devEntityObj, MainDevLargePreviewImageView imageView, View overlayView) {
        if (imageView == null || devEntityObj == null) {
            return;
        }

        int devType = devEntityObj.getDevType();
        int primaryStatus = devEntityObj.getDevStatus();
        String userName = devEntityObj.getUserName();
        // A blank MAC name falls back to devId, the same rule getDeviceKey uses, so both build
        // identical keys.
        String devMacName = StringUtils.isNotBlank(devEntityObj.getDevMacName())
                ? devEntityObj.getDevMacName()
                : devEntityObj.getDevId();

        // Without a user name or MAC name there is no file to look up. The tag is cleared so that
        // the next bind with usable data always loads.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(devMacName)) {
            bindDefaultPreview(imageView, devType);
            imageView.setTag(null);
            setViewVisible(overlayView, false);
            return;
        }

        String deviceKey = userName + "|" + devMacName;
        File picFile = DoorbellUtils.getPicFile(activity, userName, devMacName);
        long fileSignature = getFileSignature(picFile);
        // A zero signature means no usable file: missing, empty or not a regular file.
        boolean fileExists = fileSignature != 0;
        // Blur and dimming apply only to a real photo; the default image is never blurred.
        boolean antiPeekPreview = fileExists && isAntiPeekPreviewEnabled();
        // Example: key "u|m", signature 2098152, anti-peek on and status 1 give "u|m#2098152#1#1".
        // A change to any part, including the device status, forces a reload.
        String signatureTag = deviceKey + "#" + fileSignature + "#" + (antiPeekPreview ? 1 : 0) + "#" + primaryStatus;
        // On a match only the alpha and overlay are reapplied, in case the view was changed
        // elsewhere since the tag was set.
        if (signatureTag.equals(imageView.getTag())) {
            setPreviewDimmed(imageView, antiPeekPreview);
            setViewVisible(overlayView, fileExists);
            return;
        }

        // Recording the signature here keeps refreshPreviewSignatures from rebinding a card that
        // has just loaded the current file.
        fileSignatureCache.put(deviceKey, fileSignature);
        // The tag is set before the load starts, so a rebind while Glide is still working sees a
        // match and does not start a second request.
        imageView.setTag(signatureTag);
        if (fileExists) {
            // The Glide signature combines the file signature with a blur or clear suffix, so a
            // rewritten file or a flipped anti-peek setting misses the cache. RESOURCE caches the
            // transformed result on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(fileSignature) + (antiPeekPreview ? "_blur_glass" : "_clear")))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (antiPeekPreview) {
                // Blur with radius 20 for anti-peek mode; the overlay view and reduced alpha are
                // applied on top of it.
                requestOptions = requestOptions.transform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 1));
            }
            Glide.with(activity)
                    .load(picFile)
                    .apply(requestOptions)
                    .into(imageView);
            // The transparent background keeps the default image's background from showing through
            // a cover with transparent areas.
            imageView.setBackgroundResource(android.R.color.transparent);
            setPreviewDimmed(imageView, antiPeekPreview);
        } else {
            // No file: shows the type's default image, which also cancels any pending load and
            // resets the alpha.
            bindDefaultPreview(imageView, devType);
        }
        // Shows the overlay only when a photo exists and the anti-peek preference is on, because
        // setViewVisible checks the preference again.
        setViewVisible(overlayView, fileExists);
    }
}
