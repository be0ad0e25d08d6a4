package com.tortetia.litegames;

// 自定义任务的 Logger 实例
public class TaskFragmentType extends Logger {

    // 单例模式实例
    public static final TaskFragmentType INSTANCE = new TaskFragmentType();

    // 私有构造函数，初始化 Logger
    private TaskFragmentType() {
        // The private constructor keeps INSTANCE the only object, and all of its output carries
        // the TaskFragment tag.
        super("TaskFragment", 1);
    }

}
