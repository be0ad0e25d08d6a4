/*
 * Gives quick-app scripts a message channel to another app named by package and signatures. The
 * constructor stores its arguments and posts a delayed handler message; when it runs,
 * createChannel builds a PackageVerifier and a MessageChannelClient. The client reports events to
 * channelEventListener, which forwards them to the onopen, onmessage, onerror and onclose script
 * callbacks. send and close act only once the client exists and reports status 2; send turns the
 * script message into a Bundle and rejects bad input with code "1002". destroy closes an open
 * channel and otherwise stops the client's handler thread.
 */
package com.huawei.fastapp.api.module.messagechannel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;

public class MessageChannelModule extends QAModule implements Destroyable {
    private static final String TAG = "MessageChannelModule";
    /**
     * Marks the delayed create request; handleMessage ignores any other message.
     */
    private static final int CHNANNEL_MSG = 12345;
    @JSField(uiThread = false)
    private JSCallback onopen;
    @JSField(uiThread = false)
    private JSCallback onmessage;
    @JSField(uiThread = false)
    private JSCallback onerror;
    @JSField(uiThread = false)
    private JSCallback onclose;
    /**
     * Stays null until the delayed message runs, and also if createChannel returns early; until
     * then send and close return without answering their callback.
     */
    MessageChannelClient mMessageChannel;
    private Boolean mIsNeedTransparentActivity;
    private JSONArray mSignatureArray;
    private String mPackageName;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == CHNANNEL_MSG) {
                createChannel(mPackageName, mSignatureArray, mIsNeedTransparentActivity);
            }
        }
    };
    /**
     * onerror and onmessage use invokeAndKeepAlive so that repeated events reach the same script
     * callback.
     */
    private ChannelListener channelEventListener =
        new ChannelListener() {
            @Override
            public void onClose(HashMap<String, Object> res) {
                super.onClose(res);
                if (onclose != null) {
                    onclose.invoke(Result.builder().callback(res));
                }
            }

            @Override
            public void onError(HashMap<String, Object> res) {
                super.onError(res);
                if (onerror != null) {
                    onerror.invokeAndKeepAlive(Result.builder().callback(res));
                }
            }

            @Override
            public void onOpen() {
                super.onOpen();
                if (onopen != null) {
                    onopen.invoke(Result.builder().callback());
                }
            }

            @Override
            public void onMessage(HashMap<String, HashMap<String, Object>> res) {
                super.onMessage(res);
                // Events with null data are dropped.
                if (onmessage != null && res != null) {
                    onmessage.invokeAndKeepAlive(Result.builder().callback(res));
                }
            }
    };

    public MessageChannelModule(String packageName, JSONArray signatures, Boolean isNeedTransparentActivity) {
        mPackageName = packageName;
        mSignatureArray = signatures;
        mIsNeedTransparentActivity = isNeedTransparentActivity;
        // createChannel runs 200 ms after construction on the handler's thread, never inside the
        // constructor.
        mHandler.sendEmptyMessageDelayed(CHNANNEL_MSG, 200);
    }

    private void createChannel(String packageName, JSONArray signatures, Boolean isNeedTransparentActivity) {
        // Read before the context check; it is null when the instance is not a FastSDKInstance or
        // has an empty package name.
        RpkInfomation rpkInfo = getRpkInfomation();
        FastLogUtils.i(TAG, "createChannel");
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.e("context is null");
            return;
        }

        String[] signatureArray = null;
        // A null or empty signature list is passed as a null array, for which hasValidSignature
        // returns false.
        if (signatures != null && !signatures.isEmpty()) {
            signatureArray = new String[signatures.size()];
            signatureArray = signatures.toArray(signatureArray);
        }

        PackageVerifier packageVerifier = new PackageVerifier(
                mQASDKInstance.getContext(),
                packageName,
                signatureArray);

        mMessageChannel = new MessageChannelClient(
                mQASDKInstance.getContext(),
                packageVerifier,
                rpkInfo,
                channelEventListener,
                isNeedTransparentActivity,
                mQASDKInstance.getInstanceId());
    }

    /**
     * 关闭与目标应用的通道
     *
     * @param options 原因
     */
    @JSMethod(uiThread = false)
    public void close(Object options, JSCallback callback) {
        // Before the channel exists, close returns without answering the callback.
        if (mMessageChannel == null) {
            return;
        }

        // 状态2表示通道已打开
        if (mMessageChannel.getStatus() != 2) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("channel has not been open", "1002"));
            }
            return;
        }

        // Null or non-JSON options, or options without "reason", close the channel with an empty
        // reason.
        String reason = getReason(options);
        if (reason == null) {
            reason = "";
        }
        FastLogUtils.iF(TAG, "closeMessageChannel close");
        mMessageChannel.close(reason);
    }

    /**
     * 销毁时关闭通道
     */
    @Override
    public void destroy() {
        if (mMessageChannel == null) {
            return;
        }

        // Only status 2 closes the channel, with reason "rpk exit"; any other status stops the
        // handler thread.
        if (mMessageChannel.getStatus() == 2) {
            // 关闭与目标应用的通道
            FastLogUtils.iF(TAG, "closeMessageChannel rpk exit");
            mMessageChannel.close("rpk exit");
        } else {
            FastLogUtils.iF(TAG, "closeMessageChannel destroy mHandlerThread.quit");
            mMessageChannel.quitHandlerThread();
        }
    }

    /**
     * 连接关闭时回调。
     *
     * @return onclose回调
     */
    public JSCallback getOnclose() {
        return onclose;
    }

    /**
     * 设置连接关闭的回调。
     *
     * @param onclose 被赋予的值（一个JSCallback对象）
     */
    public void setOnclose(JSCallback onclose) {
        this.onclose = onclose;
    }

    /**
     * 返回通道错误的回调。
     *
     * @return onerror
     */
    public JSCallback getOnerror() {
        return onerror;
    }

    /**
     * 设置通道错误的回调。
     *
     * @param onerror 被赋予的值（一个JSCallback对象）
     */
    public void setOnerror(JSCallback onerror) {
        this.onerror = onerror;
    }

    /**
     * 获取返回的数据
     *
     * @return onmessage
     */
    public JSCallback getOnmessage() {
        return onmessage;
    }

    /**
     * 设置触发消息回调
     *
     * @param onmessage 被赋予的JSCallback对象
     */
    public void setOnmessage(JSCallback onmessage) {
        this.onmessage = onmessage;
    }

    /**
     * 设置onopen属性
     *
     * @param onopen 用于接收JSCallback对象的内容
     */
    public void setOnopen(JSCallback onopen) {
        this.onopen = onopen;
    }

    /**
     * 返回onopen属性
     *
     * @return onopen
     */
    public JSCallback getOnopen() {
        return onopen;
    }

    private RpkInfomation getRpkInfomation() {
        RpkInfomation rpkInfo = null;
        if (mQASDKInstance != null && mQASDKInstance instanceof FastSDKInstance) {
            String rpkName = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getPackageName();
            // The package signature is passed as the second RpkInfomation argument.
            String rpkVersion = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getSignature();

            if (TextUtils.isEmpty(rpkName)) {
                return null;
            }
            rpkInfo = new RpkInfomation(rpkName, rpkVersion);
        }
        return rpkInfo;
    }

    private String getReason(Object options) {
        if (options == null || !(options instanceof JSONObject)) {
            return null;
        }
        JSONObject params = (JSONObject) options;
        if (!params.containsKey("reason")) {
            return null;
        }
        return params.getString("reason");
    }

    /**
     * Checks in order that options is JSON, has "message", that this is a JSON object, and that it
     * has a non-null "code"; each failure answers through sendFail and returns null. Without
     * "data" only the code goes into the bundle, and null data becomes "".
     */
    private Bundle getMessageBundle(Object options, JSCallback callback) {
        if (options == null || !(options instanceof JSONObject)) {
            sendFail(callback, "message is null");
            return null;
        }
        JSONObject params = (JSONObject) options;
        if (!params.containsKey("message")) {
            sendFail(callback, "message is null");
            return null;
        }
        JSONObject messageJson = params.getJSONObject("message");
        if (messageJson == null) {
            sendFail(callback, "message is null");
            return null;
        }
        String error;
        if (!messageJson.containsKey("code") || messageJson.get("code") == null) {
            error = "there is no code";
            sendFail(callback, error);
            return null;
        }
        int code = messageJson.getInteger("code");
        ChannelMessage message = new ChannelMessage();
        message.setCode(code);
        if (!messageJson.containsKey("data")) {
            return message.toBundle();
        }
        String data = messageJson.getString("data");
        if (data == null) {
            data = "";
        }
        message.setData(data);
        // The limit is 512 * 1024 = 524288 as measured by getDataSize, so a size of 524288 passes
        // and 524289 is rejected.
        if (message.getDataSize() > 512 * 1024) {
            error = "data is too large";
            sendFail(callback, error);
            return null;
        }
        return message.toBundle();
    }

    private void sendFail(JSCallback callback, String error) {
        if (callback == null) {
            return;
        }
        final String code = "1002";
        // Every failure here uses code "1002" as a string, the same code as the not-open replies.
        callback.invoke(Result.builder().fail(error, code));
    }

    /**
     * 通过已打开的通道发送消息
     *
     * @param options 要发送的数据
     */
    @JSMethod(uiThread = false)
    public void send(JSONObject options, JSCallback callback) {
        if (mMessageChannel == null) {
            return;
        }

        if (mMessageChannel.getStatus() != 2) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("channel has not been open", "1002"));
            }
            return;
        }

        Bundle bundle = getMessageBundle(options, callback);
        if (bundle == null) {
            FastLogUtils.e("the message to send is error");
            return;
        }
        // The callback is answered with success as soon as sendMessage returns, without waiting
        // for any reply from the other app.
        mMessageChannel.sendMessage(bundle);
        if (callback != null) {
            callback.invoke(Result.builder().success());
        }
    }
}
