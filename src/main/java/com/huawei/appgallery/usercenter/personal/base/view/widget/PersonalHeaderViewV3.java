/*
 * Variant of the header that only changes settings: it hides the coin block when logged in and
 * sets tighter login margins and a 40 dp bottom margin for both states. The values are set in
 * onViewInflated, which the base class calls before its first refreshHeader, so they apply to the
 * first layout.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 个人中心顶部信息栏控件的V3版本，父类的所有属性均可使用
 **/
public class PersonalHeaderViewV3 extends PersonalHeaderViewBase {

    public PersonalHeaderViewV3(Context context) {
        this(context, null);
    }

    public PersonalHeaderViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalHeaderViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewInflated(View headerView) {
        // Set here rather than in the constructor because the base constructor has already
        // refreshed the header by the time this class's constructor body runs.
        setShowPersonalInfoLogin(false);
        setLoginTextMarginTop(8);
        setLoginTextMarginBottom(40);
        setLogoutTextMarginBottom(40);
    }

}
