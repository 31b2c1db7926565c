/*
 * Filters the rows by device type and groups them in two passes. The first pass collects each
 * group id once, in first-seen order, and the second emits every matching row of each group.
 */
package settinglist;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.data.entity.DevCloudSetInfo;

/**
 * Builds the settings list one device shows from the menu rows stored for it: the rows of its
 * device type, each group's rows kept together, the groups in the order they first appear.
 */
public class SettingListBuilder {

    public static List build(List<DevCloudSetInfo> infos, int devRole, String userName, String bid) {
        // A null input gives null, and an empty list gives an empty list.
        if (infos == null) {
            return null;
        }
        List<DevCloudSetInfo> rows = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        for (DevCloudSetInfo info : infos) {
            if (info.getDevType() == devRole && !groups.contains(info.getGroupId())) {
                groups.add(info.getGroupId());
            }
        }
        // For example, rows A1, B2 and A3 of the right type come out as A1, A3, B2.
        for (String group : groups) {
            for (DevCloudSetInfo info : infos) {
                if (info.getDevType() == devRole && Objects.equals(group, info.getGroupId())) {
                    rows.add(info);
                }
            }
        }
        return rows;
    }
}
