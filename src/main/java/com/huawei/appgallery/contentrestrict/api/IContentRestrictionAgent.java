/*
 * Exposes current restriction info and a per-string child-block check.
 */
package com.huawei.appgallery.contentrestrict.api;

public interface IContentRestrictionAgent {
    ContentAccessRestrictionInfo getContentAccessRestrictionInfo();

    boolean isChildBlock(String str);
}
