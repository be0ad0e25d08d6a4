/*
 * Resolves a quick card deep link to a template entity through three tiers in turn: a process-wide
 * in-memory map, a Room database, and finally a file or network load. The single instance is
 * created eagerly, and its constructor copies every database row into the memory map. Each call
 * parses the link into QuickCardParams, which are memoized per link string, then checks each
 * tier's result with that tier's isValid. A hit in a lower tier is copied into the faster tiers,
 * and an invalid entry is removed from the tier that held it. Failure paths return
 * TemplateEntity.empty() rather than null.
 */
package com.huawei.fastapp.quickcard.template;

import androidx.annotation.NonNull;

import com.huawei.fastapp.quickcard.template.data.LocalRepository;
import com.huawei.fastapp.quickcard.template.data.MemoryRepository;
import com.huawei.fastapp.quickcard.template.data.QuickCardParams;
import com.huawei.fastapp.quickcard.template.data.RemoteRepository;
import com.huawei.fastapp.quickcard.template.data.TemplateDatabase;
import com.huawei.fastapp.quickcard.template.data.TemplateEntity;
import com.huawei.fastapp.quickcard.template.data.TemplateRepo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * get quick card template
 *
 */
public class QuickCardTemplate {
    private static final String TAG = "QuickCardTemplate";

    /**
     * Keyed by the raw deep link string, so repeated loads of the same link skip Uri parsing; the
     * shown code never removes entries.
     */
    private static final Map<String, QuickCardParams> paramsCache = new HashMap<>(5);

    private static final QuickCardTemplate INSTANCE = new QuickCardTemplate();

    private QuickCardTemplate() {
        feedCache();
    }

    /**
     * get the instance of QuickCardTemplate
     *
     * @return QuickCardTemplate object
     */
    public static QuickCardTemplate getInstance() {
        return INSTANCE;
    }

    /**
     * Without an application context the database can't be opened, so warming is skipped and
     * memory starts empty. An exception while reading or copying is logged and swallowed, and only
     * the rows already saved stay in memory.
     */
    private void feedCache() {
        if (QAEnvironment.getApplication() == null) {
            return;
        }
        try {
            TemplateRepo memoryRepository = new MemoryRepository();
            List<TemplateEntity> templateEntities
                    = (new LocalRepository(TemplateDatabase.getInstance(QAEnvironment.getApplication())
                    .templateDao())).getAll();
            for (TemplateEntity entity : templateEntities) {
                memoryRepository.save(entity);
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "feed cache exception.");
        }
    }

    private QuickCardParams getParams(String quickCardDeeplink) {
        QuickCardParams params = paramsCache.get(quickCardDeeplink);
        if (params != null) {
            return params;
        }
        QuickCardParams parsed = QuickCardParams.parse(quickCardDeeplink);
        paramsCache.put(quickCardDeeplink, parsed);
        return parsed;
    }

    /**
     * load template content by `FastView` schema string
     *
     * @param quickCardDeeplink `FastView` schema string
     * @param onlyFromLocal true: get template content only interim memory/disk
     * false: get template content from network if not found from memory/disk
     * @return TemplateEntity
     */
    public TemplateEntity loadTemplate(@NonNull String quickCardDeeplink, boolean onlyFromLocal) {
        // 解析quickCardDeeplink参数
        QuickCardParams params = getParams(quickCardDeeplink);
        // 比较本地最小版本号和参数指定的最小版本号
        if (params.getMinPlatformVersion() > 1130002) {
            // Links whose minPlatformVer exceeds the fixed value in the check are refused before
            // any repository is touched; for example, 1130003 returns empty while 1130002
            // continues.
            return TemplateEntity.empty();
        }

        if (QAEnvironment.getApplication() == null) {
            return TemplateEntity.empty();
        }

        // 从内存中获取模板并判断是否可用
        TemplateRepo memoryRepository = new MemoryRepository();
        TemplateEntity entity = memoryRepository.fetch(params);
        // A memory entry is rejected unless its content is non-empty and its card id, sign and min
        // version all match. A rejected entry is dropped by card id, so later calls fall through
        // to the database instead of reusing it.
        if (memoryRepository.isValid(params, entity)) {
            return entity;
        } else {
            // memoryRepository中的移除
            memoryRepository.remove(entity);
        }
        // 从数据库获取
        TemplateRepo localRepository = new LocalRepository(
                TemplateDatabase.getInstance(QAEnvironment.getApplication()).templateDao());
        entity = localRepository.fetch(params);
        // A valid row is promoted into memory. An invalid row is deleted, so a mismatching sign or
        // version is not served again and the remote copy can take its place.
        if (localRepository.isValid(params, entity)) {
            // memoryRepository中的存储
            memoryRepository.save(entity);
            return entity;
        } else {
            // localRepository中的移除
            localRepository.remove(entity);
        }
        // 从网络上获取
        if (onlyFromLocal) {
            return TemplateEntity.empty();
        }
        // Reached only when both local tiers missed and onlyFromLocal is false. A remote entity's
        // hash is the SHA-256 of its content, so it is stored in memory and the database only when
        // the link's sign equals that digest.
        TemplateRepo remoteRepository = new RemoteRepository();
        entity = remoteRepository.fetch(params);
        if (remoteRepository.isValid(params, entity)) {
            // 存储到本地的内存、数据库
            memoryRepository.save(entity);
            localRepository.save(entity);
            return entity;
        }
        return TemplateEntity.empty();
    }

    /**
     * get template content by `FastView` schema string
     *
     * @param quickCardDeeplink `FastView` deep link
     * @return template content
     */
    public TemplateEntity getTemplate(@NonNull String quickCardDeeplink) {
        return loadTemplate(quickCardDeeplink, false);
    }
}
