/*
 * Singleton cache of media queried from MediaStore and grouped into albums by bucket display name.
 * load fills mediaList with images or videos matching the given MIME types, and images are also
 * filtered by path suffix. groupByBucket then builds albumMap, and buildAlbums derives one summary
 * entry for all media plus one per non-empty bucket. Each stage runs only while its target
 * collection is empty, so clear must be called before new data can be regrouped.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.provider.MediaStore;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.ImageInfoBean;
import com.huawei.appgallery.foundation.storage.db.RecordBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片媒体文件加载类, 加载媒体文件、缓存、媒体文件分组处理相关逻辑。
 *
 */
public final class MediaLoader {
    /**
     * Columns for image queries only; video queries pass a null projection, which requests all
     * columns.
     */
    private static final String[] IMAGE_MEDIA_PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.ORIENTATION};

    private static MediaLoader pImageLoader = null;

    private ThumbnailDbHelper mediaDataSource;
    private List<OriginalMediaBean> mediaList = new ArrayList<>();// 所有媒体

    private List<ImageInfoBean> albums = new ArrayList<>();// 所有相册

    /**
     * Keyed by bucket display name, with each value holding that bucket's items in query order.
     */
    private Map<String, List<OriginalMediaBean>> albumMap = new HashMap<>();
    private String[] suffixFilter;
    private String mediaType;
    private String[] mimeTypes;
    private ResultFilter resultFilter;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MediaLoader() {
        mediaDataSource = ThumbnailDbHelper.getInstance();
    }

    /**
     * Builds the album list only once: when albums is still empty and albumMap and mediaList have been filled.
     * Width carries the item count and height carries the cover item's id; they are not pixel
     * sizes.
     */
    private synchronized void buildAlbums() {
        if (albums != null && albums.isEmpty() && albumMap != null && !albumMap.isEmpty()
                && mediaList != null && !mediaList.isEmpty()) {
            // "所有媒体"相册
            OriginalMediaBean imageBean = mediaList.get(0);
            ImageInfoBean albumBeanAll = new ImageInfoBean();
            albumBeanAll.setPath(imageBean.getData());
            albumBeanAll.setTitle("all_medias");
            albumBeanAll.setWidth(mediaList.size());
            albumBeanAll.setHeight(imageBean.getId());
            albumBeanAll.setOrientation(imageBean.getOrientation());
            albums.add(albumBeanAll);
            // 其它相册
            Iterator<Map.Entry<String, List<OriginalMediaBean>>> iter = albumMap.entrySet().iterator();
            while (iter.hasNext()) {
                // Buckets follow HashMap iteration order, so album order after the all-media entry
                // is undefined; null or empty buckets are skipped.
                List<OriginalMediaBean> childData = albumMap.get(iter.next().getKey());
                if (childData == null || childData.isEmpty()) {
                    continue;
                }
                imageBean = childData.get(0);
                ImageInfoBean albumBean = new ImageInfoBean();
                albumBean.setPath(imageBean.getData());
                albumBean.setTitle(imageBean.getBucketDisplayName());
                albumBean.setWidth(childData.size());
                albumBean.setHeight(imageBean.getId());
                albumBean.setOrientation(imageBean.getOrientation());
                albums.add(albumBean);
            }
        }
    }

    private synchronized void groupByBucket() {
        // Grouping happens only while the map is empty, so results persist until clear empties
        // albumMap.
        if (albumMap != null && albumMap.isEmpty() && mediaList != null && !mediaList.isEmpty()) {
            albumMap = groupByField(mediaList, OriginalMediaBean.class, "bucket_display_name_");
        }
    }

    /**
     * 用指定属性字段{@code field}分组.
     *
     * @param list  the list
     * @param clazz the clazz
     * @param field the field
     * @return the map
     */
    private <T extends RecordBean> Map<String, List<T>> groupByField(List<T> list, Class<T> clazz, String field) {
        Map<String, List<T>> map = new HashMap<>();
        if (list == null || list.isEmpty()) {
            return map;
        }
        try {
            for (T model : list) {
                if (model == null) {
                    continue;
                }
                // getDeclaredField sees only fields declared on the runtime class itself, and any
                // failure stops the loop and returns the map filled so far.
                Field tmp = model.getClass().getDeclaredField(field);
                tmp.setAccessible(true);
                // Items with a null bucket name are grouped together under a null key.
                String key = (String) tmp.get(model);
                List<T> models;
                if (map.containsKey(key)) {
                    models = map.get(key);
                } else {
                    models = new ArrayList<>();
                }
                models.add(model);
                map.put(key, models);
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException exception) {
            MediaType2.MEDIA.e("ThumbnailManager", "getField fail", exception);
        }

        return map;
    }

    private void filterBySuffix(List<OriginalMediaBean> resultSet) {
        if (resultSet == null || ArrayUtils4.isEmpty(suffixFilter)) {
            return;
        }
        // 经过后缀过滤
        int size = resultSet.size();
        // Walking backwards keeps removal by index from shifting elements not yet visited.
        for (int index = size - 1; index >= 0; index--) {
            // Null entries and entries with a null path are removed, because matchesSuffix returns
            // false for a null path.
            String path = resultSet.get(index) == null ? null : resultSet.get(index).getData();
            if (!matchesSuffix(path, suffixFilter)) {
                resultSet.remove(index);
            }
        }
    }

    public static synchronized MediaLoader getInstance() {
        if (pImageLoader == null) {
            pImageLoader = new MediaLoader();
        }

        return pImageLoader;
    }

    /**
     * Example: "/a/b.png" with filters {".jpg", ".png"} matches on the second suffix; an empty or
     * null filter array accepts any non-null path.
     */
    private boolean matchesSuffix(String path, String[] filters) {
        if (path == null) {
            return false;
        }
        if (ArrayUtils4.isEmpty(filters)) {
            return true;
        }
        for (int i = 0; i < filters.length; i++) {
            boolean result = path.endsWith(filters[i]);
            if (result) {
                return true;
            }
        }
        return false;
    }

    private List<OriginalMediaBean> queryImages(Context context, String selectionClause, String[] selectionArgs) {
        List<OriginalMediaBean> resultSet = mediaDataSource.queryOriginalMedia(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MEDIA_PROJECTION, selectionClause, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " desc", "image");
        filterBySuffix(resultSet);
        return resultSet;
    }

    private List<OriginalMediaBean> queryImagesOrVideos(Context context, String type, String[] mimes) {
        // Example: {"image/jpeg", "image/png"} gives "mime_type=? or mime_type=?" with the two
        // values bound as arguments, and an empty array gives an empty clause.
        StringBuilder builder = new StringBuilder();
        String[] mimeTypes = new String[mimes.length];
        System.arraycopy(mimes, 0, mimeTypes, 0, mimes.length);
        for (int i = 0; i < mimeTypes.length; i++) {
            builder.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            // no separator after the last condition
            if (i + 1 != mimeTypes.length) {
                builder.append(" or ");
            }
        }
        // Any type other than "video", including null, queries images.
        if ("video".equals(type)) {
            return queryVideos(context, builder.toString(), mimeTypes);
        }

        return queryImages(context, builder.toString(), mimeTypes);
    }

    /**
     * Videos are sorted by date added, descending, like images, but skip suffix filtering.
     */
    private List<OriginalMediaBean> queryVideos(Context context, String selectionClause, String[] selectionArgs) {
        List<OriginalMediaBean> resultSet = mediaDataSource.queryOriginalMedia(context,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selectionClause, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " desc", "video");
        // A non-empty filtered list replaces the query result, while a null or empty one falls
        // back to the unfiltered rows.
        ResultFilter filter = resultFilter;
        if (filter != null) {
            List<OriginalMediaBean> list = filter.filter(resultSet);
            if (!CollectionUtils.isEmpty(list)) {
                return list;
            }
        }
        return resultSet;
    }

    /**
     * 清除数据.
     */
    public synchronized void clear() {
        // Emptying all three caches lets groupByBucket and buildAlbums rebuild on their next call.
        if (mediaList != null) {
            mediaList.clear();
        }
        if (albums != null) {
            albums.clear();
        }
        if (albumMap != null) {
            albumMap.clear();
        }
    }

    public synchronized ArrayList<OriginalMediaBean> getAlbumMedia(Context context, String title, String type,
                                                                   String[] suffixFilter, String[] mimeTypes) {
        // Returns null for a null or empty title, but an empty list if albumMap stays null after
        // the lookup.
        if (StringUtils2.isEmpty(title)) {
            return null;
        }
        ArrayList<OriginalMediaBean> albumMedia = new ArrayList<>();
        // Loads and groups only when no grouping exists; otherwise type, suffixFilter and
        // mimeTypes are ignored and cached data is served.
        if (albumMap == null || albumMap.size() == 0) {
            load(context, type, suffixFilter, mimeTypes);// 初始化数据
            groupByBucket();
        }
        if (albumMap != null) {
            // "all_medias" returns a copy of the full list, while other titles return the map's
            // own list, or null for an unknown bucket; the cast holds because groupByField builds
            // ArrayLists.
            if (title.equals("all_medias")) {
                return (ArrayList<OriginalMediaBean>) getAllMedia();
            } else {
                albumMedia = (ArrayList<OriginalMediaBean>) albumMap.get(title);
            }
        }
        return albumMedia;
    }

    /**
     * 返回相册列表.
     *
     * @return the albums
     */
    public synchronized List<ImageInfoBean> getAlbums() {
        // Returns a copy of the list, so changes to it leave the cache untouched, but the items
        // themselves are shared.
        return new ArrayList<>(albums);
    }

    /**
     * 返回所有图片列表.
     *
     * @return the all media
     */
    public synchronized List<OriginalMediaBean> getAllMedia() {
        return new ArrayList<>(mediaList);
    }

    /**
     * 返回按相册分组的媒体.
     *
     * @return the groupByBucket media
     */
    public synchronized Map<String, List<OriginalMediaBean>> getAlbumMap() {

        return new HashMap<>(albumMap);
    }

    /**
     * 加载图片.
     *
     * @param dataFilter the data filter
     */
    public synchronized void load(Context context, String type, String[] dataFilter, String[] mimeTypes) {

        // Only mediaList is replaced, while albumMap and albums keep their old contents until
        // clear is called.
        if (!mediaList.isEmpty()) {
            mediaList.clear();
        }
        // A null filter becomes an empty array, which disables suffix filtering.
        if (dataFilter == null) {
            suffixFilter = new String[0];// 获取所有图片
        } else {
            suffixFilter = dataFilter.clone();
        }
        if (mimeTypes == null) {
            // Falls back to JPEG and PNG when no MIME types are given.
            mimeTypes = new String[]{"image/jpeg", "image/jpg", "image/png"};
        }
        mediaType = type;
        this.mimeTypes = mimeTypes;
        mediaList = queryImagesOrVideos(context, type, mimeTypes);
    }

    /**
     * Grouping must come first, because buildAlbums requires a non-empty albumMap.
     */
    public void refresh() {
        groupByBucket();
        buildAlbums();
    }
}
