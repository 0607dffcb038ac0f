/*
 * Wraps a single CurrentBean, reached through getCurrent and setCurrent, that stores one index
 * entry's fields alongside the fields of its page as private values behind plain getters and
 * setters. No method computes, validates or converts anything: each setter overwrites one field
 * and each getter returns it unchanged. Timestamps here are kept as Strings rather than Date
 * values, so any parsing or ordering by time happens in the caller.
 */
package com.fendania.app.rrs.framework.model.post;

import com.fendania.app.rrs.framework.base.BaseEntity;

public class EntityRespChildren extends BaseEntity {

    /**
     * Null until setCurrent is called, so getCurrent can return null and callers must check it
     * before reading nested fields.
     */
    private CurrentBean current;

    public CurrentBean getCurrent() {
        return current;
    }

    /**
     * Replaces the reference outright; passing null clears it.
     */
    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    /**
     * Puts index fields (prefix index) and page fields (prefix page) in one flat object. Every
     * field has a getter and setter of the same type, and int fields read as 0 when never set.
     */
    public static class CurrentBean {

        private int indexContentIncludeChildren;
        private String indexContent;
        private String indexTitle;
        /**
         * Starts with a capital I, unlike every other field here; code that looks the field up by
         * name instead of calling getIndexPageId must use this exact spelling.
         */
        private int IndexPageId;
        private int indexId;
        private int indexLevel;
        /**
         * The date-like values in this bean (pageCreatedOn, indexCreateTime, indexPublishTime) are
         * stored as raw Strings, and no format is enforced.
         */
        private String pageCreatedOn;
        private int pageVersion;
        private String pageResourceUrl;
        private int indexStatus;
        private String indexCreateTime;
        private String pageTemplateName;
        private int pageId;
        private int pageSubmitBy;
        private int indexIndex;
        private String indexIcon;
        private String indexSequence;
        private String indexDefaultTemplate;
        private int indexParent;
        private int pageIndex;
        private String indexPublishTime;
        private int pageAspect;
        /**
         * indexLeftValue and indexRightValue are a pair of ints stored independently; nothing here
         * checks one against the other.
         */
        private int indexLeftValue;
        /**
         * indexPrev and indexNext hold ints rather than CurrentBean references, so this bean links
         * to no other entry object.
         */
        private int indexPrev;
        private int indexNext;
        private String pageVisitName;
        private int indexRightValue;
        private String pageAddition;
        private int indexRank;
        private int pageState;
        private String pageTitle;
        private int indexRoot;
        private int pageType;

        /**
         * The accessors do not follow the field declaration order, and each pair touches only its
         * own field, so reordering them changes nothing.
         */
        public String getPageAddition() {
            return pageAddition;
        }

        public void setPageAddition(String pageAddition) {
            this.pageAddition = pageAddition;
        }

        public int getIndexRank() {
            return indexRank;
        }

