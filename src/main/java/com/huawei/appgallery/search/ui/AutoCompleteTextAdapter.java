/*
 * Backs a RecyclerView of search suggestions that mixes three kinds of rows from one list of
 * FillSearchResultInfo: app rows with a download button, keyword rows with the typed text
 * highlighted, and card rows built by the card framework from one shared LayoutData.
 * getItemViewType picks the row kind from which field of an entry is set. onCreateViewHolder
 * inflates the matching layout, using the game-center variant when the service type matches.
 * onBindViewHolder hands app and keyword rows to the static ViewHelper routines and card rows to
 * bindCard. Keyword, service type, layout data and search listener are set from outside and only
 * read at create or bind time, so callers set them before refreshing. App and keyword rows report
 * how long they were on screen when they leave the window, and a card row that fails to bind is
 * removed from the list.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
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
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IWindowAttachListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.CardListAdapter;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.api.AutoCompleteBtnCardBean;
import com.huawei.appgallery.search.api.view.AutoSearchDownloadButton;
import com.huawei.appgallery.search.impl.bean.AppInfoBean;
import com.huawei.appgallery.search.impl.bean.FillSearchResultInfo;
import com.huawei.appgallery.search.impl.bean.KeywordInfo;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.exposure.bean.ExposureDetail;
import com.huawei.appmarket.service.exposure.bean.ExposureDetailInfo;
import com.huawei.appmarket.service.exposure.control.ExposureManager;
import com.huawei.appmarket.support.common.Utils;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.imagecache.OnImageLoadedListener;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自动补全列表适配器
 */
public class AutoCompleteTextAdapter extends CardListAdapter
{
    
    /** 按文字搜索 */
    private static final int TYPE_WORD = 123456710;
    
    /** app详细信息 */
    private static final int TYPE_APP = 1234579;
    
    /** 卡片形式 */
    private static final int TYPE_CARD = 123456711;
    
    /**
     * Service type that switches both row layouts to their game-center variants. For app rows it
     * also makes the description show the comment instead of size and download count.
     */
    private static final int SERVICE_TYPE_GAME_CENTER = 54;
    
    /**
     * Font family passed to a TypefaceSpan on the highlighted part of a keyword row, in addition
     * to the family read from resources.
     */
    private static final String MEDIUM_FONT = "HwChinese-medium";
    
    private static final String TAG = "AutoCompleteTextAdapter";
    
    public Activity mActivity;
    
    /**
     * Text the user typed, used only to highlight matches in keyword rows. It starts empty so
     * highlighting never meets a null keyword before setmKeyword is called.
     */
    private String mKeyword = "";
    
    /**
     * Backing list for every row. The constructor installs a CopyOnWriteArrayList, whose iterators
     * work on a snapshot, so removeLayoutData can remove entries while looping over them.
     */
    private List<FillSearchResultInfo> mFilteredList;

    private int serviceType;
    
    /**
     * The one card layout shared by every TYPE_CARD row. onCreateViewHolder reads its layout name
     * and bindCard reads its id and data list, and both skip or fail when it is null.
     */
    private BaseDetailResponse.LayoutData layoutData;
    
    /**
     * Node of the most recently created or bound card. It is cleared together with layoutData by
     * clearCache and by a failed bindCard, and onBindViewHolder uses both to decide whether to
     * pull a card row up.
     */
    private AbsNode absNode;

    /**
     * Search listener handed to every download button, so actions from an app row can reach the
     * search bar.
     */
    private NormalSearchView.SearchActionBarListener listener;

    private LayoutInflater mInflater;

    private OnItemClickListener onItemClickListener;
    
    public AutoCompleteTextAdapter(Activity activity, CardDataProvider cardDataProvider)
    {
        super(activity, cardDataProvider);
        // The inflater is kept because onCreateViewHolder inflates rows from it rather than from
        // the parent's context.
        setmInflater(LayoutInflater.from(activity));
        setmActivity(activity);
        setmFilteredList(new CopyOnWriteArrayList<FillSearchResultInfo>());
    }

