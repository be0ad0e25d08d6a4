/*
 * A callback that receives a state, star count, comment id and comment text.
 */
package com.huawei.appgallery.appcomment.impl.control;

public interface ResultCallback2 {
    void onResult(int state, int stars, int commentID, String commentDetail);
}
