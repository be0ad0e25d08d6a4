/*
 * Wraps the card provider manager, keyed by integer card type, in a nested holder for data meant
 * to be persisted.
 */
package com.huawei.appgallery.search.ui.provider;

/**
 * 待持久化的Data
 */
public class SearchPersistentData {

    public static class PersistentData {
        /**
         * 保存Card的Provider管理
         */
        private SearchDataProviderManager<Integer> dpManager;

        /**
         * Null until setDpManager is called.
         */
        public SearchDataProviderManager<Integer> getDpManager() {
            return dpManager;
        }

        public void setDpManager(SearchDataProviderManager<Integer> dpManager) {
            this.dpManager = dpManager;
        }
    }
}
