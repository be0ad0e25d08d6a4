/*
 * Wraps a single child in a ScrollView and forwards scroll, first-layout and appear-binding
 * activity to the root component, which then recomputes which watched components are visible. The
 * binding methods register children in the root's appearance map. The vertical scroll offset is
 * saved to and restored from the state map under a fixed key.
 */
package com.huawei.quickapp.framework.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.view.ScrollView;

import java.util.Map;

/**
 * ScrollViewComponent
 */
public class Scroller extends QAVContainer<ScrollView> implements ScrollView.ScrollViewListener, MixScrollable {

    private static final String SCROLL_Y = "scroll_y";
    private ScrollView scrollView;
    public Scroller(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    public void addChild(QAComponent child, int index) {
        // A second child is rejected, because the ScrollView host holds only one direct child.
        if(getChildCount() > 0){
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        super.addChild(child, index);
    }

    @Override
    public void addView(View child, int index) {
        // The child is stretched to MATCH_PARENT in both directions, reusing its params when
        // present, and is tagged with the yoga_root id.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        child.setLayoutParams(layoutParams);
        child.setId(R.id.yoga_root);
        super.addView(child, index);
    }

    @Override
    protected ScrollView createViewImpl() {
        scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every scroll change triggers an appearance pass through onScrollChanged.
        scrollView.addScrollViewListener(this);
        // fire appear events once after the first layout
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after the first layout, when the children have sizes, then unregisters
                // itself so that later layouts do not trigger it again.
                handleAppearEvent();
                if (scrollView != null) {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return scrollView;
    }

    /**
     * A type of 0 is appear and 1 is disappear; an effect of true binds and false unbinds. A child
     * with no host view is skipped. A helper is created for the child's ref when missing, even on
     * unbind, and every call that gets that far requests an appearance pass.
     */
    private void bindEvents(int type, QAComponent child, boolean effect) {
        Map<String, AppearanceHelper> appearanceComponents = getRootComponent().getAppearanceComponents();
        if (child.getHostView() == null) {
            return;
        }
        AppearanceHelper helper = CommonUtils.checkedCast(appearanceComponents.get(child.getRef()), AppearanceHelper.class, true);
        if (helper == null) {
            helper = new AppearanceHelper(child);
            appearanceComponents.put(child.getRef(), helper);
        }
        AppearanceHelper appearanceHelper = CommonUtils.checkedCast(helper, AppearanceHelper.class, false);
        appearanceHelper.setWatchEvent(type, effect);
        handleAppearEvent();
    }

    @Override
    public void bindAppearEvent(QAComponent child) {
        bindEvents(0, child, true);
    }

    @Override
    public void bindDisappearEvent(QAComponent child) {
        bindEvents(1, child, true);
    }

    @Override
    public void unbindAppearEvent(QAComponent child) {
        bindEvents(0, child, false);
    }

    @Override
    public void unbindDisappearEvent(QAComponent child) {
        bindEvents(1, child, false);
    }


    @Override
    protected void onRestoreInstanceState(Map states) {
        if(states != null && states.get(SCROLL_Y) != null) {
            // The stored scroll offset is applied to the host view; when the key is absent the
            // scroll position is left unchanged.
            mHost.setScrollY(CommonUtils.checkedCast(states.get(SCROLL_Y), Integer.class, true));
        }
    }

    @Override
    protected void onSaveInstanceState(Map states) {
        if(mHost != null) {
            states.put(SCROLL_Y, mHost.getScrollY());
        }
    }

    private void handleAppearEvent() {
        getRootComponent().handleAppearEvent();
    }



    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        handleAppearEvent();
    }
}
