/*
 * Extends MarkerInterface3 with one page-loaded notification.
 */
package com.huawei.appgallery.appcomment.api;

import com.tortetia.litegames.MarkerInterface3;

public interface CommentView extends MarkerInterface3 {
    void onPageLoaded();
}
