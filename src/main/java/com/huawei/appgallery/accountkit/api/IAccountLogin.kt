package com.huawei.appgallery.accountkit.api

import android.content.Context
import com.huawei.appgallery.foundation.apikit.method.module.IApi
import com.huawei.appmarket.support.account.LoginResultCallback

/**
 * 帐号登录接口
 *
 */
interface IAccountLogin : IApi {

    /**
     * 检查帐号登录
     *
     * @param context 上下文
     * @param callback 登录结果回调
     * @param isCallbackOnMainThread true：回调结果放到主线程执行；false：回调结果在当前线程执行
     */
    fun checkAccountLogin(context: Context, callback: LoginResultCallback, isCallbackOnMainThread: Boolean)

    /**
     * 登录帐号
     *
     * @param context 上下文
     * @param isSilentLogin 是否使用静默登录
     * @param fromStartUp 是否来自启动流程
     * @param needUserInfo 是否需要用户信息
     * @param accountResult 帐号登录结果回调
     */
    fun login(context: Context, isSilentLogin: Boolean, fromStartUp: Boolean, needUserInfo: Boolean, accountResult: IAccountResult)

    /**
     * 绑定手机号
     *
     * @param context 上下文
     * @param callBack 手机号绑定结果
     */
    fun bindPhone(context: Context, callBack: BinderCallback)

    /**
     * 绑定手机号
     *
     * @param context 上下文
     * @param callBack 手机号绑定结果
     */
    fun bindPhone(context: Context, callBack: PhoneBindCallback)

    /**
     * 登出华为帐号
     *
     * @param context
     */
    fun logout(context: Context)

    /**
     * 重置自动登录的次数
     *
     */
    fun resetAutoLoginTimes()

    /**
     * 是否拥有帐号session id
     *
     * @return true=帐号未过期/false=帐号已经过期
     */
    fun hasValidSessionId(): Boolean

    /**
     * 从帐号缓存信息中获取home country
     *
     * @return home country
     */
    fun getHomeCountryFromAccountCache(): String

    /**
     * 获取帐号UserId
     *
     * @param context
     * @param callback
     */
    fun getUserId(context: Context, callback: GetUserIdCallback)

    /**
     * 获取帐号AccessToken
     *
     * @param context
     * @param callback
     */
    fun getAccessToken(context: Context, callback: GetAccessTokenCallback)

    /**
     * 打开帐号个人中心
     *
     * @param context
     * @param callback
     */
    fun launchAccountCenter(context: Context, callback: LaunchAccountCenterCallback)

    /**
     * 初始化帐号
     *
     * @param param
     */
    fun initWithParam(param: ClientParam?)

    /**
     * 是否需要校验登录密码
     *
     * @return
     */
    fun needVerifyPassword(): Boolean

    /**
     * 是否能使用HwidAccountCenterActivity
     *
     * @param context
     * @return
     */
    @Deprecated(message = "(\"仅供hwid-advanced登录的场景调用\")")
    fun canLaunchHwidAccountCenter(context: Context): Boolean

    /**
     * 是否能使用hwid AIDL进行登录
     *
     * @param context
     * @return
     */
    @Deprecated(message = "(\"仅供hwid-advanced登录的场景调用\")")
    fun canHwidLoginUseAidl(context: Context): Boolean

    /**
     * 清除Hwid Account在应用市场的相关数据
     *
     * @param context
     */
    @Deprecated(message = "(\"仅供hwid-advanced登录方式调用\")")
    fun clearHwidAccountData(context: Context)

    /**
     * onActivityResult回调
     *
     * @param requestCode
     */
    fun onActivityResult(requestCode:Int)

    /**
     * 打开帐号详情页
     *
     * @param context 上下文
     */
    fun launchAccountDetail(context: Context)
}
