/*
 * Holds a page-level response: a CurrentBean describing one index entry, a list of child items,
 * loosely typed parent and sibling values, and count, start, total, status and message fields.
 * Every method is a plain getter or setter with no validation or conversion. Getters hand back the
 * stored object itself, so a caller that changes a returned Date or List also changes this bean's
 * state. Unlike EntityRespChildren, the times here are Date objects rather than Strings.
 */
package com.fendania.app.rrs.framework.model.post;

import com.fendania.app.rrs.framework.base.BaseEntity;

import java.util.Date;
import java.util.List;

public class EntityRespPage extends BaseEntity {

    /**
     * count, start and total are independent ints; nothing here checks that start or count fits
     * within total.
     */
    private int count;
    /**
     * Null until set, so callers must check it before reading nested index fields.
     */
    private CurrentBean current;
    /**
     * Stored and returned as the same mutable Date, so calling setTime on the returned value
     * alters this bean.
     */
    private Date currentTime;
    private String msg;
    /**
     * Typed as Object, so whatever it holds must be checked with instanceof and cast before use;
     * siblings works the same way.
     */
    private Object parent;
    private Object siblings;
    private int start;
    private int status;
    /**
     * An int rather than a boolean, so callers test it against a number, and any int is accepted.
     */
    private int hasCollect;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public Object getSiblings() {
        return siblings;
    }

    public void setSiblings(Object siblings) {
        this.siblings = siblings;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * total and childerns are declared further down, after these accessors; Java resolves fields
     * wherever they are declared, so this ordering has no effect.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list with a wildcard element type, so elements come out as Object and
     * need a cast. Returns null when no list has been set.
     */
    public List<?> getChilderns() {
        return childerns;
    }

    /**
     * Accepts a list of any element type and keeps that same list, so later changes made through
     * the caller's reference show up here.
     */
    public void setChilderns(List<?> childerns) {
        this.childerns = childerns;
    }

    private int total;
    /**
     * Spelled childerns, and the accessor names follow that spelling.
     */
    private List<?> childerns;

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    /**
     * A separate class from EntityRespChildren.CurrentBean despite the shared name. This one has
     * no page fields, keeps indexCreateTime and indexPublishTime as Date, and adds
     * indexBackground, indexResourceUrl, insertSql and updateByIdSql. Code that moves data between
     * the two must convert the times and has nowhere to put the page fields.
     */
    public static class CurrentBean {

        private int indexContentIncludeChildren;
        private String indexContent;
        private String indexTitle;
        private int indexPageId;
        private int indexId;
        private int indexLevel;
        private int indexStatus;
        private Date indexCreateTime;
        private int indexIndex;
        private String indexIcon;
        private String indexSequence;
        private String indexDefaultTemplate;
        private int indexParent;
        private Date indexPublishTime;
        /**
         * indexLeftValue and indexRightValue are stored independently, with no check between them.
         */
        private int indexLeftValue;
        private int indexPrev;
        private int indexNext;
        private int indexRightValue;
        private String indexBackground;
        /**
         * insertSql and updateByIdSql are typed as Object, so their content is unchecked and
         * callers must cast it.
         */
        private Object insertSql;
        private Object updateByIdSql;
        private int indexRank;
        private String indexResourceUrl;
        private int indexRoot;

        public String getIndexBackground() {
            return indexBackground;
        }

        public void setIndexBackground(String indexBackground) {
            this.indexBackground = indexBackground;
        }

        public String getIndexContent() {
            return indexContent;
        }

        public void setIndexContent(String indexContent) {
            this.indexContent = indexContent;
        }

        public int getIndexContentIncludeChildren() {
            return indexContentIncludeChildren;
        }

        public void setIndexContentIncludeChildren(int indexContentIncludeChildren) {
            this.indexContentIncludeChildren = indexContentIncludeChildren;
        }

        /**
         * Returns the stored Date itself, so modifying it changes the value held here.
         */
        public Date getIndexCreateTime() {
            return indexCreateTime;
        }

        public void setIndexCreateTime(Date indexCreateTime) {
            this.indexCreateTime = indexCreateTime;
        }

        public String getIndexDefaultTemplate() {
            return indexDefaultTemplate;
        }

        public void setIndexDefaultTemplate(String indexDefaultTemplate) {
            this.indexDefaultTemplate = indexDefaultTemplate;
        }

        public String getIndexIcon() {
            return indexIcon;
        }

        public void setIndexIcon(String indexIcon) {
            this.indexIcon = indexIcon;
        }

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public int getIndexIndex() {
            return indexIndex;
        }

        public void setIndexIndex(int indexIndex) {
            this.indexIndex = indexIndex;
        }

        public int getIndexLeftValue() {
            return indexLeftValue;
        }

        public void setIndexLeftValue(int indexLeftValue) {
            this.indexLeftValue = indexLeftValue;
        }

        public int getIndexLevel() {
            return indexLevel;
        }

        public void setIndexLevel(int indexLevel) {
            this.indexLevel = indexLevel;
        }

        public int getIndexNext() {
            return indexNext;
        }

        public void setIndexNext(int indexNext) {
            this.indexNext = indexNext;
        }

        public int getIndexPageId() {
            return indexPageId;
        }

        public void setIndexPageId(int indexPageId) {
            this.indexPageId = indexPageId;
        }

        public int getIndexParent() {
            return indexParent;
        }

        public void setIndexParent(int indexParent) {
            this.indexParent = indexParent;
        }

        public int getIndexPrev() {
            return indexPrev;
        }

        public void setIndexPrev(int indexPrev) {
            this.indexPrev = indexPrev;
        }

        /**
         * Shares its Date with the caller in the same way as getIndexCreateTime.
         */
        public Date getIndexPublishTime() {
            return indexPublishTime;
        }

        public void setIndexPublishTime(Date indexPublishTime) {
            this.indexPublishTime = indexPublishTime;
        }

        public int getIndexRank() {
            return indexRank;
        }

        public void setIndexRank(int indexRank) {
            this.indexRank = indexRank;
        }

        public String getIndexResourceUrl() {
            return indexResourceUrl;
        }

        public void setIndexResourceUrl(String indexResourceUrl) {
            this.indexResourceUrl = indexResourceUrl;
        }

        public int getIndexRightValue() {
            return indexRightValue;
        }

        public void setIndexRightValue(int indexRightValue) {
            this.indexRightValue = indexRightValue;
        }

        public int getIndexRoot() {
            return indexRoot;
        }

        public void setIndexRoot(int indexRoot) {
            this.indexRoot = indexRoot;
        }

        public String getIndexSequence() {
            return indexSequence;
        }

        public void setIndexSequence(String indexSequence) {
            this.indexSequence = indexSequence;
        }

        public int getIndexStatus() {
            return indexStatus;
        }

        public void setIndexStatus(int indexStatus) {
            this.indexStatus = indexStatus;
        }

        public String getIndexTitle() {
            return indexTitle;
        }

        public void setIndexTitle(String indexTitle) {
            this.indexTitle = indexTitle;
        }

        public Object getInsertSql() {
            return insertSql;
        }

        public void setInsertSql(Object insertSql) {
            this.insertSql = insertSql;
        }

        public Object getUpdateByIdSql() {
            return updateByIdSql;
        }

        public void setUpdateByIdSql(Object updateByIdSql) {
            this.updateByIdSql = updateByIdSql;
        }
    }
}
