/*
 * Single-method interface that reports whether something is enabled.
 */
package com.huawei.fastapp.commons;

public interface EnabledChecker {
    public boolean isEnabled();
}
