package com.tortetia.litegames;

/**
 * Adds no members to ResultObserver.
 */
public interface TypedProvider<T> extends ResultObserver<T> {}
