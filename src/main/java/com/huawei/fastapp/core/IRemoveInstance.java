package com.huawei.fastapp.core;

/**
 * Marker: modules whose SDK instance is cleared after each component call.
 */
public interface IRemoveInstance {
}
