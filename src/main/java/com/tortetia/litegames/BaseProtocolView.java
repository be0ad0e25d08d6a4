/*
 * Abstract BaseView bound to an AlbumMvpView; the constructor only passes activity and view
 * upward.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.album.mvp.BaseView;

public abstract class BaseProtocolView extends BaseView<AlbumMvpView> {
    // 构造方法
    public BaseProtocolView(Activity context, AlbumMvpView mView) {
        super(context, mView);

    }

}
