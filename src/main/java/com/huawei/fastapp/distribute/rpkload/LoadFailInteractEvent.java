/*
 * Declares one shared int constant, INTERACT_TYPE, with value 1.
 */
package com.huawei.fastapp.distribute.rpkload;

public interface LoadFailInteractEvent {
    int INTERACT_TYPE = 1;
}
