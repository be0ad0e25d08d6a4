/*
 * Keeps the page stack as the children of one FrameLayout: each page's root view is a child, the
 * last child is the top page, and a child's tag is read back as its Page. Pages are added on top,
 * optionally animated over the previous top, and removed in two steps: onPageDestroyed and view
 * removal at once, then destroy 300 ms later. removeTopPageCount pops several pages with a hide
 * animation and counts pages still animating out, so that overlapping calls index below them.
 */
package com.huawei.fastapp.webapp.page;

import android.view.View;
import android.widget.FrameLayout;

import com.huawei.fastapp.webapp.Page;
import com.huawei.fastapp.webapp.view.PageAnimationUtils;

/**
 * 页面栈统一处理类
 */
public class PageTransaction {

    private final FrameLayout pagesContainerView;
    private final FrameLayout.LayoutParams mDefaultLayoutParams;
    /**
     * Number of top pages whose hide animation or delayed destroy is still pending;
     * removeTopPageCount skips that many children when finding the top.
     */
    private int mTransientStateCount = 0;

    public PageTransaction(FrameLayout container){
        pagesContainerView = container;
        mDefaultLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 新增一个page容器
     * @param page 新增的page实体
     * @param outAnim 已有页面存在时是否显示动画
     */
    public void add(Page page, boolean outAnim) {
        if (pagesContainerView.getChildCount() != 0 && outAnim) {
            // Read before addView, since afterwards the last child is the new page.
            View previousTopChild = pagesContainerView.getChildAt(pagesContainerView.getChildCount() - 1);
            pagesContainerView.addView(page.getPageRootView(), mDefaultLayoutParams);
            PageAnimationUtils.startShowAnimation(pagesContainerView.getContext(), page.getPageRootView(),
                    previousTopChild);
        } else {
            pagesContainerView.addView(page.getPageRootView(), mDefaultLayoutParams);
        }
    }

    public Page getChildAt(int index) {
        View view = pagesContainerView.getChildAt(index);
        // An out-of-range index gives null from the container, and so does a child not tagged with
        // a Page.
        if (view == null || !(view.getTag() instanceof Page)) {
            return null;
        }
        return (Page)view.getTag();
    }

    public int getChildCount() {
        return pagesContainerView.getChildCount();
    }

    public void remove(Page page) {
        if (page == null){
            return;
        }
        page.onPageDestroyed();
        pagesContainerView.removeView(page.getPageRootView());
        // destroy runs 300 ms after the view has left the container.
        pagesContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page.destroy();
            }
        }, 300L);
    }

    public void removeAll() {
        // Going from the top down keeps the lower indices valid while children are removed.
        for (int i = getChildCount() -1; i >=0; i--) {
            removePageAt(i);
        }
    }

    public void removeAllExceptPage(Page exclude) {
        // A null page to keep means nothing is removed at all.
        if (exclude == null) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Page target = getChildAt(i);
            if (exclude.equals(target)) {
                continue;
            }
            remove(target);
        }
    }

    public void removeNoneTabPages() {
        int count = getChildCount();
        // 移除后后续页面前移，只有保留页面时才前进索引
        for (int i = 0; i < count;) {
            // For children [tab, a, b]: i=0 is kept, a is removed and count drops to 2, b shifts
            // to index 1 and is removed, and count 1 ends the loop.
            Page target = getChildAt(i);
            if (!target.isTabPage()) {
                remove(target);
                count--;
            } else {
                i++;
            }
        }
    }

    public void removePageAt(int index) {
        Page page = getChildAt(index);
        if (page != null) {
            remove(page);
        }
    }

    public void removeTopPage() {
        // On an empty stack the index -1 yields null, which remove ignores.
        remove(getChildAt(getChildCount() - 1));
    }

    public Page removeTopPageCount(int count) {
        // Post-increment: the index uses the pending count before this call's page joins it. With
        // 5 children, none pending and count 2: toIdx is 5, start is child 4, end is child 2, and
        // the loop removes child 3 without animation.
        int toIdx = getChildCount() - mTransientStateCount++;
        final Page start = getChildAt(toIdx - 1);
        int idx = toIdx - count;
        final Page end = getChildAt(idx - 1);
        idx = toIdx - 2;
        while (idx >= toIdx - count) {
            removePageAt(idx);
            idx--;
        }
        // Popping at least as many pages as exist leaves no page to reveal: the top page goes
        // without animation, the counter is restored and null is returned.
        if (end == null) {
            remove(start);
            mTransientStateCount--;
            return null;
        }
        start.onPageDestroyed();
        PageAnimationUtils.startHideAnimation(pagesContainerView.getContext(), start.getPageRootView(),
                end.getPageRootView(), new PageAnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        pagesContainerView.removeView(start.getPageRootView());
                        pagesContainerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTransientStateCount--;
                                start.destroy();
                            }
                        }, 300L);
                    }
                });
        // end becomes the visible top once the animation finishes.
        return end;
    }
}
