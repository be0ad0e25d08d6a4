/*
 * Renders one recently played game as a list row with its last-play time and a download button.
 * setCardBean fills the row from a RecentPlayRecordBean and hides the picture, text block and
 * third line that the row does not use. When the non-adapt type is nonzero it also dims the icon
 * and disables the button. Taps on the icon or the row open the game or show the age-restriction
 * toast. A long press registers a manage-menu entry with the injected ListenerRegistry, whose
 * callback later reports event 24 to the data source.
 */
package com.huawei.litegames.service.recentrecord.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.tortetia.litegames.R;
import com.tortetia.litegames.RecentPlayManager;
import com.tortetia.litegames.ListenerRegistry;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;

public class MyRecordListCard extends BaseMyAppListCard {
    // 最近游玩页面弹出管理框的接口类
    private ListenerRegistry topMenuListener;

    // 上次游玩时间文本
    private TextView lastPlayText;

    /**
     * This view is looked up in bindCard and hidden for every record bean in setCardBean.
     */
    private ImageView topImage = null;

    private View textLayout = null;

    private View thirdLine = null;

    /**
     * topMenuListener may be null; a long press then only logs a warning.
     */
    public MyRecordListCard(Context context, ListenerRegistry topMenuListener) {
        super(context);
        this.topMenuListener = topMenuListener;
    }

    private boolean handleLongClick(CardDataSource listener, View view) {
        showTopMenu(listener);
        // Returning true consumes the long press, so the view's tap listener does not also fire
        // for it, even when no menu entry could be registered.
        return true;
    }

    private void notifyEvent(CardDataSource listener, int event) {
        // This card is passed along so the data source can tell which row raised the event.
        listener.onLoadResult(event, this);
    }

    private void setDownloadEnabled(boolean enabled) {
        DownloadButton downloadButton = this.downloadButton;
        if (downloadButton != null) {
            downloadButton.setEnabled(enabled);
        }
    }

    private void bindImageClick() {
        ImageView appImage = getIconView();
        if (appImage == null) {
            AppLogger2.logWarning("MyRecordListCard", "imageView is null");
            return;
        }

        appImage.setOnClickListener(new AgeRestrictClickListener());
    }

    private void bindContainerListeners(CardDataSource listener) {
        // With no data source the row gets neither the tap nor the long-press listener, although
        // the icon still opens the game through bindImageClick.
        if (listener == null) {
            AppLogger2.logWarning("MyRecordListCard", "cardEventListener is null");
            return;
        }
        View containerView = createView();
        if (containerView == null) {
            AppLogger2.logWarning("MyRecordListCard", "container is null");
            return;
        }

        containerView.setOnLongClickListener(view -> handleLongClick(listener, view));
        containerView.setOnClickListener(new AgeRestrictClickListener());
    }

    private void showTopMenu(CardDataSource listener) {
        if (topMenuListener == null) {
            AppLogger2.logWarning("MyRecordListCard", "showTopMenuListener is null");
            return;
        }

        // getCardBean is cast to RecentPlayRecordBean, so this card expects that bean type here.
        RecentPlayRecordBean cardBean = (RecentPlayRecordBean) this.getCardBean();
        if (cardBean == null) {
            AppLogger2.logWarning("MyRecordListCard", "cardBean is null");
            return;
        }

        String title = context.getString(R.string.recent_record_manager);
        // Only the title and callback are registered here. Event 24 reaches the data source when
        // the registry runs the callback, not during the long press.
        topMenuListener.registerListener(title, () -> notifyEvent(listener, 24));
    }

