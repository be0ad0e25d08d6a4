/*
 * Holds a single constant flag, ENABLED, fixed at true.
 */
package com.huawei.fastapp.api.module.hwpush;

/**
 * push推送服务 服务环境
 */
public interface ServerType {
    boolean ENABLED = true;
}
