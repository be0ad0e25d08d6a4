/*
 * Source of the card server URL, queried by CardServerConfig.getUrl when network access is on.
 */
package com.huawei.quickcard.cardmanager;

public interface ICardServerUrl {
    String getUrl();
}
