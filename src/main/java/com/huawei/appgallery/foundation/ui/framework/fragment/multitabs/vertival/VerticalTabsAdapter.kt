/*
 * Shows a vertical list of tab names taken from PageParams items and tracks one selected index.
 * Selected and unselected rows get different colors and fonts, and each name's text is shrunk so
 * it fits in at most two lines. updateItems replaces the list and moves the selection back into
 * range, and it has to run before rows are bound. A click on a row calls selectTab, which changes
 * the selection, rebinds every row and then notifies the TabSelectionListener before the
 * OnTabSelectedListener.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.TabSelectionListener
import com.huawei.appmarket.hiappbase.R
import com.huawei.uikit.hwtextview.widget.HwTextView
import com.tortetia.litegames.PageParams
import com.tortetia.litegames.UiHelper
import kotlin.math.max

class VerticalTabsAdapter(private val context: Context) :
    RecyclerView.Adapter<VerticalTabsAdapter.TabViewHolder>() {
    private var itemList: List<PageParams> = emptyList()

    /**
     * Null before any items are set and whenever the list is empty; otherwise setSelectedPosition
     * keeps it inside 0 until itemList.size.
     */
    private var selectedPosition: Int? = null

    private var tabSelectedListener: OnTabSelectedListener? = null
    private var tabChangeCallback: TabSelectionListener? = null

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    override fun getItemCount(): Int = itemList.size

    fun getSelectedPosition(): Int? = selectedPosition

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = itemList[position]
        holder.itemView.findViewById<HwTextView>(R.id.tab_name_text_view)!!.text = item.name
        val selected = getSelectedPosition()
        // The accessibility description is the tab name followed by the on or off string, so
        // screen readers announce the selection state.
        val tabSelectedResId = if (selected == null || position != selected) R.string.tab_text_off else R.string.tab_text_on
        holder.itemView.findViewById<HwTextView>(
            R.id.tab_name_text_view
        )!!.contentDescription =
            "${item.name}${context.getString(tabSelectedResId)}"
        updateTabStyle(holder, position)
        val tabName = holder.itemView.findViewById<HwTextView>(R.id.tab_name_text_view)!!
        updateTabTextSize(tabName)
        // The click handler captures the position this holder was bound with, so it stays correct
        // only because every selection change rebinds all rows.
        holder.itemView.setOnClickListener { selectTab(position) }

    }

    // 根据选中状态局部刷新
    override fun onBindViewHolder(holder: TabViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the payload's type is checked: any Boolean first payload restyles and resizes
            // the row, its value is ignored, and other payload types leave the row unchanged.
            val payload = payloads.firstOrNull() as? Boolean
            if (payload != null) {
                updateTabStyle(holder, position)
                val tabName = holder.itemView.findViewById<HwTextView>(R.id.tab_name_text_view)!!
                updateTabTextSize(tabName)
            }
        }
    }

    /**
     * Starts from the text size dimension converted to dp and measures the text at the exact tab
     * width. It then lowers the size by 1dp while the text is taller than the two-line height or
     * wraps past two lines, stopping at 11dp. For example, if 14dp and 13dp wrap to three lines
     * but 12dp fits, the text ends at 12dp.
     */
    private fun updateTabTextSize(tab: HwTextView) {
        // 两行最大保留高度
        val maxHeight = context.resources.getDimension(R.dimen.vertical_tab_max_height).toInt()
        // 设置初始文字大小
        var textSize = context.resources.getDimension(R.dimen.vertical_tab_text_size)
        val currentTextSizeDp = UiHelper.pxToDp(context, textSize)
        // From here textSize holds a dp value, which matches the COMPLEX_UNIT_DIP unit used by the
        // setTextSize calls below.
        textSize = currentTextSizeDp.toFloat()
        // 测量宽度: 使用 MeasureSpec.EXACTLY 并将其宽度固定为控件宽度
        val textViewWidth = VerticalMultiTabsFragment.getTabsWidth(context)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.EXACTLY)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSizeDp.toFloat())
        // Lines are unlimited while measuring so lineCount reports the full wrap rather than a
        // value capped at two.
        tab.maxLines = Integer.MAX_VALUE
        // 减小字体大小以适应指定宽度
        while (measureTextHeight(tab, widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT) > maxHeight || tab.lineCount > 2 ) {
            if (textSize <= 11f) {
                break // 防止文字太小，可根据需求调整最小文字大小
            }
            textSize = max(11f, textSize - 1f)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        }
        // Text that is still too tall at 11dp is cut to two lines here.
        tab.maxLines = 2
    }

    private fun measureTextHeight(
        textView: HwTextView,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ): Int {
        // measure lays the text out at the given width, so measuredHeight and lineCount reflect
        // the size that was just set.
        textView.measure(widthMeasureSpec, heightMeasureSpec)
        return textView.measuredHeight
    }

    private fun updateTabStyle(holder: TabViewHolder, position: Int) {
        val selected = getSelectedPosition()
        val textColorResId = if (selected == null || position != selected) R.color.vertical_tab_text_normal else R.color.vertical_tab_text_selected
        holder.itemView.findViewById<HwTextView>(R.id.tab_name_text_view)!!
            .setTextColor(context.resources.getColor(textColorResId))
        holder.itemView.findViewById<View>(R.id.tab_item_layout)!!
            .setBackgroundResource(R.drawable.vertical_tab_item_bg)
        val fontWeightResId = if (selected == null || position != selected) R.string.tab_font_family_normal else R.string.tab_font_family_selected
        // The font family name comes from a string resource that differs between the selected and
        // unselected state, and the style is always NORMAL.
        val typeface = Typeface.create(context.getString(fontWeightResId), Typeface.NORMAL)
        holder.itemView.findViewById<HwTextView>(R.id.tab_name_text_view)!!.setTypeface(typeface, Typeface.NORMAL)
    }


    fun setTabChangeCallback(callback: TabSelectionListener?) {
        tabChangeCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vertical_tab_item, parent, false)
        val title = view.findViewById<HwTextView>(R.id.tab_name_text_view)!!
        ScreenUiHelper.setDefaultStartMargin(title)
        return TabViewHolder(view)
    }

    // 设置Tab点击回调
    fun setTabSelectedListener(listener: OnTabSelectedListener?) {
        tabSelectedListener = listener
    }

    /**
     * Tapping the current tab only fires onTabReselected. Otherwise the selection moves, rows are
     * rebound, the old tab gets onTabUnselected when one existed, and both listeners receive
     * position exactly as passed, even when setSelectedPosition stored a clamped value.
     */
    fun selectTab(position: Int) {
        if (position == getSelectedPosition()) {
            // 点击相同tab
            tabChangeCallback?.onTabReselected(position)
            return
        }
        val oldPosition = getSelectedPosition()
        setSelectedPosition(position)
        // 刷新UI
        if (oldPosition != null) {
            // 刷新UI
            notifyDataSetChanged()
            tabChangeCallback?.onTabUnselected(oldPosition)
        }
        // 刷新UI
        notifyDataSetChanged()
        tabChangeCallback?.onTabSelected(position)
        // 点击回调
        tabSelectedListener?.onTabSelected(position)
    }

    fun setSelectedPosition(position: Int?) {
        val size = itemList.size
        // Out-of-range or null positions fall back to the first tab: with 3 items, 5 becomes 0,
        // and with 0 items the result is null.
        selectedPosition = if (position != null && position in 0 until size) {
            position
        } else if (size > 0) {
            0
        } else {
            null
        }
    }

    /**
     * Does not notify the adapter, so the new list appears only after a later notify call, such as
     * the one in selectTab.
     */
    fun updateItems(items: List<PageParams>, selectedIndex: Int) {
        itemList = items
        setSelectedPosition(selectedIndex)
    }

    class TabViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
