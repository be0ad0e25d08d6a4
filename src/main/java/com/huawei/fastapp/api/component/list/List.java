/*
 * Shows a list component in a FlexRecyclerView whose adapter turns each ListItem child into a view
 * holder. A grid or staggered layout manager, picked once from the layoutType style, lays the
 * items out. Child adds and removes are queued as CachedComponent records and applied in one
 * batch. Other child changes trigger a full adapter refresh, and outside quickCardRender both are
 * debounced on the host. With quickCardRender, one child with a non-empty c_for expands into one
 * adapter position per element of its evaluated array. Scroll states become scroll, edge, end and
 * touch-up events, and visible positions are diffed into itemappear and itemdisappear events.
 */
package com.huawei.fastapp.api.component.list;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.FlexRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.CachedComponent;
import com.huawei.fastapp.api.component.gesture.GestureDelegate;
import com.huawei.fastapp.api.view.list.FlexGridLayoutManager;
import com.huawei.fastapp.api.view.list.FlexStaggeredGridLayoutManager;
import com.huawei.fastapp.api.view.list.RecyclerViewOnScrollListener;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.Watcher;
import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.EventFilter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.container.QuickCardRecyclerViewExposure;
import com.huawei.fastapp.utils.monitor.container.common.IExposureIdLoader;
import com.huawei.fastapp.utils.monitor.container.common.IExposureOriginInfo;
import com.huawei.fastapp.utils.monitor.container.common.ISlotIdCorrection;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.AppearanceHelper;
import com.huawei.quickapp.framework.ui.component.Floating;
import com.huawei.quickapp.framework.ui.component.IListView;
import com.huawei.quickapp.framework.ui.component.MixScrollable;
import com.huawei.quickapp.framework.ui.component.OnDomDataChangeListener;
import com.huawei.quickapp.framework.ui.component.OnDomTreeChangeListener;
import com.huawei.quickapp.framework.ui.component.Recycler;
import com.huawei.quickapp.framework.ui.component.RootComponent;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class List extends QAVContainer<FlexRecyclerView> implements OnDomDataChangeListener,
        OnDomTreeChangeListener, Recycler, MixScrollable, IListView {
    private static final String TAG = "List";
    private MyAdapter mAdapter;
    private FlexRecyclerView mFlexRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnScrollEvent mOnScrollEvent;
    private OnScrollTopEvent mOnScrollTopEvent;
    private OnScrollBottomEvent mOnScrollBottomEvent;
    private OnScrollTouchUpEvent mOnScrollTouchUpEvent;
    private OnScrollEndEvent mOnScrollEndEvent;
    /**
     * Last value of the bounce attribute; createViewImpl also hands it to the new view, where it
     * is false unless set earlier.
     */
    private boolean isSupportBounce;
    /**
     * One detector serves both click and longpress; it is created when either is bound and dropped
     * only when neither is.
     */
    private GestureDetector gestureDetector;
    /**
     * Set by the itemappear and itemdisappear events; onAppearEvent schedules its diff only while
     * at least one is set, and notifyVisibleEvent checks each separately.
     */
    private boolean needNotifyAppearEvent;
    private boolean needNotifyDisappearEvent;
    /**
     * Adapter positions seen visible at the last diff; handleAppearEvent compares
     * curVisiblePosition, which onAppearEvent updates per item, against this snapshot and then
     * replaces it.
     */
    private ArrayList<Integer> oldVisiblePosition = new ArrayList<>();
    private ArrayList<Integer> curVisiblePosition = new ArrayList<>();
    /**
     * Both runnables are single instances so removeCallbacks can cancel a pending post before a
     * new one is queued.
     */
    private Runnable mNotifyDataSetChangedRunnable = new NotifyDataSetChangedRunnable();
    private Runnable mListDataChangedRunnable = new ListChildrenChangedRunnable();
    /**
     * Last flex direction string set; the edge checks compare it with the reverse variants, and it
     * stays "column" until setFlexDirection receives a non-empty value.
     */
    private String type = "column";
    /**
     * Set from each onScrolled delta and reset to NONE after a top or bottom event fires, so an
     * edge is reported once per scroll.
     */
    private Direction scrollDirection = Direction.NONE;
    private boolean bindClick = false;
    private boolean bindLongClick = false;
    /**
     * Components whose subtree removal was reported by onDomTreeChange; their host views are
     * detached from their parents at the next bind, and the list is then cleared.
     */
    private java.util.List<QAComponent> removeComponents = new ArrayList<>();
    /**
     * repeatSize is the element count of the c_for array and repeatPosition the index in mChildren
     * of the repeat child, -1 when none was found; getItemCount writes both in quickCardRender
     * mode.
     */
    private int repeatSize = 0;
    private int repeatPosition = -1;

    /**
     * Cached adapter count in quickCardRender mode; -1 means recompute, and notifyDataChange
     * resets it to that.
     */
    private int listItemCount = -1;
    private GravitySnapHelper gravitySnapHelper;
    /**
     * Pending adds and removes, applied in arrival order by ListChildrenChangedRunnable.
     */
    private java.util.List<CachedComponent> cachedComponents = new ArrayList<>();

    public List(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Turns an index inside the repeat into an adapter position by adding repeatPosition; with the
     * repeat child at 1, index 2 refreshes position 3.
     */
    @Override
    public void notifyDataSetChanged(int position) {
        notifyItemChanged(position + repeatPosition);
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Returns true for events handled here, so super.addEvent is skipped. Only names that
     * addNewEvents does not claim, click and longpress among them, also reach super.addEvent. With
     * no host, every event is reported handled and nothing is bound.
     */
    @Override
    protected boolean addEvent(String event) {
        if (TextUtils.isEmpty(event) || mHost == null) {
            return true;
        }
        boolean result = true;
        switch (event) {
            case "scroll":
                mOnScrollEvent = new OnScrollEvent() {
                    @Override
                    public void scroll(int x, int y, int scrollState) {
                        // Offsets are converted from real pixels by
                        // QAViewUtils.getQuickAppPxByReal before they are sent.
                        Map<String, Object> params = new HashMap<>(3);
                        params.put("scrollX", QAViewUtils.getQuickAppPxByReal(getInstance(), x));
                        params.put("scrollY", QAViewUtils.getQuickAppPxByReal(getInstance(), y));
                        params.put("scrollState", scrollState);
                        fireEvent("scroll", params);
                    }
                };
                break;
            case "scrolltop":
                mOnScrollTopEvent = new OnScrollTopEvent() {
                    @Override
                    public void scrollTop() {
                        fireEvent("scrolltop");
                    }
                };
                break;
            case "scrollbottom":
                mOnScrollBottomEvent = new OnScrollBottomEvent() {
                    @Override
                    public void scrollBottom() {
                        // In quickCardRender mode this callback stays silent; the idle branch of
                        // mScrollListen fires scrollbottom itself after checkScrollBottom.
                        if (!quickCardRender) {
                            fireEvent("scrollbottom");
                        }
                    }
                };
                break;
            case "seereport":
                // Starts or restarts exposure tracking; initExposure needs the view and adapter,
                // so it does nothing before createViewImpl.
                initExposure();
                break;
            case "itemappear":
                needNotifyAppearEvent = true;
                break;
            case "itemdisappear":
                needNotifyDisappearEvent = true;
                break;
            default:
                result = addNewEvents(event);
                break;
        }
        return result ? result : super.addEvent(event);
    }

    /**
     * Mirrors addEvent: scroll listeners are dropped and reported handled here. Click, longpress,
     * item appearance and unknown names also go on to super.removeEvent after local state is
     * cleared.
     */
    @Override
    protected boolean removeEvent(String event) {
        if (mHost == null) {
            return true;
        }
        boolean result = false;
        if ("scroll".equals(event)) {
            mOnScrollEvent = null;
            result = true;
        } else if ("scrolltop".equals(event)) {
            mOnScrollTopEvent = null;
            result = true;
        } else if ("scrollbottom".equals(event)) {
            mOnScrollBottomEvent = null;
            result = true;
        } else if ("scrolltouchup".equals(event)) {
            mOnScrollTouchUpEvent = null;
            result = true;
        } else if ("scrollend".equals(event)) {
            mOnScrollEndEvent = null;
            result = true;
        } else if ("click".equals(event) && !GestureDelegate.isInstanceSupportBubble(getInstance())) {
            bindClick = false;
            if (!bindLongClick) {
                gestureDetector = null;
            }
        } else if ("longpress".equals(event) && !GestureDelegate.isInstanceSupportBubble(getInstance())) {
            bindLongClick = false;
            if (!bindClick) {
                gestureDetector = null;
            }
        } else if ("itemappear".equals(event)) {
            needNotifyAppearEvent = false;
        } else if ("itemdisappear".equals(event)) {
            needNotifyDisappearEvent = false;
        } else {
            FastLogUtils.d(TAG, "unknown event:" + event);
        }
        return result ? result : super.removeEvent(event);
    }

    /**
     * Returns true only for scrollend and scrolltouchup. Click and longpress return false after
     * binding, so the caller still passes them to super.addEvent. Both gestures are handled here
     * only when the instance does not support event bubbling.
     */
    private boolean addNewEvents(String event) {
        boolean result = false;
        if (event.equals("scrollend")) {
            mOnScrollEndEvent = new OnScrollEndEvent() {
                @Override
                public void scrollEnd() {
                    fireEvent("scrollend");
                }
            };
            result = true;
        } else if (event.equals("scrolltouchup")) {
            mOnScrollTouchUpEvent = new OnScrollTouchUpEvent() {
                @Override
                public void scrollTouchUp() {
                    fireEvent("scrolltouchup");
                }
            };
            result = true;
        } else if (event.equals("click") && !GestureDelegate.isInstanceSupportBubble(getInstance())) {
            bindClick = true;
            setGestureDetectors();
            // Only the first of the two gestures to bind installs the detector on the host; if
            // longpress is already bound, the shared detector is already there.
            if (mHost != null && gestureDetector != null && !bindLongClick) {
                mHost.setGestureDetector(gestureDetector);
            }
        } else if (event.equals("longpress") && !GestureDelegate.isInstanceSupportBubble(getInstance())) {
            bindLongClick = true;
            setGestureDetectors();
            if (mHost != null && gestureDetector != null && !bindClick) {
                mHost.setGestureDetector(gestureDetector);
            }
        } else {
            FastLogUtils.d(TAG, "unknown event:" + event);
        }
        return result;
    }

    /**
     * Creates the shared detector once; its callbacks read bindClick and bindLongClick at event
     * time, so unbinding one gesture takes effect without rebuilding it.
     */
    private void setGestureDetectors() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (bindClick) {
                        fireEvent("click");
                    }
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
     * watchEvent 0 stands for appear and 1 for disappear in the calls to handleAppearEvent below.
     */
    @Override
    public void bindAppearEvent(QAComponent child) {
        handleAppearEvent(child, 0, true);
    }

    @Override
    public void unbindAppearEvent(QAComponent child) {
        handleAppearEvent(child, 0, false);
    }

    @Override
    public void bindDisappearEvent(QAComponent child) {
        handleAppearEvent(child, 1, true);
    }

    @Override
    public void unbindDisappearEvent(QAComponent child) {
        handleAppearEvent(child, 1, false);
    }

    /**
     * Appearance helpers live in the root component's map keyed by child ref. An existing helper
     * just has its flag toggled. A new one is created only on bind and only when the child sits
     * under one of this list's own items, using that item's index in mChildren as its offset.
     * Unbinding a child without a helper only logs.
     */
    private void handleAppearEvent(QAComponent child, int watchEvent, boolean value) {
        RootComponent root = getRootComponent();
        Map<String, AppearanceHelper> map = root.getAppearanceComponents();
        Object component = map.get(child.getRef());
        if (component != null) {
            AppearanceHelper helper = CommonUtils.checkedCast(component, AppearanceHelper.class, false);
            helper.setWatchEvent(watchEvent, value);
        } else {
            if (value) {
                QAComponent wxComponent = findList(child);
                int offSet = mChildren.indexOf(wxComponent);
                if (offSet != -1) {
                    AppearanceHelper appearanceComponent = new AppearanceHelper(child, offSet);
                    appearanceComponent.setWatchEvent(watchEvent, value);
                    map.put(child.getRef(), appearanceComponent);
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
    }

    /**
     * RecyclerView rejects adapter notifications while it computes a layout, so in that case the
     * refresh is posted to run after the current pass.
     */
    private void notifyDataSetChangedInner() {
        if (mFlexRecyclerView != null && mFlexRecyclerView.isComputingLayout()) {
            mFlexRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads direction from the default locale, not from the view; setScrollChanged uses the host's
     * layout direction instead.
     */
    private boolean isRTL() {
        return (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL);

    }

    /**
     * Applies queued child changes to mChildren and refreshes the adapter once for the whole
     * batch.
     */
    class ListChildrenChangedRunnable implements Runnable {

        @Override
        public void run() {
            if (cachedComponents.size() == 0) {
                return;
            }
            for (CachedComponent cachedComponent : cachedComponents) {
                if (cachedComponent.added) {
                    // An index outside the current range, including a negative one, appends the
                    // item at the end.
                    if (cachedComponent.index < 0 || cachedComponent.index >= mChildren.size()) {
                        mChildren.add(cachedComponent.component);
                    } else {
                        mChildren.add(cachedComponent.index, cachedComponent.component);
                    }
                } else {
                    // The index is taken before removal so cached view types that point at that
                    // position can be dropped; remove on the values view deletes one matching
                    // entry per call, hence the loop.
                    int index = mChildren.indexOf(cachedComponent.component);
                    mChildren.remove(cachedComponent.component);
                    Collection<Integer> values = itemTypes.values();
                    while (values.contains(index)) {
                        values.remove(index);
                        FastLogUtils.i("remove itemTypes.");
                    }
                }
            }
            cachedComponents.clear();
            // The pending debounced refresh is cancelled because this batch ends with its own
            // refresh.
            if (mHost != null) {
                mHost.removeCallbacks(mNotifyDataSetChangedRunnable);
            }
            if (mAdapter != null) {
                notifyDataSetChangedInner();
            }
        }
    }

    /**
     * Holds the component weakly so the callback does not keep it alive; each check reattaches the
     * component's touch listener to whatever host view it has at that moment.
     */
    public static class ListSetListenerCallback implements QAComponent.SetListenerCallback {
        private WeakReference<QAComponent> mWeakReference;

        public ListSetListenerCallback(QAComponent component) {
            mWeakReference = new WeakReference<QAComponent>(component);
        }

        @Override
        public void whenCheckListener() {
            QAComponent wxComponent = mWeakReference.get();
            if (wxComponent == null) {
                return;
            }
            if (wxComponent.getHost() != null) {
                wxComponent.getHost().setOnTouchListener(wxComponent.getHostViewOnTouchListener());
            }
        }
    }

    /**
     * Holds the component weakly and keeps pseudo-class state per view: the view's hashCode is the
     * key, so one component driving several item views restores that view's saved state, applies
     * the touch change and saves it back.
     */
    public static class ListStateChangeListener implements QAComponent.StateChangeListener {
        private WeakReference<QAComponent> mWeakReference;

        public ListStateChangeListener(QAComponent component) {
            mWeakReference = new WeakReference<QAComponent>(component);
        }

        @Override
        public void stateChangeOnTouch(View child, String event, boolean isTouched) {
            if (child == null) {
                return;
            }
            QAComponent component = mWeakReference.get();
            if (component == null) {
                return;
            }
            int key = child.hashCode();
            // Host view and saved state must be in place before onStateChanged; afterwards the
            // host is restored and the result stored under the same key.
            component.getCardPseudoUtil().setHostView(child, isTouched);
            component.getCardPseudoUtil().restoreState(key);
            component.onStateChanged(event, isTouched);
            component.getCardPseudoUtil().restoreHost(!isTouched);
            component.getCardPseudoUtil().saveState(key);
        }
    }

    /**
     * Only ListItem children are accepted; others are logged and dropped. The list subscribes to
     * the child's subtree and data changes before queuing the insert.
     */
    @Override
    public void addChild(QAComponent child, int index) {
        if (!(child instanceof ListItem)) {
            FastLogUtils.e("list", "list child component must be list-item");
            return;
        }
        child.addOnDomTreeChangeListener(this);
        child.addOnDomDataChangeListener(this);
        changeListData(new CachedComponent(child, true, index));
    }

    @Override
    public void removeChild(QAComponent comp) {
        // Removal is queued like an insert; the -1 index is not used for removes.
        changeListData(new CachedComponent(comp, false, -1));
    }

    /**
     * Clears the cached count so getItemCount re-evaluates the repeat expression, then, in
     * quickCardRender mode, scrolls back to the position saved by savePosition.
     */
    @Override
    public void notifyDataChange() {
        listItemCount = -1;
        mAdapter.notifyDataSetChanged();
        if (quickCardRender) {
            restorePosition();
        }
    }

    /**
     * Reads position and offset from quickVm data, each defaulting to 0, and applies them only for
     * the grid manager; saved values 4 and -120 become scrollToPositionWithOffset(4, -120).
     */
    private void restorePosition() {
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            int position = 0;
            int offset = 0;
            if (quickVm.getData().get("position") != null) {
                position = (Integer)quickVm.getData().get("position");
            }
            if (quickVm.getData().get("offset") != null) {
                offset = (Integer)quickVm.getData().get("offset");
            }
            FastLogUtils.d(TAG, "restorePosition position:" + position + "offset:" + offset);
            ((FlexGridLayoutManager)mLayoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public void notifyAppearStateChange() {
        getRootComponent().handleAppearEvent();
    }

    /**
     * Builds the view with no item animator, so refreshes swap items without animation, and
     * attaches the adapter and both scroll listeners. In quickCardRender mode a GravitySnapHelper
     * is attached and given the current direction. No layout manager is set here; applyData sets
     * it through the layoutType attribute.
     */
    @Override
    protected FlexRecyclerView createViewImpl() {
        mFlexRecyclerView = new FlexRecyclerView(mContext, quickCardRender);
        mFlexRecyclerView.setComponent(this);
        mFlexRecyclerView.setLayoutParams(generateDefaultLayoutParams());
        final RecyclerView.ItemAnimator animator = null;
        mFlexRecyclerView.setItemAnimator(animator);
        mAdapter = new MyAdapter();
        mFlexRecyclerView.setAdapter(mAdapter);
        mFlexRecyclerView.addOnScrollListener(scrollListener);
        mFlexRecyclerView.addOnScrollListener(mScrollListen);
        mFlexRecyclerView.setEnableBounce(isSupportBounce);
        if (quickCardRender) {
            gravitySnapHelper = new GravitySnapHelper();
            gravitySnapHelper.attachToRecyclerView(mFlexRecyclerView);
            setFlingEffect(getDir());
        }
        return mFlexRecyclerView;
    }

    /**
     * In quickCardRender mode the change is applied at once. Otherwise pending work is cancelled
     * and the batch runs 4 ms after the last change, so several adds in a row cost one refresh.
     * Without a host it runs immediately.
     */
    private void changeListData(CachedComponent component) {
        cachedComponents.add(component);
        if (quickCardRender) {
            mListDataChangedRunnable.run();
        } else {
            if (mHost != null) {
                mHost.removeCallbacks(mNotifyDataSetChangedRunnable);
                mHost.removeCallbacks(mListDataChangedRunnable);
                mHost.postDelayed(mListDataChangedRunnable, 4);
            } else {
                mListDataChangedRunnable.run();
            }
        }
    }

    /**
     * Shared listener from the view package; mScrollListen below adds this component's own events.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerViewOnScrollListener(this);

    private RecyclerView.OnScrollListener mScrollListen = new RecyclerView.OnScrollListener() {
        // Latest state from onScrollStateChanged, passed along with each scroll event.
        private int mScrollState;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mScrollState = newState;
            // On idle the order is: scrollend, then the edge checks, then a scroll event with zero
            // deltas carrying the idle state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mOnScrollEndEvent != null) {
                    mOnScrollEndEvent.scrollEnd();
                }
                setScrollChanged();
                if (mOnScrollEvent != null) {
                    mOnScrollEvent.scroll(0, 0, mScrollState);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // SETTLING means the view is moving on its own, as after a fling, and is reported
                // as scrolltouchup.
                if (mOnScrollTouchUpEvent != null) {
                    mOnScrollTouchUpEvent.scrollTouchUp();
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

            // In quickCardRender mode the idle position is saved for restorePosition, and
            // scrollbottom is fired directly when the last item is visible and a listener exists.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && quickCardRender) {
                savePosition();

                if (checkScrollBottom()) {
                    if (mOnScrollBottomEvent != null) {
                        fireEvent("scrollbottom");
                    }
                }
            }
        }

        // Horizontal movement wins over vertical: positive dx counts as LEFT and positive dy as
        // UP, so dx 0 and dy 15 give UP.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx > 0) {
                scrollDirection = Direction.LEFT;
            } else if (dx < 0) {
                scrollDirection = Direction.RIGHT;
            } else if (dy > 0) {
                scrollDirection = Direction.UP;
            } else if (dy < 0) {
                scrollDirection = Direction.DOWN;
            } else {
                scrollDirection = Direction.NONE;
            }

            if (mOnScrollEvent != null) {
                mOnScrollEvent.scroll(dx, dy, mScrollState);
            }

        }

        // True only when the host reports its bottom edge and the last movement heads toward the
        // list end for the current flex direction. For "column", UP reaches the bottom; for
        // "column-reverse", DOWN does. For rows, LEFT counts unless the type is "row-reverse", and
        // RTL swaps the two horizontal cases.
        private boolean checkReachBottom(boolean isRTL) {
            if (null == mHost || !mHost.isScrollButtom()) {
                return false;
            }
            switch (scrollDirection) {
                case UP:
                    return !"column-reverse".equals(type);
                case DOWN:
                    return "column-reverse".equals(type);
                case LEFT:
                    if (isRTL) {
                        return "row-reverse".equals(type);
                    }
                    return !"row-reverse".equals(type);
                case RIGHT:
                    if (isRTL) {
                        return !"row-reverse".equals(type);
                    }
                    return "row-reverse".equals(type);
                case NONE:
                default:
                    return false;
            }
        }

        // Mirror of checkReachBottom using the host's top edge: for "column" DOWN reaches the top,
        // for "column-reverse" UP does, and "row-reverse" and RTL swap the horizontal cases the
        // same way.
        private boolean checkReachTop(boolean isRTL) {
            if (null == mHost || !mHost.isScrollTop()) {
                return false;
            }
            switch (scrollDirection) {
                case UP:
                    return "column-reverse".equals(type);
                case DOWN:
                    return !"column-reverse".equals(type);
                case LEFT:
                    if (isRTL) {
                        return !"row-reverse".equals(type);
                    }
                    return "row-reverse".equals(type);
                case RIGHT:
                    if (isRTL) {
                        return "row-reverse".equals(type);
                    }
                    return !"row-reverse".equals(type);
                case NONE:
                default:
                    return false;
            }
        }

        // Stores the first visible grid position and its leading-edge offset in quickVm data. In
        // LTR the offset is the view's left. In RTL it is screen width minus the view's right, so
        // width 1080 and right 1000 give 80. A missing view keeps offset 0.
        private void savePosition() {
            if (mLayoutManager instanceof FlexGridLayoutManager) {
                LinearLayoutManager layoutManager = (FlexGridLayoutManager)mLayoutManager;
                int position = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(position);
                int offset = 0;
                if (view != null) {
                    if (isRTL()) {
                        offset = QAViewUtils.getScreenWidth() - view.getRight();
                    } else {
                        offset = view.getLeft();
                    }
                }
                quickVm.getData().put("position", position);
                quickVm.getData().put("offset", offset);
                FastLogUtils.d(TAG, "savePosition position:" + position + "offset:" + offset);
            }
        }

        // Bottom is checked before top and only one fires; the direction is reset afterwards so a
        // later idle without movement does not repeat the event.
        private void setScrollChanged() {
            boolean isRTL = mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (mOnScrollBottomEvent != null && checkReachBottom(isRTL)) {
                mOnScrollBottomEvent.scrollBottom();
                scrollDirection = Direction.NONE;
            } else if (mOnScrollTopEvent != null && checkReachTop(isRTL)) {
                mOnScrollTopEvent.scrollTop();
                scrollDirection = Direction.NONE;
            }
        }

    };

    /**
     * Takes the larger of the last fully and partly visible positions and compares it with the
     * expanded child count. With three children, one a repeat of five, the count is 7 and the
     * bottom is reached at position 6. No visible item (-1) or a staggered manager gives false.
     */
    private boolean checkScrollBottom() {
        if (this.mLayoutManager instanceof FlexGridLayoutManager) {
            LinearLayoutManager flexGridLayoutManager
                    = (FlexGridLayoutManager) this.mLayoutManager;
            int lastCompletelyVisible = flexGridLayoutManager.findLastCompletelyVisibleItemPosition();
            int lastVisible = flexGridLayoutManager.findLastVisibleItemPosition();
            int pos = Math.max(lastCompletelyVisible, lastVisible);
            if (pos != -1) {
                if (pos >= getCompleteChildSize() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps each view-type key to the last position that produced it, so onCreateViewHolder can
     * tell which child to build for a type.
     */
    private Map<Integer, Integer> itemTypes = new HashMap<>();

    /**
     * Adapter over mChildren with stable ids; in quickCardRender mode its positions include the
     * expanded repeat and are mapped back to children through getChildComponentPosition.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements ListPercentFlexboxLayout.IListItemAppearEvent {
        public MyAdapter() {
            this.setHasStableIds(true);
        }

        /**
         * In quickCardRender mode the count is mChildren.size() plus repeatSize - 1, cached in
         * listItemCount; if several children carry c_for, the last one sets repeatPosition. Three
         * children with the repeat at 1 and an array of five give 3 + 4 = 7. If the expression
         * throws, the repeat child is left out, giving 2.
         */
        @Override
        public int getItemCount() {
            if (quickCardRender) {
                if (listItemCount != -1) {
                    return listItemCount;
                }
                int count = mChildren.size();
                for (int i = 0; i < count; i++) {
                    if (isRepeat(mChildren.get(i))) {
                        repeatPosition = i;
                    }
                }
                if (repeatPosition != -1) {
                    Object c = mChildren.get(repeatPosition).getAttrsDomData()
                            .get("c_for");
                    Object object = null;

                    try {
                        object = quickVm.executeExpr("${" + c + "}");
                    } catch (Exception e) {
                        FastLogUtils.w(TAG, "execute jexl expression error: "
                                + "${" + c + "}");
                        repeatSize = 0;
                        count--;
                        listItemCount = count;
                        return listItemCount;
                    }
                    // A result that is not a JSONArray leaves the count at mChildren.size().
                    if (object instanceof JSONArray) {
                        repeatSize = ((JSONArray) object).size();
                        count += (repeatSize - 1);
                    }
                }
                listItemCount = count;
                return listItemCount;
            }
            return mChildren.size();
        }

        /**
         * In quickCardRender mode a mapped position past the end of mChildren is clamped to the
         * last child before the cast.
         */
        public ListItem getChild(int index) {
            int pos = index;
            if (quickCardRender) {
                pos = getChildComponentPosition(index);
                if (pos >= mChildren.size()) {
                    FastLogUtils.w(TAG, "list-item index out of bounds.");
                    pos = mChildren.size() - 1;
                }
            }
            return CommonUtils.checkedCast(mChildren.get(pos), ListItem.class, true);
        }

        /**
         * In quickCardRender mode the key is the hash of the type attribute alone, so items of one
         * type share holders; otherwise the child's hashCode is mixed in, giving each child its
         * own view type. The position is recorded under the key for onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            ListItem child = getChild(position);
            Object type = child.getAttrsDomData().get("type");
            int key;
            if (quickCardRender) {
                key = (type == null ? "" : type).toString().hashCode();
            } else {
                key = ((type == null ? "" : type.toString()) + child.hashCode())
                        .trim().hashCode();
            }
            itemTypes.put(key, position);
            return key;
        }

        /**
         * Keeps curVisiblePosition free of duplicates, then, when either item event is bound, asks
         * EventFilter to run the diff after 500 ms, keyed on this adapter.
         */
        @Override
        public void onAppearEvent(int position, boolean isVisible) {
            if (isVisible && !curVisiblePosition.contains(position)) {
                curVisiblePosition.add(position);
            }
            if (!isVisible && curVisiblePosition.contains(position)) {
                curVisiblePosition.remove((Integer)position);
            }
            final EventFilter.IEventCallback notifyRunnable = new EventFilter.IEventCallback() {
                @Override
                public void onDo() {
                    handleAppearEvent();
                }
            };
            if (needNotifyDisappearEvent || needNotifyAppearEvent) {
                EventFilter.scheduleIfAbsent(this, 500L,
                        notifyRunnable);
            }

        }

        /**
         * The comparator puts nulls first, then orders by value. doubleListCompare fills up and
         * down from the current and previous lists; up fires itemappear, down fires itemdisappear.
         * The snapshot is replaced with a copy so later edits to curVisiblePosition do not alter
         * it.
         */
        private void handleAppearEvent() {
            final ArrayList<Integer> up = new ArrayList<>();
            final ArrayList<Integer> down = new ArrayList<>();
            Comparator<Integer> comparator = new Comparator<Integer>() {
                @Override
                public int compare(Integer integer, Integer t1) {
                    if (integer != null && t1 != null) {
                        return integer.compareTo(t1);
                    } else if (integer != null) {
                        return 1;
                    } else if (t1 != null) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            };
            RootComponent.doubleListCompare(comparator, true, curVisiblePosition,
                    oldVisiblePosition, up, down, null);
            for (Integer index : up) {
                if (index == null) {
                    continue;
                }
                notifyVisibleEvent(index.intValue(), true);
            }
            for (Integer index : down) {
                if (index == null) {
                    continue;
                }
                notifyVisibleEvent(index.intValue(), false);
            }
            oldVisiblePosition = new ArrayList<>(curVisiblePosition);
        }

        /**
         * Each kind fires only if its event is bound. The position is pushed to the Vm as the
         * repeat index first so the handler sees which item changed; without a Vm nothing fires.
         */
        private void notifyVisibleEvent(int index, boolean isVisible) {
            if (isVisible && !needNotifyAppearEvent) {
                return;
            }
            if (!isVisible && !needNotifyDisappearEvent) {
                return;
            }
            Vm vm = getVm();
            if (vm == null) {
                return;
            }
            vm.setRepeatIdx(index);
            fireEvent(isVisible ? "itemappear" : "itemdisappear");
        }


        /**
         * Only for staggered layouts: an item whose column span equals the column count becomes
         * full-span, such as span 3 in a 3-column list; other spans keep a single column.
         */
        private void applyColumnSpan(View itemHostView) {
            if (!(mLayoutManager instanceof FlexStaggeredGridLayoutManager)) {
                return;
            }
            int columnNum = ((FlexStaggeredGridLayoutManager)mLayoutManager).getSpanCount();
            QAComponent component = null;
            int columnSpan = -1;
            if (itemHostView instanceof ComponentHost) {
                component = ((ComponentHost)itemHostView).getComponent();
            }
            if (component instanceof ListItem) {
                columnSpan = ((ListItem)component).getColumnSpan();
            }
            if (columnSpan == columnNum) {
                ViewGroup.LayoutParams params = itemHostView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams flexParams
                            = (StaggeredGridLayoutManager
                            .LayoutParams)params;
                    flexParams.setFullSpan(true);
                }
            }
        }

        /**
         * Builds a component's view tree depth-first, returning null for Floating components and
         * not entering nested Recycler containers. A background image is cleared before
         * lazyCreateView. For repeat positions in quickCardRender mode, touch-state and
         * set-listener callbacks are installed once per component.
         */
        private View createItemView(QAComponent child, int position) {
            if (child instanceof Floating) {
                return null;
            }
            if (!TextUtils.isEmpty(child.getBackgroundImg())) {
                child.setBackgroundImage(null);
            }
            child.lazyCreateView();
            if (quickCardRender && getPositionInRepeat(position) != -1) {
                if (child instanceof ListItem) {
                    ListItem listItem = (ListItem) child;
                    Object c = listItem.getAttrsDomData()
                            .get("c_for");
                    if (c != null && !TextUtils.isEmpty(c.toString())) {
                        setChildStateChangeListener(listItem);
                    }
                }
                if (child.getSetListenerCallback() == null) {
                    child.setSetListenerCallback(
                            new ListSetListenerCallback(child));
                }
            }
            // Each child view is inserted at the container's offset index for that child, not at
            // the raw child index.
            if ((child instanceof QAVContainer) && !(child instanceof Recycler)) {
                QAVContainer container = (QAVContainer) child;
                for (int i = 0; i < container.getChildCount(); i++) {
                    container.addView(createItemView(container.getChildAt(i), position),
                            container.getOffsetIndex(i));
                }
            }
            return child.getHostView();
        }

        /**
         * Walks the subtree breadth-first by appending containers to the list being iterated,
         * giving every non-null descendant a ListStateChangeListener if it has none; nested
         * Recycler containers are not entered.
         */
        private void setChildStateChangeListener(QAVContainer component) {
            if (component == null) {
                return;
            }
            ArrayList<QAVContainer> containers = new ArrayList<>();
            containers.add(component);
            for (int index = 0; index < containers.size(); index++) {
                QAVContainer container = containers.get(index);
                for (int i = 0; i < container.getChildCount(); i++) {
                    QAComponent child = container.getChildAt(i);
                    if (child != null) {
                        if (child.getStateChangeListener() == null) {
                            child.setStateChangeListener(
                                    new ListStateChangeListener(child));
                        }
                    }
                    if ((child instanceof QAVContainer) && !(child instanceof Recycler)) {
                        containers.add((QAVContainer) child);
                    }
                }
            }
        }

        /**
         * The view type is a key written by getItemViewType, which RecyclerView calls before
         * creating a holder for that type, so itemTypes yields the position whose child builds the
         * view.
         */
        @Override
        @NotNull
        public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            MyViewHolder viewHolder = new MyViewHolder(createItemView(getChild(itemTypes
                    .get(viewType)), itemTypes.get(viewType)));
            View childView = viewHolder.itemView;
            if (childView instanceof ListPercentFlexboxLayout) {
                ((ListPercentFlexboxLayout) childView).addAppearEventListener(this);
            }
            // Repeat items are tagged with their repeat index: with the repeat at 1, adapter
            // position 3 gets tag 2.
            if (quickCardRender) {
                int position = getPositionInRepeat(itemTypes.get(viewType));
                if (position != -1) {
                    childView.setTag(Integer.valueOf(position));
                }
            }
            return viewHolder;
        }

        /**
         * Tells the component its view joined this host, then applies full-span for staggered
         * items.
         */
        @Override
        public void onViewAttachedToWindow(MyViewHolder holder) {
            View child = holder.itemView;

            if (child instanceof ComponentHost) {
                QAComponent component = ((ComponentHost)child).getComponent();
                component.onHostViewAttached((ViewGroup) mHost);
                applyColumnSpan(child);
            }
        }

        /**
         * Lets the bound component release its view state when RecyclerView recycles the holder.
         */
        @Override
        public void onViewRecycled(MyViewHolder holder) {
            View child = holder.itemView;
            if (child instanceof ComponentHost) {
                QAComponent component = ((ComponentHost) child).getComponent();
                component.recycleView();
            }
        }

        /**
         * Breadth-first walk over the item's subtree, skipping Floating components and nested
         * Recycler containers. For each child it creates and inserts a view if the slot or the
         * child's host view is missing, binds the child to the view in its offset slot and applies
         * data. In quickCardRender mode each group and child is first rendered against the current
         * repeat item.
         */
        private void initListItem(QAVContainer child, int position) {
            java.util.List<QAVContainer> list = new ArrayList<>();
            list.add(child);
            for (int i = 0; i < list.size(); i++) {
                QAVContainer group = list.get(i);
                if (group instanceof Floating) {
                    continue;
                }
                if (quickCardRender) {
                    render(group);
                }
                for (int j = 0; j < group.getChildCount(); j++) {
                    QAComponent currentChild = group.getChildAt(j);
                    if (currentChild instanceof Floating) {
                        continue;
                    }
                    if (quickCardRender) {
                        render(currentChild);
                    }

                    if (group.getChildViewAt(group.getOffsetIndex(j)) == null
                            || currentChild.getHostView() == null) {
                        group.addView(createItemView(currentChild, position),
                                group.getOffsetIndex(j));
                    }
                    currentChild.setHostView(group
                            .getChildViewAt(group.getOffsetIndex(j)));
                    currentChild.lazyApplyData();

                    if (currentChild instanceof QAVContainer
                            && !(currentChild instanceof Recycler)) {
                        list.add((QAVContainer) currentChild);
                    }
                }
            }
        }

        /**
         * Binds the item to this holder's view and applies data, detaches the views of removed
         * subtrees, and then sets the repeat variables before walking the subtree, because render
         * evaluates against them.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
            ListItem child = getChild(position);
            child.setHostView(myViewHolder.itemView);
            child.lazyApplyData();
            if (quickCardRender) {
                int repeatIndex = getPositionInRepeat(position);
                if (repeatIndex != -1) {
                    myViewHolder.itemView.setTag(Integer.valueOf(repeatIndex));
                }
            }
            if (removeComponents.size() > 0) {
                for (int i = 0; i < removeComponents.size(); i++) {
                    View hostView = removeComponents.get(i).getHostView();
                    if (hostView != null && hostView.getParent() != null) {
                        ViewGroup parent = CommonUtils.checkedCast(hostView.getParent(),
                                ViewGroup.class, false);
                        parent.removeView(hostView);
                    }
                }
            }
            removeComponents.clear();
            // A ClassCastException here means the view tree under this holder does not match the
            // item's components; it is reported with the item type instead of propagating.
            try {
                initItemData(child, position);
                initListItem(child, position);

                if (quickVm != null && (QAEnvironment.isApkLoader() || quickVm
                        .isVersionAbove1078())) {
                    quickVm.updateRepeatExpr();
                }
            } catch (ClassCastException e) {
                String message = "list-item type [" + child.getAttrsDomData().get("type")
                        + "] do not match DOM tree.";
                FastLogUtils.print2Ide(6, message + "__ERROR");
            }
        }

        /**
         * Does nothing outside the repeat. For a repeat item it registers c_for with quickVm, sets
         * the item variable to the indexed expression and sets the index variable; c_for "items"
         * at repeat index 2 gives "${items[2]}".
         */
        private void initItemData(QAVContainer item, int position) {
            if (quickCardRender) {
                int repeatIndex = getPositionInRepeat(position);
                if (repeatIndex == -1) {
                    return;
                }
                Object c = item.getAttrsDomData()
                        .get("c_for");
                if (!TextUtils.isEmpty((String)c)) {
                    quickVm.setRepeatExp((String)c);
                    String repeatExpr = "${" + c + "["
                            + repeatIndex + "]" + "}";
                    quickVm.getRepeatManager().setItemVariable(repeatExpr);
                    quickVm.getRepeatManager().setIndexVariable(repeatIndex);
                }
            }
        }

        /**
         * In quickCardRender mode the id is the position itself, since repeated items share one
         * component; otherwise it is the child's hashCode, which stays the same as items move.
         */
        @Override
        public long getItemId(int position) {
            if (quickCardRender) {
                return position;
            }
            return getChild(position).hashCode();
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Gives a grid item its column span when it fits the column count and 1 otherwise: with 3
     * columns, span 2 stays 2 and span 4 becomes 1. Without a grid manager the span is always
     * accepted.
     */
    class MySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int columnSpan = mAdapter.getChild(position).getColumnSpan();
            RecyclerView.LayoutManager layoutManager = mFlexRecyclerView
                    .getLayoutManager();
            int columnNum = columnSpan;
            if (layoutManager instanceof FlexGridLayoutManager) {
                columnNum = ((FlexGridLayoutManager)layoutManager).getSpanCount();
            }
            if (columnNum >= columnSpan) {
                return columnSpan;
            } else {
                return 1;
            }
        }
    }

    /**
     * Posted by postDataSetChanged and cancelled when a child batch is about to refresh on its
     * own.
     */
    class NotifyDataSetChangedRunnable implements Runnable {

        @Override
        public void run() {
            notifyDataSetChangedInner();
        }
    }

    /**
     * Callback slots filled by addEvent and cleared by removeEvent; a null slot means the event is
     * not bound.
     */
    interface OnScrollTouchUpEvent {
        void scrollTouchUp();
    }

    interface OnScrollEvent {
        void scroll(int x, int y, int scrollState);
    }

    interface OnScrollBottomEvent {
        void scrollBottom();
    }

    interface OnScrollTopEvent {
        void scrollTop();
    }

    interface OnScrollEndEvent {
        void scrollEnd();
    }

    /**
     * Options are URL-decoded JSON. behavior takes priority over smooth, and only "smooth" enables
     * smooth scrolling. A missing, negative or unparsable index leaves the list where it is, and
     * scrollToPosition clamps a large one. {"index":3,"behavior":"smooth"} smooth-scrolls to item
     * 3.
     */
    @JSMethod
    public void scrollTo(String options) {
        int index = -1;
        boolean smooth = false;
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject param = JSON.parseObject(URLDecoder.decode(options, "utf-8"));
                Integer i = param.getInteger("index");
                if (i != null) {
                    index = i.intValue();
                }
                if (param.containsKey("behavior")) {
                    String behavior = param.getString("behavior");
                    smooth = "smooth".equals(behavior);
                } else if (param.containsKey("smooth")) {
                    smooth = param.getBooleanValue("smooth");
                }
            } catch (Exception e) {
                FastLogUtils.w("list", "scrollTo param parse error.");
            }
        }
        if (index >= 0) {
            scrollToPosition(index, smooth);
        }
    }

    /**
     * Options are plain JSON, not URL-decoded: left or else dx, and top or else dy, each converted
     * to real pixels by getRealPxByWidth; missing values stay 0. A parse error is logged and
     * whatever was read before it is still applied.
     */
    @JSMethod
    public void scrollBy(String options) {
        int x = 0;
        int y = 0;
        boolean smooth = false;
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject param = JSON.parseObject(options);
                Integer xInteger;
                if (param.containsKey("left")) {
                    xInteger = param.getInteger("left");
                } else {
                    xInteger = param.getInteger("dx");
                }
                if (xInteger != null) {
                    x = (int) QAViewUtils.getRealPxByWidth(getInstance(), QAUtils.getInt(xInteger));
                }
                Integer yInteger;
                if (param.containsKey("top")) {
                    yInteger = param.getInteger("top");
                } else {
                    yInteger = param.getInteger("dy");
                }
                if (yInteger != null) {
                    y = (int) QAViewUtils.getRealPxByWidth(getInstance(), QAUtils.getInt(yInteger));
                }
                if (param.containsKey("behavior")) {
                    String behavior = param.getString("behavior");
                    smooth = "smooth".equals(behavior);
                } else if (param.containsKey("smooth")) {
                    smooth = param.getBooleanValue("smooth");
                }
            } catch (JSONException e) {
                FastLogUtils.w(TAG, "scrollBy param parse error.");
            }
        }

        if (mHost != null) {
            if (smooth) {
                mHost.smoothScrollBy(x, y);
            } else {
                mHost.scrollBy(x, y);
            }
        }
    }

    private void scrollToPosition(int index, boolean smooth) {
        scrollToPosition(index, 0, smooth);
    }

    /**
     * Clamps the index to the adapter range: 15 with 10 items becomes 9, and any index with no
     * items becomes 0. Smooth scrolls go through the view; instant ones use the manager with the
     * offset and need a grid or staggered manager.
     */
    private void scrollToPosition(int index, int xOffset, boolean smooth) {
        int position;
        if (index < 0) {
            position = 0;
        } else if (index > mAdapter.getItemCount() - 1) {
            position = Math.max(mAdapter.getItemCount() - 1, 0);
        } else {
            position = index;
            FastLogUtils.d(TAG, "Other cases.");
        }
        if (smooth) {
            mHost.smoothScrollToPosition(position);
        } else {
            if (mLayoutManager instanceof FlexGridLayoutManager) {
                ((FlexGridLayoutManager)mLayoutManager).scrollToPositionWithOffset(position, xOffset);
            } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
                ((FlexStaggeredGridLayoutManager)mLayoutManager).scrollToPositionWithOffset(position,
                        xOffset);
            } else {
                FastLogUtils.d(TAG, "illegal layout manager.");
            }
        }
    }

    /**
     * Without a host every key is reported handled and nothing changes. layoutType takes effect
     * only the first time, because the manager is never replaced; columns, scrollpage and flex
     * direction act only once that manager exists.
     */
    @Override
    protected boolean setAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key) || mHost == null) {
            return true;
        }
        boolean result = true;
        switch (key) {
            case "scrollpage":
                setScrollPage(Attributes.getBoolean(value, false));
                break;
            case "columns":
                // The column count is read with a default of 1 and sets the span count of
                // whichever manager is installed.
                int realColumns = Attributes.getInt(this.getInstance(), value, 1);
                if (mLayoutManager instanceof FlexGridLayoutManager) {
                    ((FlexGridLayoutManager)mLayoutManager).setSpanCount(realColumns);
                } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
                    ((FlexStaggeredGridLayoutManager)mLayoutManager)
                            .setSpanCount(realColumns);
                } else {
                    FastLogUtils.d(TAG, "illegal manager");
                }
                break;
            case "layoutType":
                if (mLayoutManager == null) {
                    String layoutType = Attributes.getString(value, "grid");
                    initLayoutManager(layoutType);
                }
                break;
            case "bounce":
                isSupportBounce = Attributes.getBoolean(value, false);
                mHost.setEnableBounce(isSupportBounce);
                break;
            // Only quickCardRender mode creates a snap helper, so elsewhere forcePadding has no
            // effect.
            case "forcePadding":
                if (gravitySnapHelper != null) {
                    gravitySnapHelper.setPaddingOffset(Attributes.getInt(this.getInstance(), value, 0));
                }
                break;
            default:
                result = super.setAttribute(key, value);
        }
        return result;
    }

    /**
     * Any value other than "stagger" gives a grid with MySpanSizeLookup; auto-measure is turned
     * off on either manager before it is attached.
     */
    private void initLayoutManager(String layoutType) {
        if ("stagger".equals(layoutType)) {
            mLayoutManager = new FlexStaggeredGridLayoutManager(mFlexRecyclerView);
        } else {
            mLayoutManager = new FlexGridLayoutManager(mContext, mFlexRecyclerView);
            ((FlexGridLayoutManager)mLayoutManager)
                    .setSpanSizeLookup(new List.MySpanSizeLookup());
        }
        mLayoutManager.setAutoMeasureEnabled(false);
        mFlexRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Paging applies only to lists that are not horizontal, including those with no manager yet;
     * horizontal lists ignore it.
     */
    private void setScrollPage(boolean value) {
        if (!isHorizontal()) {
            mHost.setScrollPage(value);
            if (mLayoutManager instanceof FlexGridLayoutManager) {
                ((FlexGridLayoutManager)mLayoutManager).setScrollPage(
                        value);
            } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
                ((FlexStaggeredGridLayoutManager)mLayoutManager)
                        .setScrollPage(value);
            } else {
                FastLogUtils.d(TAG, "illegal layout manager.");
            }
        }
    }

    /**
     * layoutType is read from the style data for the current style state, defaulting to "grid",
     * and is set before super.applyData runs, so the layout manager exists during it.
     */
    @Override
    protected void applyData(boolean hasRemeasure) {
        Map<String, Object> layoutType = this.mStyleDomData.get("layoutType");
        if (layoutType != null) {
            setAttribute("layoutType",
                    layoutType.get(currentStyle("layoutType")));
        } else {
            setAttribute("layoutType", "grid");
        }
        super.applyData(hasRemeasure);
    }

    /**
     * Adds flexDirection, columns and layoutType, read back from the installed manager, to the
     * inherited computed style.
     */
    @Override
    public JSONObject getComputedStyle() {
        JSONObject result = super.getComputedStyle();
        result.put("flexDirection", getFlexDirection());
        result.put("columns", getColumns());
        result.put("layoutType", getLayoutType());
        return result;
    }

    /**
     * Null when neither manager type is installed.
     */
    private String getLayoutType() {
        String layoutType = null;
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            layoutType = "grid";
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            layoutType = "stagger";
        } else {
            FastLogUtils.d(TAG, "illegal layout manager when get layout type");
        }
        return layoutType;
    }

    /**
     * Zero when neither manager type is installed.
     */
    private int getColumns() {
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            return ((FlexGridLayoutManager)mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            return ((FlexStaggeredGridLayoutManager)mLayoutManager).getSpanCount();
        } else {
            FastLogUtils.d(TAG, "illegal manager when get columns");
            return 0;
        }
    }

    /**
     * The string is stored even without a manager, so the edge checks use it, but orientation and
     * reversal change only when a manager exists. "column-reverse" falls through to the vertical
     * default, as do "column" and unknown values.
     */
    @Override
    public void setFlexDirection(String flexDirection) {
        if (!TextUtils.isEmpty(flexDirection)) {
            this.type = flexDirection;
            boolean rever = false;
            switch (flexDirection) {
                case "row":
                    if (mLayoutManager != null) {
                        setOrientation(RecyclerView.HORIZONTAL);
                    }
                    break;
                case "row-reverse":
                    rever = true;
                    if (mLayoutManager != null) {
                        setReverseLayout(rever);
                        setOrientation(RecyclerView.HORIZONTAL);
                    }
                    break;
                case "column-reverse":
                    rever = true;
                    if (mLayoutManager != null) {
                        setReverseLayout(rever);
                    }
                    // falls through to apply the vertical orientation
                default:
                    if (mLayoutManager != null) {
                        setOrientation(RecyclerView.VERTICAL);
                    }
                    break;
            }
        }
    }

    private void setReverseLayout(boolean rever) {
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            ((FlexGridLayoutManager)mLayoutManager).setReverseLayout(rever);
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            ((FlexStaggeredGridLayoutManager)mLayoutManager).setReverseLayout(rever);
        } else {
            FastLogUtils.d(TAG, "illegal manager");
        }
    }

    /**
     * Rebuilds the direction string from orientation and reverse flag, so horizontal and reversed
     * give "row-reverse"; with no manager the result is null.
     */
    private String getFlexDirection() {
        String flexDirection = null;
        int orientation = getOrientation();
        if (RecyclerView.VERTICAL == orientation) {
            flexDirection = "column";
        } else if (RecyclerView.HORIZONTAL == orientation) {
            flexDirection = "row";
        } else {
            return null;
        }
        boolean isReverse = false;
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            isReverse = ((FlexGridLayoutManager)mLayoutManager).getReverseLayout();
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            isReverse = ((FlexStaggeredGridLayoutManager)mLayoutManager).getReverseLayout();
        } else {
            FastLogUtils.d(TAG, "illegal manager when get flex direction");
        }
        return isReverse ? (flexDirection + "-reverse")
                : flexDirection;
    }

    /**
     * -1 when neither manager type is installed.
     */
    private int getOrientation() {
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            return ((FlexGridLayoutManager)mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            return ((FlexStaggeredGridLayoutManager)mLayoutManager).getOrientation();
        }
        return -1;
    }

    private void setOrientation(int orientation) {
        if (mLayoutManager instanceof FlexGridLayoutManager) {
            ((FlexGridLayoutManager)mLayoutManager).setOrientation(orientation);
        } else if (mLayoutManager instanceof FlexStaggeredGridLayoutManager) {
            ((FlexStaggeredGridLayoutManager)mLayoutManager).setOrientation(orientation);
        } else {
            FastLogUtils.d(TAG, "illegal manager");
        }
    }

    public boolean isHorizontal() {
        return mLayoutManager != null && getOrientation() == RecyclerView.HORIZONTAL;
    }

    /**
     * The repeat child counts as repeatSize items whatever its view state; any other child counts
     * only when its host view is visible with non-zero width.
     */
    public int getVisibleChildSize() {
        int size = 0;
        View child = null;
        for (int i = 0; i < mChildren.size(); i++) {
            child = mChildren.get(i).getHostView();
            if (i == repeatPosition) {
                size += repeatSize;
            } else if (child == null || child.getVisibility() != View.VISIBLE || child.getWidth() == 0) {
                FastLogUtils.d(TAG, "child at " + i + " is not visible.");
            } else {
                size++;
            }
        }
        return size;
    }

    /**
     * Adapter-style child count: every child counts once except the repeat, which counts
     * repeatSize, so three children with a repeat of five give 7.
     */
    private int getCompleteChildSize() {
        int size = 0;
        for (int i = 0; i < mChildren.size(); i++) {
            if (i == repeatPosition) {
                size += repeatSize;
            } else {
                size ++;
            }
        }
        return size;
    }

    /**
     * When the host's grandparent is a ScrollView and the size along the scroll axis is not
     * defined, the Yoga node gets flex-grow 1 so the list takes the remaining space there.
     */
    @Override
    public void onHostViewAttached(ViewGroup parent) {
        mHost.initMoveViews();
        YogaNode childNode = YogaUtil.getYogaNode(mHost);
        if (childNode != null && mHost.getParent().getParent() instanceof ScrollView) {
            int orientation = getOrientation();
            if ((orientation == RecyclerView.HORIZONTAL && !isWidthDefined())
                    || (orientation == RecyclerView.VERTICAL && !isHeightDefined())) {
                childNode.setFlexGrow(1);
            }
        }
        super.onHostViewAttached(parent);
    }

    /**
     * Attribute, style, event and data changes inside items all lead to the same debounced
     * refresh.
     */
    @Override
    public void onAttrsChange(QAComponent component, Map<String, Object> attrsDiff) {
        postDataSetChanged();
    }

    @Override
    public void onStylesChange(QAComponent component, Map style) {
        postDataSetChanged();
    }

    /**
     * New subtrees get the same listeners as items; removed ones are queued so onBindViewHolder
     * can detach their views.
     */
    @Override
    public void onDomTreeChange(QAComponent component, boolean add) {
        if (add) {
            component.addOnDomTreeChangeListener(this);
            component.addOnDomDataChangeListener(this);
        } else {
            removeComponents.add(component);
        }
        postDataSetChanged();
    }

    @Override
    public void onEventsChange(QAComponent component, Set<String> newEvents, boolean remove) {
        postDataSetChanged();
    }


    /**
     * In quickCardRender mode the refresh runs at once; otherwise a pending one is cancelled and a
     * new one is posted 32 ms later, so a burst of changes causes one refresh. Nothing happens
     * without a host.
     */
    private void postDataSetChanged() {
        if (mHost != null) {
            if (quickCardRender) {
                mNotifyDataSetChangedRunnable.run();
            } else {
                mHost.removeCallbacks(mNotifyDataSetChangedRunnable);
                mHost.postDelayed(mNotifyDataSetChangedRunnable, 32L);
            }
        }
    }

    @Override
    public void onDataChanged() {
        postDataSetChanged();
    }

    /**
     * Exposure tracking is detached before the inherited teardown.
     */
    @Override
    public void destroy() {
        if (exposure != null) {
            exposure.detach();
        }
        super.destroy();
    }

    /**
     * These lifecycle hooks reach exposure tracking only after seereport has created it.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
        if (exposure != null) {
            exposure.onConfigurationChanged();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (exposure != null) {
            exposure.onResume();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (exposure != null) {
            exposure.onStop();
        }
    }

    @Override
    public void onUserVisibleHint(boolean isUserVisible) {
        if (exposure != null) {
            exposure.onUserVisibleHint(isUserVisible);
        }
    }

    private QuickCardRecyclerViewExposure exposure;

    /**
     * Creates the tracker once and detaches it on later calls before reattaching. Slot ids are
     * corrected to repeat indexes, origin info comes from the repeat item, and item ids are the
     * adapter position as a string.
     */
    private void initExposure() {
        if (mFlexRecyclerView != null && mAdapter != null) {
            if (exposure == null) {
                exposure = new QuickCardRecyclerViewExposure();
            } else {
                exposure.detach();
            }
            exposure.setTag("ListExposure");
            exposure.setSlotIdCorrection(new ISlotIdCorrection() {
                @NonNull
                @Override
                public Integer convert(@NonNull Integer position) {
                    return getPositionInRepeat(position);
                }
            });
            exposure.setOriginInfoProvider(new IExposureOriginInfo() {
                @Override
                public JSONObject getOriginInfo(int position) {
                    return getQuickCardOriginInfo(position);
                }
            });
            exposure.attach(this, mFlexRecyclerView, mAdapter, new IExposureIdLoader() {
                @Override
                public String getId(int position) {
                    return String.valueOf(position);
                }
            });
        }
    }

    /**
     * A component repeats when its c_for attribute is present and non-empty.
     */
    private boolean isRepeat(QAComponent component) {
        Object c = component.getAttrsDomData()
                .get("c_for");
        if (c != null) {
            return !TextUtils.isEmpty(c.toString());
        }
        return false;
    }

    // Resolves repeat-bound expressions in the component's attributes and styles.
    private void render(QAComponent component) {
        try {
            // Repeat-item data is merged into the attributes first. Strings starting with "${" are
            // evaluated by quickVm, Watchers are evaluated, and each result overwrites its
            // attribute in place; a null show becomes false.
            Map attrs = component.getAttrsDomData();
            attrs.putAll(component.getmAttrsRepeatItemData());
            for (Map.Entry entry : (Set<Map.Entry>) attrs.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String && ((String) value).startsWith("${")) {
                    Object result = quickVm.executeExpr((String) value);
                    if (key.equals("show") && result == null) {
                        result = false;
                    }
                    component.getAttrsDomData().put(key, result);
                }
                if (value instanceof Watcher) {
                    Object result = ((Watcher) value).evaluate();
                    component.getAttrsDomData().put(key, result);
                }
            }
            // For each style state, expressions that depend on the repeat are saved in
            // mRepeatStyleDomData the first time, before they are overwritten by their values. On
            // later calls the saved expressions are copied back first, so each repeat item is
            // evaluated against its own data rather than the previous item's result.
            for (Map.Entry entry : (Set<Map.Entry>) component.getStyleDomData().entrySet()) {
                Map styles = (Map) entry.getValue();
                if (mRepeatStyleDomData.get(entry.getKey()) != null) {
                    styles.putAll(mRepeatStyleDomData.get(entry.getKey()));
                }
                Map repeatStyles = new HashMap<>();
                for (Map.Entry styleEntry : (Set<Map.Entry>) styles.entrySet()) {
                    String key = (String) styleEntry.getKey();
                    Object value = styleEntry.getValue();
                    if (value instanceof String && ((String) value).startsWith("${")) {
                        if (quickVm.isInRepeat((String) value)) {
                            repeatStyles.put(key, value);
                        }
                        styles.put(key, quickVm.executeExpr((String) value));
                    }
                    if (value instanceof Watcher) {
                        styles.put(key, ((Watcher) value).evaluate());
                    }
                }
                if (mRepeatStyleDomData.get(entry.getKey()) == null) {
                    ((Map) mRepeatStyleDomData).put(entry.getKey(), repeatStyles);
                }
            }
        } catch (Exception e) {
            // A failure is logged and leaves the values evaluated so far in place.
            FastLogUtils.d(TAG, "bind repeat expression data error.");
        }
    }

    /**
     * Maps an adapter position to an index within the repeat, or -1 outside it or with no repeat;
     * with the repeat at 1 and five items, position 3 gives 2 and position 6 gives -1.
     */
    private int getPositionInRepeat(int position) {
        if (repeatPosition == -1 || repeatSize == 0) {
            return -1;
        }
        if (position >= repeatPosition && position < repeatPosition + repeatSize) {
            return position - repeatPosition;
        }
        return -1;
    }

    /**
     * Inverse mapping to an mChildren index: positions inside the repeat map to the repeat child,
     * later ones shift back by repeatSize - 1, earlier ones stay; with the repeat at 1 and five
     * items, position 4 gives 1 and position 6 gives 2.
     */
    private int getChildComponentPosition(int position) {
        int pos = position;
        if (repeatPosition != -1) {
            if (repeatPosition <= pos && pos < repeatPosition + repeatSize) {
                pos = repeatPosition;
            } else if (pos >= repeatPosition + repeatSize) {
                pos = pos - repeatSize + 1;
            } else {
                FastLogUtils.d(TAG, "index before repeat");
            }
        }
        return pos;
    }

    /**
     * Evaluates the repeat element for a position as exposure origin info; null if the child has
     * no c_for or the element is not a JSONObject.
     */
    private JSONObject getQuickCardOriginInfo(int position) {
        ListItem child = mAdapter.getChild(position);
        String c = (String) child.getAttrsDomData()
                .get("c_for");
        if (TextUtils.isEmpty(c)) {
            return null;
        }
        String itemExpr = "${" + c + "[" + getPositionInRepeat(position) + "]"
                + "}";
        Object item = quickVm.executeExpr(itemExpr);
        if (item == null) {
            return null;
        }
        if (item instanceof JSONObject) {
            return (JSONObject)item;
        }
        return null;
    }

    /**
     * Walks up the parents and returns the component, or the ancestor, whose direct parent is a
     * List; null when no such parent exists.
     */
    private QAComponent findList(QAComponent component) {
        if (component == null) {
            return null;
        }
        QAVContainer parent = component.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof List) {
            return component;
        }
        return findList(parent);
    }

    /**
     * A direction change also updates the snap helper once the view exists.
     */
    @Override
    protected void setDirectionFinally(String direction) {
        super.setDirectionFinally(direction);
        if (mFlexRecyclerView != null) {
            setFlingEffect(direction);
        }
    }

    /**
     * An empty direction falls back to the locale's direction as "rtl" or "ltr"; the helper exists
     * only in quickCardRender mode.
     */
    private void setFlingEffect(String direction) {
        String dir = direction;
        if (TextUtils.isEmpty(dir)) {
            if (isRTL()) {
                dir = "rtl";
            } else {
                dir = "ltr";
            }
        }
        if (gravitySnapHelper != null) {
            gravitySnapHelper.setDirection(dir);
        }
    }

    /**
     * Content movement as derived in onScrolled; NONE after a zero delta or an edge event.
     */
    enum Direction {
        UP, DOWN, LEFT, RIGHT, NONE
    }
}
