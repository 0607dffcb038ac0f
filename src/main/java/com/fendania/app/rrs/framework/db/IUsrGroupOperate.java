/*
 * Declares the operations on the user-group link rows, each keyed by a user id and a group id:
 * adding, changing the nickname, removing several users from one group, looking up one link,
 * listing a group's users, and clearing.
 */
package com.fendania.app.rrs.framework.db;

import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;

import java.util.List;

/**
 * 用户与群组关系表(USR_GROUP_DB)的操作, 记录用户在群里的昵称
 */
public interface IUsrGroupOperate {

    void insert(long usrId, long groupId, String usrNickname);

    void update(long usrId, long groupId, String usrNickname);

    void remove(long[] usrId, long groupId);

    UsrGroupDb queryById(long usrId, long groupId);

    List<UsrInfoDb> queryUsrById(long groupId);

    void deleteAll();
}
