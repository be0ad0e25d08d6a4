package com.tortetia.litegames;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathMaskList {
    private List<ShapeAnimationContent> masks = new ArrayList<>();

    void addMask(ShapeAnimationContent shape) {
        masks.add(shape);
    }
    /**
     * Apply all masks on {@code path}, the last added first.
     */
    public void applyMasks(Path path) {
        // The reverse index loop gives the last-added-first order. An empty list leaves the path
        // unchanged.
        for (int i = masks.size() - 1; i >= 0; i--) {
            ShapeDataFactory.applyMask(path, masks.get(i));
        }
    }
}
