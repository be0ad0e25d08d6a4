/*
 * Carries the search parameters that SearchResultFragment.parseRequest copies into its fields. The
 * nested Request adds the keyword, detail id, input word, domain, scheme, trace schema, forum
 * section and action type to the list request. applyRequest also refills the keyword, detail id,
 * domain id and input word from a SearchExtraBean.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.search.ui.bean.SearchExtraBean;
import com.tortetia.litegames.TabNodeParams;

public class SearchResultFragmentProtocol
        extends AppListFragmentProtocol<SearchResultFragmentProtocol.Request> {
    /**
     * Plain holder read by the fragment's parseRequest and buildSearchKey.
     */
    public static class Request extends AppListFragmentRequest {
        private String keyWord;
        /**
         * The fragment's buildSearchKey treats 2 as an event search when a detail id is present.
         */
        private int keywordActionType;
        private String keywordDetailId;
        private String inputWord;
        private String domainId;
        /**
         * Overrides the base accessors, so the value set here is what the fragment reads as its
         * target schema.
         */
        private String searchSchema;
        private String scheme;
        /**
         * When true, the fragment builds "searchPost|" keys and sends the forum section id.
         */
        private boolean searchPostOnly;
        private int forumSectionId;

        public String getInputWord() {
            return inputWord;
        }

        public String getDomainId() {
            return domainId;
        }

        @Override
        public void setSearchSchema(String searchSchema) {
            this.searchSchema = searchSchema;
        }

        @Override
        public String getSearchSchema() {
            return searchSchema;
        }

        public void setInputWord(String inputWord) {
            this.inputWord = inputWord;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getKeywordDetailId() {
            return keywordDetailId;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public void setKeywordDetailId(String keywordDetailId) {
            this.keywordDetailId = keywordDetailId;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public boolean isSearchPostOnly() {
            return searchPostOnly;
        }

        public void setSearchPostOnly(boolean searchPostOnly) {
            this.searchPostOnly = searchPostOnly;
        }

        public int getForumSectionId() {
            return forumSectionId;
        }

        public void setForumSectionId(int forumSectionId) {
            this.forumSectionId = forumSectionId;
        }

        public void setKeywordActionType(int keywordActionType) {
            this.keywordActionType = keywordActionType;
        }

        public int getKeywordActionType() {
            return keywordActionType;
        }

        @Override
        public void applyRequest(TabNodeParams request) {
            super.applyRequest(request);
            // Only a SearchExtraBean fills these fields. Its slot mapping must match the one
            // written in SearchResultFragment.createListPageAdapter, or tab fragments will receive
            // swapped values.
            if (request instanceof SearchExtraBean) {
                SearchExtraBean extraBean = (SearchExtraBean) request;
                setKeyWord(extraBean.firstText);
                setKeywordDetailId(extraBean.secondText);
                setDomainId(extraBean.fourthText);
                setInputWord(extraBean.thirdText);
            }
        }
    }
}
