package com.huawei.appgallery.foundation.account.control;

import android.content.Context;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountTrigger;

/**
 * 账号管理器接口对外管理类<br>
 * 主要做接口对外统一，调用AccountTrigger实现功能
 */
public class AccountManager {

    /**
     * 调用登录接口,执行华为账号登录
     * 
     * @param activity 当前Activity
     */
    public static void login(Context activity) {
        // 触发华为帐号登录
        AccountFacade.login(activity);
    }

    /**
     * 刷新业务接口,统一回调到上层
     * 
     * @param resultBean 账号业务结果
     */
    public static void notifyAccountResult(AccountResultBean resultBean) {
        // 通知全部的观察者
        AccountTrigger.getInstance().refreshAccountResult(resultBean);
    }

    /**
     * 注册观察者对象<br>
     * 入参: 注册者key值、观察者接口对象
     * 
     * @param subscriber 注册者Key值
     * @param observer 观察者接口对象
     */
    public static void registerObserver(String subscriber, AccountObserver observer) {
        // AccountTrigger去管理Observer接口
        AccountTrigger.getInstance().registerObserver(subscriber, observer);
    }

    /**
     * 移除观察者对象<br>
     * 入参: 注册者key值
     * 
     * @param subscriber 注册者Key值
     */
    public static void unRegisterObserver(String subscriber) {
        // Removal is by key alone, so pass the same subscriber string used in registerObserver.
        // Every method here only forwards to the AccountTrigger singleton or to
        // AccountManagerHelper and keeps no state of its own.
        AccountTrigger.getInstance().unregisterObserver(subscriber);
    }
}
