/*
 * Shows up to ten search keywords as buttons in a RecyclerView and times how long each button
 * stays on screen. onBindViewHolder fills each holder's button and detail id, and a throttled
 * listener sends taps to onClick. onClick stores the tapped position on the bound card's
 * SearchRecommendCardBean, notifies the card data source and reports a click exposure. Attach and
 * detach callbacks, plus updateExposure calls from outside, start and stop per-holder timers; each
 * stop appends an ExposureDetailInfo to one adapter-wide list, read with getExposureDetails and
 * emptied with clearExposureDetails. Clicks are ignored with a warning until bindCard supplies the
 * listener and card.
 */
package com.huawei.appgallery.search.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchCategory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RecommendCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Source list; it may be null or hold more than ten entries, and only the first ten are shown.
     */
    private List<KeywordInfo> keywords;

    protected BaseCardHolder card;
    /**
     * Only decides whether a timer starts on attach; detaching stops and records an exposure
     * whether or not this is set.
     */
    private boolean exposureEnabled;

    protected CardDataSource cardEventListener;

    private String exposureType;
    /**
     * Shared by every holder of this adapter; entries pile up until clearExposureDetails is
     * called.
     */
    private ArrayList<ExposureDetailInfo> exposureDetails = new ArrayList();

    public RecommendCardAdapter(List<KeywordInfo> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(this.keywords)) {
            return 0;
        }

        // For example, 15 keywords give 10 items and 3 keywords give 3.
        return Math.min(10, this.keywords.size());
    }

    public void clearExposureDetails() {
        this.exposureDetails.clear();
    }

    public ArrayList<ExposureDetailInfo> getExposureDetails() {
        return this.exposureDetails;
    }

    /**
     * Hook for subclasses, run after the button's text, tag and listener are set; by default it
     * does nothing.
     */
    protected void onBindButton(@NonNull HwButton button){}

    public void setKeywords(List<KeywordInfo> list) {
        this.keywords = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof RecommendViewHolder)) {
            return;
        }

        // A null keyword entry is skipped, so the holder keeps whatever it showed from an earlier
        // binding.
        if ((position < 0) || (position >= getItemCount()) || (this.keywords.get(position) == null)) {
            SearchCategory.SEARCH.w("RecommendCardAdapter", "itemView or position is invalid.");
            return;
        }

        final RecommendViewHolder recommendHolder = (RecommendViewHolder) viewHolder;
        KeywordInfo keywordInfo = this.keywords.get(position);
        recommendHolder.detailId = keywordInfo.getDetailId_();
        if (recommendHolder.button != null) {
            recommendHolder.button.setText(keywordInfo.getKeyword_());
            // onClick reads this position tag back to learn which keyword was tapped.
            recommendHolder.button.setTag(position);
            recommendHolder.button.setOnClickListener(new ThrottledClickListener(this));
            onBindButton(recommendHolder.button);
        }
    }

    @Override
    public void onClick(View v) {
        // card is only read once cardEventListener is non-null, and bindCard sets both together.
        if ((v == null) || (cardEventListener == null) || (!(card.getCardBean() instanceof SearchRecommendCardBean))) {
            SearchCategory.SEARCH.w("RecommendCardAdapter", " Click item event wrong.");
            return;
        }
        SearchRecommendCardBean cardBean = (SearchRecommendCardBean) card.getCardBean();
        // The tag is the Integer position set in onBindViewHolder; a view without an Integer tag
        // would fail this cast.
        cardBean.setSelectedIndex((Integer) v.getTag());
        // Passes the card to the data source with event code 7, after the selected index is stored
        // so the receiver can read it.
        cardEventListener.onLoadResult(7, this.card);

        //上报曝光 detailId替换成itemDetailId
        String realDetailId = cardBean.getDetailId_();
        // The click exposure is reported under the item detail id, then the original id is
        // restored so later users of the bean see it unchanged.
        cardBean.setDetailId_(cardBean.getItemDetailId());
        // The service type comes from the activity that hosts the card's view.
        int serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(this.card.createView().getContext()));
        ExposureManager2.getInstance().addClickExposure(serviceType, cardBean);
        cardBean.setDetailId_(realDetailId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recommend_item, parent, false);
        // When the feature check passes, each item is laid out right-to-left regardless of the
        // locale.
        if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return new RecommendViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // No timer starts while exposure is disabled.
        if ((holder instanceof RecommendViewHolder) && this.exposureEnabled) {
            ((RecommendViewHolder) holder).startExposureIfAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) holder).stopExposureIfDetached();
        }
    }

    public void setExposureEnabled(boolean enabled) {
        this.exposureEnabled = enabled;
    }

    public void bindCard(CardDataSource listener, @NonNull BaseCardHolder cardHolder) {
        this.cardEventListener = listener;
        this.card = cardHolder;
    }

    public void setExposureType(String exposureType) {
        this.exposureType = exposureType;
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        private HwButton button;
        private String detailId;

        private boolean exposureStarted = false;
        private boolean exposureStopped = false;
        private long exposureStartTime;

        /**
         * button stays null if the layout lacks recommend_button; onBindViewHolder checks for
         * that.
         */
        private RecommendViewHolder(View itemView) {
            super(itemView);
            this.button = (HwButton) itemView.findViewById(R.id.recommend_button);
        }

        /**
         * Reads the attached state by calling, through reflection, a declared no-argument method
         * of RecyclerView.ViewHolder looked up by name. Any reflection exception is logged and
         * counted as not attached.
         */
        private boolean isHolderAttached() {
            try {
                Method mthd = RecyclerView.ViewHolder.class.getDeclaredMethod("o");
                mthd.setAccessible(true);
                Boolean attached = (Boolean)mthd.invoke(this);
                return attached.booleanValue();
            } catch (NoSuchMethodException e) {
                SearchCategory.SEARCH.e("RecommendCardAdapter", "NoSuchMethodException: " + e.toString());
            } catch (IllegalAccessException e) {
                SearchCategory.SEARCH.e("RecommendCardAdapter", "IllegalAccessException:" + e.toString());
            } catch (InvocationTargetException e) {
                SearchCategory.SEARCH.e("RecommendCardAdapter", "InvocationTargetException: " + e.toString());
            }
            return false;
        }

        /**
         * The two flags record the last visibility change, so the attach and detach callbacks skip
         * a start or stop that this call already made.
         */
        public void updateExposure(boolean fullVisible) {
            if (fullVisible) {
                startExposure();
                this.exposureStarted = true;
                this.exposureStopped = false;
            } else {
                stopExposure();
                this.exposureStopped = true;
                this.exposureStarted = false;
            }
        }

        public void startExposure() {
            this.exposureStartTime = System.currentTimeMillis();
        }

        public void stopExposure() {
            // Example: started at 1000 ms and stopped at 3500 ms records 2500 ms; with no start
            // recorded (0), the time is 0.
            long exposureTime = (this.exposureStartTime == 0L) ? 0L : (System.currentTimeMillis() - this.exposureStartTime);
            ExposureDetailInfo detailInfo = new ExposureDetailInfo(this.detailId);
            detailInfo.setTime(exposureTime);
            detailInfo.setExposureType(exposureType);
            // Reset so that a second stop without a new start records 0 instead of counting the
            // same span twice.
            this.exposureStartTime = 0L;
            exposureDetails.add(detailInfo);
        }

        /**
         * Records nothing if updateExposure last stopped this holder, or if isHolderAttached still
         * returns true.
         */
        public void stopExposureIfDetached() {
            if ((!this.exposureStopped) && (!isHolderAttached())) {
                stopExposure();
            }
        }

        /**
         * Starts timing only when updateExposure has not already started it and isHolderAttached
         * returns false.
         */
        public void startExposureIfAttached() {
            if ((!this.exposureStarted) && (!isHolderAttached())) {
                startExposure();
            }
        }
    }

}
