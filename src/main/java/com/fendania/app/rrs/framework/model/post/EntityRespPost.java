/*
 * Carries one page of posts with the current user's rank, which is kept as text rather than a
 * number.
 */
package com.fendania.app.rrs.framework.model.post;

import java.util.List;

/**
 * 帖子列表(旧版接口)
 */
public class EntityRespPost {

    private List<EntityRespPostDetail> list;
    //我的排名
    private String myRank;

    public List<EntityRespPostDetail> getList() {
        return list;
    }

    public String getMyRank() {
        return myRank;
    }
}
