/*
 * Hosts a page's top-level layout and tracks which components are on screen, so that watched
 * components get "appear" and "disappear" notifications. Scroll and layout activity calls
 * handleAppearEvent. With no saved snapshot, that pass records one and checks every watched helper
 * directly. Otherwise it collects the sorted refs of visible components breadth-first and merges
 * them against the previous sorted snapshot to find what came into and went out of view. The class
 * also switches between page and card full-screen modes through helper objects, telling registered
 * listeners on each successful change, and keeps one checked choice per radio tag.
 */
package com.huawei.quickapp.framework.ui.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.CardFullScreenHelper;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.EventFilter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.FullScreenHelper;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.view.RootLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * RootComponent
 */
public class RootComponent extends QAVContainer {

    /**
     * Threshold compared against the number of watched components; at 0 no non-empty map is
     * smaller, so handleAppearEventInner goes to the snapshot-based branches.
     */
    private static final int MAX_LOOP_NUM = 0;
    private static final String TAG = "RootComponent";
    private RootLayout mRootLayout;
    private FullScreenHelper fullScreenHelper;
    private CardFullScreenHelper mCardFullScreenHelper;
    private FloatingHelper floatingHelper;
    /**
     * Last checked choice per tag, created on first use by handleSingleChoice.
     */
    private Map<String, SingleChoice> singleChoiceMap;
    /**
     * Full-screen listeners keyed by their hashCode, created on the first save; null or empty
     * means there is nothing to notify.
     */
    private HashMap<Integer, IFullScreenListener> mFullScreenListenerHashMap;

    /**
     * Appearance helpers keyed by component ref; Scroller.bindEvents adds entries, and
     * fireAppearEvent drops entries that have no helper or no aware child.
     */
    private Map<String, AppearanceHelper> appearanceHelperMap = new HashMap<>();

    /**
     * True while a card full-screen is requested; outside NORMAL run mode it decides which helper
     * the exit paths use.
     */
    private boolean mNeedCardFullScreen = false;
    /**
     * Fixed components
     *  */
    private Set<QAComponent> mFixedComponentWeakSets = Collections.newSetFromMap(new WeakHashMap<QAComponent, Boolean>());
    /**
     * Sorted refs of the components visible at the last pass, which getChangedViews diffs against;
     * empty means there is no snapshot yet, so the next pass takes the first-screen path.
     */
    private ArrayList<String> lastShownViesHashcode = new ArrayList<>();

    public RootComponent(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }
    /**
     * Save the full screen listener.
     * @param fullScreenListener fullScreenListener
     * @return id of fullScreenListener
     */
    public int saveFullScreenListener(@NonNull final IFullScreenListener fullScreenListener) {
        if (mFullScreenListenerHashMap == null) {
            mFullScreenListenerHashMap = new HashMap<>();
        }
        // The id is the listener's hashCode, so saving the same listener again replaces its entry,
        // and a different listener with an equal hash also replaces the earlier one.
        final int id = fullScreenListener.hashCode();
        mFullScreenListenerHashMap.put(id, fullScreenListener);
        return id;
    }

    /**
     * Remove the full screen callback through the id
     * @param id id
     */
    public void removeFullScreenListener(final int id) {
        if (mFullScreenListenerHashMap == null || mFullScreenListenerHashMap.isEmpty()) {
            return;
        }
        mFullScreenListenerHashMap.remove(id);
    }


    /**
     * Listener for full screen state changes
     */
    public interface IFullScreenListener {
        /**
         * Enter full screen callback
         */
        void onEnterFullScreen();

        /**
         * Exit full screen callback
         */
        void onExitFullScreen();

        /**
         * Enter card full screen callback
         * @param componentId id of the component shown in full screen
         * */
        void onEnterCardFullScreen(String componentId);
    }

