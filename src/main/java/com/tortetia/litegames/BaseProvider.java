/*
 * Abstract supplier whose subclasses return one item of an AudioPlayerBase subtype.
 */
package com.tortetia.litegames;

public abstract class BaseProvider<T extends AudioPlayerBase> {
    public abstract T getItem();
}
