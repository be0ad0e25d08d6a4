/*
 * Lets an ability free what it holds, such as a running timer, through release.
 */
package com.huawei.fastapp.quickcard.ability.framework;

public interface Releasable {
    void release();
}
