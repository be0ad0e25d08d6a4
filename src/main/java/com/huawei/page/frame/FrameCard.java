/*
 * Hosts a separately loaded page inside its own child FLayout, with an overlay that switches
 * between loading, error, empty, network-error and content states. build creates the container,
 * the Frame and the child layout. setData then attaches the overlay found through statefulPath and
 * starts a load through PageInstanceManager; the load's callback picks the state to show and
 * releases anyone waiting on the bound layout. The loader comes from PendingPageRegistry when a
 * stream is already pending for the page id, and from PageService otherwise. A retry from the
 * overlay reruns the same load with the context kept from build and the data kept from setData.
 */
package com.huawei.page.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.exception.FLPageException;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.FLayoutListener;
import com.tortetia.litegames.CellFinder;
import com.tortetia.litegames.PageLoader;
import com.tortetia.litegames.PageService;
import com.tortetia.litegames.PendingPageRegistry;
import com.tortetia.litegames.StatefulController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FrameCard extends FLCard<FrameData> implements FLayoutContainer {
    private FrameLayout container;
    private Frame frame;
    private FLayout flayout;
    private com.huawei.flexiblelayout.FLContext cardContext;
    /**
     * Overlay cell located through statefulPath, searched for once and then kept, so later setData
     * calls reuse it; if it is found but has no root view it is still kept, and no StateHandler is
     * ever created for this card.
     */
    private FLCell<?> pageInstance;
    /**
     * Null whenever no overlay was attached; every state change checks for null first, so pages
     * still load without an overlay.
     */
    private StateHandler stateHandler;
    /**
     * Data from the latest setData, reused by reloadPage when the overlay asks for a retry.
     */
    private FrameData boundData;
    /**
     * Path resolved by CellFinder from this card. A state view exists only when it matches a node
     * that has a root view.
     */
    private String statefulPath = "../*[@id='stateful']";
    private final BoundFLayoutImpl boundFLayout = new BoundFLayoutImpl();

    /**
     * Queues observers until the child layout has a view. observe runs them at once when that
     * already holds, and a successful load runs any that are still queued. Each listener is called
     * at most once because the list is cleared after dispatch.
     */
    private class BoundFLayoutImpl implements BoundFLayout {
        private final List<OnBoundListener> listeners = new ArrayList<>();

        @Override
        public void observe(@NonNull OnBoundListener listener) {
            listeners.add(listener);
            notifyListeners();
        }

        private void notifyListeners() {
            // Before build, or before the child layout has produced its view, listeners stay
            // queued.
            if (flayout == null || flayout.getView() == null) {
                return;
            }
            for (OnBoundListener listener : listeners) {
                listener.onBound(flayout);
            }
            listeners.clear();
        }
    }

    /**
     * Only the Frame is toggled; the container that also holds the overlay stays shown, so the
     * overlay remains visible while the page is hidden.
     */
    private void setContainerVisibility(int visibility) {
        if (frame != null) {
            frame.setVisibility(visibility);
        }
    }

    /**
     * Maps load outcomes onto StatefulController calls for the overlay cell. It holds the card
     * through a WeakReference, so a state change after the card is collected does nothing. Each
     * show method delays the controller call until the overlay reports ready, but sets the Frame's
     * visibility at once: invisible for every state except content.
     */
    private static class StateHandler {
        private final StatefulController delegate;
        private final FLCell pageView;
        private final WeakReference<FrameCard> cardRef;

        StateHandler(@NonNull FrameCard card) {
            cardRef = new WeakReference<>(card);
            delegate = new StatefulController(this::retry);
            // The handler is built only by ensurePageView after pageInstance has a root view, so
            // this captures a non-null cell.
            pageView = card.pageInstance;
        }

        /**
         * Retry callback given to StatefulController: it shows loading first, then reruns loadPage
         * with the card's saved context and data.
         */
        private void retry() {
            FrameCard card = cardRef.get();
            if (card != null) {
                showLoading();
                card.reloadPage();
            }
        }

        private void showError(int errorCode, int responseCode) {
            FrameCard card = cardRef.get();
            if (card != null && pageView != null) {
                pageView.addOnReadyListener(frame -> notifyError(errorCode, responseCode, frame));
                card.setContainerVisibility(View.INVISIBLE);
            }
        }

        private void notifyError(int errorCode, int responseCode, FLCell frame) {
            delegate.showError(pageView, errorCode, responseCode);
        }

        private void notifyLoading(FLCell frame) {
            delegate.showLoading(pageView);
        }

        private void showLoading() {
            FrameCard card = cardRef.get();
            if (card != null && pageView != null) {
                pageView.addOnReadyListener(this::notifyLoading);
                card.setContainerVisibility(View.INVISIBLE);
            }
        }

        private void notifyEmpty(FLCell frame) {
            delegate.showEmpty(pageView);
        }

        private void showEmpty() {
            FrameCard card = cardRef.get();
            if (card != null && pageView != null) {
                pageView.addOnReadyListener(this::notifyEmpty);
                card.setContainerVisibility(View.INVISIBLE);
            }
        }

        private void notifyNetworkError(FLCell frame) {
            delegate.showNetworkError(pageView);
        }

        private void showNetworkError() {
            FrameCard card = cardRef.get();
            if (card != null && pageView != null) {
                pageView.addOnReadyListener(this::notifyNetworkError);
                card.setContainerVisibility(View.INVISIBLE);
            }
        }

        private void notifyContent(FLCell frame) {
            delegate.showContent(pageView);
        }

        private void showContent() {
            FrameCard card = cardRef.get();
            if (card != null && pageView != null) {
                pageView.addOnReadyListener(this::notifyContent);
                card.setContainerVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the loader for a page id. A pending stream in PendingPageRegistry takes precedence and
     * is used without showing loading. Otherwise loading is shown, and the loader is created from
     * the engine's PageService for this card's child layout, with the data passed along.
     */
    private PageLoader createPageLoader(Context context, FrameData data) {
        String pageId = data.getPageId();
        if (PendingPageRegistry.hasPendingStream(pageId)) {
            return createUrlLoader(pageId);
        }
        if (stateHandler != null) {
            stateHandler.showLoading();
        }
        return PageLoader.create(context, pageId,
                getFLayout().getEngine().getServiceFor(PageService.class, getFLayout()), data);
    }

    /**
     * Wraps a registry lookup as a loader: the page id serves as the key, and load returns the
     * registry's task as is.
     */
    private PageLoader createUrlLoader(String url) {
        return new PageLoader() {
            @Override
            public Task<FLayoutListener> load() {
                return PendingPageRegistry.getPage(url);
            }
        };
    }

    /**
     * Does nothing after the first successful lookup. It must run before loadPage so that
     * stateHandler already exists when createPageLoader and the callback check it.
     */
    private void ensurePageView() {
        if (pageInstance != null) {
            return;
        }
        pageInstance = new CellFinder(this).find(statefulPath);
        if (pageInstance != null && pageInstance.getRootView() != null) {
            container.addView(pageInstance.getRootView());
            stateHandler = new StateHandler(this);
        }
    }

    /**
     * Builds and starts one load. The builder receives the child layout lazily through
     * getPageFLayout, a loader from createPageLoader (which may already have shown loading), and a
     * callback that turns the result into an overlay state.
     */
    private void loadPage(com.huawei.flexiblelayout.FLContext context, FrameData data) {
        PageInstanceManager.Builder builder = PageInstanceManager.with(context.getContext())
                .layout(this::getPageFLayout)
                .loader(createPageLoader(context.getContext(), data))
                .callback(new PageInstanceManager.Callback() {
                    @Override
                    public void onFailure(Exception e) {
                        if (stateHandler != null) {
                            // The FLPageException error code chooses the state: 3 shows the
                            // network-error view, 8 the empty view, and any other code the generic
                            // error with both codes. For example, errorCode 5 with responseCode
                            // 404 calls showError(5, 404).
                            if (e instanceof FLPageException) {
                                FLPageException exception = (FLPageException) e;
                                int errorCode = exception.getErrorCode();
                                int responseCode = exception.getResponseCode();
                                if (errorCode == 3) {
                                    stateHandler.showNetworkError();
                                } else if (errorCode == 8) {
                                    stateHandler.showEmpty();
                                } else {
                                    stateHandler.showError(errorCode, responseCode);
                                }
                                Logger4.error("FrameCard", "loadPage onFailure, errorCode: "
                                        + errorCode + ", responseCode:" + responseCode
                                        + ", message:" + e.getMessage()
                                        + ", pageId: " + data.getPageId());
                            } else {
                                // Other exceptions carry no codes, so the generic error receives
                                // -1 and 0.
                                stateHandler.showError(-1, 0);
                            }
                        } else {
                            // Without an overlay a failure is only logged.
                            Logger4.error("FrameCard", "loadPage onFailure, errorCode: "
                                    + e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (stateHandler != null) {
                            stateHandler.showContent();
                        }
                        // Releases observers queued through getBoundFLayout now that the child
                        // layout has loaded.
                        boundFLayout.notifyListeners();
                    }
                });
        frame.load(builder.build());
    }

    private FLayout getPageFLayout() {
        return flayout;
    }

    private void reloadPage() {
        loadPage(cardContext, boundData);
    }

    @Override
    protected View build(com.huawei.flexiblelayout.FLContext context, ViewGroup parent) {
        cardContext = context;
        container = new FrameLayout(context.getContext());
        container.setVisibility(View.VISIBLE);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame = new Frame(context.getContext());
        container.addView(frame);
        // Child layout derived from the host's FLayout; getFLayout returns it, and it stays null
        // until build runs.
        flayout = context.getFLayout().createChildFLayout();

        return container;
    }

    @Override
    @NonNull
    public FLayoutContainer.BoundFLayout getBoundFLayout() {
        return boundFLayout;
    }

    @NonNull
    @Override
    public FLayout getFLayout() {
        return flayout;
    }

    @Override
    public String getType() {
        return "frame";
    }

    @Override
    protected void setData(com.huawei.flexiblelayout.FLContext context, FLCardDataGroup group, FrameData data) {
        boundData = data;
        ensurePageView();
        loadPage(context, data);
    }
}
