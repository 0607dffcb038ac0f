/*
 * Collects the settings for a comment dialog through chainable setters and turns them into a
 * CommentDialog in create. The setters check nothing. create only works out whether the post
 * belongs to a school board or square, then passes every field on by position.
 */
package com.fendania.app.rrs.ui.dialog;

import com.fendania.app.rrs.framework.model.CommentType;
import com.fendania.app.rrs.framework.model.PostType;

public class CommentBuilder {
    private PostType from;
    private int pId;

    private int replyTo;
    private String replyName;
    private boolean faceless;
    private CommentType commentType;
    private int objType;
    private int replyCommentId;
    private String content;
    private int belongToCommentId;

    /**
     * setPostType must be called first, because a switch on a null enum throws
     * NullPointerException. Fields never set reach the dialog as 0, null or false. The method is
     * package-private, so only code in this package can build the dialog.
     */
    CommentDialog create() {
        boolean isBbs = false;
        // Only SCHOOL_BBS_INNER and SCHOOL_SQUARE_INNER set isBbs; every other post type leaves it
        // false.
        switch (from) {
            case SCHOOL_BBS_INNER:
            case SCHOOL_SQUARE_INNER:
                isBbs = true;
                break;
        }
        // Arguments are positional and several are ints, so reordering them here would still
        // compile but swap values such as replyTo and replyCommentId.
        CommentDialog dialog = CommentDialog.Companion.newInstance(from, pId, commentType, objType, replyTo,
                replyName, faceless, content, replyCommentId, belongToCommentId, isBbs);
        return dialog;
    }

    public CommentBuilder setpId(int pId) {
        this.pId = pId;
        return this;
    }

    public CommentBuilder setPostType(PostType from) {
        this.from = from;
        return this;
    }

    public CommentBuilder setCommentType(CommentType commentType) {
        this.commentType = commentType;
        return this;
    }

    public CommentBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentBuilder setFaceless(boolean faceless) {
        this.faceless = faceless;
        return this;
    }

    public CommentBuilder setObjType(int objType) {
        this.objType = objType;
        return this;
    }

    public CommentBuilder setReplyTo(int replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public CommentBuilder setReplyName(String replyName) {
        this.replyName = replyName;
        return this;
    }

    public CommentBuilder setReplyCommentId(int replyCommentId) {
        this.replyCommentId = replyCommentId;
        return this;
    }

    public CommentBuilder setBelongToCommentId(int belongToCommentId) {
        this.belongToCommentId = belongToCommentId;
        return this;
    }
}
