/*
 * Shows a device's timer entries and lets the user add, toggle and delete them. Each entry is a
 * hex string with fixed character slots: enable flag at 0-2, times at 2-10, type at 10-12, a week
 * byte at 12-14 and, when longer than 14, a sequence number at 14-18. Entries start from intent
 * extras and live in clockItems, which backs the RecyclerView. Changes are sent through
 * DoorBellService.client, and the displayed list is replaced when an EventBus 20027 message
 * arrives. Type 5 entries stand for a delay-off duration set through
 * setDelayOff/setDelayOffEnabled, while enabling or adding other entries first runs
 * collectConflicts, and clashes go through popup 28 before applyPendingChange saves.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.EventMessage
import listener.ClockItemListener
import app.log.ToastLog
import app.util.HexBinaryUtils
import app.util.InputDialogManager
import app.util.PopUtils
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.brivaro.doorbell.ui.activity.smartdev.adapter.SmartClockAdapter
import java.util.ArrayList
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the row listener for the adapter, the listener for the delete-confirmation dialog, and
 * the listener for the type and conflict popups, so each user path re-enters through one of these
 * callbacks.
 */
class SmartClockActivity : BaseActivity(), ClockItemListener, DialogInterface.OnClickListener, PopUtils.OnPopupItemListener {
    /**
     * Holds the array exactly as it arrived in the "list" extra. It is forwarded unchanged to the
     * editor in openClockEditor, so it does not reflect later edits made to clockItems.
     */
    private var intentClocks: Array<String> = arrayOf()
    private var adapter: SmartClockAdapter? = null
    /**
     * Seconds for the type 5 entry, where 0 means no delay-off. refreshDelayOffItem rebuilds the
     * type 5 row only while this is nonzero, and onClick resets it when the list empties.
     */
    private var delayOffSeconds = 0

    //不同类型的定时
    private var clockItems: MutableList<String> = ArrayList()

    //临时定时数据
    private val workingItems: MutableList<String> = ArrayList()

    //冲突定时数据
    private val conflictItems: MutableList<String> = ArrayList()

    //延迟布防数据
    private val delayOffItems: MutableList<String> = ArrayList()
    private lateinit var rootLayout: RelativeLayout
    private lateinit var emptyView: TextView
    private lateinit var addButton: Button
    private lateinit var recyclerView: RecyclerView
    /**
     * Taken from the "bid" extra and passed to every client call; it stays null if the extra is
     * missing.
     */
    private var deviceId: String? = null
    /**
     * Row chosen by a long press, or -1; onClick reads it after the user confirms.
     */
    private var deletePosition = -1
    /**
     * Index in clockItems of the row being re-enabled, or -1 when editValue is a new entry from
     * the editor; commitItems and applyPendingChange branch on it.
     */
    private var editPosition = -1
    /**
     * Full hex string of the pending entry, built in onItemClick or taken from the editor result.
     * onRefreshEvent 20032 also writes it.
     */
    private var editValue = ""
    /**
     * Tells applyPendingChange where the open conflict popup came from: true when it came from
     * setDelayOffSeconds, false when it came from commitItems.
     */
    private var hasDuplicates = false
    private var selectedPosition = -1
    private var tag = "SmartClockActivity"
    /**
     * Re-applies the socket-timing title after the base class has shown its loading state.
     */
    override fun showLoading() {
        super.showLoading()
        setTitleText(getString(R.string.socket_timing))
    }

    /**
     * Reads the device id and entries from the intent. For a type 5 entry, chars 2-6 are the
     * duration in hex: "01003C00000500" gives "003C", which is 60 seconds. Every entry, including
     * type 5, goes into clockItems, so this must run before initData and initRecyclerView read the
     * list.
     */
    private fun getIntentData() {
        deviceId = intent.getStringExtra("bid")
        intentClocks = intent.getStringArrayExtra("list") ?: arrayOf()
        for (item in intentClocks) {
            val type =
                item.substring(10, 12)
            if (type.toInt(16) == 5) {
                val duration = item.substring(2, 6)
                this.delayOffSeconds = duration.toInt(16)
                Log.e(tag, "=====>delayOffSecValue 1:" + this.delayOffSeconds)
            }
            clockItems.add(item)
        }
    }

