package com.tortetia.litegames;

import com.huawei.fastapp.album.mvp.MvpView;

/**
 * Contract of the album page: the presenter side that an AlbumView reports to.
 */
public interface AlbumPresenter extends MvpView {
}
