/*
 * Declares an empty interface that extends PojoObject and adds no methods of its own.
 */
package com.huawei.appgallery.search.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface IHotWordFragmentProtocol extends PojoObject {
}
