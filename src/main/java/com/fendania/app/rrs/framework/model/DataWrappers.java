/*
 * Decodes one page of a list response, with elements typed as T. The list is read from datas
 * through getDatas(), or for some endpoints from the public field data. That field has no
 * accessors, so code that only calls getDatas() never sees it. start and firstTime come back with
 * each page and are exposed through plain getters and setters.
 */
package com.fendania.app.rrs.framework.model;

import java.util.ArrayList;

/**
 * 分页列表的网络请求返回模型 {status, msg, datas, start, firstTime}
 * firstTime 为第一页的服务器时间, 加载更多时原样传回, 使分页不受新发布的内容影响
 */
public class DataWrappers<T> {

    private int status;
    private String msg;
    private ArrayList<T> datas;
    private int start;
    private String firstTime;

    /**
     * 部分接口(我的粉丝, 我的关注)把列表放在 data 中返回
     */
    public ArrayList<T> data;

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

    public ArrayList<T> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<T> datas) {
        this.datas = datas;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
