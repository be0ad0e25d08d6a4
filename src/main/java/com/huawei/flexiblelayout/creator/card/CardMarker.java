package com.huawei.flexiblelayout.creator.card;

/**
 * A marker interface.
 */
public interface CardMarker {
}
