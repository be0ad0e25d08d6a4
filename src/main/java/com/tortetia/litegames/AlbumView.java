/*
 * Declares the view side of an album screen built on BaseView with an AlbumPresenter; it holds no
 * state and leaves all behavior to subclasses.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.res.Configuration;

import com.huawei.fastapp.album.AlbumFolder;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.mvp.BaseView;

/**
 * A concrete subclass must implement all eight abstract methods and be built with both an activity
 * and its presenter.
 */
public abstract class AlbumView extends BaseView<AlbumPresenter> {

    public AlbumView(Activity activity, AlbumPresenter presenter) {
        super(activity, presenter);
    }

    public abstract void onFolderSelected(AlbumFolder albumFolder);

    public abstract void onMaxCountChanged(int count);

    public abstract void onColumnCountChanged(int columnCount);

    public abstract void onConfigChanged(Configuration configuration);

    public abstract void onPreviewPosition(int position);

    public abstract void onWidgetClicked(Widget widget, int count, boolean enabled, int mode);

    public abstract void setCheckAllEnabled(boolean enabled);

    public abstract void setPreviewEnabled(boolean enabled);
}
