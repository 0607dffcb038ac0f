/*
 * Routes screens and data requests for the user's own profile area. Most methods build an explicit
 * Intent for one activity and start it, some of them for a result. The data methods hand their
 * work to a fresh RouterPresenter attached to a null view and report through the caller's
 * listener. showGreadPopuwindow chains these steps: it looks up the department by school and
 * department name, trims the degree list by the department ID, and builds a MyPopupWindow from the
 * result. getDepartmentByid reads the local department table and falls back to the presenter's
 * remote lookup whenever that read fails.
 */
package com.fendania.app.rrs.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.model.SurveyTableModel;
import com.fendania.app.rrs.presenter.RouterPresenter;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentByidListener;
import com.fendania.app.rrs.presenter.view.OnRouterGetLocationMsgListener;
import com.fendania.app.rrs.presenter.view.OnRouterSynchroListener;
import com.fendania.app.rrs.router.IRouterTTMine;
import com.fendania.app.rrs.ui.ChooseSchoolOrDepartmentActivity;
import com.fendania.app.rrs.ui.EditMineDataActivity;
import com.fendania.app.rrs.ui.IdentityAuthenticationActivity;
import com.fendania.app.rrs.ui.MyHomePageActivity;
import com.fendania.app.rrs.ui.OTherHomePageActivity;
import com.fendania.app.rrs.ui.RRuTeamActivity;
import com.fendania.app.rrs.ui.SurveyTableActivity;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouterTTMineImpl implements IRouterTTMine {
    @Override
    public void toTTMine(Context context) {
        Intent intent = new Intent(context, EditMineDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void toMyHomePage(Context context) {
        Intent intent = new Intent(context, MyHomePageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens another user's profile with a relation flag, using type 0. The one-argument overload
     * below always sends isFriend false and type 3.
     */
    @Override
    public void toOtherHomepage(Context context, int ubInfoId, boolean isRel) {
        toOtherHomepage2(context, ubInfoId, isRel, 0);
    }

    @Override
    public void toOtherHomepage(Context context, int uId) {
        toOtherHomepage2(context, uId, false, 3);
    }

    @Override
    public void toRRUteamHomePage(Context context) {
        Intent intent = new Intent(context, RRuTeamActivity.class);
        context.startActivity(intent);
    }

    /**
     * 同步地区数据
     */
    @Override
    public void synchroLocation(Context context,OnRouterSynchroListener listener) {
        // Area sync runs only while the private preferences file "ttrrs" holds no true "isLoaded"
        // flag. Once that flag is true, this method does nothing and the listener is never called.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ttrrs",Context.MODE_PRIVATE);
        boolean isLoaded = sharedPreferences.getBoolean("isLoaded",false);
        if (!isLoaded){
            RouterPresenter presenter = new RouterPresenter();
            // The presenter gets a null view, so results reach the caller only through the
            // listener passed to getAreaInfo. Each presenter this class creates is attached the
            // same way.
            presenter.attachView(null);
            presenter.getAreaInfo(context,listener);
        }
    }

    @Override
    public void getDepartmentBySchoolNameAndDepartmentName(String sName, String dName,OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener listenter) {
        RouterPresenter presenter = new RouterPresenter();
        presenter.attachView(null);
        presenter.getDepartmentBySchoolNameAndDepartmentName(sName,dName,listenter);
    }

    /**
     * 获取地点信息
     */
    @Override
    public void getLocationMsg(long departmentId, OnRouterGetLocationMsgListener listener) {
        RouterPresenter presenter = new RouterPresenter();
        presenter.attachView(null);
        presenter.getLocationMsg(departmentId,listener);
    }

    /**
     * 跳转选择学校
     */
    @Override
    public void toChooseSchool(Context context, int requestCode) {
        // The context must be an Activity, because it is cast to start
        // ChooseSchoolOrDepartmentActivity for a result. The "type" extra "1" asks for schools;
        // the department variant below sends "2" plus the chosen school name.
        Intent intent = new Intent(context,ChooseSchoolOrDepartmentActivity.class);
        intent.putExtra("type","1");
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转选择学院
     */
    @Override
    public void toChooseDepartment(Context context,String schoolName, int requestCode) {
        Intent intent = new Intent(context,ChooseSchoolOrDepartmentActivity.class);
        intent.putExtra("type","2");
        intent.putExtra("school",schoolName);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转问卷调查
     */
    @Override
    public void toSurveyTableActivity(Context context, int requestCode, int resultCode, String title,SurveyTableModel surveyTableModel) {
        Intent surveyTableIntent = new Intent(context, SurveyTableActivity.class);
        surveyTableIntent.putExtra("getName",title);
        // resultCode only travels as an extra for SurveyTableActivity. The request code is what
        // goes to startActivityForResult.
        surveyTableIntent.putExtra("resultCode",resultCode);
        surveyTableIntent.putExtra("surveyTableModel", surveyTableModel);
        ((Activity)context).startActivityForResult(surveyTableIntent, requestCode);
    }


    /**
     * 展示问卷调查中选择年级的弹窗
     */
    @Override
    public void showGreadPopuwindow(Activity activity, View v, String school, String department, MyPopupWindow.OnFinishListener onCountNumListener) {
        getDepartmentBySchoolNameAndDepartmentName(school,department,new OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DepartmentDB departmentDB) {
                ArrayList<String> yearOrMarjor = new ArrayList<>();
                ArrayList<ArrayList<String>> intake = new ArrayList<>();

                //所有学位的数组
                String[] degree = activity.getResources().getStringArray(R.array.educational_background);
                int wrongDegree = degree.length;
                int departmentId = (int) departmentDB.getDepartmentId();
                //装载可以使用的学位
                List<String> rightDegree = new ArrayList<>();
                rightDegree.addAll(Arrays.asList(degree));
                //按学院编号移除不能使用的学位
                for (int i = departmentId; i < wrongDegree - 3; i++) {
                    // Each pass removes the entry just after index departmentId. The loop
                    // therefore keeps the first departmentId + 1 entries and the last two,
                    // removing wrongDegree - 3 - departmentId entries in total. Example: with 8
                    // degrees and departmentId 2, it makes three passes at index 3, leaving
                    // original entries 0, 1, 2, 6 and 7. When departmentId is wrongDegree - 3 or
                    // more, nothing is removed.
                    rightDegree.remove(departmentId + 1);
                }
                yearOrMarjor.addAll(rightDegree);

                //入学年份
                String[] YearArray = activity.getResources().getStringArray(R.array.Intake);
                List<String> YearList = new ArrayList<>();
                YearList.addAll(Arrays.asList(YearArray));

                for (int i = 0; i < yearOrMarjor.size(); i++) {

                    //最后两项不选择入学年份
                    if (yearOrMarjor.size() - i > 2) {
                        // intake gets one inner list per option, in the same order as the options.
                        // Example: with 5 options, i = 0, 1 and 2 get Common.getYearList(), and i
                        // = 3 and 4 get the one-element list holding "".
                        intake.add(Common.getYearList());
                    } else {
                        ArrayList<String> year = new ArrayList<>();
                        year.add("");
                        intake.add(year);
                    }
                }

                // The window is built with the title "入学时间", the trimmed options, the matching
                // intake lists, a click handler that does nothing, and the caller's
                // onCountNumListener passed through unchanged.
                MyPopupWindow window = new MyPopupWindow(activity, v, "入学时间", yearOrMarjor, intake, true, view -> {}, onCountNumListener);
            }

            @Override
            public void onFail(String message) {
                // A failed department lookup only shows the message as a toast; no popup is built.
                Common.toast(activity, message);
            }
        });
    }

    @Override
    public Observable<DepartmentDB> getDepartmentByid(long departmentId,OnRouterGetDepartmentByidListener listener) {
        // Items from the local query go to listener.onSuccess on the main thread. If the query
        // errors, retryWhen turns each error into a remote presenter.getDepartmentInfo call. Every
        // item that call emits resubscribes to the local query. If the call errors or completes
        // instead, the returned Observable ends the same way.
        return new DepartmentHelperImpl().queryById(departmentId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(listener::onSuccess)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull final Observable<Throwable> observable) throws Exception {
                        // The retryWhen handler runs once per subscription, so one presenter
                        // serves every retry of that subscription.
                        RouterPresenter presenter = new RouterPresenter();
                        presenter.attachView(null);
                        return observable.flatMap(throwable -> presenter.getDepartmentInfo(departmentId,listener));
                    }
                });
    }

    /**
     * Shared by both toOtherHomepage overloads, which differ only in the isFriend and type extras
     * they pass.
     */
    private void toOtherHomepage2(Context context, int uId, boolean isRel, int type){
        Intent intent = new Intent(context, OTherHomePageActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("isFriend",isRel);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void toCertified(Context context) {
       Intent intent = new Intent();
       intent.setClass(context,IdentityAuthenticationActivity.class);
       context.startActivity(intent);
    }

    @Override
    public void toCertified(Activity activity, int position) {
        Intent intent = new Intent();
        intent.setClass(activity,IdentityAuthenticationActivity.class);
        // position is passed as the request code, so it comes back in the calling activity's
        // onActivityResult.
        ActivityCompat.startActivityForResult(activity,intent,position, null);
    }
}
