package com.tortetia.litegames;

/**
 * Define data mapper to convert raw data to target type.
 *
 * @param <I> raw data type.
 * @param <O> target data type.
 */
public interface Mapper<I, O> {
    /**
     * apply data change to raw data, and output target data.
     *
     * @param i raw data.
     * @return target data.
     */
    O apply(I i);
}
