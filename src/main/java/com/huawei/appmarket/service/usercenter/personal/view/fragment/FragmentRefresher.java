/*
 * One-method contract that lets a caller ask an implementer to refresh itself.
 */
package com.huawei.appmarket.service.usercenter.personal.view.fragment;

public interface FragmentRefresher {
    void refresh();
}
