/*
 * Wraps one EntityRespCommentDetail together with a trueTime string, storing and returning both
 * unchanged. The comment stays null until setComment is called.
 */
package com.fendania.app.rrs.framework.model.comment;

import com.fendania.app.rrs.framework.base.BaseEntity;

public class EntityRespReply extends BaseEntity{
    private String trueTime;
    private EntityRespCommentDetail comment;

    public String getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(String trueTime) {
        this.trueTime = trueTime;
    }

    public EntityRespCommentDetail getComment() {
        return comment;
    }

    public void setComment(EntityRespCommentDetail comment) {
        this.comment = comment;
    }
}
