/*
 * Holds static helpers that turn one item of this card into a store card bean and bind its data to
 * item views. buildCardBean gets a bean from CardBeanUtils or makes a new one, choosing an order
 * bean for ctype 4 or 14, then fills order fields and the common fields from the item.
 * bindClickActions decides whether the download button shows and gives one click listener to the
 * icon, title, button and container; the listener then downloads, shows a toast or opens the
 * detail page. The other helpers set icons, text tags, score and open counts, hiding a view when
 * its value is empty, and parseLoadMoreData turns a load-more response into card data.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appmarket.framework.widget.PromotionSignTextView;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonDelegate;
import com.huawei.fastapp.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ClickEventManager;
import com.tortetia.litegames.ImageCache;
import com.huawei.flexiblelayout.json.impl.JsonArrImpl;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.application.control.CardConfigRegister;
import com.huawei.appgallery.foundation.application.control.ICardConfig;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ImageLoadOptions;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tortetia.litegames.AppLogger2;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.CountFormatter;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.CardBeanUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InlineTitleThreeLineItemDecorator {
    private static final String LOG_TAG = "InlineTitleThreeLineItemDecorator";
    /**
     * THOUSAND and TEN_THOUSAND are the seven-day open count limits in bindDownloadCount; ZERO is
     * also its lower limit and the first argument to handleCardClick.
     */
    private static final int ZERO = 0;
    /**
     * Alpha set on icons of items whose nonAdaptType is not 0; FULL_ALPHA restores other items
     * when a view is reused.
     */
    private static final float DISABLED_ALPHA = 0.4f;
    private static final float FULL_ALPHA = 1.0f;
    private static final int THOUSAND = 1_000;
    private static final int TEN_THOUSAND = 10_000;

    /** 加载图标 */
    static void loadImage(String imageUrl, ImageView image) {
        if (image == null) {
            return;
        }
        // Returns quietly when no ImageLoader module is registered, leaving the image view
        // unchanged.
        Module imageLoader = ComponentRepository.getRepository().lookup("ImageLoader");
        if (imageLoader == null) {
            return;
        }
        imageLoader.create(ImageCache.class).loadImage(imageUrl,
                new ImageLoadOptions.Builder2().setImageView(image).setPlaceholderRes(R.drawable.sv).build());
    }

    /**
     * 解析卡片bean信息，为null则新建
     */
    static BaseDistCardBean obtainCardBean(InlineTitleThreeLineItemData itemBean, CardBean cardBean) {
        BaseDistCardBean baseDistCardBean;
        // A bean that CardBeanUtils already knows is reused: only its app id, icon, download url
        // and deep link are reset here, and fillCardBean writes the rest later.
        if (cardBean instanceof BaseDistCardBean) {
            baseDistCardBean = (BaseDistCardBean) cardBean;
            baseDistCardBean.setAppid_(itemBean.appId);
            baseDistCardBean.setGifIcon_(itemBean.icon);
            baseDistCardBean.setDownurl_(itemBean.downUrl);
            baseDistCardBean.setDeepLink_(itemBean.deeplink);
            return baseDistCardBean;
        }

        // A new bean's type follows the same ctype 4 or 14 rule as buildCardBean, so
        // fillOrderFields can find an OrderAppCardBean for those items.
        if (itemBean.ctype == 4 || itemBean.ctype == 14) {
            baseDistCardBean = new OrderAppCardBean();
        } else {
            baseDistCardBean = new BaseDistCardBean();
        }
        return baseDistCardBean;
    }

    /**
     * 构造一个cardBean实例，并为bean实例填充数据
     */
    static BaseDistCardBean buildCardBean(InlineTitleThreeLineItemData itemBean) {
        CardBean cardBean;
        if (itemBean.ctype == 4 || itemBean.ctype == 14) {
            cardBean = CardBeanUtils.getCardBean(itemBean, OrderAppCardBean.class);
        } else {
            cardBean = CardBeanUtils.getCardBean(itemBean, BaseDistCardBean.class);
        }

        BaseDistCardBean baseDistCardBean = obtainCardBean(itemBean, cardBean);
        // Order fields are set before the common ones; fillOrderFields does nothing unless the
        // bean is an OrderAppCardBean.
        fillOrderFields(baseDistCardBean, itemBean);
        fillCardBean(baseDistCardBean, itemBean);
        return baseDistCardBean;
    }

    static void loadMarkIcon(ImageView imgView, String url) {
        if (imgView == null) {
            AppLogger2.logError(LOG_TAG, "loadMarkIconImage,markIconView == null");
            return;
        }

        // With no card config registered the url stays empty, so the mark icon is hidden.
        ICardConfig iInstallConfig = CardConfigRegister.getInstance().getConfig();
        String realUrl = "";
        if (iInstallConfig != null) {
            realUrl = iInstallConfig.getMarkIconUrl(url);
        }
        if (TextUtils.isEmpty(realUrl)) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(imgView, realUrl, "app_default_icon");
        }
    }

    /**
     * 将String类型转为int
     */
    static int parseInteger(String originTarget) {
        int result = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text that is
            // not a number, so "12" gives 12 and both null and "abc" give 0 after a warning.
            result = Integer.parseInt(originTarget);
        } catch (NumberFormatException e) {
            AppLogger2.logWarning(LOG_TAG, "parseInteger error");
        }
        return result;
    }

    /**
     * 卡片建通用点击事件
     * @param downloadButton 下载按钮
     * @param cardBean 卡片对应的bean
     * @param analyticSource 下载按钮状态
     * @param context 上下文
     * @return 点击监听器
     */
    static View.OnClickListener createClickListener(DownloadButton downloadButton, BaseDistCardBean cardBean,
                                                    ButtonState analyticSource, Context context) {
        return new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // For ctype 4, a tap on the download button itself updates it through
                // DownloadButtonDelegate with the state captured in bindClickActions, while taps
                // on the icon, title or container go to handleCardClick.
                if (4 == cardBean.getCtype_()) {
                    if (view instanceof DownloadButton) {
                        DownloadButtonDelegate downloadButtonDelegate = new DownloadButtonDelegate(context);
                        downloadButtonDelegate.updateButton(downloadButton, cardBean, analyticSource);
                    } else {
                        ClickEventManager.handleCardClick(ZERO, cardBean, context);
                    }
                    return;
                }
                // For other types nonAdaptType picks the result: 5 shows the not-on-sale toast,
                // any other non-zero value shows the age-restriction toast, and 0 opens the app
                // detail page.
                if (cardBean.getNonAdaptType_() == 5) {
                    ToastManager.makeText(context,
                        context.getString(com.tortetia.litegames.R.string.minigame_not_on_sale), 1).show();
                } else {
                    if (cardBean.getNonAdaptType_() != 0) {
                        ToastManager.makeText(context,
                            context.getString(com.tortetia.litegames.R.string.minigame_age_restriction), 1)
                            .show();
                    } else {
                        ClickEventManager.openAppDetail(context, cardBean);
                    }
                }
            }
        };
    }

    /**
     * 解析加载更多响应里的数据
     * @param originalData 原始响应数据
     * @return InlineTitleThreeLineCardData对象
     */
    static InlineTitleThreeLineCardData parseLoadMoreData(String originalData) {
        // The result is built empty first, so an empty response or a JSON error still returns an
        // object, whose layout ids stay unset and which the card's id check then rejects.
        InlineTitleThreeLineCardData lastLayoutData = new InlineTitleThreeLineCardData(null);
        if (TextUtils.isEmpty(originalData)) {
            return lastLayoutData;
        }
        try {
            // 解析布局，取第一个layout
            JSONObject jsonObject = new JSONObject(originalData);
            // Only the first entry of layoutData and the first entry of its dataList are read; any
            // later entries are ignored.
            JSONArray layouts = jsonObject.optJSONArray("layoutData");
            if (layouts != null && layouts.length() != 0) {
                JSONObject layout = layouts.getJSONObject(0);
                if (layout != null) {
                    lastLayoutData.layoutNo = layout.optString("layoutNo");
                    lastLayoutData.layoutId = layout.optString("layoutId");
                    lastLayoutData.layoutName = layout.optString("layoutName");

                    // 解析dataList，取第一个dataList
                    JSONArray dataList = layout.optJSONArray("dataList");
                    if (dataList != null && dataList.length() > 0) {
                        JSONObject data = dataList.getJSONObject(0);
                        // 是否有下一页数据
                        lastLayoutData.hasNextPage = data.optInt("hasNextPage");
                        JSONArray list = data.optJSONArray("list");
                        // Items are set only when the list array exists, so a response without it
                        // adds nothing to the card.
                        if (list != null) {
                            lastLayoutData.setItems(new JsonArrImpl(list));
                        }
                    } else {
                        lastLayoutData.hasNextPage = 0;
                    }
                }

            }
        } catch (JSONException e) {
            AppLogger2.logError(LOG_TAG, "parseLoadMoreData exception");
        }

        return lastLayoutData;
    }

    static void loadIconWithAlpha(ImageView itemIconView, InlineTitleThreeLineItemData itemDataBean) {
        loadImage(itemDataBean.icon, itemIconView);
        // Items that cannot be used are dimmed to 0.4 alpha; others are set back to full alpha
        // because item views are reused.
        if (itemDataBean.adaptInfo.nonAdaptType != 0) {
            itemIconView.setAlpha(DISABLED_ALPHA);
        } else {
            itemIconView.setAlpha(FULL_ALPHA);
        }
    }

    /**
     * 为卡片实例填充数据
     */
    static void fillCardBean(BaseDistCardBean baseDistCardBean, InlineTitleThreeLineItemData appBean) {
        baseDistCardBean.setAppId(appBean.appId);
        baseDistCardBean.setAppid_(appBean.appId);
        baseDistCardBean.setIcon_(appBean.icon);
        baseDistCardBean.setGifIcon_(appBean.icon);
        baseDistCardBean.setName_(appBean.name);
        baseDistCardBean.setDetailId_(appBean.detailId);
        baseDistCardBean.setDownurl_(appBean.downUrl);
        baseDistCardBean.setPackage_(appBean.packageName);
        baseDistCardBean.setSize_(appBean.size);
        baseDistCardBean.setVersionCode_(appBean.versionCode);
        baseDistCardBean.setCtype_(appBean.ctype);
        baseDistCardBean.setProductId_(appBean.productId);
        baseDistCardBean.setTagName_(appBean.tagName);
        baseDistCardBean.setPrice_(appBean.price);
        baseDistCardBean.setLocalPrice_(appBean.localPrice);
        baseDistCardBean.setDeepLink_(appBean.deeplink);
        baseDistCardBean.setMinAge_(appBean.minAge);
        baseDistCardBean.setSha256_(appBean.sha256);
        baseDistCardBean.setTargetSDK_(parseInteger(appBean.targetSdk));
        // The ad tag text is copied only when showAdTag is 1; any other value stores an empty
        // string.
        baseDistCardBean.setAdTagInfo_(appBean.adTagInfo.showAdTag == 1 ? appBean.adTagInfo.adTagText : "");
        baseDistCardBean.setMemo_(appBean.memo);
        baseDistCardBean.setIntro_(appBean.intro);
        baseDistCardBean.setDetailStyle_(appBean.detailStyle);
        // The layout id and name are written to the bean together with the app fields.
        baseDistCardBean.setLayoutID(appBean.layoutId);
        baseDistCardBean.setLayoutName(appBean.layoutName);

        // Stars and the adapt fields come from nested objects of the item, which must be present
        // for this call to finish.
        baseDistCardBean.setStars_(appBean.commentInfo.stars);
        baseDistCardBean.setBtnDisable_(appBean.adaptInfo.btnDisable);
        baseDistCardBean.setNonAdaptType_(appBean.adaptInfo.nonAdaptType);
        baseDistCardBean.setNonAdaptDesc_(appBean.adaptInfo.nonAdaptDesc);
        baseDistCardBean.setNonAdaptIcon_(appBean.adaptInfo.nonAdaptIcon);
    }

    static void bindClickActions(DownloadButton downloadButton, ImageView imageView,
                                 TextView tvTitle, View layoutContainer,
                                 BaseDistCardBean baseDistCardBean, Context context) {
        ButtonState analyticSource;
        // The download button shows when the item has a download url (even an empty one) or is
        // ctype 4 or 14; its refreshed state then goes to the click listener, and hidden buttons
        // use FAST_APP.
        if (baseDistCardBean.getDownurl_() != null || baseDistCardBean.getCtype_() == 14 || baseDistCardBean.getCtype_() == 4) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setParam(baseDistCardBean);
            analyticSource = downloadButton.refreshStatus();
        } else {
            downloadButton.setVisibility(View.GONE);
            analyticSource = ButtonState.FAST_APP;
        }
        // 点击监听
        View.OnClickListener onClickListener = createClickListener(downloadButton, baseDistCardBean, analyticSource, context);
        imageView.setOnClickListener(onClickListener);
        tvTitle.setOnClickListener(onClickListener);
        downloadButton.setOnClickListener(onClickListener);
        layoutContainer.setOnClickListener(onClickListener);

        // The app name is the accessibility label of the icon, container and button.
        imageView.setContentDescription(baseDistCardBean.getName_());
        layoutContainer.setContentDescription(baseDistCardBean.getName_());
        downloadButton.setContentDescription(baseDistCardBean.getName_());
    }

    /**
     * 取标签列表中的第一个填充到第一个文本控件中
     * @param tvFirst 第一个文本视图
     * @param layoutFirst 第一个容器视图
     * @param itemInfoLabels 标签列表
     */
    static void bindFirstText(HwTextView tvFirst, View layoutFirst, List<String> itemInfoLabels) {
        // A null or empty label list hides the first text and its container.
        String firstStr = CollectionUtils.isEmpty(itemInfoLabels) ? null
            : itemInfoLabels.get(0);
        setTextOrHide(tvFirst, layoutFirst, firstStr);
    }

    /**
     * 有字符串内容则显示，没有则隐藏
     * @param tv 文本视图
     * @param layoutTv 容器视图
     * @param text 字符串
     */
    static void setTextOrHide(HwTextView tv, View layoutTv, String text) {
        // The container and the text view are shown or hidden together, so no empty container
        // stays on screen.
        if (!StringUtils.isEmpty(text)) {
            layoutTv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            layoutTv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    static void fillOrderFields(BaseDistCardBean baseDistCardBean, InlineTitleThreeLineItemData appBean) {
        if (baseDistCardBean instanceof OrderAppCardBean) {
            OrderAppCardBean orderAppInfo = (OrderAppCardBean) baseDistCardBean;
            orderAppInfo.setActionType(appBean.actionType);
            orderAppInfo.setFollowState(appBean.followState);
            orderAppInfo.setState_(appBean.state);
            // The order version code is parsed from the item's version string, so a non-numeric
            // value gives 0.
            orderAppInfo.setOrderVersionCode_(parseInteger(appBean.versionCode));
        }
    }

    /**
     * 配置是否显示第1个标签，并且当标签1为分数时，设置其文本格式
     * @param firstMarkTv 第1个标签
     * @param layoutTv 第一个标签容器
     * @param itemData 卡片数据实例
     * @param context 上下文
     */
    static void bindScoreText(HwTextView firstMarkTv, View layoutTv, InlineTitleThreeLineItemData itemData, Context context) {
        Float score = null;
        try {
            // A score that is not a number leaves no score text, and the label falls back to the
            // download count text or then the tag name.
            score = Float.valueOf(itemData.commentInfo.score);
        } catch (NumberFormatException exception) {
            score = null;
        }
        // 有分数，先更新pluralRes
        String scoreText = null;
        if (score != null) {
            int pluralRes;
            // Scores strictly between 0 and 1 use quantity 2; other scores are rounded up, e.g.
            // 4.3 gives 5 and 0 gives 0, and the score is always shown with one decimal, as in
            // "4.3".
            if (score < 1.0f && score > 0f) {
                pluralRes = 2;
            } else {
                pluralRes = (int) Math.ceil(score);
            }

            Object[] scoreStrArr = new Object[1];
            scoreStrArr[0] = String.format(Locale.ENGLISH, "%.1f", score);
            scoreText = context.getResources().getQuantityString(com.tortetia.litegames.R.plurals.wisedist_app_score,
                    pluralRes, scoreStrArr);
        }
        String tagStr = itemData.downCountDesc;
        // With both a score and a download count text, the two are joined by a small square, e.g.
        // score text then "▪" then the count; a score alone stays as is.
        if (scoreText != null && !StringUtils.isEmpty(tagStr)) {
            scoreText += "\u25AA" + tagStr; // 分数 ▪ 下载人数
        } else if (scoreText == null) {
            scoreText = !StringUtils.isEmpty(tagStr) ? tagStr : itemData.tagName;
        }
        setTextOrHide(firstMarkTv, layoutTv, scoreText);
    }

    /**
     * 绑定七日打开数
     * @param tagLayout 包含七日打开数的容器
     * @param tagTv 七日打开数文本视图(万以上)
     * @param tagNumTv 七日打开数文本视图(千以上万以下)
     * @param tagNumTv2 分类标签文本视图(千以下)
     * @param itemData 卡片数据实例
     */
    static void bindDownloadCount(View tagLayout, HwTextView tagTv, HwTextView tagNumTv,
                                  HwTextView tagNumTv2, InlineTitleThreeLineItemData itemData) {
        int sevenDayNum = itemData.sevenDaysOpenCount;
        // A count of 10000 or more fills tagTv inside the shown tagLayout, 1000 to 9999 shows
        // tagNumTv, and 0 to 999 shows the tag name in tagNumTv2; a negative count changes no
        // view.
        if (sevenDayNum >= TEN_THOUSAND) {
            tagLayout.setVisibility(View.VISIBLE);
            tagTv.setText(CountFormatter.formatCount(tagTv.getContext(), sevenDayNum));
            tagNumTv.setVisibility(View.GONE);
            tagNumTv2.setVisibility(View.GONE);
        } else if (sevenDayNum >= THOUSAND) {
            tagLayout.setVisibility(View.GONE);
            tagNumTv.setVisibility(View.VISIBLE);
            tagNumTv.setText(CountFormatter.formatCount(tagNumTv.getContext(), sevenDayNum));
            tagNumTv2.setVisibility(View.GONE);
        } else if (sevenDayNum >= ZERO) {
            tagLayout.setVisibility(View.GONE);
            tagNumTv.setVisibility(View.GONE);
            tagNumTv2.setVisibility(View.VISIBLE);
            tagNumTv2.setText(itemData.tagName);
        }
    }

    /**
     * 绑定广告标识
     * @param cardAdSign 广告标识文本视图
     * @param fistMarkTv 分数、下载量或分类文本视图
     * @param adSignText 广告标识内容
     */
    static void bindPromotionSign(PromotionSignTextView cardAdSign, HwTextView fistMarkTv, String adSignText) {
        if (cardAdSign == null) {
            return;
        }
        // The first mark text view is set to wrap its content whenever the sign view exists,
        // whether or not a sign is then shown.
        if (fistMarkTv != null) {
            ViewGroup.LayoutParams layoutParams = fistMarkTv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            fistMarkTv.setLayoutParams(layoutParams);
        }
        // A null, empty or whitespace-only sign text hides the sign.
        if (StringUtils.isBlank(adSignText)) {
            cardAdSign.setVisibility(View.GONE);
        } else {
            cardAdSign.setVisibility(View.VISIBLE);
            cardAdSign.setText(adSignText);
        }
    }

    static void bindTextOrGone(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            setVisibilityIfChanged(textView, View.VISIBLE);
            textView.setText(text);
        } else {
            setVisibilityIfChanged(textView, View.GONE);
        }
    }

    static void bindSubText(HwTextView subTextView, View subTextLayout, String subTagString) {
        setTextOrHide(subTextView, subTextLayout, subTagString);
    }

    static void setVisibilityIfChanged(View view, int visibility) {
        // Visibility is set only when it differs, which skips redundant calls on reused views; a
        // null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

}
