/*
 * Declares read and set access to a silence flag; INSTANCE is a different object from
 * ForumUserProfile.get(), so each holds its own flag.
 */
package com.huawei.appgallery.forum.base.user;

import com.huawei.appgallery.forum.base.card.bean.UserProfile;

public interface IForumUserProfile {
    static final IForumUserProfile INSTANCE = new ForumUserProfile();

    boolean isSilence();
    void setSilence(UserProfile userProfile);
}
