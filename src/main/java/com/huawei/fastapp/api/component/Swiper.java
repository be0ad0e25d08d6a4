/*
 * Implements a carousel container that shows its child components as pages of a view pager inside
 * a SwiperView, with a row of indicator dots. Child additions and removals are queued as
 * CachedComponent entries and applied in one batch by DataSetChange, which updates mChildren, the
 * adapter and the dots, then restores the visible page. Attributes pass through setAttribute, then
 * setOtherAttribute, then the base class; indicator margins are also cached so refreshIndicator
 * can replay them. setDirectionFinally records mDir and may post DirectionChange to reverse the
 * page order, and addEvent wires change, click and longpress handling. createViewImpl fills
 * mViewPager and mAdapter, and many setters skip their work while those or mHost are null.
 */
package com.huawei.fastapp.api.component;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.api.view.swiper.SwiperAdapter;
import com.huawei.fastapp.api.view.swiper.CircularViewPager;
import com.huawei.fastapp.api.view.swiper.IndicatorPoint;
import com.huawei.fastapp.api.view.swiper.SwiperView;
import com.huawei.fastapp.api.view.swiper.VerticalViewPager;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.OnDomDataChangeListener;
import com.huawei.quickapp.framework.ui.component.OnDomTreeChangeListener;
import com.huawei.quickapp.framework.ui.component.Recycler;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Swiper类用来表示轮播容器组件。
 */
public class Swiper extends QAVContainer<SwiperView> implements OnDomDataChangeListener, OnDomTreeChangeListener, Recycler {

    private static final String TAG = "Swiper";

    /**
     * 指示点默认颜色
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String DEFAULT_INDICATOR_COLOR = "#7f000000";

    /**
     * 指示点默认选中颜色
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String DEFAULT_INDICATOR_SELECTED_COLOR = "#ff33b4ff";

    /**
     * 指示点默认尺寸
     */
    public static final String DEFAULT_INDICATOR_SIZE = "20px";

    /**
     * 针对viewport字段默认指示点尺寸
     */
    public static final String DEFAULT_INDICATOR_SIZE_FOR_VIEWPORT = "9.6px";


    /**
     * Adapter taken from the SwiperView in createViewImpl; it holds the page components in order,
     * and its getRealCount is the number of real pages used to fold pager positions back into page
     * indexes.
     */
    private SwiperAdapter mAdapter;
    /**
     * Direction last applied by setDirectionFinally; "rtl" makes change events and DataSetChange
     * mirror page indexes.
     */
    private String mDir = "ltr";
    /**
     * Listener built by addEvent("change"); kept in a field so removeEvent can detach the same
     * instance from the pager.
     */
    private VerticalViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Whether a click handler is bound; the shared gestureDetector is dropped only once neither
     * this nor bindLongClick is set.
     */
    private boolean bindClick = false;
    private boolean bindLongClick = false;
    /**
     * 轮播主view
     */
    private CircularViewPager mViewPager;
    /**
     * Latest raw strings of the four indicator margin attributes, keyed by attribute name in
     * insertion order, so refreshIndicator can apply them again against the current host size.
     */
    private Map<String, Object> mCachedAttributes = new LinkedHashMap<>();
    /**
     * Most recent non-empty style map seen by onStylesChange; null until the first one arrives.
     */
    private Map<String, Map<String, Object>> mLateStyle = null;

    /**
     * Attribute names shared by setAttribute dispatch, mCachedAttributes keys and getComputedStyle
     * output.
     */
    private static final String INDICATOR_TOP = "indicatorTop";
    private static final String INDICATOR_LEFT = "indicatorLeft";
    private static final String INDICATOR_RIGHT = "indicatorRight";
    private static final String INDICATOR_BOTTOM = "indicatorBottom";

    /**
     * SDK实例
     */
    private QASDKInstance mInstance;
    /**
     * 是否展示指示器
     */
    private boolean mIndicatorEnabled;

    /**
     * 待处理的子组件增删缓存
     */
    private List<CachedComponent> mCacheList;

    /**
     * 缓存原始数据集
     */
    private List<CachedComponent> oldCacheList;

    /**
     * 将缓存的子组件增删应用到数据集
     */
    private Runnable dataSetChangeTask;
    /**
     * 切换布局方向时，改变数据集内容
     */
    private Runnable mRtlRunnable;
    /**
     * Value of the index attribute; kept so DataSetChange can show that page once it exists.
     */
    private int mIndex;
    /**
     * Set when the requested index is not yet a valid page; DataSetChange clears it after applying
     * mIndex.
     */
    private boolean mChangeIndex;
    /**
     * Page index worked out by DataSetChange or DirectionChange and applied to the pager at the
     * end of each run.
     */
    private int mCurrentItem;
    /**
     * One detector serves both click and longpress; it is created lazily and its listener checks
     * the bind flags at gesture time.
     */
    private GestureDetector gestureDetector;

