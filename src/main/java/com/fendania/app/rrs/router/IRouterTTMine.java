/*
 * Router contract for the user's own ("mine") area. It mixes screen navigation through the toX
 * methods with a popup and with lookups. The lookups report through the OnRouter listener
 * interfaces: a department by school and department name, a department by id, location text by id,
 * and a location-database sync. getDepartmentByid both returns an Observable and takes a listener.
 * To add a method here, the RouterTTMineImpl supplied by RouterModules must also implement it.
 */
package com.fendania.app.rrs.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.SurveyTableModel;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentByidListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetLocationMsgListener;
import com.fendania.app.rrs.presenter.view.OnRouterSynchroListener;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;

import io.reactivex.Observable;

public interface IRouterTTMine {

    void toTTMine(Context context);

    /**
     * This overload takes an Activity and a request code; the next one takes only a Context.
     */
    void toCertified(Activity context, int requestCode);

    void toCertified(Context context);

    /**
     * 去选择院系页面
     *
     * @param context
     * @param schoolName
     */
    void toChooseDepartment(Context context, String schoolName, int needSetResultCode);

    void toChooseSchool(Context context, int code);

    /**
     * Takes a result code, an int type, a title and a SurveyTableModel in one call.
     */
    void toSurveyTableActivity(Context context, int needSetResultCode, int type, String title, SurveyTableModel surveyTableModel);

    void toMyHomePage(Context context);

    void toRRUteamHomePage(Context context);

    /**
     * The popup is given an Activity, an anchor View, two strings and a
     * MyPopupWindow.OnFinishListener to call back.
     */
    void showGreadPopuwindow(Activity activity, View v, String endurances, String grace, MyPopupWindow.OnFinishListener onFinishListener);

    /**
     * 获取院系名
     *
     * @param schoolName
     * @param departmentName
     * @param listener
     */
    void getDepartmentBySchoolNameAndDepartmentName(String schoolName, String departmentName, OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener listener);

    /**
     * 根据id获取院系名
     *
     * @param departmentId
     * @param onRouterGetDepartmentByidListener
     */
    Observable<DepartmentDB> getDepartmentByid(long departmentId, OnRouterGetDepartmentByidListener onRouterGetDepartmentByidListener);

    /**
     * 获取地区文字信息
     * @param locationId
     * @param listener
     */
    void getLocationMsg(long locationId, OnRouterGetLocationMsgListener listener);

    /**
     * 同步地区数据库信息
     * @param context
     * @param listener
     */
    void synchroLocation(Context context, OnRouterSynchroListener listener);

    /**
     * 去其他人的主页
     * @param context
     * @param userId
     */
    void toOtherHomepage(Context context, int userId);
    /**
     * Overload that adds an isFiend flag, which the two-argument version lacks.
     */
    void toOtherHomepage(Context context, int userId,boolean isFiend);
}
