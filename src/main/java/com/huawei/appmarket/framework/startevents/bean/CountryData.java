package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * One entry of the start response's supported-country list; the list is cached to a file as it
 * came, so the entry is serializable.
 */
public class CountryData extends JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
