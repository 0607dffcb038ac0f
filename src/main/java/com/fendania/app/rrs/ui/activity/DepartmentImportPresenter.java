/*
 * Reads a bundled JSON asset of departments, turns each entry into a DepartmentDB with
 * first-letter pinyin fields filled in, and hands the whole list to DepartmentHelperImpl for one
 * bulk insert. Two query methods ask the same helper for schools or for the departments of a named
 * school and pass the results to the attached ChooseSchoolOrDepartmentView. Every database call
 * goes through addDisposable with an ApiCallback, so results arrive later in onSuccess or
 * onFailure. Query failures show a toast, while the insert's outcome is only logged on success.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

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

/**
 * 描述：选择学校院系
 */
public class DepartmentImportPresenter extends BasePresenter<ChooseSchoolOrDepartmentView>{
    //获取学校列表
    private void getSchoolListByDepartmentLevel(final Context context) {
        addDisposable(new DepartmentHelperImpl().qureySchoolListByDepartmentLevel(1L), new ApiCallback<List<DepartmentDB>>() {
            @Override
            public void onSuccess(List<DepartmentDB> departmentDBList) {
                // getView() is used without a null check, so the view must still be attached when
                // the query completes.
                getView().getSchoolListByDepartmentLevelSuccess(departmentDBList);
            }

            @Override
            public void onFailure(String status) {
                // Every failure status produces the same toast, whatever the cause.
                Common.toast(context,"没有学校信息");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //通过学校名称获取院系列表
    public void getDepartmentListBySchoolName(final Context context, String name) {
        addDisposable(new DepartmentHelperImpl().qureyDepartmentListBySchoolName(name), new ApiCallback<List<DepartmentDB>>() {
            @Override
            public void onSuccess(List<DepartmentDB> departmentDBList) {
                getView().getDepartmentListBySchoolNameSuccess(departmentDBList);
            }

            @Override
            public void onFailure(String status) {
                Common.toast(context,"没有学院信息");
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 拼接成json字符串
     */
    public static String getJson(String fileName, Context context) {
        // Lines are appended without separators, so line breaks in the asset are dropped, which
        // JSON tolerates because whitespace between tokens carries no meaning.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the trace is printed and whatever was read so far is returned,
            // possibly partial or empty.
            e.printStackTrace();
        } finally {
            // bf stays null when opening the asset throws, so close is only attempted on a reader
            // that was actually created.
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

    //插入数据库
    public void getDepartmentInfo(Context context){
        String data=getJson("xuexuexiaoxiao.json",context);
        // The same text is parsed twice: once into BaseModel to check the status, then as a
        // generic tree to reach data.departments.
        BaseModel model = JSON.parseObject(data,BaseModel.class);
        // Anything other than status 1 ends the method silently, with nothing inserted.
        if(model.getStatus()==1){
            List<DepartmentDB> listAll =new ArrayList<>();
            JSONArray jsonArray = JSON.parseObject(data).getJSONObject("data").getJSONArray("departments");
            for (int i=0;i<jsonArray.size();i++){
                // Each array element is turned back into text and parsed again, mapping its fields
                // onto a DepartmentDB.
                DepartmentDB departmentDB = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(),DepartmentDB.class);
                // Pinyin initials are computed only for non-empty names, so the first-letter
                // fields stay as parsed when the name is null or blank.
                if(!TextUtils.isEmpty(departmentDB.getDepartmentName())){
                    departmentDB.setFirstDepartmentName(Utils.getPingYinOfFirst(departmentDB.getDepartmentName()));
                }
                if(!TextUtils.isEmpty(departmentDB.getDepartmentSubName())) {
                    departmentDB.setFirstDepartmentSubName(Utils.getPingYinOfFirst(departmentDB.getDepartmentSubName()));
                }
                listAll.add(departmentDB);

            }
             // A single bulk insert runs after the loop, so it also runs with an empty list when
             // the array has no entries.
             insertAllDepartment(context,listAll);

        }
    }


    //插入所有学校数据
    private void insertAllDepartment(Context context,List<DepartmentDB> listAll){
        // The Integer result is only logged, and a failure is ignored.
        addDisposable(new DepartmentHelperImpl().insertAll(listAll), new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer id) {
                Log.d("121212","12121212121212121");
            }

            @Override
            public void onFailure(String status) {

            }

            @Override
            public void onFinish() {
            }
        });
    }



}
