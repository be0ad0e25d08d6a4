/*
 * Library-internal contract for contents that can be matched against element key paths and can
 * receive value callbacks for their properties.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ValueCallbackTarget {
    void resolveKeyPath(ElementKeyPath keyPath, int depth, List<ElementKeyPath> accumulator,
            ElementKeyPath currentPartialKeyPath);

    <T> void addValueCallback(T property, @Nullable ValueInterpolator<T> callback);
}
