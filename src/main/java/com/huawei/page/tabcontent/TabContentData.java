/*
 * Node data for the tab content view. Pager settings are filled from the named JSON fields, and a
 * data source is attached later during binding. The initializers give the starting values:
 * horizontal orientation, one offscreen page, item 0, no interaction type, and every boolean flag
 * false.
 */
package com.huawei.page.tabcontent;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class TabContentData extends FLNodeData {
    @JsonPacked("orientation")
    private String mOrientation = "horizontal";

    @JsonPacked("smoothScroll")
    private boolean mSmoothScroll;

    @JsonPacked("defaultItem")
    private int mDefaultItem;

    @JsonPacked("offscreenPageLimit")
    private int mOffscreenPageLimit = 1;

    @JsonPacked("springAnimationEnabled")
    private boolean mSpringAnimationEnabled;

    @JsonPacked("supportLoop")
    private boolean mSupportLoop;

    @JsonPacked("interactionType")
    private String mInteractionType;

    /**
     * Not read from JSON. TabContentView builds it from the children on the first bind and stores
     * it here, so later binds of the same data reuse it.
     */
    private DataSource2 mDataSource;

    public TabContentData(String type) {
        super(type);
    }

    public DataSource2 getDataSource() {
        return mDataSource;
    }

    public int getDefaultItem() {
        return mDefaultItem;
    }

    public String getInteractionType() {
        return mInteractionType;
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public String getOrientation() {
        return mOrientation;
    }

    @Override
    public String getReuseIdentifier() {
        return super.getReuseIdentifier() + "@orientation=" + mOrientation;
    }

    public boolean isSmoothScroll() {
        return mSmoothScroll;
    }

    public boolean isSpringAnimationEnabled() {
        return mSpringAnimationEnabled;
    }

    public boolean isSupportLoop() {
        return mSupportLoop;
    }

    public void setDataSource(DataSource2 dataSource) {
        mDataSource = dataSource;
    }

    public void setInteractionType(String interactionType) {
        mInteractionType = interactionType;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }
}
