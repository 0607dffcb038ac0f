/*
 * Carries one collection record as private fields behind getters and setters, covering who
 * collected the item, the collected content and its author. The item body is held as a String in
 * ugcContent, while the nested UgcContent type has fields for counters and text of a content item.
 * Nothing in this class fills a UgcContent from the ugc fields or the reverse, so both sides are
 * set independently.
 */
package com.fendania.app.rrs.framework.model.post;

import com.fendania.app.rrs.framework.base.BaseEntity;

public class EntityRespCollection extends BaseEntity {

    /**
     * Ids and states are primitive ints, so they read as 0 when never set, and that cannot be told
     * apart from a stored 0.
     */
    private int ugcId;
    private int ugcState;
    /**
     * Create and update times are Strings with no parsing or format check. Comparing them as text
     * orders them by time only if they share one fixed, year-first layout.
     */
    private String ugcCreateTime;
    private String ugcUpdateTime;
    private int ugcUserId;
    private int ugcContentId;
    private String ugcContentTitle;
    /**
     * A plain String, not a UgcContent; getUgcContent returns this text unchanged.
     */
    private String ugcContent;
    private int ugcContentType;
    private String ugcContentResource;
    /**
     * ugcUserId and ugcAuthorUserId are separate values, and nothing here requires them to be
     * equal or different, so the collecting user and the author may carry the same id.
     */
    private int ugcAuthorUserId;
    private String ugcAuthorUserName;
    private String ugcAuthorUserImage;
    private String ugcImage;

    public int getUgcId() {
        return ugcId;
    }

    public void setUgcId(int ugcId) {
        this.ugcId = ugcId;
    }

    public int getUgcState() {
        return ugcState;
    }

    public void setUgcState(int ugcState) {
        this.ugcState = ugcState;
    }

    public String getUgcCreateTime() {
        return ugcCreateTime;
    }

    public void setUgcCreateTime(String ugcCreateTime) {
        this.ugcCreateTime = ugcCreateTime;
    }

    public String getUgcUpdateTime() {
        return ugcUpdateTime;
    }

    public void setUgcUpdateTime(String ugcUpdateTime) {
        this.ugcUpdateTime = ugcUpdateTime;
    }

    public int getUgcUserId() {
        return ugcUserId;
    }

    public void setUgcUserId(int ugcUserId) {
        this.ugcUserId = ugcUserId;
    }

    public int getUgcContentId() {
        return ugcContentId;
    }

    public void setUgcContentId(int ugcContentId) {
        this.ugcContentId = ugcContentId;
    }

    public String getUgcContentTitle() {
        return ugcContentTitle;
    }

    public void setUgcContentTitle(String ugcContentTitle) {
        this.ugcContentTitle = ugcContentTitle;
    }

    public String getUgcContent() {
        return ugcContent;
    }

    public void setUgcContent(String ugcContent) {
        this.ugcContent = ugcContent;
    }

    public int getUgcContentType() {
        return ugcContentType;
    }

    public void setUgcContentType(int ugcContentType) {
        this.ugcContentType = ugcContentType;
    }

    public String getUgcContentResource() {
        return ugcContentResource;
    }

    public void setUgcContentResource(String ugcContentResource) {
        this.ugcContentResource = ugcContentResource;
    }

    public int getUgcAuthorUserId() {
        return ugcAuthorUserId;
    }

    public void setUgcAuthorUserId(int ugcAuthorUserId) {
        this.ugcAuthorUserId = ugcAuthorUserId;
    }

    public String getUgcAuthorUserName() {
        return ugcAuthorUserName;
    }

    public void setUgcAuthorUserName(String ugcAuthorUserName) {
        this.ugcAuthorUserName = ugcAuthorUserName;
    }

    public String getUgcAuthorUserImage() {
        return ugcAuthorUserImage;
    }

    public void setUgcAuthorUserImage(String ugcAuthorUserImage) {
        this.ugcAuthorUserImage = ugcAuthorUserImage;
    }

    public String getUgcImage() {
        return ugcImage;
    }

    public void setUgcImage(String ugcImage) {
        this.ugcImage = ugcImage;
    }

    /**
     * Stands on its own: no field of the outer class has this type, so instances exist only where
     * callers create them. The counters are ints with no lower bound enforced, so a negative value
     * passed to a setter is stored as is.
     */
    public static class UgcContent {
        private int likeCount;
        private int dislikeCount;
        /**
         * Spelled comentCount with one m, and the getter and setter follow that spelling, so
         * renaming the field means renaming both accessors.
         */
        private int comentCount;
        /**
         * isLike and hasDelete are ints rather than booleans, so any int can be stored; the class
         * does not limit them to two values.
         */
        private int isLike;
        private int hasDelete;
        private String originalTime;
        private String sourceName;
        private String visitName;
        private String content;

        public String getVisitName() {
            return visitName;
        }

        public void setVisitName(String visitName) {
            this.visitName = visitName;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getDislikeCount() {
            return dislikeCount;
        }

        public void setDislikeCount(int dislikeCount) {
            this.dislikeCount = dislikeCount;
        }

        public int getComentCount() {
            return comentCount;
        }

        public void setComentCount(int comentCount) {
            this.comentCount = comentCount;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public String getOriginalTime() {
            return originalTime;
        }

        public void setOriginalTime(String originalTime) {
            this.originalTime = originalTime;
        }

        public int getHasDelete() {
            return hasDelete;
        }

        public void setHasDelete(int hasDelete) {
            this.hasDelete = hasDelete;
        }
    }
}
