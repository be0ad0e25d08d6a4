/*
 * Declares a completion callback interface and keeps a private DefaultAsyncExecutor instance.
 */
package com.tortetia.litegames;

public abstract class AsyncExecutor {

    public static interface Callback2 {

        void onComplete();
    }

    private static final AsyncExecutor DEFAULT = new DefaultAsyncExecutor();

}
