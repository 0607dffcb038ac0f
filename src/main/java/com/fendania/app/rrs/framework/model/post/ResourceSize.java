package com.fendania.app.rrs.framework.model.post;

/**
 * 图片的宽高, 以 JSON 随评论一起提交
 */
public class ResourceSize {
    public int mediaWidth;
    public int mediaHeight;
}
