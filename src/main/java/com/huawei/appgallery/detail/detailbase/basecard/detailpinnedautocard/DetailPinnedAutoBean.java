/*
 * Adds nothing to DetailPinnedBean; the separate type lets appdetailpinnedautocard bind its own
 * bean.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailpinnedautocard;

import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;

public class DetailPinnedAutoBean extends DetailPinnedBean {
}
