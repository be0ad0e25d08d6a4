/*
 * Exposes the refresh layout as a framework container component. createViewImpl builds a
 * FastFlexRefreshLayout holding a row-direction FastYogaLayout; that inner layout is both the view
 * moved in pull-down mode and the view getRealView hands out for children. setAttribute maps the
 * offset, refreshing, progress colour, background colour and type attributes onto setters, each of
 * which does nothing while mHost is null. The "refresh" event is bridged by installing a layout
 * listener that fires refresh with refreshing=true, and clearing it removes the event. When the
 * view is attached, the host and its Yoga ancestors get flexGrow 1 unless a style already sets
 * flex sizing.
 */
package com.huawei.fastapp.api.component.refresh;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.FlexRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaFlexDirection;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Refresh component
 */

public class Refresh extends QAVContainer<FastFlexRefreshLayout> {
    private static final String DEFAULT_BACKGROUND_COLOR = "white";
    private static final String DEFAULT_PROGRESS_COLOR = "black";
    private static final String DEFAULT_OFFSET = "132px";
    private static final String DEFAULT_OFFSET_FOR_VIEWPORT = "63.36px";
    private FastYogaLayout mYogaLayout;
    /**
     * Refresh type using the standard refresh behaviour
     */
    public static final String DEFAULT_OVERSCROLL_MODE1 = "material";

    /**
     * Refresh type with pull-down scrolling of the content
     */
    public static final String DEFAULT_OVERSCROLL_MODE2 = "overscroll";

    /**
     * Refresh type using the standard refresh behaviour
     */
    public static final String UNION_OVERSCROLL_MODE1 = "auto";

    /**
     * Refresh type with pull-down scrolling of the content
     */
    public static final String UNION_OVERSCROLL_MODE2 = "pulldown";

    public Refresh(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Walks view parents and component parents in step while the view parent is a FastYogaLayout,
     * setting flexGrow 1 on each layout node. It stops at the first component whose style sets
     * flexGrow or flex, so explicit sizing is kept.
     */
    private void adjustView() {
        ViewParent host = mHost.getParent();
        QAComponent parent = getParent();
        while (host instanceof FastYogaLayout) {
            if (parent.getStyleDomData().containsKey("flexGrow")) {
                break;
            }
            if (parent.getStyleDomData().containsKey("flex")) {
                break;
            }
            ((FastYogaLayout) host).getYogaNode().setFlexGrow(1);

            host = host.getParent();
            parent = parent.getParent();
        }
    }

    /**
     * The "black" default is only reported before a host view exists.
     */
    private int getProgressColor() {
        if (mHost != null) {
            return mHost.getColorSchemeColors();
        }

        return QAResourceUtils.getColor(DEFAULT_PROGRESS_COLOR);
    }

    @Override
    protected boolean addEvent(String event) {
        if ("refresh".equals(event)) {
            // Setting a new listener replaces any earlier one, so adding the event twice still
            // fires once per refresh.
            mHost.setOnRefreshListener(new FlexRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Map<String, Object> refreshdata =
                            new HashMap<String, Object>(1);
                    refreshdata.put("refreshing", true);
                    fireEvent("refresh", refreshdata);
                }
            });
            return true;
        }
        return super.addEvent(event);
    }

    @Override
    public int getBackgroundColor() {
        if (mHost != null) {
            return mHost.getProgressBackgroundColorSchemeColor();
        }
        return super.getBackgroundColor();
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();

        // Both colours are reported as hex strings rather than packed ints.
        computedStyle.put("backgroundColor", AutoCaseUtils.toHexColor(getBackgroundColor()));
        computedStyle.put("progressColor", AutoCaseUtils.toHexColor(getProgressColor()));

        return computedStyle;
    }

    @Override
    public void onHostViewAttached(final ViewGroup parent) {
        super.onHostViewAttached(parent);
        // Lets the refresh view grow into free space within its Yoga parent unless its own style
        // sets flexGrow or flex.
        if (isParentYogaLayout()) {
            if (!getStyleDomData().containsKey("flexGrow")) {
                if (!getStyleDomData().containsKey("flex")) {
                    CommonUtils.checkedCast(mHost.getParent(), FastYogaLayout.class,
                            false).getYogaNodeForView(mHost).setFlexGrow(1);
                }
            }
        }
        adjustView();
    }

    @Override
    protected boolean removeEvent(String event) {
        if ("refresh".equals(event)) {
            mHost.setOnRefreshListener(null);
            return true;
        }

        return super.removeEvent(event);
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        // dispatch common attr to super.
        if (TextUtils.isEmpty(key)) {
            // An empty or null key is treated as handled and dispatched nowhere.
            return true;
        }
        switch (key) {
            case "offset":
                String offsetDesign = DEFAULT_OFFSET;
                if (QAViewUtils.isDesignWidthDevice(getInstance())) {
                    offsetDesign = DEFAULT_OFFSET_FOR_VIEWPORT;
                }
                // The default offset string, resolved through Attributes.getInt, is passed as the
                // fallback when value yields no int.
                setOffset(Attributes.getInt(getInstance(), value, Attributes.getInt(getInstance(), offsetDesign)));
                return true;
            case "refreshing":
                setRefreshing(Attributes.getBoolean(value, false));
                return true;
            case "progressColor":
                setProgressColor(Attributes.getString(value, DEFAULT_PROGRESS_COLOR));
                return true;
            case "backgroundColor":
                setBackgroundColor(Attributes.getString(value, DEFAULT_BACKGROUND_COLOR));
                return true;
            case "type":
                setType(Attributes.getString(value, DEFAULT_OVERSCROLL_MODE1));
                return true;
            default:
                return super.setAttribute(key, value);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            mHost.setProgressBackgroundColorSchemeColor(QAResourceUtils.getColor(color));
        }
    }

    public void setOffset(int offset) {
        // Zero is ignored, so an offset of 0 leaves the previous end target in place.
        if (offset == 0 || mHost == null) {
            return;
        }

        mHost.setProgressViewEndTarget(false, offset);
        // Switching refreshing off and back on restarts the indicator so it uses the new end
        // target.
        if (mHost.isRefreshing()) {
            mHost.setRefreshing(false);
            mHost.setRefreshing(true);
        }
    }

    public void setProgressColor(String color) {
        if (!TextUtils.isEmpty(color) && mHost != null) {
            mHost.setColorSchemeColors(QAResourceUtils.getColor(color));
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (mHost != null) {
            mHost.setRefreshing(refreshing);
        }
    }


    public void setType(String type) {
        if (mHost != null) {
            mHost.setType(type);
        }
    }

    @Override
    protected FastFlexRefreshLayout createViewImpl() {
        FastFlexRefreshLayout layout = new FastFlexRefreshLayout(mContext);
        // Links the view back to this component.
        layout.setComponent(this);

        // use self layout as a root view
        mYogaLayout = new FastYogaLayout(mContext);
        // Children of the refresh component are laid out in a row.
        mYogaLayout.getYogaNode().setFlexDirection(YogaFlexDirection.ROW);
        layout.addView(mYogaLayout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Registers the inner layout as the view that pull-down mode moves.
        layout.addChildRootView(mYogaLayout);

        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        layout.setLayoutParams(lp);
        layout.setId(R.id.refresh);
        return layout;
    }

    @Override
    public ViewGroup getRealView() {
        // Children are added to the inner Yoga layout rather than directly to the refresh layout;
        // this returns null before the host is created.
        return mHost != null ? mYogaLayout : null;
    }
}
