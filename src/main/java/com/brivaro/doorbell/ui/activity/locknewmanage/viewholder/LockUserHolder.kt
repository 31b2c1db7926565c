/*
 * Fills one lock user row from a DataBean and the adapter's edit flag. isGray picks a gray or
 * white background. In edit mode the arrow is hidden and the edit icon is shown as selected or
 * unselected according to isChoose; outside edit mode this is reversed. Each branch sets both
 * views, so a recycled holder does not keep the previous user's look.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.LockOverUserBean

// 用户ViewHolder
class LockUserHolder(itemView: View) : ViewHolder(itemView) {
    private val userNameView: TextView = itemView.findViewById(R.id.tv_user_name)
    private val userPartLayout: RelativeLayout = itemView.findViewById(R.id.rel_user_part)
    private val arrowView: ImageView = itemView.findViewById(R.id.img_arrow)
    private val editView: ImageView = itemView.findViewById(R.id.img_edit)
    
    fun bind(item: LockOverUserBean.DataBean, editMode: Boolean) {
        
        if (item.isGray) {
            userPartLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_gray_s)
        } else {
            userPartLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_white)
        }
        
        if (editMode) {
            arrowView.visibility = View.GONE
            editView.visibility = View.VISIBLE
            
            // isChoose is read only in edit mode; outside it the edit icon is hidden and its image
            // is left as it was.
            if (item.isChoose) {
                editView.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            } else {
                editView.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
            }
        } else {
            arrowView.visibility = View.VISIBLE
            editView.visibility = View.GONE
        }
        
        userNameView.text = item.name
    }
}
