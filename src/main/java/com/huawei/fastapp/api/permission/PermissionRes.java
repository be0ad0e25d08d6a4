package com.huawei.fastapp.api.permission;

/**
 * Used to save response of permission request.
 *
 */
public class PermissionRes {
    /**
     * Indicate whether this permission request was dynamic or not.
     */
    boolean dynamic;

    /**
     * Indicate whether this permission was agreed by the user or not.
     */
    boolean agreed;

    /**
     * The constructor of PermissionRes.
     */
    public PermissionRes(boolean isAgree, boolean isDynamic) {
        // The constructor takes agreed first and dynamic second, the reverse of the field order.
        // Both are boolean, so swapped arguments still compile.
        this.agreed = isAgree;
        this.dynamic = isDynamic;
    }

    /**
     * To set dynamic.
     */
    public void setDynamic(boolean dynamic) {
        // The fields are package-private, so classes in this package can change them without going
        // through these accessors.
        this.dynamic = dynamic;
    }

    /**
     * Will return the value of dynamic.
     * @return this.dynamic
     */
    public boolean isDynamic() {
        return dynamic;
    }

    /**
     * Will return the value of agreed.
     * @return this.agreed
     */
    public boolean isAgreed() {
        return agreed;
    }

    /**
     * To set agreed.
     */
    public void setAgreed(boolean agree) {
        this.agreed = agree;
    }
}
