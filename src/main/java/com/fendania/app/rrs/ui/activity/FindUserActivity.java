/*
 * Searches users by five free-text fields, remembers the entered values between visits and opens a
 * result screen. onCreate fills the five fields from preferences. A search click saves them again
 * and calls findUser, whose response is handled on the main thread: a non-empty list starts
 * FindUserResultActivity with the list as JSON, anything else shows a no-results toast. No request
 * is sent when all five fields are empty.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.google.gson.Gson;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.model.postv2.FindUserBean;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.util.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * @function 查找用户
 */
public class FindUserActivity extends BaseActivityV4 {

    @BindView(R.id.et1)
    EditText et1;
    @BindView(R.id.et2)
    EditText et2;
    @BindView(R.id.et3)
    EditText et3;
    @BindView(R.id.et4)
    EditText et4;
    @BindView(R.id.et5)
    EditText et5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_user);
        ButterKnife.bind(this);
        // Each field is paired with its own preference key, and the same keys are written back on
        // search.
        et1.setText(PreferenceUtils.getString(activity,"search_sm1"));
        et2.setText(PreferenceUtils.getString(activity,"search_sm2"));
        et3.setText(PreferenceUtils.getString(activity,"search_sm3"));
        et4.setText(PreferenceUtils.getString(activity,"search_sm4"));
        et5.setText(PreferenceUtils.getString(activity,"search_sm5"));
    }

    @OnClick({com.fendania.app.R.id.ivBack, com.fendania.app.R.id.vSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.fendania.app.R.id.ivBack:
                finish();
                break;
            case com.fendania.app.R.id.vSearch:

                // With all five empty the click returns before saving, so the stored values stay
                // as they were.
                if (TextUtils.isEmpty(getValue(et1)) && TextUtils.isEmpty(getValue(et2)) && TextUtils.isEmpty(getValue(et3)) && TextUtils.isEmpty(getValue(et4)) && TextUtils.isEmpty(getValue(et5))) {
                    return;
                }
                // Values are saved before the request, so they are remembered even when the search
                // fails or finds nothing.
                PreferenceUtils.setString(activity,"search_sm1",getValue(et1));
                PreferenceUtils.setString(activity,"search_sm2",getValue(et2));
                PreferenceUtils.setString(activity,"search_sm3",getValue(et3));
                PreferenceUtils.setString(activity,"search_sm4",getValue(et4));
                PreferenceUtils.setString(activity,"search_sm5",getValue(et5));

                findUser();


                break;
        }
    }

    private void findUser() {
        // The five field values are passed in order et1 to et5, after the two fixed arguments 0
        // and 20.
        HttpFactory.PostV2.findFriendByDim(0, 20, getValue(et1), getValue(et2), getValue(et3), getValue(et4), getValue(et5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {
                    @Override
                    public void onNext(HttpModel model) {
                        // The toast below shows when success is false, the list is null or the
                        // list is empty; only a non-empty list opens the result screen.
                        if (model.success()) {
                            List<FindUserBean> list = model.dataToList(FindUserBean.class);
                            if (list != null && list.isEmpty() == false) {
                                Intent intent = new Intent(activity, FindUserResultActivity.class);
                                // The list travels as a Gson JSON string of FindUserBean objects
                                // under the "result" key.
                                intent.putExtra("result", new Gson().toJson(list));
                                startActivity(intent);
                                return;
                            }
                        }
                        Toast.makeText(activity, "没有结果", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the same toast as an empty result, so the user sees no
                        // difference between them.
                        Toast.makeText(activity, "没有结果", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
