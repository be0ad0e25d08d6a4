/*
 * Adds nothing to SubstanceListCardBean but its own serialVersionUID, which gives the carousel a
 * distinct, serializable item type.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance;

import com.huawei.appmarket.service.store.awk.bean.SubstanceListCardBean;

public class HorizontalSubstanceItemBeanV2 extends SubstanceListCardBean {
    private static final long serialVersionUID = 3936722063598988498L;

}
