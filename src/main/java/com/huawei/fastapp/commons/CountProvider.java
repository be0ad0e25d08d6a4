/*
 * Single-method interface that supplies an int count.
 */
package com.huawei.fastapp.commons;

public interface CountProvider {
    int getCount();
}
