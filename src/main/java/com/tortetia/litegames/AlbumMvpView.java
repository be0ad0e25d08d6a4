/*
 * MVP view contract that adds a single callback for refreshing the album.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.album.mvp.MvpView;

public interface AlbumMvpView extends MvpView {
    void onAlbumRefresh ();
}
