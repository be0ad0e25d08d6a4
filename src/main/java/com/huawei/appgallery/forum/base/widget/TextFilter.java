/*
 * Limits a text field to mMax UTF-16 chars by trimming each edit so the result fits, never
 * splitting a surrogate pair, and tells the optional listener when input is cut or refused.
 */
package com.huawei.appgallery.forum.base.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class TextFilter implements InputFilter {
    private OnTitleWarningListener warningListener;
    private final int mMax;

    public TextFilter(int max, OnTitleWarningListener warningListener) {
        mMax = max;
        this.warningListener = warningListener;
    }

    private void showWarning() {
        if (warningListener != null) {
            warningListener.showWarning();
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //判断当前对输入框已有的字符长度
        // 判断如果已经等于最大字符长度时，那么source长度为0,返回""
        int currentLength = dest.length() - (dend - dstart);
        // Room left once the replaced range is removed; e.g. mMax 10, dest length 8, replacing 2
        // chars gives currentLength 6 and maxInput 4.
        int maxInput = mMax - currentLength;
        if (maxInput <= 0) {
            showWarning();
            return "";
        }
        //判断 当前输入的内容的字符长度>0，如果输入字符已经大于最大可输入字符
        //则不选择输入后面的规则所在的一部分
        if (maxInput >= source.length()) {
            return source;
        } else {
            //到达这一步的时候，表明粘贴进来的字符已经大于输入的源
            // 这里判断需要将source追加进去最后一个的字符是高伴随代理还是低伴随代理，
            //若是高伴随代理，不选择现在对应的位置
            int lastPosition = maxInput + start;
            // A cut that would keep only the high half of a surrogate pair drops that half too; if
            // nothing then remains, nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(lastPosition - 1))) {
                lastPosition--;
                if (lastPosition == start)
                    return "";
            }
            showWarning();
            return source.subSequence(start, lastPosition);
        }
    }
}
