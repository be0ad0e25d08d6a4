package com.huawei.fastapp.agreement;

/**
 * user check status
 *
 */
public interface UserCheckCallBack {

    /**
     * <p>result</p>
     *
     * @param result user check result
     */
    void onResult(boolean result);

}
