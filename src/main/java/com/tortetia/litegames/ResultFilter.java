package com.tortetia.litegames;

/**
 * 结果过滤器
 */
public interface ResultFilter {
    /**
     * 是否接收此操作结果
     *
     * @param result     操作结果
     * @return true 接收结果；false不接收结果
     */
    boolean accept(ResultItem result);
}
