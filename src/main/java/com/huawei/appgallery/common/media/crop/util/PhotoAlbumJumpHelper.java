/*
 * Launches the media module's crop and image-selection screens and converts their results into the
 * bean types callers expect. Every launch first rejects a missing, finishing or destroyed
 * activity, then looks up a UI module under "Media" in ComponentRepository, fills its protocol and
 * starts it through Launcher. Results return through ActivityCallback. A crop becomes an
 * OriginalMediaBean list set as the calling activity's result, while a selection becomes an
 * ImageBean wrapped in CropImageResultImpl. When several media come back, only the last one is
 * used.
 */
package com.huawei.appgallery.common.media.crop.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appgallery.common.media.api.ICropImageProtocol;
import com.huawei.appgallery.common.media.api.ICropImageResult;
import com.huawei.appgallery.common.media.api.IImageBrowseResult;
import com.huawei.appgallery.common.media.api.IMediaSelectProtocol;
import com.huawei.appgallery.common.media.api.IMediaSelectResult;
import com.huawei.appgallery.common.media.api.ImageBean;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.MediaType2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库跳转辅助类
 */
public class PhotoAlbumJumpHelper {

    /**
     * Finishes the calling activity on success. On RESULT_OK, the cropped path, width and height
     * are copied into one OriginalMediaBean and set as the selected media of that activity's
     * result. Any other result code sets nothing and leaves the activity open. Invalid input logs
     * and returns without launching anything.
     */
    private static void startCropActivity(final Activity activity, Uri uri, float ratio) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "activity is invalid.");
            return;
        }
        if (uri == null) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "URI from PhotoAlbum is null.");
            return;
        }
        ComponentRepository repo = ComponentRepository.getRepository();
        UIModule cropImageModule = repo.lookup("Media").createUIModule("CropImageImpl");
        ICropImageProtocol protocol = (ICropImageProtocol) cropImageModule.createProtocol();
        protocol.setImageUri(uri);
        protocol.setAspectRatio(ratio);
        Launcher.getLauncher().startActivity(activity, cropImageModule, new ActivityCallback<ICropImageResult>() {
            @Override
            public void onResult(int resultCode, ICropImageResult result) {
                if (resultCode == Activity.RESULT_OK) {
                    ImageBean bean = result.getCropImage();
                    // The result is built for the calling activity rather than the crop screen, so
                    // whoever started that activity receives the crop as its selection.
                    ActivityResult activityResult = ActivityResult.create(activity);
                    IImageBrowseResult iImageBrowseResult = (IImageBrowseResult) activityResult.get();

                    List<OriginalMediaBean> originalMediaBeans = new ArrayList<>();
                    OriginalMediaBean inst = new OriginalMediaBean();
                    inst.setData(bean.getPath());
                    inst.setWidth(bean.getWidth());
                    inst.setHeight(bean.getHeight());

                    originalMediaBeans.add(inst);

                    iImageBrowseResult.setSelectedMedias(originalMediaBeans);

                    activity.setResult(Activity.RESULT_OK, activityResult.toIntent());
                    activity.finish();
                }
            }
        });
    }

    /**
     * Performs the same launch as startCropActivity, but also sets the need-delete-file flag and
     * passes the crop result straight to callbck. After an early return, callbck is never called.
     */
    public static void startCropForResult(final Activity activity, Uri uri, float ratio,
            ActivityCallback<ICropImageResult> callbck){
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "activity is invalid.");
            return;
        }
        if (uri == null) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "URI from PhotoAlbum is null.");
            return;
        }
        ComponentRepository repo = ComponentRepository.getRepository();
        UIModule cropImageModule = repo.lookup("Media").createUIModule("CropImageImpl");
        ICropImageProtocol protocol = (ICropImageProtocol) cropImageModule.createProtocol();
        protocol.setImageUri(uri);
        protocol.setAspectRatio(ratio);
        protocol.setNeedDeleteFile(true);
        Launcher.getLauncher().startActivity(activity, cropImageModule, callbck);
    }

    /**
     * Crops the last bean in the list at a fixed 1.777F ratio, using a file URI built from its
     * path. An empty list, a null last bean or an empty path only logs. Exceptions raised while
     * launching are caught and logged.
     */
    public static void cropLastSelected(Activity activity, List<OriginalMediaBean> originalMediaBeans) {
        if (CollectionUtils.isEmpty(originalMediaBeans)) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "OriginalMediaBeanList is empty");
            return;
        }
        final OriginalMediaBean originalMediaBean = originalMediaBeans.get(originalMediaBeans.size() - 1);
        if (originalMediaBean == null) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "originalMediaBean is null from PhotoAlbum");
            return;
        }
        String path = originalMediaBean.getData();
        if (!TextUtils.isEmpty(path)) {
            try {
               startCropActivity(activity, Uri.fromFile(new File(path)), 1.777F);
            } catch (Exception e) {
                MediaType2.MEDIA.e("PhotoAlbumJumpHelper",
                        "jump crop image activity failed, e: " + e.toString());
            }
        } else {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "path is empty");
        }
    }

    /**
     * Opens a single-image picker limited to the five listed MIME types and to files of at most
     * 1024*1024*10 = 10,485,760 bytes, with cropping requested. The last returned media is handed
     * to callback.
     */
    public static void selectCroppedImage(final Activity context, final ActivityCallback<ICropImageResult> callback) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "activity is invalid.");
            return;
        }
        String[] accessFileTypes = new String[]{"image/jpeg", "image/jpg", "image/png", "image/bmp", "image/webp"};
        ComponentRepository repo = ComponentRepository.getRepository();
        UIModule cropImageModule = repo.lookup("Media").createUIModule("MediaSelectImpl");
        IMediaSelectProtocol protocol = (IMediaSelectProtocol) cropImageModule.createProtocol();
        protocol.setMediaType("image");
        protocol.setMimeTyes(accessFileTypes);
        protocol.setMaxSelectSize(1);
        protocol.setMaxSelectFileSize(1024 * 1024 * 10);
        protocol.setNeedCropImage(true);
        Launcher.getLauncher().startActivity(context, cropImageModule, new ActivityCallback<IMediaSelectResult>() {
            @Override
            public void onResult(int resultCode, IMediaSelectResult result) {
                // The callback runs only for RESULT_OK with a non-empty list whose last entry is
                // non-null; any other outcome leaves it uncalled.
                if (resultCode == Activity.RESULT_OK) {
                    List<OriginalMediaBean> originalMediaBeans = result.getSelectedMedias();
                    if (CollectionUtils.isEmpty(originalMediaBeans)) {
                        MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "selectedMedias is empty.");
                        return;
                    }
                    OriginalMediaBean originalMediaBean = originalMediaBeans.get(originalMediaBeans.size() - 1);
                    if (originalMediaBean == null) {
                        MediaType2.MEDIA.w("PhotoAlbumJumpHelper", "originalMediaBean is null.");
                        return;
                    }
                    // Only path, width and height carry over, so cropSavePath stays null.
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(originalMediaBean.getData());
                    imageBean.setWidth(originalMediaBean.getWidth());
                    imageBean.setHeight(originalMediaBean.getHeight());

                    CropImageResultImpl resultImpl = new CropImageResultImpl();
                    resultImpl.setCropImage(imageBean);

                    callback.onResult(resultCode, resultImpl);
                }
            }
        });
    }

    /**
     * Plain in-process ICropImageResult holder, so selectCroppedImage reports through the same
     * callback type that startCropForResult uses.
     */
    private static class CropImageResultImpl implements ICropImageResult {

        ImageBean imageBean;

        @Override
        public ImageBean getCropImage() {
            return imageBean;
        }

        @Override
        public void setCropImage(ImageBean imageBean) {
            this.imageBean = imageBean;
        }
    }
}
