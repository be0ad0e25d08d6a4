// Stand-in for the AppGallery Connect core SDK's instance options: names one SDK instance and the
// application context that it runs in. No service configuration file is read.
package com.tortetia.litegames;

import android.content.Context;

public class ComponentConfig {
    public static final String DEFAULT_IDENTIFIER = "DEFAULT_INSTANCE";

    private final Context context;

    private final String identifier;

    public ComponentConfig(Context context, String identifier) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.identifier = identifier;
    }

    public Context getContext() {
        return context;
    }

    public String getIdentifier() {
        return identifier;
    }
}