    private void bindCard(@NonNull CardViewHolder holder) {
        try {
            // Any null along this chain (layout data, its data list, or a placeholder holder whose
            // node is null) throws NullPointerException, which the catch below handles.
            long layoutId = getLayoutData().getLayoutId_();
            AbsNode cardNode = holder.node;
            this.setAbsNode(cardNode);
            // The chunk is given the full data list and then told its size, so the card node
            // renders every item of the shared layout data.
            CardChunk cardChunk =
                    new CardChunk(layoutId, cardNode, -1, getLayoutData().getDataList());
            cardChunk.updateDataSource(getLayoutData().getDataList().size(),
                    getLayoutData().getDataList());

            cardNode.setData(cardChunk, holder.parent);
        } catch (ClassCastException | NullPointerException exception) {
            SearchLog.LOG.d(TAG, exception.toString());
            setLayoutData(null);
            setAbsNode(null);
            removeLayoutData();
            // Runs after the removal. For example, with two app entries and one type-1 keyword
            // entry left, getSizeAboveCard is 3 and the entry at index 2 has its last flag
            // cleared, which decides whether its divider shows.
            if (getSizeAboveCard() > 0 && !ListUtils.isEmpty(getmFilteredList())) {
                getmFilteredList().get(getSizeAboveCard() - 1).setLast(false);
            }
            // notifyDataSetChanged is posted rather than called because this code runs inside a
            // bind pass, and RecyclerView rejects data-change notifications while it is computing
            // a layout.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AutoCompleteTextAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Counts entries that are app rows, or keyword rows with keyword type 1, anywhere in the list.
     * The catch in bindCard uses this count as an index, so it assumes those entries sit at the
     * front.
     */
    private int getSizeAboveCard() {
        int result = 0;
        if (!ListUtils.isEmpty(getmFilteredList())) {
            for (FillSearchResultInfo resultInfo : getmFilteredList()) {
                if (resultInfo.getSearchWordApp() != null || (resultInfo.getKeywordInfo() != null
                        && resultInfo.getkeyWordtype() == 1)) {
                    result++;
                }
            }
        }
        return result;
    }

    private LayoutInflater getmInflater() {
        return mInflater;
    }

    /**
     * Removes every entry that carries layout data, that is, every card row. It does not notify
     * the adapter.
     */
    private void removeLayoutData() {
        for (FillSearchResultInfo layoutDataInfo : getmFilteredList()) {
            if (layoutDataInfo.getLayoutData() != null) {
                getmFilteredList().remove(layoutDataInfo);
            }
        }
    }

    /**
     * Appends the formatted bundle size, then the separator and download count when a download
     * count exists. For example, "25MB · 10k" or just "25MB".
     */
    private static void setBundleSize(AppInfoBean item, StringBuilder text, String separator, String downCountText) {
        String bundleSize = String.valueOf(Utils.getStorageUnit(item.getBundleSize()));
        if (!TextUtils.isEmpty(downCountText)) {
            text.append(bundleSize);
            text.append(separator);
            text.append(downCountText);
        } else {
            text.append(bundleSize);
        }
    }

    /**
     * Spaces are stripped from the size description in every locale. For example, "12 MB" with
     * count "1万次" gives "12MB · 1万次". When both parts are empty, nothing is appended.
     */
    private static void setNormalAppSize(AppInfoBean item, StringBuilder text, String separator, String downCountText) {
        String sizeText = TextUtils.isEmpty(item.getSizeDesc_()) ? "" : item.getSizeDesc_().replaceAll(" ", "");
        if (!TextUtils.isEmpty(sizeText) && !TextUtils.isEmpty(downCountText)) {
            text.append(sizeText);
            text.append(separator);
            text.append(downCountText);
        } else if (!TextUtils.isEmpty(sizeText)) {
            text.append(sizeText);
        } else if (!TextUtils.isEmpty(downCountText)) {
            text.append(downCountText);
        }
    }

    /**
     * Shows the sum of the OBB size and the parsed package size. If getSize_ does not parse, only
     * the OBB size counts. This routine reads the download count itself and strips its spaces only
     * when the default language is Chinese.
     */
    private static void setObbSize(AppInfoBean item, StringBuilder text, String separator) {
        long obbSize = item.getObbSize();
        long size = 0;
        try {
            size = Long.parseLong(item.getSize_());
        } catch (NumberFormatException nfe) {
            SearchLog.LOG.e(TAG, "size is not long!", nfe);
        }
        String sizeText = String.valueOf(Utils.getStorageUnit(obbSize + size));
        if (!TextUtils.isEmpty(item.getDownCountDesc_())) {
            text.append(sizeText);
            text.append(separator);
            String downCountText = item.getDownCountDesc_();
            if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
                downCountText = downCountText.replaceAll(" ", "");
            }
            text.append(downCountText);
        } else {
            text.append(sizeText);
        }
    }

    private void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * Appends without notifying the adapter, so callers must trigger a refresh after adding
     * entries.
     */
    public void addData(FillSearchResultInfo fillSearchResultInfo)
    {
        if (getmFilteredList() != null)
        {
            getmFilteredList().add(fillSearchResultInfo);
        }
    }
    
    /**
     * Empties the rows and drops the shared card layout and node without notifying the adapter.
     */
    public void clearCache()
    {
        if (getmFilteredList() != null)
        {
            getmFilteredList().clear();
        }
        setLayoutData(null);
        setAbsNode(null);
    }

    public AbsNode getAbsNode() {
        return absNode;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public Object getItem(int position)
    {
        return position;
    }
    
    @Override
    public int getItemCount()
    {
        // 当前列表不为空
        if (!ListUtils.isEmpty(getmFilteredList()))
        {
            return getmFilteredList().size();
        }
        return 0;
    }
    
    /**
     * The order of checks sets the priority: an entry with an app is an app row even if it also
     * has layout data or a keyword. An entry with none of the three gets -1, which
     * onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int position)
    {
        FillSearchResultInfo resultInfo = getmFilteredList().get(position);
        if (resultInfo.getSearchWordApp() != null)
        {
            return TYPE_APP;
        }
        else if (resultInfo.getLayoutData() != null)
        {
            return TYPE_CARD;
        }
        else if (resultInfo.getKeywordInfo() != null)
        {
            return TYPE_WORD;
        }
        return -1;
    }

    public BaseDetailResponse.LayoutData getLayoutData() {
        return layoutData;
    }

    /**
     * 获取自动补全列表项
     */
    public FillSearchResultInfo getSearchWordItem(int position)
    {
        // 当前列表不为空，且position正确，防止list的值不同步导致数组越界
        if (ListUtils.isEmpty(getmFilteredList()) || position < 0 || position >= getmFilteredList().size())
        {
            SearchLog.LOG.w(TAG, "get the " + position + " resultInfo error.");
            return null;
        }
        return getmFilteredList().get(position);
    }

    public int getServiceType() {
        return serviceType;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public List<FillSearchResultInfo> getmFilteredList() {
        return mFilteredList;
    }
    
    public boolean isFilteredListEmpty()
    {
        return getmFilteredList().isEmpty();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        // The base adapter's bind runs first, then the row-specific binding for the type at this
        // position.
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        switch (type)
        {
            case TYPE_APP:
                if (holder instanceof ViewHolder) {
                    ViewHelper.bindAppHolder((ViewHolder) holder, getSearchWordItem(position),
                            getmActivity(),listener,getServiceType());
                }
                break;
            case TYPE_WORD:
                if (holder instanceof ViewHolder) {
                    ViewHelper.bindTextWordHolder(getSearchWordItem(position), mKeyword, (ViewHolder) holder);
                }
                break;
            case TYPE_CARD:
                if (holder instanceof CardViewHolder){
                    bindCard((CardViewHolder) holder);
                }
                break;
            default:
                break;
        }
        // Keyword and app rows get the item-click listener. The position is captured when the row
        // is bound, and no listener is set when onItemClickListener is null.
        if (holder instanceof ViewHolder) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (getLayoutData() != null && getAbsNode() != null) {
            if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                int top = com.huawei.appgallery.search.utils.Utils.dpToPx(getmActivity(), 8);
                layoutParams.setMargins(layoutParams.leftMargin, -top, layoutParams.rightMargin,
                        layoutParams.bottomMargin);
                holder.itemView.requestLayout();
            }
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_APP:
                holder = ViewHelper.getTextAppViewHolder(mInflater, serviceType);
                break;
            case TYPE_WORD:
                holder = ViewHelper.getTextWordHolder(mInflater, serviceType);
                break;
            case TYPE_CARD:
                // Only one layout is supported; every card row is built from the shared
                // layoutData. When it is null, no holder is created.
                if (getLayoutData() != null) {
                    int cardType = CardFactory.toCardType(getLayoutData().getLayoutName_());
                    AbsNode cardNode = CardFactory.createNode(mActivity, cardType);
                    // When the card factory has no node for this layout name, a blank view with a
                    // null node is used. bindCard then fails on the null node and removes the card
                    // row.
                    if (cardNode == null) {
                        SearchLog.LOG.w(TAG, "auto createItemView, node == null");
                        return new CardViewHolder(new View(parent.getContext()), null, parent);
                    }
                    this.setAbsNode(cardNode);
                    // The container gets RecyclerView layout params so it fills the list width and
                    // wraps its content height.
                    ViewGroup cardItemView = cardNode.createContainer(getmInflater(), null);
                    cardItemView.setLayoutParams(
                            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Click and refresh listeners, the view tag and onCreate are applied only when
                    // the child views were created. Otherwise the holder still wraps the bare
                    // container.
                    if (cardNode.createChildNode(cardItemView, (ViewGroup) parent)) {
                        cardNode.setOnClickListener(getCardEventListener());
                        cardNode.setRefreshListener(getRefreshListener());
                        cardItemView.setTag(cardNode);
                        cardNode.onCreate();
                    }
                    holder = new CardViewHolder(cardItemView, cardNode, (ViewGroup) parent);
                }
                break;
            default:
                break;
        }
        return holder;
    }

    public void setAbsNode(AbsNode absNode) {
        this.absNode = absNode;
    }

    public void setLayoutData(BaseDetailResponse.LayoutData layoutData) {
        this.layoutData = layoutData;
    }

    /**
     * Answers true on every call.
     */
    @Override
    protected boolean isFirstPage() {
        return true;
    }
    
    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    public void setSearchListener(NormalSearchView.SearchActionBarListener listener) {
        this.listener = listener;
    }
    
    public void setServiceType(int serviceType)
    {
        this.serviceType = serviceType;
    }
    
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    
    public void setmFilteredList(List<FillSearchResultInfo> mFilteredList) {
        this.mFilteredList = mFilteredList;
    }
    
    public void setmKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    /**
     * One holder class serves both app rows and keyword rows. Each init routine fills in only the
     * views its layout has, so the other fields stay null.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder implements IWindowAttachListener
    {

        private ImageView icon;

        private TextView titleView;

        private ImageView appIconFlag;

        private TextView appName;

        private TextView appDesc;

        private AutoSearchDownloadButton downloadButton;

        private ImageView appQualityImageView;
        
        private ImageView divideLine;

        private ImageView searchImageleftText;
        
        private HwTextView itemText;

        private HwTextView textSign;

        private int serviceType;

        /**
         * Detail id of the currently bound app or keyword, set at bind time. It is what the
         * exposure is reported under when the row detaches.
         */
        private String detailId;
        
        private int step;
        
        /**
         * Time the row last attached to the window. It is subtracted from the detach time to get
         * the on-screen duration.
         */
        long startShowTime = 0L;
        
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
        
        /**
         * Reports one "searchWord" exposure whose time is the on-screen duration. For example,
         * attached at 1000 ms and detached at 3500 ms gives 2500. Rows with no detail id report
         * nothing, and a step of 0 is left unset.
         */
        private static void addExposureDetail(String detailId, long startShowTime, int serviceType, int step) {
            if (StringUtils.isEmpty(detailId)) {
                return;
            }
            ArrayList<ExposureDetailInfo> exposureDetailInfos = new ArrayList<>();
            ExposureDetailInfo auto = new ExposureDetailInfo(detailId);
            auto.setTime(System.currentTimeMillis() - startShowTime);
            auto.setExposureType("searchWord");
            exposureDetailInfos.add(auto);
            ExposureDetail exposureDetail = new ExposureDetail(exposureDetailInfos);
            if (step != 0) {
                exposureDetail.setStep(step);
            }
            ExposureManager.getInstance().addExposure(serviceType, exposureDetail);
        }

        private TextView getAppDesc() {
            return appDesc;
        }

        private ImageView getAppIconFlag() {
            return appIconFlag;
        }

        private TextView getAppName() {
            return appName;
        }

        private ImageView getDivideLine() {
            return divideLine;
        }

        private AutoSearchDownloadButton getDownloadButton() {
            return downloadButton;
        }

        private ImageView getIcon() {
            return icon;
        }

        private HwTextView getItemText() {
            return itemText;
        }

        private HwTextView getTextSign() {
            return textSign;
        }

        private void setAppDesc(TextView appDesc) {
            this.appDesc = appDesc;
        }

        private void setAppIconFlag(ImageView appFlag) {
            this.appIconFlag = appFlag;
        }

        private void setAppName(TextView appName) {
            this.appName = appName;
        }

        private void setDivideLine(ImageView dividerLine) {
            this.divideLine = dividerLine;
        }

        private void setDownloadButton(AutoSearchDownloadButton downloadButton) {
            this.downloadButton = downloadButton;
        }

        private void setIcon(ImageView icon) {
            this.icon = icon;
        }

        private void setItemText(HwTextView itemText) {
            this.itemText = itemText;
        }

        private void setTextSign(HwTextView textSign) {
            this.textSign = textSign;
        }

        public ImageView getAppQualityImageView() {
            return appQualityImageView;
        }

        public void setAppQualityImageView(ImageView appQualityImageView) {
            this.appQualityImageView = appQualityImageView;
        }

        public ImageView getSearchImageleftText() {
            return searchImageleftText;
        }

        public void setSearchImageleftText(ImageView searchImageleftText) {
            this.searchImageleftText = searchImageleftText;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        @Override
        public void onViewAttachedToWindow() {
            startShowTime = System.currentTimeMillis();
            // The analytic step is captured at attach time, so the exposure is credited to the
            // step that was current when the row appeared.
            step = AnalyticStep.getStep();
        }

        @Override
        public void onViewDetachedFromWindow() {
            addExposureDetail(detailId,startShowTime,serviceType,step);
        }

    }

    private static class ViewHelper { 
        /**
         * A null item or an item without an app leaves the holder exactly as it was last bound.
         * Otherwise the detail id, divider, icon and the rest of the app fields are refreshed.
         */
        private static void bindAppHolder(ViewHolder holder, FillSearchResultInfo item,
                                          Activity activity, NormalSearchView.SearchActionBarListener listener,
                                          int serviceType){
            AppInfoBean appInfo = null;
            boolean isLast = false;
            if (item != null) {
                appInfo = item.getSearchWordApp();
                isLast = item.isLast();
            }
            
            if (appInfo != null) {
                holder.detailId = appInfo.getDetailId_();
                if (isLast) {
                    // On app rows the last divider is GONE, which removes its space, unlike
                    // keyword rows, which use INVISIBLE.
                    holder.getDivideLine().setVisibility(View.GONE);
                } else {
                    holder.getDivideLine().setVisibility(View.VISIBLE);
                }
                ImageUtils.asynLoadImage(holder.getIcon(), appInfo.getIcon_(), "app_default_icon");
                setAppData(holder,activity,listener,serviceType,appInfo);
            }
        }

        /**
         * The order matters: setTextWordHolderFlag writes the row text first, and
         * setTextWordHolderBlueText then reads that text back from the view to find the keyword
         * match.
         */
        private static void bindTextWordHolder(FillSearchResultInfo item, String mKeyword,
                                               ViewHolder holder){
            if (item == null || item.getKeywordInfo() == null
                    || TextUtils.isEmpty(item.getKeywordInfo().getKeyword_())) {
                SearchLog.LOG.e(TAG, "something is null.");
                return;
            }
            holder.detailId = item.getKeywordInfo().getDetailId_();
            setTextWordHolderDivideLine(item, holder);
            String flagName =setTextWordHolderFlag(item, holder);
            if (holder.getSearchImageleftText() != null) {
                setTextWordHolderLeftImage(holder);
            }

            setTextWordHolderBlueText(flagName, mKeyword, holder);
            setTextWordHolderGms(item, holder);
        }

        /**
         * For ctype 1 or 3, the intro is showDetailUrl_ for H5 fast apps and the open-count text
         * otherwise. For every other ctype it is the tag name. The result may be empty or null.
         */
        private static String getIntro(AppInfoBean appInfo){
            String desc;
            if (appInfo.getCtype_() == 1 || appInfo.getCtype_() == 3) {
                // H5快应用显示showDetailUrl_，否则显示打开次数
                final String openCountIntro = appInfo.isH5FastApp() ? appInfo.showDetailUrl_ : appInfo.getOpenCountDesc_();
                desc = openCountIntro;
            } else {
                desc = appInfo.getTagName_();
            }
            return desc;
        }

        /**
         * Picks one of three size formats: bundle size when packing type is 1, silent install is
         * possible and the bundle size is positive; OBB plus package size when packing type is 3
         * with a positive OBB size and a size string; otherwise the size description.
         */
        private static String getIntroAndDownCount(AppInfoBean item) {
            StringBuilder text = new StringBuilder();
            if (item == null) {
                return text.toString();
            }
            // 中文环境下去掉下载次数中的空格
            boolean isZh = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
            String downCountText = item.getDownCountDesc_();
            if (isZh && !TextUtils.isEmpty(downCountText)) {
                downCountText = downCountText.replaceAll(" ", "");
            }
            if (item.getPackingType_() == 1
                    && PackageManager.canSilentInstall() && item.getBundleSize() > 0) {
                setBundleSize(item, text, " \u00b7 ", downCountText);
            } else if (item.getPackingType_() == 3 && item.getObbSize() > 0
                    && !TextUtils.isEmpty(item.getSize_())) {
                setObbSize(item, text, " \u00b7 ");
            } else {
                setNormalAppSize(item, text, " \u00b7 ", downCountText);
            }
            return text.toString();
        }

        /**
         * Both layout choices are inflated without a parent. RecyclerView assigns the row's layout
         * params when it adds the view.
         */
        private static ViewHolder getTextAppViewHolder(LayoutInflater mInflater, int serviceType) {
            View v;
            if (serviceType == SERVICE_TYPE_GAME_CENTER) {
                v = mInflater.inflate(R.layout.search_first_item_gamecenter, null);
            } else {
                v = mInflater.inflate(R.layout.search_first_item, null);
            }
            return initTextAppHolder(v, serviceType);
        }

        private static ViewHolder getTextWordHolder(LayoutInflater mInflater, int serviceType) {
            View v;
            if (serviceType == SERVICE_TYPE_GAME_CENTER) {
                v = mInflater.inflate(R.layout.auto_complete_text_list_item_gamecenter, null);
            } else {
                v = mInflater.inflate(R.layout.auto_complete_text_list_item, null);
            }
            return initTextHolder(v, serviceType);
        }

        private static ViewHolder initTextAppHolder(View view, int serviceType) {
            ViewHolder holder = new ViewHolder(view);
            holder.serviceType = serviceType;
            holder.setIcon((ImageView) view.findViewById(R.id.item_icon));
            ScreenUiHelper.setViewLayoutScreenMarginStart(holder.getIcon());
            ScreenUiHelper.setViewLayoutScreenMarginEndFindViewById(view, R.id.item_right_layout);
            holder.setAppIconFlag((ImageView) view.findViewById(R.id.appflag));
            holder.setTitleView((TextView) view.findViewById(R.id.promotion_sign));
            holder.setAppName((TextView) view.findViewById(R.id.item_name));
            holder.setAppDesc((TextView) view.findViewById(R.id.item_desc));
            holder.setDownloadButton((AutoSearchDownloadButton) view.findViewById(R.id.operation_button));
            holder.setAppQualityImageView((ImageView) view.findViewById(R.id.info_appquality_imageview));
            holder.setDivideLine((ImageView) view.findViewById(R.id.item_divider_line));
            ScreenUiHelper.setViewLayoutScreenMarginEnd(holder.getDivideLine());
            return holder;
        }

        /**
         * Game-center keyword rows get a null left image, which makes bindTextWordHolder skip the
         * search icon.
         */
        private static ViewHolder initTextHolder(View view, int serviceType) {
            ViewHolder holder = new ViewHolder(view);
            ScreenUiHelper.setViewLayoutPaddingFindViewById(view, R.id.auto_complete_content);
            holder.setItemText((HwTextView) view.findViewById(R.id.textViewinAutoCompleteListView));
            holder.setTextSign((HwTextView) view.findViewById(R.id.auto_text_sign));
            holder.setDivideLine((ImageView) view.findViewById(R.id.divide_line));
            holder.serviceType = serviceType;
            if (serviceType != SERVICE_TYPE_GAME_CENTER) {
                holder.setSearchImageleftText((ImageView) view.findViewById(R.id.imageViewinAutoCompleteListView));
            } else {
                holder.setSearchImageleftText(null);
            }
            ScreenUiHelper.setViewLayoutScreenMargin(holder.getDivideLine());
            return holder;
        }

        /**
         * Listed ctypes never show a download count. For the rest, the count shows only when
         * getSize_ parses to a positive number. A null or non-numeric size throws
         * NumberFormatException, leaving the size at 0, so the count is hidden.
         */
        private static boolean isDownCountTextVisible(AppInfoBean item) {
            int ctype = item.getCtype_();
            if (ctype == 1 || ctype == 3 || ctype == 15 || ctype == 11 || ctype == 12 || ctype == 4) {
                return false;
            }
            long size = 0;
            try {
                size = Long.parseLong(item.getSize_());
            } catch (NumberFormatException nfe) {
                SearchLog.LOG.w(TAG, nfe.toString() + "error size:" + item.getSize_());
            }
            boolean showDownCount = size <= 0 ? false : true;
            return showDownCount;
        }

        /**
         * The ad label is hidden when empty and shown otherwise. Layouts without a promotion_sign
         * view pass null and are skipped.
         */
        private static void setAdInfo(TextView textView, String adInfo) {
            if (textView == null) {
                return;
            }
            if (TextUtils.isEmpty(adInfo)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(adInfo);
            }
        }

        private static void setAppData(ViewHolder holder, Activity activity,
                                       NormalSearchView.SearchActionBarListener listener,
                                       int serviceType, AppInfoBean appInfo) {
            holder.getAppName().setText(appInfo.getName_());
            setAppDownBtn(holder.getDownloadButton(), appInfo, listener);
            setAppIconFlag(activity, holder.getAppIconFlag(), appInfo);
            setAdInfo(holder.getTitleView(), appInfo.getAdTagInfo_());
            // Description rules: in game center, the comment or nothing. Elsewhere, when no
            // download count applies, the intro, then the comment, then nothing. When a count
            // applies, the size and count line from getIntroAndDownCount.
            if (serviceType == SERVICE_TYPE_GAME_CENTER) {
                if (!TextUtils.isEmpty(appInfo.getComment_())) {
                    holder.getAppDesc().setVisibility(View.VISIBLE);
                    holder.getAppDesc().setText((appInfo.getComment_()));
                } else {
                    holder.getAppDesc().setVisibility(View.GONE);
                    holder.getAppDesc().setText("");
                }
            } else {
                if (!isDownCountTextVisible(appInfo)) {
                    if (!TextUtils.isEmpty(getIntro(appInfo))) {
                        holder.getAppDesc().setVisibility(View.VISIBLE);
                        holder.getAppDesc().setText(getIntro(appInfo));
                    } else {
                        if (!TextUtils.isEmpty(appInfo.getComment_())) {
                            holder.getAppDesc().setVisibility(View.VISIBLE);
                            holder.getAppDesc().setText(appInfo.getComment_());
                        } else {
                            holder.getAppDesc().setVisibility(View.GONE);
                            holder.getAppDesc().setText("");
                        }
                    }
                }else{
                    holder.getAppDesc().setVisibility(View.VISIBLE);
                    String downCountText = getIntroAndDownCount(appInfo);
                    holder.getAppDesc().setText(downCountText);
                }
            }
            if (holder.getAppQualityImageView() != null) {
                // The previous bitmap is cleared first, so a recycled row does not show another
                // app's quality badge while the new one loads.
                holder.getAppQualityImageView().setImageDrawable(null);
                String appQualityIcon = appInfo.getExIcons_() == null ? "" : appInfo.getExIcons_().getAppQualityIcon_();
                if (TextUtils.isEmpty(appQualityIcon)) {
                    holder.getAppQualityImageView().setVisibility(View.GONE);
                } else {
                    holder.getAppQualityImageView().setVisibility(View.VISIBLE);
                    ImageUtils.asynLoadImage(activity, appQualityIcon, new OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            holder.getAppQualityImageView().setImageBitmap(bitmap);
                        }
                    }, true);
                }
            }
        }

        private static void setAppDownBtn(AutoSearchDownloadButton button, AppInfoBean appInfo,
                                          NormalSearchView.SearchActionBarListener listener){
            if (button == null) {
                return;
            }
            // The button is shown only when the converted bean has a package name. The same bean
            // drives the button's state, and refreshStatus runs after the app bean and params are
            // set.
            AutoCompleteBtnCardBean btnCardBean = AppInfoBeanHelper.toBaseCardBean(appInfo);
            if (TextUtils.isEmpty(btnCardBean.getPackage_())) {
                button.setVisibility(View.GONE);
            } else {
                button.setAppInfoBean(appInfo);
                button.setParam(btnCardBean);
                button.refreshStatus();
                button.setSearchListener(listener);
                button.setVisibility(View.VISIBLE);
            }
        }

        private static void setAppIconFlag(Activity activity, ImageView appFlag, AppInfoBean appInfo){
            // Uses the first label URL. A missing or empty label list hides the flag, and a URL
            // loads its bitmap asynchronously.
            String url = AppInfoBeanHelper.getLabelUrl(appInfo);
            if (url != null) {
                appFlag.setVisibility(View.VISIBLE);
                ImageUtils.asynLoadImage(activity, url, new OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        appFlag.setImageBitmap(bitmap);
                    }
                }, true);
            } else {
                appFlag.setVisibility(View.GONE);
            }
        }

