/*
 * Supplies the side panel shown inside a Drawer, as a flexbox container laid out with
 * DrawerLayout.LayoutParams. Its gravity starts at START, and the direction attribute switches it
 * to END or back. updateDirection changes the params object that generateDefaultLayoutParams
 * created and stored, so that method must have run first. applyData sets an 80% width and a fixed
 * background colour before the inherited data is applied.
 */
package com.huawei.fastapp.api.component.drawer;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.tortetia.litegames.ColorRes4;

public class DrawerNavigation extends QAVContainer<PercentFlexboxLayout> {
    private static final String DEFAULT_WIDTH = "80%";
    private static final int DEFAULT_DIRECTION = Gravity.START;

    private DrawerLayout.LayoutParams mHostLayoutParams;

    public DrawerNavigation(QASDKInstance qasdkInstance, String ref, QAVContainer parent) {
        super(qasdkInstance, ref, parent);
    }

    @Override
    protected PercentFlexboxLayout createViewImpl() {
        PercentFlexboxLayout host = new PercentFlexboxLayout(mContext);
        host.setComponent(this);
        // The host's Yoga node becomes this component's layout node.
        mNode = host.getYogaNode();
        return host;
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        // The direction attribute changes gravity here and is still passed on to the base class.
        if (Drawer.KEY_DIRECTION.equals(key)) {
            updateDirection(Attributes.getString(value));
        }
        return super.setAttribute(key, value);
    }

    private void updateDirection(String direction) {
        Drawer.DrawerDirection drawerDirection = Drawer.DrawerDirection.fromValue(direction);
        // Only "end" selects END; "start", unknown or missing values all select START.
        int gravity = drawerDirection == Drawer.DrawerDirection.END ? Gravity.END : Gravity.START;
        if (gravity != mHostLayoutParams.gravity) {
            mHostLayoutParams.gravity = gravity;
        }
    }

    @Override
    protected void applyData(boolean isClear) {
        setWidth(DEFAULT_WIDTH);
        setBackgroundColor(ContextCompat.getColor(mContext, ColorRes4.drawer_background));
        super.applyData(isClear);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Stored so that later direction changes can edit the same params object in place.
        mHostLayoutParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, DEFAULT_DIRECTION);
        return mHostLayoutParams;
    }
}
