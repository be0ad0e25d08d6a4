/*
 * List view that turns a pull past either end into a tab-switch hint: a header hint above the
 * first item and a footer hint below the last, both created when an adapter is set. onTouchEvent
 * records where a touch starts. moveTopHint and moveBottomHint then grow a hint through its
 * padding by one third of the finger's travel. On release, the loading listener is called if the
 * pull passed a threshold, and the padding is reset. touchStartY, the pull offsets and
 * consumeTouch are shared across one gesture and cleared on ACTION_UP or any action other than
 * DOWN and MOVE.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsMarker;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appmarket.hiappbase.Strings;

import java.util.Locale;

/**
 * 置换Tab列表视图 
 */
public class SwitchTabListView extends PullUpListView {
    /**
     * Set while the top hint is pulled with the list at its top; onTouchEvent then returns true
     * without calling the superclass, so the list does not scroll with the finger.
     */
    private boolean consumeTouch = false;
    /**
     * 触摸开始时的Y坐标
     */
    private int touchStartY;

    /**
     * bottomPullOffset 滑动到底部时，底部提示的偏移量
     * topPullOffset 滑动到顶部时，顶部提示的偏移量
     */
    private int bottomPullOffset;
    private int topPullOffset;

    private SwitchTabHintView topHintView;
    private SwitchTabHintView bottomHintView;

    private MultiTabsMarker viewPagerUserInput;

    /**
     * 顶部提示视图所占高度。
     */
    private int hintHeight;
    /**
     * 顶部提示视图的上内边距
     */
    private int topPadding;

    /**
     * Set by setTabHints; a disabled end shows no pull hint and never calls the listener.
     */
    private boolean topDisabled;
    private boolean bottomDisabled;

    /**
     * Stored so that texts given before the hint views exist are applied when setAdapter creates
     * them.
     */
    private String topTabText;
    private String bottomTabText;

    public SwitchTabListView(Context context) {
        super(context);
    }

    public SwitchTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchTabListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An existing footer is reused on later calls so it is not added twice; each call leaves it
     * hidden until a bottom pull or onAfterDataChanged shows it.
     */
    private void initBottomHint(Context context) {
        if (bottomHintView == null) {
            bottomHintView = new SwitchTabHintView(context);
            bottomHintView.setDirection(Strings.switch_tab_hint_bottom);
            bottomHintView.setImgRotation(0);
            setHintText(bottomTabText, bottomHintView);
            addFooterView(bottomHintView);
        }
        bottomHintView.hide();
    }

    private boolean isTopDisabled() {
        return topDisabled;
    }

    private boolean isBottomDisabled() {
        return bottomDisabled;
    }

    /**
     * 拖动时更新底部提示视图
     */
    private void moveBottomHint(MotionEvent event) {
        // The hint is shown on any move once there is no more data, but its padding only changes
        // when the list is scrolled to the bottom.
        if (hasMoreData() || isBottomDisabled()) {
            return;
        }
        bottomHintView.show();
        if (!isScrolledToBottom()) {
            return;
        }

        int nowPosition = (int) event.getRawY();
        // 0 marks that no start was recorded, since it is cleared after each gesture, so the
        // current position becomes the start.
        if (touchStartY == 0) {
            touchStartY = nowPosition;
        }
        // Example: a finger moving up 300 px gives -300 / 3 = -100, so the footer gets 100 px of
        // bottom padding; a downward move gives a non-negative offset and leaves the padding
        // alone.
        bottomPullOffset = (nowPosition - touchStartY) / 3 ;
        if (bottomPullOffset < 0) {
            bottomHintView.setPadding(0, 0, 0, -bottomPullOffset);
        }
    }

    /**
     * 释放底部提示视图，发出切换tab事件
     */
    private void releaseBottomHint(MotionEvent event) {
        if (hasMoreData() || getLastVisiblePosition() != getCount() - 1 || isBottomDisabled()) {
            return;
        }
        int nowPosition = (int) event.getRawY();
        if (touchStartY == 0) {
            touchStartY = nowPosition;
        }
        bottomPullOffset = (nowPosition - touchStartY) / 3;
        // Fires only for an upward pull beyond 80% of hintHeight, which is measured from the top
        // hint. With hintHeight 100, the offset must be below -80, so a 300 px pull (offset -100)
        // fires.
        if (loadingListener != null && -bottomPullOffset > hintHeight * 0.8) {
            loadingListener.onRefreshComplete();
        }
        // The padding is reset whether or not the listener fired.
        bottomHintView.setPadding(0, 0, 0, 0);
    }

