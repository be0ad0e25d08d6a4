/*
 * Backs a RecyclerView of search auto-complete results with three row kinds: app rows, keyword
 * suggestion rows and a card row built from layout data. The kind of each row is chosen from which
 * field of its SearchResultItem is set. The results live in resultList, while layoutData and
 * currentNode hold the card row's shared state: onCreateViewHolder builds a node from layoutData's
 * layout name, and bindNodeViewHolder feeds layoutData's data list into that node. setLayoutData
 * must therefore be called before a card item is added and bound, and setKeyword before keyword
 * rows are bound, since highlighting reads it. The static ResultViewBinder inflates and fills the
 * app and keyword rows, and ResultViewHolder times exposures and reports them to ExposureManager2.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.CardActionListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.search.api.AutoCompleteBtnCardBean;
import com.huawei.appgallery.search.api.view.AutoSearchDownloadButton;
import com.huawei.appgallery.search.impl.bean.AppInfoBean;
import com.huawei.appgallery.search.impl.bean.KeywordInfo;
import com.huawei.appgallery.search.impl.bean.SearchResultItem;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.BitmapCallback;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchColors;
import com.tortetia.litegames.SearchDrawables;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.tortetia.litegames.SearchStrings;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import com.tortetia.litegames.UiHelper;

public class SearchAutoCompleteAdapter extends BaseCardAdapter {
    /**
     * View type for the card row; getItemViewType and onCreateViewHolder also use the same literal
     * 123456711 directly, so a change here must be made there too.
     */
    private static final int BTN_CARD_VIEWTYPE = 123456711;
    /**
     * View type for app rows (items with app info). Keyword rows use the separate literal
     * 123456710 in getItemViewType, onBindViewHolder and onCreateViewHolder.
     */
    private static final int ITEM_VIEWTYPE = 1234579;
    /**
     * Node last created in onCreateViewHolder or last bound in bindNodeViewHolder. Together with
     * layoutData, a non-null value triggers the negative top margin in onBindViewHolder.
     */
    private AbsNode currentNode;
    /**
     * Layout mode passed to each holder; 54 selects the "_card" layouts and changes what the
     * comment line of an app row shows.
     */
    private int viewMode;
    public Activity activity;
    private LayoutInflater inflater;
    private BaseCardAdapter.OnItemClickListener itemClickListener;
    /**
     * Backing list for every row. The constructor supplies a CopyOnWriteArrayList, which lets
     * removeNodeResults remove entries while iterating.
     */
    private List<SearchResultItem> resultList;
    private NormalSearchView.SearchActionListener searchListener;
    /**
     * Layout description for the card row: onCreateViewHolder reads its layout name, and
     * bindNodeViewHolder reads its id and data list.
     */
    private BaseDetailResponse.LayoutData layoutData;
    /**
     * Typed search text that highlightKeyword looks for in keyword rows; it starts empty rather
     * than null because highlightKeyword lower-cases it.
     */
    private String keyword = "";

    public SearchAutoCompleteAdapter(Activity activity, CardDataProvider provider) {
        super(activity, provider);
        setInflater(LayoutInflater.from(activity));
        setActivity(activity);
        // An empty CopyOnWriteArrayList here means getResultList is non-null from the start, so
        // its callers' null checks only matter after setResultList(null).
        setResultList(new CopyOnWriteArrayList<>());
    }

    /**
     * Wraps layoutData's data list in a CardChunk and hands it to the holder's node, with the
     * holder's parent ViewGroup as container. If layoutData or the node is null, or a cast inside
     * the card kit fails, the catch branch drops the card state so the card row disappears on the
     * next refresh.
     */
    private void bindNodeViewHolder(@NonNull NodeViewHolder nodeViewHolder) {
        try {
            long layoutId_ = getLayoutData().getLayoutId_();
            AbsNode absNode = nodeViewHolder.node;
            // Recording the node here keeps currentNode pointing at the node of the most recently
            // bound card row, which may differ from the one last created.
            setCurrentNode(absNode);
            CardChunk cardChunk = new CardChunk(layoutId_, absNode, -1, getLayoutData().getDataList());
            // Appends the whole data list at index equal to its size, i.e. at the end of whatever
            // the CardChunk constructor already holds.
            cardChunk.insertCards(getLayoutData().getDataList().size(), getLayoutData().getDataList());
            absNode.setData(cardChunk, nodeViewHolder.container);
        } catch (ClassCastException | NullPointerException e) {
            SearchCategory.SEARCH.d("AutoCompleteTextAdapter", e.toString());
            setLayoutData(null);
            setCurrentNode(null);
            // Removing the card items shrinks the list before the last valid row is looked up
            // below.
            removeNodeResults();
            // The row at index countValidResults() - 1 is unselected, so its divider shows again.
            // For example, two app rows and no keyword row at position 1 give count 2, and index 1
            // is cleared.
            if (countValidResults() > 0 && !CollectionUtils.isEmpty(getResultList())) {
                getResultList().get(countValidResults() - 1).setSelected(false);
            }
            // The refresh is posted rather than called directly because this runs inside a bind
            // pass, and RecyclerView rejects data-change notifications while it is laying out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SearchAutoCompleteAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Counts rows that carry app info, plus keyword rows whose position is exactly 1. It returns 0
     * for a null or empty list.
     */
    private int countValidResults() {
        int count = 0;
        if (CollectionUtils.isEmpty(getResultList())) {
            return 0;
        }
        for (SearchResultItem searchResultItem : getResultList()) {
            if (searchResultItem.getAppInfo() != null || (searchResultItem.getKeywordInfo() != null && searchResultItem.getPosition() == 1)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes the combined OBB and package size, formatted by StorageHelper, then the separator and
     * download text if that text is non-empty. A size_ that does not parse counts as 0, so only
     * the OBB size is shown. For example, obbSize 100 with size_ "200" formats 300; with size_
     * "abc" it formats 100.
     */
    private static void appendObbSizeInfo(AppInfoBean appInfoBean, StringBuilder stringBuilder, String separator, String downCountDesc) {
        long packageSize;
        long obbSize = appInfoBean.getObbSize();
        try {
            packageSize = Long.parseLong(appInfoBean.getSize_());
        } catch (NumberFormatException e) {
            SearchCategory.SEARCH.e("AutoCompleteTextAdapter", "size is not long!", e);
            packageSize = 0;
        }
        String sizeText = String.valueOf(StorageHelper.getStorageUnit(obbSize + packageSize));
        boolean isEmpty = TextUtils.isEmpty(downCountDesc);
        stringBuilder.append(sizeText);
        if (!isEmpty) {
            stringBuilder.append(separator);
            stringBuilder.append(downCountDesc);
        }
    }

    /**
     * Writes the bundle size formatted by StorageHelper, followed by the separator and download
     * text only when that text is non-empty.
     */
    private static void appendSizeAndCount(AppInfoBean appInfoBean, StringBuilder stringBuilder, String separator, String downCountDesc) {
        String sizeText = String.valueOf(StorageHelper.getStorageUnit(appInfoBean.getBundleSize()));
        boolean isEmpty = TextUtils.isEmpty(downCountDesc);
        stringBuilder.append(sizeText);
        if (!isEmpty) {
            stringBuilder.append(separator);
            stringBuilder.append(downCountDesc);
        }
    }

    /**
     * Uses the server-provided size description with all spaces removed. It joins the description
     * and download text with the separator when both are present, writes whichever one exists
     * otherwise, and writes nothing when both are empty.
     */
    private static void appendSizeDesc(AppInfoBean appInfoBean, StringBuilder stringBuilder, String separator, String downCountDesc) {
        String sizeDesc = !TextUtils.isEmpty(appInfoBean.getSizeDesc_()) ? appInfoBean.getSizeDesc_().replaceAll(" ", "") : "";
        if (!TextUtils.isEmpty(sizeDesc) && !TextUtils.isEmpty(downCountDesc)) {
            stringBuilder.append(sizeDesc);
            stringBuilder.append(separator);
            stringBuilder.append(downCountDesc);
        } else if (!TextUtils.isEmpty(sizeDesc)) {
            stringBuilder.append(sizeDesc);
        } else if (!TextUtils.isEmpty(downCountDesc)) {
            stringBuilder.append(downCountDesc);
        }
    }

    private LayoutInflater getInflater() {
        return this.inflater;
    }

    /**
     * Builds the "size · downloads" line of an app row, returning "" for a null bean. Packing type
     * 1 uses the bundle size only when the device is self-preinstalled and the bundle size is
     * positive. Packing type 3 uses OBB plus package size only when obbSize is positive and size_
     * is non-empty. Every other case falls back to the size description.
     */
    private static String getSizeText(AppInfoBean appInfoBean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (appInfoBean == null) {
            return stringBuilder.toString();
        }
        // For Chinese UI only, spaces are stripped from the download count before it is used by
        // the bundle, OBB or description branches.
        boolean equals = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        String downCountDesc_ = appInfoBean.getDownCountDesc_();
        if (equals && !TextUtils.isEmpty(downCountDesc_)) {
            downCountDesc_ = downCountDesc_.replaceAll(" ", "");
        }
        if (appInfoBean.getPackingType_() == 1 && PackageTypeHelper.isSelfPreinstalled() && appInfoBean.getBundleSize() > 0) {
            appendSizeAndCount(appInfoBean, stringBuilder, " · ", downCountDesc_);
        } else if (appInfoBean.getPackingType_() == 3 && appInfoBean.getObbSize() > 0 && !TextUtils.isEmpty(appInfoBean.getSize_())) {
            appendObbSizeInfo(appInfoBean, stringBuilder, " · ", downCountDesc_);
        } else {
            appendSizeDesc(appInfoBean, stringBuilder, " · ", downCountDesc_);
        }
        return stringBuilder.toString();
    }

    /**
     * Picks the secondary text for an app row when no size is shown. For ctype 1 or 3 it returns
     * showDetailUrl_ if the app is an H5 fast app and the open-count text otherwise; every other
     * ctype uses tagName_.
     */
    private static String getTagName(AppInfoBean appInfoBean) {
        if (appInfoBean.getCtype_() != 1 && appInfoBean.getCtype_() != 3) {
            return appInfoBean.getTagName_();
        }
        if (appInfoBean.isH5FastApp()) {
            return appInfoBean.showDetailUrl_;
        }
        return appInfoBean.getOpenCountDesc_();
    }

    /**
     * True only when the ctype is outside 1, 3, 4, 11, 12 and 15 and size_ parses as a long
     * greater than 0. A non-numeric size counts as no size and is only logged.
     */
    private static boolean hasValidSize(AppInfoBean appInfoBean) {
        boolean isSizelessType;
        long size = 0;
        // These six ctypes never show a size line, regardless of size_.
        if (appInfoBean.getCtype_() == 1 || appInfoBean.getCtype_() == 3 || appInfoBean.getCtype_() == 15 || appInfoBean.getCtype_() == 11 || appInfoBean.getCtype_() == 12 || appInfoBean.getCtype_() == 4) {
            isSizelessType = true;
        } else {
            isSizelessType = false;
        }
        if (isSizelessType) {
            return false;
        }
        try {
            size = Long.parseLong(appInfoBean.getSize_());
        } catch (NumberFormatException e) {
            SearchCategory.SEARCH.w("AutoCompleteTextAdapter", e.toString() + "error size:" + appInfoBean.getSize_());
        }
        if (size > 0) {
            return true;
        }
        return false;
    }

    /**
     * Drops every card-row item, meaning each item with layout data. Iterating and removing at
     * once relies on the list being a CopyOnWriteArrayList, whose iterator walks a snapshot taken
     * when the loop starts.
     */
    private void removeNodeResults() {
        for (SearchResultItem searchResultItem : getResultList()) {
            if (searchResultItem.getLayoutData() != null) {
                getResultList().remove(searchResultItem);
            }
        }
    }

    private void setInflater(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    @Override
    public void setOnItemClickListener(BaseCardAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends one row; callers must still call a notify method for the RecyclerView to show it.
     */
    public void addResult(SearchResultItem searchResultItem) {
        if (getResultList() != null) {
            getResultList().add(searchResultItem);
        }
    }

    /**
     * Besides emptying the list, this forgets layoutData and currentNode, so the next card row is
     * created from fresh layout data and gets no margin shift until a node exists again.
     */
    public void clearResults() {
        if (getResultList() != null) {
            getResultList().clear();
        }
        setLayoutData(null);
        setCurrentNode(null);
    }

    public AbsNode getCurrentNode() {
        return this.currentNode;
    }

    public BaseDetailResponse.LayoutData getLayoutData() {
        return this.layoutData;
    }

    @Override
    public int getItemCount() {
        // One row per result item; there are no header or footer rows, hence the 0 offset.
        if (!CollectionUtils.isEmpty(getResultList())) {
            return 0 + getResultList().size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The adapter position doubles as the stable id, so ids change whenever items move.
        return position;
    }

    /**
     * App info wins over layout data, which wins over keyword info. An item with none of them
     * yields -1, which onBindViewHolder skips and onCreateViewHolder answers with null.
     */
    @Override
    public int getItemViewType(int position) {
        SearchResultItem searchResultItem = getResultList().get(position);
        if (searchResultItem.getAppInfo() != null) {
            return ITEM_VIEWTYPE;
        }
        if (searchResultItem.getLayoutData() != null) {
            // Same value as BTN_CARD_VIEWTYPE: the card row.
            return 123456711;
        }
        if (searchResultItem.getKeywordInfo() != null) {
            // Keyword suggestion row.
            return 123456710;
        }
        return -1;
    }

    /**
     * Bounds-checked lookup: it returns null, with a warning, for an empty list or an index
     * outside 0..size-1. The binders treat a null item as nothing to bind.
     */
    public SearchResultItem getResult(int position) {
        if (CollectionUtils.isEmpty(getResultList()) || position < 0 || position >= getResultList().size()) {
            SearchCategory.SEARCH.w("AutoCompleteTextAdapter", "get the " + position + " resultInfo error.");
            return null;
        }
        return getResultList().get(position);
    }

    public List<SearchResultItem> getResultList() {
        return this.resultList;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Unlike getResult, this does not guard against a null list.
     */
    public boolean isResultListEmpty() {
        return getResultList().isEmpty();
    }

    @Override
    protected boolean isViewUpdateAllowed() {
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i2) {
        super.onBindViewHolder(viewHolder, i2);
        int itemViewType = getItemViewType(i2);
        if (itemViewType != -1) {
            switch (itemViewType) {
                case ITEM_VIEWTYPE:
                    if (viewHolder instanceof ResultViewHolder) {
                        // viewMode decides whether the comment line shows the app comment only or
                        // size, tag and comment in turn.
                        ResultViewBinder.bindResultItem((ResultViewHolder) viewHolder, getResult(i2), getActivity(), this.searchListener, getViewMode());
                    }
                    break;
                case 123456710:
                    if (viewHolder instanceof ResultViewHolder) {
                        // The typed keyword is passed in so the matching part of the suggestion
                        // can be highlighted.
                        ResultViewBinder.bindKeywordItem(getResult(i2), this.keyword, (ResultViewHolder) viewHolder);
                    }
                    break;
                case BTN_CARD_VIEWTYPE:
                    if (viewHolder instanceof NodeViewHolder) {
                        bindNodeViewHolder((NodeViewHolder) viewHolder);
                    }
                    break;
                default:
                    break;
            }
        }
        if (viewHolder instanceof ResultViewHolder) {
            // The listener reports the position captured at bind time, not the holder's current
            // adapter position, so it relies on the list being rebound after any change.
            if (this.itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchAutoCompleteAdapter.this.itemClickListener.onItemClick(viewHolder.itemView, i2);
                    }
                });
            }
        } else if (getLayoutData() != null && getCurrentNode() != null && viewHolder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Shift the card up by 8dp.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            int offset = UiHelper.dpToPx(getActivity(), 8);
            // Only the top margin is changed; the left, right and bottom margins are kept from the
            // current layout params.
            layoutParams.setMargins(layoutParams.leftMargin, -offset, layoutParams.rightMargin, layoutParams.bottomMargin);
            // Margin changes take effect only after a new layout pass, hence the request.
            viewHolder.itemView.requestLayout();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // App and keyword rows are inflated without a parent, so their layout params come from the
        // RecyclerView's defaults.
        if (viewType == ITEM_VIEWTYPE) {
            return ResultViewBinder.createResultHolder(this.inflater, this.viewMode);
        }
        if (viewType == 123456710) {
            return ResultViewBinder.createKeywordHolder(this.inflater, this.viewMode);
        }
        // Any type other than the three known ones gets no holder.
        if (viewType != 123456711) {
            return null;
        }
        // A card row can only be built from layout data, so it must be set before a card item is
        // bound.
        if (getLayoutData() == null) {
            return null;
        }
        String layoutName_ = getLayoutData().getLayoutName_();
        // The card kit maps the layout name to a card type and builds a node for it; an unknown
        // name can yield a null node.
        int cardTypeByName = CardFactory.getCardTypeByName(layoutName_);
        AbsNode createNode = CardFactory.createNode(this.activity, cardTypeByName);
        if (createNode == null) {
            SearchCategory.SEARCH.w("AutoCompleteTextAdapter", "auto createItemView, node == null");
            // A placeholder holder with an empty View and null node keeps the RecyclerView going;
            // binding it later takes the catch branch in bindNodeViewHolder.
            return new NodeViewHolder(new View(viewGroup.getContext()), null, viewGroup);
        }
        setCurrentNode(createNode);
        ViewGroup createContainer = createNode.createContainer(getInflater(), null);
        // The container fills the list's width and wraps its height, and the
        // RecyclerView.LayoutParams here also make it a MarginLayoutParams for the 8dp shift in
        // onBindViewHolder.
        createContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Listeners, tag and onCreate are set up only when the node accepted its child views;
        // otherwise the holder still wraps the bare container.
        if (createNode.createChildNode(createContainer, viewGroup)) {
            createNode.setOnClickListener(getCardEventListener());
            createNode.setRefreshListener(getCardListener());
            // Tagging the container with its node lets code that only has the view find the node.
            createContainer.setTag(createNode);
            createNode.onCreate();
        }
        return new NodeViewHolder(createContainer, createNode, viewGroup);
    }

    public void setCurrentNode(AbsNode absNode) {
        this.currentNode = absNode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLayoutData(BaseDetailResponse.LayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public void setSearchListener(NormalSearchView.SearchActionListener searchActionListener) {
        this.searchListener = searchActionListener;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setResultList(List<SearchResultItem> resultList) {
        this.resultList = resultList;
    }

    /**
     * Copies an AppInfoBean into the AutoCompleteBtnCardBean that drives the row's download
     * button, field by field, including the public fields that have no accessors.
     */
    public static class BtnCardBeanConverter {
        /**
         * Returns the first label URL, or null when the list is null or empty; a null result hides
         * the label icon in bindLabelIcon.
         */
        private static String getFirstLabelUrl(AppInfoBean appInfoBean) {
            if (appInfoBean.getLabelUrl_() == null || appInfoBean.getLabelUrl_().size() <= 0) {
                return null;
            }
            return appInfoBean.getLabelUrl_().get(0);
        }

        public static AutoCompleteBtnCardBean convertToBtnCardBean(AppInfoBean appInfoBean) {
            AutoCompleteBtnCardBean autoCompleteBtnCardBean = new AutoCompleteBtnCardBean();
            autoCompleteBtnCardBean.setDownurl_(appInfoBean.getDownurl_());
            autoCompleteBtnCardBean.setSha256_(appInfoBean.getSha256_());
            autoCompleteBtnCardBean.setName_(appInfoBean.getName_());
            autoCompleteBtnCardBean.setPackage_(appInfoBean.getPackage_());
            autoCompleteBtnCardBean.setDetailId_(appInfoBean.getDetailId_());
            autoCompleteBtnCardBean.setIcon_(appInfoBean.getIcon_());
            autoCompleteBtnCardBean.setLocalPrice_(appInfoBean.getLocalPrice_());
            autoCompleteBtnCardBean.setProductId_(appInfoBean.getProductId_());
            autoCompleteBtnCardBean.setAppid_(appInfoBean.getId_());
            autoCompleteBtnCardBean.setDependentedApps_(appInfoBean.getDependentedApps_());
            autoCompleteBtnCardBean.setVersionCode_(appInfoBean.getVersionCode_());
            autoCompleteBtnCardBean.setCtype_(appInfoBean.getCtype_());
            autoCompleteBtnCardBean.setfUrl_(appInfoBean.getfUrl_());
            autoCompleteBtnCardBean.setOpenCountDesc_(appInfoBean.getOpenCountDesc_());
            autoCompleteBtnCardBean.setOpenurl_(appInfoBean.getOpenurl_());
            autoCompleteBtnCardBean.setNonAdaptType_(appInfoBean.getNonAdaptType_());
            autoCompleteBtnCardBean.setBtnDisable_(appInfoBean.getBtnDisable_());
            autoCompleteBtnCardBean.setTrackId_(appInfoBean.getTrackId_());
            autoCompleteBtnCardBean.setMaple_(appInfoBean.getMaple_());
            autoCompleteBtnCardBean.setGmsSupportFlag_(appInfoBean.getGmsSupportFlag_());
            autoCompleteBtnCardBean.setGmsUrl_(appInfoBean.getGmsUrl_());
            autoCompleteBtnCardBean.setMinAge_(appInfoBean.getMinAge_());
            autoCompleteBtnCardBean.setPackingType_(appInfoBean.getPackingType_());
            autoCompleteBtnCardBean.showDisclaimer_ = appInfoBean.showDisclaimer_;
            autoCompleteBtnCardBean.gplinkPkgName_ = appInfoBean.gplinkPkgName_;
            autoCompleteBtnCardBean.webApp_ = appInfoBean.webApp_;
            autoCompleteBtnCardBean.genShortcutForWebApp_ = appInfoBean.genShortcutForWebApp_;
            autoCompleteBtnCardBean.jumpToGpOnGMSDevice_ = appInfoBean.jumpToGpOnGMSDevice_;
            autoCompleteBtnCardBean.detailType_ = appInfoBean.detailType_;
            autoCompleteBtnCardBean.showDetailUrl_ = appInfoBean.showDetailUrl_;
            autoCompleteBtnCardBean.webAppRemarks_ = appInfoBean.webAppRemarks_;
            autoCompleteBtnCardBean.setMemo_(appInfoBean.getMemo_());
            autoCompleteBtnCardBean.setSubmitType_(appInfoBean.getSubmitType());
            autoCompleteBtnCardBean.setsSha2(appInfoBean.getsSha2());
            try {
                // size_ is a String on the source but a long here. A value that does not parse is
                // only logged, and setSize_ is not called.
                autoCompleteBtnCardBean.setSize_(Long.parseLong(appInfoBean.getSize_()));
            } catch (NumberFormatException e) {
                SearchCategory.SEARCH.e("AutoCompleteTextAdapter", "getTextAppView(View convertView, FillSearchResultInfo searchItem) " + e.toString());
            }
            return autoCompleteBtnCardBean;
        }
    }

    /**
     * Holder for the card row. node may be null for the placeholder row, and container is the
     * RecyclerView parent passed at creation, not the node's own container.
     */
    private static class NodeViewHolder extends RecyclerView.ViewHolder implements CardActionListener {
        AbsNode node;
        View rootView;
        ViewGroup container;

        private NodeViewHolder(@NonNull View view, AbsNode absNode, ViewGroup viewGroup) {
            super(view);
            this.node = absNode;
            this.rootView = view;
            this.container = viewGroup;
        }

        /**
         * The CardActionListener callbacks forward to the node: a card click calls the node's
         * detached-from-window hook.
         */
        @Override
        public void onCardClick() {
            AbsNode absNode = this.node;
            if (absNode != null) {
                absNode.onViewDetachedFromWindow();
            }
        }

        /**
         * A long click calls the node's attached-to-window hook.
         */
        @Override
        public void onCardLongClick() {
            AbsNode absNode = this.node;
            if (absNode != null) {
                absNode.onViewAttachedToWindow();
            }
        }
    }

    /**
     * Static helpers that inflate, look up and fill the app and keyword rows; they keep no state
     * of their own.
     */
    private static class ResultViewBinder {
        /**
         * Fills the name, download button, label icon, ad tag, comment line and quality icon of an
         * app row. In viewMode 54 the comment line shows only the app comment, or is hidden.
         * Otherwise it shows, first match wins, the size line from hasValidSize, then the tag
         * name, then the comment, and is hidden if all are empty.
         */
        private static void bindCommonFields(ResultViewHolder resultViewHolder, Activity activity, final NormalSearchView.SearchActionListener searchActionListener, int viewMode, AppInfoBean appInfoBean) {
            resultViewHolder.getAppNameView().setText(appInfoBean.getName_());
            bindDownloadButton(resultViewHolder.getDownloadButton(), appInfoBean, searchActionListener);
            bindLabelIcon(activity, resultViewHolder.getLabelIcon(), appInfoBean);
            final ImageView qualityIcon = resultViewHolder.getQualityIcon();
            setTextOrHide(resultViewHolder.getAdTagView(), appInfoBean.getAdTagInfo_());
            if (viewMode == 54) {
                if (TextUtils.isEmpty(appInfoBean.getComment_())) {
                    resultViewHolder.getCommentView().setVisibility(View.GONE);
                    // The text is cleared as well as hidden so a recycled row shows no stale
                    // comment.
                    resultViewHolder.getCommentView().setText("");
                } else {
                    resultViewHolder.getCommentView().setVisibility(View.VISIBLE);
                    resultViewHolder.getCommentView().setText(appInfoBean.getComment_());
                }
            } else if (hasValidSize(appInfoBean)) {
                resultViewHolder.getCommentView().setVisibility(View.VISIBLE);
                resultViewHolder.getCommentView().setText(getSizeText(appInfoBean));
            } else if (TextUtils.isEmpty(getTagName(appInfoBean))) {
                if (TextUtils.isEmpty(appInfoBean.getComment_())) {
                    resultViewHolder.getCommentView().setVisibility(View.GONE);
                    resultViewHolder.getCommentView().setText("");
                } else {
                    resultViewHolder.getCommentView().setVisibility(View.VISIBLE);
                    resultViewHolder.getCommentView().setText(appInfoBean.getComment_());
                }
            } else {
                resultViewHolder.getCommentView().setVisibility(View.VISIBLE);
                resultViewHolder.getCommentView().setText(getTagName(appInfoBean));
            }
            if (qualityIcon != null) {
                // The old image is cleared first because the new bitmap arrives asynchronously,
                // and a recycled row would otherwise show the previous app's icon until then.
                qualityIcon.setImageDrawable(null);
                String qualityIconUrl = "";
                if (appInfoBean.getExIcons_() != null) {
                    qualityIconUrl = appInfoBean.getExIcons_().getAppQualityIcon();
                }
                if (TextUtils.isEmpty(qualityIconUrl)) {
                    qualityIcon.setVisibility(View.GONE);
                } else {
                    qualityIcon.setVisibility(View.VISIBLE);
                    ImageUtils2.asyncLoadBitmapWithFlag(activity, qualityIconUrl, new BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            qualityIcon.setImageBitmap(bitmap);
                        }
                    }, true);
                }
            }
        }

        /**
         * Selected keyword rows hide their divider with INVISIBLE, which keeps its space; app rows
         * use GONE in bindResultItem.
         */
        private static void bindDividerVisibility(SearchResultItem searchResultItem, ResultViewHolder resultViewHolder) {
            if (searchResultItem.isSelected()) {
                resultViewHolder.getIconView().setVisibility(View.INVISIBLE);
            } else {
                resultViewHolder.getIconView().setVisibility(View.VISIBLE);
            }
        }

        /**
         * The button stays hidden when the converted bean has no package name. It is skipped
         * entirely when the layout has no button.
         */
        private static void bindDownloadButton(AutoSearchDownloadButton autoSearchDownloadButton, AppInfoBean appInfoBean, NormalSearchView.SearchActionListener searchActionListener) {
            if (autoSearchDownloadButton != null) {
                AutoCompleteBtnCardBean convertToBtnCardBean = BtnCardBeanConverter.convertToBtnCardBean(appInfoBean);
                if (TextUtils.isEmpty(convertToBtnCardBean.getPackage_())) {
                    autoSearchDownloadButton.setVisibility(View.GONE);
                    return;
                }
                autoSearchDownloadButton.setAppInfoBean(appInfoBean);
                autoSearchDownloadButton.setParam(convertToBtnCardBean);
                // The status is refreshed after both beans are set, since the button derives its
                // state from them.
                autoSearchDownloadButton.refreshStatus();
                autoSearchDownloadButton.setSearchListener(searchActionListener);
                autoSearchDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows "[flag]keyword" when a flag name exists, e.g. flag "hot" and keyword "hotel" give
         * "[hot]hotel", and returns the "[hot]" prefix. Without a flag it shows the bare keyword
         * and returns "", which highlightKeyword treats as no prefix.
         */
        private static String bindKeywordText(SearchResultItem searchResultItem, ResultViewHolder resultViewHolder) {
            KeywordInfo keywordInfo = searchResultItem.getKeywordInfo();
            if (!TextUtils.isEmpty(keywordInfo.getFlagName())) {
                String flaggedKeyword = String.format("[%s]%s", keywordInfo.getFlagName(), keywordInfo.getKeyword_());
                resultViewHolder.getNameView().setText(flaggedKeyword);
                return String.format("[%s]", keywordInfo.getFlagName());
            }
            resultViewHolder.getNameView().setText(keywordInfo.getKeyword_());
            return "";
        }

        private static void bindKeywordFlagIcon(ResultViewHolder resultViewHolder) {
            resultViewHolder.getFlagIcon().setImageResource(SearchDrawables.ic_keyword_search);
        }

        /**
         * With GMS flags the suggestion name is cut to one line to leave room for the flag text;
         * without them, the one-line limit set on a recycled row is lifted again.
         */
        private static void bindGmsFlags(SearchResultItem searchResultItem, ResultViewHolder resultViewHolder) {
            KeywordInfo keywordInfo = searchResultItem.getKeywordInfo();
            if (TextUtils.isEmpty(keywordInfo.getGmsFlags_())) {
                resultViewHolder.getGmsFlagView().setVisibility(View.GONE);
                resultViewHolder.getNameView().setMaxLines(Integer.MAX_VALUE);
                return;
            }
            resultViewHolder.getNameView().setMaxLines(1);
            resultViewHolder.getGmsFlagView().setVisibility(View.VISIBLE);
            resultViewHolder.getGmsFlagView().setText(keywordInfo.getGmsFlags_());
        }

        /**
         * The icon is shown before the bitmap loads and filled in by the callback; with no label
         * URL it is hidden.
         */
        private static void bindLabelIcon(Activity activity, final ImageView imageView, AppInfoBean appInfoBean) {
            String firstLabelUrl = BtnCardBeanConverter.getFirstLabelUrl(appInfoBean);
            if (firstLabelUrl != null) {
                imageView.setVisibility(View.VISIBLE);
                ImageUtils2.asyncLoadBitmapWithFlag(activity, firstLabelUrl, new BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, true);
                return;
            }
            imageView.setVisibility(View.GONE);
        }

        /**
         * Binds only items that carry app info; keyword or empty items leave the holder as it is.
         * The detail id stored as the holder's keyword is what reportExposure sends.
         */
        private static void bindResultItem(ResultViewHolder resultViewHolder, SearchResultItem searchResultItem, Activity activity, NormalSearchView.SearchActionListener searchActionListener, int viewMode) {
            if (searchResultItem != null) {
                AppInfoBean appInfo = searchResultItem.getAppInfo();
                // A selected item is the last visible row here, so its divider is removed.
                boolean isLast = searchResultItem.isSelected();
                if (appInfo != null) {
                    resultViewHolder.keyword = appInfo.getDetailId_();
                    if (isLast) {
                        resultViewHolder.getIconView().setVisibility(View.GONE);
                    } else {
                        resultViewHolder.getIconView().setVisibility(View.VISIBLE);
                    }
                    ImageUtils2.loadImageWithIconName(resultViewHolder.getAppIconView(), appInfo.getIcon_(), "app_default_icon");
                    bindCommonFields(resultViewHolder, activity, searchActionListener, viewMode, appInfo);
                }
            }
        }

        /**
         * Keyword rows without a keyword string are only logged and not bound. The holder's
         * keyword is set to the detail id for exposure reporting, and the name text must be set
         * before highlighting, which reads it back from the view.
         */
        private static void bindKeywordItem(SearchResultItem searchResultItem, String keyword, ResultViewHolder resultViewHolder) {
            if (searchResultItem == null || searchResultItem.getKeywordInfo() == null || TextUtils.isEmpty(searchResultItem.getKeywordInfo().getKeyword_())) {
                SearchCategory.SEARCH.e("AutoCompleteTextAdapter", "something is null.");
                return;
            }
            resultViewHolder.keyword = searchResultItem.getKeywordInfo().getDetailId_();
            bindDividerVisibility(searchResultItem, resultViewHolder);
            String bindKeywordText = bindKeywordText(searchResultItem, resultViewHolder);
            // Card-mode keyword holders have no flag icon (see initKeywordHolder), so the icon is
            // set only when one exists.
            if (resultViewHolder.getFlagIcon() != null) {
                bindKeywordFlagIcon(resultViewHolder);
            }
            highlightKeyword(bindKeywordText, keyword, resultViewHolder);
            bindGmsFlags(searchResultItem, resultViewHolder);
        }

        private static ResultViewHolder createKeywordHolder(LayoutInflater layoutInflater, int viewMode) {
            View view;
            // viewMode 54 selects the "_card" variant of the keyword layout.
            if (viewMode == 54) {
                view = layoutInflater.inflate(SearchLayouts.search_auto_keyword_item_card, (ViewGroup) null);
            } else {
                view = layoutInflater.inflate(SearchLayouts.search_auto_keyword_item, (ViewGroup) null);
            }
            return initKeywordHolder(view, viewMode);
        }

        private static ResultViewHolder createResultHolder(LayoutInflater layoutInflater, int viewMode) {
            View view;
            // viewMode 54 selects the "_card" variant of the app layout.
            if (viewMode == 54) {
                view = layoutInflater.inflate(SearchLayouts.search_auto_app_item_card, (ViewGroup) null);
            } else {
                view = layoutInflater.inflate(SearchLayouts.search_auto_app_item, (ViewGroup) null);
            }
            return initResultHolder(view, viewMode);
        }

        /**
         * Colors and sets in medium weight the first case-insensitive match of keyword in the
         * row's text. If the flag prefix itself contains the keyword, the search starts after the
         * prefix. For example, text "[hot]hotel" with keyword "ho" would match at 1 inside the
         * prefix, but starting at 5 it highlights the range 5 to 7.
         */
        private static void highlightKeyword(String flagPrefix, String keyword, ResultViewHolder resultViewHolder) {
            String text = resultViewHolder.getNameView().getText().toString();
            // Both sides are lower-cased with one fixed locale so matching does not change with
            // the device language.
            Locale locale = Locale.US;
            String lowerKeyword = keyword.toLowerCase(locale);
            int indexOf = text.toLowerCase(locale).indexOf(lowerKeyword);
            if (!TextUtils.isEmpty(flagPrefix) && flagPrefix.toLowerCase(locale).contains(lowerKeyword)) {
                indexOf = text.toLowerCase(locale).indexOf(lowerKeyword, flagPrefix.length());
            }
            if (indexOf >= 0) {
                int end = lowerKeyword.length() + indexOf;
                // The end is checked against the original text because the offsets come from the
                // lower-cased copy.
                if (end <= text.length()) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ApplicationWrapper.getInstance().getContext().getResources().getColor(SearchColors.search_highlight_color)), indexOf, end, 34);
                    spannableStringBuilder.setSpan(new TypefaceSpan(ApplicationWrapper.getInstance().getContext().getResources().getString(SearchStrings.font_family_medium)), indexOf, end, 33);
                    // A second typeface span is added by name over the same range.
                    spannableStringBuilder.setSpan(new TypefaceSpan("HwChinese-medium"), indexOf, end, 34);
                    resultViewHolder.getNameView().setText(spannableStringBuilder);
                }
            }
        }

        /**
         * Looks up the keyword row's views once at creation. The divider is stored as the icon
         * view, which bindDividerVisibility toggles, and the flag icon is left null in viewMode
         * 54.
         */
        private static ResultViewHolder initKeywordHolder(View view, int viewMode) {
            ResultViewHolder resultViewHolder = new ResultViewHolder(view);
            ScreenUiHelper.addStartEndPaddingById(view, SearchIds.keyword_layout);
            resultViewHolder.setNameView((HwTextView) view.findViewById(SearchIds.keyword_text));
            resultViewHolder.setGmsFlagView((HwTextView) view.findViewById(SearchIds.gms_flag));
            resultViewHolder.setIconView((ImageView) view.findViewById(SearchIds.keyword_divider));
            resultViewHolder.viewMode = viewMode;
            if (viewMode == 54) {
                resultViewHolder.setFlagIcon(null);
            } else {
                resultViewHolder.setFlagIcon((ImageView) view.findViewById(SearchIds.keyword_icon));
            }
            ScreenUiHelper.setDefaultSideMargins(resultViewHolder.getIconView());
            return resultViewHolder;
        }

        /**
         * Looks up every view an app row needs once at creation and applies the default start and
         * end margins. The row's divider is stored as the icon view, which bindResultItem shows or
         * hides.
         */
        private static ResultViewHolder initResultHolder(View view, int viewMode) {
            ResultViewHolder resultViewHolder = new ResultViewHolder(view);
            resultViewHolder.viewMode = viewMode;
            resultViewHolder.setAppIconView((ImageView) view.findViewById(SearchIds.app_icon));
            ScreenUiHelper.setDefaultStartMargin(resultViewHolder.getAppIconView());
            ScreenUiHelper.setDefaultEndMarginById(view, SearchIds.app_content_layout);
            resultViewHolder.setLabelIcon((ImageView) view.findViewById(SearchIds.label_icon));
            resultViewHolder.setAdTagView((TextView) view.findViewById(SearchIds.ad_tag));
            resultViewHolder.setAppNameView((TextView) view.findViewById(SearchIds.app_name));
            resultViewHolder.setCommentView((TextView) view.findViewById(SearchIds.app_comment));
            resultViewHolder.setDownloadButton((AutoSearchDownloadButton) view.findViewById(SearchIds.download_button));
            resultViewHolder.setQualityIcon((ImageView) view.findViewById(SearchIds.quality_icon));
            resultViewHolder.setIconView((ImageView) view.findViewById(SearchIds.app_divider));
            ScreenUiHelper.setDefaultEndMargin(resultViewHolder.getIconView());
            return resultViewHolder;
        }

        /**
         * A null view is skipped, and empty text hides the view without clearing its old text.
         */
        private static void setTextOrHide(TextView textView, String text) {
            if (textView == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Holder for app and keyword rows. Besides its views it keeps the detail id and view mode of
     * the bound item, and the time and analytic step at which exposure began, for reportExposure.
     */
    private static class ResultViewHolder extends RecyclerView.ViewHolder implements CardActionListener {
        private AutoSearchDownloadButton downloadButton;
        /**
         * Stays 0 until onCardLongClick sets it, so a report before that measures from the epoch.
         */
        private long exposureStartTime = 0;
        private int exposureStep;
        private HwTextView gmsFlagView;
        private ImageView iconView;
        private TextView appNameView;
        private TextView adTagView;
        private ImageView qualityIcon;
        private ImageView flagIcon;
        private ImageView appIconView;
        private HwTextView nameView;
        private TextView commentView;
        private ImageView labelIcon;
        /**
         * Detail id of the bound app or keyword, not the typed search text; it identifies the item
         * in exposure reports.
         */
        private String keyword;
        private int viewMode;

        public ResultViewHolder(@NonNull View view) {
            super(view);
        }

        private TextView getCommentView() {
            return this.commentView;
        }

        private ImageView getLabelIcon() {
            return this.labelIcon;
        }

        private TextView getAppNameView() {
            return this.appNameView;
        }

        private ImageView getIconView() {
            return this.iconView;
        }

        private AutoSearchDownloadButton getDownloadButton() {
            return this.downloadButton;
        }

        private ImageView getAppIconView() {
            return this.appIconView;
        }

        private HwTextView getNameView() {
            return this.nameView;
        }

        private HwTextView getGmsFlagView() {
            return this.gmsFlagView;
        }

        private void setCommentView(TextView textView) {
            this.commentView = textView;
        }

        private void setLabelIcon(ImageView imageView) {
            this.labelIcon = imageView;
        }

        private void setAppNameView(TextView textView) {
            this.appNameView = textView;
        }

        private void setIconView(ImageView imageView) {
            this.iconView = imageView;
        }

        private void setDownloadButton(AutoSearchDownloadButton autoSearchDownloadButton) {
            this.downloadButton = autoSearchDownloadButton;
        }

        private void setAppIconView(ImageView imageView) {
            this.appIconView = imageView;
        }

        private void setNameView(HwTextView hwTextView) {
            this.nameView = hwTextView;
        }

        private void setGmsFlagView(HwTextView hwTextView) {
            this.gmsFlagView = hwTextView;
        }

        @Override
        public void onCardClick() {
            // A card click sends an exposure report using the start time and step recorded by the
            // last long click.
            reportExposure(this.keyword, this.exposureStartTime, this.viewMode, this.exposureStep);
        }

        @Override
        public void onCardLongClick() {
            // A long click marks the start of the exposure window and records the current analytic
            // step.
            this.exposureStartTime = System.currentTimeMillis();
            this.exposureStep = AnalyticStep.getStep();
        }

        public ImageView getQualityIcon() {
            return this.qualityIcon;
        }

        public ImageView getFlagIcon() {
            return this.flagIcon;
        }

        /**
         * Sends one "searchWord" exposure whose time is the elapsed milliseconds since
         * exposureStartTime, grouped under viewMode. For example, a start 1500 ms ago records
         * 1500. Nothing is sent for a blank id, and a step of 0 is not copied onto the report.
         */
        private static void reportExposure(String keyword, long exposureStartTime, int viewMode, int exposureStep) {
            if (StringUtils.isBlank(keyword)) {
                return;
            }
            ArrayList<ExposureDetailInfo> exposureInfos = new ArrayList<>();
            ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(keyword);
            exposureDetailInfo.setTime(System.currentTimeMillis() - exposureStartTime);
            exposureDetailInfo.setExposureType("searchWord");
            exposureInfos.add(exposureDetailInfo);
            ExposureDetail exposureDetail = new ExposureDetail(exposureInfos);
            if (exposureStep != 0) {
                exposureDetail.setStep(exposureStep);
            }
            ExposureManager2.getInstance().addExposure(viewMode, exposureDetail);
        }

        public TextView getAdTagView() {
            return this.adTagView;
        }

        public void setQualityIcon(ImageView imageView) {
            this.qualityIcon = imageView;
        }

        public void setFlagIcon(ImageView imageView) {
            this.flagIcon = imageView;
        }

        public void setAdTagView(TextView textView) {
            this.adTagView = textView;
        }
    }
}
