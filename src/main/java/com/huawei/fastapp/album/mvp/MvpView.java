package com.huawei.fastapp.album.mvp;

/**
 * Contract of an album page: the presenter side that a BaseView reports to.
 */
public interface MvpView {
}
