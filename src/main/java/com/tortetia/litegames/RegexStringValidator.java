/*
 * Validates a string against the regex taken from a KfsStringRegex constraint. initialize must run
 * before isValid, and getMessage reports why the latest failing check failed.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;
import com.huawei.wisesecurity.kfs.validation.constrains.KfsStringRegex;

/**
 * 字符串的正则规则校验类
 *
 */
public class RegexStringValidator implements Validator<KfsStringRegex, String> {

    private String pattern;
    private String message;

    @Override
    public void initialize(String checkName, KfsStringRegex parameters)
            throws KfsValidationException {
        pattern = parameters.regex();
    }

    /**
     * The whole string must match, as String.matches requires. A null string fails with its own
     * message, and a success leaves the previous message in place.
     */
    @Override
    public boolean isValid(String value) {
        String errMsg = "value is not match";
        if (value == null) {
            errMsg = "string is null";
        } else if (value.matches(pattern)) {
            return true;
        }

        message = errMsg;
        return false;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
