/*
 * Binds a gallery screen's views to its presenter. The constructor looks up the pager, bottom bar,
 * check box, frame and duration label once, and the setters let the presenter show, hide or fill
 * them. Page swipes, check-box clicks and the complete menu item are forwarded to the presenter,
 * cast to Contract.GalleryPresenter. The complete menu item exists only after inflateMenu has run,
 * so setCompleteText and the hiding in setupWidget do nothing but log if they are called earlier.
 */
package com.huawei.fastapp.album.app.gallery

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.viewpager.widget.ViewPager
import com.huawei.fastapp.album.R
import com.huawei.fastapp.album.api.widget.Widget
import com.huawei.fastapp.album.app.Contract
import com.huawei.fastapp.album.util.SystemBar
import com.huawei.fastapp.utils.FastLogUtils

class GalleryView<Data>(
    mActivity: Activity,
    presenter: Contract.GalleryPresenter?,
) : Contract.GalleryView<Data>(mActivity, presenter), View.OnClickListener {
    private val activity: Activity
    private val viewPager: ViewPager
    private val llBottom: RelativeLayout
    private val checkBox: AppCompatCheckBox
    private val frameLayout: FrameLayout
    private val durationText: TextView
    private var completeMenu: MenuItem? = null

    init {
        activity = mActivity
        // Each lookup is asserted non-null, so the activity's layout must already contain all five
        // views when this object is constructed, or construction throws.
        viewPager = mActivity.findViewById<ViewPager>(R.id.R7)!!
        llBottom = mActivity.findViewById<RelativeLayout>(R.id.U2)!!
        checkBox = mActivity.findViewById<AppCompatCheckBox>(R.id.N0)!!
        frameLayout = mActivity.findViewById<FrameLayout>(R.id.V2)!!
        durationText = mActivity.findViewById<TextView>(R.id.H7)!!
        // Both views route to onClick below, which acts only when the source is the check box.
        checkBox.setOnClickListener(this)
        frameLayout.setOnClickListener(this)
    }

    override fun setPreviewAdapter(adapter: PreviewAdapter<Data>) {
        // Larger galleries keep more neighbouring pages alive. For example, 5 items give a limit
        // of 3, exactly 3 items give 2, and 1 or 2 items leave the pager's current limit
        // unchanged.
        if (adapter.count > 3) {
            viewPager.offscreenPageLimit = 3
        } else if (adapter.count > 2) {
            viewPager.offscreenPageLimit = 2
        } else {
            FastLogUtils.d(TAG, "Other cases.")
        }
        viewPager.adapter = adapter
    }

    override fun setBottomBarVisible(display: Boolean) {
        llBottom.visibility = if (display) View.VISIBLE else View.GONE
    }

    override fun setCheckBoxChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    override fun setCompleteText(text: String?) {
        if (completeMenu == null) {
            FastLogUtils.d(TAG, "mCompleteMenu not initialized")
            return
        }
        completeMenu!!.title = text
    }

    override fun setCurrentPage(position: Int) {
        viewPager.currentItem = position
    }

    override fun setDurationText(duration: String?) {
        durationText.text = duration
    }

    override fun setDurationVisible(display: Boolean) {
        durationText.visibility = if (display) View.VISIBLE else View.GONE
    }

    override fun setFrameVisible(display: Boolean) {
        frameLayout.visibility = if (display) View.VISIBLE else View.GONE
    }

    @SuppressLint("RestrictedApi")
    override fun setupWidget(widget: Widget, checkable: Boolean) {
        val systemBar: SystemBar = SystemBar
        systemBar.initSystemBar(activity)
        systemBar.setTranslucentStatusBar(activity)
        systemBar.setNavigationBarColor(activity, getColor(R.color.G))
        systemBar.setStatusBarColor(activity, Color.TRANSPARENT)
        setNavigationIcon(R.drawable.x0)
        // When items cannot be checked, the complete menu item and the check box are hidden.
        // Otherwise the widget's color list tints both the check box button and its text.
        if (!checkable) {
            if (completeMenu == null) {
                FastLogUtils.d(TAG, "mCompleteMenu not initialized")
            } else {
                completeMenu!!.isVisible = false
            }
            checkBox.visibility = View.GONE
        } else {
            val csl = widget.getCheckBoxColor()
            checkBox.supportButtonTintList = csl
            checkBox.setTextColor(csl)
        }
        // Swipes and setCurrentPage both end up here when they change the page, and the new index
        // goes to the presenter's onPageChanged.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (getPresenter()!! as Contract.GalleryPresenter).onPageChanged(position)
            }
        })
    }

    override fun onClick(v: View) {
        if (v === checkBox) {
            (getPresenter()!! as Contract.GalleryPresenter).onCheckedChanged()
        }
    }

    override fun inflateMenu(menu: Menu) {
        getMenuInflater()!!.inflate(R.menu.Hwdc, menu)
        // Keeps the found item for setCompleteText and setupWidget. Both of those check it for
        // null before use.
        completeMenu = menu.findItem(R.id.g0)
    }

    override fun handleMenuItemClick(item: MenuItem) {
        // Only the complete item is handled, and every other id is ignored here.
        when (item.itemId) {
            R.id.g0 -> (getPresenter()!! as Contract.GalleryPresenter).complete()
            else -> {}
        }
    }

    companion object {
        private const val TAG = "GalleryView"
    }
}
