/*
 * RecyclerView adapter that shows each recommendation bean as an icon and a title in the
 * hot-service page. Binding adjusts the title width and line count to the font size and loads the
 * icon with Glide. Taps are passed to an ItemClickListener, which must be set before any item is
 * clicked. setData replaces the list but does not notify the RecyclerView itself.
 */
package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuHotServiceMoreAdapter
 */
public class MenuHotServiceMoreAdapter extends RecyclerView.Adapter<MenuHotServiceMoreAdapter.HotServiceViewHolder> {

    private Activity activity;

    private List<WidgetRecommendBean> beans;

    private ItemClickListener clickListener;

    /**
     * 构造方法
     */
    public MenuHotServiceMoreAdapter(Activity activity) {
        this.activity = activity;
        beans = new ArrayList<>();
    }

    private void onItemClick(WidgetRecommendBean bean, View view) {
        // Passes only the bean; the clicked view is unused.
        clickListener.onClick(bean);
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and never reassigned, so the null branch only
        // guards defensively.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HotServiceViewHolder viewHolder, int position) {
        WidgetRecommendBean bean = beans.get(position);
        viewHolder.title.setText(bean.getAppName());
        // The title colour is forced only in night mode below API 29. Recycled views otherwise
        // keep whatever colour their layout sets.
        if (CommonUtils.isNightMode(activity)
                && !CommonUtils.isApi29OrAbove()) {
            viewHolder.title.setTextColor(
                    activity.getResources().getColor(R.color.NK));
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.title.getLayoutParams();
        // Large font uses the R.dimen.Yz width with two lines; normal font uses R.dimen.Pz with
        // one line. Both branches set a value, so recycled holders are always reset.
        if (TextSizeUtils.isLargeFont(activity)) {
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.Yz);
            viewHolder.title.setLines(2);
        } else {
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.Pz);
            viewHolder.title.setLines(1);
        }
        viewHolder.title.setLayoutParams(layoutParams);
        // The click target is bound per position on every bind, so a recycled holder never reports
        // a stale bean.
        viewHolder.itemView.setOnClickListener(
                v -> MenuHotServiceMoreAdapter.this.onItemClick(bean, v));
        RequestOptions options =
                new RequestOptions()
                        .placeholder(R.drawable.ds);
        // Glide shows R.drawable.ds until the icon URL loads. An image that fails to load leaves
        // the placeholder shown.
        com.bumptech.glide.Glide.with(activity)
                .asDrawable()
                .load(bean.getIconUrl())
                .apply(options).into(viewHolder.icon);
    }

    @NonNull
    @Override
    public HotServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.P2, viewGroup, false);
        return new HotServiceViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * 设置数据
     */
    public void setData(List<WidgetRecommendBean> listData) {
        // Copies the items into the adapter's own list. The caller must then call a notify method,
        // because nothing here refreshes the view; a null argument throws.
        beans.clear();
        beans.addAll(listData);
    }

    /**
     * ItemClickListener
     */
    public interface ItemClickListener {
        /**
         * onClick
         */
        void onClick(WidgetRecommendBean bean);
    }

    /**
     * Caches the icon and title views, looked up once per inflated row.
     */
    class HotServiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        private TextView title;

        private HotServiceViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.ee);
            title = v.findViewById(R.id.rr);
        }

    }
}
