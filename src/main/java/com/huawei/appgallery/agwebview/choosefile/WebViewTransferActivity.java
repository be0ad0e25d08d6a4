/*
 * Invisible go-between activity that connects a web page's file request with the media picker
 * component. onCreate reads the callback id, selection mode and operation type from the intent
 * that FileChooserImpl builds. It then launches the "MediaSelect" UI module, limited to JPEG and
 * PNG images. MediaSelectCallback hands the result to ChooseFileManager under request code 1000
 * and then finishes. A saved-state flag makes a recreated instance finish instead of opening the
 * picker a second time.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.huawei.appgallery.common.media.api.IMediaSelectProtocol;
import com.huawei.appgallery.common.media.api.IMediaSelectResult;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.ResourceIds14;
import com.tortetia.litegames.Logger;

import java.util.List;

public class WebViewTransferActivity extends AbstractBaseActivity {
    /**
     * Saved across recreation; true once the picker has been launched.
     */
    private boolean hasStartedSelect = false;
    private ActivityCallback<IMediaSelectResult> mediaSelectCallback = new MediaSelectCallback();
    private String callbackId = null;
    /**
     * Only the value 1 leads on to the picker.
     */
    private int operType = 1;
    private boolean singleSelect = false;

    class MediaSelectCallback extends ActivityCallback<IMediaSelectResult> {
        MediaSelectCallback() {
        }

        @Override
        public void onResult(int resultCode, IMediaSelectResult mediaResult) {
            List<OriginalMediaBean> dataList = null;
            // The selection is read only on -1, Activity.RESULT_OK; otherwise a null list makes
            // ChooseFileManager cancel the callback.
            if (resultCode == -1 && mediaResult != null) {
                dataList = mediaResult.getSelectedMedias();
            }
            // ChooseFileManager.onActivityResult requires request code 1000; finishing then closes
            // this invisible screen.
            ChooseFileManager.getInstance().onActivityResult(1000, resultCode, WebViewTransferActivity.this.callbackId, dataList);
            WebViewTransferActivity.this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("has_start_selected", this.hasStartedSelect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger aGWebView = AgWebViewSingleton.INSTANCE;
        aGWebView.d("WebViewTransferActivity", "onCreate");
        // A window feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.hasStartedSelect = savedInstanceState.getBoolean("has_start_selected", false);
        }
        // A recreated instance whose picker has already started finishes instead of launching a
        // second picker.
        if (this.hasStartedSelect) {
            finish();
            return;
        }
        // An alpha-0 view keeps this activity visually empty while the picker runs.
        View invisibleView = new View(this);
        invisibleView.setAlpha(0.0f);
        setContentView(invisibleView);
        getWindow().setBackgroundDrawableResource(ResourceIds14.shareTitleId);
        SafeIntent intent = new SafeIntent(getIntent());
        this.operType = intent.getIntExtra("oper_type", 1);
        this.callbackId = intent.getStringExtra("callbackid");
        // Without an id the result could not be routed to a callback, so the activity just closes.
        if (TextUtils.isEmpty(this.callbackId)) {
            aGWebView.e("WebViewTransferActivity", "error no callbackID");
            finish();
        } else if (this.operType == 1) {
            // Single selection is the default when the extra is missing.
            this.singleSelect = intent.getBooleanExtra("choosefile_single", true);
            startMediaSelect();
        } else {
            finish();
        }
    }

    private void startMediaSelect() {
        UIModule component = ComponentRepository.getRepository().lookup("Media").createUIModule("MediaSelect");
        IMediaSelectProtocol mediaProtocol = (IMediaSelectProtocol) component.createProtocol();
        mediaProtocol.setMediaType("image");
        // Limits the picker to JPEG and PNG MIME types, the same two formats that ImageFileType
        // recognises.
        mediaProtocol.setMimeTyes(new String[]{"image/jpeg", "image/jpg", "image/png"});
        if (this.singleSelect) {
            // Only single selection sets a cap here; multi-select leaves the count unset.
            mediaProtocol.setMaxSelectSize(1);
        }
        // Set before launching so that a state save during the launch already records it.
        this.hasStartedSelect = true;
        Launcher.getLauncher().startActivity(this, component, this.mediaSelectCallback);
    }
}
