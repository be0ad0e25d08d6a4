/*
 * Renders a sub-header title row in a flexible-layout list. build inflates the root layout, and
 * each setData call first reads an optional titleInfo object from the group JSON and stores the
 * data in cardData, which every later helper reads. updateViews then inflates one ViewStub variant
 * chosen by titleType, applies padding and text styling, and sets either the click state (type 7)
 * or the visibility of the more area (other types). A click builds a BaseCardBean and sends
 * analytics when a bi key and value exist. It then hands the bean to the card action dispatcher,
 * or opens the app detail page if the dispatcher declines.
 */
package com.huawei.gamecenter.atomcard.card.subheadertitlecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.AtomCardLog;
import com.tortetia.litegames.ThemeUtils;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.ImageResIds;
import com.tortetia.litegames.LayoutIds;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.StringResources;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ViewIds;

import java.util.LinkedHashMap;

public class SubHeaderTitleCard extends FLCard<SubHeaderTitleCardData> implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private View contentView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIconView;
    /**
     * The more area for titleType 2, 3, 4 and 7; it stays null for 5, 6 and the default layout, so
     * helpers check it for null before use.
     */
    private View clickArea;
    /**
     * Reset and set by parseTitleInfo on every bind; only read by updateViews when titleType is 7.
     */
    private boolean hasTitleInfo = false;
    /**
     * Data from the latest setData call, shared by every helper, so it must be assigned before
     * updateViews runs.
     */
    private SubHeaderTitleCardData cardData;

    @Override
    protected void onUnbind(FLContext participant) {
    }

    @Override
    protected void setData(FLContext participant, FLCardDataGroup group, SubHeaderTitleCardData data) {
        // Must run first, because updateViews reads titleInfo and hasTitleInfo for the type 7
        // layout.
        parseTitleInfo(group, data);
        this.cardData = data;
        updateViews(participant, data);

    }

    @Override
    public String getType() {
        return "subheadertitlecard";
    }

    @Override
    protected View build(FLContext participant, ViewGroup parent) {
        // Kept for click handling, detail launching and column counting; applyPadding falls back
        // to the view context when this is null.
        activity = participant.getActivity();
        // Not attached to parent here; the inflated root is returned to the caller instead.
        rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.subHeaderTitleCard, parent, false);

        // Makes accessibility services skip the parent container, so focus goes to this card's own
        // views.
        parent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Uses the stored activity; handleClick does nothing when it is null or detailId is empty.
        handleClick(activity);
    }

    /**
     * A ViewStub can be inflated only once and leaves the hierarchy afterwards, so this must run
     * only while contentView is still null. When FontScaleUtils.isAgeAdapterMode is true for the context, the adapted stub id
     * is used.
     */
    private View inflateLayout(FLContext participant, int resId, int adapterId) {
        View view;
        ViewStub stub;
        if (FontScaleUtils.isAgeAdapterMode(participant.getContext())) {
            stub = rootView.findViewById(adapterId);
        } else {
            stub = rootView.findViewById(resId);
        }
        view = stub.inflate();
        return view;
    }

    /**
     * Runs its body once per card instance because of the contentView guard, so a later bind with
     * a different titleType keeps the first inflated layout.
     */
    private void initViews(FLContext participant, SubHeaderTitleCardData data) {
        if (contentView != null) {
            return;
        }
        // 初始化视图
        switch (data.titleType) {
            case 2:
                contentView = inflateLayout(participant, ViewIds.arrowTitleStub, ViewIds.arrowTitleStub);
                clickArea = contentView.findViewById(ViewIds.moreLayout);
                // The throttled wrapper forwards to this card's onClick, which ends in
                // handleClick.
                clickArea.setOnClickListener(new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(this));
                break;
            case 3:
                contentView = inflateLayout(participant, ViewIds.arrowTitleStub, ViewIds.arrowTitleStub);
                clickArea = contentView.findViewById(ViewIds.moreLayout);
                rightIconView = contentView.findViewById(ViewIds.moreArrow);
                rightIconView.setBackgroundResource(ImageResIds.iconResIdPrimary);
                clickArea.setOnClickListener(new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(this));
                break;
            case 4:
                contentView = inflateLayout(participant, ViewIds.moreTitleStub, ViewIds.moreTitleAdaptedStub);
                clickArea = contentView.findViewById(ViewIds.moreLayout);
                rightTextView = contentView.findViewById(ViewIds.moreText);
                clickArea.setOnClickListener(new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(this));
                break;
            case 5:
                contentView = inflateLayout(participant, ViewIds.buttonTitleStub, ViewIds.buttonTitleAdaptedStub);
                rightTextView = contentView.findViewById(ViewIds.rightText);
                rightTextView.setOnClickListener(new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(this));
                break;
            case 6:
                contentView = inflateLayout(participant, ViewIds.textTitleStub, ViewIds.textTitleAdaptedStub);
                rightTextView = contentView.findViewById(ViewIds.rightText);
                break;
            case 7:
                contentView = inflateLayout(participant, ViewIds.moreTitleStub, ViewIds.moreTitleAdaptedStub);
                clickArea = contentView.findViewById(ViewIds.moreLayout);
                rightTextView = contentView.findViewById(ViewIds.moreText);
                titleView = contentView.findViewById(ViewIds.titleText);
                rightIconView = contentView.findViewById(ViewIds.moreArrow);
                clickArea.setOnClickListener(new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(this));
                // Returns instead of breaking because titleView is already looked up from this
                // layout above.
                return;
            default:
                contentView = inflateLayout(participant, ViewIds.moreTitleStub, ViewIds.moreTitleAdaptedStub);
                // The more area is only hidden here and kept in a local, so clickArea stays null
                // and updateDividerVisibility returns early.
                View divider = contentView.findViewById(ViewIds.moreLayout);
                divider.setVisibility(View.GONE);
                break;
        }
        // If the chosen layout has no titleText view this stays null, and updateTexts then skips
        // all title styling.
        titleView = contentView.findViewById(ViewIds.titleText);
    }

    private void updateViews(FLContext participant, SubHeaderTitleCardData data) {
        // Passes the field, which setData has just set to the same object as data.
        initViews(participant, cardData);
        // For type 7 with titleInfo, titleInfo values overwrite titleText, rightText and detailId
        // before anything is drawn, so they take precedence over the top-level JSON fields.
        if (7 == cardData.titleType) {
            if (hasTitleInfo) {
                cardData.titleText = data.titleInfo.name;
                cardData.rightText = data.titleInfo.subName;
                cardData.detailId = data.titleInfo.detailId;
            }
            // Texts are filled before updateClickState, which may then hide the right text and
            // arrow that were just set.
            applyPadding(participant, contentView);
            updateTexts();
            updateClickState();
        } else {
            // Non-7 layouts have no arrow icon to toggle, so only the more area visibility is
            // updated.
            applyPadding(participant, contentView);
            updateTexts();
            updateDividerVisibility();
        }
    }

    /**
     * Creates a fresh titleInfo on each call that has group data. hasTitleInfo is reset on every
     * call and set to true only when titleInfo is present.
     */
    private void parseTitleInfo(FLCardDataGroup group, SubHeaderTitleCardData cardData) {
        hasTitleInfo = false;
        // On this early return, titleInfo keeps whatever value it had before, and hasTitleInfo
        // stays false.
        if (group == null || group.getData() == null || cardData == null) {
            return;
        }
        // Created even when the titleInfo key is absent, so after this point titleInfo is non-null
        // but its fields may be null.
        cardData.titleInfo = new SubHeaderTitleCardData.TitleInfo();
        JsonObj map = group.getJsonData().optJsonObj("titleInfo");
        if (map != null) {
            hasTitleInfo = true;
            cardData.titleInfo.name = map.optString("name");
            cardData.titleInfo.subName = map.optString("subName");
            cardData.titleInfo.detailId = map.optString("detailId");
        }
    }

    private void updateTexts() {
        if (titleView != null) {
            // Empty text leaves the view's previous text in place, but the visibility line below
            // hides the title anyway.
            setTextIfNotEmpty(titleView, cardData.titleText);
            titleView.setVisibility(TextUtils.isEmpty(cardData.titleText) ? View.GONE : View.VISIBLE);
            setTextColorFromPair(titleView, cardData.titleTextLightColor, cardData.titleTextDarkColor);
            setTextSizes(titleView, cardData.titleTextSizeSp, cardData.titleTextSizeDp);
            setFontFamily(titleView, cardData.titleTextFontFamily);
        }

        if (rightTextView != null) {
            // Unlike the title, the right text is not hidden when empty; updateClickState decides
            // its visibility for type 7.
            setTextIfNotEmpty(rightTextView, cardData.rightText);
            setTextColorFromPair(rightTextView, cardData.rightTextLightColor, cardData.rightTextDarkColor);
            setTextSizes(rightTextView, cardData.rightTextSizeSp, cardData.rightTextSizeDp);
            setFontFamily(rightTextView, cardData.rightTextFontFamily);

            // The more area gets the right text as its accessibility description.
            if (!TextUtils.isEmpty(cardData.rightText) && clickArea != null) {
                clickArea.setContentDescription(cardData.rightText);
            }
        }
    }

    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 根据浅色/深色通配设置色值
     */
    private void setTextColorFromPair(TextView textView, String lightColor, String darkColor) {
        // When neither color is given, the color from the layout is kept.
        if (TextUtils.isEmpty(lightColor) && TextUtils.isEmpty(darkColor)) {
            return;
        }
        // Example: only a light color set while dark mode is on gives an empty useColor, so the
        // color is left unchanged.
        String useColor = ThemeUtils.isDarkMode() ? darkColor : lightColor;
        if (!TextUtils.isEmpty(useColor)) {
            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse;
                // the warning is logged and the existing color is kept.
                textView.setTextColor(Color.parseColor(useColor));
            } catch (IllegalArgumentException ex) {
                AtomCardLog.LOG.w("SubHeaderTitleCard", "Unknown color");
            }
        }
    }

    private void setTextSizes(TextView textView, int sizeSp, int sizeDp) {
        // Both sizes may apply; the dp size is set last and wins. For example, sp 14 and dp 16 end
        // at 16dp. Zero or negative values are ignored.
        if (sizeSp > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        if (sizeDp > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }

    private void setFontFamily(TextView textView, String fontFamily) {
        if (TextUtils.isEmpty(fontFamily)) {
            return;
        }
        // Only "medium" and "regular" are recognised; each maps to a family name from string
        // resources, and any other value is ignored.
        if ("medium".equals(fontFamily)) {
            textView.setTypeface(
                    Typeface.create(textView.getContext().getResources().getString(StringResources.primaryStringRes), Typeface.NORMAL));
        } else if ("regular".equals(fontFamily)) {
            textView.setTypeface(
                    Typeface.create(textView.getContext().getResources().getString(StringResources.secondaryStringRes), Typeface.NORMAL));
        }
    }

    private void updateClickState() {
        // enableColumnNumAdapt defaults to true in the data, so the column-based rules apply
        // unless the JSON turns them off.
        if (cardData.enableColumnNumAdapt) {
            updateClickStateWithColumns();
        } else {
            updateClickStateSimple();
        }
    }

    /**
     * Visibility depends only on detailId; INVISIBLE keeps the row's space so the title does not
     * shift.
     */
    private void updateClickStateSimple() {
        clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (TextUtils.isEmpty(cardData.detailId)) {
            clickArea.setEnabled(false);
            rightTextView.setVisibility(View.INVISIBLE);
            rightIconView.setVisibility(View.INVISIBLE);
            clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            clickArea.setEnabled(true);
            rightTextView.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: listSize 5 with "4|6|8" on 4 columns gives threshold 4, so the area is beyond,
     * enabled and the arrow shows. On 8 columns the threshold is 6, so it is disabled and the
     * arrow hidden. The right text still shows only when rightText is non-empty.
     */
    private void updateClickStateWithColumns() {
        String rightText = cardData.rightText;
        String detailId = cardData.detailId;
        int listSize = cardData.listSize;
        int columnOverNumShowMore = getColumnCount();
        // The more area is active only when the list holds more items than the column threshold.
        boolean beyond = (listSize > columnOverNumShowMore) ? true : false;
        clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (!TextUtils.isEmpty(rightText)) {
            if (TextUtils.isEmpty(detailId)) {
                clickArea.setEnabled(false);
                rightTextView.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(View.INVISIBLE);
            } else {
                clickArea.setEnabled(beyond);
                rightTextView.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(beyond ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(detailId)) {
                clickArea.setEnabled(false);
                rightTextView.setVisibility(View.INVISIBLE);
                rightIconView.setVisibility(View.INVISIBLE);
                clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                clickArea.setEnabled(beyond);
                rightTextView.setVisibility(beyond ? View.VISIBLE : View.INVISIBLE);
                rightIconView.setVisibility(beyond ? View.VISIBLE : View.INVISIBLE);
                if (!beyond) {
                    clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        }
    }

    /**
     * Example: "4|6|8" gives 4 when DeviceLayoutUtils.getColumnCount returns a value other than 8 or 12, 6 for 8 and 8 for
     * 12. With "4|6" and 12, the index is clamped to 1 and the result is 6. An empty value or a
     * non-numeric entry gives 1.
     */
    private int getColumnCount() {
        if (TextUtils.isEmpty(cardData.columnShowMoreOverNum)) {
            return 1;
        }
        // The pipe is escaped because split takes a regular expression, where an unescaped | means
        // alternation.
        String[] numberArr = cardData.columnShowMoreOverNum.split("\\|");
        int currColumn = DeviceLayoutUtils.getColumnCount(activity);
        int maxIndex = 0;
        if (8 == currColumn) {
            maxIndex = 1;
        } else if (12 == currColumn) {
            maxIndex = 2;
        }
        maxIndex = Math.min(maxIndex, numberArr.length - 1);
        try {
            // Integer.parseInt does not trim, so an entry with spaces such as " 6" also falls back
            // to 1.
            return Integer.parseInt(numberArr[maxIndex]);
        } catch (NumberFormatException e) {
            AtomCardLog.LOG.w("SubHeaderTitleCard", "columnOverNumShowMore parseInt error");
            return 1;
        }
    }

    private void handleClick(Context context) {
        // A click without a detail target or context is ignored.
        if (TextUtils.isEmpty(cardData.detailId) ||  context == null) {
            return;
        }
        BaseCardBean cardBean = new BaseCardBean();
        cardBean.setDetailId_(cardData.detailId);
        cardBean.setLayoutName(cardData.layoutName);
        cardBean.setName_(cardData.titleText);

        // 获取Group
        FLCardDataGroup group = DataSource2.findDataGroup(cardData);
        if (group != null) {
            String groupId = Integer.toString(group.getId());
            cardBean.setLayoutID(groupId);
        }

        // Analytics and dispatchCard apply only when both bi key and value are present; otherwise
        // handleCardWithType is used. In both paths, openDetail is the fallback when the
        // dispatcher returns false.
        if (!TextUtils.isEmpty(cardData.biKey) && !TextUtils.isEmpty(cardData.biValue)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("detailid", cardBean.getDetailId_());
            map.put(cardData.biKey, cardData.biValue);
            map.put("layoutName", cardData.layoutName);
            AnalyticsApi.onEvent("card_item_click", map);

            if (!CardActionDispatcher.getInstance().dispatchCard(context, cardBean)) {
                openDetail(cardBean);
            }
        } else {
            if (!CardActionDispatcher.getInstance().handleCardWithType(context, cardBean, 9)) {
                openDetail(cardBean);
            }
        }

        // Recorded for every click that passes the guard above, whichever path opened the target.
        ExposureManager2.getInstance().addClickExposure(HiSpaceConfig.getCode(), cardBean);
    }

    private void openDetail(BaseCardBean cardBean) {
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The detail id is passed as the request URI for the app detail page.
        request.setUri(cardBean.getDetailId_());
        request.setPkgName(cardBean.getPackage_());
        protocol.setRequest(request);
        LaunchRequest requestAction = new LaunchRequest("appdetail.activity", protocol);
        // Started from the stored activity field, not the context handleClick received.
        Launcher2.getInstance().start(activity, requestAction);
    }

    /**
     * Steps run in order and later ones override earlier ones. For example, paddingStart 16 on an
     * 8-column device with column8Type 0 ends with ColumnUtils.getLayoutWidth on both sides.
     */
    private void applyPadding(FLContext participant, View view) {
        if (view == null) {
            return;
        }
        if (cardData.paddingStart > 0) {
            // paddingStart and paddingEnd are given in dp and converted to pixels; zero keeps the
            // layout padding.
            view.setPaddingRelative(UiHelper.dpToPx(participant.getContext(), cardData.paddingStart), view.getPaddingTop(),
                    view.getPaddingEnd(), view.getPaddingBottom());
        }
        if (cardData.paddingEnd > 0) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(),
                    UiHelper.dpToPx(participant.getContext(), cardData.paddingEnd), view.getPaddingBottom());
        }
        // Safe padding replaces both start and end padding set by the steps above.
        if (cardData.isAdapterSafePadding) {
            int startPadding = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getDefaultStartSpace(participant.getContext());
            int endPadding = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getDefaultEndSpace(participant.getContext());
            view.setPaddingRelative(startPadding, view.getPaddingTop(), endPadding, view.getPaddingBottom());
        }

        int paddingLR = getColumnPadding((activity != null ? activity : view.getContext()));
        if (paddingLR > 0) {
            view.setPaddingRelative(paddingLR, view.getPaddingTop(), paddingLR, view.getPaddingBottom());
        }
    }

    /**
     * Returns ColumnUtils.getLayoutWidth only when DeviceLayoutUtils.getColumnCount gives 8 with column8Type 0, or 12 with column12Type 0; the
     * data defaults of -1 leave this at 0.
     */
    public int getColumnPadding(Context context) {
        int currentColumn = DeviceLayoutUtils.getColumnCount(context);
        if (currentColumn == 8 && cardData.column8Type == 0) {
            return ColumnUtils.getLayoutWidth(context);
        }
        if (currentColumn == 12 && cardData.column12Type == 0) {
            return ColumnUtils.getLayoutWidth(context);
        }
        return 0;
    }

    /**
     * Only layouts with a more area (types 2, 3 and 4) reach the checks below.
     */
    private void updateDividerVisibility() {
        if (activity == null || clickArea == null) {
            return;
        }
        // No detail target means nothing to open, so the more area is removed.
        if (TextUtils.isEmpty(cardData.detailId)) {
            clickArea.setVisibility(View.GONE);
            return;
        }
        // Without a list size or threshold string, the more area keeps its current visibility.
        if (cardData.listSize <= 0) {
            return;
        }
        if (TextUtils.isEmpty(cardData.columnShowMoreOverNum)) {
            return;
        }
        int maxShowCount = getColumnCount();
        // Example: with "4" and listSize 3 the area is GONE; with listSize 5 it is VISIBLE.
        clickArea.setVisibility((cardData.listSize > maxShowCount) ? View.VISIBLE : View.GONE);
    }
}
