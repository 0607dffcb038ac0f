/*
 * Keeps local region and department tables filled from the server and answers lookups from them.
 * getAreaInfo downloads the region tree, prase and parseRegionChild flatten it into LocationDB
 * rows, and insertAll stores them and marks the load done in shared preferences. getDepartmentInfo
 * downloads departments, adds first-letter name fields, stores them through insertAllDepartment
 * and then reads one back through getDepartmentByid. The query methods either subscribe themselves
 * and report through the given listener, returning null, or, when the listener is null, return the
 * database Observable unsubscribed for the caller. getAreaInfo keeps its listener in a field that
 * insertAll reads, so a second sync started before the first ends sends the first one's final
 * report to the newer listener.
 */
package com.fendania.app.rrs.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.codespace.addresslib.Utils;
import com.fendania.app.rrs.base.ApiCallback;
import com.fendania.app.rrs.base.BasePresenter;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.location.location.LocationHelperImpl;
import com.fendania.app.rrs.model.BaseModel;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentByidListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetLocationMsgListener;
import com.fendania.app.rrs.presenter.view.OnRouterSynchroListener;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RouterPresenter extends BasePresenter {
    /**
     * Listener of the latest getAreaInfo call; insertAll reports through this field, not through a
     * parameter.
     */
    private OnRouterSynchroListener onRouterSynchroListener;
    /**
     * This and the next two fields hold the listener of the most recent call of each lookup; they
     * are written on every call, but the callbacks report through their own captured parameters.
     */
    private OnRouterGetLocationMsgListener onRouterGetLocationMsgListener;
    private OnRouterGetDepartmentByidListener onRouterGetDepartmentByidListener;
    private OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener onRouterGetDepartmentBySchoolNameAndDepartmentNameListener;
    /**
     * Written from the insert and query callbacks as the department chain advances, and returned
     * by getDepartmentInfo and insertAllDepartment as whatever value it holds at the moment they
     * return.
     */
    private Observable<DepartmentDB> departmentDBObservable;

    /**
     * Starts the region sync: onStart fires before the request, the response body is read to a
     * string and handed to insertAll, and a failed body read or failed request goes to onFail.
     */
    public void getAreaInfo(final Context context, OnRouterSynchroListener onRouterSynchroListener) {
        this.onRouterSynchroListener = onRouterSynchroListener;
        if (onRouterSynchroListener != null) {
            onRouterSynchroListener.onStart();
        }
        addDisposable(mExtApiStores.getAreaInfo(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    // ResponseBody.string reads the whole body at once; an IOException here ends
                    // the sync with onFail and nothing is stored.
                    String str = model.string();
                    insertAll(context, str);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onRouterSynchroListener != null) {
                        onRouterSynchroListener.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (onRouterSynchroListener != null) {
                    onRouterSynchroListener.onFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Parses the region JSON and bulk-inserts the rows; success is signalled only when the insert
     * emits 1, and only then is the isLoaded flag in the ttrrs preferences set to true.
     */
    private void insertAll(final Context context, String str) {

        // prase runs before the insert Observable is created; a parse error inside it yields a
        // partial or empty list, and that list is still inserted.
        addDisposable(new LocationHelperImpl().insertAll(prase(str)), new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer model) {
                if (model == 1) {
                    if (onRouterSynchroListener != null) {
                        onRouterSynchroListener.onSuccess();
                    }
                    // commit writes the flag synchronously, after the listener's onSuccess has
                    // already been called.
                    context.getSharedPreferences("ttrrs", Context.MODE_PRIVATE).edit().putBoolean("isLoaded", true).commit();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (onRouterSynchroListener != null) {
                    onRouterSynchroListener.onFail(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Downloads the department list, stores it and reads back the department with the given id,
     * reporting through the listener; the value returned is whatever departmentDBObservable holds
     * at return, since the callbacks assign it only when they run.
     */
    public Observable<DepartmentDB> getDepartmentInfo(final long id, final OnRouterGetDepartmentByidListener onRouterGetDepartmentByidListener) {


        this.onRouterGetDepartmentByidListener = onRouterGetDepartmentByidListener;
        if (onRouterGetDepartmentByidListener != null) {
            onRouterGetDepartmentByidListener.onStart();
        }

        addDisposable(mExtApiStores.getDepartmentInfo(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                try {
                    String str = model.string();
                    // The body is parsed twice: once into BaseModel for status and msg, and once
                    // as a generic object to reach data.departments; a status other than 1 reports
                    // msg as a failure.
                    BaseModel baseModel = JSON.parseObject(str, BaseModel.class);
                    if (baseModel.getStatus() == 1) {
                        List<DepartmentDB> list = new ArrayList<DepartmentDB>();
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
                        // Expects the shape {data: {departments: [...]}}; each element is
                        // serialised back to a string and parsed into a DepartmentDB.
                        JSONArray arr = jsonObject.getJSONObject("data").getJSONArray("departments");

                        for (int i = 0; i < arr.size(); i++) {
                            String s = arr.getJSONObject(i).toJSONString();

                            DepartmentDB departmentDB = JSON.parseObject(s, DepartmentDB.class);

                            // Null or empty names leave their first-letter fields unset; each
                            // non-empty name and sub-name stores Utils.getPingYinOfFirst of itself
                            // in the matching field.
                            if (!TextUtils.isEmpty(departmentDB.getDepartmentName())) {

                                departmentDB.setFirstDepartmentName(Utils.getPingYinOfFirst(departmentDB.getDepartmentName()));
                            }

                            if (!TextUtils.isEmpty(departmentDB.getDepartmentSubName())) {
                                departmentDB.setFirstDepartmentSubName(Utils.getPingYinOfFirst(departmentDB.getDepartmentSubName()));
                            }

                            list.add(departmentDB);

                        }


                        // An empty departments array still goes through the insert step, with an
                        // empty list.
                        departmentDBObservable=insertAllDepartment(id, onRouterGetDepartmentByidListener, list);

                    } else {
                        if (onRouterGetDepartmentByidListener != null) {
                            onRouterGetDepartmentByidListener.onFail(baseModel.getMsg());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onRouterGetDepartmentByidListener != null) {
                        onRouterGetDepartmentByidListener.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (onRouterGetDepartmentByidListener != null) {
                    onRouterGetDepartmentByidListener.onFail(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });

        return departmentDBObservable;
    }

    /**
     * Inserts the list and, when the helper emits 1, looks up the department by id through
     * getDepartmentByid with the same listener; any other result fails with one fixed message.
     */
    private Observable<DepartmentDB> insertAllDepartment(final long id, final OnRouterGetDepartmentByidListener onRouterGetDepartmentByidListener, final List<DepartmentDB> list) {
        Observable<Integer> observable = new DepartmentHelperImpl().insertAll(list);
        Log.w("adaddd", "insert");
        addDisposable(observable, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer model) {
                if (model == 1) {
                    departmentDBObservable=getDepartmentByid(id, onRouterGetDepartmentByidListener);
                } else {

                    if (onRouterGetDepartmentByidListener != null) {
                        onRouterGetDepartmentByidListener.onFail("数据库查询失败");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (onRouterGetDepartmentByidListener != null) {
                    onRouterGetDepartmentByidListener.onFail(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });

        return departmentDBObservable;
    }


    /**
     * The top object's location.childs map holds one entry per province, and each is walked by
     * parseRegionChild starting at level 0. A JSONException stops the walk and the rows gathered
     * so far are returned; a missing location or childs key gives an empty list.
     */
    private ArrayList<LocationDB> prase(String str) {
        // The initial capacity of 4000 only presizes the list; it still grows past that when
        // needed.
        ArrayList<LocationDB> list = new ArrayList<LocationDB>(4000);

        try {// 将字符串转换为json 对象
            JSONTokener jsonTokener = new JSONTokener(str);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

            if (jsonObject.has("location")) {
                JSONObject loc = jsonObject.getJSONObject("location");

                if (loc.has("childs")) {
                    JSONObject prov = loc.getJSONObject("childs");
                    Iterator<String> provIt = prov.keys();
                    while (provIt.hasNext()) {
                        JSONObject province = prov.getJSONObject(provIt.next());
                        parseRegionChild(list, province, 0);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Walks one region node depth first: all of its children are added before the node itself, so
     * the list comes out in post-order. For the four ids named in the comment below, the node
     * itself is not stored but its children are still walked.
     */
    private void parseRegionChild(ArrayList<LocationDB> list, JSONObject city, int currentLevel) throws JSONException {
        boolean bj = 110000 == city.optLong("id", -1);
        boolean tj = 120000 == city.optLong("id", -1);
        boolean cq = 500000 == city.optLong("id", -1);
        boolean sh = 310000 == city.optLong("id", -1);

        // Integer division keeps the first two digits of a six-digit id: 110105 / 10000 = 11,
        // which sets icity, while 440300 / 10000 = 44 does not; a missing id gives -1 / 10000 = 0.
        long id = city.optLong("id", -1) / 10000;
        boolean icity = id == 11 || id == 12 || id == 50 || id == 31;// 北京 11，天津 12 ，重庆 50， 上海 31

        LocationDB lc = new LocationDB();
        lc.setName(city.optString("name"));
        lc.setItemId(city.optLong("id", -1));
        lc.setParentId(city.optLong("parentId", -1));

        // Example: under province 110000 at level 0, child 110100 is walked with currentLevel 1
        // and stored at level 0, and its child 110105 at level 1, so these nodes sit one level
        // higher than those of other provinces.
        if (icity) {
            lc.setLevel(currentLevel - 1);
        } else {
            lc.setLevel(currentLevel);
        }

        int childCount = 0;
        if (city.has("childs")) {
            JSONObject childs = city.getJSONObject("childs");
            Iterator<String> it = childs.keys();

            while (it.hasNext()) {
                // childCount counts every direct child key, whether or not that child ends up in
                // the list.
                childCount++;
                parseRegionChild(list, childs.getJSONObject(it.next()), currentLevel + 1);
            }
        }
        lc.setChildCount(childCount);

        // Only nodes passing isValidRegion are kept, and of those the four top-level ids are left
        // out, so only their descendants are stored.
        if (lc.isValidRegion()) {

            if (bj || tj || cq || sh) {

            } else
                list.add(lc);
        }

    }

    /**
     * Counts values emitted to the listener-driven getLocationMsg query; reset to 0 on each such
     * call.
     */
    private int i = 0;

    /**
     * With a listener, calls onStart, subscribes to the id query itself and on finish passes the
     * collected list to onSuccess, returning null; without one, returns the Observable
     * unsubscribed for the caller.
     */
    public Observable<String> getLocationMsg(long id, final OnRouterGetLocationMsgListener onRouterGetLocationMsgListener) {
        this.onRouterGetLocationMsgListener = onRouterGetLocationMsgListener;

        Observable<String> observable = new LocationHelperImpl().queryProvinceCityById(id);


        List<String> list = new ArrayList<String>();


        if (onRouterGetLocationMsgListener != null) {
            onRouterGetLocationMsgListener.onStart();
            // only the first two results of this query are collected
            i = 0;
            addDisposable(observable, new ApiCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    i++;
                    // Later emissions are still counted in i but dropped from the list.
                    if (list.size() < 2) {
                        list.add(model);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    onRouterGetLocationMsgListener.onFail(msg);
                }

                @Override
                public void onFinish() {
                    // If the query emitted nothing, onSuccess is not called.
                    if (list.size() != 0) {
                        onRouterGetLocationMsgListener.onSuccess(list);
                    }

                }
            });

            return null;
        } else {

            return observable;
        }

    }

    /**
     * Same listener-or-Observable pattern as getLocationMsg; in the getDepartmentInfo chain the
     * listener receives onStart again here, before the queried DepartmentDB arrives.
     */
    private Observable<DepartmentDB> getDepartmentByid(long id, final OnRouterGetDepartmentByidListener onRouterGetDepartmentByidListener) {
        this.onRouterGetDepartmentByidListener = onRouterGetDepartmentByidListener;
        Observable<DepartmentDB> observable = new DepartmentHelperImpl().queryById(id);
        if (onRouterGetDepartmentByidListener != null) {
            onRouterGetDepartmentByidListener.onStart();
            addDisposable(observable, new ApiCallback<DepartmentDB>() {
                @Override
                public void onSuccess(DepartmentDB model) {
                    onRouterGetDepartmentByidListener.onSuccess(model);
                }

                @Override
                public void onFailure(String msg) {
                    onRouterGetDepartmentByidListener.onFail(msg);
                }

                @Override
                public void onFinish() {

                }
            });

            return null;
        } else {
            return observable;
        }

    }

    /**
     * Queries by school and department name with the same listener-or-Observable pattern; any
     * failure reaches the listener as one fixed message instead of the error text.
     */
    public Observable<DepartmentDB> getDepartmentBySchoolNameAndDepartmentName(String schoolName, String departmentName, final OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener onRouterGetDepartmentBySchoolNameAndDepartmentNameListener) {

        this.onRouterGetDepartmentBySchoolNameAndDepartmentNameListener = onRouterGetDepartmentBySchoolNameAndDepartmentNameListener;

        Observable<DepartmentDB> observable = new DepartmentHelperImpl().queryBySchoolNameAndDepartmentName(schoolName, departmentName);


        if (onRouterGetDepartmentBySchoolNameAndDepartmentNameListener != null) {
            onRouterGetDepartmentBySchoolNameAndDepartmentNameListener.onStart();
            addDisposable(observable, new ApiCallback<DepartmentDB>() {
                @Override
                public void onSuccess(DepartmentDB model) {
                    onRouterGetDepartmentBySchoolNameAndDepartmentNameListener.onSuccess(model);
                }

                @Override
                public void onFailure(String msg) {
                    onRouterGetDepartmentBySchoolNameAndDepartmentNameListener.onFail("请填写正确的学校学院信息");
                }

                @Override
                public void onFinish() {

                }
            });

            return null;
        } else {


            return observable;
        }
    }
}
