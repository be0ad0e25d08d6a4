/*
 * Backs a media-picking grid: it starts from MediaLoader's full media list, may put a blank
 * leading entry that draws as an album button, and swaps to another group's list when
 * refreshDateSet gets a new name. Selections live in selectedMap, keyed by media id, each with a
 * 1-based order number that toggleSelected keeps gap-free and reports to the ViewCallback through
 * setMode. getView reads that map to set check marks and to dim unselected cells once the limit is
 * reached. initOriginalImgBeanMap must run before refreshDateSet switches to any group other than
 * "all_medias", because that branch reads the map it fills.
 */
package com.huawei.appgallery.common.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.ViewCallback;
import com.tortetia.litegames.MediaLoader;
import com.huawei.appgallery.foundation.emui.EmuiRuntimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件选择适配器的基类
 * 
 *
 */
public class BaseThumbnailAdapter extends BaseAdapter {
    /**
     * Also used later for toast text and for the image loader.
     */
    protected Context context = null;

    protected LayoutInflater inflater = null;

    // 已被选中的缩略图
    protected Map<Integer, SelectedMediaInfo> selectedMap = new HashMap<>();

    /**
     * Gets onRefresh from the album entry, setVisibility(position) from a cell tap and
     * setMode(count) after each selection change; every call is skipped while this is null.
     */
    protected ViewCallback iLoadImageListener;

    // 原始图片
    protected List<OriginalMediaBean> originalBeanList;

    /**
     * Group name to media list; null until initOriginalImgBeanMap runs.
     */
    protected Map<String, List<OriginalMediaBean>> originalImgBeanMap;

    // 最多能选择的数量
    protected int selectMaxSize = 9;

    // 最大可选文件大小
    protected long selectFileMaxSize = Long.MAX_VALUE;

    // 媒体文件类型
    protected String mediaType = "image";

    /**
     * Starts as "all_medias", so isAllGroup is true before any refresh, and refreshDateSet ignores
     * a request for this same name.
     */
    private String currGroupName = "all_medias";

    /**
     * Stored by its setter but not read anywhere in this class.
     */
    protected boolean selectForHeadImg = false;

    private MediaLoader thumbnailManager;

    public BaseThumbnailAdapter(Context context) {
        this.context = context;
        thumbnailManager = MediaLoader.getInstance();
        // The adapter holds the list object returned here, and insertFirstAblumItem inserts into
        // that same object.
        originalBeanList = thumbnailManager.getAllMedia();
        inflater = LayoutInflater.from(EmuiRuntimeUtils.getEMUIAppContext(context));
    }

    /**
     * Longest selectable video, in milliseconds. Images have no duration, so only the video
     * adapter keeps this limit.
     */
    public void setVideoMaxDuration(long maxDuration) {
    }

    /**
     * Shortest selectable video, in milliseconds. Images have no duration, so only the video
     * adapter keeps this limit.
     */
    public void setVideoMinDuration(long minDuration) {
    }

    public String getCurrGroupName() {
        return currGroupName;
    }

    public Map<Integer, SelectedMediaInfo> getSelectedMediaMap() {
        return selectedMap;
    }

    // 可多选且处于全部分组时，在第一个位置插入一个空项
    public void insertFirstAblumItem() {
        // With selectMaxSize 1 no blank entry goes in, which matches getItemViewType treating
        // position 0 as an ordinary cell in that case.
        if (selectMaxSize <= 1 || !isAllGroup()) {
            return;
        }
        // A null or empty list gets no blank entry, so an empty grid stays empty.
        if (originalBeanList != null && originalBeanList.size() > 0) {
            OriginalMediaBean item = new OriginalMediaBean();
            // Each call adds one more blank entry at the front; refreshDateSet calls this after it
            // fetches the list again.
            originalBeanList.add(0, item);
        }
    }

    public boolean isAllGroup() {
        return "all_medias".equals(currGroupName);
    }

