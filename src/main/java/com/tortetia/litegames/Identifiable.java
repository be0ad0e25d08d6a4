/*
 * Interface for types that expose a name through getName.
 */
package com.tortetia.litegames;

public interface Identifiable {
    String getName();
}