    /**
     * Merges two lists already sorted by comparator in one pass: items only in the first go to
     * fListDiff, items only in the second go to sListDiff, and items equal under the comparator go
     * to fsListInter, with any null output list skipped. For example, first [a,b,d] and second
     * [b,c] give fListDiff [a,d], sListDiff [c] and intersection [b]. A null second list counts as
     * empty, so all of the first lands in fListDiff.
     */
    private static <T> void findDifference(Comparator<? super T> comparator,
                                           List<? extends T> fListRefer, List<? extends T> sListRefer,
                                           List<T> fListDiff, List<T> sListDiff, List<T> fsListInter) {
        int fMiddleSize = fListRefer.size();
        int sMiddleSize = sListRefer == null ? 0 : sListRefer.size();
        int fIndex = 0;
        int sIndex = 0;
        // Walk both sorted lists together, splitting items into differences and intersection
        while (fIndex < fMiddleSize || sIndex < sMiddleSize) {
            // First list used up: each remaining second item is a difference, and sIndex advances
            // at the shared step at the bottom.
            if (fIndex >= fMiddleSize) {
                T tSRef = sListRefer.get(sIndex);
                if (sListDiff != null) {
                    sListDiff.add(tSRef);
                }
            } else {
                if (sIndex >= sMiddleSize) {
                    T tFRef = fListRefer.get(fIndex);
                    if (fListDiff != null) {
                        fListDiff.add(tFRef);
                    }
                    // The continue skips the shared sIndex step, so only the first list moves.
                    fIndex = fIndex + 1;
                    continue;
                }
                T tFRef = fListRefer.get(fIndex);
                T tSRef = sListRefer.get(sIndex);
                int compare = comparator.compare(tFRef, tSRef);
                // On a match both indexes move: fIndex here and sIndex at the bottom.
                if (compare == 0) {
                    if (fsListInter != null) {
                        fsListInter.add(tFRef);
                    }
                    fIndex = fIndex + 1;
                } else if (compare < 0) {
                    if (fListDiff != null) {
                        fListDiff.add(tFRef);
                    }
                    fIndex = fIndex + 1;
                    continue;
                } else {
                    if (sListDiff != null) {
                        sListDiff.add(tSRef);
                    }
                }
            }
            // Reached by the second-only and match branches; the first-only branches continue past
            // it.
            sIndex = sIndex + 1;
        }
    }

    /**
     * Notifies each ref in changeList with the given direction. Refs whose helper or aware child
     * is gone are removed from the map so later passes skip them, while helpers that are not
     * watching, or whose child has no host view, are left in place.
     */
    private void fireAppearEvent(ArrayList<String> changeList, boolean isAppear, Map<String, AppearanceHelper> appearanceComponents) {
        for (String viewRef : changeList) {
            //let's fired the event.
            AppearanceHelper helper = appearanceComponents.get(viewRef);
            if (helper == null || helper.getAwareChild() == null) {
                appearanceComponents.remove(viewRef);
                continue;
            }

            QAComponent awareChild = helper.getAwareChild();
            if (helper.isWatch() && awareChild.getHostView() != null) {
                // setAppearStatus returns a status code that isWatch(int) filters; 1 becomes
                // "appear" and any other value becomes "disappear".
                int appear = helper.setAppearStatus(isAppear);
                if(helper.isWatch(appear)) {
                    awareChild.notifyAppearStateChange(appear == 1 ? "appear" : "disappear");
                }
            }
        }
    }

    /**
     * Chooses how to compute visibility changes: with no snapshot it records one and checks every
     * watched helper directly; otherwise it diffs the new visible set against the snapshot.
     */
    private void handleAppearEventInner() {
        Map<String, AppearanceHelper> appearanceComponents = getRootComponent().getAppearanceComponents();
        if (appearanceComponents == null || appearanceComponents.isEmpty()) {
            return;
        }
        if (MAX_LOOP_NUM > appearanceComponents.size()) {
            handleAppearEventWithLoopMap(appearanceComponents);
            lastShownViesHashcode.clear();
        } else if (lastShownViesHashcode.isEmpty()) {
            // First screen or re-enter
            lastShownViesHashcode = searchViewsShown();
            handleAppearEventWithLoopMap(appearanceComponents);
        }
        else {
            handleAppearEventWithLoopViewtree(appearanceComponents);
        }
    }

    /**
     * According to the domtree structure cycle
     */
    private void handleAppearEventWithLoopViewtree(Map<String, AppearanceHelper> appearanceComponents) {
        // getChangedViews fills these lists from the sorted diff and advances the snapshot; appear
        // events fire before disappear events.
        ArrayList<String> appearChanged = new ArrayList<>();
        ArrayList<String> disappearChanged = new ArrayList<>();
        getChangedViews(appearChanged, disappearChanged);
        fireAppearEvent(appearChanged, true, appearanceComponents);
        fireAppearEvent(disappearChanged, false, appearanceComponents);
    }

    /**
     * Visible means the host view exists, is attached to a window and has some part inside its
     * local visible rectangle.
     */
    private static boolean isViewVisible(QAComponent component) {
        if (component == null) {
            return false;
        }
        View hostView = component.getHostView();
        if (hostView == null) {
            return false;
        }
        Rect localVisibleRect = new Rect();
        return hostView != null && ViewCompat.isAttachedToWindow(hostView) && hostView.getLocalVisibleRect(localVisibleRect);
    }


