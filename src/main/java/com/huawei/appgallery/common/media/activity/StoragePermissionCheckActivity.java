/*
 * Acts as an invisible gate in front of media selection: it checks storage permission, then
 * forwards the caller's request to a concrete selector screen and passes that screen's result
 * back. onCreate shows a transparent view and calls checkStoragePermission. If permission is
 * already held, or once it is granted, startMediaSelect copies every field of the incoming
 * IMediaSelectProtocol into a fresh protocol for the chosen UI module and launches it. The
 * launched screen's callback copies the selected media into this activity's result. On denial or a
 * null permission result the activity finishes without setting a result.
 */
package com.huawei.appgallery.common.media.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.huawei.appgallery.common.media.api.IMediaSelectProtocol;
import com.huawei.appgallery.common.media.api.IMediaSelectResult;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.PermissionResult2;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.DrawableIds2;
import com.tortetia.litegames.PermissionUtils4;

@ActivityDefine(alias = "MediaSelect", protocol = IMediaSelectProtocol.class, result = IMediaSelectResult.class)
public class StoragePermissionCheckActivity extends AbstractBaseActivity
{
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);

    /**
     * Only the exact string "video" maps to VideoSelectImpl; any other value, including null,
     * falls back to MediaSelectImpl.
     */
    private String selectImplName(String type) {
        return "video".equals(type) ? "VideoSelectImpl" : "MediaSelectImpl";
    }

    private void onPermissionResult(Task<PermissionResult2> task) {
        // A null task or null result counts as a denial, so the activity finishes with no result
        // and the caller gets the default cancel code.
        if (task == null || task.getResult() == null) {
            finish();
        } else if (PermissionUtils4.allGranted(task.getResult().getGrantResults())) {
            startMediaSelect();
        } else {
            finish();
        }
    }

    private void checkStoragePermission() {
        // Runtime permissions exist only from API 23, so older devices skip the check. On newer
        // ones, both the read and write storage permissions must already be held to skip the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils4.hasPermissions(StoragePermissionCheckActivity.this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            startMediaSelect();
            return;
        }
        MediaType2.MEDIA.i("StoragePermissionCheckA", "Storage Permission checked");
        // The request is asynchronous; the transparent activity stays open until the completion
        // listener hands the outcome to onPermissionResult.
        PermissionUtils4.requestGameBoxPermissions(StoragePermissionCheckActivity.this).addOnCompleteListener(task -> onPermissionResult(task));
    }

    private void startMediaSelect() {
        IMediaSelectProtocol oldProtocol = moduleDelegate.getProtocol();
        // use media type to distinct different select impl
        ComponentRepository repository = ComponentRepository.getRepository();
        UIModule uiModule = repository.lookup("Media").createUIModule(selectImplName(oldProtocol.getMediaType()));
        IMediaSelectProtocol protocol = (IMediaSelectProtocol) uiModule.createProtocol();
        // The target module creates its own protocol instance, so each field is copied by hand; a
        // field added to IMediaSelectProtocol but not copied here never reaches the selector.
        protocol.setMediaType(oldProtocol.getMediaType());
        protocol.setMimeTyes(oldProtocol.getMimeTyes());
        protocol.setMaxSelectSize(oldProtocol.getMaxSelectSize());
        protocol.setMaxSelectFileSize(oldProtocol.getMaxSelectFileSize());
        protocol.setSelectedImages(oldProtocol.getSelectedImages());
        protocol.setCheckFileExtendNames(oldProtocol.getCheckFileExtendNames());
        protocol.setSelectForHeadImg(oldProtocol.getSelectForHeadImg());
        protocol.setVideoMaxDuration(oldProtocol.getVideoMaxDuration());
        protocol.setVideoMinDuration(oldProtocol.getVideoMinDuration());
        Launcher.getLauncher().startActivity(this, uiModule, new ActivityCallback<IMediaSelectResult>() {
            @Override
            public void onResult(int resultCode, IMediaSelectResult result) {
                // -1 is Activity.RESULT_OK; only a successful, non-null result is forwarded,
                // otherwise the activity finishes with no result set.
                if (resultCode == -1 && result != null) {
                    ActivityResult<IMediaSelectResult> activityResult =
                            ActivityResult.create(StoragePermissionCheckActivity.this);
                    activityResult.get().setSelectedMedias(result.getSelectedMedias());
                    getActivity().setResult(Activity.RESULT_OK, activityResult.toIntent());
                }
                // Finishes in every case so the invisible gate never stays on the back stack.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Window features must be requested before content is set, hence this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // A saved bundle means the system recreated the activity after it had already launched the
        // selector; finishing here avoids opening a second selector.
        if (bundle != null) {
            MediaType2.MEDIA.i("StoragePermissionCheckA", "onCreate hasOpen, do nothing");
            finish();
            return;
        }
        View view = new View(this);
        view.setAlpha(0.0F);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(DrawableIds2.WINDOW_BACKGROUND);
        checkStoragePermission();
    }
}
