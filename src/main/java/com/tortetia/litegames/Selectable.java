/*
 * Lets an item report whether it can currently be selected.
 */
package com.tortetia.litegames;

public interface Selectable {

    boolean isSelectable();
}
