/*
 * Screen that loads the signed-in user's profile, lets them edit it, and submits the changes
 * through EditMineDataPresenter, whose replies come back through the EditMineView callbacks.
 * Loading starts in init with getUserInfo; initUserInfo then copies the reply into the
 * LoginUserManager user, fills the views, resolves school and department from the local department
 * table and asks for the home area name. Pickers and chooser screens write their picks into the
 * views, while onActivityResult also stores the new head image path, home city id and department
 * id. Submitting runs as a chain: an optional head image upload, then a school and department
 * lookup that supplies the department id, then upDateUserInfo with the shared map, and the
 * update-success callback finishUpDate writes the edits into the cached user and closes the
 * screen. Department-type accounts hide the personal rows and send department fields instead.
 */
package com.fendania.app.rrs.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.code.space.reslib.view.RoundImageView;
import com.lzy.imagepicker.bean.ImageItem;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.base.BaseObserver;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentHelperImpl;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.EditMineDataPresenter;
import com.fendania.app.rrs.presenter.PreferenceUtils;
import com.fendania.app.rrs.presenter.view.EditMineView;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.activity.DepartmentImportPresenter;
import com.fendania.app.rrs.ui.widgets.CommonDialog;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 *  编辑我的资料
 */
public class EditMineDataActivity extends MVPBaseActivity<EditMineView , EditMineDataPresenter> implements EditMineView {

    // 头像
    @BindView(R.id.imageview_headportrait_editminedataactivity)
    RoundImageView headImage;
    // 昵称
    @BindView(R.id.edittext_uname_editminedataactivity) CustomEditLayout uName;
    // 性别
    @BindView(R.id.textview_sex_editminedataactivity) TextView sexText;
    // 学校
    @BindView(R.id.edittext_school_editminedataactivity) TextView school;
    // 院系
    @BindView(R.id.edittext_departmentId_editminedataactivity) TextView department;
    // 个人认证
    @BindView(R.id.textview_authen_editminedataactivity) TextView auth;
    // 职位
    @BindView(R.id.edittext_uposition_editminedataactivity) CustomEditLayout position;
    // 年级
    @BindView(R.id.textview_grade_editminedataactivity) TextView grade;
    // 年龄
    @BindView(R.id.textview_age_editdataactivity) TextView ageText;
    // 现居地
    @BindView(R.id.textview_location_editdataactivity) TextView location;
    // 家乡
    @BindView(R.id.textview_home_editminedataactivity) TextView home;
    // 个人签名
    @BindView(R.id.textview_signature_editminedataactivity) CustomEditLayout signature;
    // 年级布局
    @BindView(R.id.relativelayout_gread_editminedataactivity) RelativeLayout greadRelativeLayout;
    /**
     * Bound from com.fendania.app.R rather than this package's R; it shows the page title, which
     * init replaces for department-type users.
     */
    @BindView(com.fendania.app.R.id.tvTitle)
    TextView tvTitle;

    /**
     * Department name, shown only for department-type users, sent as departmentName and required
     * before those users can submit.
     */
    @BindView(com.fendania.app.R.id.etDepartment)
    CustomEditLayout etDepartment;
    /**
     * Department introduction, filled from dpdpInfo and sent as departmentIntro; it may be empty.
     */
    @BindView(R.id.etDepartmentIntro)
    CustomEditLayout etDepartmentIntro;

    // 院系层级
    private long currentLevel = -1;
    /**
     * Request body for upDateUserInfo, filled in steps by onClick, submitHeadImageSuccess and
     * getDepartmentBySchoolNameAndDepartmentNameSuccess; as a field it keeps the keys of earlier
     * submit attempts.
     */
    private Map<String ,Object > map = new HashMap<>();
    /**
     * School and department names taken from the local department record in initUserInfo.
     */
    private String currentSchool = "";
    private String currentDepartment = "";
    /**
     * Grade text as loaded from the server; the no-image submit path sends uDegree only when the
     * grade view differs from it.
     */
    private String currentGread = "";

    // 默认家乡
    private List<String > provinceList;
    private List<String > cityList;
    /**
     * Home city id from the home chooser; 0 means nothing was picked, and then uAreaId is neither
     * sent nor written into the cached user.
     */
    private long cityId = 0;

