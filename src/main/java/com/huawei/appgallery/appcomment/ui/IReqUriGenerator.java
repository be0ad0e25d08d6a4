/*
 * Declares a single-method contract that builds comment request URI strings from a parameter and
 * flag.
 */
package com.huawei.appgallery.appcomment.ui;

public interface IReqUriGenerator {
    String getCommentReqUri(String reqParam, boolean flag);
}
