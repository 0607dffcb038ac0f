/*
 * Lets a logged-in user confirm school, department and grade, then pick a credential card from a
 * grid to go on to card authentication. onCreate fills the fields from the cached login user and a
 * department lookup, then asks the presenter for user info. initUserInfo may overwrite school and
 * department, and it builds the grade picker lists. The school and department pickers return
 * through onActivityResult, which clears the fields that depend on the one just chosen. Tapping a
 * card checks the required fields and resolves a department id by name; a nonzero id opens
 * CardAuthenticationActivity, whose RESULT_OK is passed back as this screen's own result.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.base.BaseObserver;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.IdentityAuthenticationPresenter;
import com.fendania.app.rrs.presenter.view.IdentityAuthenticationView;
import com.fendania.app.rrs.presenter.view.OnRouterGetDepartmentByidListener;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.adapter.IdentityAuthenticationAdapter;
import com.fendania.app.rrs.ui.widgets.CommonDialog;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @description : 身份认证页面
 */
public class IdentityAuthenticationActivity extends MVPBaseActivity<IdentityAuthenticationView, IdentityAuthenticationPresenter> implements IdentityAuthenticationView {
    /**
     * Label of the last tapped card, sent to the card screen; it stays at its previous value if
     * the position matches no case.
     */
    private String cardName = "";
    /**
     * Grid position of the last tapped card, -1 until a tap; it is sent under both "cardId" and
     * "index".
     */
    private int cardId = -1;
    /**
     * First column of the grade popup (education levels), built by initGradeTime; it is null until
     * that runs.
     */
    private ArrayList<String> gradeList1;
    /**
     * Second column of the grade popup, index-aligned with gradeList1: each entry is either the
     * year list or a single empty string.
     */
    private ArrayList<ArrayList<String>> gradeList2;
    /**
     * Set from the department picker result or from a successful name lookup; it is sent to the
     * card screen and written back to the cached user in upDateUserInfoSuccess.
     */
    private long departmentId;

    /**
     * Holds the subscription from initUserInfo's department query so onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * These three request codes tell onActivityResult which screen returned: the card screen, the
     * school picker or the department picker.
     */
    private final int INTENT_REQUEST = 234;
    private final int INTENT_REQUESTSHCHOOL = 235;
    private final int INTENT_REQUESTDEPARTMENT = 236;

    @BindView(R.id.edittext_school_identityauthen)
    TextView school;
    @BindView(R.id.edittext_department_identityauthen)
    TextView department;
    @BindView(R.id.textview_grade_identityauthen)
    TextView grade;
    @BindView(R.id.gridview_identityauthentication)
    GridView gridView;
    @BindView(R.id.textview_note_identityauthentication)
    TextView note;
    /**
     * This id comes from the com.fendania.app R class, not this package's R. It is the extra
     * required field for department-type users.
     */
    @BindView(com.fendania.app.R.id.etDepartment)
    CustomEditLayout etDepartment;

    /**
     * Views are bound before init(), since init() uses gridView and note. With no logged-in user,
     * setup stops before the grid: no grid, no department lookup and no user info request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identityauthentication);
        ButterKnife.bind(this);
        EntityRespLogin entityUser = LoginUserManager.getInstance().getUser();
        if (entityUser == null) {
            return;
        }
        init();
        long id = entityUser.getDepartmentId();
        // The grade text starts with the cached user's degree; the grid check needs it to be
        // non-empty for non-department users.
        grade.setText(entityUser.getUDegree());
        // Fills school and department from the cached user's department id; subscribing runs the
        // lookup, which first fetches and stores the department table. initUserInfo may overwrite
        // both later.
        Router.obtainTTMine().getDepartmentByid(id, new OnRouterGetDepartmentByidListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DepartmentDB dbs) {
                school.setText(dbs.getDepartmentName());
                department.setText(dbs.getDepartmentSubName());
            }

            @Override
            public void onFail(String errMsg) {

            }
        }).subscribe(dbs -> { }, e -> { });
        // The answer arrives in initUserInfo, which can replace the school and department set
        // above.
        mvpPresenter.getUserInfo(this);
        // Department-type users get no grade row and see vDepartment instead, which matches the
        // grid check that uses etDepartment in place of grade.
        if (LoginUserManager.getInstance().getUser().isDepartmentType()) {
            findViewById(R.id.relativelayout_gread_ident).setVisibility(View.GONE);
            findViewById(R.id.vDepartment).setVisibility(View.VISIBLE);
        }
    }

    /**
     * If dpdpInfo has a nonzero dpdpId, its department id replaces the model's id and its name
     * fills etDepartment. Otherwise the model's own department id is used, for example when dpdpId
     * is 0. A nonzero id is then queried on the io thread, and the result is applied on the main
     * thread. Apart from the department picker, this is the only path that builds the grade lists.
     */
    @Override
    public void initUserInfo(UserInforModel userInforModel) {
        if (userInforModel.getData().dpdpInfo != null && userInforModel.getData().dpdpInfo.dpdpId != 0) {
            userInforModel.getData().setDepartmentId(userInforModel.getData().dpdpInfo.dpdpDepartmentId);
            etDepartment.setText(userInforModel.getData().dpdpInfo.dpdpDepartmentName);
        }
        if (userInforModel.getData().getDepartmentId() != 0) {
            new DepartmentHelperImpl().queryById(userInforModel.getData().getDepartmentId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DepartmentDB>() {
                @Override
                public void onNext(DepartmentDB departmentDB) {
                    // A zero id means no matching row, so the fields keep their current text and
                    // the grade lists are not built.
                    if (departmentDB.getDepartmentId() != 0) {
                        school.setText(departmentDB.getDepartmentName());
                        department.setText(departmentDB.getDepartmentSubName());
                        initGradeTime(departmentDB.getDepartmentAuthLevel());
                    }
                }

                @Override
                public void onComplete() {

                }

                // Errors are ignored; the fields keep what onCreate set.
                @Override
                public void onNetError(@NotNull Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The subscription is collected so it can be cleared when the activity is
                    // destroyed.
                    disposables.add(d);
                }

            });
        }
    }

