package com.tortetia.litegames;

import com.huawei.fastapp.album.mvp.BaseView;

public interface AlbumMvpView extends BaseView {
    /**
     * Called when the album contents should be redrawn.
     */
    void onAlbumRefresh ();
}
