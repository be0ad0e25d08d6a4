/*
 * Pull-up list whose load-more action does nothing and whose item count comes from its adapter, 0
 * when no adapter is set.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;

/**
 * 评论列表视图
 */
public class CommentListView extends PullUpListView {

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context) {
        super(context);
    }

    /**
     * Overridden as empty, so this class adds no loading step.
     */
    @Override
    public void doLoadMore() {
    }

    @Override
    public int getCount() {
        if (getAdapter() != null) {
            return getAdapter().getItemCount();
        } else {
            return 0;
        }
    }

}