    // 1
    private final int INTENT_REQUESTAUTHEN = 1;
    // 2
    private final int INTENT_REQUESTTHISHOME = 2;
    // 3
    private final int INTENT_REQUESTHOME = 3;
    // 4
    private final int INTENT_REQUESTSCHOOL = 4;
    // 5
    private final int INTENT_REQUESTDEPARTMENT = 5;
    // 是否修改头像
    private boolean isChangeHeadImage = false;
    // 本地图片路径
    private String headImagePath = "";
    // 地区文本调用计数
    private int m = 0;
    // 家乡缓存
    private String homeMsg = "";
    // 真实姓名
    private String trueName = "";
    // 网络头像URL
    private String alImagePath = "";
    // 认证等级 0 未认证 1 审核中 2 认证通过 3 认证失败
    private int authId = -1;
    // 是否点击过确定
    private boolean isClickmakesure = false;


    /**
     * Its texts are the same strings the submit code maps to gender codes, 男 to 2 and 女 to 1.
     */
    private ArrayList<String> sexList;


    DepartmentImportPresenter departmentImportPresenter = new DepartmentImportPresenter();

    /**
     * First grade picker column, built by initGradeTime from R.array.educational_background and
     * trimmed by the department level; null until initGradeTime runs.
     */
    private ArrayList<String> gradeList1;// 入学时间
    /**
     * Second column, one inner list for each gradeList1 entry at the same index.
     */
    private ArrayList<ArrayList<String>> gradeList2;// 入学时间

