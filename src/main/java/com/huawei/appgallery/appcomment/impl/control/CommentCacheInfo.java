/*
 * Pairs a comment id with a long timestamp in package-private fields.
 */
package com.huawei.appgallery.appcomment.impl.control;

class CommentCacheInfo {
    String commentId;
    long timestamp;
}
