/*
 * Binds one entry of the my-games list. setCardBean shows a pin marker and dims the icon of
 * unsupported games, a tap on the icon opens the game, and taps and long presses on the card go to
 * the CardDataSource given to bindData. A long press asks the ListenerRegistry from the
 * constructor to register one menu entry, whose label and action code depend on the bean's pin
 * state; choosing it sends code 20 or 21 back through onLoadResult. setCardBean updates the pin
 * marker only after bindCard has looked it up; otherwise it logs and skips that step.
 */
package com.huawei.litegames.service.myapp.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ListenerRegistry;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class MyAppListCard extends BaseMyAppListCard {

    private static final String TAG = "MyAppListCard";

    /**
     * Action codes handed to CardDataSource.onLoadResult; MyAppListFragment.onLoadResult turns 20
     * into a pin request and 21 into an unpin request.
     */
    private static final int TYPE_TOP = 20;
    private static final int TYPE_CANCEL_TOP = 21;

    /**
     * Receives the menu entry built in showTopMenu; when null, a long press only writes a log
     * line.
     */
    private ListenerRegistry topMenuListener;
    private ImageView topImageView;

    public MyAppListCard(Context context, ListenerRegistry topMenuListener) {
        super(context);
        this.topMenuListener = topMenuListener;
    }

    /**
     * Always returns true so the long press counts as consumed, even when showTopMenu returns
     * early.
     */
    private boolean onCardLongClick(CardDataSource eventListener, View view) {
        showTopMenu(eventListener);
        return true;
    }

    private void dispatchMenuAction(CardDataSource eventListener, int action) {
        eventListener.onLoadResult(action, this);
    }

    private void bindIconClick() {
        // When the layout has no icon view, no icon tap handler is set and the card click still
        // works.
        final ImageView imageView = getIconView();
        if (imageView == null) {
            AppLogger2.logWarning(TAG, "imageView is null");
            return;
        }
        imageView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                CardBean cardBean = MyAppListCard.this.getCardBean();
                if(!(cardBean instanceof BaseDistCardBean)){
                    AppLogger2.logWarning(TAG, "bean is not instanceof BaseDistCardBean");
                    return;
                }
                // Only a BaseDistCardBean can be opened, and one with a non-zero nonAdapt type
                // gets the age-restriction toast instead of being launched.
                BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;

                //当前版本非支持游戏
                if (baseDistCardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
                    return;
                }

                ClickPlayCardHelper.openCard(context, baseDistCardBean);
            }
        });
    }

    private void bindCardEvents(final CardDataSource eventListener) {
        if (eventListener == null) {
            AppLogger2.logWarning(TAG, "cardEventListener is null");
            return;
        }

        final View container = createView();
        if (container == null) {
            AppLogger2.logWarning(TAG, "container is null");
            return;
        }
        // A long press opens the pin menu; a plain click reports code 0, which MyAppListFragment
        // passes on to its base onLoadResult.
        container.setOnLongClickListener(view -> onCardLongClick(eventListener, view));
        container.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                eventListener.onLoadResult(0, MyAppListCard.this);
            }
        });
    }

    private void showTopMenu(final CardDataSource eventListener) {
        if (topMenuListener == null) {
            AppLogger2.logWarning(TAG, "showTopMenuListener is null");
            return;
        }
        MyAppListCardBean bean = getNormalCardBean();
        if (bean == null) {
            AppLogger2.logWarning(TAG, "cardBean is null");
            return;
        }

        // A pinned bean gets the cancel label with code 21 and an unpinned one gets the pin label
        // with code 20; a pinned game therefore shows cancel_top_my_app and, once chosen, leads to
        // an unpin request.
        String action;
        int type;
        if (bean.isPinOnTop()) {
            action = context.getString(R.string.cancel_top_my_app);
            type = TYPE_CANCEL_TOP;
        } else {
            action = context.getString(R.string.top_my_app);
            type = TYPE_TOP;
        }

        // The lambda captures this card and its listener, so the chosen action is reported against
        // the card that was long-pressed.
        topMenuListener.registerListener(action, () -> dispatchMenuAction(eventListener, type));
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // Base binding runs first for any bean; beans of another type then stop here without
        // touching the marker or the icon.
        super.setCardBean(cardBean);
        if (!(cardBean instanceof MyAppListCardBean)) {
            AppLogger2.logWarning(TAG, "data is not instanceof MyAppListCardBean");
            return;
        }

        //处理置顶
        if (topImageView == null) {
            AppLogger2.logWarning(TAG, "topImageView is null");
        } else {
            topImageView.setVisibility(((MyAppListCardBean) cardBean).isPinOnTop() ? View.VISIBLE : View.GONE);
        }

        if (iconView == null) {
            AppLogger2.logWarning(TAG, "appicon is null");
            return;
        }

        //处理透明度
        BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;
        if (baseDistCardBean.getNonAdaptType_() != 0) { //当前版本非支持游戏
            // 40% opacity marks a game this version cannot run, matching the toast shown when its
            // icon is tapped.
            iconView.setAlpha(0.4f);
        } else {
            iconView.setAlpha(1f);
        }
    }

    @Override
    public void bindData(CardDataSource eventListener) {
        bindIconClick();
        bindCardEvents(eventListener);
    }

    @Override
    public BaseCard bindCard(View v) {
        topImageView = v.findViewById(R.id.top_imageview);
        return super.bindCard(v);
    }

    @Override
    protected void updateDownloadButton(BaseDistCardBean baseDistCardBean) {
        // The button is shown only when the layout provides one, and its refreshed status becomes
        // the card's button type.
        if (downloadButton != null) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setParam(baseDistCardBean);
            setButtonType(downloadButton.refreshStatus());
        }
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.item_my_app_list, null);
    }

}
