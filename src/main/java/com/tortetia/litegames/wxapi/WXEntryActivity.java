/*
 * Receives callbacks from the WeChat SDK and passes sign-in results on to another activity in the
 * same package. initContent first checks that the user has agreed to the app protocol and finishes
 * at once if not; otherwise it creates the API object once, lets it parse the launching intent
 * with this activity as the handler, and finishes. onResp forwards SendAuth responses by copying
 * the launching intent and redirecting it by class name, while other responses are only logged.
 * onDestroy detaches and drops the API object.
 */
package com.tortetia.litegames.wxapi;

import static com.huawei.appgallery.share.ShareLogger.LOGGER;

import android.content.Intent;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.support.emui.permission.BasePermissionActivity;
import com.tortetia.litegames.ProtocolManager2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BasePermissionActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when destroyed before initContent created it.
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            LOGGER.e("WXEntryActivity", "onResp baseResp is null.");
            return;
        }
        LOGGER.i("WXEntryActivity", "onResp baseResp type: " + String.valueOf(baseResp.getType()));
        if (baseResp instanceof SendAuth.Resp) {
            // Forward the auth result to the HMS WeChat entry activity
            try {
                // Copying the launching intent keeps its extras, from which handleIntent read the
                // response, so the target activity gets the same data.
                Intent intent = new Intent(getIntent());
                intent.setClassName(getPackageName(), "com.huawei.hms.wxapi.WXEntryActivity");
                startActivity(intent);
                LOGGER.i("WXEntryActivity", "onResp start hms WXEntryActivity.");
            } catch (Exception e) {
                LOGGER.e("WXEntryActivity", "onResp start hms WXEntryActivity error:" + e.getMessage());
            }
        } else {
            LOGGER.i("WXEntryActivity", "onResp do nothing.");
        }

    }

    @Override
    protected void initContent() {
        LOGGER.i("WXEntryActivity", "onCreateContinue.");
        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            LOGGER.i("WXEntryActivity", "onCreateContinue not agree protocol.");
            finish();
            return;
        }
        // Reuses an existing instance if initContent runs again before onDestroy.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
        }
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            LOGGER.e("WXEntryActivity", "onCreateContinue exception： ", e);
        }
        // Finishes whether or not handleIntent succeeded, so this activity never stays on screen.
        finish();
    }
}
