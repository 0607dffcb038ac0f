/*
 * Callback contract for another user's home page. It has the same three data callbacks as
 * MyHomePageView, plus blacklist handling: it receives the blacklist as a list of String ids and
 * is told when an add-to-blacklist or remove-from-blacklist call succeeds.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.UserInforModel;

import java.util.List;

public interface OTherHomePageView extends BaseView {
    /**
     * 初始化信息
     *
     * @param userInfo 用户信息
     */
    void initData(UserInforModel userInfo);

    void getDepartmentByidSuccess(DepartmentDB departmentDB);

    void getLocationMsgSuccess(String s);

    /**
     * 获取黑名单列表
     *
     * @param list id列表
     */
    void getBlackListSuccess(List<String> list);

    /**
     * 添加黑名单成功
     */
    void addBlackSuccess();

    /**
     * 移除黑名单成功
     */
    void removeBlackSuccess();
}
