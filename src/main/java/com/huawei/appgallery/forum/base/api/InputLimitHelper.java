package com.huawei.appgallery.forum.base.api;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * adaptCutMode and cutMod take the same cut-mode value. checkLength returns true when the content
 * exceeds the limit.
 */
public interface InputLimitHelper {

    /**
     * 设置输入限制
     * @param maxLength 内容允许的最大长度
     * @param adaptCutMode 内容裁剪模式
     * @param scratchBoardView 需要做限制的输入框
     */
    void setInputLimit(int maxLength, int adaptCutMode,
                       EditText scratchBoardView);

    /**
     * 对输入框添加长度限制
     * @param maxLength 字符长度限制
     * @param textWatcher 字符长度变化监听器
     * @param scratchBoardView 输入框
     */
    void addTextWatcher(int maxLength, TextWatcher textWatcher,
                        EditText scratchBoardView);

    /**
     * 检测输入长度
     * @param scratchBoardView 输入框
     * @param cutMod adaptCutMode
     * @return 长度是否超标
     */
    boolean checkLength(EditText scratchBoardView,
                        int cutMod);

    /**
     * 字符格式化
     * @param context 上下文
     * @param srcText 原始字符串
     * @return 处理后的字符串
     */
    String formatText(Context context, String srcText);
}
