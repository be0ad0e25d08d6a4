/*
 * Backs a picker grid of local videos. Each cell shows a 288 by 288 thumbnail from
 * LocalImageLoader, the formatted duration and a check box, and in the "all" group position 0 is a
 * blank album entry that asks the listener to refresh. Selection lives in selectedMap, keyed by
 * media id, and each entry carries a 1-based order index that SelectClickListener sets and
 * refreshAdapterIfNeed renumbers. A tap is refused when the selection is full, or with a toast
 * when the duration is out of bounds or the size is too large; once the selection is full,
 * unselected cells are faded and disabled.
 */
package com.huawei.appgallery.common.media.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DimenIds;
import com.huawei.fastapp.utils.FAUtil;
import com.tortetia.litegames.DisplayUtils;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.PluralIds;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ViewIds;

import java.util.Map;

public class VideoThumbnailAdapter extends BaseThumbnailAdapter {

    /**
     * 相册视图Item的类型
     */
    private static final int TYPE_ABLUM = 0;
    /**
     * 视频List视图Item的类型
     */
    private static final int TYPE_VIDEO = 1;

    /**
     * Millisecond units used by getTimeString: 3,600,000 per hour, 60,000 per minute and 1,000 per
     * second.
     */
    private static final long CONSTANT_TIME_HOUR = 60 * 60 * 1000;
    private static final long CONSTANT_TIME_MIN = 60 * 1000;
    private static final long CONSTANT_TIME_SEC = 1000;

    /**
     * 视频时长上限，大于此时长的视频不可选择
     */
    private long maxVideoDuration = 60 * 1000;

    /**
     * 视频时长下限，小于此时长的视频不可选择
     */
    private long minVideoDuration = 3 * 1000;

    public VideoThumbnailAdapter(Context currentCtx) {
        super(currentCtx);
        // 初始化媒体类型
        mediaType = "video";
        // 默认视频选择数量为1
        selectMaxSize = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // "全部"视图，且item为第一项，返回相册的type
        if (isAllGroup() && position == 0) {
            return TYPE_ABLUM;
        }

        return TYPE_VIDEO;
    }

    @Override
    public int getViewTypeCount() {
        // "全部"视图，展示可切换的相册那一项
        if (isAllGroup()) {
            // The count must cover every value getItemViewType returns, so that recycled views go
            // back only to rows of the same type.
            return 2;
        }

        return 1;
    }

    private void setConvertViewAccessibility(View convertView, int position, OriginalMediaBean bean) {
        if (!ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            return;
        }
        // 检测"已选满"的情况，置不可聚焦状态
        if (selectedMap.size() == selectMaxSize && !selectedMap.containsKey(position)) {
            // getView passes the media id as position, so a cell outside a full selection is
            // hidden with its children from the screen reader, matching the disabled look from
            // changeItemBg.
            convertView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            convertView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }

        convertView.setContentDescription(
                DisplayUtils.formatTimeDescription(bean.getDuration(), false, context));
    }

    @Override
    public void insertFirstAblumItem() {
        if (isAllGroup()) {
            if (originalBeanList == null) {
                return;
            }

            if (originalBeanList.size() > 0) {
                // 非空时才插入相册项
                OriginalMediaBean bean = new OriginalMediaBean();

                // The blank bean shifts every video down by one, which getItemViewType relies on
                // to draw position 0 as the album entry.
                originalBeanList.add(0, bean);
            }
        }
    }

    private View createAblumConvertView(View convertView) {
        // A recycled convertView here comes from an album row, since getViewTypeCount keeps album
        // and video rows in separate recycling pools.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds4.media_album_item, null);
        }

