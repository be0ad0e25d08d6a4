/*
 * Declares one callback, ondCardMessage, which receives a card message as a string.
 */
package com.huawei.fastsdk;

public interface IFastCardMessage {
    void ondCardMessage(String s);
}
