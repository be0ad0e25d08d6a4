/*
 * Holds one index shared by a tab-bar child and a tab-content child. A tab pick arrives through
 * onTabBarSelected and a page swipe through mPageChangeListener; both end in onIndexChanged, which
 * records the index, moves the content and fires "change" if it is listened. setIndex and addChild
 * push mIndex down to the children, so an index set before they exist applies once they arrive.
 * The tab-bar echoes every selection back here, and the equality check in onIndexChanged ends that
 * loop.
 */
package com.huawei.fastapp.api.component.tab;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.api.view.PercentLinearLayout;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick app tabs component: a vertical PercentLinearLayout holding one tab-bar and one
 * tab-content, kept on the same index. Selecting a tab or paging the content updates the other
 * one and, when listened, fires "change" with the new index.
 */
public class Tabs extends QAVContainer<PercentLinearLayout> {
    private static final String INDEX = "index";
    private static final String EVENT_CHANGE = "change";

    private TabBar mTabBar;
    private TabContent mTabContent;
    /**
     * Index last pushed to or reported by the children. setIndex keeps it non-negative, but
     * onIndexChanged stores any position it is given.
     */
    private int mIndex = 0;
    /**
     * Set and cleared only by addEvent and removeEvent for "change"; onIndexChanged fires the
     * event only while it is true.
     */
    private boolean mChangeListened = false;

    /**
     * Swipe example: onPageSelected(3) calls selectTab(3), whose tab select calls back
     * onTabBarSelected(3), which sets mIndex to 3 and fires the event; the onIndexChanged(3) that
     * follows then returns, so the event fires once. Without a tab-bar, onIndexChanged does all
     * the work.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mTabBar != null) {
                mTabBar.selectTab(position);
            }
            onIndexChanged(position);
        }
    };

    public Tabs(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    protected PercentLinearLayout createViewImpl() {
        PercentLinearLayout layout = new PercentLinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setComponent(this);
        return layout;
    }

    /**
     * Besides the usual child handling, the first tab-bar and tab-content children are linked to
     * this component and brought to the current index.
     */
    @Override
    public void addChild(QAComponent child, int index) {
        super.addChild(child, index);
        // Only the first tab-bar and the first tab-content are linked; later ones stay ordinary
        // children.
        if (child instanceof TabBar && mTabBar == null) {
            mTabBar = (TabBar) child;
            mTabBar.setTabs(this);
            // Applies an index set before this child arrived. Because mIndex already matches, the
            // echo through onTabBarSelected fires no event.
            mTabBar.selectTab(mIndex);
        } else if (child instanceof TabContent && mTabContent == null) {
            mTabContent = (TabContent) child;
            mTabContent.addOnPageChangeListener(mPageChangeListener);
            mTabContent.setCurrentItem(mIndex);
        }
    }

    @Override
    public void removeChild(QAComponent component) {
        // Unlink before super removes the child, so the tab-bar stops calling back into this
        // component.
        if (component == mTabBar) {
            mTabBar.setTabs(null);
            mTabBar = null;
        } else if (component == mTabContent) {
            mTabContent = null;
        }
        super.removeChild(component);
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (INDEX.equals(key)) {
            // A value that can't be read as a number falls back to 0, as the default passed here.
            setIndex(Attributes.getInt(getInstance(), val, 0));
            return true;
        }
        return super.setAttribute(key, val);
    }

    /**
     * Moves both children to index. A negative index is ignored.
     */
    public void setIndex(int index) {
        // A negative index leaves mIndex and both children as they were.
        if (index < 0) {
            return;
        }
        // No event fires here: mIndex is set first, so the echo from selectTab reaches
        // onIndexChanged with an equal position and returns.
        mIndex = index;
        if (mTabBar != null) {
            mTabBar.selectTab(index);
        }
        if (mTabContent != null) {
            mTabContent.setCurrentItem(index);
        }
    }

    @Override
    protected boolean addEvent(String type) {
        // "change" is handled here and not passed to super; only the flag records it.
        if (EVENT_CHANGE.equals(type)) {
            mChangeListened = true;
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    protected boolean removeEvent(String type) {
        if (EVENT_CHANGE.equals(type)) {
            mChangeListened = false;
            return true;
        }
        return super.removeEvent(type);
    }

    /**
     * Called by the tab-bar when the user picks a tab.
     */
    void onTabBarSelected(int position) {
        if (mTabContent != null) {
            // Content moves before the index is recorded; onIndexChanged moves it again only when
            // the index really changed.
            mTabContent.selectItem(position);
        }
        onIndexChanged(position);
    }

    private void onIndexChanged(int position) {
        // Stops the loop between tab-bar and content and keeps a repeated selection from firing a
        // second event.
        if (position == mIndex) {
            return;
        }
        mIndex = position;
        if (mTabContent != null) {
            mTabContent.setCurrentItem(position);
        }
        if (mChangeListened) {
            // The same index goes into both maps handed to fireEvent.
            Map<String, Object> params = new HashMap<>(1);
            params.put(INDEX, position);
            Map<String, Object> attrs = new HashMap<>(1);
            attrs.put(INDEX, position);
            fireEvent(EVENT_CHANGE, params, attrs);
        }
    }

    @Override
    public void destroy() {
        // Unlinking the tab-bar keeps it from calling back into this component after destroy.
        if (mTabBar != null) {
            mTabBar.setTabs(null);
        }
        mTabBar = null;
        mTabContent = null;
        super.destroy();
    }
}
