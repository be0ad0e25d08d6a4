package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.jmessage.sources.MethodSource;

/**
 * A method call published on a message channel for one target: the method's name and its named
 * arguments. The target's subscriber receives it as a {@link MethodSource.Payload}.
 */
public class ChannelMessage extends MessageChannelPayload {
    @NonNull
    private final String method;

    private ChannelMessage(@NonNull String method, @Nullable JsonObj args) {
        super(args);
        this.method = method;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    /**
     * The call as its receiver sees it.
     */
    @NonNull
    public MethodSource.Payload toPayload() {
        return new MethodSource.Payload(method, getData());
    }

    public static class Builder {
        @NonNull
        private final String method;

        @Nullable
        private JsonObj args;

        public Builder(@NonNull String method) {
            this.method = method;
        }

        @NonNull
        public Builder args(@Nullable JsonObj args) {
            this.args = args;
            return this;
        }

        @NonNull
        public ChannelMessage build() {
            return new ChannelMessage(method, args);
        }
    }
}
