/*
 * Shows the post detail card list and reports its scrolling to the hosting activity. onCreate
 * first reads uri, padding and domain id from the fragment protocol and builds the request
 * presenter, then hands over to the base fragment. Completed requests are forwarded to the execute
 * listener, and valid detail responses update the title and the activity's domain id. Each
 * visible-range change records the top and height of the first visible item in itemOffsets,
 * derives an approximate scroll offset and direction, and passes both to the
 * PostDetailScrollListener found in onAttach.
 */
package com.huawei.appgallery.forum.postslite.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.ui.ForumDetailPresenterImpl;
import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.huawei.appgallery.forum.base.ui.ForumErrorMapper;
import com.huawei.appgallery.forum.postslite.impl.PostDetailDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.hmf.annotation.FragmentDefine;
import com.tortetia.litegames.ForumUtils;
import com.tortetia.litegames.PostDetailDrawables;
import com.tortetia.litegames.PostDetailIds;
import com.tortetia.litegames.TextListener;

@FragmentDefine(alias = "post.detail.fragment", protocol = IPostDetailFrgProtocol.class)
public class PostDetailFragment extends JGWTabFragment {
    /**
     * 保存Item的TOP和HEIGHT信息
     */
    static class ItemOffset {
        /**
         * Top and height of the item at one adapter position, as last measured when it was the
         * first visible child.
         */
        public int top = 0;

        public int height = 0;
    }

    /**
     * 当前第一个可见Item的位置，从0开始
     */
    private int firstVisiblePosition = 0;

    /**
     * Position and top from the previous callback, compared with the new values to derive the
     * scroll direction.
     */
    private int lastFirstVisible;

    private int lastTop;


    /**
     * 详情List上View的PaddingTop
     */
    private int paddingTop;

    private View loadingView;

    /**
     * 帖子详情滑动监听
     */
    private PostDetailScrollListener scrollListener;

    /**
     * 记录Item与Top
     */
    private SparseArray<ItemOffset> itemOffsets = new SparseArray<>(0);

    /**
     * The empty-list state uses the no-data icon and the message that ForumErrorMapper maps from
     * code 400001.
     */
    private void initCardSettings() {
        setWarnImage(PostDetailDrawables.no_data_icon);
        setWarnText(ForumErrorMapper.INSTANCE.buildErrorStyle(400001).getMessageResId());
    }

    /**
     * A blank name leaves the previous title in place.
     */
    private void updateTitle(JGWTabDetailResponse detailResponse) {
        if (!TextUtils.isEmpty(detailResponse.getName_())) {
            this.titleName = detailResponse.getName_();
        }
    }

    /**
     * A null response, a non-zero response or return code, or any other response type is rejected.
     */
    private boolean isValidResponse(TaskFragment.ResultPair resultPair) {
        return resultPair.response != null && resultPair.response.getResponseCode() == 0
            && resultPair.response.getRtnCode_() == 0 && resultPair.response instanceof JGWTabDetailResponse;
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // Base handling runs first, then the execute listener, then the title and domain id
        // updates, so the listener still sees the previous title and domain id.
        boolean result = super.dispatchCompleted(taskFragment, resultPair);
        if (getExecuteListener() != null) {
            getExecuteListener().onCompleted(taskFragment, resultPair);
        }

        if (isValidResponse(resultPair)) {
            JGWTabDetailResponse detailResponse = (JGWTabDetailResponse) resultPair.response;
            updateTitle(detailResponse);
            if (getActivity() instanceof PostDetailActivity) {
                ((PostDetailActivity) getActivity()).setDomainId(detailResponse.getDomainId_());
            }
        }
        // onFailed with this key runs on every completion, valid or not, while onCreate calls
        // onSucceed with the same key.
        TextListener.DEFAULT.onFailed("time_0002_");
        return result;
    }

    @Override
    protected void onRefreshStart() {
    }

