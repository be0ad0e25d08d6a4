/*
 * Exposes one shared PageReplaceStrategy, a Logger built with "PageReplace" and 1; the private
 * constructor stops other instances.
 */
package com.tortetia.litegames;

/**
 * 页面替换策略
 *
 */
public class PageReplaceStrategy extends Logger {

    public static final PageReplaceStrategy PAGE_REPLACE = new PageReplaceStrategy();

    /**
     * 构造方法
     */
    private PageReplaceStrategy() {
        super("PageReplace", 1);
    }

}