    private void init() {
        initGridView();
        initTextView();
    }

    private void initTextView() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.textview_note));
        // Only characters 0 and 1 turn red, because the span's end index 2 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D9332C")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        note.setText(spannableString);
    }

    /**
     * The icon order fixes the positions the click handler maps to names. Department-type users
     * get one icon at position 0, and everyone else gets five at positions 0 to 4. Both branches
     * call the same presenter lookup, and its success callback does the navigation.
     */
    private void initGridView() {
        final List<Integer> list = new ArrayList<>();
        if (LoginUserManager.getInstance().getUser().isDepartmentType()) {
            list.add(R.mipmap.img_zmwj);
        } else {
            list.add(R.mipmap.icon_xyykt);
            list.add(R.mipmap.icon_xsz);
            list.add(R.mipmap.icon_jzgz);
            list.add(R.mipmap.icon_lqtzs);
            list.add(R.mipmap.icon_byz);
        }
        IdentityAuthenticationAdapter adapter = new IdentityAuthenticationAdapter(this);
        gridView.setAdapter(adapter);
        adapter.setList(list);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is recorded before validation, so a tap rejected for empty fields still
            // updates cardId.
            cardId = position;
            if (LoginUserManager.getInstance().getUser().isDepartmentType()) {
                switch (position) {
                    case 0:
                        cardName = "证明文件";
                        break;
                    case 1:
                        cardName = "辅助认证";
                        break;
                }
                // Department-type users must fill school, department and etDepartment; the grade
                // is not checked for them.
                if (TextUtils.isEmpty(school.getText().toString()) ||
                        TextUtils.isEmpty(department.getText().toString()) || TextUtils.isEmpty(etDepartment.getText().toString())) {
                    Common.toast(this, "基本信息不能为空");
                    return;
                }
                //通过系别和学校暂时获得departmentId
                mvpPresenter.getDepartmentBySchoolNameAndDepartmentName(this, school.getText().toString(), department.getText().toString());
                // This return keeps department-type taps out of the five-card switch below.
                return;
            }
            switch (position) {
                case 0:
                    cardName = "校园一卡通";
                    break;
                case 1:
                    cardName = "学生证";
                    break;
                case 2:
                    cardName = "教职工证";
                    break;
                case 3:
                    cardName = "录取通知书";
                    break;
                case 4:
                    cardName = "毕业证";
                    break;
            }
            // Non-department users must fill school, department and grade.
            if (TextUtils.isEmpty(school.getText().toString()) ||
                    TextUtils.isEmpty(department.getText().toString()) || TextUtils.isEmpty(grade.getText().toString())) {
                Common.toast(this, "基本信息不能为空");
                return;
            }
            //通过系别和学校暂时获得departmentId
            mvpPresenter.getDepartmentBySchoolNameAndDepartmentName(this, school.getText().toString(), department.getText().toString());
        });
    }


    /**
     * The name field is bound to this handler but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.imageview_back_identityauthentication, R.id.edittext_name_identityauthen, R.id.relativelayout_school_ident,
            R.id.relativelayout_department_ident, R.id.relativelayout_gread_ident})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back_identityauthentication:
                finish();
                break;
            case R.id.relativelayout_school_ident:
                Router.obtainTTMine().toChooseSchool(this, INTENT_REQUESTSHCHOOL);
                break;
            case R.id.relativelayout_department_ident: {
                // The school name is passed to the department chooser, so a school must be chosen
                // first.
                if (TextUtils.isEmpty(school.getText().toString())) {
                    Common.toast(this, "先选择学校");
                    return;
                }
                Router.obtainTTMine().toChooseDepartment(this, school.getText().toString(), INTENT_REQUESTDEPARTMENT);
            }
            break;
            case R.id.relativelayout_gread_ident: {
               // The popup needs school and department, because the grade lists come from the
               // department's level; without them a dialog is shown instead.
               if (!TextUtils.isEmpty(school.getText().toString()) &&
                       !TextUtils.isEmpty(department.getText().toString())) {
                    new MyPopupWindow(this, view, "入学时间", gradeList1, gradeList2, true, new MyPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismissListener(View v) {

                        }
                    }, new MyPopupWindow.OnFinishListener() {
                        @Override
                        public void onFinishListener(View v, int position, int position2, String name, String name2) {
                            // A second-column value gives text such as "2018级" followed by the
                            // level name. The last two levels carry an empty year, so only the
                            // level name is shown.
                            if (!TextUtils.isEmpty(name2)) {
                                SpannableString spannableString = new SpannableString(name2 + "级" + name);
                                grade.setText(spannableString);
                            } else {
                                grade.setText(name);
                            }
                        }
                    });
                    // This break skips the dialog once the popup has been shown.
                    break;
                }
                new CommonDialog(this, 1).setContent("请先完善学校,学院信息")
                        .show();
            }
            break;
        }
    }

    /**
     * 设置学历,设置可选时间
     */
    private void initGradeTime(long level) {
        gradeList1 = new ArrayList<>();
        gradeList2 = new ArrayList<>();
        String[] grades = getResources().getStringArray(R.array.educational_background);
        //行数
        int size = grades.length;
        gradeList1.addAll(Arrays.asList(grades));
        // Each pass removes index level+1, for size-3-level passes. This keeps the first level+1
        // entries and the last two. Example: with 7 entries and level 1, three removals at index 2
        // leave original entries 0, 1, 5 and 6. If level is size-3 or more, nothing is removed.
        for (long start = level; start < size - 3; start++) {
            gradeList1.remove((int) (level + 1));
        }
        //设置年列表
        for (int i = 0; i < gradeList1.size(); i++) {
            // The last two levels get a single empty-string column and the rest get the year list.
            // With 4 levels, indices 0 and 1 get years and indices 2 and 3 get the blank column.
            if (gradeList1.size() - i <= 2) {
                ArrayList<String> sub = new ArrayList<>();
                sub.add("");
                gradeList2.add(sub);
                continue;
            }
            gradeList2.add(Common.getYearList());
        }
    }

    @Override
    protected IdentityAuthenticationPresenter createPresenter() {
        return new IdentityAuthenticationPresenter();
    }

    @Override
    protected void onDestroy() {
        // The disposables are cleared before super, so a late department query result can no
        // longer update the views.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void getDepartmentBySchoolNameAndDepartmentNameSuccess(DepartmentDB entity) {
        // A zero id opens nothing and shows no message.
        if (entity.getDepartmentId() != 0) {
            departmentId = entity.getDepartmentId();
            Intent intent = new Intent(this, CardAuthenticationActivity.class);
            intent.putExtra("cardName", cardName);
            intent.putExtra("cardId", cardId);
            intent.putExtra("index", cardId);
            intent.putExtra("uDegree", grade.getText().toString());
            intent.putExtra("departmentId", departmentId);
            intent.putExtra("school", school.getText().toString());
            intent.putExtra("department", department.getText().toString());
            // The card screen's result comes back under INTENT_REQUEST in onActivityResult.
            startActivityForResult(intent, INTENT_REQUEST);
        }
    }

    /**
     * Copies the current grade text and departmentId into the cached login user and saves it;
     * departmentId is still 0 if neither the picker nor a lookup has set it.
     */
    @Override
    public void upDateUserInfoSuccess() {
        EntityRespLogin entityUser = LoginUserManager.getInstance().getUser();
        if (entityUser == null) {
            return;
        }
        entityUser.setUDegree(grade.getText().toString());
        entityUser.setDepartmentId(departmentId);
        LoginUserManager.getInstance().setUser(entityUser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful card authentication with data is passed up as this screen's result and the
        // screen closes; without data it stays open.
        if (requestCode == INTENT_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == INTENT_REQUESTSHCHOOL && resultCode == RESULT_OK) {
            if (data != null) {
                String school_str = data.getStringExtra("choosedSchool");
                school.setText(school_str);
                // Department and grade depend on the school, so they are cleared when a new school
                // is picked.
                department.setText("");
                grade.setText("");
            }
        } else if (requestCode == INTENT_REQUESTDEPARTMENT && resultCode == RESULT_OK) {
            if (data != null) {
                String department_str = data.getStringExtra("choosedDepartment");
                department.setText(department_str);
                // A missing id extra gives -1.
                departmentId = data.getLongExtra("choosedDepartmentId", -1);
                // A missing level gives -1. The removal loop then runs size-2 times at index 0,
                // leaving only the last two levels.
                initGradeTime(data.getLongExtra("level", -1));
                // The old grade may not exist in the new level list, so it is cleared.
                grade.setText("");
            }
        }
    }


}
