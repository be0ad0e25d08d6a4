/*
 * Declares a two-coordinate object store with a parent link and copying.
 */
package com.tortetia.litegames;

public interface ObjectGrid {
    void setParent(ObjectGrid parentGrid);
    ObjectGrid getParent();
    ObjectGrid copy();
    Object get(int x, int y);
    void put(int x, Object val);
}
