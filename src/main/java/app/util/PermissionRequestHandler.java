/*
 * Handles permission events from the qiyukf Unicorn SDK by explaining each request in a dialog.
 * onEvent casts the event to RequestPermissionEventEntry and shows a dialog naming the scene and
 * the permissions. Confirming calls the callback's onProcessEventSuccess; cancelling calls
 * onInterceptEvent. onDenyEvent shows a second dialog after a refusal and reports true. Both
 * dialogs build their permission text from a fixed map of Android permission strings to display
 * labels, filled in the constructor.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PermissionRequestHandler implements UnicornEventBase {
    private Context context;
    /**
     * Raw map from Android permission string to display label. Several permissions share a label
     * (both external-storage permissions, for example), and permissions not listed here are never
     * named.
     */
    private Map permissionNames = new HashMap();

    public PermissionRequestHandler(Context context) {
        this.context = context;
        this.permissionNames.put("android.permission.RECORD_AUDIO", "麦克风");
        this.permissionNames.put("android.permission.CAMERA", "相机");
        this.permissionNames.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        this.permissionNames.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        this.permissionNames.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        this.permissionNames.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        this.permissionNames.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        this.permissionNames.put("android.permission.POST_NOTIFICATIONS", "通知栏权限");
    }

    /**
     * Builds the label text for a dialog, or returns "" when the list is null, empty or holds no
     * known permission. Labels go into a HashSet so a shared label appears once:
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give two labels joined by "、". The
     * set has no fixed order, so label order in the text can vary.
     */
    private String describePermissions(List<String> permissions) {
        if (permissions != null && permissions.size() != 0) {
            // This local set has the same name as the field, so inside the loop the map is reached
            // through this.permissionNames.
            HashSet<String> permissionNames = new HashSet<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (!TextUtils.isEmpty((CharSequence) this.permissionNames.get(permissions.get(i)))) {
                    permissionNames.add((String) this.permissionNames.get(permissions.get(i)));
                }
            }
            if (permissionNames.isEmpty()) {
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String permission : permissionNames) {
                stringBuilder.append(permission);
                stringBuilder.append("、");
            }
            // Drops the separator appended after the last label. The set is non-empty here, so the
            // builder always holds at least one label and one separator.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public void showRequestDialog(RequestPermissionEventEntry event, Context context, final EventCallback callback) {
        String sceneName;
        String permissionText;
        final RequestPermissionEventEntry requestPermissionEvent = event;
        // Scene types 1 to 9 pick a scene name and 10 is handled separately. Any other value
        // leaves the name empty, so the message reads without a scene.
        switch (requestPermissionEvent.getScenesType()) {
            case 1:
                sceneName = "拍摄视频场景";
                break;
            case 2:
                sceneName = "保存图片到本地";
                break;
            case 3:
                sceneName = "保存视频到本地";
                break;
            case 4:
                sceneName = "选择本地视频";
                break;
            case 5:
                sceneName = "选择本地文件";
                break;
            case 6:
                sceneName = "选择本地图片";
                break;
            case 7:
                sceneName = "拍照";
                break;
            case 8:
                sceneName = "录音";
                break;
            case 9:
                sceneName = "视频客服";
                break;
            case 10:
                // For scene 10, only a toast is shown and the method returns without calling the
                // callback, so neither onProcessEventSuccess nor onInterceptEvent is reported. The
                // toast uses the context stored by the constructor, not the one passed in.
                Toast.makeText(this.context, "适配Android13,没有通知栏权限,需要给通知栏权限", Toast.LENGTH_SHORT).show();
                return;
            default:
                sceneName = "";
                break;
        }
        String describePermissions = describePermissions(requestPermissionEvent.getPermissionList());
        // An empty description is replaced by a generic word so the sentence still reads when no
        // requested permission is in the map.
        if (TextUtils.isEmpty(describePermissions)) {
            permissionText = "相关";
        } else {
            permissionText = describePermissions;
        }
        // The dialog is built on the context passed in, not the stored one. AlertDialog needs a
        // context that can show windows, such as an Activity.
        new AlertDialog.Builder(context).setMessage("为保证您" + sceneName + "功能的正常使用，需要使用您的：" + permissionText + "权限，\n拒绝或取消不影响使用其他服务").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The original event is handed back unchanged through onProcessEventSuccess.
                callback.onProcessEventSuccess(requestPermissionEvent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only calls onInterceptEvent; nothing else changes here.
                callback.onInterceptEvent();
            }
        }).create().show();
    }

    /**
     * Both buttons only show fixed toasts and close the dialog; no callback is called and no
     * settings screen is opened.
     */
    public boolean showDenyDialog(Context context, RequestPermissionEventEntry event) {
        String describePermissions = describePermissions(event.getPermissionList());
        StringBuilder sb = new StringBuilder();
        sb.append("您没有：");
        sb.append(TextUtils.isEmpty(describePermissions) ? "相关" : describePermissions);
        sb.append("权限，\n是否进行其他设置");
        new AlertDialog.Builder(context).setMessage(sb.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "我自己处理没有的权限情况", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "我什么也没有做", Toast.LENGTH_SHORT).show();
            }
        }).create().show();
        // Returns true as soon as the dialog is shown, before the user picks a button.
        return true;
    }

    @Override
    public void onEvent(Object event, Context context, EventCallback callback) {
        // The cast assumes the SDK passes only RequestPermissionEventEntry here; any other event
        // type throws ClassCastException.
        showRequestDialog((RequestPermissionEventEntry) event, context, callback);
    }

    @Override
    public boolean onDenyEvent(Context context, Object event) {
        // Same cast as onEvent; the SDK gets the result of showDenyDialog, which is always true.
        return showDenyDialog(context, (RequestPermissionEventEntry) event);
    }
}