        public void setIndexRank(int indexRank) {
            this.indexRank = indexRank;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public int getIndexContentIncludeChildren() {
            return indexContentIncludeChildren;
        }

        public void setIndexContentIncludeChildren(int indexContentIncludeChildren) {
            this.indexContentIncludeChildren = indexContentIncludeChildren;
        }

        public int getPageState() {
            return pageState;
        }

        public void setPageState(int pageState) {
            this.pageState = pageState;
        }

        public int getIndexRoot() {
            return indexRoot;
        }

        public void setIndexRoot(int indexRoot) {
            this.indexRoot = indexRoot;
        }

        public String getIndexContent() {
            return indexContent;
        }

        public void setIndexContent(String indexContent) {
            this.indexContent = indexContent;
        }

        public String getIndexTitle() {
            return indexTitle;
        }

        public void setIndexTitle(String indexTitle) {
            this.indexTitle = indexTitle;
        }

        /**
         * Returns the capitalised IndexPageId field.
         */
        public int getIndexPageId() {
            return IndexPageId;
        }

        /**
         * No this. prefix is needed here because Java names are case-sensitive: the parameter
         * indexPageId does not shadow the field IndexPageId, so the assignment reaches the field.
         * If the parameter were renamed IndexPageId, this line would assign the parameter to
         * itself and leave the field unchanged.
         */
        public void setIndexPageId(int indexPageId) {
            IndexPageId = indexPageId;
        }

        public int getPageType() {
            return pageType;
        }

        /**
         * Accepts any int, with no range check.
         */
        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public int getIndexLevel() {
            return indexLevel;
        }

        public void setIndexLevel(int indexLevel) {
            this.indexLevel = indexLevel;
        }

        public String getPageCreatedOn() {
            return pageCreatedOn;
        }

        public void setPageCreatedOn(String pageCreatedOn) {
            this.pageCreatedOn = pageCreatedOn;
        }

        public int getPageVersion() {
            return pageVersion;
        }

        public void setPageVersion(int pageVersion) {
            this.pageVersion = pageVersion;
        }

        public String getPageResourceUrl() {
            return pageResourceUrl;
        }

        public void setPageResourceUrl(String pageResourceUrl) {
            this.pageResourceUrl = pageResourceUrl;
        }

        public int getIndexStatus() {
            return indexStatus;
        }

        public void setIndexStatus(int indexStatus) {
            this.indexStatus = indexStatus;
        }

        /**
         * Returns the String exactly as stored, so a caller comparing times must parse it.
         * Comparing the Strings directly orders them by time only if every value uses the same
         * fixed-width, year-first layout.
         */
        public String getIndexCreateTime() {
            return indexCreateTime;
        }

        public void setIndexCreateTime(String indexCreateTime) {
            this.indexCreateTime = indexCreateTime;
        }

        public String getPageTemplateName() {
            return pageTemplateName;
        }

        public void setPageTemplateName(String pageTemplateName) {
            this.pageTemplateName = pageTemplateName;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public int getPageSubmitBy() {
            return pageSubmitBy;
        }

        public void setPageSubmitBy(int pageSubmitBy) {
            this.pageSubmitBy = pageSubmitBy;
        }

        public int getIndexIndex() {
            return indexIndex;
        }

        public void setIndexIndex(int indexIndex) {
            this.indexIndex = indexIndex;
        }

        public String getIndexIcon() {
            return indexIcon;
        }

        public void setIndexIcon(String indexIcon) {
            this.indexIcon = indexIcon;
        }

        public String getIndexSequence() {
            return indexSequence;
        }

        public void setIndexSequence(String indexSequence) {
            this.indexSequence = indexSequence;
        }

        public String getIndexDefaultTemplate() {
            return indexDefaultTemplate;
        }

        public void setIndexDefaultTemplate(String indexDefaultTemplate) {
            this.indexDefaultTemplate = indexDefaultTemplate;
        }

        public int getIndexParent() {
            return indexParent;
        }

        public void setIndexParent(int indexParent) {
            this.indexParent = indexParent;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * The publish time is handled like the create time: it is stored and returned as an
         * unparsed String.
         */
        public String getIndexPublishTime() {
            return indexPublishTime;
        }

        public void setIndexPublishTime(String indexPublishTime) {
            this.indexPublishTime = indexPublishTime;
        }

        public int getPageAspect() {
            return pageAspect;
        }

        public void setPageAspect(int pageAspect) {
            this.pageAspect = pageAspect;
        }

        public int getIndexLeftValue() {
            return indexLeftValue;
        }

        public void setIndexLeftValue(int indexLeftValue) {
            this.indexLeftValue = indexLeftValue;
        }

        public int getIndexPrev() {
            return indexPrev;
        }

        public void setIndexPrev(int indexPrev) {
            this.indexPrev = indexPrev;
        }

        public int getIndexNext() {
            return indexNext;
        }

        public void setIndexNext(int indexNext) {
            this.indexNext = indexNext;
        }

        public String getPageVisitName() {
            return pageVisitName;
        }

        public void setPageVisitName(String pageVisitName) {
            this.pageVisitName = pageVisitName;
        }

        /**
         * Returned as stored; the value is not recalculated when other index fields change.
         */
        public int getIndexRightValue() {
            return indexRightValue;
        }

        public void setIndexRightValue(int indexRightValue) {
            this.indexRightValue = indexRightValue;
        }
    }
}
