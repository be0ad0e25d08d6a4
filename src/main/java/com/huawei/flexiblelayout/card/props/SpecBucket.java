/*
 * Immutable named pair of width and height values; DpiSpecTable chooses one, and CardSpecHelper
 * reads one of its values according to orientation.
 */
package com.huawei.flexiblelayout.card.props;

import androidx.annotation.NonNull;

public class SpecBucket {
    private final String name;
    private final int width;
    private final int height;

    public SpecBucket(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    @NonNull
    public String toString() {
        // The name is left out, so the text shows only the two sizes.
        return width + "," + height;
    }
}
