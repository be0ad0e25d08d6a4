/*
 * Holds one file-list row and caches its layout, icon, name and check box. They are looked up once
 * when the holder is created, so binding can reuse them without searching again.
 */
package com.huawei.fastapp.album.app.multifile

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.fastapp.album.R

/**
 * ViewHolder.
 */
class PathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All lookups run against the inflated row passed to the constructor.
     */
    private val itemLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.r4)
    private val iconView = itemView.findViewById<ImageView>(R.id.s4)
    private val nameText = itemView.findViewById<TextView>(R.id.u4)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.q4)
    fun getCheckBox(): CheckBox {
        return checkBox
    }

    fun getIconView(): ImageView {
        return iconView
    }

    fun getItemLayout(): RelativeLayout {
        return itemLayout
    }

    fun getNameText(): TextView {
        return nameText
    }
}
