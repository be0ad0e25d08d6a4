package com.huawei.appgallery.foundation.ui.framework.widget;

/**
 * One line of a MultiLineLabelLayout: the height of its tallest child and how many children it
 * holds.
 */
class LineGroup {
    int height;

    int childCount;
}