    private void initHeaderView(Context context) {
        if (topHintView == null) {
            topHintView = new SwitchTabHintView(context);
            topHintView.setDirection(Strings.switch_tab_hint_top);
            topHintView.setImgRotation(180);
            setHintText(topTabText, topHintView);
            addHeaderView(topHintView);
        }
        // Height is only known after layout, so the measurement is posted. Subtracting the current
        // top padding gives the content height, and a negative top padding of that size pushes the
        // hint out of view above the list.
        topHintView.post(new Runnable() {
            @Override
            public void run() {
                hintHeight = topHintView.getHeight() - topHintView.getPaddingTop();
                topHintView.setPadding(0, -hintHeight, 0, 0);
            }
        });
    }

    private void moveTopHint(MotionEvent event) {
        if (isTopDisabled() || getFirstVisiblePosition() != 0) {
            return;
        }

        int nowPosition = (int) event.getRawY();
        if (touchStartY == 0) {
            touchStartY = nowPosition;
        }

        // Example: with hintHeight 100, dragging down 450 px gives an offset of 150 and a top
        // padding of -100 + 150 = 50, which reveals the whole hint plus 50 px.
        topPullOffset = (nowPosition - touchStartY) / 3;
        if (topPullOffset > 0) {
            topPadding = -hintHeight + topPullOffset;
            topHintView.setPadding(0, topPadding, 0, 0);
            if (isScrolledToTop()) {
                consumeTouch = true;
            }
        }
    }

    private void releaseTopHint() {
        if (getFirstVisiblePosition() != 0 || isTopDisabled()) {
            return;
        }
        // Needs a pull beyond the full hintHeight, which is stricter than the bottom's 80%;
        // topPullOffset is zeroed on each DOWN, so a tap after an earlier pull does not fire.
        if (loadingListener != null && topPullOffset > hintHeight) {
            loadingListener.onLoadComplete();
        }
        topHintView.setPadding(0, -hintHeight, 0, 0);
    }

    private void setHintText(String hintText, SwitchTabHintView hintView) {
        // Text is set only for a non-empty name when the language code ends in "zh"; otherwise the
        // next-tab text is left as it is.
        if (TextUtils.isEmpty(hintText) || !isChineseLocale(getContext()) || hintView == null) {
            return;
        }
        hintView.setNextTab(hintText);
    }
    @Override
    protected void initView(@NonNull Context context) {
        super.initView(context);
        // Both the platform over-scroll and the inherited over-scroll are turned off, so pulls at
        // either end show only through the hint padding.
        setOverScrollMode(OVER_SCROLL_NEVER);
        enableOverScroll(false);
    }

    // Intentionally does nothing.
    @Override
    protected void updateOverScroll() {
    }

    @Override
    protected void onDataChangedHook() {
        if (bottomHintView != null) {
            bottomHintView.hide();
        }
    }

    @Override
    protected void onAfterDataChanged() {
        if (!isBottomDisabled()) {
            // Shows the footer hint again after data changes, unless the bottom end is disabled.
            bottomHintView.show();
        }
    }

    public MultiTabsMarker getiViewPager2UserInput() {
        return this.viewPagerUserInput;
    }

    public boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("zh");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                releaseTopHint();
                releaseBottomHint(event);
                // On ACTION_UP, both hints are released before the shared start position and the
                // consume flag are cleared.
                touchStartY = 0;
                consumeTouch = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getRawY();
                topPullOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTopHint(event);
                moveBottomHint(event);
                break;
            default:
                touchStartY = 0;
                consumeTouch = false;
                break;
        }
        // While consumeTouch is true, the superclass never sees the event.
        return consumeTouch || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Texts are applied at once to hint views that already exist; views created later get the
     * stored texts from setAdapter.
     */
    public void setTabHints(boolean topDisabled, boolean bottomDisabled, String topTabText, String bottomTabText) {
        this.topDisabled = topDisabled;
        this.bottomDisabled = bottomDisabled;
        this.topTabText = topTabText;
        this.bottomTabText = bottomTabText;
        setHintText(topTabText, topHintView);
        setHintText(bottomTabText, bottomHintView);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The hints are created after the superclass installs the adapter; a repeated call reuses
        // them but posts the header measurement again.
        initHeaderView(getContext());
        initBottomHint(getContext());
    }

    public void setViewPager2UserInput(MultiTabsMarker viewPager2UserInput) {
        this.viewPagerUserInput = viewPager2UserInput;
    }
}
