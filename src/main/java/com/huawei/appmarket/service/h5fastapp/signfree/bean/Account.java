package com.huawei.appmarket.service.h5fastapp.signfree.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * The user's account summary as the server returns it; cached by SignFreeHelper.
 */
public class Account extends JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
