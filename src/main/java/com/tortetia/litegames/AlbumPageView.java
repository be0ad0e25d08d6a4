package com.tortetia.litegames;

import com.huawei.fastapp.album.mvp.BaseView;

public interface AlbumPageView extends BaseView {
   /**
    * close is the only method added to the BaseView contract.
    */
   void close();
}
