package com.huawei.fastapp.core;

/**
 * Marks a module whose "execute" calls carry a batch of method calls.
 */
public interface ExecutableModule {
}