    public Swiper(QASDKInstance instance, String type, QAVContainer parent) {
        super(instance, type, parent);
        mInstance = instance;
        // Active pseudo-class handling is turned off for this container, the indicator starts
        // enabled, and the two runnables are created once so the same instances can be removed and
        // posted again.
        this.mNeedActivePseudo = false;
        mIndicatorEnabled = true;
        mCacheList = new ArrayList<CachedComponent>();
        oldCacheList = new ArrayList<CachedComponent>();
        dataSetChangeTask = new DataSetChange();
        mRtlRunnable = new DirectionChange();

    }

    /**
     * Queues one add or remove. With a host view, any pending batch is cancelled and reposted 16
     * ms later, so several changes within that window are applied in a single DataSetChange run.
     * Without a host it runs at once, but DataSetChange does nothing while mHost is null, so the
     * entry stays queued until onHostViewAttached posts the task.
     */
    private void cacheComponent(CachedComponent cc) {
        mCacheList.add(cc);
        if (mHost != null) {
            mHost.removeCallbacks(dataSetChangeTask);
            mHost.postDelayed(dataSetChangeTask, 16);
        } else {
            dataSetChangeTask.run();
        }
    }


    /**
     * 通过index获取指定index的指示器颜色
     *
     * @param index 指示器index（0为默认颜色;1为选中颜色）
     * @return 指定index的指示器颜色
     */
    private String getIndicatorColor(int index) {
        // Colors come from the first dot only. Requires mHost to be non-null; an empty indicator
        // row or a first child that is not an IndicatorPoint gives an empty string.
        LinearLayout linearLayout = mHost.getLinearLayout();
        if (linearLayout.getChildCount() > 0) {
            View view = linearLayout.getChildAt(0);
            if (view instanceof IndicatorPoint) {
                return index == 0 ? AutoCaseUtils.toHexColor(((IndicatorPoint) view).getColor())
                    : AutoCaseUtils.toHexColor(((IndicatorPoint) view).getSelectedColor());
            }
        }
        return "";
    }

    /**
     * Index 0, 1, 2 and 3 map to the left, top, right and bottom margin of the indicator
     * container, the same order getComputedStyle uses; any other index gives -1.
     */
    private int getIndicatorMargin(int index) {
        FrameLayout.LayoutParams params =
            CommonUtils.checkedCast(mHost.getLinearLayout().getLayoutParams(), FrameLayout.LayoutParams.class, false);
        int invalidValue = -1;
        switch (index) {
            case 0:
                return params.leftMargin;
            case 1:
                return params.topMargin;
            case 2:
                return params.rightMargin;
            case 3:
                return params.bottomMargin;
            default:
                return invalidValue;
        }
    }

