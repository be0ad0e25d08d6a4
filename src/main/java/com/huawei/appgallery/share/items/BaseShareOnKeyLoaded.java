/*
 * Gives key-loading callbacks default error handling: the info, network and server failure
 * callbacks each show a toast with a matching message. Only the success callback is left for
 * subclasses to write.
 */
package com.huawei.appgallery.share.items;

import android.content.Context;

import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ThirdKeyService;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.Toast;

public abstract class BaseShareOnKeyLoaded implements ThirdKeyService.IOnKeyLoaded {
    @Override
    public void getInfoError(Context context) {
        // None of the three error methods reads its context argument; each builds its toast from
        // the application context.
        Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(R.string.getting_message_fail_prompt_toast_retry_later),
                0).show();
    }

    @Override
    public void getNetError(Context context) {
        Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(R.string.no_available_network_prompt_toast),
                0).show();
    }

    @Override
    public void onKeyLoadedFailed(Context context) {
        Toast.makeText(
                ApplicationWrapper.getInstance().getContext(),
                ApplicationWrapper.getInstance().getContext().getString(R.string.connect_server_fail_prompt_toast), 0
                ).show();
    }

    @Override
    public abstract void onKeyLoadedSuccessed(Context context, String mAppPackage, String source);
}
