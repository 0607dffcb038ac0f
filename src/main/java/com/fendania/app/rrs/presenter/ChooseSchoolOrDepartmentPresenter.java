/*
 * Fills the local department table from a bundled asset and serves school and department lists
 * through DepartmentHelperImpl. getDepartmentInfo reads the asset with getJson, checks the status,
 * and turns each entry of data.departments into a DepartmentDB with its initial fields set. It
 * then passes the whole list to insertAllDepartment. Only after the insert reports 1 does
 * getSchoolListByDepartmentLevel query level 1 and hand the result to the view.
 * getDepartmentListBySchoolName is a separate query by school name.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.codespace.addresslib.Utils;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.ChooseSchoolOrDepartmentView;
import com.fendania.app.rrs.utils.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolOrDepartmentPresenter extends BasePresenter<ChooseSchoolOrDepartmentView> {

    /**
     * Private, and called only after insertAllDepartment got a result of 1.
     */
    private void getSchoolListByDepartmentLevel(final Context context){
        DepartmentHelperImpl departmentHelper = new DepartmentHelperImpl();
        addDisposable(departmentHelper.qureySchoolListByDepartmentLevel(1L), new ApiCallback<List<DepartmentDB>>() {
            @Override
            public void onSuccess(List<DepartmentDB> model) {
                getView().getSchoolListByDepartmentLevelSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                // Any query failure shows the same no-school notice, and the view gets no
                // callback.
                Common.toast(context,"没有学校信息");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取相应学校的学院
     * @param context
     * @param name
     */
    public void getDepartmentListBySchoolName(final Context context, String name){
        DepartmentHelperImpl departmentHelper = new DepartmentHelperImpl();
        addDisposable(departmentHelper.qureyDepartmentListBySchoolName(name), new ApiCallback<List<DepartmentDB>>() {
            @Override
            public void onSuccess(List<DepartmentDB> model) {
                getView().getDepartmentListBySchoolNameSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                Common.toast(context,"没有学院信息");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads an asset into one string, joining lines with no separator, so a file with the two
     * lines "{" and "}" becomes "{}". An IOException is printed and the text read so far is
     * returned, which may be empty. The reader is closed in finally either way.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    public void getDepartmentInfo(final Context context){
        // Reading, parsing and mapping run on the calling thread; only the insert goes through
        // addDisposable.
        String json = getJson("xuexuexiaoxiao.json",context);
        BaseModel baseModel = JSON.parseObject(json, BaseModel.class);
        // A status other than 1 ends the method with no insert and no message.
        if (baseModel.getStatus() == 1){
            List<DepartmentDB> list = new ArrayList<>();
            com.alibaba.fastjson.JSONObject departments = JSON.parseObject(json);
            departments = departments.getJSONObject("data");
            JSONArray count = departments.getJSONArray("departments");
            for (int i = 0; i < count.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = count.getJSONObject(i);
                DepartmentDB locationDB = JSON.parseObject(jsonObject.toJSONString(), DepartmentDB.class);
                // Entries with an empty name or sub name keep their initial fields unset instead
                // of passing empty text to Utils.getPingYinOfFirst.
                if (!TextUtils.isEmpty(locationDB.getDepartmentName()))
                    locationDB.setFirstDepartmentName(Utils.getPingYinOfFirst(locationDB.getDepartmentName()));
                if (!TextUtils.isEmpty(locationDB.getDepartmentSubName()))
                    locationDB.setFirstDepartmentSubName(Utils.getPingYinOfFirst(locationDB.getDepartmentSubName()));
                list.add(locationDB);
            }
            insertAllDepartment(context,list);
        }
    }

    private void insertAllDepartment(final Context context, List<DepartmentDB> departmentDBList){
        DepartmentHelperImpl departmentHelper = new DepartmentHelperImpl();
        addDisposable(departmentHelper.insertAll(departmentDBList), new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer model) {
                // Only a result of exactly 1 goes on to the school list. Any other value shows the
                // failure toast, as does an error.
                if (model == 1){
                    getSchoolListByDepartmentLevel(context);
                }else {
                    Common.toast(context,"添加数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                Common.toast(context,"添加数据失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
