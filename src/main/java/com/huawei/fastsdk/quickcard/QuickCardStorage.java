/*
 * Keeps quick cards in two tiers: a memory cache of parsed cards over a database reached through
 * QuickCardDao. store moves database matches into memory. recycle writes only to the database and
 * saveCard only to memory; remove and flush touch both tiers, while clearCache and clearMemory
 * touch memory only.
 */
package com.huawei.fastsdk.quickcard;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.quickcard.db.QuickCardDao;
import com.tortetia.litegames.QuickCardCache;
import com.tortetia.litegames.QuickCardCache2;

public class QuickCardStorage implements QuickCardCache {

    private final QuickCardDao database;

    private final QuickCardCache2 memoryCache;

    public QuickCardStorage(@NonNull Context context) {
        // The DAO gets the application context rather than the context passed in.
        database = QuickCardDao.getInstance(context.getApplicationContext());
        memoryCache = new QuickCardCache2();
    }

    /**
     * 解析卡片内容并放入内存缓存
     */
    @Override
    public void saveCard(@NonNull QuickCardBean card) {
        // Cards without content never enter memory.
        if (TextUtils.isEmpty(card.getContent())) {
            return;
        }
        try {
            card.setJson(JSON.parseObject(card.getContent()));
        } catch (JSONException e) {
            FastLogUtils.w("QuickCardStorage", "cache card, parse card content exception.");
        }
        memoryCache.put(card);
    }

    /**
     * 查询内存中的卡片
     */
    @NonNull
    @Override
    public QuickCardBean loadCard(@NonNull String uri) {
        return memoryCache.getOrCreate(uri);
    }

    @Override
    public boolean hasCache(@NonNull String uri) {
        return memoryCache.contains(uri);
    }

    @NonNull
    @Override
    public QuickCardBean store(@NonNull QuickCardBean card) {
        String cardPath = card.getCardId();
        // 若内存中已存在数据则不需要更新
        QuickCardBean dbCard = loadCard(cardPath);
        // A memory entry that matches the requested card is returned at once without touching the
        // database.
        if(QuickCardUtils.isMatch(card, dbCard)) {
            return dbCard;
        }

        // 若数据库中存在数据则放入内存缓存
        dbCard = createCard(cardPath);
        if (QuickCardUtils.isMatch(card, dbCard)) {
            saveCard(dbCard);
            return dbCard;
        } else {
            // When neither tier matches, a fresh bean is returned instead of null.
            return new QuickCardBean();
        }
    }

    @Override
    public void remove(@NonNull String uri) {
        QuickCardBean inCard = QuickCardUtils.parseFromUri(uri);
        // 删除内存中的缓存
        QuickCardBean memCard = memoryCache.getOrCreate(inCard.getCardId());
        // Each tier is cleared only when its entry matches the parsed URI by isUriMatch.
        if (QuickCardUtils.isUriMatch(inCard, memCard)) {
            memoryCache.remove(inCard.getCardId());
        }
        // 再删除本地DB中的缓存
        QuickCardBean sqlCard = database.queryCard(inCard.getCardId());
        if(QuickCardUtils.isUriMatch(inCard, sqlCard)) {
            database.deleteCard(inCard.getCardId());
        }

    }

    @Override
    public void clearCache(String uri) {
        QuickCardBean request = QuickCardUtils.parseFromUri(uri);
        QuickCardBean cached = memoryCache.getOrCreate(request.getCardId());
        if (QuickCardUtils.isUriMatch(request, cached)) {
            memoryCache.remove(request.getCardId());
        }
    }

    @NonNull
    @Override
    public QuickCardBean createCard(@NonNull String uri) {
        // Reads from the database only; the memory cache is neither consulted nor filled.
        return database.queryCard(uri);
    }

    @Override
    public void clearMemory() {
        memoryCache.clear();
    }

    @Override
    public void recycle(@NonNull QuickCardBean cardObj) {
        // Writes to the database only; memory is updated separately through saveCard.
        database.putCard(cardObj);
    }

    @Override
    public void flush() {
        memoryCache.clear();
        database.deleteAllCards();
    }
}
