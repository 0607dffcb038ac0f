/*
 * Backs the identity-authentication screen: it looks up a department record from a school name and
 * department name in the local database, sends edited user fields to the server, and loads the
 * current user's profile. Each method passes a query to addDisposable with an ApiCallback whose
 * onSuccess turns the result into a view call or a toast. Server replies are JSON read from the
 * raw ResponseBody, and a status of 1 means success. The methods share no state, so they can be
 * called in any order.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.view.IdentityAuthenticationView;
import com.fendania.app.rrs.utils.Common;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class IdentityAuthenticationPresenter extends BasePresenter<IdentityAuthenticationView> {

    /**
     * Both names must match a stored department; when the lookup fails, the user is asked to
     * correct the school and college fields and the view receives no callback.
     */
    public void getDepartmentBySchoolNameAndDepartmentName(Context context, String schoolName, String departmentName) {
        addDisposable(new DepartmentHelperImpl().queryBySchoolNameAndDepartmentName(schoolName, departmentName), new ApiCallback<DepartmentDB>() {
            @Override
            public void onSuccess(DepartmentDB departmentDB) {
                Log.e("model", departmentDB.toString());
                getView().getDepartmentBySchoolNameAndDepartmentNameSuccess(departmentDB);
            }

            @Override
            public void onFailure(String msg) {
                Common.toast(context, "请填写正确的学校学院信息");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The wait dialog opened here is closed in both onSuccess and onFailure, so each path must
     * keep its hideDialog call. On status 1 the user is told that re-authentication is needed
     * after the change and the view is notified; any other status shows the server's msg.
     */
    public void upDateUserInfo(final  Context context,Map<String, Object> map) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.upDateUserInfo(map), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BaseModel baseModel =  JSON.parseObject(model.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1){
                        Common.toast(context,"修改完成需重新认证");
                        getView().upDateUserInfoSuccess();
                    } else {
                        Common.toast(context,baseModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Common.toast(context,"数据读取失败");
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                Log.e("saddd",msg);
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void getUserInfo(final Context context) {
        addDisposable(mExtApiStores.getUserInfo(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    // ResponseBody.string() consumes the body, so it is read once into temp and
                    // reused for both the log and the parse.
                    String temp = model.string();
                    Log.e("model", temp);
                    UserInforModel userInforModel = JSON.parseObject(temp, UserInforModel.class);
                    if (userInforModel.getStatus() != 1){
                        Common.toast(context,userInforModel.getMsg());
                    } else {
                        getView().initUserInfo(userInforModel);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Common.toast(context,"数据读取失败");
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



}
