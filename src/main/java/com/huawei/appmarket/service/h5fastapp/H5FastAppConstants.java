/*
 * String keys shared by the H5 fast-app code: a key for the share URL, a not-remind flag name and
 * three dialog event tags.
 */
package com.huawei.appmarket.service.h5fastapp;

public interface H5FastAppConstants {

    String URL_TAG = "URL"; //传递分享的Url

    String H5_TO_FASTAPP_NOT_REMIND = "h5_to_fastapp_not_remind"; //H5弹窗不再提示的标记

    String SHOW_DIALOG_TAG = "330401"; //h5弹窗展示标签

    String CLICK_DIALOG_OPEN = "330402"; //h5弹窗打开点击标签

    String CLICK_DIALOG_CANCEL = "330403";

}
