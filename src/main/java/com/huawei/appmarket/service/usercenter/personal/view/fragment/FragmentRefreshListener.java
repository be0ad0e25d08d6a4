/*
 * Single no-argument callback, onRefresh, invoked to signal that a refresh is wanted.
 */
package com.huawei.appmarket.service.usercenter.personal.view.fragment;

public interface FragmentRefreshListener {
    void onRefresh();
}
