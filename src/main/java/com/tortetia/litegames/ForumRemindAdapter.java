package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.forum.base.analytic.IAnalytic;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.card.bean.PostTime;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindCardBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalPresenter;
import com.huawei.appmarket.support.widget.ThrottledClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * Lists remind cards. The unread count is loaded only for the first card that has a title and type
 * 0.
 */
public class ForumRemindAdapter extends RecyclerView.Adapter {

    private DelayHandler handler = new DelayHandler();

    /**
     * Uses the looper of the thread that creates the adapter, so the adapter must be built on a
     * looper thread.
     */
    private static class DelayHandler extends Handler {
        void scheduleClear() {
            // After mark-all-read, the task stream stops 1.5 s later rather than at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskStreamController.DEFAULT.stop();
                }
            }, 1500);
        }
    }

    /**
     * Holds the adapter weakly so a pending count load does not keep it alive. The position is
     * fixed when the load is requested.
     */
    private static class LoadCallback implements MessageCountLoader.ResultCallback {
        private WeakReference<ForumRemindAdapter> adapterRef;
        private int position;

        public LoadCallback(ForumRemindAdapter adapter, int position) {
            this.adapterRef = new WeakReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onResult(int result) {
            ForumRemindAdapter adapter = adapterRef.get();
            if (adapter == null) {
                ForumLog.error(TAG, "get adapter null");
                return;
            }

            ForumRemindCardBean bean = adapter.remindCards.get(position);
            // The count is written only to a titled type-0 card. The whole list refreshes either
            // way.
            if (!StringUtils.isEmpty(bean.getTitle_()) && bean.getType_() == 0) {
                bean.setMsgCount_(result);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private static final String TAG = "ForumListAdapter";

    /**
     * 消息提醒列表
     */
    private List<ForumRemindCardBean> remindCards;

    protected final Context context;

    protected String source;

    private OnReadListener listener;

    public ForumRemindAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
        remindCards = new ArrayList<>();
    }

    private void loadMsgCount(int position) {
        // Each call creates a loader with its own callback before loading.
        MessageCountLoader.Factory.create(new LoadCallback(this, position)).load();
    }

    /**
     * 绑定卡片
     *
     * @param holder CardViewHolder
     * @param position 位置
     * @param list 数据
     */
    private void bindCard(CardViewHolder holder, final int position, List<ForumRemindCardBean> list) {
        // A null or empty list binds nothing, so the holder keeps its previous contents.
        if (list == null || list.size() <= 0) {
            return;
        }

        final ForumRemindCardBean bean = list.get(position);
        bindItem(holder, bean);

        // Holders are recycled, so the line is made visible again before it is hidden for the last
        // row.
        holder.bottomLine.setVisibility(View.VISIBLE);
        // 最后一个卡片隐藏分割线
        int count = getItemCount();
        if (position == count - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // A card without a detail id reacts only if it is titled and type 0. It then marks
                // everything read, but only when the context resolves to an Activity.
                if (StringUtils.isEmpty(bean.getDetailId_())) {
                    if (!StringUtils.isEmpty(bean.getTitle_()) && bean.getType_() == 0) {
                        Activity activity = ActivityUtil.findActivity(context);
                        if (activity == null) {
                            ForumLog.debug(TAG, " context is not instance of Activity");
                            return;
                        } else {
                            InterfaceBusManager.callMethod(PersonalPresenter.class).bindActivity(activity);
                            markRead(true, position);
                        }
                    }
                } else {
                    // A card with a detail id opens its target, then marks its own count read.
                    onItemClick(position, bean);
                    markRead(false, position);
                }

                // Type-7 clicks are reported on every click, whichever branch ran above.
                if (bean.getType_() == 7) {
                    int displayType = ForumContext.getInstance().getDisplayType(context);
                    IAnalytic.IMPL.reportCommentMessageClick(displayType);
                }
            }
        });
    }

    private void markRead(boolean removeAllMsg, int position) {
        if (remindCards == null || remindCards.size() <= 0) {
            return;
        }

        // The old count is read before it is zeroed, so the seek and the listener receive the
        // pre-read value.
        ForumRemindCardBean bean = remindCards.get(position);
        long msgCount = bean.getMsgCount_();
        bean.setMsgCount_(0);
        notifyItemChanged(position);
        if (removeAllMsg) {
            // Mark-all stops the stream after a delay. A single card instead seeks by its unread
            // count.
            handler.scheduleClear();
        } else {
            TaskStreamController.DEFAULT.seek(msgCount);
        }

        if (this.listener != null) {
            this.listener.onRead(msgCount, this.source);
        }
    }

    private void bindItem(CardViewHolder holder, final ForumRemindCardBean bean) {

        // Every field is rebound on each bind because the holder may carry a previous card's
        // state.
        bindMsgCount(holder, bean.getMsgCount_(), bean.isSwitchOpen());
        bindIcon(holder, bean.getType_());
        bindTitle(holder, bean.getTitle_());
        bindContent(holder, bean.getContent_());
        bindTime(holder, bean.getLastTime_());
    }

    private void bindContent(CardViewHolder holder, String content) {
        View divider = holder.container.findViewById(ForumId.remind_item_body);

        // The minimum height of the body differs depending on whether content text is shown.
        if (StringUtils.isEmpty(content)) {
            holder.content.setVisibility(View.GONE);
            if (divider != null) {
                divider.setMinimumHeight((int) context.getResources().getDimension(ForumDimen.remind_content_empty_min_height));
            }
        } else {
            if (divider != null) {
                divider.setMinimumHeight((int) context.getResources().getDimension(ForumDimen.remind_content_min_height));
            }
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(content);
        }
    }

    private void bindTime(CardViewHolder holder, PostTime time) {
        if (time == null || StringUtils.isEmpty(time.getPublishTime_())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(ThreadTimeUtil.getRelativeTime(context, time));
        }
    }

    protected void bindIcon(CardViewHolder holder, int type) {
        // Types other than 0 and 7 leave the icon the holder already had.
        switch (type) {
            case 0:
                holder.icon.setImageResource(ForumDrawable.remind_icon_default);
                break;
            case 7:
                holder.icon.setImageResource(ForumDrawable.remind_icon_event);
                break;
            default:
                break;
        }
    }

    private void bindTitle(CardViewHolder holder, String title) {
        holder.title.setText(title);
    }

    private void bindMsgCount(CardViewHolder holder, long msgCount, boolean isSwitchOpen) {
        // With notifications off, the numeric badge is hidden and a tip shows only if there are
        // unread messages.
        if (!isSwitchOpen) {
            // 新消息通知关闭，显示tip
            int view = msgCount > 0 ? View.VISIBLE : View.GONE;
            holder.countView.setVisibility(View.GONE);
            holder.switchOffTip.setVisibility(view);
        } else {
            holder.switchOffTip.setVisibility(View.GONE);
            // Counts of 100 or more show the capped text with 99. Zero or negative hides the
            // badge.
            if (msgCount >= 100) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(context.getString(ForumString.remind_count_over, 99));
            } else if (msgCount <= 0) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.format(Locale.getDefault(), "%d", msgCount));
            }
            int size = ApplicationWrapper.getInstance().getContext().getResources()
                    .getDimensionPixelOffset(ForumDimen.badge_size);
            holder.countView.setMinHeight(size);
            // Two or more digits use the wide background with horizontal padding. A single digit
            // uses the round background at the badge size.
            if (msgCount >= 10) {
                // Converts 6dp to pixels with rounding, e.g. density 2.75 gives 17.
                int padding = (int) (holder.countView.getContext().getResources().getDisplayMetrics().density * 6f + 0.5f);

                // 大于单位数时，设置padding并更改背景
                holder.countView.setPadding(padding, 0, padding, 0);
                holder.countView.setBackgroundResource(ForumDrawable.badge_bg_wide);
            } else {
                holder.countView.setPadding(0, 0, 0, 0);
                holder.countView.setBackgroundResource(ForumDrawable.badge_bg_round);
                holder.countView.setMinWidth(size);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (remindCards == null) {
            return 0;
        }
        return remindCards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only CardViewHolder instances are bound, and only when there is data.
        if (holder instanceof CardViewHolder && remindCards != null && remindCards.size() > 0) {
            bindCard((CardViewHolder) holder, position, remindCards);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                ForumLayout.forum_remind_item, parent, false);
        return new CardViewHolder(itemView);
    }

    public void setData(List<ForumRemindCardBean> list) {
        // The list is kept by reference, not copied. A null or empty list returns without
        // notifying.
        remindCards = list;
        if (list == null || list.size() <= 0) {
            return;
        }

        // Cards before the first titled type-0 card each trigger a full refresh. That card starts
        // the count load, whose callback refreshes, and the loop stops. With no such card, every
        // card triggers a refresh.
        for (int i = 0; i < remindCards.size(); i++) {
            ForumRemindCardBean bean = remindCards.get(i);
            if (!StringUtils.isEmpty(bean.getTitle_()) && bean.getType_() == 0) {
                loadMsgCount(i);
                break;
            } else {
                notifyDataSetChanged();
            }
        }
    }

    protected void onItemClick(int position, ForumRemindCardBean bean) {
        ForumActionDispatcher.getInstance().dispatch(context, source, bean.getType_(), bean.getDetailId_());
    }

    /**
     * The views of one forum_remind_item row that the binders fill.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final android.widget.ImageView icon;
        final android.widget.TextView title;
        final android.widget.TextView content;
        final android.widget.TextView time;
        final android.widget.TextView countView;
        final View switchOffTip;
        final View bottomLine;

        CardViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            countView = itemView.findViewById(R.id.count_view);
            switchOffTip = itemView.findViewById(R.id.tipInfo);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnReadListener {
        /**
         * 消息己读事件回调接口
         *
         * @param msgCount
         */
        void onRead(long msgCount, String source);
    }
}
