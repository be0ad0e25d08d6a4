/*
 * An auto-login result that keeps the parent's builder flags but ignores the login outcome, not
 * even logging it.
 */
package com.huawei.gamebox.service.account;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.account.bean.AccountInfo;

public class GameAlFromDpAccountResult extends GameAutoLoginAccountResult {
    @Override
    public void onHwIDResult(boolean result, @Nullable AccountInfo accountResultBean) {
        // 不处理登录结果
    }
}
