/*
 * Integer codes 0 to 3 for the search page's view states.
 */
package com.huawei.appgallery.search.utils;

// 视图状态
public interface ViewStatus {
    int INIT = 0;
    int HOTWORD = 1;
    int AUTO = 2;
    int RESULT = 3;
}
