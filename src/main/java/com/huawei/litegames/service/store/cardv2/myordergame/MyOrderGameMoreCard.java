/*
 * Renders one entry of the user's game reservations as a flexible-layout card. build inflates the
 * view, caches its child views and installs a click handler. setData then fills the icon, name,
 * state text and colour, order date and a detail line from MyOrderGameMoreCardData. The two steps
 * share the context and cardBean fields, so build must run before setData. A click hands the bean
 * made by the latest setData to ClickEventManager.
 */
package com.huawei.litegames.service.store.cardv2.myordergame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ClickEventManager;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.DateFormatUtil;
import com.huawei.flexiblelayout.FLContext;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.R;
import com.huawei.hmf.services.Module;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Locale;
import java.util.TimeZone;

public class MyOrderGameMoreCard extends FLCard<MyOrderGameMoreCardData> {
    private static final String TAG = "MyOrderGameMoreCard";
    public static final String TYPE = "myordergamemorecard";
    private ImageView iconView;
    private TextView appNameView;
    private TextView orderCountView;
    private TextView orderStateView;
    private TextView orderDateView;
    /**
     * Rebuilt from the card data on every setData and null until the first one, because the click
     * listener reads it only when a click happens.
     */
    private BaseDistCardBean cardBean;
    /**
     * Set in build by resolveContext and read by setData for strings and colours, so setData
     * depends on build having run.
     */
    private Context context;

    @LayoutRes
    private int getLayoutId(Context context) {
        return FontScaleUtils.isAgeAdapterMode(context)
                ? R.layout.minigame_ageadapter_game_reserved_card
                : R.layout.minigame_game_reserved_card;
    }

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
     * Maps state 0 to the ordering text, 2 to the cancelled text and 1 to the completed text; any
     * other value yields an empty string and leaves the state line blank.
     */
    private String getStateDescription(int state) {
        if (state == 0) {
            return context.getString(R.string.minigame_ordering_description);
        } else if (state == 2) {
            return context.getString(R.string.minigame_cancel_order_description);
        } else if (state == 1) {
            return context.getString(R.string.minigame_complete_order_description);
        } else {
            return "";
        }
    }

    /**
     * Uses the icon URL of the card's current data, not the setData argument, and shows a
     * placeholder while loading; if the view or the ImageLoader module is missing, it returns
     * without loading.
     */
    private void loadIcon() {
        if (iconView == null) {
            return;
        }
        Module imageLoader = ComponentRepository.getRepository().lookup("ImageLoader");
        if (imageLoader == null) {
            return;
        }
        imageLoader
                .create(ImageCache.class)
                .loadImage(
                        getData().icon,
                        new ImageLoadOptions.Builder2()
                                .setImageView(iconView)
                                .setPlaceholderRes(com.huawei.fastapp.R.drawable.sv)
                                .build());
    }


    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected View build(FLContext cardContext, ViewGroup parent) {
        context = resolveContext(cardContext);
        // Inflates with the parent's context, while the resolved context is used only for strings
        // and colours; false leaves attaching to whoever receives the returned view.
        View cardRoot=LayoutInflater.from(parent.getContext()).inflate(getLayoutId(parent.getContext()), parent, false);
        iconView = cardRoot.findViewById(com.huawei.fastapp.R.id.t1);
        appNameView = cardRoot.findViewById(R.id.app_name);
        orderCountView = cardRoot.findViewById(R.id.orderCountDesc);
        orderStateView = cardRoot.findViewById(R.id.userOrderStateDesc);
        orderDateView = cardRoot.findViewById(R.id.userOrderDate);
        cardRoot.setOnClickListener(
                new SingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {

                        ClickEventManager.handleCardClick(0, cardBean, cardContext.getContext());
                    }
                });

        return cardRoot;
    }

    /**
     * The card's own click, set in build, opens the game; the layout's card action is not bound over it.
     */
    @Override
    protected void setClickAction(FLContext cardContext) {
    }

    @Override
    protected void setData(FLContext data, FLCardDataGroup host, MyOrderGameMoreCardData cardData) {
        // A missing argument skips the whole bind, so the views keep whatever they showed before.
        if (data == null || host == null || cardData == null) {
            return;
        }
        cardData.parseTestInfo();
        loadIcon();
        appNameView.setText(cardData.name);
        String stateDesc = getStateDescription(cardData.state);
        orderStateView.setText(stateDesc);

        // 订单日期格式化显示
        String timeZoneID = TimeZone.getDefault().getID();
        String language = Locale.getDefault().getCountry();
        // Passes the default locale's country code, e.g. "CN", and the default time-zone ID, e.g.
        // "Asia/Shanghai", together with the raw order date string.
        String formattedDate = DateFormatUtil.format(cardData.userOrderDate, timeZoneID, language);
        orderDateView.setText(formattedDate);

        // 订单详情
        if (cardData.state == 1) {
            // For state 1 the detail line shows sizeDesc, falling back to description when
            // sizeDesc is blank; every other state shows orderCountDesc.
            orderCountView.setText(StringUtils.isBlank(cardData.sizeDesc) ? cardData.description : cardData.sizeDesc);
        } else {
            orderCountView.setText(cardData.orderCountDesc);
        }
        // 订单状态相关颜色
        if (cardData.state == 0) {
            // Only state 0 gets the accent colour; all other states, including unknown ones, share
            // the k3 colour.
            orderStateView.setTextColor(context.getColor(R.color.mini_game_accent));
        } else {
            orderStateView.setTextColor(context.getColor(com.huawei.fastapp.R.color.k3));
        }
        // 点击跳转参数
        cardBean = cardData.toCardBean();
    }
}
