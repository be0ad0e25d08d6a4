package com.huawei.appgallery.agreement.api.bean;

/**
 * How the protocol page explains the permissions it links to.
 */
public enum PermissionDescriptionType {
    /** in a dialog opened from the link */
    DIALOG,
    /** as a plain list on the page */
    CLEARTEXT
}
