/*
 * Shows a user's profile page. onCreate asks the presenter for the data, and initData fills the
 * avatar, name, verification badge, basic info line and signature. initData also starts two
 * presenter lookups whose answers arrive in getDepartmentByidSuccess and getLocationMsgSuccess.
 * When the user has dpdpInfo with a nonzero id, the bottom area is replaced by a department panel,
 * and activity and fan counts are fetched over HTTP. initData sets xueliMsg and the tag and
 * selected state of tvSchool, and the department callback reads them.
 */
package com.fendania.app.rrs.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fendania.app.rrs.model.FanNumBean;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.MyHomePagePresenter;
import com.fendania.app.rrs.presenter.view.MyHomePageView;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.utils.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MyHomePageActivity extends MVPBaseActivity<MyHomePageView,MyHomePagePresenter> implements MyHomePageView{

  @BindView(R.id.roundimageview_headimage_myhomepage) RoundImageView headImage;
  @BindView(R.id.textview_name_myhomepage) TextView name;

  @BindView(R.id.textview_isauthen_myhomepage) TextView authen;//认证
  @BindView(R.id.tvSchool) TextView tvSchool;//学校认证
  @BindView(R.id.tvFanNum) TextView tvFanNum;//我的粉丝数量
  @BindView(R.id.tvDepartIntro) TextView tvDepartIntro;//我的科系简介

  @BindView(R.id.textview_minebasedata_myhomepage) TextView baseData;
  @BindView(R.id.textview_xueli_myhomepage) TextView xueli;
  @BindView(R.id.textview_qianming_myhomepage) TextView sign;
  @BindView(R.id.textview_home_myhomepage) TextView home;
  @BindView(R.id.one_pl) RelativeLayout one_pl;
  private String xueliMsg;
  /**
   * Counts non-empty location callbacks. The first one stores the name, the second prepends its
   * name, and any later ones are ignored.
   */
  private int m=0;
  private String homeMsg;//老家

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myhomepage);
    ButterKnife.bind(this);

    mvpPresenter.initData();
  }

  @OnClick( {R.id.imageview_back_myhomepage, R.id.relativelayout_myshuoshuo_myhomepage})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageview_back_myhomepage:
        finish();
        break;
      case R.id.relativelayout_myshuoshuo_myhomepage:
        Router.obtainUsrPost().startUsrPosts(this,null,"");
        break;
    }
  }

  @Override
  protected MyHomePagePresenter createPresenter() {
    return new MyHomePagePresenter();
  }

  @Override
  public void initData(UserInforModel userInforModel) {
    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.icon_head_default)
        .error(R.drawable.icon_head_default);

    // A null image URL loads the default drawable directly. Otherwise the same drawable is shown
    // while loading and if the load fails.
    if(userInforModel.getData().getUImage() == null){
      Glide.with(this)
          .load(R.drawable.icon_head_default)
          .into(headImage);
    }else{
      Glide.with(this)
          .load(userInforModel.getData().getUImage())
          .apply(options)
          .into(headImage);
    }

    // Both rows start hidden. The location and department callbacks make them visible once they
    // have text to show.
    one_pl.setVisibility(View.GONE);
    ((ViewGroup) xueli.getParent()).setVisibility(View.GONE);
    name.setText(userInforModel.getData().getUName());

    // Only an auth value of 2 shows the badge and marks tvSchool selected, which makes
    // getDepartmentByidSuccess add the red label.
    if(2==userInforModel.getData().getAuth()){
      authen.setText("已认证");
      tvSchool.setSelected(true);//显示校认证
    }else{
      ((ViewGroup)authen.getParent()).setVisibility(View.GONE);
    }

    String baseDataMsg = "";
    // A gender of 1 gives "女 ", and any other value gives "男 ".
    if(1==userInforModel.getData().getUGender()){
      baseDataMsg+="女 ";
    }else {
      baseDataMsg+="男 ";
    }

    String birth = userInforModel.getData().getUBirthday();
    if(!TextUtils.isEmpty(birth)){
      // For a birthday that yields age 20, the text becomes "女 20岁 " before the location is
      // appended.
      baseDataMsg += Common.getAgeFromBirthTime(birth);
      baseDataMsg +="岁 ";
    }
    baseDataMsg += Strings.toString(userInforModel.getData().getULocation());
    if(TextUtils.isEmpty(baseDataMsg)){
      ((ViewGroup)baseData.getParent()).setVisibility(View.GONE);//一级布局
    }else{
      baseData.setText(baseDataMsg);
    }

    // Without dpdpInfo, or when its id is 0, the user's own department is used. Otherwise the
    // dpdpInfo department is used, and its name is stored as tvSchool's tag for getDepartInfo to
    // append.
    if (userInforModel.getData().dpdpInfo == null || userInforModel.getData().dpdpInfo.dpdpId == 0) {
      mvpPresenter.getDepartmentByid(userInforModel.getData().getDepartmentId());
    } else {
      mvpPresenter.getDepartmentByid(userInforModel.getData().dpdpInfo.dpdpDepartmentId);
      tvSchool.setTag(userInforModel.getData().dpdpInfo.dpdpDepartmentName);
    }

    // Position and degree joined by a space; getDepartmentByidSuccess appends this to the
    // department text.
    xueliMsg = Strings.toString(userInforModel.getData().getUPosition())+" " +Strings.toString(userInforModel.getData().getUDegree());
    if(TextUtils.isEmpty(userInforModel.getData().getUSignature())){
      ((ViewGroup)sign.getParent()).setVisibility(View.GONE);
    }else{
      sign.setText(userInforModel.getData().getUSignature());
    }
    int areaId = userInforModel.getData().getUAreaId();
    // An areaId of 0 skips the lookup, so one_pl keeps the hidden state set above.
    if(areaId!=0){
      mvpPresenter.getLocationMsg(areaId);
    }

    handlerDepartmentType(userInforModel);
  }

  private void handlerDepartmentType(UserInforModel userInforModel) {
    // Same test as the else branch of the department lookup in initData.
    boolean isDepartment = userInforModel.getData().dpdpInfo != null && userInforModel.getData().dpdpInfo.dpdpId != 0;
    if (isDepartment) {
      findViewById(R.id.vBotttom).setVisibility(View.GONE);
      findViewById(R.id.vDepartment).setVisibility(View.VISIBLE);

      //获取科系动态和粉丝数量
      getFanNum(userInforModel.getData().getUbInfoId());

      //科系简介
      tvDepartIntro.setText(userInforModel.getData().dpdpInfo.dpdpDepartmentInto);
    }
  }

  private void getFanNum(int ubInfoId) {
    // Results are observed on the main thread so the TextView can be updated. Errors are ignored,
    // which leaves tvFanNum unchanged.
    HttpFactory.PostV2.getActivityAndFansCount(ubInfoId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseCall() {
          @Override
          public void onNext(HttpModel httpModel) {
            if (httpModel.success()) {
              List<FanNumBean> list = httpModel.dataToList(FanNumBean.class);
              // Only a list of exactly two entries is shown, and a type that does not match leaves
              // its count at 0. For example, fansSize 5 and activitiSize 3 produce "活动3 | 粉丝5".
              if (list != null && list.size() == 2) {
                int fansNum = 0;
                int activityNum = 0;
                for (FanNumBean fanNumBean : list) {
                  if (fanNumBean.type.equals("fansSize")) {
                    fansNum = fanNumBean.size;
                  } else if (fanNumBean.type.equals("activitiSize")) {
                    activityNum = fanNumBean.size;
                  }
                }
                tvFanNum.setText(String.format("活动%d | 粉丝%d", activityNum, fansNum));
              }
            }
          }

          @Override
          public void onError(Throwable t) {

          }
        });
  }

  @Override
  public void getLocationMsgSuccess(String name) {
    // An empty name hides the home row and does not advance the counter.
    if(TextUtils.isEmpty(name)){
      ((ViewGroup)home.getParent()).setVisibility(View.GONE);
    }else{
      // If "X" arrives first and "Y" second, home shows "Y-X".
      m++;
      if(m==1){

        homeMsg = name;
        if(name==null||name.equals("") || name.length()==0){
          one_pl.setVisibility(View.GONE);
        }else {
          home.setText(homeMsg);
          one_pl.setVisibility(View.VISIBLE);
        }

      }else if(m==2){
        homeMsg = name+"-"+ homeMsg;
        if(homeMsg==null||homeMsg.equals("") || homeMsg.length()==0){
          one_pl.setVisibility(View.GONE);
        }else {
          home.setText(homeMsg);
          one_pl.setVisibility(View.VISIBLE);
        }


      }


    }
  }

  @Override
  public void getDepartmentByidSuccess(DepartmentDB name) {

    // Department name, sub-name and xueliMsg are concatenated in that order.
    String str = name.getDepartmentName() +name.getDepartmentSubName()+xueliMsg;
    if(TextUtils.isEmpty(str)){
      ((ViewGroup)xueli.getParent()).setVisibility(View.GONE);
    }else{
      xueli.setText(str);
      ((ViewGroup)xueli.getParent()).setVisibility(View.VISIBLE);
    }

    // Selected only when initData saw an auth value of 2.
    if (tvSchool.isSelected()) {
      tvSchool.setText(Html.fromHtml("<font color='red'>校园邦认证：</font>" + getDepartInfo(name)));
    } else {
      tvSchool.setText(getDepartInfo(name));
    }
  }

  private String getDepartInfo(DepartmentDB name) {
    // The tag is set only for users with dpdpInfo, so only those users get the department name
    // appended.
    if (tvSchool.getTag() == null) {
      return name.getDepartmentName() + name.getDepartmentSubName();
    } else {
      return name.getDepartmentName() + name.getDepartmentSubName() + tvSchool.getTag().toString();
    }
  }
}
