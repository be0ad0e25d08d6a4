/*
 * Empty marker interface that declares no methods at all.
 */
package com.huawei.appgallery.appcomment.api;

public interface CommentExtension {
}
