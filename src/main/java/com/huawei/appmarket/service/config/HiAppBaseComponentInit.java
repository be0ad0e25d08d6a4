/*
 * Static init entry point whose body is empty, so calling it has no effect.
 */
package com.huawei.appmarket.service.config;

public class HiAppBaseComponentInit {

    public static void init() {
    }

}
