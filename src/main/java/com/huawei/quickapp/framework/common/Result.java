package com.huawei.quickapp.framework.common;

/**
 * A helper class to make engine call, make code layout better.
 */
public class Result {
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String CALLBACK = "callback";
    private static final String COMPLETE = "complete";
    private static final String CANCEL = "cancel";
    /**
     * These strings become Payload.method. Note that timeout uses "timeoutCallback", not
     * "timeout".
     */
    private static final String TIMEOUT = "timeoutCallback";

    /**
     * instance
     * @return instance
     */
    public static Result builder() {
        // Result holds no state, so each call returns a new, interchangeable builder.
        return new Result();
    }

    /**
     * call
     *
     * @param method method
     * @return method
     */
    public Payload call(String method) {
        return new Payload(method);
    }

    /**
     * callback
     *
     * @param args args
     * @return callback
     */
    public Payload callback(Object... args) {
        // Varargs arrive as an Object[], so getArguments returns them exactly as passed.
        return new Payload(CALLBACK).data(args);
    }

    /**
     * cancel
     *
     * @param args args
     * @return cancel
     */
    public Payload cancel(Object args) {
        // Takes a single Object, not varargs. The compiler wraps it in a one-element array, so
        // cancel(x) gives arguments {x}, and cancel(null) gives {null}.
        return new Payload(CANCEL).data(args);
    }

    /**
     * complete
     *
     * @param args args
     * @return complete
     */
    public Payload complete(Object... args) {
        return new Payload(COMPLETE).data(args);
    }

    /**
     * destroy
     *
     * @return destroy
     */
    public Payload destroy() {
        // No arguments are set, so getArguments returns an empty array.
        return new Payload("destroy");
    }

    /**
     * fail
     *
     * @param args args
     * @return fail
     */
    public Payload fail(Object... args) {
        return new Payload(FAIL).data(args);
    }

    /**
     * success
     *
     * @param args args
     * @return success
     */
    public Payload success(Object... args) {
        return new Payload(SUCCESS).data(args);
    }

    /**
     * timeout
     *
     * @param args args
     * @return timeout
     */
    public Payload timeout(Object... args) {
        return new Payload(TIMEOUT).data(args);
    }

    /**
     * A payload make js call more simple
     * ignoreComplete default false
     */
    public static final class Payload implements ICallbackObject {
        public String method;
        public Object arguments;
        /**
         * Defaults to false. setIgnoreComplete returns the payload for chaining.
         */
        public boolean ignoreComplete;

        /**
         * Private, so payloads are only created through Result.
         */
        private Payload(String method) {
            this.method = method;
        }

        /**
         * data
         *
         * @param data data
         * @return data
         */
        public Payload data(Object... data) {
            // Replaces any earlier arguments rather than appending to them.
            this.arguments = data;
            return this;
        }

        /**
         * getArguments
         *
         * @return getArguments
         */
        @Override
        public Object[] getArguments() {
            // Anything other than an Object[], including null or a non-array assigned to the
            // public field, yields an empty array.
            return arguments instanceof Object[] ? (Object[]) arguments : new Object[0];
        }

        /**
         * getMethod
         *
         * @return getMethod
         */
        @Override
        public String getMethod() {
            return method;
        }

        /**
         * setIgnoreComplete
         *
         * @param ignoreComplete ignoreComplete
         * @return ignoreComplete
         */
        public Payload setIgnoreComplete(boolean ignoreComplete) {
            this.ignoreComplete = ignoreComplete;
            return this;
        }
    }
}
