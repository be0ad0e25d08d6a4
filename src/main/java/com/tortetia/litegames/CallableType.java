package com.tortetia.litegames;

/**
 * The type of a callable value: what a call of it gives.
 */
public interface CallableType extends ValueType {
    ValueType getReturnType();
}
