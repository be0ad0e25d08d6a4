/*
 * Click callbacks that open a user's home page or a post's detail page.
 */
package com.huawei.appgallery.forum.base.api;

public interface UserContentClickListener {
    /**
     * 打开用户主页
     */
    public void openUserHomePage();

    /**
     * 打开帖子详情页
     *
     * @param openComment 是否打开评论
     */
    public void openPostDetail(boolean openComment);
}
