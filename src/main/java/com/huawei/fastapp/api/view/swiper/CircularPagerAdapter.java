/*
 * Supplies the pages of a CircularViewPager from an ordered list of components, mapping each
 * virtual pager position back to a component by modulo. When looping is on and there are at least
 * two components, the reported count is a thousand times the component count, so the user can
 * swipe far in either direction. Each instantiated page gets a freshly built host view tree, which
 * is inserted at the end or the front of the container depending on whether it lies after the
 * pager's virtual current item. List components, and containers whose first-child chain leads to a
 * list, get no page.
 */
package com.huawei.fastapp.api.view.swiper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.fastapp.api.component.Web;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PagerAdapter that repeats its components to allow wrap-around paging.
 */
public class CircularPagerAdapter extends PagerAdapter {
    private final List<QAComponent> components = new ArrayList<>();
    /**
     * Mirrors components.size(); only addComponent and removeComponent refresh it, and reversing
     * keeps the size unchanged.
     */
    private int componentCount;
    private CircularViewPager viewPager;

    public CircularPagerAdapter(CircularViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Only child 0 is followed: container → container → List yields true, but a container whose
     * second child is a list yields false.
     */
    private boolean isListComponent(QAComponent component) {
        // A list, or a container whose first-child chain leads to a list
        if (component instanceof com.huawei.fastapp.api.component.list.List) {
            return true;
        }

        if (component instanceof QAVContainer) {
            QAVContainer qaContainer = (QAVContainer) component;
            if (qaContainer.getChildCount() > 0) {
                return isListComponent(qaContainer.getChildAt(0));
            }
        }
        return false;
    }

    /**
     * Builds the subtree depth-first, so each child host view exists before it is added to its
     * parent at the child's own index.
     */
    private View createHostView(QAComponent component) {
        if (!TextUtils.isEmpty(component.getBackgroundImg())) {
            component.setBackgroundImage(null);
        }
        if (component instanceof Web) {
            ((Web) component).setSrc(null);
        }

        View hostView = component.lazyCreateView();
        component.setHostView(hostView);
        component.lazyApplyData();

        if (component instanceof QAVContainer) {
            QAVContainer qaContainer = CommonUtils.checkedCast(component, QAVContainer.class, false);
            for (int i = 0; i < qaContainer.getChildCount(); i++) {
                QAComponent subComp = qaContainer.getChildAt(i);

                View subHostView = createHostView(subComp);
                qaContainer.addView(subHostView, i);
            }

        }
        return hostView;
    }

    /**
     * If the background is a LayerDrawable whose bottom layer is a CSSBackgroundDrawable, the
     * whole background is replaced by a solid color taken from that layer.
     */
    private void syncBackgroundColor(View view) {
        Drawable layerDrawable = view.getBackground();
        if (layerDrawable instanceof LayerDrawable) {
            LayerDrawable stackDrawable = (LayerDrawable)layerDrawable;
            if (stackDrawable.getNumberOfLayers() > 0) {
                Drawable cssDrawable = stackDrawable.getDrawable(0);
                if (cssDrawable instanceof CSSBackgroundDrawable) {
                    view.setBackgroundColor(((CSSBackgroundDrawable)cssDrawable).getColor()); //backgroundColor override
                }
            }
        }
    }

    /**
     * Returns the number of components held by this adapter.
     */
    public int getComponentCount() {
        return componentCount;
    }

    public void addComponent(QAComponent component, int index) {
        components.add(index, component);
        componentCount = components.size();
    }

    public void removeComponent(QAComponent component) {
        components.remove(component);
        componentCount = components.size();
    }

    /**
     * Changes only the order; the count stays the same, so positions now map to components in
     * reverse.
     */
    public void reverseComponents() {
        if (components != null) {
            Collections.reverse(components);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // With no pager attached, looping is assumed.
        boolean needCircular = true;
        if (viewPager != null) {
            needCircular = viewPager.isLoop();
        }
        int count = getComponentCount();

        if (!needCircular) {
            return count;
        }

        // Example: 3 components with looping give 3000 pages, and position 1504 shows component
        // 1504 % 3 = 1. A single component stays at count 1, so it can't be swiped.
        return (count >= 2) ? count * 1000 : count;
    }

    @Override
    public int getItemPosition(Object object) {
        final int index = components.indexOf(object);
        // Objects not found in the component list report POSITION_NONE, which tells the pager to
        // drop that page on a data change.
        return (index == -1) ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With zero components the modulo divides by zero and throws ArithmeticException.
        Object component = components.get(position % getComponentCount());
        if (!(component instanceof QAComponent)) {
            return null;
        }

        QAComponent qaComponent = (QAComponent) component;

        // Returning null adds no view, so isViewFromObject matches nothing for this position.
        if (isListComponent(qaComponent)) {
            return null;
        }

        View hostView = createHostView(qaComponent);
        // Pages ahead of the current one are appended. Example: current 10, position 12, diff 2
        // and childCount 5 after the append: the loop runs only for i = 3, the view just before
        // the new one.
        if (position > viewPager.getVirtualCurrentItem()) {

            container.addView(hostView);
            int childCount = container.getChildCount();
            int diff = position - viewPager.getVirtualCurrentItem();

            if (childCount > diff) {
                for (int i = childCount - diff; i < childCount - 1; i++) {
                    View lastView = container.getChildAt(i);
                    if (lastView != null) {
                        syncBackgroundColor(lastView);
                    }
                }
            }
        } else {
            // Pages at or behind the current one go to index 0. Example: current 10, position 8,
            // diff 2: only child 1, the view right after the new one, is synced; with position
            // equal to current the loop never runs.
            container.addView(hostView, 0);
            int childCount = container.getChildCount();
            int diff = viewPager.getVirtualCurrentItem() - position;
            if (childCount > diff) {
                for (int i = 1; i < diff; i++) {
                    View lastView = container.getChildAt(i);
                    if (lastView != null) {
                        syncBackgroundColor(lastView);
                    }
                }
            }
        }
        return hostView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the host view itself.
        return view == object;
    }
}
