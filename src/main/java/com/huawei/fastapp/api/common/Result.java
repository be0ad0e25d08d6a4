/*
 * Builds callback objects for the script bridge. The builder's methods each create a Payload whose
 * method string names the outcome, such as success, fail, cancel, callback, destroy or any name
 * passed to call, and whose arguments hold the values given. Payload exposes both through
 * ICallbackObject.
 */
package com.huawei.fastapp.api.common;

import com.huawei.quickapp.framework.common.ICallbackObject;

/**
 * Result
 *
 */
public class Result {
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String CANCEL = "cancel";
    private static final String CALLBACK = "callback";

    public static Result builder() {
        return new Result();
    }

    public Payload success(Object... data) {
        return new Payload(SUCCESS).data(data);
    }

    public Payload fail(Object... data) {
        return new Payload(FAIL).data(data);
    }

    /**
     * Takes a single Object, which data then wraps as a one-element array; a null here gives an
     * array holding one null.
     */
    public Payload cancel(Object data) {
        return new Payload(CANCEL).data(data);
    }

    public Payload callback(Object... data) {
        return new Payload(CALLBACK).data(data);
    }

    public Payload destroy() {
        return new Payload("destroy");
    }

    public Payload call(String method) {
        return new Payload(method);
    }

    public static final class Payload implements ICallbackObject {
        public String method;
        public Object arguments;
        public boolean ignoreComplete;

        /**
         * Private, so payloads are created only through the builder methods above.
         */
        private Payload(String method) {
            this.method = method;
        }

        public Payload data(Object... data) {
            this.arguments = data;
            return this;
        }

        public Payload setIgnoreComplete(boolean is) {
            this.ignoreComplete = is;
            return this;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public Object[] getArguments() {
            // Any value that is not an array reads as empty; destroy and call never set arguments,
            // so they report no arguments.
            return (arguments instanceof Object[]) ? ((Object[]) arguments) : new Object[0];
        }
    }
}
