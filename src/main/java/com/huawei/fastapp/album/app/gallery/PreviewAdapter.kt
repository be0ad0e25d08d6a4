/*
 * Abstract ViewPager adapter that builds one zoomable photo page per list entry and leaves the
 * actual image loading to subclasses through loadItem. Each page's view id is set to its position,
 * so the tap and long-press callbacks report that id as the item index to the registered
 * OnItemClickListener.
 */
package com.huawei.fastapp.album.app.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.huawei.fastapp.api.module.media.fresophotoview.FrescoPhotoView
import com.huawei.fastapp.app.ui.menuview.OnItemClickListener

/**
 * Preview pictures.
 */
abstract class PreviewAdapter<T> : PagerAdapter, View.OnClickListener, View.OnLongClickListener {
    private val context: Context
    private val previewList: List<T>?

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemClickListener? = null

    constructor(context: Context, previewList: List<T>?) {
        this.context = context
        this.previewList = previewList
    }

    fun setOnItemClickListener(onClickListener: OnItemClickListener?) {
        this.clickListener = onClickListener
    }

    fun setOnItemLongClickListener(longClickListener: OnItemClickListener?) {
        this.longClickListener = longClickListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun getCount(): Int {
        // A null list counts as empty, so the pager shows no pages.
        return if (previewList == null) 0 else previewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The photo view brings its own zoom and drag handler (TouchDisporter).
        val view = FrescoPhotoView(context)
        // Fits the whole image inside the page without cropping.
        view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)

        if (previewList != null) {
            loadItem(view, previewList[position], position)
        }

        // The id doubles as the position handed to the listeners in onClick and onLongClick. For
        // example, the third page reports 2.
        view.id = position
        // Listeners are attached only if they were set before this page is created. The touch
        // handler takes every touch, so taps and long presses reach them through it.
        if (clickListener != null) {
            view.touchDisporter.setOnViewTapListener { tapped, _, _ -> onClick(tapped) }
        }
        if (longClickListener != null) {
            view.touchDisporter.setOnPhotoLongClickListener(this)
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Pages are identified by the view instance itself, which is the object instantiateItem
        // returns and destroyItem removes.
        return view === obj
    }

    override fun onClick(v: View) {
        if (clickListener != null) {
            clickListener!!.onItemClick(v, v.id)
        }
    }

    override fun onLongClick(v: View): Boolean {
        if (longClickListener != null) {
            longClickListener!!.onItemClick(v, v.id)
        }
        // Always reports the long press as consumed, even when no listener is set.
        return true
    }

    /**
     * Receives the page's photo view and the entry at that position. It is called once per page
     * creation, and only when the list is non-null.
     */
    protected abstract fun loadItem(imageView: ImageView?, item: T, position: Int)
}
