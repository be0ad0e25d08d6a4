/*
 * Holds the last access time and the data value seen at that time.
 */
package com.huawei.appgallery.appcomment.impl.control;

class AccessInfo {

    long lastTime;
    String lastData;
}
