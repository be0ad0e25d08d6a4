/*
 * Base for ff3 subclasses of U that wrap an upstream Emitter of T.
 */
package com.tortetia.litegames;

abstract class DelegatingSource<T, U> extends ff3<U> {

    protected final Emitter<T> source;

    DelegatingSource(Emitter<T> source) {
        this.source = source;
    }

}
