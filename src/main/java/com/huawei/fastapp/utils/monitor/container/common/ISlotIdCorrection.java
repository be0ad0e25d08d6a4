package com.huawei.fastapp.utils.monitor.container.common;

import androidx.annotation.NonNull;

/**
 * slot 位置转换
 */
public interface ISlotIdCorrection extends Converter<Integer, Integer> {
    /**
     * 转换
     * @param pos 原始位置
     * @return 真实的坑位id
     */
    @Override
    @NonNull
    Integer convert(@NonNull Integer pos);
}
