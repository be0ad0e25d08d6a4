// Stand-in for the captcha SDK's HuaweiCaptchaListener: told that the captcha page loaded, the
// result of a verification, an error, and why the captcha closed.
package com.huawei.csc.captcha;

import java.util.Map;

public interface HuaweiCaptchaListener {
    void onLoad();

    void onVerify(Map<String, Object> result);

    void onError(Map<String, Object> error);

    void onClose(HuaweiCaptcha.CloseType closeType);
}
