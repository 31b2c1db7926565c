/*
 * Lists languages built from three parallel string-array resources. After the user confirms in a
 * two-button dialog, it applies the chosen language through LocaleHelper and ends the process. The
 * list lives in languageList, which the inner LanguageAdapter reads directly, so any change to the
 * list needs a notify call. A row tap stores its position in chosenPosition before the dialog
 * opens, and the dialog's onClick reads it back.
 */
package com.brivaro.doorbell.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.url.PermissionConstants
import app.util.InputDialogManager
import app.util.LocaleHelper
import com.brivaro.doorbell.bean.LanguageBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import java.util.Locale

class LanguageActivity:BaseActivity(), DialogInterface.OnClickListener {
    /**
     * Entries at the same index describe one language. initView walks countries and indexes the
     * other two arrays, so languages and areas must be at least as long as countries.
     */
    private lateinit var countries:Array<String>
    private lateinit var languages:Array<String>
    private lateinit var areas:Array<String>
    private var languageList: MutableList<LanguageBean> = arrayListOf()

    private var recData:RecyclerView? = null

    private lateinit var languageAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_language)
        initView()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().text = getString(R.string.language_set)
    }

    private fun initView(){
        recData = findViewById(com.brivaro.doorbell.R.id.rec_data)
        countries = resources.getStringArray(R.array.language_array_country)
        languages = resources.getStringArray(R.array.language_array)
        areas = resources.getStringArray(R.array.language_array_erea)
        languageList = arrayListOf()
        val country = preferences.getStringOr(PermissionConstants.KEY_LANGUAGE_AREA,"")
        for (i in countries.indices){
            val languageBean = LanguageBean()
            languageBean.name = countries[i]
            languageBean.value = languages[i]
            languageBean.area = areas[i]
            // A row is marked when its area equals the saved area. If several rows share that
            // area, all of them start marked.
            languageBean.isChoose = country.equals(languageBean.area)
            languageList.add(languageBean)
        }
        // The adapter keeps no copy of the data and reads languageList each time a row is bound.
        languageAdapter = LanguageAdapter(this@LanguageActivity)
        val linearLayoutManager = LinearLayoutManager(this@LanguageActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recData?.layoutManager = linearLayoutManager
        recData?.adapter = languageAdapter
    }

    private fun showConfirmDialog(position:Int){
        // The chosen row has to be stored before the dialog shows, because onClick receives only
        // the dialog and the button, not the row.
        chosenPosition = position
        InputDialogManager.getInstance(this@LanguageActivity)
            .setClickListener(this)
            .showDialogTwoButtons(this,R.string.language_set_sure,R.string.ok,R.string.cancel)
    }

    /**
     * Stays -1 until a row is tapped. In the code shown, showConfirmDialog sets it before it
     * registers this activity as the dialog listener.
     */
    private var chosenPosition:Int = -1
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only which == 0 applies the change. Any other value just dismisses the dialog.
        if (which==0){
                // The three preference keys are written only when the first row is chosen. For
                // other rows the choice reaches only LocaleHelper.changeAppLanguage below.
                if(chosenPosition==0){
                    preferences.putString(PermissionConstants.KEY_LANGUAGE_VALUE,languageList[chosenPosition].value)
                    preferences.putString(PermissionConstants.KEY_LANGUAGE_AREA,languageList[chosenPosition].area)
                    preferences.putString(PermissionConstants.KEY_LANGUAGE_NAME,languageList[chosenPosition].name)
                }
                // Clears every mark and then sets one, so exactly one row is marked afterwards.
                // For example, choosing row 2 unmarks a previously marked row 0.
                for (i in languageList.indices){
                    languageList[i].isChoose = false
                }
                languageList[chosenPosition].isChoose = true
            languageAdapter.notifyDataSetChanged()

                val language = languageList[chosenPosition].value
                val area = languageList[chosenPosition].area
                // Combines the row's value and area, so value "en" with area "US" gives the locale
                // en_US.
                val locale = Locale(language,area)
                LocaleHelper.changeAppLanguage(this@LanguageActivity,locale, true,languageList[chosenPosition].name)
                // System.exit does not return, so on the confirm path the dismiss call below is
                // never reached.
                System.exit(0)
        }
        dialog!!.dismiss()
    }

    /**
     * Declared inner so it can read the activity's languageList and call showConfirmDialog
     * directly.
     */
    inner class LanguageAdapter(private val context:Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class Hoder(itemView: View):RecyclerView.ViewHolder(itemView){
            val tvLanguage:TextView =  itemView.findViewById(com.brivaro.doorbell.R.id.tv_language)
            val ivLanguage:ImageView= itemView.findViewById(com.brivaro.doorbell.R.id.img_language)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  Hoder {
            return Hoder(
                LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.item_language_layout,parent,false)
            )
        }

        override fun getItemCount(): Int {
            return languageList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only Hoder instances.
            bindItem((holder as  Hoder),position)
        }

        fun bindItem(holder: Hoder, position: Int) {
            holder.tvLanguage.text = languageList[position].name
            // Both branches set visibility, because a recycled holder keeps the check mark state
            // of the row it showed before.
            if (languageList[position].isChoose){
                holder.ivLanguage.visibility = View.VISIBLE
            }else{
                holder.ivLanguage.visibility = View.GONE
            }

                // The listener is set again on every bind and captures the position at bind time.
                // notifyDataSetChanged rebinds every row, so the captured positions stay current.
                holder.itemView.setOnClickListener {
                    //切换语言
                   showConfirmDialog(position)
                }
        }

    }
}
