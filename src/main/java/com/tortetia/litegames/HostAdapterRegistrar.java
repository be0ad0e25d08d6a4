/*
 * Stores the given, possibly null, host adapter in HostAdapterManager, then registers a fresh
 * DefaultHostModule on every call.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

/**
 * 宿主实现的 HostAdapter 通过此处注册
 */
public class HostAdapterRegistrar {
    public static void registerHostAdapter(@Nullable LitegameHost litegameHost) {
        HostAdapterManager.getInstance().setHostAdapter(litegameHost);
        ComponentRegistry.register(new DefaultHostModule());
    }
}
