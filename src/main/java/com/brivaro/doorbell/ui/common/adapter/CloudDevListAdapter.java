/*
 * Lists devices on a cloud-storage screen through a BaseAdapter, one row per TabBuddyInfo. getView
 * reuses rows through the holder stored in the view tag and picks a display name. It then fills
 * the type, the storage days, the favorite size and the retention time; the last two depend on
 * whether the cloud status is "open". setData swaps the whole list and redraws.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.buddy.BuddyTypeSingleton;

import app.json.BuddyJsonParser;

import app.util.StringUtils2;
import app.util.EmptyChecker;

import app.log.ToastLog;

public class CloudDevListAdapter extends BaseAdapter {
    private final String logTag = CloudDevListAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Raw list whose elements getView casts to TabBuddyInfo.
     */
    private List dataList;

    public CloudDevListAdapter(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View inflate;
        if (convertView == null) {
            //找到布局资源文件
            inflate = LayoutInflater.from(context).inflate(R.layout.cloud_storage_dev_detials_item, viewGroup, false);
            //创建viewholder
            MyHolder viewHolder = new MyHolder(inflate);
            //将viewholder保存在inflate中
            inflate.setTag(viewHolder);
        } else {
            //直接从convertview中取出viewholder
            inflate = convertView;
        }

        // The tag holds the MyHolder that was set when the row was first inflated, whether the row
        // is new or recycled.
        MyHolder holder = (MyHolder) inflate.getTag();

        TabBuddyInfo tabBuddyInfo = (TabBuddyInfo) dataList.get(i);
        if (EmptyChecker.isEmpty(tabBuddyInfo)) {
            ToastLog.logDebug(logTag, " 没有设备数据... ");
            // Rows for an empty item are returned before any text is set.
            return inflate;
        }
        String open = tabBuddyInfo.getCloud_status();
        String defaultNick = tabBuddyInfo.getDefaultNick();
        String nick = tabBuddyInfo.getNick();
        // Name choice: nick if it is not blank, else defaultNick if it is not blank, else the type
        // name. Example: nick "" and defaultNick "Gate" give "Gate", and both blank give the
        // string resource for the mapped type.
        String nickName = defaultNick;
        if (StringUtils.isNotBlank(nick)) {
            nickName = nick;
        } else if (!StringUtils.isNotBlank(defaultNick)) {
            int devClass = tabBuddyInfo.getDevice_class(); // 设备大类
            int devType = tabBuddyInfo.getRole();        // 设备小类

            BuddyTypeSingleton buddySingleton = BuddyTypeSingleton.getInstance();
            // Class and role are first mapped to a base type through BuddyTypeSingleton, and that
            // base type selects the name resource.
            int baseDevType = buddySingleton.mapDevType(devClass, devType);
            int lightTypeResId = BuddyJsonParser.getBuddyTypeNameRes(baseDevType, 0);
            ToastLog.logInfo(logTag, " getView() devClass: ", devClass, " devType: ", devType, " baseDevType: ", baseDevType);

            nickName = context.getString(lightTypeResId);
        }
        holder.tvCloudDevNick.setText(StringUtils2.format(context.getString(com.brivaro.doorbell.R.string.service_show_dev_nice), nickName));

        // The type line passes the role straight to getBuddyTypeNameRes, without the
        // class-and-role mapping used for the fallback name.
        int lightTypeResId = BuddyJsonParser.getBuddyTypeNameRes(tabBuddyInfo.getRole(), 0);
        holder.tvCloudDevType.setText(StringUtils2.format(context.getString(com.brivaro.doorbell.R.string.service_show_dev_type), context.getString(lightTypeResId)));

        int payRolloverDay;
        // A null status or any status other than "open" uses the default rollover days, and "open"
        // uses the paid value.
        if (!"open".equals(open)) {
            payRolloverDay = tabBuddyInfo.getDefault_rollover_day();// 默认支持轮巡天数
        } else {
            payRolloverDay = tabBuddyInfo.getPayRolloverDay();// 支付轮巡天数
        }

        // 收藏容量
        String favoriteSize = tabBuddyInfo.getFavoriteSize();
        //保存时长
        int length = tabBuddyInfo.getLength();
        // 保存时长单位
        String dateUnit = tabBuddyInfo.getLengthUnit();

        // A paid value of zero or less also falls back to the default: status "open", paid 0 and
        // default 7 show 7 followed by the day character.
        if (payRolloverDay <= 0) {
            payRolloverDay = tabBuddyInfo.getDefault_rollover_day();
        }

        // The favorite size shows the Chinese word for none unless the status is "open" and a
        // non-blank size is set.
        if (StringUtils.isNotBlank(favoriteSize) == false || !"open".equals(open)) {
            favoriteSize = "无";
        }

        String saveTime = "无";
        // Retention text needs both a positive length and a non-blank unit; for example, length 0
        // keeps the "none" text even when a unit is set.
        if (length > 0 && StringUtils.isNotBlank(dateUnit)) {
            saveTime = length + DoorbellUtils.getDateUnit(dateUnit);
        }

        holder.tvCloudDevStorageTime.setText(StringUtils2.format(context.getString(com.brivaro.doorbell.R.string.service_show_dev_storage_days), payRolloverDay + "天"));
        holder.tvCloudDevStorageSize.setText(StringUtils2.format(context.getString(com.brivaro.doorbell.R.string.service_show_dev_collect), favoriteSize));

        // Visibility is set on every bind, VISIBLE when open and GONE otherwise, so recycled rows
        // match their current item.
        if ("open".equals(open)) {
            holder.tvCloudRetentionTime.setVisibility(View.VISIBLE);
            holder.tvCloudRetentionTime.setText(StringUtils2.format(context.getString(com.brivaro.doorbell.R.string.service_show_dev_collect_save), saveTime));
        } else {
            holder.tvCloudRetentionTime.setVisibility(View.GONE);
        }

        return inflate;
    }

    class MyHolder {
        @BindView(R.id.tv_cloud_dev_nick)
        TextView tvCloudDevNick;
        @BindView(R.id.tv_cloud_dev_type)
        TextView tvCloudDevType;
        @BindView(R.id.tv_cloud_dev_storage_time)
        TextView tvCloudDevStorageTime;
        @BindView(R.id.tv_cloud_dev_storage_size)
        TextView tvCloudDevStorageSize;
        @BindView(R.id.tv_cloud_retention_time)
        TextView tvCloudRetentionTime;


        MyHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
