/*
 * Keeps the selection as a code instead of a position, so the selection follows its method through
 * list replacements and is dropped when a new list lacks that method. Rows are plain
 * CheckedTextViews built in code, and the checked row is tinted. A tap never changes the selection
 * here; the owner decides whether to call setSelectedCode.
 */
package com.brivaro.doorbell.ui.activity.unlock

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.bean.UnlockMethod

/**
 * The unlock methods to pick one from: a row each, the picked one (by its code) checked. A tap
 * hands the row's method to onClick.
 */
class UnlockMethodAdapter(
    private val items: MutableList<UnlockMethod>,
    private val onClick: (UnlockMethod) -> Unit
) : RecyclerView.Adapter<UnlockMethodAdapter.Holder>() {

    /**
     * Null means no row is checked; it is also reset to null when a replacement list lacks the
     * chosen code.
     */
    private var selectedCode: String? = null

    class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    fun replaceItems(newItems: List<UnlockMethod>) {
        items.clear()
        items.addAll(newItems)
        /**
         * For example, with "B" selected, a new list with codes "A" and "C" clears the selection;
         * a list that still has "B" keeps it.
         */
        if (items.none { it.code == selectedCode }) selectedCode = null
        notifyDataSetChanged()
    }

    fun setSelectedCode(code: String) {
        selectedCode = code
        notifyDataSetChanged()
    }

    /**
     * Null when nothing is selected or when no item has the selected code.
     */
    fun findSelectedMethod(): UnlockMethod? = items.firstOrNull { it.code == selectedCode }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = CheckedTextView(parent.context)
        // 14dp converted to whole pixels for the current screen density.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, parent.resources.displayMetrics).toInt()
        row.setPadding(pad, pad, pad, pad)
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        row.setTextColor(Color.rgb(0x33, 0x33, 0x33))
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.row.text = item.name
        holder.row.isChecked = item.code == selectedCode
        holder.row.setBackgroundColor(if (holder.row.isChecked) Color.rgb(0xFF, 0xE8, 0xD6) else Color.WHITE)
        // The listener captures the item bound in this call, so a recycled row reports its new
        // item.
        holder.row.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
