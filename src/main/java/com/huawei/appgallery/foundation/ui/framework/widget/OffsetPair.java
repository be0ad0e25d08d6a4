/*
 * Holds two mutable int offsets, start and end, both defaulting to zero.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

class OffsetPair {
    int startOffset;
    int endOffset;
}
