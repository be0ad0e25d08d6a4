/*
 * A SubstanceListCardBean subtype with no fields or behaviour of its own.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance;

import com.huawei.appmarket.service.store.awk.bean.SubstanceListCardBean;

public class CarouselSubstanceCardBean extends SubstanceListCardBean {

	public CarouselSubstanceCardBean() {
		super();
	}
}
