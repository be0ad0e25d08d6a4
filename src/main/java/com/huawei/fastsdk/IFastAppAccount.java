package com.huawei.fastsdk;

/**
 * The host's account implementation that the quick app SDK is handed (AccountUtilsProxy holds
 * it). No caller in the project invokes a method on it, so it declares none.
 */
public interface IFastAppAccount {
}
