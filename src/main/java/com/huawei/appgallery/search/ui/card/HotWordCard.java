/*
 * Shows a card of hot search words and moves through them one slice at a time each time the
 * refresh text is tapped. setCardBean sets the title and copies detail ids between the incoming
 * bean's words and the words of the bean LayoutCache holds for the same layout. It re-renders only
 * when LayoutCache flags that layout as updated. Words of type 1 open a detail through
 * CardActionDispatcher, or the app detail activity if the dispatcher declines. Words with the
 * flame flag get an icon and extra end padding of flameWidth, which bindCard measures.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.search.ui.bean.HotWordInfo;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DimenRes;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutCache;
import com.tortetia.litegames.LayoutRes;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.StringRes;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class HotWordCard extends HotWordBaseCard {

    private HwTextView refreshText;
    /**
     * Flame icon width plus its margin, in pixels. It is computed in bindCard and added to a
     * word's end padding when the flame icon is shown.
     */
    private int flameWidth;
    /**
     * Start index of the slice that bindHotWords shows. Each call advances it by displayCount, and
     * it goes back to 0 once the whole list is shown.
     */
    private int displayOffset = 0;

    public HotWordCard(Context context) {
        super(context);
    }

    /**
     * Binds the current bean's words again, which moves the view to the next slice. It then
     * reports code 200 to the card listener, if one is set. It is called from the refresh tap and
     * from refreshIfCached.
     */
    private void refreshCard() {
        if (!(this.cardBean instanceof HotWordCardBean)) {
            return;
        }
        HotWordCardBean cardBean = (HotWordCardBean) this.cardBean;
        bindHotWords(cardBean.getList_());

        if (cardEventListener != null) {
            cardEventListener.onLoadResult(200, this);
        }
    }

    /**
     * Re-renders only while LayoutCache flags this layout as updated, then clears the flag.
     * Without the reset, every later setCardBean for the same layout would advance the slice
     * again.
     */
    private void refreshIfCached(HotWordCardBean hotWordCardBean) {
        if (hotWordCardBean == null) {
            return;
        }

        String layoutId = hotWordCardBean.getLayoutID();
        if (LayoutCache.getInstance().isUpdated(layoutId)) {
            refreshCard();
            LayoutCache.getInstance().setUpdated(layoutId, false);
        }
    }

    /**
     * Chooses the slice to render. With displayCount 4 and 10 words, the first call moves the
     * offset to 4 and shows words 4-9. The next moves it to 8 and shows 8-9. The next reaches 12,
     * which is at least 10, so all 10 words are shown and the offset resets to 0.
     */
    private void bindHotWords(List<HotWordInfo> allList) {
        if (CollectionUtils.isEmpty(allList)) {
            SearchCategory.SEARCH.w("HotWordCard", "The hotword list is empty.");
            return;
        }
        List<HotWordInfo> subList = null;

        resetExposure();

        displayOffset += displayCount;
        if (allList.size() <= displayOffset) {
            subList = allList;
            displayOffset = 0;
        } else {
            // subList returns a view backed by allList, so displayList shares its storage with the
            // bean's list.
            subList = allList.subList(displayOffset, allList.size());
        }
        this.displayList = subList;
        renderWords(this.displayList);
    }

    /**
     * Copies detail ids between same-position entries of the two lists. It acts only when both
     * lists are non-empty and the same length. Positions whose second-list entry is null or has no
     * detail id are skipped. A position whose names differ copies nothing and marks a mismatch.
     */
    private void mergeDetailIds(HotWordCardBean hotWordCardBean, List<HotWordInfo> oldList, List<HotWordInfo> newList) {
        if (CollectionUtils.isEmpty(newList) || CollectionUtils.isEmpty(oldList)) {
            return;
        }

        if (newList.size() != oldList.size()) {
            return;
        }

        boolean isDetailIdNegative = false;
        for (int size = 0; size < oldList.size(); size++) {
            HotWordInfo hotWordInfo = oldList.get(size);
            if (newList.get(size) == null || TextUtils.isEmpty(newList.get(size).getDetailId_())) {
                continue;
            }

            // Both names must be non-empty and equal for the id to be copied. Otherwise the
            // position counts as a mismatch.
            if (!TextUtils.isEmpty(hotWordInfo.getName_()) && hotWordInfo.getName_().equals(newList.get(size).getName_())) {
                hotWordInfo.setDetailId_(newList.get(size).getDetailId_());
            } else {
                isDetailIdNegative = true;
            }
        }

        // At most one analytics event is sent per call, however many positions mismatched.
        if (isDetailIdNegative) {
            String layoutId = hotWordCardBean.getLayoutID();
            LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
            params.put("layoutID", layoutId);
            params.put("layoutName", "hotwordcard");
            AnalyticsApi.onEvent("2020100001", params);
        }
    }

    /**
     * Acts only when LayoutCache holds data for this layout whose first item is a HotWordCardBean.
     * The words of that cached bean are merged by position with the incoming bean's words, and
     * then the layout's cached flag is cleared.
     */
    private void mergeCachedData(HotWordCardBean hotWordCardBean) {
        String layoutId = hotWordCardBean.getLayoutID();
        if (LayoutCache.getInstance().hasCachedData(layoutId)) {
            BaseDetailResponse.LayoutData<CardBean> cachedData = LayoutCache.getInstance().getCachedData(layoutId);
            if (cachedData == null || CollectionUtils.isEmpty(cachedData.getDataList()) || !(cachedData.getDataList().get(0) instanceof HotWordCardBean)) {
                return;
            }

            HotWordCardBean oldHotwordCardBean = (HotWordCardBean) cachedData.getDataList().get(0);
            mergeDetailIds(hotWordCardBean, hotWordCardBean.getList_(), oldHotwordCardBean.getList_());

            String oldExtra = LayoutCache.getInstance().getCachedExtra(layoutId);
            LayoutCache.getInstance().putCachedExtra(layoutId, oldExtra);
            LayoutCache.getInstance().setCached(layoutId, false);
        }
    }

    /**
     * Beans of other types are ignored. While labelLayout is null the method returns before super,
     * so the bean is not stored at all. An empty name makes the title INVISIBLE, so it keeps its
     * space. The merge runs before refreshIfCached, so any re-render uses the merged words.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        if (!(cardBean instanceof HotWordCardBean)) {
            return;
        }

        if (labelLayout == null) {
            return;
        }

        super.setCardBean(cardBean);
        HotWordCardBean hotWordCardBean = (HotWordCardBean) cardBean;
        if (nameView != null) {
            if (StringUtils.isEmpty(hotWordCardBean.getName_())) {
                nameView.setVisibility(View.INVISIBLE);
            } else {
                nameView.setText(hotWordCardBean.getName_());
                nameView.setVisibility(View.VISIBLE);
            }
        }
        mergeCachedData(hotWordCardBean);
        refreshIfCached(hotWordCardBean);
    }

    /**
     * Wires the refresh text to refreshCard, so each tap advances the slice. A null data source
     * returns before this, leaving any listener set earlier in place.
     */
    @Override
    public void bindData(final CardDataSource dataSource) {
        super.bindData(dataSource);

        if (dataSource == null) {
            return;
        }

        if (refreshText != null) {
            View.OnClickListener onRefreshClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCard();
                }
            };
            refreshText.setOnClickListener(onRefreshClickListener);
        }
    }

    /**
     * Finds the title and refresh views and measures flameWidth. It must run before
     * decorateWordView, or the flame padding adds 0.
     */
    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        setNameView((HwTextView) view.findViewById(IdRes.NAME));
        refreshText = (HwTextView) view.findViewById(IdRes.REFRESH);
        if (refreshText != null) {
            refreshText.setText(StringRes.REFRESH_TEXT);
        }
        int flameIconWidth = context.getResources().getDimensionPixelSize(DimenRes.FLAME_WIDTH);
        int flameIconMargin = context.getResources().getDimensionPixelSize(DimenRes.FLAME_MARGIN);
        flameWidth = flameIconWidth + flameIconMargin;
        return this;
    }

    /**
     * When no inflater is given, it returns an empty View so callers still get a non-null view.
     * The item is inflated without a parent, so the caller attaches it.
     */
    @Override
    protected View inflateWordView(LayoutInflater inflater) {
        if (inflater == null) {
            SearchCategory.SEARCH.e("HotWordCard", "get LayoutInflater error.");
            return new View(context);
        }

        return inflater.inflate(LayoutRes.HOT_WORD_ITEM, null);
    }

    /**
     * Takes over only words of type 1 that have a detail id, while the bean is a HotWordCardBean.
     * Anything else returns false so the caller takes its own path. The dispatcher is tried first.
     * If it returns false, the app detail activity is launched with the id as URI and the word's
     * package name. Either way, the method returns true.
     */
    @Override
    protected boolean isClickHandled(HotWordInfo hotWordInfo) {
        if (hotWordInfo != null && hotWordInfo.getType_() == 1 && (cardBean instanceof HotWordCardBean)) {
            String target = hotWordInfo.getDetailId_();
            if (TextUtils.isEmpty(target)) {
                return false;
            }

            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setDetailId_(target);

            CardActionDispatcher cardActionDispatcher = CardActionDispatcher.getInstance();
            boolean result = cardActionDispatcher.handleCardWithType(this.context, baseCardBean, 0);
            if (!result) {
                AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
                AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
                request.setUri(target);
                request.setPkgName(hotWordInfo.getPackage_());
                protocol.setRequest(request);
                LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
                Launcher2.getInstance().start(context, launchRequest);
            }
            return true;
        }
        return false;
    }

    /**
     * A null word hides the toggle. Without a flame icon view, or when getIsSupFlame_ is 0, top
     * and bottom padding are zeroed and the icon is not shown. Otherwise the icon URL is loaded
     * with a named default, and the end padding grows by flameWidth to leave room for the icon.
     */
    @Override
    protected void decorateWordView(@NonNull View view, @NonNull ToggleButton toggleButton, HotWordInfo hotWordInfo) {
        if (hotWordInfo == null) {
            toggleButton.setVisibility(View.GONE);
            return;
        }
        ImageView flameIcon = (ImageView) view.findViewById(IdRes.FLAME_ICON);
        if (flameIcon == null) {
            toggleButton.setPaddingRelative(toggleButton.getPaddingStart(), 0,
                    toggleButton.getPaddingEnd(), 0);
            return;
        }

        if (hotWordInfo.getIsSupFlame_() == 0) {
            toggleButton.setPaddingRelative(toggleButton.getPaddingStart(), 0,
                    toggleButton.getPaddingEnd(), 0);
            flameIcon.setVisibility(View.GONE);
        } else {
            String url = hotWordInfo.getIconUrl_();
            ImageUtils2.loadImageWithIconName(flameIcon, url, "default_hot_icon");
            toggleButton.setPaddingRelative(toggleButton.getPaddingStart(), 0,
                    toggleButton.getPaddingEnd() + flameWidth, 0);
            flameIcon.setVisibility(View.VISIBLE);
        }
    }
}