    private String sex;
    private String province,city;
    /**
     * Today's year, month and day as numbers, set once by initAge.
     */
    private int thisYY,thisMM,thisDD;
    private String gradeTime;
    /**
     * Department id sent on submit and saved into the cached user by finishUpDate; set by the
     * lookup result or by the department chooser, where a missing extra gives -1.
     */
    private long departmentId;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editminedata);
        ButterKnife.bind(this);
        // The grade row stays disabled until initGradeTime has built gradeList1 and gradeList2,
        // which its picker reads.
        greadRelativeLayout.setClickable(false);
        uName.setMaxlins();// 处理回车无换行问题
        position.setMaxlins();// 处理回车无换行问题
        // 初始化控件
        init();
        // The nickname view is filled only here, from the cached login user; initUserInfo updates
        // the cached name but not this view.
        uName.setText(LoginUserManager.getInstance().getUser().getUName());
        uName.requestFocus();
    }

    private void init() {
        // Starts the profile load; the reply arrives in initUserInfo, which fills the views.
        mvpPresenter.getUserInfo(this);
        signature.setEditTextNoEnter(true);// 处理回车无换行问题
        initHome();
        initSex();
        initAge();
        // Department-type accounts edit a department profile: personal rows are hidden, the
        // department name and intro rows are shown, and the finish button runs its separate
        // department branch.
        if(LoginUserManager.getInstance().getUser().isDepartmentType()){
            findViewById(R.id.relativelayout_sex_editminedataactivity).setVisibility(View.GONE);
            findViewById(R.id.vZhuanye).setVisibility(View.GONE);
            findViewById(R.id.relativelayout_gread_editminedataactivity).setVisibility(View.GONE);
            findViewById(R.id.vAgeParent).setVisibility(View.GONE);
            findViewById(R.id.vDepartment).setVisibility(View.VISIBLE);
            findViewById(R.id.vIntro).setVisibility(View.VISIBLE);
            tvTitle.setText("编辑部门资料");
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initAge() {
        // Each part of today's date is formatted and parsed on its own, e.g. a day in March gives
        // thisMM = 3 from the text 03.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"); //”yyyy-MM-dd HH:mm:ss "表示时间格式(格式可以自定义)
        thisYY = Integer.parseInt(sdf.format(new Date()));
        sdf = new SimpleDateFormat("MM"); //”yyyy-MM-dd HH:mm:ss "表示时间格式(格式可以自定义)
        thisMM = Integer.parseInt(sdf.format(new Date()));
        sdf = new SimpleDateFormat("dd"); //”yyyy-MM-dd HH:mm:ss "表示时间格式(格式可以自定义)
        thisDD = Integer.parseInt(sdf.format(new Date()));
    }

    private void initSex() {
        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
    }

    private void initHome() {
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
    }

    @OnClick({R.id.imageview_back_editdataactivity, // 返回
            R.id.imageview_headportrait_editminedataactivity, // 头像
            R.id.relativelayout_sex_editminedataactivity, // 性别
            R.id.relativelayout_age_editminedataactivity, // 生日
            R.id.relativelayout_school_editminedataactivity, // 学校
            R.id.relativelayout_department_editminedataactivity, // 部门
            R.id.relativelayout_gread_editminedataactivity, // 入学时间
            R.id.relativelayout_location_editminedataactivity, // 现居地
            R.id.relativelayout_home_editminedataactivity, // 家乡
            R.id.textview_finish_editminedataactivity,// 完成
            R.id.relativelayout_auth_editminedataactivity})
    public void onClick(View view) {
        // One handler for every bound row; pickers and choosers only change view text or fields,
        // and nothing is sent until the finish button.
        switch (view.getId()) {
            // 返回
            case R.id.imageview_back_editdataactivity:
                finish();
                break;
            // 头像
            case R.id.imageview_headportrait_editminedataactivity:
                // Offers camera or gallery; the picked image comes back in onActivityResult under
                // one of these two request codes.
                new MyPopupWindow(this, view, null, null, MyPopupWindow.INTENT_REQUESTTAKEPHPTO, MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE);
                break;
            // 性别
            case R.id.relativelayout_sex_editminedataactivity:
                // The first listener does nothing; the second writes the chosen text into the
                // gender view.
                new MyPopupWindow(this, view, "性别", sexList, options1 -> {
                }, (options1, views, options3) -> sexText.setText(options3));
                break;
            // 生日
            case R.id.relativelayout_age_editminedataactivity:
                // The birthday text is joined with dashes, e.g. 1999, 5 and 20 give 1999-5-20.
                new MyPopupWindow(this, view, "生日", null, (options1, options2, options3, options4) -> ageText.setText(options2 + "-" + options3 + "-" + options4));
                break;
            // 学校
            case R.id.relativelayout_school_editminedataactivity:
                // 控制只有未认证时才能修改学校,院系,认证时间
                if(authId == 1 || authId == 2) {
                    // Under review (1) or certified (2): the first change of school, department or
                    // grade asks for confirmation, and confirming sets isClickmakesure so later
                    // taps in this screen go straight on; cancelling leaves it false.
                    if(!isClickmakesure) {
                        //修改学校,学院,年级信息后需要重新认证
                        CommonDialog dialog2 = new CommonDialog(this, 2);
                        dialog2.setContent("修改学校,学院,年级信息后需要重新认证");
                        dialog2.setOnConfirmListener(view1 -> {
                            isClickmakesure = true;
                            Router.obtainTTMine().toChooseSchool(EditMineDataActivity.this, INTENT_REQUESTSCHOOL);
                        }).setCanceledOnTouchOutside(false).show();
                    } else {
                        Router.obtainTTMine().toChooseSchool(this, INTENT_REQUESTSCHOOL);
                    }
                } else {
                    // Unverified (0), failed (3) or not yet loaded (-1) accounts choose without a
                    // dialog.
                    Router.obtainTTMine().toChooseSchool(this, INTENT_REQUESTSCHOOL);
                }
                break;
            // 部门
            case R.id.relativelayout_department_editminedataactivity:
                // 控制只有未认证时才能修改学校,院系,认证时间
                if(authId == 1 || authId == 2) {
                    if(!isClickmakesure) {
                        //修改学校,学院,年级信息后需要重新认证
                        CommonDialog dialog2 = new CommonDialog(this, 2);
                        dialog2.setContent("修改学校,学院,年级信息后需要重新认证");
                        dialog2.setOnConfirmListener(view1 -> {
                            isClickmakesure = true;
                            // The department chooser is given the school text currently shown, so
                            // its list depends on the school picked first.
                            Router.obtainTTMine().toChooseDepartment(EditMineDataActivity.this, school.getText().toString(), INTENT_REQUESTDEPARTMENT);
                        }).setCanceledOnTouchOutside(false).show();
                    } else {
                        Router.obtainTTMine().toChooseDepartment(this, school.getText().toString(), INTENT_REQUESTDEPARTMENT);
                    }
                }  else {
                    Router.obtainTTMine().toChooseDepartment(this, school.getText().toString(), INTENT_REQUESTDEPARTMENT);
                }
                break;
            // 入学时间
            case R.id.relativelayout_gread_editminedataactivity:
                // The grade picker needs both school and department; otherwise a dialog asks for
                // them first.
                if (!TextUtils.isEmpty(school.getText().toString()) && !TextUtils.isEmpty(department.getText().toString())) {
                    if (authId == 1 || authId == 2) {
                        if(!isClickmakesure) {
                            //修改学校,学院,年级信息后需要重新认证
                            CommonDialog dialog2 = new CommonDialog(this, 2);
                            dialog2.setContent("修改学校,学院,年级信息后需要重新认证");
                            dialog2.setOnConfirmListener(view1 -> {
                                isClickmakesure = true;
                                // Same picker as in the branches below; this branch only adds the
                                // confirmation step before it.
                                new MyPopupWindow(this, view, "入学时间", gradeList1, gradeList2, true, options1 -> {
                                }, (options1, options2, options3, options4, options5) -> {
                                    // A non-empty options5 becomes a prefix with 级, e.g. options5
                                    // 2018 and options4 X give 2018级X; the last two gradeList1
                                    // entries carry only an empty second column, so they show
                                    // options4 alone.
                                    if (!TextUtils.isEmpty(options5)) {
                                        grade.setText(options5 + "级" + options4);
                                    } else {
                                        grade.setText(options4);
                                    }
                                });
                            }).setCanceledOnTouchOutside(false).show();
                        } else {
                            new MyPopupWindow(this, view, "入学时间", gradeList1, gradeList2, true, options1 -> {
                            }, (options1, options2, options3, options4, options5) -> {
                                if (!TextUtils.isEmpty(options5)) {
                                    grade.setText(options5 + "级" + options4);
                                } else {
                                    grade.setText(options4);
                                }
                            });
                        }
                    } else {
                        new MyPopupWindow(this, view, "入学时间", gradeList1, gradeList2, true, options1 -> {
                        }, (options1, options2, options3, options4, options5) -> {
                            if (!TextUtils.isEmpty(options5)) {
                                grade.setText(options5 + "级" + options4);
                            } else {
                                grade.setText(options4);
                            }
                        });
                    }
                } else {
                    CommonDialog dialog = new CommonDialog(this, 1);
                    dialog.setContent("请先完善学校,学院信息");
                    dialog.show();
                }
                break;
            // 现居地
            case R.id.relativelayout_location_editminedataactivity:
                // The result comes back under INTENT_REQUESTTHISHOME and only sets the location
                // text.
                Intent intentThisHome = new Intent(EditMineDataActivity.this, LocationChooseActivity.class);
                intentThisHome.putExtra("title", "现居地");
                startActivityForResult(intentThisHome, INTENT_REQUESTTHISHOME);
                break;
            // 家乡
            case R.id.relativelayout_home_editminedataactivity:
                // The chooser returns both the display text and a cityId, which becomes uAreaId on
                // submit.
                Intent intent = new Intent(EditMineDataActivity.this, LocationChooseActivity.class);
                intent.putExtra("title", "家乡");
                startActivityForResult(intent, INTENT_REQUESTHOME);
                break;
            // 认证
            case R.id.relativelayout_auth_editminedataactivity:
                // On return with RESULT_OK and data the profile is reloaded, which refreshes
                // authId and the auth label.
                Router.obtainTTMine().toCertified(this, INTENT_REQUESTAUTHEN);
                break;
            // 完成
            case R.id.textview_finish_editminedataactivity:
                // Department branch: school, nickname, department and department name are
                // required; it returns early so the personal branch below never runs for these
                // accounts.
                if(LoginUserManager.getInstance().getUser().isDepartmentType()){
                    if (TextUtils.isEmpty(school.getText().toString()) || TextUtils.isEmpty(uName.getText())|| TextUtils.isEmpty(department.getText().toString()) || TextUtils.isEmpty(etDepartment.getText().toString())) {
                        Common.toast(this,"昵称，学校，部门不能为空");
                    } else {
                        // The department fields are put before any upload, so
                        // submitHeadImageSuccess only needs to add departmentImg.
                        map.put("userName", uName.getText());
                        map.put("departmentIntro",  etDepartmentIntro .getText());
                        map.put("departmentName",  etDepartment .getText());
                        // dpdpInfo is read from the cached user, which initUserInfo sets from the
                        // reply.
                        map.put("dpdpId",   LoginUserManager.getInstance().getUser().dpdpInfo.dpdpId );

                        // With a new image the upload runs first and its callback starts the
                        // department lookup; otherwise the lookup starts now.
                        if (!TextUtils.isEmpty(headImagePath)) {
                            mvpPresenter.submitHeadImage(this, headImagePath);
                        } else {
                            mvpPresenter.getDepartmentBySchoolNameAndDepartmentName(this, school.getText().toString(), department.getText().toString());
                        }
                    }
                    return;
                }
                // Personal branch: nickname, school, department and grade are all required.
                if (TextUtils.isEmpty(school.getText().toString()) || TextUtils.isEmpty(uName.getText())|| TextUtils.isEmpty(department.getText().toString()) || TextUtils.isEmpty(grade.getText().toString())) {
                    Common.toast(this,"昵称，学校，院系,年级不能为空");
                } else {
                    // 如果没有修改头像 直接提交数据请求
                    if (TextUtils.isEmpty(headImagePath)) {
                        // Text fields go into map now; an empty view is sent as an empty string
                        // rather than left out.
                        map.put("uName", uName.getText());
                        // Gender codes: 男 is 2, 女 is 1; any other text puts no uGender key.
                        if ("男".equals(sexText.getText().toString())) {
                            map.put("uGender", 2);
                        } else if ("女".equals(sexText.getText().toString())) {
                            map.put("uGender", 1);
                        }
                        // uDegree is sent only when the grade text differs from the loaded
                        // currentGread.
                        if (!currentGread.equals(grade.getText().toString())) {
                            if (TextUtils.isEmpty(grade.getText().toString())) {
                                map.put("uDegree", "");
                            }else {
                                map.put("uDegree", grade.getText().toString());
                            }
                        }
                        if (TextUtils.isEmpty(position.getText())) {
                            map.put("uPosition", "");
                        }else {
                            map.put("uPosition", position.getText());
                        }
                        if (TextUtils.isEmpty(ageText.getText().toString())) {
                            map.put("birthday", "");
                        }else {
                            map.put("birthday", ageText.getText().toString());
                        }
                        if (TextUtils.isEmpty(location.getText().toString())) {
                            map.put("uLocation", "");
                        }else {
                            map.put("uLocation", location.getText().toString());
                        }
                        if (TextUtils.isEmpty(signature.getText())) {
                            map.put("uSignature", "");
                        }else {
                            map.put("uSignature", signature.getText());
                        }
                        // uAreaId is added only after a home pick returned a non-zero cityId.
                        if (cityId != 0) {
                            map.put("uAreaId", cityId);
                        }
                        // The lookup's success callback adds the department id and sends map; a
                        // null result or id 0 sends nothing.
                        mvpPresenter.getDepartmentBySchoolNameAndDepartmentName(this, school.getText().toString(), department.getText().toString());
                    } else {
                        // The upload callback, submitHeadImageSuccess, fills map itself and then
                        // starts the same lookup.
                        mvpPresenter.submitHeadImage(this, headImagePath);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected EditMineDataPresenter createPresenter() {
        return  new EditMineDataPresenter();
    }


    /**
     * 初始化信息
     *
     * @param msg
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initUserInfo(UserInforModel msg) {
        // With no cached login user nothing is filled and authId stays -1.
        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        if(user == null) return;
        // Every profile field of the reply is copied into the cached user before anything is
        // shown.
        user.setAuth(msg.getData().getAuth());
        user.setUImage(msg.getData().getUImage());
        user.setUName(msg.getData().getUName());
        user.setUTrueName(msg.getData().getUTrueName());
        user.setUGender(msg.getData().getUGender());
        user.setDepartmentId(msg.getData().getDepartmentId());
        user.setUPosition(msg.getData().getUPosition());
        user.setUDegree(msg.getData().getUDegree());
        user.setUBirthday(msg.getData().getUBirthday());
        user.setULocation(msg.getData().getULocation());
        user.setUSignature(msg.getData().getUSignature());
        user.setUAreaId(msg.getData().getUAreaId());
        user.dpdpInfo = msg.getData().dpdpInfo;
        // A linked department (dpdpId not 0) replaces the image and department id in both the
        // cached user and the reply, so the avatar and the school lookup below use the
        // department's values.
        if (user.dpdpInfo != null && user.dpdpInfo.dpdpId != 0) {
            user.setUImage(user.dpdpInfo.dpdpDepartmentImg);
            user.setDepartmentId(user.dpdpInfo.dpdpDepartmentId);

            msg.getData().setUImage(user.dpdpInfo.dpdpDepartmentImg);
            msg.getData().setDepartmentId(user.dpdpInfo.dpdpDepartmentId);
        }
        LoginUserManager.getInstance().setUser(user);
        //初始化头像
        authId = msg.getData().getAuth();
        trueName = msg.getData().getUTrueName();
        // The default head icon shows while loading and when the image fails to load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default);
        Glide.with(this).load(msg.getData().getUImage()).apply(options).into(headImage);
        //初始化性别
        int genderId = msg.getData().getUGender();
        // Gender 1 shows 女, 2 shows 男; any other code leaves the view as it is.
        if (genderId == 1 || genderId == 2) {
            sexText.setText(genderId == 1 ? "女" : "男");
        }
        //初始化部门
        if (msg.getData().getDepartmentId() != 0) {
            // The department id is resolved in the local department table on an IO thread and
            // delivered on the main thread, where views may be touched; the grade picker becomes
            // usable only after this lookup succeeds.
            new DepartmentHelperImpl().queryById(msg.getData().getDepartmentId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DepartmentDB>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(DepartmentDB departmentDB) {
                            // A record with id 0 is ignored, leaving school, department and the
                            // grade picker unset.
                            if(departmentDB.getDepartmentId() != 0) {
                                school.setText(departmentDB.getDepartmentName());
                                department.setText(departmentDB.getDepartmentSubName());
                                // The shown school and department names are also saved to
                                // preferences under user_school and user_dep.
                                PreferenceUtils.setString(EditMineDataActivity.this.activity,"user_school",school.getText().toString());
                                PreferenceUtils.setString(EditMineDataActivity.this.activity,"user_dep",department.getText().toString());
                                currentDepartment = departmentDB.getDepartmentSubName();
                                currentSchool = departmentDB.getDepartmentName();
                                //初始化入学时间；
                                initGradeTime(departmentDB.getDepartmentAuthLevel());
                            }
                        }

                        // On an error nothing is shown and the grade row stays disabled.
                        @Override
                        public void onNetError(@NotNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // Department fields are filled whenever dpdpInfo exists, even if its id is 0.
        if(msg.getData().dpdpInfo != null) {
            etDepartment.setText(msg.getData().dpdpInfo.dpdpDepartmentName);
            etDepartmentIntro.setText(msg.getData().dpdpInfo.dpdpDepartmentInto);
        }

        //初始化职位
        position.setText(msg.getData().getUPosition());
        //初始化年级
        grade.setText(msg.getData().getUDegree());
        // Kept so the no-image submit can tell whether the grade changed.
        currentGread = msg.getData().getUDegree();

        //初始化年龄
        ageText.setText(msg.getData().getUBirthday());
        //初始化现居地
        location.setText(msg.getData().getULocation());

        //初始化家乡
        int id = msg.getData().getUAreaId();
        // Area id 0 means no home; otherwise the name comes back through getLocationMsgSuccess.
        if (id != 0) {
            mvpPresenter.getLocationMsg(id);
        }
        //初始化签名
        signature.setText(msg.getData().getUSignature());
        //初始化认证
//        认证等级 0 未认证 1 审核中 2 认证通过 3 认证失败
        if (msg.getData().getAuth() == 0) {
            // Each auth level sets its label and an ARGB colour; a level outside 0 to 3 leaves the
            // previous label.
            auth.setText("未认证");
            auth.setTextColor(Color.parseColor("#ffd9332c"));
        } else if (msg.getData().getAuth() == 1) {
            auth.setText("审核中");
            auth.setTextColor(Color.parseColor("#fffd883a"));
        } else if (msg.getData().getAuth() == 2) {
            auth.setText("已认证");
            auth.setTextColor(Color.parseColor("#ff0cb656"));
        } else if (msg.getData().getAuth() == 3) {
            auth.setText("认证失败");
            auth.setTextColor(Color.parseColor("#ffd9332c"));
        }
    }


    /**
     * Home text arrives through getLocationMsgSuccess instead, so this callback does nothing.
     */
    @Override
    public void initAreaInfo(List<LocationDB> info) {

    }

    /**
     * 修改资料成功
     */
    @Override
    public void finishUpDate() {
        // Writes the submitted view values into the cached user, then closes the screen.
        EntityRespLogin user = LoginUserManager.getInstance().getUser();
        if(user == null) return;
        user.setUName(uName.getText());
        // alImagePath is set only by an upload in this screen; otherwise the cached image stays.
        if(!TextUtils.isEmpty(alImagePath)) {
            user.setUImage(alImagePath);
        }
        if ("男".equals(sexText.getText().toString())) {
            user.setUGender(2);
        } else if ("女".equals(sexText.getText().toString())) {
            user.setUGender(1);
        }

        // departmentId holds the result of the lookup that led to this update.
        user.setDepartmentId(departmentId);
        user.setUPosition(position.getText());
        user.setUDegree(grade.getText().toString());
        user.setULocation(location.getText().toString());
        if (cityId != 0) {
            user.setUAreaId(cityId);
        }
        user.setUSignature(signature.getText());
        LoginUserManager.getInstance().setUser(user);
        finish();
    }

    /**
     * 上传头像成功
     *
     * @param alImagePath
     */
    @Override
    public void submitHeadImageSuccess(String alImagePath) {
        // Clearing headImagePath means a repeated finish tap after this upload skips the upload
        // and goes straight to the lookup.
        headImagePath = "";
        this.alImagePath = alImagePath;
        // Department accounts already put their fields in onClick, so only the image URL is added
        // here.
        if(LoginUserManager.getInstance().getUser().isDepartmentType()){
            map.put("departmentImg", alImagePath);
        }else {
            map.put("uImage", alImagePath);
            map.put("uName", uName.getText());
            if ("男".equals(sexText.getText().toString())) {
                map.put("uGender", 2);
            } else if ("女".equals(sexText.getText().toString())) {
                map.put("uGender", 1);
            }
            // Unlike the no-image path in onClick, uDegree is sent here whether or not the grade
            // changed.
            if (TextUtils.isEmpty(grade.getText().toString())) {
                map.put("uDegree", "");
            }else {
                map.put("uDegree", grade.getText().toString());
            }
            if (TextUtils.isEmpty(position.getText())) {
                map.put("uPosition", "");
            } else {
                map.put("uPosition", position.getText());
            }
            if (TextUtils.isEmpty(ageText.getText().toString())) {
                map.put("birthday", "");
            } else {
                map.put("birthday", ageText.getText().toString());
            }
            if (TextUtils.isEmpty(location.getText().toString())) {
                map.put("uLocation", "");
            } else {
                map.put("uLocation", location.getText().toString());
            }
            if (TextUtils.isEmpty(signature.getText())) {
                map.put("uSignature", "");
            } else {
                map.put("uSignature", signature.getText());
            }
            if (cityId != 0) {
                map.put("uAreaId", cityId);
            }
        }
        // Both account types go on to the lookup, whose success callback sends map.
        mvpPresenter.getDepartmentBySchoolNameAndDepartmentName(this, school.getText().toString(), department.getText().toString());
    }



    /**
     * 获取地区名称成功
     *
     * @param msg
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getLocationMsgSuccess(String msg) {
        // m counts these callbacks over the activity's life: the first sets the home text, the
        // second prepends its name with a dash, e.g. X then Y gives Y-X, and any later call is
        // ignored.
        m++;
        if (m == 1) {
            homeMsg = msg;
            home.setText(msg);
        } else if (m == 2) {
            homeMsg = msg + "-" + homeMsg;
            home.setText(homeMsg);
        }
    }

    /**
     * 获取部门认证等级成功
     *
     * @param msg
     */
    @Override
    public void getDepartmentByidSuccess(DepartmentDB msg) {

    }

    /**
     * 根据学校，部门查询 获取部门id成功
     *
     * @param msg
     */
    @Override
    public void getDepartmentBySchoolNameAndDepartmentNameSuccess(DepartmentDB msg) {
        // A null result or id 0 ends the chain: no update is sent and the screen stays open.
        if(msg != null) {
            if(msg.getDepartmentId() != 0) {
                departmentId = msg.getDepartmentId();
                // Department accounts send the id as schoolIdOrcollegeId, others as departmentId.
                if(LoginUserManager.getInstance().getUser().isDepartmentType()){
                    map.put("schoolIdOrcollegeId", msg.getDepartmentId());
                }else {
                    map.put("departmentId", msg.getDepartmentId());
                }
                mvpPresenter.upDateUserInfo(this, map);
            }
        }
    }



    /**
     * materiaId is the department's level; the result keeps the first materiaId + 1 entries of
     * educational_background plus its last two.
     */
    private void initGradeTime(long materiaId) {
        currentLevel = materiaId;
        greadRelativeLayout.setClickable(true);
        gradeList1 = new ArrayList<>();
        gradeList2 = new ArrayList<>();
        String[] gList1 = getResources().getStringArray(R.array.educational_background);
        int len = gList1.length;
        ArrayList<String> list = new ArrayList<>(Arrays.asList(gList1));
        gradeList1.addAll(list);
        // Each pass removes the entry right after index materiaId, len - 3 - materiaId times in
        // all; with 7 entries and level 1, three removals leave entries 0, 1, 5 and 6, level -1
        // leaves only the last two, and a level of len - 3 or more removes nothing.
        for(long i = materiaId; i < len - 3; i++) {
            gradeList1.remove((int)(materiaId + 1));
        }
        for (int i = 0; i < gradeList1.size(); i++) {
            // The last two entries get a single empty-string column, so the picker callback shows
            // them without the 级 prefix; all others get Common.getYearList.
            if (gradeList1.size() - i <= 2) {
                ArrayList<String> gradeList3 = new ArrayList<>();
                gradeList3.add("");
                gradeList2.add(gradeList3);
            } else {
                gradeList2.add(Common.getYearList());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery return the same ImageItem list; only the first item is used, and its
        // path is what makes the finish button upload before saving.
        if (requestCode == MyPopupWindow.INTENT_REQUESTTAKEPHPTO) {
            if (data != null) {
                isChangeHeadImage = true;
                ArrayList<ImageItem> iamgeInfo = data.getParcelableArrayListExtra("extra_result_items");
                Glide.with(this).load(iamgeInfo.get(0).getPath()).into(headImage);
                headImagePath = iamgeInfo.get(0).getPath();
            }
        } else if (requestCode == MyPopupWindow.INTENT_REQUESTCHOOSEIMAGE) {
            if (data != null) {
                isChangeHeadImage = true;
                ArrayList<ImageItem> iamgeInfo = data.getParcelableArrayListExtra("extra_result_items");
                Glide.with(this).load(iamgeInfo.get(0).getPath()).into(headImage);
                headImagePath = iamgeInfo.get(0).getPath();
            }
        } else if (requestCode == INTENT_REQUESTTHISHOME) {
            if (data != null) {
                location.setText(data.getStringExtra("location"));
            }
        } else if (requestCode == INTENT_REQUESTHOME) {
            if (data != null) {
                home.setText(data.getStringExtra("location"));
                // cityId is 0 when the extra is absent, which keeps uAreaId out of the request.
                cityId = data.getLongExtra("cityId", 0);
            }
        } else if (requestCode == INTENT_REQUESTAUTHEN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Reloads the profile so authId and the auth label show the new state.
                    mvpPresenter.getUserInfo(this);
                }
            }
        } else if (requestCode == INTENT_REQUESTSCHOOL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String currentSchool = data.getStringExtra("choosedSchool");
                    // A new school clears department and grade, so the required-field check on
                    // finish makes the user pick both again.
                    school.setText(currentSchool);
                    department.setText("");
                    grade.setText("");
                }
            }
        } else if (requestCode == INTENT_REQUESTDEPARTMENT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A new department clears the grade and rebuilds its picker from the returned
                    // level; missing id or level extras become -1.
                    grade.setText("");
                    String currentDepartment = data.getStringExtra("choosedDepartment");
                    department.setText(currentDepartment);
                    departmentId = data.getLongExtra("choosedDepartmentId", -1);
                    initGradeTime(data.getLongExtra("level", -1));
                }
            }
        }
    }

}