    /**
     * 设置监听器
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only a host that implements PostDetailScrollListener receives scroll callbacks;
        // otherwise the listener stays null and they are dropped.
        if (activity instanceof PostDetailScrollListener) {
            scrollListener = (PostDetailScrollListener) activity;
        }
    }

    /**
     * 初始化帖子详情页数据参数
     */
    private void initData() {
        // On any exception the error is logged and the fields not yet assigned keep their
        // defaults, such as paddingTop 0.
        try {
            IPostDetailFrgProtocol protocol = (IPostDetailFrgProtocol) supportDelegate.getProtocol();
            uri = protocol.getUri();
            paddingTop = protocol.getPaddingTop();
            requestHelper = new ForumDetailPresenterImpl(this, null, uri, ForumUtils.fromValue(protocol.getDomainId()));
        } catch (Exception e) {
            ForumLog.error(PostDetailFragment.class.getSimpleName(), "init data exception");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData and initCardSettings run before super.onCreate, so the protocol values,
        // presenter and empty-state settings are already set when the base fragment's onCreate
        // runs.
        TextListener.DEFAULT.onSucceed("time_0002_");
        initData();
        initCardSettings();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void dismissLoading(int duration) {
        super.dismissLoading(duration);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Top padding with clipToPadding off lets cards scroll through the padded area instead of
        // being cut off at it.
        if (listView != null) {
            listView.setPadding(0, paddingTop, 0, 0);
            listView.setClipToPadding(false);
        }
        // Looked up once here and hidden in dismissLoading.
        loadingView = rootView.findViewById(PostDetailIds.loading_view);
        return rootView;
    }

    /**
     * createCardProvider
     */
    @Override
    protected CardDataProvider createCardDataProvider(Context context) {
        return new PostDetailDataProvider(context);
    }

    @Override
    public void onRefreshComplete() {
    }

    /**
     * 处理当前滑动状态
     */
    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int scrollState) {
        // The base class handles the state first, then it is forwarded to the listener.
        super.onScrollStateChanged2(recyclerView, scrollState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(recyclerView, scrollState);
        }
    }

    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onItemRangeChanged(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
        // The base handling runs before the offset and direction are recomputed.
        recordScrollPosition(recyclerView, firstVisibleItem);
    }

    /**
     * 计算滚动偏移量
     */
    private int computeScrollOffset() {
        int height = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            ItemOffset itemOffset = itemOffsets.get(i);
            if (itemOffset != null) {
                height += itemOffset.height;
            }
        }
        ItemOffset invalidItemOffset = itemOffsets.get(firstVisiblePosition);
        invalidItemOffset = invalidItemOffset == null ? new ItemOffset() : invalidItemOffset;
        return height - invalidItemOffset.top;
    }

    /**
     * Only the first child is measured on each call, and only when one exists; with no child both
     * the offset and the top are 0.
     */
    private void recordScrollPosition(RecyclerView recyclerView, int firstVisibleItem) {
        // 1.设置当前第一个可见Item的位置
        firstVisiblePosition = firstVisibleItem;
        // 当前第一个可见的子View
        View activeView = recyclerView.getChildAt(0);

        int scrollY = 0;
        if (activeView != null) {
            // 2.1计算出Item高度和Top
            ItemOffset itemOffset = itemOffsets.get(firstVisiblePosition);
            itemOffset = itemOffset == null ? new ItemOffset() : itemOffset;
            itemOffset.height = activeView.getHeight();
            itemOffset.top = activeView.getTop();
            // append acts like put for a key that already exists, so measuring the same position
            // again overwrites its entry.
            itemOffsets.append(firstVisiblePosition, itemOffset);
            // 2.2计算ScrollY
            scrollY = computeScrollOffset();
        }
        int top = (activeView == null) ? 0 : activeView.getTop();

        int direction = 0;

        // Direction is 1 when the first visible position grows or, at the same position, its top
        // moves up, -1 for the reverse, and 0 when neither changed: position 3 with top -40
        // followed by position 3 with top -90 gives 1.
        if (firstVisiblePosition > lastFirstVisible) {
            direction = 1;
        } else if (firstVisiblePosition < lastFirstVisible) {
            direction = -1;
        } else {
            // 2.3.1 firstVisiblePosition 没有发生变化，top有变化
            if (top < lastTop) {
                direction = 1;
            } else if (top > lastTop) {
                direction = -1;
            }
        }
        lastFirstVisible = firstVisiblePosition;
        lastTop = top;

        if (scrollListener != null) {
            scrollListener.onScrollOffsetChanged(scrollY, direction);
        }
    }
}
