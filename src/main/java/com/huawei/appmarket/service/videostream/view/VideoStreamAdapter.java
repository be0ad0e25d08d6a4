/*
 * Shows video-stream card beans in a RecyclerView. Each row is inflated from
 * item_video_stream_layout and bound through a HorizontalVideoStreamItemCard created once per view
 * holder. The constructor and setItems both go through replaceItems, which copies the given list
 * into the adapter's own list and redraws everything.
 */
package com.huawei.appmarket.service.videostream.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;
import com.huawei.appmarket.service.store.awk.card.HorizontalVideoStreamItemCard;
import com.huawei.appmarket.wisedist.R;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoStreamListCardBean> items = new ArrayList<>();

    public VideoStreamAdapter(List<VideoStreamListCardBean> dataList) {
        replaceItems(dataList);
    }

    private void replaceItems(List<VideoStreamListCardBean> dataList) {
        // Null or empty input is ignored, so the current items stay on screen. The list cannot be
        // emptied through setItems.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // The beans are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setItems is called again.
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes whenever items shift.
        return position;
    }

    public void setItems(List<VideoStreamListCardBean> dataList) {
        replaceItems(dataList);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder here comes from onCreateViewHolder, which only makes
        // VideoStreamViewHolder.
        VideoStreamViewHolder holder = (VideoStreamViewHolder) viewHolder;
        holder.itemCard.setCardBean(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_video_stream_layout, viewGroup, false);
        return new VideoStreamViewHolder(view);
    }

    class VideoStreamViewHolder extends RecyclerView.ViewHolder {
        HorizontalVideoStreamItemCard itemCard;

        public VideoStreamViewHolder(View itemView) {
            super(itemView);
            // The card is bound to the row view once. Rebinding a recycled row only swaps the bean
            // in onBindViewHolder.
            itemCard = new HorizontalVideoStreamItemCard(itemView.getContext());
            itemCard.bindCard(itemView);
        }
    }

}
