/*
 * Linear layout that inflates the reply item layout into itself when built, so that layout's views
 * become its children; the one-argument constructor passes null attributes on.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tortetia.litegames.LayoutRes2;

public class CommentReplyItemView extends LinearLayout {

    public CommentReplyItemView(Context context) {
        this(context, null);
    }

    public CommentReplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes2.de_reply_item_item, this, true);
    }
}
