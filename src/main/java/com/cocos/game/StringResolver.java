package com.cocos.game;

/**
 * 字符串解析
 */
public interface StringResolver {
    /**
     * 返回字符串
     *
     * @param key 字符串
     *
     * @return 字符串
     */
    String resolve(String key);
}
