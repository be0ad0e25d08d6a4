/*
 * A result object type whose only added operation sets an integer return code.
 */
package com.huawei.appgallery.forum.postslite.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface IPostDetailResult extends PojoObject {
    void setRtnCode(int rtnCode);
}
