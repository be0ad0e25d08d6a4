package com.tortetia.litegames;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * This class provides utilities for handling Huawei Key Store attestations regarding device validity.
 */
public class HuksCertificateUtil {

    // TAG for log
    private static final String TAG = "HUKSUtil";

    // 最大重试次数
    private static final int RETRY_MAX_COUNT = 3;

    // 对象锁
    private static final Object sLock = new Object();

    /**
     * Cached result, "cert0|cert1|cert2|uuid". It stays null if every attempt fails.
     */
    private static volatile String certificateChain;
    /**
     * Once set, no more fetches happen. This follows either a built chain or the retry limit.
     */
    private static volatile boolean fetchDone;
    /**
     * Attestation challenge, created once and reused for every attempt, so it matches the uuid
     * appended to the chain.
     */
    private static String uuid;
    private static int retryCount;
    private static int[] attestationIds = {-65535};
    /**
     * A single thread runs fetch tasks one after another.
     */
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Retrieves the cached certificate chain string synchronously.
     * If the chain is not available or not authenticated, it attempts to fetch it asynchronously.
     *
     * @return The string representation of the certificate chain, or an empty string if unavailable.
     */
    public static String getCachedCertificateChain() {
        // 检测到设备可能root，直接返回
        if (com.huawei.secure.android.common.detect.a_2.h()) {
            return "";
        }

        // 请求attestation需要READ_PHONE_STATE权限
        if (!hasPhonePermission()) {
            AppLogger2.logWarning(TAG, "no phone permission, getCacheCertificateChain fail.");
            return "";
        }

        // Never blocks. With an empty cache it starts a fetch with no callback and returns "", so
        // the chain is only seen on a later call.
        if (TextUtils.isEmpty(certificateChain)) {
            AppLogger2.logInfo(TAG, "getCacheCertificateChain empty");
            if (!fetchDone) {
                requestCertificateChain(null);
            }
            return "";
        } else {
            return certificateChain;
        }
    }

    /**
     * Synchronously attempts to fetch the device's certificate chain using the HwAttestationUtils API.
     *
     * @param context Context to use for the API call.
     * @param attestationChallenge The challenge data for the attestation.
     * @return The certificate chain or null if unsuccessful.
     */
    private static X509Certificate[] fetchCertificateChain(Context context, byte[] attestationChallenge) {
        // Reflection lets this run where the keystore class is absent. Every failure is logged and
        // yields null; the catch-all branch logs the generic message.
        X509Certificate[] certificateChain = null;
        String errorMessage = "getCertificateChain Exception";
        try {
            Class<?> clz = Class.forName("com.huawei.security.keystore.HwAttestationUtils");
            Method method = clz.getMethod("attestDeviceIds", Context.class, int[].class, byte[].class);
            return (X509Certificate[]) method
                    .invoke(null, context, attestationIds, attestationChallenge);
        } catch (ClassNotFoundException e) {
            errorMessage = "getCertificateChain ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            errorMessage = "getCertificateChain NoSuchMethodException";
        } catch (IllegalAccessException e) {
            errorMessage = "getCertificateChain IllegalAccessException";
        } catch (InvocationTargetException e) {
            errorMessage = "getCertificateChain InvocationTargetException";
        } catch (Exception e) {
            // ignore
        }

        AppLogger2.logError(TAG, errorMessage);
        return certificateChain;
    }

