/*
 * Fills a list of albums taken once from MediaLoader, one row each with its name, item count and
 * three preview images. Rows are reused through a ViewHolder kept in the view's tag, and tapping a
 * row sends that album's raw title to the ViewCallback's setTitle.
 */
package com.huawei.appgallery.common.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.common.media.R;
import com.huawei.appgallery.common.media.bean.ImageInfoBean;
import com.tortetia.litegames.ViewCallback;
import com.huawei.appgallery.common.media.thumbnails.LocalImageLoader;
import com.tortetia.litegames.MediaLoader;

import java.util.List;

/**
 * 文件夹列表适配器
 * 
 *
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;

    /**
     * Fetched once in the constructor and never reloaded.
     */
    private List<ImageInfoBean> imageGroupList;

    private LayoutInflater inflater = null;

    private ViewCallback iLoadImageListener;

    private String mediaType;

    /**
     * Keeps the row's child views so reused rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView imageView;

        private ImageView secondImageView;

        private ImageView thirdImageView;

        private TextView groupNameView;

        private TextView imgCountView;
    }

    public GroupAdapter(Context context, String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
        inflater = LayoutInflater.from(context);
        imageGroupList = MediaLoader.getInstance().getAlbums();
    }

    @Override
    public int getCount() {
        if (imageGroupList == null) {
            return 0;
        }
        return imageGroupList.size();
    }

    @Override
    public Object getItem(int position) {
        if (imageGroupList == null) {
            return null;
        }
        return imageGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View retView;
        if (convertView == null) {
            holder = new ViewHolder();
            retView = inflater.inflate(R.layout.media_group_item, null);
            holder.imageView = retView.findViewById(R.id.group_image);
            holder.secondImageView = retView.findViewById(R.id.group_image_second);
            holder.thirdImageView = retView.findViewById(R.id.group_image_third);

            holder.groupNameView = retView.findViewById(R.id.group_name_textview);
            holder.imgCountView = retView.findViewById(R.id.group_img_count);
            // The tag is set only on first inflation; the reuse branch depends on convertView
            // having come from this adapter.
            retView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            retView = convertView;
        }
        final ImageInfoBean imageBean = imageGroupList.get(position);

        String groupName = imageBean.getTitle();
        // Only the shown text is localized; the click still passes the raw "all_medias" title, the
        // key BaseThumbnailAdapter uses for its all group.
        if ("all_medias".equals(groupName)) {
            groupName = context.getString(R.string.media_all_selected_pic);
        }
        holder.groupNameView.setText(groupName);
        // The bean's getWidth value serves both to choose the plural form and as the number shown.
        holder.imgCountView.setText(context.getResources().getQuantityString(
                R.plurals.media_pics_num_tips,
                imageBean.getWidth(),
                imageBean.getWidth()));

        retView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLoadImageListener.setTitle(imageBean.getTitle());
            }
        });
        LocalImageLoader.ImageInfo imageInfo = new LocalImageLoader.ImageInfo();
        // The cover's media id comes from the bean's getHeight value.
        imageInfo.setOrigId(imageBean.getHeight());
        imageInfo.setCreateThumbnail(true);
        imageInfo.setMediaType(mediaType);
        imageInfo.setTargetImgWidth(288);
        imageInfo.setTargetImgHeight(288);
        imageInfo.setRotation(imageBean.getOrientation());
        // The same request goes into all three image views, so they load the same media.
        LocalImageLoader.getInstance().asynLoadLocalImage(context, holder.imageView, imageInfo);
        LocalImageLoader.getInstance().asynLoadLocalImage(context, holder.secondImageView, imageInfo);
        LocalImageLoader.getInstance().asynLoadLocalImage(context, holder.thirdImageView, imageInfo);
        return retView;
    }

    /**
     * 设置分组点击的监听器
     * 
     * @param iLoadImageListener 监听器
     */
    public void setILoadImageListener(ViewCallback iLoadImageListener) {
        this.iLoadImageListener = iLoadImageListener;
    }
}
