/*
 * A pass-through StringTransformer3: every method hands back its input, and replaceValue hands
 * back its second argument, so values flow through unchanged wherever this transformer is used.
 */
package com.tortetia.litegames;

public class IdentityStringProcessor implements StringTransformer3 {
    /**
     * Created eagerly at class load; the private constructor leaves this as the only instance.
     */
    private static IdentityStringProcessor INSTANCE = new IdentityStringProcessor();

    private IdentityStringProcessor() {
    }

    public static IdentityStringProcessor getInstance() {
        return INSTANCE;
    }

    // 返回原字符串
    @Override
    public String encodeValue(String value) {
        return value;
    }

    // 返回原字符串
    @Override
    public String decodeValue(String value) {
        return value;
    }

    // 返回原字符串
    @Override
    public String hashValue(String value) {
        return value;
    }

    // 返回第二个参数
    @Override
    public String replaceValue(String oldValue, String newValue) {
        return newValue;
    }

    // 返回原字符串
    @Override
    public String escapeValue(String value) {
        return value;
    }

    // 返回原字符串
    @Override
    public String unescapeValue(String value) {
        return value;
    }
}
