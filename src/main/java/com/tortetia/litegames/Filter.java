package com.tortetia.litegames;

/**
 * 按照criteria检测R是否匹配
 */
public interface Filter<R> {
    /**
     * The filter criterion.
     */
    interface Criteria {
    }

    /**
     * Returns whether result satisfies criteria. Criteria declares no methods.
     */
    boolean matches(R result, Criteria criteria);
}
