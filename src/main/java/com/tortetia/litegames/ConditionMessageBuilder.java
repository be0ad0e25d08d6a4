package com.tortetia.litegames;

/**
 * 条件消息基类
 *
 *
 */
public abstract class ConditionMessageBuilder {

    /**
     * 获取条件类型
     *
     * @return 条件类型
     */
    abstract int getType();

    /**
     * 构造条件消息
     *
     * @param packageName 应用包名
     * @param conditionNum 条件数量
     * @return 条件消息
     */
    public String buildConditionMessage(String packageName, int conditionNum) {
        // Arguments are package name, type and count, in that order: ("a", 2, 3) gives {"a", "2",
        // "3"}.
        return StringUtils3.query("condition_triggger",
            new String[]{packageName, String.valueOf(getType()), String.valueOf(conditionNum)});
    }
}
