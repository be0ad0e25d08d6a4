package com.huawei.appgallery.common.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;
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
    protected Context context = null;

    protected LayoutInflater inflater = null;

    // 已被选中的缩略图
    protected Map<Integer, SelectedMediaInfo> selectedMap = new HashMap<>();

    protected ViewCallback iLoadImageListener;

    // 原始图片
    protected List<OriginalMediaBean> originalBeanList;

    protected Map<String, List<OriginalMediaBean>> originalImgBeanMap;

    // 最多能选择的数量
    protected int selectMaxSize = 9;

    // 最大可选文件大小
    protected long selectFileMaxSize = Long.MAX_VALUE;

    // 媒体文件类型
    protected String mediaType = "image";

    private String currGroupName = "all_medias";

    protected boolean selectForHeadImg = false;

    private MediaLoader thumbnailManager;

    public BaseThumbnailAdapter(Context context) {
        this.context = context;
        thumbnailManager = MediaLoader.getInstance();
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
        // A blank first item is added only when more than one item can be selected, the group is
        // all_medias, and the list is non-empty. Each call adds another blank item at index 0.
        if (selectMaxSize <= 1 || !isAllGroup()) {
            return;
        }
        if (originalBeanList != null && originalBeanList.size() > 0) {
            OriginalMediaBean item = new OriginalMediaBean();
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
        // An empty name or the current group is ignored, so the same group is never reloaded.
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
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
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
        // Values of zero or less are ignored, keeping the previous limit. The default
        // Long.MAX_VALUE means no size limit.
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
        // Values of zero or less are ignored, keeping the previous count (default 9).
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
        // Entries are copied into this adapter's own map, so later changes to the caller's map do
        // not affect it. A null argument makes putAll throw.
        this.selectedMap.clear();
        this.selectedMap.putAll(selectedMap);
    }
}
