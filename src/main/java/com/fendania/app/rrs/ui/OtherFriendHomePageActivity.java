/*
 * Shows another user's profile: it reads a uid from the launching intent, asks the presenter for
 * that user's data, and fills the page when the presenter calls initData back. initData starts two
 * further lookups, a department by id and a location by area id. Their results arrive through
 * getDepartmentByidSuccess and getLocationMsgSuccess and reveal rows that initData hides. The
 * field xueliMsg carries text from initData into the department callback, and the counter m lets
 * up to two location results be merged into one place name. A menu behind the more button acts on
 * the same uid.
 */
package com.fendania.app.rrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.code.space.androidlib.utils.Strings;
import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.MVPBaseActivity;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.presenter.OtherFriendHomePagePresenter;
import com.fendania.app.rrs.presenter.view.OtherFriendHomePageView;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.ui.widgets.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 废弃的代码
 * 用户主页
 */
@Deprecated
public class OtherFriendHomePageActivity extends MVPBaseActivity<OtherFriendHomePageView, OtherFriendHomePagePresenter> implements OtherFriendHomePageView{

    @BindView(R.id.textview_isauthen_otherfriendhomepage) TextView authen;
    @BindView(R.id.roundimageview_headimage_otherfriendhomepage) RoundImageView headImage;
    @BindView(R.id.textview_name_otherfriendhomepage) TextView name;
    @BindView(R.id.textview_minebasedata_otherfriendhomepage) TextView baseData;
    @BindView(R.id.textview_xueli_otherfriendhomepage) TextView xueli;
    @BindView(R.id.textview_qianming_otherfriendhomepage) TextView sign;
    @BindView(R.id.textview_home_otherfriendhomepage) TextView home;
    @BindView(R.id.textview_shuoshuo_otherfriendhomepage) TextView shuoShuo;
    @BindView(R.id.one_rl) RelativeLayout one_rl;
    /**
     * xueliMsg holds the position and degree text that the department callback appends; homeMsg
     * holds the location text built so far across location callbacks.
     */
    private String xueliMsg;
    private String homeMsg;

