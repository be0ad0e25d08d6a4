package com.huawei.appgallery.serverreqkit.api.annotiation;

/**
 * How a field of a registered add or common request bean changes the form body of a request.
 */
public enum ModifyType {
    /**
     * The field takes no part in the merge.
     */
    NONE,

    /**
     * The field is added, with its value read from the method's add request bean.
     */
    ADD,

    /**
     * The field is added, with its value read from the common request bean.
     */
    COMMON,

    /**
     * The field's key is removed from the body.
     */
    REMOVE
}
