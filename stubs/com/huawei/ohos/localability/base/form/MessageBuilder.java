// Stand-in for the HarmonyOS device framework's MessageBuilder (ohos local ability SDK): builds a
// log message from its parts.
package com.huawei.ohos.localability.base.form;

public final class MessageBuilder {
    private final StringBuilder builder;

    private MessageBuilder(String start) {
        builder = new StringBuilder(String.valueOf(start));
    }

    public static MessageBuilder of(String start) {
        return new MessageBuilder(start);
    }

    public MessageBuilder append(Object part) {
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
