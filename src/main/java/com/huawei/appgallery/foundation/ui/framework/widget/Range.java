/*
 * Holds a start and an end int, both 0 by default, with no order check.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

class Range {
    int start;
    int end;
}
