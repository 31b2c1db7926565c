/*
 * Binds one feeding-record row of a RecyclerView from an AnimalFoodBean.DataBean taken from an
 * untyped list by position. bind reads the current user from Prefs and, for the row's device,
 * looks up a details record, a status, a buddy role and the cloud-purchase state. It then fills in
 * the time and a description chosen by warehouse, feedType and type. Finally it either loads a
 * preview picture through PictureUtils, shows a placeholder, or hides the data area.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.makeramen.roundedimageview.RoundedImageView

import app.log.ToastLog

import org.apache.commons.lang3.StringUtils
import app.data.entity.DeviceDetailsInfo

import app.db3.DeviceDetailsManager
import app.db3.BuddyInfoService

import app.util.Prefs
import app.util.ServerConfig
import app.url.ApiUrls
import app.util.CloudPurchaseManager
import app.util.PictureUtils
import app.util.EmptyChecker
import app.util.DateUtils

class MsgDetailHoder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each view is looked up once when the holder is created; the !! makes construction throw if
     * the item layout lacks any of these ids.
     */
    private val contentImage: RoundedImageView = view.findViewById<RoundedImageView>(R.id.img_content)!!
    private val dataLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rel_animal_data)!!
    private val contentText: TextView = view.findViewById<TextView>(R.id.tv_animal_content)!!
    private val hoursText: TextView = view.findViewById<TextView>(R.id.tv_animal_hours)!!
    private val bottomLine: View = view.findViewById<View>(R.id.view_bottom_line)!!
    private val topLine: View = view.findViewById<View>(R.id.view_top_line)!!
    private val doubleDevLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_double_dev)!!
    private val alarmTypeIcon: ImageView = view.findViewById<ImageView>(R.id.iv_alarm_type)!!
    private val alarmVideoIcon: ImageView = view.findViewById<ImageView>(R.id.iv_alarm_video)!!
    private val leftText: TextView = view.findViewById<TextView>(R.id.tv_anim_left)!!
    private val rightText: TextView = view.findViewById<TextView>(R.id.tv_anim_right)!!

    /**
     * Every element at position must be an AnimalFoodBean.DataBean or the casts throw;
     * requestOptions is passed unchanged to the image loader.
     */
    fun bind(context: Context, tabE1ProAlarmMsgInfo: List<*>, position: Int, requestOptions: RequestOptions) {
        // Reset first because holders are recycled: a holder last bound at position 0 would
        // otherwise keep its top line hidden.
        topLine.visibility = View.VISIBLE
        if (position == 0) {
            topLine.visibility = View.GONE
        }
        val deviceId = (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).deviceId
        val userName=Prefs.getUserName()
        // Both the device id and the stored user name must be non-null here, or the !! throws
        // before anything else is bound.
        val isReaaySet=isSettingEnabled(deviceId!!,userName!!)
        val status=DeviceDetailsManager.getInstance().getStatus(userName,deviceId)
        val tabBuddyInfo: TabBuddyInfo? = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName)
        // default role when no buddy info is stored
        var currRole =24002
        if(!EmptyChecker.isEmpty(tabBuddyInfo)){
            currRole=tabBuddyInfo!!.role
        }
        hoursText.text = DateUtils.getInstance().formatHourMinute((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).createTime)
        // Hidden on every bind so a recycled row does not keep the two-count block from an earlier
        // record.
        doubleDevLayout.visibility = View.GONE
        // With warehouse 2, feedType picks the label: 1 gives the left string, 2 the middle one,
        // and any other value the right one; leftText then shows number2 and rightText shows
        // number, each followed by the unit string.
        if ((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).warehouse == 2) {
            doubleDevLayout.visibility = View.VISIBLE
            if ((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).feedType == 1) {
                contentText.text =  context.getString(com.brivaro.doorbell.R.string.anim_left_food)
            } else if ((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).feedType == 2) {
                contentText.text = context.getString(com.brivaro.doorbell.R.string.anim_middle_food)
            } else {
                contentText.text =  context.getString(com.brivaro.doorbell.R.string.anim_right_food)
            }
            leftText.text = (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).number2.toString() + context.getString(com.brivaro.doorbell.R.string.eq100_unit_number)
            rightText.text = (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).number.toString() + context.getString(com.brivaro.doorbell.R.string.eq100_unit_number)
        } else if((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).type==2){
            contentText.text = context.getString(com.brivaro.doorbell.R.string.animal_has_eat_food)
        } else {
            // replace swaps the literal text s% in the resource for number, matching case; with
            // number 4, a 4 appears in that spot, and a resource without s% is shown unchanged.
            contentText.text = context.getString(com.brivaro.doorbell.R.string.animal_send_food_number).replace("s%", "" + (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).number, false)
        }

        val previewFileId = (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).previewFileId
        val originFileId = (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).originFileId
        // When StringUtils.isEmpty is true for the preview id, no picture is fetched. A placeholder is shown
        // only if the device setting is enabled; otherwise the whole data area is hidden.
        if(StringUtils.isEmpty(previewFileId)){
            if(isReaaySet){
                // Because && short-circuits, the cloud-purchase lookup only runs for type 2
                // records; both conditions must hold to show the video placeholder.
                if((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).type==2&&hasVideoRecord(deviceId,userName)){
                    contentImage.setImageResource(com.brivaro.doorbell.R.mipmap.video_none)
                }else{
                    contentImage.setImageResource(com.brivaro.doorbell.R.mipmap.pic_none)
                }
            }else{
                dataLayout.visibility=View.GONE
            }
        }else {
            dataLayout.visibility=View.VISIBLE
            // The URL combines the server IP, the service's uid and token, the device id and the
            // preview file id, with the last two arguments passed as given.
            val previewUrl = ApiUrls.fileDownUrl(ServerConfig.getServerIp(), DoorBellService.getInstance().getUid(), DoorBellService.getInstance().getToken(), deviceId, (tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).previewFileId, "", 1).toString()
            PictureUtils.getInstance().loadImage(context, previewUrl, requestOptions, contentImage, status, currRole, null)
            // For type 2 records with cloud recording, alarmTypeIcon appears when the preview and
            // origin ids differ (Kotlin != compares string content) and alarmVideoIcon when they
            // match; every other record shows alarmVideoIcon.
            if((tabE1ProAlarmMsgInfo[position] as AnimalFoodBean.DataBean).type==2&&hasVideoRecord(deviceId,userName)){
                if(previewFileId != originFileId){
                    alarmTypeIcon.visibility=View.VISIBLE
                    alarmVideoIcon.visibility=View.GONE
                }else{
                    alarmTypeIcon.visibility=View.GONE
                    alarmVideoIcon.visibility=View.VISIBLE
                }
            }else{
                alarmTypeIcon.visibility=View.GONE
                alarmVideoIcon.visibility=View.VISIBLE
            }

        }
    }


    /**
     * Returns true only when a details record exists and the fifth character of its product key is
     * '1'. If StringUtils.isEmpty is true for the key, c stays '0' and the result is false. Otherwise index 4 is
     * read, so the key needs at least five characters or this throws.
     */
    private fun isSettingEnabled(deviceId: String,userName: String):Boolean {
        val serCfgInfo: DeviceDetailsInfo? = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId,userName)
        var flag=false
        if(!EmptyChecker.isEmpty(serCfgInfo)){
            val productKey=serCfgInfo!!.getProductkey()
            var c='0'
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(productKey)){
                c=productKey[4]
            }
            ToastLog.logDebug("AnimalSettingActivity","details..",c)
            if('1' == c){
                flag=true
            }
        }
        return flag
    }

    /**
     * 是否有保存云录制
     */
    private fun hasVideoRecord(deviceId: String, userName: String):Boolean {
        // Called at most once per bind, since only one of the two image branches runs and each
        // checks for type 2 first.
        return CloudPurchaseManager.getInstance().isDeviceOpen(deviceId,userName)
    }
}