    /**
     * Switches between the empty text and the list by the size of clockItems. It changes only
     * visibility, so callers still notify the adapter themselves.
     */
    private fun initData() {
        if (clockItems.isNotEmpty()) {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Binds the lateinit views; initData and every popup anchor use them, so touching them before
     * this runs throws UninitializedPropertyAccessException.
     */
    private fun initView() {
        emptyView = findViewById<TextView>(com.brivaro.doorbell.R.id.tv_empty)!!
        addButton = findViewById<Button>(com.brivaro.doorbell.R.id.btn_add)!!
        recyclerView = findViewById<RecyclerView>(com.brivaro.doorbell.R.id.rec_data)!!
        rootLayout = findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rel_root)!!
    }

    /**
     * Builds the adapter over clockItems with this activity as the row listener; onRefreshEvent
     * later calls notifyDataSetChanged after changing clockItems in place.
     */
    private fun initRecyclerView() {
        adapter = SmartClockAdapter(clockItems, this)
        val layoutManager = LinearLayoutManager(this)
        adapter?.setListener(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Appends every type 5 entry of clockItems to delayOffItems without clearing it first, so the
     * result also counts entries left from an earlier call. Callers that want a fresh answer clear
     * delayOffItems just before calling.
     */
    private fun hasDelayOffItems(): Boolean {
        for (item in clockItems) {
            val type =
                item.substring(10, 12)
            if (type.toInt(16) == 5) {
                delayOffItems.add(item)
            }
        }
        return delayOffItems.size > 0
    }

    /**
     * The cap of 10 counts every row in clockItems, including a type 5 delay-off row.
     */
    private fun addClock() {
        if (clockItems.size < 10) {
            PopUtils(this)
                .setAnchorView(rootLayout)
                .setFocusable(true)
                .showPopup(27)
        } else ToastUtils.showLong(getString(R.string.clock_limit))
    }

    // Replaces the delay-off entry in the list with one built from delayOffSeconds
    private fun refreshDelayOffItem(isEnabled: Boolean) {
        // removeAll drops every type 5 row. A new one is then appended at the end, so the
        // delay-off row always moves to the bottom. When delayOffSeconds is 0, the row is only
        // removed.
        Log.e(tag, "=====>delayOffSecValue 2:" + delayOffSeconds)
        delayOffItems.clear()
        if (hasDelayOffItems() && delayOffItems.size > 0) {
            clockItems.removeAll(delayOffItems)
        }
        if (delayOffSeconds != 0) {
            ToastUtils.showLong(getString(R.string.setting_success))
            val duration = HexBinaryUtils.toHex16(delayOffSeconds)
            // Builds a type-5 entry with the duration in chars 2-6. This assumes toHex16 returns
            // exactly 4 hex digits, so that the type stays at chars 10-12.
            val enabledItem = "01" + duration + "00000500"
            // The enable flag follows isEnabled: with 60 seconds and a four-digit "003C", true
            // gives "01003C00000500" and false gives "00003C00000500".
            val item = if (!isEnabled) "00" + duration + "00000500" else enabledItem
            clockItems.add(item)
            initData()
        }
    }

    /**
     * Stores the seconds and looks for clashes on a copy of clockItems, without changing
     * clockItems itself. If any clash is found, hasDuplicates is set so that consent in popup 28
     * leads to the delay-off branch of applyPendingChange. With no clash, the duration is sent and
     * enabled at once, whatever isEnabled is.
     */
    private fun setDelayOffSeconds(seconds: Int, isEnabled: Boolean) {
        delayOffSeconds = seconds
        workingItems.clear()
        workingItems.addAll(clockItems)
        conflictItems.clear()
        for (item in workingItems) {
            val enable = item.substring(0, 2)
            val type =
                item.substring(10, 12)
            // Type 5 rows clash only when isEnabled is false, which is a new duration from the
            // editor. Any other row clashes only when its flag is "01", so disabled rows never
            // block a delay-off.
            if (type.toInt(16) == 5) {
                if (!isEnabled) {
                    conflictItems.add(item)
                }
            } else if ("01" == enable) {
                conflictItems.add(item)
            }
        }
        ToastLog.logError(tag, "有重复数据：" + conflictItems.size)
        if (conflictItems.size > 0) {
            hasDuplicates = true
            PopUtils(this)
                .setAnchorView(rootLayout)
                .setSameClockList(conflictItems)
                .setFocusable(true)
                .setClockType(0)
                .showPopup(28)
        } else {
            DoorBellService.client.setDelayOff(deviceId, delayOffSeconds)
            DoorBellService.client.setDelayOffEnabled(deviceId, true)
        }
    }

    // Collects the enabled entries that clash with newEntry into conflictItems
    private fun collectConflicts(entries: List<String>, newEntry: String) {
        // Any exception while parsing is logged and ends the scan. conflictItems then keeps only
        // what was found so far, and commitItems reads an empty result as "no clash" and saves.
        try {
            conflictItems.clear()
            val calendar = Calendar.getInstance()
            val currentHour = calendar[Calendar.HOUR_OF_DAY]
            val currentMinute = calendar[Calendar.MINUTE]
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekDay runs from 0 to 6.
            val weekDay = calendar[Calendar.DAY_OF_WEEK] - 1
            Log.e(tag, "====>hour：" + currentHour + "=>min:" + currentMinute + "=>weekNum:" + weekDay)
            // Reads the new entry's fields, each two hex chars. For "0108001200037F": type 3,
            // start 08:00, end 18:00 (0x12), week byte "7F". The first char of hexToBinary's
            // result for the week byte becomes newMode.
            val newType = newEntry.substring(10, 12).toInt(16)
            val newStartHour = newEntry.substring(2, 4).toInt(16)
            val newStartMinute = newEntry.substring(4, 6).toInt(16)
            val newEndHour = newEntry.substring(6, 8).toInt(16)
            val newEndMinute = newEntry.substring(8, 10).toInt(16)
            val newWeekMask = HexBinaryUtils.hexToBinary(newEntry.substring(12, 14))
            val newMode = Integer.parseInt(newWeekMask[0].toString())
            Log.e(tag, "====TYPE>$newType")
            val compareHour: Int
            val compareMinute: Int
            // Types 2 to 4 are compared by their end time and the others by their start time. For
            // example, at 17:45 a type 3 entry ending at 18:00 keeps today's weekDay, while at
            // 19:30 it moves to the next day.
            if (newType == 2 || newType == 3 || newType == 4) {
                compareHour = newEndHour
                compareMinute = newEndMinute
            } else {
                compareHour = newStartHour
                compareMinute = newStartMinute
            }
            // Moves to the next day once the trigger time has passed; the minutes decide only
            // within the same hour. Saturday's next day is 7, which weekdayToBits takes as Sunday.
            val adjustedWeek = if (currentHour < compareHour || (currentHour == compareHour && currentMinute < compareMinute)) weekDay else weekDay + 1
            val newWeekByteArray = ClockRules.getInstance()!!.weekdayToBits(adjustedWeek)
            // For each existing entry: an exact string match always clashes, even when disabled.
            // Otherwise only entries whose flag is not "00" are examined, and an enabled type 5
            // row clashes with any new entry.
            for (existing in entries) {
                var duplicate = existing
                if (duplicate == newEntry) {
                    conflictItems.add(duplicate)
                } else {
                    val status = existing.substring(0, 2)
                    val existingType = existing.substring(10, 12).toInt(16)
                    val existingWeek = existing.substring(12, 14)
                    val bable = HexBinaryUtils.hexToBinary(existingWeek)
                    Log.e(tag, "====Item>$existingType")
                    val existMode = Integer.parseInt(bable[0].toString())
                    if (status != "00") {
                        if (existingType == 5) {
                            conflictItems.add(existing)
                        } else if (newType != 1) {
                            if (newType != 2) {
                                if (newType == 3 || newType == 4) {
                                    // For a new range (type 3 or 4): existing ranges are tested
                                    // with isRangeOverlapping, and existing type 1 or 2 entries
                                    // with isResultInRange.
                                    if (existingType != 1 && existingType != 2) {
                                        if (existingType == 3 || existingType == 4) {
                                            val contains =
                                                ClockRules.getInstance()!!
                                                    .isRangeOverlapping(newEntry, existing)
                                            ToastLog.logError(tag, "=====hasContains 循环:$contains")
                                            if (contains) {
                                                // This day test repeats throughout. When newMode is
                                                // 1, the new entry's day is the computed
                                                // next-trigger day (newWeekByteArray) rather than
                                                // its stored mask. A clash needs a shared day via
                                                // hasCommonDay, except that two mode 1 entries clash
                                                // outright.
                                                if (1 == newMode) {
                                                    if (existMode == 1) {
                                                        conflictItems.add(existing)
                                                    } else if (ClockRules.getInstance()!!
                                                            .hasCommonDay(newWeekByteArray, bable)
                                                    ) {
                                                        conflictItems.add(existing)
                                                    }
                                                } else {
                                                    if (existMode == 1) {
                                                        if (ClockRules.getInstance()!!
                                                                .hasCommonDay(newWeekMask, newWeekByteArray)
                                                        ) {
                                                            conflictItems.add(existing)
                                                        }
                                                    } else {
                                                        if (ClockRules.getInstance()!!
                                                                .hasCommonDay(newWeekMask, bable)
                                                        ) {
                                                            conflictItems.add(existing)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (ClockRules.getInstance()!!
                                                .isResultInRange(existing, newEntry)
                                        ) {
                                            // When both entries are mode 1 and isAfterPlanTime is
                                            // false for the existing entry, it is added without a
                                            // day check. Otherwise the computed day must share a
                                            // day with the existing mask.
                                            if (1 == newMode) {
                                                if (existMode != 1 || ClockRules.getInstance()!!
                                                        .isAfterPlanTime(existing)
                                                ) {
                                                    if (ClockRules.getInstance()!!
                                                            .hasCommonDay(newWeekByteArray, bable)
                                                    ) {
                                                        conflictItems.add(existing)
                                                    }
                                                } else {
                                                    conflictItems.add(existing)
                                                    continue
                                                }
                                            } else {
                                                if (existMode == 1) {
                                                    if (ClockRules.getInstance()!!
                                                            .hasCommonDay(newWeekMask, newWeekByteArray)
                                                    ) {
                                                        conflictItems.add(existing)
                                                    }
                                                } else {
                                                    if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                                        conflictItems.add(existing)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A new type 2 is matched by its end time (chars 6-10) against an
                                // existing type 1's start chars 2-6, or an existing type 2's end
                                // chars 6-10. For example, new end "1200" and existing type 1
                                // start "1200" clash, subject to the day test.
                                if (existingType == 1) {
                                    duplicate = existing.substring(2, 6)
                                    if (duplicate == newEntry.subSequence(6, 10)) {
                                        if (1 == newMode) {
                                            if (existMode == 1) {
                                                conflictItems.add(existing)
                                            } else if (ClockRules.getInstance()!!
                                                    .hasCommonDay(newWeekByteArray, bable)) {
                                                conflictItems.add(existing)
                                            }
                                        } else {
                                            if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                                conflictItems.add(existing)
                                            }
                                        }
                                    }
                                } else if (existingType == 2) {
                                    duplicate = existing.substring(6, 10)
                                    if (duplicate == newEntry.subSequence(6, 10)) {
                                        if (1 == newMode) {
                                            if (existMode == 1) {
                                                conflictItems.add(existing)
                                            } else {
                                                if (ClockRules.getInstance()!!
                                                        .hasCommonDay(newWeekByteArray, bable)
                                                ) {
                                                    conflictItems.add(existing)
                                                }
                                            }
                                        } else {
                                            if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                                conflictItems.add(existing)
                                            }
                                        }
                                    }
                                } else if (existingType == 3 || existingType == 4) {
                                    // Against an existing range, the new type 2 clashes when its
                                    // end time falls inside that range, as decided by
                                    // isTimeInItemRange.
                                    val contains =
                                        ClockRules.getInstance()!!.isTimeInItemRange(newEndHour, newEndMinute, existing)
                                    ToastLog.logError(tag, "=====hasContains:$contains")
                                    if (contains) {
                                        if (1 == newMode) {
                                            if (existMode == 1) {
                                                conflictItems.add(existing)
                                            } else {
                                                if (ClockRules.getInstance()!!
                                                        .hasCommonDay(newWeekByteArray, bable)
                                                )
                                                    conflictItems.add(existing)
                                            }
                                        } else {
                                            if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                                conflictItems.add(existing)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A new type 1 is matched by its start chars 2-6: against an existing
                            // type 1's start, an existing type 2's end (chars 6-10), or, through
                            // isTimeInItemRange, inside an existing type 3/4 range.
                            if (existingType == 1) {
                                duplicate = existing.substring(2, 6)
                                if (duplicate == newEntry.subSequence(2, 6)) {
                                    if (1 == newMode) {
                                        if (existMode == 1) {
                                            conflictItems.add(existing)
                                        } else if (ClockRules.getInstance()!!.hasCommonDay(newWeekByteArray, bable)) {
                                            conflictItems.add(existing)
                                        }
                                    } else {
                                        if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                            conflictItems.add(existing)
                                        }
                                    }
                                }
                            } else if (existingType == 2) {
                                duplicate = existing.substring(6, 10)
                                if (duplicate == newEntry.subSequence(2, 6)) {
                                    if (1 == newMode) {
                                        if (existMode == 1) {
                                            conflictItems.add(existing)
                                        } else {
                                            if (ClockRules.getInstance()!!.hasCommonDay(newWeekByteArray, bable)) {
                                                conflictItems.add(existing)
                                            }
                                        }
                                    } else {
                                        if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                            conflictItems.add(existing)
                                        }
                                    }
                                }
                            } else if (existingType == 3 || existingType == 4) {
                                if (ClockRules.getInstance()!!.isTimeInItemRange(newStartHour, newStartMinute, existing)) {
                                    if (1 == newMode) {
                                        if (existMode == 1) {
                                            conflictItems.add(existing)
                                        } else if (ClockRules.getInstance()!!.hasCommonDay(newWeekByteArray, bable)) {
                                            conflictItems.add(existing)
                                        }
                                    } else {
                                        if (ClockRules.getInstance()!!.hasCommonDay(newWeekMask, bable)) {
                                            conflictItems.add(existing)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ToastLog.logError(tag, e.message)
        }
    }

    /**
     * The toggle follows the row's stored flag. An enabled type 5 row is switched off on the
     * device, and a disabled one goes through setDelayOffSeconds, which may raise the conflict
     * popup. For other rows, disabling is saved directly, while enabling goes through commitItems'
     * conflict check. clockItems itself changes only when the device's reply arrives through
     * onRefreshEvent.
     */
    override fun onItemClick(position: Int, flag: Int, isEnabled: Int) {
        selectedPosition = position
        val data = clockItems[position]
        val enable = data.substring(0, 2)
        val type =
            data.substring(10, 12)
        if (type.toInt(16) == 5) {
            val duration = data.substring(2, 6)
            val seconds = duration.toInt(16)
            if ("01" == enable) {
                DoorBellService.client.setDelayOffEnabled(deviceId, false)
            } else {
                setDelayOffSeconds(seconds, true)
            }
        } else {
            if ("01" == enable) {
                editPosition = -1
                // Keeps everything after the flag and prefixes "00": "0108001200037F" becomes
                // "0008001200037F". Disabling is not checked for clashes.
                val value: String = data.substring(2, data.length)
                editValue = "00$value"
                workingItems.clear()
                delayOffItems.clear()
                workingItems.addAll(clockItems)
                workingItems[position] = editValue
                //处理延迟布防数据
                if (hasDelayOffItems()) {
                    if (delayOffItems.size > 0) {
                        workingItems.removeAll(delayOffItems)
                    }
                }
                // saveClockList takes an Array<String?>, so the list is copied element by element.
                val settings: Array<String?> = arrayOfNulls<String>(workingItems.size)
                for (i in settings.indices) {
                    settings[i] = workingItems[i]
                }
                DoorBellService.client.saveClockList(deviceId, settings)
            } else {
                editPosition = position
                val data = data.substring(2, data.length)
                editValue = "01$data"
                commitItems()
            }
        }
    }

    /**
     * The row being re-enabled is left out of the comparison copy so only other entries are
     * checked. With no clash, the copy is rebuilt from clockItems with editValue replacing that
     * row, or appended for a new entry. Type 5 rows are then stripped and the list is saved.
     * Otherwise hasDuplicates=false marks the popup as coming from this path.
     */
    private fun commitItems() {
        workingItems.clear()
        workingItems.addAll(clockItems)
        conflictItems.clear()
        if (editPosition != -1) {
            workingItems.removeAt(editPosition)
        }
        collectConflicts(workingItems, editValue)
        if (conflictItems.size == 0) {
            workingItems.clear()
            delayOffItems.clear()
            workingItems.addAll(clockItems)
            if (editPosition != -1) {
                workingItems[editPosition] = editValue
            } else {
                workingItems.add(editValue)
            }
            //处理延迟布防数据
            if (hasDelayOffItems()) {
                if (delayOffItems.size > 0) {
                    workingItems.removeAll(delayOffItems)
                }
            }
            val params: Array<String?> = arrayOfNulls<String>(workingItems.size)
            for (i in params.indices) {
                params[i] = workingItems[i]
            }
            DoorBellService.client.saveClockList(deviceId, params)
        } else {
            hasDuplicates = false
            PopUtils(this)
                .setAnchorView(rootLayout)
                .setSameClockList(conflictItems)
                .setClockType(0)
                .setFocusable(true)
                .showPopup(28)
        }
    }

    /**
     * Only records the row; the deletion itself happens in onClick once the dialog is confirmed.
     */
    override fun onItemLongClick(position: Int) {
        deletePosition = position
        InputDialogManager.getInstance(this)
            .setClickListener(this)
            .showDialogTwoButtons(this, R.string.animal_delete_clock, R.string.ok, R.string.cancel)
    }

    /**
     * Runs after consent in popup 28. On the commitItems path, it removes the edited row from
     * clockItems itself, drops the clashing entries, appends editValue at the end and strips type
     * 5 rows. Whenever clockItems holds a type 5 row, the delay-off is also reset to 0 and
     * disabled. On the setDelayOffSeconds path, the clashing entries are removed from clockItems,
     * the rest are saved, and delayOffSeconds is sent and enabled.
     */
    fun applyPendingChange() {
        if (!hasDuplicates) {
            if (editPosition != -1) {
                clockItems.removeAt(editPosition)
            }
            workingItems.clear()
            delayOffItems.clear()
            workingItems.addAll(clockItems)
            workingItems.removeAll(conflictItems)
            workingItems.add(editValue)
            //处理延迟布防数据
            if (hasDelayOffItems()) {
                if (delayOffItems.size > 0) {
                    workingItems.removeAll(delayOffItems)
                }
                DoorBellService.client.setDelayOff(deviceId, 0)
                DoorBellService.client.setDelayOffEnabled(deviceId, false)
            }
            val settings: Array<String?> = arrayOfNulls<String>(workingItems.size)
            for (i in settings.indices) {
                settings[i] = workingItems[i]
            }
            DoorBellService.client.saveClockList(deviceId, settings)
        } else {
            clockItems.removeAll(conflictItems)
            workingItems.clear()
            workingItems.addAll(clockItems)
            //处理延迟布防数据
            if (hasDelayOffItems()) {
                if (delayOffItems.size > 0) {
                    workingItems.removeAll(delayOffItems)
                }
            }
            val settings: Array<String?> = arrayOfNulls<String>(workingItems.size)
            for (i in settings.indices) {
                settings[i] = workingItems[i]
            }
            DoorBellService.client.saveClockList(deviceId, settings)
            DoorBellService.client.setDelayOff(deviceId, delayOffSeconds)
            DoorBellService.client.setDelayOffEnabled(deviceId, true)
        }
    }

    /** Popup 27 gives the new clock's type, popup 28 the user's consent to drop the clashing clocks. */
    override fun onPopupItem(popupFlag: Int, index: Int) {
        if (popupFlag == PopUtils.POP_PLUG_CLOCK_TYPE) openClockEditor(index)
        else if (popupFlag == PopUtils.POP_PLUG_CLOCK_CONFLICT) applyPendingChange()
    }

    /**
     * Opens the editor through an action restricted to this package. Request code 1001 is what
     * onActivityResult expects. Note that "list" carries the startup array, not the current
     * clockItems.
     */
    fun openClockEditor(type: Int) {
        var intent = Intent("com.brivaro.doorbell.SmartSetClockActivity")
        intent.putExtra("bid", deviceId)
        intent.setPackage(packageName)
        intent.putExtra("type", type)
        intent.putExtra("list", intentClocks)
        intent.putExtra("number", nextSequenceNumber(type))
        startActivityForResult(intent, 1001)
    }

    /**
     * Only for types 1 and 2: takes the largest hexToInt value of chars 14-18 among entries longer
     * than 14 chars and adds one. For example, values 3 and 7 give 8. For other types, or when no
     * entry has those chars, it returns 1.
     */
    private fun nextSequenceNumber(type: Int): Int {
        var seq = 0
        ToastLog.logError(tag, "seq..." + type)
        for (item in clockItems) {
            val numHex = item.substring(10, 12)
            val index = numHex.toInt()
            if (item.length > 14 && (type == 1 || type == 2)) {
                val num = item.substring(14, 18)
                val hex = HexBinaryUtils.hexToInt(num)
                if (hex > seq) {
                    seq = hex
                }
            }
        }
        var numberIndex = ++seq
        ToastLog.logError(tag, "seq...numberIndex====" + numberIndex)
        return numberIndex
    }

    /**
     * The editor must answer with resultCode 1001 as well, and a null Intent then throws. The
     * boolean "type" extra (default true) selects the payload in "clock_res": a full entry string
     * that goes through commitItems as a new row, or an int of seconds for setDelayOffSeconds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1001 && requestCode == 1001) {
            editPosition = -1
            if (data!!.getBooleanExtra("type", true)) {
                editValue = data.getStringExtra("clock_res").toString()
                commitItems()
            } else {
                setDelayOffSeconds(data.getIntExtra("clock_res", 0), false)
            }
        }
    }

    /**
     * which 0 performs the pending deletion and 1 only dismisses. Deleting a type 5 row sends
     * duration 0 and removes it locally without saving the list. Deleting any other row saves
     * clockItems as it stands, including a type 5 row if one is present.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                if (deletePosition != -1) {
                    val data: String = clockItems[deletePosition]
                    val type =
                        data.substring(10, 12)
                    if (type.toInt(16) == 5) {
                        delayOffSeconds = 0
                        DoorBellService.client.setDelayOff(deviceId, 0)
                        DoorBellService.client.setDelayOffEnabled(deviceId, true)
                        clockItems.removeAt(deletePosition)
                    } else {
                        clockItems.removeAt(deletePosition)
                        val settings = arrayOfNulls<String>(clockItems.size)
                        for (position in settings.indices) {
                            settings[position] = clockItems[position]
                        }
                        DoorBellService.client.saveClockList(deviceId, settings)
                    }
                }
                // Clearing delayOffSeconds means a later refreshDelayOffItem will not add a
                // delay-off row back to an empty list.
                if (clockItems.size == 0) {
                    delayOffSeconds = 0
                }
                initData()
                dialog?.dismiss()
            }
            1 -> dialog?.dismiss()
        }
    }

    /**
     * Registers for events before anything else, then reads the intent, binds views, sets
     * visibility and builds the adapter; the later steps depend on the earlier ones.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_smart_clock)
        EventBus.getDefault().register(this)
        getIntentData()
        initView()
        initData()
        initRecyclerView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        when (event.type) {
            20027 -> {
                ToastUtils.showLong(getString(R.string.setting_success))
                clockItems.clear()
                for (item in event.names!!) {
                    clockItems.add(item!!)
                }
                refreshDelayOffItem(false)

                initData()
                Log.e(tag, "=====>" + clockItems.size)
                adapter!!.notifyDataSetChanged()
            }

            // count is the new duration; the row is rebuilt as enabled, or removed when count is
            // 0.
            20031 -> {
                delayOffSeconds = event.count
                refreshDelayOffItem(true)

                adapter!!.notifyDataSetChanged()
            }

            // count is the delay-off switch state, where 1 means on. If several type 5 rows exist,
            // the last one found is rewritten. This path overwrites editValue, replacing any
            // pending value.
            20032 -> {
                val enable = event.count
                ToastLog.logError(tag, "开关状态：", enable)
                var data = ""
                var position = -1
                for (index in clockItems.indices) {
                    val type =
                        clockItems[index].substring(10, 12)
                    if (type.toInt(16) == 5) {
                        val item = clockItems
                        // Takes the delay-off row and its position from the same matching index.
                        data = item[index]
                        position = index
                    }
                }

                if (data.length > 0) {
                    if (enable == 1) {
                        val value = data.substring(2, data.length)
                        editValue = "01$value"
                    } else {
                        val value = data.substring(2, data.length)
                        editValue = "00$value"
                    }

                    clockItems[position] = editValue
                    initData()
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Only the add button is handled here.
     */
    fun viewClick(view: View) {
        val id = view.id
        if (id == com.brivaro.doorbell.R.id.btn_add) {
            addClock()
        }
    }
}
