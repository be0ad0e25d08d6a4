package com.huawei.fastapp.agreement;

import android.content.Context;

/**
 * 协议检查类的基类，实现协议检查的时候，需要实现该接口
 *
 */
public interface IProtocolChecker {
    /**
     * 后台协议检查接口
     *
     * @param context 上下文
     * @return true 表示已完成协议签署，false 表示未完成协议签署
     */
    boolean checkProtocolBackground(Context context);

    /**
     * 前台协议检查接口
     *
     * @param context 上下文
     * @param info    协议跳转信息
     * @return true 表示已完成协议签署，false 表示未完成协议签署
     */
    boolean checkProtocolForeground(Context context, ProtocolJumpInfo info);
}
