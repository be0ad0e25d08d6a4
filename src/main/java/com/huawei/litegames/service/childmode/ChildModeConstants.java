/*
 * Integer codes for the child mode switch: off, on, and not yet known.
 */
package com.huawei.litegames.service.childmode;

/**
 *
 * 未成年人模式常量定义
 */
public interface ChildModeConstants {
    public interface SwitchStatus {
        final int switchOff = 0;
        final int switchOn = 1;
        final int switchUnknown = -1;
    }
}
