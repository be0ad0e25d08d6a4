package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.GPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pictures and options for GPreviewActivity and starts it. A picture is saved only
 * when setSavable(true) was given with a save directory.
 */
public final class PictureBrowser {

    private final Activity activity;

    private ArrayList<String> imageUrls;

    private List<Rect> rects;

    private int position;

    private boolean savable;

    private PreviewConfig.PreviewType indicatorType = PreviewConfig.PreviewType.Dot;

    private List<String> rotations;

    private String saveDirectory;

    private PictureBrowser(Activity activity) {
        this.activity = activity;
    }

    public static PictureBrowser with(Activity activity) {
        return new PictureBrowser(activity);
    }

    public PictureBrowser setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    /**
     * Screen bounds of the thumbnails, in the order of the urls; the preview opens from them.
     */
    public PictureBrowser setRects(List<Rect> rects) {
        this.rects = rects;
        return this;
    }

    public PictureBrowser setPosition(int position) {
        this.position = position;
        return this;
    }

    public PictureBrowser setSavable(boolean savable) {
        this.savable = savable;
        return this;
    }

    public PictureBrowser setIndicatorType(PreviewConfig.PreviewType indicatorType) {
        this.indicatorType = indicatorType;
        return this;
    }

    /**
     * "1" marks a landscape picture and "0" a portrait one, in the order of the urls.
     */
    public PictureBrowser setRotations(List<String> rotations) {
        this.rotations = rotations;
        return this;
    }

    public PictureBrowser setSaveDirectory(String saveDirectory) {
        this.saveDirectory = saveDirectory;
        return this;
    }

    /**
     * Does nothing without an activity or without pictures.
     */
    public void show() {
        if (activity == null || imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, GPreviewActivity.class);
        intent.putStringArrayListExtra("imagePaths", imageUrls);
        intent.putExtra("position", position);
        intent.putExtra("type", indicatorType);
        intent.putExtra("isShow", indicatorType != null);
        if (rects != null) {
            intent.putParcelableArrayListExtra("bounds", new ArrayList<>(rects));
        }
        if (rotations != null) {
            intent.putStringArrayListExtra("isHorizontal", new ArrayList<>(rotations));
        }
        if (savable) {
            intent.putExtra("savePath", saveDirectory);
        }
        activity.startActivity(intent);
    }
}
