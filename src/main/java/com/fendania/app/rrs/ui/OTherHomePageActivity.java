/*
 * Shows another user's profile, a follow toggle and a "more" menu of actions on that user.
 * onCreate reads the target id from the intent and either opens MyHomePageActivity for the
 * logged-in user's own id or asks the presenter for the profile. The presenter answers through
 * initData, which fills the views and starts further requests. Their results come back through
 * getLocationMsgSuccess, getDepartmentByidSuccess and getBlackListSuccess. The state these
 * callbacks share includes mUsrInfoModel, isFriend, isAddBlack, the menu list, the location
 * counter m, xueliMsg and the selected state and tag of tvSchool.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.code.space.androidlib.utils.Strings;
import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.model.FanNumBean;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.OTherHomePagePresenter;
import com.fendania.app.rrs.presenter.view.OTherHomePageView;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.server.SendToFriendService;
import com.fendania.app.rrs.ui.widgets.CommonDialog;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 */
public class OTherHomePageActivity extends MVPBaseActivity<OTherHomePageView, OTherHomePagePresenter> implements OTherHomePageView {

    /**
     * Made visible only in getBlackListSuccess, once the menu list has been built, and hidden
     * again while a black-list change is being re-read.
     */
    @BindView(R.id.imageview_more_otherhomepage)
    ImageView moreImage;
    @BindView(R.id.roundimageview_headimage_otherhomepage)
    RoundImageView headImage;
    /**
     * Set to "已认证" only when the profile's auth value is 2; otherwise its whole row is hidden.
     */
    @BindView(R.id.textview_isauthen_otherhomepage)
    TextView authen;
    @BindView(R.id.textview_minebasedata_otherhomepage)
    TextView baseData;
    @BindView(R.id.textview_xueli_otherhomepage)
    TextView xueli;
    @BindView(R.id.textview_qianming_otherhomepage)
    TextView sign;
    @BindView(R.id.textview_home_otherhomepage)
    TextView home;
    @BindView(R.id.relativelayout_shuoshuo_otherhomepage)
    RelativeLayout shuoshuoLayout;
    @BindView(R.id.textview_add_otherhomepage)
    TextView bootom;
    @BindView(R.id.textview_name1_otherhomepage)
    TextView name1;
    @BindView(R.id.textview_name2_otherhomepage)
    TextView name2;
    @BindView(R.id.textview_shuoshuo_otherhomepage)
    TextView shuoShuo;
    @BindView(R.id.rl_other_home_authenticator)
    RelativeLayout rlOtherHomeAuthenticator;
    @BindView(R.id.rl_other_home_gender)
    RelativeLayout rlOtherHomeGender;
    @BindView(R.id.rl_other_home_school)
    RelativeLayout rlOtherHomeSchool;
    @BindView(R.id.rl_other_home_sign)
    RelativeLayout rlOtherHomeSign;
    @BindView(R.id.rl_other_home_loc)
    RelativeLayout rlOtherHomeLoc;
    /**
     * Selected marks an authenticated user, which adds a red prefix in getDepartmentByidSuccess;
     * the tag holds the dpdpInfo department name, which getDepartInfo appends.
     */
    @BindView(R.id.tvSchool)
    TextView tvSchool;

    /**
     * Label follows the isAttention flag: 0 shows "✚ 关注", any other value shows "已关注".
     */
    @BindView(R.id.vAttent)
    TextView vAttent;
    @BindView(R.id.tvFanNum)
    TextView tvFanNum;
    @BindView(R.id.tvDepartIntro)
    TextView tvDepartIntro;

    /**
     * True once uId is found in the fetched black list; it decides whether the black-list menu
     * item confirms a removal or an addition.
     */
    private boolean isAddBlack = false;

    /**
     * Id of the profile being shown, from the "uId" extra; stays -1 when there is no intent.
     */
    private int uId = -1;
    /**
     * Location text built from up to two getLocationMsgSuccess results.
     */
    private String homeMsg;
    /**
     * Position and degree joined by a space, appended to the department text when that result
     * arrives.
     */
    private String xueliMsg;

