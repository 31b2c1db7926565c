/*
 * Lets the user pick one of five fingerprint slots before enrolling. The slot list lives in
 * fingerItems, and FingerAdapter shares it, so selectFinger changes the items in place and then
 * redraws. On Next, the slot number (position + 1) is checked against the finger_array extra of
 * slots already stored on the lock. If the slot is taken, a toast appears; otherwise
 * AddFingerStateActivity starts with the 0-based position and the forwarded lock extras.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

class AddFingerStepTwoActivity : BaseActivity() {

    private lateinit var rvFingerList: RecyclerView
    private lateinit var btnNext: Button
    /**
     * 0-based position of the chosen row; slot numbers sent to the lock are this plus one.
     */
    private var selectedIndex = 0
    private var bid = ""
    private var groupId = ""


    private lateinit var fingerAdapter: FingerAdapter
    private val fingerItems = mutableListOf<FingerItem>()
    private var sequence = 0
    private var protocol = 0
    private var isAdmin = 1 //是否管理员
    /**
     * Slot numbers already saved on the lock, as 1-based values from finger_array.
     */
    private var selectedFingers: List<Int> = listOf() // 已经保存到门锁的指纹位置列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_step_two)
        readIntentExtras()
        initViews()
        bindNextButton()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(com.brivaro.doorbell.R.string.start_add_finger)
        getBackButton().setOnClickListener(this::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initViews() {
        rvFingerList = findViewById(R.id.rvFingerList)
        btnNext = findViewById(R.id.btnNext)

        fingerItems.clear()
        // 1 until 6 builds five rows labelled 1 to 5, with row 1 preselected to match
        // selectedIndex 0.
        for (i in 1 until 6) {
            fingerItems.add(FingerItem(getString(com.brivaro.doorbell.R.string.forver_fingerprint_label)+ " $i", i == 1))
        }
        selectedIndex = 0

        fingerAdapter = FingerAdapter(fingerItems) { position ->
            selectFinger(position)
        }

        rvFingerList.layoutManager = LinearLayoutManager(this)
        rvFingerList.adapter = fingerAdapter
    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        isAdmin = intent.getIntExtra("isAdmin",1)
        // A missing array becomes empty, so no slot is treated as taken.
        val list = intent.getIntArrayExtra("finger_array") ?: IntArray(0)
        selectedFingers = list.toList()
    }

    private fun bindNextButton() {
        btnNext.setOnClickListener(this::onNextClicked)
    }

    private fun onNextClicked(view: View) {
        submitSelection()
    }



    private fun selectFinger(position: Int) {
        // Out-of-range positions are ignored, leaving the current choice unchanged.
        if (position < 0 || position >= fingerItems.size) return
        selectedIndex = position
        for (i in fingerItems.indices) {
            fingerItems[i].isSelected = i == position
        }
        // Every row is rebound, so the previous row's check icon is cleared as the new one is set.
        fingerAdapter.notifyDataSetChanged()

    }

    private fun submitSelection() {
        val size = fingerItems.size
        if (selectedIndex in 0 until size) {


                // Prints each stored slot and the chosen slot number to standard output; this has
                // no effect on the outcome.
                var index = 0
                for(item in selectedFingers){
                    println("tempList[${index}] = $item")
                    index ++
                }
            println("tempList selectedIndex = ${selectedIndex + 1}")

                // Example: finger_array [2, 4] with row index 1 selected gives slot 2, which is in
                // the list, so only the toast is shown.
                if(selectedFingers.isNotEmpty() && selectedFingers.count { it == (selectedIndex + 1) } > 0 ){
                    Toast.makeText(
                        this,
                        "".plus(this.resources.getString(com.brivaro.doorbell.R.string.finger_exists)),
                        Toast.LENGTH_SHORT
                    ).show()
                }else{
                    // fingerIndex is the 0-based position; AddFingerStateActivity adds one when it
                    // names the slot for the lock.
                    val intent = Intent(this, AddFingerStateActivity::class.java)
                    intent.setPackage(packageName)
                        .putExtra("groupId", groupId)
                        .putExtra("bid", bid)
                        .putExtra("fingerIndex", selectedIndex)
                        .putExtra("protocol", protocol)
                        .putExtra("isAdmin", isAdmin)
                        .putExtra("sequence", sequence)
                    startActivity(intent)
                    // This screen is closed, so going back from the enrollment screen skips the
                    // slot list.
                    finish()

                }

        } else {
            // Reached only if selectedIndex leaves the list's range.
            Toast.makeText(this, getString(com.brivaro.doorbell.commons.R.string.choose_one_finger), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * isSelected is mutable so selectFinger can flip it in place instead of rebuilding the list.
     */
    data class FingerItem(val name: String, var isSelected: Boolean)

    /**
     * items is the activity's own fingerItems list, so changes there appear after
     * notifyDataSetChanged.
     */
    private class FingerAdapter(
        private val items: List<FingerItem>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<FingerAdapter.FingerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FingerViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_finger_option, parent, false)
            return FingerViewHolder(v)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: FingerViewHolder, position: Int) {
            holder.bind(items[position])
            // The captured position stays valid because the list keeps its five rows after
            // initViews.
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        class FingerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val fingerName: TextView = itemView.findViewById(R.id.tvFingerName)
            private val fingerCheck: ImageView = itemView.findViewById(R.id.ivFingerCheck)
            
            fun bind(item: FingerItem) {
                fingerName.text = item.name
                
                // 根据选中状态显示不同的图标
                if (item.isSelected) {
                    fingerCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
                } else {
                    fingerCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
                }
            }
        }
    }
}
