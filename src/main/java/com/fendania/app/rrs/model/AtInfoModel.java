/*
 * Plain mutable holder for one mention inside a text: where it starts, how many characters it
 * spans, which user id it points to, and optionally the whole text it sits in.
 */
package com.fendania.app.rrs.model;

public class AtInfoModel {
    //最终的整个字符串
    private String mDataContent;
    //@符号的位置
    private int mStartIndex;
    //@部分字符的长度
    private int mLength;
    //@的用户的id
    private int mAtUsrId;
    public AtInfoModel(){

    }
    /**
     * Leaves mDataContent null until setDataContent is called, and nothing checks that start plus
     * length stays inside that text, so callers must keep the span in bounds.
     */
    public AtInfoModel(int mStartIndex, int mLength, int mAtUsrId) {
        this.mStartIndex = mStartIndex;
        this.mLength = mLength;
        this.mAtUsrId = mAtUsrId;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setStartIndex(int mStartIndex) {
        this.mStartIndex = mStartIndex;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int mLength) {
        this.mLength = mLength;
    }

    public int getAtUsrId() {
        return mAtUsrId;
    }

    public void setAtUsrId(int mAtUsrId) {
        this.mAtUsrId = mAtUsrId;
    }

    public String getDataContent() {
        return mDataContent;
    }

    public void setDataContent(String mDataContent) {
        this.mDataContent = mDataContent;
    }

}
