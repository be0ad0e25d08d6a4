/*
 * Defines an album page view contract that adds one operation, closing the page, to MvpView.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.album.mvp.MvpView;

public interface AlbumPageView extends MvpView {
   void close();
}
