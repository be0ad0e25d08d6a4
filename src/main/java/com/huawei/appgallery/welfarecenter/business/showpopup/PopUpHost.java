/*
 * Lets a pop-up item close whatever is showing it.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

public interface PopUpHost {
    void finish();
}
