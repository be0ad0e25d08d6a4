package com.tortetia.litegames;

/**
 * 类功能描述：映射器，根据传入值及其位置返回一个实例。
 *
 */
public interface ValueMapper<T> {
    /**
     * 说明：根据传入值和位置决定返回哪一个实例。
     *
     * @param obj   [参数1]要求: 传入的实例，可以为空。
     * @param index [参数2]要求: 位置
     * @return T 映射后的实例
     */
    T apply(T obj, int index);
}