    @Override
    public void updateFastAppIcon() {
        if (fastAppIconView == null) {
            return;
        }
        if (!CardEnabledState.getInstance().isEnabled()) {
            fastAppIconView.setVisibility(View.GONE);
        } else {
            fastAppIconView.setVisibility(View.VISIBLE);
            fastAppIconView.setImageResource(R.drawable.petal_fast_game_flag);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        String warning;
        // The warning is logged only for a bean of another type or when the icon view is missing.
        // In the missing-icon case, the last-play text and the hidden views have already been
        // updated.
        if (!(cardBean instanceof RecentPlayRecordBean)) {
            warning = "data is not instanceof RecentPlayRecordBean";
        } else {
            lastPlayText.setVisibility(View.VISIBLE);
            RecentPlayRecordBean recordCardBean = (RecentPlayRecordBean) cardBean;
            lastPlayText.setText(RecentPlayManager.formatLastPlayTime(context,
                recordCardBean.getLastPlayTime()));
            topImage.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
            if (this.iconView == null) {
                warning = "appicon is null";
            } else {
                BaseDistCardBean distCardBean = (BaseDistCardBean) cardBean;
                // For example, a non-adapt type of 2 gives a 0.4-alpha icon and a disabled
                // download button. A type of 0 restores full alpha and enables the button, undoing
                // any earlier state on a reused row.
                if (distCardBean.getNonAdaptType_() != 0) {
                    this.iconView.setAlpha(0.4f);
                    setDownloadEnabled(false);
                } else {
                    this.iconView.setAlpha(1.0f);
                    setDownloadEnabled(true);
                }
                return;
            }
        }

        AppLogger2.logWarning("MyRecordListCard", warning);
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        // 绑定图标点击事件
        bindImageClick();

        // 绑定卡片容器的点击和长按事件
        bindContainerListeners(cardEventListener);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        // These lookups fill the fields that setCardBean and setDownloadEnabled later use, so
        // bindCard must run before setCardBean.
        this.downloadButton = (DownloadButton) rootView.findViewById(R.id.downbtn);
        topImage = (ImageView) rootView.findViewById(R.id.top_imageview);
        textLayout = rootView.findViewById(R.id.item_text_rl);
        thirdLine = rootView.findViewById(R.id.third_line);
        lastPlayText = (TextView) rootView.findViewById(R.id.txt_last_play);

        return super.bindCard(rootView);
    }

    @Override
    protected void updateDownloadButton(BaseDistCardBean cardBean) {
        if (this.downloadButton != null) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setParam(cardBean);
            // refreshStatus recomputes the button's state from the bean just set, and its result
            // becomes the card's button type.
            setButtonType(this.downloadButton.refreshStatus());
        }
    }

    @Override
    public View createContentView() {
        int layoutId;
        // Age-adapter mode uses the larger layout; both variants must contain main_layout and
        // downbtn_layout.
        if (FontScaleUtils.isAgeAdapterMode(context)) {
            layoutId = R.layout.item_my_app_list_large;
        } else {
            layoutId = R.layout.item_my_app_list;
        }
        View view = LayoutInflater.from(this.context).inflate(layoutId, null);
        View mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.setMinimumHeight(
            context.getResources().getDimensionPixelSize(R.dimen.appgallery_card_height_two_text_lines));
        View downloadButtonContainer = view.findViewById(R.id.downbtn_layout);
        // The cast requires downbtn_layout to sit in a RelativeLayout. Centering it vertically
        // keeps the button in the middle of the row at the raised minimum height.
        RelativeLayout.LayoutParams dbcLayoutParams = (RelativeLayout.LayoutParams) downloadButtonContainer
            .getLayoutParams();
        dbcLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadButtonContainer.setLayoutParams(dbcLayoutParams);
        return view;
    }

    private class AgeRestrictClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View view) {
            // The bean is read at tap time, so a reused row acts on its current record.
            CardBean cardBean = MyRecordListCard.this.getCardBean();
            if (!(cardBean instanceof BaseDistCardBean)) {
                AppLogger2.logWarning("MyRecordListCard", "bean is not instanceof BaseDistCardBean");
                return;
            }

            BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;
            if (baseDistCardBean.getNonAdaptType_() != 0) {
                Toast.makeText(MyRecordListCard.this.context, MyRecordListCard.this.context.getString(
                    R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
            } else {
                ClickPlayCardHelper.openCard(MyRecordListCard.this.context, baseDistCardBean);
            }

        }
    }
}