    @Override
    public int getCount() {
        if (originalBeanList == null) {
            return 0;
        }
        return originalBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        if (originalBeanList == null) {
            return null;
        }
        // The position must be in 0 to getCount() - 1, and it counts the blank entry when one is
        // present.
        return originalBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 初始化分组名称到图片列表的映射
    public void initOriginalImgBeanMap() {
        this.originalImgBeanMap = thumbnailManager.getAlbumMap();
    }

    /**
     * 刷新图片
     * 
     * @param newGroupName 新分组名称
     */
    public void refreshDateSet(String newGroupName) {
        // An empty name or the current name returns without notifying, so picking the group
        // already shown does nothing.
        if (TextUtils.isEmpty(newGroupName) || newGroupName.equals(this.currGroupName)) {
            return;
        }
        this.currGroupName = newGroupName;
        // 刷新图片
        if (newGroupName.equals("all_medias")) {
            // 数据更新：originalBeanList
            originalBeanList = thumbnailManager.getAllMedia();
            insertFirstAblumItem();
        } else {
            // 根据分组名称获取分组对应的图片列表
            originalBeanList = originalImgBeanMap.get(newGroupName);
        }
        // selectedMap is kept across group switches, so items chosen in one group stay checked by
        // id in another.
        notifyDataSetChanged();
    }

    /**
     * Position 0 is the album entry while insertFirstAblumItem's blank item is there: the "all"
     * group with more than one selectable item.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: in the all group with selectMaxSize 9, position 0 gives 0 and position 1 gives
        // 1; in any named group, position 0 gives 1.
        return (isAllGroup() && selectMaxSize > 1 && position == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The image cell: tapping it opens the browser at its position, tapping its check area
     * selects or drops it; when the selection is full the other cells are dimmed and ignore taps.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // Reusing convertView is sound here because getViewTypeCount reports two types, so
            // only album views come back for type 0.
            View albumView = convertView != null ? convertView : inflater.inflate(LayoutIds4.media_album_item, null);
            // 点击相册项时通知监听者
            albumView.setOnClickListener(v -> {
                if (iLoadImageListener != null) {
                    iLoadImageListener.onRefresh();
                }
            });
            return albumView;
        }
        View cell = convertView != null ? convertView : inflater.inflate(LayoutIds4.media_video_item, null);
        final OriginalMediaBean bean = originalBeanList.get(position);
        final int id = bean.getId();
        // Example: limit 9, nine already chosen, this id not among them, so full is true; a cell
        // that is already chosen stays undimmed so it can be unchosen.
        final boolean full = selectedMap.size() >= selectMaxSize && !selectedMap.containsKey(id);
        ImageView thumbnail = cell.findViewById(ViewIds.thumbnail);
        CheckBox checkBox = cell.findViewById(ViewIds.checkBox);
        cell.findViewById(ViewIds.cover).setVisibility(View.INVISIBLE);
        cell.findViewById(ViewIds.info).setVisibility(View.GONE);
        // The check mark is set only from selectedMap here, never by tapping the box.
        checkBox.setClickable(false);
        checkBox.setChecked(selectedMap.containsKey(id));
        // 选满之后将背景置白一些
        thumbnail.setAlpha(full ? 0.4F : 1.0F);
        checkBox.setAlpha(full ? 0.4F : 1.0F);
        // full is captured when the cell is bound; the notifyDataSetChanged in toggleSelected
        // rebinds it after each change.
        cell.setOnClickListener(v -> {
            if (!full && iLoadImageListener != null) {
                iLoadImageListener.setVisibility(position);
            }
        });
        // toggleSelected adds nothing while the limit is reached, so a dimmed cell cannot be
        // selected through this layout either.
        cell.findViewById(ViewIds.itemLayout).setOnClickListener(v -> toggleSelected(id, bean));

        LocalImageLoader.ImageInfo loadImageRequest = new LocalImageLoader.ImageInfo();
        loadImageRequest.setOrigId(id);
        loadImageRequest.setCreateThumbnail(true);
        // Thumbnails are asked for at 288 by 288.
        loadImageRequest.setTargetImgWidth(288);
        loadImageRequest.setTargetImgHeight(288);
        loadImageRequest.setMediaType(mediaType);
        LocalImageLoader.getInstance().asynLoadLocalImage(context, thumbnail, loadImageRequest);
        return cell;
    }

    /**
     * Selection numbers run from 1; dropping one moves the later ones up. A file larger than
     * selectFileMaxSize is refused with a toast naming the limit.
     */
    private void toggleSelected(int id, OriginalMediaBean bean) {
        if (selectedMap.containsKey(id)) {
            // Example: picks numbered 1, 2 and 3; dropping number 2 turns the 3 into 2, so the
            // numbers stay 1 to n.
            int index = selectedMap.remove(id).index;
            for (SelectedMediaInfo info : selectedMap.values()) {
                if (info.index > index) {
                    info.index = info.index - 1;
                }
            }
        } else if (selectedMap.size() < selectMaxSize) {
            // Only a size strictly above the limit is refused, so a file exactly at the limit is
            // accepted.
            if (bean.getSize() > selectFileMaxSize) {
                ToastManager.show(context.getResources().getString(StringIds3.maxSizeTip,
                        Formatter.formatShortFileSize(context, selectFileMaxSize)), 0);
            } else {
                SelectedMediaInfo info = new SelectedMediaInfo();
                info.originalMediaBean = bean;
                // The new pick takes the next number, e.g. the third pick gets 3.
                info.index = selectedMap.size() + 1;
                info.mediaType = mediaType;
                selectedMap.put(id, info);
            }
        }
        notifyDataSetChanged();
        if (iLoadImageListener != null) {
            iLoadImageListener.setMode(selectedMap.size());
        }
    }

    /**
     * 文件选择监听器的设置
     * 
     * @param listener 监听器
     */
    public void setILoadImageListener(ViewCallback listener) {
        this.iLoadImageListener = listener;
    }

    /**
     * 最大可被选择的文件大小的设置
     * 
     * @param sizeUtil 最大可被选择的size
     */
    public void setSelectFileMaxSize(long sizeUtil) {
        // Zero or a negative size is ignored, keeping the previous value, which starts at
        // Long.MAX_VALUE.
        if (sizeUtil > 0) {
            this.selectFileMaxSize = sizeUtil;
        }
    }

    public void setSelectForHeadImg(boolean selectForHeadImg) {
        this.selectForHeadImg = selectForHeadImg;
    }

    /**
     * 最多可被选择的文件数量的设置
     * 
     * @param selectMaxSize 最多可被选择的数量
     */
    public void setSelectMaxSize(int selectMaxSize) {
        // Zero or less is ignored, so the limit stays at least 1 and keeps its default of 9 until
        // set.
        if (selectMaxSize > 0) {
            this.selectMaxSize = selectMaxSize;
        }
    }

    /**
     * 选中列表的设置
     * 
     * @param selectedMap 选中列表
     */
    public void setSelectedMap(Map<Integer, SelectedMediaInfo> selectedMap) {
        // The entries are copied into the existing map instead of replacing it, so a map already
        // returned by getSelectedMediaMap stays the live one.
        this.selectedMap.clear();
        this.selectedMap.putAll(selectedMap);
    }
}
