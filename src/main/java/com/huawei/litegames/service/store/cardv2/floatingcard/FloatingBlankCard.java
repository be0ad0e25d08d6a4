/*
 * Flexible-layout card that draws only an empty FrameLayout hidden from accessibility and uses its
 * data to set up the shared FloatingWindow. build() resolves and stores the context. setData()
 * parses the data and posts work to the root view's queue. That work builds a FloatingCardData,
 * initialises the window with it and shows the window only in portrait.
 */
package com.huawei.litegames.service.store.cardv2.floatingcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FloatingCardData;
import com.tortetia.litegames.FloatingWindow;
import com.huawei.appgallery.detail.detailbase.animator.AnimatorLayoutUtils;

/**
 * Platform area-floating icon card display
 */
public class FloatingBlankCard extends FLCard<FloatingBlankCardData> {

    private static final String logTag = "FloatingBlankCard";

    public static final String cardType = "floatingblankcard";

    private Context context;

    /**
     * Singleton window shared with any other users of FloatingWindow; every setData() call
     * initialises it again with the new data.
     */
    private final FloatingWindow floatingWindow = FloatingWindow.getInstance();

    protected Context resolveContext(@NonNull FLContext cardContext) {
        Context context = ActivityUtil.getValidContext(cardContext.getActivity());
        // Fall back to the root view's context, then to the card context's own context
        if (context == null) {
            if (getRootView() != null) {
                context = getRootView().getContext();
            } else {
                context = cardContext.getContext();
            }
        }
        return context;
    }

    @Override
    protected View build(FLContext cardContext, ViewGroup parent) {
        AppLogger2.logInfo(logTag, "build");
        // Stored because setData() runs later and passes this same context to the posted show
        // step.
        context = resolveContext(cardContext);
        View root = new FrameLayout(context);
        root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return root;
    }

    @Override
    protected void setData(FLContext cardContext, FLCardDataGroup layoutData, FloatingBlankCardData data) {
        AppLogger2.logInfo(logTag, "setData");
        // parse() fills the data object's fields from its JSON before the data is passed to the
        // FloatingCardData builder.
        data.parse();
        postShowFloatingCard(context, data);
    }

    // Post showing the floating card to the root view's message queue
    private void postShowFloatingCard(final Context context, final FloatingBlankCardData data) {
        // Without a root view nothing is posted, so the floating window is neither initialised nor
        // shown.
        if (getRootView() == null) {
            return;
        }
        // Deferred to the root view's message queue, so the window is set up after the current
        // layout pass instead of inside setData().
        getRootView().post(() -> showFloatingCard(context, data));
    }

    // Set up the floating window and show it
    private void showFloatingCard(Context context, FloatingBlankCardData data) {
        if (context == null) {
            AppLogger2.logError(logTag, "context is null");
            return;
        }
        FloatingCardData floatingCardData = new FloatingCardData.Builder(data).build();
        if (floatingCardData == null) {
            AppLogger2.logError(logTag, "floatingCardData is null");
            return;
        }
        floatingWindow.init(context, floatingCardData);
        // In landscape the window is initialised but not shown.
        if (!AnimatorLayoutUtils.isLandscape()) {
            floatingWindow.show();
        }
    }

    @Override
    protected void onUnbind(FLContext cardContext) {
        AppLogger2.logInfo(logTag, "unbind");
        super.onUnbind(cardContext);
    }

}
