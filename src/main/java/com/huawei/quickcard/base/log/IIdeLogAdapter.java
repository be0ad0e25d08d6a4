package com.huawei.quickcard.base.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives print2Ide output, with type "jsLog" and the level suffix.
 */
public interface IIdeLogAdapter {
    /**
     * 输出log到IDE
     *
     * @param type    输出的类型：log日志/ir/测试自动化等
     * @param message 输出的信息
     */
    void print(@NonNull String type, @Nullable String message);
}
