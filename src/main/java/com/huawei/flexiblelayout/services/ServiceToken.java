package com.huawei.flexiblelayout.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Names a scope in which services can be registered under "interfaceName/suffix". Tokens form a
 * chain from a scope to the scopes around it, and a lookup walks that chain outwards.
 */
public class ServiceToken {

    private final String suffix;

    @Nullable
    private final ServiceToken next;

    public ServiceToken(@NonNull String suffix, @Nullable ServiceToken next) {
        this.suffix = suffix;
        this.next = next;
    }

    public String suffix() {
        return suffix;
    }

    /**
     * The enclosing scope, or null at the outermost one.
     */
    @Nullable
    public ServiceToken next() {
        return next;
    }
}
