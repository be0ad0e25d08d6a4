/*
 * Declares a single no-argument initialization hook for push setup.
 */
package com.huawei.appgallery.push.api;

public interface IPushInit {
    void init();
}
