/*
 * Presenter for a friend's home page, annotated @Deprecated. It loads a user's profile by id
 * behind a wait dialog, adds that user to the blacklist or deletes the friendship, and resolves
 * location and department ids through the local database. Status messages are shown with
 * Toast.makeText at LENGTH_LONG rather than through Common.toast. A status of 1 in the JSON reply
 * means success. The blacklist and delete actions report only through toasts and call no view
 * success method.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.view.OtherFriendHomePageView;

import java.io.IOException;

import okhttp3.ResponseBody;

@Deprecated
public class OtherFriendHomePagePresenter extends BasePresenter<OtherFriendHomePageView> {

    /**
     * The wait dialog is closed in both onSuccess and onFailure. The profile is forwarded without
     * a status check, and a read failure only prints the stack trace.
     */
    public void initData(int id) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.getUserInfo(id), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    String temp = model.string();
                    UserInforModel userInforModel = JSON.parseObject(temp, UserInforModel.class);
                    getView().initData(userInforModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The outcome is reported only by a long toast. A read failure prints the stack trace and
     * shows no message, and then the dialog closes.
     */
    public void addBlacklist(int id, final Context context) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.addBlacklist(id), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BaseModel baseModel = JSON.parseObject(model.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        Toast.makeText(context, "已加入黑名单", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same pattern as addBlacklist, but for deleteFriend: the same dialog handling, a toast for
     * either status, and no view notification.
     */
    public void deleteFriend(final Context context, int uid) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.deleteFriend(uid), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BaseModel baseModel = JSON.parseObject(model.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getView().hideDialog();
            }

            @Override
            public void onFailure(String msg) {
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Passes the province and city text for a stored location id to the view. Failures are
     * dropped.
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
     * Forwards the department row for the given id. Failures are dropped.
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
