package com.huawei.hmf.services.ui;

/**
 * Marks a protocol or result interface made of getters and setters; the framework creates its
 * instances and carries their values between the caller and the activity or fragment.
 */
public interface PojoObject {
}
