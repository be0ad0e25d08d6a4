/*
 * Validates a mobile number against one precompiled pattern.
 */
package com.tortetia.litegames;

import java.util.regex.Pattern;

/**
 * 手机号验证器
 */
public class PhoneNumberValidator {

    // 手机号格式: 可选前缀0086、086或86，后跟1和10位数字（支持中国大陆手机号）
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(0086|086|86|)1([\\d]{10})$");

    /**
     * 验证手机号是否合法
     * @param phoneNumber 手机号字符串
     * @return 如果是合法手机号返回true，否则返回false
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Null input throws NullPointerException. The empty prefix alternative lets a bare
        // eleven-digit number starting with 1, such as "13800000000", match.
        return PHONE_PATTERN.matcher(phoneNumber).matches();
    }

}
