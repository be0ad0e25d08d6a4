package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageStyleable {
    public static final int[] CommentReferenceUserView = R.styleable.CommentReferenceUserView;
    public static final int CommentReferenceUserView_iconSize = R.styleable.CommentReferenceUserView_iconSize;
}
