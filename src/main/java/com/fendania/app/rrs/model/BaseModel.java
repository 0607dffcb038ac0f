/*
 * Holds the status code and message that response models share; subclasses such as the blacklist
 * add their own payload fields.
 */
package com.fendania.app.rrs.model;

/**
 * 网络请求返回的状态, status 为 1 时成功, 否则 msg 为错误信息
 */
public class BaseModel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
