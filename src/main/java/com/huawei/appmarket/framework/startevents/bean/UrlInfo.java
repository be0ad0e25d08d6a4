package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * The start response's extra-address block, parsed from JSON as the server sends it; nothing reads
 * its content yet.
 */
public class UrlInfo extends JsonBean {
}
