/*
 * Stores an AuthAccount and an integer real-name status in encrypted form in a repository, keyed
 * by two type codes, and reads them back. Every repository read and write runs on the shared DB
 * executor, so results arrive through callbacks on that executor instead of as return values.
 * getUserId and getEncryptUserId build on getAccount and reduce each failure they detect to an
 * empty string. Writes are dropped on the caller's thread when the context is null or no active
 * network is reported. Values are encrypted with SecureDataUtil before insert and decrypted after
 * query.
 */
package com.huawei.quickgame.quickmodule.api.module.offlineplay;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.support.account.result.AuthAccount;
import com.tortetia.litegames.SecureDataUtil;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.AccountInfoRepository;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;

/**
 * 管理华为账号缓存
 */
public class AuthAccountDbManager {
    private static final String TAG = "AuthAccountDbManager";
    /**
     * One repository instance serves all methods; each call passes the context and a type code
     * that selects the stored entry.
     */
    private static final AccountInfoRepository REPOSITORY = new AccountInfoRepository();

    /**
     * Type codes choose the entry: 1 holds the encrypted account JSON, 2 the encrypted status
     * number.
     */
    private static final Integer TYPE_ACCOUNT_INFO = 1;
    private static final Integer TYPE_ACCOUNT_REAL_STATUS = 2;

    /**
     * Reported to getAccountRealStatus callers whenever no valid status can be read; it goes
     * through onSuccess, never onFail.
     */
    private static final int DEFAULT_ACCOUNT_STATUS = -1;

    /**
     * Result channel for getAccount and getAccountRealStatus; the status read uses only onSuccess,
     * while getAccount reports every miss through onFail with code -1.
     */
    public interface AccountInfoDBCallback {
        /**
         * 数据库查询完成询调用该函数
         * @param result 查询结果，可能为空
         */
        void onSuccess(Object result);

        /**
         * 数据库查询异常时调用该函数
         * @param errorMsg 具体错误信息，可用于日志记录
         * @param errorCode 错误码
         */
        void onFail(String errorMsg, int errorCode);
    }

    /**
     * Receives a uid; the helpers below pass an empty string on each failure path they detect.
     */
    public interface UidDBCallback {
        /**
         * 数据库查询完成后调用该函数
         * @param uid 数据库查询结果，可能为空
         */
        void onFinish(String uid);
    }


