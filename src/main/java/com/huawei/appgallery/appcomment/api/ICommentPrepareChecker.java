/*
 * Outcome callback with two paths: one to continue and one to interrupt.
 */
package com.huawei.appgallery.appcomment.api;

public interface ICommentPrepareChecker {
    void onCommentContinue();

    void onCommentInterrupt();
}
