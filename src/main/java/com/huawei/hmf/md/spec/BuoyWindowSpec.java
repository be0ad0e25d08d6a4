/*
 * Holds one fixed string, the all-lowercase name buoywindow, with no nested groups.
 */
package com.huawei.hmf.md.spec;

public final class BuoyWindowSpec {
    public static final String name = "buoywindow";
}
