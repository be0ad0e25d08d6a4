package com.huawei.fastapp.agreement;

import android.app.Application;

/**
 * FastApp和协议检查的其它模块配合使用时，需要实现 IAgreement
 *
 */
public interface IAgreement {
    /**
     * 是否已同意协议
     *
     * @return true 表示已同意
     */
    boolean isAgreed();

    /**
     * getUserID
     *
     * @param application Application对象
     * @return user id
     */
    String getUserId(Application application);


    /**
     * @param application Application对象
     * @return 是否需要签署协议
     */
    boolean isAgreementRequired(Application application);


    /**
     * The outcome arrives through callBack.onResult rather than a return value, so it may come
     * after this method returns.
     */
    void checkUserStatus(Application application, final UserCheckCallBack callBack);

    /**
     * getAccountUserID
     *
     * @param application Application对象
     * @return account user id
     */
    String getAccountUserId(Application application);

    String getAgreedServiceCountry(Application application);

    String getCountryCode(Application application);
}
