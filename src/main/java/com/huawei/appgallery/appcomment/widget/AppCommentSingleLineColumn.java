/*
 * A tab column that shows its title on one line, cut with a trailing ellipsis, whenever its text
 * view exists.
 */
package com.huawei.appgallery.appcomment.widget;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;

/**
 * 评论显示的单行文本类
 */
public class AppCommentSingleLineColumn extends Column {

    /**
     * 构造函数
     *
     * @param name 名字
     * @param id id
     */
    public AppCommentSingleLineColumn(String name, String id) {
        super();
        setName(name);
        setId(id);
    }

    @Override
    public void setTitle(String title) {
        // If the text view is not created yet, the title is set without the single-line style.
        if (getText() != null) {
            getText().setSingleLine(true);
            getText().setEllipsize(TextUtils.TruncateAt.END);
        }
        super.setTitle(title);
    }
}
