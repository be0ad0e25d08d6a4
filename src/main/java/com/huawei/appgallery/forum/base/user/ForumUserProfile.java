/*
 * Keeps an in-memory forum-user silence flag, set from a UserProfile and read back through
 * isSilence.
 */
package com.huawei.appgallery.forum.base.user;

import com.huawei.appgallery.forum.base.card.bean.UserProfile;

class ForumUserProfile implements IForumUserProfile {
    private final static ForumUserProfile PROFILE = new ForumUserProfile();

    boolean isSelence = false;

    public static ForumUserProfile get() {
        return PROFILE;
    }

    @Override
    public boolean isSilence() {
        return isSelence;
    }

    @Override
    public void setSilence(UserProfile userProfile) {
        // A null profile keeps the flag; any value other than "1", including null, clears it.
        if (null != userProfile)
            isSelence = "1".equals(userProfile.getSilence_());
    }
}
