/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.huawei.appgallery.agreement.data.impl.bean;

public class AgreementDataBean {
}
