/*
 * Declares the callbacks that a concrete album folder view, bound to a CameraPickView presenter,
 * must implement: folder, count, position, configuration, item-count and widget updates, plus
 * toggles for checkability and loading. The constructor only passes the activity and presenter on
 * to BaseView.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.res.Configuration;

import com.huawei.fastapp.album.AlbumFolder;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.mvp.BaseView;

public abstract class AlbumFolderView extends BaseView<CameraPickView> {
    public AlbumFolderView(Activity activity, CameraPickView presenter) {
        super(activity, presenter);
    }

    public abstract void onAlbumFolderChanged(AlbumFolder folder);
    public abstract void onCountChanged(int i);
    public abstract void onPositionChanged(int i);
    public abstract void onConfigChanged(Configuration configuration);
    public abstract void onItemCountChanged(int i);
    public abstract void setCheckable(boolean z);
    public abstract void setLoading(boolean z);
    public abstract void onWidgetUpdated(Widget widget, int i, boolean z, int i2);
}
