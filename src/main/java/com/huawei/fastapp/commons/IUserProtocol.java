/*
 * Declares one query for whether the user has agreed.
 */
package com.huawei.fastapp.commons;

/**
 * user protocol
 */
public interface IUserProtocol {
    boolean isUserAgreed();
}