    private List<String> list;
    private int uid;
    /**
     * Counts getLocationMsgSuccess calls; only the first two change the page, and the count is
     * never reset.
     */
    private int m = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherfriendhomepage);
        ButterKnife.bind(this);
        initMore();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing uid extra gives -1, which is still passed to the presenter unchanged.
            uid = intent.getIntExtra("uid", -1);
        }
        mvpPresenter.initData(uid);

    }

    /**
     * Menu labels in display order; the popup reports the chosen index, so the cases in onClick
     * must stay in step with this order.
     */
    private void initMore(){
        list = new ArrayList();
        list.add("备注姓名");
        list.add("发送该名片");
        list.add("删除联系人");
        list.add("加入黑名单");
        list.add("投诉");
    }

    @OnClick({R.id.imageview_back_otherfriendhomepage, R.id.imageview_more_otherfriendhomepage, R.id.textview_shuoshuo_otherfriendhomepage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_shuoshuo_otherfriendhomepage:
                // Opens the user's posts with the uid and whatever name is shown at the moment of
                // the click.
                Router.obtainUsrPost().startUsrPosts(this, uid, name.getText().toString());
                break;
            case R.id.imageview_back_otherfriendhomepage:
                finish();
                break;
            case R.id.imageview_more_otherfriendhomepage:
                new MyPopupWindow(OtherFriendHomePageActivity.this, view, null, list, new MyPopupWindow.OnClickItemLister(){
                    @Override
                    public void onClickItemListener(View view, int position, String text) {
                        // Index 0 opens remark editing, 2 deletes the friend, 3 blacklists and 4
                        // opens a complaint, each for the current uid.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(OtherFriendHomePageActivity.this, SetRemarkActivity.class);
                                intent.putExtra("uid", uid);
                         startActivity(intent);
                                break;
                            case 2:
                                mvpPresenter.deleteFriend(OtherFriendHomePageActivity.this, uid);
                                break;
                            case 3:
                                mvpPresenter.addBlacklist(uid, OtherFriendHomePageActivity.this);
                                break;
                            case 4:
                                Intent intents = new Intent(OtherFriendHomePageActivity.this, ComplainActivity.class);
                                intents.putExtra("uid", uid);
                                startActivity(intents);
                                break;
                        }
                    }
                }, new MyPopupWindow.OnDismissListener() {
                    @Override
                    public void onDismissListener(View view) {

                    }
                });
                break;
        }
    }

    @Override
    protected OtherFriendHomePagePresenter createPresenter() {
        return new OtherFriendHomePagePresenter();
    }

    @Override
    public void initData(UserInforModel model) {
        Log.e("sdsdd", String.valueOf(model.getData().getUImage()));
        // Both optional rows start hidden; the location and department callbacks show them again
        // only when they produce text.
        one_rl.setVisibility(View.GONE);
        ((ViewGroup) xueli.getParent()).setVisibility(View.GONE);
        // A null image falls back to the bundled default avatar; any other value, even an empty
        // string, goes to Glide as is.
        if (model.getData().getUImage() == null)
        Glide.with(OtherFriendHomePageActivity.this).load(R.drawable.icon_head_default).into(headImage);
        else
        Glide.with(OtherFriendHomePageActivity.this).load(model.getData().getUImage()).into(headImage);
        shuoShuo.setText(model.getData().getUName() + "的活动与动态");
        name.setText(model.getData().getUName());
        // Auth values other than 0 and 1 leave the verification label as it was in the layout.
        if (model.getData().getAuth() == 0)
            authen.setText("未认证");
        else if (1 == model.getData().getAuth())
            authen.setText("已认证");
        String basedata = "";
        // Builds the basic info line from gender, birthday and location, where gender 0 adds
        // nothing. For example, gender 2 with a non-empty birthday gives "男 岁 " followed by the
        // location text.
        if (model.getData().getUGender() == 0) {

        } else if (1 == model.getData().getUGender()) {
            basedata += "女 ";
        } else if (2 == model.getData().getUGender()) {
            basedata += "男 ";
        }
        if(TextUtils.isEmpty(model.getData().getUBirthday())){
        }else{
            basedata += "岁 ";
        }

        basedata += Strings.toString(model.getData().getULocation());
        baseData.setText(basedata);

        mvpPresenter.getDepartmentByid(model.getData().getDepartmentId());
        xueliMsg = Strings.toString(model.getData().getUPosition()) + " " + Strings.toString(model.getData().getUDegree());
        sign.setText(model.getData().getUSignature());

        // An area id of 0 skips the lookup, so the home row stays hidden.
        int areaId = model.getData().getUAreaId();
        if (areaId != 0) {
            mvpPresenter.getLocationMsg(areaId);
        }
    }

    @Override
    public void getLocationMsgSuccess(String msg) {
        // The first result sets the place name; a second is put in front of it with a dash, so
        // results A then B show "B-A".
        m++;
        if (m == 1) {
            this.homeMsg = msg;
            if (msg == null || msg.equals("") || msg.length() == 0) {
                one_rl.setVisibility(View.GONE);
            } else {
                home.setText(msg);
                one_rl.setVisibility(View.VISIBLE);
            }
        } else if (m == 2) {
            // An empty second result keeps the first, and an empty first result lets the second
            // stand alone.
            this.homeMsg = TextUtils.isEmpty(msg) ? this.homeMsg
                    : (TextUtils.isEmpty(this.homeMsg) ? msg : msg + "-" + this.homeMsg);
            // An empty combined name hides the home row.
            if (homeMsg == null || homeMsg.equals("") || homeMsg.length() == 0) {
                one_rl.setVisibility(View.GONE);
            } else {
                home.setText(homeMsg);
                one_rl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getDepartmentByidSuccess(DepartmentDB department) {
        // Joins sub-name, name and the position/degree text with no separators, so "A", "B" and "P
        // D" give "ABP D"; an empty join hides the row.
        String star = department.getDepartmentSubName()+department.getDepartmentName()+xueliMsg;
        if (TextUtils.isEmpty(star)) {
            ((ViewGroup) xueli.getParent()).setVisibility(View.GONE);
        } else {
            xueli.setText(star);
            ((ViewGroup) xueli.getParent()).setVisibility(View.VISIBLE);
        }
    }

}
