/*
 * Implements the message-lite request API as a registered singleton. fetchMessageData rejects
 * empty URLs and hands the rest to TaskStreamController.DEFAULT. openMessagePage first runs an
 * asynchronous permission check from the Base component, and only when that check succeeds with
 * true does it build the message home UI module, set its source type and launch it.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.forum.base.api.AsyncCheckProvider;
import com.huawei.appgallery.forum.messagelite.api.IMessageHomeProtocol;
import com.huawei.appgallery.forum.messagelite.api.MessageLiteRequestApi;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.taskstream.TaskStream;

import java.util.HashMap;

/**
 * 消息中心接口
 *
 */
@ApiDefine(uri = MessageLiteRequestApi.class)
@Singleton
public class MessageLiteApiImpl implements MessageLiteRequestApi {

    @Override
    public TaskStream<HashMap<String, String>> fetchMessageData(String url) {
        // TextUtils.isEmpty is true for both null and "", so either one throws
        // IllegalArgumentException before any query starts.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("the key cannot be null");
        }
        return TaskStreamController.DEFAULT.query(url);
    }

    @Override
    public void openMessagePage(final Context context, final int sourceType) {
        AsyncCheckProvider checkProvider =  ComponentRepository.getRepository().lookup("Base").create(AsyncCheckProvider.class);
        // The completion listener runs on the UI thread, where the activity launch below happens;
        // a failed task or a false result opens nothing.
        checkProvider.checkPermission(context, 1)
                .addOnCompleteListener(TaskExecutors.uiThread(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful() && task.getResult()) {
                            // 校验通过后打开消息主页
                            UIModule uiModule = ComponentRepository.getRepository().lookup("MessageLite")
                                    .createUIModule("messagelite_home_activity");
                            // The source type is set on the module's protocol before
                            // startActivity, so it is already part of the module that gets
                            // launched.
                            IMessageHomeProtocol protocol = (IMessageHomeProtocol) uiModule.createProtocol();
                            protocol.setSourceType(sourceType);
                            Launcher.getLauncher().startActivity(context, uiModule);
                        }
                    }
                });
    }

}
