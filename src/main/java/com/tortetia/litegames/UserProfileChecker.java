/*
 * Declares a boolean check and an action on a user profile, plus one shared default instance.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.forum.base.card.bean.UserProfile;

public interface UserProfileChecker {

    UserProfileChecker DEFAULT_CHECKER = new DefaultProfileChecker();

    boolean check();

    void apply(UserProfile userProfile);
}
