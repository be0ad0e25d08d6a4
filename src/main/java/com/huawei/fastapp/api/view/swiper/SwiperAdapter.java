/*
 * Adapts a list of QAComponent pages to a pager that can loop, building each page's Android view
 * when the pager asks for a position. With looping on and at least two pages, the adapter reports
 * 1000 virtual positions per real page, and every virtual position maps back to a component by
 * modulo. The cached count is kept in step with the list only by addComponent and removeComponent.
 * While a page is added, the backgrounds of sibling pages next to the current item are flattened
 * to their solid CSS colour.
 */
package com.huawei.fastapp.api.view.swiper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.fastapp.api.component.Web;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter class to support circular view pager, which is inherit from {@link PagerAdapter}
 * in fact, we need fix {@link #instantiateItem(ViewGroup, int)} and {@link #destroyItem(ViewGroup, int, Object)}.
 */
public class SwiperAdapter extends PagerAdapter {
    private final List<QAComponent> components = new ArrayList<>();
    private CircularViewPager viewPager;
    private int count;

    public SwiperAdapter(CircularViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Recurses only through the first child of each container, so a list nested as that first
     * child at any depth counts, but a list in a later child does not.
     */
    private boolean isNestedList(QAComponent component) {
        if (component instanceof com.huawei.fastapp.api.component.list.List) {
            return true;
        } else if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            if (container.getChildCount() > 0) {
                return isNestedList(container.getChildAt(0));
            }
        }

        return false;
    }

    /**
     * Clears any background image and web source, then builds and binds the host view. For
     * containers it builds each child recursively and inserts the child's view at the child's own
     * index.
     */
    private View createView(QAComponent view) {
        if (!TextUtils.isEmpty(view.getBackgroundImg())) {
            view.setBackgroundImage(null);
        }

        if (view instanceof Web) {
            ((Web) view).setSrc(null);
        }

        View hostView = view.lazyCreateView();
        view.setHostView(hostView);
        view.lazyApplyData();
        if (view instanceof QAVContainer) {
            QAVContainer container = SystemUtils.cast(view, QAVContainer.class, false);
            for (int i = 0; i < container.getChildCount(); i++) {
                QAComponent tmp = container.getChildAt(i);
                container.addView(createView(tmp), i);
            }
        }

        return hostView;
    }

    /**
     * Replaces a layered background with the plain colour of its first layer, but only when that
     * layer is a CSSBackgroundDrawable; any other background is left untouched.
     */
    private void applyBackgroundColor(View preView) {
        Drawable drawable = preView.getBackground();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            if (layerDrawable.getNumberOfLayers() > 0) {
                Drawable drawable1 = layerDrawable.getDrawable(0);
                if (drawable1 instanceof CSSBackgroundDrawable) {
                    int color = ((CSSBackgroundDrawable) drawable1).getColor();
                    preView.setBackgroundColor(color);
                }
            }
        }
    }

    public void addComponent(QAComponent comp, int index) {
        components.add(index, comp);
        // The cached count feeds getCount and the modulo in instantiateItem, so it must be
        // refreshed after every change to the list.
        count = components.size();
    }

    public int getRealCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView(((View) object));
        }
    }

    public void removeComponent(QAComponent comp) {
        components.remove(comp);
        count = components.size();
    }

    public void reverseComponents() {
        if (components != null) {
            Collections.reverse(components);
        }
    }

    @Override
    public int getCount() {
        // With no pager attached, looping is assumed. For example, 3 pages in loop mode give 3000
        // positions, while a single page stays at 1 so it cannot be swiped onto itself.
        boolean isLoop = viewPager != null ? viewPager.isLoop() : true;
        int realCount = getRealCount();
        return (isLoop ? realCount >= 2 ? realCount * 1000 : realCount : realCount);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = components.indexOf(object);
        // POSITION_NONE makes the pager drop the page and instantiate it again on the next
        // notifyDataSetChanged.
        return position == -1 ? POSITION_NONE : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int count = getRealCount();
        // Maps the virtual position back to a real page; with 3 pages, position 1004 gives 1004 %
        // 3 = 2.
        Object item = components.get(position % count);
        // A page that is, or starts with, a list gets no view here, and null is returned.
        if (item instanceof QAComponent && !isNestedList((QAComponent) item)) {
            QAComponent view = (QAComponent) item;
            View realView = createView(view);
            int currentItem = viewPager.getVirtualCurrentItem();

            // Pages ahead of the current item are appended at the end, and those behind are
            // inserted at the front, so child order follows page order.
            if (position > currentItem) {
                container.addView(realView);
                int childCount = container.getChildCount();
                int index = position - viewPager.getVirtualCurrentItem();
                if (childCount > index) {
                    // For example, with current item 1000, position 1002 and 4 children, index is
                    // 2, and only child 2 is recoloured.
                    for (int i = childCount - index; i < childCount - 1; i++) {
                        View preView = container.getChildAt(i);

                        if (null != preView) {
                            applyBackgroundColor(preView);
                        }
                    }
                }
            } else {
                container.addView(realView, 0);
                int childCount = container.getChildCount();
                int index = viewPager.getVirtualCurrentItem() - position;

                if (childCount > index) {
                    // For example, with current item 1002 and position 1000, index is 2, and only
                    // child 1 is recoloured.
                    for (int i = 1; i < index; i++) {
                        View preView = container.getChildAt(i);

                        if (null != preView) {
                            applyBackgroundColor(preView);
                        }
                    }
                }
            }

            return realView;
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
