package com.tortetia.litegames;

/**
 * Empty marker interface; implementers gain no methods from it.
 */
public interface MarkerInterface5 {
}
