/*
 * One-method predicate over a string; UpdateAppFilterRegister creates its implementations.
 */
package com.huawei.appgallery.foundation.application.control.updatefilter;

public interface IUpdateAppFilter {
    boolean isFilter(String str);
}
