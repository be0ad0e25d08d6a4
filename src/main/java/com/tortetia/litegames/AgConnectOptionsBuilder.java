/*
 * Collects settings for a ConnectOptions and passes them to a DefaultConnectOptions when build is
 * called. Only the input stream can be set here: the option map and interceptor list start empty,
 * the config name stays null and the policy starts as TYPE_ZERO.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AgConnectOptionsBuilder {
    private final Map<String, String> options = new HashMap();
    private final List<com.huawei.agconnect.core.a_2> interceptors = new ArrayList();
    private OrdinalConstant policy;
    private String configName;
    private InputStream inputStream;

    public AgConnectOptionsBuilder() {
        this.policy = OrdinalConstant.TYPE_ZERO;
    }

    public ConnectOptions build(Context context) {
        return new DefaultConnectOptions(context, this.configName, this.policy, this.inputStream, this.options, this.interceptors, null);
    }

    public AgConnectOptionsBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
