/*
 * Groups a follow count with its EntityRespActList entries; nothing keeps the two in step.
 */
package com.fendania.app.rrs.model;

import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;

import java.util.List;

public class AttentionData {
    //关注数量
    public int attentionSize;
    public List<EntityRespActList> attentionList;
}