        private static void setTextWordHolderBlueText(String flagName, String mKeyword,
                                                      ViewHolder holder){
            SpannableStringBuilder spanBuilder;
            String text = holder.getItemText().getText().toString();

            // 统一按Locale.US转小写后匹配
            String textLowerCase = mKeyword.toLowerCase(Locale.US);
            String textPolyphoneLowerCase = text.toLowerCase(Locale.US);

            int start = textPolyphoneLowerCase.indexOf(textLowerCase);
            // When the flag prefix contains the keyword, the search starts after the prefix. For
            // example, with row text "[Hot]hotel" and keyword "hot", indexOf from 5 finds 5
            // instead of 1, so the highlight lands on the suggestion and not the flag. An empty
            // keyword yields a zero-length span.
            if (!TextUtils.isEmpty(flagName) && flagName.contains(mKeyword)) {
                start = textPolyphoneLowerCase.indexOf(textLowerCase, flagName.length());
            }
            // Lowercasing can change a string's length, so the match end is checked against the
            // original text before spans are placed on it.
            if (start >= 0 && start + textLowerCase.length() <= text.length()) {
                spanBuilder = new SpannableStringBuilder(text);

                // 设置蓝色
                ForegroundColorSpan span = new ForegroundColorSpan(
                        ApplicationWrapper.getInstance().getContext().getResources()
                                .getColor(R.color.emui_functional_blue));
                // The color span and the font-family spans cover the same range: the matched
                // characters only.
                spanBuilder.setSpan(span, start, start + textLowerCase.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // 设置中粗体
                spanBuilder.setSpan(new TypefaceSpan(
                                ApplicationWrapper.getInstance().getContext().getResources().getString(R.string.appgallery_text_font_family_medium)),
                        start, start + textLowerCase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new TypefaceSpan(MEDIUM_FONT),
                        start, start + textLowerCase.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.getItemText().setText(spanBuilder);
            }

        }

        private static void setTextWordHolderDivideLine(FillSearchResultInfo item, ViewHolder holder){
            boolean isLast = item.isLast();
            // 最后一条时不展示分隔线
            if (isLast) {
                // INVISIBLE hides the divider of the last keyword row but keeps its space, so row
                // height stays the same.
                holder.getDivideLine().setVisibility(View.INVISIBLE);
            } else {
                holder.getDivideLine().setVisibility(View.VISIBLE);
            }
        }

        /**
         * Writes the row text as "[flag]keyword" when a flag name exists, and as the bare keyword
         * otherwise. It returns the bracketed prefix, or an empty string, so highlighting can skip
         * past it.
         */
        private static String setTextWordHolderFlag(FillSearchResultInfo item, ViewHolder holder){
            KeywordInfo keyword = item.getKeywordInfo();
            String flagName = "";
            if (!TextUtils.isEmpty(keyword.getFlagName())) {
                String mixed = "[" + keyword.getFlagName() + "]" + keyword.getKeyword_();
                holder.getItemText().setText(mixed);
                flagName = "[" + keyword.getFlagName() + "]";
            } else {
                holder.getItemText().setText(keyword.getKeyword_());
            }
            return flagName;
        }

        private static void setTextWordHolderGms(FillSearchResultInfo item, ViewHolder holder){
            // 支持GMS展示
            KeywordInfo keyword = item.getKeywordInfo();
            if (TextUtils.isEmpty(keyword.getGmsFlags_())) {
                // 未配置GMS数据
                holder.getTextSign().setVisibility(View.GONE);
                // Without a sign, the text may wrap to any number of lines. With a sign it is
                // limited to one line, leaving room for the sign next to it.
                holder.getItemText().setMaxLines(Integer.MAX_VALUE);
            } else {
                holder.getItemText().setMaxLines(1);
                // 已配置GMS数据
                holder.getTextSign().setVisibility(View.VISIBLE);
                holder.getTextSign().setText(keyword.getGmsFlags_());
            }
        }

        private static void setTextWordHolderLeftImage(ViewHolder holder){
            holder.getSearchImageleftText().setImageResource(R.drawable.ic_quick_search_search);
        }


    }

    public static class AppInfoBeanHelper {
        /**
         * 取labelUrl列表中的第一个，列表为空时返回null
         */
        private static String getLabelUrl(AppInfoBean appInfoBean){
            String url = null;
            if (appInfoBean.getLabelUrl_() != null && appInfoBean.getLabelUrl_().size() > 0) {
                url = appInfoBean.getLabelUrl_().get(0);
            }
            return url;
        }

        /**
         * 将 AppInfoBean 类转换为 AutoCompleteBtnCardBean 类
         * @param param AppInfoBean 类
         * @return AutoCompleteBtnCardBean 类
         */
        public static AutoCompleteBtnCardBean toBaseCardBean(AppInfoBean param) {
            AutoCompleteBtnCardBean result = new AutoCompleteBtnCardBean();
            result.setDownurl_(param.getDownurl_());
            result.setSha256_(param.getSha256_());
            result.setName_(param.getName_());
            result.setPackage_(param.getPackage_());
            result.setDetailId_(param.getDetailId_());
            result.setIcon_(param.getIcon_());
            result.setLocalPrice_(param.getLocalPrice_());
            result.setProductId_(param.getProductId_());
            result.setAppid_(param.getId_());
            result.setDependentedApps_(param.getDependentedApps_());
            result.setVersionCode_(param.getVersionCode_());
            result.setCtype_(param.getCtype_());
            result.setfUrl_(param.getfUrl_());
            result.setOpenCountDesc_(param.getOpenCountDesc_());
            result.setOpenurl_(param.getOpenurl_());
            result.setNonAdaptType_(param.getNonAdaptType_());
            result.setBtnDisable_(param.getBtnDisable_());
            result.setTrackId_(param.getTrackId_());

            result.setMaple_(param.getMaple_());
            result.setGmsSupportFlag_(param.getGmsSupportFlag_());
            result.setGmsUrl_(param.getGmsUrl_());

            result.setMinAge_(param.getMinAge_());
            result.setPackingType_(param.getPackingType_());
            result.showDisclaimer_ = param.showDisclaimer_;
            result.gplinkPkgName_ = param.gplinkPkgName_;
            result.webApp_ = param.webApp_;
            result.genShortcutForWebApp_ = param.genShortcutForWebApp_;
            result.jumpToGpOnGMSDevice_ = param.jumpToGpOnGMSDevice_;
            result.detailType_ = param.detailType_;
            result.showDetailUrl_ = param.showDetailUrl_;
            result.webAppRemarks_ = param.webAppRemarks_;
            result.setMemo_(param.getMemo_());
            result.setSubmitType_(param.getSubmitType());
            result.setsSha2(param.getsSha2());
            // A size string that is null or not numeric is logged, and setSize_ is not called, so
            // the bean keeps whatever size it was created with.
            try {
                result.setSize_(Long.parseLong(param.getSize_()));
            } catch (NumberFormatException nfe) {
                SearchLog.LOG.e(TAG,
                        "getTextAppView(View convertView, FillSearchResultInfo searchItem) " + nfe.toString());
            }
            return result;
        }

    }


    /**
     * Holds the card node and the parent RecyclerView that bindCard passes to the node's setData.
     * It forwards window attach and detach to the node when one exists.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder implements IWindowAttachListener {
        AbsNode node;

        View itemView;

        ViewGroup parent;

        private CardViewHolder(@NonNull View itemView, AbsNode absNode, ViewGroup parent) {
            super(itemView);
            this.node = absNode;
            this.itemView = itemView;
            this.parent = parent;
        }

        @Override
        public void onViewAttachedToWindow() {
            // A placeholder holder built for an unknown card layout has a null node, so both
            // callbacks check for it.
            if (node != null) {
                node.onViewAttachedToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow() {
            if (node != null) {
                node.onViewDetachedFromWindow();
            }
        }
    }

}
