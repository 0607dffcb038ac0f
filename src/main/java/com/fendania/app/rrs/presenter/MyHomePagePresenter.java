/*
 * Supplies the user's own home page. initData fetches the profile from the server, while
 * getLocationMsg and getDepartmentByid turn stored location and department ids into readable data
 * through the local database. The three calls share no state. Each result goes straight to its
 * matching view method, and failures are ignored.
 */
package com.fendania.app.rrs.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.view.MyHomePageView;

import java.io.IOException;

import okhttp3.ResponseBody;

public class MyHomePagePresenter extends BasePresenter<MyHomePageView> {
    /**
     * The parsed profile is passed to the view without a status check. If the body cannot be read,
     * the stack trace is printed and the view receives nothing.
     */
    public void initData() {
        addDisposable(mExtApiStores.getUserInfo(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    // string() consumes the body, so it is kept in temp for both parsing and
                    // logging.
                    String temp = model.string();
                    UserInforModel userInforModel = JSON.parseObject(temp, UserInforModel.class);
                    Log.e("asdadad", userInforModel.toString());
                    Log.e("asdadad",temp);
                    getView().initData(userInforModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The helper produces one String for the id, and that String is forwarded to the view
     * unchanged.
     */
    public void getLocationMsg(long id) {
        addDisposable(new LocationHelperImpl().queryProvinceCityById(id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().getLocationMsgSuccess(s);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Forwards the department row stored under the id. A failed lookup leaves the view uncalled.
     */
    public void getDepartmentByid(long id) {
        addDisposable(new DepartmentHelperImpl().queryById(id), new ApiCallback<DepartmentDB>() {
            @Override
            public void onSuccess(DepartmentDB departmentDB) {
                getView().getDepartmentByidSuccess(departmentDB);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
