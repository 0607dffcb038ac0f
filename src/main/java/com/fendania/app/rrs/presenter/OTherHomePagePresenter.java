/*
 * Drives another user's home page. It loads that user's profile by id, resolves location and
 * department ids through the local database, and runs the relationship actions against the server:
 * add to blacklist, remove from blacklist, delete friend and fetch the blacklist. Server replies
 * are JSON read from a ResponseBody and parsed with fastjson; a status of 1 counts as success, and
 * otherwise the server's msg is toasted. addBlacklist and deleteFriend show a wait dialog that
 * both callback paths close, and the other calls show none.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.model.BlackListModel;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.view.OTherHomePageView;
import com.fendania.app.rrs.utils.Common;

import java.io.IOException;

import okhttp3.ResponseBody;

public class OTherHomePagePresenter extends BasePresenter<OTherHomePageView> {

    /**
     * On status 1 the user is told the person was added to the blacklist and the view is notified.
     * hideDialog runs after the try block, so it also follows a read failure.
     */
    public void addBlacklist(int id, final Context context) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.addBlacklist(id), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BaseModel baseModel = JSON.parseObject(model.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        Common.toast(context,"已加入黑名单");
                        getView().addBlackSuccess();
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
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Unlike MyHomePagePresenter.initData, this takes the target user's id. The profile is
     * forwarded without a status check, and a read failure only prints the stack trace.
     */
    public void initData(int id) {
        addDisposable(mExtApiStores.getUserInfo(id), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    // The body is read once into temp because string() consumes it.
                    String temp = model.string();
                    Log.e("s  s", temp);
                    UserInforModel userInforModel = JSON.parseObject(temp, UserInforModel.class);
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
     * Same local lookup as on the own home page: the province and city text for the id goes
     * straight to the view.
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
     * Looks up a department row by its id and forwards it. A failed lookup leaves the view
     * uncalled.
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

    /**
     * On success a deletion toast is shown, but unlike addBlacklist no view method is called, so
     * the view learns nothing beyond the toast.
     */
    public void deleteFriend(final Context context, int uid) {
        getView().showDialog("tag_dialog_wait");
        addDisposable(mExtApiStores.deleteFriend(uid), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BaseModel baseModel = JSON.parseObject(model.string(), BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        Common.toast(context,"删除成功");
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
                getView().hideDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void removeBlack(final Context context, int id) {
        addDisposable(mExtApiStores.removeBlack(id), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                // temp starts as null so the log after the try block still runs when string()
                // throws. In that case String.valueOf logs the text "null".
                String temp = null;
                try {
                    temp = model.string();
                    BaseModel baseModel = JSON.parseObject(temp, BaseModel.class);
                    if (baseModel.getStatus() == 1){
                        Common.toast(context,"已移除黑名单");
                        getView().removeBlackSuccess();
                    } else {
                        Common.toast(context,baseModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Common.toast(context,"数据读取失败");
                }
                Log.e("sdsad", String.valueOf(temp));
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
     * The view receives the list on status 1 and null otherwise, so getBlackListSuccess must
     * accept null. A read failure shows a toast and does not call the view at all.
     */
    public void getBlackList(final Context context) {
        addDisposable(mExtApiStores.getBlackList(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    BlackListModel baseModel = JSON.parseObject(model.string(), BlackListModel.class);
                    if (baseModel.getStatus() == 1){
                        getView().getBlackListSuccess(baseModel.getDatas());
                    } else {
                        getView().getBlackListSuccess(null);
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
