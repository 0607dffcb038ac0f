/*
 * Decodes one response envelope with the payload typed as T, so each endpoint reuses it; nothing
 * here checks status, so callers compare getStatus() with 1 before relying on getData().
 */
package com.fendania.app.rrs.framework.model;

/**
 * 单个对象的网络请求返回模型 {status, msg, data}
 * status 为 1 时请求成功, 否则 msg 为错误信息
 */
public class DataWrapper<T> {

    private int status;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
