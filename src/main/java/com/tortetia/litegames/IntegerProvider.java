package com.tortetia.litegames;

/**
 * Provider interface that exposes two integer values.
 */
public interface IntegerProvider {
    /**
     * Boxed return types allow null, so callers must handle a missing value before unboxing.
     */
    Integer getFirst();
    Integer getSecond();
}
