/*
 * Pairs one cached splash item's image data and display settings with its store slot index and a
 * dirty flag. Both beans are created on first get, so the getters return null only if a setter
 * stored null.
 */
package com.huawei.appgallery.splashscreen.impl.cache;

public class CacheEntry {
    private ImageCacheBean imageBean;
    private FragmentCacheBean fragmentBean;

    /**
     * Stays -1 until set; StartImageDownloadTask sets it to the item's position in the server
     * list.
     */
    private int index = -1;
    /**
     * Only dirty entries are written back by StartImageDownloadTask.saveCachedEntries.
     */
    private boolean dirty = false;

    public FragmentCacheBean getFragmentBean() {
        if (fragmentBean == null) {
            fragmentBean = new FragmentCacheBean();
        }
        return fragmentBean;
    }

    public ImageCacheBean getImageBean() {
        if (imageBean == null) {
            imageBean = new ImageCacheBean();
        }
        return imageBean;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setFragmentBean(FragmentCacheBean fragmentBean) {
        this.fragmentBean = fragmentBean;
    }

    public void setImageBean(ImageCacheBean imageBean) {
        this.imageBean = imageBean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
