package com.huawei.appgallery.forum.base.api;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 回复的时候做的一些额外的适配，主要iconfont这块的处理 展示相关
 *
 */
public interface IUbbContentFormat {

    /**
     * 构建UMS回复字符串
     *
     * @param content
     * @return
     */
    String buildCommentSpanString(Context context, String content);

    /**
     * 删除我们之前添加的需要显示图片的文字或者emoji，@(XXX/)，#(abc/)
     *
     * @param swdStart 光标的位置
     * @param mWatcher 监听器
     * @param mUserClipEditText 编辑框
     */
    void deleteSpanString(final int swdStart, final TextWatcher mWatcher,
                          final EditText mUserClipEditText);

    /**
     * 判断编辑框中是否有我们的自定义span,需要统一处理的
     *
     * @param mUserClipEditText 编辑框
     * @param swdStart 选中文本的索引位置
     * @return 是否为自定义的span
     */
    boolean isEditSpanString(EditText mUserClipEditText, final int swdStart);

    /**
     * 编辑框中固定选择的位置，两个@mac@保持一个整体，不能选中其中一个
     *
     * @param swdStart 光标的位置
     * @param dwdEnd 光标的位置结束
     * @param mUserClipEditText 编辑框
     */
    void fixedSelectionArea(int swdStart, int dwdEnd,
                            final EditText mUserClipEditText);
}
