/*
 * Display item carrying a priority and an index that sorts by priority, with a helper that pulls
 * display text out of bracketed strings.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;

import com.huawei.secure.android.common.util.SafeString;

/**
 * 带排序属性
 */
public class SortableItem extends DisplayItem implements Comparable<SortableItem> {

    private int priority;

    private int index;

    public SortableItem(int priority, int index) {
        this.priority = priority;
        this.index = index;
    }

    /**
     * The base implementation builds nothing and returns null.
     */
    public SpannableString buildSpannable(Context context, String searchKeyword) {
        return null;
    }

    // 取第一个]与最后一个[之间的内容,作为显示的文本
    protected static String extractBetweenBrackets(String text) {
        // For "[a]text[b]", start is 3 and end is 7, giving "text". With no "]", start is 0. With
        // "[" missing or only at position 0, the result is null.
        int start = text.indexOf("]") + 1;
        int end = text.lastIndexOf("[");
        if (end > 0) {
            return SafeString.substring(text, start, end);
        }
        return null;
    }

    @Override
    public int compareTo(SortableItem item) {
        // Equal items compare as 0. Distinct items with the same priority also give 0, because the
        // index plays no part in the order.
        if (this.equals(item)) {
            return 0;
        }
        return this.priority - item.priority;
    }

    public int getIndex() {
        return index;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
