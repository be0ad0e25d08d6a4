package com.tortetia.litegames;

import androidx.annotation.Nullable;

/**
 * Holds the LitegameHost that the host app registers through HostAdapterRegistrar.
 */
public class HostAdapterManager {
    private static final HostAdapterManager INSTANCE = new HostAdapterManager();

    /**
     * Null until setHostAdapter is called; a later call replaces it.
     */
    private volatile LitegameHost host;

    private HostAdapterManager() {
    }

    public static HostAdapterManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public LitegameHost getHost() {
        return host;
    }

    public void setHostAdapter(@Nullable LitegameHost litegameHost) {
        this.host = litegameHost;
    }
}
