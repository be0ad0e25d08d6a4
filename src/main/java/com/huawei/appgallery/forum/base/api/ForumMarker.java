package com.huawei.appgallery.forum.base.api;

/**
 * 论坛模块的标记接口
 *
 */
public interface ForumMarker {
}
