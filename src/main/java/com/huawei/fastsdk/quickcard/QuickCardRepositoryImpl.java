/*
 * Downloads, caches and preloads quick cards, returning a pair of result code and message for each
 * download. downloadCard checks the card URI, reads the stored copy through QuickCardStorage, and
 * either uses it or fetches a new one from the card server. A fetched card is checked for platform
 * version, content and signature, then written to the database when it is not older than the
 * stored one and refreshed in memory when already cached; an asynchronous eviction pass follows.
 * Each failure, and each server fetch that succeeds, is reported with its start and end times.
 * Code 0 means success; other values are local error codes, HTTP status codes or codes returned by
 * the server.
 */
package com.huawei.fastsdk.quickcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickcard.cardmanager.CardServerConfig;
import com.huawei.fastsdk.ICardRepository;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastsdk.quickcard.network.QuickStoreServer;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.fastsdk.quickcard.task.QuickCardClearTask;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.QuickCardCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class QuickCardRepositoryImpl implements ICardRepository {

    /**
     * 最多缓存卡片个数
     */
    private int cardThreshold = 100;

    /**
     * Typed as QuickCardCache but always a QuickCardStorage, a memory tier over a database.
     */
    private final QuickCardCache cardStorage;

    private final Context context;

    public QuickCardRepositoryImpl(@NonNull Context context) {
        cardStorage = new QuickCardStorage(context);
        this.context = context;
    }

    /**
     * Runs QuickCardClearTask on the IO executor with the current threshold; each path the task
     * reports is removed from the memory cache only, and the database copy is kept.
     */
    private void evictMemoryCards() {
        ExecutorManager.ioExecutor().execute(new QuickCardClearTask(context, cardThreshold, new QuickCardClearTask.OnDeleteCard() {
            @Override
            public void onDelete(List<String> evictedCardPaths) {
                for (String path : evictedCardPaths) {
                    FastLogUtils.i("QuickCardRepository", "delete mem card:" + path);
                    cardStorage.clearCache(path);
                }
            }
        }));
    }

    @Override
    public void setCardThreshold(int threshold) {
        // Zero or negative thresholds are ignored, keeping the previous value.
        if(threshold > 0) {
            cardThreshold = threshold;
        }

    }

    /**
     * 从远端更新卡片.
     */
    private Pair<Integer, String> requestCardFromServer(final QuickCardBean originCard, long begin, String uri) {
        // Any exception on the way becomes a reported result: IOException gives 4, JSONException
        // 8, IllegalArgumentException 1 and anything else 15. Only a card that passes every check
        // reaches the forced success report at the end.
        try {
            String clientApiUrl = buildClientApiUrl(context);
            // An empty URL means neither CardServerConfig nor FastServer supplied one, so code 6
            // is returned without contacting any server.
            if (TextUtils.isEmpty(clientApiUrl)) {
                return reportAndCreateResult(6, "quick card server url not config.", context, begin, uri);
            }

            FastLogUtils.i("QuickCardRepository", "request quick card:" + originCard.getCardId());
            QuickStoreServer storeServer = new QuickStoreServer(context);
            Response response = storeServer.postForm(clientApiUrl, buildRequestParams(originCard));
            // A missing response gives code 4; an unsuccessful one is closed and its HTTP status
            // becomes the result code, for example 503 with "http error:" and the status message.
            if (null == response || !response.isSuccessful()) {
                if (null != response) {
                    response.close();
                }
                return (null == response)
                    ? reportAndCreateResult(4, "http failed.", context, begin, uri)
                    : reportAndCreateResult(response.code(), "http error:" + response.message(), context, begin, uri);
            }

            QuickCardBean newCard = new QuickCardBean();
            // Only the card ID comes from the original; version, content and minimum platform
            // version come from the response.
            newCard.setCardId(originCard.getCardId());

            Pair<Integer, String> pair = parseCardResponse(response, newCard, begin, uri, context);
            // A nonzero code from parsing has already been reported, so it is returned as is.
            if (0 != (int) pair.first) {
                return pair;
            }

            // Cards that need a platform version above 1109002, the value this code sends as
            // minPlatformVer, are rejected with code 3.
            if (1109002 < newCard.getMinPlatformVersion()) {
                return reportAndCreateResult(3,
                        "server platform ver not match.", context, begin, uri);
            }

            if (TextUtils.isEmpty(newCard.getContent())) {
                return reportAndCreateResult(5, "server card content is null.", context, begin, uri);
            }
            String sign = originCard.getSign();
            // The check runs only when the requested card carries a sign; that sign is compared
            // case-insensitively with the SHA-256 of the new content.
            if (!TextUtils.isEmpty(sign) && !sign.equalsIgnoreCase(SHA.sha256Encrypt(newCard.getContent()))) {
                return reportAndCreateResult(14, "card sign check failed.", context, begin, uri);
            }
            // isCardExpired later measures the one-day lifetime from the timestamp set here.
            newCard.setTs(System.currentTimeMillis());
            QuickCardBean memCard = cardStorage.createCard(newCard.getCardId());
            // The database copy is overwritten when it has no content or its version is not
            // higher; for example stored ver 3 and fetched ver 3 still write, but stored ver 5 and
            // fetched ver 3 do not.
            if (memCard.isContentEmpty() || memCard.getVer() <= newCard.getVer()) {
                cardStorage.recycle(newCard);
            }

            // 已缓存则更新数据
            if (cardStorage.hasCache(newCard.getCardId())) {
                cardStorage.saveCard(newCard);
            }
            // Eviction runs after every successful fetch, and the method does not wait for the
            // clear task.
            evictMemoryCards();
        } catch (IOException e) {
            FastLogUtils.e("QuickCardRepository", "request quick card fail, " + e.getMessage());
            return reportAndCreateResult(4, "IO exception:" + e.getMessage(), context, begin, uri);
        } catch (JSONException e) {
            FastLogUtils.e("QuickCardRepository", "parse server response fail, " + e.getMessage());
            return reportAndCreateResult(8, "parse exception:" + e.getMessage(), context, begin, uri);
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e("QuickCardRepository", "request server fail, " + exception.getMessage());
            return reportAndCreateResult(1, "illegal argument exception:" + exception.getMessage(), context, begin, uri);
        } catch (Exception e) {
            FastLogUtils.e("QuickCardRepository", "request card fail, " + e.getMessage());
            return reportAndCreateResult(15, "unknown exception:" + e.getMessage(), context, begin, uri);
        }
        return buildSuccessResult(context, begin, uri, true);
    }

    /**
     * 删除内存中的卡片缓存
     */
    @Override
    public void removeMemoryCard(final String uri) {
        cardStorage.clearCache(uri);
    }

    /**
     * 卡片更新逻辑:
     *      若请求指定了卡片版本,则比较缓存卡片版本
     *            若缓存版本不低于请求版本,则不更新
     *            否则向卡片中心请求该卡片
     *      若未指定版本,则判断缓存是否失效
     *             若失效,则请求远端的卡片
     *             若未失效,则使用缓存卡片
     * @param request 请求的卡片
     * @param cached  缓存卡片
     * @return 结果
     */
    private Pair<Integer, String> resolveCardUpdate(QuickCardBean request, QuickCardBean cached, long begin, String uri) {
        // 请求指定了版本时按版本判断
        if (request.getVer() > 0) {
            // Example: cached ver 4 and requested ver 3 succeed with no report or fetch; cached
            // ver 2 and requested ver 3 fetch using the request, so ver 3 goes into the request
            // parameters.
            if (cached.getVer() >= request.getVer()) {
                return buildSuccessResult(context, begin, uri, false);
            }
            FastLogUtils.i("QuickCardRepository", "quick card " + request.getCardId() + " ver not match.");
            return requestCardFromServer(request, begin, uri);
        }
        // 判断缓存卡是否失效
        if (isCardExpired(cached)) {
            FastLogUtils.i("QuickCardRepository", "quick card " + cached.getCardId() + " time out.");
            // Expired cards are refetched with the cached bean, so its own version and sign go
            // into the request and into the signature check.
            return requestCardFromServer(cached, begin, uri);
        }
        return buildSuccessResult(context, begin, uri, false);
    }

    /**
     * 判断缓存卡是否过期,过期时间为1天
     */
    private static boolean isCardExpired(QuickCardBean quickCard) {
        long cardUpdateTimeStamp = quickCard.getTs();
        long nowTimestamp = System.currentTimeMillis();
        // Example: a card stamped 25 hours ago is expired because 90,000,000 ≥ 86,400,000 ms; a
        // timestamp later than now never counts as expired.
        return nowTimestamp > cardUpdateTimeStamp && nowTimestamp - cardUpdateTimeStamp >= 86400000L;
    }

    /**
     * 构建请求卡片中心的参数
     */
    private Map<String, String> buildRequestParams(QuickCardBean card) {
        Map<String, String> requestParams = new HashMap<String, String>();
        int cardServerMode = CardServerConfig.getMode();
        FastLogUtils.i("QuickCardRepository", "quick card server mode:" + cardServerMode);
        // Mode 0 selects the normal method, and modes 1 and 2 select the test and dev methods; any
        // other mode is logged and no method key is sent.
        if (cardServerMode == 1) {
            requestParams.put("method", "quickCard.test.card");
        } else if (cardServerMode == 2) {
            requestParams.put("method", "quickCard.dev.card");
        } else if (cardServerMode != 0) {
            FastLogUtils.e("QuickCardRepository", "unknown quick server mode:" + cardServerMode);
        } else {
            requestParams.put("method", "quickCard.card");
        }
        requestParams.put("cardId", card.getCardId());
        requestParams.put("minPlatformVer", String.valueOf(1109002));
        // A version of 0 or below is left out of the parameters.
        if (card.getVer() > 0) {
            requestParams.put("ver", String.valueOf(card.getVer()));
        }
        return requestParams;
    }

    /**
     * Every failure goes through here, so each one is reported to QuickCardReporter with its time
     * interval before the pair is returned.
     */
    private static Pair<Integer, String> reportAndCreateResult(int code, String message, Context context, long beginTime, String uri) {
        QuickCardReporter.reportDownloadCard(context, beginTime, System.currentTimeMillis(), code, uri);
        return Pair.create(code, message);
    }

    /**
     * forceReport is true only for a completed server fetch; cache hits and the intermediate parse
     * result return 0 without a report.
     */
    private static Pair<Integer, String> buildSuccessResult(Context context, long beginTime, String uri, boolean forceReport) {
        if (forceReport) {
            QuickCardReporter.reportDownloadCard(context, beginTime, System.currentTimeMillis(),
                    0, uri);
        }
        return Pair.create(0, "success");
    }

    /**
     * 构建请求卡片中心的URL.
     */
    private static  String buildClientApiUrl(Context context) {
        // CardServerConfig takes precedence over FastServer; if both are empty, the caller fails
        // with code 6.
        String url = CardServerConfig.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = FastServer.getStoreUrl();
            if (TextUtils.isEmpty(url)) {
                return "";
            }
        }

        // Exactly one slash separates the base from clientApi, whether or not the base ends with
        // one.
        return url.endsWith("/") ? url + "clientApi"
                : url + "/" + "clientApi";
    }

    /**
     * 从远端更新卡片响应结果解析
     */
    private static Pair<Integer, String> parseCardResponse(@NonNull Response response,
                                                           QuickCardBean card, long startTime, String uri, Context context) throws IOException {
        ResponseBody body = response.body();
        // Missing or empty bodies throw IOException, which the caller turns into code 4.
        if (null == body) {
            throw new IOException("http response body is null.");
        }
        String content = body.string();
        if (TextUtils.isEmpty(content)) {
            throw new IOException("http response body is empty.");
        }

        JSONObject jsonServerResponse = JSON.parseObject(content);
        // The status lives in the nested result object, while card fields are read from the top
        // level of the response.
        JSONObject resultObject = jsonServerResponse.getJSONObject("result");
        if (null == resultObject) {
            FastLogUtils.e("QuickCardRepository", "request card failed, no result.");
            return reportAndCreateResult(5, "response result not exist.", context, startTime, uri);
        }

        String sCode = resultObject.getString("code");
        if (null == sCode) {
            return reportAndCreateResult(5, "response code not exist.", context, startTime, uri);
        }

        int code = 0;
        try {
            // Example: "0x1A" parses as hex to 26 and "26" parses as decimal to 26; text that
            // parses as neither becomes code 5.
            if (sCode.startsWith("0x")) {
                code = Integer.parseInt(sCode.substring(2), 16);
            } else {
                code = Integer.parseInt(sCode);
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e("QuickCardRepository", "parse code failed:" + sCode);
            code = 5;
        }
        if (0 != code) {
            FastLogUtils.e("QuickCardRepository", "request quick card failed, msg:" + resultObject.get("msg") + ", code:" + code);
            return reportAndCreateResult(code, "server:" + resultObject.get("msg"),
                    context, startTime, uri);
        }
        // Content may be null here; the caller rejects that with code 5.
        card.setContent(jsonServerResponse.getString("cardContent"));
        String value;

        value = jsonServerResponse.getString("versionCode");
        if (null != value) {
            try {
                // A version that is not a number is logged and leaves the card's version
                // unchanged, as does a missing one.
                card.setVer(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                FastLogUtils.e("QuickCardRepository", "parse card version failed:" + value);
            }
        }

        value = jsonServerResponse.getString("minPlatformVer");
        if (null != value) {
            try {
                card.setMinPlatformVersion(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                FastLogUtils.e("QuickCardRepository", "parse card platform ver failed:" + value);
            }
        }
        // No report here, because the caller still checks the card and reports the final result
        // itself.
        return buildSuccessResult(context, startTime, uri, false);
    }

    /**
     * 下载卡片公共接口.
     * @param uri 卡片描述
     */
    @Override
    public Pair<Integer, String> downloadCard(@NonNull String uri) {
        FastLogUtils.i("QuickCardRepository", "downloadCard card:" + uri);
        long beginTime = System.currentTimeMillis();
        QuickCardBean request = QuickCardUtils.parseFromUri(uri);

        // A missing ID gives code 1, and a URI asking for a platform newer than 1109002 gives code
        // 2; both are reported.
        if (TextUtils.isEmpty(request.getCardId())) {
            return reportAndCreateResult(1, "param error, card id not exist.", context, beginTime, uri);
        }

        if (request.getMinPlatformVersion() > 1109002) {
            return reportAndCreateResult(2, "uri platform version not support.", context, beginTime, uri);
        }

        // createCard reads the database copy through QuickCardStorage; a card with no stored
        // content is always fetched from the server.
        QuickCardBean cached = cardStorage.createCard(request.getCardId());
        if (TextUtils.isEmpty(cached.getContent())) {
            return requestCardFromServer(request, beginTime, uri);
        } else {
            return resolveCardUpdate(request, cached, beginTime, uri);
        }
    }

    /**
     * 判断一个卡片是否被缓存在内存中
     */
    @Override
    public boolean hasCache(String uri) {
        QuickCardBean request = QuickCardUtils.parseFromUri(uri);
        if (TextUtils.isEmpty(request.getCardId())) {
            return false;
        }
        // loadCard looks in the memory cache, while hasCard below reads the database; both compare
        // with QuickCardUtils.isMatch.
        QuickCardBean cached = cardStorage.loadCard(request.getCardId());
        return QuickCardUtils.isMatch(request, cached);
    }

    /**
     * 判断一个卡片是否保存在本地数据库中
     */
    @Override
    public boolean hasCard(String uri) {
        QuickCardBean request = QuickCardUtils.parseFromUri(uri);
        if (TextUtils.isEmpty(request.getCardId())) {
            return false;
        }
        QuickCardBean cached = cardStorage.createCard(request.getCardId());
        return QuickCardUtils.isMatch(request, cached);
    }

    @Override
    public void clearMemory() {
        cardStorage.clearMemory();
    }

    @Override
    public void removeCard(String uri) {
        // remove parses the URI and deletes matching entries from both memory and the database.
        cardStorage.remove(uri);
    }

    @Override
    public void removeAllCard() {
        // Empties the memory cache and deletes every card from the database.
        cardStorage.flush();
    }

    /**
     * 预下载卡片
     */
    @Override
    public int preloadCard(@NonNull String uri) {
        long begin = System.currentTimeMillis();
        FastLogUtils.i("QuickCardRepository", "downloadCard:" + uri);
        QuickCardBean downloadCard = QuickCardUtils.parseFromUri(uri);
        if(TextUtils.isEmpty(downloadCard.getCardId())) {
            QuickCardReporter.reportPreloadCard(context, begin, System.currentTimeMillis(), 1, uri);
            return 1;
        }
        // store takes the card from memory, or moves it from the database into memory, and returns
        // a fresh bean when neither matches; no server request is made here.
        QuickCardBean quickCard = cardStorage.store(downloadCard);
        if (quickCard.isContentEmpty()) {
            // Code 7 means no local copy matched; the result is reported as a preload event rather
            // than a download.
            QuickCardReporter.reportPreloadCard(context, begin, System.currentTimeMillis(), 7, uri);
            return 7;
        }
        QuickCardReporter.reportPreloadCard(context, begin, System.currentTimeMillis(),
            0, uri);
        return 0;
    }
}
