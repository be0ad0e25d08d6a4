/*
 * Keeps path modifiers in insertion order and applies them all to one path, newest first.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup {
    private List<PathModifier> contents = new ArrayList<>();

    void addContent(PathModifier content) {
        contents.add(content);
    }

    public void applyTo(Path trimPath) {
        // Walks backwards: last added applies first.
        for (int i = contents.size() - 1; i >= 0; i--) {
            PathUtils.apply(trimPath, contents.get(i));
        }
    }
}
