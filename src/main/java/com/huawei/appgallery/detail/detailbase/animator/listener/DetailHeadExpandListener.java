/*
 * Callback that receives an expand-or-collapse flag together with an integer difference.
 */
package com.huawei.appgallery.detail.detailbase.animator.listener;

public interface DetailHeadExpandListener {
    void headExpand(boolean expand, int diff);
}
