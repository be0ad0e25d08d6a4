package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.accountkit.api.IAccountLogin;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Builds the task that fetches the signed-in account's access token for a service of the app.
 */
public final class TaskFactory {
    private TaskFactory() {
    }

    /**
     * Asks the account kit for the access token. The task ends with the token, or with an empty
     * string when the account kit gives none; appId names the service that asks for it.
     */
    public static Task<String> create(Context context, String appId) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        IAccountLogin accountLogin =
                ComponentRepository.getRepository().lookup("AccountKit").create(IAccountLogin.class);
        AppLogger2.logInfo("TaskFactory", "get access token for " + appId);
        accountLogin.getAccessToken(context,
                (token, isSuccess) -> source.setResult(isSuccess && token != null ? token : ""));
        return source.getTask();
    }
}
