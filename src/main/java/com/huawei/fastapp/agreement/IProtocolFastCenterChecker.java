package com.huawei.fastapp.agreement;

import android.content.Context;
import android.content.Intent;

/**
 * 以FastCenter方式运行的协议检查类基类，实现协议检查的时候，需要实现该接口
 *
 */
public interface IProtocolFastCenterChecker extends IProtocolChecker {
    /**
     * 由FastCenter进行的协议检查接口
     *
     * @param context 上下文
     * @return true 表示已接受
     */
    boolean checkFastCenterProtocol(Context context);

    /**
     * 跳转到协议界面
     *
     * @param context 上下文
     * @param info    协议跳转信息
     */
    void startProtocolJump(Context context, ProtocolJumpInfo info);

    /**
     * 和manifest获取相关的接口方法
     *
     * @param context     上下文
     * @param manifestUrl manifest url
     * @param intent      intent
     * @return 处理后的Intent
     */
    Intent attachManifestIntent(Context context, String manifestUrl, Intent intent);

    /**
     * 返回给调用方，是否应该跳转到协议页面
     *
     * @param context 上下文
     * @return 返回是否应该跳转到协议页面的判断逻辑
     */
    boolean shouldShowProtocol(Context context);
}