    /**
     * Traverse the appearance map and fire appear events.
     */
    private void handleAppearEventWithLoopMap(Map<String, AppearanceHelper> map) {
        // Checks each watched helper that has a host view; unlike fireAppearEvent, entries without
        // a helper or child stay in the map.
        for (Map.Entry<String, AppearanceHelper> appearanceMap : map.entrySet()) {
            AppearanceHelper helper = appearanceMap.getValue();
            if (helper == null || helper.getAwareChild() == null) {
                continue;
            }
            QAComponent awareChild = helper.getAwareChild();
            if (!helper.isWatch() || awareChild.getHostView() == null) {
                continue;
            }
            boolean isVisible;
            // A child inside a list whose parent view is an IRecyclerView also needs that recycler
            // to report its cell position as shown before it counts as visible.
            if (awareChild.isContainerListView()) {
                ViewParent parent = awareChild.getHostView().getParent();
                if (parent instanceof IRecyclerView) {
                    isVisible = helper.isViewVisible()
                            && ((IRecyclerView) parent).isItemBeShown(helper.getCellPositionINScollable());
                } else {
                    isVisible = helper.isViewVisible();
                }
            } else {
                isVisible = helper.isViewVisible();
            }

            int appear = helper.setAppearStatus(isVisible);
            if(helper.isWatch(appear)) {
                awareChild.notifyAppearStateChange(appear == 1 ? "appear" : "disappear");
            }
        }
    }

    /**
     * When isFullScreen is true, every listener gets onEnterFullScreen; false is the card path,
     * which passes cardId to onEnterCardFullScreen. Null listener values are skipped.
     */
    private void notificationEnterFullScreen(String cardId, boolean isFullScreen) {
        if (mFullScreenListenerHashMap == null || mFullScreenListenerHashMap.isEmpty()) {
            return;
        }
        if (isFullScreen) {
            for (IFullScreenListener fullScreenListener : mFullScreenListenerHashMap.values()) {
                if (fullScreenListener != null) {
                    fullScreenListener.onEnterFullScreen();
                }
            }
        } else {
            for (IFullScreenListener fullScreenListener : mFullScreenListenerHashMap.values()) {
                if (fullScreenListener != null) {
                    fullScreenListener.onEnterCardFullScreen(cardId);
                }
            }
        }
    }

    private void notificationExitFullScreen() {
        if (mFullScreenListenerHashMap == null || mFullScreenListenerHashMap.isEmpty()) {
            return;
        }
        for (IFullScreenListener fullScreenListener : mFullScreenListenerHashMap.values()) {
            if (fullScreenListener != null) {
                fullScreenListener.onExitFullScreen();
            }
        }
    }