    /**
     * Requests the certificate chain synchronously, using a cache if available.
     * If no cached chain is available, it initiates an asynchronous request.
     *
     * @param callback Callback to handle the result.
     */
    public static synchronized void requestCertificateChain(ResultCallback2 callback) {
        // 检测到设备可能root，直接返回
        if (com.huawei.secure.android.common.detect.a_2.h()) {
            return;
        }

        // 请求attestation需要READ_PHONE_STATE权限
        if (!hasPhonePermission()) {
            AppLogger2.logWarning(TAG, "no phone permission, getCertificateChainStr fail.");
            return;
        }

        // Each queued task makes one attempt while fetchDone is false. Tasks queued after that
        // just report the cached value.
        if (TextUtils.isEmpty(certificateChain) && !fetchDone) {
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "");
            }
            executor.execute(new CertificateFetchTask(callback));
        } else {
            // Reports the cached chain, which is null when the retries ran out without success.
            notifyResult(callback);
        }
    }

    // SDK_INT < 23的话直接视为有权限
    public static boolean hasPhonePermission() {
        // Below API 23 permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        Context context = ApplicationWrapper.getInstance().getContext();
        return context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same flow as requestCertificateChain, but early rejections go to onFail: -1 when the a_2.h()
     * check is true, -2 without phone permission. Later outcomes go to onResult.
     */
    public static synchronized void getCertificateChain(FailCallback failCallback) {
        // 检测到设备可能root，直接返回
        if (com.huawei.secure.android.common.detect.a_2.h()) {
            AppLogger2.logError(TAG, "root device, getCertificateChain fail.");
            if (failCallback != null) {
                failCallback.onFail(-1);
            }
            return;
        }

        // 请求attestation需要READ_PHONE_STATE权限
        if (!hasPhonePermission()) {
            AppLogger2.logWarning(TAG, "no phone permission, getCertificateChainStr fail.");
            if (failCallback != null) {
                failCallback.onFail(-2);
            }
            return;
        }

        if (TextUtils.isEmpty(certificateChain) && !fetchDone) {
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "");
            }
            executor.execute(new CertificateFetchTask(failCallback));
        } else {
            notifyResult(failCallback);
        }
    }

    private static void notifyResult(ResultCallback2 resultCallback) {
        AppLogger2.logVerbose(TAG, "getCertificateChainStr result isEmpty:"
                + TextUtils.isEmpty(certificateChain));
        if (resultCallback != null) {
            resultCallback.onResult(certificateChain);
        }
    }

    private static class CertificateFetchTask implements Runnable {
        private ResultCallback2 callback;
        CertificateFetchTask(ResultCallback2 callback) {
            this.callback = callback;
        }

        /**
         * Runs under sLock so only one attestation attempt is in flight. The callback is notified
         * on the executor thread.
         */
        @Override
        public void run() {
            synchronized (sLock) {
                if (!fetchDone) {
                    AppLogger2.logVerbose(TAG, "start getCertificateChain");
                    // This return skips notifyResult, so the callback is never called and
                    // retryCount is not incremented.
                    if (com.huawei.secure.android.common.detect.a_2.h()) {
                        AppLogger2.logError(TAG, "root device, getCertificateChain fail.");
                        return;
                    }

                    if (!hasPhonePermission()) {
                        AppLogger2.logError(TAG, "no phone permission, getCertificateChain fail.");
                        return;
                    }

                    String errorMessage = null;
                    try {
                        X509Certificate[] certificateChains =
                                fetchCertificateChain(ApplicationWrapper.getInstance().getContext(),
                                        uuid.getBytes("UTF-8"));

                        // Exactly four certificates are required, but only the first three are
                        // encoded. Each is Base64 followed by "|", then the uuid is appended.
                        if (certificateChains == null || certificateChains.length != 4) {
                            String error = certificateChains == null ? "X509Certificate is null!"
                                    : "X509Certificate length error:" + certificateChains.length;
                            AppLogger2.logError(TAG, error);
                        } else {
                            StringBuilder chainBuilder = new StringBuilder();
                            for (int i = 0; i < 3; i++) {
                                chainBuilder.append(Base64Utils.encode(certificateChains[i].getEncoded()));
                                chainBuilder.append("|");
                            }
                            chainBuilder.append(uuid);
                            certificateChain = chainBuilder.toString();
                            fetchDone = true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        errorMessage = "getCertificateChain UnsupportedEncodingException";
                    } catch (CertificateEncodingException e) {
                        errorMessage = "certificates CertificateEncodingException";
                    }

                    if (errorMessage != null) {
                        AppLogger2.logError(TAG, errorMessage);
                    }
                    // 每次尝试都计数
                    retryCount++;
                    // Failures count too: after 3 attempts fetchDone is set and fetching stops
                    // even with an empty chain.
                    if (retryCount >= RETRY_MAX_COUNT) {
                        AppLogger2.logWarning(TAG, "getCertificateChain retry count max!");
                        fetchDone = true;
                    }
                }
                notifyResult(callback);
            }
        }
    }

    /**
     * Interface for handling failures in the certificate chain request.
     */
    public interface FailCallback extends ResultCallback2 {
        /**
         * Failure callback method that provides feedback when the certificate chain request fails.
         * @param errorCode An integer error code indicating the reason for failure.
         */
        void onFail(int errorCode);
    }

    /**
     * Interface for handling the result of the certificate chain request.
     */
    public interface ResultCallback2 {
        /**
         * Callback method invoked upon completion of the certificate chain request.
         * @param certChain The certificate chain string, or null if the request failed.
         */
        void onResult(String certChain);
    }

}
