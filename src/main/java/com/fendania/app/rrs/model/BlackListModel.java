/*
 * Adds the ids of blacklisted users, kept as text, to the shared status and message of a response.
 */
package com.fendania.app.rrs.model;

import java.util.List;

/**
 * 黑名单, datas 为被拉黑用户的id
 */
public class BlackListModel extends BaseModel {

    private List<String> datas;

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }
}