        // 点击相册项时通知监听者
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iLoadImageListener != null) {
                            iLoadImageListener.onRefresh();
                        }
                    }
                });
        return convertView;
    }

    private void initConvertViewClick(View convertView, final int id, OriginalMediaBean bean,
                                      final int position) {
        // This whole-cell listener passes the list position, not the media id, to setVisibility;
        // itemLayout has its own SelectClickListener for selection.
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选满之后点击未选中的缩略图不响应
                        if ((selectedMap.size() == selectMaxSize) && !selectedMap.containsKey(id)) {
                            return;
                        }
                        if (iLoadImageListener != null) {
                            iLoadImageListener.setVisibility(position);
                        }
                    }
                });
    }

    private String getVideoTipInfo(OriginalMediaBean currentBean) {
        // Returns an empty label for a null bean; otherwise FAUtil formats the duration in
        // milliseconds.
        if (currentBean == null) {
            return "";
        }

        long duration = currentBean.getDuration();

        return FAUtil.formatDuration(duration);
    }

    private void initViewHolder(ViewHolder viewHolder) {
        // Recycled cells keep the previous item's state, so cover, check box and enabled flags are
        // reset before the current selection is applied.
        viewHolder.coverView.setVisibility(View.INVISIBLE);
        viewHolder.checkBox.setClickable(false);
        viewHolder.checkBox.setChecked(false);
        viewHolder.checkBox.setEnabled(true);
        viewHolder.itemLayout.setEnabled(true);
        viewHolder.infoText.setVisibility(View.VISIBLE);
    }

    /**
     * The thumbnail is requested by media id at a 288 by 288 size, as a created thumbnail.
     */
    private void loadImage(final int id, final ViewHolder viewHolder) {
        LocalImageLoader.ImageInfo loadImageRequest = new LocalImageLoader.ImageInfo();

        loadImageRequest.setOrigId(id);
        loadImageRequest.setCreateThumbnail(true);
        loadImageRequest.setTargetImgWidth(288);
        loadImageRequest.setTargetImgHeight(288);
        loadImageRequest.setMediaType(mediaType);

        LocalImageLoader.getInstance().asynLoadLocalImage(context, viewHolder.thumbnail, loadImageRequest);
    }

    private void initCheckBoxStatus(ViewHolder viewHolder, int id) {
        // 多选情况下，如果选中map不空，就判断是否是选中的图片
        if (!selectedMap.isEmpty()) {
            // The lookup is by media id, so a selected video stays checked after scrolling or a
            // refresh.
            if (selectedMap.containsKey(id)) {
                viewHolder.coverView.setVisibility(View.INVISIBLE);
                viewHolder.checkBox.setChecked(true);
            }
        }
    }

    private void changeItemBg(ViewHolder viewHolder, int id) {
        // Alpha is restored first because a recycled cell may still be faded from an earlier full
        // state. Example: with selectMaxSize 1 and one video selected, every other cell gets alpha
        // 0.4 and is disabled.
        viewHolder.thumbnail.setAlpha(1.0F);
        viewHolder.checkBox.setAlpha(1.0F);

        // 选满之后将背景置白一些
        if ((selectedMap.size() == selectMaxSize)
                && !selectedMap.containsKey(id)) {
            viewHolder.thumbnail.setAlpha(0.4F);
            viewHolder.checkBox.setAlpha(0.4F);

            viewHolder.checkBox.setEnabled(false);
            viewHolder.itemLayout.setEnabled(false);
        }
    }

    private boolean isRestrictedByDuration(OriginalMediaBean bean) {
        // Bounds are inclusive: with the defaults, 3,000 and 60,000 ms are accepted. A 75,000 ms
        // video shows maxDurationTip with getTimeString(60000), which reads 60 seconds because
        // 60,000 is not above CONSTANT_TIME_MIN.
        long duration = bean.getDuration();
        String tip = "";
        // 不能超过最大视频长度
        if (duration > maxVideoDuration) {
            String timeString = getTimeString(maxVideoDuration);
            tip = context.getResources().getString(StringIds3.maxDurationTip, timeString);
        } else if (duration < minVideoDuration) {
            // 不能低于最小视频长度
            String timeString = getTimeString(minVideoDuration);
            tip = context.getResources().getString(StringIds3.minDurationTip, timeString);
        } else {
            return false;
        }

        ToastManager.show(tip, 0);

        return true;
    }

    private boolean isRestrictedBySize(OriginalMediaBean bean) {
        long size = bean.getSize();
        // selectFileMaxSize comes from the base adapter, and Formatter.formatShortFileSize writes
        // that limit into the tip.
        if (size > selectFileMaxSize) {
            String fileSizeString = getMaxFileSizeString(selectFileMaxSize);
            String tip = context.getResources().getString(StringIds3.maxSizeTip, fileSizeString);
            ToastManager.show(tip, 0);
            return true;
        }

        return false;
    }

    private boolean isRestricted(OriginalMediaBean bean) {
        // Duration is checked first and || stops there when it fails, so at most one toast appears
        // per tap.
        if (isRestrictedByDuration(bean) || isRestrictedBySize(bean)) {
            return true;
        }

        return false;
    }

    private String getTimeString(long duration) {
        // Thresholds are strict and the divisions truncate: 7,200,000 ms reads 2 hours, 5,400,000
        // reads 90 minutes, exactly 3,600,000 reads 60 minutes, and 90,000 reads 1 minute.
        String time;

        // 超过1小时且为整小时时显示x小时，否则显示分钟
        if (duration > CONSTANT_TIME_HOUR) {
            if (duration % CONSTANT_TIME_HOUR == 0) {
                time = context.getResources().getQuantityString(PluralIds.hours,
                        (int) (duration / CONSTANT_TIME_HOUR), (int) (duration / CONSTANT_TIME_HOUR));
            } else {
                time = context.getResources().getQuantityString(PluralIds.minutes,
                        (int) (duration / CONSTANT_TIME_MIN), (int) (duration / CONSTANT_TIME_MIN));
            }
        } else if (duration > CONSTANT_TIME_MIN) {
            time = context.getResources().getQuantityString(PluralIds.minutes,
                    (int) (duration / CONSTANT_TIME_MIN), (int) (duration / CONSTANT_TIME_MIN));
        } else {
            time = context.getResources().getQuantityString(PluralIds.format_second,
                    (int) (duration / CONSTANT_TIME_SEC), (int) (duration / CONSTANT_TIME_SEC));
        }

        return time;
    }

    private String getMaxFileSizeString(long size) {
        //获取选择文件允许的最大值文案提示
        return Formatter.formatShortFileSize(context, size);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is resolved first, so the album row never reaches the video holder code below.
        int type = getItemViewType(position);

        if (type == TYPE_ABLUM) {
            return createAblumConvertView(convertView);
        }

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds4.media_video_item, null);
            viewHolder = createViewHolder(convertView);
        } else {
            // Reused video cells carry their ViewHolder in the tag set by createViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 复用数据重新初始化
        initViewHolder(viewHolder);
        OriginalMediaBean currentBean = originalBeanList.get(position);
        // The media id, not the list position, is the selection key used by the helpers below.
        final int id = currentBean.getId();

        // 写入视频时长，格式化后写入
        viewHolder.infoText.setText(getVideoTipInfo(currentBean));

        viewHolder.infoText.setShadowLayer(1, 0, 0, ColorIds.shadow);
        FontScaleUtils.applyHugeTextSize(parent.getContext(), viewHolder.infoText, parent.getContext().getResources()
                .getDimension(DimenIds.textSize));

        // 选满之后将背景置白一些
        changeItemBg(viewHolder, id);

        // 初始化复选框状态
        initCheckBoxStatus(viewHolder, id);

        // 对缩略图加入事件监听
        initConvertViewClick(convertView, id, currentBean, position);

        setConvertViewAccessibility(convertView, id, currentBean);

        // Selection toggling is bound to itemLayout with the media id, and SelectClickListener
        // later reads the ViewHolder from itemLayout's tag.
        viewHolder.itemLayout.setOnClickListener(new SelectClickListener(id, currentBean));

        loadImage(id, viewHolder);
        return convertView;
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.thumbnail = convertView.findViewById(ViewIds.thumbnail);
        viewHolder.coverView = convertView.findViewById(ViewIds.cover);
        viewHolder.infoText = convertView.findViewById(ViewIds.info);
        viewHolder.checkBox = convertView.findViewById(ViewIds.checkBox);
        viewHolder.itemLayout = convertView.findViewById(ViewIds.itemLayout);
        convertView.setTag(viewHolder);
        // itemLayout also carries the holder because SelectClickListener receives itemLayout as
        // its clicked view and reads the tag from it.
        viewHolder.itemLayout.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void setVideoMaxDuration(long maxDuration) {
        // Zero or negative values are ignored and the previous bound, 60,000 ms by default, stays.
        if (maxDuration > 0) {
            maxVideoDuration = maxDuration;
        }
    }

    @Override
    public void setVideoMinDuration(long minDuration) {
        // As with the maximum, non-positive values keep the previous bound, 3,000 ms by default.
        if (minDuration > 0) {
            minVideoDuration = minDuration;
        }
    }

    /**
     * 按需刷新界面
     *
     * @param position 选择媒体文件的索引
     * @param mMap     已经选择过的媒体文件
     * @param isAdd    是否是添加
     */
    private void refreshAdapterIfNeed(
            int position, Map<Integer, SelectedMediaInfo> mMap, boolean isAdd) {
        // 添加时只在选满后刷新；删除时视被删项的序号决定是否刷新
        if (isAdd) {
            // Adding refreshes only when this item filled the selection, so the other cells can be
            // faded and disabled.
            if (selectMaxSize != mMap.size()) {
                return;
            }
        } else {
            // The caller only gets here for a key it found in the map, so remove returns the entry
            // and its 1-based order index.
            int index = mMap.remove(position).index;
            // An index no larger than the remaining count means a later-numbered entry exists.
            // Example: with indices 1, 2 and 3, removing 2 leaves 2 entries and 2 <= 2, so 3
            // becomes 2 and the list refreshes.
            if (index <= mMap.size()) {
                for (Map.Entry<Integer, SelectedMediaInfo> entry : mMap.entrySet()) {
                    SelectedMediaInfo value = entry.getValue();
                    // 将所有在此项之后的序号向前减
                    if (value.index > index) {
                        value.index = value.index - 1;
                    }
                }
            } else {
                // The last-numbered entry was removed; redraw only if the selection had been full,
                // so faded cells become enabled again. Example: with selectMaxSize 1, removing
                // index 1 leaves size 0, which equals 1 - 1.
                if (mMap.size() != selectMaxSize - 1) {
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private ImageView thumbnail;
        private ImageView coverView;
        private TextView infoText;
        private CheckBox checkBox;
        private LinearLayout itemLayout;
    }

    private class SelectClickListener implements View.OnClickListener {
        /**
         * Despite its name this holds the media id passed from getView, which is the selectedMap
         * key.
         */
        private int position;
        private OriginalMediaBean bean;

        public SelectClickListener(int position, OriginalMediaBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // v is the clicked itemLayout, whose tag createViewHolder set to this cell's holder.
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            if (selectedMap.containsKey(position)) {
                viewHolder.coverView.setVisibility(View.INVISIBLE);
                viewHolder.checkBox.setChecked(false);
                refreshAdapterIfNeed(position, selectedMap, false);
            } else {
                // 选满了, 不再添加
                if (selectedMap.size() >= selectMaxSize) {
                    // 选满不做任何操作
                } else {
                    // 如果文件的时长或大小不符合需求则不添加
                    if (isRestricted(bean)) {
                        // 受限时不添加
                    } else { // 添加
                        SelectedMediaInfo selectedTemp = new SelectedMediaInfo();
                        selectedTemp.originalMediaBean = bean;
                        // Indexes are 1-based in selection order, so the first pick gets 1 and the
                        // second 2; refreshAdapterIfNeed keeps them contiguous on removal.
                        selectedTemp.index = selectedMap.size() + 1;
                        selectedTemp.mediaType = mediaType;
                        selectedMap.put(position, selectedTemp);
                        viewHolder.checkBox.setChecked(true);
                        refreshAdapterIfNeed(position, selectedMap, true);
                    }
                }
            }

            if (iLoadImageListener != null) {
                // Runs after every tap, including refused ones, and reports the current selection
                // count.
                iLoadImageListener.setMode(selectedMap.size());
            }
        }
    }
}
