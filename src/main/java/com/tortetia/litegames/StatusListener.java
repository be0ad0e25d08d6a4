package com.tortetia.litegames;

/**
 * 状态监听器抽象类
 * 
 * 用于监听业务操作的状态变化，包括开始、成功、错误和取消。
 */
public abstract class StatusListener {
    
    /**
     * 处理开始状态
     * 
     * @param packageName 应用包名或业务标识
     */
    public abstract void onStart(String packageName);

    /**
     * 处理成功状态
     * 
     * @param packageName 应用包名或业务标识
     */
    public abstract void onSuccess(String packageName);

    /**
     * 处理错误状态
     * 
     * @param packageName 应用包名或业务标识
     */
    public abstract void onError(String packageName);

    /**
     * 处理取消状态
     * 
     * @param packageName 应用包名或业务标识
     */
    public abstract void onCancel(String packageName);
}
