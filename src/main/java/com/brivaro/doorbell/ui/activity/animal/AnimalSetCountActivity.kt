/*
 * Shows a single-choice list of the counts 1 to 5 and sends the chosen count as voice_count for
 * the device named in the intent. initView reads the intent first, builds one Times entry per
 * option with the current count marked, and binds CountAdapter to the list. Tapping a row moves
 * the mark to that row and updates chosenTimes. The adapter reads the same list, so
 * notifyDataSetChanged is enough to redraw it. Save in the title bar sends the request and closes
 * the screen without waiting for a reply, while the left button closes it without sending
 * anything.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.request2.ShadowSettingsRequest
import com.brivaro.doorbell.basemvp.BaseMvpActivity
import com.brivaro.doorbell.R
import app.mvp.BaseView
import org.json.JSONException
import org.json.JSONObject

class AnimalSetCountActivity :
        BaseMvpActivity<Any>(), BaseView {
    /**
     * Selectable counts in display order; a row's position is its index here.
     */
    private val timeOptions = intArrayOf(1, 2, 3, 4, 5)
    private val items = ArrayList<Times>()

    override fun getLayoutId(): Int {
        return com.brivaro.doorbell.R.layout.activity_animal_set_count
    }

    override fun initView() {
        // This must run first, because chosenTimes decides which option starts marked.
        getIntentData()

        leftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        titleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        headParent = findViewById(com.brivaro.doorbell.R.id.rl_main_head_parent)
        rightTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_right_top_hint)
        listView = findViewById(com.brivaro.doorbell.R.id.lv_data)

        for (f in timeOptions) {
            var times: Times
            // If chosenTimes matches none of the options (for example 7), no row starts marked.
            if (chosenTimes == f) {
                times = Times(f, true)
            } else {
                times = Times(f, false)
            }
            items.add(times)
        }

        // The adapter keeps a reference to items, so the changes made in the click listener are
        // what it draws.
        adapter = CountAdapter(items)
        listView?.adapter = adapter

        Log.e("Count", items.toString())
        adapter?.notifyDataSetChanged()

        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for(f in items){
                f.choose = false
            }
            items[position].choose = !items[position].choose
            chosenTimes = items[position].times
            Log.e("Count", items.toString())
            adapter?.notifyDataSetChanged()
        }

        setupTitleBar()
    }

    /**
     * One list row: a count and whether it is marked. Equality and the hash code use both fields,
     * so the same count with a different mark is not equal.
     */
    class Times {
        val times: Int
        var choose = false

        constructor(times: Int, choose: Boolean) {
            this.times = times
            this.choose = choose
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Times) return false

            if (times != other.times) return false
            if (choose != other.choose) return false

            return true
        }

        override fun hashCode(): Int {
            var result = times.hashCode()
            result = 31 * result + (if (choose) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Times(times=$times, choose=$choose)"
        }
    }

    inner class CountAdapter : BaseAdapter {
        private var items: List<Times>? = null

        constructor(items: List<Times>) : super() {
            this.items = items
        }

        override fun getCount(): Int {
            return items!!.size
        }

        override fun getItem(position: Int): Any {
            return items!![position]

        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses a recycled row when one is given and takes its ViewHolder from the tag. Otherwise
         * it inflates a new row and stores a new holder in the tag. The label is the count
         * followed by the animal_count string, so 3 shows "3" plus that text. The check image is
         * visible only for the marked entry.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView: View? = convertView
            val viewHolder: ViewHolder
            if (convertView == null) {
                viewHolder = ViewHolder()
                // Inflated with a null parent, so the row is not attached here; the ListView adds
                // it.
                convertView = LayoutInflater.from(this@AnimalSetCountActivity).inflate(com.brivaro.doorbell.R.layout.item_animal_count_layout, null)
                viewHolder.setTimesView(convertView.findViewById(com.brivaro.doorbell.R.id.tv_times))
                viewHolder.setCheckView(convertView.findViewById(com.brivaro.doorbell.R.id.img_choose))
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as AnimalSetCountActivity.CountAdapter.ViewHolder
            }
            val times: AnimalSetCountActivity.Times? = items!!.get(position)
            viewHolder.getTimesView()?.setText(times?.times.toString() + this@AnimalSetCountActivity.getString(R.string.animal_count))
            if (times!!.choose) {
                viewHolder.getCheckView()?.setVisibility(View.VISIBLE)
            } else {
                viewHolder.getCheckView()?.setVisibility(View.GONE)
            }
            return convertView!!
        }

        internal inner class ViewHolder {
                private var timesView: TextView? = null
            private var checkView: ImageView? = null

            fun getCheckView(): ImageView? {
                return checkView
            }

            fun getTimesView(): TextView? {
                return timesView
            }

            fun setCheckView(checkView: ImageView?) {
                this.checkView = checkView
            }

            fun setTimesView(timesView: TextView?) {
                this.timesView = timesView
            }
        }
    }

    private var leftTopHint: TextView? = null
    private var titleHint: TextView? = null
    private var headParent: ConstraintLayout? = null
    private var rightTopHint: TextView? = null
    private var listView: ListView? = null;
    private var adapter: CountAdapter? = null

    /**
     * Set from the intent in getIntentData; reading it before that throws.
     */
    lateinit var bid: String
    /**
     * Current selection. It is 0 only until getIntentData runs and is later set to the tapped
     * row's count.
     */
    private var chosenTimes: Int = 0


    private fun getIntentData() {
        // Defaults to 1 when the intent has no count. A missing bid fails at the !! below.
        chosenTimes = intent.getIntExtra("choose_times", 1)
        val bid = intent.getStringExtra("bid")
        this.bid = bid!!
    }

    private fun setupTitleBar() {
        rightTopHint?.visibility = View.VISIBLE
        rightTopHint?.text = getString(R.string.save)
        rightTopHint?.setTextColor(resources.getColor(R.color.orange))
        // The count is sent as a string such as "3", and a JSONException is only printed. finish
        // follows start at once, so the screen closes before any result comes back.
        rightTopHint?.setOnClickListener {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("voice_count", chosenTimes.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ShadowSettingsRequest(preferences,
                    deviceName,
                    null,
                    null,
                    null,
                    bid,
                    null,
                    jsonObject.toString(),
                    2,
                    11
            ).start()

            finish()
        }

        leftTopHint!!.visibility = View.VISIBLE
        leftTopHint?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_invitation_menu), null, null, null)
        // Closes without sending, so an unsaved selection is lost.
        leftTopHint?.setOnClickListener { v -> finish() }

        headParent!!.setBackgroundColor(Color.WHITE)
        titleHint?.visibility = View.VISIBLE
        titleHint?.text = getString(R.string.animal_food_count)
        titleHint?.setTextColor(resources.getColor(R.color.common_color_333333))
    }
}
