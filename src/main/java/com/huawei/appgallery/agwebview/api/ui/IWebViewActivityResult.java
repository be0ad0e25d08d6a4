package com.huawei.appgallery.agwebview.api.ui;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * Result that the web view activity hands back to the page that launched it.
 */
public interface IWebViewActivityResult extends PojoObject {
}
