/*
 * Single-method callback contract for running a dispatch action with no arguments or result.
 */
package com.huawei.appmarket.service.usercenter.personal.view.dispatcher;

public interface Dispatcher {
    void dispatch();
}
