/*
 * Immutable pair of an injection kind, explicit or implicit, and the value to inject; the
 * constructor accepts null for either.
 */
package com.tortetia.litegames;

public final class Injection {
    private final InjectType type;
    private final Object value;

    public enum InjectType {
        EXPLICIT_INJECT,
        IMPLICIT_INJECT
    }

    public Injection(InjectType injectType, Object value) {
        this.type = injectType;
        this.value = value;
    }

    public InjectType getType() {
        return this.type;
    }

    public Object getValue() {
        return this.value;
    }
}
