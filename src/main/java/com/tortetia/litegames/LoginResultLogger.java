/*
 * Consumes login results from a task stream and logs each result code under one fixed tag; null
 * results are skipped without logging.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.hmf.taskstream.Consumer;

/**
 * login account resultLog
 *
 */
public class LoginResultLogger implements Consumer<LoginResultBean> {
    @Override
    public void accept(LoginResultBean loginResultBean) {
        if (loginResultBean != null) {
            Logger4.info("GameAppLoginAccountResult", "hwid login result : " + loginResultBean.getResultCode());
        }
    }
}