    @Override
    public void addView(View child, int index) {
        // The index is not used: children are appended through RootLayout, and only when the host
        // is a RootLayout and the child is non-null. A child with no layout params gets
        // WRAP_CONTENT RelativeLayout params.
        if (mHost instanceof RootLayout && child != null) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            RelativeLayout.LayoutParams relativeLayoutParams = CommonUtils.checkedCast(params == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params, RelativeLayout.LayoutParams.class, true);
            ((RootLayout) mHost).addView(child, relativeLayoutParams);
        }
    }

    @Override
    protected View createViewImpl() {
        // Kept in mRootLayout and returned as the host view; MATCH_PARENT FrameLayout params make
        // it fill its parent.
        mRootLayout = new RootLayout(mContext);
        mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRootLayout;
    }

    /**
     * Returns the first child of the first Scroller child that has any children, or null when none
     * has; a Scroller accepts only one child, which it tags with the yoga_root id.
     */
    public QAComponent getYogaRoot() {
        for (int i = 0; i < mChildren.size(); i++) {
            QAComponent component = CommonUtils.checkedCast(mChildren.get(i), QAComponent.class, true);
            if (component instanceof Scroller) {
                Scroller scroller = (Scroller) component;
                if (scroller.mChildren.size() > 0) {
                    return scroller.getChildAt(0);
                }
            }
        }
        return null;
    }

    public Map<String, AppearanceHelper> getAppearanceComponents() {
        return appearanceHelperMap;
    }

    /**
     * Handle appear events, at most once within a short interval.
     */
    public void handleAppearEvent() {
        // Scroller's scroll, layout and binding callbacks all end here; the filter lets repeated
        // calls within its short window run handleAppearEventInner once rather than once each.
        EventFilter.scheduleIfAbsent(this, 10L, new EventFilter.IEventCallback() {
            @Override
            public void onDo() {
                handleAppearEventInner();
            }
        });
    }


    /**
     * Determine the current show list vs the last show list
     * @param changeDisplayUids what views appear
     * @param changeHiddenUids what views disappear
     */
    public void getChangedViews(List<String> changeDisplayUids, List<String> changeHiddenUids) {
        // The current visible refs are the first list and the snapshot is the second, so refs only
        // in the current set go to changeDisplayUids and refs only in the snapshot go to
        // changeHiddenUids.
        ArrayList<String> currentViews = searchViewsShown();

        // Natural string order with null placed before any non-null value; doubleListCompare
        // re-sorts both lists with it before merging.
        doubleListCompare(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                if (s1 != null && s2 != null) {
                    return s1.compareTo(s2);
                } else if (s1 != null) {
                    return 1;
                } else if (s2 != null) {
                    return -1;
                }
                return 0;
            }

        }, true, currentViews, lastShownViesHashcode, changeDisplayUids, changeHiddenUids, null);
        // The new set becomes the snapshot, so the next call reports only changes made since now.
        lastShownViesHashcode = currentViews;
    }


    /**
     * Search list of all elements
     * @return visible wxcomponent element list
     */
    public ArrayList<String> searchViewsShown() {
        ArrayList<String> list = new ArrayList<>();
        List<QAVContainer> containers = new ArrayList<>();
        containers.add(this);

        Rect rect = new Rect();
        // If the root host has no globally visible area, the result is empty, which on the next
        // diff turns every previously shown ref into a disappear.
        if (mHost == null || !mHost.getGlobalVisibleRect(rect)) {
            return list;
        }

        // The root's own ref is in every non-empty result.
        list.add(this.getRef());

        // Determine the visible position through the list of attached fixed elements
        Iterator<QAComponent> iterator = mFixedComponentWeakSets.iterator();
        // Fixed components are checked here because they are skipped when met as children below; a
        // visible fixed container is queued so its children are scanned too.
        while (iterator.hasNext()) {
            QAComponent fixedComponent = iterator.next();
            if (fixedComponent != null && isViewVisible(fixedComponent)) {
                list.add(fixedComponent.getRef());
                if (fixedComponent instanceof QAVContainer) {
                    containers.add((QAVContainer) fixedComponent);
                }
            }
        }

        // Walk the visible containers breadth-first and collect their visible children
        int viewIndex = 0;
        // containers grows while it is walked, so the index loop covers every visible container
        // found; children of hidden containers are never examined.
        while (viewIndex < containers.size()) {
            QAVContainer container = containers.get(viewIndex);

            if (container != null && container.getHostView() != null) {
                View hostView = container.getHostView();
                IRecyclerView recyclerView = null;
                if (hostView instanceof IRecyclerView) {
                    recyclerView = ((IRecyclerView) hostView);
                }
                int size = container.getChildCount();
                for (int i = 0; i < size; i++) {
                    QAComponent child = container.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    if (mFixedComponentWeakSets.contains(child)) {
                        continue;
                    }
                    // For a recycler host, child index i is treated as an item position and
                    // skipped unless the recycler reports it shown.
                    if (recyclerView != null && !recyclerView.isItemBeShown(i)) {
                        continue;
                    }
                    if (isViewVisible(child)) {
                        if (child instanceof QAVContainer) {
                            containers.add((QAVContainer) child);
                            list.add(child.getRef());
                        } else if (child != null && isViewVisible(child)) {
                            list.add(child.getRef());
                        } else {
                            FastLogUtils.d(TAG, "Other cases.");
                        }
                    }
                }
            }
            viewIndex++;
        }

        // Sorted so that findDifference can pair up refs from the current and previous snapshots.
        Collections.sort(list);
        return list;
    }

    /**
     * Compare two lists and collect the differences and the intersection
     */
    public static <T> void doubleListCompare(Comparator<? super T> comparator, boolean needSort, List<? extends T> listSource, List<? extends T> listNew, List<T> sListRemoved, List<T> fListAdded, List<T> fsListInter) {
        // Refs only in listSource go to sListRemoved and refs only in listNew go to fListAdded.
        // When one list is null, the whole other list is copied into its difference list; when
        // both are null nothing is added.
        if (listSource == null && listNew == null) {
            return;
        }

        if (listSource == null && listNew != null) {
            fListAdded.addAll(listNew);
            return;
        }

        if (listNew == null && listSource != null) {
            sListRemoved.addAll(listSource);
            return;
        }

        // Sorting happens in place, so the callers' lists are reordered; findDifference needs both
        // sorted by the same comparator.
        if (needSort) {
            Collections.sort(listSource, comparator);
            Collections.sort(listNew, comparator);
        }

        findDifference(comparator, listSource, listNew, sListRemoved, fListAdded, fsListInter);
    }


    public FloatingHelper getFloatingHelper() {
        if (floatingHelper == null) {
            floatingHelper = new FloatingHelper();
        }
        return floatingHelper;
    }

    /**
     * Set full screen
     */
    public boolean enterCardFullScreen(QAComponent component, String componentId) {
        // The card flag is set before the attempt and stays set even when entering fails, so a
        // later exitFullscreen outside NORMAL mode takes the card path.
        mNeedCardFullScreen = true;
        if (mCardFullScreenHelper == null) {
            mCardFullScreenHelper = new CardFullScreenHelper();
        }
        boolean result = mCardFullScreenHelper.enterFullScreen(mContext, component, componentId);
        if (result) {
            notificationEnterFullScreen(componentId, false);
        }
        return result;
    }

    /**
     * Set full screen
     */
    public boolean enterFullscreen(QAComponent component, int orientation) {
        // Clears the card flag so that exits use fullScreenHelper.
        mNeedCardFullScreen = false;
        if (fullScreenHelper == null) {
            fullScreenHelper = new FullScreenHelper();
        }
        boolean result = fullScreenHelper.enterFullScreen(mContext, component, orientation);
        if (result) {
            notificationEnterFullScreen(null, true);
        }
        return result;
    }

    /**
     * Exit the full screen state and return to normal mode
     *
     * @return true:success
     */
    public boolean exitFullscreen() {
        // Outside NORMAL run mode with a card full-screen pending, only the card helper is exited
        // and listeners are told on success; every other case goes through exitFullscreen(true).
        if (FastSDKManager.RunMode.NORMAL != FastSDKManager.getRunMode()) {
            if (mNeedCardFullScreen) {
                boolean exitCardFullScreen = exitCardFullScreen();
                if (exitCardFullScreen) {
                    notificationExitFullScreen();
                }
                return exitCardFullScreen;
            }
        }
        //exit fullscreen
        return exitFullscreen(true);
    }

    private boolean exitCardFullScreen() {
        if (mCardFullScreenHelper != null) {
            // The flag is cleared before exiting, whatever the helper returns; with no helper the
            // flag is left as it is and false is returned.
            mNeedCardFullScreen = false;
            return mCardFullScreenHelper.exitFullScreen(mContext);
        }
        return false;
    }

    /**
     * In NORMAL run mode the card flag is ignored and only fullScreenHelper is used, with
     * sendEvent passed through to it. Listeners hear onExitFullScreen only when an exit succeeded.
     */
    public boolean exitFullscreen(boolean sendEvent) {
        boolean result = false;
        if (FastSDKManager.RunMode.NORMAL != FastSDKManager.getRunMode()) {
            if (mNeedCardFullScreen) {
                result = exitCardFullScreen();
            } else if (fullScreenHelper != null) {
                result = fullScreenHelper.exitFullScreen(mContext, sendEvent);
            }
        } else if (fullScreenHelper != null) {
            result = fullScreenHelper.exitFullScreen(mContext, sendEvent);
        }
        if (result) {
            notificationExitFullScreen();
        }
        return result;
    }

    /**
     * Keep only one choice checked per tag.
     */
    public void handleSingleChoice(String tag, SingleChoice curChoice) {
        if (singleChoiceMap == null) {
            singleChoiceMap = new HashMap<>(20);
        }

        // A different choice for a known tag unchecks the previous one and takes its place; the
        // current choice itself is not checked here, and re-sending the stored choice changes
        // nothing.
        SingleChoice preC = singleChoiceMap.get(tag);
        if (preC == null) {
            singleChoiceMap.put(tag, curChoice);
        } else if (curChoice != preC) {
            preC.setChecked(false);
            singleChoiceMap.put(tag, curChoice);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }


    /**
     * Add a fixed component
     */
    public void addFixedComponent(QAComponent wxComponent) {
        // The set holds weak keys, so a fixed component drops out once it is garbage collected,
        // even without removeFixedComponent.
        if (mFixedComponentWeakSets != null) {
            mFixedComponentWeakSets.add(wxComponent);
        }
    }

    /**
     * Remove a fixed component
     */
    public void removeFixedComponent(QAComponent wxComponent) {
        if (mFixedComponentWeakSets != null) {
            mFixedComponentWeakSets.remove(wxComponent);
        }
    }
}
