/*
 * Copies the FoldTextView attribute array and its indexes from com.tortetia.litegames.R; the array
 * goes to obtainStyledAttributes, and each int field is an index into the TypedArray it returns.
 */
package com.huawei.fastapp;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class FoldTextViewAttrs {
    /**
     * These ints are positions, not attribute or resource ids, so they only mean something against
     * a TypedArray obtained with styleable.
     */
    public static final int clickable = R.styleable.FoldTextView_clickable;
    public static final int collapseIcon = R.styleable.FoldTextView_collapseIcon;
    public static final int ellipsis = R.styleable.FoldTextView_ellipsis;
    public static final int expandable = R.styleable.FoldTextView_expandable;
    public static final int expandIcon = R.styleable.FoldTextView_expandIcon;
    public static final int maxLines = R.styleable.FoldTextView_maxLines;
    public static final int openState = R.styleable.FoldTextView_openState;
    public static final int separator = R.styleable.FoldTextView_separator;
    public static final int showIcon = R.styleable.FoldTextView_showIcon;
    public static final int[] styleable = R.styleable.FoldTextView;
}
