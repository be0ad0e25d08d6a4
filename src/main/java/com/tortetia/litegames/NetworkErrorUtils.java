/*
 * Classifies an HttpException as a connection failure by inspecting its cause. Only an IOException
 * cause qualifies, and then only an SSL protocol error, a socket timeout (direct or nested one
 * level), or a message containing one of four connection-drop phrases.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.service.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

public class NetworkErrorUtils {

    public static boolean isConnectionError(@NonNull HttpException e) {
        if (!(e.getCause() instanceof IOException)) {
            return false;
        }

        IOException ioException = (IOException) e.getCause();
        if (ioException instanceof SSLProtocolException) {
            return true;
        }

        if (isTimeoutException(ioException)) {
            return true;
        }

        String errorMsg = ioException.getMessage();
        // An IOException without a message can match no phrase, so it counts as not a connection
        // error.
        if (errorMsg == null) {
            return false;
        }

        return errorMsg.contains("unexpected end of stream") || errorMsg.contains("Read error") ||
                errorMsg.contains("Connection reset") || errorMsg.contains("Software caused connection abort");
    }

    private static boolean isTimeoutException(Exception e) {
        // Only the exception itself and its immediate cause are checked.
        return (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException);
    }
}
