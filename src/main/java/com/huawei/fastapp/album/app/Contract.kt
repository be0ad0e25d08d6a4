package com.huawei.fastapp.album.app

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import com.huawei.fastapp.album.api.widget.Widget
import com.huawei.fastapp.album.app.gallery.PreviewAdapter
import com.huawei.fastapp.album.mvp.BaseView
import com.huawei.fastapp.album.mvp.MvpView

/**
 * Contracts between the album's pages and their views.
 */
class Contract private constructor() {
    /**
     * What the gallery view reports: page changes, the check box and the complete item.
     */
    interface GalleryPresenter : MvpView {
        fun onPageChanged(position: Int)

        fun onCheckedChanged()

        fun complete()
    }

    /**
     * The gallery page's view: a pager of previews, a bottom bar with a check box, a duration
     * label, a frame layer and a complete menu item.
     */
    abstract class GalleryView<Data>(activity: Activity, presenter: GalleryPresenter?) :
        BaseView<GalleryPresenter>(activity, presenter) {
        abstract fun setPreviewAdapter(adapter: PreviewAdapter<Data>)

        abstract fun setBottomBarVisible(display: Boolean)

        abstract fun setCheckBoxChecked(checked: Boolean)

        abstract fun setCompleteText(text: String?)

        abstract fun setCurrentPage(position: Int)

        abstract fun setDurationText(duration: String?)

        abstract fun setDurationVisible(display: Boolean)

        abstract fun setFrameVisible(display: Boolean)

        abstract fun setupWidget(widget: Widget, checkable: Boolean)

        abstract fun inflateMenu(menu: Menu)

        abstract fun handleMenuItemClick(item: MenuItem)
    }
}
