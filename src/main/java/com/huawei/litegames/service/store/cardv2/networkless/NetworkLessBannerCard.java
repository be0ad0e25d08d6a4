/*
 * Shows a fixed banner for the networkless games section. build resolves a context, inflates the
 * banner layout and sizes its root row. setData does nothing, so the card's data never changes
 * what is shown.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

/**
 * 免网游戏banner组件
 */
public class NetworkLessBannerCard extends FLCard<CardData> {
    private final static String TAG = "NetworkLessBannerCard";
    public static final String TYPE = "networklessbannercard";
    private Context context;
    private RelativeLayout rootLayout;

    /**
     * Tries a valid activity from the layout context first, then the root view's context, then the
     * layout context's own context.
     */
    private Context resolveContext(@NonNull FLContext data) {
        Context result = ActivityUtil.getValidContext(data.getActivity());
        if (result != null) {
            return result;
        }
        return getRootView() != null ? getRootView().getContext() : data.getContext();
    }

    /**
     * Makes the root a full-width row 64 dp tall with the screen's default start and end margins
     * and no vertical margins; it reads the context field, so it must run after resolveContext.
     */
    private void applyMargins(RelativeLayout rootView) {
        LinearLayout.LayoutParams rootViewLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        UiHelper.dpToPx(context,64));
        rootViewLayoutParams.setMargins(
                ScreenUiHelper.getDefaultStartMargin(context),
                0,
                ScreenUiHelper.getDefaultEndMargin(context),
                0);
        rootView.setLayoutParams(rootViewLayoutParams);
    }

    @Override
    protected View build(FLContext cardContext, ViewGroup parent) {
        context = resolveContext(cardContext);
        // Inflates with the resolved context; false leaves attaching to whoever receives the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.network_less_banner_card, parent, false);
        rootLayout = view.findViewById(R.id.network_less_banner_root);
        applyMargins(rootLayout);
        return view;
    }

    @Override
    protected void setData(FLContext data, FLCardDataGroup host, CardData cardData) {

    }
}
