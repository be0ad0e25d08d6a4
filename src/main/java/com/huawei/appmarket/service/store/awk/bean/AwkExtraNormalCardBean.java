/*
 * Marks normal card beans used by this store section, adding nothing.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class AwkExtraNormalCardBean extends NormalCardBean
{
}
