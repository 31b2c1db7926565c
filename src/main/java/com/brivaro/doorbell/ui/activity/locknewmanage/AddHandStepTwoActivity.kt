/*
 * Lets the user pick the left or right hand before palm enrollment, then hands off to
 * AddHandStateActivity. One flag, leftHandSelected, drives the whole screen: updateTabs restyles
 * both tabs, swaps the hand images and rebuilds the hint. The tab listeners call updateTabs only
 * when the choice actually changes. Pressing next copies the lock parameters from this activity's
 * intent into a new intent, adds the chosen hand as 1 or 2, starts the state screen and finishes
 * this one. This screen sends no lock request.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

class AddHandStepTwoActivity : BaseActivity() {
    
    // UI components
    private lateinit var tabLeftHand: TextView
    private lateinit var tabRightHand: TextView
    private lateinit var underlineLeftHand: View
    private lateinit var underlineRightHand: View
    private lateinit var leftHandIcon: ImageView
    private lateinit var rightHandIcon: ImageView
    private lateinit var hintText: TextView
    private lateinit var nextButton: Button

    /**
     * Starts on the left hand, so the first updateTabs call in onCreate shows the left tab and
     * image.
     */
    private var leftHandSelected = true // true for left hand, false for right hand
    private var bid: String = ""
    private var groupId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findViews has to run before setClickListeners and updateTabs, since both touch lateinit
        // views that would throw if still unassigned.
        setContentLayout(R.layout.activity_add_hand_step_two)

        // Load intent data
        loadIntentData()
        
        // Initialize views
        findViews()
        
        // Set click listeners
        setClickListeners()
        
        // Initialize UI state
        updateTabs()
    }

    private fun findViews() {
        tabLeftHand = findViewById(R.id.tabLeftHand)
        tabRightHand = findViewById(R.id.tabRightHand)
        underlineLeftHand = findViewById(R.id.underlineLeftHand)
        underlineRightHand = findViewById(R.id.underlineRightHand)
        leftHandIcon = findViewById(R.id.ivLeftHand)
        rightHandIcon = findViewById(R.id.ivRightHand)
        hintText = findViewById(R.id.tvHint)
        nextButton = findViewById(R.id.btnNext)
    }

    private fun setClickListeners() {
        // Tab click listeners
        tabLeftHand.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the views are not rebuilt.
            if (!leftHandSelected) {
                leftHandSelected = true
                updateTabs()
            }
        }

        tabRightHand.setOnClickListener {
            if (leftHandSelected) {
                leftHandSelected = false
                updateTabs()
            }
        }

        // Next button click listener
        nextButton.setOnClickListener {
            startAddHandState()
        }
    }

    private fun updateTabs() {
        if (leftHandSelected) {
            // Left hand is selected
            setTabSelected(tabLeftHand, underlineLeftHand, true)
            setTabSelected(tabRightHand, underlineRightHand, false)
            
            // Show left hand icon, hide right hand icon
            leftHandIcon.visibility = View.VISIBLE
            // GONE rather than INVISIBLE, so only one hand image takes space in the layout.
            rightHandIcon.visibility = View.GONE
        } else {
            // Right hand is selected
            setTabSelected(tabLeftHand, underlineLeftHand, false)
            setTabSelected(tabRightHand, underlineRightHand, true)
            
            // Show right hand icon, hide left hand icon
            leftHandIcon.visibility = View.GONE
            rightHandIcon.visibility = View.VISIBLE
        }
        
        // Update hint text with highlighted part
        updateHintText(leftHandSelected)
    }

    private fun updateHintText(isLeftHand: Boolean) {
        val selectedHand = if (isLeftHand) getString(com.brivaro.doorbell.R.string.left_hand) else getString(com.brivaro.doorbell.R.string.right_hand)
        val unselectedHand = if (isLeftHand) getString(com.brivaro.doorbell.R.string.right_hand) else getString(com.brivaro.doorbell.R.string.left_hand)

        // Built from three fixed fragments, with the chosen hand in the first gap and the other
        // hand in the second.
        val hint = getString(com.brivaro.doorbell.R.string.hand_choose_hint1) + selectedHand + getString(com.brivaro.doorbell.R.string.hand_choose_hint2) + unselectedHand + getString(com.brivaro.doorbell.R.string.hand_choose_hint3)

        val spannableString = SpannableString(hint)
        // Only the first occurrence of the chosen hand's name is coloured; when it is not found
        // the hint stays plain.
        val startIndex = hint.indexOf(selectedHand)
        if (startIndex >= 0) {
            // Highlight the selected hand with blue color
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#4D7CFE")),
                startIndex,
                startIndex + selectedHand.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        hintText.text = spannableString
    }
    
    /**
     * A selected tab gets the same blue as the hint highlight and a bold face; an unselected tab
     * turns grey with a normal face.
     */
    private fun setTabSelected(tab: TextView, underline: View, isSelected: Boolean) {
        if (isSelected) {
            tab.setTextColor(Color.parseColor("#4D7CFE"))
            tab.setTypeface(null, Typeface.BOLD)
            underline.visibility = View.VISIBLE
        } else {
            tab.setTextColor(Color.parseColor("#9E9E9E"))
            tab.setTypeface(null, Typeface.NORMAL)
            // INVISIBLE keeps the underline's space, so the tab row does not shift when the
            // selection changes.
            underline.visibility = View.INVISIBLE
        }
    }

    private fun startAddHandState() {
        // The state screen receives the hand under the selected_hand key.
        val selectedHand = if (leftHandSelected) 1 else 2 // 1 for left hand, 2 for right hand

        val intent = Intent(this, AddHandStateActivity::class.java).apply {

            putExtra("selected_hand", selectedHand)
            putExtra("groupId", groupId)
            putExtra("bid", bid)
            // These extras are read from the incoming intent with the same keys and defaults
            // AddHandStateActivity uses, so missing values arrive there as 0, -1, 0 and 1.
            putExtra("existing_card_count", getIntent().getIntExtra("existing_card_count", 0))
            putExtra("sequence", getIntent().getIntExtra("sequence", -1))
            putExtra("protocol", getIntent().getIntExtra("protocol", 0))
            putExtra("isAdmin", getIntent().getIntExtra("isAdmin", 1))
        }
        startActivity(intent)
        // Finishing takes this screen off the back stack, so back from the state screen does not
        // return here.
        finish()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        
        // Set title
        getTitleView().setText(com.brivaro.doorbell.R.string.start_add_hand)

        // Setup back button
        getBackView().apply {
            // Back only closes this screen, since no enrollment has been requested yet that would
            // need cancelling.
            setOnClickListener { finish() }
        }
    }

    private fun loadIntentData() {
        // Missing ids fall back to empty strings, which are passed on unchanged.
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
    }

    companion object {
    }
}
