/*
 * Default post-login control; isEnabled always returns true, and LoginSuccessControlHelper falls
 * back to it.
 */
package com.huawei.appmarket.support.account;

/**
 * 登录成功之后的自定义处理
 */
public class LoginSuccessControl {
    public boolean isEnabled() {
        return true;
    }
}
