package com.tortetia.litegames;

/**
 * One global config entry, typed by the class it was asked for.
 */
public interface ConfigItem<T> {
    /**
     * The entry's value, or null when it has none.
     */
    T getValue();
}