    /**
     * 判断样式是否相等
     *
     * @param source 源样式
     * @param target 目标样式
     * @return true：相等；false:不相等
     */
    private static boolean isStyleEqual(@NonNull Map<String, Map<String, Object>> source,
                                        @NonNull Map<String, Map<String, Object>> target) {
        // Two-level equality: sizes must match, every outer key must exist in target, and each
        // inner map must have the same size, keys and values.
        if (source.size() != target.size()) {
            return false;
        }
        for (Map.Entry<String, Map<String, Object>> entry : source.entrySet()) {
            String key = entry.getKey();
            if (!target.containsKey(key)) {
                return false;
            }
            Map<String, Object> subSource = entry.getValue();
            Map<String, Object> subTarget = target.get(key);
            if (subSource.size() != subTarget.size()) {
                return false;
            }
            for (Map.Entry<String, Object> subEntry : subSource.entrySet()) {
                String subKey = subEntry.getKey();
                if (!subTarget.containsKey(subKey)) {
                    return false;
                }
                Object value = subEntry.getValue();
                Object othValue = subTarget.get(subKey);
                // A null value matches only a null value; otherwise equals decides, so 1 and "1"
                // differ.
                if (value == null ? othValue != null : !value.equals(othValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 解析尺寸
     *
     * @param size 尺寸
     * @param isHorizontal true:水平方向；false:垂直方向
     * @return -1：无效值；Integer.MIN_VALUE：延迟设置，将在Layout完毕后再次设置, 避免部分情况下无法得出实际布局栏位大小；其他：解析后的尺寸
     */
    private int parseSize(String size, boolean isHorizontal) {
        // Empty or null input is invalid and gives -1.
        if (TextUtils.isEmpty(size)) {
            return -1;
        }
        size = size.trim();
        // A percentage is resolved against the host's current width for horizontal margins or
        // height for vertical ones, and rounded to whole pixels.
        if (size.endsWith("%")) {
            int parentSize = isHorizontal ? mHost.getWidth() : mHost.getHeight();
            // Before layout the host size is 0, so MIN_VALUE is returned and the calling setter
            // retries after the next global layout.
            return isInvalidSize(parentSize) ? Integer.MIN_VALUE
                    : Math.round(parentSize * Attributes.getPercent(size, 0));
        } else {
            // Integer.MAX_VALUE as the fallback marks an unparsable value; it and any negative
            // result become -1, so "-5px" yields -1.
            int sizeInt = Attributes.getInt(mInstance, size, Integer.MAX_VALUE);
            return (sizeInt < 0 || sizeInt == Integer.MAX_VALUE) ? -1 : sizeInt;
        }
    }

    /**
     * 设置按此索引展示swiper item
     *
     * @param mCurrentItem 按此索引展示组件
     */
    private void setCurrentItem(int mCurrentItem) {
        // Position goes to the pager unchanged, with no folding for loop mode or mirroring for
        // rtl.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentItem);
        }
    }

    /**
     * 设置点击与长按手势检测器
     */
    private void setGestureDetectors() {
        // Built only once; later click or longpress bindings reuse this detector.
        if (gestureDetector == null) {
            gestureDetector =
                new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (bindClick) {
                            fireEvent("click");
                        }
                        // The single-tap callback waits until a double tap is ruled out, so a
                        // double tap does not fire click.
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (bindLongClick) {
                            fireEvent("longpress");
                        }
                    }
                });
        }
    }

    /**
     * 设置指示器距离底部距离
     *
     * @param indicatorBottom 距离底部距离
     */
    private void setIndicatorBottom(final String indicatorBottom) {
        // The raw string is cached before parsing so refreshIndicator can replay it; nothing is
        // cached or applied while mHost is null. A value of -1 from parseSize is handed to the
        // host as is.
        if (mHost != null) {
            mCachedAttributes.put(INDICATOR_BOTTOM, indicatorBottom);
            int indicatorBottomInt = parseSize(indicatorBottom, false);
            // A percentage not yet resolvable registers a one-shot layout listener that calls this
            // setter again with the same string.
            if (indicatorBottomInt == Integer.MIN_VALUE) { //IGNORE_DIGIT_ESLINT
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it fires once; if the size is still
                        // 0 on retry, a new listener is registered.
                        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setIndicatorBottom(indicatorBottom);
                    }
                });
            } else {
                mHost.setIndicatorBottom(indicatorBottomInt);
            }
        }
    }

    /**
     * 设置指示器距离左部距离
     *
     * @param indicatorLeft 距离左部距离
     */
    private void setIndicatorLeft(final String indicatorLeft) {
        // Same cache, parse and retry pattern as setIndicatorBottom, with percentages resolved
        // against the host width.
        if (mHost != null) {
            mCachedAttributes.put(INDICATOR_LEFT, indicatorLeft);
            int indicatorLeftInt = parseSize(indicatorLeft, true);
            if (indicatorLeftInt == Integer.MIN_VALUE) { //IGNORE_DIGIT_ESLINT
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setIndicatorLeft(indicatorLeft);
                    }
                });
            } else {
                mHost.setIndicatorLeft(indicatorLeftInt);
            }
        }
    }

    /**
     * 设置指示器距离右部距离
     *
     * @param indicatorRight 距离右部距离
     */
    private void setIndicatorRight(final String indicatorRight) {
        // Same pattern, horizontal, against the host width.
        if (mHost != null) {
            mCachedAttributes.put(INDICATOR_RIGHT, indicatorRight);
            int indicatorLeftInt = parseSize(indicatorRight, true);
            if (indicatorLeftInt == Integer.MIN_VALUE) { //IGNORE_DIGIT_ESLINT
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setIndicatorRight(indicatorRight);
                    }
                });
            } else {
                mHost.setIndicatorRight(indicatorLeftInt);
            }
        }
    }

    /**
     * 设置指示器距离顶部距离
     *
     * @param indicatorTop 距离顶部距离
     */
    private void setIndicatorTop(final String indicatorTop) {
        // Same pattern, vertical, against the host height.
        if (mHost != null) {
            mCachedAttributes.put(INDICATOR_TOP, indicatorTop);
            int indicatorTopInt = parseSize(indicatorTop, false);
            if (indicatorTopInt == Integer.MIN_VALUE) { //IGNORE_DIGIT_ESLINT
                mHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setIndicatorTop(indicatorTop);
                    }
                });
            } else {
                mHost.setIndicatorTop(indicatorTopInt);
            }
        }
    }

    /**
     * 设置其他属性
     *
     * @param name 属性key值
     * @param value 属性值
     * @return true：属性设置成功；false：属性设置失败
     */
    private boolean setOtherAttribute(String name, Object value) {
        // Second stage of attribute dispatch after setAttribute; keys not listed here go to the
        // base class and their result is returned. An empty name counts as handled, vertical
        // defaults to "false" and duration to 300.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        switch (name) {
            case "vertical":
                setVertical(Attributes.getString(value, "false"));
                break;
            case "duration":
                setDuration(Attributes.getInt(getInstance(), value, 300));
                break;
            case INDICATOR_TOP:
                setIndicatorTop(Attributes.getString(value));
                break;
            case INDICATOR_LEFT:
                setIndicatorLeft(Attributes.getString(value));
                break;
            case INDICATOR_RIGHT:
                setIndicatorRight(Attributes.getString(value));
                break;
            case INDICATOR_BOTTOM:
                setIndicatorBottom(Attributes.getString(value));
                break;
            case "previousmargin":
                // previousmargin and nextmargin strings are passed to the host view unparsed.
                mHost.setPreviousMargin(Attributes.getString(value));
                break;
            case "nextmargin":
                mHost.setNextMargin(Attributes.getString(value));
                break;
            default:
                return super.setAttribute(name, value);
        }
        return true;
    }

    /**
     * 设置当前轮播容器为水平布局还是垂直布局
     *
     * @param value true:垂直布局；其他:水平布局
     */
    private void setVertical(String value) {
        // Cached indicator margins are replayed first. Then "true" switches to vertical and any
        // other non-empty value to horizontal; an empty value or a missing pager leaves
        // orientation unchanged.
        refreshIndicator();
        if (!TextUtils.isEmpty(value) && mViewPager != null) {
            if ("true".equals(value)) {
                mHost.switchToVertical();
            } else {
                mHost.switchToHorizontal();
            }
        }
    }

    @Override
    public void addChild(QAComponent child, int index) {
        if (child == null) {
            // A null child is rejected with an exception instead of being queued.
            throw new IllegalArgumentException("Cannot add getChild null child component to swiper");
        }

        // This container listens to the child's DOM tree and data changes; the child is only
        // queued here and reaches mChildren when DataSetChange runs.
        child.addOnDomTreeChangeListener(this);
        child.addOnDomDataChangeListener(this);
        cacheComponent(new CachedComponent(child, true, index));
    }

    @Override
    protected boolean addEvent(String type) {
        if ("change".equals(type) && mHost != null && mViewPager != null) {
            // A new listener is created each time change is bound.
            mPageChangeListener = new VerticalViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Pager positions can run past the page count, so they are folded modulo the
                    // real count; with 5 pages, position 7 reports index 2, or 5 - 2 - 1 = 2 under
                    // rtl, and position 6 gives 1, or 3 under rtl.
                    int realPosition = position % mAdapter.getRealCount();
                    Map<String, Object> params = new HashMap<>(1);
                    if (mDir.equals("rtl")) {
                        params.put("index", mAdapter.getRealCount() - realPosition - 1);
                    } else {
                        params.put("index", realPosition);
                    }
                    fireEvent("change", params);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

            mViewPager.addOnPageChangeListener(mPageChangeListener);
            // The change event returns here without reaching the base class addEvent.
            return true;
        } else if (type.equals("click")) {
            // When the instance supports bubbling gestures, no local detector is set up and the
            // event is left to the base class.
            if (!GestureDelegate.isInstanceSupportBubble(mInstance)) {
                bindClick = true;
                setGestureDetectors();
                // The detector is attached only if longpress was not already bound, since in that
                // case the same detector is already on the pager.
                if (mViewPager != null && gestureDetector != null && !bindLongClick) {
                    mViewPager.setGestureDetector(gestureDetector);
                }
            }
        } else if (type.equals("longpress")) {
            if (!GestureDelegate.isInstanceSupportBubble(mInstance)) {
                bindLongClick = true;
                setGestureDetectors();
                // Mirror of the click case: attached only when click had not already installed it.
                if (mViewPager != null && gestureDetector != null && !bindClick) {
                    mViewPager.setGestureDetector(gestureDetector);
                }
            }
        } else {
            FastLogUtils.d(TAG, "not handled event.");
        }
        // Click, longpress and unknown types all also go through the base class.
        return super.addEvent(type);
    }

    @Override
    public void applyStyles(Map map) {
        super.applyStyles(map);

        if (mHost != null) {
            // Indicator styling is refreshed after the base class has applied the new styles.
            mHost.applyIndicatorStyle();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHost != null) {
            // Host listeners are removed after the base teardown, and only if a host view was
            // created.
            mHost.removeListeners();
        }
    }

    @Override
    public JSONObject getComputedStyle() {
        // Indicator margins and page margins are converted from real pixels back to px units; -1
        // for unknown margin indexes is converted the same way.
        JSONObject jsonObject = super.getComputedStyle();
        if (mHost != null) {
            jsonObject.put("previousmargin", AutoCaseUtils
                    .convertRealToPx(mInstance, mHost.getPreviousMargin()));
            jsonObject.put("nextmargin", AutoCaseUtils
                    .convertRealToPx(mInstance, mHost.getNexMargin()));
            jsonObject.put("indicator",
                    mHost.getLinearLayout().getVisibility() == View.VISIBLE);
            jsonObject.put("indicatorColor", getIndicatorColor(0));
            jsonObject.put("indicatorSelectedColor", getIndicatorColor(1));
            jsonObject.put(INDICATOR_LEFT,
                    AutoCaseUtils.convertRealToPx(mInstance, getIndicatorMargin(0)));
            jsonObject.put(INDICATOR_TOP,
                    AutoCaseUtils.convertRealToPx(mInstance, getIndicatorMargin(1)));
            jsonObject.put(INDICATOR_RIGHT,
                    AutoCaseUtils.convertRealToPx(mInstance, getIndicatorMargin(2)));
            jsonObject.put(INDICATOR_BOTTOM,
                    AutoCaseUtils.convertRealToPx(mInstance, getIndicatorMargin(3)));
        }
        if (mViewPager != null) {
            // index is the raw pager position, not folded for loop mode or mirrored for rtl;
            // duration comes from the pager's scroller speed.
            jsonObject.put("index", mViewPager.getCurrentItem());
            jsonObject.put("autoplay", mViewPager.isAutoScroll());
            jsonObject.put("interval", mViewPager.getInterval());
            jsonObject.put("loop", mViewPager.isLoop());
            jsonObject.put("duration", mViewPager.getScroller().getSpeed());
        }
        return jsonObject;
    }

    public boolean getIndicatorEnabled() {
        return mIndicatorEnabled;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Autoplay restarts on resume only if the autoplay flag is still set; onActivityStop stops
        // the timer without clearing the flag.
        if (mViewPager != null && mViewPager.isAutoScroll()) {
            mViewPager.startAutoScroll();
        }
    }

    @Override
    public void onActivityStop() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }

    }

    @Override
    public void onAttrsChange(QAComponent profileComponent, Map domChanges) {
        // An attribute change in a child re-applies that child's data lazily.
        profileComponent.lazyApplyData();
    }

    @Override
    public void onDataChanged() {
        if (mAdapter != null) {
            // Data changes only refresh the adapter; page order and indicator dots are unchanged.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDomTreeChange(QAComponent profileComponent, boolean isDomTreeLoaded) {
        // On a loaded tree, this container re-registers on the component; otherwise the component
        // is notified and its view is taken out of its parent's host view group.
        if (isDomTreeLoaded) {
            profileComponent.addOnDomTreeChangeListener(this);
            profileComponent.addOnDomDataChangeListener(this);
        } else {
            QAComponent component = profileComponent.getParent();
            if (component != null) {
                View host = component.getHostView();
                if (host != null) {
                    if (host instanceof ViewGroup) {
                        profileComponent.onComponentRemoved();
                        ((ViewGroup) host).removeView(profileComponent.getHostView());
                    }
                }
            }
        }
    }

    @Override
    public void onEventsChange(QAComponent component, Set newEvents, boolean unbindFromVdom) {
        component.lazyApplyData();
    }

    @Override
    public void onHostViewAttached(ViewGroup viewParent) {
        super.onHostViewAttached(viewParent);
        if (mHost != null) {
            // Changes queued before a host existed are applied now, with the same 16 ms batching
            // as cacheComponent.
            if (mCacheList.size() > 0) {
                mHost.removeCallbacks(dataSetChangeTask);
                mHost.postDelayed(dataSetChangeTask, 16);
            }
        }
    }


    @Override
    public void onStylesChange(QAComponent component, Map<String, Map<String, Object>> newStyles) {
        // Null or empty style maps are ignored and do not replace the stored one.
        if (newStyles == null || newStyles.isEmpty()) {
            return;
        }

        // The latest non-empty style map is stored. Later maps are compared with that one, and
        // an equal map skips lazyApplyData.
        if (mLateStyle == null) {
            mLateStyle = new HashMap<>(20);
            mLateStyle.putAll(newStyles);
        } else {
            if (isStyleEqual(mLateStyle, newStyles)) {
                FastLogUtils.i(TAG, "style not changed.");
                return;
            }
            mLateStyle.clear();
            mLateStyle.putAll(newStyles);
        }
        component.lazyApplyData();
    }

    /**
     * 刷新指示器
     */
    public void refreshIndicator() {
        // Each non-null cached margin is sent back through setAttribute, which routes it to the
        // matching indicator setter, so percentages are recomputed against the current host size.
        for (Map.Entry<String, Object> entry : mCachedAttributes.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value != null) {
                setAttribute(key, value);
            }
        }
    }

    @Override
    public void removeChild(QAComponent child) {
        if (child != null) {
            // Removals are queued with index -1; the actual position is found in mChildren when
            // the batch runs.
            cacheComponent(new CachedComponent(child, false, -1));
        }
    }

    @Override
    protected boolean removeEvent(String type) {
        // An empty type, or any type while there is no host view, counts as handled without
        // further action.
        if (TextUtils.isEmpty(type) || mHost == null) {
            return true;
        }

        // Click and longpress clear their flag and drop the shared detector only when the other
        // gesture is unbound, then the base class is called.
        if (!type.equals("change")) {
            if ("click".equals(type)) {
                bindClick = false;
                if (!bindLongClick) {
                    gestureDetector = null;
                }
            } else if ("longpress".equals(type)) {
                bindLongClick = false;
                if (!bindClick) {
                    gestureDetector = null;
                }
            } else {
                FastLogUtils.d(TAG, "not handled event.");
            }
            return super.removeEvent(type);
        }
        // The change listener is detached from the pager and the method returns true without
        // calling the base class.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        } else {
            FastLogUtils.d(TAG, "not handled event2.");
        }

        return true;
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        // First stage of attribute dispatch; defaults are the default indicator colors, indicator
        // true, interval 3000, autoplay "false" and loop true, and other keys fall through to
        // setOtherAttribute.
        String value;
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        switch (key) {
            case "indicatorColor":
                setIndicatorColor(Attributes.getString(attribute, DEFAULT_INDICATOR_COLOR));
                break;
            case "indicator":
                setIndicatorEnabled(Attributes.getBoolean(attribute, true));
                break;

            case "indicatorSize":
                // The fallback dot size depends on whether the instance uses a design width:
                // "9.6px" in that case, "20px" otherwise, parsed with getFloat as the default for
                // the attribute.
                value = QAViewUtils.isDesignWidthDevice(getInstance()) ? DEFAULT_INDICATOR_SIZE_FOR_VIEWPORT : DEFAULT_INDICATOR_SIZE;
                setIndicatorSize(
                        Attributes
                                .getFloat(getInstance(), attribute, Attributes.getFloat(getInstance(), value)));
                break;

            case "index":
                mIndex = Attributes.getInt(getInstance(), attribute, 0);
                // An index at or beyond the current page count is remembered through mChangeIndex, so
                // DataSetChange can show it once that page is added.
                if (mAdapter != null && mAdapter.getRealCount() <= mIndex) {
                    mChangeIndex = true;
                }
                // The pager is asked to show mIndex even when that page does not yet exist.
                setCurrentItem(mIndex);
                break;

            case "interval":
                setInterval(Attributes.getLong(attribute, 3000));
                break;
            case "indicatorSelectedColor":
                setIndicatorSelectedColor(Attributes.getString(attribute, DEFAULT_INDICATOR_SELECTED_COLOR));
                break;
            case "autoplay":
                setAutoScroll(Attributes.getString(attribute, "false"));
                break;
            case "loop":
                setLoop(Attributes.getBoolean(attribute, true));
                break;
            default:
                return setOtherAttribute(key, attribute);
        }
        return true;
    }

    /**
     * 设置是否自动轮播。
     *
     * @param autoScroll 若值为true且当前没有自动轮播，则可以进行自动轮播；
     * 若值为true且当前正在自动轮播，则不做任何操作；
     * 若值为false且当前在自动轮播，则停止轮播；
     * 若值为false且当前没有自动轮播，则不做任何操作。
     */
    public void setAutoScroll(String autoScroll) {
        if (!TextUtils.isEmpty(autoScroll) && mViewPager != null) {
            // Only the exact string "true" enables autoplay; any other non-empty value disables
            // it.
            boolean toAutoScroll = "true".equals(autoScroll) ? true : false;
            boolean isAutoScroll = mViewPager.isAutoScroll();

            // The flag is stored first; startAutoScroll runs only when autoplay was off, so a
            // repeated "true" does not call it again.
            mViewPager.setAutoScroll(toAutoScroll);
            if (toAutoScroll) {

                if (!isAutoScroll) {
                    mViewPager.startAutoScroll();
                }
            } else {
                mViewPager.stopAutoScroll();
            }
        }
    }

    @Override
    protected void setDirectionFinally(String direction) {
        // The host itself is kept left-to-right while the pager and the host receive the direction
        // separately below.
        super.setDirectionFinally(direction);
        if (mHost != null) {
            mHost.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Pages are reordered only if some exist and the direction really changed; mDir still
        // holds the old value at this point, and the reversal is posted 16 ms later like data set
        // changes.
        if (oldCacheList.size() > 0 && !mDir.equals(direction)) {
            if (mHost != null) {
                mHost.removeCallbacks(mRtlRunnable);
                mHost.postDelayed(mRtlRunnable, 16);
            } else {
                mRtlRunnable.run();
            }
        }
        mDir = direction;
        if (mViewPager != null) {
            // Only "rtl" sets the pager's layout and text direction here; other values are passed
            // on through setDir.
            if ("rtl".equals(direction)) {
                mViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mViewPager.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            mViewPager.setDir(direction);
        }
        if (mHost != null) {
            mHost.setDir(direction);
        }

    }

    public void setDuration(int duration) {
        // The duration is passed to the host view, with 300 as the attribute default.
        if (mHost != null) {
            mHost.setDuration(duration);
        }
    }

    /**
     * 设置指示点的颜色，默认颜色为“#7f000000”。
     */
    public void setIndicatorColor(String indicatorColor) {

        if (!TextUtils.isEmpty(indicatorColor)) {
            if (mHost != null) {
                // Empty strings are ignored; the color string is parsed by QAResourceUtils before
                // reaching the host.
                mHost.setIndicatorColor(QAResourceUtils.getColor(indicatorColor));
            }
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        // The flag is stored even without a host view, because DataSetChange reads it to decide
        // whether each new page gets a dot.
        mIndicatorEnabled = enabled;
        if (mHost != null) {
            mHost.setIndicatorEnabled(enabled);
        }
    }

    /**
     * 设置选中指示点的颜色，默认值为“#ff33b4ff”。
     */
    public void setIndicatorSelectedColor(String indicatorSelectedColor) {

        if (!TextUtils.isEmpty(indicatorSelectedColor)) {
            if (mHost != null) {
                mHost.setIndicatorSelectedColor(
                    QAResourceUtils.getColor(indicatorSelectedColor));
            }
        }
    }

    /**
     * 设置指示点的大小， 默认值为20px
     */
    public void setIndicatorSize(float size) {
        if (mHost != null) {
            mHost.setIndicatorSize(size);
        }
    }

    /**
     * 设置自动播放的时间间隔。
     */
    public void setInterval(long intervalTime) {
        if (mViewPager != null) {
            mViewPager.setInterval(intervalTime);
        }
    }

    public void setLoop(boolean isLoop) {
        // Does nothing until the view and adapter exist, and returns early when the loop mode is
        // unchanged.
        if (mViewPager != null && mAdapter != null) {
            if (mViewPager.isLoop() == isLoop) {
                return;
            }

            // The pager position is read before the change and set again after the adapter
            // refresh, so the pager is asked for the same position in the new mode.
            int realCurPos = mViewPager.getCurrentItem();

            mViewPager.setLoop(isLoop);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(realCurPos);
        }
    }

    /**
     * 轮播到指定位置，index字段表示轮播到指定哪个元素。
     */
    @JSMethod
    public void swipeTo(Object object) {
        // Anything other than a JSONObject is ignored; getIntValue gives 0 for a missing index, so
        // an empty object swipes to position 0.
        if (object == null || !(object instanceof JSONObject)) {
            return;
        }
        JSONObject param = (JSONObject) object;
        int index = param.getIntValue("index");
        setCurrentItem(index);
    }

    @Override
    protected SwiperView createViewImpl() {
        // Caches the pager and adapter owned by the new view; the attribute setters and the
        // runnables rely on these fields.
        SwiperView swiperView = new SwiperView(mContext, this);
        swiperView.setComponent(this);
        mViewPager = swiperView.getViewPager();
        mAdapter = swiperView.getAdapter();
        return swiperView;
    }

    @Override
    public View getChildViewAt(int index) {
        // Returns null for every index; child views live in the pages managed by mAdapter.
        return null;
    }

    @Override
    public boolean isSwiper() {
        return true;
    }

    /**
     * 轮播到指定位置，index字段表示轮播到指定哪个元素。
     *
     * @param object Object
     */
    @QuickMethod
    public void swipeTo(Map<String, Object> object) {
        // Null or empty maps are ignored; a bad index value is logged and no swipe happens.
        if (object != null && !object.isEmpty()) {
            JSONObject param = new JSONObject(object);
            try {
                int index = param.getIntValue("index");
                setCurrentItem(index);
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "index parameter error");
            }
        }
    }


    /**
     * 判断当前尺寸是否是有效尺寸值，- 无效值：小于等于0 或者 max_int;
     * 其他都为有效值
     *
     * @param size 当前尺寸值
     * @return true：无效值；false：有效值，可进行设置
     */
    private boolean isInvalidSize(int size) {
        // Zero and below cover a host that has not been laid out yet.
        return size <= 0 || size == Integer.MAX_VALUE;
    }


    /**
     * Applies every queued add and remove in order, then empties the queue and shows the saved
     * page again.
     */
    class DataSetChange implements Runnable {

        @Override
        public void run() {
            if (mHost != null && mViewPager != null && mCacheList.size() != 0) {
                // Autoplay is stopped during the batch and restarted after each page change if its
                // flag is set.
                mViewPager.stopAutoScroll();
                mCurrentItem = mViewPager.getCurrentItem();
                // Under rtl the queue is applied in reverse order, and the current item is
                // mirrored against the queue size.
                if (mDir.equals("rtl")) {
                    Collections.reverse(mCacheList);
                    mCurrentItem = mCacheList.size() - mCurrentItem - 1;
                }
                for (CachedComponent cc : mCacheList) {
                    if (cc.added) {
                        // Every added component, fixed or not, is also recorded in oldCacheList,
                        // whose size later serves as the page count for DirectionChange.
                        oldCacheList.add(cc);
                        int position = cc.index;
                        // A negative or too large index appends the child at the end of mChildren.
                        if (position < 0 || position > getChildCount()) {
                            position = getChildCount();
                        }
                        mChildren.add(position, cc.component);
                        // Fixed children are kept in mFixedChildren and get no page or indicator
                        // dot.
                        if (cc.component.isFixed()) {
                            if (mFixedChildren == null) {
                                mFixedChildren = new ArrayList<>();
                            }
                            mFixedChildren.add(cc.component);
                        } else {
                            if (mFixedChildren != null) {
                                // The adapter index counts only page children, so the number of
                                // fixed children is subtracted; index 3 with 1 fixed child becomes
                                // adapter position 2.
                                position -= mFixedChildren.size();
                            }
                            // A pending index whose page has just been added becomes the page
                            // shown at the end of the batch.
                            if (position == mIndex && mChangeIndex) {
                                mCurrentItem = mIndex;
                                mChangeIndex = false;
                            }
                            mAdapter.addComponent(cc.component, position);
                            if (mIndicatorEnabled) {
                                mHost.addIndicatorPoint();
                            }
                            if (mViewPager.isAutoScroll()) {
                                mViewPager.startAutoScroll();
                            }
                        }
                    } else {
                        // A removed component's position in mChildren is looked up before removal
                        // and used for both oldCacheList and the indicator dot.
                        int pos = mChildren.indexOf(cc.component);
                        oldCacheList.remove(pos);
                        mChildren.remove(cc.component);
                        mAdapter.removeComponent(cc.component);
                        mHost.removeIndicatorAt(pos);
                        if (mViewPager.isAutoScroll()) {
                            mViewPager.startAutoScroll();
                        }
                    }
                }

                // The queue is cleared before the adapter refresh so the next cacheComponent
                // starts a fresh batch.
                mCacheList.clear();
                mAdapter.notifyDataSetChanged();
                setCurrentItem(mCurrentItem);
            }
        }
    }

    /**
     * Reverses the page order after a direction change: mChildren and the adapter are reversed and
     * the current page is mirrored against the number of added components, so with 4 pages item 1
     * becomes 4 - 1 - 1 = 2. Autoplay is restarted if its flag is set.
     */
    class DirectionChange implements Runnable {
        @Override
        public void run() {
            if (mHost != null && mViewPager != null && oldCacheList.size() != 0) {
                mViewPager.stopAutoScroll();
                mCurrentItem = mViewPager.getCurrentItem();
                Collections.reverse(mChildren);
                mAdapter.reverseComponents();
                mAdapter.notifyDataSetChanged();
                mCurrentItem = oldCacheList.size() - mCurrentItem - 1;
                if (mViewPager.isAutoScroll()) {
                    mViewPager.startAutoScroll();
                }
                setCurrentItem(mCurrentItem);
            }
        }
    }

}
