/*
 * Shows up to ten keyword entries as buttons in a recommendation card and sends their clicks to
 * the card's event listener. It also collects exposure records for each item. On a click, the
 * tapped position is written into the card bean before the listener is notified and a click
 * exposure is added. Each ItemViewHolder notes a start time when it becomes visible. When it
 * leaves, it appends an ExposureDetailInfo with the elapsed time and the layout name to the shared
 * infos list, which callers read with getInfos and empty with clearInfos. setItemOnClickListener
 * must run before clicks are handled.
 */
package com.huawei.appgallery.search.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.card.AbsCard;
import com.huawei.appgallery.foundation.ui.support.widget.SingleClickProxy;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appmarket.framework.app.InnerGameCenter;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.exposure.bean.ExposureDetailInfo;
import com.huawei.appmarket.service.exposure.control.ExposureManager;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.appmarket.support.util.ActivityUtil;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchRecommendCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int MAX_COUNT_SHOW = 10;
    private static final String TAG = "RecommendCardAdapter";
    protected AbsCard mCard;
    protected CardEventListener mEventListener;
    /**
     * Every holder of this adapter appends its exposure records here on detach; getInfos returns
     * this same list object.
     */
    private ArrayList<ExposureDetailInfo> infos = new ArrayList<>();
    /**
     * While this is false, window attach events never start timing, so detach records carry a time
     * of 0.
     */
    private boolean isHorizonCardVisibility;
    private String layoutName;
    private List<KeywordInfo> mList;

    public SearchRecommendCardAdapter(List<KeywordInfo> list) {
        this.mList = list;
    }

    public void onClick(View v) {
        // Clicks are ignored with a warning until setItemOnClickListener has supplied a listener,
        // or when the card's bean is not a SearchRecommendCardBean.
        if (v == null || this.mEventListener == null || !(this.mCard.getBean() instanceof SearchRecommendCardBean)) {
            SearchLog.LOG.w(TAG, " Click item event wrong.");
            return;
        }
        SearchRecommendCardBean cardBean = (SearchRecommendCardBean) this.mCard.getBean();
        // The tag holds the adapter position set in onBindViewHolder, so the bean knows which
        // keyword was tapped before the listener runs.
        cardBean.setSelectedIndex(((Integer) v.getTag()).intValue());
        this.mEventListener.onClick(7, this.mCard);
        String detailId = cardBean.getDetailId_();
        // report the click with the selected item's detail id, then restore the card's own
        cardBean.setDetailId_(cardBean.getItemDetailId());
        ExposureManager.getInstance().addClickExposure(InnerGameCenter.getID(ActivityUtil.getActivity(this.mCard.getContainer().getContext())), cardBean);
        cardBean.setDetailId_(detailId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RTL direction is forced only when the app's locale rules report right-to-left; otherwise
        // the inflated layout keeps its own direction.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recommend_item_layout, parent, false);
        if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return new ItemViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        // Rejects positions outside the capped item count, and null entries, leaving the holder's
        // earlier content in place.
        if (position < 0 || position >= getItemCount() || this.mList.get(position) == null) {
            SearchLog.LOG.w(TAG, "itemView or position is invalid.");
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        KeywordInfo info = this.mList.get(position);
        // Kept on the holder so the exposure record written on detach carries this keyword's
        // detail id.
        itemViewHolder.detailId = info.getDetailId_();
        if (itemViewHolder.itemToggleView != null) {
            itemViewHolder.itemToggleView.setText(info.getKeyword_());
            itemViewHolder.itemToggleView.setTag(Integer.valueOf(position));
            itemViewHolder.itemToggleView.setOnClickListener(new SingleClickProxy(this));
            // The hook is empty here; subclasses can restyle the button after every bind.
            resetItemView(itemViewHolder.itemToggleView);
        }
    }

    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Timing starts only while the horizontal card is marked visible.
        if ((holder instanceof ItemViewHolder) && this.isHorizonCardVisibility) {
            ((ItemViewHolder) holder).onViewAttachedToWindow();
        }
    }

    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    public void clearInfos() {
        this.infos.clear();
    }

    public void setItemOnClickListener(CardEventListener eventListener, @NonNull AbsCard card) {
        this.mEventListener = eventListener;
        this.mCard = card;
    }

    protected void resetItemView(@NonNull HwButton toggleButton) {
    }

    public int getItemCount() {
        if (ListUtils.isEmpty(this.mList)) {
            return 0;
        }
        // Caps the item count at ten; for example, 14 keywords show 10 items and 3 keywords show
        // 3.
        return Math.min(10, this.mList.size());
    }

    public void notifyDataSetChanged(List<KeywordInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public ArrayList<ExposureDetailInfo> getInfos() {
        return this.infos;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setHorizonCardVisibility(boolean horizonCardVisibility) {
        this.isHorizonCardVisibility = horizonCardVisibility;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private long attachTime;
        private String detailId;
        private boolean isAlreadyAttached = false;
        private boolean isAlreadyDetached = false;
        private HwButton itemToggleView;

        private ItemViewHolder(View itemView) {
            super(itemView);
            this.itemToggleView = (HwButton) itemView.findViewById(R.id.recommend_item);
        }

        /**
         * Reads RecyclerView's non-public position-unknown flag through reflection. If the method
         * is missing or the call fails, the error is logged and false is returned, so attach and
         * detach handling goes ahead.
         */
        private boolean isAdapterPositionUndefine() {
            try {
                Method m = RecyclerView.ViewHolder.class.getDeclaredMethod("isAdapterPositionUnknown", new Class[0]);
                m.setAccessible(true);
                return ((Boolean) m.invoke(this, new Object[0])).booleanValue();
            } catch (NoSuchMethodException e) {
                SearchLog.LOG.e(SearchRecommendCardAdapter.TAG, "NoSuchMethodException: " + e.toString());
                return false;
            } catch (IllegalAccessException e2) {
                SearchLog.LOG.e(SearchRecommendCardAdapter.TAG, "IllegalAccessException:" + e2.toString());
                return false;
            } catch (InvocationTargetException e3) {
                SearchLog.LOG.e(SearchRecommendCardAdapter.TAG, "InvocationTargetException: " + e3.toString());
                return false;
            }
        }

        /**
         * Starts or stops timing on demand and sets the flags so that later window callbacks for
         * the same state are skipped. For example, after a call with true, onViewAttachedToWindow
         * does nothing until a call with false.
         */
        public void horizonNotifyItemAttachView(boolean isVisibility) {
            if (isVisibility) {
                onViewAttachedToWindow2();
                this.isAlreadyAttached = true;
                this.isAlreadyDetached = false;
                return;
            }
            onViewDetachedFromWindow2();
            this.isAlreadyAttached = false;
            this.isAlreadyDetached = true;
        }

        public void onViewAttachedToWindow() {
            if (!this.isAlreadyAttached && !isAdapterPositionUndefine()) {
                onViewAttachedToWindow2();
            }
        }

        public void onViewAttachedToWindow2() {
            this.attachTime = System.currentTimeMillis();
        }

        public void onViewDetachedFromWindow() {
            if (!this.isAlreadyDetached && !isAdapterPositionUndefine()) {
                onViewDetachedFromWindow2();
            }
        }

        public void onViewDetachedFromWindow2() {
            ExposureDetailInfo info = new ExposureDetailInfo(this.detailId);
            // Elapsed time is measured from attachTime, or is 0 if timing never started; attaching
            // at 1000 ms and detaching at 3500 ms records 2500.
            info.setTime(this.attachTime == 0 ? 0 : System.currentTimeMillis() - this.attachTime);
            info.setExposureType(SearchRecommendCardAdapter.this.layoutName);
            // Resetting to 0 makes a second detach without a new attach record 0, rather than
            // counting the same span twice.
            this.attachTime = 0;
            SearchRecommendCardAdapter.this.infos.add(info);
        }
    }
}
