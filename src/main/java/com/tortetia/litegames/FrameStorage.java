/*
 * Keeps one scope's values in a growable array by slot and links to the enclosing scope's grid;
 * reads climb one parent link per depth, while writes always land in this frame.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/**
 * The values of one scope, by index. get(depth, index) reads depth parents up, the same way the
 * scope's ResourceTable finds names.
 */
public class FrameStorage implements ObjectGrid {
    private final String name;

    private Object[] values;

    private ObjectGrid parent;

    public FrameStorage(String name) {
        this(0, null, name);
    }

    public FrameStorage(int size, ObjectGrid parent, String name) {
        this.values = new Object[size];
        this.parent = parent;
        this.name = name;
    }

    @Override
    public void setParent(ObjectGrid parentGrid) {
        this.parent = parentGrid;
    }

    @Override
    public ObjectGrid getParent() {
        return parent;
    }

    @Override
    public ObjectGrid copy() {
        FrameStorage copy = new FrameStorage(0, parent, name);
        // clone gives the copy its own array, so later puts on either frame stay apart; the value
        // objects and the parent remain shared.
        copy.values = values.clone();
        return copy;
    }

    @Override
    public Object get(int depth, int index) {
        if (depth > 0) {
            return parent.get(depth - 1, index);
        }
        // A slot past the end of the array reads as null, the same as a slot never written.
        return index < values.length ? values[index] : null;
    }

    @Override
    public void put(int index, Object val) {
        if (index >= values.length) {
            // Grows to at least index + 1 and at least double the length: with length 4, put(9)
            // gives max(10, 8) = 10.
            values = Arrays.copyOf(values, Math.max(index + 1, values.length * 2));
        }
        values[index] = val;
    }

    @Override
    public String toString() {
        return name;
    }
}
