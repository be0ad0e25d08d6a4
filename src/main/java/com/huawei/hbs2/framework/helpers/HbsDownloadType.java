/*
 * Download mode choices held by HbsDownloadSwitch, where DEFAULT is the starting value.
 */
package com.huawei.hbs2.framework.helpers;

public enum HbsDownloadType {

    DEFAULT,

    HBS_NORMAL,

    HBS_STREAM
}