    /**
     * 查询数据库中华为账号实名认证状态
     * @param context 上下文信息
     * @param callback 数据库异步调用回调
     */
    public static void getAccountRealStatus(Context context, AccountInfoDBCallback callback) {
        // The whole lookup, including the null-context check, runs on the DB executor, so the
        // callback is invoked from that executor's thread.
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            if (context == null) {
                FastLogUtils.eF(TAG, "getAccountRealStatus: context is null");
                callback.onSuccess(DEFAULT_ACCOUNT_STATUS);
                return;
            }

            try {
                // An empty stored value means nothing was saved under type 2; it and an empty
                // decrypt result both yield -1 rather than an error.
                String realStatusString = REPOSITORY.queryAccountInfoEntity(context, TYPE_ACCOUNT_REAL_STATUS);
                if (TextUtils.isEmpty(realStatusString)) {
                    FastLogUtils.wF(TAG, "queryAccountInfoEntity get empty");
                    callback.onSuccess(DEFAULT_ACCOUNT_STATUS);
                    return;
                }
                realStatusString = SecureDataUtil.decrypt(realStatusString);
                if (TextUtils.isEmpty(realStatusString)) {
                    FastLogUtils.wF(TAG, "decrypt realStatus failed.");
                    callback.onSuccess(DEFAULT_ACCOUNT_STATUS);
                    return;
                }
                // parseInt throws on non-numeric text, which the catch turns into -1; for example
                // decrypted "0" yields 0, while "abc" yields -1.
                int realStatus = Integer.parseInt(realStatusString);
                callback.onSuccess(realStatus);
            } catch (Exception e) {
                // Every failure, including a repository exception, still goes through onSuccess
                // with -1, so callers cannot tell a read error from a missing status.
                FastLogUtils.iF(TAG, "getAccountRealStatus catch exception");
                callback.onSuccess(DEFAULT_ACCOUNT_STATUS);
            }
        });
    }

    /**
     * 查询数据库中的缓存华为账号
     * @param context 上下文信息
     * @param callback 异步调用返回接口
     */
    public static void getAccount(Context context, AccountInfoDBCallback callback) {
        QuickModuleExecutor.getDBExecutors().execute(() -> {
            if (context == null) {
                FastLogUtils.iF(TAG, "getAccount: context is null");
                // Every failure here uses code -1; only errorMsg tells bad input, a missing entry
                // and an unreadable entry apart.
                callback.onFail("param invalid", -1);
                return;
            }
            String accountString = REPOSITORY.queryAccountInfoEntity(context, TYPE_ACCOUNT_INFO);
            if (TextUtils.isEmpty(accountString)) {
                FastLogUtils.wF(TAG, "account info is not in storage.");
                callback.onFail("account not exist", -1);
                return;
            }
            AuthAccount account;
            // Reverses saveAccount: decrypts the stored string and parses it with
            // AuthAccount.fromJson; fastjson, fastjson2 and cast errors, and any other exception,
            // all end in onFail.
            try {
                account = AuthAccount.fromJson(SecureDataUtil.decrypt(accountString));
                FastLogUtils.iF(TAG, "getAccount success");
                callback.onSuccess(account);
            } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException e) {
                FastLogUtils.iF(TAG, "account info from storage is invalid JSON string");
                callback.onFail("account invalid", -1);
            } catch (Exception e) {
                FastLogUtils.iF(TAG, "getAccount get Exception");
                callback.onFail("account invalid", -1);
            }
        });
    }

    /**
     * 查询数据库中的缓存华为账号并生成userId
     * @param context 上下文信息
     * @param callback 异步调用返回接口
     */
    public static void getUserId(Context context, UidDBCallback callback) {
        // Delegates to getAccount, so the uid arrives on the DB executor thread; a missing,
        // unreadable or uid-less account all map to an empty string.
        AuthAccountDbManager.getAccount(context, new AccountInfoDBCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    callback.onFinish("");
                    return;
                }
                // The cast holds because getAccount passes only AuthAccount instances to
                // onSuccess.
                AuthAccount account = (AuthAccount) object;
                String uid = account.getUid();
                if (TextUtils.isEmpty(uid)) {
                    callback.onFinish("");
                    return;
                }
                callback.onFinish(uid);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Error details are dropped; callers see only an empty uid.
                callback.onFinish("");
            }
        });
    }

    /**
     * 查询数据库中的缓存华为账号并生成加密userId
     * @param context 上下文信息
     * @param callback 异步调用返回接口
     */
    public static void getEncryptUserId(Context context, UidDBCallback callback) {
        // Same flow as getUserId, except that a non-empty uid is passed through
        // SecureDataUtil.encrypt before delivery, while failures still give an unencrypted empty
        // string.
        AuthAccountDbManager.getAccount(context, new AccountInfoDBCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    callback.onFinish("");
                    return;
                }
                AuthAccount account = (AuthAccount) object;
                String uid = account.getUid();
                if (TextUtils.isEmpty(uid)) {
                    callback.onFinish("");
                    return;
                }
                // call back encrypted uid
                callback.onFinish(SecureDataUtil.encrypt(uid));
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                callback.onFinish("");
            }
        });
    }

    /***
     * 缓存华为账号结果
     * @param context 上下文信息
     * @param authAccount 缓存账号
     */
    public static void saveAccount(Context context, AuthAccount authAccount) {
        // The null-context and network checks run on the caller's thread before anything is
        // queued, so a save while offline is skipped with only a log line.
        if (context == null) {
            FastLogUtils.iF(TAG, "saveAccount: context is null");
            return;
        }

        if (!NetworkStatusUtils.isActiveNetworkAvailable(context)) {
            FastLogUtils.iF(TAG, "saveAccount: Network is not available, ignore here");
            return;
        }

        QuickModuleExecutor.getDBExecutors().execute(() -> {
            // The account and uid checks run inside the task instead, so a null or uid-less
            // account is discarded on the executor without touching the repository.
            if (authAccount == null) {
                FastLogUtils.iF(TAG, "saveAccount: account is null");
                return;
            }
            if (TextUtils.isEmpty(authAccount.getUid())) {
                FastLogUtils.iF(TAG, "saveAccount: uid is null");
                return;
            }
            // Serialized with fastjson, encrypted, then written with insertOrUpdate under type 1;
            // getAccount reverses these steps.
            String accountString = JSON.toJSONString(authAccount);
            accountString = SecureDataUtil.encrypt(accountString);
            REPOSITORY.insertOrUpdateAccountInfoEntity(context, TYPE_ACCOUNT_INFO, accountString);
            FastLogUtils.iF(TAG, "saveAccount finish.");
        });
    }

    /***
     * 缓存华为账号实名认证结果
     * @param context 上下文信息
     * @param accountRealStatus 实名认证结果
     */
    public static void saveAccountRealStatus(Context context, Integer accountRealStatus) {
        // Same guards as saveAccount: a null context or no active network drops the value on the
        // caller's thread.
        if (context == null) {
            FastLogUtils.iF(TAG, "saveAccountRealStatus: context is null");
            return;
        }

        if (!NetworkStatusUtils.isActiveNetworkAvailable(context)) {
            FastLogUtils.iF(TAG, "saveAccountRealStatus: Network is not available, ignore here");
            return;
        }

        QuickModuleExecutor.getDBExecutors().execute(() -> {
            if (accountRealStatus == null) {
                FastLogUtils.iF(TAG, "saveAccountRealStatus: realStatus is null");
                return;
            }
            FastLogUtils.iF(TAG, "saveAccountRealStatus: " + accountRealStatus);
            // Stored as the encrypted decimal string under type 2; for example 1 becomes
            // encrypt("1"), which getAccountRealStatus decrypts and parses back to 1.
            String realStatusString = SecureDataUtil.encrypt(String.valueOf(accountRealStatus));
            REPOSITORY.insertOrUpdateAccountInfoEntity(context, TYPE_ACCOUNT_REAL_STATUS, realStatusString);
        });
    }
}
