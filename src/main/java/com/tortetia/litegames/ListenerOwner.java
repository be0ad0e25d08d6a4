package com.tortetia.litegames;

/**
 * Owner of a listener: the object a DelegatingListener was made for.
 */
public interface ListenerOwner {
}
