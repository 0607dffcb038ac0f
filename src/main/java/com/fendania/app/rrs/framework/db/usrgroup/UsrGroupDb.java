/*
 * Plain holder for one user-to-group link row: a nullable id, the user and group ids, and the
 * user's nickname within that group, read and written only through getters and setters.
 */
package com.fendania.app.rrs.framework.db.usrgroup;

public class UsrGroupDb {

    /**
     * Boxed so it can stay null on records made with the no-argument constructor, as the insert
     * code here does.
     */
    private Long id;
    //用户id
    private long usrId;
    //机构id
    private long groupId;
    //用户在机构的别名
    private String usrNickname ;

    public UsrGroupDb(Long id, long usrId, long groupId, String usrNickname) {
        this.id = id;
        this.usrId = usrId;
        this.groupId = groupId;
        this.usrNickname = usrNickname;
    }

    public UsrGroupDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUsrId() {
        return usrId;
    }

    public void setUsrId(long usrId) {
        this.usrId = usrId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getUsrNickname() {
        return usrNickname;
    }

    public void setUsrNickname(String usrNickname) {
        this.usrNickname = usrNickname;
    }
}
