/*
 * Holds the string tag that names the protocol terms activity.
 */
package com.huawei.appgallery.assistantdock.base.cardkit.configs.uikit;

public interface BuoyActivityTag {

    String PROTOCOL_TERMS_ACTIVITY = "protocol.terms.activity";

}
