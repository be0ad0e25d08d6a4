package com.huawei.fastapp.api.module.fetch;

import androidx.annotation.Nullable;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.devtools.inspector.network.RequestBodyHelper;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Inspector request implement.
 * Adapt request object of okHttp3 to {@link InspectorRequest}
 *
 */
public class InspectorRequest extends InspectorHeaders implements NetworkEventReporter.InspectorRequest {
    private final String mId;

    private final RequestBodyHelper mBodyHelper;

    private final Request mRequest;

    /**
     * Inspector request construct.
     *
     * @param id request id that used to associate multiple inspector event message.
     * @param bodyHelper Request body helper.
     * @param request original okhttp3 request.
     */
    public InspectorRequest(String id, RequestBodyHelper bodyHelper, Request request) {
        super(request);
        mId = id;
        mBodyHelper = bodyHelper;
        mRequest = request;

    }

    /**
     * Checks whether the body class declares a field of type okio.BufferedSink.
     */
    private boolean isExistFieldName(RequestBody requestBody){
        // Only fields declared on the concrete body class are checked, not inherited ones.
        Field[] fields = requestBody.getClass().getDeclaredFields();
        boolean isExist = false;
        for ( int i = 0; i < fields.length; i++ ) {
            Field field = fields[i];
            // Type.toString() gives "class okio.BufferedSink" or "interface okio.BufferedSink", so
            // the second token is the type name; primitives give one token and are skipped.
            String[] atr = field.getType().toString().split(" ");
            if(atr.length > 1 && atr[1].equals("okio.BufferedSink")){
                isExist = true;
                break;
            }
        }
        return isExist;
    }
    /**
     * The body used by the inspection node displayed by devtool.
     *
     * @return get request body
     * @throws IOException write to bodysink failure is thrown.
     */
    @Nullable
    @Override
    public byte[] body() throws IOException {
        RequestBody requestBody = this.mRequest.body();
        if (requestBody == null) {
            // No body gives an empty array, and no sink is created.
            return new byte[0];
        }
        BufferedSink bufferedSink =
                Okio.buffer(Okio.sink(mBodyHelper.createBodySink(this.firstHeaderValue("Content-Encoding"))));
        IOException exception = null;
        try {
            // When the body class holds a BufferedSink field nothing is written, and the display
            // body is taken from the helper as it stands.
            if(!isExistFieldName(mRequest.body())){
                requestBody.writeTo(bufferedSink);
            }
        } catch (IOException e) {
            // The write failure is kept until the sink is closed, then rethrown; a failure on
            // close is only logged and never hides it.
            exception = e;
        } finally {
            try {
                bufferedSink.close();
            } catch (IOException e) {
                // Cannot do anything...
                FastLogUtils.e("close err.");
            }
        }
        if (exception != null) {
            throw exception;
        }
        return mBodyHelper.getDisplayBody();
    }

    @Override
    public String id() {
        return mId;
    }

    @Override
    public String method() {
        return mRequest.method();
    }

    @Override
    public String url() {
        return mRequest.url().toString();
    }

    @Override
    public String friendlyName() {
        return null;
    }

    @Nullable
    @Override
    public Integer friendlyNameExtra() {
        return null;
    }
}