    /**
     * Menu entries for the popup; their order must match the position switches in onClick (five
     * entries for a friend, two otherwise).
     */
    private List<String> list;
    private int type;
    /**
     * Request code for choosing recipients of this profile's card; the result is handled in
     * onActivityResult.
     */
    private static final int REQ_SEARCH_FRIEND = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherhomepage);
        ButterKnife.bind(this);
        Intent intentTmp = getIntent();
        // The posts row stays unclickable until initData runs, because opening it passes the name
        // that initData writes into name1.
        shuoshuoLayout.setClickable(false);
        if (intentTmp != null) {
            uId = intentTmp.getIntExtra("uId", -1);
            type = intentTmp.getIntExtra("type", 1);
            // The user's own id leads to their own page, and this screen finishes without loading
            // any data.
            if (uId == LoginUserManager.getInstance().getUser().getUbInfoId()) {
                startActivity(new Intent(this, MyHomePageActivity.class));
                this.finish();
            } else {
                mvpPresenter.initData(uId);
            }
        }
    }

    /**
     * Sends follow(uId, true) when isAttention is not 1, otherwise false. On success it flips the
     * local flag between 0 and 1 and relabels the button, so isAttention 0 becomes 1 and the label
     * becomes "已关注". It reads mUsrInfoModel, which initData sets.
     */
    @OnClick(R.id.vAttent)
    public void attentClick() {
        HttpFactory.PostV2
                .follow(uId, mUsrInfoModel.getData().getIsAttention() == 1 ? false : true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {
                    @Override
                    public void onNext(HttpModel model) {
                        if (model.success()) {
                            mUsrInfoModel.getData().setIsAttention(mUsrInfoModel.getData().getIsAttention() == 0 ? 1 : 0);
                            vAttent.setText(mUsrInfoModel.getData().getIsAttention() == 0 ? "✚ 关注" : "已关注");
                        }
                    }

                    // Failures are ignored, and the flag and label keep their old values.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Both helpers only fetch the black list; getBlackListSuccess then picks the menu entries from
     * isFriend.
     */
    private void initMore() {
        mvpPresenter.getBlackList(this);
    }

    private void initMoreOfFriend() {
        mvpPresenter.getBlackList(this);
    }

    /**
     * Set to true in initData when followShipState is 0; it picks the menu and the action of the
     * bottom button.
     */
    private boolean isFriend = false;
    private UserInforModel mUsrInfoModel;
    /**
     * Counts location callbacks since the last initData, which resets it to 0.
     */
    private int m = 0;
    /**
     * Remark name of this user; empty when none is set, and passed to the remark screen.
     */
    private String tagName = "";

    @OnClick({R.id.imageview_back_otherhomepage, R.id.imageview_more_otherhomepage, R.id.relativelayout_shuoshuo_otherhomepage, R.id.textview_add_otherhomepage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back_otherhomepage:
                this.finish();
                break;
            case R.id.imageview_more_otherhomepage:
                // Friend menu: 0 remark, 1 send card, 2 delete, 3 black list, 4 complain, matching
                // the five entries built in getBlackListSuccess.
                if (isFriend) {
                    new MyPopupWindow(this, view, null, list, new MyPopupWindow.OnClickItemLister() {


                        @Override
                        public void onClickItemListener(View view, int position, String item) {
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(OTherHomePageActivity.this, SetRemarkActivity.class);
                                    intent.putExtra("uid", uId);
                                    intent.putExtra("tagName", tagName);
                                    // A RESULT_OK here reloads the whole profile in
                                    // onActivityResult, so the new remark is shown.
                                    startActivityForResult(intent, INTENT_REMARK);
                                    break;
                                case 1:
                                    // The chosen user and group ids come back in onActivityResult
                                    // and are passed to SendToFriendService.
                                    Router.obtainMessage().startSearchFriendAndGroup(OTherHomePageActivity.this, REQ_SEARCH_FRIEND);
                                    break;
                                case 2:
                                    new CommonDialog(OTherHomePageActivity.this, 2)
                                            .setContent("是否确定删除好友?")
                                            .setCanceledOnTouchOutside(false)
                                            .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                                @Override
                                                public void onFinishListener(View view) {
                                                    mvpPresenter.deleteFriend(OTherHomePageActivity.this, uId);
                                                }
                                            }).show();

                                    break;
                                case 3:
                                    // The confirmation text and the presenter call depend on the
                                    // current black-list state; its success callback re-reads the
                                    // list.
                                    if (isAddBlack) {
                                        new CommonDialog(OTherHomePageActivity.this, 2)
                                                .setContent("是否确定移除黑名单?")
                                                .setCanceledOnTouchOutside(false)
                                                .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                                    @Override
                                                    public void onFinishListener(View view) {
                                                        mvpPresenter.removeBlack(OTherHomePageActivity.this, uId);
                                                    }
                                                }).show();
                                    } else {
                                        new CommonDialog(OTherHomePageActivity.this, 2)
                                                .setContent("是否确定加入黑名单?")
                                                .setCanceledOnTouchOutside(false)
                                                .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                                    @Override
                                                    public void onFinishListener(View view) {
                                                        mvpPresenter.addBlacklist(uId, OTherHomePageActivity.this);
                                                    }
                                                }).show();
                                    }
                                    break;
                                case 4:
                                    Intent intent1 = new Intent(OTherHomePageActivity.this, ComplainActivity.class);
                                    intent1.putExtra("uid", uId);
                                    startActivity(intent1);
                                    break;
                            }
                        }
                    }, new MyPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismissListener(View v) {

                        }
                    });
                } else {
                    // Non-friend menu: 0 black list, 1 complain, matching the two entries built
                    // for this case.
                    new MyPopupWindow(this, view, null, list, new MyPopupWindow.OnClickItemLister() {


                        @Override
                        public void onClickItemListener(View view, int position, String item) {
                            switch (position) {
                                case 0:
                                    if (isAddBlack) {
                                        new CommonDialog(OTherHomePageActivity.this, 2)
                                                .setContent("是否确定移除黑名单?")
                                                .setCanceledOnTouchOutside(false)
                                                .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                                    @Override
                                                    public void onFinishListener(View view) {
                                                        mvpPresenter.removeBlack(OTherHomePageActivity.this, uId);
                                                    }
                                                }).show();
                                    } else {
                                        new CommonDialog(OTherHomePageActivity.this, 2)
                                                .setContent("是否确定加入黑名单?")
                                                .setCanceledOnTouchOutside(false)
                                                .setOnConfirmListener(new CommonDialog.OnFinishListener() {
                                                    @Override
                                                    public void onFinishListener(View view) {
                                                        mvpPresenter.addBlacklist(uId, OTherHomePageActivity.this);
                                                    }
                                                }).show();
                                    }
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(OTherHomePageActivity.this, ComplainActivity.class);
                                    intent1.putExtra("uid", uId);
                                    startActivity(intent1);
                                    break;
                            }
                        }
                    }, new MyPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismissListener(View v) {

                        }
                    });
                }
                break;
            case R.id.relativelayout_shuoshuo_otherhomepage:  //查看他人说说
                // Passes the name currently shown in name1, which is the remark name when one
                // exists and the nickname otherwise.
                Router.obtainUsrPost().startUsrPosts(this, uId, name1.getText().toString());
                break;
            case R.id.textview_add_otherhomepage:  //发消息或加为好友
                // Friends open a conversation keyed by the id as a string; others go to the
                // add-friend screen with the same id.
                if (isFriend) {
                    Router.obtainMessage().startConversation(OTherHomePageActivity.this, uId + "");
                } else {
                    Intent intent = new Intent(this, AddFriendActivity.class);
                    intent.putExtra("uId", uId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected OTherHomePagePresenter createPresenter() {
        return new OTherHomePagePresenter();
    }

    /**
     * Fills the profile from the presenter's result and starts the dependent requests for
     * location, department, black list and department counts. It also runs again after a remark
     * change.
     */
    @Override
    public void initData(UserInforModel model) {
        shuoshuoLayout.setClickable(true);
        mUsrInfoModel = model;

        // For an account with status -1 it shows a warning and returns before the fields, the
        // follow button or the menu are set up; only the posts row and mUsrInfoModel have been
        // set.
        if (model.getStatus() == -1) {
            Toast.makeText(this, "此账号异常，请谨慎交流！", Toast.LENGTH_LONG).show();
            return;
        }
        // The location row is hidden and the counter reset before the new request, so the row
        // reappears only when a non-empty location arrives.
        rlOtherHomeLoc.setVisibility(View.GONE);
        m = 0;

        vAttent.setVisibility(View.VISIBLE);
        vAttent.setText(model.getData().getIsAttention() == 0 ? "✚ 关注" : "已关注");
        // The education row stays hidden until getDepartmentByidSuccess fills it.
        ViewGroup parent = (ViewGroup) xueli.getParent();
        parent.setVisibility(View.GONE);
        //设置昵称
        tagName = model.getData().getTagName();
        // Without a remark, name1 shows the nickname and name2 is hidden. With remark "A" and
        // nickname "B", name1 shows "A" and name2 shows "(B)".
        if (TextUtils.isEmpty(tagName)) {
            shuoShuo.setText(model.getData().getUName() + "的活动与动态");
            name1.setText(model.getData().getUName());
            name2.setVisibility(View.GONE);
        } else {
            name2.setVisibility(View.VISIBLE);
            name1.setText(model.getData().getTagName());
            name2.setText("(" + model.getData().getUName() + ")");
            shuoShuo.setText(tagName + "的活动与帖子");
        }


        // State 0 counts as a friend, and the bottom button becomes "发消息". Both paths fetch the
        // black list to build the menu.
        if (model.getData().getFollowShipState() == 0) {
            isFriend = true;
            bootom.setText("发消息");
            bootom.setVisibility(View.VISIBLE);
            initMoreOfFriend();
        } else {
            bootom.setVisibility(View.VISIBLE);
            initMore();
        }

//        头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_head_default)
                .error(R.drawable.icon_head_default);
        // A null image URL loads the default drawable directly; otherwise the same drawable is the
        // placeholder and the error image.
        if (model.getData().getUImage() == null) {
            Glide.with(this).load(R.drawable.icon_head_default).into(headImage);
        } else {
            Glide.with(this).load(model.getData().getUImage()).apply(options).into(headImage);
        }
//        是否认证
        if (2 == model.getData().getAuth()) {
            authen.setText("已认证");
            tvSchool.setSelected(true);
        } else {
            rlOtherHomeAuthenticator.setVisibility(View.GONE);
        }

        String baseDataString = "";

        // Gender 1 adds "女 ", 2 adds "男 ", and 0 or any other value adds nothing.
        if (model.getData().getUGender() == 0) {

        } else if (1 == model.getData().getUGender()) {
            baseDataString += "女 ";
        } else if (2 == model.getData().getUGender()) {
            baseDataString += "男 ";
        }

        // An age is added only for a non-empty birthday. For example, gender 2, age 20 and
        // location "X" give "男 20岁 X".
        String ubirthday = model.getData().getUBirthday();

        if (TextUtils.isEmpty(ubirthday)) {
            baseDataString += "";
        } else {
            baseDataString = baseDataString + Common.getAgeFromBirthTime(model.getData().getUBirthday());
            baseDataString = baseDataString + "岁 ";
        }

        baseDataString = baseDataString + Strings.toString(model.getData().getULocation());

        // The row is hidden when the built text is only blanks, for example when there is no
        // gender, no birthday and an empty location.
        if (TextUtils.isEmpty(baseDataString.trim())) {
            rlOtherHomeGender.setVisibility(View.GONE);
        } else {
            baseData.setText(baseDataString);
        }

        // Department id 0 hides the school row, but a department request is still sent below.
        if (0 == model.getData().getDepartmentId()) {
            rlOtherHomeSchool.setVisibility(View.GONE);
        }

        //        学历

        if (model.getData().dpdpInfo != null && model.getData().dpdpInfo.dpdpId != 0) {
            mvpPresenter.getDepartmentByid(model.getData().dpdpInfo.dpdpDepartmentId);
            tvSchool.setTag(model.getData().dpdpInfo.dpdpDepartmentName);
        } else {
            mvpPresenter.getDepartmentByid(model.getData().getDepartmentId());
        }

        xueliMsg = (Strings.toString(model.getData().getUPosition()) + " " + Strings.toString(model.getData().getUDegree()));

        if (TextUtils.isEmpty(model.getData().getUSignature())) {
            rlOtherHomeSign.setVisibility(View.GONE);
        } else {
            sign.setText(model.getData().getUSignature());
        }

        // Area id 0 hides the location row; any other id is looked up, and the answer comes back
        // through getLocationMsgSuccess.
        int homeId = model.getData().getUAreaId();
        if (0 != homeId) {
            mvpPresenter.getLocationMsg(homeId);
        } else {
            rlOtherHomeLoc.setVisibility(View.GONE);
        }
        handlerDepartmentType(model);
    }

    /**
     * Acts only for a profile with a non-zero dpdpInfo id. It swaps the vBotttom area for the
     * vDepartment area, loads the activity and fan counts and shows the department intro.
     */
    private void handlerDepartmentType(UserInforModel model) {

        if (model.getData().dpdpInfo == null || model.getData().dpdpInfo.dpdpId == 0) {
            return;
        }
        findViewById(R.id.vBotttom).setVisibility(View.GONE);
        findViewById(R.id.vDepartment).setVisibility(View.VISIBLE);

        getFanNum(model.getData().getUbInfoId());
        tvDepartIntro.setText(model.getData().dpdpInfo.dpdpDepartmentInto);
    }

    //获取院系粉丝数量及活动数量
    private void getFanNum(int userId) {
        HttpFactory.PostV2
                .getActivityAndFansCount(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {
                    @Override
                    public void onNext(HttpModel model) {
                        if (model.success()) {
                            List<FanNumBean> list = model.dataToList(FanNumBean.class);
                            int fansSize = 0;
                            int activitySize = 0;
                            if (list != null && list.size() == 2) {
                                for (FanNumBean fanNumBean : list) {
                                    if (fanNumBean.type.equals("fansSize")) {
                                        fansSize = fanNumBean.size;
                                    } else if (fanNumBean.type.equals("activitiSize")) {
                                        activitySize = fanNumBean.size;
                                    }
                                }
                                tvFanNum.setText(String.format("活动%d | 粉丝%d", activitySize, fansSize));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The first result is stored and shown, and an empty one hides the row. The second is put in
     * front of the first, so "B" then "A" shows "A-B". Results after the second are ignored until
     * initData resets m.
     */
    @Override
    public void getLocationMsgSuccess(String msg) {
        m++;
        if (m == 1) {
            homeMsg = msg;
            if (msg == null || msg.equals("") || msg.length() == 0) {
                rlOtherHomeLoc.setVisibility(View.GONE);
            } else {
                home.setText(homeMsg);
                rlOtherHomeLoc.setVisibility(View.VISIBLE);
            }
        } else if (m == 2) {
            homeMsg = msg + "-" + homeMsg;
            if (homeMsg == null || homeMsg.equals("") || homeMsg.length() == 0) {
                rlOtherHomeLoc.setVisibility(View.GONE);
            } else {
                home.setText(homeMsg);
                rlOtherHomeLoc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDepartmentByidSuccess(DepartmentDB departmentDB) {
        // Department name, sub name and xueliMsg run together with no separator; for example "A",
        // "B" and "P D" give "ABP D".
        String departMessage = departmentDB.getDepartmentName() + departmentDB.getDepartmentSubName() + xueliMsg;

        if (TextUtils.isEmpty(departMessage)) {
            ViewGroup parent = (ViewGroup) xueli.getParent();
            parent.setVisibility(View.GONE);
        } else {
            xueli.setText(departMessage);
            ViewGroup parent = (ViewGroup) xueli.getParent();
            parent.setVisibility(View.VISIBLE);
        }

        // For an authenticated profile a red label is added in front of the department text
        // through Html.fromHtml.
        if (tvSchool.isSelected()) {
            tvSchool.setText(Html.fromHtml("<font color='red'>校园邦认证：</font>" + getDepartInfo(departmentDB)));
        } else {
            tvSchool.setText(getDepartInfo(departmentDB));
        }
    }

    /**
     * Department name and sub name, followed by the dpdpInfo department name when initData stored
     * it as the tag.
     */
    private String getDepartInfo(DepartmentDB departmentDB) {
        if (tvSchool.getTag() == null) {
            return departmentDB.getDepartmentName() + departmentDB.getDepartmentSubName();
        } else {
            return departmentDB.getDepartmentName() + departmentDB.getDepartmentSubName() + tvSchool.getTag().toString();
        }
    }

    /**
     * Builds the "more" menu after checking whether uId is on the black list. Each entry is parsed
     * with Integer.parseInt, so a non-numeric entry throws NumberFormatException. A match sets
     * isAddBlack and changes the item to "移除黑名单". A null list keeps the "加入黑名单" item.
     */
    @Override
    public void getBlackListSuccess(List<String> list) {

        String add = "加入黑名单";
//        判断是否是黑名单
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (Integer.parseInt(list.get(i)) == uId) {
                    isAddBlack = true;
                    add = "移除黑名单";
                }
            }
        }


        //        更多
        if (isFriend) {
            this.list = new ArrayList<>();
            this.list.add("备注姓名");
            this.list.add("发送该名片");
            this.list.add("删除联系人");
            this.list.add(add);
            this.list.add("投诉");
        } else {
            this.list = new ArrayList<>();
            this.list.add(add);
            this.list.add("投诉");
        }
        // The button is shown only now, so the popup never opens with a null list.
        moreImage.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag and hides the button until the reloaded list rebuilds the menu with the
     * "加入黑名单" label.
     */
    @Override
    public void removeBlackSuccess() {
        isAddBlack = false;
        moreImage.setVisibility(View.GONE);
        mvpPresenter.getBlackList(this);
    }

    /**
     * Sets the flag and hides the button until the reloaded list rebuilds the menu with the
     * "移除黑名单" label.
     */
    @Override
    public void addBlackSuccess() {
        isAddBlack = true;
        moreImage.setVisibility(View.GONE);
        mvpPresenter.getBlackList(this);

    }

    /**
     * Request code for the remark screen, matched in onActivityResult.
     */
    private static final int INTENT_REMARK = 2001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved remark reloads the whole profile, so the name fields and tagName pick up the new
        // remark.
        if (requestCode == INTENT_REMARK && resultCode == RESULT_OK) {
            mvpPresenter.initData(uId);
        }

        // After recipients are chosen, it starts SendToFriendService with this profile's id, name
        // and image. The user and group id arrays are forwarded only when the result carries them.
        if (requestCode == REQ_SEARCH_FRIEND && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.setClass(this, SendToFriendService.class);
            intent.putExtra("arg_image_card_id", mUsrInfoModel.getData().getUbInfoId());
            intent.putExtra("arg_image_card_name", mUsrInfoModel.getData().getUName());
            intent.putExtra("arg_image_card_image", mUsrInfoModel.getData().getUImage());
            if (data.hasExtra("arg_result_usr")) {
                int[] arr = data.getIntArrayExtra("arg_result_usr");
                intent.putExtra("arg_result_usr", arr);
            }
            if (data.hasExtra("arg_result_group")) {
                int[] arr = data.getIntArrayExtra("arg_result_group");
                intent.putExtra("arg_result_group", arr);
            }

            startService(intent);
        }
    }
}
