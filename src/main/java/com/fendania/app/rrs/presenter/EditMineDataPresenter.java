/*
 * Supports profile editing: uploading a new head image, loading and saving the user's profile, and
 * looking up location and department records through local helpers. Network calls go through
 * mExtApiStores or HttpFactory and report back through EditMineView. submitHeadImage and
 * upDateUserInfo show the wait dialog and hide it again on their own paths. prase and
 * parseRegionChild flatten a nested region JSON tree into a LocationDB list.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.view.EditMineView;
import com.fendania.app.rrs.utils.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EditMineDataPresenter extends BasePresenter<EditMineView> {
    /**
     * 更新头像
     * @param path
     */
    public void submitHeadImage(final Context context,final String path){
        // The dialog opens before the file check, so the missing-file branch below must hide it
        // again.
        getView().showDialog("tag_dialog_wait");
        File file = new File(path);
        if(file.exists()) {
            addDisposable(HttpFactory.Launcher.doUploadFile(FilePathType.HEADER, file), new ApiCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    getView().submitHeadImageSuccess(model);
                }

                @Override
                public void onFailure(String msg) {
                    Common.toast(context, "上传失败");
                }

                // The upload hides its dialog only here, so neither onSuccess nor onFailure does
                // it.
                @Override
                public void onFinish() {
                    getView().hideDialog();
                }
            });
        } else {
            getView().hideDialog();
        }
    }
    /**
     * Loads the profile without a dialog. The raw body is logged before parsing; status 1 fills
     * the view, other statuses toast the server message, and a network failure is silent.
     */
    public void getUserInfo(final Context context){
        addDisposable(mExtApiStores.getUserInfo(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                ResponseBody responseBody = model;
                try {
                    String string = responseBody.string();
                    Log.e("model",string);
                    UserInforModel baseModel = JSON.parseObject(string,UserInforModel.class);
                    if (baseModel.getStatus() != 1){
                        Common.toast(context,baseModel.getMsg());
                    }else {
                        getView().initUserInfo(baseModel);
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

    /**
     * 修改学生信息
     */
    public void upDateUserInfo(final Context context,Map<String, Object> map){
        getView().showDialog("tag_dialog_wait");
        // Department-type accounts save through editDepartment and others through upDateUserInfo;
        // both replies are handled the same way.
        if (LoginUserManager.getInstance().getUser().isDepartmentType()) {
            addDisposable(mExtApiStores.editDepartment(map), new ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    ResponseBody responseBody = model;
                    try {
                        BaseModel baseModel = JSON.parseObject(responseBody.string(), BaseModel.class);
                        if (baseModel.getStatus() == 1) {
                            Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
                            getView().finishUpDate();
                        } else {
                            Common.toast(context, baseModel.getMsg());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Common.toast(context,"数据读取失败");
                    }
                    // Runs after the status branch or the IOException, so the dialog closes once a
                    // body arrived.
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
        } else {
            addDisposable(mExtApiStores.upDateUserInfo(map), new ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    ResponseBody responseBody = model;
                    try {
                        BaseModel baseModel = JSON.parseObject(responseBody.string(), BaseModel.class);
                        if (baseModel.getStatus() == 1) {
                            Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
                            getView().finishUpDate();
                        } else {
                            Common.toast(context, baseModel.getMsg());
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
    }

    /**
     * Expects a root object location whose childs object holds top-level regions under any keys,
     * and each is parsed at level 0. Missing keys give an empty list. A JSONException returns the
     * entries added before it was thrown. The capacity of 4000 only presizes the list.
     */
    private ArrayList<LocationDB> prase(String json) {
        ArrayList<LocationDB> list = new ArrayList<>(4000);
        try {
            JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
            if (!jsonObj.has("location")) return list;
            jsonObj = jsonObj.getJSONObject("location");
            if (!jsonObj.has("childs")) return list;
            JSONObject childrenObj = jsonObj.getJSONObject("childs");
            Iterator<String> keys = childrenObj.keys();
            while (keys.hasNext()) {
                parseRegionChild(list, childrenObj.getJSONObject(keys.next()), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Walks the tree depth first and adds a node after all its descendants, so children come
     * before their parent in the list. childCount counts direct children only.
     */
    private void parseRegionChild(ArrayList<LocationDB> list, JSONObject child, int level) throws JSONException {
        boolean beiJing = 110000 == child.optLong("id", -1);//北京市
        boolean tianJin = 120000 == child.optLong("id", -1);//天津市
        boolean chongQing = 500000 == child.optLong("id", -1);//重庆市
        boolean shangHai = 310000 == child.optLong("id", -1);//上海市
        // Integer division keeps the leading two digits of a six-digit id. For example, 110105 /
        // 10000 = 11 is in the municipality set, so a node found at depth 2 is stored with level
        // 1. A missing id gives -1 / 10000 = 0, which is never a municipality.
        long id = child.optLong("id", -1) / 10000;
        boolean municipality = id == 11 || id == 12 || id == 50 || id == 31;
        LocationDB location = new LocationDB();
        location.setName(child.optString("name"));
        location.setItemId(child.optLong("id", -1));
        location.setParentId(child.optLong("parentId", -1));
        // A municipality id found at depth 0 gets level -1. The four exact ids above are dropped
        // later, but other such ids keep -1 if isValidRegion accepts them.
        if (municipality)
            location.setLevel(level - 1);
        else location.setLevel(level);
        int childrenCount = 0;
        if (child.has("childs")) {
            JSONObject childrenObj = child.getJSONObject("childs");
            Iterator<String> keys = childrenObj.keys();
            while (keys.hasNext()) {
                ++childrenCount;
                parseRegionChild(list, childrenObj.getJSONObject(keys.next()), level + 1);
            }
        }
        location.setChildCount(childrenCount);
        if (location.isValidRegion()) {
            // Only nodes passing isValidRegion are kept, and of those the four exact ids above are
            // left out. Their subtrees were already walked, so their descendants can still be
            // added.
            if (!beiJing && !tianJin && !chongQing && !shangHai)
                list.add(location);
        }
    }


    /**
     * Passes the string from queryProvinceCityById for this id to the view. A failure is silent.
     */
    public void getLocationMsg(long id){
        LocationHelperImpl locationHelper = new LocationHelperImpl();
        addDisposable(locationHelper.queryProvinceCityById(id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                getView().getLocationMsgSuccess(model);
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
     * Looks up one department record by id in the same way; failures give no callback.
     */
    public void getDepartmentByid(long id){
        DepartmentHelperImpl departmentHelper = new DepartmentHelperImpl();
        addDisposable(departmentHelper.queryById(id), new ApiCallback<DepartmentDB>() {
            @Override
            public void onSuccess(DepartmentDB model) {
                getView().getDepartmentByidSuccess(model);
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
     * 根据学校名称和学院名称搜索学院信息
     * @param context
     * @param schoolName
     * @param departmentName
     */
    public void getDepartmentBySchoolNameAndDepartmentName(final Context context, String schoolName, String departmentName){
        // Looks up a record by both names. A failure shows a toast asking the user to correct the
        // school and department fields, and the view gets nothing.
        DepartmentHelperImpl departmentHelper = new DepartmentHelperImpl();
        addDisposable(departmentHelper.queryBySchoolNameAndDepartmentName(schoolName,departmentName), new ApiCallback<DepartmentDB>() {
            @Override
            public void onSuccess(DepartmentDB model) {
                getView().getDepartmentBySchoolNameAndDepartmentNameSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                Common.toast(context,"请填写正确的学校学院信息");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
