/*
 * A floating panel, added to the window manager through a UI helper, that lists comments for one
 * app and loads them page by page from a content provider on a background thread. The constructor
 * builds the views and attaches the panel while it is hidden. `showWindow`, `reset`, `onLoadMore`
 * and `onRetry` each queue a `LoadCommentsTask`. That task reads a page into its own list,
 * advances the shared `maxId` and `hasNextPage` cursor, and in `onPostExecute` appends to
 * `commentList`, refreshes the adapter, shows the panel and sets the footer state. Tapping the
 * input box opens a publish window once the permission check succeeds, and the back key or the
 * close view hides both windows.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameAppInfoBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentLiteGameBean;
import com.huawei.appgallery.appcomment.ui.view.CommentListView;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.ColorIds;
import com.huawei.fastapp.utils.ScreenUtils;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.MiniGameCallback;
import com.tortetia.litegames.PermissionChecker2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommentPetalListWindow extends LinearLayout implements View.OnClickListener, PullUpListView.LoadingListener {

    /**
     * A single worker thread runs the load tasks one after another in submission order, so each
     * query reads the `maxId` written by the load before it.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1, new CommentThreadFactory());
    private Context context;
    private CommentLiteGameAdapter adapter;
    private CommentListView listView = null;
    private View emptyView;
    private ArrayList<CommentLiteGameBean> commentList = new ArrayList<>();
    /**
     * Paging cursor sent with each query: an empty string asks for the first page, and `reset`
     * sets it back. Only a load with both status codes zero replaces it, so a failed load leaves
     * it unchanged for a retry.
     */
    private String maxId = "";
    /**
     * Starts true and is overwritten by each successful load. It decides whether the adapter is
     * selectable and whether the footer is hidden after a load.
     */
    private boolean hasNextPage = true;
    private CommentLiteGameAppInfoBean appInfo;
    private CommentPetalWindowUiHelper uiHelper;
    private CommentPetalPublishWindow publishWindow;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout contentLayout;
    private HwTextView commentCountView;
    private HwEditText inputEditText;
    private HwCounterTextLayout counterLayout;
    /**
     * Zero means no visible period is being timed.
     */
    protected long visibleStartTime = 0;

    /**
     * The panel is attached to the window manager here but stays GONE until the first load
     * finishes in `onPostExecute`.
     */
    public CommentPetalListWindow(Context context, CommentLiteGameAppInfoBean appInfo) {
        super(context);
        this.context = context;
        this.appInfo = appInfo;
        uiHelper = new CommentPetalWindowUiHelper(context);
        layoutParams = uiHelper.createLayoutParams();
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        // This assignment replaces any flags that `createLayoutParams` had already set.
        layoutParams.flags = 1 << 27;
        uiHelper.addWindowView(this, layoutParams);
        if (uiHelper.hasDisplayNotch()) {
            DisplayUtil.enableCutoutMode(layoutParams);
        }
        setBackgroundColor(getResources().getColor(ColorIds.window_background));
        LayoutInflater.from(context).inflate(LayoutRes2.comment_petal_list_window, this);

        findViewById(ResourceIds19.close_view).setOnClickListener(this);
        contentLayout = findViewById(ResourceIds19.content_layout);
        contentLayout.setOnClickListener(this);
        // The content area takes two thirds of the window height
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, (int) (uiHelper.getDefaultPositionY() * 0.66666667f)));
        emptyView = findViewById(ResourceIds19.empty_view);
        listView = findViewById(ResourceIds19.comment_list_view);
        listView.setInterceptScrollOnTop(true);
        listView.addOnScrollListener(new CommentScrollListener());
        commentCountView = findViewById(ResourceIds19.comment_title);
        counterLayout = findViewById(ResourceIds19.counter_text_layout);
        counterLayout.setPaddingRelative(0, 0, 0, 0);
        inputEditText = findViewById(ResourceIds19.comment_edit_text);
        inputEditText.setOnClickListener(this);
        // Not focusable, so a tap arrives as a click in `onClick` instead of focusing the field;
        // the text is entered in the publish window.
        inputEditText.setFocusable(false);
        adapter = new CommentLiteGameAdapter(context, commentList);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        setVisibility(GONE);
    }

    /**
     * An empty list swaps the list for the empty view. The title shows the count only when
     * `getTotalReviews` is nonzero; for example, 12 gives the title string followed by " (12)".
     */
    private void refreshList() {
        if (commentList == null || commentList.size() == 0) {
            listView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            adjustEmptyIconSize();
        } else {
            // Selectable only while more pages remain.
            adapter.setSelectable(hasNextPage);
            adapter.notifyDataSetChanged();
        }
        if (appInfo.getTotalReviews() != 0) {
            commentCountView.setText(context.getString(StringIds.comment_title) + " " + "(" + appInfo.getTotalReviews() + ")");
        }
    }

    /**
     * On large screens only, the empty icon is forced to a 62dp square, converted to pixels for
     * the layout params.
     */
    private void adjustEmptyIconSize() {
        ImageView emptyImageView = emptyView.findViewById(ResourceIds19.empty_image);
        if (emptyImageView != null && context != null && ScreenUtils.isLargeScreen(context)) {
            int iconViewWidth = DisplayUtil.dpToPx(context, 62);
            emptyImageView.setLayoutParams(new LinearLayout.LayoutParams(iconViewWidth, iconViewWidth));
        }
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Each call queues a new task; the single-thread executor runs it after any load already
     * pending.
     */
    @Override
    public void onLoadMore() {
        LoadCommentsTask task = new LoadCommentsTask();
        task.executeOnExecutor(executor);
    }

    @Override
    public void onRetry() {
        // Clears the failure footer before retrying. The retry asks again for the same page,
        // because a failed load does not move `maxId`.
        if (listView != null) {
            listView.resetFooter();
        }
        LoadCommentsTask task = new LoadCommentsTask();
        task.executeOnExecutor(executor);
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back action other than ACTION_UP, such as ACTION_DOWN, hides the panel and is
        // consumed. The matching ACTION_UP then falls through to `super`.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            hideWindow();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An attached publish window is closed first and its reference dropped, then this panel is
     * hidden and removed from the window manager.
     */
    public void hideWindow() {
        AppCommentType.INSTANCE.i("CommentPetalListWindow", "hideCommentPetalListWindow");
        if (publishWindow != null && publishWindow.getParent() != null) {
            publishWindow.hideWindow();
            publishWindow = null;
        }
        setVisibility(GONE);
        uiHelper.removeWindowView(this);
    }

    /**
     * Clears the list and the cursor so the next load fetches the first page again. The adapter is
     * only notified when that load completes.
     */
    public void reset() {
        commentList.clear();
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        maxId = "";
        showWindow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds19.close_view) {
            hideWindow();
        }
        if (viewId == ResourceIds19.comment_edit_text) {
            PermissionChecker2.getInstance().checkCommentPermissions(context.getApplicationContext(), new MiniGameCallback.Stub() {
                @Override
                public void onStateChanged(boolean result) throws RemoteException {
                    AppCommentType.INSTANCE.d("CommentPetalListWindow", "bindService, result :" + result);
                    if (result) {
                        // The `Stub` callback can arrive on a binder thread, so the publish window
                        // is created on the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            showPublishWindow();
                        });
                    }
                }

                @Override
                public void onFinished() throws RemoteException {
                    // `onFinished` launches the permissions activity.
                    PermissionChecker2.getInstance().startPermissionsActivity(context, true);
                }
            });
        }
    }

    private void showPublishWindow() {
        // A new publish window is built on every successful check, and it is given this list
        // window.
        publishWindow = new CommentPetalPublishWindow(context, appInfo, CommentPetalListWindow.this);
        publishWindow.showWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Alternate calls mark the start and end of a visible period; the end reports its duration
        if (this.visibleStartTime == 0) {
            this.visibleStartTime = System.currentTimeMillis();
        } else {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("duration", String.valueOf(System.currentTimeMillis() - this.visibleStartTime));
            uiHelper.reportBi("1330200203", map);
            this.visibleStartTime = 0;
        }
    }

    public void showWindow() {
        AppCommentType.INSTANCE.i("CommentPetalListWindow", "showCommentPetalListWindow");
        // Without app info there is nothing to query. Otherwise the panel only becomes visible
        // when the queued load finishes.
        if (appInfo == null) {
            return;
        }
        LoadCommentsTask task = new LoadCommentsTask();
        task.executeOnExecutor(executor);
    }

    /**
     * Stops a fling that reaches the last item so the list does not keep settling past the end,
     * and tells the video manager when scrolling goes idle.
     */
    private class CommentScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (listView == null) {
                return;
            }
            if (listView.computeLastVisiblePosition() == listView.getCount() - 1 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                AppCommentType.INSTANCE.d("CommentPetalListWindow", "listView scroll to bottom, stopScroll.");
                listView.stopScroll();
                listView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                CardVideoManager.getInstance().onScrolled(newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (listView == null) {
                return;
            }
            // Also stops a fling as soon as the footer is shown at the last position.
            if (listView.getFootView() != null && listView.getFootView().isShown() && listView.computeLastVisiblePosition() == listView.getCount() - 1
                    && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                AppCommentType.INSTANCE.d("CommentPetalListWindow", "listView scroll to bottom, stopScroll.");
                listView.stopScroll();
                listView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * Names worker threads with a counter starting at 1; with one pooled thread this normally
     * stays at #1.
     */
    private static class CommentThreadFactory implements ThreadFactory {
        /**
         * An atomic counter, so concurrent `newThread` calls still get distinct numbers.
         */
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "CommentPetalListWindow AsyncTask #" + this.counter.getAndIncrement());
        }
    }

    /**
     * Rows are gathered into `loadedList` in the background and only merged into `commentList` in
     * `onPostExecute`, on the main thread.
     */
    private class LoadCommentsTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<CommentLiteGameBean> loadedList = new ArrayList<>();
        private boolean loadFailed = false;

        @Override
        protected Void doInBackground(Void... voids) {
            Cursor pCur = null;
            Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/getcomment");
            ContentResolver cr = context.getContentResolver();
            // The app id and the current `maxId` are sent as `selectionArgs`, with no selection
            // string. The provider answers with a status row followed by one row per comment.
            String[] projection = {"appId", "maxId"};
            String[] selectionArgs = new String[]{appInfo.getAppId(), maxId};
            try {
                pCur = cr.query(uri, projection, null, selectionArgs, null);
                // A null cursor sets neither data nor `loadFailed`, so `onPostExecute` treats it
                // as an empty successful page.
                if (null != pCur) {
                    // The first row holds the status and paging data, the following rows hold the comments
                    pCur.moveToFirst();
                    int rtnCode = pCur.getInt(pCur.getColumnIndex("rtnCode"));
                    int responseCode = pCur.getInt(pCur.getColumnIndex("responseCode"));

                    ArrayList<CommentLiteGameBean> localDashboardBeanList = new ArrayList<>();
                    // Both codes must be zero. For example, `rtnCode` 0 with `responseCode` 1
                    // marks a failure and keeps the old `maxId` and `hasNextPage`.
                    if (rtnCode == 0 && responseCode == 0) {
                        // Only the value 1 means another page exists; any other value ends paging.
                        hasNextPage = pCur.getInt(pCur.getColumnIndex("hasNextPage")) == 1;
                        maxId = pCur.getString(pCur.getColumnIndex("maxId"));
                        // Starts from the second row, since the first row was the status row.
                        while(pCur.moveToNext()) {
                            CommentLiteGameBean bean = new CommentLiteGameBean();
                            bean.setAccountId(pCur.getString(pCur.getColumnIndex("accountId")));
                            bean.setPhotoUrl(pCur.getString(pCur.getColumnIndex("photoUrl")));
                            bean.setAccountName(pCur.getString(pCur.getColumnIndex("accountName")));
                            bean.setNickName(pCur.getString(pCur.getColumnIndex("nickName")));
                            bean.setOperTimeStamp(pCur.getString(pCur.getColumnIndex("operTimeStamp")));
                            bean.setCommentId(pCur.getString(pCur.getColumnIndex("commentId")));
                            bean.setCommentInfo(pCur.getString(pCur.getColumnIndex("commentInfo")));
                            bean.setRating(pCur.getString(pCur.getColumnIndex("rating")));
                            bean.setApproveCounts(pCur.getInt(pCur.getColumnIndex("approveCounts")));
                            bean.setLiked(pCur.getInt(pCur.getColumnIndex("liked")));
                            bean.setPubAddress(pCur.getString(pCur.getColumnIndex("pubAddress")));
                            localDashboardBeanList.add(bean);
                        }
                        // Rows are added only after the whole loop finishes, so an exception
                        // partway through leaves `loadedList` empty and no partial page is shown.
                        loadedList.addAll(localDashboardBeanList);
                    } else {
                        loadFailed = true;
                    }
                }
            } catch (Exception e) {
                // Any exception from the query or from reading columns is logged and counted as a
                // failed load.
                AppCommentType.INSTANCE.e("CommentPetalListWindow", "get petal comment exception:" + e);
                loadFailed = true;
            } finally {
                // The cursor is closed in every case; an error while closing is only logged.
                try {
                    if (pCur != null) {
                        pCur.close();
                    }
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("CommentPetalListWindow", "get comment list cursor closed exception:" + e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Appends the new page and refreshes the list. The panel is then made visible, and the
            // footer shows a retry state on failure, is hidden at the last page, or is reset for
            // the next load.
            commentList.addAll(loadedList);
            refreshList();
            setVisibility(VISIBLE);
            if (loadFailed) {
                listView.showLoadingFailed();
            } else if (!hasNextPage) {
                listView.hideFooterView();
            } else {
                listView.resetFooter();
            }
        }
    }
}
