package com.huawei.appgallery.accountkit.api

import android.content.Context
import com.huawei.cloudservice.CloudRequestHandler

/**
 * 获取用户信息接口
 *
 */
interface IUserInfoGetter {

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @param isFromStartup 是否来自启动流程
     */
    fun getUserInfo(context: Context, isFromStartup: Boolean)

    /**
     * 通过回调获取用户信息
     *
     * @param context 上下文
     * @param callback 获取用户信息回调
     */
    fun getUserInfo(context: Context, callback: GetUserInfoCallback)

    /**
     * 修改帐号头像
     *
     * @param context
     * @param headPicUrl
     * @param requestHandler
     * @return
     */
    fun updateHeadPicture(context: Context, headPicUrl: String, requestHandler: CloudRequestHandler): Boolean

    /**
     * 计算年龄
     *
     * @param birthDate
     * @param timeStamp
     * @return
     */
    fun calculateAge(birthDate: String?, timeStamp: Long): Int

    /**
     * 注册头像更新广播接收
     *
     */
    fun registerAvatarReceiver()

    /**
     * 取消头像更新广播接收
     *
     */
    fun unregisterAvatarReceiver()
}
